/*
 * Binds dealer quotes to an expandable list. Each group is one QuoteDetail showing the dealer
 * name, address, item count, total price and a call button. Each child is one quoted item showing
 * its price, model, quantity, status badges and a checkbox. Selection state lives in four maps
 * supplied by the caller and keyed by quoteId, plus quoteDetailId for rows: which rows are
 * checked, which rows may be clicked, whether a group is fully checked, and whether its select-all
 * may be clicked. Every child bind runs processChildUI, showButton, setBackbround and the listener
 * setup in that order, because each later step reads map entries the earlier one writes. Clicks
 * change only the maps and hand them back through NotifyRefreshData2 so the owner can refresh.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CallPhoneUtils;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.network.javabean.InquiryQuoteList;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class SallerofferAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<InquiryQuoteList.QuoteDetail> quotations;
    /**
     * Holder of the group row currently being bound; getGroupView sets it before processGroupUI
     * and callPhone read it, so those helpers only work inside a group bind.
     */
    private ViewHolder viewHolder;
    private Handler mHandler = new Handler();
    /**
     * Holder of the child row currently being bound; the child helpers read this field rather than
     * taking a parameter, so they must run after getChildView has set it.
     */
    private ChildViewHolder childViewHolder;
    /**
     * quoteId to whether every row of that quote is checked; replaced by the caller's map in the
     * constructor, so the adapter and its owner share one instance.
     */
    private Map<String, Boolean> allcheckedMap = new HashMap<String, Boolean>();
    /**
     * quoteId to (quoteDetailId to checked). Every quoteId and every quoteDetailId shown must
     * already have an entry, because lookups are unboxed straight into booleans and a missing key
     * throws NullPointerException.
     */
    private Map<String, Map<String, Boolean>> childcheckedMap = new HashMap<String, Map<String, Boolean>>();
    private View mRootView;
    /**
     * quoteId to whether the group's select-all control may be used; setBackbround only ever sets
     * entries to true here, so the caller must seed a value for each quote.
     */
    private Map<String, Boolean> allcheckedClickMap = new HashMap<String, Boolean>();
    /**
     * quoteId to (quoteDetailId to whether that row's checkbox accepts clicks); showButton turns
     * entries off for rows that cannot be selected.
     */
    private Map<String, Map<String, Boolean>> childclickMap = new HashMap<String, Map<String, Boolean>>();
    private NotifyRefreshData2 informNotify2;
    /**
     * Static, so it is shared by all instances and overwritten by each constructor call.
     */
    private static HashSet<String> set2;
    private String dialStatus;
    private String distributorId;
    private String distributorTel;// 经销商电话
    /**
     * Compared against "1" and "0" below; "1" makes every row unselectable, and it must not be
     * null because equals is called on it directly.
     */
    private String canDeal;
    /**
     * Formats money with exactly two decimals, e.g. 12.5 becomes "12.50".
     */
    private DecimalFormat decimal = new DecimalFormat("0.00");
    private String source;// 询价来源

    public SallerofferAdapter(String canDeal,
                              List<InquiryQuoteList.QuoteDetail> quotations, Context context,
                              View mRootView, NotifyRefreshData2 informNotify2,
                              Map<String, Boolean> allcheckedMap,
                              Map<String, Map<String, Boolean>> childcheckedMap,
                              Map<String, Boolean> allcheckedClickMap,
                              Map<String, Map<String, Boolean>> childclickMap) {
        super();
        this.canDeal = canDeal;
        this.mContext = context;
        this.mRootView = mRootView;
        this.quotations = quotations;
        this.allcheckedMap = allcheckedMap;
        this.childcheckedMap = childcheckedMap;
        this.allcheckedClickMap = allcheckedClickMap;
        this.childclickMap = childclickMap;
        this.informNotify2 = informNotify2;
        inflater = LayoutInflater.from(mContext);
        // Loads the stored goods-id set once per construction; getHashSet exposes it statically.
        set2 = SharedPreferencesUtil.getHashSet(mContext, Constants.spXmlName,
                Constants.spGoodsId);
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions (see getGroupId and getChildId), so an id identifies a slot, not
        // a particular quote.
        return true;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the group's whole quoteList rather than the single item at childPosition.
        return quotations.get(groupPosition).quoteList;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // Reset so the holder always comes from either the fresh inflation or the recycled view's
        // tag.
        childViewHolder = null;
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = inflater.inflate(
                    R.layout.item_salleroffer_listviewitem_add, null);
            childViewHolder.checkimageView = (ImageView) convertView
                    .findViewById(R.id.iv_checked);
            // Starting image for a new row; showButton and setBackbround replace it on every bind.
            childViewHolder.checkimageView
                    .setImageResource(R.drawable.unselect_btn_n);
            childViewHolder.commoditynameTextView = (TextView) convertView
                    .findViewById(R.id.tv_commodityname);
            childViewHolder.commoditypriceTextView = (TextView) convertView
                    .findViewById(R.id.tv_commodityprice);
            childViewHolder.modelsizeTextView = (TextView) convertView
                    .findViewById(R.id.tv_modelsize);
            childViewHolder.commoditynumTextView = (TextView) convertView
                    .findViewById(R.id.tv_commoditynum);
            childViewHolder.orderedButton = (Button) convertView
                    .findViewById(R.id.bt_alreadyordered);
            childViewHolder.outshelfButton = (Button) convertView
                    .findViewById(R.id.bt_outshelf);
            childViewHolder.payedButton = (Button) convertView
                    .findViewById(R.id.bt_alreadypayed);
            childViewHolder.lessinventoryButton = (Button) convertView
                    .findViewById(R.id.bt_lessinventory);
            childViewHolder.loseefficacyButton = (Button) convertView
                    .findViewById(R.id.bt_loseefficacy);
            childViewHolder.showlayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_showcheckall);
            childViewHolder.checkallLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_checkedall);
            childViewHolder.checkallimg = (ImageView) convertView
                    .findViewById(R.id.iv_checkallimage);
            childViewHolder.offertimeTextView = (TextView) convertView
                    .findViewById(R.id.tv_offertime);
            childViewHolder.sourceImageView = (ImageView) convertView
                    .findViewById(R.id.iv_source);
            childViewHolder.sorceLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_source);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // Order matters: showButton can mark the row unclickable, setBackbround reads that to
        // enable select-all, and the listener step reads both maps.
        processChildUI(groupPosition, childPosition);
        showButton(groupPosition, childPosition);
        setBackbround(groupPosition, childPosition);
        setAllAndChildCheckedListerner(groupPosition, childPosition);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes quoteList is non-null for every group.
        return quotations.get(groupPosition).quoteList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return quotations.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return quotations.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_salleroffer_grouplistview,
                    null);
            viewHolder.dividerlineView = convertView
                    .findViewById(R.id.dividerline);
            viewHolder.totalnumTextView = (TextView) convertView
                    .findViewById(R.id.tv_totalnum_salleroffer);
            viewHolder.toatalpriceTextView = (TextView) convertView
                    .findViewById(R.id.tv_price_salleroffer);
            viewHolder.phoneImageView = (ImageView) convertView
                    .findViewById(R.id.iv_phone_salleroffer);
            viewHolder.shopnameTextView = (TextView) convertView
                    .findViewById(R.id.tv_shopname_salleroffer);
            viewHolder.addressTextView = (TextView) convertView
                    .findViewById(R.id.tv_address_salleroffer);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only the first group shows the divider; the else branch is needed because a recycled
        // view may come from group 0.
        if (groupPosition == 0) {
            viewHolder.dividerlineView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dividerlineView.setVisibility(View.GONE);
        }
        processGroupUI(groupPosition);
        // Re-attaches the dial listener on every bind so a recycled view dials the current group's
        // dealer.
        callPhone(groupPosition);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    // 点击打电话
    private void callPhone(final int position) {
        // The position is captured when the view is bound, so the dealerTel is looked up at click
        // time from the list the adapter holds then.
        viewHolder.phoneImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Records the click event first, so it is counted even when no phone number is
                // present.
                MobUtil.MobStatistics(mContext, 0,
                        "sellerQuotePage_phone_click", 0);
                // 点击拨打电话
                if (!TextUtils.isEmpty(quotations.get(position).dealerTel)) {
                    // 经销商电话不为空
                    CallPhoneUtils.callTelPhone(
                            mContext,
                            quotations.get(position).dealerTel,
                            0);
                }
            }
        });
    }

    class ViewHolder {
        TextView totalnumTextView;// 共几件
        TextView toatalpriceTextView;// 总价格
        View dividerlineView;// 分割线
        ImageView phoneImageView;// 打电话
        TextView shopnameTextView;// 商店名称
        TextView addressTextView;// 商店地址
    }

    class ChildViewHolder {
        TextView commoditynameTextView;// 商品名称
        TextView commoditypriceTextView;// 商品价格
        TextView modelsizeTextView;// 型号尺寸
        TextView commoditynumTextView;// 商品数量
        Button orderedButton;// 已下单
        Button lessinventoryButton;// 库存不足
        Button outshelfButton;// 已下架
        Button loseefficacyButton;// 已失效
        Button payedButton;// 已支付
        TextView checkallTextView;// 全选字
        ImageView checkallimg;// 全选图片
        ImageView checkimageView;// 商品条目选择框
        RelativeLayout checkallLayout;// 全选区域
        RelativeLayout showlayout;// 全选图片和报价时间
        TextView offertimeTextView;// 报价时间
        LinearLayout sorceLayout;// 询价来源布局
        ImageView sourceImageView;// 询价来源标签
    }

    public interface NotifyRefreshData2 {
        void notifyRefreshData(
                Map<String, Map<String, Boolean>> childcheckedMap,
                Map<String, Map<String, Boolean>> childclickMap,
                Map<String, Boolean> allcheckedMap);
    }

    // 显示child里面所有的UI
    private void processChildUI(int grouppPosition, int childPosition) {
        // The item's name, model and quantity are shown as given; quantity is already a String
        // here.
        childViewHolder.commoditynameTextView
                .setText(quotations.get(grouppPosition).quoteList.get(
                        childPosition).goodsName);
        // Price text is "¥ " plus the two-decimal value; parseDouble throws on a null or
        // non-numeric goodsPrice. Example: "8" becomes "¥ 8.00".
        childViewHolder.commoditypriceTextView.setText("\u00A5 "
                + decimal.format(Double.parseDouble(quotations
                .get(grouppPosition).quoteList.get(childPosition).goodsPrice)));
        childViewHolder.modelsizeTextView
                .setText(quotations.get(grouppPosition).quoteList.get(
                        childPosition).goodsModel);
        childViewHolder.commoditynumTextView.setText(quotations.get(
                grouppPosition).quoteList.get(childPosition).goodsNum);
        SpannableString sp = new SpannableString(
                childViewHolder.commoditypriceTextView.getText().toString());
        // Shrinks the last two characters (the cents) to 95% size. With "¥ 8.00" the span covers
        // "00", from length minus 2 to length.
        sp.setSpan(
                new RelativeSizeSpan(0.95f),
                childViewHolder.commoditypriceTextView.getText().toString()
                        .length() - 2, childViewHolder.commoditypriceTextView
                        .getText().toString().length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        childViewHolder.commoditypriceTextView.setText(sp);
        // The source label shows only when the item's source is the string "0"; otherwise the
        // layout is hidden so recycled rows do not keep it.
        if (TextUtils.equals("0", quotations.get(grouppPosition).quoteList.get(
                childPosition).source)) {
            childViewHolder.sorceLayout.setVisibility(View.VISIBLE);
        } else {
            childViewHolder.sorceLayout.setVisibility(View.GONE);
        }

    }

    // 显示group里面的UI
    private void processGroupUI(int position) {
        // Same formatting as the child price: totalMoney is parsed, given two decimals and
        // prefixed with "¥ ", and the cents are shrunk below.
        viewHolder.toatalpriceTextView.setText("\u00A5 "
                + decimal.format(Double
                .parseDouble(quotations.get(position).totalMoney)));
        // Appending "" converts kindNum to text so setText(CharSequence) is used rather than the
        // resource-id overload.
        viewHolder.totalnumTextView
                .setText(quotations.get(position).kindNum + "");
        viewHolder.shopnameTextView.setText(quotations.get(position).dealerName);
        viewHolder.addressTextView
                .setText(quotations.get(position).dealerAddr);
        SpannableString sp = new SpannableString(viewHolder.toatalpriceTextView
                .getText().toString());
        sp.setSpan(
                new RelativeSizeSpan(0.95f),
                viewHolder.toatalpriceTextView.getText().toString().length() - 2,
                viewHolder.toatalpriceTextView.getText().toString().length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.toatalpriceTextView.setText(sp);

    }

    // 显示已下订单按钮
    private void showButton(int grouppPosition, int childPosition) {
        // Starts from a neutral state on every bind (select-all area visible, all badges hidden)
        // because the view may be recycled from a row with other statuses.
        childViewHolder.checkallLayout.setVisibility(View.VISIBLE);
        childViewHolder.orderedButton.setVisibility(View.GONE);
        childViewHolder.outshelfButton.setVisibility(View.GONE);
        childViewHolder.payedButton.setVisibility(View.GONE);
        childViewHolder.loseefficacyButton.setVisibility(View.GONE);
        childViewHolder.lessinventoryButton.setVisibility(View.GONE);
        String goodsStatus = quotations.get(grouppPosition).quoteList.get(
                childPosition).goodStatus;
        String orderStatus = quotations.get(grouppPosition).quoteList.get(
                childPosition).orderStatus;
        String quoteStatus = quotations.get(grouppPosition).quoteList.get(
                childPosition).quoteStatus;
        String quoteId = quotations.get(grouppPosition).quoteId;
        String quoteGoodsId = quotations.get(grouppPosition).quoteList.get(
                childPosition).quoteDetailId;

        // When canDeal is "1", badges still show but every row is made unclickable regardless of
        // its status, and its checkbox gets the disabled image.
        if (canDeal.equals("1")) {
            // orderStatus may be empty and is checked first; goodsStatus and quoteStatus are not
            // checked, so they must be non-null.
            if (!TextUtils.isEmpty(orderStatus)) {
                if (orderStatus.equals("0")) {
                    childViewHolder.orderedButton.setVisibility(View.VISIBLE);
                }
                if (orderStatus.equals("1")) {
                    childViewHolder.payedButton.setVisibility(View.VISIBLE);
                }
            }
            if (goodsStatus.equals("1")) {
                childViewHolder.lessinventoryButton.setVisibility(View.VISIBLE);
            }
            if (goodsStatus.equals("2")) {
                childViewHolder.outshelfButton.setVisibility(View.VISIBLE);
            }
            if (quoteStatus.equals("1")) {
                childViewHolder.loseefficacyButton.setVisibility(View.VISIBLE);
            }
            childclickMap.get(quoteId).put(quoteGoodsId, false);
            childViewHolder.checkimageView
                    .setImageResource(R.drawable.cannot_select_btn_n);
        } else {
            if (!TextUtils.isEmpty(orderStatus)) {
                if (orderStatus.equals("0")) {
                    childViewHolder.orderedButton.setVisibility(View.VISIBLE);
                }
                if (orderStatus.equals("1")) {
                    childViewHolder.payedButton.setVisibility(View.VISIBLE);
                }
            }
            // In the normal branch only out-of-stock ("1"), delisted ("2") or expired quote ("1")
            // rows are disabled. They are also forced to checked=true so they never count as
            // unchecked when the child click handler decides whether the group is fully selected.
            if (goodsStatus.equals("1")) {
                childViewHolder.lessinventoryButton.setVisibility(View.VISIBLE);
                childViewHolder.checkimageView
                        .setImageResource(R.drawable.cannot_select_btn_n);
                childclickMap.get(quoteId).put(quoteGoodsId, false);
                childcheckedMap.get(quoteId).put(quoteGoodsId, true);
            }
            if (goodsStatus.equals("2")) {
                childViewHolder.outshelfButton.setVisibility(View.VISIBLE);
                childViewHolder.checkimageView
                        .setImageResource(R.drawable.cannot_select_btn_n);
                childclickMap.get(quoteId).put(quoteGoodsId, false);
                childcheckedMap.get(quoteId).put(quoteGoodsId, true);
            }
            if (quoteStatus.equals("1")) {
                childViewHolder.loseefficacyButton.setVisibility(View.VISIBLE);
                childViewHolder.checkimageView
                        .setImageResource(R.drawable.cannot_select_btn_n);
                childclickMap.get(quoteId).put(quoteGoodsId, false);
                childcheckedMap.get(quoteId).put(quoteGoodsId, true);
            }
        }

    }

    // 设置是否显示报价时间和全选
    private void setBackbround(int groupPosition, int childPosition) {
        // Decides whether this quote's select-all is usable and, on the group's last row, shows
        // the quote time and select-all.
        String quoteId = quotations.get(groupPosition).quoteId;
        String quoteGoodsId = quotations.get(groupPosition).quoteList.get(
                childPosition).quoteDetailId;
        // Any clickable row makes its group's select-all clickable; the value is never set back to
        // false here.
        if (childclickMap.get(quoteId).get(quoteGoodsId)) {
            allcheckedClickMap.put(quoteId, true);
        }
        // Only the last child carries the footer; with 3 items that is childPosition 2.
        if (childPosition == quotations.get(groupPosition).quoteList.size() - 1) {
            childViewHolder.showlayout.setVisibility(View.VISIBLE);
            childViewHolder.offertimeTextView.setVisibility(View.VISIBLE);
            childViewHolder.offertimeTextView
                    .setText(getStringDate(quotations.get(groupPosition).quoteTime));
            // Reads the flag just set above, so a group whose rows are all disabled hides the
            // select-all area; showButton makes it visible again on the next bind.
            if (allcheckedClickMap.get(quoteId)) {
                if (allcheckedMap.get(quoteId)) {
                    childViewHolder.checkallimg
                            .setImageResource(R.drawable.select_btn_n);
                } else {
                    childViewHolder.checkallimg
                            .setImageResource(R.drawable.unselect_btn_n);
                }

            } else {
                childViewHolder.checkallimg.setClickable(false);
                childViewHolder.checkallLayout.setVisibility(View.GONE);
            }
        } else {
            childViewHolder.showlayout.setVisibility(View.GONE);
        }
        // Checkbox image follows the checked map only for clickable rows when canDeal is "0";
        // other rows keep the image showButton chose.
        if (childclickMap.get(quoteId).get(quoteGoodsId)
                && canDeal.equals("0")) {
            if (childcheckedMap.get(quoteId).get(quoteGoodsId)) {
                childViewHolder.checkimageView
                        .setImageResource(R.drawable.select_btn_n);
            } else {
                childViewHolder.checkimageView
                        .setImageResource(R.drawable.unselect_btn_n);
            }
        }
    }

    private void setAllAndChildCheckedListerner(final int groupPosition, int childPosition) {
        final String quoteId = quotations.get(groupPosition).quoteId;
        final String quoteGoodsId = quotations.get(groupPosition).quoteList
                .get(childPosition).quoteDetailId;
        // Listeners are attached only when allowed. A recycled view can keep an earlier row's
        // select-all listener, because that one is not cleared here.
        if (allcheckedClickMap.get(quoteId)) {
            childViewHolder.checkallimg.setOnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Select-all toggles the group. It builds a fresh map with every quoteDetailId
                    // of the group set to the new value, including disabled rows; showButton
                    // forces those back to true on their next bind.
                    if (allcheckedMap.get(quoteId)) {
                        allcheckedMap.put(quoteId, false);
                        Map<String, Boolean> map = new HashMap<String, Boolean>();
                        for (int j = 0; j < quotations.get(groupPosition).quoteList
                                .size(); j++) {
                            map.put(quotations.get(groupPosition).quoteList
                                            .get(j).quoteDetailId,
                                    false);
                        }
                        childcheckedMap.put(quoteId, map);
                    } else {
                        allcheckedMap.put(quoteId, true);
                        Map<String, Boolean> map = new HashMap<String, Boolean>();
                        for (int j = 0; j < quotations.get(groupPosition).quoteList
                                .size(); j++) {
                            map.put(
                                    quotations.get(groupPosition).quoteList
                                            .get(j).quoteDetailId, true);
                        }
                        childcheckedMap.put(quoteId, map);
                    }
                    // The adapter itself does not call notifyDataSetChanged here; the owner
                    // receives the updated maps and is expected to refresh.
                    informNotify2.notifyRefreshData(childcheckedMap,
                            childclickMap, allcheckedMap);

                }
            });
        }
        // Unlike the select-all listener, this one is cleared in the else branch, so a recycled
        // unclickable row never keeps an earlier handler.
        if (childclickMap.get(quoteId).get(quoteGoodsId)) {
            childViewHolder.checkimageView.setOnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Unchecking one row always clears the group's all-checked flag.
                    if (childcheckedMap.get(quoteId).get(quoteGoodsId)) {
                        allcheckedMap.put(quoteId, false);
                        childcheckedMap.get(quoteId).put(quoteGoodsId, false);
                    } else {
                        childcheckedMap.get(quoteId).put(quoteGoodsId, true);
                        int num = 0;
                        // After checking a row, counts rows still unchecked by walking quoteList
                        // by index up to the map's size. Example: 3 rows with one out-of-stock
                        // (forced true); once the user checks the other two, num is 0 and
                        // allchecked becomes true.
                        for (int i = 0; i < childcheckedMap.get(quoteId).size(); i++) {
                            if (!childcheckedMap
                                    .get(quoteId)
                                    .get(quotations.get(groupPosition).quoteList
                                            .get(i).quoteDetailId)) {
                                num++;
                            }
                        }
                        if (num > 0) {
                            allcheckedMap.put(quoteId, false);
                        } else {
                            allcheckedMap.put(quoteId, true);
                        }
                    }
                    informNotify2.notifyRefreshData(childcheckedMap,
                            childclickMap, allcheckedMap);
                }
            });
        } else {
            childViewHolder.checkimageView.setOnClickListener(null);
        }
    }

    // 中间显示popwindow
    private void centerShowPopwindow(String string) {
        //初始化自定义居中显示的提示框
        CenterAlertViewUtil.createView(mContext,
                R.layout.item_popupwindow_simple, true);
        //设置提示框的大小
        CenterAlertViewUtil.setDiaglogSize(mContext.getResources().getDimensionPixelOffset(R.dimen.x500), mContext.getResources().getDimensionPixelOffset(R.dimen.y120));
        // Relies on createView having just built the dialog, since getParentView returns its root.
        TextView tvContent = (TextView) CenterAlertViewUtil.getParentView().findViewById(R.id.tvPopContent);
        tvContent.setText(string);
        //让提示框显示一定的时间之后自动消失
        mHandler.removeCallbacksAndMessages(null);
        // Removing all pending callbacks first means a dismiss scheduled by an earlier popup
        // cannot close this one early; the new popup closes after defaultDissmissTime.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CenterAlertViewUtil.dimissDiaglog();
            }
        }, CenterAlertViewUtil.defaultDissmissTime);
    }

    public void updateList(List<InquiryQuoteList.QuoteDetail> salfferDetails) {
        // A null or empty list is ignored and the old data stays shown, so this method cannot
        // clear the list.
        if (salfferDetails != null && salfferDetails.size() > 0) {
            this.quotations = salfferDetails;
            notifyDataSetChanged();
        }
    }

    // 传入毫秒数的时间戳格式化时间
    public static String getStringDate(long longtime) {
        // Formats a millisecond timestamp as "yyyy-MM-dd HH:mm:ss" in the device's default time
        // zone; a new formatter is made per call.
        Date currentTime = new Date(longtime);
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    /**
     * Returns the set loaded by the most recent constructor call, or null if no adapter has been
     * built yet.
     */
    public static HashSet<String> getHashSet() {
        return set2;
    }

}
