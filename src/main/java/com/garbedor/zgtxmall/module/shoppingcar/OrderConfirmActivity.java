/*
 * Shows an order confirmation screen for one of two sources, chosen by the shared flag
 * Constants.judgeOrderConfirm: a product bought directly (1) or a set of shopping-cart groups (0).
 * Submitting the order is the screen's main action. onCreate reads the matching serialized model
 * from the intent extras and binds the list with its header (address and invoice rows). It then
 * wires the click listeners and renders the total, the receiver address and a list adapter from
 * that model. The address list and invoice screens reply through onActivityResult, which updates
 * orderAddress and invoiceType, and the adapters call back into refreshAdapter and refreshRadio.
 * On confirm, the model, address and invoice type are copied into a request bean and sent, and the
 * numeric response code decides between HomeActivity and a result screen carrying a message, with
 * one Handler timing popup dismissal and the delayed jump to the address list.
 */
package com.garbedor.zgtxmall.module.shoppingcar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.ConfirmOrderGoodsDetailAdapter;
import com.garbedor.zgtxmall.common.adapter.ConfirmShoppingCarAdapter;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.address.AddressListActivity;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;
import com.garbedor.zgtxmall.network.javabean.AddressList;
import com.garbedor.zgtxmall.network.javabean.ProductChangeNum;
import com.garbedor.zgtxmall.network.javabean.ProductPurchaseNow;
import com.garbedor.zgtxmall.network.javabean.ProductPurchaseNowSubmitOrder;
import com.garbedor.zgtxmall.network.javabean.ShoppingCarSettleAccounts;
import com.garbedor.zgtxmall.network.javabean.ShoppingCarSubmitOrder;
import com.garbedor.zgtxmall.network.requestbean.ProductPurchaseNowSubmitOrderRequestBean;
import com.garbedor.zgtxmall.network.requestbean.ShoppingCarSubmitOrderRequestBean;
import com.garbedor.zgtxmall.network.requestfilter.ProductPurchaseNowSubmitOrderRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.ShoppingCarSubmitOrderRequestFilter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The BaseActivity hook methods getDataFromOtherComponent, findViewFromLayout, processUI and
 * processUIByNet are overridden here, and onCreate calls them in that order.
 */
public class OrderConfirmActivity extends BaseActivity {

	//区分哪个过来的请求,0购物车, 1商品订单
	private ConfirmOrderGoodsDetailAdapter mGoodsAdapter;// 商品详情适配
	/**
	 * At most one of the two adapters is ever created, by setGoodsList or setShoppingCarList, and
	 * refreshAdapter and refreshRadio pick their path by which one is non-null.
	 */
	private ConfirmShoppingCarAdapter mShoppingCarAdapter;// 购物车适配
	
	public ListView lvListview;// listview
	private LinearLayout llHeadView;// listview header
	/**
	 * This is the address that submission copies into the request. processShoppingCar and
	 * processDetail build it from the model, and onActivityResult replaces it when the address
	 * list returns one.
	 */
	public AddressList.Address orderAddress;// 地址
	private RelativeLayout rootView;// 定义的根布局

	/**
	 * Only the model matching judgeOrderConfirm is read from the extras; the other stays null for
	 * the life of the screen.
	 */
	private ShoppingCarSettleAccounts shoppingCarSettleAccounts;// 数据,购物车
	private ProductPurchaseNow productPurchaseNowOrderDetail;// 数据,立即购买

	private ImageView ivBack;// 返回图标

	private static final int BIGGER = 1;
	private static final int SMALLER = 2;
	private static final int MSG_RESIZE = 1;
	/**
	 * Both paths use this to format totals. DecimalFormat rounds half-even by default, so 3.125 is
	 * shown as "3.12", and 7 is shown as "7.00".
	 */
	private DecimalFormat decimal = new DecimalFormat("0.00");

	private RelativeLayout rlAddress;// 地址
	private TextView tvConsigneeName;// /收货人名字
	private TextView tvConsigneePhone;// 收货人电话
	private TextView tvAddressInfo;// 收货地址

	private RelativeLayout rlInvoiceMessage;// 发票信息 -1不开发票,0普通发票,3增值多专用发票
	/**
	 * Starts at -1, so the header shows that label and submission sends -1 unless the invoice
	 * screen replies with another type. It is also passed to that screen as the current selection.
	 */
	private int invoiceType = -1;
	private TextView tvInvoiceDetails;// 发票详情
	private TextView tvTotalPrice;// 合计价钱
	private TextView tvConfirm;// 确认下单

