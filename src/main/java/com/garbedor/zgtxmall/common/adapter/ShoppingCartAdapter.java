/*
 * Binds a two-level shopping cart list. Each group is a store entry from cartDetailsInfoList and
 * each child is one cart item in that entry; every row is inflated fresh. In normal mode,
 * selecting, deleting, clearing and changing quantities send server requests, and the results go
 * to GoodsPriceCallbackInterface. In edit mode, selection toggles only change copyCartList
 * locally. The mode is copied from ShoppingCartFragment.isEdit whenever a row is bound, and the
 * click handlers read that copy. Typed quantities are submitted when a shared soft-keyboard
 * listener reports that the keyboard has closed. The Context must be an Activity that is also a
 * BaseParentActivity, because the dialogs and request filters cast it.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ta.utdid2.android.utils.StringUtils;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.enquiry.CustomAlarmView;
import com.garbedor.zgtxmall.common.view.MyRelativeLayout;
import com.garbedor.zgtxmall.common.widget.SoftKeyboardStateHelper;
import com.garbedor.zgtxmall.module.searchparts.StoreActivity;
import com.garbedor.zgtxmall.module.shoppingcar.ShoppingCartFragment;
import com.garbedor.zgtxmall.module.shoppingcar.goodsdetails.GoodsDetailsActivity;
import com.garbedor.zgtxmall.network.javabean.ShoppingCarChangeCount;
import com.garbedor.zgtxmall.network.javabean.ShoppingCarClearInvalid;
import com.garbedor.zgtxmall.network.javabean.ShoppingCarDeleteOne;
import com.garbedor.zgtxmall.network.javabean.ShoppingCarList;
import com.garbedor.zgtxmall.network.requestfilter.ShoppingCarChangeCountRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.ShoppingCarChangeSelectedStatusRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.ShoppingCarClearInvalidRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.ShoppingCarDeleteOneRequestFilter;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

/** 购物车主适配器 */
public class ShoppingCartAdapter extends BaseExpandableListAdapter {
    /**
     * Used for inflation, resources, dialogs and starting activities, and cast to Activity and
     * BaseParentActivity by dialogs and request filters.
     */
    private Context context;
    /**
     * Receives a price string and a type code: "0" after a selection request succeeds, "1" after a
     * delete or clear, "2" after a selection click, "3" after a quantity change succeeds and "4"
     * after a quantity request fails.
     */
    private GoodsPriceCallbackInterface callbackInterface;
    /**
     * Called only from changeCount, when the server answers a quantity change with code 3 or 4.
     */
    private RefreshCallbackInterface refreshCallbackInterface;
    /**
     * Drives the group and child counts and all normal-mode display. Group and child positions
     * index straight into it.
     */
    private List<ShoppingCarList.ShoppingCarDetail> cartDetailsInfoList;// 分装处理过的商品数组
    /**
     * Holds the edit-mode selection flags and beSelectedChildCount. It is indexed with the same
     * group and child positions as cartDetailsInfoList, so both lists must have the same shape or
     * edit-mode binds will read the wrong item or go out of range.
     */
    private List<ShoppingCarList.ShoppingCarDetail> copyCartList;
    /**
     * Passed to every request filter through offerErrorParams and cast to ViewGroup there.
     */
    private View mRootView;
    /**
     * Refreshed from ShoppingCartFragment.isEdit in getGroupView and getChildView. Click handlers
     * read this field when the click happens, so they follow the mode of the most recent bind.
     */
    private boolean isEdit;
    /**
     * May be null. In that case no keyboard listener is registered, isFirst never becomes true,
     * and losing focus in a count field never submits the typed count.
     */
    SoftKeyboardStateHelper softKeyboardStateHelper = null;

    /**
     * Text of the count field when it last gained focus. changeCount writes it back when a request
     * fails.
     */
    private String lastCount = "";// 输入前的商品数量
    /**
     * Sent only with the clear-invalid request.
     */
    private String cartId;
    /**
     * Always gives two fraction digits, for example 12.5 becomes "12.50" and 200 becomes "200.00".
     */
    private DecimalFormat decimal = new DecimalFormat("0.00");
    /**
     * Set true when the keyboard closes and false when it opens or after a count is submitted. It
     * gates the focus-loss submit in editCount.
     */
    boolean isFirst = false;
    /**
     * The count field that most recently gained focus. The keyboard-closed callback clears its
     * focus, which triggers that field's submit.
     */
    private EditText focusedCount;// 当前正在输入的数量框
    /**
     * Ensures only one keyboard listener is added, even though editCount runs for every child
     * bind.
     */
    private boolean keyboardListenerAdded = false;

    // 自定义接口，用于回调按钮点击事件到Activity
    public interface GoodsPriceCallbackInterface {
        void goodsPariceCallback(String totalPrice, String callbackType, ShoppingCarList.ShoppingCarItem cartInfo, List<ShoppingCarList.ShoppingCarDetail> cartList);
    }

    /**
     * Asks the host to reload the whole cart.
     */
    public interface RefreshCallbackInterface {
        /**
         * 刷新购物车
         */
        void RefreshCallback();
    }

