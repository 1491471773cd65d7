/*
 * Renders supplier quotations as an expandable list. Each group row is one supplier's quote header
 * (badges, total price, time, address, a phone button), and its single child row holds one part
 * row per quoted part. Group and child views come from recycled convertViews through the holder
 * fields viewHolder and childViewHolder. Each fill step reads those fields right after
 * getGroupView or getChildView sets them. Selection and quantity edits are not applied to the
 * model here; they are sent through NotifyRefreshData2, and the host is expected to update the
 * data and call updateList or notifyFresh. Expand/collapse state lives on each QuoteDetail, so it
 * survives view recycling.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.ta.utdid2.android.utils.StringUtils;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CallPhoneUtils;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.common.util.enquiry.CustomAlarmView;
import com.garbedor.zgtxmall.common.view.FlowLayout;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.inquiry.quate.QuoteDetailActivity;
import com.garbedor.zgtxmall.module.inquiry.quate.QuoteOrderActivity;
import com.garbedor.zgtxmall.network.javabean.InquiryQuoteList;

import java.sql.Date;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;

/** 报价单-订单适配器 **/
public class QuoteOrderAdapter extends BaseExpandableListAdapter {

	/**
	 * Holder of the group view currently being filled; processGroupUI and callPhone read it, so
	 * they must run after getGroupView assigns it.
	 */
	private ViewHolder viewHolder;
	private Handler mHandler;
	/**
	 * Backing data: one QuoteDetail per group, in display order; replaced only by updateList.
	 */
	private List<InquiryQuoteList.QuoteDetail> quotations;
	private Context mContext;
	private String inquiryId;
	/**
	 * Flag passed on to QuoteDetailActivity; the LinearLayout overload of showButton calls equals
	 * on it, so it must not be null there.
	 */
	private String canDeal;
	private LayoutInflater inflater;
	/**
	 * Receives every selection toggle ("select") and quantity change ("num") produced by the part
	 * rows.
	 */
	private NotifyRefreshData2 informNotify2;
	private DecimalFormat decimal = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
	/**
	 * Holder of the child view currently being filled, shared the same way as viewHolder.
	 */
	private ChildViewHolder childViewHolder;
	private View mRootView;
	private String dialStatus;
	private String distributorId;
	private String distributorTel;
	private String source;

	public QuoteOrderAdapter(String inquiryId, String canDeal, List<InquiryQuoteList.QuoteDetail> quotations, Context mContext, View mRootView,
			NotifyRefreshData2 informNotify2) {
		mHandler = new Handler();
		this.inquiryId = inquiryId;
		this.canDeal = canDeal;
		this.mContext = mContext;
		this.mRootView = mRootView;
		this.quotations = quotations;
		this.informNotify2 = informNotify2;
		inflater = LayoutInflater.from(mContext);
		// Loads the stored set into the static field, so every instance overwrites what getHashSet
		// returns.
		set2 = SharedPreferencesUtil.getHashSet(mContext, Constants.spXmlName, Constants.spGoodsId);
	}

	/**
	 * Static, so it is null until the first adapter is constructed and afterwards holds the set
	 * read by the most recent constructor.
	 */
	private static HashSet<String> set2;

	@Override
	public Object getChild(int arg0, int arg1) {
		// Child rows take their data from the group's QuoteDetail, so the object returned here is
		// a constant and not a model item.
		return 1;
	}

	@Override
	public long getChildId(int arg0, int arg1) {
		return arg1;
	}

	@Override
	public View getChildView(final int parentPosition, final int arg1, boolean arg2, View convertView, ViewGroup arg4) {
		childViewHolder = null;
		if (convertView == null) {
			childViewHolder = new ChildViewHolder();
			convertView = inflater.inflate(R.layout.item_quate_body, null);
			childViewHolder.rlCheckMore = (RelativeLayout) convertView.findViewById(R.id.rlCheckMore);
			childViewHolder.tvExpand = (TextView) convertView.findViewById(R.id.tv_expansion);
			childViewHolder.ivExpand = (ImageView) convertView.findViewById(R.id.ivExpand);
			childViewHolder.childlayout = (LinearLayout) convertView.findViewById(R.id.childlayout);
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}
		// Part rows are rebuilt before the listener is attached; both use parentPosition to find
		// the same QuoteDetail.
		processExpendItem(childViewHolder, parentPosition, arg1);
		checkMoreClick(childViewHolder.rlCheckMore, parentPosition);
		return convertView;
	}

