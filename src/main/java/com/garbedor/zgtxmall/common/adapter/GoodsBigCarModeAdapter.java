package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;

import com.garbedor.zgtxmall.common.view.shoppingdetail.CustExpandListView;
import com.garbedor.zgtxmall.network.javabean.ProductSuitModelList;

import java.util.List;

/**
 * Big-car models are rebuilt into the small-car tree (brand, type, model, drive) by
 * GoodsApplyCarModleFragment, so they are shown the same way as the small-car models.
 */
public class GoodsBigCarModeAdapter extends GoodsSmallCarModeAdapter {

	public GoodsBigCarModeAdapter(Context context, List<ProductSuitModelList.SmallCarMainList> bigCarList,
			CustExpandListView listview) {
		// The list must already be in the small-car shape; nothing here converts big-car data.
		super(context, bigCarList, listview);
	}
}
