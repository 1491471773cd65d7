/*
 * Shows the user's collected distributors in a list and loads them when the fragment becomes
 * visible to the user. setUserVisibleHint posts a short-delayed task that requests the first page
 * of collections. A code of 0 fills the list through CollectionBusinessAdapter, while codes 1 and
 * 101 swap the list for an empty-state layout. Returning from another activity sends a separate
 * phone-update request. The host activity must be a BaseParentActivity, since both requests cast
 * getActivity() to it.
 */
package com.garbedor.zgtxmall.module.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.CollectionBusinessAdapter;
import com.garbedor.zgtxmall.network.javabean.CollectedDistrList;
import com.garbedor.zgtxmall.network.javabean.UpdateDial;
import com.garbedor.zgtxmall.network.requestfilter.AddressListRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.CollectedDistrlistRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.UpdateDialRequestFilter;

import java.util.List;

public class CollectionBusinessFragment extends Fragment {

	/** 当前活动上下文 */
	private Context mContext;
	/** 根布局 */
	private View mRootView;
	private int pageNum;
	private ListView mListview;

	private TextView tvBack;
	private LinearLayout llNo_shopLayout;
	private RelativeLayout rlTitleCollectionLayout;
	private CollectionBusinessAdapter mCollectionBusinessAdapter;
	private AddressListRequestFilter addressListRequestFilter;
	// 收藏分销商列表
	private CollectedDistrlistRequestFilter collecedDisterlistRequestFilter;
	// 返回的原始数据
	private List<CollectedDistrList.CollectedDistributor> distributorList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.activity_collection_business, null);
		mContext = getActivity();
		return mRootView;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are looked up only once the host activity exists; the collection title bar is
		// hidden in this fragment.
		findViewFromLayout();
		processBack();
	}

	public void findViewFromLayout() {
		tvBack = (TextView) mRootView.findViewById(R.id.back);
		rlTitleCollectionLayout = (RelativeLayout) mRootView.findViewById(R.id.titleCollectionLayout);
		llNo_shopLayout = (LinearLayout) mRootView.findViewById(R.id.no_shopLayout);
		rlTitleCollectionLayout.setVisibility(View.GONE);
		mListview = (ListView) mRootView.findViewById(R.id.businessList);
	}

	private void processBack() {
		tvBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	/**
	 * Used only to delay and cancel the load task; it runs posted work on the looper of the thread
	 * that created the fragment.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		}
	};

	private void processAddData() {
		processUIByNet();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result sends the phone-update request, whatever its request or result
		// code.
		updatePhone();
	}

	public void processUIByNet() {
		collecedDisterlistRequestFilter = new CollectedDistrlistRequestFilter((BaseParentActivity) getActivity());
		// Always requests page 1 with a page size of 10, so only the first ten collections are
		// asked for.
		collecedDisterlistRequestFilter.collectedDistrlistRequestBean.paras.pageNum = 1;
		collecedDisterlistRequestFilter.collectedDistrlistRequestBean.paras.pageSize = 10;
		collecedDisterlistRequestFilter.upLoaddingJson(
				collecedDisterlistRequestFilter.collectedDistrlistRequestBean);
		collecedDisterlistRequestFilter.offerErrorParams((ViewGroup) mRootView);
		collecedDisterlistRequestFilter.isNeedLoaddingLayout = true;
		collecedDisterlistRequestFilter.isTransparence = true;
		collecedDisterlistRequestFilter.setDebug(false);
		collecedDisterlistRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<CollectedDistrList>() {
			@Override
			public void onFailed(View errorLayout, RequestError serverError, int failedType) {

			}

			@Override
			public void onSuccess(CollectedDistrList result) {
				// respCode is parsed from a string; codes other than 0, 1 and 101 leave the list
				// untouched.
				switch (Integer.parseInt(result.respCode)) {
				// 正常
				case 0:
					distributorList = result.distributors;
					getBusinessDataByNwet(result.distributors);
					break;
				// 该登陆用户还没有收藏分销商
				case 1:
				case 101:
					mListview.setVisibility(View.GONE);
					llNo_shopLayout.setVisibility(View.VISIBLE);
					break;
				}
			}

		});
	}

	/**
	 * 收藏的数据
	 *
	 * @param distributor
	 */
	private void getBusinessDataByNwet(List<CollectedDistrList.CollectedDistributor> distributor) {
		distributorList = distributor;
		// The adapter also receives the root view and the value 0; each load replaces the old
		// adapter with a new one.
		mCollectionBusinessAdapter = new CollectionBusinessAdapter(getActivity(), distributor, 0, mRootView);
		mListview.setAdapter(mCollectionBusinessAdapter);
	}

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			processAddData();

		}
	};

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// Becoming visible schedules the load 50 ms later; becoming hidden removes a load
			// still waiting, so quickly swiping past the page sends no request.
			mHandler.postDelayed(runnable, 50);
		} else {
			mHandler.removeCallbacks(runnable);
		}
	}

	/**
	 * 更新电话的修改状态
	 */
	private void updatePhone() {
		// Sends the request with the filter's default parameters; no request fields are set here.
		UpdateDialRequestFilter updatePhoneFilter = new UpdateDialRequestFilter(
				(BaseParentActivity) getActivity());
		updatePhoneFilter.setDebug(false);
		updatePhoneFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<UpdateDial>() {

			@Override
			public void onFailed(View errorLayout, RequestError serverError, int failedType) {

			}

			@Override
			public void onSuccess(UpdateDial result) {

			}
		});
	}
}
