/*
 * Displays the delivery progress of one order whose number arrives in the intent. onCreate binds
 * the views, sets up the back button and pull-to-refresh, and sends the detail request; pulling
 * down sends the same request again. A successful response is rendered in one of two ways.
 * In-house delivery gets a timeline of trace rows, and third-party delivery gets a courier name
 * and tracking number. Each trace's text is first normalised from full-width characters and
 * Chinese punctuation, then its eleven-digit phone numbers become tappable links that start a
 * call.
 */
package com.garbedor.zgtxmall.module.order.details;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CallPhoneUtils;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.ToolBox;
import com.garbedor.zgtxmall.common.view.SlidingPage;
import com.garbedor.zgtxmall.network.javabean.LogisticsDetails;
import com.garbedor.zgtxmall.network.requestfilter.LogisticsDetailRequestFilter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 物流详情
 *
 */
public class LogisticsDetailsActivity extends SlidingPage {
    private RelativeLayout rlRoot;
    private ImageView ivBack;
    private Intent intent;
    private boolean isDetails;
    private String orderNo;// 订单编号
    private TextView tvDeliveryMethod;
    private TextView tvCompany, tvCourierNo;// 快递公司 物流单号
    private LinearLayout llDataList, llShowData, llThirdParties, llErrorView;// 物流内容
    private PullToRefreshScrollView lvRefreshScrollView;
    private RelativeLayout rlLogisticsNoData;
    /**
     * Created with the activity, so it posts to the main thread's looper; it holds the pending
     * auto-dismiss of the centre popup.
     */
    Handler mhandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_details);
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        processUIByNet();
    }

    @Override
    public void getDataFromOtherComponent() {
        intent = getIntent();
        isDetails = intent.getBooleanExtra("isDetails", false);
        // getStringExtra yields null when the caller sent no order number, and that null is what
        // processUIByNet puts on the request bean.
        orderNo = intent.getStringExtra("orderNo");
    }

    @Override
    public void findViewFromLayout() {
        lvRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.lvRefreshScrollView);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        llShowData = (LinearLayout) findViewById(R.id.llShowData);
        tvDeliveryMethod = (TextView) findViewById(R.id.tvDeliveryMethod);
        llThirdParties = (LinearLayout) findViewById(R.id.llThirdParties);
        tvCompany = (TextView) findViewById(R.id.tvCompany);
        tvCourierNo = (TextView) findViewById(R.id.tvCourierNo);
        rlLogisticsNoData = (RelativeLayout) findViewById(R.id.rlLogisticsNoData);
        llDataList = (LinearLayout) findViewById(R.id.llDataList);
        rlRoot = (RelativeLayout) findViewById(R.id.rlRoot);
        llErrorView = (LinearLayout) findViewById(R.id.llErrorView);
    }

    @Override
    public void processUI() {
        processBack();
        // 下拉刷新
        pullToFresh();
    }

    /**
     * 下拉刷新
     */
    private void pullToFresh() {
        try {
            Drawable reFreshDrawable = getResources().getDrawable(R.drawable.refresh_btn_n);
            // getLoadingLayoutProxy(true, false) addresses only the header shown when pulling from
            // the top. A failure to load the drawable is caught and logged, so the labels and
            // listener below are still set.
            lvRefreshScrollView.getLoadingLayoutProxy(true, false).setLoadingDrawable(reFreshDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        lvRefreshScrollView.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.pull_to_fresh));
        lvRefreshScrollView.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.freshing));
        lvRefreshScrollView.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.release_to_fresh));
        lvRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull re-sends the whole request; onRefreshComplete in both callbacks then
                // stops the indicator.
                processUIByNet();
            }
        });
    }

    private void processBack() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                LogisticsDetailsActivity.this.finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Only the first press of Back (repeat count 0) finishes the screen and consumes the key.
        // Repeats while the key is held, and all other keys, go to the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
            this.finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void processUIByNet() {
        LogisticsDetailRequestFilter detailRequestFilter = new LogisticsDetailRequestFilter(this);
        detailRequestFilter.logisticsDetailRequestBean.paras.orderNo = orderNo;
        detailRequestFilter.setDebug(false);
        detailRequestFilter.isNeedEncrypt = true;
        detailRequestFilter.offerErrorParams(rlRoot);
        detailRequestFilter.upLoaddingJson(detailRequestFilter.logisticsDetailRequestBean);
        detailRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<LogisticsDetails>() {
            @Override
            public void onSuccess(LogisticsDetails result) {
                // Called before respCode is parsed, so the indicator is already stopped even if
                // parseInt throws on a non-numeric code.
                lvRefreshScrollView.onRefreshComplete();
                switch (Integer.parseInt(result.respCode)) {
                    case 0:
                        llErrorView.setVisibility(View.GONE);
                        llShowData.setVisibility(View.VISIBLE);
                        processData(result);
                        break;
                    // Codes 99 and 101 only show a timed centre popup and leave the data and error
                    // views as they were. Any other non-zero code swaps the data area for the
                    // error view.
                    case 99:
                    case 101:
                        centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime, ToolBox.getString(R.string.xitong_exception));
                        break;
                    default:
                        llErrorView.setVisibility(View.VISIBLE);
                        llShowData.setVisibility(View.GONE);
                        break;
                }

            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                llErrorView.setVisibility(View.VISIBLE);
                llShowData.setVisibility(View.GONE);
                lvRefreshScrollView.onRefreshComplete();
            }
        });
    }

    /**
     * deliveryType 0 means in-house delivery with a trace list; any other value is treated as
     * third-party. Both branches assume result.logisticsDetail is non-null.
     */
    private void processData(LogisticsDetails result) {
        if (result != null) {
            if (result.deliveryType == 0) {
                // 自有物流配送
                tvDeliveryMethod.setVisibility(View.VISIBLE);
                tvDeliveryMethod.setText("配送方式：诸葛物流");
                List<LogisticsDetails.LogisticsTrace> logisticsTraces = result.logisticsDetail.logisticsTraces;
                // A null or empty trace list shows the no-data layout instead of the list.
                if (logisticsTraces != null && logisticsTraces.size() != 0) {
                    llDataList.setVisibility(View.VISIBLE);
                    processLogisticsData(result.logisticsDetail.logisticsTraces);
                } else {
                    // 无物流信息显示
                    rlLogisticsNoData.setVisibility(View.VISIBLE);
                }
            } else {
                // 第三方物流
                tvDeliveryMethod.setText("配送方式：第三方物流");
                llThirdParties.setVisibility(View.VISIBLE);
                // Null and empty values both fall back to placeholder text saying the dealer left
                // the field blank, so the row never shows a bare label.
                if (result.logisticsDetail.companyName != null && !result.logisticsDetail.companyName.equals("")) {
                    tvCompany.setText("快递公司：" + result.logisticsDetail.companyName);
                } else {
                    tvCompany.setText("快递公司：经销商未填写快递公司");
                }
                if (result.logisticsDetail.trackingNo != null && !result.logisticsDetail.trackingNo.equals("")) {
                    tvCourierNo.setText("物流单号：" + result.logisticsDetail.trackingNo);
                } else {
                    tvCourierNo.setText("物流单号：经销商未填写物流单号");
                }
            }
        }
    }

    /**
     * 居中位置显示详情
     */
    private void centerShowPopwindow(long showTime, String content) {
        // Closing any open dialog first keeps at most one popup on screen.
        CenterAlertViewUtil.dimissDiaglog();
        CenterAlertViewUtil.createView(this, R.layout.item_popupwindow_simple, true);
        CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x500), getResources().getDimensionPixelOffset(R.dimen.y102));
        ((TextView) CenterAlertViewUtil.getParentView().findViewById(R.id.tvPopContent)).setText(content);
        // Cancels the auto-dismiss of an earlier popup, which would otherwise close this new one
        // before showTime elapses.
        mhandler.removeCallbacksAndMessages(null);
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CenterAlertViewUtil.dimissDiaglog();
            }
        }, showTime);
    }

    private void processLogisticsData(List<LogisticsDetails.LogisticsTrace> logisticsTraces) {
        int size = logisticsTraces.size();
        // Clearing first stops a refresh from appending a second copy of every row.
        llDataList.removeAllViews();

        for (int i = 0; i < size; i++) {
            View inflate = View.inflate(this, R.layout.item_logistics_details, null);
            ImageView ivTimerShaft = (ImageView) inflate.findViewById(R.id.ivTimerShaft);
            TextView tvDetails = (TextView) inflate.findViewById(R.id.tvDetails);
            TextView tvTime = (TextView) inflate.findViewById(R.id.tvTime);
            View line = inflate.findViewById(R.id.line);
            if (logisticsTraces.get(i).traceTime != null) {
                tvTime.setText(logisticsTraces.get(i).traceTime);
            }

            if (logisticsTraces.get(i).traceContent != null) {
                settingPhone(logisticsTraces, i, tvDetails);
            }
            // Row roles by index: three traces get the top, centre and bottom icons in turn, and
            // the first is also drawn in green. A single trace is both first and last, so it takes
            // the top icon here, while the block below still hides its line and adds the divider.
            if (i == 0) {
                tvDetails.setTextColor(getResources().getColor(R.color.zg_green));
                tvTime.setTextColor(getResources().getColor(R.color.zg_green));
                ivTimerShaft.setBackground(getResources().getDrawable(R.drawable.timer_shaft_top_icon_n));
            } else if (i == size - 1) {
                ivTimerShaft.setBackground(getResources().getDrawable(R.drawable.timer_shaft_bottom_icon_n));
            } else {
                ivTimerShaft.setBackground(getResources().getDrawable(R.drawable.timer_shaft_centre_icon_n));
            }
            llDataList.addView(inflate);
            // After the last row its connector line is hidden, and a full-width divider, y1 tall
            // with a y34 top margin, is appended below the list.
            if (i == size - 1) {
                line.setVisibility(View.GONE);
                View view = new View(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelOffset(R.dimen.y1));
                layoutParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.y34), 0, 0);
                view.setLayoutParams(layoutParams);
                view.setBackgroundColor(getResources().getColor(R.color.backgroud_color));
                llDataList.addView(view);
            }
        }

    }

    /**
     * 物流单详情明细的电话号处理
     *
     * @param logisticsTraces
     * @param i
     * @param tvDetails
     */
    private void settingPhone(List<LogisticsDetails.LogisticsTrace> logisticsTraces, int i, TextView tvDetails) {
        // 匹配字符串中电话号码
        final String PHONE_NUMBER_REG = "(1[3,4,5,7,8][0-9])\\d{8}";
        // 替换电话号码超链接
        Pattern p = Pattern.compile(PHONE_NUMBER_REG);
        // 过滤中文符号
        String content = processCause(logisticsTraces.get(i).traceContent);
        // Matching runs on the filtered text, and that same string backs the SpannableString, so
        // match offsets line up with the displayed characters even after characters were removed
        // or trimmed.
        Matcher m = p.matcher(content);
        // Without LinkMovementMethod the ClickableSpans would not receive taps; the transparent
        // highlight keeps a tapped link from being tinted.
        tvDetails.setMovementMethod(LinkMovementMethod.getInstance());
        tvDetails.setHighlightColor(getResources().getColor(
                android.R.color.transparent));
        SpannableString spannableString = new SpannableString(content);
        while (m.find()) {
            // Each iteration captures its own phone local, so every span dials the number it
            // covers. Matches are found left to right without overlap, so two numbers in one line
            // give two separate links.
            String phone = m.group();
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.blue)); // 设置链接文字颜色
                    ds.setUnderlineText(true); // 设置是否显示下划线
                }

                @Override
                @Instrumented
                public void onClick(View widget) {
                    VdsAgent.onClick(this, widget);
                    /**
                     *直接点击文字拨打电话
                     */
                    CallPhoneUtils.callPhone(LogisticsDetailsActivity.this, phone);
                }
            };
            // EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at either
            // edge.
            spannableString.setSpan(clickableSpan, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvDetails.setText(spannableString);
    }

    /**
     * 判断并预处理字符串,将全角字符转成半角字符
     *
     * @param orignal 待处理字符串
     * @return
     */
    private String processCause(String orignal) {
        int index;
        char[] arr = null;
        // Null or empty input skips conversion and goes straight to stringFilter.
        if (orignal != null && !orignal.equals("")) {
            arr = orignal.toCharArray();
            // Ideographic space 12288 becomes an ASCII space. Full-width forms 65281 to 65374 are
            // shifted down by 65248 to ASCII 33 to 126, so full-width zero, 65296, becomes 48,
            // '0', which lets the phone pattern match numbers written in full-width digits.
            for (index = 0; index < arr.length; index++) {
                // 将全角字符进行”格式化“
                if (arr[index] == 12288)
                    arr[index] = ' ';
                else if (arr[index] > 65280 && arr[index] < 65375)
                    arr[index] = (char) (arr[index] - 65248);
            }
            orignal = new String(arr);
        }
        // 过滤中文符号
        return stringFilter(orignal);
    }

    /**
     * 处理可能出现的中文特殊符号
     *
     * @param str
     * @return
     */
    public static String stringFilter(String str) {
        // Full-width '！' and '：' have already become ASCII in processCause, so those two
        // replacements matter only when stringFilter is called directly. The brackets 【】 lie
        // outside the full-width block and are mapped here. A null str throws on the first
        // replaceAll.
        str = str.replaceAll("【", "[").replaceAll("】", "]")
                .replaceAll("！", "!").replaceAll("：", ":");// 替换中文标号
        // The corner brackets 『』 are deleted rather than replaced, and trim then strips leading
        // and trailing whitespace, so the result can be shorter than the input.
        String regEx = "[『』]"; // 清除掉特殊字符
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

}