	public void checkMoreClick(RelativeLayout rlCheckMore, final int parentPosition) {
		// Each call replaces the listener, so a recycled row always toggles the group it is
		// currently showing.
		rlCheckMore.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				final InquiryQuoteList.QuoteDetail quoteDetail = quotations.get(parentPosition);
				// The flag is flipped on the model and not on the view, and the full refresh
				// re-runs processExpendItem with the new state.
				if (!quoteDetail.isExpend) {// 展开更多
					quoteDetail.setExpend(true);
				} else {
					quoteDetail.setExpend(false);
				}
				notifyFresh();
			}
		});
	}

	/**
	 * Collapsed groups show only the first part plus a "查看更多" toggle; expanded groups show every
	 * part. A group with a single part hides the toggle. quoteList must hold at least one entry,
	 * because every branch reads index 0 or iterates it.
	 */
	private void processExpendItem(ChildViewHolder childViewHolder, int parentPosition, int arg1) {

		InquiryQuoteList.QuoteDetail quoteDetail = quotations.get(parentPosition);
		List<InquiryQuoteList.QuotePartsInfo> quotePartsInfo = quoteDetail.quoteList;

		if (quotePartsInfo.size() > 1) {
			childViewHolder.rlCheckMore.setVisibility(View.VISIBLE);
			if (!quoteDetail.isExpend) {
				childViewHolder.tvExpand.setText("查看更多");
				childViewHolder.ivExpand.setImageResource(R.drawable.business_station_down_bg_n);

				// Clearing first drops rows left from a previous group on this recycled view, so
				// the count check below always passes afterwards.
				childViewHolder.childlayout.removeAllViews();
				if (childViewHolder.childlayout.getChildCount() < 1) {
					childViewHolder.childlayout.addView(initChildView(quotePartsInfo.get(0), quoteDetail.quoteId, quoteDetail.storeId, quoteDetail.isGoldDealer));
				}

			} else {
				childViewHolder.tvExpand.setText("点击收起");
				childViewHolder.ivExpand.setImageResource(R.drawable.business_station_up_bg_n);

				childViewHolder.childlayout.removeAllViews();
				// Example: with three parts expanded, the loop adds rows 0, 1 and 2. The child
				// count reaches 3, so the guard never skips one.
				for (int i = 0; i < quotePartsInfo.size(); i++) {
					if (childViewHolder.childlayout.getChildCount() < quotePartsInfo.size()) {
						childViewHolder.childlayout.addView(initChildView(quotePartsInfo.get(i), quoteDetail.quoteId, quoteDetail.storeId,
								quoteDetail.isGoldDealer));
					}
				}
			}
		} else {
			// One part only: nothing to expand, so the toggle is hidden and the single row is
			// shown.
			childViewHolder.rlCheckMore.setVisibility(View.GONE);

			childViewHolder.childlayout.removeAllViews();
			if (childViewHolder.childlayout.getChildCount() < 1) {
				childViewHolder.childlayout.addView(initChildView(quotePartsInfo.get(0), quoteDetail.quoteId, quoteDetail.storeId, quoteDetail.isGoldDealer));
			}
		}
	}

	/**
	 * Inflates a fresh row for one part on every call, so no state carries over between rows.
	 * Parts with images use the gold layout, whose thumbnail opens the detail screen. Rows without
	 * images use the plain layout. After filling the texts, it wires badges, quantity controls,
	 * the select button and the row click.
	 */
	private View initChildView(final InquiryQuoteList.QuotePartsInfo quotePartsInfo, final String quoteId, final String storeId, String isGoldDealer) {

		View view;
		if (quotePartsInfo.images != null && quotePartsInfo.images.size() > 0) {
			view = inflater.inflate(R.layout.item_quate_body_child_gold, null);
			ImageView ivFirst = (ImageView) view.findViewById(R.id.ivFirst);
			// Only the first image is loaded; a placeholder is shown while loading and on error.
			Picasso.with(mContext)
					.load(quotePartsInfo.images.get(0).nPicUrl)
					.placeholder(R.drawable.placeholder_figure_icon_n)
					.error(R.drawable.placeholder_figure_icon_n)
					.into(ivFirst);
			TextView tvPicNum = (TextView) view.findViewById(R.id.tvPicNum);
			// Example: three images give "1/3".
			tvPicNum.setText("1/" + quotePartsInfo.images.size());
			ivFirst.setOnClickListener(new View.OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					// 统计(报价单列表入详情图片)
					MobUtil.MobStatistics(mContext, 0, "quoteListPage_picture_click", 0);

					Intent intent = new Intent(mContext, QuoteDetailActivity.class);
					intent.putExtra("canDeal", canDeal);
					intent.putExtra("inquiryId", inquiryId);
					intent.putExtra("quoteId", quoteId);
					intent.putExtra("storeId", storeId);
					intent.putExtra("quotePartsInfo", quotePartsInfo);
					((QuoteOrderActivity) mContext).startActivityForResult(intent, 0);
				}
			});
		} else {
			view = inflater.inflate(R.layout.item_quate_body_child, null);
		}

		final ImageView iv_source = (ImageView) view.findViewById(R.id.iv_source);
		final TextView tvProductName = (TextView) view.findViewById(R.id.tvProductName); // 商品名称
		TextView tvProductPrice = (TextView) view.findViewById(R.id.tvProductPrice); // 商品价格
		TextView tv_commoditymodel = (TextView) view.findViewById(R.id.tv_commoditymodel);// 商品型号
		TextView tvProductQuality = (TextView) view.findViewById(R.id.tvProductQuality); // 商品品质
		ImageView ivMinus = (ImageView) view.findViewById(R.id.ivMinus); // 减号
		ImageView ivPlus = (ImageView) view.findViewById(R.id.ivPlus); // 加号
		final TextView tvOverInventory = (TextView) view.findViewById(R.id.tvOverInventory); // 库存不足提示
		ImageView iv_checked = (ImageView) view.findViewById(R.id.iv_checked); // 选择按钮
		final EditText etQuateCount = (EditText) view.findViewById(R.id.etQuateCount); // 数量

		FlowLayout flHotSearch = (FlowLayout) view.findViewById(R.id.flHotSearch);// 状态流式布局
		final RelativeLayout rlItem = (RelativeLayout) view.findViewById(R.id.rlItem); // 添加点击效果
		final RelativeLayout itemRootView = (RelativeLayout) view.findViewById(R.id.alertRootView);

		setItemBackgroundcolor(isGoldDealer, itemRootView);// 设置item背景是否是灰色

		// 来源
		if (!StringUtils.isEmpty(quotePartsInfo.source) && quotePartsInfo.source.equals("0")) {
			iv_source.setVisibility(View.VISIBLE);
		} else {
			iv_source.setVisibility(View.GONE);
		}

		// 配件名称
		if (StringUtils.isEmpty(quotePartsInfo.goodsName)) {
			tvProductName.setText("");
		} else {
			tvProductName.setText(quotePartsInfo.goodsName);
		}

		// 配件价格
		tvProductPrice.setText("¥ " + decimal.format(Double.parseDouble(quotePartsInfo.goodsPrice)));
		SpannableString sp = new SpannableString(tvProductPrice.getText().toString());
		// Shrinks the last two characters, the decimals, to 90%. In "¥ 12.50" the span covers
		// "50".
		sp.setSpan(new RelativeSizeSpan(0.9f), tvProductPrice.getText().toString().length() - 2, tvProductPrice.getText().toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvProductPrice.setText(sp);

		// 配件品质
		if (StringUtils.isEmpty(quotePartsInfo.quality)) {
			tv_commoditymodel.setVisibility(View.GONE);
			tvProductQuality.setVisibility(View.GONE);
		} else {
			tv_commoditymodel.setVisibility(View.VISIBLE);
			tvProductQuality.setVisibility(View.VISIBLE);
			// quality must be an integer string when non-empty. 1, 2 and 3 map to labels; other
			// numbers keep the layout's default text while the views stay visible.
			switch (Integer.parseInt(quotePartsInfo.quality)) {
			case 1:
				tvProductQuality.setText("原厂车件");
				break;
			case 2:
				tvProductQuality.setText("品牌车件");
				break;
			case 3:
				tvProductQuality.setText("拆车件");
				break;
			}
		}

		// 按钮 (商品状态，状态： 0不做处理 1配件缺货 2配件下架)
		showButton(flHotSearch, quotePartsInfo);

		// 加减操作
		plusAndMinus(ivPlus, ivMinus, etQuateCount, quotePartsInfo, quoteId, tvOverInventory);

		// 报价可用，选择按钮可用
		initSelectButton(iv_checked, etQuateCount, tvOverInventory, quotePartsInfo);

		// 选择按钮的点击事件 ， 三种状态禁用（不选中，选中，商品下架）
		onClickSelectButton(iv_checked, quotePartsInfo, quoteId);

		// item点击进入详情
		onClickItem(itemRootView, rlItem, quotePartsInfo, quoteId, storeId, isGoldDealer);

		return view;
	}

	// 设置item背景是否是灰色
	private void setItemBackgroundcolor(String isGoldDealer, RelativeLayout itemRootView) {
		// Gold dealers ("Y") get a white row; all others, including an empty flag, get grey.
		if (!StringUtils.isEmpty(isGoldDealer) && isGoldDealer.equals("Y")) {
			itemRootView.setBackgroundResource(R.color.white);
		} else {
			itemRootView.setBackgroundResource(R.color.inflate_grey);
		}
	}

	// item点击进入详情
	private void onClickItem(final RelativeLayout itemRootView, RelativeLayout rlItem, final InquiryQuoteList.QuotePartsInfo quotePartsInfo, final String quoteId,
			final String storeId, final String isGoldDealer) {
		// Same extras and request code as the thumbnail click, so both entry points open the same
		// detail screen.
		rlItem.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				MobUtil.MobStatistics(mContext, 0, "quoteListPage_toDetail_click", 0);
				Intent intent = new Intent(mContext, QuoteDetailActivity.class);
				intent.putExtra("canDeal", canDeal);
				intent.putExtra("inquiryId", inquiryId);
				intent.putExtra("quoteId", quoteId);
				intent.putExtra("storeId", storeId);
				intent.putExtra("quotePartsInfo", quotePartsInfo);
				((QuoteOrderActivity) mContext).startActivityForResult(intent, 0);
			}
		});

		// Gives pressed feedback by swapping the background on press and restoring it on any
		// release, move, cancel or outside touch.
		rlItem.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:// 按下
					itemRootView.setBackgroundResource(R.color.base_background);
					break;
				case MotionEvent.ACTION_UP:// 抬起
					setItemBackgroundcolor(isGoldDealer, itemRootView);
					break;
				case MotionEvent.ACTION_MOVE:// 按下后移动
					setItemBackgroundcolor(isGoldDealer, itemRootView);
					break;
				case MotionEvent.ACTION_CANCEL:// 操作被取消。
					setItemBackgroundcolor(isGoldDealer, itemRootView);
					break;
				case MotionEvent.ACTION_OUTSIDE:// 触摸发生在控件之外。
					setItemBackgroundcolor(isGoldDealer, itemRootView);
					break;
				}

				// Returning false leaves the event unconsumed, so the click listener above still
				// fires.
				return false;
			}
		});
	}

	private ImageView newImageView(FlowLayout flHotSearch) {
		// Inflated with the flow layout as parent but not attached, so the layout params fit
		// FlowLayout; the caller adds it.
		ImageView iv = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.item_quote_status, flHotSearch, false);
		return iv;
	}
	/**
	 * (orderStatus订单状态), (goodsStatus商品状态), (quoteStatus报价状态)
	 */

	private void showButton(FlowLayout flHotSearch, InquiryQuoteList.QuotePartsInfo quotePartsInfo) {
		String goodsStatus = quotePartsInfo.goodStatus;
		String orderStatus = quotePartsInfo.orderStatus;
		String quoteStatus = quotePartsInfo.quoteStatus;
		String source = quotePartsInfo.source; // 来源(来源 0客户 1app 2网站内部 3系统自动生成
		// 4报价单生成 5管理后台 6 sas系统)
		String quoteDetailId = quotePartsInfo.quoteDetailId;
		// 流式布局显示状态
		flHotSearch.setVisibility(View.VISIBLE);
		// Order status "0" and "1" each add their own badge; other values add none.
		if (!TextUtils.isEmpty(orderStatus)) {
			if (orderStatus.equals("0")) {
				ImageView iv = newImageView(flHotSearch);
				iv.setImageResource(R.drawable.ordered_icon_d);
				flHotSearch.addView(iv);
			}
			if (orderStatus.equals("1")) {
				ImageView iv = newImageView(flHotSearch);
				iv.setImageResource(R.drawable.payed_icon_d);
				flHotSearch.addView(iv);
			}
		}
		// 缺货 来源:5是管理后台 ，不要提示库存
		if (!TextUtils.isEmpty(goodsStatus) && !TextUtils.isEmpty(source) && !source.equals("5")) {
			if (goodsStatus.equals("1")) {
				ImageView iv = newImageView(flHotSearch);
				iv.setImageResource(R.drawable.less_inventory_btn_n);
				flHotSearch.addView(iv);
			}
			if (goodsStatus.equals("2")) {
				ImageView iv = newImageView(flHotSearch);
				iv.setImageResource(R.drawable.out_icon_d);
				flHotSearch.addView(iv);
			}
		}
		// Quote status "1" adds the failure badge.
		if (!TextUtils.isEmpty(quoteStatus)) {
			if (quoteStatus.equals("1")) {
				ImageView iv = newImageView(flHotSearch);
				iv.setImageResource(R.drawable.failure_icon_d);
				flHotSearch.addView(iv);
			}
		}
		
		if(flHotSearch.getChildCount()==0) {
			flHotSearch.setVisibility(View.GONE);
		}
	}

	// 报价可用，选择按钮可用
	private void initSelectButton(ImageView iv_checked, EditText etQuateCount, TextView tvOverInventory, InquiryQuoteList.QuotePartsInfo quotePartsInfo) {
		// Only 0, 1 and 2 set an image; any other value leaves the layout's default drawable.
		switch (quotePartsInfo.getIsSelected()) { // 0未选中、1选中、2禁用
		case 0:
			iv_checked.setImageResource(R.drawable.unselect_btn_n);
			break;
		case 1:
			iv_checked.setImageResource(R.drawable.select_btn_n);
			break;
		case 2:
			iv_checked.setImageResource(R.drawable.cannot_select_btn_n);
			break;
		}
	}

	// 选择按钮的点击事件 ， 三种状态禁用（不选中，选中，商品下架）
	private void onClickSelectButton(ImageView iv_checked, final InquiryQuoteList.QuotePartsInfo quotePartsInfo, final String quoteId) {
		// Toggles by asking the listener to set the opposite value ("1" when 0, "0" when 1). The
		// adapter does not change isSelected or the icon itself. State 2 ignores clicks.
		iv_checked.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				switch (quotePartsInfo.getIsSelected()) { // 0未选中、1选中、2禁用
				case 0:
					informNotify2.notifyRefreshData("select", "1", quoteId, quotePartsInfo);
					break;
				case 1:
					informNotify2.notifyRefreshData("select", "0", quoteId, quotePartsInfo);
					break;
				}
			}
		});
	}

	/**
	 * (orderStatus订单状态), (goodsStatus商品状态), (quoteStatus报价状态)
	 */
	private void showButton(LinearLayout llStatus, InquiryQuoteList.QuotePartsInfo quotePartsInfo, Button orderedButton, Button outshelfButton, Button payedButton,
			Button lessinventoryButton, Button loseefficacyButton) {
		llStatus.setVisibility(View.VISIBLE);
		orderedButton.setVisibility(View.GONE);
		outshelfButton.setVisibility(View.GONE);
		payedButton.setVisibility(View.GONE);
		loseefficacyButton.setVisibility(View.GONE);
		lessinventoryButton.setVisibility(View.GONE);
		int buttonCount = 0;

		String goodsStatus = quotePartsInfo.goodStatus;
		String orderStatus = quotePartsInfo.orderStatus;
		String quoteStatus = quotePartsInfo.quoteStatus;
		String quoteDetailId = quotePartsInfo.quoteDetailId;
		// Both branches apply the same visibility rules.
		if (canDeal.equals("N")) {
			if (!TextUtils.isEmpty(orderStatus)) {
				if (orderStatus.equals("0")) {
					orderedButton.setVisibility(View.VISIBLE);
					buttonCount++;
				}
				if (orderStatus.equals("1")) {
					payedButton.setVisibility(View.VISIBLE);
					buttonCount++;
				}
			}
			if (goodsStatus.equals("1")) {
				lessinventoryButton.setVisibility(View.VISIBLE);
				buttonCount++;
			}
			if (goodsStatus.equals("2")) {
				outshelfButton.setVisibility(View.VISIBLE);
				buttonCount++;
			}
			if (quoteStatus.equals("1")) {
				loseefficacyButton.setVisibility(View.VISIBLE);
				buttonCount++;
			}
		} else {
			if (!TextUtils.isEmpty(orderStatus)) {
				if (orderStatus.equals("0")) {
					orderedButton.setVisibility(View.VISIBLE);
					buttonCount++;
				}
				if (orderStatus.equals("1")) {
					payedButton.setVisibility(View.VISIBLE);
					buttonCount++;
				}
			}
			if (goodsStatus.equals("1")) {
				lessinventoryButton.setVisibility(View.VISIBLE);
				buttonCount++;
			}
			if (goodsStatus.equals("2")) {
				outshelfButton.setVisibility(View.VISIBLE);
				buttonCount++;
			}
			if (quoteStatus.equals("1")) {
				loseefficacyButton.setVisibility(View.VISIBLE);
				buttonCount++;
			}

		}
		if (buttonCount == 0) {
			llStatus.setVisibility(View.GONE);
		}

	}

	private void plusAndMinus(final ImageView ivPlus, final ImageView ivMinus, final EditText etQuateCount, final InquiryQuoteList.QuotePartsInfo quotePartsInfo,
			final String quoteId, final TextView tvOverInventory) {
		// The tags let the shared handler onNumButtonClick tell plus from minus.
		ivPlus.setTag("+");
		ivMinus.setTag("-");

		ivPlus.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				onNumButtonClick(v, etQuateCount, tvOverInventory, quotePartsInfo, quoteId);
			}
		});

		ivMinus.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				onNumButtonClick(v, etQuateCount, tvOverInventory, quotePartsInfo, quoteId);
			}
		});

		// Initial quantity is written only for selectable parts with a known source; otherwise the
		// field keeps the layout's default text.
		if (quotePartsInfo.getIsSelected() != 2 && !StringUtils.isEmpty(quotePartsInfo.source)) {

			// 来源(来源 0客户 1app 2网站内部 3系统自动生成 4报价单生成 5管理后台 6 sas系统)
			if (quotePartsInfo.source.equals("5") || quotePartsInfo.source.equals("6")) {
				tvOverInventory.setVisibility(View.GONE);// 库存不足提示图片隐藏
				// oldGoodNum holds a previously edited count. If it exceeds 999999, the ceiling is
				// shown; otherwise goodsNum is shown.
				if (!StringUtils.isEmpty(quotePartsInfo.getOldGoodNum()) && Integer.parseInt(quotePartsInfo.getOldGoodNum()) > 999999) {
					etQuateCount.setText("999999");// 来源是后台，并且修改过大于999999的数字
				} else {
					etQuateCount.setText(quotePartsInfo.goodsNum);
				}
			} else {
				// 如果修改过数量，刷新后，显示oldGoodsNum
				if (!StringUtils.isEmpty(quotePartsInfo.getOldGoodNum()) && Integer.parseInt(quotePartsInfo.getOldGoodNum()) > Integer.parseInt(quotePartsInfo.inventory)) {// 备份的购买数量比库存多
																																											// 应该显示库存数量

					etQuateCount.setText(quotePartsInfo.inventory);
					tvOverInventory.setVisibility(View.VISIBLE);
					tvOverInventory.setText("仅存" + quotePartsInfo.inventory + "件");
				} else {
					etQuateCount.setText(quotePartsInfo.goodsNum);
					tvOverInventory.setVisibility(View.GONE);// 库存不足提示图片隐藏
				}
			}
		}

		// The watcher is added after the initial setText calls, so filling the row does not send a
		// "num" refresh.
		etQuateCount.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Clamps typed input, keeps the cursor at the end and reports the count. Its own
			// setText re-enters this method. Example: inventory 5 and typed 8: the inner pass sees
			// 5, hides the hint and reports "5". The outer pass then shows "仅存5件" and reports "5"
			// again.
			public void afterTextChanged(Editable s) {
				// 输入完毕 超过库存，提示“不要太贪心哦”
				if ("5".equals(quotePartsInfo.source) || "6".equals(quotePartsInfo.source)) { // 来源:管理后台或sas系统，不要限制最大库存
					tvOverInventory.setVisibility(View.GONE);// 库存不足提示图片隐藏
					if (!StringUtils.isEmpty(etQuateCount.getText().toString()) && Integer.parseInt(etQuateCount.getText().toString()) > 999999) {
						CustomAlarmView.showToast(mContext, "不要太贪心哦，已经超过配件库存啦!");
						etQuateCount.setText("999999");
					}
				} else {
					if (!StringUtils.isEmpty(etQuateCount.getText().toString())
							&& Integer.parseInt(etQuateCount.getText().toString()) > Integer.parseInt(quotePartsInfo.inventory)) {
						CustomAlarmView.showToast(mContext, "不要太贪心哦，已经超过配件库存啦!");
						etQuateCount.setText(quotePartsInfo.inventory);
						tvOverInventory.setVisibility(View.VISIBLE);
						tvOverInventory.setText("仅存" + quotePartsInfo.inventory + "件");
					} else {
						tvOverInventory.setVisibility(View.GONE);// 库存不足提示图片隐藏
					}
				}
				// Posted so the cursor moves after the current edit finishes; setText resets the
				// selection to the start.
				etQuateCount.post(new Runnable() {
					@Override
					public void run() {
						etQuateCount.setSelection(etQuateCount.getText().toString().length());
					}
				});

				// 刷新 更改总价
				informNotify2.notifyRefreshData("num", etQuateCount.getText().toString(), quoteId, quotePartsInfo);
			}

		});

		// 焦点转移刷新
		etQuateCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {

				// On losing focus, an empty field becomes "1" before parsing, so parseInt never
				// sees an empty string. Any value below 1, such as "0", also becomes "1".
				if (!hasFocus) {// 独立判断每个编辑框是否获得焦点
					if (TextUtils.isEmpty(etQuateCount.getText().toString())) {
						CustomAlarmView.showToast2(mContext, "不能再少啦!", "您要修改的商品至少为1件哦");
						etQuateCount.setText("1");
					}
					if (Integer.parseInt(etQuateCount.getText().toString()) < 1) {

						CustomAlarmView.showToast2(mContext, "不能再少啦!", "您要修改的商品至少为1件哦");
						etQuateCount.setText("1");

					}
					// 刷新 更改总价
					informNotify2.notifyRefreshData("num", etQuateCount.getText().toString(), quoteId, quotePartsInfo);
				}
			}
		});
	}

	/**
	 * Applies one step up or down to the field's number. The final "num" report always runs; the
	 * setText calls also fire the text watcher, which reports as well.
	 */
	private void onNumButtonClick(View v, EditText etQuateCount, final TextView tvOverInventory, final InquiryQuoteList.QuotePartsInfo quotePartsInfo, String quoteId) {
		String numString = etQuateCount.getText().toString();
		// Empty text skips the arithmetic and resets to "1".
		if (numString != null && !numString.equals("")) {
			int num = Integer.parseInt(numString);
			// 加减
			if (v.getTag().equals("+")) {
				num++;
				// After an increment the value is below 1 only if the field held a negative
				// number; it is then reset to "1".
				if (num < 1) {
					num--;
					CustomAlarmView.showToast2(mContext, "不能再少啦!", "您要修改的商品至少为1件哦");
					etQuateCount.setText("1");
				} else {
					if ("5".equals(quotePartsInfo.source) || "6".equals(quotePartsInfo.source)) { // 来源:管理后台，不要限制最大库存
						tvOverInventory.setVisibility(View.GONE);// 库存不足提示图片隐藏
						if (num > 999999) {
							CustomAlarmView.showToast(mContext, "不要太贪心哦，已经超过配件库存啦!");
							etQuateCount.setText("999999");
						} else {
							etQuateCount.setText("" + num);
						}
					} else {
						// Example: inventory 3 and field "3": plus gives 4 > 3, so a toast and
						// "仅存3件" appear and the field stays at 3.
						if (num > Integer.parseInt(quotePartsInfo.inventory)) {

							CustomAlarmView.showToast(mContext, "不要太贪心哦，已经超过配件库存啦!");
							tvOverInventory.setVisibility(View.VISIBLE);
							tvOverInventory.setText("仅存" + quotePartsInfo.inventory + "件");

						} else {

							etQuateCount.setText("" + num);
							tvOverInventory.setVisibility(View.GONE);// 库存不足提示图片隐藏
						}
					}
				}

			} else if (v.getTag().equals("-")) {
				// Example: field "1": minus gives 0, so the number is restored, a toast appears
				// and the field is set to "1".
				num--;
				if (num < 1) {
					num++;
					CustomAlarmView.showToast2(mContext, "不能再少啦!", "您要修改的商品至少为1件哦");
					etQuateCount.setText("1");
				} else {
					// Going down below inventory clears the shortage hint; an equal value leaves
					// it as it was.
					if (num < Integer.parseInt(quotePartsInfo.inventory)) {
						tvOverInventory.setVisibility(View.GONE);// 库存不足提示图片隐藏
					}
					etQuateCount.setText("" + num);
				}

			}
		} else {
			etQuateCount.setText("1");
		}
		informNotify2.notifyRefreshData("num", etQuateCount.getText().toString(), quoteId, quotePartsInfo);

	}

	public int getChildrenCount(int arg0) {
		// Each group has exactly one child; the part rows are stacked inside that child's
		// childlayout.
		return 1;
	}

	public Object getGroup(int arg0) {
		return quotations.get(arg0);
	}

	public int getGroupCount() {
		return quotations.size();
	}

	public long getGroupId(int arg0) {
		// Group ids are positions, which hasStableIds declares stable.
		return arg0;
	}

	@Override
	public int getGroupTypeCount() {
		// Two types, matching getGroupType, so a recycled convertView always has the same head
		// layout (gold or normal) as the row it is reused for.
		return 2;
	}

	@Override
	public int getGroupType(int groupPosition) {
		String isGoldDealer = quotations.get(groupPosition).isGoldDealer;
		// Example: "Y" gives type 1 (gold head); null, empty or "N" give type 0.
		return (!StringUtils.isEmpty(isGoldDealer) && isGoldDealer.equals("Y")) ? 1 : 0;
	}

	public View getGroupView(final int position, boolean arg1, View convertView, ViewGroup arg3) {
		// The type check in getGroupType guarantees a recycled view's tag is a ViewHolder built
		// from the matching layout.
		viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			if (!StringUtils.isEmpty(quotations.get(position).isGoldDealer) && quotations.get(position).isGoldDealer.equals("Y")) {
				convertView = inflater.inflate(R.layout.item_quate_head_gold, null);
			} else {
				convertView = inflater.inflate(R.layout.item_quate_head, null);
			}
			viewHolder.llStore = (LinearLayout) convertView.findViewById(R.id.llStore); // 商家
			viewHolder.tvQuateShopName = (TextView) convertView.findViewById(R.id.tvQuateShopName); // 商家名字
			viewHolder.ivGoldProvider = (ImageView) convertView.findViewById(R.id.ivGoldProvider); // 金牌供应商标志
			viewHolder.ivHonesty = (ImageView) convertView.findViewById(R.id.ivHonesty); // 诚信供应商标志
			viewHolder.ivGoldMedal = (ImageView) convertView.findViewById(R.id.ivGoldMedal); // 金牌等级标志
			viewHolder.ivRedPocket = (ImageView) convertView.findViewById(R.id.ivRedPocket); // 红包标志
			viewHolder.tvQuateTotalNum = (TextView) convertView.findViewById(R.id.tvQuateTotalNum); // 报价件数
			viewHolder.ivQuatePhone = (ImageView) convertView.findViewById(R.id.ivQuatePhone); // 电话位置
			viewHolder.tvQuateAddress = (TextView) convertView.findViewById(R.id.tvQuateAddress); // 地址
			viewHolder.tvPublishTime = (TextView) convertView.findViewById(R.id.tvPublishTime); // 报价时间
			viewHolder.tvQuatePrice = (TextView) convertView.findViewById(R.id.tvQuatePrice); // 总价格
			viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price); // ¥
			viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num); // 件
			viewHolder.vGap = (View) convertView.findViewById(R.id.vGap); // 间隙
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		processGroupUI(position);

		// 电话打开
		callPhone(position);
		return convertView;
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}

	/**
	 * Binds to the current viewHolder's phone icon; the listener reads the number again from
	 * quotations at click time.
	 */
	private void callPhone(final int position) {
		viewHolder.ivQuatePhone.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				MobUtil.MobStatistics(mContext, 0, "sellerQuotePage_phone_click", 0);

				if (!TextUtils.isEmpty(quotations.get(position).dealerTel)) {

					// The stored spTelFirst flag picks which CallPhoneUtils call is made; nothing
					// happens when dealerTel is empty.
					boolean flag = SharedPreferencesUtil.getBooleanValue(mContext, Constants.spXmlName, Constants.spTelFirst);
					if (!flag) {
						CallPhoneUtils.callTelPhone(mContext, quotations.get(position).dealerTel, 0);

					} else {
						CallPhoneUtils.callPhone(mContext, quotations.get(position).dealerTel);
					}
				}
			}
		});
	}

	// 处理UI()
	private void processGroupUI(final int position) {

		// 金牌等级标志 根据不同等级显示，0普通，1高级，2不显示
		if (quotations.get(position).storeServiceLevel != null) {
			viewHolder.ivGoldMedal.setVisibility(View.VISIBLE);
			// storeServiceLevel must be an integer string. 0 and 1 pick a medal and 2 hides it;
			// other numbers leave the view visible with whatever drawable it had.
			switch (Integer.parseInt(quotations.get(position).storeServiceLevel)) {
			case 0:
				viewHolder.ivGoldMedal.setImageResource(R.drawable.standard_store);
				break;
			case 1:
				viewHolder.ivGoldMedal.setImageResource(R.drawable.senior_store);
				break;
			case 2:
				viewHolder.ivGoldMedal.setVisibility(View.GONE);
				break;
			}
		} else {
			viewHolder.ivGoldMedal.setVisibility(View.GONE);
		}

		// 诚信供应商标志 true显示，其他不显示
		if (!StringUtils.isEmpty(quotations.get(position).honesty) && quotations.get(position).honesty.equals("true")) {
			viewHolder.ivHonesty.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ivHonesty.setVisibility(View.GONE);
		}

		// 金牌供应商标志 Y显示，其他不显示
		if (!StringUtils.isEmpty(quotations.get(position).isGoldDealer) && quotations.get(position).isGoldDealer.equals("Y")) {
			viewHolder.ivGoldProvider.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ivGoldProvider.setVisibility(View.GONE);
		}
		// 红包标志 Y显示，其他不显示
		if (!StringUtils.isEmpty(quotations.get(position).isShowRedbag) && quotations.get(position).isShowRedbag.equals("Y")) {
			viewHolder.ivRedPocket.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ivRedPocket.setVisibility(View.GONE);
		}

		// 报价总价格
		viewHolder.tvQuatePrice.setText("¥ " + decimal.format(Double.parseDouble(quotations.get(position).totalMoney)));
		SpannableString sp = new SpannableString(viewHolder.tvQuatePrice.getText().toString());
		sp.setSpan(new RelativeSizeSpan(0.95f), viewHolder.tvQuatePrice.getText().toString().length() - 2, viewHolder.tvQuatePrice.getText().toString().length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		viewHolder.tvQuatePrice.setText(sp);

		// 报价件数
		viewHolder.tvQuateTotalNum.setText(quotations.get(position).kindNum + "");
		// quoteTime is epoch milliseconds, formatted as local time, for example "2000-01-31
		// 08:30:00".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = sdf.format(new Date(quotations.get(position).quoteTime));

		// 发布时间
		viewHolder.tvPublishTime.setText(date);
		// 供应商名字
		viewHolder.tvQuateShopName.setText(quotations.get(position).dealerName);
		// 地址
		if (TextUtils.isEmpty(quotations.get(position).dealerAddr)) {
			viewHolder.tvQuateAddress.setText("");
		} else {
			viewHolder.tvQuateAddress.setText(quotations.get(position).dealerAddr);
		}

	}

	/**
	 * Formats epoch milliseconds with the same pattern as the quote time, using java.util.Date.
	 */
	public static String getStringDate(long ms) {
		java.util.Date currentTime = new java.util.Date(ms);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = formatter.format(currentTime);
		return dateString;
	}

	class ViewHolder {
		LinearLayout llStore; // 商家
		TextView tvQuateShopName; // 商家名字
		ImageView ivGoldProvider; // 金牌供应商标志
		ImageView ivHonesty; // 诚信供应商
		ImageView ivGoldMedal; // 金牌等级标志
		ImageView ivRedPocket; // 红包标志
		TextView tvQuateTotalNum; // 报价件数
		ImageView ivQuatePhone; // 电话
		TextView tvQuateAddress; // 地址
		TextView tvPublishTime; // 报价时间
		TextView tvQuatePrice; // 报价总价格
		TextView tv_price; // ¥
		TextView tv_num; // 件
		View vGap; // 间隙
	}

	public static HashSet<String> getHashSet() {
		// Returns the set loaded by the most recently constructed adapter, or null if none was
		// constructed.
		return set2;
	}

	/**
	 * Callback for row edits. operateType is "select" with "0"/"1", or "num" with the field's text
	 * as operateParam.
	 */
	public interface NotifyRefreshData2 {
		public void notifyRefreshData(String operateType, String operateParam, String quoteId, InquiryQuoteList.QuotePartsInfo quotePartsInfo);
	}

	// 传递数据，刷新列表
	public void updateList(List<InquiryQuoteList.QuoteDetail> quotations, boolean ifNotifyFresh) {
		// A null or empty list keeps the current data, so the adapter is never emptied through
		// this method.
		if (quotations != null && quotations.size() > 0) {
			this.quotations = quotations;
		}
		// Callers can swap data without redrawing, for example while batching several updates.
		if (ifNotifyFresh) {
			notifyFresh();
		}
	}

	// 刷新列表
	public void notifyFresh() {
		notifyDataSetChanged();
	}

	/**
	 * Views of the single child row: the expand toggle and the container that receives the part
	 * rows.
	 */
	class ChildViewHolder {
		public RelativeLayout rlCheckMore;
		public TextView tvExpand;
		public ImageView ivExpand;
		public LinearLayout childlayout;
	}
}
