/*
 * Feeds an expandable list of car fitments: each group row is a main brand, and each child row is
 * a sub-brand whose models are drawn as tappable chips inside a CustRadioGroup. Tapping a chip
 * opens one shared PopupWindow below it. The popup is built once in the constructor and shows a
 * grid of that model's displacement and year entries, with an arrow lined up under the chip. When
 * the chip sits too near the bottom of the screen, the list is scrolled up before the popup shows
 * and scrolled back when it closes. The dismiss listener records which chip closed and when, so
 * that chip's own click right after is ignored instead of reopening the popup.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.CollectionsWrapper;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.view.shoppingdetail.CustExpandListView;
import com.garbedor.zgtxmall.common.view.shoppingdetail.CustRadioGroup;
import com.garbedor.zgtxmall.network.javabean.ProductSuitModelList;

import java.util.List;

public class GoodsSmallCarModeAdapter extends BaseExpandableListAdapter {

	private Context mContext;

	private LayoutInflater inflater;

	private List<ProductSuitModelList.SmallCarMainList> listCar;

	/**
	 * One popup is reused for every chip. Its content view is inflated once, so each show rebinds
	 * the grid and the arrow inside the same views.
	 */
	private PopupWindow popCarModle = null;
	// 是否正在显示RadioGroup
	private boolean isShowing = false;
	/**
	 * Window coordinates of the last tapped chip, filled by getLocationInWindow. Index 1 decides
	 * whether the list must scroll before the popup shows.
	 */
	int[] start_location = new int[2];
	/**
	 * Position of the chip whose popup is open, or -1 when none is open. It is a one-element array
	 * so the inner listeners can write to it.
	 */
	final int[] index = { -1 };
	/** The chip whose popup closed last, and when: a tap on the open chip closes it on touch-down. */
	private View closedChip;
	/**
	 * Uptime in milliseconds of the last dismiss. It is compared against the long-press timeout to
	 * spot a re-tap on the chip that just closed.
	 */
	private long closedAt;
	/**
	 * The list that gets scrolled to make room for the popup near the screen bottom.
	 */
	private CustExpandListView listview;
	private WindowManager winManager;
	protected View rootView;
	private View contentView;
	Handler mHandler = new Handler();

	public GoodsSmallCarModeAdapter(Context context,
			List<ProductSuitModelList.SmallCarMainList> smallcarList, CustExpandListView listview) {
		this.mContext = context;
		this.listview = listview;
		this.listCar = smallcarList;
		inflater = LayoutInflater.from(mContext);

		contentView = LayoutInflater.from(mContext).inflate(
				R.layout.fragment_car_apply_adater_popwindw, null);
		// The popup is created focusable here, but showCarModleWindow turns focus off before each
		// show.
		popCarModle = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		winManager = (WindowManager) mContext.getSystemService(
				Context.WINDOW_SERVICE);

	}

	@Override
	public int getGroupCount() {
		return listCar.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return listCar.get(groupPosition).smallCarBrandList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return listCar.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return listCar.get(groupPosition).smallCarBrandList
				.get(childPosition);
	}

	/**
	 * Ids are plain positions and hasStableIds is false, so rows are not tracked by id when the
	 * data changes.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ProductSuitModelList.SmallCarMainList car = listCar.get(groupPosition);
		GroupViewHolder groupViewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.fragment_goods_apply_car_modle_item, null);
			groupViewHolder = new GroupViewHolder(convertView);
			convertView.setTag(groupViewHolder);
		} else {

			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		// Only the first group draws the top divider.
		if(groupPosition==0){
			groupViewHolder.line.setVisibility(View.VISIBLE);
		}else{
			groupViewHolder.line.setVisibility(View.GONE);
		}
		// A group with no sub-brands draws its own bottom divider, because no child row will close
		// it off.
		if(CollectionsWrapper.isEmpty(car.smallCarBrandList)){
			groupViewHolder.line_bottom.setVisibility(View.VISIBLE);
		}else{
			groupViewHolder.line_bottom.setVisibility(View.GONE);
		}
		groupViewHolder.firstTitle.setText(car.carMainBrandName);

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final ProductSuitModelList.SmallCarBrandList cartitle = listCar.get(groupPosition).smallCarBrandList
				.get(childPosition);
		ChildViewHolder childViewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.fragment_apply_car_second_listview_item, null);
			childViewHolder = new ChildViewHolder(convertView);
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}
		// Only the last child of a group shows its divider.
		if(childPosition==listCar.get(groupPosition).smallCarBrandList.size()-1){
			childViewHolder.line.setVisibility(View.VISIBLE);
		}else{
			childViewHolder.line.setVisibility(View.GONE);
		}
		
		childViewHolder.secondTitle.setText(cartitle.carBrandName);

		// A recycled row still holds the chips from its previous binding, so they are cleared
		// before this model list is rebuilt.
		childViewHolder.radioGroup.removeAllViews();

		for (int i = 0; i < cartitle.smallCarModelList.size(); i++) {
			View view = inflater.inflate(R.layout.item_car_radio, null);
			final TextView textview = (TextView) view.findViewById(R.id.radio);
			textview.setText(cartitle.smallCarModelList.get(i).carModelName);
			final int finalI = i;
			// Right after the clear, the child count at pass i is i, so every chip is added in
			// model order. Chip i is therefore child i, which the click handler relies on through
			// getChildAt(finalI).
			if (childViewHolder.radioGroup.getChildCount() < cartitle.smallCarModelList
					.size()) {
				childViewHolder.radioGroup.addView(view);
			}
			final ChildViewHolder finalChildViewHolder = childViewHolder;
			textview.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					MobUtil.MobStatistics(mContext,0,
							"productDetailPage_suitCarModel_click",0);
					Log.d("BBB", "index[0]:" + index[0]);
					// 再次点击同一车型时只重置选中位置
					if (finalChildViewHolder.radioGroup.getChildAt(finalI) == closedChip
							&& SystemClock.uptimeMillis() - closedAt < ViewConfiguration.getLongPressTimeout()) {
						// A touch outside the popup already dismissed it on touch-down. If this
						// chip's click arrives within the long-press timeout, the tap counts as
						// closing: closedChip is only cleared, and the popup stays shut.
						closedChip = null;
					} else {
						// The chip root is cast to FrameLayout, so the root of item_car_radio must
						// be a FrameLayout.
						FrameLayout myTextView = (FrameLayout) finalChildViewHolder.radioGroup
								.getChildAt(finalI);
						// Stored before the show so that showCarModleWindow can measure the room
						// below the chip.
						myTextView.getLocationInWindow(start_location);
						textview.setBackground(mContext.getResources()
								.getDrawable(R.drawable.good_radio));
						// The arrow offset is the chip's x within its group, plus half its width,
						// plus 26 px. For example, x 100 and width 80 give 166, which becomes the
						// arrow's left margin.
						showCarModleWindow(
								cartitle.smallCarModelList.get(finalI).carDisAndYearList,
								myTextView, myTextView.getX()
										+ myTextView.getWidth() / 2 + 26.0F);
						index[0] = finalI;

					}

				}
			});

		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	static class GroupViewHolder {

		protected TextView firstTitle; // 一级标题textview
		protected ImageView firstImage;// 一级标题前部分的箭头

		protected View line; // 分割线
		protected View line_bottom; // 一级底部的分割线

		GroupViewHolder(View rootView) {
			initView(rootView);
		}

		private void initView(View rootView) {
			firstImage = (ImageView) rootView.findViewById(R.id.firstImage);
			firstTitle = (TextView) rootView.findViewById(R.id.firstTitle);
			line = rootView.findViewById(R.id.line);
			line_bottom = rootView.findViewById(R.id.line_bottom);
		}

	}

	/** 二级标题的容器View */
	static class ChildViewHolder {

		protected TextView secondTitle; // 二级标题

		protected CustRadioGroup radioGroup; // viewgroup的radioGroup

		protected View line;// 分割线

		ChildViewHolder(View rootView) {
			initView(rootView);

		}

		private void initView(View rootView) {
			secondTitle = (TextView) rootView.findViewById(R.id.secondTitle);
			radioGroup = (CustRadioGroup) rootView
					.findViewById(R.id.custRadioGroup);

			line = rootView.findViewById(R.id.line);
		}

	}

	/** 展示适用车型弹窗 */
	private void showCarModleWindow(List<ProductSuitModelList.CarDisAndYearList> carInfo,
			final View view, float y) {
		final GridAapter mAdadapter;
		// A fresh grid adapter is made for each show and binds the tapped model's entries into the
		// shared content view.
		mAdadapter = new GridAapter(mContext, carInfo);
		GridView carGridview;
		LinearLayout stopLayout;

		carGridview = (GridView) contentView.findViewById(R.id.carGridview);
		stopLayout = (LinearLayout) contentView.findViewById(R.id.stopLayout);
		carGridview.setAdapter(mAdadapter);
		int i = 0; // 判断是否需要往上移动ListView
		// If the distance from the chip's top to the display bottom is at most the x310 dimension,
		// the list scrolls up by that dimension. For example, with a 1920 display, a chip at 1700
		// and a 400 px dimension, 220 ≤ 400, so the list scrolls 400. i keeps the amount so the
		// dismiss listener can undo it.
		if ((winManager.getDefaultDisplay().getHeight()
				- start_location[1]) <= mContext.getResources()
						.getDimensionPixelSize(R.dimen.x310)) {
			i = mContext.getResources().getDimensionPixelSize(R.dimen.x310);
			listview.scrollBy(0, i);
		} else {
			i = 0;
		}

		ImageView icon = (ImageView) contentView.findViewById(R.id.icon);
		RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) icon
				.getLayoutParams();

		// The third argument, although named y, is a horizontal offset that places the arrow icon.
		layout.leftMargin = (int) y;

		icon.setLayoutParams(layout);
		ColorDrawable dw = new ColorDrawable(0x55000000);
		popCarModle.setBackgroundDrawable(
				mContext.getResources().getDrawable(android.R.color.transparent));
		// A background together with outside touch lets any touch outside the popup dismiss it,
		// which is what the re-tap check in getChildView works around.
		popCarModle.setOutsideTouchable(true);

		popCarModle.setFocusable(false);

		popCarModle.setTouchable(true);

		PopupWindow popCarModle = this.popCarModle;
		if (!(popCarModle instanceof PopupWindow)) {
			popCarModle.showAsDropDown(view);
		} else {
			// The popup is shown through VdsAgent.showAsDropDown, anchored below the tapped chip.
			VdsAgent.showAsDropDown((PopupWindow) popCarModle, view);
		}
		final int finalI = i;
		// The listener is replaced on each show. It undoes this show's scroll, resets index and
		// stamps closedChip and closedAt for the re-tap check.
		this.popCarModle.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				listview.scrollBy(0, -finalI);
				index[0] = -1;
				closedChip = view;
				closedAt = SystemClock.uptimeMillis();

			}
		});
		stopView(stopLayout);
	}

	/** 阻挡事件传导 */
	private void stopView(LinearLayout low_layout) {
		// Tapping this layout inside the popup dismisses it, which also runs the dismiss listener.
		low_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				popCarModle.dismiss();
			}
		});
	}

	/**
	 * Binds one text cell per displacement and year entry into the popup grid.
	 */
	class GridAapter extends BaseAdapter {

        private List<ProductSuitModelList.CarDisAndYearList> carInfoList;


		private Context mContext;
		private LayoutInflater mInflater;

		public GridAapter(Context context,
				List<ProductSuitModelList.CarDisAndYearList> carInfo) {
			this.carInfoList = carInfo;
			this.mContext = context;
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return carInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return carInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
            ProductSuitModelList.CarDisAndYearList mTitle = carInfoList.get(position);


            ViewHodler mViewHodler;
			// The inflated cell and its TextView are cached in the tag, so recycled cells skip
			// findViewById.
			if (convertView == null) {
				mViewHodler = new ViewHodler();
				convertView = mInflater.inflate(R.layout.item_radio_button,
						null);
				mViewHodler.textView = (TextView) convertView
						.findViewById(R.id.textView);
				convertView.setTag(mViewHodler);
			} else {
				mViewHodler = (ViewHodler) convertView.getTag();
			}
            mViewHodler.textView.setText(mTitle.carDispAndYear);
			return convertView;
		}

		class ViewHodler {
			TextView textView;
		}
	}

	/** 提示语 */
	private void centerShowPopwindow(String string) {
		CenterAlertViewUtil.createView(mContext,
				R.layout.item_popupwindow_simple, true);
		CenterAlertViewUtil.setDiaglogSize(
				mContext.getResources().getDimensionPixelOffset(R.dimen.x500),
                mContext.getResources().getDimensionPixelOffset(R.dimen.y120));
		((TextView) CenterAlertViewUtil.getParentView()
				.findViewById(R.id.tvPopContent)).setText(string);
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				CenterAlertViewUtil.dimissDiaglog();

			}

		}, CenterAlertViewUtil.defaultDissmissTime);
	}
}
