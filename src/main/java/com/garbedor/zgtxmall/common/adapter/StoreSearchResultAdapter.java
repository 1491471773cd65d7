/*
 * Binds a list of store goods to list rows and handles the two row actions: add to cart, or open
 * the dealer list for a product. getView fills each recycled row with the name (with an icon span
 * for goodsType "0"), a price or a members-only message, an optional red-packet badge and a
 * Picasso image. It picks the action button from the store type. Adding to the cart goes from the
 * click listener to add2ShoppongCar, which sends the request, and then to processSuccessResult,
 * which maps respCode to the host callback, a popup and an animation, or to a toast or alert. The
 * setters store values that getView and the click handlers read each time a row is bound or
 * clicked, so they affect rows bound after the call. The context must be a BaseActivity, because
 * add2ShoppongCar casts it.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.MyOnClickListener;
import com.garbedor.zgtxmall.common.util.ShoppingCarAimationUitl;
import com.garbedor.zgtxmall.common.util.UserUtil;
import com.garbedor.zgtxmall.common.util.enquiry.CustomAlarmView;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.login.CompanyRegisterActivity;
import com.garbedor.zgtxmall.module.login.LoginActivity;
import com.garbedor.zgtxmall.module.shoppingcar.goodsdetails.GoodsBusinessActivity;
import com.garbedor.zgtxmall.network.javabean.ShoppingCarAdd;
import com.garbedor.zgtxmall.network.javabean.StoreResponseEntity.StoreGoodInfo;
import com.garbedor.zgtxmall.network.requestfilter.ShoppingCarAddRequestFilter;

import java.text.DecimalFormat;
import java.util.List;

public class StoreSearchResultAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows, load resources and start activities, and cast to BaseActivity when the
	 * add request is built.
	 */
	private Context context;
	/**
	 * Backs getCount, getItem and getView by position; callers that change it should notify the
	 * adapter so row positions stay in step.
	 */
	private List<StoreGoodInfo> goodsList;
	/**
	 * Target view that the fly-to-cart animation moves toward after a successful add.
	 */
	private ImageView shopCart;

	/**
	 * Pattern "0.00" always gives two decimals, e.g. a price string "12.5" parses to 12.5 and
	 * shows as "12.50".
	 */
	private DecimalFormat decimal = new DecimalFormat("0.00");

	private ImageView buyImg; // 商品缩略图
	private ImageView buyBufferImg; // 商品缩略图
	/**
	 * Handed to the request filter through offerErrorParams when an add request is sent.
	 */
	public ViewGroup rootView;
	private ViewGroup anim_mask_layout;
	/**
	 * Sent as storeId with every add-to-cart request from this adapter.
	 */
	private String storeId;

	/**
	 * "1" shows the choose-factory button and hides the cart button; any other value, null
	 * included, shows the cart button.
	 */
	private String mStoreType;
	/**
	 * Compared to "Y" after upper-casing, so "y" also shows the badge; null or empty hides it.
	 */
	private String isShowRedbag;
	/**
	 * Fallback distributor for items whose own distributorId is empty; starts as "" so the request
	 * field is never null from this path.
	 */
	private String mDistributorId = "";
	/**
	 * Told the cart count after a successful add, with "0" when the server sends no goodsTypeNum.
	 */
	private AddShoppingCarInterface shoppingCarInterface;
	/**
	 * Sent as goodsDealersNum to the dealer screen; a single space is sent instead when it is null
	 * or empty.
	 */
	private String distributorNum;

	public StoreSearchResultAdapter(Context context, String storeId, List<StoreGoodInfo> goodsList, ImageView shopCart,
			ViewGroup rootView, AddShoppingCarInterface shoppingCarInterface) {
		this.context = context;
		this.storeId = storeId;
		this.goodsList = goodsList;
		this.shopCart = shopCart;
		this.rootView = rootView;
		this.shoppingCarInterface = shoppingCarInterface;
	}

	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		// Rows are recycled: a new view gets a holder stored as its tag, and a reused view gets
		// its holder back. Every field below is therefore set in both states so no value from a
		// previous item survives.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_store_list, null);
			mViewHolder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
			mViewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			mViewHolder.iv_goods_pic = (ImageView) convertView.findViewById(R.id.iv_goods_pic);
			mViewHolder.iv_add_shoppingcart = (ImageView) convertView.findViewById(R.id.iv_add_shoppingcart);
			mViewHolder.iv_choose_factory = (TextView) convertView.findViewById(R.id.iv_choose_factory);
			mViewHolder.tv_priceIcon = (TextView) convertView.findViewById(R.id.tv_priceicon);
			mViewHolder.storeRedPackage = (ImageView) convertView.findViewById(R.id.storeRedPackage);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		final StoreGoodInfo searchGood = goodsList.get(position);
		// For goodsType "0" a two-character prefix plus a space is put before the name, and the
		// image span covers indices 0 to 2, so the icon replaces that prefix in the rendered text.
		if (TextUtils.equals(searchGood.goodsType, "0")) {
			Drawable drawable = context.getResources().getDrawable(R.drawable.quality_icon_d);
			// A Drawable starts with empty bounds, so without this it would draw nothing inside
			// the span; x32 by x36 sets the icon size.
			drawable.setBounds(0, 0, context.getResources().getDimensionPixelOffset(R.dimen.x32),
					context.getResources().getDimensionPixelOffset(R.dimen.x36));
			ImageSpan imgSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);

			if (searchGood.goodsName != null) {
				SpannableString spanString = new SpannableString("替换 " + searchGood.goodsName);

				spanString.setSpan(imgSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mViewHolder.tv_goods_name.setText(spanString);
			} else
				mViewHolder.tv_goods_name.setText("");
		} else if (searchGood.goodsName != null)
			mViewHolder.tv_goods_name.setText(searchGood.goodsName);
		else
			mViewHolder.tv_goods_name.setText("");

		// Values "2" and anything else give the same layout: cart button visible, choose-factory
		// button gone.
		if (TextUtils.equals(mStoreType, "1")) {
			mViewHolder.iv_add_shoppingcart.setVisibility(View.GONE);
			mViewHolder.iv_choose_factory.setVisibility(View.VISIBLE);
		} else if (TextUtils.equals(mStoreType, "2")) {
			mViewHolder.iv_add_shoppingcart.setVisibility(View.VISIBLE);
			mViewHolder.iv_choose_factory.setVisibility(View.GONE);
		} else {
			mViewHolder.iv_add_shoppingcart.setVisibility(View.VISIBLE);
			mViewHolder.iv_choose_factory.setVisibility(View.GONE);
		}

		// A price shows only when the user is logged in, price is non-null and isShowPrice is "Y";
		// every other case hides the currency icon and shows the members-only text.
		if (UserUtil.isLogin()) {
			// 如果登录
			if (searchGood.price == null) {
				mViewHolder.tv_priceIcon.setVisibility(View.GONE);
				mViewHolder.tv_price.setText("¥价格会员可见");
			} else {
				if (searchGood.isShowPrice.equals("Y")) {
					// 显示商品价格
					mViewHolder.tv_priceIcon.setVisibility(View.VISIBLE);
					try {
						// A price that does not parse, e.g. "abc", throws NumberFormatException,
						// and the row then shows an empty price instead of failing the bind.
						String price = decimal.format(Double.parseDouble(searchGood.price));
						mViewHolder.tv_price.setText(price);
					} catch (Exception e) {
						e.printStackTrace();
						mViewHolder.tv_price.setText("");
					}
				} else {
					mViewHolder.tv_priceIcon.setVisibility(View.GONE);
					mViewHolder.tv_price.setText("¥价格会员可见");
				}
			}
		} else {
			// 表示已经退出登录
			mViewHolder.tv_priceIcon.setVisibility(View.GONE);
			mViewHolder.tv_price.setText("¥价格会员可见");
		}

		// The isEmpty check runs first, so toUpperCase is never called on null.
		if (!TextUtils.isEmpty(isShowRedbag) && TextUtils.equals(isShowRedbag.toUpperCase(), "Y")) {
			mViewHolder.storeRedPackage.setVisibility(View.VISIBLE);
		} else
			mViewHolder.storeRedPackage.setVisibility(View.GONE);

		// With a null or empty picture nothing is loaded; any pending load is cancelled and the
		// placeholder is shown instead.
		if (searchGood.picture != null && !searchGood.picture.equals("")) {
			Picasso.with(context).load(searchGood.picture).placeholder(R.drawable.placeholder_figure_icon_n)
					.error(R.drawable.placeholder_figure_icon_n).into(mViewHolder.iv_goods_pic);
		} else {
			Picasso.with(context).cancelRequest(mViewHolder.iv_goods_pic);
			mViewHolder.iv_goods_pic.setImageResource(R.drawable.placeholder_figure_icon_n);
		}

		// A new listener is set on each bind because it captures this row's searchGood; a recycled
		// view would otherwise act on the previous item.
		mViewHolder.iv_add_shoppingcart.setOnClickListener(new MyOnClickListener() {

			@Override
			@Instrumented
			public void onClick(final View v) {
				VdsAgent.onClick(this, v);
				// Nothing happens unless check returns true; a logged-out user gets a toast and
				// the login screen instead of a request.
				if (check(context, true)) {
					MobUtil.MobStatistics(context, 0, "shop_ShoppingCart_click", 0);
					if (UserUtil.isLogin()) {
						add2ShoppongCar(searchGood, v);
					} else {
						CustomAlarmView.showToast(context, "请先登录");
						context.startActivity(new Intent(context, LoginActivity.class));
					}
				}
			}
		});

		// Opens the dealer list for this product, passing the item's picture, name, model,
		// distributor, price, SKU and type as extras.
		mViewHolder.iv_choose_factory.setOnClickListener(new MyOnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				MobUtil.MobStatistics(context, 0, "QualityGoods_Sales_volume_click", 0);
				Intent intent = new Intent(context, GoodsBusinessActivity.class);

				if (TextUtils.isEmpty(distributorNum))
					intent.putExtra("goodsDealersNum", " ");
				else
					intent.putExtra("goodsDealersNum", distributorNum);

				intent.putExtra("mainPicUrl", searchGood.picture);
				intent.putExtra("goodsName", searchGood.goodsName);
				// An empty model is sent as a single space, like goodsDealersNum above; the key is
				// spelled "goodsModle" and the receiver must use that spelling.
				if (TextUtils.isEmpty(searchGood.goodsModel))
					intent.putExtra("goodsModle", " ");
				else
					intent.putExtra("goodsModle", searchGood.goodsModel);
				intent.putExtra("distributorId", searchGood.distributorId);
				intent.putExtra("goodPrice", searchGood.price);
				intent.putExtra("goodsSkuId", searchGood.goodsSkuId);
				intent.putExtra("goodsType", searchGood.goodsType);
				context.startActivity(intent);

			}
		});

		return convertView;
	}

	/**
	 * Cached child views of one row, stored as the row's tag so findViewById runs only when a row
	 * is first inflated.
	 */
	class ViewHolder {
		public TextView tv_goods_name;
		public TextView tv_price;
		public ImageView iv_goods_pic;
		public ImageView iv_add_shoppingcart;
		public TextView iv_choose_factory;
		public TextView tv_priceIcon;
		public ImageView storeRedPackage;
	}

	/**
	 * Builds an add-to-cart request for one unit of the item's SKU. The item's own distributorId
	 * is used when present, otherwise the store-level one. All paras and flags are set before the
	 * bean is handed to upLoaddingJson and sent. Any failure gives the same network toast,
	 * whatever failedType is.
	 */
	private void add2ShoppongCar(final StoreGoodInfo good, final View view) {
		MobUtil.MobStatistics(context, 0, "searchResultPage_addShoppingCar_click", 0);
		ShoppingCarAddRequestFilter requestFilter = new ShoppingCarAddRequestFilter((BaseActivity) context);
		String distributorId = good.distributorId;
		if (TextUtils.isEmpty(distributorId)) {
			distributorId = mDistributorId;
		}
		requestFilter.requestBean.paras.distributorId = distributorId;
		requestFilter.requestBean.paras.goodsSkuId = good.goodsSkuId;
		requestFilter.requestBean.paras.quantity = "1";
		// Only goodsType "1" sends source "1"; "0", null and every other value send "0".
		if (TextUtils.equals(good.goodsType, "0")) {
			requestFilter.requestBean.paras.source = "0";
		} else if (TextUtils.equals(good.goodsType, "1")) {
			requestFilter.requestBean.paras.source = "1";
		} else {
			requestFilter.requestBean.paras.source = "0";
		}
		requestFilter.requestBean.paras.storeId = storeId;

		requestFilter.isNeedEncrypt = true;
		requestFilter.isNeedLoaddingLayout = true;
		requestFilter.isTransparence = true;
		requestFilter.offerErrorParams(rootView);
		requestFilter.setDebug(false);
		requestFilter.upLoaddingJson(requestFilter.requestBean);
		Log.d("BBB", "------");

		requestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<ShoppingCarAdd>() {

			@Override
			public void onSuccess(ShoppingCarAdd result) {
				processSuccessResult(result, view);
			}

			@Override
			public void onFailed(View errorLayout, RequestError serverError, int failedType) {
				CustomAlarmView.showToast(context, "您的网络不给力，请您检查后重试");
			}
		});

	}

	/**
	 * Turns the server's respCode into UI. 0 tells the host the new cart count, shows a timed
	 * success popup and animates a cart icon from the tapped button to shopCart. Other codes show
	 * a toast or an account alert, and unknown codes get the generic failure toast.
	 */
	private void processSuccessResult(ShoppingCarAdd result, View pView) {
		switch (Integer.valueOf(result.respCode)) {
		case 0: {
			// 添加成功
			int[] start_location = new int[2];
			pView.getLocationInWindow(start_location);
			// A fresh ImageView is the icon that flies from the clicked view pView to shopCart in
			// the animation below.
			buyImg = new ImageView(context);
			buyImg.setImageResource(R.drawable.shopping_cart_in_page_btn_n);

			if (result.goodsTypeNum == null)
				shoppingCarInterface.addSuccess("0");
			else
				shoppingCarInterface.addSuccess(result.goodsTypeNum);
			centerShowPopwindow("成功加入购物车", 1, true);
			ShoppingCarAimationUitl.startUpAnim(context, buyImg, pView, shopCart);

		}
			break;

		case 1:
			CustomAlarmView.showToast(context, "加入购物车失败");
			break;
		case 2:
			CustomAlarmView.showToast(context, "选的太多了，超过库存啦，减少些数量吧");
			break;
		case 3:
			CustomAlarmView.showToast(context, "商品已经下架了，去看看别的吧");
			break;
		case 4:
			CustomAlarmView.showToast(context, "商品库存不足了，去看看别的吧");
			break;
		case 5:
			CustomAlarmView.showToast(context, "商品被删除了，去看看别的吧");
			break;
		case 6:
			CustomAlarmView.showToast(context, "商品库存不足了，去看看别的吧");
			break;
		case 7:
			CustomAlarmView.showToast(context, "加入购物车失败");
			break;
		case 8:
			CustomAlarmView.showToast(context, "加入购物车失败 ");
			break;
		case 9:
			CustomAlarmView.showToast(context, "加入购物车失败 ");
			break;
		case 2002: {
			Intent intent = new Intent(context, LoginActivity.class);
			context.startActivity(intent);
		}
		case 2003:
			CustomAlarmView.showToast(context, "加入购物车失败");
			break;
		case 101:
			CustomAlarmView.showToast(context, "加入购物车失败");
			break;
		// 1414, 1416 and 1418 show the same account alert; its confirm button closes it and opens
		// company registration, and the close icon only dismisses it.
		case 1414: {
			CenterAlertViewUtil.createView(context, R.layout.item_alert_account_audit_normal, false);
			CenterAlertViewUtil.setDiaglogSize(context.getResources().getDimensionPixelOffset(R.dimen.x552),
					context.getResources().getDimensionPixelOffset(R.dimen.y450));
			View parentViewNormalUser = CenterAlertViewUtil.getParentView();
			RelativeLayout alertRootViewNormalUser = (RelativeLayout) parentViewNormalUser
					.findViewById(R.id.alertRootView);
			TextView auditConfirmNormalUser = (TextView) alertRootViewNormalUser.findViewById(R.id.auditConfirm);
			ImageView ivCloseAuditAlertNormal = (ImageView) alertRootViewNormalUser.findViewById(R.id.ivCloseAuditAlert);
			auditConfirmNormalUser.setOnClickListener(new View.OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					CenterAlertViewUtil.dimissDiaglog();
					Intent intent = new Intent(context, CompanyRegisterActivity.class);
					context.startActivity(intent);
				}
			});
			ivCloseAuditAlertNormal.setOnClickListener(new View.OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					CenterAlertViewUtil.dimissDiaglog();
				}
			});
		}
			break;
		case 1416: {
			CenterAlertViewUtil.createView(context, R.layout.item_alert_account_audit_normal, false);
			CenterAlertViewUtil.setDiaglogSize(context.getResources().getDimensionPixelOffset(R.dimen.x552),
					context.getResources().getDimensionPixelOffset(R.dimen.y450));
			View parentViewNormalUser = CenterAlertViewUtil.getParentView();
			RelativeLayout alertRootViewNormalUser = (RelativeLayout) parentViewNormalUser
					.findViewById(R.id.alertRootView);
			TextView auditConfirmNormalUser = (TextView) alertRootViewNormalUser.findViewById(R.id.auditConfirm);
			ImageView ivCloseAuditAlertNormal = (ImageView) alertRootViewNormalUser.findViewById(R.id.ivCloseAuditAlert);
			auditConfirmNormalUser.setOnClickListener(new View.OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					CenterAlertViewUtil.dimissDiaglog();
					Intent intent = new Intent(context, CompanyRegisterActivity.class);
					context.startActivity(intent);
				}
			});
			ivCloseAuditAlertNormal.setOnClickListener(new View.OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					CenterAlertViewUtil.dimissDiaglog();
				}
			});
		}
			break;
		// 1417 uses the shorter in-review layout (y410 high), where both the confirm button and
		// the close icon only dismiss the alert.
		case 1417: {
			CenterAlertViewUtil.createView(context, R.layout.item_alert_account_audit_ing, false);
			CenterAlertViewUtil.setDiaglogSize(context.getResources().getDimensionPixelOffset(R.dimen.x552),
					context.getResources().getDimensionPixelOffset(R.dimen.y410));
			View parentViewIng = CenterAlertViewUtil.getParentView();
			RelativeLayout alertRootViewIng = (RelativeLayout) parentViewIng.findViewById(R.id.alertRootView);
			TextView auditMsgIng = (TextView) parentViewIng.findViewById(R.id.auditMSG);
			TextView auditConfirmIng = (TextView) parentViewIng.findViewById(R.id.auditConfirm);
			ImageView ivCloseAuditAlertIng = (ImageView) parentViewIng.findViewById(R.id.ivCloseAuditAlert);
			auditConfirmIng.setOnClickListener(new View.OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					CenterAlertViewUtil.dimissDiaglog();

				}
			});
			ivCloseAuditAlertIng.setOnClickListener(new View.OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					CenterAlertViewUtil.dimissDiaglog();
				}
			});
		}
			break;
		case 1418: {
			CenterAlertViewUtil.createView(context, R.layout.item_alert_account_audit_normal, false);
			CenterAlertViewUtil.setDiaglogSize(context.getResources().getDimensionPixelOffset(R.dimen.x552),
					context.getResources().getDimensionPixelOffset(R.dimen.y450));
			View parentViewNormalUser = CenterAlertViewUtil.getParentView();
			RelativeLayout alertRootViewNormalUser = (RelativeLayout) parentViewNormalUser
					.findViewById(R.id.alertRootView);
			TextView auditConfirmNormalUser = (TextView) alertRootViewNormalUser.findViewById(R.id.auditConfirm);
			ImageView ivCloseAuditAlertNormal = (ImageView) alertRootViewNormalUser.findViewById(R.id.ivCloseAuditAlert);
			auditConfirmNormalUser.setOnClickListener(new View.OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					CenterAlertViewUtil.dimissDiaglog();
					Intent intent = new Intent(context, CompanyRegisterActivity.class);
					context.startActivity(intent);
				}
			});
			ivCloseAuditAlertNormal.setOnClickListener(new View.OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					CenterAlertViewUtil.dimissDiaglog();
				}
			});
		}
			break;
		// 1419 means the cart is full, so the item is not added.
		case 1419:
			CustomAlarmView.showToast(context, "您的购物车已满，不能添加商品了");
			break;
		default:
			CustomAlarmView.showToast(context, "添加购物车失败");
			break;
		}
	}

	/**
	 * Shows a short centred popup and closes it after CenterAlertViewUtil.defaultDissmissTime. The
	 * only caller passes type 1, which inflates the cart popup; isTrue picks the success or
	 * failure image. The no-argument Handler posts the dismiss back onto the calling thread's
	 * looper, here the UI thread from the request callback.
	 */
	private void centerShowPopwindow(String message, int type, boolean isTrue) {
		View parentView = null;
		Handler mHandler = new Handler();
		switch (type) {
		case 1: {
			CenterAlertViewUtil.createView(context, R.layout.item_popupwindow_simple_shopping_car, true);
			CenterAlertViewUtil.setDiaglogSize(context.getResources().getDimensionPixelOffset(R.dimen.x276),
					context.getResources().getDimensionPixelOffset(R.dimen.y192));
			parentView = CenterAlertViewUtil.getParentView();
			ImageView imageview = (ImageView) (parentView.findViewById(R.id.goodsAddCar));
			if (isTrue) {
				imageview.setImageResource(R.drawable.goods_add_shopping_car_true);
			} else {
				imageview.setImageResource(R.drawable.goods_add_shopping_car_false);
			}

		}
			break;
		default:
			break;
		}
		TextView tv = (TextView) (parentView.findViewById(R.id.tvPopContent));
		tv.setText(message);
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				CenterAlertViewUtil.dimissDiaglog();
			}
		}, CenterAlertViewUtil.defaultDissmissTime);
	}

	/**
	 * Read when the choose-factory button is clicked, so a new value applies to the next click on
	 * any row.
	 */
	public void setDistributorNum(String distributorNum) {
		this.distributorNum = distributorNum;
	}

	/**
	 * Implemented by the host screen to update its cart badge; addSuccess gets the server's count
	 * as a string, or "0" when none is sent.
	 */
	public interface AddShoppingCarInterface {
		void addSuccess(String shoppingCarNum);
	}

	/**
	 * Read in getView, so rows already on screen keep their buttons until they are rebound.
	 */
	public void setStoreType(String storeType) {
		mStoreType = storeType;
	}

	/**
	 * Read in getView; rows on screen show the new badge state only after they are rebound.
	 */
	public void setStoreIsShowRedbag(String isShowRedbag) {
		this.isShowRedbag = isShowRedbag;
	}

	/**
	 * Used only for items whose own distributorId is empty when an add request is built.
	 */
	public void setStoreDistributorId(String distributorId) {
		mDistributorId = distributorId;
	}

}
