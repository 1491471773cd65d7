/*
 * Shows the product results of a parts search as a paged list and lets the user narrow them with a
 * category popup, a sort popup and a filter panel owned by the host activity. Each search is
 * assembled by collectSearchCondition from this fragment's fields, the stored car style and static
 * values in Constants, then sent by processSearchByNet for page one or by processLoadMoreByNet for
 * the following pages of fifteen items. A first-page response replaces the list, rebuilds the
 * category choices, the intent category and the brand selection, and is reported to the host
 * through OnProductHasChanged. Searches are started by resume and visibility changes, by
 * broadcasts, by popup confirmations and by list gestures, and the static didFresh flag drops a
 * new first-page search while an earlier one is still unanswered. The view tree is inflated in
 * onCreate, so every view field is set before onCreateView runs.
 */
package com.garbedor.zgtxmall.module.searchparts.searchresault;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.InitiativePurchaseSearchResultAdapter;
import com.garbedor.zgtxmall.common.adapter.PartClassIntentCarAdapter;
import com.garbedor.zgtxmall.common.adapter.PartClassifyAdapter;
import com.garbedor.zgtxmall.common.adapter.PartSortAdapter;
import com.garbedor.zgtxmall.common.adapter.SearchResultGuessYouAdapter;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.ReadAssertFile;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.common.util.UserUtil;
import com.garbedor.zgtxmall.common.util.enquiry.CarStyleManager;
import com.garbedor.zgtxmall.common.util.enquiry.CustomAlarmView;
import com.garbedor.zgtxmall.common.util.enquiry.EnquiryProcessUtil;
import com.garbedor.zgtxmall.common.view.MyHeaderGridView;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.entity.PartClassCarStyleEntity;
import com.garbedor.zgtxmall.module.searchparts.PartClassifyEntity;
import com.garbedor.zgtxmall.module.searchparts.PartFilterEntity;
import com.garbedor.zgtxmall.module.searchparts.PartSortEntity;
import com.garbedor.zgtxmall.module.searchparts.SearchConditionEntity;
import com.garbedor.zgtxmall.module.searchparts.selectCar.SelectCarActivity;
import com.garbedor.zgtxmall.module.shoppingcar.goodsdetails.GoodsDetailsActivity;
import com.garbedor.zgtxmall.network.javabean.SearchCarKeywordAssociation;
import com.garbedor.zgtxmall.network.javabean.SearchPartsByConditions;
import com.garbedor.zgtxmall.network.requestfilter.SearchPartsByConditionsRequestFilter;
import com.garbedor.zgtxmall.tinker.ZgMallApplicationContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@Instrumented
public class SearchResultProductFragment extends Fragment {
	/**
	 * Root of the inflated layout, built once in onCreate and handed back by every onCreateView
	 * call; it is also passed to the request filters as their error-view parent.
	 */
	private RelativeLayout rootView;

	/**
	 * Result list whose adapter is replaced on each first-page response; the item click handler
	 * reads position minus one, so row positions are offset by one from the goods list.
	 */
	private PullToRefreshListView pullToRefreshListView;
	private ImageView iv_condition2;
	private ImageView iv_condition1;
	private ImageView iv_condition3;
	private TextView tv_condition2;
	private TextView tv_condition1;
	// 一级分类
	private ArrayList<PartClassifyEntity> partClassCommonList;

	// 车辆分类
	private ArrayList<PartClassCarStyleEntity> partClassCarStyleList;

	// 进销存接口接收
	private SearchPartsByConditions searchPartsByConditions;

	// 选中的配件分类id
	private ArrayList<String> selectedPartClassList = new ArrayList<String>();

	// 意图分类级别
	private String intentCategoryLevel = null;

	private TextView tv_condition3;

	private ArrayList<PartClassifyEntity> tempList;

	/**
	 * Both lists belong to the category popup layout, which showPartClassify inflates once and
	 * reuses; only one of the two is visible at a time, chosen by the popup type.
	 */
	ListView lvPopupList;
	ExpandableListView ex_popup_list;
	/**
	 * Sort code sent as orderBy; the values "0" to "4" match the row order built by getSortData
	 * and are parsed as integers in the sort callback.
	 */
	private String partOrderby = "0";
	/**
	 * True until the first successful first-page response or a user action; while true the request
	 * asks for intent matching ("Y"), sends the filterBrandId and filterCatId fields unchanged,
	 * and the host is told with flag 1 instead of flag 2.
	 */
	private boolean isFirstRequest = true;

	// 是否设置了一级、二级
	private boolean isSetCommonClass = false;
	/**
	 * Set when the user confirms the car category popup; from then on responses only re-mark the
	 * selected children instead of reloading the tree from the asset file.
	 */
	private boolean isSetCarStyleClass = false;
	/**
	 * Set after the first response builds the common category list; together with isSetCommonClass
	 * it makes later responses re-mark the existing list instead of rebuilding it.
	 */
	private boolean isInitIntentClass = false;

	// 商品推荐
	private MyHeaderGridView gvGuess;
	private TextView tvGuess;

	// popupWindow
	PopupWindow pwMyPopWindow;

	private ImageView iv_shoppingcar;
	// 一级分类临时全局变量
	private String tempPartClassAllJson;
	/**
	 * JSON snapshot of selectedPartClassList taken together with tempPartClassAllJson and restored
	 * by Cancel.
	 */
	private String tempPartClassSeleteJson;
	// 动画开始点
	private int[] shoppingCarLocation;
	// 从上个页面传入的参数
	private String catId;
	/**
	 * Brand ids passed in the arguments; when non-empty they win over the brand list selection in
	 * collectSearchCondition and are sent unchanged on the first request.
	 */
	private String filterBrandId;
	/**
	 * Category ids for the first request and for pull-to-refresh; after every first-page success
	 * it is overwritten with the filterCatId the server echoes in latestRequest.
	 */
	private String filterCatId;
	/**
	 * Filter values (price range, stock and goods type) from the arguments; it must be present,
	 * because initPartFilterData and collectSearchCondition dereference it.
	 */
	private PartFilterEntity partFilterEntity;
	// 确定/取消操作
	TextView tv_cancel;
	TextView tv_ok;
	View layout;
	// 商品控件
	private InitiativePurchaseSearchResultAdapter searchResultAdapter;
	/**
	 * Set to the goodsList object of the latest first-page response, so pages appended later also
	 * appear in searchPartsByConditions.goodsList, which the item click handler reads.
	 */
	private List<SearchPartsByConditions.SearchGood> allGoodsList = new ArrayList<SearchPartsByConditions.SearchGood>();
	private TextView tvSelectCarStyle;


	/**
	 * Brands from the latest first-page response; their isSelect flags become the filterBrandId
	 * string in listConvertString_brand.
	 */
	private ArrayList<SearchPartsByConditions.OwnBuyBrands> ownBuyBrandsList_all;
	/**
	 * Public flag written from the broadcast extra isConfirmFilter and set back to false each time
	 * a first-page request is built.
	 */
	public boolean isConfirmFilter = false;
	/**
	 * Number of the last page asked for; load more pre-increments it, a pull-down sets it to 1,
	 * and a failed load more steps it back.
	 */
	private int pageNum = 1;
	
	//没有商品
	private TextView tv_alarm;
	private RelativeLayout rlNoResult;
	private LinearLayout llNoResultMore;
	private TextView tvServicePhoneNO;
	private TextView tvToInquiry;
	//定位
	protected String mCurrentProviceId;
	/**
	 * Location ids supplied through setCity and copied into every search condition.
	 */
	protected String mCurrentCityId;
	/**
	 * Starts empty so no district filter is sent until setCity gives a non-empty id.
	 */
	protected String mCurrentDistrictId="";
	
	//显示车辆分类
	boolean isShowCarPartClass = false;
    //车辆分类
	public PartClassIntentCarAdapter partClassIntentCarAdapter;
	/**
	 * Dimming overlay shown 150 ms after a popup opens and hidden when it is dismissed or when a
	 * result or error page is shown.
	 */
	private TextView tv_cover;
	//是否是下拉刷新
	private boolean isFreshSearch = false;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getDataFromOtherComponent();
		findViewFromLayout();
		processUI();
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	/**
	 * Registers the broadcast receiver before reading the arguments; the matching unregister is in
	 * onDestroy.
	 */
	public void getDataFromOtherComponent() {
		processBrocast();

		Bundle arguments = getArguments();
		if (arguments != null) {

			catId = arguments.getString("catId");
			filterBrandId = arguments.getString("filterBrandId");
			filterCatId = arguments.getString("filterCatId");
			partFilterEntity = (PartFilterEntity) arguments
					.getSerializable("partFilterEntity");
		}

	}

