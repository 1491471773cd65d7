/*
 * Fills a grid of brand logos for the home screen. Each cell loads its logo with Picasso and, when
 * tapped, opens SearchResultUpdateActivity. The intent carries the adapter's catId as filterCatId
 * and the action "HomeActivity". The brand name and a source flag are written to static Constants
 * fields just before the start.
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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.searchparts.searchresault.SearchResultUpdateActivity;
import com.garbedor.zgtxmall.network.javabean.HomeRecommendProduct;

import java.util.List;

public class HomeBrandAapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<HomeRecommendProduct.Brand> list;
	/**
	 * A single category id shared by every brand cell; it is sent as filterCatId on every tap.
	 */
	private String catId;

	public HomeBrandAapter(Context context, List<HomeRecommendProduct.Brand> list,
	                       String catId) {
		this.list = list;
		this.mContext = context;
		this.catId = catId;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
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
		ViewHodler mViewHodler;
		// The layout and both views are cached in the tag, so recycled cells reuse them.
		if (convertView == null) {
			mViewHodler = new ViewHodler();
			convertView = mInflater.inflate(R.layout.item_home_brand,
					null);
			mViewHodler.rlHomeProductPic = (RelativeLayout) convertView.findViewById(R.id.rlHomeProductPic);
			mViewHodler.ivHomeProductPic = (ImageView) convertView.findViewById(R.id.ivHomeProductPic);
			convertView.setTag(mViewHodler);
		} else {
			mViewHodler = (ViewHodler) convertView.getTag();
		}
		final HomeRecommendProduct.Brand data = list.get(position);

		// A null or empty logo skips loading, so a recycled ImageView keeps whatever image it
		// showed before.
		if (data.brandLogo != null && !data.brandLogo.equals("")) {
			Picasso.with(mContext)
					.load(data.brandLogo)
					.placeholder(R.drawable.placeholder_figure_icon_n)
					.error(R.drawable.placeholder_figure_icon_n)
					.into(mViewHodler.ivHomeProductPic);
		}

		mViewHodler.rlHomeProductPic.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				Intent intent = new Intent(mContext, SearchResultUpdateActivity.class);
				intent.putExtra("filterCatId", catId);
				intent.setAction("HomeActivity");
				// The keyword and flag travel through static fields rather than the intent, and
				// each tap overwrites them.
				Constants.searchKeyword = data.brandName;
				Constants.isFromSearchToSearchResult = false;
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	class ViewHodler {
		public ImageView ivHomeProductPic;
		public RelativeLayout rlHomeProductPic;
	}

}
