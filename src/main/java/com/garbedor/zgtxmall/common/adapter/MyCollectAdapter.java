/*
 * Shows the user's collected goods as list rows and handles two actions on each row. Tapping the
 * collect icon sends an uncollect request and, on success, removes the item from the list. Tapping
 * the cart icon sends an add-to-cart request and, on success, flies an icon toward the cart
 * button. Results appear in centred pop-ups from CenterAlertViewUtil, which two Handlers close
 * after a delay. Some failure paths reload the whole list through refreshCollectGood, which calls
 * processUIByNet on the hosting fragment or activity. The context must be a BaseParentActivity,
 * because both requests and the animation layer cast it to that type.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.SpanUtils;
import com.garbedor.zgtxmall.module.inquiry.fragment.CollectGoodFragment;
import com.garbedor.zgtxmall.module.mine.MyCollectActivity;
import com.garbedor.zgtxmall.network.javabean.CollectionAndCancelCollection;
import com.garbedor.zgtxmall.network.javabean.MyCollectionListOnBuying;
import com.garbedor.zgtxmall.network.javabean.ShoppingCarAdd;
import com.garbedor.zgtxmall.network.requestfilter.CollectionAndCancelCollectionRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.ShoppingCarAddRequestFilter;

import java.util.List;

/**
 * Adapter over the list handed to the constructor; it stores that reference rather than a copy, so
 * a removal here also shrinks the caller's list.
 */
public class MyCollectAdapter extends BaseAdapter {

	/**
	 * Reassigned on every getView call, so it only points at the row bound most recently; click
	 * listeners use their own final parameter instead of this field.
	 */
	private ViewHolder viewHolder;
	/**
	 * Each adapter keeps the context it was constructed with.
	 */
	private Context mContext;
	private List<MyCollectionListOnBuying.CollectionGoods> mList;
	/**
	 * Cart button whose window position is the end point of the fly-in animation.
	 */
	private ImageView ivGoShoppingCat;
	/**
	 * Rebuilt on every setAnim call, so each animation gets its own full-screen layer.
	 */
	private ViewGroup anim_mask_layout;// 动画层
	private ImageView buyImg;// 飞入购物车的图标
	/**
	 * Handed to both request filters through offerErrorParams.
	 */
	private RelativeLayout rootView;
	/**
	 * Runs pop-up dismissals and the delayed list reloads; centerShowPopwindow clears every
	 * pending runnable on it, including earlier delayed reloads.
	 */
	private Handler handler = new Handler();
	private Fragment fragment;
	/**
	 * Starts true, is set false after a successful uncollect, and is rewritten by showDialog's
	 * failure branch; showDialog reads it as its isFail argument.
	 */
	private boolean isCollection = true;
	
	/**
	 * fragment may be null, in which case refreshCollectGood falls back to checking whether the
	 * context is a MyCollectActivity.
	 */
	public MyCollectAdapter(Context context,Fragment fragment,
			List<MyCollectionListOnBuying.CollectionGoods> list,
			ImageView ivGoShoppingCat, RelativeLayout rootView) {
		this.mList = list;
		this.mContext = context;
		this.ivGoShoppingCat = ivGoShoppingCat;
		this.rootView = rootView;
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		// The list must be non-null; an empty list gives zero rows.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift whenever an item is removed from mList.
		return position;
	}
	/**
	 * Separate from handler, so showDialog can clear its own pending dismissals without cancelling
	 * reloads posted on handler.
	 */
	Handler mHandler = new Handler();
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates and caches the child views only for a new row; a recycled row gets its holder
		// back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_my_collect, null);
			viewHolder.ivImage = (ImageView) convertView
					.findViewById(R.id.ivImage);
			viewHolder.tvName = (TextView) convertView
					.findViewById(R.id.tvName);
			viewHolder.tvAdress = (TextView) convertView
					.findViewById(R.id.tvAdress);
			viewHolder.tvPrice = (TextView) convertView
					.findViewById(R.id.tvPrice);
			viewHolder.tvCount = (TextView) convertView
					.findViewById(R.id.tvCount);
			viewHolder.ivShoppingCat = (ImageView) convertView
					.findViewById(R.id.ivShoppingCat);
			viewHolder.tvCompanyName = (TextView) convertView
					.findViewById(R.id.tvCompanyName);
			viewHolder.bottomLine = convertView.findViewById(R.id.bottomLine);
			viewHolder.ivCollect = (ImageView) convertView
					.findViewById(R.id.ivCollect);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final MyCollectionListOnBuying.CollectionGoods collectionGoods = mList
				.get(position);

