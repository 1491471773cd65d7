/*
 * Shows a paged, pull-to-refresh list of distributors for the city and range passed in the
 * launching Intent, and lets the user collect or uncollect each one through the adapter's callback
 * interface. onCreate reads the extras, binds views, wires listeners, then requests page 1.
 * Pull-down reloads page 1, while pull-up or reaching the last row asks for the next page of 15
 * and appends it to the shared distributors list. Both list requests derive the car category from
 * the entity's type, and a first-page respCode of 1 makes back navigation return result code 3.
 */
package com.garbedor.zgtxmall.module.business;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer.AccessResultFromFilter;
import com.example.responsejavabean.RequestError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.CollectionBusinessAdapter;
import com.garbedor.zgtxmall.common.adapter.CollectionOrFindBusinessNoDataAdapter;
import com.garbedor.zgtxmall.common.adapter.ProvinceAndCityAdapter;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.MyDateUtils;
import com.garbedor.zgtxmall.common.util.ToolBox;
import com.garbedor.zgtxmall.entity.StoreEnquiryEntity;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.network.javabean.CollectedDistrList;
import com.garbedor.zgtxmall.network.javabean.DistrList;
import com.garbedor.zgtxmall.network.javabean.UpdateDial;
import com.garbedor.zgtxmall.network.requestbean.CancelCollectRequestBean;
import com.garbedor.zgtxmall.network.requestfilter.CancelCollectRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.CollectRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.DistrListRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.UpdateDialRequestFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PartsBusinessActivity extends BaseActivity implements
		CollectionBusinessAdapter.ICollectionBusiness {
	private RelativeLayout mRootView;
	private PullToRefreshListView mListview;
	private CollectionBusinessAdapter mCollectionBusinessAdapter;
	/**
	 * Display width in pixels, read once in findViewFromLayout and used only to size the station
	 * popup's height.
	 */
	private int screenWidth;
	private ImageView tvBack;
	private LinearLayout llNo_shopLayout;
	private TextView tvPartsName,tvCollectionTitle;
	private ListView mRefreshListView;
	private ProvinceAndCityAdapter mStationAdapter;
	private CollectionOrFindBusinessNoDataAdapter noDataAdapter;
	private DistrListRequestFilter distrListRequestFilter;
	private CollectRequestFilter collectRequestFilter;
	private CancelCollectRequestFilter cancleCollectRequestFilter;
	/**
	 * Shared list behind the adapter: replaced by each first-page load, then grown in place by
	 * load-more pages, so the adapter and this field point at the same object.
	 */
	private List<DistrList.Distributor> distributors;
	private String rangeId;
	private String cityId;
	/**
	 * Reset to 1 by processUIByNet and pre-incremented before every load-more request, so after
	 * the first page the next request asks for page 2.
	 */
	private int pageNum;//页码
	private String station;
	private String name;
	private String parentRangeId;
	private StoreEnquiryEntity mStoreEnquiryEntity;
	/**
	 * Taken in onCreate and subtracted from the time read in onPause to report how long the page
	 * was shown.
	 */
	private long pageStartTime;
	/**
	 * Stays -2 unless a first-page response carries respCode 1; once set to 1 it is never reset,
	 * and both back paths then call setResult(3).
	 */
	private int myResult = -2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_parts_business);
		pageStartTime = MyDateUtils.getStringToDate(MyDateUtils.getCurrentDate());
		// Extras must be read before findViewFromLayout, because the title text is built from
		// name.
		getDataFromOtherComponent();
		findViewFromLayout();
		processUI();
		processUIByNet();
	}

	@Override
	public void findViewFromLayout() {
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// Used later as popup height divided by 1.2, e.g. a width of 1080 gives a 900-pixel-high
		// popup.
		screenWidth = wm.getDefaultDisplay().getWidth();
		mRootView = (RelativeLayout) findViewById(R.id.rootview);
		tvBack = (ImageView) findViewById(R.id.back);
		llNo_shopLayout = (LinearLayout) findViewById(R.id.no_shopLayout);
		tvPartsName = (TextView) findViewById(R.id.tvPartsName);
		tvCollectionTitle = (TextView) findViewById(R.id.collectionTitle);
		tvCollectionTitle.setText(name+"配件商家");
		tvPartsName.setText(station);
		mListview = (PullToRefreshListView) findViewById(R.id.businessList);
		// Inner ListView of the pull-to-refresh wrapper; the last-item listener reads visible
		// positions and child views from it.
		mRefreshListView = mListview.getRefreshableView();
	}

	/**
	 * Same exit logic as onKeyDown: result 3 only after a respCode 1 first page, then finish and a
	 * back statistic.
	 */
	private void processBack() {
		tvBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(myResult == 1){
					setResult(3);
				}
				finish();
				MobUtil.MobStatistics(PartsBusinessActivity.this,0,"back_BusinessList",0);
			}
		});
		// Tapping the station label opens the station picker popup anchored under it.
		tvPartsName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showAllStation();
			}
		});
	}

	private void processAddData() {

	}

	/**
	 * Builds a focusable full-width popup below tvPartsName; the background drawable together with
	 * outside-touchable lets a tap outside close it.
	 */
	private void showAllStation(){
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.activity_city_service_station, null);
		final PopupWindow pop = new PopupWindow(contentView,
				RelativeLayout.LayoutParams.MATCH_PARENT, (int) (screenWidth / 1.2), true);
		pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.u0));

		pop.setOutsideTouchable(true);
		pop.setTouchable(true);

		setStationData(contentView, pop);

		pop.showAsDropDown(tvPartsName);;
	}


	/**
	 * 处理商圈数据
	 */
	private void setStationData(View view, final PopupWindow pop) {


		final ListView lvStations = (ListView) view
				.findViewById(R.id.add_province);



        // Rows come from StationActivity.setList(); the click handler calls it again and reads the
        // same position, so both calls must return the list in the same order.
        mStationAdapter = new ProvinceAndCityAdapter (StationActivity.setList(), this, 1);
        lvStations.setAdapter(mStationAdapter);
        lvStations.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Only the label changes and the popup closes; no new distributor request is sent
                // for the chosen station.
                tvPartsName.setText(StationActivity.setList().get(position)
                                .getName());
                pop.dismiss();
            }
        });
	}

	@Override
	public void getDataFromOtherComponent() {
		// rangeId and cityId are copied into every list request, first page and load-more alike.
		rangeId = getIntent().getStringExtra("rangeId");
		cityId = getIntent().getStringExtra("cityId");
		name = getIntent().getStringExtra("name");
		// May be null; the category choice in both request builders falls back to "3" in that
		// case.
		mStoreEnquiryEntity =(StoreEnquiryEntity)getIntent().getSerializableExtra("storeEnquiryEntity");
	}

	@Override
	public void processUI() {
		processAddData();
		processBack();
		pullToFresh();
	}

	@Override
	public void processUIByNet() {
		// Clears the end-of-list flag and restarts paging so a pull-down refresh begins again from
		// page 1.
		isBottom = false;
		pageNum=1;
		distrListRequestFilter = new DistrListRequestFilter(
                this);
        distrListRequestFilter.distrListRequestBean.paras.cityId = cityId;
        distrListRequestFilter.distrListRequestBean.paras.rangeId = rangeId;
		// Type 1 sends "1", type 2 sends "2", and a null entity or any other type (e.g. 5) sends
		// "3".
		if(mStoreEnquiryEntity!=null && TextUtils.equals("1",mStoreEnquiryEntity.type+"")){
        	distrListRequestFilter.distrListRequestBean.paras.carCategory =mStoreEnquiryEntity.type+"";
		}else if(mStoreEnquiryEntity!=null && TextUtils.equals("2",mStoreEnquiryEntity.type+"")){
			distrListRequestFilter.distrListRequestBean.paras.carCategory =mStoreEnquiryEntity.type+"";
		}else{
			distrListRequestFilter.distrListRequestBean.paras.carCategory ="3";
		}
                // Page size 15 must match the 15-row threshold in the last-item listener, which
                // only loads more once a full first page is shown.
                distrListRequestFilter.distrListRequestBean.paras.pageNum = 1;
        distrListRequestFilter.distrListRequestBean.paras.pageSize = 15;
        distrListRequestFilter
                .upLoaddingJson(distrListRequestFilter.distrListRequestBean);
        distrListRequestFilter.isNeedLoaddingLayout = true;
        distrListRequestFilter.isTransparence = true;
        distrListRequestFilter.isNeedNoNetLayout = true;
        distrListRequestFilter.offerErrorParams(mRootView);
        distrListRequestFilter.setDebug(false);
        distrListRequestFilter
                .sendRequest(new AccessResultFromFilter<DistrList>() {

                    @Override
                    public void onSuccess(DistrList result) {

						// Integer.parseInt throws on a null or non-numeric respCode; every branch
						// ends the refresh and renders the list, and only code 1 also records
						// myResult.
						switch(Integer.parseInt(result.respCode)){
							case 0:
								mListview.onRefreshComplete();
								getBusinessDataByNet(result.distributors,"");
								break;
							case 1:
								myResult = Integer.parseInt(result.respCode);
								mListview.onRefreshComplete();
								getBusinessDataByNet(result.distributors,"");
								break;
							default:
								mListview.onRefreshComplete();
								getBusinessDataByNet(result.distributors,"");
								break;
						}
					}

                    @Override
                    public void onFailed(View errorLayout,
                            RequestError serverError, int failedType) {
						// On failure the previous list is shown through the no-network adapter,
						// and message 0 stops the refresh indicator one second later.
						getBusinessDataByNet(distributors,"noNet");
						Message msg = new Message();
						msg.what = 0;
						mHandler.sendMessageDelayed(msg, 1000);

					}
                });
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from the activity started with request code 0 reports the current time to the
		// adapter's callPhoneAfter.
		switch (requestCode) {
			case 0:
				mCollectionBusinessAdapter.callPhoneAfter(this, System.currentTimeMillis());
				break;

			default:
				break;
		}
	}
	@Override
	public void confirmCollection(final HashMap<Integer, Boolean> isSelected, final int position, String id) {
		// Acts only when the row is not yet selected; the map must hold an entry for position,
		// since unboxing a missing value throws.
		if (!isSelected.get(position)) {
			// Collection state is set to 1 before each request and every callback sets it back to
			// 0, bracketing the request.
			mCollectionBusinessAdapter.setCollecitonState(1);
			setCollectionStateByNet(id, isSelected, position);
		}
	}
	@Override
	public void cancleCollection(HashMap<Integer, Boolean> isSelected,
								 int position, List<String> ids) {
		// Mirrors confirmCollection: only a selected row sends the cancel request for the given
		// ids.
		if (isSelected.get(position)) {
			mCollectionBusinessAdapter.setCollecitonState(1);
			setCollectionCancleStateByNet(isSelected,position,ids);
		}

	}

	@Override
	public void cancleAllCollection(HashMap<Integer, Boolean> isSelected,
									List<CollectedDistrList.CollectedDistributor> businesses, List<String> ids) {

	}

	/**
	 * Codes 0 and 2 both mark the row collected and show the success dialog, with 0 also logging a
	 * statistic; any other code shows the cancel text and marks it uncollected.
	 */
	private void setCollectionStateByNet(String id, final HashMap<Integer, Boolean> isSelected, final int position){
		collectRequestFilter = new CollectRequestFilter(this);
		collectRequestFilter.collectRequestBean.paras.distributorId = id;
		collectRequestFilter.upLoaddingJson(collectRequestFilter.collectRequestBean);
		collectRequestFilter.setDebug(false);
		collectRequestFilter.sendRequest(new AccessResultFromFilter<DistrList>() {
			@Override
			public void onSuccess(DistrList result) {
				switch ((Integer.parseInt(result.respCode))) {
					case 0:
						MobUtil.MobStatistics(PartsBusinessActivity.this,0,"collect_BusinessList",0);
						mCollectionBusinessAdapter.setCollecitonState(0);
						showDialog(ToolBox.getString(R.string.collect_store_success), R.drawable.collection_true_icon_n);
						isSelected.put(position,true);
						mCollectionBusinessAdapter.setIsSelected(isSelected);
						break;
					case 2:
						mCollectionBusinessAdapter.setCollecitonState(0);
						showDialog(ToolBox.getString(R.string.collect_store_success), R.drawable.collection_true_icon_n);
						isSelected.put(position,true);
						mCollectionBusinessAdapter.setIsSelected(isSelected);
						break;
					default:
						mCollectionBusinessAdapter.setCollecitonState(0);
						centerShowPopwindow(ToolBox.getString(R.string.cancel_collect_store));
						isSelected.put(position,false);
						mCollectionBusinessAdapter.setIsSelected(isSelected);
						break;
				}
			}

			@Override
			public void onFailed(View errorLayout, RequestError serverError,
								 int failedType) {
				// Network failure quietly leaves the row uncollected with no message shown.
				mCollectionBusinessAdapter.setCollecitonState(0);
				isSelected.put(position,false);
				mCollectionBusinessAdapter.setIsSelected(isSelected);
			}
		});

	}
	private void setCollectionCancleStateByNet(final HashMap<Integer, Boolean> isSelected, final int position, final List<String> ids) {
		// StoreId is an inner class, so each id needs an enclosing CancelCollectRequestBean
		// instance to construct it.
		List<CancelCollectRequestBean.StoreId> idList = new ArrayList<>();
		for (String id: ids) {
			CancelCollectRequestBean bean = new CancelCollectRequestBean();
			CancelCollectRequestBean.StoreId storeId = bean.new StoreId();
			storeId.id = id;
			idList.add(storeId);
		}
		cancleCollectRequestFilter = new CancelCollectRequestFilter(this);
		cancleCollectRequestFilter.cancelCollectRequestBean.paras.distributorIds = idList;
		cancleCollectRequestFilter.upLoaddingJson(cancleCollectRequestFilter.cancelCollectRequestBean);
		cancleCollectRequestFilter.setDebug(false);
		cancleCollectRequestFilter.sendRequest(new AccessResultFromFilter<DistrList>() {
			@Override
			public void onSuccess(DistrList result) {
				// Only code 0 marks the row uncollected; any other code or a failure keeps it
				// selected.
				switch(Integer.parseInt(result.respCode)) {
					case 0:
						mCollectionBusinessAdapter.setCollecitonState(0);
						showDialog(ToolBox.getString(R.string.cancel_collect_store), R.drawable.collection_false_icon_n);
						isSelected.put(position, false);
						mCollectionBusinessAdapter.setIsSelected(isSelected);
						break;
					default:
						mCollectionBusinessAdapter.setCollecitonState(0);
						isSelected.put(position, true);
						mCollectionBusinessAdapter.setIsSelected(isSelected);
						break;
				}
			}

			@Override
			public void onFailed(View errorLayout, RequestError serverError, int failedType) {
				mCollectionBusinessAdapter.setCollecitonState(0);
				isSelected.put(position, true);
				mCollectionBusinessAdapter.setIsSelected(isSelected);
			}
		});
	}

	/**
	 * Replaces any open centered dialog with one showing text and an icon, then schedules its
	 * dismissal.
	 */
	private void showDialog(String content, int nDrawable) {
		CenterAlertViewUtil.dimissDiaglog();
		CenterAlertViewUtil.createView(this,
				R.layout.item_popupwindow_collection, true);
		CenterAlertViewUtil.setDiaglogSize(
				getResources().getDimensionPixelOffset(R.dimen.x200),
				getResources().getDimensionPixelOffset(R.dimen.y200));
		View parentView = CenterAlertViewUtil.getParentView();
		TextView tvTitle = (TextView) parentView
				.findViewById(R.id.tvPopContent);
		tvTitle.setText(content);
		ImageView imageDialog = (ImageView) parentView.findViewById(R.id.tvPopImage);
		imageDialog.setImageResource(nDrawable);
		
		// Clearing every pending callback and message also drops a delayed message 0 queued by a
		// failure handler, so that refresh-end would not run.
		mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CenterAlertViewUtil.dimissDiaglog();
            }
        },CenterAlertViewUtil.defaultDissmissTime);
        // Redraws rows so the updated selection map shows; the adapter is non-null here because
        // only collect callbacks reach this.
        mCollectionBusinessAdapter.notifyDataSetChanged();
	}

	/**
	 * Reports a dial for one distributor; on respCode 0 the whole list is reloaded from page 1,
	 * and failures are ignored.
	 */
	private void updatePhone(String distributorId){
		UpdateDialRequestFilter updatePhoneFilter = new UpdateDialRequestFilter(this);
		updatePhoneFilter.updateDialRequestBean.paras.distributorId=distributorId;
		updatePhoneFilter.upLoaddingJson(updatePhoneFilter.updateDialRequestBean);
		updatePhoneFilter.setDebug(false);
		updatePhoneFilter.sendRequest(new AccessResultFromFilter<UpdateDial>() {
			@Override
			public void onSuccess(UpdateDial result) {
				switch (Integer.parseInt(result.respCode)){
					case 0:
						processUIByNet();
						break;
				}
			}

			@Override
			public void onFailed(View errorLayout, RequestError serverError, int failedType) {

			}
		});
	}

	/**
	 * Text-only variant of showDialog with the same dismissal timing, without redrawing the list.
	 */
	private void centerShowPopwindow(String content) {
		CenterAlertViewUtil.dimissDiaglog();
		CenterAlertViewUtil.createView(this,
				R.layout.item_popupwindow_simple, true);
		CenterAlertViewUtil.setDiaglogSize(
				getResources().getDimensionPixelOffset(R.dimen.x500),
				getResources().getDimensionPixelOffset(R.dimen.y120));
		View parentView = CenterAlertViewUtil.getParentView();
		TextView tvTitle = (TextView) parentView
				.findViewById(R.id.tvPopContent);
		tvTitle.setText(content);
		
		mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CenterAlertViewUtil.dimissDiaglog();
            }
        },CenterAlertViewUtil.defaultDissmissTime);
	}

	/**
	 * 下拉刷新
	 */
	private void pullToFresh() {
		// Mode BOTH enables both gestures; proxy (false, true) labels the pull-up load-more end
		// and (true, false) the pull-down refresh start.
		mListview.setMode(Mode.BOTH);
		mListview.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.pull_to_load));
		mListview.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				getString(R.string.loading));
		mListview.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.release_to_load));
		// A missing refresh drawable is only logged, so the start labels below are still applied.
		try {
			Drawable reFreshDrawable = getResources().getDrawable(R.drawable.refresh_btn_n);
			mListview.getLoadingLayoutProxy(true, false).setLoadingDrawable(reFreshDrawable);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		mListview.getLoadingLayoutProxy(true, false).setPullLabel(
				getString(R.string.pull_to_fresh));
		mListview.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				getString(R.string.freshing));
		mListview.getLoadingLayoutProxy(true, false).setReleaseLabel(
				getString(R.string.release_to_fresh));
		mListview.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				processUIByNet();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-up clears isBottom, so a user can retry past the end, then advances the
				// page.
				isBottom = false;
				int pageNumber = ++pageNum;
				processLoadMore(pageNumber);
			}

		});
		mListview.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				if (mCollectionBusinessAdapter != null){

					// Loads more only when the last visible position is within one row of the
					// adapter's last, e.g. 15 rows gives last index 14 and position 13 qualifies.
					int lastItemPosition = mCollectionBusinessAdapter.getCount() - 1;
					int lastVisiblePosition = mRefreshListView.getLastVisiblePosition();
					if (lastVisiblePosition >= lastItemPosition - 1){
						int childIndex = lastVisiblePosition - mRefreshListView.getFirstVisiblePosition();
						int childCount = mRefreshListView.getChildCount();
						// Clamps the computed child index so getChildAt stays within the attached
						// children.
						int index = Math.min(childIndex, childCount - 1);
						View lastVisibleChild = mRefreshListView.getChildAt(index);
						// The row's bottom must be inside the list, at least a full page of 15
						// must be shown, and isBottom must be false.
						if(lastVisibleChild != null
				    		&& lastVisibleChild.getBottom() <= mRefreshListView.getBottom() 
				    		&& mCollectionBusinessAdapter.getCount() >= 15
				    		&& !isBottom){  //条件同时满足才去加载更多商家，否则便会产生多次访问
							int pageNumber = ++pageNum;
							processLoadMore(pageNumber);
				    	}
					}
				}
				
			}
		});
		mListview.setOnScrollListener(new OnScrollListener(){

			@Override
			public void onScrollStateChanged(AbsListView view,
					int scrollState) {
				// While flinging only manual refresh is allowed, so pull gestures don't start
				// mid-fling; BOTH returns once scrolling stops.
				switch (scrollState) {
		        case OnScrollListener.SCROLL_STATE_FLING:
		        	mListview.setMode(Mode.MANUAL_REFRESH_ONLY);
		            break;
		        case OnScrollListener.SCROLL_STATE_IDLE:
		            mListview.setMode(Mode.BOTH);
		            break;						
				default:
					break;
				}
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}});

	}

	/**
	 * 根据商家数据设置列表
	 */	
	private void getBusinessDataByNet(List<DistrList.Distributor> distributor,String noNet) {

		distributors = distributor;
		
		// A no-network call shows the no-data adapter and allows pull-down only; a null or empty
		// list also shows the no-data adapter with pull-down only, so load-more is off.
		if (noNet.equals("noNet")) {
			noDataAdapter = new CollectionOrFindBusinessNoDataAdapter(this,noNet);
			mListview.setAdapter(noDataAdapter);
			mListview.setMode(Mode.PULL_FROM_START);
		}else {
			if (distributors != null && distributors.size() > 0) {
				// A non-empty list always gets a fresh adapter wired back to this activity, and
				// the pull mode is left as it is.
				mCollectionBusinessAdapter = new CollectionBusinessAdapter(this, distributors, 1, mRootView,mStoreEnquiryEntity);
				mCollectionBusinessAdapter.setListener(this);
				mListview.setAdapter(mCollectionBusinessAdapter);

			} else {
				noDataAdapter = new CollectionOrFindBusinessNoDataAdapter(this,"");
				mListview.setAdapter(noDataAdapter);
				mListview.setMode(Mode.PULL_DOWN_TO_REFRESH);
			}
		}
	}
	
