/*
 * Orders entries by spell: "@" sorts first, "#" sorts last, and all other values use
 * String.compareTo. Equal spells return 0 before the special cases are checked, so two "@" entries
 * compare as equal.
 */
package com.garbedor.zgtxmall.common.util;

import com.garbedor.zgtxmall.network.javabean.MainBusiList;

import java.util.Comparator;

/**
 * 该类为特殊处理两种状态（如下），直接作为条件放在最前或最后即可。
 * 之后的增加分类，统一用compareTo即可。
 *
 * Abstract 该类重写Comparator接口的Compare方法，将集合按A-Z字符排序
 */

public class BusinessPinyinComparator implements Comparator<MainBusiList.MainBusinessdata> 
{

	@Override
	public int compare(MainBusiList.MainBusinessdata o1, MainBusiList.MainBusinessdata o2) 
	{			 
		//todo 如果优先级较高的，就直接return出结果就好了
		if (o1.spell.equals(o2.spell))
		{
			return 0;
		}
		// @排在第一位大的名称
		if (o1.spell.equals("@") || o2.spell.equals("#"))
		{
			return -1;
		} // #排在最后面
		else if (o1.spell.equals("#") || o2.spell.equals("@"))
		{
			return 1;
		} 
		else
		{
			return o1.spell.compareTo(o2.spell);
		}
	}

}
