/*
 * Feeds a grid of recommended products on the home screen from a list of RecommendGood entries. It
 * caps the grid at five product tiles plus a sixth "more" tile. getCount decides how many cells
 * exist, and getView fills each recycled cell through its ViewHodler, choosing the product layout
 * or the "more" layout by position. Tapping a product opens GoodsDetailsActivity for its SKU, and
 * tapping the "more" tile opens SearchResultUpdateActivity with the category id given at
 * construction.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.ta.utdid2.android.utils.StringUtils;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.UserUtil;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.searchparts.searchresault.SearchResultUpdateActivity;
import com.garbedor.zgtxmall.module.shoppingcar.goodsdetails.GoodsDetailsActivity;
import com.garbedor.zgtxmall.network.javabean.HomeRecommendProduct;

import java.util.List;

public class HomeRecommendProductAapter extends BaseAdapter {
	
	private List<HomeRecommendProduct.RecommendGood> list;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Category id passed as the "carInfo" extra when the "more" tile is tapped.
	 */
	private String catId;
	
	public HomeRecommendProductAapter(Context context,List<HomeRecommendProduct.RecommendGood> list,String catId) {
		this.list = list;
		this.mContext = context;
		this.catId = catId;
	}

	@Override
	public int getCount() {
		// Five or more goods give six cells, index 5 being the "more" tile. For example, 8 goods
		// give 6 cells, and 3 goods give 3 cells with no "more" tile.
		return (list.size()>=5) ? 6 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is cached in the view tag, so recycled cells skip the findViewById lookups.
		ViewHodler mViewHodler;
		if (convertView == null) {
			mViewHodler = new ViewHodler();
			convertView = View.inflate(mContext, R.layout.item_home_recommend_product, null);
			mViewHodler.rlHomeProductPic = (RelativeLayout) convertView.findViewById(R.id.rlHomeProductPic);
			mViewHodler.ivHomeProductPic = (ImageView) convertView.findViewById(R.id.ivHomeProductPic);
			mViewHodler.tvHomeProductName = (TextView) convertView.findViewById(R.id.tvHomeProductName);
			mViewHodler.tvHomeProductPrice = (TextView) convertView.findViewById(R.id.tvHomeProductPrice);
			mViewHodler.ivRedPocket = (ImageView) convertView.findViewById(R.id.ivRedPocket);
			mViewHodler.tvHomeType = (TextView) convertView.findViewById(R.id.tvHomeType);
			convertView.setTag(mViewHodler);
		}else{
			mViewHodler = (ViewHodler) convertView.getTag();
		}
		
		// Index 5 is the "more" tile: every product widget is hidden and the cell background
		// becomes the "more" icon.
		if (position == 5) {
			mViewHodler.rlHomeProductPic.setBackgroundResource(R.drawable.home_recommend_more_icon);
			mViewHodler.ivHomeProductPic.setVisibility(View.GONE);
			mViewHodler.tvHomeProductName.setVisibility(View.GONE);
			mViewHodler.tvHomeProductPrice.setVisibility(View.GONE);
			mViewHodler.tvHomeType.setVisibility(View.GONE);
			mViewHodler.ivRedPocket.setVisibility(View.GONE);
			mViewHodler.rlHomeProductPic.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				@Instrumented
				public void onClick(View v) {
					// Reports the tap to the GrowingIO agent before navigating.
					VdsAgent.onClick(this, v);
					Intent intent = new Intent(mContext,SearchResultUpdateActivity.class);
					intent.setAction("HomeActivity");
					intent.putExtra("carInfo", catId);
					Constants.isFromSearchToSearchResult=false;
					mContext.startActivity(intent);
				}
			});
		} else if (position < 5){
			// A recycled cell may have been the "more" tile, so the background and the visibility
			// of each widget are restored here. The red-packet icon is set in both of its branches
			// below.
			mViewHodler.rlHomeProductPic.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			final HomeRecommendProduct.RecommendGood data = list.get(position);
			mViewHodler.ivHomeProductPic.setVisibility(View.VISIBLE);
			mViewHodler.tvHomeProductName.setVisibility(View.VISIBLE);
			mViewHodler.tvHomeProductPrice.setVisibility(View.VISIBLE);
			mViewHodler.tvHomeType.setVisibility(View.VISIBLE);
			mViewHodler.tvHomeProductName.setText(data.goodsName);
			
			// Prices appear only for logged-in users; others see a members-only label instead.
			if(UserUtil.isLogin()){
				mViewHodler.tvHomeProductPrice.setText("¥"+data.price);
			}else{
				mViewHodler.tvHomeProductPrice.setText("¥会员可见");
			}
			// The red-packet icon appears only when isShowRedbag is exactly "Y"; an empty or any
			// other value hides it.
			if(!StringUtils.isEmpty(data.isShowRedbag) && data.isShowRedbag.equals("Y")){
				mViewHodler.ivRedPocket.setVisibility(View.VISIBLE);
			}else{
				mViewHodler.ivRedPocket.setVisibility(View.GONE);
			}
			// The image is requested only for a non-empty URL, and Picasso shows the placeholder
			// while loading and on error.
			if (data.imgUrl != null && !data.imgUrl.equals("")) {
				Picasso.with(mContext).load(data.imgUrl)
						.placeholder(R.drawable.placeholder_figure_icon_n)
						.error(R.drawable.placeholder_figure_icon_n).into(mViewHodler.ivHomeProductPic);
			}
			
			// The model label is always shown, with an empty value after the prefix when
			// goodsModel is empty.
			if(!StringUtils.isEmpty(data.goodsModel)){
				mViewHodler.tvHomeType.setText("型号："+data.goodsModel);
			}else{
				mViewHodler.tvHomeType.setText("型号：");
			}
			
			// data is final, so this listener captures the good for this position.
			mViewHodler.rlHomeProductPic.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
					intent.putExtra("goodsId", data.goodsSkuId);
					// The distributorId extra is added only when non-empty, so
					// GoodsDetailsActivity may receive goodsId alone.
					if(!StringUtils.isEmpty(data.distributorId)){
						intent.putExtra("distributorId", data.distributorId);
					}
					mContext.startActivity(intent);
				}
			});
			
			
		}
		return convertView;
	}
	
	/**
	 * Holds the child views looked up once per inflated cell.
	 */
	class ViewHodler{
		public RelativeLayout rlHomeProductPic;
		public ImageView ivHomeProductPic;
		public ImageView ivRedPocket;
		public TextView tvHomeProductName, tvHomeProductPrice, tvHomeType;
	}

}