		// Every bind resets the icon to the collected state, because a recycled row may still show
		// the uncollected icon left by an earlier click.
		viewHolder.ivCollect.setImageResource(R.drawable.collection_true_icon_n);

		// Rows with no URL get the placeholder directly; Picasso also shows it while loading and
		// on error.
		if (collectionGoods != null && collectionGoods.goodsUrl != null) {
			Picasso.with(mContext).load(collectionGoods.goodsUrl)
					.placeholder(R.drawable.placeholder_figure_icon_n)
					.error(R.drawable.placeholder_figure_icon_n)
					.into(viewHolder.ivImage);
		} else {
			viewHolder.ivImage.setImageResource(R.drawable.placeholder_figure_icon_n);
		}

		// goodsType "0" puts a quality icon before the name and hides the company name; "1" shows
		// the name without that icon and shows the company name.
		if ("0".equals(collectionGoods.goodsType)) {

			Drawable drawable = mContext.getResources().getDrawable(R.drawable.quality_icon_d);
			// The icon is scaled to a square of the x32 dimension, so it lines up with the text.
			drawable.setBounds(0, 0, mContext.getResources()
					.getDimensionPixelOffset(R.dimen.x32), mContext
					.getResources().getDimensionPixelOffset(R.dimen.x32));
			ImageSpan imgSpan = new ImageSpan(drawable,
					ImageSpan.ALIGN_BOTTOM);
			if (collectionGoods.goodsName != null) {
				// 前两个字符由图标替换
				SpannableString spanString = new SpannableString("替换 "+ collectionGoods.goodsName);
				// The span covers indices 0 to 2, which is exactly the two-character prefix, so
				// the icon replaces it and the following space stays as a gap before the name.
				spanString.setSpan(imgSpan, 0, 2,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				// Badges are appended in a fixed order: gold dealer, then store level, then
				// honesty; each call's result replaces spanString, so later badges build on
				// earlier ones.
				if (TextUtils.equals(collectionGoods.isGoldDealer,
						"Y")) {
					spanString = SpanUtils.addDrawableAfterText(
							R.drawable.gold_provider_icon, spanString);
				}

				// Only "0" and "1" add a level badge; any other value, including null, adds none.
				if (TextUtils.equals("0",
						collectionGoods.storeServiceLevel))
					spanString = SpanUtils.addDrawableAfterText(
							R.drawable.standard_store, spanString);
				else if (TextUtils.equals("1",
						collectionGoods.storeServiceLevel))
					spanString = SpanUtils.addDrawableAfterText(
							R.drawable.senior_store, spanString);

				if (TextUtils.equals(collectionGoods.honesty,
						"true")) {
					spanString = SpanUtils.addDrawableAfterText(
							R.drawable.store_faith_icon, spanString);
				}

				viewHolder.tvName.setText(spanString);
				viewHolder.tvCompanyName.setVisibility(View.GONE);
			} else {
				viewHolder.tvName.setText("");
				viewHolder.tvCompanyName.setVisibility(View.GONE);
			}
		} else if ("1".equals(collectionGoods.goodsType)) {
			
			if (collectionGoods.goodsName != null) {
				SpannableString spanString = new SpannableString(collectionGoods.goodsName);

				if (TextUtils.equals(collectionGoods.isGoldDealer,
						"Y")) {
					spanString = SpanUtils.addDrawableAfterText(
							R.drawable.gold_provider_icon, spanString);
				}

				if (TextUtils.equals("0",collectionGoods.storeServiceLevel))
					spanString = SpanUtils.addDrawableAfterText(R.drawable.standard_store, spanString);
				else if (TextUtils.equals("1",
						collectionGoods.storeServiceLevel))
					spanString = SpanUtils.addDrawableAfterText(
							R.drawable.senior_store, spanString);

				if (TextUtils
						.equals(collectionGoods.honesty,
								"true")) {
					spanString = SpanUtils.addDrawableAfterText(
							R.drawable.store_faith_icon, spanString);
				}
	
				viewHolder.tvName.setText(spanString);

			} else {
				viewHolder.tvName.setText("");
			}
			
			// Unlike type "0", this type shows the company line, with empty text when dealersName
			// is null.
			viewHolder.tvCompanyName.setVisibility(View.VISIBLE);

			if (collectionGoods.dealersName != null) {
				viewHolder.tvCompanyName.setText(collectionGoods.dealersName);
			} else {
				viewHolder.tvCompanyName.setText("");
			}

		} else {
			// Goods of any other type only get their company text set here.
			if (collectionGoods.dealersName != null) {
				viewHolder.tvCompanyName.setText(collectionGoods.dealersName);
			} else {
				viewHolder.tvCompanyName.setText("");
			}

		}

		// 发货地
		if (collectionGoods.registerAddr != null) {
			// A null address still shows the label, with nothing after it.
			viewHolder.tvAdress.setText("发货地:" + collectionGoods.registerAddr);
		} else {
			viewHolder.tvAdress.setText("发货地:");
		}

		// 价格
		if (collectionGoods.price != null) {
			// The currency sign is prepended and AbsoluteSizeSpan over 0..1 sizes only that sign;
			// for example, price "12.50" becomes "¥12.50" with just the "¥" drawn at the x30 size.
			SpannableString spanText = new SpannableString("¥"
					+ collectionGoods.price);
			spanText.setSpan(new AbsoluteSizeSpan((int) mContext
					.getResources().getDimension(R.dimen.x30)), 0, 1,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			viewHolder.tvPrice.setText(spanText);
		} else {
			viewHolder.tvPrice.setText("");
		}

		if (collectionGoods.saleNum != null) {
			viewHolder.tvCount.setText("已售" + collectionGoods.saleNum
					+ "件");
		} else {
			// A null sale count is shown as zero sold.
			viewHolder.tvCount.setText("已售" + "0件");
		}

		// Listeners are set again on every bind, so a recycled row's buttons act on its current
		// item and not on the one it showed before.
		ProcessShoppingCat(viewHolder, collectionGoods, position);
		processCollect(viewHolder, collectionGoods, position);

		return convertView;
	}

	private void processCollect(final ViewHolder viewHolder,
			final MyCollectionListOnBuying.CollectionGoods collectionGoods, final int position) {
		viewHolder.ivCollect.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// The icon flips to uncollected before any response arrives; onFailed in the
				// request flips it back.
				viewHolder.ivCollect.setImageResource(R.drawable.collection_false_icon_n);
				collectionAndCancaleCollection(viewHolder, collectionGoods,position);
			}
		});
	}

	private void ProcessShoppingCat(final ViewHolder viewHolder,
			final MyCollectionListOnBuying.CollectionGoods collectionGoods, final int position) {
		viewHolder.ivShoppingCat.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				requestAdd(viewHolder, collectionGoods, position,v);
			}
		});
	}

	private void requestAdd(final ViewHolder viewHolder,
			final MyCollectionListOnBuying.CollectionGoods collectionGoods, final int position, final View clickedView) {
		// Always asks for a quantity of one, and uses the item's goodsType as the source field.
		ShoppingCarAddRequestFilter requestFilter = new ShoppingCarAddRequestFilter(
				(BaseParentActivity) mContext);
		requestFilter.requestBean.paras.distributorId = collectionGoods.dealersId;
		requestFilter.requestBean.paras.goodsSkuId = collectionGoods.goodsSkuId;
		requestFilter.requestBean.paras.quantity = "1";
		requestFilter.requestBean.paras.source = collectionGoods.goodsType;
		requestFilter.requestBean.paras.storeId = collectionGoods.storeId;
		requestFilter.isNeedEncrypt = true;
		requestFilter.isNeedLoaddingLayout = true;
		requestFilter.isTransparence = true;
		requestFilter.setDebug(false);
		// The bean goes to upLoaddingJson only after every paras field above has been filled.
		requestFilter.upLoaddingJson(requestFilter.requestBean);
		requestFilter.offerErrorParams(rootView);
		requestFilter
				.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<ShoppingCarAdd>() {

					@Override
					public void onSuccess(ShoppingCarAdd result) {
						// respCode is parsed as an int, so a null or non-numeric code throws
						// NumberFormatException inside this callback.
						switch (Integer.parseInt(result.respCode)) {
						case 0:

							// The clicked cart icon's window position is where the flying icon
							// starts.
							int[] start_location = new int[2];
							// 获取点击控件在窗口中的位置
							clickedView.getLocationInWindow(start_location);
							// 生成用于飞入购物车动画的图标
							buyImg = new ImageView(mContext);
							buyImg.setImageResource(R.drawable.shopping_cart_in_page_btn_n);
							setAnim(buyImg, start_location);
							centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime,"添加购物车成功");
							break;
							
						// Codes 1, 7, 8, 9, 101 and 2003 fall through to the same failure message
						// and delayed reload.
						case 1:
						case 7:
						
						case 8:
						
						case 9:
						
						case 101:
						
						case 2003:
							centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime,"加入购物车失败");
							// The reload is posted after centerShowPopwindow has cleared the
							// handler, with the same delay as the pop-up, so the list reloads as
							// the message closes.
							handler.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									refreshCollectGood();
								}
							}, CenterAlertViewUtil.defaultDissmissTime);
							break;
						case 2:
							centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime,"选的太多了，超过库存啦，减少些数量吧");
							handler.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									refreshCollectGood();
								}
							}, CenterAlertViewUtil.defaultDissmissTime);
							break;

						case 3:
							centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime,"商品已经下架了，去看看别的吧");
							handler.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									refreshCollectGood();
								}
							}, CenterAlertViewUtil.defaultDissmissTime);
							break;

						case 4:
							centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime,"商品库存不足了，去看看别的吧");
							handler.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									refreshCollectGood();
								}
							}, CenterAlertViewUtil.defaultDissmissTime);
							
							break;

						case 5:
							centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime,"商品被删除了，去看看别的吧");
							handler.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									refreshCollectGood();
								}
							}, CenterAlertViewUtil.defaultDissmissTime);
							
							break;
							
						case 6:
							centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime,"商品库存不足了，去看看别的吧");

							handler.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									refreshCollectGood();
								}
							}, CenterAlertViewUtil.defaultDissmissTime);
							break;

						// Codes 1416 and 1418 open the audit layout for case 2 and 1417 the one
						// for case 1; these paths post no reload, which happens only when a dialog
						// button is tapped.
						case 1416:
							centerAlert(mContext,2);
							break;

						case 1417:
							centerAlert(mContext,1);
							break;

						case 1418:
							centerAlert(mContext,2);
							break;

						case 1419:
							// 用户购物车满出现弹窗
							centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime,"您的购物车已满，不能添加商品了");
							handler.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									refreshCollectGood();
								}
							}, CenterAlertViewUtil.defaultDissmissTime);
							break;

						default:
							// Unlisted codes only show a message and do not reload.
							centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime,"添加购物车失败");
							break;
						}

					}

					@Override
					public void onFailed(View errorLayout,
							RequestError serverError, int failedType) {
						// A transport or server failure only shows a message and does not reload.
						centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime,"添加购物车失败");

					}
				});
	}

	
	/**
	 * Builds one of two audit dialogs on the given context; any auditType other than 1 or 2 shows
	 * nothing. Both the confirm button and the close icon dismiss the dialog and then reload the
	 * list.
	 */
	public void centerAlert(Context context,int auditType){
		
		switch (auditType) {
		
		// 审核中
		case 1:
			
			   CenterAlertViewUtil.createView(context,R.layout.item_alert_account_audit_ing, false);
			   // This layout is sized x552 by y410, shorter than the y541 used for case 2.
			   CenterAlertViewUtil.setDiaglogSize(context.getResources().getDimensionPixelOffset(R.dimen.x552), context.getResources().getDimensionPixelOffset(R.dimen.y410));
			   View parentViewIng = CenterAlertViewUtil.getParentView();
			   RelativeLayout alertRootView = (RelativeLayout) parentViewIng.findViewById(R.id.alertRootView);
			   TextView msgView = (TextView)parentViewIng.findViewById(R.id.auditMSG);
			   TextView auditConfirmIng = (TextView)parentViewIng.findViewById(R.id.auditConfirm);
			   ImageView ivCloseAuditAlertIng = (ImageView) parentViewIng.findViewById(R.id.ivCloseAuditAlert);
			   
			   auditConfirmIng.setOnClickListener(new View.OnClickListener() {
				
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					CenterAlertViewUtil.dimissDiaglog();
					refreshCollectGood();
				}
			});
			   ivCloseAuditAlertIng.setOnClickListener(new View.OnClickListener() {
					
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						CenterAlertViewUtil.dimissDiaglog();
						refreshCollectGood();
					}
				});
			break;
			
         // 审核失败
         case 2:
			
        	 CenterAlertViewUtil.createView(context,R.layout.item_alert_account_audit_fail, false);
        	 CenterAlertViewUtil.setDiaglogSize(context.getResources().getDimensionPixelOffset(R.dimen.x552), context.getResources().getDimensionPixelOffset(R.dimen.y541));
			 View parentViewFail = CenterAlertViewUtil.getParentView();
			 RelativeLayout alertRootView2 = (RelativeLayout) parentViewFail.findViewById(R.id.alertRootView);
			 TextView msgView2 = (TextView)parentViewFail.findViewById(R.id.auditMSG);
			 TextView auditConfirmFail = (TextView)parentViewFail.findViewById(R.id.auditConfirm);
			 ImageView ivCloseAuditAlertFail = (ImageView) parentViewFail.findViewById(R.id.ivCloseAuditAlert);
			     
			 auditConfirmFail.setOnClickListener(new View.OnClickListener() {
				 @Override
				 @Instrumented
				 public void onClick(View v) {
					VdsAgent.onClick(this, v);
					CenterAlertViewUtil.dimissDiaglog();
					refreshCollectGood();
				 }
			 });
			 ivCloseAuditAlertFail.setOnClickListener(new View.OnClickListener() {
				
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					CenterAlertViewUtil.dimissDiaglog();
					refreshCollectGood();
				}
			 });
			break;
		}
		
	
	}
	
	/**
	 * Closes any open dialog first, so only one pop-up shows at a time. It then shows the text and
	 * dismisses it after showTime milliseconds. Clearing every callback on handler also cancels
	 * delayed reloads posted earlier, so callers post their reload after this call.
	 */
	private void centerShowPopwindow(long showTime,String content){
		
		CenterAlertViewUtil.dimissDiaglog();
		CenterAlertViewUtil.createView(mContext, R.layout.item_popupwindow_simple,
				true);
		CenterAlertViewUtil.setDiaglogSize(mContext.getResources()
				.getDimensionPixelOffset(R.dimen.x500), mContext
				.getResources().getDimensionPixelOffset(R.dimen.y102));
		View parentView = CenterAlertViewUtil.getParentView();
		TextView tvPopContent = (TextView) parentView
				.findViewById(R.id.tvPopContent);

		tvPopContent.setText(content);

		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {

				CenterAlertViewUtil.dimissDiaglog();

			}
		}, showTime);
	}
	
	/**
	 * 创建动画层
	 */
	private ViewGroup createAnimLayout() {
		// Adds a transparent full-screen LinearLayout to the window's decor view, so the flying
		// icon can move over the whole screen.
		ViewGroup rootView = (ViewGroup) ((BaseParentActivity) mContext)
				.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * 将布局添加到动画层
	 */
	private View addViewToAnimLayout(final ViewGroup vg, final View view,
			int[] location) {
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	/**
	 * Only the vertical move travels: the X animation has zero deltas. endY is the cart's window y
	 * minus the start y; for example, a start at y 800 and the cart at y 1500 give 700 px down
	 * over 500 ms. AnimationSet(false) lets the Y move keep its own accelerating interpolator.
	 */
	private void setAnim(final View v, int[] start_location) {
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);// 把动画小球添加到动画层
		final View view = addViewToAnimLayout(anim_mask_layout, v,
				start_location);
		int[] end_location = new int[2];// 购物车的坐标
		ivGoShoppingCat.getLocationInWindow(end_location);

		int startX = start_location[0];

		// 坐标计算
		int endY = end_location[1] - start_location[1];// 动画位移的y坐标

		TranslateAnimation translateAnimationX = new TranslateAnimation(0,
				0, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0,
				0, endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		AnimationSet set = new AnimationSet(false);

		// fillAfter is false on the set; the listener hides the icon when the animation ends
		// instead.
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(500);// 动画的执行时间
		view.startAnimation(set);
		// 动画监听事件
		set.setAnimationListener(new Animation.AnimationListener() {
			// 动画的开始
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				v.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * Holds the child views of one row, so a recycled row skips repeated findViewById lookups.
	 */
	public class ViewHolder {
		public ImageView ivImage;
		public ImageView ivCollect;
		public TextView tvName;
		public TextView tvCompanyName;
		public TextView tvAdress;
		public TextView tvCount;
		public TextView tvPrice;
		public ImageView ivShoppingCat;
		public View bottomLine;
	}

	/**
	 * Sends an uncollect request for one item, with actionType "1", no encryption and no loading
	 * layout. Results are reported through showDialog or centerAlert.
	 */
	private void collectionAndCancaleCollection(final ViewHolder viewHolder, final MyCollectionListOnBuying.CollectionGoods collectionGoods,final int position) {

		CollectionAndCancelCollectionRequestFilter collectionAndCancelCollectionRequestFilter = new CollectionAndCancelCollectionRequestFilter(
				(BaseParentActivity) mContext);
		collectionAndCancelCollectionRequestFilter.requestBean.paras.goodsType = collectionGoods.goodsType;
		collectionAndCancelCollectionRequestFilter.requestBean.paras.actionType ="1";
		collectionAndCancelCollectionRequestFilter.requestBean.paras.goodsName = collectionGoods.goodsName;
		collectionAndCancelCollectionRequestFilter.requestBean.paras.goodsSkuId = collectionGoods.goodsSkuId;
		collectionAndCancelCollectionRequestFilter
				.offerErrorParams(rootView);
		collectionAndCancelCollectionRequestFilter.isNeedLoaddingLayout = false;
		collectionAndCancelCollectionRequestFilter.isTransparence = true;
		collectionAndCancelCollectionRequestFilter.isNeedEncrypt = false;
		collectionAndCancelCollectionRequestFilter.upLoaddingJson(collectionAndCancelCollectionRequestFilter
				.requestBean);
		collectionAndCancelCollectionRequestFilter.setDebug(false);
		collectionAndCancelCollectionRequestFilter
				.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<CollectionAndCancelCollection>() {

					@Override
					public void onSuccess(CollectionAndCancelCollection result) {
						switch (Integer.parseInt(result.respCode)) {
						// On success the item is removed by identity and the list redraws; if it
						// becomes empty, the list is reloaded from the network.
						case 0:
							isCollection = false;
							// The row is removed by its item rather than the position captured
							// when its view was bound, so a list that shifted between the click
							// and this response still loses the right row.
							mList.remove(collectionGoods);
							notifyDataSetChanged();
							if(mList.size()==0){
								refreshCollectGood();
							}
							 // src 2 selects the cancel-success text and the uncollected icon;
							 // isFail is not read for src 1 or 2.
							 showDialog("",2,isCollection,viewHolder,collectionGoods,position);
							  
							break;
						// Codes 101, 1408, 2002, 2003 and unlisted ones take showDialog's failure
						// branch, chosen by the current isCollection.
						case 101:
							
							showDialog("",0,isCollection,viewHolder,collectionGoods,position);
							viewHolder.ivCollect.setImageResource(R.drawable.collection_false_icon_n);
							break;
						case 1408:
							
							showDialog("",0,isCollection,viewHolder,collectionGoods,position);
							viewHolder.ivCollect.setImageResource(R.drawable.collection_false_icon_n);
							break;
							
						// Codes 1416 and 1417 show only the audit dialog, while 1418 also opens
						// showDialog; that closes the open dialog first, so the audit dialog is
						// replaced by the small pop-up.
						case 1416:
							
							centerAlert(mContext,2);
							viewHolder.ivCollect.setImageResource(R.drawable.collection_false_icon_n);
							
							break;
							
						case 1417:
							centerAlert(mContext,1);
							viewHolder.ivCollect.setImageResource(R.drawable.collection_false_icon_n);
							
							break;
							
						case 1418:
							centerAlert(mContext,2);
							viewHolder.ivCollect.setImageResource(R.drawable.collection_false_icon_n);
							showDialog("",0,isCollection,viewHolder,collectionGoods,position);
							
							break;
							
						case 2002:
							
							showDialog("",0,isCollection,viewHolder,collectionGoods,position);
							viewHolder.ivCollect.setImageResource(R.drawable.collection_false_icon_n);
							break;
							
						case 2003:

							showDialog("",0,isCollection,viewHolder,collectionGoods,position);
							viewHolder.ivCollect.setImageResource(R.drawable.collection_false_icon_n);
							break;
							
						default:
							viewHolder.ivCollect.setImageResource(R.drawable.collection_false_icon_n);
							showDialog("",0,isCollection,viewHolder,collectionGoods,position);
								break;
						}

					}

					@Override
					public void onFailed(View errorLayout,
							RequestError serverError, int failedType) {
						// A failed request restores the collected icon and reloads the list.
						viewHolder.ivCollect.setImageResource(R.drawable.collection_true_icon_n);
						refreshCollectGood();
					}
				});

	}

	/**
	 * src 1 and 2 pick fixed success texts and icons. Any other src takes a failure branch chosen
	 * by isFail: true gives the cancel-failed text with the collected icon and leaves isCollection
	 * true; false gives the collect-failed text with the uncollected icon and leaves isCollection
	 * false. Either branch also sets the row's icon.
	 */
	private void showDialog(String title, int src,final boolean isFail,final ViewHolder viewHolder, final MyCollectionListOnBuying.CollectionGoods collectionGoods, int position) {
		String Msg = null;
		int iconImgage = 0;
		if (src == 1) {
			Msg = "收藏成功";
			iconImgage = R.drawable.collection_true_icon_n;
		} else if (src == 2) {
			Msg = "取消成功";
			iconImgage = R.drawable.collection_false_icon_n;
		} else {
			if (!isFail) {
				Msg = "收藏失败";
				iconImgage = R.drawable.collection_false_icon_n;
				viewHolder.ivCollect.setImageResource(R.drawable.collection_false_icon_n);
				isCollection = false;
			} else {
				Msg = "取消失败";
				iconImgage = R.drawable.collection_true_icon_n;
				viewHolder.ivCollect.setImageResource(R.drawable.collection_true_icon_n);
				isCollection = true;
			}
		}

		CenterAlertViewUtil.dimissDiaglog();
		CenterAlertViewUtil
				.createView(mContext, R.layout.item_popupwindow_collection, true);
		CenterAlertViewUtil.setDiaglogSize(mContext.getResources()
				.getDimensionPixelOffset(R.dimen.x200), mContext
				.getResources().getDimensionPixelOffset(R.dimen.y200));
		View parentView = CenterAlertViewUtil.getParentView();
		TextView tvPopContent = (TextView) parentView
				.findViewById(R.id.tvPopContent);
		ImageView tvCollectTitle = (ImageView) parentView
                .findViewById(R.id.tvPopImage);
		tvPopContent.setText(Msg);
		tvCollectTitle.setImageResource(iconImgage);
		// Clearing pending dismissals first stops an earlier timer from closing this new pop-up
		// early.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				CenterAlertViewUtil.dimissDiaglog();
			}
		}, CenterAlertViewUtil.defaultDissmissTime);
	}

	private void refreshCollectGood(){
		   // Prefers the fragment when it is a CollectGoodFragment that is currently added;
		   // otherwise uses the context if it is a MyCollectActivity. If neither applies, nothing
		   // reloads.
		   if (fragment != null && fragment instanceof CollectGoodFragment && fragment.isAdded()) {
				((CollectGoodFragment)fragment).processUIByNet();
			} else if (mContext instanceof MyCollectActivity) {
				((MyCollectActivity) mContext).processUIByNet();
			}
	   }
}
