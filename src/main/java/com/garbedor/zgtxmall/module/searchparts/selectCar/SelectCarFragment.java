/*
 * Loads the master brands for car type "0" and groups them by the uppercased first letter of their
 * pinyin spelling. The groups, sorted by SelectCarDataComparator, appear in a BusinessListView
 * with a pinned header. The distinct letters, sorted by SelectCarPinyinComparator, go to the host
 * SelectCarActivity as side-bar data, and this fragment registers as the bar's touch listener so a
 * tapped letter scrolls to its group. Failures and empty responses swap the list for a
 * pull-to-refresh error list whose pull-down repeats the request.
 */
package com.garbedor.zgtxmall.module.searchparts.selectCar;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.NoDataAdapter;
import com.garbedor.zgtxmall.common.adapter.SelectCarAdapter;
import com.garbedor.zgtxmall.common.util.CharacterParser;
import com.garbedor.zgtxmall.common.util.SelectCarDataComparator;
import com.garbedor.zgtxmall.common.util.SelectCarPinyinComparator;
import com.garbedor.zgtxmall.common.view.BusinessListView;
import com.garbedor.zgtxmall.common.view.SideListBar;
import com.garbedor.zgtxmall.network.javabean.SearchBrandByCarType;
import com.garbedor.zgtxmall.network.requestfilter.SearchBrandByCarTypeRequestFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Must be attached to a SelectCarActivity, because processLetter and refresh cast getActivity() to
 * it, and the request filter casts it to BaseParentActivity.
 */
@Instrumented
public class SelectCarFragment extends Fragment implements SelectCarActivity.ISideListBarOnTouch {

	public static final String TAG = "FindBusinessFragmmmment";
	private RelativeLayout mRootView;
	private SelectCarAdapter bsAdapter;
	private BusinessListView blListview;
	private SideListBar slSideListBar;
	private TextView tvDialog;
	private String[] spells;
	private ArrayList<String> letterList;
	private PullToRefreshListView lvError;
	private TextView tvNoData;
	private SelectCarPinyinComparator pinyinComparator;
	private SelectCarDataComparator dataComparator;
	private int typeId = -1;
	private SearchBrandByCarType byCarType;
	/**
	 * Groups from the last response, in the order the adapter shows them.
	 */
	List<BrandGroupContiner> groups;
	/**
	 * Set true as soon as a request starts; onCreate sends a request only when this is already
	 * true.
	 */
	public boolean isload=false;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The view is built here, so the build-and-request branch in onCreateView is skipped while
		// mRootView exists; the request from onCreate then depends on isload.
		mRootView = (RelativeLayout) View.inflate(getActivity(), R.layout.fragment_select_car, null);
		findViewFromLayout();
		processUI();
		if(isload){
			processUIByNet();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Runs only when onCreate has not already built the view.
		if (mRootView == null) {
			mRootView = (RelativeLayout) inflater.inflate(R.layout.fragment_select_car, null);
			findViewFromLayout();
			processUI();
			processUIByNet();
		}
		return mRootView;
	}

	private void findViewFromLayout() {
		blListview = (BusinessListView) mRootView.findViewById(R.id.blListview);
		blListview.setVisibility(View.VISIBLE);
		lvError = (PullToRefreshListView) mRootView.findViewById(R.id.lvError);
	}

	private void initDatas() {
		// 自定义HeaderView
		groups = group(byCarType.masterBrands);
		Collections.sort(groups, dataComparator);
		View HeaderView = getActivity().getLayoutInflater().inflate(R.layout.car_listview_item_header, blListview, false);
		blListview.setPinnedHeader(HeaderView);
		bsAdapter = new SelectCarAdapter((ArrayList<BrandGroupContiner>) groups, getActivity());
		blListview.setAdapter(bsAdapter);
		blListview.setOnScrollListener(bsAdapter);
	}

	/**
	 * Takes the first brand, removes it, and moves every later brand with the same letter into its
	 * group; i never advances, so the loop repeats until target is empty. Example: Audi, BMW,
	 * Acura with letters A, B, A give group A [Audi, Acura], then group B [BMW]. The j-- keeps the
	 * scan from skipping the element that moves into the removed slot. Groups keep
	 * first-appearance order until initDatas sorts them.
	 */
	public List<BrandGroupContiner> group(List<SearchBrandByCarType.MasterBrand> target) {
		List<BrandGroupContiner> result = new ArrayList<BrandGroupContiner>();
		for (int i = 0; i < target.size();) {
			SearchBrandByCarType.MasterBrand myBusiness = target.get(0);
			target.remove(myBusiness);
			BrandGroupContiner gc = new BrandGroupContiner();
			gc.getBrandList().add(myBusiness);
			gc.setGroupId(extractChar(myBusiness.masterBrandName));
			for (int j = 0; j < target.size(); j++) {
				SearchBrandByCarType.MasterBrand _myBusiness = target.get(j);
				if (extractChar(_myBusiness.masterBrandName).equals(extractChar(myBusiness.masterBrandName))) {
					gc.getBrandList().add(_myBusiness);
					target.remove(_myBusiness);
					j--;
				}
			}
			result.add(gc);
		}
		return result;
	}

	public void processUI() {
		pinyinComparator = new SelectCarPinyinComparator();
		dataComparator = new SelectCarDataComparator();
		pullToFresh();
	}

