package com.garbedor.zgtxmall.common.view.timepicker;

/**
 * @ClassName: WheelAdapter.java
 */
public interface WheelAdapter {

	/**
	 * 
	 * @return 项目数
	 */
	public int getItemsCount();

	/**
	 * 
	 * @param index项目编号
	 * @return 对应于所提供索引的项目。
	 *         如果索引超出0和getItemsCount允许的范围，则返回null - 1
	 */
	public String getItem(int index);

	/**
	 * @return 用于对齐所有值的最大长度。
	 * 如果没有对齐，则返回-1
	 */
	public int getMaximumLength();
}
