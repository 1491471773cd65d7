/*
 * Binds a list of inquiry records to list rows and handles the actions a buyer can take on each
 * row. getView reuses or inflates a row, processUI fills its texts and visibilities, and
 * pushKeyClick attaches the end, check-quote and inquire-again buttons. Ending an inquiry runs
 * showDialog, then verifyData, then endinquiry, which sends the request and on success either
 * removes the entry locally or asks the host through NotifyRefreshData to reload. State shared
 * across these steps is the inquiryOrders list, the single dialog managed by CenterAlertViewUtil
 * (each popup dismisses the previous one first) and mHandler, which runs every delayed hide.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.squareup.picasso.Picasso;
import com.ta.utdid2.android.utils.StringUtils;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.JudgeNumberLegal;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.common.widget.AudioPlayView;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.city.QuoteCityPickerActivity;
import com.garbedor.zgtxmall.module.inquiry.IMakeEnquiryActivity;
import com.garbedor.zgtxmall.module.inquiry.quate.OfferShadeActivity;
import com.garbedor.zgtxmall.module.inquiry.quate.QuoteOrderActivity;
import com.garbedor.zgtxmall.network.javabean.InquiryEnd;
import com.garbedor.zgtxmall.network.javabean.InquiryList;
import com.garbedor.zgtxmall.network.requestfilter.InquiryEndRequestFilter;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InquiryAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	/**
	 * Holds the caller's list by reference, so removals done in endinquiry also change the host's
	 * list; updateList swaps in a new reference.
	 */
	private List<InquiryList.MyEnquiry> inquiryOrders;
	private Context mContext;
	private View mRootView;
	/**
	 * Overwritten on every row bind and on every end click, so it only reflects the last row
	 * touched; showDialog and endinquiry take the id as a parameter instead.
	 */
	private String inquiryId = "";
	/**
	 * Set from the row being bound and formatted right away by getStringDate.
	 */
	private long endTime;
	private boolean isFristClick;
	AudioPlayView mCurPlayBt;
	/**
	 * Position of the row most recently passed to getView.
	 */
	int pos = 0;
	private String classType;
	private List<String> list2 = new ArrayList<>();
	private List<String> list = new ArrayList<>();
	/**
	 * Replaced by the constructor argument and handed back unchanged on every NotifyRefreshData
	 * call.
	 */
	private Map<String, Boolean> map = new HashMap<>();
	private NotifyRefreshData notifyRefreshData;
	
	/**
	 * Called by endinquiry after a successful end: "retfresh" when classType is "0" (the row was
	 * already removed locally), otherwise "processUIByNet".
	 */
	public interface NotifyRefreshData {
		public void notifyRefreshData(String classType,Map<String, Boolean> mMap);
	}

	/**
	 * view must be a ViewGroup, because endinquiry casts it to one and passes it as the request's
	 * error container; classType chooses the refresh route and is forwarded to the city picker.
	 */
	public InquiryAdapter(Context mContext, List<InquiryList.MyEnquiry> inquiryOrders,Map<String, Boolean> map,View view,String classType,NotifyRefreshData notifyRefreshData,int positon) {
		this.mContext = mContext;
		this.inquiryOrders = inquiryOrders;
		this.mRootView = view;
		this.classType = classType; 
		this.map = map;
		this.notifyRefreshData = notifyRefreshData;
		inflater = LayoutInflater.from(mContext);
	}
	@Override
	public int getCount() {
		// Reads the shared list directly, so any outside change to it must be followed by
		// notifyDataSetChanged.
		return inquiryOrders.size();
	}

	@Override
	public Object getItem(int position) {
		return inquiryOrders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when an entry is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		pos = position;
		// View-holder pattern: the layout is inflated and its children looked up only once per row
		// view, and a recycled view brings its holder back through the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflated with no parent, so the inflater does not apply the root element's layout_
			// attributes.
			convertView = inflater.inflate(R.layout.item_inqury_list, null);
			viewHolder.tvInquiryClass = (TextView) convertView.findViewById(R.id.tvInquiryClass);
			viewHolder.tvInquiryPublish = (TextView) convertView.findViewById(R.id.tvInquiryPublish);
			viewHolder.tvEndTime = (TextView) convertView.findViewById(R.id.tv_endtime);
			viewHolder.tvInquiryPlace = (TextView) convertView.findViewById(R.id.tvInquiryPlace);
			viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tv_state);
			viewHolder.tvChecked = (TextView) convertView.findViewById(R.id.tvChecked);
			viewHolder.rlQuateBusiness = (RelativeLayout) convertView.findViewById(R.id.rlQuateBusiness);
			viewHolder.rlInquiryPlace = (RelativeLayout) convertView.findViewById(R.id.rlInquiryPlace);
			viewHolder.rlAssignCompony = (RelativeLayout) convertView.findViewById(R.id.rlAssignCompony);
			viewHolder.tvAssignCompony = (TextView) convertView.findViewById(R.id.tvAssignCompony);
			viewHolder.tvInquiryBusiness = (TextView) convertView.findViewById(R.id.tvInquiryBusiness);
			viewHolder.llButtons = (LinearLayout) convertView.findViewById(R.id.llButtons);
			viewHolder.tvCheckQuate = (TextView) convertView.findViewById(R.id.tv_checkinquiry);
			viewHolder.tvAddInquiryPlace = (TextView) convertView.findViewById(R.id.tv_provinceinquiry);
			viewHolder.tvEndInquiry = (TextView) convertView.findViewById(R.id.tv_endinquiry);
			viewHolder.tvAgainInqiry = (TextView) convertView.findViewById(R.id.tv_againinquiry);
			viewHolder.tvInquiryPic = (TextView) convertView.findViewById(R.id.tvInquiryPic);
			viewHolder.llPartsPic = (LinearLayout) convertView.findViewById(R.id.llPartsPic);
			viewHolder.llItemClick = (LinearLayout) convertView.findViewById(R.id.llItemClick);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both calls run on every bind, because a recycled row still holds the texts and listeners
		// of its previous position and each setter here replaces them.
		processUI(viewHolder,position);
		pushKeyClick(viewHolder,position);
		return convertView;
	}
	
	/**
	 * Reads every field from the record at position and sets text and visibility on each branch,
	 * so nothing from a recycled row stays visible.
	 */
	private void processUI(ViewHolder viewHolder,final int position) {
		inquiryId = inquiryOrders.get(position).inquiryId;
		endTime = inquiryOrders.get(position).endTime;
		viewHolder.tvInquiryClass.setText(inquiryOrders.get(position).typeName);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// inquiryTime must be a string of epoch milliseconds; parseLong throws on anything else.
		// For example "0" formats as the epoch in the device time zone.
		String date = sdf.format(new Date(Long.parseLong(inquiryOrders.get(position).inquiryTime)));
		viewHolder.tvInquiryPublish.setText(date);
        // Without a distributor the count is shown. With checkNum "12" and ignoreNum "3" the text
        // is "12商家已看(其中3家已忽略)", and only the leading "12" is coloured red. A directed inquiry
        // shows just the label.
        if(StringUtils.isEmpty(inquiryOrders.get(position).distributorName)){
        	if(!StringUtils.isEmpty(inquiryOrders.get(position).checkNum) && !inquiryOrders.get(position).checkNum.equals("0")){
        		viewHolder.tvChecked.setVisibility(View.VISIBLE);
        		if (!StringUtils.isEmpty(inquiryOrders.get(position).ignoreNum) && !inquiryOrders.get(position).ignoreNum.equals("0")) {
        			viewHolder.tvChecked.setText(inquiryOrders.get(position).checkNum + "商家已看(其中" + inquiryOrders.get(position).ignoreNum + "家已忽略)");
				}else {
					viewHolder.tvChecked.setText(inquiryOrders.get(position).checkNum + "商家已看");
				}
        		// The span runs from 0 to checkNum.length(), so it colours exactly the count
        		// digits at the start of the text just set.
        		SpannableString sp = new SpannableString(viewHolder.tvChecked.getText().toString());
				sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(
						R.color.red_m)), 0, inquiryOrders.get(
						position).checkNum.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewHolder.tvChecked.setText(sp);
        	}else{
        		viewHolder.tvChecked.setVisibility(View.GONE);
        	}
        }else{
        	if (!StringUtils.isEmpty(inquiryOrders.get(position).checkNum)
					&& !inquiryOrders.get(position).checkNum.equals("0")) {
				viewHolder.tvChecked.setVisibility(View.VISIBLE);
				viewHolder.tvChecked.setText("商家已看");
			} else {
				viewHolder.tvChecked.setVisibility(View.GONE);
			}
        }
		viewHolder.tvEndTime.setText(getStringDate(endTime));
		// && binds tighter than ||, so this is (inquiryType is "1") or (a distributor name is
		// present); either case shows the assigned-company row in place of the region and
		// quote-count rows.
		if(!StringUtils.isEmpty(inquiryOrders.get(position).inquiryType) && inquiryOrders.get(position).inquiryType.equals("1")||!StringUtils.isEmpty(inquiryOrders.get(position).distributorName)){
			viewHolder.rlInquiryPlace.setVisibility(View.GONE);
			viewHolder.rlAssignCompony.setVisibility(View.VISIBLE);
			viewHolder.rlQuateBusiness.setVisibility(View.GONE);
			viewHolder.tvAssignCompony.setText(inquiryOrders.get(position).distributorName);
		}else{
			viewHolder.rlInquiryPlace.setVisibility(View.VISIBLE);
			viewHolder.rlAssignCompony.setVisibility(View.GONE);
			// The quote count shows as "N家" only when it is non-empty and not "0".
			if(!StringUtils.isEmpty(inquiryOrders.get(position).quoteNum) && !inquiryOrders.get(position).quoteNum.equals("0")){
				viewHolder.rlQuateBusiness.setVisibility(View.VISIBLE);
				viewHolder.tvInquiryBusiness.setText(inquiryOrders.get(position).quoteNum+ "家");
			}else{
				viewHolder.rlQuateBusiness.setVisibility(View.GONE);
			}
			// Joins the city names with " 和 "; for example three areas A, B, C give "A 和 B 和 C",
			// and a single area gives just its name.
			if(inquiryOrders.get(position).areas != null && inquiryOrders.get(position).areas.size() > 0){
				String cityNames = "";
				for (int i = 0; i < inquiryOrders.get(position).areas.size(); i++) {
					if (i == 0) {
						cityNames = inquiryOrders.get(position).areas.get(i).cityName;
					} else {
						cityNames = cityNames + " 和 " + inquiryOrders.get(position).areas.get(i).cityName;
					}
				}
				viewHolder.tvInquiryPlace.setText(cityNames);
			}else{
				// Cleared explicitly so a recycled row does not keep another inquiry's cities.
				viewHolder.tvInquiryPlace.setText("");
			}
		}
		if(!StringUtils.isEmpty(inquiryOrders.get(position).isOldData) && !inquiryOrders.get(position).isOldData.equals("N")){
			if(inquiryOrders.get(position).status.equals("1")){
        		viewHolder.tvStatus.setText("已结束");
        	}else {
				if(inquiryOrders.get(position).isQuote.equals("Y")){
					viewHolder.tvStatus.setText("已报价");
				}else{
					viewHolder.tvStatus.setText("未报价");
				}
			}
			viewHolder.llButtons.setVisibility(View.GONE);
		}else{
			// Button matrix for current records: ended and quoted shows check and again; ended and
			// not quoted shows only again; open and quoted shows end, add-region and check; open
			// and not quoted shows end and add-region.
			viewHolder.llButtons.setVisibility(View.VISIBLE);
			if(inquiryOrders.get(position).status.equals("1")){
        		viewHolder.tvStatus.setText("已结束");
        		if(inquiryOrders.get(position).isQuote.equals("Y")){
					viewHolder.tvEndInquiry.setVisibility(View.GONE);
					viewHolder.tvAddInquiryPlace.setVisibility(View.GONE);
					viewHolder.tvCheckQuate.setVisibility(View.VISIBLE);
					viewHolder.tvAgainInqiry.setVisibility(View.VISIBLE);
				}else{
					viewHolder.tvEndInquiry.setVisibility(View.GONE);
					viewHolder.tvAddInquiryPlace.setVisibility(View.GONE);
					viewHolder.tvCheckQuate.setVisibility(View.GONE);
					viewHolder.tvAgainInqiry.setVisibility(View.VISIBLE);
				}
        	}else {
    			if(inquiryOrders.get(position).isQuote.equals("Y")){
    				viewHolder.tvStatus.setText("已报价");
    				viewHolder.tvEndInquiry.setVisibility(View.VISIBLE);
    				viewHolder.tvAddInquiryPlace.setVisibility(View.VISIBLE);
    				viewHolder.tvCheckQuate.setVisibility(View.VISIBLE);
    				viewHolder.tvAgainInqiry.setVisibility(View.GONE);
    			}else{
    				viewHolder.tvStatus.setText("未报价");
    				viewHolder.tvEndInquiry.setVisibility(View.VISIBLE);
    				viewHolder.tvAddInquiryPlace.setVisibility(View.VISIBLE);
    				viewHolder.tvCheckQuate.setVisibility(View.GONE);
    				viewHolder.tvAgainInqiry.setVisibility(View.GONE);
    			}
			}
			// Runs after the matrix above and overrides it: canQuote "Y" shows add-region even on
			// ended rows, anything else hides it, and a distributor name then hides it in every
			// case.
			if(!StringUtils.isEmpty(inquiryOrders.get(position).canQuote) && inquiryOrders.get(position).canQuote.equals("Y")){
					viewHolder.tvAddInquiryPlace.setVisibility(View.VISIBLE);
					viewHolder.tvAddInquiryPlace.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent mIntent = new Intent(mContext,QuoteCityPickerActivity.class);
							// Opens the picker on the first area, so a row with canQuote "Y" must
							// have at least one area or get(0) throws.
							mIntent.putExtra("key_curr_city_name", inquiryOrders.get(position).areas.get(0).cityName);
							mIntent.putExtra("key_curr_city_id", inquiryOrders.get(position).areas.get(0).cityId);
							mIntent.putExtra("inquiryId", inquiryOrders.get(position).inquiryId);
							Log.i("classType", classType + "");
							mIntent.putExtra("classType",classType);
							mContext.startActivity(mIntent);
						}
					});
			}else{
				viewHolder.tvAddInquiryPlace.setVisibility(View.GONE);
			}
			if(!StringUtils.isEmpty(inquiryOrders.get(position).distributorName)){
				viewHolder.tvAddInquiryPlace.setVisibility(View.GONE);
			}
		}
		// Picture strip is filled only when the record has images; otherwise both the strip and
		// its label are hidden so recycled thumbnails disappear.
		if (inquiryOrders != null && inquiryOrders.size() > 0) {
			if(inquiryOrders.get(position).images != null && inquiryOrders.get(position).images.size() > 0){
				processPartsPic(viewHolder,inquiryOrders.get(position).images);
			}else{
				viewHolder.llPartsPic.setVisibility(View.GONE);
				viewHolder.tvInquiryPic.setVisibility(View.GONE);
			}
		} else {
			viewHolder.llPartsPic.setVisibility(View.GONE);
			viewHolder.tvInquiryPic.setVisibility(View.GONE);
		}
		
		viewHolder.llItemClick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(StringUtils.isEmpty(inquiryOrders.get(position).isOldData) || inquiryOrders.get(position).isOldData.equals("N")){
					Intent mIntent = new Intent(mContext,QuoteOrderActivity.class);
					mIntent.putExtra("jumpFrom", "InquiryAdapter");
					mIntent.putExtra("MyEnquiry", inquiryOrders.get(position));
					mContext.startActivity(mIntent);
				}
			}
		});
	}
	
	
	/**
	 * Rebuilds the thumbnail strip from scratch, because a recycled row may still hold another
	 * record's images.
	 */
	private void processPartsPic(ViewHolder viewHolder,
			List<InquiryList.Pic> subjects) {
		if (viewHolder.llPartsPic.getChildCount() > 0) {
			viewHolder.llPartsPic.removeAllViews();
		}
		if (subjects != null && subjects.size() > 0) {
			viewHolder.llPartsPic.setVisibility(View.VISIBLE);
			viewHolder.tvInquiryPic.setVisibility(View.VISIBLE);
			List<InquiryList.Pic> list = new ArrayList<InquiryList.Pic>();
			list = subjects;
			for (int i = 0; i < list.size(); i++) {
				InquiryList.Pic data = subjects.get(i);
				ImageView ivBrand = new ImageView(mContext);;
				// A null or empty URL leaves a blank ImageView in the strip, which keeps one slot
				// per picture.
				if(data.sPicUrl != null && !data.sPicUrl.equals("")){
					Picasso.with(mContext).load(data.sPicUrl)
					.placeholder(R.drawable.placeholder_figure_icon_n)
					.error(R.drawable.placeholder_figure_icon_n).into(ivBrand);
				}
				ivBrand.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// Each thumbnail is an x130 by x130 square with an x10 gap on its right, and it is
				// added at index i so the order follows the list.
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						mContext.getResources().getDimensionPixelOffset(R.dimen.x130), 
						mContext.getResources().getDimensionPixelOffset(R.dimen.x130));
				param.setMargins(0, 0, mContext.getResources().getDimensionPixelOffset(R.dimen.x10), 0);
				ivBrand.setLayoutParams(param);
				viewHolder.llPartsPic.addView(ivBrand, i);
			}
		} else {
			viewHolder.llPartsPic.setVisibility(View.GONE);
			viewHolder.tvInquiryPic.setVisibility(View.GONE);
		}
	}

	/**
	 * Caches the child views of one row; its fields are set once in getView and read on every
	 * bind.
	 */
	class ViewHolder {
		TextView tvInquiryClass;//求购分类
		TextView tvInquiryPublish;//求购日期
		TextView tvEndTime;//截止日期
		TextView tvInquiryPlace;//求购区域:天津 和 大连
		TextView tvChecked;//商家已看
		TextView tvStatus;//求购状态
		RelativeLayout rlQuateBusiness;
		RelativeLayout rlInquiryPlace;
		RelativeLayout rlAssignCompony;
		TextView tvAssignCompony;//定向
		TextView tvInquiryBusiness;//求购商家数
		LinearLayout llButtons;//按钮
		TextView tvCheckQuate;//查看报价
		TextView tvAddInquiryPlace;//添加区域
		TextView tvEndInquiry;//结束求购
		TextView tvAgainInqiry;//再次求购
		TextView tvInquiryPic;//求购配件
		
		LinearLayout llPartsPic;//配件图片
		LinearLayout llItemClick;//item按键
	}
	
	/**
	 * Each listener captures position and reads the record only at click time. Visibility of these
	 * buttons is decided in processUI, not here.
	 */
	public void pushKeyClick(ViewHolder viewHolder,final int position){
		viewHolder.tvEndInquiry.setOnClickListener(new View.OnClickListener() {//结束求购
			@Override
			public void onClick(View arg0) {
				// Refreshed from the clicked row because the field only holds whichever row was
				// bound last.
				inquiryId = inquiryOrders.get(position).inquiryId;
				MobUtil.MobStatistics(mContext, 0, "myInquiryPage_stopInquiry_click", 0);
				showDialog(mContext, inquiryId,position);
			}
		});
				
		viewHolder.tvCheckQuate.setOnClickListener(new View.OnClickListener() {//查看报价
			@Override
			public void onClick(View arg0) {
				MobUtil.MobStatistics(mContext, 0, "inquiryListPage_haveQuote_checkQuote_click", 0);
				// Same target and extras as the row tap, so both routes open the same quote
				// screen.
				Intent mIntent = new Intent(mContext,QuoteOrderActivity.class);
				mIntent.putExtra("jumpFrom", "InquiryAdapter");
				mIntent.putExtra("MyEnquiry", inquiryOrders.get(position));
				mContext.startActivity(mIntent);
			}
		});

		viewHolder.tvAgainInqiry.setOnClickListener(new View.OnClickListener() {//再次求购
			@Override
			public void onClick(View arg0) {
				MobUtil.MobStatistics(mContext, 0, "myInquiryPage_againInquiry_click", 0);
				Intent mIntent = new Intent(mContext, IMakeEnquiryActivity.class);
				// The action "MyEnquiry" together with the record extra lets the inquiry form
				// start from an existing inquiry.
				mIntent.setAction("MyEnquiry");
				mIntent.putExtra("MyEnquiry", inquiryOrders.get(position));
				mContext.startActivity(mIntent);
			}
		});
	}
	
	/**
	 * 重置当前播放按钮
	 */
	public void setCurPlayInit() {
		mCurPlayBt = null;
	}
	
	/**
	 * 显示结束询价理由Dialog
	 */
	public void showDialog(final Context mcontext,final String inquiryId,final int position) {
		// Shared by the listeners below; it holds at most one radio reason until submit appends
		// the remark.
		final ArrayList<String> arrayList = new ArrayList<String>();
		CenterAlertViewUtil.dimissDiaglog();
		CenterAlertViewUtil.createView(mcontext, R.layout.activity_close_inquiry_reason,false); 
		CenterAlertViewUtil.setDiaglogSize(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		View serviceAlertView = CenterAlertViewUtil.getParentView();
		final TextView tvSubmit = (TextView) serviceAlertView.findViewById(R.id.tvSubmit);
		final RadioGroup rgButton = (RadioGroup) serviceAlertView.findViewById(R.id.rgButton);
		final RadioButton button = (RadioButton) serviceAlertView.findViewById(R.id.cbUnAgreePrice);
		final RadioButton button1 = (RadioButton) serviceAlertView.findViewById(R.id.cbUnCorrectProduct);
		final RadioButton button2 = (RadioButton) serviceAlertView.findViewById(R.id.cbUnNeed);
		final RadioButton button3 = (RadioButton) serviceAlertView.findViewById(R.id.cbTooFar);
		final RadioButton button4 = (RadioButton) serviceAlertView.findViewById(R.id.cbOfflineDeal);
		final RelativeLayout layout = (RelativeLayout) serviceAlertView.findViewById(R.id.rlBase);
		final TextView tvDetailCount = (TextView) serviceAlertView.findViewById(R.id.tvDetailCount);
		final EditText etDetailContent = (EditText) serviceAlertView.findViewById(R.id.etDetailAddress);
		final TextView tvAlert = (TextView) serviceAlertView.findViewById(R.id.tvAlert);
		ImageView iv_BackButton = (ImageView) serviceAlertView.findViewById(R.id.iv_BackButton);
		

		rgButton.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 得到按钮上的文本信息
				RadioButton checkRb = (RadioButton) group
						.findViewById(checkedId);
				// Clearing first keeps only the latest selection, because the radio group allows
				// only one choice.
				arrayList.clear();
				arrayList.add(checkRb.getText().toString());
			
				tvSubmit.setBackground(mcontext.getResources().getDrawable(R.drawable.confirm_btn_n));
				tvSubmit.setTextColor(mcontext.getResources().getColor(R.color.white));
				tvSubmit.setEnabled(true);
			}
		});
		iv_BackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CenterAlertViewUtil.dimissDiaglog();
				
			}
		});

		tvSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The remark is appended only after it passes validation, so the list reaches
				// endinquiry as [reason, remark] or just [remark].
				if(verifyData(etDetailContent.getText().toString().trim(), arrayList, tvAlert)){
					arrayList.add(etDetailContent.getText().toString().trim());
					endinquiry(inquiryId, position, arrayList);
				}
			}
		});
		// Stops the parent from intercepting the gesture so the remark box can scroll its own
		// text; returning false still lets the EditText handle the touch.
		etDetailContent.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				etDetailContent.getParent().requestDisallowInterceptTouchEvent(
						true);
				return false;
			}
		});

		etDetailContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Live counter, for example seven typed characters show "7/100".
				tvDetailCount.setText(etDetailContent.getText().toString().length()+ "/100");
				// Clearing the text disables submit only when no reason is selected; with a reason
				// chosen, submit stays enabled.
				if (etDetailContent.getText().toString().length() == 0) {
					if (arrayList.size() == 0) {
						tvSubmit.setBackground(mcontext.getResources().getDrawable(R.drawable.confirm_btn_d));
						tvSubmit.setTextColor(mcontext.getResources().getColor(R.color.text_ash));
						tvSubmit.setEnabled(false);
					}
				} else {
					tvSubmit.setBackground(mcontext.getResources().getDrawable(R.drawable.confirm_btn_n));
					tvSubmit.setTextColor(mcontext.getResources().getColor(R.color.white));
					tvSubmit.setEnabled(true);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	/**
	 * Returns true in two cases only: a remark of at least 5 characters that passes isRemarkLegal,
	 * or an empty remark with a reason chosen. A 1 to 4 character remark always fails, even with a
	 * reason, so a reason plus "ok" is rejected. Each error is shown in tvAlert and hidden after
	 * 3000 ms.
	 */
	private boolean verifyData(String remark,ArrayList<String> reasons,final TextView tvAlert){
		boolean isVerify = false;
		if(remark != null){
			// Length counts characters of any kind, not only Chinese ones.
			if(remark.length() >= 5){
				boolean isMatch = JudgeNumberLegal.isRemarkLegal(remark);
				if(!isMatch){
					tvAlert.setVisibility(View.VISIBLE);
					tvAlert.setText("格式不正确，请重新输入");
					mHandler.postDelayed(new Runnable() {
						public void run() {
							tvAlert.setVisibility(View.GONE);	
						}
						},3000);
				}else{
					isVerify = true;
				}
			}
			else if(remark.length() == 0){
				if(reasons.size() == 0){
					tvAlert.setVisibility(View.VISIBLE);
					tvAlert.setText("最少输入5个汉字");
					mHandler.postDelayed(new Runnable() {
						public void run() {
							tvAlert.setVisibility(View.GONE);	
						}
						},3000);
				}else{
					isVerify = true;
				}
			}
			else{
				tvAlert.setVisibility(View.VISIBLE);
				tvAlert.setText("最少输入5个汉字");
				mHandler.postDelayed(new Runnable() {
					public void run() {
						tvAlert.setVisibility(View.GONE);	
					}
					},3000);
			}
		}
		return isVerify;
	}
	
	/**
	 * Records the guide flag first, then opens the offer-shade screen with the same extras as the
	 * quote screen.
	 */
	private void addGuideEnquiryImage(int position) {
		saveInquirytate();
		Intent mIntent = new Intent(mContext, OfferShadeActivity.class);
		mIntent.putExtra("jumpFrom", "InquiryAdapter");
		mIntent.putExtra("MyEnquiry", inquiryOrders.get(position));
		mContext.startActivity(mIntent);
	}

	/**
	 * Stores true under Constants.spMeGoInquiryFirst in the Constants.spXmlName preferences file.
	 */
	private void saveInquirytate() {
		SharedPreferencesUtil.setBooleanValue(mContext, Constants.spXmlName,
				Constants.spMeGoInquiryFirst, true);
	}
	
	/**
	 * 结束询价
	 * @param inquiryId
	 */
	private void endinquiry(String inquiryId,final int position,ArrayList<String> arrayList) {
		Log.e("-----------", inquiryId);
		// mContext must be a BaseParentActivity or this cast throws ClassCastException.
		InquiryEndRequestFilter inquiryEndRequestFilter = new InquiryEndRequestFilter((BaseParentActivity) mContext);
		inquiryEndRequestFilter.inquiryEndRequestBean.paras.inquiryId = inquiryId;
		String reason = "";
		// The first entry is always kept and later empty ones are skipped; for example ["R",
		// "abcde"] gives "R,abcde" and ["R", ""] gives "R".
		for (int i = 0; i < arrayList.size(); i++) {
			if (i == 0) {
				reason = arrayList.get(i);
			} else {
				if(!arrayList.get(i).equals("")){
					reason = reason + "," + arrayList.get(i);
				}
			}
		}	
		inquiryEndRequestFilter.inquiryEndRequestBean.paras.endReason = reason;
		inquiryEndRequestFilter.offerErrorParams((ViewGroup) mRootView);
		inquiryEndRequestFilter.isNeedLoaddingLayout = true;
		inquiryEndRequestFilter.isTransparence = false;
    	inquiryEndRequestFilter.isNeedNoNetLayout = false;
    	inquiryEndRequestFilter.isNeedEncrypt = false;
    	inquiryEndRequestFilter.isNeedKeepLoadingLayout = false;
		inquiryEndRequestFilter.setDebug(false);
		inquiryEndRequestFilter.upLoaddingJson(inquiryEndRequestFilter.inquiryEndRequestBean);
		inquiryEndRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<InquiryEnd>() {
			@Override
			public void onSuccess(InquiryEnd result) {
				// respCode must be numeric, because parseInt throws otherwise. Only code 0
				// combined with endInquiry "yes" counts as success; 101 and every other code show
				// the same failure message.
				int respCode = Integer.parseInt(result.respCode);
				switch (respCode) {
				case 0:
					
					if (result.endInquiry.equals("yes")) {
						// Closes the reason dialog before the result popup replaces it.
						CenterAlertViewUtil.dimissDiaglog();
						if(classType.equals("0")){
							// For classType "0" the ended inquiry is removed from the shared list
							// by id before the host is told to refresh.
							for (int i = 0; i < inquiryOrders.size(); i++) {
								if(inquiryOrders.get(i).inquiryId.equals(inquiryId)){
									inquiryOrders.remove(i);
								}
							}
							notifyRefreshData.notifyRefreshData("retfresh",map);
						}else{
							notifyRefreshData.notifyRefreshData("processUIByNet",map);
						}
						centerShowPopwindow2("结束成功");
					} else {
						centerShowPopwindow2("操作失败了，稍后再试试吧");
						
					}
					break;
				case 101:
					centerShowPopwindow2("操作失败了，稍后再试试吧");
					break;
				default:
					centerShowPopwindow2("操作失败了，稍后再试试吧");
					break;
				}

			}

			@Override
			public void onFailed(View errorLayout,
					RequestError serverError, int failedType) {
				// Network or server failures show the same generic message, and the reason dialog
				// is left for centerShowPopwindow2 to dismiss.
				centerShowPopwindow2("操作失败了，稍后再试试吧");
			}

		});
	}
	/**
	 * 显示两行内容的居中弹窗，3秒后自动关闭
	 * @param popContent
	 * @param bottomContent
	 */
	public void centerShowPopwindow(String popContent, String bottomContent) {
		CenterAlertViewUtil.dimissDiaglog();
		CenterAlertViewUtil.createView(mContext, R.layout.item_dialog_expansioninquiry,true);
		CenterAlertViewUtil
				.setDiaglogSize(
						mContext.getResources().getDimensionPixelOffset(R.dimen.x575),
						mContext.getResources().getDimensionPixelOffset(R.dimen.y226));
		View parentView = CenterAlertViewUtil.getParentView();
		TextView tvPopContent = (TextView) parentView.findViewById(R.id.tvPopContent);
		TextView tvBottomContent = (TextView) parentView.findViewById(R.id.tvBottomContent);
		tvPopContent.setText(popContent);
		tvBottomContent.setText(bottomContent);
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {
			public void run() {
				CenterAlertViewUtil.dimissDiaglog();
			}
		}, 3000);
	}
	/**
	 * Single-line variant of the popup above; it closes after
	 * CenterAlertViewUtil.defaultDissmissTime and also cancels every pending callback on mHandler
	 * first.
	 */
	private void centerShowPopwindow2(String popContent) {
		CenterAlertViewUtil.dimissDiaglog();
		CenterAlertViewUtil.createView(mContext,
				R.layout.item_popupwindow_simple, true);
		CenterAlertViewUtil
				.setDiaglogSize(
						mContext.getResources().getDimensionPixelOffset(R.dimen.x575),
						mContext.getResources().getDimensionPixelOffset(R.dimen.y114));
		View parentView = CenterAlertViewUtil.getParentView();
		TextView tvPopContent = (TextView) parentView.findViewById(R.id.tvPopContent);
		tvPopContent.setText(popContent);
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {
			public void run() {
				CenterAlertViewUtil.dimissDiaglog();
			}
		}, CenterAlertViewUtil.defaultDissmissTime);
	}
	/**
	 * Created without a Looper argument, so it binds to the constructing thread's Looper; the
	 * adapter must be built on a thread that has one, such as the main thread.
	 */
	private Handler mHandler = new Handler();
	
	/**
	 * Creates a new formatter on every call, so no SimpleDateFormat instance is shared; an input
	 * of 0 gives the epoch in the device time zone.
	 */
	public static String getStringDate(long ms) {        
        java.util.Date currentTime = new java.util.Date(ms);         
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");         
        String dateString = formatter.format(currentTime);         
        return dateString;         
	}
	
	/**
	 * A null or empty result is ignored, so this method cannot clear the list and the old rows
	 * stay; otherwise the reference is replaced and the list redrawn.
	 */
	public void updateList(List<InquiryList.MyEnquiry> result) {
		if (result != null && result.size() > 0) {
			inquiryOrders = result;
			notifyDataSetChanged();
		}
	}
}