	public void findViewFromLayout() {
		// Inflated without a parent, so the layout params come from the container that later adds
		// rootView.
		rootView = (RelativeLayout) View.inflate(getActivity(),
				R.layout.fragment_search_result_product, null);

		tv_condition1 = (TextView) rootView.findViewById(R.id.tv_condition1);
		tv_condition2 = (TextView) rootView.findViewById(R.id.tv_condition2);
		tv_condition3 = (TextView) rootView.findViewById(R.id.tv_condition3);

		iv_condition1 = (ImageView) rootView.findViewById(R.id.iv_condition1);
		iv_condition2 = (ImageView) rootView.findViewById(R.id.iv_condition2);
		iv_condition3 = (ImageView) rootView.findViewById(R.id.iv_condition3);

		pullToRefreshListView = (PullToRefreshListView) rootView
				.findViewById(R.id.ptrl_searchresult);

		tv_cover = (TextView) rootView.findViewById(R.id.tv_cover);
		tv_alarm = (TextView) rootView.findViewById(R.id.tv_alarm);
		rlNoResult = (RelativeLayout) rootView.findViewById(R.id.rlNoResult);
		llNoResultMore = (LinearLayout) rootView.findViewById(R.id.llNoResultMore);
		tvServicePhoneNO = (TextView) rootView.findViewById(R.id.tvServicePhoneNO);
		tvToInquiry = (TextView) rootView.findViewById(R.id.tvToInquiry);
		
		tvGuess = (TextView) rootView.findViewById(R.id.tvGuess);
		gvGuess = (MyHeaderGridView) rootView.findViewById(R.id.gvGuess);

		tvSelectCarStyle = (TextView) rootView.findViewById(R.id.tvSelectCarStyle);

	}

	/**
	 * Only attaches listeners and sets up the list and filter defaults; the first search comes
	 * later from the delayed runnable posted by onResume or setUserVisibleHint.
	 */
	public void processUI() {
		pullToFresh();
		showCondition1_PartClassify();
		showCondition2_Sort();
		showCondition3_Option();
		initPartFilterData();
		jumpProductDetailsActivity();
		processCarSelect();
	}

	private void initPartFilterData() {
		// Overrides two filter values from the arguments; they are sent as filterIsExist and
		// filterGoodsType on every request.
		partFilterEntity.setGoodsNum("0");
		partFilterEntity.setGoodsType("3");
	}

	/**
	 * Entry point of the delayed refresh: returns to page 1 in first-request mode and searches
	 * again, so intent matching and the argument filters apply anew.
	 */
	public void processUIByNet() {
		resetCondition();
		processSearchByNet(collectSearchCondition(), 1);
	}

	private void processBrocast() {
		getSearchResultUpdateActivityReceiver = new GetSearchResultUpdateActivityReceiver();
		// Receives the update broadcasts handled by GetSearchResultUpdateActivityReceiver; it
		// stays registered until onDestroy.
		getActivity().registerReceiver(
				getSearchResultUpdateActivityReceiver,
				new IntentFilter(
						"com.garbedor.zgtxmall.module.searchparts.searchresultclick"));
	}
	
	/**
	 * Keeps the keyword for the next search in the static Constants.searchKeyword: the server's
	 * rkw when present, otherwise the keyword the server echoes in latestRequest.
	 */
	private void processKeyword(SearchPartsByConditions byConditions) {
		if (byConditions.rkw!=null) {
			Constants.searchKeyword= byConditions.rkw;
			Log.d("BBB", "rkw :" + byConditions.rkw);
		}else {
			Constants.searchKeyword= byConditions.latestRequest.keyword;
		}
		
	}
	