	/**
	 * Created while the activity is constructed on the main thread, so every runnable posted to it
	 * runs on the UI thread. It is used only for delayed runnables, never for messages.
	 */
	OrderConfirmActivity.InputHandler mHandler = new OrderConfirmActivity.InputHandler();// 计时器
	/**
	 * This is true until refreshAdapter clears it. It decides whether processDetail rebuilds
	 * orderAddress and creates a new goods adapter, or only redraws the total.
	 */
	private boolean addData = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_order_detail);
		// The model must be loaded before processUI and processUIByNet read it. The views must be
		// found before processUI attaches listeners to them.
		getDataFromOtherComponent();
		findViewFromLayout();
		processUI();
		processUIByNet();
	}

	@Override
	public void getDataFromOtherComponent() { 
		//1.来源为购物车列表
		//2.来源为商品详情
		Bundle bundle = getIntent().getExtras();
		//商品详情
		if (Constants.judgeOrderConfirm == 1) {
			// The launching screen must supply extras with a Serializable under this key. If there
			// are no extras at all, bundle is null and this line throws. A missing key leaves the
			// model null, and rendering in processDetail then dereferences it.
			productPurchaseNowOrderDetail = (ProductPurchaseNow) bundle
					.getSerializable("ProductPurchaseNow");
		}//购物车
		else if (Constants.judgeOrderConfirm == 0) {
			shoppingCarSettleAccounts = (ShoppingCarSettleAccounts) bundle
					.getSerializable("ShoppingCarSettleAccounts");
		}
	}

	@Override
	public void findViewFromLayout() {
		rootView = (RelativeLayout) findViewById(R.id.rootView);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		lvListview = (ListView) findViewById(R.id.lvListview);
		tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);
		tvConfirm = (TextView) findViewById(R.id.tvConfirm);

		// listview headView
		llHeadView = (LinearLayout) View.inflate(this,
				R.layout.activity_confirm_list_header, null);

		// The address and invoice views live in the inflated header, not in the activity layout,
		// so they are looked up on llHeadView.
		rlAddress = (RelativeLayout) llHeadView.findViewById(R.id.rlAddress);
		tvConsigneeName = (TextView) llHeadView
				.findViewById(R.id.tvConsigneeName);
		tvConsigneePhone = (TextView) llHeadView
				.findViewById(R.id.tvConsigneePhone);
		tvAddressInfo = (TextView) llHeadView.findViewById(R.id.tvAddressInfo);

		tvInvoiceDetails = (TextView) llHeadView
				.findViewById(R.id.tvInvoiceDetails);
		rlInvoiceMessage = (RelativeLayout) llHeadView
				.findViewById(R.id.rlInvoiceMessage);
		// The header is added here, before processUIByNet sets any adapter. ListView on older
		// platform versions rejects addHeaderView once an adapter is set.
		lvListview.addHeaderView(llHeadView);
	}

	@Override
	public void processUI() {
		processBack();
		findHeadView();
		processConfirm();
	}

	/**
	 * 购买数量改变,进行ui回调刷新
	 */
	public void refreshAdapter(ProductChangeNum result) {

		//商品详情
		if (mGoodsAdapter != null) {
			// Only the first group and its first goods line are copied, since the direct-purchase
			// path holds a single product. Both the result and the model need at least one of
			// each, or get(0) throws IndexOutOfBoundsException.
			productPurchaseNowOrderDetail.cartBalanceInfo.totalCount = result.cartBalanceInfo.totalCount;
			productPurchaseNowOrderDetail.cartBalanceInfo.cartDetailsInfoList
					.get(0).totalCount = result.cartBalanceInfo.cartDetailsInfoList
					.get(0).totalCount;
			productPurchaseNowOrderDetail.cartBalanceInfo.cartDetailsInfoList
					.get(0).totalPrice = result.cartBalanceInfo.cartDetailsInfoList
					.get(0).totalPrice;
			productPurchaseNowOrderDetail.cartBalanceInfo.cartDetailsInfoList
					.get(0).cartGoodsDetailsInfoList.get(0).quantity = result.cartBalanceInfo.cartDetailsInfoList
					.get(0).cartGoodsDetailsInfoList.get(0).quantity;
			productPurchaseNowOrderDetail.cartBalanceInfo.cartDetailsInfoList
					.get(0).cartGoodsDetailsInfoList.get(0).salePrice = result.cartBalanceInfo.cartDetailsInfoList
					.get(0).cartGoodsDetailsInfoList.get(0).salePrice;
			productPurchaseNowOrderDetail.cartBalanceInfo.totalPrice = result.cartBalanceInfo.totalPrice;

			// With the flag cleared, processDetail redraws only the total. It keeps the current
			// orderAddress, which may be one the user picked, and keeps the existing adapter,
			// which is redrawn just below. Once cleared, nothing in this class sets the flag true
			// again, so later calls also skip the rebuild.
			addData = false;
			processDetail();
			mGoodsAdapter.notifyDataSetChanged();
		}

		//购物车
		if (mShoppingCarAdapter != null) {
			// The cart path only redraws the list; no fields are copied from the result here.
			mShoppingCarAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 物流配送 选择框
	 */
	public void refreshRadio(int postion, String Type) {
		// 商品详情,仅仅一件商品...无需区分
		if (mGoodsAdapter != null) {

		}
		//购物车
		if (mShoppingCarAdapter != null) {
			// postion indexes itemGroupList directly, so it must lie in 0..size-1. Type is stored
			// as given and is later read by getItemGroup when the request is built.
			shoppingCarSettleAccounts.itemGroupList.get(postion).deliveryType = Type;
		}
	}

	/**
	 * 设置下单
	 */
	private void processConfirm() {
		tvConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// The check reads the displayed text, not orderAddress. These views are filled
				// only by setAddress, so non-empty text implies orderAddress was set, and
				// getrReceiverInfo and getrDetailReceiverInfo dereference it.
				if (TextUtils.isEmpty(tvConsigneeName.getText().toString())
						|| TextUtils.isEmpty(tvConsigneePhone.getText()
								.toString())
						|| TextUtils.isEmpty(tvAddressInfo.getText()
								.toString())) {

					// The notice is shown first because centerShowPopwindow clears every pending
					// callback on mHandler. If the navigation below were posted earlier, that
					// clear would cancel it.
					centerShowPopwindow("\u6536\u8d27\u4eba\u4fe1\u606f\u4e0d\u5168,\u8bf7\u9009\u53d6");

					// The address list opens after the same delay that dismisses the notice. A
					// second tap before then cancels the earlier pending jump, through
					// centerShowPopwindow, and posts a new one, so only one list opens.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent(OrderConfirmActivity.this, AddressListActivity.class);
							Constants.pageCode = 3;
							// The request code here is 291 and the address row uses 4, but
							// onActivityResult ignores requestCode and treats resultCode 0 as an
							// address reply in both cases.
							startActivityForResult(intent, 291);
						}
					},CenterAlertViewUtil.defaultDissmissTime);
					
				} else {
					//商品详情
					if (Constants.judgeOrderConfirm == 1) {
						submitOrderDetail();
					}//购物车 
					else if (Constants.judgeOrderConfirm == 0) {
						// If judgeOrderConfirm is neither 0 nor 1, a tap with a full address does
						// nothing.
						submitShoppingCar();
					}
				}
			}
		});
	}

	/**
	 * 购物车下单
	 */
	private void submitShoppingCar() {
		// 提交购物车列表
		ShoppingCarSubmitOrderRequestFilter filter = new ShoppingCarSubmitOrderRequestFilter(
				OrderConfirmActivity.this);

		// 转化数据
		filter.requestBean = transitionData(filter.requestBean);

		// 检测是否需要加密
		filter.isNeedEncrypt = true;
		// 界面加载
		filter.isNeedLoaddingLayout = true;
		filter.isTransparence = true;
		filter.setDebug(false);
		// The bean is fully filled by transitionData above before it is handed over for upload.
		filter.upLoaddingJson(filter.requestBean);
		filter.offerErrorParams(rootView);
		filter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<ShoppingCarSubmitOrder>() {
			@Override
			public void onSuccess(ShoppingCarSubmitOrder result) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// respCode must be a decimal integer string; a null or non-numeric code makes
				// Integer.parseInt throw NumberFormatException inside onSuccess. Code 0 goes home.
				// Codes 1 to 4 and any other value open OrderConfirmResultActivity with a fixed
				// text under the key "message", and code 1 shares its text with the default
				// branch.
				switch (Integer.parseInt(result.respCode)) {
				case 0: // 下单成功
					// These shared Constants fields are written just before the jump to
					// HomeActivity. This class only writes them and never reads them back.
					Constants.FreshFragmentOnMessageClick = true;
					Constants.homeActivityCurrentFragment = 1;
					Constants.judgeToHomeFragment = 2;
					Constants.NoPayment = true;
					Constants.orderFragment = 1;
					intent.setClass(OrderConfirmActivity.this, HomeActivity.class);
					// With FLAG_ACTIVITY_CLEAR_TOP, if a HomeActivity is already in the task, the
					// activities above it are closed instead of a new home screen being stacked on
					// top.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					break;
				case 1: // 系统错误
					intent.setClass(OrderConfirmActivity.this,OrderConfirmResultActivity.class);
					bundle.putString("message", "\u7cfb\u7edf\u51fa\u9519");
					break;
				case 2: // 含有缺货商品
					intent.setClass(OrderConfirmActivity.this,OrderConfirmResultActivity.class);
					bundle.putString("message", "\u8ba2\u5355\u4e2d\u542b\u6709\u7f3a\u8d27\u7684\u5546\u54c1");
					break;
				case 3: // 含有不能购买的商品
					intent.setClass(OrderConfirmActivity.this,OrderConfirmResultActivity.class);
					bundle.putString("message", "\u8ba2\u5355\u4e2d\u542b\u6709\u4e0d\u80fd\u8d2d\u4e70\u7684\u5546\u54c1");
					break;
				case 4: // 包含有不存在的商品
					intent.setClass(OrderConfirmActivity.this,OrderConfirmResultActivity.class);
					bundle.putString("message", "\u8ba2\u5355\u4e2d\u542b\u6709\u4e0d\u5b58\u5728\u7684\u5546\u54c1");
					break;
				default:
					intent.setClass(OrderConfirmActivity.this,OrderConfirmResultActivity.class);
					bundle.putString("message", "\u7cfb\u7edf\u51fa\u9519");
					break;
				}
				// In case 0 the bundle stays empty but is attached anyway, so every branch shares
				// the same start sequence.
				intent.putExtras(bundle);
				startActivity(intent);
				// Whatever the code, the confirm screen is closed after the next screen starts, so
				// pressing back from that screen does not return here.
				finish();
			}

			@Override
			public void onFailed(View errorLayout, RequestError serverError,int failedType) {
				// On a request failure the screen stays open with its model, address and invoice
				// choice intact, so tapping confirm again resends the same order.
				centerShowPopwindow("\u7f51\u7edc\u4e0d\u4f73,\u8bf7\u7a0d\u540e\u91cd\u8bd5");
			}
		});
	}

	/**
	 * 商品详情下单
	 */
	private void submitOrderDetail() { 
		// 提交商品详情订单
		ProductPurchaseNowSubmitOrderRequestFilter filter = new ProductPurchaseNowSubmitOrderRequestFilter(
				 OrderConfirmActivity.this);
		// 转化数据
		filter.requestBean.paras.receiverInfo = getrDetailReceiverInfo(filter.requestBean);
		// The purchase bean takes the invoice type as text built by concatenation, so -1 becomes
		// "-1" and 3 becomes "3". The cart path assigns the int directly.
		filter.requestBean.paras.invoiceType = "" + invoiceType;
		// getItems reads mGoodsAdapter, which only setGoodsList creates. This path therefore needs
		// processDetail to have rendered with a non-null cartBalanceInfo.
		filter.requestBean.paras.items= getItems(filter.requestBean);
		
		// 检测是否需要加密
		filter.isNeedEncrypt = true;
		// 界面加载
		filter.isNeedLoaddingLayout = true;
		filter.isTransparence = true;
		filter.setDebug(false);
		filter.upLoaddingJson(filter.requestBean);
		filter.offerErrorParams(rootView);
		filter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<ProductPurchaseNowSubmitOrder>() {
			@Override
			public void onSuccess(ProductPurchaseNowSubmitOrder result) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The code-to-screen mapping and the Constants writes for success are the same as
				// in submitShoppingCar.
				switch (Integer.parseInt(result.respCode)) {
				case 0: // 下单成功
					Constants.FreshFragmentOnMessageClick = true;
					Constants.homeActivityCurrentFragment = 1;
					Constants.judgeToHomeFragment = 2;
					Constants.NoPayment = true;
					Constants.orderFragment = 1;
					intent.setClass(OrderConfirmActivity.this, HomeActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					break;
				case 1: // 系统错误
						intent.setClass(OrderConfirmActivity.this,	OrderConfirmResultActivity.class);
						bundle.putString("message", "\u7cfb\u7edf\u51fa\u9519");
					break;
				case 2: // 含有缺货商品
					intent.setClass(OrderConfirmActivity.this,OrderConfirmResultActivity.class);
					bundle.putString("message", "\u8ba2\u5355\u4e2d\u542b\u6709\u7f3a\u8d27\u7684\u5546\u54c1");
					break;
				case 3: // 含有不能购买的商品
					intent.setClass(OrderConfirmActivity.this,OrderConfirmResultActivity.class);
					bundle.putString("message", "\u8ba2\u5355\u4e2d\u542b\u6709\u4e0d\u80fd\u8d2d\u4e70\u7684\u5546\u54c1");
					break;
				case 4:// 含有不存在的商品
					intent.setClass(OrderConfirmActivity.this,OrderConfirmResultActivity.class);
					bundle.putString("message", "\u8ba2\u5355\u4e2d\u542b\u6709\u4e0d\u5b58\u5728\u7684\u5546\u54c1");
					break;
				default:
					intent.setClass(OrderConfirmActivity.this,	OrderConfirmResultActivity.class);
					bundle.putString("message", "\u7cfb\u7edf\u51fa\u9519");
					break;
				}
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}

			@Override
			public void onFailed(View errorLayout, RequestError serverError,
					int failedType) {
				centerShowPopwindow("\u7f51\u7edc\u4e0d\u4f73,\u8bf7\u7a0d\u540e\u91cd\u8bd5");
			}
		});
	}
	
	/**
	 * 商品详情,下单
	 */
	private List<ProductPurchaseNowSubmitOrderRequestBean.ProductItem> getItems(ProductPurchaseNowSubmitOrderRequestBean bean)
	{
		//商品详情
		List<ProductPurchaseNowSubmitOrderRequestBean.ProductItem> productItems = new ArrayList<ProductPurchaseNowSubmitOrderRequestBean.ProductItem>();

		// One ProductItem is built per group in cartDetailsInfoList, holding one GoodItem per
		// goods line. distributorId and storeId come from the group and are repeated on every
		// line.
		for (int i = 0; i < productPurchaseNowOrderDetail.cartBalanceInfo.cartDetailsInfoList.size(); i++) {
			// ProductItem is created through bean as its enclosing instance, as are GoodItem below
			// and the inner types in the cart helpers.
			ProductPurchaseNowSubmitOrderRequestBean.ProductItem productItem = bean.new ProductItem();
			productItem.distributorId = productPurchaseNowOrderDetail.cartBalanceInfo.cartDetailsInfoList
					.get(i).distributorId;
			productItem.brandId = productPurchaseNowOrderDetail.cartBalanceInfo.cartDetailsInfoList
					.get(i).brandId;
			// Every group gets the same shipping value from the single goods adapter.
			productItem.shipType = mGoodsAdapter.getLogistics();

			// 子数据
			productItem.goodsItems = new ArrayList<ProductPurchaseNowSubmitOrderRequestBean.GoodItem>();
			for (int j = 0; j < productPurchaseNowOrderDetail.cartBalanceInfo.cartDetailsInfoList
						.get(i).cartGoodsDetailsInfoList.size(); j++) {
				ProductPurchaseNowSubmitOrderRequestBean.GoodItem goodsBean = bean.new GoodItem();
				goodsBean.distributorId = productPurchaseNowOrderDetail.cartBalanceInfo.cartDetailsInfoList
						.get(i).distributorId;
				goodsBean.goodsSkuId = productPurchaseNowOrderDetail.cartBalanceInfo.cartDetailsInfoList
						.get(i).cartGoodsDetailsInfoList.get(j).goodsSkuId;
				goodsBean.quantity = productPurchaseNowOrderDetail.cartBalanceInfo.cartDetailsInfoList
						.get(i).cartGoodsDetailsInfoList.get(j).quantity;
				goodsBean.source = productPurchaseNowOrderDetail.cartBalanceInfo.cartDetailsInfoList
						.get(i).cartGoodsDetailsInfoList.get(j).source;
				goodsBean.storeId = productPurchaseNowOrderDetail.cartBalanceInfo.cartDetailsInfoList
						.get(i).storeId;
				// 子数据
				productItem.goodsItems.add(goodsBean);
			}
			// 父数据
			productItems.add(productItem);
		}
		
		return productItems;
	}
	

	/**
	 * 转化数据for购物车列表
	 */
	private ShoppingCarSubmitOrderRequestBean transitionData(
			ShoppingCarSubmitOrderRequestBean requestBean) {
		// None of these helpers depends on another's result, so the order of the three assignments
		// does not matter; each reads only activity state.
		requestBean.paras.invoiceType = invoiceType;
		requestBean.paras.itemGroupList = getItemGroup(requestBean);
		requestBean.paras.receiverInfo = getrReceiverInfo(requestBean);
		return requestBean;
	}

	/**
	 * 获取地址 for购物车列表
	 */
	private ShoppingCarSubmitOrderRequestBean.ReceiverInfoOrder getrReceiverInfo( ShoppingCarSubmitOrderRequestBean requestBean) {
		ShoppingCarSubmitOrderRequestBean.ReceiverInfoOrder bean = requestBean.new ReceiverInfoOrder();
		// Ids become strings by concatenation, so provinceId 11 gives "11". Names go through the
		// same + "", so a null name is sent as the text "null". Both arrays keep the province,
		// city, town order that processShoppingCar and processDetail read back by index.
		bean.areaIds = new String[] { orderAddress.provinceId + "",
				orderAddress.cityId + "", orderAddress.townId + "" };
		bean.areaNames = new String[] { orderAddress.provinceName + "",
				orderAddress.cityName + "", orderAddress.townName + "" };
		bean.receiverAddress = orderAddress.detailedAddress;
		bean.receiverName = orderAddress.receiverName;
		bean.receiverPhone = orderAddress.mobilePhoneNum;
		return bean;
	}

	/**
	 * 获取地址 for 商品详情
	 */
	private ProductPurchaseNowSubmitOrderRequestBean.PurchaseReceiverInfo getrDetailReceiverInfo( ProductPurchaseNowSubmitOrderRequestBean requestBean) {
		// The mapping is the same as in getrReceiverInfo but targets the purchase bean's own
		// receiver type. The same non-null orderAddress is required.
		ProductPurchaseNowSubmitOrderRequestBean.PurchaseReceiverInfo bean = requestBean.new PurchaseReceiverInfo();
		bean.areaIds = new String[] { orderAddress.provinceId + "",
				orderAddress.cityId + "", orderAddress.townId + "" };
		bean.areaNames = new String[] { orderAddress.provinceName + "",
				orderAddress.cityName + "", orderAddress.townName + "" };
		bean.receiverAddress = orderAddress.detailedAddress;
		bean.receiverName = orderAddress.receiverName;
		bean.receiverPhone = orderAddress.mobilePhoneNum;
		return bean;
	}

	/**
	 * 获取规格 for购物车列表
	 */
	private List<ShoppingCarSubmitOrderRequestBean.SettleDetailOrder> getItemGroup(ShoppingCarSubmitOrderRequestBean requestBean) {
		List<ShoppingCarSubmitOrderRequestBean.SettleDetailOrder> settleOrders = new ArrayList<ShoppingCarSubmitOrderRequestBean.SettleDetailOrder>();
		for (int i = 0; i < shoppingCarSettleAccounts.itemGroupList.size();i++) {
			ShoppingCarSubmitOrderRequestBean.SettleDetailOrder bean = requestBean.new SettleDetailOrder();
			bean.brandId = shoppingCarSettleAccounts.itemGroupList.get(i).brandId;
			bean.brandName = shoppingCarSettleAccounts.itemGroupList.get(i).brandName;
			bean.comments = shoppingCarSettleAccounts.itemGroupList.get(i).comments;
			// A group with no choice made through refreshRadio defaults to "0". The default is
			// written back into the shared model too, so the list and any later submission see "0"
			// as well.
			if (shoppingCarSettleAccounts.itemGroupList.get(i).deliveryType == null) {
				shoppingCarSettleAccounts.itemGroupList.get(i).deliveryType = "0";
			}
			bean.deliveryType = shoppingCarSettleAccounts.itemGroupList.get(i).deliveryType;
			bean.distributorId = shoppingCarSettleAccounts.itemGroupList.get(i).distributorId;
			bean.distributorName = shoppingCarSettleAccounts.itemGroupList.get(i).distributorName;
			bean.distributorSrvStationId = shoppingCarSettleAccounts.itemGroupList.get(i).distributorSrvStationId;
			bean.distributorSrvStationName = shoppingCarSettleAccounts.itemGroupList.get(i).distributorSrvStationName;
			bean.distributorTelphone = shoppingCarSettleAccounts.itemGroupList.get(i).distributorTelphone;
			bean.distributoStatus = shoppingCarSettleAccounts.itemGroupList.get(i).distributoStatus;
			bean.factoryId = shoppingCarSettleAccounts.itemGroupList.get(i).factoryId;
			bean.factoryName = shoppingCarSettleAccounts.itemGroupList.get(i).factoryName;
			bean.garageId = shoppingCarSettleAccounts.itemGroupList.get(i).garageId;
			bean.garageName = shoppingCarSettleAccounts.itemGroupList.get(i).garageName;
			bean.garageSrvStationId = shoppingCarSettleAccounts.itemGroupList.get(i).garageSrvStationId;
			bean.garageSrvStationName = shoppingCarSettleAccounts.itemGroupList.get(i).garageSrvStationName;
			bean.source = shoppingCarSettleAccounts.itemGroupList.get(i).source;
			bean.storeId = shoppingCarSettleAccounts.itemGroupList.get(i).storeId;
			bean.storeName = shoppingCarSettleAccounts.itemGroupList.get(i).storeName;
			bean.storeStatusId = shoppingCarSettleAccounts.itemGroupList.get(i).storeStatusId;
			bean.storeStatusName = shoppingCarSettleAccounts.itemGroupList.get(i).storeStatusName;

			// 子数据
			List<ShoppingCarSubmitOrderRequestBean.ProductDetailOrder> cartItems = new ArrayList<ShoppingCarSubmitOrderRequestBean.ProductDetailOrder>();
			// Every field of each cart line is copied one to one into the request type. A field
			// added to the cart line model reaches the request only if it is also copied here.
			for (int j = 0; j < shoppingCarSettleAccounts.itemGroupList.get(i).cartItemList.size(); j++) {
				ShoppingCarSubmitOrderRequestBean.ProductDetailOrder cartItem = requestBean.new ProductDetailOrder();
				cartItem.applyCarModels = shoppingCarSettleAccounts.itemGroupList
						.get(i).cartItemList.get(j).applyCarModels;
				cartItem.brandId = shoppingCarSettleAccounts.itemGroupList.get(i).cartItemList
						.get(j).brandId;
				cartItem.brandName = shoppingCarSettleAccounts.itemGroupList
						.get(i).cartItemList.get(j).brandName;
				cartItem.distributorId = shoppingCarSettleAccounts.itemGroupList
						.get(i).cartItemList.get(j).distributorId;
				cartItem.distributorName = shoppingCarSettleAccounts.itemGroupList
						.get(i).cartItemList.get(j).distributorName;
				cartItem.expireTime = shoppingCarSettleAccounts.itemGroupList
						.get(i).cartItemList.get(j).expireTime;
				cartItem.goodsCollectId = shoppingCarSettleAccounts.itemGroupList
						.get(i).cartItemList.get(j).goodsCollectId;
				cartItem.goodsCollectStatus = shoppingCarSettleAccounts.itemGroupList
						.get(i).cartItemList.get(j).goodsCollectStatus;
				cartItem.goodsId = shoppingCarSettleAccounts.itemGroupList.get(i).cartItemList
						.get(j).goodsId;
				cartItem.goodsModel = shoppingCarSettleAccounts.itemGroupList.get(i).cartItemList
						.get(j).goodsModel;
				cartItem.goodsName = shoppingCarSettleAccounts.itemGroupList.get(i).cartItemList
						.get(j).goodsName;
				cartItem.goodsSkuCode = shoppingCarSettleAccounts.itemGroupList
						.get(i).cartItemList.get(j).goodsSkuCode;
				cartItem.goodsSkuId = shoppingCarSettleAccounts.itemGroupList
						.get(i).cartItemList.get(j).goodsSkuId;
				cartItem.goodsSkuImage = shoppingCarSettleAccounts.itemGroupList
						.get(i).cartItemList.get(j).goodsSkuImage;
				cartItem.goodsSkuStock = shoppingCarSettleAccounts.itemGroupList
						.get(i).cartItemList.get(j).goodsSkuStock;
				cartItem.itemId = shoppingCarSettleAccounts.itemGroupList.get(i).cartItemList
						.get(j).itemId;
				cartItem.quantity = shoppingCarSettleAccounts.itemGroupList.get(i).cartItemList
						.get(j).quantity;
				cartItem.salePrice = shoppingCarSettleAccounts.itemGroupList.get(i).cartItemList
						.get(j).salePrice;
				cartItem.saleStatus = shoppingCarSettleAccounts.itemGroupList
						.get(i).cartItemList.get(j).saleStatus;
				cartItem.selected = shoppingCarSettleAccounts.itemGroupList.get(i).cartItemList
						.get(j).selected;
				cartItem.skuGoodsName = shoppingCarSettleAccounts.itemGroupList
						.get(i).cartItemList.get(j).skuGoodsName;
				cartItem.snapshot = shoppingCarSettleAccounts.itemGroupList.get(i).cartItemList
						.get(j).snapshot;
				cartItem.source = shoppingCarSettleAccounts.itemGroupList.get(i).cartItemList
						.get(j).source;
				cartItem.specification = shoppingCarSettleAccounts.itemGroupList
						.get(i).cartItemList.get(j).specification;
				cartItem.stockNumber = shoppingCarSettleAccounts.itemGroupList
						.get(i).cartItemList.get(j).stockNumber;
				cartItem.stockStatus = shoppingCarSettleAccounts.itemGroupList
						.get(i).cartItemList.get(j).stockStatus;
				cartItem.storeId = shoppingCarSettleAccounts.itemGroupList.get(i).cartItemList
						.get(j).storeId;
				cartItem.storeName = shoppingCarSettleAccounts.itemGroupList.get(i).cartItemList
						.get(j).storeName;
				cartItem.unit = shoppingCarSettleAccounts.itemGroupList.get(i).cartItemList
						.get(j).unit;
				cartItem.userId = shoppingCarSettleAccounts.itemGroupList.get(i).cartItemList
						.get(j).userId;
				cartItem.warehouseId = shoppingCarSettleAccounts.itemGroupList
						.get(i).cartItemList.get(j).warehouseId;
				cartItem.warehouseName = shoppingCarSettleAccounts.itemGroupList
						.get(i).cartItemList.get(j).warehouseName;

				// 子数据
				cartItems.add(cartItem);
			}
			// The child list is attached only after all its lines are built. An empty cartItemList
			// yields an empty list, not null.
			bean.cartItemList = cartItems;
			// 父数据
			settleOrders.add(bean);
		}
		return settleOrders;
	}

	/**
	 * 设置header view
	 */
	private void findHeadView() {
		// 收货地址更换
		rlAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Intent intent = new Intent(OrderConfirmActivity.this,
						AddressListActivity.class);
				// Constants.pageCode is set before the address list starts; this row sets 4, while
				// the confirm path sets 3.
				Constants.pageCode = 4;
				startActivityForResult(intent, 4);
			}
		});

		// Called here so the invoice row shows the label for the starting invoiceType of -1 before
		// any invoice screen has replied.
		changeIncoiceStates();

		rlInvoiceMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Intent intent = new Intent(OrderConfirmActivity.this,
						InvoiceSelectActicity.class);
				// 单品开发票
				if (Constants.judgeOrderConfirm == 1) {
					// The source model's invoiceTypes is passed as "isShow", together with the
					// current invoiceType, and the source is picked by the same flag used
					// everywhere else.
					intent.putExtra("isShow",productPurchaseNowOrderDetail.cartBalanceInfo.invoiceTypes);
					intent.putExtra("invoiceType", invoiceType);
				}// 购物车列表 
				else if (Constants.judgeOrderConfirm == 0) {
					intent.putExtra("isShow", shoppingCarSettleAccounts.invoiceTypes);
					intent.putExtra("invoiceType", invoiceType);
				}
				startActivityForResult(intent, 0);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This switches on resultCode, not requestCode. Activity.RESULT_CANCELED is also 0, so a
		// cancelled child lands in the address branch, and the null checks on data and bundle keep
		// the current address when no data comes back.
		switch (resultCode) {
		case 0: // 表示是地址
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					// Replaces the address used by the next submission. After a quantity change,
					// processDetail no longer overwrites it.
					orderAddress = (AddressList.Address) bundle.getSerializable("Address");
					setAddress(orderAddress);
				}
			}

			break;
		case 1: // 表示是发票信息
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					// Bundle.getInt returns 0 when the key is missing, which selects the type 0
					// label.
					invoiceType = bundle.getInt("invoiceType");
					changeIncoiceStates();
				}
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 设置地址
	 */
	private void setAddress(AddressList.Address orderAddress) {
		// Each part is applied only when non-null, so a part missing from the new address leaves
		// the text view showing its previous value.
		if (orderAddress != null) {
			if (orderAddress.receiverName != null)
				tvConsigneeName.setText(orderAddress.receiverName);
			if (orderAddress.mobilePhoneNum != null)
				tvConsigneePhone.setText(orderAddress.mobilePhoneNum);

			// 设置详情地址
			StringBuffer buffer = new StringBuffer();
			if (orderAddress.provinceName != null)
				buffer.append(orderAddress.provinceName + " ");
			if (orderAddress.cityName != null)
				buffer.append(orderAddress.cityName + " ");
			if (orderAddress.townName != null)
				buffer.append(orderAddress.townName + " ");
			if (orderAddress.detailedAddress != null)
				buffer.append(orderAddress.detailedAddress);

			// trimToSize only shrinks the buffer's capacity; whitespace stays in the text. For
			// example, province A, city B, no town and detail D give "A B D", while a null
			// detailedAddress leaves a trailing space.
			buffer.trimToSize();
			tvAddressInfo.setText(buffer);
		}
	}

	/**
	 * 发票信息
	 */
	private void changeIncoiceStates() {
		// Only -1, 0 and 3 have labels; any other value leaves the previous label in place.
		switch (invoiceType) {
		case -1:
			tvInvoiceDetails.setText("\u4e0d\u5f00\u53d1\u7968");
			break;
		case 0:
			tvInvoiceDetails.setText("\u666e\u901a\u53d1\u7968");
			break;
		case 3:
			tvInvoiceDetails.setText("\u589e\u503c\u7a0e\u4e13\u7528\u53d1\u7968");
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// A single press closes the screen and consumes the event. Repeats from a held key,
			// and all other keys, go to the default handling.
			if (event.getRepeatCount() == 0) {
				finish();
				result = true;
			} else {
				result = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * 设置返回键
	 */
	private void processBack() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// 商品详情
				if (Constants.judgeOrderConfirm == 1) {
					// Both sources just close the screen, so with any other flag value the back
					// icon does nothing.
					finish();
				}// 购物车列表 
				else if (Constants.judgeOrderConfirm == 0) {
					finish();
				}
			}
		});
	}

	@Override
	public void processUIByNet() {
		// 商品详情
		if (Constants.judgeOrderConfirm == 1) {
			// This renders from the model already read from the intent; no request is sent from
			// here.
			processDetail();
		}// 购物车列表
		else if (Constants.judgeOrderConfirm == 0) {
			processShoppingCar();
		}
	}

	/**
	 * 转化数据,购物车
	 */
	private void processShoppingCar() {
		if (shoppingCarSettleAccounts.totalAmount != null) {
			// totalAmount is text parsed with Double.valueOf, so it must be numeric or
			// NumberFormatException is thrown. A null total leaves the price view as the layout
			// set it.
			tvTotalPrice.setText("\u00a5"+ decimal.format(Double.valueOf(shoppingCarSettleAccounts.totalAmount)));
			// The span indices come from the text just set. A "¥" followed by a "0.00"-formatted
			// value is at least five characters, as in "¥0.00", so length - 2 is never negative.
			SpannableString sp = new SpannableString(tvTotalPrice.getText().toString());
			// The last two characters are shrunk to 0.95 of the normal size. These are the two
			// decimals produced by the "0.00" pattern. For example, 12.5 becomes "¥12.50", and "50" is
			// drawn smaller. Without a total there is no price text to shrink.
			sp.setSpan(new RelativeSizeSpan(0.95f), tvTotalPrice.getText().toString().length() - 2, tvTotalPrice.getText().toString().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvTotalPrice.setText(sp);
		}
	
		// On the cart path a fresh address is always created, even without receiverInfo, so
		// orderAddress is never null here. Empty text views still block submission until an
		// address is picked.
		orderAddress = new AddressList().new Address();
		if (shoppingCarSettleAccounts.receiverInfo != null) {
			if (shoppingCarSettleAccounts.receiverInfo.receiverName != null)
				orderAddress.receiverName = shoppingCarSettleAccounts.receiverInfo.receiverName;
			if (shoppingCarSettleAccounts.receiverInfo.receiverPhone != null)
				orderAddress.mobilePhoneNum = shoppingCarSettleAccounts.receiverInfo.receiverPhone;
			
			// areaNames is positional: index 0 is the province, 1 the city and 2 the town. The
			// town is read only when there are exactly three entries, so two entries fill province
			// and city and leave the town unset.
			if(shoppingCarSettleAccounts.receiverInfo.areaNames != null && shoppingCarSettleAccounts.receiverInfo.areaNames.length != 0){
				if (shoppingCarSettleAccounts.receiverInfo.areaNames[0] != null)
					orderAddress.provinceName = shoppingCarSettleAccounts.receiverInfo.areaNames[0];
				if (shoppingCarSettleAccounts.receiverInfo.areaNames.length >= 2
						&& shoppingCarSettleAccounts.receiverInfo.areaNames[1] != null)
					orderAddress.cityName = shoppingCarSettleAccounts.receiverInfo.areaNames[1];
				if (shoppingCarSettleAccounts.receiverInfo.areaNames.length == 3
						&& shoppingCarSettleAccounts.receiverInfo.areaNames[2] != null)
					orderAddress.townName = shoppingCarSettleAccounts.receiverInfo.areaNames[2];
			}
			
			// areaIds use the same positions and are parsed with Integer.parseInt, so each
			// non-null entry must be a decimal integer string or NumberFormatException is thrown.
			if(shoppingCarSettleAccounts.receiverInfo.areaIds != null && shoppingCarSettleAccounts.receiverInfo.areaIds.length != 0){
				if (shoppingCarSettleAccounts.receiverInfo.areaIds[0] != null)
					orderAddress.provinceId = Integer.parseInt(shoppingCarSettleAccounts.receiverInfo.areaIds[0]);
				if (shoppingCarSettleAccounts.receiverInfo.areaIds.length >= 2
						&& shoppingCarSettleAccounts.receiverInfo.areaIds[1] != null)
					orderAddress.cityId = Integer.parseInt(shoppingCarSettleAccounts.receiverInfo.areaIds[1]);
				if (shoppingCarSettleAccounts.receiverInfo.areaIds.length == 3
						&& shoppingCarSettleAccounts.receiverInfo.areaIds[2] != null)
					orderAddress.townId = Integer.parseInt(shoppingCarSettleAccounts.receiverInfo.areaIds[2]);
			}
				
			if (shoppingCarSettleAccounts.receiverInfo.receiverAddress != null)
				orderAddress.detailedAddress = shoppingCarSettleAccounts.receiverInfo.receiverAddress;
		}

		// The invoice label and header address are set first, then a new adapter replaces the list
		// body below the header.
		changeIncoiceStates();
		setAddress(orderAddress);
		setShoppingCarList(shoppingCarSettleAccounts.itemGroupList);
	}

	/**
	 * 转化数据,商品详情
	 */
	private void processDetail() {
		
		// Like totalAmount on the cart path, totalPrice must be numeric text; the span below uses
		// the same index rule.
		if (productPurchaseNowOrderDetail.cartBalanceInfo.totalPrice != null) {
			tvTotalPrice.setText("\u00a5"+ decimal.format(Double.valueOf(productPurchaseNowOrderDetail.cartBalanceInfo.totalPrice)));
			SpannableString sp = new SpannableString(tvTotalPrice.getText().toString());
			sp.setSpan(new RelativeSizeSpan(0.95f), tvTotalPrice.getText().toString().length() - 2, tvTotalPrice.getText().toString().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvTotalPrice.setText(sp);
		}
		
		// addData is true on the first render and false after refreshAdapter, so a quantity change
		// keeps the current address. With no receiverInfo, orderAddress stays null until the
		// address list returns one.
		if(productPurchaseNowOrderDetail.cartBalanceInfo.receiverInfo != null && addData){
			orderAddress = new AddressList().new Address(); 
			//如果action来自于改变商品数量的action,不需要传递数据
			addData = true;
			if (productPurchaseNowOrderDetail.cartBalanceInfo.receiverInfo.receiverName != null)
				orderAddress.receiverName =  productPurchaseNowOrderDetail.cartBalanceInfo.receiverInfo.receiverName;
			if (productPurchaseNowOrderDetail.cartBalanceInfo.receiverInfo.receiverPhone != null)
				orderAddress.mobilePhoneNum =  productPurchaseNowOrderDetail.cartBalanceInfo.receiverInfo.receiverPhone;
			
			if(productPurchaseNowOrderDetail.cartBalanceInfo.receiverInfo.areaNames != null && productPurchaseNowOrderDetail.cartBalanceInfo.receiverInfo.areaNames.length != 0){
				if (productPurchaseNowOrderDetail.cartBalanceInfo.receiverInfo.areaNames[0] != null)
					orderAddress.provinceName =  productPurchaseNowOrderDetail.cartBalanceInfo.receiverInfo.areaNames[0];
				if (productPurchaseNowOrderDetail.cartBalanceInfo.receiverInfo.areaNames.length >= 2
						&&  productPurchaseNowOrderDetail.cartBalanceInfo.receiverInfo.areaNames[1] != null)
					orderAddress.cityName =  productPurchaseNowOrderDetail.cartBalanceInfo.receiverInfo.areaNames[1];
				if ( productPurchaseNowOrderDetail.cartBalanceInfo.receiverInfo.areaNames.length == 3
						&&  productPurchaseNowOrderDetail.cartBalanceInfo.receiverInfo.areaNames[2] != null)
					orderAddress.townName =  productPurchaseNowOrderDetail.cartBalanceInfo.receiverInfo.areaNames[2];
			}
			
			if(productPurchaseNowOrderDetail.cartBalanceInfo.receiverInfo.areaIds != null && productPurchaseNowOrderDetail.cartBalanceInfo.receiverInfo.areaIds.length != 0){
				if ( productPurchaseNowOrderDetail.cartBalanceInfo.receiverInfo.areaIds[0] != null)
					orderAddress.provinceId = Integer.parseInt( productPurchaseNowOrderDetail.cartBalanceInfo.receiverInfo.areaIds[0]);
				if (productPurchaseNowOrderDetail.cartBalanceInfo.receiverInfo.areaIds.length >= 2
						&&  productPurchaseNowOrderDetail.cartBalanceInfo.receiverInfo.areaIds[1] != null)
					orderAddress.cityId = Integer.parseInt( productPurchaseNowOrderDetail.cartBalanceInfo.receiverInfo.areaIds[1]);
				if ( productPurchaseNowOrderDetail.cartBalanceInfo.receiverInfo.areaIds.length == 3
						&&  productPurchaseNowOrderDetail.cartBalanceInfo.receiverInfo.areaIds[2] != null)
					orderAddress.townId = Integer.parseInt( productPurchaseNowOrderDetail.cartBalanceInfo.receiverInfo.areaIds[2]);
			}
			
			if ( productPurchaseNowOrderDetail.cartBalanceInfo.receiverInfo.receiverAddress != null)
				orderAddress.detailedAddress =  productPurchaseNowOrderDetail.cartBalanceInfo.receiverInfo.receiverAddress;

			setAddress(orderAddress);
			
		}
		// Only the first render creates the goods adapter; after a quantity change refreshAdapter
		// redraws the existing one instead.
		if(addData)
		setGoodsList(productPurchaseNowOrderDetail.cartBalanceInfo);
		
	}

	/** 设置商品展示列表 */
	private void setGoodsList(ProductPurchaseNow.PurchaseOrder cartBalanceInfo) {
		if (cartBalanceInfo != null) {
			// Each call creates a new adapter and replaces the list body. The header added in
			// findViewFromLayout stays above it.
			mGoodsAdapter = new ConfirmOrderGoodsDetailAdapter(
					OrderConfirmActivity.this, cartBalanceInfo, rootView);
			lvListview.setAdapter(mGoodsAdapter);
		}
	}

	/** 设置购物车展示列表 */
	private void setShoppingCarList(List<ShoppingCarSettleAccounts.SettleDetail> itemGroupList) {
		if (itemGroupList != null) {
			// The adapter receives the model's own itemGroupList, the same list object that
			// refreshRadio and getItemGroup index by position.
			mShoppingCarAdapter = new ConfirmShoppingCarAdapter(
					OrderConfirmActivity.this, itemGroupList, rootView);
			lvListview.setAdapter(mShoppingCarAdapter);
		}
	}

	/**
	 * 中间提示框 String 提示内容
	 */
	public void centerShowPopwindow(String string) {
		// Any popup still showing is closed first, so only one message is on screen at a time.
		CenterAlertViewUtil.dimissDiaglog();
		CenterAlertViewUtil.createView(OrderConfirmActivity.this,
				R.layout.item_popupwindow_simple, true);
		CenterAlertViewUtil.setDiaglogSize(getResources()
				.getDimensionPixelOffset(R.dimen.x580), getResources()
				.getDimensionPixelOffset(R.dimen.y140));
		((TextView) CenterAlertViewUtil.getParentView().findViewById(
				R.id.tvPopContent)).setText(string);

		// This clears every pending runnable on mHandler, including an earlier dismiss and a
		// pending jump to the address list, so the new message gets its full display time.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				CenterAlertViewUtil.dimissDiaglog();
			}
		}, CenterAlertViewUtil.defaultDissmissTime);
	}

	/**
	 * handleMessage only defers to Handler. In this class the instance is used only through
	 * postDelayed and removeCallbacksAndMessages.
	 */
	class InputHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	}

}
