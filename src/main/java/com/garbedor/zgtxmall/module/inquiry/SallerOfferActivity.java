/*
 * Shows the seller quotations for one inquiry as a paged, pull-to-refresh expandable list, with a
 * slide-up drawer listing the inquiry's goods and a buy button that orders the checked quote
 * lines. The inquiry id comes from the launching intent: either a full inquiry record from the
 * inquiry list, or a bare id from a push, in which case a separate detail request fills the
 * drawer. processUIByNet loads page 1 and rebuilds the adapter, and processLoadMore appends later
 * pages; both fill four shared maps keyed by quote id and quote-detail id that hold checked and
 * clickable state. The buy handler reads those maps, and a broadcast from the order result screen
 * triggers a reload from page 1.
 */
package com.garbedor.zgtxmall.module.inquiry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.garbedor.zgtxmall.tinker.ZgMallApplicationLike;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.SallerOfferDrawerAdapter;
import com.garbedor.zgtxmall.common.adapter.SallerOfferDrawerPushAdapter;
import com.garbedor.zgtxmall.common.adapter.SallerOfferNoDataAdapter;
import com.garbedor.zgtxmall.common.adapter.SallerofferAdapter;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.MediaPlayerUtil;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;
import com.garbedor.zgtxmall.network.javabean.InquiryDetail;
import com.garbedor.zgtxmall.network.javabean.InquiryList;
import com.garbedor.zgtxmall.network.javabean.InquiryOrderConfirm;
import com.garbedor.zgtxmall.network.javabean.InquiryQuoteList;
import com.garbedor.zgtxmall.network.requestbean.InquiryOrderConfirmRequestBean;
import com.garbedor.zgtxmall.network.requestfilter.InquiryDetailRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.InquiryOrderConfirmRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.InquiryQuoteListRequestFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SallerOfferActivity extends BaseActivity {

	private RelativeLayout mRootView;

	// title
	private ImageView backImageView;

	// content
	private PullToRefreshExpandableListView mListView;
	/**
	 * Inner ExpandableListView wrapped by mListView, used for the visible-position checks that
	 * decide when to auto-load the next page.
	 */
	private ExpandableListView mRefreshListView;
	/**
	 * Set once a load-more finds no further rows, and it blocks the last-item auto-load.
	 * processUIByNet or a pull-up resets it to false.
	 */
	private boolean isBottom = false;
	/**
	 * Last page requested. processUIByNet resets it to 1, each load-more pre-increments it, and a
	 * failed load-more decrements it again.
	 */
	private int pageNum = 1;
	/**
	 * Inquiry whose quotes and detail are requested; it keeps its empty default if the intent
	 * carries neither a record nor a push id.
	 */
	private String inquiryId = "";
	/**
	 * canDeal flag from the latest page-1 response. The value "1" greys out the buy button and any
	 * other value enables it; it is also passed to each new quote adapter.
	 */
	private String candeal = "0";
	// 适配器
	private SallerofferAdapter adapter;
	/**
	 * Drawer adapter used when the page is opened from the inquiry list, built from the record in
	 * the intent.
	 */
	private SallerOfferDrawerAdapter drawerAdapter;
	/**
	 * Drawer adapter used for push entries, built from the detail request's result.
	 */
	private SallerOfferDrawerPushAdapter drawerPushAdapter;
	/**
	 * Placeholder adapter shown when page 1 has no quotes or its request fails.
	 */
	private SallerOfferNoDataAdapter noDataAdapter;

	// footerview
	private RelativeLayout rl_lookinquiryinfo;
	/**
	 * Tapping this area slides the drawer back down and hides it.
	 */
	private RelativeLayout rl_retractinquiryinfo;

	private TextView overdueTextView;// overdue
	private Button buyButton;

	private InquiryList.MyEnquiry myEnquiry;// data from inquiry
	private InquiryDetail.MyInquiryDetail inquiryOrder;// data from jPush

	/**
	 * The drawer panel, moved by upsliding and downsliding.
	 */
	private RelativeLayout relativeLayout;
	/**
	 * List inside the drawer that holds the inquiry's goods, with group 0 expanded once filled.
	 */
	private ExpandableListView epListView;
	/**
	 * True when the intent named a jumpFrom source. The drawer then uses the intent's record, and
	 * no detail request is made.
	 */
	private boolean isFromInquiry = false;

	/**
	 * Quotes currently shown. Each page-1 load replaces this list, and load-more extends it in
	 * place.
	 */
	private List<InquiryQuoteList.QuoteDetail> quotations;

	/**
	 * Per quote id, whether the whole quote is checked; each quote starts false.
	 */
	private Map<String, Boolean> allcheckedMap = new HashMap<String, Boolean>();// 全部选中
	/**
	 * Per quote id, a map from quote-detail id to checked state; each line starts false.
	 */
	private Map<String, Map<String, Boolean>> childcheckedMap = new HashMap<String, Map<String, Boolean>>();// 单个分组选中
	/**
	 * Per quote id, whether the whole-quote checkbox is clickable; each quote starts false.
	 */
	private Map<String, Boolean> allcheckedClickMap = new HashMap<String, Boolean>();// 全部选中可以点击
	/**
	 * Per quote id, a map from quote-detail id to whether that line can be chosen; each line
	 * starts true. The buy handler sends only lines that are both checked here and in
	 * childcheckedMap.
	 */
	private Map<String, Map<String, Boolean>> childclickMap = new HashMap<String, Map<String, Boolean>>();// 单个分组选中的目录

	/**
	 * Listens for the order result broadcast. It is registered in processUI and unregistered in
	 * onDestroy.
	 */
	private MyReceiver myReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_salleroffer);
		// Views are looked up before the intent is read, and the intent is read before processUI,
		// so isFromInquiry and inquiryId are set by the time the drawer and requests are prepared.
		findViewFromLayout();
		getDataFromOtherComponent();
		processUI();
		processUIByNet();
	}

	@Override
	public void getDataFromOtherComponent() {
		Intent intent = getIntent();
		if (intent != null) {

			// Any non-null jumpFrom marks an entry from the inquiry list; its value is not read
			// further.
			if (intent.getExtras().getString("jumpFrom") != null) {
				myEnquiry = (InquiryList.MyEnquiry) intent.getSerializableExtra("MyEnquiry");// 从我的询价跳转
				isFromInquiry = true;
				if (myEnquiry != null) {
					inquiryId = myEnquiry.inquiryId;
				}
			} else {
				// Otherwise the id comes from the push extra. If that extra is absent, inquiryId
				// stays empty.
				String pushInquiryId = intent.getExtras().getString("pushInquiryId");
				if (pushInquiryId != null) {
					inquiryId = pushInquiryId;
				}
			}
		}
	}

	@Override
	public void findViewFromLayout() {
		mRootView = (RelativeLayout) findViewById(R.id.salleroffer_rootview);
		backImageView = (ImageView) findViewById(R.id.iv_back);
		mListView = (PullToRefreshExpandableListView) findViewById(R.id.pflistview_salleroffer);
		mRefreshListView = mListView.getRefreshableView();
		relativeLayout = (RelativeLayout) findViewById(R.id.rl_inquiryinfo);
		epListView = (ExpandableListView) findViewById(R.id.drawer_eplistview);
		rl_lookinquiryinfo = (RelativeLayout) findViewById(R.id.rl_lookinquiryinfo);
		rl_retractinquiryinfo = (RelativeLayout) findViewById(R.id.rl_retractinquiryinfo);
		overdueTextView = (TextView) findViewById(R.id.tv_offeroverdue);
		buyButton = (Button) findViewById(R.id.bt_buy);
	}

	@Override
	public void processUI() {
		// Registered before the first request, so a result broadcast is caught for as long as the
		// page is open.
		registerReceive();
		/** 抽屉，订单详情 从我的询价进入 */
		if (isFromInquiry) {
			setInquiryData(myEnquiry);
		}

		processBack();// 返回
		lookAndRetract();// 查看抽屉和回收
		pullToFresh();// 刷新
		// Starts the slide-down animation on the drawer panel once at start-up.
		downsliding(relativeLayout);
	}

	private void registerReceive() {
		IntentFilter filter = new IntentFilter();
		// MyReceiver.onReceive matches this same action string again, so the two must stay equal.
		filter.addAction("com.garbedor.zgtxmall.module.enquiry.InquiryOrderResultActivity");
		myReceiver = new MyReceiver();
		registerReceiver(myReceiver, filter);
	}

	/**
	 * Any matching broadcast reloads page 1, which also resets paging and all check state.
	 */
	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.garbedor.zgtxmall.module.enquiry.InquiryOrderResultActivity".equals(action)) {
				processUIByNet();
			}
		}
	}

	@Override
	public void processUIByNet() {
		// Resetting these here lets pull-down and broadcast reloads start paging again from page
		// 1.
		isBottom = false;
		pageNum = 1;// 刷新页码从1 开始
		/** 获取offer数据 */
		InquiryQuoteListRequestFilter inquiryQuoteListRequestFilter = new InquiryQuoteListRequestFilter(this);
		inquiryQuoteListRequestFilter.inquiryQuoteListRequestBean.paras.pageNo = pageNum;
		// A page size of 15 matches the 15-group threshold in the last-item listener, so only a
		// full first page enables auto-load.
		inquiryQuoteListRequestFilter.inquiryQuoteListRequestBean.paras.pageSize = 15;
		inquiryQuoteListRequestFilter.inquiryQuoteListRequestBean.paras.inquiryId = inquiryId;
		inquiryQuoteListRequestFilter.offerErrorParams(mRootView);
		inquiryQuoteListRequestFilter.isNeedLoaddingLayout = true;
		inquiryQuoteListRequestFilter.isTransparence = false;
		inquiryQuoteListRequestFilter.isNeedNoNetLayout = true;
		inquiryQuoteListRequestFilter.isNeedEncrypt = false;
		inquiryQuoteListRequestFilter.setDebug(false);
		inquiryQuoteListRequestFilter.upLoaddingJson(inquiryQuoteListRequestFilter.inquiryQuoteListRequestBean);
		inquiryQuoteListRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<InquiryQuoteList>() {

			@Override
			public void onSuccess(InquiryQuoteList result) {
				// canDeal is applied before respCode is checked, so the buy button follows every
				// successful response whatever its code.
				candeal = result.canDeal;
				canDeal(candeal);
				// Codes 0, 1 and 101 all close the spinner and rebuild the list from quoteList; a
				// null or empty list shows the no-data adapter. Other codes leave both the list
				// and the spinner as they are.
				switch (Integer.parseInt(result.respCode)) {
				case 0:// 成功
					mListView.onRefreshComplete();// 关闭刷新
					getOfferDataByNet(result.quoteList, "");
					break;
				case 1:// 失败
					mListView.onRefreshComplete();// 关闭刷新
					getOfferDataByNet(result.quoteList, "");
					break;
				case 101:// 后台程序异常
					mListView.onRefreshComplete();// 关闭刷新
					getOfferDataByNet(result.quoteList, "");
					break;
				default:
					break;
				}
			}

			@Override
			public void onFailed(View errorLayout, RequestError serverError, int failedType) {
				// On failure the no-data adapter replaces the list, and handler message 0 closes
				// the spinner one second later.
				getOfferDataByNet(null, "noNet");
				Message msg = new Message();
				msg.what = 0;
				mHandler.sendMessageDelayed(msg, 1000L);
			}
		});

		/** 获取询价详情数据 */
		if (!isFromInquiry) {
			// Runs only for push entries, alongside the quote request, to fill the drawer.
			InquiryDetailRequestFilter inquiryDetailRequestFilter = new InquiryDetailRequestFilter(this);
			inquiryDetailRequestFilter.inquiryDetailRequestBean.paras.inquiryId = inquiryId;
			inquiryDetailRequestFilter.offerErrorParams(mRootView);
			inquiryDetailRequestFilter.isNeedLoaddingLayout = false;
			inquiryDetailRequestFilter.isTransparence = true;
			inquiryDetailRequestFilter.isNeedNoNetLayout = true;
			inquiryDetailRequestFilter.isNeedEncrypt = false;
			inquiryDetailRequestFilter.setDebug(false);
			inquiryDetailRequestFilter.upLoaddingJson(inquiryDetailRequestFilter.inquiryDetailRequestBean);
			inquiryDetailRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<InquiryDetail>() {

				@Override
				public void onSuccess(InquiryDetail result) {
					Log.e("-------", "InquiryDetail");
					// Codes 0, 1 and 101 all pass the inquiry to the drawer. getInquiryDataByNet
					// ignores a null inquiry or one without goods.
					switch (Integer.parseInt(result.respCode)) {
					case 0:// 成功
						getInquiryDataByNet(result.inquiry, "");
						break;
					case 1:// 失败
						getInquiryDataByNet(result.inquiry, "");
						break;
					case 101:// 后台程序异常
						getInquiryDataByNet(result.inquiry, "");
						break;
					default:
						break;
					}
				}

				@Override
				public void onFailed(View errorLayout, RequestError serverError, int failedType) {
					// Failure only logs, and the drawer stays empty.
					Log.e("onFailed-------", "InquiryDetail");

				}
			});

		}
	}

	@Override
	protected void onDestroy() {
		// Stops any playback started from the drawer before teardown; the retract button stops it
		// as well.
		MediaPlayerUtil.stop();
		super.onDestroy();
		unregisterReceiver(myReceiver);
	}

	/**
	 * 下拉刷新
	 */
	private void pullToFresh() {
		// Starts with pull-up only. The scroll listener and getOfferDataByNet switch the mode
		// later.
		mListView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		// getLoadingLayoutProxy(false, true) targets the bottom pull-up layout, and (true, false)
		// targets the top pull-down layout.
		mListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
		mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
		mListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));

		// A missing drawable is only logged, and the top layout keeps its default icon.
		try {
			Drawable reFreshDrawable = getResources().getDrawable(R.drawable.refresh_btn_n);
			mListView.getLoadingLayoutProxy(true, false).setLoadingDrawable(reFreshDrawable);
		} catch (Resources.NotFoundException e1) {
			e1.printStackTrace();
		}
		mListView.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.pull_to_fresh));
		mListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.freshing));
		mListView.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.release_to_fresh));
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				// Pull-down reloads from page 1.
				processUIByNet();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				isBottom = false;
				// The page number is incremented before the call, so the request asks for the next
				// page. onFailed steps it back if that page fails.
				processLoadMore(++pageNum);
			}
		});
		mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// There is nothing to page through until page 1 has built the quote adapter.
				if (adapter == null) {
					return;
				}
				int lastItemPosition = adapter.getGroupCount() - 1;
				int lastVisiblePosition = mRefreshListView.getLastVisiblePosition();// 最后
																					// 显示
																					// 在列表里边的
																					// item
																					// 是总个数
																					// 倒数第几个

				if (lastVisiblePosition >= lastItemPosition - 1) {
					// Index of the last visible row among the attached child views, capped at the
					// last child. Example: positions 10 to 16 visible with 7 children gives min(16
					// - 10, 7 - 1) = 6.
					final int index = Math.min(lastVisiblePosition - mRefreshListView.getFirstVisiblePosition(),
							mRefreshListView.getChildCount() - 1);
					final View lastVisibleChild = mRefreshListView.getChildAt(index);// 最后
																						// 一个显示
																						// 在列表里边的
																						// itemView
					if (lastVisibleChild != null && lastVisibleChild.getBottom() <= mRefreshListView.getBottom()) {
						// Example: 15 groups, last visible position 14 (which is >= 13), bottom
						// child fully on screen and isBottom false, so pageNum becomes 2 and page
						// 2 is requested. With 14 groups nothing is requested.
						if (adapter.getGroupCount() >= 15) { // 至少大于等于15条 才显示加载更多
							if (!isBottom) {
								// Pre-increments the same way as the pull-up path does; a failed
								// request steps it back.
								processLoadMore(++pageNum);
							}
						}
					}
				}
			}
		});

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// When scrolling stops at the very top with the first row fully in place, both
					// pull directions are allowed so pull-down can refresh. Anywhere else only
					// pull-up is allowed.
					if (mRefreshListView.getFirstVisiblePosition() == 0) {
						if (mRefreshListView.getChildAt(0).getTop() >= 0) {
							mListView.setMode(PullToRefreshBase.Mode.BOTH);
						} else {
							mListView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
						}
					} else {
						mListView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 快速滑动
					// During a fling neither pull gesture starts; the next idle state restores a
					// mode.
					mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

	}

	/**
	 * 加载更多
	 */
	private void processLoadMore(int pageNum) {
		// Builds the same request as processUIByNet for the given page, but the no-net layout flag
		// is not set here, and the result is appended rather than used to rebuild the list.
		InquiryQuoteListRequestFilter inquiryQuoteListRequestFilter = new InquiryQuoteListRequestFilter(this);
		inquiryQuoteListRequestFilter.inquiryQuoteListRequestBean.paras.pageNo = pageNum;
		inquiryQuoteListRequestFilter.inquiryQuoteListRequestBean.paras.pageSize = 15;
		inquiryQuoteListRequestFilter.inquiryQuoteListRequestBean.paras.inquiryId = inquiryId;
		inquiryQuoteListRequestFilter.offerErrorParams(mRootView);
		inquiryQuoteListRequestFilter.isNeedLoaddingLayout = true;
		inquiryQuoteListRequestFilter.isTransparence = false;
		inquiryQuoteListRequestFilter.isNeedEncrypt = false;
		inquiryQuoteListRequestFilter.setDebug(false);
		inquiryQuoteListRequestFilter.upLoaddingJson(inquiryQuoteListRequestFilter.inquiryQuoteListRequestBean);
		inquiryQuoteListRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<InquiryQuoteList>() {

			@Override
			public void onSuccess(InquiryQuoteList result) {
				switch (Integer.parseInt(result.respCode)) {
				case 0:// 成功
					mListView.onRefreshComplete();// 关闭刷新
					// Example: page 1 came back empty and this page returns 3 quotes. The whole
					// list is then reloaded from page 1, and pageNum returns to 1.
					if (result.quoteList.size() > 0 && (quotations == null || quotations.isEmpty())) {
						processUIByNet(); // nothing shown yet: reload from page 1 rather than show this page alone
					} else if (result.quoteList.size() > 0) {// 有更多的数据返回
						// Each new quote joins the shared list and gets fresh entries with the
						// same defaults as getOfferDataByNet: the quote is unchecked and not
						// clickable, and each line is unchecked and clickable.
						for (int i = 0; i < result.quoteList.size(); i++) {
							SallerOfferActivity.this.quotations.add(result.quoteList.get(i));
							allcheckedMap.put(result.quoteList.get(i).quoteId, false);
							allcheckedClickMap.put(result.quoteList.get(i).quoteId, false);
							Map<String, Boolean> checkmap = new HashMap<String, Boolean>();
							Map<String, Boolean> clickmap = new HashMap<String, Boolean>();

							// A quote without lines still gets empty maps, so the buy handler's
							// lookups by quote id find an entry.
							if (result.quoteList.get(i).quoteList != null && result.quoteList.get(i).quoteList.size() > 0) {
								for (int j = 0; j < result.quoteList.get(i).quoteList.size(); j++) {
									checkmap.put(result.quoteList.get(i).quoteList.get(j).quoteDetailId, false);
									clickmap.put(result.quoteList.get(i).quoteList.get(j).quoteDetailId, true);
								}
							}
							childcheckedMap.put(result.quoteList.get(i).quoteId, checkmap);
							childclickMap.put(result.quoteList.get(i).quoteId, clickmap);
							Log.e("childclickMap", "" + String.valueOf(childclickMap));
						}
						// The adapter receives the same list object, now grown, and setSpread
						// expands every group including the new ones.
						adapter.updateList(quotations);
						setSpread(quotations);
						((ExpandableListView) mListView.getRefreshableView()).smoothScrollBy(getResources().getDimensionPixelOffset(R.dimen.y250), 1000);
					} else {
						// An empty page marks the end. isBottom then stops further auto-loads
						// until a refresh.
						centerShowPopwindow("已经没有更多喽");
						isBottom = true;
					}
					break;
				case 1:/**
									 * 后台请求成功但是内容获取失败 或者后台返回错误
									 */
					mListView.onRefreshComplete();// 关闭刷新
					// Code 1 ends paging only when quoteList is null; when a list is present it
					// just closes the spinner.
					if (result.quoteList == null) {
						centerShowPopwindow("已经没有更多喽");
						isBottom = true;
						adapter.updateList(quotations);
					}
					break;
				case 101:/**
											 * 后台程序异常
											 */
					mListView.onRefreshComplete();// 关闭刷新
					// Code 101 only shows a failure popup and leaves isBottom as it was.
					centerShowPopwindow("加载失败");
					break;
				default:
					// Any unlisted code is treated as the end of the data.
					mListView.onRefreshComplete();// 关闭刷新
					centerShowPopwindow("已经没有更多喽");
					isBottom = true;
					break;
				}
			}

			@Override
			public void onFailed(View errorLayout, RequestError serverError, int failedType) {
				// A failed page steps pageNum back, so the next load asks for it again. The spinner
				// is closed after one second unless a popup clears the message first.
				SallerOfferActivity.this.pageNum--;
				centerShowPopwindow("加载失败");
				Message msg = new Message();
				msg.what = 0;
				mHandler.sendMessageDelayed(msg, 1000L);
			}
		});
	}

	/**
	 * Created with the activity, so it handles messages on the main thread. Message 0 closes the
	 * pull-to-refresh spinner and is sent with a one-second delay after failed requests.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				mListView.onRefreshComplete();// 关闭刷新
			}
		};
	};

	/**
	 * offer数据
	 * 
	 * @param quotations
	 */
	private void getOfferDataByNet(List<InquiryQuoteList.QuoteDetail> quotations, String error) {
		// The passed list becomes the shared quotations, so load-more appends to the very list the
		// adapter was built with. A null argument leaves quotations null.
		this.quotations = quotations;
		// Check state is dropped before the maps are refilled for the new page 1.
		allcheckedMap.clear();
		childcheckedMap.clear();
		allcheckedClickMap.clear();
		childcheckedMap.clear();
		// error is compared with equals, so callers pass "" rather than null.
		if (error.equals("noNet")) {
			noDataAdapter = new SallerOfferNoDataAdapter(this);
			mListView.getRefreshableView().setAdapter(noDataAdapter);
			// With no quotes only pull-down is allowed, so the user can retry but not page.
			mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			// 空判断
			if (quotations == null || quotations.size() <= 0) {
				noDataAdapter = new SallerOfferNoDataAdapter(this);
				mListView.getRefreshableView().setAdapter(noDataAdapter);
				mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {

				// Each quote starts unchecked and not clickable as a whole, and each of its lines
				// starts unchecked and clickable.
				for (int i = 0; i < quotations.size(); i++) {
					allcheckedMap.put(quotations.get(i).quoteId, false);
					allcheckedClickMap.put(quotations.get(i).quoteId, false);
					Map<String, Boolean> checkmap = new HashMap<String, Boolean>();
					Map<String, Boolean> clickmap = new HashMap<String, Boolean>();

					if (quotations.get(i).quoteList != null && quotations.get(i).quoteList.size() > 0) {
						for (int j = 0; j < quotations.get(i).quoteList.size(); j++) {
							checkmap.put(quotations.get(i).quoteList.get(j).quoteDetailId, false);
							clickmap.put(quotations.get(i).quoteList.get(j).quoteDetailId, true);
						}
					}
					childcheckedMap.put(quotations.get(i).quoteId, checkmap);
					childclickMap.put(quotations.get(i).quoteId, clickmap);
				}

				// A new adapter is built on each page-1 load and shares the maps. Its callback
				// stores whatever map objects the adapter hands back, so the buy handler and
				// load-more work on the adapter's current state.
				adapter = new SallerofferAdapter(candeal, quotations, this, mRootView, new SallerofferAdapter.NotifyRefreshData2() {

					@Override
					public void notifyRefreshData(Map<String, Map<String, Boolean>> map, Map<String, Map<String, Boolean>> childclickmap,
							Map<String, Boolean> allcheckedmap) {
						// The list is redrawn first, and then the fields take the adapter's maps.
						adapter.notifyDataSetChanged();
						childcheckedMap = map;
						childclickMap = childclickmap;
						allcheckedMap = allcheckedmap;
					}
				}, allcheckedMap, childcheckedMap, allcheckedClickMap, childclickMap);
				mListView.getRefreshableView().setAdapter(adapter);
				setSpread(quotations);
				// Both pull directions are enabled once quotes are shown.
				mListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
		}
	}

	/**
	 * 抽屉,订单详情 从我的询价进入
	 * 
	 * @param myEnquiry
	 */
	private void setInquiryData(InquiryList.MyEnquiry myEnquiry) {
		// Only a record with at least one goods entry fills the drawer, and group 0 is then
		// expanded.
		if (myEnquiry != null && myEnquiry.goodsList != null && myEnquiry.goodsList.size() > 0) {
			drawerAdapter = new SallerOfferDrawerAdapter(this, myEnquiry, myEnquiry.goodsList);
			epListView.setAdapter(drawerAdapter);
			epListView.expandGroup(0);
		}
	}

	/**
	 * 抽屉,订单详情 从JPush进入
	 * 
	 * @param inquiryOrder
	 */
	private void getInquiryDataByNet(InquiryDetail.MyInquiryDetail inquiryOrder, String error) {
		// Same as setInquiryData but for a detail fetched from the server; the error argument is
		// not read.
		if (inquiryOrder != null && inquiryOrder.goodsList != null && inquiryOrder.goodsList.size() > 0) {
			drawerPushAdapter = new SallerOfferDrawerPushAdapter(this, inquiryOrder, inquiryOrder.goodsList);
			epListView.setAdapter(drawerPushAdapter);
			epListView.expandGroup(0);
		}
	}

	/**
	 * 返回
	 */
	private void processBack() {
		backImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobUtil.MobStatistics(SallerOfferActivity.this, 0, "sellerQuotePage_back_click", 0);
				Log.i("salleroff", "" + ZgMallApplicationLike.jumpActivityList.size());
				// Opens the home screen when the jump list is empty or its first entry names this
				// activity, and finishes in either case.
				if (ZgMallApplicationLike.jumpActivityList.size() == 0 || ZgMallApplicationLike.jumpActivityList.get(0).contains(SallerOfferActivity.class.getSimpleName())) {
					Intent backToHome = new Intent(SallerOfferActivity.this, HomeActivity.class);
					startActivity(backToHome);
				}
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is handled, and repeats from holding the key fall through
		// to the default. The same home rule as the back icon applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (ZgMallApplicationLike.jumpActivityList.size() == 0 || ZgMallApplicationLike.jumpActivityList.get(0).contains(SallerOfferActivity.class.getSimpleName())) {
				Intent backToHome = new Intent(this, HomeActivity.class);
				startActivity(backToHome);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 查看抽屉,返回关闭抽屉
	 */
	private void lookAndRetract() {

		rl_lookinquiryinfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobUtil.MobStatistics(SallerOfferActivity.this, 0, "sellerQuotePage_checkInquiry_click", 0);
				relativeLayout.setVisibility(View.VISIBLE);
				// The open area stays unclickable while the drawer is up, and retract enables it
				// again, so the slide-up cannot be started twice.
				rl_lookinquiryinfo.setClickable(false);
				upsliding(relativeLayout);
			}
		});

		rl_retractinquiryinfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				downsliding(relativeLayout);
				relativeLayout.setVisibility(View.GONE);
				rl_lookinquiryinfo.setClickable(true);
				// Stops any media playing from the drawer items, then redraws whichever drawer
				// adapter exists.
				MediaPlayerUtil.stop();
				if(drawerAdapter != null){					
					drawerAdapter.notifyDataSetChanged();
				}
				if(drawerPushAdapter != null){					
					drawerPushAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	private void canDeal(String canDeal) {
		// Only "1" disables buying and shows the overdue text. Any other value enables the button
		// and attaches a new click listener, which happens on each response.
		if (canDeal.equals("1")) {
			overdueTextView.setVisibility(View.VISIBLE);
			buyButton.setBackgroundColor(getResources().getColor(R.color.text_grey));
			buyButton.setClickable(false);
		} else {
			overdueTextView.setVisibility(View.GONE);
			buyButton.setBackgroundColor(getResources().getColor(R.color.zg_green));
			buyButton.setClickable(true);
			buyButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MobUtil.MobStatistics(SallerOfferActivity.this, 0, "sellerQuotePage_pay_click", 0);
					// The order request holds a single quote entry whose goods list carries every
					// checked and clickable line across all quotes.
					List<InquiryOrderConfirmRequestBean.InquiryOrderBuy> quoteList = new ArrayList<InquiryOrderConfirmRequestBean.InquiryOrderBuy>();
					List<InquiryOrderConfirmRequestBean.InquiryGoodBuy> goodsList = new ArrayList<InquiryOrderConfirmRequestBean.InquiryGoodBuy>();
					List<String> list = new ArrayList<String>();
					Set<String> set1 = childcheckedMap.keySet();
					for (String s1 : set1) {
						Set<String> set2 = childcheckedMap.get(s1).keySet();
						for (String s2 : set2) {
							// Expects both maps to hold entries for the same quote and line keys;
							// getOfferDataByNet and processLoadMore create them in pairs.
							if (childcheckedMap.get(s1).get(s2) && childclickMap.get(s1).get(s2)) {
								list.add(s2);
								// InquiryGoodBuy and InquiryOrderBuy are inner classes, so each
								// needs an enclosing InquiryOrderConfirmRequestBean instance.
								InquiryOrderConfirmRequestBean.InquiryGoodBuy inquiryGoodBuy = new InquiryOrderConfirmRequestBean().new InquiryGoodBuy();
								inquiryGoodBuy.quoteDetailId = s2;
								goodsList.add(inquiryGoodBuy);
							}
						}
					}
					InquiryOrderConfirmRequestBean.InquiryOrderBuy inquiryOrderBuy = new InquiryOrderConfirmRequestBean().new InquiryOrderBuy();
					inquiryOrderBuy.goodsList = goodsList;
					quoteList.add(inquiryOrderBuy);
					// Example: lines A and B checked in the first quote and none in the second
					// sends one InquiryOrderBuy with goods [A, B]. With nothing checked, a popup
					// is shown and no request is made.
					if (list != null && list.size() > 0) {// 存有选中数据向服务器发送数据 否则状态栏提示
						buyRequest(quoteList);
					} else {
						centerShowPopwindow("您还没有选中商品");
					}
				}
			});
		}
	}

	/**
	 * 立即购买
	 * @param quoteList
	 */
	private void buyRequest(List<InquiryOrderConfirmRequestBean.InquiryOrderBuy> quoteList) {
		InquiryOrderConfirmRequestFilter inquiryOrderConfirmRequestFilter = new InquiryOrderConfirmRequestFilter(this);
		inquiryOrderConfirmRequestFilter.inquiryOrderConfirmRequestBean.paras.inquiryId = inquiryId;
		inquiryOrderConfirmRequestFilter.inquiryOrderConfirmRequestBean.paras.quoteList = quoteList;
		inquiryOrderConfirmRequestFilter.offerErrorParams(mRootView);
		inquiryOrderConfirmRequestFilter.isNeedLoaddingLayout = false;
		inquiryOrderConfirmRequestFilter.isTransparence = true;
		inquiryOrderConfirmRequestFilter.isNeedNoNetLayout = true;
		inquiryOrderConfirmRequestFilter.isNeedEncrypt = false;
		inquiryOrderConfirmRequestFilter.setDebug(false);
		inquiryOrderConfirmRequestFilter.upLoaddingJson(inquiryOrderConfirmRequestFilter.inquiryOrderConfirmRequestBean);
		inquiryOrderConfirmRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<InquiryOrderConfirm>() {

			@Override
			public void onSuccess(InquiryOrderConfirm result) {
				/** 0为 成功 其余的为异常 重新刷新页面 */
				switch (Integer.valueOf(result.respCode)) {
				// Code 0 opens the order detail screen with the response. REORDER_TO_FRONT brings
				// an existing instance of that screen forward instead of stacking a new one.
				case 0:
					/** 下单成功 跳转 */
					Intent intent = new Intent(SallerOfferActivity.this, InquiryOrderDetailActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					intent.putExtra("InquiryOrderConfirm", result);
					startActivity(intent);
					break;
				// Codes 1 and 2 and any unlisted code show the same two-line popup and reload page
				// 1, which clears all selections. Code 101 only shows a popup.
				case 1:
					centerShowPopwindow2("您选择的商品有异常，", "不能立即购买哦");
					processUIByNet();
					break;
				case 101:
					centerShowPopwindow("后台程序异常");
					break;
				case 2:
					centerShowPopwindow2("您选择的商品有异常，", "不能立即购买哦");
					processUIByNet();
					break;
				default:
					centerShowPopwindow2("您选择的商品有异常，", "不能立即购买哦");
					processUIByNet();
					break;
				}
			}

			@Override
			public void onFailed(View errorLayout, RequestError serverError, int failedType) {
				// A request failure leaves the selection and the list as they are.
				centerShowPopwindow("购买失败");
			}
		});
	}

	private void centerShowPopwindow(String string) {
		// Any open dialog is closed first, so only one popup shows at a time.
		CenterAlertViewUtil.dimissDiaglog();
		CenterAlertViewUtil.createView(SallerOfferActivity.this, R.layout.item_popupwindow_simple, true);
		CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x500), getResources().getDimensionPixelOffset(R.dimen.y120));
		((TextView) CenterAlertViewUtil.getParentView().findViewById(R.id.tvPopContent)).setText(string);
		// Clearing every handler message cancels a pending spinner-close message 0 as well as an
		// earlier popup's dismiss.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				CenterAlertViewUtil.dimissDiaglog();
			}
		}, CenterAlertViewUtil.defaultDissmissTime);
	}
	
	/**
	 * Two-line variant of centerShowPopwindow with a larger dialog. It also clears pending handler
	 * messages before scheduling its own dismiss.
	 */
	public void centerShowPopwindow2(String string,String string2) {
		CenterAlertViewUtil.dimissDiaglog();
		CenterAlertViewUtil.createView(SallerOfferActivity.this, R.layout.item_dialog_expansioninquiry, true);
		CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x575), getResources().getDimensionPixelOffset(R.dimen.y226));
		View parentView=CenterAlertViewUtil.getParentView();
		((TextView) parentView.findViewById(R.id.tvPopContent)).setText(string);
		((TextView) parentView.findViewById(R.id.tvBottomContent)).setText(string2);
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				CenterAlertViewUtil.dimissDiaglog();
			}
		}, CenterAlertViewUtil.defaultDissmissTime);
	}

	public void upsliding(RelativeLayout relativeLayout) {
		Display My_Display = getWindow().getWindowManager().getDefaultDisplay();
		// The screen height in pixels is the slide distance, so the panel starts fully below its
		// laid-out position.
		int Max_Y = My_Display.getHeight();
		// Moves the panel from one screen-height below its place up to its laid-out position over
		// one second.
		TranslateAnimation translate = new TranslateAnimation(0, 0, Max_Y, 0);
		translate.setDuration(1000);// 动画时间
		relativeLayout.startAnimation(translate);
		translate.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// clearAnimation at the end leaves the view drawn at its laid-out position.
				relativeLayout.clearAnimation();
			}
		});
	}

	public void downsliding(RelativeLayout relativeLayout) {
		Display My_Display = getWindow().getWindowManager().getDefaultDisplay();
		int Max_Y = My_Display.getHeight();
		// Reverse of upsliding: moves the panel from its laid-out position to one screen-height
		// down.
		TranslateAnimation translate = new TranslateAnimation(0, 0, 0, Max_Y);
		translate.setDuration(1000);// 动画时间
		relativeLayout.startAnimation(translate);
		translate.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				relativeLayout.clearAnimation();
			}
		});

	}

	/**
	 * 全部展开
	 * 
	 */
	private void setSpread(List<InquiryQuoteList.QuoteDetail> quotations) {
		// Expands every group from index 0 to size - 1.
		for (int i = 0; i < quotations.size(); i++) {
			mListView.getRefreshableView().expandGroup(i);
		}
		// A group click handler that returns true consumes the click, so tapping a group header in
		// either list never collapses it.
		mListView.getRefreshableView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});
		
		epListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});
		// Sets the divider height of the quote list to 0, so no divider lines are drawn between
		// its rows.
		mListView.getRefreshableView().setDividerHeight(0);
	}
}
