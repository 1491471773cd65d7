/*
 * Shows the user's shopping cart as a pull-to-refresh expandable list of store groups and their
 * goods, with a bottom bar for the selected total, select-all, batch delete and checkout. Each
 * reload goes through processUIByNet. On success it hands the cart to getDataByNet and
 * getCartDetailsInfoList, which rebuild the group list, add one group for invalid goods, and take
 * a deep copy with every selection cleared. In normal mode, select-all sends a request and the
 * list is reloaded from the server; in edit mode, copyCartList holds local ticks for batch delete,
 * and the adapter reports changes through goodsPariceCallback. Checkout first unselects selected
 * invalid goods on the server, then needs at least one selected good before the settle-accounts
 * request.
 */
package com.garbedor.zgtxmall.module.shoppingcar;

import android.content.Intent;
import android.content.res.Resources.NotFoundException;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer.AccessResultFromFilter;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.ShoppingCarNoDataAdapter;
import com.garbedor.zgtxmall.common.adapter.ShoppingCartAdapter;
import com.garbedor.zgtxmall.common.adapter.ShoppingCartAdapter.GoodsPriceCallbackInterface;
import com.garbedor.zgtxmall.common.adapter.ShoppingCartAdapter.RefreshCallbackInterface;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.UserUtil;
import com.garbedor.zgtxmall.common.util.enquiry.CustomAlarmView;
import com.garbedor.zgtxmall.common.widget.SoftKeyboardStateHelper;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.shoppingcar.goodsdetails.GoodsDetailsActivity;
import com.garbedor.zgtxmall.network.javabean.ShoppingCarChangeSelectedStatus;
import com.garbedor.zgtxmall.network.javabean.ShoppingCarDeleteMore;
import com.garbedor.zgtxmall.network.javabean.ShoppingCarList;
import com.garbedor.zgtxmall.network.javabean.ShoppingCarList.ShoppingCarDetail;
import com.garbedor.zgtxmall.network.javabean.ShoppingCarList.ShoppingCarGood;
import com.garbedor.zgtxmall.network.javabean.ShoppingCarList.ShoppingCarItem;
import com.garbedor.zgtxmall.network.javabean.ShoppingCarSelectAllAnUnselect;
import com.garbedor.zgtxmall.network.javabean.ShoppingCarSettleAccounts;
import com.garbedor.zgtxmall.network.requestfilter.ShoppingCarChangeSelectedStatusRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.ShoppingCarDeleteMoreRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.ShoppingCarListRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.ShoppingCarSelectAllAnUnselectRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.ShoppingCarSettleAccountsRequestFilter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车
 * 
 */
@Instrumented
public class ShoppingCartFragment extends Fragment implements GoodsPriceCallbackInterface, RefreshCallbackInterface {

	/**
	 * Looked up once in findViewFromLayout from the layout inflated in onCreate; tv_price shows
	 * the formatted selected total and tv_submit the checkout label with the selected quantity.
	 */
	private TextView tv_price, tv_item_delete, tv_freightmoney, tv_all_edit, tv_submit, tv_totalnum, tv_shoppingcat_count,
			tv_alarm;
	/**
	 * Its inner ExpandableListView switches between a ShoppingCartAdapter for real groups and a
	 * ShoppingCarNoDataAdapter for the empty and no-network screens.
	 */
	private PullToRefreshExpandableListView refreshExpandableListView;
	private LinearLayout ll_empty;
	/**
	 * A new instance replaces this one on every reload that finds cart records, in getDataByNet.
	 */
	private ShoppingCartAdapter adapter;
	private ImageView iv_BackButton;
	private ShoppingCarNoDataAdapter noDataAdapter;
	private RelativeLayout ll_bottom;
	/**
	 * Action of the broadcast sent by setBroadCast with a totalCount extra.
	 */
	public static final String ACTION = "com.garbedor.zgtxmall.module.homepage.HomeActivity";
	/**
	 * Static, so one value is shared by every instance of this fragment; true while the bottom bar
	 * shows delete instead of checkout, and the adapter callbacks and select-all branch on it.
	 */
	public static boolean isEdit = false;
	/**
	 * Groups bound to the adapter; child clicks and isGo index into it, so it has to stay the same
	 * list the adapter shows.
	 */
	private List<ShoppingCarDetail> cartDetailsInfoList = new ArrayList<ShoppingCarList.ShoppingCarDetail>();
	/**
	 * Its parity picks the next mode: even enters delete mode, odd returns to checkout. onResume
	 * sets it back to 0 because it also leaves edit mode.
	 */
	private int temp_click_all_edit_count = 0;// 点击【编辑全部】按钮的次数
	private ImageView iv_allselect;
	/**
	 * Select-all state in edit mode only; in normal mode the icon follows the server's allSelected
	 * flag.
	 */
	private boolean isChecked = false;
	/**
	 * Formats amounts with two decimals, so "12.5" becomes "12.50".
	 */
	private DecimalFormat decimal = new DecimalFormat("0.00");// 保留两位小数
	private RelativeLayout rl_shoppingcarrootview, mRootView;
	SoftKeyboardStateHelper helper;
	/**
	 * Static, set to the hidden flag on every onHiddenChanged call.
	 */
	public static boolean isUnExec = false;
	private View rootView;
	/**
	 * Read only by processBack, which runs in onCreate, so it has to be set before the fragment is
	 * created to take effect.
	 */
	public boolean isShowBackButton = false;
	/**
	 * canSelectStoreCount is the group count after the invalid-goods group is added;
	 * invalidStoreCount is the number of invalid goods, set only when there are some.
	 */
	private int canSelectStoreCount, beSelectedStoreCount, invalidStoreCount;
	/**
	 * Last cart returned by the list request; the normal-mode select-all tap reads its allSelected
	 * flag to decide what to send.
	 */
	private ShoppingCarItem shoppingCarItem;
	/**
	 * Comma-separated cartItemIds of invalid goods the server still marks as selected. It is
	 * emptied only after the unselect request succeeds.
	 */
	private String changValidSelected = "";
	/**
	 * Edit-mode counts: groups that can be ticked, and groups ticked in the adapter's copy.
	 */
	private int tempCanSelectStoreCount, tempBeSelectedStoreCount;
	/**
	 * Deep copy of the groups with every selection cleared. The adapter receives it and edits its
	 * ticks, and delete and edit-mode select-all read it. Callback "2" replaces it with the
	 * adapter's list.
	 */
	List<ShoppingCarDetail> copyCartList = new ArrayList<ShoppingCarList.ShoppingCarDetail>();