/**加载更多*/
	private boolean isBottom = false;
	/**
	 * The parameter shadows the field pageNum; the caller has already advanced the field.
	 */
	private void processLoadMore(int pageNum) {

		distrListRequestFilter = new DistrListRequestFilter(this);
        distrListRequestFilter.distrListRequestBean.paras.pageNum = pageNum;
        distrListRequestFilter.distrListRequestBean.paras.pageSize = 15;
        distrListRequestFilter.distrListRequestBean.paras.cityId = cityId;
			distrListRequestFilter.distrListRequestBean.paras.rangeId = rangeId;
		if(mStoreEnquiryEntity!=null && TextUtils.equals("1",mStoreEnquiryEntity.type+"")){
			distrListRequestFilter.distrListRequestBean.paras.carCategory =mStoreEnquiryEntity.type+"";
		}else if(mStoreEnquiryEntity!=null && TextUtils.equals("2",mStoreEnquiryEntity.type+"")){
			distrListRequestFilter.distrListRequestBean.paras.carCategory =mStoreEnquiryEntity.type+"";
		}else{
			distrListRequestFilter.distrListRequestBean.paras.carCategory ="3";
		}
        distrListRequestFilter
                .upLoaddingJson(distrListRequestFilter.distrListRequestBean);
        distrListRequestFilter.offerErrorParams(mRootView);
        distrListRequestFilter.isTransparence = true;
        distrListRequestFilter.setDebug(false);
        distrListRequestFilter
                .sendRequest(new AccessResultFromFilter<DistrList>() {

                    @Override
                    public void onSuccess(DistrList result) {
							switch (Integer.parseInt(result.respCode)) {
								case 0:
									mListview.onRefreshComplete();
									// A null page means the end: the popup is shown, isBottom is
									// set, and the break leaves the switch before the scroll
									// below.
									if (result.distributors==null) { //加载到没有更多商家时弹出的PopWindow
										centerShowPopwindow("已经没有更多喽");
										isBottom = true;
										if (mCollectionBusinessAdapter != null) {
											mCollectionBusinessAdapter.updateList(distributors, 1, false);
										}
										break;
									}else {
										// With no adapter yet, because the first page was empty or
										// failed, the page is rendered fresh; otherwise each row
										// is appended to the shared list.
										if(result.distributors!= null && result.distributors.size() > 0 && mCollectionBusinessAdapter == null){
											getBusinessDataByNet(result.distributors,"");
										}else if(result.distributors!= null && result.distributors.size() > 0){
			                            	for (int i = 0; i < result.distributors.size(); i++) {
			                            		distributors.add(result.distributors.get(i));
			                            	}
			                            	mCollectionBusinessAdapter.updateList(distributors, 1, false);
			                            }
									}

									((ListView)mListview.getRefreshableView()).smoothScrollBy(getResources()
											.getDimensionPixelOffset(
													R.dimen.y250), 1000);
									break;
								// Any non-zero code is treated as the end of the list, the same as
								// a null page.
								default:
									mListview.onRefreshComplete();
									centerShowPopwindow("已经没有更多喽");
									isBottom = true;
									break;
							}
						}

                    @Override
                    public void onFailed(View errorLayout,
                            RequestError serverError, int failedType) {
						// Failure swaps in the no-network adapter over the rows already loaded and
						// ends the refresh one second later.
						getBusinessDataByNet(distributors,"noNet");
						Message msg = new Message();
						msg.what = 0;
						mHandler.sendMessageDelayed(msg, 1000);
										
						}
                });
	}
	/**
	 * Built on the UI thread, so its messages run there; message 0 only ends the refresh
	 * indicator.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 0:
					mListview.onRefreshComplete();
					break;
			}
		};
	};
	@Override
	protected void onPause() {
		super.onPause();
		// Duration is counted from onCreate, not from the last resume, and the difference is cast
		// to int.
		long pageEndTime = MyDateUtils.getStringToDate(MyDateUtils.getCurrentDate());
		MobUtil.MobStatistics(this,1,"duration_BusinessList",(int)(pageEndTime - pageStartTime));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes any centered dialog still showing, so it doesn't outlive the activity.
		CenterAlertViewUtil.dimissDiaglog();
		distributors=null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press acts, matching the back button; super.onKeyDown still runs for
		// every key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if(myResult == 1){
				setResult(3);
			}
			finish();
			MobUtil.MobStatistics(this,0,"back_BusinessList",0);
		}

		return super.onKeyDown(keyCode, event);
	}
}
