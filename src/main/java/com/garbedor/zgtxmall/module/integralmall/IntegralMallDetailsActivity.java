/*
 * Shows one points-mall gift, collects a receiver address and a quantity, and submits a points
 * exchange for it. onCreate reads the gift id and any passed address, binds the views, wires the
 * listeners, then requests the gift detail. A successful detail either opens a blocking prompt
 * that finishes the page or is stored in mResutlt and drawn by initNetData; a failed one shows a
 * pull-to-refresh error list. Root-layout resizes are posted to InputHandler, which hides or
 * restores the bottom controls and normalizes the typed count. Submit checks the address, asks for
 * confirmation, then submitData sends the exchange and maps its respCode to a popup.
 */
package com.garbedor.zgtxmall.module.integralmall;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.picasso.Picasso;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.OrderListNoDataAdapter;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.ToolBox;
import com.garbedor.zgtxmall.common.view.ResizeLayout;
import com.garbedor.zgtxmall.common.view.SlidingPage;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.address.AddressListActivity;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;
import com.garbedor.zgtxmall.network.javabean.AddressList;
import com.garbedor.zgtxmall.network.javabean.PointProductDetail;
import com.garbedor.zgtxmall.network.javabean.PointProductSubmit;
import com.garbedor.zgtxmall.network.requestfilter.PointProductDetailRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.PointProductSubmitRequestFilter;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Activity screen built on SlidingPage; its fields hold the loaded detail, the chosen address and
 * the views, and all of them are read and written only from UI callbacks and mHandler.
 */
public class IntegralMallDetailsActivity extends SlidingPage {

    private ResizeLayout rlRoot;// 整个根布局
    /**
     * Created with the activity, so it runs on the main thread; it carries MSG_RESIZE and NO_NET
     * messages and the delayed runnables that dismiss popups or open the address list.
     */
    InputHandler mHandler = new InputHandler();
    /**
     * Stays null until a detail response passes every check in processUIByNet; the quantity
     * buttons return early and InputHandler skips the total while it is null.
     */
    private PointProductDetail mResutlt;
    /**
     * MSG_RESIZE and NO_NET are the two what values InputHandler switches on, so they must stay
     * distinct; BIGGER and SMALLER travel in arg1 and only share values with them by coincidence.
     */
    private static final int MSG_RESIZE = 1;// 主要是EditText有焦点的时候，隐藏掉底布局的Msg
    private static final int BIGGER = 1;// 主要是EditText有焦点的时候，隐藏掉底布局的Msg
    private static final int SMALLER = 2;// 主要是EditText有焦点的时候，显示出底布局的Msg