	/**
	 * Builds and wires the whole view here rather than in onCreateView, so the same rootView is
	 * reused when the view is recreated; data loads later in onResume or when the fragment is
	 * shown.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("shopping", "onCreate");
		getDataFromOtherComponent();
		findViewFromLayout();
		processUI();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A view can have only one parent, so the reused rootView must be detached from its old
		// container before it is returned again.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	/**
	 * 初始化
	 */
	private void init() {
		// Created last in processUI, after all listeners are set; getDataByNet passes it to each
		// new adapter and clears its listeners before doing so.
		helper = new SoftKeyboardStateHelper(tv_item_delete);
	}

	/**
	 * 是不是要去结算
	 */
	private boolean isGo() {
		// Returns true at the first good marked "1" in any group, including the invalid-goods
		// group; an empty cart gives false.
		for (int i = 0; i < cartDetailsInfoList.size(); i++) {
			ShoppingCarDetail shoppingCarDetail = cartDetailsInfoList.get(i);
			List<ShoppingCarGood> cartGoodsDetailsInfoList = shoppingCarDetail.cartGoodsDetailsInfoList;
			for (int j = 0; j < cartGoodsDetailsInfoList.size(); j++) {
				ShoppingCarGood shoppingCarGood = cartGoodsDetailsInfoList.get(j);
				if (shoppingCarGood.selected.equals("1")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 返回购物车商品总价callback
	 */
	@Override
	public void goodsPariceCallback(String selectedTotalPrice, String notifydate, ShoppingCarItem shoppingCarItem,
			List<ShoppingCarDetail> adpaterCopyCartList) {
		// Each code is tested with its own if; the adapter passes one code per call, and
		// notifydate must not be null.
		if (notifydate.equals("4")) {// 没有网络
			ll_bottom.setVisibility(View.GONE);
			tv_all_edit.setVisibility(View.GONE);
			noDataAdapter = new ShoppingCarNoDataAdapter(getActivity(), "noNet");
			refreshExpandableListView.getRefreshableView().setAdapter(noDataAdapter);
		}
		if (notifydate.equals("3")) {// 删减控件点击加减
			addDecimal(selectedTotalPrice, tv_price);
		}
		if (notifydate.equals("2")) {// 复选框点击返回状态
			// From here on, batch delete and edit-mode select-all read the ticks the user set in
			// the adapter.
			copyCartList = adpaterCopyCartList;
			if (isEdit) {
				tempBeSelectedStoreCount = 0;
				// Example: 4 groups including the invalid group, with 1 invalid good, give 3; when
				// 3 groups in the adapter's copy are marked "1", the select-all icon shows
				// checked.
				tempCanSelectStoreCount = canSelectStoreCount - invalidStoreCount;
				for (int i = 0; i < adpaterCopyCartList.size(); i++) {
					if (adpaterCopyCartList.get(i).selected.equals("1")) {
						tempBeSelectedStoreCount++;
					}
				}
				if (tempBeSelectedStoreCount != tempCanSelectStoreCount) {
					isChecked = false;
					iv_allselect.setImageResource(R.drawable.unselect_btn_n);
				} else {
					isChecked = true;
					iv_allselect.setImageResource(R.drawable.select_btn_n);
				}
			}
		}
		if (notifydate.equals("1")) {// 错误直接刷新
			processUIByNet();
		}
		if (notifydate.equals("0")) {// 删减正常
			if (shoppingCarItem != null) {
				// Empties the old list object in place before the field takes the rebuilt one.
				cartDetailsInfoList.clear();
				cartDetailsInfoList = getCartDetailsInfoList(shoppingCarItem);
				// Gives the adapter the rebuilt groups together with the current edit-mode copy.
				adapter.refreshAdapter1(cartDetailsInfoList, copyCartList);
				tv_price.setText(shoppingCarItem.selectedTotalAmount);
				tv_submit.setText("去结算:(" + shoppingCarItem.selectedQtyCount + ")");
				// Only in normal mode; in edit mode the icon shows local state and is left alone.
				if (!isEdit && shoppingCarItem.allSelected != null) {
					if (shoppingCarItem.allSelected.equals("1")) {
						// Keeps the stored cart's flag current, so the next select-all tap sends
						// the opposite of what the server now reports.
						this.shoppingCarItem.allSelected = shoppingCarItem.allSelected;
						iv_allselect.setImageResource(R.drawable.select_btn_n);
					} else {
						this.shoppingCarItem.allSelected = shoppingCarItem.allSelected;
						iv_allselect.setImageResource(R.drawable.unselect_btn_n);
					}
				}
			}
		}
	}

	/**
	 * 从Activity获取数据
	 */
	private void getDataFromOtherComponent() {

	}

	/**
	 * 从布局文件中找对象
	 */
	private void findViewFromLayout() {
		// Inflated with no parent; onCreateView returns this same view.
		rootView = View.inflate(getActivity(), R.layout.fragment_shoppingcart, null);
		refreshExpandableListView = (PullToRefreshExpandableListView) rootView.findViewById(R.id.pf_listview_shoppingcart);
		rl_shoppingcarrootview = (RelativeLayout) rootView.findViewById(R.id.rl_shoppingcarrootview);
		tv_price = (TextView) rootView.findViewById(R.id.tv_price);
		tv_all_edit = (TextView) rootView.findViewById(R.id.tv_all_edit);
		iv_allselect = (ImageView) rootView.findViewById(R.id.iv_allselect);
		tv_submit = (TextView) rootView.findViewById(R.id.tv_submit);
		tv_totalnum = (TextView) rootView.findViewById(R.id.tv_totalnum);
		ll_bottom = (RelativeLayout) rootView.findViewById(R.id.ll_bottom);
		tv_item_delete = (TextView) rootView.findViewById(R.id.tv_item_delete);
		tv_freightmoney = (TextView) rootView.findViewById(R.id.tv_freightmoney);
		ll_empty = (LinearLayout) rootView.findViewById(R.id.ll_empty);
		iv_BackButton = (ImageView) rootView.findViewById(R.id.iv_BackButton);
		tv_alarm = (TextView) rootView.findViewById(R.id.tv_alarm);
		tv_shoppingcat_count = (TextView) rootView.findViewById(R.id.tv_shoppingcat_count);
	}

	/**
	 * 处理View层
	 */
	private void processUI() {
		// init runs last so helper exists once the other setup is done; processBack applies
		// isShowBackButton as it stands now.
		processPullToFresh();
		processAllEdit();
		processSubmit();
		processAllDelete();
		processAllSelect();
		processBack();
		process2GoodsDetailsActivity();
		init();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Hide and show do not call onResume, so showing the fragment again triggers the reload
		// here.
		VdsAgent.onFragmentHiddenChanged(this, hidden);
		super.onHiddenChanged(hidden);
		isUnExec = hidden;
		if (helper != null) {
			// Keyboard listeners are removed on both hide and show; a reload attaches them to a
			// new adapter.
			helper.removeAllSoftKeyboardStateListener();
		}
		if (!hidden) {
			Log.i("shopping", "hidden");
			processUIByNet();
		}
	}

	@Override
	public void onResume() {
		VdsAgent.onFragmentResume(this);
		super.onResume();
		// Each resume leaves edit mode and clears select-all, so the next tap of the edit button
		// enters delete mode.
		temp_click_all_edit_count = 0;
		isChecked = false;
		iv_allselect.setImageResource(R.drawable.unselect_btn_n);
		// Logged out, no request is sent and the list keeps what it showed before.
		if (getLoginStatus()) {
			Log.i("shopping", "getLogin");
			processUIByNet();
		}
		tv_price.setVisibility(View.VISIBLE);
		tv_totalnum.setVisibility(View.VISIBLE);
		tv_freightmoney.setVisibility(View.VISIBLE);
		tv_submit.setVisibility(View.VISIBLE);
		tv_item_delete.setVisibility(View.GONE);
		tv_all_edit.setText("编辑全部");
		isEdit = false;
	}

	/**
	 * 获取当前用户登录状态
	 */
	private boolean getLoginStatus() {
		return UserUtil.isLogin();
	}

	/**
	 * 通过网络刷新全部UI
	 */
	private void processUIByNet() {
		// Both callbacks make it clickable again, so the mode cannot be switched while a reload is
		// pending.
		tv_all_edit.setClickable(false);
		// The edit-mode copy is rebuilt with nothing ticked, so the select-all icon is cleared to
		// match.
		if (isEdit) {
			isChecked = false;
			iv_allselect.setImageResource(R.drawable.unselect_btn_n);
		}
		ShoppingCarListRequestFilter requestFilter = new ShoppingCarListRequestFilter((BaseParentActivity) getActivity());
		// Each reload asks for a loading layout; error views go into rootView.
		requestFilter.isNeedEncrypt = true;
		requestFilter.isNeedLoaddingLayout = true;
		requestFilter.isTransparence = true;
		requestFilter.offerErrorParams((ViewGroup) rootView);
		requestFilter.setDebug(false);
		requestFilter.upLoaddingJson(requestFilter.requestBean);
		requestFilter.sendRequest(new AccessResultFromFilter<ShoppingCarList>() {
			@Override
			public void onSuccess(ShoppingCarList t) {
				tv_all_edit.setClickable(true);
				switch (Integer.valueOf(t.respCode)) {
				case 0:
					// A null cart and a cart flagged empty both show the no-data screen with a
					// count of 0.
					if (t.cartInfo == null) {// 没有购物车信息
						ll_bottom.setVisibility(View.GONE);
						tv_all_edit.setVisibility(View.GONE);
						noDataAdapter = new ShoppingCarNoDataAdapter(getActivity(), "noData");
						refreshExpandableListView.getRefreshableView().setAdapter(noDataAdapter);
						tv_shoppingcat_count.setText("购物车(0)");
					} else if (t.cartInfo.empty.equals("0")) {// 空标志
						ll_bottom.setVisibility(View.GONE);
						tv_all_edit.setVisibility(View.GONE);
						noDataAdapter = new ShoppingCarNoDataAdapter(getActivity(), "noData");
						refreshExpandableListView.getRefreshableView().setAdapter(noDataAdapter);
						tv_shoppingcat_count.setText("购物车(0)");
					} else {// 购物车有记录
						ll_empty.setVisibility(View.GONE);
						shoppingCarItem = t.cartInfo;
						// With no valid groups, the bar and edit button are hidden when invalid
						// goods exist and shown otherwise; with valid groups they are always
						// shown.
						if ((t.cartInfo.cartDetailsInfoList != null && t.cartInfo.cartDetailsInfoList.size() == 0)
								|| (t.cartInfo.cartDetailsInfoList == null)) {
							if (t.cartInfo.cartGoodsInvalidList.size() > 0) {
								ll_bottom.setVisibility(View.GONE);
								tv_all_edit.setVisibility(View.GONE);
							} else {
								ll_bottom.setVisibility(View.VISIBLE);
								tv_all_edit.setVisibility(View.VISIBLE);
							}
						} else {
							ll_bottom.setVisibility(View.VISIBLE);
							tv_all_edit.setVisibility(View.VISIBLE);
						}
						// The title count comes from the server's totalCount, not from the groups.
						tv_shoppingcat_count.setText("购物车(" + t.cartInfo.totalCount + ")");
						getDataByNet(shoppingCarItem);
					}
					// Runs in both branches of case 0 to end the pull-down animation.
					refreshExpandableListView.onRefreshComplete();
					break;
				// Any non-zero respCode shows the no-data screen and a title with no count.
				default:
					ll_bottom.setVisibility(View.GONE);
					tv_all_edit.setVisibility(View.GONE);
					noDataAdapter = new ShoppingCarNoDataAdapter(getActivity(), "noData");
					refreshExpandableListView.getRefreshableView().setAdapter(noDataAdapter);
					refreshExpandableListView.onRefreshComplete();
					tv_shoppingcat_count.setText("购物车");
					break;
				}
			}

			@Override
			public void onFailed(View errorLayout, RequestError error, int failedType) {
				ll_bottom.setVisibility(View.GONE);
				tv_all_edit.setVisibility(View.GONE);
				tv_all_edit.setClickable(true);
				noDataAdapter = new ShoppingCarNoDataAdapter(getActivity(), "noNet");
				refreshExpandableListView.getRefreshableView().setAdapter(noDataAdapter);
				refreshExpandableListView.onRefreshComplete();
				noDataAdapter = new ShoppingCarNoDataAdapter(getActivity(), "noNet");
				refreshExpandableListView.getRefreshableView().setAdapter(noDataAdapter);
			}

		});
	}

	/**
	 * 进入查看详情
	 * */
	private void process2GoodsDetailsActivity() {
		// Group and child positions index cartDetailsInfoList directly, so the invalid-goods group
		// at the end opens details too.
		refreshExpandableListView.getRefreshableView().setOnChildClickListener(new OnChildClickListener() {

			@Override
			@Instrumented
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				VdsAgent.onChildClick(this, parent, v, groupPosition, childPosition, id);
				Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
				intent.putExtra("cartItemId", cartDetailsInfoList.get(groupPosition).cartGoodsDetailsInfoList.get(childPosition).cartItemId);
				intent.putExtra("distributorId", cartDetailsInfoList.get(groupPosition).cartGoodsDetailsInfoList.get(childPosition).distributorId);
				getActivity().startActivity(intent);
				// Returning true marks the click as handled.
				VdsAgent.handleClickResult(new Boolean(true));
				return true;
			}
		});
	}

	/**
	 * 处理返回按钮
	 */
	private void processBack() {
		// Visibility is set once, when onCreate calls this.
		if (isShowBackButton) {
			iv_BackButton.setVisibility(View.VISIBLE);
		} else {
			iv_BackButton.setVisibility(View.GONE);
		}
		iv_BackButton.setOnClickListener(new OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// isEdit is static and outlives the activity, so it is reset before finishing.
				isEdit = false;
				getActivity().finish();
			}
		});
	}

	/**
	 * 请求网络失败的提醒方法
	 */
	private void failedExec(String msg) {
		// Ends the refresh, hides the bar and edit button, shows the empty layout with msg, and
		// empties the list the adapter holds.
		refreshExpandableListView.onRefreshComplete();
		ll_bottom.setVisibility(View.GONE);
		ll_empty.setVisibility(View.VISIBLE);
		tv_all_edit.setVisibility(View.GONE);
		tv_alarm.setText(msg);
		if (adapter != null) {
			cartDetailsInfoList.clear();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 处理结算
	 */
	private void processSubmit() {
		tv_submit.setOnClickListener(new OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				MobUtil.MobStatistics(getActivity(), 0, "shoppingCarPage_settleAccount_click", 0);
				// When invalid goods are still selected, they are unselected first; that request's
				// success then calls goSetteleAccount. Otherwise checkout starts at once.
				if (changValidSelected.length() != 0) {
					changeGoodsSelectStatus(changValidSelected, "false");
				} else {
					goSetteleAccount();
				}
			}
		});
	}

	/**
	 * 去结算
	 * */
	private void goSetteleAccount() {
		// With nothing selected, only a toast is shown and no request is sent.
		if (isGo()) {
			settleAccounts();
		} else {
			CustomAlarmView.showToast(getActivity(), "您还没有选择商品哦");
		}
	}

	/**
	 * 结算接口调用
	 * */
	private void settleAccounts() {
		// Nothing from the cart is written into the request bean here; it is sent as the filter
		// builds it.
		ShoppingCarSettleAccountsRequestFilter filter = new ShoppingCarSettleAccountsRequestFilter((BaseParentActivity) getActivity());
		filter.offerErrorParams((ViewGroup) rootView);
		filter.isNeedLoaddingLayout = true;
		filter.isTransparence = false;
		filter.isNeedNoNetLayout = true;
		filter.isNeedEncrypt = true;
		filter.setDebug(false);
		filter.upLoaddingJson(filter.requestBean);
		filter.sendRequest(new AccessResultFromFilter<ShoppingCarSettleAccounts>() {
			@Override
			public void onSuccess(ShoppingCarSettleAccounts t) {
				if (t != null) {
					switch (Integer.parseInt(t.respCode)) {
					case 0:
						// The order-confirm screen receives the whole response as an extra, so the
						// response type must be Serializable or Parcelable.
						Constants.judgeOrderConfirm = 0;
						Intent intent2OrderConfirmActivity = new Intent(getActivity(), OrderConfirmActivity.class);
						intent2OrderConfirmActivity.putExtra("ShoppingCarSettleAccounts", t);
						startActivity(intent2OrderConfirmActivity);
						break;
					// Codes 1 and 2 both show the same toast and reload the cart so its state is
					// current.
					case 1:
						CustomAlarmView.showToast(getActivity(), "您选择的商品存在异常，暂不能去结算");
						processUIByNet();
						break;
					case 2:
						CustomAlarmView.showToast(getActivity(), "您选择的商品存在异常，暂不能去结算");
						processUIByNet();
						break;
					// Code 3 only shows a toast; the cart is not reloaded.
					case 3:
						CustomAlarmView.showToast(getActivity(), "选的太多了，超过库存啦，减少些数量吧");
						break;
					default:
						break;
					}
				}
			}

			@Override
			public void onFailed(View errorLayout, RequestError error, int failedType) {
				CustomAlarmView.showToast(getActivity(), "数据异常，结算失败!");
			}
		});
	}

	/**
	 * 批量删除商品
	 */
	private void processAllDelete() {
		tv_item_delete.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				MobUtil.MobStatistics(getActivity(), 0, "shoppingCarPage_delete_click", 0);
				// 先拿到选中的cartItemId字符串
				StringBuffer sb = new StringBuffer();
				// Takes only groups with ticked children and goods marked "1" whose stockStatus
				// and saleStatus both differ from "1". Example: ids 11 and 12 give "11,12,", and
				// the trailing comma is cut off to leave "11,12".
				for (int i = 0; i < copyCartList.size(); i++) {
					if (copyCartList.get(i).beSelectedChildCount != 0) {
						for (int j = 0; j < copyCartList.get(i).cartGoodsDetailsInfoList.size(); j++) {
							if (copyCartList.get(i).cartGoodsDetailsInfoList.get(j).selected.equals("1")) {
								if (!copyCartList.get(i).cartGoodsDetailsInfoList.get(j).stockStatus.equals("1")
										&& !copyCartList.get(i).cartGoodsDetailsInfoList.get(j).saleStatus.equals("1")) {
									sb.append(copyCartList.get(i).cartGoodsDetailsInfoList.get(j).cartItemId + ",");
								}
							}
						}
					}
				}
				// With no matching goods, no dialog opens and a toast asks the user to select
				// something.
				if (!sb.toString().equals("")) {
					final String ids = sb.toString().substring(0, sb.toString().length() - 1);
					// The delete request is sent only after the user confirms; the dialog is
					// dismissed after deleteMore starts the request.
					CustomAlarmView.showDialog(getActivity(), "您确定要删除此件商品吗？", new OnClickListener() {

						@Override
						@Instrumented
						public void onClick(View v) {
							VdsAgent.onClick(this, v);
							deleteMore(ids);
							CenterAlertViewUtil.dimissDiaglog();
						}
					});
				} else {
					CustomAlarmView.showToast(getActivity(), "您还没有选择任何商品呢");
				}
			}
		});
	}

	/**
	 * 批量删除商品
	 */
	private void deleteMore(String ids) {
		// Sends the comma-separated ids in one request. Code 0 reloads the cart; other codes do
		// nothing; a failed request shows a toast.
		ShoppingCarDeleteMoreRequestFilter requestFilter = new ShoppingCarDeleteMoreRequestFilter((BaseParentActivity) getActivity());
		requestFilter.requestBean.paras.cartItemIds = ids;
		requestFilter.offerErrorParams((ViewGroup) rootView);
		requestFilter.isNeedLoaddingLayout = true;
		requestFilter.isTransparence = false;
		requestFilter.isNeedNoNetLayout = true;
		requestFilter.isNeedEncrypt = true;
		requestFilter.setDebug(false);
		requestFilter.upLoaddingJson(requestFilter.requestBean);
		requestFilter.sendRequest(new AccessResultFromFilter<ShoppingCarDeleteMore>() {
			@Override
			public void onSuccess(ShoppingCarDeleteMore t) {
				switch (Integer.valueOf(t.respCode)) {
				case 0: {
					processUIByNet();
					break;
				}
				}
			}

			@Override
			public void onFailed(View errorLayout, RequestError error, int failedType) {
				CustomAlarmView.showToast(getActivity(), "批量删除失败");
			}
		});
	}

	/**
	 * 全选按钮
	 */
	private void processAllSelect() {
		iv_allselect.setOnClickListener(new OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Normal mode sends the opposite of the server's flag, so "1" sends "0". Edit mode
				// only toggles the local copy.
				if (!isEdit) {
					selectAll(shoppingCarItem.allSelected.equals("1") ? "0" : "1");
				} else {
					if (isChecked) {
						isChecked = false;
						iv_allselect.setImageResource(R.drawable.unselect_btn_n);
						tempBeSelectedStoreCount = 0;
						// Unticks every group and good in the copy, so batch delete finds nothing.
						for (int i = 0; i < copyCartList.size(); i++) {
							copyCartList.get(i).selected = "0";
							for (int j = 0; j < copyCartList.get(i).cartGoodsDetailsInfoList.size(); j++) {
								copyCartList.get(i).cartGoodsDetailsInfoList.get(j).selected = "0";
							}
						}
					} else {
						isChecked = true;
						iv_allselect.setImageResource(R.drawable.select_btn_n);
						// Ticks everything and sets each group's beSelectedChildCount to its size,
						// so batch delete's group check passes for every group.
						tempBeSelectedStoreCount = tempCanSelectStoreCount;
						for (int i = 0; i < copyCartList.size(); i++) {
							copyCartList.get(i).selected = "1";
							for (int j = 0; j < copyCartList.get(i).cartGoodsDetailsInfoList.size(); j++) {
								copyCartList.get(i).cartGoodsDetailsInfoList.get(j).selected = "1";
							}
							copyCartList.get(i).beSelectedChildCount = copyCartList.get(i).cartGoodsDetailsInfoList.size();
						}
					}
					// Only repaints; edit-mode select-all sends nothing to the server.
					adapter.notifyDataSetChanged();
				}
			}

		});
	}

	/**
	 * 全选按钮所需方法
	 */
	private void selectAll(String selectStatus) {
		// The edit button stays disabled until either callback re-enables it. On code 0 the cart
		// is reloaded so the icon and totals follow the server.
		tv_all_edit.setClickable(false);
		ShoppingCarSelectAllAnUnselectRequestFilter requestFilter = new ShoppingCarSelectAllAnUnselectRequestFilter(
				(BaseParentActivity) getActivity());
		requestFilter.requestBean.paras.selectStatus = selectStatus;
		requestFilter.offerErrorParams((ViewGroup) rootView);
		requestFilter.isNeedLoaddingLayout = true;
		requestFilter.isTransparence = false;
		requestFilter.isNeedEncrypt = true;
		requestFilter.offerErrorParams((ViewGroup) rootView);
		requestFilter.setDebug(false);
		requestFilter.upLoaddingJson(requestFilter.requestBean);
		requestFilter.sendRequest(new AccessResultFromFilter<ShoppingCarSelectAllAnUnselect>() {
			@Override
			public void onSuccess(ShoppingCarSelectAllAnUnselect t) {
				tv_all_edit.setClickable(true);
				switch (Integer.valueOf(t.respCode)) {
				case 0: {
					processUIByNet();
					break;
				}
				}
			}

			@Override
			public void onFailed(View errorLayout, RequestError error, int failedType) {
				tv_all_edit.setClickable(true);
			}
		});
	}

	/**
	 * Called only after a successful list request that found cart records.
	 */
	private void getDataByNet(ShoppingCarItem shoppingCarItem) {
		Log.i("shopping", "getCartDetailsInfoList");
		cartDetailsInfoList = getCartDetailsInfoList(shoppingCarItem);
		// A new adapter is created on every reload. It shares the fragment's current copyCartList
		// reference. The old adapter's keyboard listener is removed first.
		if (helper != null) {
			helper.removeAllSoftKeyboardStateListener();
		}
		// The adapter receives the same list object stored in cartDetailsInfoList, so the fragment
		// and adapter see the same groups.
		adapter = new ShoppingCartAdapter(getActivity(), this, cartDetailsInfoList, rootView, helper, shoppingCarItem.cartId, this,
				copyCartList);
		refreshExpandableListView.getRefreshableView().setAdapter(adapter);
		// The groups come from the item's own list, the same object getCartDetailsInfoList
		// returned.
		setSpread(shoppingCarItem.cartDetailsInfoList);
		addDecimal(shoppingCarItem.selectedTotalAmount, tv_price);
		tv_submit.setText("去结算:(" + shoppingCarItem.selectedQtyCount + ")");
		addDecimal(shoppingCarItem.selectedTotalAmount, tv_price);
		tv_submit.setText("去结算:(" + shoppingCarItem.selectedQtyCount + ")");
	}

	/**
	 * Changes the cart in place, then returns the cart's own list rather than a new one, and
	 * rebuilds copyCartList as a side effect.
	 */
	private List<ShoppingCarDetail> getCartDetailsInfoList(ShoppingCarItem shoppingCarItem) {
		int j;
		// A missing list becomes an empty one, so the loops and the add below work on it.
		if (shoppingCarItem.cartDetailsInfoList == null) {
			shoppingCarItem.cartDetailsInfoList = new ArrayList<ShoppingCarDetail>();
		}
		// Removes groups with no goods. After a removal, i-- keeps the next group, now at this
		// index, from being skipped. Example: sizes [0,0,2] become [2].
		for (int i = 0; i < shoppingCarItem.cartDetailsInfoList.size(); i++) {
			List<ShoppingCarDetail> cartDetailsInfoList2 = shoppingCarItem.cartDetailsInfoList;
			if (cartDetailsInfoList2.get(i).cartGoodsDetailsInfoList.size() == 0) {
				shoppingCarItem.cartDetailsInfoList.remove(i);
				i--;
			}
		}
		// In normal mode, sets the select-all icon from the server's flag.
		if (!isEdit && shoppingCarItem.allSelected != null) {
			if (shoppingCarItem.allSelected.equals("1")) {
				iv_allselect.setImageResource(R.drawable.select_btn_n);
			} else {
				iv_allselect.setImageResource(R.drawable.unselect_btn_n);
			}
		}
		// Invalid goods go into one added group with blank store fields and isNotShow set, placed
		// after all real groups.
		if ((shoppingCarItem.cartGoodsInvalidList != null) && (shoppingCarItem.cartGoodsInvalidList.size() > 0)) {
			invalidStoreCount = shoppingCarItem.cartGoodsInvalidList.size();
			// New ShoppingCarList objects serve only to create the inner group and good objects.
			ShoppingCarDetail shoppingCarDetail = new ShoppingCarList().getShoppingCarDetail();
			shoppingCarDetail.cartGoodsDetailsInfoList = new ShoppingCarList().getCartGoodsDetailsInfoList();
			shoppingCarDetail.storeId = "";
			shoppingCarDetail.storeName = "";
			shoppingCarDetail.selected = "";
			shoppingCarDetail.closed = "";
			shoppingCarDetail.quality = "";
			shoppingCarDetail.isNotShow = true;
			for (int i = 0; i < shoppingCarItem.cartGoodsInvalidList.size(); i++) {
				ShoppingCarGood shoppingCarGood = new ShoppingCarList().getShoppingCarGood();
				shoppingCarGood.cartItemId = shoppingCarItem.cartGoodsInvalidList.get(i).cartItemId;
				shoppingCarGood.goodsModel = shoppingCarItem.cartGoodsInvalidList.get(i).goodsModel;
				shoppingCarGood.goodsName = shoppingCarItem.cartGoodsInvalidList.get(i).goodsName;
				shoppingCarGood.salePrice = shoppingCarItem.cartGoodsInvalidList.get(i).salePrice;
				shoppingCarGood.saleStatus = shoppingCarItem.cartGoodsInvalidList.get(i).saleStatus;
				shoppingCarGood.stockNumber = shoppingCarItem.cartGoodsInvalidList.get(i).stockNumber;
				shoppingCarGood.stockStatus = shoppingCarItem.cartGoodsInvalidList.get(i).stockStatus;
				shoppingCarGood.selected = shoppingCarItem.cartGoodsInvalidList.get(i).selected;
				shoppingCarGood.goodsSkuId = shoppingCarItem.cartGoodsInvalidList.get(i).goodsSkuId;
				shoppingCarGood.distributorId = shoppingCarItem.cartGoodsInvalidList.get(i).distributorId;
				shoppingCarGood.goodsId = shoppingCarItem.cartGoodsInvalidList.get(i).goodsId;
				shoppingCarGood.quantity = shoppingCarItem.cartGoodsInvalidList.get(i).quantity;
				shoppingCarDetail.cartGoodsDetailsInfoList.add(shoppingCarGood);
				// Invalid goods the server still marks as selected are gathered here; ids 7 and
				// then 9 give "7,9".
				if (shoppingCarGood.selected.equals("1")) {
					if (changValidSelected.equals("")) {
						changValidSelected = shoppingCarGood.cartItemId;
					} else {
						changValidSelected += "," + shoppingCarGood.cartItemId;
					}
				}
			}
			shoppingCarItem.cartDetailsInfoList.add(shoppingCarDetail);
		}
		// Counts the added invalid-goods group too; edit mode subtracts invalidStoreCount from it.
		canSelectStoreCount = shoppingCarItem.cartDetailsInfoList.size();
		beSelectedStoreCount = 0;
		for (int i = 0; i < shoppingCarItem.cartDetailsInfoList.size(); i++) {
			if (shoppingCarItem.cartDetailsInfoList.get(i).selected.equals("1")) {
				beSelectedStoreCount++;
			} else {
				for (j = 0; j < shoppingCarItem.cartDetailsInfoList.get(i).cartGoodsDetailsInfoList.size(); j++) {
					int beSelectedChildCount = 0;
					if (shoppingCarItem.cartDetailsInfoList.get(i).cartGoodsDetailsInfoList.get(j).selected.equals("1")) {
						beSelectedChildCount++;
					}
					shoppingCarItem.cartDetailsInfoList.get(i).beSelectedChildCount = beSelectedChildCount;
				}
			}
		}
		try {
			// Empties the old copy object, which the current adapter was given, before the field
			// points to a new copy.
			copyCartList.clear();
			copyCartList = null;
			// A deep copy, so ticking in edit mode never changes the server-backed groups. All
			// ticks are then cleared so edit mode starts with nothing selected.
			copyCartList = deepCopy(shoppingCarItem.cartDetailsInfoList);
			for (int i = 0; i < copyCartList.size(); i++) {
				copyCartList.get(i).selected = "0";
				for (j = 0; j < copyCartList.get(i).cartGoodsDetailsInfoList.size(); j++) {
					copyCartList.get(i).cartGoodsDetailsInfoList.get(j).selected = "0";
				}
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Returns the cart's own list, now cleaned of empty groups and ending with the
		// invalid-goods group if there is one.
		return shoppingCarItem.cartDetailsInfoList;
	}

	/**
	 * 给列表控件添加下拉刷新
	 */
	private void processPullToFresh() {

		pullToFresh();
	}

	/**
	 * 点击编辑全部
	 */
	private void processAllEdit() {
		tv_all_edit.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Log.i("shoppingcarfra", "点击了编辑全部");
				MobUtil.MobStatistics(getActivity(), 0, "shoppingCarPage_edit_click", 0);
				// Example: the first tap, with count 0, enters delete mode; the second, with count
				// 1, goes back to checkout.
				if (temp_click_all_edit_count % 2 == 0) {
					showDelete();
				} else {
					showSubmit();
				}
				temp_click_all_edit_count++;
			}
		});
	}

	/**
	 * 显示删除按钮
	 */
	private void showDelete() {
		// Hides the price and checkout parts of the bar, shows delete, and clears select-all,
		// since ticks start empty in the copy.
		isChecked = false;
		iv_allselect.setImageResource(R.drawable.unselect_btn_n);
		tv_price.setVisibility(View.GONE);
		tv_totalnum.setVisibility(View.GONE);
		tv_freightmoney.setVisibility(View.GONE);
		tv_submit.setVisibility(View.GONE);
		tv_item_delete.setVisibility(View.VISIBLE);
		tv_all_edit.setText("完成");
		isEdit = true;
		adapter.notifyDataSetChanged();
	}

	/**
	 * 显示提交订单按钮
	 */
	private void showSubmit() {
		isChecked = false;
		iv_allselect.setImageResource(R.drawable.unselect_btn_n);
		// Going back to checkout reloads from the server, so the list and totals show the server's
		// selection, not the edit-mode ticks.
		processUIByNet();
		tv_price.setVisibility(View.VISIBLE);
		tv_totalnum.setVisibility(View.VISIBLE);
		tv_freightmoney.setVisibility(View.VISIBLE);
		tv_submit.setVisibility(View.VISIBLE);
		tv_item_delete.setVisibility(View.GONE);
		tv_all_edit.setText("编辑全部");
		isEdit = false;
		adapter.notifyDataSetChanged();
	}

	/**
	 * 设置购物车展开
	 */
	private void setSpread(List<ShoppingCarDetail> cartDetailsInfoList) {
		// Expands every group, and the group click listener consumes every click, so groups cannot
		// be collapsed.
		for (int i = 0; i < cartDetailsInfoList.size(); i++) {
			refreshExpandableListView.getRefreshableView().expandGroup(i);
		}
		refreshExpandableListView.getRefreshableView().setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			@Instrumented
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				VdsAgent.onGroupClick(this, parent, v, groupPosition, id);
				VdsAgent.handleClickResult(new Boolean(true));
				return true;
			}
		});
		refreshExpandableListView.getRefreshableView().setDividerHeight(0);
	}

	/**
	 * 下拉刷新
	 */
	private void pullToFresh() {
		// Only pull-down refresh is enabled. In this library, the proxy for (false, true) sets the
		// end loading layout and (true, false) the start one.
		refreshExpandableListView.setMode(Mode.PULL_DOWN_TO_REFRESH);
		refreshExpandableListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
		refreshExpandableListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
		refreshExpandableListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));
		try {
			// A missing drawable is only logged; the start layout's labels and the refresh
			// listener are still set.
			Drawable reFreshDrawable = getResources().getDrawable(R.drawable.refresh_btn_n);
			refreshExpandableListView.getLoadingLayoutProxy(true, false).setLoadingDrawable(reFreshDrawable);
		} catch (NotFoundException e1) {
			e1.printStackTrace();
		}
		refreshExpandableListView.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.pull_to_fresh));
		refreshExpandableListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.freshing));
		refreshExpandableListView.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.release_to_fresh));
		refreshExpandableListView.setOnRefreshListener(new OnRefreshListener2<ExpandableListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				// A pull-down runs a full reload; the pull-up callback does nothing.
				processUIByNet();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
			}
		});
	}

	/**
	 * 给金额设置相对大小
	 */
	private void addDecimal(String selectedTotalPrice, TextView textView) {
		// Null becomes "¥0.00"; otherwise "12.5" becomes "¥12.50". The span then draws the last
		// two characters, the decimals, at 0.95 size.
		if (selectedTotalPrice == null) {
			textView.setText("¥" + decimal.format(Double.parseDouble("0")));
		} else {
			textView.setText("¥" + decimal.format(Double.parseDouble(selectedTotalPrice)));
		}
		SpannableString sp = new SpannableString(textView.getText().toString());
		sp.setSpan(new RelativeSizeSpan(0.95f), (textView.getText().toString().length() - 2), textView.getText().toString().length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(sp);
	}

	/*
	 * 设置广播
	 */
	private void setBroadCast(String tempTotalCartNum) {
		// Sends tempTotalCartNum under the totalCount extra using the ACTION string.
		Intent intent = new Intent();
		intent.setAction(ACTION);
		intent.putExtra("totalCount", tempTotalCartNum);
		getActivity().sendBroadcast(intent);
	}

	@Override
	public void RefreshCallback() {
		Log.i("shopping", "RefreshCallback");
		processUIByNet();
	}

	/**
	 * 设置购物车中商品的选中状态接口
	 * */
	private void changeGoodsSelectStatus(String cartItemIds, String isSelected) {
		// isSelected is sent as a string. On code 0 the pending ids are cleared and checkout
		// continues through goSetteleAccount; any other code or a failure shows a retry toast.
		ShoppingCarChangeSelectedStatusRequestFilter requestFilter = new ShoppingCarChangeSelectedStatusRequestFilter(
				(BaseParentActivity) getActivity());
		requestFilter.requestBean.paras.cartItemIds = cartItemIds;
		requestFilter.requestBean.paras.isSelected = isSelected;
		requestFilter.offerErrorParams(mRootView);
		requestFilter.isNeedLoaddingLayout = true;
		requestFilter.isTransparence = false;
		requestFilter.isNeedNoNetLayout = false;
		requestFilter.isNeedEncrypt = true;
		requestFilter.offerErrorParams(mRootView);
		requestFilter.setDebug(false);
		requestFilter.upLoaddingJson(requestFilter.requestBean);
		requestFilter.sendRequest(new AccessResultFromFilter<ShoppingCarChangeSelectedStatus>() {
			@Override
			public void onSuccess(ShoppingCarChangeSelectedStatus t) {
				switch (Integer.valueOf(t.respCode)) {
				case 0: {
					changValidSelected = "";
					goSetteleAccount();
					break;
				}
				default:
					CustomAlarmView.showToast(getActivity(), "结算失败请重试");
					break;
				}
			}

			@Override
			public void onFailed(View errorLayout, RequestError error, int failedType) {
				CustomAlarmView.showToast(getActivity(), "结算失败请重试");
			}
		});
	}

	// 拷贝
	public List deepCopy(List src) throws IOException, ClassNotFoundException {
		// Copies by writing the list through Java serialization and reading it back, so the list
		// and every element must be Serializable; otherwise writeObject throws an IOException.
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(byteOut);
		out.writeObject(src);

		ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
		ObjectInputStream in = new ObjectInputStream(byteIn);
		// The result shares no objects with src, so changes to one never show in the other.
		List dest = (List) in.readObject();
		return dest;
	}

	@Override
	public void onPause() {
		super.onPause();
		VdsAgent.onFragmentPause(this);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
	}

}