    /**
     * Stores references only; neither list is copied, so later changes made by the caller show up
     * on the next bind.
     */
    public ShoppingCartAdapter(Context context, GoodsPriceCallbackInterface gpcbi, List<ShoppingCarList.ShoppingCarDetail> cartDetailsInfoList, View mRootView, SoftKeyboardStateHelper softKeyboardStateHelper, String cartId, RefreshCallbackInterface refreshCallbackInterface, List<ShoppingCarList.ShoppingCarDetail> copyCartList) {
        this.context = context;
        this.cartDetailsInfoList = cartDetailsInfoList;
        this.callbackInterface = gpcbi;
        this.mRootView = mRootView;
        this.softKeyboardStateHelper = softKeyboardStateHelper;
        this.cartId = cartId;
        this.refreshCallbackInterface = refreshCallbackInterface;
        this.copyCartList = copyCartList;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    /**
     * Ignores convertView and inflates a new row each time, so no listener or view state carries
     * over between binds. The helpers run in a fixed order: the cover is hidden before
     * baseEditProcessUI may show it again, and this child's quantity is truncated by stockNumber
     * before redPocket parses quantities.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        View view = View.inflate(context, R.layout.item_shoppingcart_children, null);
        final Button btn_delete = (Button) view.findViewById(R.id.btn_item_delete);
        final TextView tv_goodsName = (TextView) view.findViewById(R.id.goodsName);
        TextView tv_goodsType = (TextView) view.findViewById(R.id.goodsType);
        TextView tv_goodsPrice = (TextView) view.findViewById(R.id.goodsPrice);
        TextView tv_goodsInfo = (TextView) view.findViewById(R.id.goodsInfo);
        TextView tv_stockNumber = (TextView) view.findViewById(R.id.tv_stocknumber);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.ll_jump2goodinfo);
        MyRelativeLayout rl_item = (MyRelativeLayout) view.findViewById(R.id.rl_item);
        LinearLayout ll_control = (LinearLayout) view.findViewById(R.id.ll_control);
        RelativeLayout rlClearValid = (RelativeLayout) view.findViewById(R.id.rlClearValid);
        TextView tvValidCover = (TextView) view.findViewById(R.id.tvValidCover);
        TextView tv_stocknumber = (TextView) view.findViewById(R.id.tv_stocknumber);
        final LinearLayout ll_add_and_sub = (LinearLayout) view.findViewById(R.id.ll_add_and_sub);
        ImageView ivMinus = (ImageView) view.findViewById(R.id.ivMinus);
        final EditText etCount = (EditText) view.findViewById(R.id.etCount);
        ImageView ivPlus = (ImageView) view.findViewById(R.id.ivPlus);
        ImageView iv_isSelect = (ImageView) view.findViewById(R.id.iv_checked_child);
        RelativeLayout ll_goodsState = (RelativeLayout) view.findViewById(R.id.ll_goodsstate);
        RelativeLayout rlRedPocket = (RelativeLayout) view.findViewById(R.id.rlRedPocket);
        TextView tvRedPocketToAddMore = (TextView) view.findViewById(R.id.tvRedPocketToAddMore);
        TextView tvRedPocketWarn = (TextView) view.findViewById(R.id.tvRedPocketWarn);

        // Both lookups use the positions straight away; an index beyond cartDetailsInfoList or its
        // child list throws.
        final ShoppingCarList.ShoppingCarDetail shoppingCarDetail = cartDetailsInfoList.get(groupPosition);
        final ShoppingCarList.ShoppingCarGood shoppingCarGood = cartDetailsInfoList.get(groupPosition).cartGoodsDetailsInfoList.get(childPosition);
        // Taken here as well as in getGroupView, because children can be rebound without their
        // group.
        isEdit = ShoppingCartFragment.isEdit;
        specialShow(rl_item, tvValidCover);
        baseEditProcessUI(tv_goodsName, tv_goodsInfo, tv_stockNumber, rl_item, tvValidCover, tv_stocknumber, ll_add_and_sub, iv_isSelect, ll_goodsState, shoppingCarDetail, shoppingCarGood, groupPosition, childPosition);
        invalidData(childPosition, rlClearValid, shoppingCarDetail);
        // Calls setText but leaves the grey text colour that baseEditProcessUI may have set, so
        // unavailable items keep grey names.
        isZhengPin(tv_goodsName, shoppingCarDetail, shoppingCarGood);
        stockNumber(tv_stockNumber, etCount, shoppingCarGood);
        priceAndType(tv_goodsType, tv_goodsPrice, shoppingCarGood);
        redPocket(groupPosition, childPosition, rlRedPocket, tvRedPocketToAddMore, tvRedPocketWarn, shoppingCarDetail);
        deleteAndClear(btn_delete, rlClearValid, iv_isSelect, shoppingCarDetail, shoppingCarGood, groupPosition, childPosition);
        plusAndEdit(tv_stockNumber, etCount, shoppingCarGood, ivMinus, ivPlus, shoppingCarDetail.isGoldDealer, groupPosition, childPosition);
        itemclickToProductDetail(ll_control, shoppingCarDetail, shoppingCarGood);
        return view;
    }

    /**
     * 隐藏失效遮罩
     *
     * @param rl_item
     * @param tvValidCover
     */
    private void specialShow(MyRelativeLayout rl_item, TextView tvValidCover) {
        tvValidCover.setVisibility(View.GONE);
    }

    /**
     * 删除商品，清空失效商品，选择商品
     *
     * @param btn_delete
     * @param rlClearValid
     * @param iv_isSelect
     */
    private void deleteAndClear(final Button btn_delete, final RelativeLayout rlClearValid, final ImageView iv_isSelect, final ShoppingCarList.ShoppingCarDetail shoppingCarDetail, final ShoppingCarList.ShoppingCarGood shoppingCarGood, final int groupPosition, final int childPosition) {
        //删除单个商品
        btn_delete.setOnClickListener(new View.OnClickListener() {//删除单个商品按钮
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // deleteOne runs only from the dialog's confirm button, and the dialog is then
                // dismissed through CenterAlertViewUtil.
                CustomAlarmView.showDialog((Activity) context, "您确定要删除此件商品吗？", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        deleteOne(shoppingCarGood.cartItemId);
                        CenterAlertViewUtil.dimissDiaglog();
                    }
                });
            }
        });

        //清空失效商品
        rlClearValid.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobUtil.MobStatistics(context, 0, "shoppingCarPage_clearValidProduct_click", 0);
                final StringBuffer sb = new StringBuffer();
                // With a null or empty child list, no dialog is shown and nothing is sent.
                if (shoppingCarDetail.cartGoodsDetailsInfoList != null && shoppingCarDetail.cartGoodsDetailsInfoList.size() > 0) {
                    for (int i = 0; i < shoppingCarDetail.cartGoodsDetailsInfoList.size(); i++) {
                        sb.append(shoppingCarDetail.cartGoodsDetailsInfoList.get(i).cartItemId + ",");
                    }
                    // Drops the trailing comma, for example "a,b,c," becomes "a,b,c". The size
                    // check above guarantees at least one id, so the substring is never negative.
                    final String ids = sb.toString().substring(0, sb.toString().length() - 1);

                    CustomAlarmView.showDialog((Activity) context, "您确定要清空失效商品吗？", new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            clearInvalid(ids);
                            CenterAlertViewUtil.dimissDiaglog();
                        }
                    });
                }
            }
        });

        //选择商品
        iv_isSelect.setOnClickListener(new View.OnClickListener() {//商品选择
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Normal mode sends the toggled flag to the server; the refreshed cart comes back
                // through changeGoodsSelectStatus as callback type "0".
                if (!isEdit) {//非编辑状态
                    // "1" becomes "0" and any other value becomes "1".
                    changeGoodsSelectStatus(shoppingCarGood.cartItemId, shoppingCarGood.selected.equals("1") ? "0" : "1");
                } else {//编辑状态
                    // Edit mode toggles only the copyCartList flag and keeps beSelectedChildCount
                    // in step. Unselecting any child clears the group flag; selecting sets it only
                    // when the count reaches the child total. Example: a group of 3 with 2
                    // selected; selecting the third makes the count 3, so the group becomes "1".
                    if (copyCartList.get(groupPosition).cartGoodsDetailsInfoList.get(childPosition).selected.equals("1")) {
                        copyCartList.get(groupPosition).cartGoodsDetailsInfoList.get(childPosition).selected = "0";
                        copyCartList.get(groupPosition).beSelectedChildCount = copyCartList.get(groupPosition).beSelectedChildCount - 1;
                        copyCartList.get(groupPosition).selected = "0";
                    } else {
                        copyCartList.get(groupPosition).cartGoodsDetailsInfoList.get(childPosition).selected = "1";
                        copyCartList.get(groupPosition).beSelectedChildCount = copyCartList.get(groupPosition).beSelectedChildCount + 1;
                        if (copyCartList.get(groupPosition).beSelectedChildCount == copyCartList.get(groupPosition).cartGoodsDetailsInfoList.size()) {
                            copyCartList.get(groupPosition).selected = "1";
                        }
                    }
                    // Reports type "2" with price "0" and the updated local list.
                    callbackInterface.goodsPariceCallback("0", "2", null, copyCartList);
                }
                // Runs in both modes right after the click. In normal mode the row is redrawn from
                // the current data before the server answers.
                refreshAdapter();
            }
        });
    }

    /**
     * 增加和减少数量、手动输入
     *
     * @param tv_stockNumber
     * @param etCount
     * @param shoppingCarGood
     * @param ivMinus
     * @param ivPlus
     * @param isGoldDealer
     */
    private void plusAndEdit(final TextView tv_stockNumber, final EditText etCount, final ShoppingCarList.ShoppingCarGood shoppingCarGood, ImageView ivMinus, ImageView ivPlus, final String isGoldDealer, final int groupPosition, final int childPosition) {
        ivPlus.setTag("+");
        // Reads the field text when the click happens, so a typed but not yet submitted value
        // becomes the base for the step.
        class OnButtonClickListener implements View.OnClickListener {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String numString = etCount.getText().toString();
                if (numString != null && !numString.equals("")) {
                    // Steps the value and rejects results below 1. Example: "5" with "+" sends 6;
                    // "1" with "-" gives 0, shows the toast, sets "1" and sends nothing.
                    int num = Integer.parseInt(numString);
                    if (v.getTag().equals("+")) {
                        // For "+", this branch is taken only when the parsed value was below 0.
                        if (++num < 1) {
                            num--;
                            CustomAlarmView.showToast2(context, "不能再少啦!", "您要修改的商品至少为1件哦");
                            etCount.setText("1");
                        } else {
                            // Sends the requested quantity with scene "0". The field is rewritten
                            // only when the server answers with goodsUpdateNum.
                            changeCount(shoppingCarGood.cartItemId, shoppingCarGood.goodsSkuId, num + "", "0", etCount, tv_stockNumber, shoppingCarGood, isGoldDealer, groupPosition, childPosition);
                        }
                    } else if (v.getTag().equals("-")) {
                        if (--num < 1) {
                            num++;
                            CustomAlarmView.showToast2(context, "不能再少啦!", "您要修改的商品至少为1件哦");
                            etCount.setText("1");
                        } else {
                            changeCount(shoppingCarGood.cartItemId, shoppingCarGood.goodsSkuId, num + "", "0", etCount, tv_stockNumber, shoppingCarGood, isGoldDealer, groupPosition, childPosition);
                        }
                    }
                } else {
                    // Empty text is reset to "1" without any request.
                    etCount.setText("1");
                }
            }
        }

        //加
        ivPlus.setOnClickListener(new OnButtonClickListener());

        //减
        ivMinus.setTag("-");
        ivMinus.setOnClickListener(new OnButtonClickListener());

        //输入
        editCount(shoppingCarGood.cartItemId, shoppingCarGood.goodsSkuId, "0", tv_stockNumber, shoppingCarGood, etCount, isGoldDealer, groupPosition, childPosition);
    }

    /**
     * 店铺最后一个商品下显示红包凑单提示
     *
     * @param groupPosition
     * @param childPosition
     * @param rlRedPocket
     * @param tvRedPocketToAddMore
     * @param tvRedPocketWarn
     * @param shoppingCarDetail
     */
    private void redPocket(int groupPosition, int childPosition, RelativeLayout rlRedPocket, TextView tvRedPocketToAddMore, TextView tvRedPocketWarn, final ShoppingCarList.ShoppingCarDetail shoppingCarDetail) {
        if (!StringUtils.isEmpty(shoppingCarDetail.isGoldDealer) && shoppingCarDetail.isGoldDealer.equals("Y") && childPosition == cartDetailsInfoList.get(groupPosition).cartGoodsDetailsInfoList.size() - 1 && shoppingCarDetail.redBase != null) {
            rlRedPocket.setVisibility(View.VISIBLE);
            double totalPrice = 0;
            for (int i = 0; i < shoppingCarDetail.cartGoodsDetailsInfoList.size(); i++) {
                ShoppingCarList.ShoppingCarGood shoppingCarGood = cartDetailsInfoList.get(groupPosition).cartGoodsDetailsInfoList.get(i);
                if (shoppingCarGood.selected.equals("1")) {
                    int num = Integer.parseInt(shoppingCarGood.quantity);
                    double price = Double.parseDouble(shoppingCarGood.salePrice);
                    BigDecimal d1 = new BigDecimal(String.valueOf(totalPrice));
                    BigDecimal d2 = new BigDecimal(String.valueOf(num * price));
                    totalPrice = d1.add(d2).doubleValue();
                }
            }
            // Example: redBase "100" and a selected total of 250 gives redCount 2 and bag
            // "200.00", so the text reads 已满200.00元可抽2个红包. A total of 30 takes the else branch
            // with off "70.00".
            if (totalPrice >= Double.parseDouble(shoppingCarDetail.redBase)) {
                tvRedPocketToAddMore.setText("再逛逛");
                // The cast truncates, so 250 / 100 = 2.5 becomes 2 envelopes.
                int redCount = (int) (totalPrice / Double.parseDouble(shoppingCarDetail.redBase));
                String bag = decimal.format(redCount * Double.parseDouble(shoppingCarDetail.redBase));
                String t1 = "已满" + bag + "元可抽" + redCount + "个红包";
                SpannableString spanText = new SpannableString(t1);
                // Starts at index 2 because the amount follows the two-character prefix 已满; the
                // span length is the formatted amount's length.
                spanText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red_m)), 2, 2 + bag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Finds the first 抽 and colours the redCount digits that follow it.
                int start = t1.indexOf("抽");
                spanText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red_m)), start + 1, start + 1 + String.valueOf(redCount).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvRedPocketWarn.setText(spanText);
            } else {
                tvRedPocketToAddMore.setText("去凑单");
                String off = decimal.format(Double.parseDouble(shoppingCarDetail.redBase) - totalPrice);
                String t1 = "每满" + shoppingCarDetail.redBase + "元可抽1个现金红包,还差" + off + "元";
                SpannableString spanText = new SpannableString(t1);
                // Here redBase is shown as the raw string, not formatted, so the span uses that
                // string's own length after the prefix 每满.
                spanText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red_m)), 2, 2 + shoppingCarDetail.redBase.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                int start = t1.indexOf("抽");
                // Colours only the single character after 抽, the literal "1".
                spanText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red_m)), start + 1, start + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Colours the formatted shortfall after 差.
                int startS = t1.indexOf("差");
                spanText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red_m)), startS + 1, startS + 1 + off.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvRedPocketWarn.setText(spanText);
            }
        } else {
            rlRedPocket.setVisibility(View.GONE);
        }
        // Attached even while the banner is hidden. It opens the store search with "1" when
        // quality is "true" and "2" otherwise.
        rlRedPocket.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobUtil.MobStatistics(context, 0, "ShoppingCart_coudan_click", 0);
                if (TextUtils.equals(shoppingCarDetail.quality, "true")) {
                    StoreActivity.openSearchActivity(context, shoppingCarDetail.storeId, shoppingCarDetail.storeName, "", shoppingCarDetail.distributorId, "1");
                } else {
                    StoreActivity.openSearchActivity(context, shoppingCarDetail.storeId, shoppingCarDetail.storeName, "", shoppingCarDetail.distributorId, "2");
                }
            }
        });
    }

    /**
     * 商品价格和型号
     *
     * @param tv_goodsType
     * @param tv_goodsPrice
     * @param shoppingCarGood
     */
    private void priceAndType(TextView tv_goodsType, TextView tv_goodsPrice, ShoppingCarList.ShoppingCarGood shoppingCarGood) {
        tv_goodsPrice.setText(decimal.format(Double.parseDouble(shoppingCarGood.salePrice)));
        SpannableString sp = new SpannableString(tv_goodsPrice.getText().toString());
        sp.setSpan(new RelativeSizeSpan(0.95f), tv_goodsPrice.getText().toString().length() - 2, tv_goodsPrice.getText().toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_goodsPrice.setText(sp);
        tv_goodsType.setText(shoppingCarGood.goodsModel);
    }

    /**
     * 商品库存数量
     *
     * @param tv_stockNumber
     * @param etCount
     * @param shoppingCarGood
     */
    private void stockNumber(TextView tv_stockNumber, EditText etCount, ShoppingCarList.ShoppingCarGood shoppingCarGood) {
        //去掉数量小数点
        if (shoppingCarGood.quantity.contains(".")) {
            shoppingCarGood.quantity = shoppingCarGood.quantity.substring(0, shoppingCarGood.quantity.indexOf("."));
        }
        //正品商品
        if (Integer.parseInt(shoppingCarGood.quantity) <= Integer.parseInt(shoppingCarGood.stockNumber)) {
            if (Integer.parseInt(shoppingCarGood.quantity) != Integer.parseInt(shoppingCarGood.stockNumber)) {
                etCount.setText(shoppingCarGood.quantity);
                tv_stockNumber.setText("");
            } else {
                etCount.setText(shoppingCarGood.stockNumber);
                tv_stockNumber.setText("库存为" + shoppingCarGood.stockNumber);
            }
        } else {
            etCount.setText(shoppingCarGood.stockNumber);
            tv_stockNumber.setText("库存为" + shoppingCarGood.stockNumber);
        }
    }

    /**
     * 是否是正品商品，显示使用图标
     *
     * @param tv_goodsName
     * @param shoppingCarDetail
     * @param shoppingCarGood
     */
    private void isZhengPin(TextView tv_goodsName, ShoppingCarList.ShoppingCarDetail shoppingCarDetail, ShoppingCarList.ShoppingCarGood shoppingCarGood) {
        if (shoppingCarDetail.quality.equals("true")) {
            Bitmap b;
            if (!shoppingCarGood.saleStatus.equals("0") && !shoppingCarGood.stockStatus.equals("0")) {
                b = BitmapFactory.decodeResource(context.getResources(), R.drawable.quality_valid_icon_d);
            } else {
                b = BitmapFactory.decodeResource(context.getResources(), R.drawable.quality_icon_d);
            }
            ImageSpan imgSpan = new ImageSpan(context, b);
            // The string is an "i" plus four spaces. The image replaces characters 0 to 3, and the
            // fifth space stays as a gap before the appended name.
            SpannableString spanString = new SpannableString("i    ");
            spanString.setSpan(imgSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_goodsName.setText(spanString);
            tv_goodsName.append(shoppingCarGood.goodsName);
        } else {
            tv_goodsName.setText(shoppingCarGood.goodsName);
        }
    }

    /**
     * 失效商品处理
     *
     * @param childPosition
     * @param rlClearValid
     * @param shoppingCarDetail
     */
    private void invalidData(int childPosition, RelativeLayout rlClearValid, ShoppingCarList.ShoppingCarDetail shoppingCarDetail) {
        if (TextUtils.isEmpty(shoppingCarDetail.storeId) && TextUtils.isEmpty(shoppingCarDetail.storeName)) {
            if (childPosition == shoppingCarDetail.cartGoodsDetailsInfoList.size() - 1) {
                rlClearValid.setVisibility(View.VISIBLE);
            } else {
                rlClearValid.setVisibility(View.GONE);
            }
        } else {
            rlClearValid.setVisibility(View.GONE);
        }
    }

    /**
     * 基础UI逻辑
     *
     * @param tv_goodsName
     * @param tv_goodsInfo
     * @param tv_stockNumber
     * @param rl_item
     * @param tvValidCover
     * @param tv_stocknumber
     * @param ll_add_and_sub
     * @param iv_isSelect
     * @param ll_goodsState
     * @param shoppingCarDetail
     * @param shoppingCarGood
     */
    private void baseEditProcessUI(TextView tv_goodsName, TextView tv_goodsInfo, TextView tv_stockNumber, MyRelativeLayout rl_item, TextView tvValidCover, TextView tv_stocknumber, LinearLayout ll_add_and_sub, ImageView iv_isSelect, RelativeLayout ll_goodsState, ShoppingCarList.ShoppingCarDetail shoppingCarDetail, ShoppingCarList.ShoppingCarGood shoppingCarGood, final int groupPosition, final int childPosition) {
        // Reset on every bind, then turned off only for unavailable items.
        rl_item.isCanScroll = true;
        if (!isEdit) {//非编辑状态
            if (shoppingCarGood.saleStatus.equals("0") && shoppingCarGood.stockStatus.equals("0")) {
                iv_isSelect.setImageResource(R.drawable.unselect_btn_n);
                ll_goodsState.setVisibility(View.GONE);
                tv_goodsInfo.setVisibility(View.GONE);
                ll_add_and_sub.setVisibility(View.VISIBLE);
                tv_stockNumber.setVisibility(View.VISIBLE);
                // A selected value other than "1" or "0" keeps the unselected icon set just above.
                if (shoppingCarGood.selected.equals("1")) {
                    iv_isSelect.setImageResource(R.drawable.select_btn_n);
                    ll_goodsState.setVisibility(View.GONE);
                    tv_goodsInfo.setVisibility(View.GONE);
                    ll_add_and_sub.setVisibility(View.VISIBLE);
                } else if (shoppingCarGood.selected.equals("0")) {
                    iv_isSelect.setImageResource(R.drawable.unselect_btn_n);
                    ll_goodsState.setVisibility(View.GONE);
                    tv_goodsInfo.setVisibility(View.GONE);
                    ll_add_and_sub.setVisibility(View.VISIBLE);
                }
            } else {
                // If both statuses are "1", the sale message is written second and replaces the
                // sold-out message.
                if (shoppingCarGood.stockStatus.equals("1")) {
                    tv_goodsInfo.setText("对不起，该商品已经卖光了");
                }
                if (shoppingCarGood.saleStatus.equals("1")) {
                    tv_goodsInfo.setText("对不起，该商品已经下架");
                }
                iv_isSelect.setImageResource(R.drawable.cannot_select_btn_n);
                ll_goodsState.setVisibility(View.VISIBLE);
                tv_goodsInfo.setVisibility(View.VISIBLE);
                tv_stockNumber.setVisibility(View.GONE);
                ll_add_and_sub.setVisibility(View.GONE);
                tv_stocknumber.setVisibility(View.GONE);
                rl_item.isCanScroll = false;
                tvValidCover.setVisibility(View.VISIBLE);
                tv_goodsName.setTextColor(context.getResources().getColor(R.color.text_ash));
            }
        } else {//编辑状态
            // Only edit mode changes the icon's clickability.
            if (shoppingCarGood.saleStatus.equals("0") && shoppingCarGood.stockStatus.equals("0")) {
                iv_isSelect.setClickable(true);
                iv_isSelect.setImageResource(R.drawable.unselect_btn_n);
                ll_goodsState.setVisibility(View.GONE);
                tv_goodsInfo.setVisibility(View.GONE);
                ll_add_and_sub.setVisibility(View.VISIBLE);
                tv_stockNumber.setVisibility(View.VISIBLE);
                // Reads the edit-mode flag from copyCartList at the same positions.
                if (copyCartList.get(groupPosition).cartGoodsDetailsInfoList.get(childPosition).selected.equals("1")) {
                    iv_isSelect.setImageResource(R.drawable.select_btn_n);
                    ll_goodsState.setVisibility(View.GONE);
                    tv_goodsInfo.setVisibility(View.GONE);
                    ll_add_and_sub.setVisibility(View.VISIBLE);
                } else {
                    iv_isSelect.setImageResource(R.drawable.unselect_btn_n);
                    ll_goodsState.setVisibility(View.GONE);
                    tv_goodsInfo.setVisibility(View.GONE);
                    ll_add_and_sub.setVisibility(View.VISIBLE);
                }
            } else {
                if (shoppingCarGood.stockStatus.equals("1")) {
                    tv_goodsInfo.setText("对不起，该商品已经卖光了");
                }
                if (shoppingCarGood.saleStatus.equals("1")) {
                    tv_goodsInfo.setText("对不起，该商品已经下架");
                }
                Log.i("下架或缺货", shoppingCarGood.cartItemId);
                iv_isSelect.setClickable(false);
                iv_isSelect.setImageResource(R.drawable.cannot_select_btn_n);
                ll_goodsState.setVisibility(View.VISIBLE);
                tv_goodsInfo.setVisibility(View.VISIBLE);
                tv_stockNumber.setVisibility(View.GONE);
                ll_add_and_sub.setVisibility(View.GONE);
                tv_stocknumber.setVisibility(View.GONE);
                rl_item.isCanScroll = false;
                tvValidCover.setVisibility(View.VISIBLE);
                tv_goodsName.setTextColor(context.getResources().getColor(R.color.text_ash));
            }
        }
    }

    /**
     * 点击item到商品详情
     *
     * @param ll_control
     * @param shoppingCarGood
     */
    private void itemclickToProductDetail(LinearLayout ll_control, final ShoppingCarList.ShoppingCarDetail shoppingCarDetail, final ShoppingCarList.ShoppingCarGood shoppingCarGood) {
        ll_control.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(context, GoodsDetailsActivity.class);
                intent.putExtra("goodsId", shoppingCarGood.goodsSkuId);
                intent.putExtra("distributorId", shoppingCarDetail.distributorId);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return cartDetailsInfoList.get(groupPosition).cartGoodsDetailsInfoList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return cartDetailsInfoList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    /**
     * Inflates a fresh header each time. isNotShow hides the store title and shrinks the gap to
     * the y1 dimension. The group icon reads the entry's flag in normal mode and the copyCartList
     * flag in edit mode.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, final ViewGroup parent) {
        View view = View.inflate(context, R.layout.item_shoppingcart_parent, null);
        final ImageView iv_isSelect_parent = (ImageView) view.findViewById(R.id.iv_checked_parent);
        TextView tv_manufacturerName = (TextView) view.findViewById(R.id.tv_manufacturerName);
        LinearLayout llStoreTitle = (LinearLayout) view.findViewById(R.id.llStoreTitle);
        TextView gap = (TextView) view.findViewById(R.id.gap);
        ImageView view1 = (ImageView) view.findViewById(R.id.ivGoldProvider);
        final ShoppingCarList.ShoppingCarDetail shoppingCarDetail = cartDetailsInfoList.get(groupPosition);
        tv_manufacturerName.setText(shoppingCarDetail.distributorName);
        if (shoppingCarDetail.isNotShow) {
            llStoreTitle.setVisibility(View.GONE);
            gap.setHeight(context.getResources().getDimensionPixelOffset(R.dimen.y1));
        } else {
            llStoreTitle.setVisibility(View.VISIBLE);
        }
        // Refreshed here so the group click handler below uses the current mode.
        isEdit = ShoppingCartFragment.isEdit;
        if (!isEdit) {//非编辑状态
            if (shoppingCarDetail.selected.equals("1")) {
                iv_isSelect_parent.setImageResource(R.drawable.select_btn_n);
            } else {
                iv_isSelect_parent.setImageResource(R.drawable.unselect_btn_n);
            }
        } else {//编辑状态
            if (copyCartList.get(groupPosition).selected.equals("1")) {
                iv_isSelect_parent.setImageResource(R.drawable.select_btn_n);
            } else {
                iv_isSelect_parent.setImageResource(R.drawable.unselect_btn_n);
            }
        }
        iv_isSelect_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Normal mode sends every item id of the group in one request, for example "a,b",
                // with the group flag toggled. An empty group sends nothing.
                if (!isEdit) {//非编辑状态
                    StringBuffer sb = new StringBuffer();
                    if (shoppingCarDetail.cartGoodsDetailsInfoList != null && shoppingCarDetail.cartGoodsDetailsInfoList.size() > 0) {
                        for (int i = 0; i < shoppingCarDetail.cartGoodsDetailsInfoList.size(); i++) {
                            sb.append(shoppingCarDetail.cartGoodsDetailsInfoList.get(i).cartItemId + ",");
                        }
                        String ids = sb.toString().substring(0, sb.toString().length() - 1);
                        changeGoodsSelectStatus(ids, shoppingCarDetail.selected.toString().equals("1") ? "0" : "1");
                    }
                } else {//编辑状态
                    // Edit mode sets the group and all its children to the same flag and sets
                    // beSelectedChildCount to 0 or the child total. This keeps the count that the
                    // child toggle compares against.
                    if (copyCartList.get(groupPosition).selected.equals("1")) {
                        copyCartList.get(groupPosition).selected = "0";
                        for (int i = 0; i < copyCartList.get(groupPosition).cartGoodsDetailsInfoList.size(); i++) {
                            copyCartList.get(groupPosition).cartGoodsDetailsInfoList.get(i).selected = "0";
                        }
                        copyCartList.get(groupPosition).beSelectedChildCount = 0;
                    } else {
                        copyCartList.get(groupPosition).selected = "1";
                        for (int i = 0; i < copyCartList.get(groupPosition).cartGoodsDetailsInfoList.size(); i++) {
                            copyCartList.get(groupPosition).cartGoodsDetailsInfoList.get(i).selected = "1";
                        }
                        copyCartList.get(groupPosition).beSelectedChildCount = copyCartList.get(groupPosition).cartGoodsDetailsInfoList.size();
                    }
                }
                // Fires as type "2" in both modes, so in normal mode the listener hears it before
                // the server answer arrives.
                callbackInterface.goodsPariceCallback("0", "2", null, copyCartList);
                refreshAdapter();
            }
        });
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 删除一个商品
     */
    private void deleteOne(String cartItemId) {
        MobUtil.MobStatistics(context, 0, "shoppingCarPage_delete_click", 0);
        // The cast requires the Context to be a BaseParentActivity.
        ShoppingCarDeleteOneRequestFilter filter = new ShoppingCarDeleteOneRequestFilter((BaseParentActivity) context);

        filter.requestBean.paras.cartItemId = cartItemId;
        filter.offerErrorParams((ViewGroup) mRootView);
        filter.isNeedLoaddingLayout = true;
        filter.isTransparence = false;
        filter.isNeedNoNetLayout = true;
        filter.isNeedEncrypt = true;
        filter.setDebug(false);
        filter.upLoaddingJson(filter.requestBean);
        filter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<ShoppingCarDeleteOne>() {

            @Override
            public void onSuccess(ShoppingCarDeleteOne result) {
                switch (Integer.valueOf(result.respCode)) {
                    case 0:
                        callbackInterface.goodsPariceCallback("0", "1", null, copyCartList);
                        break;
                }
            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
            }

        });
    }

    /**
     * 改变商品的选择状态
     */
    private void changeGoodsSelectStatus(String cartItemIds, String isSelected) {
        ShoppingCarChangeSelectedStatusRequestFilter filter = new ShoppingCarChangeSelectedStatusRequestFilter((BaseParentActivity) context);

        filter.requestBean.paras.cartItemIds = cartItemIds;
        filter.requestBean.paras.isSelected = isSelected;
        filter.offerErrorParams((ViewGroup) mRootView);
        filter.isNeedLoaddingLayout = true;
        filter.isTransparence = false;
        filter.isNeedNoNetLayout = false;
        filter.isNeedEncrypt = true;
        filter.offerErrorParams((ViewGroup) mRootView);
        filter.setDebug(false);
        filter.upLoaddingJson(filter.requestBean);
        filter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<ShoppingCarList>() {

            @Override
            public void onSuccess(ShoppingCarList result) {
                switch (Integer.valueOf(result.respCode)) {
                    case 0:
                        callbackInterface.goodsPariceCallback("0", "0", result.cartInfo, copyCartList);
                        break;
                }

            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
            }

        });
    }

    /**
     * 清空失效商品
     */
    private void clearInvalid(String cartItemIds) {
        ShoppingCarClearInvalidRequestFilter filter = new ShoppingCarClearInvalidRequestFilter((BaseParentActivity) context);

        filter.requestBean.paras.cartItemIds = cartItemIds;
        filter.requestBean.paras.cartId = cartId;
        filter.offerErrorParams((ViewGroup) mRootView);
        filter.isNeedLoaddingLayout = true;
        filter.isTransparence = false;
        filter.isNeedNoNetLayout = false;
        filter.isNeedEncrypt = true;
        filter.offerErrorParams((ViewGroup) mRootView);
        filter.setDebug(false);
        filter.upLoaddingJson(filter.requestBean);
        filter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<ShoppingCarClearInvalid>() {

            @Override
            public void onSuccess(ShoppingCarClearInvalid result) {
                switch (Integer.valueOf(result.respCode)) {
                    case 0:
                        callbackInterface.goodsPariceCallback("0", "1", null, null);
                        break;
                }

            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
            }

        });
    }

    /**
     * 直接修改EditText内容
     */
    private void editCount(final String cartItemId, final String goodsSkuId, final String scene, final TextView tv_stockNumber, final ShoppingCarList.ShoppingCarGood shoppingCarGood, final EditText etCount, final String isGoldDealer, final int groupPosition, final int childPosition) {
        if (softKeyboardStateHelper != null && !keyboardListenerAdded) {
            // A single listener is added once per adapter. It shares the isFirst flag of this
            // adapter and acts on the count field that last gained focus.
            keyboardListenerAdded = true;
            // The single listener shares this adapter's isFirst flag and acts on whichever count
            // field last gained focus.
            softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
                @Override
                public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                    isFirst = false;
                }

                @Override
                public void onSoftKeyboardClosed() {
                    isFirst = true;
                    // Clearing focus here triggers that field's focus-loss handler while isFirst
                    // is true.
                    if (focusedCount != null) {
                        focusedCount.clearFocus();
                    }
                }
            });
        }

        // Gaining focus records the field and its current text. Losing focus submits only while
        // isFirst is true, so focus moves without a keyboard close send nothing.
        etCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (isFirst) {
                        // Empty text becomes "1" with a toast; a value below 1 is raised to "1"
                        // the same way. Example: "0" is submitted as "1".
                        if (TextUtils.isEmpty(etCount.getText().toString())) {
                            CustomAlarmView.showToast2(context, "不能再少啦!", "您要修改的商品至少为1件哦");
                            etCount.setText("1");
                        }
                        etCount.clearFocus();
                        if (Integer.parseInt(etCount.getText().toString()) < 1) {
                            CustomAlarmView.showToast2(context, "不能再少啦!", "您要修改的商品至少为1件哦");
                            etCount.setText("1");
                        }
                        changeCount(cartItemId, goodsSkuId, etCount.getText().toString() + "", "0", etCount, tv_stockNumber, shoppingCarGood, isGoldDealer, groupPosition, childPosition);
                        // Cleared after submitting so that later focus losses do not submit again
                        // until the keyboard closes once more.
                        isFirst = false;//应该刷新了数据 回到初始的值
                    }
                } else {
                    focusedCount = etCount;
                    lastCount = etCount.getText().toString();
                }
            }
        });
    }

    /**
     * 加减商品数量
     */
    private void changeCount(final String cartItemId, final String goodsSkuId, final String newQuantity, final String scene, final EditText editText, final TextView tv_stockNumber, final ShoppingCarList.ShoppingCarGood shoppingCarGood, final String isGoldDealer, final int groupPosition, final int childPosition) {
        ShoppingCarChangeCountRequestFilter filter = new ShoppingCarChangeCountRequestFilter((BaseParentActivity) context);
        filter.requestBean.paras.cartItemId = cartItemId;
        filter.requestBean.paras.goodsSkuId = goodsSkuId;
        filter.requestBean.paras.newQuantity = newQuantity;
        filter.requestBean.paras.scene = scene;
        filter.isNeedEncrypt = true;
        filter.offerErrorParams((ViewGroup) mRootView);
        filter.isNeedLoaddingLayout = true;
        filter.isTransparence = false;
        filter.isNeedNoNetLayout = true;
        filter.offerErrorParams((ViewGroup) mRootView);
        filter.setDebug(false);
        filter.upLoaddingJson(filter.requestBean);
        filter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<ShoppingCarChangeCount>() {

            @Override
            public void onSuccess(ShoppingCarChangeCount result) {
                switch (Integer.valueOf(result.respCode)) {
                    case 0:
                        // Writes the server's accepted count, which may differ from the request,
                        // and moves the cursor to the end.
                        editText.setText(result.goodsUpdateNum);
                        editText.setSelection(editText.getText().toString().length());
                        callbackInterface.goodsPariceCallback(result.selectedTotalPrice, "3", null, null);
                        // Shows the stock note only when the accepted count equals the stock, for
                        // example 3 of 3.
                        if (result.goodsUpdateNum != null) {
                            if (result.goodsUpdateNum.equals(result.goodsStockNum)) {
                                tv_stockNumber.setText("库存为" + result.goodsStockNum);
                            } else {
                                tv_stockNumber.setText("");
                            }
                        }
                        // For gold dealers only, the model quantity is updated and the list
                        // redrawn, so the red-envelope banner recalculates its total.
                        if ("Y".equals(isGoldDealer)) {
                            cartDetailsInfoList.get(groupPosition).cartGoodsDetailsInfoList.get(childPosition).quantity = result.goodsUpdateNum;
                            notifyDataSetChanged();
                        }
                        break;
                    case 2:
                        CustomAlarmView.showToast(context, "库存不足");
                        // Puts the stock number in the field and note, then sends a follow-up
                        // request with the stock number as the quantity.
                        editText.setText(result.goodsStockNum);//库存处理
                        editText.setSelection(editText.getText().toString().length());
                        tv_stockNumber.setVisibility(View.VISIBLE);
                        tv_stockNumber.setText("库存为" + result.goodsStockNum);
                        changeCount(cartItemId, goodsSkuId, result.goodsStockNum, "0", editText, tv_stockNumber, shoppingCarGood, isGoldDealer, groupPosition, childPosition);
                        callbackInterface.goodsPariceCallback(result.selectedTotalPrice, "3", null, null);
                        break;
                    case 3:
                        refreshCallbackInterface.RefreshCallback();
                        break;
                    case 4:
                        refreshCallbackInterface.RefreshCallback();
                        break;
                    default:
                        editText.setText(result.goodsStockNum);
                        break;
                }
            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                // Drops any decimal part before restoring, for example "4.0" becomes "4", then
                // reports type "4".
                if (lastCount.contains(".")) {
                    lastCount = lastCount.substring(0, lastCount.indexOf("."));
                }
                editText.setText(String.valueOf(lastCount));
                callbackInterface.goodsPariceCallback("0", "4", null, null);
            }
        });
    }

    // 清空所有item滑动动画
    private void clearAllDeleteAnimation(LinearLayout linearLayout) {
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 0);
        animation.setDuration(50);
        animation.setRepeatCount(0);
        animation.setFillAfter(true);
        linearLayout.startAnimation(animation);
    }

    // 开始滑动
    private void showDeleteAnimation(LinearLayout linearLayout) {
        TranslateAnimation animation = new TranslateAnimation(0, -60, 0, 0);
        animation.setDuration(50);
        animation.setRepeatCount(0);
        animation.setFillAfter(true);
        linearLayout.startAnimation(animation);
    }

    private boolean isChildAllSelect(ShoppingCarList.ShoppingCarDetail parent) {
        // 遍历当前父条目下的子条目的选中状态
        boolean allSelect = true;
        List<ShoppingCarList.ShoppingCarGood> children = parent.cartGoodsDetailsInfoList;
        for (ShoppingCarList.ShoppingCarGood shoppingCartChildren : children) {
            if (Integer.valueOf(shoppingCartChildren.selected) == 1) {
                // 有子条目为选中状态时返回false
                allSelect = false;
                break;
            }
        }
        return allSelect;
    }

    // 刷新适配器数据
    private void refreshAdapter() {
        this.notifyDataSetChanged();
    }

    /**
     * Swaps both lists and redraws. The two lists must match in group and child shape, because
     * edit-mode binds index copyCartList with cartDetailsInfoList positions.
     */
    public void refreshAdapter1(List<ShoppingCarList.ShoppingCarDetail> cartDetailsInfoList, List<ShoppingCarList.ShoppingCarDetail> copyCartList) {
        this.cartDetailsInfoList = cartDetailsInfoList;
        this.copyCartList = copyCartList;
        this.notifyDataSetChanged();
    }
}