	private void showCondition1_PartClassify() {
		tv_condition1.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				MobUtil.MobStatistics(getActivity(), 0, "searchResultPage_partClass_click", 0);
				if (isShowCarPartClass) {
					showPartClassify("car");
					iv_condition1.setImageResource(R.drawable.popup_top_btn_n);
					iv_condition2
							.setImageResource(R.drawable.popup_bottom_btn_n);
					tv_condition1.setTextColor(getActivity().getResources()
							.getColor(R.color.zg_green));
					tv_condition2.setTextColor(getActivity().getResources()
							.getColor(R.color.text_grey_s));
					tv_condition3.setTextColor(getActivity().getResources()
							.getColor(R.color.text_grey_s));
				} else {
					if (partClassCommonList != null) {
						if (!partClassCommonList.isEmpty()) {
							showPartClassify("");
							iv_condition1
									.setImageResource(R.drawable.popup_top_btn_n);
							iv_condition2
									.setImageResource(R.drawable.popup_bottom_btn_n);
							tv_condition1.setTextColor(getActivity()
									.getResources().getColor(R.color.zg_green));
							tv_condition2.setTextColor(getActivity()
									.getResources()
									.getColor(R.color.text_grey_s));
							tv_condition3.setTextColor(getActivity()
									.getResources()
									.getColor(R.color.text_grey_s));
						}else {
							CustomAlarmView.showToast(getActivity(),"没有配件分类");
						}
					}else {
						CustomAlarmView.showToast(getActivity(),"没有配件分类");
					}
				}
			}
		});
	}

	private void showCondition2_Sort() {
		tv_condition2.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				MobUtil.MobStatistics(getActivity(), 0, "searchResultPage_sort_click", 0);
				showPartSort();
				iv_condition2.setImageResource(R.drawable.popup_top_btn_n);
				iv_condition1.setImageResource(R.drawable.popup_bottom_btn_n);
				tv_condition1.setTextColor(getActivity().getResources()
						.getColor(R.color.text_grey_s));
				tv_condition2.setTextColor(getActivity().getResources()
						.getColor(R.color.zg_green));
				tv_condition3.setTextColor(getActivity().getResources()
						.getColor(R.color.text_grey_s));
			}
		});
	}

	private OnProductHasChanged onFilterButtonClickListener;

	/**
	 * Callback implemented by the host activity and bound in onAttach; the int flag tells the host
	 * what the object carries, and flag 0 with null reports a tap on the filter button.
	 */
	public interface OnProductHasChanged {
		void fromProductFragment(int flag, Object any);
	}

	private void showCondition3_Option() {
		tv_condition3.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				MobUtil.MobStatistics(getActivity(), 0, "searchResultPage_filter_click", 0);
				if (onFilterButtonClickListener != null) {
					onFilterButtonClickListener.fromProductFragment(0, null);
				}
				iv_condition2.setImageResource(R.drawable.popup_bottom_btn_n);
				iv_condition1.setImageResource(R.drawable.popup_bottom_btn_n);
				tv_condition1.setTextColor(getActivity().getResources()
						.getColor(R.color.text_grey_s));
				tv_condition2.setTextColor(getActivity().getResources()
						.getColor(R.color.text_grey_s));
				tv_condition3.setTextColor(getActivity().getResources()
						.getColor(R.color.zg_green));
			}
		});
	}

	private void showPartSort() {
		// Builds a new popup and list on every tap; the local lvPopupList and pwMyPopWindow hide
		// the fields of the same name, so the category popup is not affected.
		View layout = ((LayoutInflater) getActivity().getSystemService(
				getActivity().LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.task_detail_popupwindow, null);

		LinearLayout ll_cancel_ok = (LinearLayout) layout
				.findViewById(R.id.ll_cancel_ok);
		// The Cancel and OK bar is hidden because a sort choice takes effect at once.
		ll_cancel_ok.setVisibility(View.GONE);
		ListView lvPopupList = (ListView) layout
				.findViewById(R.id.lv_popup_list);
		final PopupWindow pwMyPopWindow = new PopupWindow(layout);
		pwMyPopWindow.setFocusable(true);

		PartSortAdapter partSortAdapter = null;
		partSortAdapter = new PartSortAdapter(getActivity(), getSortData(),
				new PartSortAdapter.OneSelectInterface() {
					// Runs the choice 80 ms later, so the row can show its new state before the
					// popup goes away.
					@Override
					public void whichSelect(final String classId) {
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								partOrderby = classId;
								// classId must be a numeric string, since parseInt throws on
								// anything else; each known code only logs its own analytics
								// event, and the search below runs for every code.
								switch (Integer.parseInt(classId)) {
								case 0:
									MobUtil.MobStatistics(getActivity(), 0,
											"searchResultPage_generalSort_click", 0);
									
									break;
								case 1:
									MobUtil.MobStatistics(getActivity(), 0,
											"searchResultPage_quantityFirstSort_click", 0);
									break;
								case 2:
									MobUtil.MobStatistics(getActivity(), 0,
											"searchResultPage_priceHighToLowSort_click", 0);
									break;
								case 3:
									MobUtil.MobStatistics(getActivity(), 0,
											"searchResultPage_priceLowToHighSort_click", 0);
									break;
								case 4:
									MobUtil.MobStatistics(getActivity(), 0,
											"searchResultPage_timeSort_click", 0);
									break;

								default:
									break;
								}
								// A sort change leaves first-request mode, so the request sends
								// the computed category and brand filters and isIntent follows
								// Constants.isIntentCarStyle.
								isFirstRequest = false;
								processSearchByNet(collectSearchCondition(), 1);
								
								pwMyPopWindow.dismiss();
							}
						}, 80);
					}
				});
		lvPopupList.setAdapter(partSortAdapter);
		// Item clicks are only reported to the analytics agent; the selection is delivered through
		// the adapter's OneSelectInterface.
		lvPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long l) {
				VdsAgent.onItemClick(this, adapterView, view, position, l);
			}
		});
		lvPopupList.measure(0, 0);
		pwMyPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// Height is one y120 row per sort entry; getSortData returns five, so the popup is five
		// rows tall.
		pwMyPopWindow.setHeight((int) (getResources()
				.getDimension(R.dimen.y120) * getSortData().size()));
		pwMyPopWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.address_detail_bg));
		pwMyPopWindow.setOutsideTouchable(true);

		// The popup was created a few lines above, so it is not showing yet and the else branch
		// opens it under the first condition button.
		if (pwMyPopWindow.isShowing()) {
			pwMyPopWindow.dismiss();
		} else {
			VdsAgent.showAsDropDown(pwMyPopWindow, tv_condition1);
			coverBackground();
		}
		// Dismissing by Cancel, by a selection or by an outside touch resets the sort button's
		// colour and arrow and removes the overlay.
		pwMyPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				tv_condition2.setTextColor(getActivity().getResources()
						.getColor(R.color.text_grey_s));
				iv_condition2.setImageResource(R.drawable.popup_bottom_btn_n);
				coverRecover();

			}
		});
	}

	private void coverRecover() {
		tv_cover.setVisibility(View.GONE);
	}

	private void coverBackground() {
		// The overlay appears 150 ms after the popup opens; a dismissal within that time can hide
		// it before this runnable shows it again.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				tv_cover.setVisibility(View.VISIBLE);
			}
		}, 150);

	}

	private void clearSearchCondition() {
		clearselectedPartClassList();
	}

	private void clearselectedPartClassList() {
		selectedPartClassList.clear();
	}

	private void showPartClassify(final String type) {
		// Any exception inside the popup setup is printed and swallowed, so a failure leaves no
		// popup open and no crash.
		try {
			// Popup and layout are created on the first call and reused afterwards, so later calls
			// only rebind listeners and data.
			if (pwMyPopWindow == null || layout == null) {
				layout = View.inflate(getActivity(), R.layout.task_detail_popupwindow, null);
				lvPopupList = (ListView) layout.findViewById(R.id.lv_popup_list);
				ex_popup_list = (ExpandableListView) layout.findViewById(R.id.ex_popup_list);
				tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
				tv_ok = (TextView) layout.findViewById(R.id.tv_ok);
				pwMyPopWindow  = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			}
			pwMyPopWindow.setFocusable(true);

			// Listeners are reattached on every call so that they capture the current type ("car"
			// or the common list).
			tv_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View view) {
					VdsAgent.onClick(this, view);

					pwMyPopWindow.dismiss();

					// Restores the list and the selection from the snapshots taken when the popup
					// opened, undoing checks made in the adapter; the parsed list replaces the
					// field, so the adapter built on the old list is not reused.
					clearselectedPartClassList();
					if (!type.equals("car")) {
						partClassCommonList = (ArrayList<PartClassifyEntity>) JSON
								.parseArray(tempPartClassAllJson,
										PartClassifyEntity.class);
						selectedPartClassList = (ArrayList<String>) JSON
								.parseArray(tempPartClassSeleteJson,
										String.class);
					} else {
						partClassCarStyleList = (ArrayList<PartClassCarStyleEntity>) JSON
								.parseArray(tempPartClassAllJson,
										PartClassCarStyleEntity.class);
						selectedPartClassList = (ArrayList<String>) JSON
								.parseArray(tempPartClassSeleteJson,
										String.class);
					}

					// Only the final null matters; the snapshots are cleared so a later Cancel
					// cannot restore stale data.
					tempPartClassAllJson = "";
					tempPartClassAllJson = null;
					tempPartClassSeleteJson = "";
					tempPartClassSeleteJson = null;

				}
			});
			// Confirms the selection: marks which category kind the user set, so later responses
			// only re-mark flags, and searches page 1 with the current selectedPartClassList.
			tv_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View view) {
					VdsAgent.onClick(this, view);
					pwMyPopWindow.dismiss();
					isFirstRequest = false;
					if (type.equals("car")) {
						isSetCarStyleClass = true;
					} else {
						isSetCommonClass = true;
					}
					Log.d("size", selectedPartClassList.size()
							+ "selectedPartClassList size");
					processSearchByNet(collectSearchCondition(), 1);

					tempPartClassAllJson = "";
					tempPartClassAllJson = null;
					tempPartClassSeleteJson = "";
					tempPartClassSeleteJson = null;

				}
			});

			// Car mode shows the two-level tree; the snapshot is taken before the adapter can
			// change any child flags.
			if (type.equals("car")) {
				ex_popup_list.setVisibility(View.VISIBLE);
				lvPopupList.setVisibility(View.GONE);

				tempPartClassAllJson = JSON.toJSONString(partClassCarStyleList);
				tempPartClassSeleteJson = JSON.toJSONString(selectedPartClassList);
				partClassIntentCarAdapter = new PartClassIntentCarAdapter(getActivity(), partClassCarStyleList,
						new PartClassIntentCarAdapter.WhichSelectedInterface() {

							@Override
							public void whichSelected(String classId) {
								// The contains checks keep selectedPartClassList free of
								// duplicates however often a row is toggled.
								if (!selectedPartClassList.contains(classId))
									selectedPartClassList.add(classId);
							}

							@Override
							public void whichUnSelected(String classId) {
								if (selectedPartClassList.contains(classId))
									selectedPartClassList.remove(classId);
							}
						});
				ex_popup_list.setAdapter(partClassIntentCarAdapter);
				// 明确指定组指示器为空
				ex_popup_list.setGroupIndicator(null);
				// 为改变popupwindow高度
				ViewGroup.LayoutParams lp = layout.getLayoutParams();
				if (lp == null) {
					lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				}
				// Car mode has a fixed height of five y120 rows, whatever the tree size.
				lp.height = (int) (ZgMallApplicationContext.application.getResources().getDimension(R.dimen.y120) * 5);
				layout.setLayoutParams(lp);
				pwMyPopWindow.setHeight((int) (getResources().getDimension(R.dimen.y120) * 5));
				// Keeps at most one group open: expanding a group collapses every other one.
				ex_popup_list.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					@Override
					public void onGroupExpand(int groupPosition) {
						for (int i = 0; i < partClassIntentCarAdapter.getGroupCount(); i++) {
							if (groupPosition != i) {
								ex_popup_list.collapseGroup(i);
							}

						}
					}
				});
			} else {
				ex_popup_list.setVisibility(View.GONE);
				lvPopupList.setVisibility(View.VISIBLE);

				tempPartClassAllJson = JSON.toJSONString(partClassCommonList);
				tempPartClassSeleteJson = JSON.toJSONString(selectedPartClassList);
				// The adapter is only replaced when there are categories; with an empty list the
				// previous adapter stays on the list view.
				if (partClassCommonList != null && partClassCommonList.size() > 0) {
					final PartClassifyAdapter partClassifyAdapter = new PartClassifyAdapter(getActivity(), partClassCommonList,
							new PartClassifyAdapter.WhichSelectInterface() {
								@Override
								public void whichSelect(String classId) {
									if (!selectedPartClassList.contains(classId))
										selectedPartClassList.add(classId);
								}

								@Override
								public void whichUnSelect(String classId) {
									if (selectedPartClassList.contains(classId))
										selectedPartClassList.remove(classId);
								}
							});
					lvPopupList.setAdapter(partClassifyAdapter);
				}
				ViewGroup.LayoutParams lp = layout.getLayoutParams();
				if (lp == null) {
					lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

				}
				float height = ZgMallApplicationContext.application.getResources().getDimension(R.dimen.y120);

				// Shows at most five rows plus a y100 strip; for example 8 categories give 5 ×
				// y120 + y100, and 3 categories give 3 × y120 + y100.
				lp.height = (int) ((partClassCommonList == null ? 0 : (partClassCommonList.size() > 5 ? 5 : partClassCommonList.size())) * height
						+ ZgMallApplicationContext.application.getResources().getDimension(R.dimen.y100));
				layout.setLayoutParams(lp);
				pwMyPopWindow.setHeight((int) ((partClassCommonList == null ? 0 : (partClassCommonList.size() > 5 ? 5 : partClassCommonList.size())) * getResources().getDimension(R.dimen.y120)
						+ getResources().getDimension(R.dimen.y100)));

			}

			pwMyPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			pwMyPopWindow.update();
			pwMyPopWindow.setBackgroundDrawable(ZgMallApplicationContext.application.getResources().getDrawable(R.drawable.address_detail_bg));
			pwMyPopWindow.setOutsideTouchable(true);

			// 设置分类时候状态改变
			if (pwMyPopWindow.isShowing()) {
				pwMyPopWindow.dismiss();
				tv_condition1.setTextColor(getActivity().getResources().getColor(R.color.text_grey_s));
			} else {
				VdsAgent.showAsDropDown(pwMyPopWindow, tv_condition1);
				coverBackground();
			}

			// Any dismissal resets the first button and removes the overlay.
			pwMyPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					tv_condition1.setTextColor(ZgMallApplicationContext.application.getResources().getColor(R.color.text_grey_s));
					iv_condition1.setImageResource(R.drawable.popup_bottom_btn_n);
					coverRecover();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private ArrayList<PartSortEntity> getSortData() {
		// Builds the five sort rows in code order 0 to 4 and marks the row whose code equals
		// partOrderby; with partOrderby "3" only the fourth row is selected.
		ArrayList<PartSortEntity> sortList = new ArrayList<PartSortEntity>();
		PartSortEntity partSortEntity = new PartSortEntity();
		if (partOrderby.equals("0"))
			partSortEntity.setSelect(true);
		else
			partSortEntity.setSelect(false);
		partSortEntity.setOrderBy("综合排序");
		sortList.add(partSortEntity);

		PartSortEntity partSortEntity1 = new PartSortEntity();
		partSortEntity1.setOrderBy("销量优先");
		if (partOrderby.equals("1"))
			partSortEntity1.setSelect(true);
		else
			partSortEntity1.setSelect(false);
		sortList.add(partSortEntity1);

		PartSortEntity partSortEntity2 = new PartSortEntity();
		partSortEntity2.setOrderBy("价格由高到低");
		if (partOrderby.equals("2"))
			partSortEntity2.setSelect(true);
		else
			partSortEntity2.setSelect(false);
		sortList.add(partSortEntity2);

		PartSortEntity partSortEntity3 = new PartSortEntity();
		partSortEntity3.setOrderBy("价格由低到高");
		if (partOrderby.equals("3"))
			partSortEntity3.setSelect(true);
		else
			partSortEntity3.setSelect(false);
		sortList.add(partSortEntity3);

		PartSortEntity partSortEntity4 = new PartSortEntity();
		partSortEntity4.setOrderBy("上架时间由早到晚");
		if (partOrderby.equals("4"))
			partSortEntity4.setSelect(true);
		else
			partSortEntity4.setSelect(false);
		sortList.add(partSortEntity4);
		return sortList;
	}

	private void pullToFresh() {
		// 设置下拉刷新模式
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		// 设置底部刷新标签
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.pull_to_load));
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel(getString(R.string.loading));
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel(getString(R.string.release_to_load));

		// 设置顶部刷新标签
		try {
			Drawable reFreshDrawable = getResources().getDrawable(
					R.drawable.refresh_btn_n);
			pullToRefreshListView.getLoadingLayoutProxy(true, false)
					.setLoadingDrawable(reFreshDrawable);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		pullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel(
				getString(R.string.pull_to_fresh));
		pullToRefreshListView.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel(getString(R.string.freshing));
		pullToRefreshListView.getLoadingLayoutProxy(true, false)
				.setReleaseLabel(getString(R.string.release_to_fresh));

		// 设置监听
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					// 下拉刷新
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A pull-down starts over: page 1, no intent level, an empty selection,
						// and isFreshSearch so that the category ids sent are those from the last
						// response.
						isFreshSearch = true;
						pageNum = 1;
						intentCategoryLevel = null;
						clearselectedPartClassList();
						processSearchByNet(collectSearchCondition(), 1);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pre-increments pageNum, so the next page number is requested and stored
						// before the answer arrives.
						isBottom = false;
						isFirstRequest = false;
						processLoadMoreByNet(collectSearchCondition(),
								++pageNum);
					}
				});
		//滑动到底部时加载更多
		pullToRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						// Loads more when the last visible position is within two rows of the end,
						// the last child's bottom is inside the list and at least 15 items exist;
						// with 15 items totalItem is 14, so position 13 or later qualifies.
						if (searchResultAdapter != null) {
							int totalItem = searchResultAdapter.getCount() - 1;
							int lastItem = ((ListView) pullToRefreshListView.getRefreshableView()).getLastVisiblePosition();
							if (lastItem >= totalItem - 1) {
								// Have reached the end of list
								int lastItemVisibleOffset = ((ListView) pullToRefreshListView
										.getRefreshableView())
										.getLastVisiblePosition()
										- ((ListView) pullToRefreshListView
												.getRefreshableView())
												.getFirstVisiblePosition();
								int listViewChildCount = ((ListView) pullToRefreshListView
										.getRefreshableView()).getChildCount();
								View lastVisibleChild = ((ListView) pullToRefreshListView
										.getRefreshableView())
										.getChildAt(Math.min(
												lastItemVisibleOffset,
												listViewChildCount - 1));
								if (lastVisibleChild != null
										&& lastVisibleChild.getBottom() <= ((ListView) pullToRefreshListView
												.getRefreshableView())
												.getBottom()) {
									// Fewer than 15 items means the first page was not full, so no
									// further page is requested; 15 is also the pageSize sent with
									// each request.
									if (searchResultAdapter.getCount() >= 15) {
										// isBottom stops repeated requests once the server has
										// reported no more data; it is cleared by the next
										// first-page search or by a pull-up.
										if (!isBottom) {
											isFirstRequest = false;
											processLoadMoreByNet(
													collectSearchCondition(),
													++pageNum);
										}
									} 
								}
							}
						}
					}
				});
		pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollstate) {
				switch (scrollstate) {
				//滚动停止时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// While flinging, pull-to-refresh is switched to manual-only so a fast scroll
					// past the top does not start a refresh; the pull-down mode returns once
					// scrolling stops.
					pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					break;
				//手指离开屏幕
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					pullToRefreshListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
					break;
				
				}
			}
			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		});
	}
	
	
    /**
     * 字符串转换
     */
	private String listConvertString() {
		StringBuilder temp = new StringBuilder();
		if (intentCategoryLevel != null) {		
			if (intentCategoryLevel.equals("2")) {
				if (selectedPartClassList.size() > 1) {
					for (int i = 1; i < selectedPartClassList.size(); i++) {
						temp.append(selectedPartClassList.get(i) + ",");
					}
					Log.d("BBB", "二级分类filtercatid 用户选中赋值");
				} else if (selectedPartClassList.size() == 1) {
					temp.append(selectedPartClassList.get(0));
					Log.d("BBB", "二级分类filtercatid 默认命中赋值");
				}
			} else if (intentCategoryLevel.equals("3")) {
				Log.d("BBB", "三级分类filtercatid赋值");
				for (int i = 0; i < selectedPartClassList.size(); i++) {
					temp.append(selectedPartClassList.get(i) + ",");
				}
			}
		} else {
			for (int i = 0; i < selectedPartClassList.size(); i++) {
				temp.append(selectedPartClassList.get(i) + ",");
			}
		}
		return temp.toString();
	}

	/**
	 * Returns "" when no brand list has arrived yet; otherwise the ids of the selected brands with
	 * a trailing comma, for example "a,c," when brands a and c are selected.
	 */
	private String listConvertString_brand() {
		StringBuilder temp1 = null;
		String carStyle = "";
		if (ownBuyBrandsList_all != null) {
			temp1 = new StringBuilder();
			for (SearchPartsByConditions.OwnBuyBrands brandSelect : ownBuyBrandsList_all) {
				if (brandSelect.isSelect) {
					temp1.append(brandSelect.id + ",");
				}
			}
			carStyle = temp1.toString();
		}
		return carStyle;
	}

	private SearchConditionEntity collectSearchCondition() {
		//读取已选车型
		final SearchCarKeywordAssociation.CarStyle factoryData = CarStyleManager.loadCarStyle(getActivity());

		// Clears the argument brand id and category id fields themselves, so they stay empty for
		// all later searches as well.
		if (Constants.isFromSearchToSearchResult) {
			filterBrandId = "";
			catId = "";
		}
		SearchConditionEntity searchConditionEntity = new SearchConditionEntity();
		searchConditionEntity.setOrderBy(partOrderby);
		
		// After a pull-down the last server-echoed category ids are sent; otherwise the ids built
		// from the user's selection and the intent level.
		if (isFreshSearch) {
			searchConditionEntity.setFilterCatId(filterCatId);
		}else {
			searchConditionEntity.setFilterCatId(listConvertString());
		}

	
		
		
		searchConditionEntity.setKeyword(Constants.searchKeyword);
		// The first request asks for intent matching; later ones send "N" only when
		// Constants.isIntentCarStyle is set.
		if (isFirstRequest) {
			searchConditionEntity.setIsIntent("Y");
		} else {
			if (Constants.isIntentCarStyle) {
				searchConditionEntity.setIsIntent("N");
			} else {
				searchConditionEntity.setIsIntent("Y");
			}
		}

		searchConditionEntity.setFilterStartPrice(partFilterEntity.getStartPrice());
		searchConditionEntity.setFilterEndPrice(partFilterEntity.getEndPrice());
		searchConditionEntity.setFilterIsExist(partFilterEntity.getGoodsNum());
		searchConditionEntity.setFilterGoodsType(partFilterEntity.getGoodsType());
		// A non-empty brand id from the arguments wins over the brands selected in the filter
		// list.
		if (filterBrandId!=null&&!filterBrandId.equals("")) {
			searchConditionEntity.setFilterBrandId(filterBrandId);
		}else {
			searchConditionEntity.setFilterBrandId(listConvertString_brand());
		}
       //定位
		searchConditionEntity.setFilterProvinceId(mCurrentProviceId);
		searchConditionEntity.setFilterCityId(mCurrentCityId);
		// An empty or null district is not set, so the condition keeps whatever default
		// SearchConditionEntity has.
		if (mCurrentDistrictId!=null&&mCurrentDistrictId.length()>0) {
			searchConditionEntity.setFilterDistrictId(mCurrentDistrictId);
		}
		
		

		searchConditionEntity.setCatId(catId);
		
		
		// carFlag "0" copies the car fields and "1" copies the big-car fields; a null style, a
		// null flag or any other flag adds no car data, and in that case carFlag is not set
		// either.
		if (factoryData != null) {
			Log.d("BBB", "carStyle 不为空");
			if (factoryData.carFlag != null) {
				Log.d("BBB", "carStyle carFlag 不为空");
				if (factoryData.carFlag.equals("0")) {
					Log.e("BBB", factoryData.toString());
					searchConditionEntity.setMasterBrandId(factoryData.masterBrandId == null ? "": factoryData.masterBrandId);
					searchConditionEntity.setBrandId(factoryData.brandId == null ? "" : factoryData.brandId);
					searchConditionEntity.setModelId(factoryData.modelId == null ? "" : factoryData.modelId);
					searchConditionEntity.setEngine(factoryData.engine == null ? "" : factoryData.engine);
					searchConditionEntity
							.setModelYear(factoryData.modelYear == null ? "": factoryData.modelYear);
					searchConditionEntity.setCarFlag(factoryData.carFlag == null ? "" : factoryData.carFlag);
				}else if (factoryData.carFlag.equals("1")) {
					searchConditionEntity.setBigCarMasterBrandId(factoryData.bigCarMasterBrandId == null ? "": factoryData.bigCarMasterBrandId);
					searchConditionEntity.setBigCarTypeId(factoryData.bigCarTypeId == null ? "" : factoryData.bigCarTypeId);
					searchConditionEntity.setBigCarModelId(factoryData.bigCarModelId == null ? "" : factoryData.bigCarModelId);
					searchConditionEntity.setHorsepowerVal(factoryData.horsepowerVal == null ? "": factoryData.horsepowerVal);
					searchConditionEntity
					.setDriverVal(factoryData.driverVal == null ? "": factoryData.driverVal);
					searchConditionEntity.setCarFlag(factoryData.carFlag == null ? "" : factoryData.carFlag);
				}
			}
		} else {
			Log.d("BBB", "carStyle为空");
		}
		Log.d("BBB", "====" + searchConditionEntity.toString());
		return searchConditionEntity;
	}

	private void showNoNetPage() {
		// Hides the list and shows the message area without the extra block; the list returns
		// through hideNoResult on the next search that finds goods.
		tv_alarm.setText("网络不佳，请重试");
		rlNoResult.setVisibility(View.VISIBLE);
		llNoResultMore.setVisibility(View.GONE);
		pullToRefreshListView.setVisibility(View.GONE);
		tv_cover.setVisibility(View.GONE);
	}

	private void hideNoResult() {
		rlNoResult.setVisibility(View.GONE);
		pullToRefreshListView.setVisibility(View.VISIBLE);
	}

	private void showNoResult(List<SearchPartsByConditions.GuessGood> guessGoodList) {
		// Replaces the list with the empty-result page and the extra block holding the service
		// line, the inquiry link and suggested goods.
		tv_alarm.setText("没有找到相关的商品");
		rlNoResult.setVisibility(View.VISIBLE);
		llNoResultMore.setVisibility(View.VISIBLE);
		pullToRefreshListView.setVisibility(View.GONE);
		tv_cover.setVisibility(View.GONE);
		//修改服务电话字体颜色
		SpannableString spannableStringServicePhone = new SpannableString(tvServicePhoneNO.getText());
		// Colours characters 11 to 21 of the layout's text, so that text must be at least 22
		// characters long or setSpan throws.
		spannableStringServicePhone.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.red)), 11, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvServicePhoneNO.setText(spannableStringServicePhone);
		//是否显示询价
		String isShowInquiry=SharedPreferencesUtil.getStringValue(getActivity(), Constants.spXmlName, Constants.spIsShowInquiry);
		boolean loginStatus=UserUtil.isLogin();
		// The inquiry link is shown only to a logged-in user when the stored preference equals
		// "Y"; tapping it starts the enquiry flow.
		if (!loginStatus) {
			tvToInquiry.setVisibility(View.GONE);
		}else {
			if (isShowInquiry.equals("Y")) {
				tvToInquiry.setVisibility(View.VISIBLE);
				SpannableString spannableStringToInquiry = new SpannableString(tvToInquiry.getText());
				// Colours and underlines characters 6 to 9 of the inquiry text, which must
				// therefore be at least 10 characters long.
				spannableStringToInquiry.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.zg_green)), 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableStringToInquiry.setSpan(new UnderlineSpan(), 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tvToInquiry.setText(spannableStringToInquiry);
				tvToInquiry.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						EnquiryProcessUtil.processEnquiryFirst(getActivity());
					}
				});
			}else {
				tvToInquiry.setVisibility(View.GONE);
			}
		}

       // The suggestion grid appears only when the response carries at least one suggested
       // product.
       if (guessGoodList!=null&&guessGoodList.size()>0) {
   			tvGuess.setVisibility(View.VISIBLE);
   			gvGuess.setVisibility(View.VISIBLE);

   			SearchResultGuessYouAdapter guessYouAdapter = new SearchResultGuessYouAdapter(getActivity(), guessGoodList);
   			gvGuess.setAdapter(guessYouAdapter);
   			rlNoResult.setVisibility(View.VISIBLE);
   		} else {
   			tvGuess.setVisibility(View.GONE);
   			gvGuess.setVisibility(View.GONE);
   		}
	}

	private void jumpProductDetailsActivity() {
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				// Position 0 is not a product row, so position i maps to goods index i - 1;
				// goodsList is the same list object that load more appends to, so later pages
				// resolve too.
				VdsAgent.onItemClick(this, adapterView, view, i, l);
				MobUtil.MobStatistics(getActivity(), 0, "searchResultPage_toProductDetail_click", 0);

				Intent intent = new Intent(getActivity(),GoodsDetailsActivity.class);
				intent.putExtra("goodsId", searchPartsByConditions.goodsList.get(i-1).goodsId);
				intent.putExtra("distributorId", searchPartsByConditions.goodsList.get(i-1).distributorId);
				// Started for a result with request code 1; no onActivityResult handling appears
				// in this class.
				startActivityForResult(intent, 1);
			}
		});
	}

	/**
	 * Once the user has confirmed the common popup and the list exists, only the selection flags
	 * are recomputed from the server's echoed filterCatId; otherwise the list is rebuilt from the
	 * response categories, or emptied when there are none.
	 */
	private void initPartClassifyData(SearchPartsByConditions searchPartsByConditions) {
		Log.i("配件分类", "initPartClassifyData");
		if (isSetCommonClass && isInitIntentClass) {
			SearchPartsByConditions.LatestRequest latestRequest = searchPartsByConditions.latestRequest;
			String[] split = null;
			if (latestRequest.filterCatId!=null) {
				// String.split drops trailing empty strings, so "5,7," gives ["5","7"] and
				// categories 5 and 7 are marked.
				split = latestRequest.filterCatId.split(",");
			}
			for (int i = 0; i < partClassCommonList.size(); i++) {
				PartClassifyEntity partClassifyEntity = partClassCommonList.get(i);
				partClassifyEntity.setSelect(false);
				for (int j = 0; j < (split==null?0:split.length); j++) {
					if (partClassifyEntity.getCatId().equals(split[j])) {
						partClassifyEntity.setSelect(true);
					}
				}
			}
		} else {
			List<SearchPartsByConditions.Categories> categories = searchPartsByConditions.categories;
			if(categories!=null&&categories.size()>0){
				// A new list replaces the old one, so selection flags from earlier responses are
				// not carried over.
				partClassCommonList = new ArrayList<PartClassifyEntity>();
				for (SearchPartsByConditions.Categories cg : categories) {
					PartClassifyEntity e = new PartClassifyEntity();
					e.setCatId(cg.id);
					e.setCatName(cg.name);
					e.setSelect(false);
					partClassCommonList.add(e);
				}
			}else{
				if(partClassCommonList!=null){
					partClassCommonList.clear();
				}
			}
			// Set even when the response had no categories, so after the next confirmation the
			// re-mark path runs on the emptied list.
			isInitIntentClass = true;
		}
	}

	private void initCarPartClassifyData(SearchPartsByConditions searchPartsByConditions) {
		// Until the user confirms the car popup, every response clears the selection and reloads
		// the car category tree from the asset file carpartclass.json.
		if (!isSetCarStyleClass) {
			selectedPartClassList.clear();
			String carPartClassFromSD = ReadAssertFile.readAssertResource(getActivity(), "carpartclass.json");
			Gson gson = new Gson();
			partClassCarStyleList = new ArrayList<PartClassCarStyleEntity>();
			Type type = new TypeToken<ArrayList<PartClassCarStyleEntity>>() {
			}.getType();
			partClassCarStyleList = gson.fromJson(carPartClassFromSD, type);
			Log.i("重新获取", "partClassCarStyleList");
		} else {
			SearchPartsByConditions.LatestRequest latestRequest = searchPartsByConditions.latestRequest;
			String[] split = null;
			if (latestRequest.filterCatId!=null) {
				split = latestRequest.filterCatId.split(",");
			}
			// Re-marks every child by exact id match against the echoed filterCatId; parent
			// entries are not changed.
			for (int i = 0; i < partClassCarStyleList.size(); i++) {
				PartClassCarStyleEntity partClassCarStyleEntity = partClassCarStyleList.get(i);
				for (int j = 0; j < partClassCarStyleEntity.childs.size(); j++) {
					PartClassCarStyleEntity.Child child = partClassCarStyleEntity.childs.get(j);
					child.setSelect(false);
					for (int q = 0; q < (split==null?0:split.length); q++) {
						if (child.getCatId().equals(split[q])) {
							child.setSelect(true);
						}
					}
				}
			}

		}
	}

	/**
	 * Stores the level of the intent category matched by the server and selects it in the common
	 * list, so listConvertString knows how to treat the first selected id.
	 */
	private void processIntentCategory(SearchPartsByConditions searchPartsByConditions) {
		Log.d("BBB", "准备处理意图分类");
		if (searchPartsByConditions!=null) {
			if (searchPartsByConditions.intentCategory!=null) {
				Log.d("BBB", "命中意图分类:" + searchPartsByConditions.intentCategory.cname +":["+searchPartsByConditions.intentCategory.cid+"]");
				SearchPartsByConditions.IntentCategory intentCategory = searchPartsByConditions.intentCategory;
				intentCategoryLevel = intentCategory.cidx;
				Log.d("BBB", "原分类集合的大小"+(partClassCommonList == null ? 0 : partClassCommonList.size()));
				for (PartClassifyEntity partClassifyEntity : partClassCommonList == null ? new ArrayList<PartClassifyEntity>() : partClassCommonList) {
					if (partClassifyEntity.getCatId().equals(intentCategory.cid)) {
						partClassifyEntity.setSelect(true);
					}
					// This check runs inside the loop, so the intent id is added only when the
					// common list has at least one entry, and at most once.
					if (!selectedPartClassList.contains(intentCategory.cid)) {
						selectedPartClassList.add(intentCategory.cid);
					}
				}
			}else {
				intentCategoryLevel = null;
			}
		}else {
			intentCategoryLevel = null;
		}
	}

	private void processLoadMore(int pageNumber) {
		isFirstRequest = false;
		processSearchByNet(collectSearchCondition(), pageNumber);
	}
	private boolean getLoginStatus() {
		return UserUtil.isLogin();
	}

	/**
	 * Static, so it is shared by every instance of this fragment; it is set when a first-page
	 * request is sent and cleared on success or failure, and while it is set processSearchByNet
	 * does nothing.
	 */
	public static boolean didFresh = false;

	/**
	 * Created on the thread that builds the fragment; also used to post the delayed refresh
	 * runnable and the delayed flag reset.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0: {
					pullToRefreshListView.onRefreshComplete();
					break;
				}
			}
		}
	};

	/**
	 * Ends the refresh indicator one second after a failed request, through message code 0.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					pullToRefreshListView.onRefreshComplete();
					break;
			}
		}
	};

	/**
	 * Sends a first-page (or given page) search whose answer replaces the list; load more uses
	 * processLoadMoreByNet instead and does not check didFresh.
	 */
	private void processSearchByNet(final SearchConditionEntity searchConditionEntity, int pageNumber) {
		//上一次请求未返回时不再发起新的请求
		if (!didFresh) {
			didFresh = true;
			isBottom = false;
			Log.d("BBB", "正在加载第" + pageNumber + "页数据---------");
			// The host activity must be a SearchResultUpdateActivity, or this cast throws
			// ClassCastException.
			final SearchPartsByConditionsRequestFilter searchPartsByConditionsRequestFilter = new SearchPartsByConditionsRequestFilter((SearchResultUpdateActivity) getActivity());
			//isLogin   true 已登录
			boolean isLogin = getLoginStatus();
			// 用户登录
			if (isLogin) {
				// A token is attached only for a logged-in user.
				searchPartsByConditionsRequestFilter.isNeedTokenId = true;
			} else {
				searchPartsByConditionsRequestFilter.isNeedTokenId = false;
			}
			searchPartsByConditionsRequestFilter.requestBean.paras.bigCarMasterBrandId = searchConditionEntity.getBigCarMasterBrandId();
			searchPartsByConditionsRequestFilter.requestBean.paras.bigCarModelId = searchConditionEntity.getBigCarModelId();
			searchPartsByConditionsRequestFilter.requestBean.paras.bigCarTypeId = searchConditionEntity.getBigCarTypeId();
			searchPartsByConditionsRequestFilter.requestBean.paras.brandId = searchConditionEntity.getBrandId();
			searchPartsByConditionsRequestFilter.requestBean.paras.carFlag = searchConditionEntity.getCarFlag();
			searchPartsByConditionsRequestFilter.requestBean.paras.carStyleId = searchConditionEntity.getCarStyleId();
			searchPartsByConditionsRequestFilter.requestBean.paras.catId = searchConditionEntity.getCatId();
			searchPartsByConditionsRequestFilter.requestBean.paras.driverVal = searchConditionEntity.getDriverVal();
			searchPartsByConditionsRequestFilter.requestBean.paras.engine = searchConditionEntity.getEngine();


			// The first request sends the argument brand and category ids unchanged, ignoring the
			// user's selection and the brand list.
			if (isFirstRequest) {
				searchPartsByConditionsRequestFilter.requestBean.paras.filterBrandId = filterBrandId;
				searchPartsByConditionsRequestFilter.requestBean.paras.filterCatId = filterCatId;
			}else {
				searchPartsByConditionsRequestFilter.requestBean.paras.filterCatId = searchConditionEntity.getFilterCatId();
				searchPartsByConditionsRequestFilter.requestBean.paras.filterBrandId = searchConditionEntity.getFilterBrandId();
			}
			searchPartsByConditionsRequestFilter.requestBean.paras.filterCityId = searchConditionEntity.getFilterCityId();
			searchPartsByConditionsRequestFilter.requestBean.paras.filterDistrictId = searchConditionEntity.getFilterDistrictId();
			searchPartsByConditionsRequestFilter.requestBean.paras.filterProvinceId = searchConditionEntity.getFilterProvinceId();
			
			// Every first-page request clears the confirm flag that the filter broadcast set.
			isConfirmFilter = false;


			searchPartsByConditionsRequestFilter.requestBean.paras.filterEndPrice = searchConditionEntity.getFilterEndPrice();
			searchPartsByConditionsRequestFilter.requestBean.paras.filterGoodsType = searchConditionEntity.getFilterGoodsType();
			searchPartsByConditionsRequestFilter.requestBean.paras.filterIsExist = searchConditionEntity.getFilterIsExist();
			searchPartsByConditionsRequestFilter.requestBean.paras.filterStartPrice = searchConditionEntity.getFilterStartPrice();
			searchPartsByConditionsRequestFilter.requestBean.paras.horsepowerVal = searchConditionEntity.getHorsepowerVal();
			searchPartsByConditionsRequestFilter.requestBean.paras.keyword = searchConditionEntity.getKeyword();
			searchPartsByConditionsRequestFilter.requestBean.paras.masterBrandId = searchConditionEntity.getMasterBrandId();
			searchPartsByConditionsRequestFilter.requestBean.paras.modelId = searchConditionEntity.getModelId();
			searchPartsByConditionsRequestFilter.requestBean.paras.modelYear = searchConditionEntity.getModelYear();
			searchPartsByConditionsRequestFilter.requestBean.paras.orderBy = searchConditionEntity.getOrderBy();
			// pageSize 15 matches the 15-item threshold that enables load more.
			searchPartsByConditionsRequestFilter.requestBean.paras.pageNo = "" + pageNumber;
			searchPartsByConditionsRequestFilter.requestBean.paras.pageSize = "" + 15;
			searchPartsByConditionsRequestFilter.requestBean.paras.isIntent = searchConditionEntity.getIsIntent();

			//不需要加密
			searchPartsByConditionsRequestFilter.isNeedEncrypt = false;
			// The first page shows a loading layout, while load more turns it off.
			searchPartsByConditionsRequestFilter.isNeedLoaddingLayout = true;
			searchPartsByConditionsRequestFilter.isTransparence = true;
			searchPartsByConditionsRequestFilter.offerErrorParams(rootView);
			searchPartsByConditionsRequestFilter.setDebug(false);
			searchPartsByConditionsRequestFilter.upLoaddingJson(searchPartsByConditionsRequestFilter.requestBean);
			Log.d("BBB", "准备发送------");
			searchPartsByConditionsRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<SearchPartsByConditions>() {
				@Override
				public void onSuccess(SearchPartsByConditions searchPartsByConditions) {
					// didFresh is cleared before the listener check, so a response that arrives
					// after detach does not block later searches.
					didFresh = false;
					isFreshSearch = false;
					if (onFilterButtonClickListener == null) {
						return;
					}
					// respCode must be numeric or parseInt throws; code 0 is a result and code 1
					// only ends the refresh, with a toast when goodsList is null.
					switch (Integer.parseInt(searchPartsByConditions.respCode)) {
						case 0:
							pullToRefreshListView.onRefreshComplete();
							
							// goodsList is dereferenced here, so a code-0 response must carry a
							// list, empty when nothing matched.
							if (searchPartsByConditions.goodsList.size() > 0) {
								hideNoResult();
							} else {
								showNoResult(searchPartsByConditions.guessGoods);
							}
							
							// A response that arrives without a listener, as after onDetach, is
							// dropped above. Flags sent to the host are 1 on the first
							// result, 2 with the brand list, 3 and 4 with the whole response.
							onFilterButtonClickListener.fromProductFragment(4, searchPartsByConditions);
							// Keeps the whole response for the item click handler and shares its
							// goods list with the new adapter, which resets the view to this page.
							SearchResultProductFragment.this.searchPartsByConditions = searchPartsByConditions;
							allGoodsList = searchPartsByConditions.goodsList;
							searchResultAdapter = new InitiativePurchaseSearchResultAdapter(getActivity(), allGoodsList, iv_shoppingcar,
									rootView,new InitiativePurchaseSearchResultAdapter.AddShoppingCarInterface() {
										@Override
										public void addSuccess(String string) {
											
										}
									}, SearchResultUpdateActivity
									.processShopingCarLocation());
							pullToRefreshListView.setAdapter(searchResultAdapter);
							// 未按车型搜索时显示普通配件分类，否则显示车辆分类
							if ((searchPartsByConditionsRequestFilter.requestBean.paras.catId != null && searchPartsByConditionsRequestFilter.requestBean.paras.catId.length() != 0) || 
									(searchPartsByConditionsRequestFilter.requestBean.paras.filterBrandId != null && searchPartsByConditionsRequestFilter.requestBean.paras.filterBrandId.length() != 0) ||
									(searchPartsByConditionsRequestFilter.requestBean.paras.keyword != null && searchPartsByConditionsRequestFilter.requestBean.paras.keyword.length() != 0)||
									(searchPartsByConditionsRequestFilter.requestBean.paras.masterBrandId == null || searchPartsByConditionsRequestFilter.requestBean.paras.masterBrandId.length() == 0) && (searchPartsByConditionsRequestFilter.requestBean.paras.bigCarMasterBrandId == null || searchPartsByConditionsRequestFilter.requestBean.paras.bigCarMasterBrandId.length() == 0)
									
									) {
								isShowCarPartClass = false;
								initPartClassifyData(searchPartsByConditions);
							} else {
								isShowCarPartClass = true;
								initCarPartClassifyData(searchPartsByConditions);
							}
							// The intent category is applied after the category list is rebuilt,
							// so its id can be matched in the new list.
							processIntentCategory(searchPartsByConditions);
							processKeyword(searchPartsByConditions);
							ownBuyBrandsList_all = (ArrayList<SearchPartsByConditions.OwnBuyBrands>) searchPartsByConditions.ownBuyBrands;
							
							// Remembered for the next first request and for pull-to-refresh, both
							// of which send this field.
							filterCatId = searchPartsByConditions.latestRequest.filterCatId;
							if (isFirstRequest) {
								onFilterButtonClickListener.fromProductFragment(1,searchPartsByConditions);
							} else {
								// 品牌初始化
								String filterBrandId = searchPartsByConditions.latestRequest.filterBrandId;
								String[] splitBrandId = null;
								if(filterBrandId!=null){
									splitBrandId=filterBrandId.split(",");
								}
								if (splitBrandId != null && splitBrandId.length > 0) {
									for (int i = 0; i < splitBrandId.length; i++) {
										for (int j = 0; j < ownBuyBrandsList_all.size(); j++) {
											Log.i("jjj", splitBrandId[i] + " , "+ ownBuyBrandsList_all.get(j).name);
											if (splitBrandId[i].equals(ownBuyBrandsList_all.get(j).id)) {
												ownBuyBrandsList_all.get(j).isSelect = true;
											}
										}
									}
								}
								onFilterButtonClickListener.fromProductFragment(2,ownBuyBrandsList_all);
							}

							onFilterButtonClickListener.fromProductFragment(3,searchPartsByConditions);
							// Cleared only after the flags above have been sent, so the first
							// response is reported with flag 1.
							isFirstRequest = false;
							break;
						case 1:
							pullToRefreshListView.onRefreshComplete();
							if (searchPartsByConditions.goodsList == null) {
								CustomAlarmView.showToast(getActivity(),
										"已经没有更多噢");
							}
							break;
					}

				}

				@Override
				public void onFailed(View errorLayout, RequestError serverError, int failedType) {
					// A failure clears the in-flight flag, shows the network error page and ends
					// the refresh indicator one second later.
					didFresh = false;
					showNoNetPage();
					Message message = new Message();
					message.what = 0;
					mHandler.sendMessageDelayed(message, 1000);
				}
			});
		}
	}

	/**
	 * Fetches a further page and appends it; the same fields as processSearchByNet are copied, but
	 * the computed filters are always used and no loading layout is shown.
	 */
	private void processLoadMoreByNet(SearchConditionEntity searchConditionEntity, final int pageNumber) {
		Log.d("BBB", "正在加载第" + pageNumber + "页数据---------");
		final SearchPartsByConditionsRequestFilter searchPartsByConditionsRequestFilter = new SearchPartsByConditionsRequestFilter(
				(SearchResultUpdateActivity) getActivity());
		boolean isLogin = getLoginStatus();
		// 用户登录
		if (isLogin) {
			searchPartsByConditionsRequestFilter.isNeedTokenId = true;
		} else {
			searchPartsByConditionsRequestFilter.isNeedTokenId = false;
		}
		searchPartsByConditionsRequestFilter.requestBean.paras.bigCarMasterBrandId = searchConditionEntity
				.getBigCarMasterBrandId();
		searchPartsByConditionsRequestFilter.requestBean.paras.bigCarModelId = searchConditionEntity
				.getBigCarModelId();
		searchPartsByConditionsRequestFilter.requestBean.paras.bigCarTypeId = searchConditionEntity
				.getBigCarTypeId();
		searchPartsByConditionsRequestFilter.requestBean.paras.brandId = searchConditionEntity
				.getBrandId();
		searchPartsByConditionsRequestFilter.requestBean.paras.carFlag = searchConditionEntity
				.getCarFlag();
		searchPartsByConditionsRequestFilter.requestBean.paras.carStyleId = searchConditionEntity
				.getCarStyleId();
		searchPartsByConditionsRequestFilter.requestBean.paras.catId = searchConditionEntity
				.getCatId();
		searchPartsByConditionsRequestFilter.requestBean.paras.driverVal = searchConditionEntity
				.getDriverVal();
		searchPartsByConditionsRequestFilter.requestBean.paras.engine = searchConditionEntity
				.getEngine();
		searchPartsByConditionsRequestFilter.requestBean.paras.filterBrandId = searchConditionEntity
				.getFilterBrandId();
		searchPartsByConditionsRequestFilter.requestBean.paras.filterCatId = searchConditionEntity
				.getFilterCatId();
		
		
		searchPartsByConditionsRequestFilter.requestBean.paras.filterCityId = searchConditionEntity
				.getFilterCityId();
		searchPartsByConditionsRequestFilter.requestBean.paras.filterDistrictId = searchConditionEntity
				.getFilterDistrictId();
		searchPartsByConditionsRequestFilter.requestBean.paras.filterProvinceId = searchConditionEntity
				.getFilterProvinceId();
		
		
		searchPartsByConditionsRequestFilter.requestBean.paras.filterEndPrice = searchConditionEntity
				.getFilterEndPrice();
		searchPartsByConditionsRequestFilter.requestBean.paras.filterGoodsType = searchConditionEntity
				.getFilterGoodsType();
		searchPartsByConditionsRequestFilter.requestBean.paras.filterIsExist = searchConditionEntity
				.getFilterIsExist();
		searchPartsByConditionsRequestFilter.requestBean.paras.filterStartPrice = searchConditionEntity
				.getFilterStartPrice();
		searchPartsByConditionsRequestFilter.requestBean.paras.horsepowerVal = searchConditionEntity
				.getHorsepowerVal();
		searchPartsByConditionsRequestFilter.requestBean.paras.keyword = searchConditionEntity
				.getKeyword();
		searchPartsByConditionsRequestFilter.requestBean.paras.masterBrandId = searchConditionEntity
				.getMasterBrandId();
		searchPartsByConditionsRequestFilter.requestBean.paras.modelId = searchConditionEntity
				.getModelId();
		searchPartsByConditionsRequestFilter.requestBean.paras.modelYear = searchConditionEntity
				.getModelYear();
		searchPartsByConditionsRequestFilter.requestBean.paras.orderBy = searchConditionEntity
				.getOrderBy();
		searchPartsByConditionsRequestFilter.requestBean.paras.pageNo = ""
				+ pageNumber;
		searchPartsByConditionsRequestFilter.requestBean.paras.pageSize = ""
				+ 15;
		searchPartsByConditionsRequestFilter.requestBean.paras.isIntent = searchConditionEntity
				.getIsIntent();

		//不需要加密
		searchPartsByConditionsRequestFilter.isNeedEncrypt = false;
		searchPartsByConditionsRequestFilter.isNeedLoaddingLayout = false;
		searchPartsByConditionsRequestFilter.isTransparence = false;
		searchPartsByConditionsRequestFilter.offerErrorParams(rootView);
		searchPartsByConditionsRequestFilter.setDebug(false);
		searchPartsByConditionsRequestFilter.upLoaddingJson(searchPartsByConditionsRequestFilter.requestBean);
		searchPartsByConditionsRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<SearchPartsByConditions>() {
			@Override
			public void onSuccess(SearchPartsByConditions searchPartsByConditions) {
				// A response after detach is dropped, and pageNum keeps the value it was given
				// when the request was sent.
				if (onFilterButtonClickListener == null) {
					return;
				}
				switch (Integer.parseInt(searchPartsByConditions.respCode)) {
				case 0:
					pullToRefreshListView.onRefreshComplete();

					onFilterButtonClickListener.fromProductFragment(4, searchPartsByConditions);


					if (searchPartsByConditions.goodsList != null && searchPartsByConditions.goodsList.size() > 0) {
						// Appends to the list the adapter holds and scrolls the list by y200
						// pixels over one second so the new rows come into view.
						allGoodsList.addAll(searchPartsByConditions.goodsList);
						searchResultAdapter.notifyDataSetChanged();
						((ListView) pullToRefreshListView.getRefreshableView()).smoothScrollBy(getActivity().getResources().getDimensionPixelOffset(R.dimen.y200), 1000);
					} else {
						Toast toast = Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_LONG);
						VdsAgent.showToast(toast);
						// An empty page, or any response code other than 0, marks the end so the
						// last-item listener stops loading.
						isBottom = true;
					}

					break;
				default:
					Toast toast = Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT);
					VdsAgent.showToast(toast);
					isBottom = true;
					pullToRefreshListView.onRefreshComplete();
					break;
				}
			}

			@Override
			public void onFailed(View errorLayout, RequestError serverError, int failedType) {
				Message message = new Message();
				message.what = 0;
				// Steps back only if no later page was requested meanwhile; for example a failed
				// page 3 with pageNum still 3 sets it to 2, so the next scroll asks for page 3
				// again.
				if (pageNum == pageNumber) {
					pageNum = pageNumber - 1;
				}
				mHandler.sendMessageDelayed(message, 1000);
			}
		});
	}

	// 选择车型
	private void processCarSelect() {
		tvSelectCarStyle.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Sets the static select-car flags before opening the car selection screen; on
				// return, onResume schedules a search that reads the newly stored car style.
				Constants.searchCarsTag = 1;
				Constants.judgeSelectCar = 1;
				MobUtil.MobStatistics(getActivity(), 0, "searchResultPage_changeCarType_click", 0);
				Intent intent = new Intent(getActivity(),SelectCarActivity.class);
				getActivity().startActivity(intent);
			}
		});
	}
	/**
	 * Returns to page 1 in first-request mode; it does not clear the category selection or the
	 * sort code.
	 */
	public void resetCondition() {
		pageNum = 1;
		isFirstRequest = true;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// When the page becomes visible a search is scheduled in 500 ms, unless
		// Constants.searchResultCancelFresh is set, in which case this refresh is skipped and the
		// flag is cleared 3 s later; when hidden, a pending search is cancelled.
		VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
		super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (Constants.searchResultCancelFresh) {
			 	handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Log.i("商品", "不刷新  "+Constants.searchResultCancelFresh);
						Constants.searchResultCancelFresh = false;
					}
				}, 3000);
			}else {
				handler.postDelayed(runnable, 500);
				Log.i("商品", "  刷新"+Constants.searchResultCancelFresh);
			}
        } else {
            handler.removeCallbacks(runnable);
        }
	}
	
	/**
	 * A single Runnable instance, so removeCallbacks in setUserVisibleHint cancels the pending
	 * search posted by either path.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			processUIByNet();
		}
	};
	@Override
	public void onResume() {
		// Same scheduling as setUserVisibleHint; when both post the runnable, the second search is
		// ignored while didFresh is still set by the first.
		VdsAgent.onFragmentResume(this);
		super.onResume();
		if (Constants.searchResultCancelFresh) {
	 	handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Log.i("商品", "onResume不刷新  "+Constants.searchResultCancelFresh);
				Constants.searchResultCancelFresh = false;
			}
		}, 3000);
		}else {
			handler.postDelayed(runnable, 500);
			Log.i("商品", "  onResume刷新"+Constants.searchResultCancelFresh);
		}
	}

	/**
	 * 是否已加载到最后一页
	 */
	private boolean isBottom = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof OnProductHasChanged) {
			onFilterButtonClickListener = (OnProductHasChanged) getActivity();
		}

	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clearing the listener makes responses that arrive later be ignored instead of touching
		// the host.
		onFilterButtonClickListener = null;
	}

	/**
	 * Created and registered by processBrocast from onCreate and unregistered in onDestroy.
	 */
	private GetSearchResultUpdateActivityReceiver getSearchResultUpdateActivityReceiver;

	/**
	 * Reacts to extras in the update broadcast: hintClick searches again in first-request mode,
	 * carStyle searches with the common category list rebuilt, filter recolours the third button,
	 * and fresh applies a filter result.
	 */
	class GetSearchResultUpdateActivityReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("广播", "收到");
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				String hintClick = bundle.getString("hintClick");
				String carStyle = bundle.getString("carStyle");
				String fresh = bundle.getString("fresh");
				String filter = bundle.getString("filter");
				if (hintClick != null) {
					resetCondition();
					// Several extras in one broadcast can each call processSearchByNet, but
					// didFresh is set at the first send, so later calls in the same broadcast are
					// dropped.
					processSearchByNet(collectSearchCondition(), 1);
				}
				if (carStyle != null) {
					isFirstRequest = false;
					// Clearing this flag makes the next response rebuild the common category list
					// for the new car.
					isSetCommonClass = false;
					processSearchByNet(collectSearchCondition(), 1);
				}
				// 第三个筛选键复位
				if (filter != null) {
					tv_condition3.setTextColor(getResources().getColor(
							R.color.black));
				}
				if (fresh != null) {
					isConfirmFilter = bundle.getBoolean("isConfirmFilter");
					tv_condition3.setTextColor(getResources().getColor(R.color.black));
					fresh = bundle.getString("fresh");
					// "reset" returns to first-request mode and clears catId unless the page was
					// opened from the part class screen; any other value searches with the current
					// conditions.
					if (fresh.equals("reset")) {
						if (!Constants.isFromPartClassToSearchResult) {
							catId = "";
						}
						resetCondition();
						processSearchByNet(collectSearchCondition(), 1);
					} else {
						processSearchByNet(collectSearchCondition(), 1);
					}
				}

			}
		}
	}

	/**
	 * Deep-copies a list by a Java serialization round trip, so the list and its elements must be
	 * Serializable or writeObject throws NotSerializableException; the result holds new element
	 * objects.
	 */
	public <T> List<T> deepCopy2(List<T> src) throws IOException,
			ClassNotFoundException {
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(byteOut);
		out.writeObject(src);

		ByteArrayInputStream byteIn = new ByteArrayInputStream(
				byteOut.toByteArray());
		ObjectInputStream in = new ObjectInputStream(byteIn);
		@SuppressWarnings("unchecked")
		List<T> dest = (List<T>) in.readObject();
		return dest;
	}

	/**
	 * Copies src into dest, recreating nested lists as new ArrayLists and sharing all other
	 * elements by reference; dest must start empty, because dest.get(i) has to be the list just
	 * added for src.get(i).
	 */
	public void copy(List src, List dest) {
		for (int i = 0; i < src.size(); i++) {
			Object object = src.get(i);
			if (object instanceof List) {
				dest.add(new ArrayList());
				copy((List) object, (List) dest.get(i));
			} else
				dest.add(object);
		}
	}
	//把定位到的cityid传过来
	public void setCity(String murrentProviceId,String cityId,String disId) {
		// The ids take effect in the next collectSearchCondition call; an empty or null district
		// id is left out of the request.
		mCurrentProviceId = murrentProviceId;
		mCurrentCityId = cityId;
		mCurrentDistrictId = disId;
	}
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
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in onCreate; onDestroy runs once per onCreate, so
		// the pair stays balanced.
		getActivity().unregisterReceiver(getSearchResultUpdateActivityReceiver);

	}
}