    /**
     * Passed to startActivityForResult for the address list; onActivityResult does not compare it
     * and reads whatever result data comes back.
     */
    public static final int INTEGRALMALL_REQUESTCODE = 1;
    private ImageView ivBack;// 返回按钮
    private TextView tvTitle;// 标题
    private TextView tvUserName;// 用户名字
    private TextView tvPhoneNumber;// 用户电话
    private LinearLayout llCompile;// 编辑详细地址
    private TextView tvAdress;// 详细地址
    private ImageView ivCommodityPicture;// 要兑换商品的图片
    private TextView tvCommodityName;// 商品名称
    private TextView tvIntegralData;// 商品需要积分
    private ImageView ivCountReduce;// 减
    private EditText etChangeableCount;// 兑换数量
    private ImageView ivCountPlus;// 加
    private TextView tvSubmit;
    /**
     * Gift id sent as giftId in both the detail and the submit request; it comes from the intent
     * or, failing that, from the static Constants.pointProductId that is set before the address
     * list opens.
     */
    private String pointProductId;
    private View topPartition;
    private InputMethodManager imm;// 软键盘
    private static final int NO_NET = 0;
    private PullToRefreshListView lvError;
    private TextView tvIntegralSum;
    private LinearLayout rlData;
    /**
     * Receiver address used by submit; filled from the intent, from the address list result, or
     * built from the server's receiverInfo in initNetData. submitData dereferences it, so submit
     * checks it for null first.
     */
    private AddressList.Address address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the extras must be read before processUI so processDeliveryAddress
        // sees the passed address, and views must be found before any listener is attached to
        // them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_mall_details);
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        // The detail request goes last, after every view and listener exists, because its
        // callbacks fill those views.
        processUIByNet();
    }

    @Override
    public void getDataFromOtherComponent() {
        Intent intent = getIntent();
        // 商品的id
        pointProductId = intent.getStringExtra("pointProductId");
        // With no "pointProductId" extra, the id saved in Constants by an earlier address-list
        // launch is reused.
        if (pointProductId == null) {
            pointProductId = Constants.pointProductId;
        }
        // getExtras returns null when the intent carries no extras at all, hence the check before
        // reading "Address".
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            address = (AddressList.Address) bundle.getSerializable("Address");
        }
    }

    @Override
    public void findViewFromLayout() {
        rlRoot = (ResizeLayout) findViewById(R.id.rlRoot);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        tvPhoneNumber = (TextView) findViewById(R.id.tvPhoneNumber);
        llCompile = (LinearLayout) findViewById(R.id.llCompile);
        tvAdress = (TextView) findViewById(R.id.tvAdress);
        ivCommodityPicture = (ImageView) findViewById(R.id.ivCommodityPicture);
        tvCommodityName = (TextView) findViewById(R.id.tvCommodityName);
        tvIntegralData = (TextView) findViewById(R.id.tvIntegralData);
        ivCountReduce = (ImageView) findViewById(R.id.ivCountReduce);
        etChangeableCount = (EditText) findViewById(R.id.etChangeableCount);
        ivCountPlus = (ImageView) findViewById(R.id.ivCountPlus);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        lvError = (PullToRefreshListView) findViewById(R.id.lvError);
        rlData = (LinearLayout) findViewById(R.id.rlData);
        topPartition = findViewById(R.id.topPartition);
        tvIntegralSum = (TextView) findViewById(R.id.tvIntegralSum);
    }

    /**
     * Runs on the main thread and applies the layout changes that the resize listener and the
     * failed detail request post to it.
     */
    class InputHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RESIZE:
                    // BIGGER means the root height did not shrink, so the bottom controls come
                    // back and the typed count is cleaned up.
                    if (msg.arg1 == BIGGER) {
                        llCompile.setVisibility(View.VISIBLE);
                        topPartition.setVisibility(View.VISIBLE);
                        tvSubmit.setVisibility(View.VISIBLE);
                        etChangeableCount.clearFocus();
                        // Strips only leading zeros: "007" becomes "7", while "000" and an empty
                        // field both become "" and are then reset to "1".
                        String newStr = etChangeableCount.getText().toString().replaceAll("^(0+)", "");
                        if ("".equals(newStr)) {
                            etChangeableCount.setText("1");
                        } else {
                            etChangeableCount.setText(newStr);
                        }
                        if (mResutlt != null) {
                            // Recomputes the shown total as requirePoint times count, e.g. 50
                            // points times 7 gives 350.
                            tvIntegralSum.setText("" + Integer.parseInt(mResutlt.gift.requirePoint) * Integer.parseInt(etChangeableCount.getText().toString()));
                        }
                    } else {
                        // SMALLER (height decreased) hides the address bar, the divider and the
                        // submit button while the layout is shrunk.
                        llCompile.setVisibility(View.GONE);
                        topPartition.setVisibility(View.GONE);
                        tvSubmit.setVisibility(View.GONE);
                    }
                    break;
                case NO_NET:
                    // NO_NET arrives one second after a failed detail request and stops the
                    // pull-to-refresh spinner on the error list.
                    lvError.onRefreshComplete();
                    break;
            }
            super.handleMessage(msg);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press event is handled here: it dismisses any dialog held by
        // CenterAlertViewUtil and finishes; repeated key events and other keys go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            CenterAlertViewUtil.dimissDiaglog();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 绑定视图
     */
    @Override
    public void processUI() {
        // 计算键盘高度，目的是为了布局高度的显示和隐藏
        processResizeLayout();
        // Attaches the back-arrow click, which only finishes this activity.
        processTopTittle();
        // 收货地址
        processDeliveryAddress();
        // 处理商品的数量
        processProductNum();
        // 提交
        processSubmit();
        // 下拉刷新的处理
        pullToFresh();
    }

    /**
     * 联网刷新
     */
    private void pullToFresh() {
        // The refresh icon is set inside a try so that a failure loading the drawable still lets
        // the labels and listener below be set.
        try {
            Drawable reFreshDrawable = getResources().getDrawable(R.drawable.refresh_btn_n);
            lvError.getLoadingLayoutProxy(true, false).setLoadingDrawable(reFreshDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        lvError.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.pull_to_fresh));
        lvError.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.freshing));
        lvError.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.release_to_fresh));
        // Called once from processUI and again on every failed detail request; each call replaces
        // the previous refresh listener rather than adding another.
        lvError.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down simply re-runs the whole detail request; pulling up does nothing.
                processUIByNet();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
    }

    /**
     * 计算键盘高度，目的是为了布局高度的显示和隐藏
     */
    private void processResizeLayout() {

        // The listener receives each size change of the root layout and turns it into a MSG_RESIZE
        // message instead of touching views directly.
        rlRoot.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                int change = BIGGER;
                // A smaller new height, e.g. 1920 to 1100, yields SMALLER; an equal or larger
                // height yields BIGGER.
                if (h < oldh) {
                    change = SMALLER;
                }
                Message msg = new Message();
                msg.what = MSG_RESIZE;
                msg.arg1 = change;
                // Sending through mHandler runs the view changes on a later turn of the main
                // message loop.
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the address list returns without a result, and then the current
        // address is kept.
        if (data != null) {
            // The field is replaced by whatever "Address" extra came back, so a missing extra
            // leaves address null and the next submit will ask for an address again.
            address = (AddressList.Address) data.getSerializableExtra("Address");
            if (address != null) {
                if (address.receiverName != null) {
                    tvUserName.setText(address.receiverName);
                }
                if (address.mobilePhoneNum != null) {
                    tvPhoneNumber.setText(address.mobilePhoneNum);
                }
                // Builds the address label from the parts that are present, each followed by a
                // space, with the detailed address last.
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("收货地址:");
                if (address.provinceName != null) {
                    stringBuffer.append("收货地址:" + address.provinceName + " ");
                }
                if (address.cityName != null) {
                    stringBuffer.append(address.cityName + " ");
                }
                if (address.townName != null) {
                    stringBuffer.append(address.townName + " ");
                }
                if (address.detailedAddress != null) {
                    stringBuffer.append(address.detailedAddress);
                }
                // trimToSize only shrinks the buffer's capacity and does not change the text
                // shown.
                stringBuffer.trimToSize();
                tvAdress.setText(stringBuffer);
            }
        }
    }

    // 提交
    private void processSubmit() {
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This branch runs when no address object exists or the name, phone or
                // detailed address is blank. A null address is treated as incomplete.
                if (address == null || ("".equals(tvUserName.getText().toString()) || "".equals(tvPhoneNumber.getText().toString()) || "".equals(address.detailedAddress))) {// 收货人信息不全
                    // The hint popup and the delayed jump to the address list use the same delay,
                    // so the list opens as the hint closes.
                    centerShowPopwindow(true, "收货人信息不全，请选取", CenterAlertViewUtil.defaultDissmissTime);
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            goToAddress();
                        }
                    }, CenterAlertViewUtil.defaultDissmissTime);
                } else {
                    // 获取当前兑换个数
                    int redeemCount = Integer.parseInt(etChangeableCount.getText().toString());
                    // 获取当前显示的总积分
                    int goodsIntegral = Integer.parseInt(tvIntegralSum.getText().toString());
                    popupSelect(true, "兑换此商品将消耗您" + goodsIntegral + "积分，\n确定要兑换吗？", redeemCount, goodsIntegral);
                    // Analytics event for the submit tap, sent after the confirmation dialog is
                    // built.
                    MobUtil.MobStatistics(IntegralMallDetailsActivity.this, 0, "exchangeConfrimPage_submit_click", 0);
                }
            }
        });
    }

    // 转到地址选择界面
    private void goToAddress() {
        Intent intent = new Intent(this, AddressListActivity.class);
        // Static values shared across the app, set before the address list starts; the chosen
        // address returns through onActivityResult.
        Constants.pageCode = 2;
        Constants.pointProductId = pointProductId;
        startActivityForResult(intent, INTEGRALMALL_REQUESTCODE);
    }

    /**
     * 确认兑换的弹窗
     * @param content 显示的内容
     * @param redeemCount 兑换数量
     * @param goodsIntegral 积分总数
     */
    private void popupSelect(boolean isSimple, String content, final int redeemCount, final int goodsIntegral) {
        // Any dialog already held by CenterAlertViewUtil is dismissed before this one is built.
        CenterAlertViewUtil.dimissDiaglog();
        CenterAlertViewUtil.createView(this, R.layout.item_alert_clear_stock, false);
        // -2 is WindowManager.LayoutParams.WRAP_CONTENT, so the width is fixed and the height fits
        // the content.
        CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x630), -2);
        // Outside taps do not close the dialog; only the cancel or confirm button does.
        CenterAlertViewUtil.cannotClickOutside();
        AlertDialog alert = CenterAlertViewUtil.getAlertDialog();
        Window window = alert.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Alpha 1 draws the dialog window fully opaque.
        lp.alpha = 1;
        window.setAttributes(lp);
        View parentView = CenterAlertViewUtil.getParentView();
        final TextView tvCancel = (TextView) parentView.findViewById(R.id.tvCancel);
        final TextView tvConfirm = (TextView) parentView.findViewById(R.id.tvConfirm);
        TextView tvContent = (TextView) parentView.findViewById(R.id.tvContent);
        tvContent.setText(content);
        // 取消按钮的处理
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CenterAlertViewUtil.dimissDiaglog();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the request starts, so a second confirm tap
                // cannot reach this listener.
                CenterAlertViewUtil.dimissDiaglog();
                // 提交数据
                submitData(redeemCount + "", (redeemCount * goodsIntegral) + "");
            }
        });
    }

    /**
     * Fills the exchange request from the current address, the count and the gift id, sends it
     * encrypted, and turns the response code into a popup.
     */
    private void submitData(String redeemCount, String totalPoint) {
        // 请求当前页数据
        PointProductSubmitRequestFilter pointProductSubmit = new PointProductSubmitRequestFilter(this);
        // 得到收货地址省市县的id
        String id = address.provinceId + "," + address.cityId + "," + address.townId;
        pointProductSubmit.pointProductSubmitRequestBean.paras.areaIds = id.split(",");
        // 得到收货地址省市县的名字
        String region = address.provinceName + "," + address.cityName + "," + address.townName;
        pointProductSubmit.pointProductSubmitRequestBean.paras.areaNames = region.split(",");
        // 兑换个数
        pointProductSubmit.pointProductSubmitRequestBean.paras.exchangeNum = redeemCount;
        // 商品id
        pointProductSubmit.pointProductSubmitRequestBean.paras.giftId = pointProductId;
        // 收货地址的信息
        String receiverAddress = address.provinceName + " " + address.cityName + " " + address.townName + " " + address.detailedAddress;
        pointProductSubmit.pointProductSubmitRequestBean.paras.receiverAddress = receiverAddress;
        // 收件人姓名
        pointProductSubmit.pointProductSubmitRequestBean.paras.receiverName = address.receiverName;
        // 收件人电话
        pointProductSubmit.pointProductSubmitRequestBean.paras.receiverPhone = address.mobilePhoneNum;
        pointProductSubmit.setDebug(false);
        // Unlike the detail request, the submit request is sent with encryption turned on.
        pointProductSubmit.isNeedEncrypt = true;
        pointProductSubmit.isNeedLoaddingLayout = true;
        pointProductSubmit.isNeedNoNetLayout = true;
        pointProductSubmit.isTransparence = true;
        pointProductSubmit.offerErrorParams(rlRoot);
        pointProductSubmit.upLoaddingJson(pointProductSubmit.pointProductSubmitRequestBean);
        pointProductSubmit.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<PointProductSubmit>() {

            @Override
            public void onSuccess(PointProductSubmit result) {
                // Codes 0 to 5 and 101 each get a popup; any other code shows nothing.
                switch (Integer.parseInt(result.respCode)) {
                    case 0:
                        // 提交成功，跳转到成功页面
                        centerShowPopwindow(false, "", 0);
                        break;
                    case 1: {
                        // remainNum "0" means none are left; any other value is quoted back as the
                        // number still available.
                        if (result.gift.remainNum.equals("0")) {
                            centerShowPopwindow(true, "礼品太受欢迎了，已经被兑光啦，下次早点来兑换哦！", CenterAlertViewUtil.defaultDissmissTime);
                        } else {
                            // 选的太多了，我们只剩XXX 件了
                            centerShowPopwindow(true, "选的太多了我们只剩" + result.gift.remainNum + "件了", CenterAlertViewUtil.defaultDissmissTime);
                        }
                        break;
                    }
                    case 2:// 限购商品在限购时间内再次提交进行提示
                        // nextExchangeTime is parsed as epoch milliseconds and shown as month and
                        // day.
                        CharSequence limitTime = DateFormat.format("MM月dd日", Long.parseLong(result.gift.nextExchangeTime));
                        centerShowPopwindow(true, "不要太贪心了，" + limitTime + "后可再来兑换吧", CenterAlertViewUtil.defaultDissmissTime);
                        break;
                    case 3: {
                        // 积分不足
                        NumberFormat nf = NumberFormat.getNumberInstance();
                        nf.setMinimumFractionDigits(0);
                        String formatCash = nf.format(Long.parseLong(result.availPoint));
                        centerShowPopwindow(true, "您的可用积分为" + formatCash + "\n不够兑换这个礼品哦！", CenterAlertViewUtil.defaultDissmissTime);
                        break;
                    }
                    // Codes 4 and 5 share the sold-out message.
                    case 4:
                    case 5:
                        centerShowPopwindow(true, "礼品太受欢迎了，已经被兑光啦，下次早点来兑换哦！", CenterAlertViewUtil.defaultDissmissTime);
                        break;
                    case 101: {
                        // 系统异常
                        centerShowPopwindow(true, ToolBox.getString(R.string.xitong_exception), CenterAlertViewUtil.defaultDissmissTime);
                    }
                    break;
                }

            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {

            }
        });
    }

    private void processProductNum() {
        // 设置根布局的监听
        rlRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeKeyboard(v);
                return false;
            }
        });
        // 点击减的处理
        ivCountReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isLimit "1" marks a gift limited to one per exchange, so neither button changes
                // the count. Before the detail has loaded the tap does nothing.
                if (mResutlt == null) {
                    return;
                }
                if (mResutlt.gift.isLimit.equals("1")) {
                    centerShowPopwindow(true, "您本次只能兑换一件", CenterAlertViewUtil.defaultDissmissTime);
                } else {
                    // An empty field cannot go lower, so the minimum-count hint is shown.
                    if ("".equals(etChangeableCount.getText().toString())) { // 礼品至少兑换1件哦！
                        centerShowPopwindow(true, "不能再少了" + "\n礼品至少兑换1件哦！", CenterAlertViewUtil.defaultDissmissTime);
                    } else {
                        int count = Integer.parseInt(etChangeableCount.getText().toString());
                        // Only counts above 1 are decremented: 3 becomes 2, and with requirePoint
                        // 50 the total becomes 100.
                        if (count > 1 && mResutlt.gift.requirePoint != null) {
                            etChangeableCount.setText((--count) + "");
                            // Moves the cursor to the end of the new text.
                            etChangeableCount.setSelection(etChangeableCount.getText().length());
                            tvIntegralSum.setText("" + Integer.parseInt(mResutlt.gift.requirePoint) * Integer.parseInt(etChangeableCount.getText().toString()));
                        } else {
                            centerShowPopwindow(true, "不能再少了" + "\n礼品至少兑换1件哦！", CenterAlertViewUtil.defaultDissmissTime);
                        }
                    }
                }

            }
        });
        // 加的处理
        ivCountPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mResutlt == null) {
                    return;
                }
                // Same limit check as the minus button: isLimit "1" blocks any change.
                if (mResutlt.gift.isLimit.equals("1")) {
                    centerShowPopwindow(true, "您本次只能兑换一件", CenterAlertViewUtil.defaultDissmissTime);
                } else {
                    // An empty field becomes 1, and the total is simply the unit requirePoint.
                    if ("".equals(etChangeableCount.getText().toString()) && mResutlt.gift.requirePoint != null) {
                        etChangeableCount.setText(1 + "");
                        etChangeableCount.setSelection(etChangeableCount.getText().length());
                        tvIntegralSum.setText("" + mResutlt.gift.requirePoint);

                    } else {
                        int count = Integer.parseInt(etChangeableCount.getText().toString());
                        // The count is capped at 999: 998 becomes 999, and a tap at 999 only shows
                        // the limit hint.
                        if (count < 999 && mResutlt.gift.requirePoint != null) {
                            etChangeableCount.setText((++count) + "");
                            etChangeableCount.setSelection(etChangeableCount.getText().length());
                            tvIntegralSum.setText("" + Integer.parseInt(mResutlt.gift.requirePoint) * Integer.parseInt(etChangeableCount.getText().toString()));
                        } else {
                            centerShowPopwindow(true, "受不了了，不能兑换更多了", CenterAlertViewUtil.defaultDissmissTime);
                        }
                    }
                }
            }
        });

    }

    /**
     * 用来关闭软键盘
     * @param view 点击根布局监听，View是软键盘及EditText所在的布局
     */
    private void closeKeyboard(View view) {
        // The input service is fetched on first use and cached in imm.
        if (imm == null) {
            imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 收货地址栏的处理
     */
    private void processDeliveryAddress() {
        // Runs during onCreate, so it only shows an address passed in the starting intent; server
        // data is shown later by initNetData.
        if (address != null) {
            if (address.receiverName != null) {
                tvUserName.setText(address.receiverName);
            }
            if (address.mobilePhoneNum != null) {
                tvPhoneNumber.setText(address.mobilePhoneNum);
            }
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("收货地址:");
            if (address.provinceName != null) {
                stringBuffer.append("收货地址:" + address.provinceName + " ");
            }
            if (address.cityName != null) {
                stringBuffer.append(address.cityName + " ");
            }
            if (address.townName != null) {
                stringBuffer.append(address.townName + " ");
            }
            if (address.detailedAddress != null) {
                stringBuffer.append(address.detailedAddress);
            }
            stringBuffer.trimToSize();
            tvAdress.setText(stringBuffer);
        }
        // Same launch as goToAddress, plus an analytics event for the address tap.
        llCompile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobUtil.MobStatistics(IntegralMallDetailsActivity.this, 0, "exchangeConfrimPage_address_click", 0);
                Intent intent = new Intent(IntegralMallDetailsActivity.this, AddressListActivity.class);
                Constants.pageCode = 2;
                Constants.pointProductId = pointProductId;
                startActivityForResult(intent, INTEGRALMALL_REQUESTCODE);
            }
        });
    }

    /**
     * 顶部栏的处理
     */
    private void processTopTittle() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();// 关闭当前Activity的逻辑
            }
        });
    }

    /**
     * 统一使用的居中弹出的Popwindow
     * @param isSimple true 弹出简单内容的Item false 其他功能内容的Item
     * @param content 内容
     * @param showTime 显示的时间，当isSimple == true 有效
     */
    private void centerShowPopwindow(boolean isSimple, String content, long showTime) {
        // Dismisses the current shared dialog first, then shows either a timed text hint (isSimple
        // true) or the full-screen success layout.
        CenterAlertViewUtil.dimissDiaglog();
        if (isSimple) {
            // 简单文字内容的Item
            CenterAlertViewUtil.createView(this, R.layout.item_popupwindow_wrap, true);
            CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x500), WindowManager.LayoutParams.WRAP_CONTENT);
            TextView tvPopContent = (TextView) CenterAlertViewUtil.getParentView().findViewById(R.id.tvPopContent);
            tvPopContent.setText(content);
            // On API 21 and above the hint text gets extra bottom padding.
            if (getAndroidSDKVersion() >= 21) {
                tvPopContent.setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.y36));
            }

            // Clears every pending message and runnable on mHandler, including any resize or
            // NO_NET message and a goToAddress still waiting from submit, before scheduling this
            // hint's dismissal.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CenterAlertViewUtil.dimissDiaglog();
                }
            }, showTime);
        } else {
            // 提交成功的Item
            CenterAlertViewUtil.createView(this, R.layout.activity_submit_success, false);
            CenterAlertViewUtil.setDiaglogSize(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            // The success layout cannot be closed by an outside tap; the user must choose one of
            // its two buttons.
            CenterAlertViewUtil.cannotClickOutside();
            AlertDialog alert = CenterAlertViewUtil.getAlertDialog();
            Window window = alert.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = 1;
            window.setAttributes(lp);
            View parentView = CenterAlertViewUtil.getParentView();
            TextView tvContinueExchange = (TextView) parentView.findViewById(R.id.tvContinueExchange);
            TextView tvGoHome = (TextView) parentView.findViewById(R.id.tvGoHome);
            tvContinueExchange.setOnClickListener(new View.OnClickListener() {// 继续兑换的逻辑
                @Override
                public void onClick(View v) {
                    MobUtil.MobStatistics(IntegralMallDetailsActivity.this, 0, "exchangeResultPage_continue_click", 0);
                    CenterAlertViewUtil.dimissDiaglog();
                    // Continuing to exchange just closes this page.
                    finish();
                }
            });
            tvGoHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobUtil.MobStatistics(IntegralMallDetailsActivity.this, 0, "exchangeResultPage_back_click", 0);
                    CenterAlertViewUtil.dimissDiaglog();
                    // Static value set before HomeActivity starts, with the fragment index 0.
                    Constants.homeActivityCurrentFragment = 0;
                    Intent i = new Intent(IntegralMallDetailsActivity.this, HomeActivity.class);
                    // CLEAR_TOP with SINGLE_TOP brings an existing HomeActivity in the task to the
                    // front, finishing the activities above it, and hands it the intent instead of
                    // recreating it.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(i);
                    finish();
                }
            });
        }
    }

    public int getAndroidSDKVersion() {
        int version = 0;
        try {
            // Build.VERSION.SDK is a string; if it cannot be parsed, 0 is returned and the API-21
            // padding is skipped.
            version = Integer.valueOf(Build.VERSION.SDK);
            Log.e("maaaa", version + "");
        } catch (NumberFormatException e) {
        }
        return version;
    }

    /**
     * Draws the stored detail: the receiver address (the passed one, or one built from
     * receiverInfo), then the gift image, name and points, and whether the count can be typed.
     */
    private void initNetData() {
        if (mResutlt != null) {
            // 用户默认地址的处理
            if (address != null) {
                if (address.receiverName != null) {
                    tvUserName.setText(address.receiverName);
                }
                if (address.mobilePhoneNum != null) {
                    tvPhoneNumber.setText(address.mobilePhoneNum);
                }
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("收货地址：");
                if (address.provinceName != null) {
                    stringBuffer.append(address.provinceName + " ");
                }
                if (address.cityName != null) {
                    stringBuffer.append(address.cityName + " ");
                }
                if (address.townName != null) {
                    stringBuffer.append(address.townName + " ");
                }
                if (address.detailedAddress != null) {
                    stringBuffer.append(address.detailedAddress);
                }
                stringBuffer.trimToSize();
                tvAdress.setText(stringBuffer);
            } else {
                // Address is an inner class of AddressList, so an AddressList instance is needed
                // to create it.
                address = new AddressList().new Address();
                if (mResutlt.receiverInfo != null) {
                    if (mResutlt.receiverInfo.receiverName != null) {
                        address.receiverName = mResutlt.receiverInfo.receiverName;
                    }
                    if (mResutlt.receiverInfo.receiverPhone != null) {
                        address.mobilePhoneNum = mResutlt.receiverInfo.receiverPhone;
                    }
                    // areaNames is read as province, city and town at indexes 0, 1 and 2.
                    if (mResutlt.receiverInfo.areaNames != null && mResutlt.receiverInfo.areaNames.length != 0) {
                        if (mResutlt.receiverInfo.areaNames[0] != null) {
                            address.provinceName = mResutlt.receiverInfo.areaNames[0];
                        }
                        if (mResutlt.receiverInfo.areaNames[1] != null) {
                            address.cityName = mResutlt.receiverInfo.areaNames[1];
                        }
                        if (mResutlt.receiverInfo.areaNames[2] != null) {
                            address.townName = mResutlt.receiverInfo.areaNames[2];
                        }
                    }
                    // areaIds are numeric strings parsed into the int id fields that submitData
                    // joins later.
                    if (mResutlt.receiverInfo.areaIds != null && mResutlt.receiverInfo.areaIds.length != 0) {
                        if (mResutlt.receiverInfo.areaIds[0] != null) {
                            address.provinceId = Integer.parseInt(mResutlt.receiverInfo.areaIds[0]);
                        }
                        if (mResutlt.receiverInfo.areaIds[1] != null) {
                            address.cityId = Integer.parseInt(mResutlt.receiverInfo.areaIds[1]);
                        }
                        if (mResutlt.receiverInfo.areaIds[2] != null) {
                            address.townId = Integer.parseInt(mResutlt.receiverInfo.areaIds[2]);
                        }
                    }
                    if (mResutlt.receiverInfo.receiverAddress != null) {
                        address.detailedAddress = mResutlt.receiverInfo.receiverAddress;
                    }
                }
                if (address.receiverName != null) {
                    tvUserName.setText(address.receiverName);
                }
                if (address.mobilePhoneNum != null) {
                    tvPhoneNumber.setText(address.mobilePhoneNum);
                }
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("收货地址：");
                if (address.provinceName != null) {
                    stringBuffer.append(address.provinceName + " ");
                }
                if (address.cityName != null) {
                    stringBuffer.append(address.cityName + " ");
                }
                if (address.townName != null) {
                    stringBuffer.append(address.townName + " ");
                }
                if (address.detailedAddress != null) {
                    stringBuffer.append(address.detailedAddress);
                }
                stringBuffer.trimToSize();
                tvAdress.setText(stringBuffer);
            }

            if (mResutlt.gift != null && mResutlt.gift.imgUrl != null) {
                // The same placeholder image is shown while loading and when loading fails.
                Picasso.with(this).load(mResutlt.gift.imgUrl).placeholder(R.drawable.placeholder_figure_icon_n).error(R.drawable.placeholder_figure_icon_n).into(ivCommodityPicture);
            }
            if (mResutlt.gift != null && mResutlt.gift.giftName != null) {
                tvCommodityName.setText("商品名称：" + mResutlt.gift.giftName);
            } else {
                tvCommodityName.setText("商品名称：");
            }
            if (mResutlt.gift != null && mResutlt.gift.requirePoint != null) {
                // requirePoint fills both the unit price and the initial total.
                tvIntegralData.setText(mResutlt.gift.requirePoint);
                tvIntegralSum.setText(mResutlt.gift.requirePoint);
            } else {
                tvIntegralData.setText("");
                tvIntegralSum.setText("");
            }
            // The count field can be typed in only when isLimit is "0"; any other value, or a
            // missing gift, disables it.
            if (mResutlt.gift != null && mResutlt.gift.isLimit.equals("0")) {
                etChangeableCount.setEnabled(true);
            } else {
                etChangeableCount.setEnabled(false);
            }
        }
    }

    /**
     * 处理联网的前置条件
     */
    @Override
    public void processUIByNet() {
        // 请求当前页数据
        PointProductDetailRequestFilter pointProductDetail = new PointProductDetailRequestFilter(this);
        // The detail is requested by the gift id alone; unlike the submit request, it is sent
        // without encryption.
        pointProductDetail.pointProductDetailRequestBean.paras.giftId = pointProductId;
        pointProductDetail.setDebug(false);
        pointProductDetail.isNeedEncrypt = false;
        pointProductDetail.isNeedLoaddingLayout = true;
        pointProductDetail.isNeedNoNetLayout = true;
        pointProductDetail.isTransparence = true;
        pointProductDetail.offerErrorParams(rlRoot);
        pointProductDetail.upLoaddingJson(pointProductDetail.pointProductDetailRequestBean);
        pointProductDetail.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<PointProductDetail>() {

            @Override
            public void onSuccess(PointProductDetail result) {
                // Any successful response swaps the error list out for the data layout before the
                // code is checked.
                lvError.setVisibility(View.GONE);
                rlData.setVisibility(View.VISIBLE);
                switch (Integer.parseInt(result.respCode)) {
                    case 0:
                        if (result != null) {
                            // 限购商品在限购时间再次跳转详情的处理
                            if (result.gift.isLimit.equals("1") && !TextUtils.isEmpty(result.gift.nextExchangeTime)) {
                                CharSequence limitTime = DateFormat.format("MM月dd日", Long.parseLong(result.gift.nextExchangeTime));
                                radiopPrompt("不要太贪心了" + limitTime + "后可再来兑换吧");
                            } else if (Integer.parseInt(result.availPoint) < Integer.parseInt(result.gift.requirePoint)) {
                                // "###,###" groups thousands, e.g. 12345 becomes 12,345.
                                DecimalFormat df = new DecimalFormat("###,###");
                                String formatCash = df.format(Long.parseLong(result.availPoint));
                                radiopPrompt("您的可用积分为" + formatCash + "不够兑换这个礼品哦！");
                            } else if (result.gift.remainNum.equals("0") || (!Boolean.parseBoolean(result.gift.canExchange)) || result.gift.updownState.equals("1")) {
                                radiopPrompt("礼品太受欢迎了，已经被兑光啦，下次早点来兑换哦！");
                            } else {
                                // Only a detail that passes every check is stored, which is what
                                // enables the quantity buttons.
                                mResutlt = result;
                                initNetData();
                            }
                        }
                        break;
                    case 101: {
                        // Code 101 shows the system-error hint.
                        centerShowPopwindow(true, ToolBox.getString(R.string.xitong_exception), CenterAlertViewUtil.defaultDissmissTime);
                    }
                    break;
                }

            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                // On failure the data layout is hidden, the error list shows the no-network item,
                // and NO_NET ends the refresh spinner after 1000 ms.
                lvError.setVisibility(View.VISIBLE);
                rlData.setVisibility(View.GONE);
                pullToFresh();
                OrderListNoDataAdapter detailError = new OrderListNoDataAdapter(IntegralMallDetailsActivity.this, "noNet");
                lvError.setAdapter(detailError);
                Message msg = new Message();
                msg.what = NO_NET;
                mHandler.sendMessageDelayed(msg, 1000);
            }
        });
    }

    /**
     * Shows a one-button prompt that cannot be closed by an outside tap; its confirm button
     * dismisses it and finishes the activity.
     */
    private void radiopPrompt(String content) {
        CenterAlertViewUtil.createView(this, R.layout.item_radio_prompt, false);
        CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x535), WindowManager.LayoutParams.WRAP_CONTENT);
        CenterAlertViewUtil.cannotClickOutside();
        AlertDialog alert = CenterAlertViewUtil.getAlertDialog();
        Window window = alert.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1;
        window.setAttributes(lp);
        final View parentView = CenterAlertViewUtil.getParentView();

        int version = getAndroidSDKVersion();
        TextView tvContent = (TextView) parentView.findViewById(R.id.tvContent);
        if (version >= 21) {
            tvContent.setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.y22));
        }

        if (content.startsWith("您的可用积分")) {
            SpannableString spanText = new SpannableString(content);
            // The prefix before the number is 7 characters and the fixed suffix after it is 10, so
            // only the formatted points are colored, e.g. the 12,345 in the message built in
            // processUIByNet.
            spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_userintegarl_info)), 7, spanText.length() - 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvContent.setText(spanText);
        } else {
            tvContent.setText(content);
        }
        TextView tvConfirm = (TextView) parentView.findViewById(R.id.tvConfirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CenterAlertViewUtil.dimissDiaglog();
                finish();
            }
        });
    }
}