	private void pullToFresh() {
		try {
			Drawable reFreshDrawable = getResources().getDrawable(R.drawable.refresh_btn_n);
			lvError.getLoadingLayoutProxy(true, false).setLoadingDrawable(reFreshDrawable);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		lvError.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.pull_to_fresh));
		lvError.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.freshing));
		lvError.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.release_to_fresh));
		lvError.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				processUIByNet();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});
	}

	public void processUIByNet() {
		isload=true;
		SearchBrandByCarTypeRequestFilter searchBrandByCarTypeRequestFilter = new SearchBrandByCarTypeRequestFilter((BaseParentActivity) getActivity());
		// Car type is fixed to "0".
		searchBrandByCarTypeRequestFilter.requestBean.paras.carType = "0";
		searchBrandByCarTypeRequestFilter.isNeedEncrypt = false;
		searchBrandByCarTypeRequestFilter.isNeedLoaddingLayout = true;
		searchBrandByCarTypeRequestFilter.isTransparence = true;
		searchBrandByCarTypeRequestFilter.setDebug(false);
		searchBrandByCarTypeRequestFilter.upLoaddingJson(searchBrandByCarTypeRequestFilter.requestBean);
		searchBrandByCarTypeRequestFilter.offerErrorParams(mRootView);
		searchBrandByCarTypeRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<SearchBrandByCarType>() {

			@Override
			public void onSuccess(SearchBrandByCarType result) {
				lvError.onRefreshComplete();
				// A non-zero code shows the same "noNet" row as a failed request.
				switch (Integer.parseInt(result.respCode)) {
				case 0:
					byCarType = result;
					procoessData();
					break;

				default:
					blListview.setVisibility(View.GONE);
					lvError.setVisibility(View.VISIBLE);
					lvError.onRefreshComplete();
					NoDataAdapter noDataAdapter = new NoDataAdapter(getActivity(), "noNet", "");
					lvError.setAdapter(noDataAdapter);
					break;
				}
			}

			@Override
			public void onFailed(View errorLayout, RequestError serverError, int failedType) {
				blListview.setVisibility(View.GONE);
				lvError.setVisibility(View.VISIBLE);
				lvError.onRefreshComplete();
				NoDataAdapter noDataAdapter = new NoDataAdapter(getActivity(), "noNet", "");
				lvError.setAdapter(noDataAdapter);
			}
		});
	}

	/**
	 * Letters are processed before initDatas because group empties masterBrands, which
	 * processLetter still needs.
	 */
	private void procoessData() {
		if (byCarType.masterBrands == null || byCarType.masterBrands.size() == 0) {
			blListview.setVisibility(View.GONE);
			lvError.setVisibility(View.VISIBLE);
			lvError.onRefreshComplete();
			NoDataAdapter noDataAdapter = new NoDataAdapter(getActivity(), "noNet", "");
			lvError.setAdapter(noDataAdapter);
		} else {
			blListview.setVisibility(View.VISIBLE);
			lvError.setVisibility(View.GONE);
			processLetter();
			initDatas();
		}
	}

	/**
	 * 处理拼音
	 */
	private void processLetter() {
		// A letter is added only on its first appearance, so letters A, B, A give [A, B] before
		// sorting.
		letterList = new ArrayList<String>();
		String curitem = "";
		for (int i = 0; i < byCarType.masterBrands.size(); i++) {
			curitem = extractChar(byCarType.masterBrands.get(i).masterBrandName);
			if (Collections.frequency(letterList, curitem) < 1) {
				letterList.add(curitem);
			}
		}
		Collections.sort(letterList, pinyinComparator);
		spells = new String[letterList.size()];
		letterList.toArray(spells);
		// Only the spells array is kept after this point.
		letterList = null;
		refresh();
		((SelectCarActivity) getActivity()).setISideListOnTouch(this);
	}

	/**
	 * Takes the first character of the pinyin spelling and uppercases it when it is lowercase; the
	 * spelling must be non-empty because charAt(0) is read.
	 */
	public String extractChar(String name) {
		String spe = CharacterParser.getSelling(name);
		String charAt = "";
		if (Character.isLowerCase(spe.charAt(0))) {
			charAt = Character.toString(spe.charAt(0)).toUpperCase();
		} else {
			charAt = Character.toString(spe.charAt(0));
		}
		return charAt;
	}

	public void refresh() {
		((SelectCarActivity) getActivity()).setSideBarData(spells);
		((SelectCarActivity) getActivity()).setISideListOnTouch(this);

	}

	@Override
	public void setOnTouchSideList(String letter) {
		if (bsAdapter != null) {
			// The letter's first character is looked up as a section; -1 means no group starts
			// with it, and the touch is ignored.
			final int position = bsAdapter.getPositionForSection(letter.charAt(0));
			if (position != -1) {
				// setSelection runs through runOnUiThread, so the list is moved on the UI thread
				// whichever thread calls this.
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						blListview.setSelection(position);
						blListview.invalidate();
					}
				});
			}
		}
	}

	/**
	 * These four overrides keep the normal behaviour and forward each event to VdsAgent.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		VdsAgent.onFragmentHiddenChanged(this, hidden);
	}

	@Override
	public void onPause() {
		super.onPause();
		VdsAgent.onFragmentPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		VdsAgent.onFragmentResume(this);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
	}

}
