/*
 * Builds the personal-center screen and keeps its login-dependent sections current. onCreate
 * inflates the layout once, and processUI wires each row to a MyOnClickListener whose check or
 * specilCheck must pass before an activity is opened. Each time the fragment resumes or becomes
 * visible, `runnable` is posted on `handler`; it re-reads the login state and calls
 * processUIByNet. That method fires independent asynchronous requests, and their callbacks write
 * into the views and shared preferences. The fields isLogin, repairFactoryResult and
 * mServiceStoreStatusResponse carry state from those callbacks to the click handlers, so a click
 * acts on whatever the latest response left behind.
 */
package com.garbedor.zgtxmall.module.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.BaseParentActivity;
import com.example.ConfigUtil;
import com.example.httputil.BaseRequestFilterLayer;
import com.example.httputil.EntryPageName;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.AcquireIcon;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.Logger;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.MyOnClickListener;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.common.util.ToastUtils;
import com.garbedor.zgtxmall.common.util.ToolBox;
import com.garbedor.zgtxmall.common.util.UserUtil;
import com.garbedor.zgtxmall.common.view.CircleImageView;
import com.garbedor.zgtxmall.common.view.CommonGridView;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.controller.ServiceStoreController;
import com.garbedor.zgtxmall.entity.ToolItem;
import com.garbedor.zgtxmall.module.address.AddressListActivity;
import com.garbedor.zgtxmall.module.homepage.ADActivity;
import com.garbedor.zgtxmall.module.inquiry.CollectGoodAndStoreActivity;
import com.garbedor.zgtxmall.module.inquiry.MyInquiryActivity;
import com.garbedor.zgtxmall.module.inquiry.quate.MyInquiryListCoverActivity;
import com.garbedor.zgtxmall.module.integralmall.IntegarlMallActivity;
import com.garbedor.zgtxmall.module.login.ServiceStoreIntroduceActivity;
import com.garbedor.zgtxmall.module.mine.adapter.MineToolsAdapter;
import com.garbedor.zgtxmall.module.mine.companyandservice.CompanyAndServiceStoreActivity;
import com.garbedor.zgtxmall.module.mine.companyandservice.NoQRCodeActivity;
import com.garbedor.zgtxmall.module.mine.companyandservice.ServiceStoreEditAddressActivity;
import com.garbedor.zgtxmall.module.mine.companyandservice.ServiceStorePayWayActivity;
import com.garbedor.zgtxmall.module.mine.mycapital.balance.MyBalanceActivity;
import com.garbedor.zgtxmall.network.javabean.AccountAudit;
import com.garbedor.zgtxmall.network.javabean.CapitalAccountBalance;
import com.garbedor.zgtxmall.network.javabean.MyInquiryCountResponse;
import com.garbedor.zgtxmall.network.javabean.MyRedPackageMoneyResponse;
import com.garbedor.zgtxmall.network.javabean.ServiceStoreStatusResponse;
import com.garbedor.zgtxmall.network.javabean.UpdateUserMessage;
import com.garbedor.zgtxmall.network.requestfilter.AccountAuditRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.CapitalAccountBalanceRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.MyEnquiryCountRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.MyRedPackageInfoRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.UpdateUserMessageRequestFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * 改版个人中心备份
 */
@Instrumented
public class MineFragmentBackup extends Fragment implements View.OnClickListener {

    /**
     * Built in onCreate rather than in onCreateView and then reused, so the same hierarchy is
     * handed back every time the fragment's view is recreated.
     */
    private ViewGroup rootView;
    private CircleImageView ivHeadPortraits;
    private Context mContext;
    private RelativeLayout rlAdrees;
    /**
     * Shared by several click handlers; each one assigns a fresh Intent just before calling
     * startActivity, so no extras carry over from an earlier click.
     */
    private Intent intent;
    private RelativeLayout rlTittle;
    private TextView tvName;
    private RelativeLayout rlProposal;
    private RelativeLayout rlSafetyManagement;
    /**
     * Snapshot of UserUtil.isLogin() taken by getLoginStatus. The refresh runnable compares the
     * old snapshot with a new one to detect that the user logged in or out.
     */
    private boolean isLogin;
    private TextView tvSafetyManagement;
    private RelativeLayout rMyAccessoriesLayout;
    private RelativeLayout activity_center_Layout;
    private RelativeLayout golden_egg_Layout;
    /**
     * Set only in onCreate, so the duration reported in onPause runs from creation, not from the
     * most recent resume.
     */
    private long pageStartTime;
    private RelativeLayout rlMyIntegral;
    private RelativeLayout integral_exchange_Layout;
    private RelativeLayout integral_raffle_Layout;
    private LinearLayout llMyInquiry;
    /**
     * Carries the delayed refresh runnable and the popup auto-dismiss task. centerShowPopwindow
     * clears every pending callback on it, which also drops a refresh that is still queued.
     */
    Handler handler = new Handler();
    /**
     * Holds the login state from before the runnable's re-read, so the two values can be compared.
     */
    private boolean mLoginStatusChange;
    private RelativeLayout rlMyCollect;
    /**
     * Filled from the spMeFirst preference in processMeFirstClick; false means the guide overlay
     * is shown.
     */
    private boolean isFristClick;
    private UpdateUserMessageRequestFilter updateUserMessageRequestFilter;
    private RelativeLayout rl_setting_layout;
    public boolean isInitSetting = false;
    /**
     * True only after an account audit response with authStatus 0. While true, ivMyStore stays
     * visible and processUIByNet skips the audit request as long as the icon is showing.
     */
    private boolean repairFactoryResult;
    private LinearLayout ll_tools1_menu;
    private RelativeLayout rlMeActivity;

    private FrameLayout no_offer_enquiry_fl;
    private FrameLayout quoted_price_enquiry_fl;
    private FrameLayout my_enquiry_fl;
    private TextView tv_count_no_offer;
    private TextView tv_count_quoted_price;
    private RelativeLayout rl_buy_order_history;

    private RelativeLayout rl_available_red_packet;
    private RelativeLayout rl_not_available_red_packet;
    private RelativeLayout rl_My_red_packet;
    private TextView tv_available_price;
    private TextView tv_not_available_price;

    private LinearLayout ll_My_red_packet;

    private ImageView ivMyStore;
    private RelativeLayout rl_service_store;
    private TextView tv_service_store;
    private TextView tv_service_store_state;
    private RelativeLayout rl_service_store_qrcode;
    private View alertView;
    /**
     * Created lazily by the grid item handler. It is used only for its check and specilCheck gates
     * and is never attached to a view.
     */
    private MyOnClickListener mCheckClickListener;
    /**
     * Latest service store status that came back with respCode 0. It is null until then and is
     * reset when the login state flips. Click handlers that need it show a toast while it is null.
     */
    private ServiceStoreStatusResponse mServiceStoreStatusResponse;

    /**
     * Parallel to toolIcons. processToolGridTheme loops over this array's length and indexes
     * toolIcons with the same index, so both arrays must keep the same length (seven entries) and
     * order.
     */
    private int[] toolTitles = {R.string.goods_collect, R.string.mall_collect,  R.string.address_manage, R.string.proposal, R.string.activity_center,
            R.string.safety_management, R.string.setting};
    private int[] toolIcons = {R.drawable.goods_collect_icon_n, R.drawable.collect_icon_n,  R.drawable.address_manage_icon_n, R.drawable.proposal_icon,
            R.drawable.integral_icon_n, R.drawable.safety_manage_icon_n, R.drawable.setting_icon};
    /**
     * Items are appended, not replaced. processToolGridTheme runs once, from processUI in
     * onCreate.
     */
    private List<ToolItem> mToolItemList = new ArrayList<>();
    private CommonGridView toolGridView;

    /**
     * Builds the whole view tree here, before onCreateView is called. findViewFromLayout must come
     * before processUI because every process method dereferences the view fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        pageStartTime = System.currentTimeMillis();
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
    }

    public void getDataFromOtherComponent() {

    }

    public void findViewFromLayout() {
        // Inflated with no parent, so no container layout params are applied. onCreateView later
        // attaches the view to whatever container the fragment manager supplies.
        rootView = (ViewGroup) View.inflate(mContext, R.layout.fragment_me_backup, null);
        rlAdrees = (RelativeLayout) rootView.findViewById(R.id.rlAdrees);
        tvName = (TextView) rootView.findViewById(R.id.tvName);
        rlTittle = (RelativeLayout) rootView.findViewById(R.id.rlTittle);
        rlProposal = (RelativeLayout) rootView.findViewById(R.id.rlProposal);
        ivHeadPortraits = (CircleImageView) rootView.findViewById(R.id.ivHeadPortraits);
        rlMeActivity = (RelativeLayout) rootView.findViewById(R.id.rlMeActivity);
        rlSafetyManagement = (RelativeLayout) rootView.findViewById(R.id.rlSafetyManagementlayout);
        tvSafetyManagement = (TextView) rootView.findViewById(R.id.tvSafetyManagement);
        rlMyIntegral = (RelativeLayout) rootView.findViewById(R.id.myintegralLayout);
        integral_exchange_Layout = (RelativeLayout) rootView.findViewById(R.id.integral_exchange_Layout);
        integral_raffle_Layout = (RelativeLayout) rootView.findViewById(R.id.integral_raffle_Layout);
        golden_egg_Layout = (RelativeLayout) rootView.findViewById(R.id.golden_egg_Layout);
        activity_center_Layout = (RelativeLayout) rootView.findViewById(R.id.activity_center_Layout);
        rMyAccessoriesLayout = (RelativeLayout) rootView.findViewById(R.id.collectionLayout);
        llMyInquiry = (LinearLayout) rootView.findViewById(R.id.llMyInquiry);
        rlMyCollect = (RelativeLayout) rootView.findViewById(R.id.rlMyCollect);
        rl_setting_layout = (RelativeLayout) rootView.findViewById(R.id.rl_setting_layout);
        // The settings row is the only view routed to the fragment's own onClick; every other row
        // gets an anonymous MyOnClickListener.
        rl_setting_layout.setOnClickListener(this);
        /******询价报价individual******/
        no_offer_enquiry_fl = (FrameLayout) rootView.findViewById(R.id.no_offer_enquiry);
        quoted_price_enquiry_fl = (FrameLayout) rootView.findViewById(R.id.quoted_price_enquiry);
        my_enquiry_fl = (FrameLayout) rootView.findViewById(R.id.my_enquiry);
        tv_count_no_offer = (TextView) rootView.findViewById(R.id.tv_count_no_offer);
        tv_count_quoted_price = (TextView) rootView.findViewById(R.id.tv_count_quoted_price);
        /*My red packet*/
        ll_My_red_packet = (LinearLayout) rootView.findViewById(R.id.ll_My_red_packet);
        rl_available_red_packet = (RelativeLayout) rootView.findViewById(R.id.rl_available_red_packet);
        rl_not_available_red_packet = (RelativeLayout) rootView.findViewById(R.id.rl_not_available_red_packet);
        rl_My_red_packet = (RelativeLayout) rootView.findViewById(R.id.rl_My_red_packet);
        tv_available_price = (TextView) rootView.findViewById(R.id.tv_available_price);
        tv_not_available_price = (TextView) rootView.findViewById(R.id.tv_not_available_price);
        /*My rl_service_store*/
        rl_service_store = (RelativeLayout) rootView.findViewById(R.id.rl_service_store);
        tv_service_store = (TextView) rootView.findViewById(R.id.tv_service_store);
        tv_service_store_state = (TextView) rootView.findViewById(R.id.tv_service_store_state);
        ivMyStore = (ImageView) rootView.findViewById(R.id.ivMyStore);
        ll_tools1_menu = (LinearLayout) rootView.findViewById(R.id.ll_tools1_menu);
        rl_service_store_qrcode = (RelativeLayout) rootView.findViewById(R.id.rl_service_store_qrcode);

        /* buy order history*/
        rl_buy_order_history = (RelativeLayout) rootView.findViewById(R.id.rl_buy_order_history);

        // Left empty here; processToolGridTheme fills it with an adapter at the end of processUI.
        toolGridView = (CommonGridView) rootView.findViewById(R.id.tool_gridView);

    }

    /**
     * getLoginStatus must run first because processTitle, processInquiryVisibility and
     * processServiceStoreVisibility all branch on isLogin. The remaining steps only attach
     * listeners and set initial visibility; real data comes later from the refresh runnable.
     */
    private void processUI() {
        getLoginStatus();
        /* 个人中心顶部身份标识 */
        processTitle();
        /*处理地址管理*/
        processAddressManagerment();
        /*处理意见反馈*/
        processFeedBack();
        /*处理登录状态*/
        processQuitLogin();
        /*处理安全管理*/
        processSaveManager();
        /*处理我的积分*/
        processMyIntegral();
        /*我的收藏*/
        processCollection();
        /*我的询价*/
        processMyInquiry();
        /*我的收藏*/
        processMyCollect();
        /*我的红包*/
        processMyRedPackage();

        /*我的商家*/
        processCompanyAndServiceStore();
        /**服务店可见性*/
        processServiceStoreVisibility();
        // Picks one destination per click in priority order: unpaid goes to the intro page, a
        // missing shop goes to the address form, expiring within 30 days or already expired goes
        // to the payment-way page, and otherwise the choice follows authStatus. Each early branch
        // returns so that only one screen opens.
        rl_service_store.setOnClickListener(new MyOnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // Every instrumented handler in this class first reports the click to VdsAgent and
                // then runs its own logic.
                VdsAgent.onClick(this, view);
                if (super.specilCheck(getActivity(), true, 10)) {
                    if (mServiceStoreStatusResponse != null) {

                        // Checked before serviceShop because an unpaid user is sent to the
                        // description page whether or not a shop record exists.
                        if (!TextUtils.isEmpty(mServiceStoreStatusResponse.ifHasPaid) && TextUtils.equals("N", mServiceStoreStatusResponse.ifHasPaid)) {
                            /**未付费时进入服务店说明页*/
                            Intent intent = new Intent(getActivity(), ServiceStoreIntroduceActivity.class);
                            // The description page loads the URL carried in the status response,
                            // not a fixed one.
                            intent.putExtra(Constants.URL, mServiceStoreStatusResponse.serviceStoreDescUrl);
                            startActivity(intent);
                            return;
                        }

                        if (mServiceStoreStatusResponse.serviceShop == null) {
                            /**跳转到填写详细地址页面*/
                            Intent intent = new Intent(getActivity(), ServiceStoreEditAddressActivity.class);
                            startActivity(intent);
                            return;
                        }

                        if (!TextUtils.isEmpty(mServiceStoreStatusResponse.serviceShop.isExpiredIn30Days) && TextUtils.equals("Y", mServiceStoreStatusResponse.serviceShop.isExpiredIn30Days)) {
                            /**服务店即将到期跳转到付款方式*/
                            Intent intent = new Intent(getActivity(), ServiceStorePayWayActivity.class);
                            // The "1" value for jumpFrom is the same extra that the expired branch
                            // below sends, so the payment page receives identical input in both
                            // cases.
                            intent.putExtra("jumpFrom", "1");
                            startActivity(intent);
                            return;
                        }

                        String isExpiredBuffer = mServiceStoreStatusResponse.serviceShop.isExpired;

                        if (!TextUtils.isEmpty(isExpiredBuffer) && TextUtils.equals("Y", isExpiredBuffer)) {
                            /**如果服务店过期逻辑跳转到付款方式*/
                            Intent intent = new Intent(getActivity(), ServiceStorePayWayActivity.class);
                            intent.putExtra("jumpFrom", "1");
                            startActivity(intent);
                            return;
                        }

                        // authStatus "0" only shows a toast. "1" opens the payment page when
                        // expired and the developing-store screen otherwise. "2" reopens the
                        // application in edit mode. Any other value, including an empty one,
                        // starts a fresh application.
                        String authStatusBuffer = mServiceStoreStatusResponse.serviceShop.authStatus;
                        if (!TextUtils.isEmpty(authStatusBuffer)) {
                            // Makes the state label visible as a side effect of the click, before
                            // the branch below decides what to do.
                            tv_service_store_state.setVisibility(View.VISIBLE);

                            if (TextUtils.equals("0", authStatusBuffer)) {
                                ToastUtils.showToast("正在审核中");
                            } else if (TextUtils.equals("1", authStatusBuffer)) {
                                String isExpired = mServiceStoreStatusResponse.serviceShop.isExpired;
                                if (!TextUtils.isEmpty(isExpired) && TextUtils.equals("Y", isExpired)) {
                                    /**如果服务店过期逻辑跳转到付款方式*/
                                    Intent intent = new Intent(getActivity(), ServiceStorePayWayActivity.class);
                                    intent.putExtra("jumpFrom", "1");
                                    startActivity(intent);
                                } else {
                                    AlreadyOpenServiceStoreWillDevelopActivity.openActivity(getActivity());
                                }
                            } else if (TextUtils.equals("2", authStatusBuffer)) {
                                ApplyServiceStoreActivity.openActivityForAgain(getActivity());
                            } else {
                                ApplyServiceStoreActivity.openActivity(getActivity());
                            }

                        } else {
                            ApplyServiceStoreActivity.openActivity(getActivity());
                        }
                    } else {
                        // Reached when no status request has succeeded yet, or when a login change
                        // cleared the cached response.
                        ToastUtils.showToast("未获取到服务店信息，请稍后再试");
                    }
                }
            }
        });

        /**购买历史*/
        rl_buy_order_history.setOnClickListener(new MyOnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (super.check(getActivity(), false)) {
                    PaybillHistoryActivity.openActivity(getActivity());
                }
            }
        });

        // Besides navigating, the click also corrects the QR row's own visibility from the cached
        // status. Only authStatus "1" opens anything: ifHasQRCode "Y" opens the H5 page at
        // qrCodeH5, and an empty or any other value opens NoQRCodeActivity.
        rl_service_store_qrcode.setOnClickListener(new MyOnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (super.check(getActivity(), false)) {
                    if (mServiceStoreStatusResponse != null) {

                        // With no shop record the row hides itself and nothing is opened.
                        if (mServiceStoreStatusResponse.serviceShop == null) {
                            rl_service_store_qrcode.setVisibility(View.GONE);
                            return;
                        }
                        String authStatusBuffer = mServiceStoreStatusResponse.serviceShop.authStatus;

                        if (!TextUtils.isEmpty(authStatusBuffer)) {
                            if (TextUtils.equals("0", authStatusBuffer)) {
                                rl_service_store_qrcode.setVisibility(View.GONE);
                            } else if (TextUtils.equals("1", authStatusBuffer)) {
                                rl_service_store_qrcode.setVisibility(View.VISIBLE);
                                String ifHasQRCode = mServiceStoreStatusResponse.serviceShop.ifHasQRCode;
                                if (TextUtils.isEmpty(ifHasQRCode)) {
                                    Intent toXuanChuanIntent = new Intent(getActivity(), NoQRCodeActivity.class);
                                    startActivity(toXuanChuanIntent);
                                } else if (TextUtils.equals("Y", ifHasQRCode)) {
                                    Intent intent = new Intent(getActivity(), ADActivity.class);
                                    intent.putExtra(Constants.URL, mServiceStoreStatusResponse.serviceShop.qrCodeH5);
                                    startActivity(intent);
                                } else {
                                    Intent toXuanChuanIntent = new Intent(getActivity(), NoQRCodeActivity.class);
                                    startActivity(toXuanChuanIntent);
                                }
                            } else if (TextUtils.equals("2", authStatusBuffer)) {
                                rl_service_store_qrcode.setVisibility(View.GONE);
                            } else {
                                rl_service_store_qrcode.setVisibility(View.GONE);
                            }
                        } else {
                            rl_service_store_qrcode.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtils.showToast("未获取到服务店信息，请稍后再试");
                    }
                }
            }
        });

        // Runs last in processUI, so the grid is populated only after all other rows have their
        // listeners.
        processToolGridTheme();


    }

    /**
     * Turns the two parallel arrays into ToolItem entries, each with mFrom set to 1, and hands
     * them to a MineToolsAdapter. Clicks are dispatched by comparing the tapped item's title with
     * localized strings, so every title must be unique for the right branch to fire.
     */
    private void processToolGridTheme() {

        int size = toolTitles.length;
        for (int i = 0; i < size; i++) {
            ToolItem toolItem = new ToolItem();
            toolItem.setmFrom(1);
            toolItem.setmDrawaleId(toolIcons[i]);
            toolItem.setTitle(ToolBox.getString(toolTitles[i]));
            // Each title is resolved to its string once, here. The click handler resolves the same
            // resource IDs again and compares the text, not the IDs.
            mToolItemList.add(toolItem);
        }

        MineToolsAdapter toolsAdapter = new MineToolsAdapter(getActivity());
        toolGridView.setAdapter(toolsAdapter);

        // The list is given to the adapter after the adapter is attached to the grid.
        toolsAdapter.setList(mToolItemList);

        toolGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Reads the ToolItem back from the adapter at the tapped position. A null item is
                // ignored.
                ToolItem item = (ToolItem) parent.getItemAtPosition(position);
                if (item != null) {
                    String titleBuffer = item.getTitle();


                    if (mCheckClickListener == null) {
                        mCheckClickListener = new MyOnClickListener();
                    }
                    // Example: tapping the first item gives the text of R.string.goods_collect,
                    // which matches here and opens the collection screen on tab 0 after
                    // specilCheck passes.
                    if (!TextUtils.isEmpty(titleBuffer) && TextUtils.equals(titleBuffer, ToolBox.getString(R.string.goods_collect))) {

                        if (mCheckClickListener.specilCheck(getActivity(), true, 10)) {
                            MobUtil.MobStatistics(getActivity(), 0, "minePage_myCollection_click", 0);
                            // judgeGoodsDetail is a static flag cleared before opening
                            // collections, the same way processMyCollect does it.
                            Constants.judgeGoodsDetail = false;
                            intent = new Intent(mContext, CollectGoodAndStoreActivity.class);
                            intent.putExtra("goodsType", "1");
                            intent.putExtra("tabType", 0);
                            startActivity(intent);
                        }


                    } else if (!TextUtils.isEmpty(titleBuffer) && TextUtils.equals(titleBuffer, ToolBox.getString(R.string.mall_collect))) {

                        if (mCheckClickListener.specilCheck(getActivity(), true, 10)) {
                            MobUtil.MobStatistics(getActivity(), 0, "minePage_myCollect_click", 0);
                            intent = new Intent(mContext, CollectGoodAndStoreActivity.class);
                            intent.putExtra("tabType", 1);
                            startActivity(intent);
                        }

                    } else if (!TextUtils.isEmpty(titleBuffer) && TextUtils.equals(titleBuffer, "活动中心")) {
                        if (mCheckClickListener.check(getActivity(), true)) {
                            Intent intent = new Intent(getActivity(), ADActivity.class);
                            // The page URL comes from EntryPageName for key 122, with mobType 3
                            // passed along, matching the activity_center_Layout row.
                            intent.putExtra(Constants.URL, EntryPageName.getURL(122));
                            intent.putExtra("mobType",3);
                            startActivity(intent);
                        }
                    } else if (!TextUtils.isEmpty(titleBuffer) && TextUtils.equals(titleBuffer, ToolBox.getString(R.string.address_manage))) {
                        if (mCheckClickListener.specilCheck(getActivity(), true, 10)) {
                            MobStatistics("click_mine_to_addressList");
                            intent = new Intent(mContext, AddressListActivity.class);
                            // Sets the static pageCode to 1 before opening the address list, as
                            // the rlAdrees row also does.
                            Constants.pageCode = 1;
                            startActivity(intent);
                        }

                    } else if (!TextUtils.isEmpty(titleBuffer) && TextUtils.equals(titleBuffer, ToolBox.getString(R.string.safety_management))) {
                        // Safety management uses check with false, not specilCheck, matching
                        // rlSafetyManagement.
                        if (mCheckClickListener.check(getActivity(), false)) {
                            intent = new Intent(mContext, SafetyManageActivity.class);
                            startActivity(intent);
                        }

                    } else if (!TextUtils.isEmpty(titleBuffer) && TextUtils.equals(titleBuffer, ToolBox.getString(R.string.proposal))) {
                        if (mCheckClickListener.specilCheck(getActivity(), true, 10)) {
                            MobUtil.MobStatistics(getActivity(), 0, "minePage_feeback_click", 0);
                            intent = new Intent(mContext, ProposalActivity.class);
                            startActivity(intent);
                        }

                    } else if (!TextUtils.isEmpty(titleBuffer) && TextUtils.equals(titleBuffer, ToolBox.getString(R.string.setting))) {
                        // Settings opens with no login gate, the same as the settings row handled
                        // in onClick.
                        SettingActivity.openActivity(mContext);
                    }

                }
            }
        });

    }

    /**
     * ivMyStore opens CompanyAndServiceStoreActivity whenever a status response is cached. The
     * isOpenServiceStore extra is set to false for a missing shop and for authStatus "0", "2" or
     * any other value. It is left unset for authStatus "1" and for an empty authStatus.
     */
    private void processCompanyAndServiceStore() {
        ivMyStore.setOnClickListener(new MyOnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (super.specilCheck(getActivity(), true, 10)) {

                    Intent toCompanyAndServiceStore = new Intent(getActivity(), CompanyAndServiceStoreActivity.class);

                    if (mServiceStoreStatusResponse != null) {

                        // A missing shop record counts as not opened; the return skips the
                        // authStatus checks.
                        if (mServiceStoreStatusResponse.serviceShop == null) {
                            toCompanyAndServiceStore.putExtra("isOpenServiceStore", false);
                            startActivity(toCompanyAndServiceStore);
                            return;
                        }

                        String authStatusBuffer = mServiceStoreStatusResponse.serviceShop.authStatus;
                        if (!TextUtils.isEmpty(authStatusBuffer)) {

                            if (TextUtils.equals("0", authStatusBuffer)) {
                                // 审核中
                                toCompanyAndServiceStore.putExtra("isOpenServiceStore", false);
                                startActivity(toCompanyAndServiceStore);

                            } else if (TextUtils.equals("1", authStatusBuffer)) {
                                //已开通
                                startActivity(toCompanyAndServiceStore);

                            } else if (TextUtils.equals("2", authStatusBuffer)) {
                                //审核失败
                                toCompanyAndServiceStore.putExtra("isOpenServiceStore", false);
                                startActivity(toCompanyAndServiceStore);
                            } else {
                                //未申请
                                toCompanyAndServiceStore.putExtra("isOpenServiceStore", false);
                                startActivity(toCompanyAndServiceStore);
                            }
                        } else {
                            startActivity(toCompanyAndServiceStore);
                        }
                    } else {
                        // Without a cached response nothing opens, so the icon is useless until
                        // getServiceStoreQueryStatus succeeds.
                        ToastUtils.showToast("未获取到服务店信息，请稍后再试");
                    }


                }
            }
        });
    }

    /**
     * The three inquiry tiles all open MyInquiryActivity through processEnquiryFirst, with tab
     * index 0, 1 or 2, and each logs its own statistic event after passing specilCheck.
     */
    private void processMyInquiry() {
        // Sets initial visibility from login state and preference. The counts inside are filled
        // later by getEnquiryNetData.
        processInquiryVisibility();
        my_enquiry_fl.setOnClickListener(new MyOnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (super.specilCheck(getActivity(), true, 10)) {
                    processEnquiryFirst(0);
                    MobUtil.MobStatistics(getActivity(), 0, "minePage_myInquiry_click", 0);
                }
            }
        });

        no_offer_enquiry_fl.setOnClickListener(new MyOnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (super.specilCheck(getActivity(), true, 10)) {
                    processEnquiryFirst(1);
                    MobUtil.MobStatistics(mContext, 0, "minePage_noQuote_click", 0);
                }

            }
        });

        quoted_price_enquiry_fl.setOnClickListener(new MyOnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (super.specilCheck(getActivity(), true, 10)) {
                    processEnquiryFirst(2);
                    MobUtil.MobStatistics(getActivity(), 0, "minePage_haveQuote_click", 0);
                }
            }
        });

    }

    /**
     * Wires the three red packet rows. The available row opens MyRedPackageActivity. The other
     * amount row opens MyBalanceActivity, because its label shows the balance from
     * geBalanceNetData. The header row opens MyAssetsMenuActivity.
     */
    private void processMyRedPackage() {

        processMyRedPackageVisibility();

        rl_available_red_packet.setOnClickListener(new MyOnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (super.specilCheck(getActivity(), true, 10)) {
                    MyRedPackageActivity.openActivity(getActivity());
                }
            }
        });

        rl_not_available_red_packet.setOnClickListener(new MyOnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (super.specilCheck(getActivity(), true, 10)) {
                    MyBalanceActivity.openActivity(getActivity());
                }

            }
        });

        rl_My_red_packet.setOnClickListener(new MyOnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The statistic is sent before the gate, so it counts taps even when specilCheck
                // fails.
                MobUtil.MobStatistics(getActivity(), 0, "My_Red_click", 0);
                if (super.specilCheck(getActivity(), true, 10)) {
                    MyAssetsMenuActivity.openActivity(getActivity());
                }
            }
        });
    }

    /**
     * Shows the inquiry block only when logged in and the stored flag is non-null and not equal to
     * "N", ignoring case.
     */
    private void processInquiryVisibility() {
        String spIsShowInquiry = SharedPreferencesUtil.getStringValue(getActivity(), Constants.spXmlName, Constants.spIsShowInquiry);
        if (isLogin && spIsShowInquiry != null && spIsShowInquiry != "" && !spIsShowInquiry.equalsIgnoreCase("N")) {
            llMyInquiry.setVisibility(View.VISIBLE);
        } else {
            llMyInquiry.setVisibility(View.GONE);
            // Resetting both counters to "0" on hide clears stale numbers after a logout;
            // getEnquiryNetData fills them again only while logged in.
            tv_count_no_offer.setText("0");
            tv_count_quoted_price.setText("0");
        }
    }

    /**
     * The service store row stays visible in both branches. When logged in, ivMyStore is hidden
     * only while repairFactoryResult is false; showing it again is left to getAccountAudit. When
     * logged out, every store detail is cleared.
     */
    private void processServiceStoreVisibility() {
        if (isLogin) {
            rl_service_store.setVisibility(View.VISIBLE);
            if (!repairFactoryResult) {
                ivMyStore.setVisibility(View.GONE);
            }
        } else {
            rl_service_store.setVisibility(View.VISIBLE);
            ivMyStore.setVisibility(View.GONE);
            tv_service_store_state.setText("");
            rl_service_store_qrcode.setVisibility(View.GONE);
            ll_tools1_menu.setVisibility(View.GONE);
        }
    }

    /**
     * Reads UserUtil.isLogin() directly instead of the isLogin field, so it reflects the current
     * state even when called outside the runnable.
     */
    private void processMyRedPackageVisibility() {
        if (UserUtil.isLogin()) {
            ll_My_red_packet.setVisibility(View.VISIBLE);
        } else {
            ll_My_red_packet.setVisibility(View.GONE);
        }
        // Both amounts drop to "0" on every call; the red packet and balance callbacks overwrite
        // them once their responses arrive.
        tv_available_price.setText("0");
        tv_not_available_price.setText("0");
    }


    /**
     * Every inquiry tile logs this add-inquiry event in addition to its own, then opens the list
     * on the requested tab.
     */
    private void processEnquiryFirst(int tabIndex) {
        MobUtil.MobStatistics(mContext, 0, "needInquiryPage_addInquiry_click", 0);
        intent = new Intent(mContext, MyInquiryActivity.class);
        intent.putExtra("tabType", tabIndex);
        startActivity(intent);
    }


    private void getLoginStatus() {
        isLogin = UserUtil.isLogin();
    }

    /**
     * The points, exchange and raffle rows check ConfigUtil.netScanner.canConnectedNet before the
     * login gate and show a timed popup when offline. The golden egg, activity center and test
     * rows skip that network check.
     */
    private void processMyIntegral() {
        rlMyIntegral.setOnClickListener(new MyOnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (!ConfigUtil.netScanner.canConnectedNet) {
                    centerShowPopwindow("您当前网络不佳，请稍后重试");
                } else {
                    if (super.check(getActivity(), true)) {
                        MobUtil.MobStatistics(getActivity(), 0, "minePage_myPoint_click", 0);
                        intent = new Intent(mContext, MyIntegralActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });

        integral_exchange_Layout.setOnClickListener(new MyOnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (!ConfigUtil.netScanner.canConnectedNet) {
                    centerShowPopwindow("您当前网络不佳，请稍后重试");
                } else {

                    if (super.check(getActivity(), true)) {
                        MobUtil.MobStatistics(mContext, 0, "myPointPage_exchange_click", 0);
                        Intent intent = new Intent(mContext, IntegarlMallActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });

        integral_raffle_Layout.setOnClickListener(new MyOnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);

                if (!ConfigUtil.netScanner.canConnectedNet) {
                    centerShowPopwindow("您当前网络不佳，请稍后重试");
                } else {
                    if (super.check(getActivity(), true)) {
                        MobUtil.MobStatistics(mContext, 0, "myPointPage_draw_click", 0);
                        Intent intent = new Intent(mContext, ADActivity.class);
                        // The raffle page URL is the base for key 54 with a fixed H5 path
                        // appended; the flag tells ADActivity that it was opened from the points
                        // area.
                        intent.putExtra(Constants.URL, EntryPageName.getURL(54)+"h5/index.html");
                        intent.putExtra("isMyIntegralActivity", true);
                        startActivity(intent);
                    }

                }
            }
        });

        golden_egg_Layout.setOnClickListener(new MyOnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (super.check(getActivity(), true)) {
                    MobUtil.MobStatistics(getActivity(), 0, "homePage_breakEggPag_click", 0);
                    Intent intent = new Intent(getActivity(), ADActivity.class);
                    // Same base URL as the raffle row with a different H5 page, and mobType 0
                    // instead of the raffle's flag.
                    intent.putExtra(Constants.URL, EntryPageName.getURL(54)+"h5/eggindex.html");
                    intent.putExtra("mobType",0);
                    startActivity(intent);
                }
            }
        });

        activity_center_Layout.setOnClickListener(new MyOnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (super.check(getActivity(), true)) {
                    Intent intent = new Intent(getActivity(), ADActivity.class);
                    intent.putExtra(Constants.URL, EntryPageName.getURL(122));
                    intent.putExtra("mobType",3);
                    startActivity(intent);
                }
            }
        });

        // Looked up directly rather than stored in a field. It opens a fixed page with no login or
        // network check.
        rootView.findViewById(R.id.test_center_Layout).setOnClickListener(new MyOnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                Intent intent = new Intent(getActivity(), ADActivity.class);
                intent.putExtra(Constants.URL, "http://test.mall.example/admin/spec/index.html");
                startActivity(intent);
            }
        });

    }


    /**
     * Same behaviour as the goods_collect grid item, including the statistic and the static flag.
     */
    private void processMyCollect() {
        rlMyCollect.setOnClickListener(new MyOnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (super.specilCheck(getActivity(), true, 10)) {
                    MobUtil.MobStatistics(getActivity(), 0, "minePage_myCollection_click", 0);
                    Constants.judgeGoodsDetail = false;
                    intent = new Intent(mContext, CollectGoodAndStoreActivity.class);
                    intent.putExtra("goodsType", "1");
                    intent.putExtra("tabType", 0);
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Same behaviour as the proposal grid item.
     */
    private void processFeedBack() {
        rlProposal.setOnClickListener(new MyOnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (super.specilCheck(getActivity(), true, 10)) {
                    MobUtil.MobStatistics(getActivity(), 0, "minePage_feeback_click", 0);
                    intent = new Intent(mContext, ProposalActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 我的收藏
     */
    private void processCollection() {
        rMyAccessoriesLayout.setOnClickListener(new MyOnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (super.specilCheck(getActivity(), true, 10)) {
                    MobUtil.MobStatistics(getActivity(), 0, "minePage_myCollect_click", 0);
                    intent = new Intent(mContext, CollectGoodAndStoreActivity.class);
                    intent.putExtra("tabType", 1);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Same behaviour as the address_manage grid item, including the static pageCode.
     */
    private void processAddressManagerment() {
        rlAdrees.setOnClickListener(new MyOnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (super.specilCheck(getActivity(), true, 10)) {
                    MobStatistics("click_mine_to_addressList");
                    intent = new Intent(mContext, AddressListActivity.class);
                    Constants.pageCode = 1;
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Sends the event straight to MobclickAgent, unlike the MobUtil.MobStatistics calls used
     * elsewhere in this class.
     */
    private void MobStatistics(String eventId) {
        MobclickAgent.onEvent(getActivity(), eventId);
    }

    /**
     * 安全管理入口
     */
    private void processSaveManager() {
        rlSafetyManagement.setOnClickListener(new MyOnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (super.check(getActivity(), false)) {
                    intent = new Intent(mContext, SafetyManageActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Only refreshes isLogin; nothing else about logout is handled here.
     */
    private void processQuitLogin() {
        getLoginStatus();
    }

    /**
     * 修改顶部用户名的状态
     */
    private void processTitle() {
        if (!isLogin) {
            tvName.setText("");
            tvName.setBackground(getResources().getDrawable(R.drawable.login_or_register_bg));
            ivHeadPortraits.setImageResource(R.drawable.avatar_pic_d);
            tvName.setOnClickListener(new MyOnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (!super.check(getActivity(), false)) {
                        return;
                    }
                }
            });
        } else {
            tvName.setBackground(null);
            // 处理个人中心个人信息展示
            String userName = SharedPreferencesUtil.getStringValue(mContext, Constants.spXmlName, Constants.spNickName);
            String userMobile = SharedPreferencesUtil.getStringValue(mContext, Constants.spXmlName, Constants.spUserMobile);
            // Example: an empty nickname and a stored mobile make the mobile number the displayed
            // name; if both are empty or null, the fixed member label is shown.
            if (!"".equals(userName) && userName != null) {
                tvName.setText(userName);
            } else if (!"".equals(userMobile) && userMobile != null) {
                tvName.setText(userMobile);
            } else {
                tvName.setText("诸葛会员");
            }

            // Online, a non-empty stored URL is fetched through AcquireIcon and an empty one falls
            // back to the default avatar. Offline, no request is made and the locally cached
            // bitmap is used when present.
            if (ConfigUtil.netScanner.canConnectedNet) {
                String avatorUrl = "";
                avatorUrl = SharedPreferencesUtil.getStringValue(mContext, Constants.spXmlName, Constants.spAvatorUrl);
                if (avatorUrl.length() > 0) {
                    AcquireIcon.getBitmap(ivHeadPortraits, avatorUrl);
                } else {
                    ivHeadPortraits.setImageResource(R.drawable.avatar_pic_d);
                }
            } else {
                AcquireIcon acquireIcon = new AcquireIcon();
                Bitmap bitmap = acquireIcon.getSDImage("Userprofile");
                if (bitmap != null) {
                    ivHeadPortraits.setImageBitmap(bitmap);
                } else {
                    ivHeadPortraits.setImageResource(R.drawable.avatar_pic_d);
                }
            }
        }
    }

    /**
     * Replaces any open centered dialog with a new one showing the message and schedules its
     * dismissal after defaultDissmissTime. removeCallbacksAndMessages(null) cancels every task
     * queued on handler, including a pending refresh runnable, before the new dismissal is posted.
     */
    private void centerShowPopwindow(String message) {
        CenterAlertViewUtil.dimissDiaglog();
        CenterAlertViewUtil.createView(mContext, R.layout.item_popupwindow_simple, true);
        CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x500), getResources().getDimensionPixelOffset(R.dimen.y120));
        TextView tvPopc = (TextView) CenterAlertViewUtil.getParentView().findViewById(R.id.tvPopContent);
        tvPopc.setText(message);
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CenterAlertViewUtil.dimissDiaglog();
            }
        }, CenterAlertViewUtil.defaultDissmissTime);

    }

    /**
     * Example: previously logged in (true) and now logged out gives true == !false, so the cached
     * store status is dropped. If the state is unchanged, for example true and true, then true ==
     * !true is false and the cache is kept.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mLoginStatusChange = isLogin;
            //login
            getLoginStatus();
            if (mLoginStatusChange == !isLogin) {
                mServiceStoreStatusResponse = null;
            }

            /**服务店可见性*/
            processServiceStoreVisibility();
            // Runs before processTitle, so the title first shows cached preferences; the profile
            // request's success callback later calls processTitle again with fresh data.
            processUIByNet();
            // 个人中心顶部用户信息处理
            processTitle();
            // These two run after the network calls are fired but do not wait for them. They set
            // visibility and zero the counters, which the asynchronous callbacks then overwrite.
            processInquiryVisibility();
            processMyRedPackageVisibility();
        }
    };

    /**
     * When logged out it only resets repairFactoryResult. When logged in it starts the profile,
     * inquiry count, red packet, balance and service store requests plus a conditional audit
     * request. None of these waits for the others, and their callbacks may arrive in any order.
     * mContext must be a BaseParentActivity because every request filter is built from that cast.
     */
    public void processUIByNet() {
        // 检验登陆
        getLoginStatus();
        if (!isLogin) {
            repairFactoryResult = false;
        } else {
            // 个人信息在线查询
            updateUserMessageRequestFilter = new UpdateUserMessageRequestFilter((BaseParentActivity) mContext);
            updateUserMessageRequestFilter.upLoaddingJson(updateUserMessageRequestFilter.requestBean);
            updateUserMessageRequestFilter.isNeedLoaddingLayout = true;
            updateUserMessageRequestFilter.isNeedTokenIdCheck = false;
            updateUserMessageRequestFilter.setDebug(false);
            updateUserMessageRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<UpdateUserMessage>() {
                @Override
                public void onSuccess(UpdateUserMessage result) {
                    // The nickname is trimmed and saved only when present. The avatar URL and
                    // mobile are saved exactly as returned, then the header is redrawn from the
                    // updated preferences.
                    if (result.nickname != null) {
                        // 用户昵称
                        SharedPreferencesUtil.setStringValue(mContext, Constants.spXmlName, Constants.spNickName, result.nickname.trim());
                    }

                    // 用户头像地址
                    SharedPreferencesUtil.setStringValue(mContext, Constants.spXmlName, Constants.spAvatorUrl, result.avatorUrl);
                    // 用户手机号码
                    SharedPreferencesUtil.setStringValue(mContext, Constants.spXmlName, Constants.spUserMobile, result.mobilePhone);
                    // 查询显示昵称或手机号码/查询显示头像信息
                    processTitle();
                }

                // On failure the header keeps whatever processTitle last drew from the cached
                // preferences.
                @Override
                public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                }
            });

            /******** 获取询价数量 *********/
            getEnquiryNetData();
            //************* 获取红包信息 **************
            getRedPackageNetData();

            //************* 获取余额信息 **************
            geBalanceNetData();

            /******** 获取服务店信息 *********/
            getServiceStoreQueryStatus();

            /*******get account audit ********/
            if (!repairFactoryResult) {
                getAccountAudit(getActivity());
            } else {
                if (ivMyStore.getVisibility() == View.GONE) {
                    getAccountAudit(getActivity());
                }
            }
        }
    }

    /**
     * Returns the view built in onCreate. A View can have only one parent, so it is detached from
     * a container left over from an earlier view creation before being returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Reports the time since onCreate, in milliseconds, as the page duration. The cast to int
     * keeps values up to about 24.8 days (2,147,483,647 ms).
     */
    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        Logger.i("minefragment", "onPause");
        super.onPause();
        long pageEndTime = System.currentTimeMillis();
        long durationTime = pageEndTime - pageStartTime;
        MobUtil.MobStatistics(getActivity(), 1, "minePage_duration", (int) durationTime);

    }

    /**
     * Posts the refresh 800 ms after the fragment becomes visible. The mContext check ignores
     * visibility hints that arrive before onCreate has run.
     */
    @Override
//设置使用户可见
    public void setUserVisibleHint(boolean isVisibleToUser) {
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
        Logger.i("minefragment", "setUserVisibleHint");
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mContext != null) {
            if (isVisibleToUser) {
                handler.postDelayed(runnable, 800);
            } else {
                handler.removeCallbacks(runnable);
            }
        }
    }

    /**
     * Posts the same refresh after 100 ms. When a visibility hint also fires, the runnable can run
     * twice in a row.
     */
    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        Logger.i("minefragment", "onResume");
        handler.postDelayed(runnable, 100);
    }

    /**
     * Records that the first-visit guide has been dismissed, so processMeFirstClick will not show
     * it again.
     */
    private void saveMetate() {
        SharedPreferencesUtil.setBooleanValue(getActivity(), Constants.spXmlName, Constants.spMeFirst, true);
    }

    /**
     * Shows the guide overlay when the spMeFirst flag read from preferences is false.
     */
    private void processMeFirstClick() {
        isFristClick = SharedPreferencesUtil.getBooleanValue(getActivity(), Constants.spXmlName, Constants.spMeFirst);
        if (!isFristClick) {
            addGuideImage();
        }
    }

    /**
     * Marks the inquiry guide as seen before opening the cover screen on the requested tab.
     */
    private void addGuideEnquiryImage(int tabIndex) {
        saveInquirytate();
        Intent intent = new Intent(mContext, MyInquiryListCoverActivity.class);
        intent.putExtra("tabType", tabIndex);
        startActivity(intent);
    }

    private void saveInquirytate() {
        SharedPreferencesUtil.setBooleanValue(getActivity(), Constants.spXmlName, Constants.spMeInquiryFirst, true);
    }

    /**
     * Shows a full-screen, focusable popup with a black background over rootView, through
     * VdsAgent.showAtLocation. Tapping its content saves the spMeFirst flag and dismisses it, so
     * the guide appears only until the first tap.
     */
    private void addGuideImage() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialogview_me, null);
        final PopupWindow pop = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        if (pop.isShowing()) {
            pop.dismiss();
        }
        pop.setBackgroundDrawable(getResources().getDrawable(R.color.black));
        pop.setOutsideTouchable(true);
        pop.setTouchable(true);
        ViewGroup rootView = this.rootView;
        if (!(pop instanceof PopupWindow)) {
            pop.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        } else {
            VdsAgent.showAtLocation((PopupWindow) pop, rootView, Gravity.CENTER, 0, 0);
        }
        contentView.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                saveMetate();
                pop.dismiss();

            }
        });
    }

    /**
     * Only rl_setting_layout is registered with this listener, so the switch has a single case.
     */
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.rl_setting_layout:
                SettingActivity.openActivity(mContext);
                break;
        }
    }

    /**
     * Only logs when the fragment is shown again; unlike onResume and setUserVisibleHint, it does
     * not post the refresh.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        VdsAgent.onFragmentHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
        if (!hidden) {
            Logger.e("mine onHiddenChanged", "onHiddenChanged");
        }
    }

    /**
     * Fetches unquoted and quoted inquiry counts when logged in. With respCode 0, each count over
     * 99 is shown as "99+" (for example 150 becomes "99+" and 99 stays "99"). Any other code sets
     * both to "0", and a failed request leaves the current text unchanged.
     */
    private void getEnquiryNetData() {
        if (UserUtil.isLogin()) {
            MyEnquiryCountRequestFilter inquirySubmitRequestFilter = new MyEnquiryCountRequestFilter((BaseParentActivity) mContext);
            inquirySubmitRequestFilter.isNeedEncrypt = false;
            inquirySubmitRequestFilter.isNeedLoaddingLayout = false;
            inquirySubmitRequestFilter.isTransparence = true;
            inquirySubmitRequestFilter.upLoaddingJson(inquirySubmitRequestFilter.inquiryRequestBean);
            inquirySubmitRequestFilter.setDebug(false);
            inquirySubmitRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<MyInquiryCountResponse>() {
                @Override
                public void onSuccess(MyInquiryCountResponse result) {
                    int myEnquiryCodeBuffer = Integer.valueOf(result.respCode);
                    switch (myEnquiryCodeBuffer) {
                        case 0: //正常
                            if (result.unquoted > 99) {
                                tv_count_no_offer.setText("99+");
                            } else {
                                tv_count_no_offer.setText(result.unquoted + "");
                            }
                            if (result.quoted > 99) {
                                tv_count_quoted_price.setText("99+");
                            } else {
                                tv_count_quoted_price.setText(result.quoted + "");
                            }
                            break;
                        default://其他状态--异常
                            tv_count_no_offer.setText("0");
                            tv_count_quoted_price.setText("0");
                            break;

                    }
                }

                @Override
                public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                }
            });
        }
    }

    /**
     * Fetches the red packet amount when logged in. With respCode 0, a positive ableRedMoney is
     * shown as its string form and zero or less becomes "0". Any other code or a failed request
     * also shows "0".
     */
    private void getRedPackageNetData() {
        if (UserUtil.isLogin()) {
            MyRedPackageInfoRequestFilter myRedPackageInfoRequestFilter = new MyRedPackageInfoRequestFilter((BaseParentActivity) mContext);
            myRedPackageInfoRequestFilter.isNeedEncrypt = false;
            myRedPackageInfoRequestFilter.isNeedLoaddingLayout = false;
            myRedPackageInfoRequestFilter.isTransparence = true;
            myRedPackageInfoRequestFilter.upLoaddingJson(myRedPackageInfoRequestFilter.myRedPackageRequestBean);
            myRedPackageInfoRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<MyRedPackageMoneyResponse>() {
                @Override
                public void onSuccess(MyRedPackageMoneyResponse result) {
                    int respCode = Integer.valueOf(result.respCode);
                    switch (respCode) {
                        case 0: //正常
                            if (result.ableRedMoney > 0) {
                                tv_available_price.setText(result.ableRedMoney + "");
                            } else {
                                tv_available_price.setText("0");
                            }

                            break;
                        default://其他状态--异常
                            tv_available_price.setText("0");
                            break;

                    }
                }

                @Override
                public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                    tv_available_price.setText("0");
                }
            });

        }

    }

    /**
     * Fetches the capital balance and writes availMoney into tv_not_available_price. Unlike the
     * inquiry and red packet requests, this one is encrypted and not transparent. A non-positive
     * amount, a non-zero code or a failure all show "0".
     */
    private void geBalanceNetData() {

        if (UserUtil.isLogin()) {
            CapitalAccountBalanceRequestFilter inQueryRequestFilter = new CapitalAccountBalanceRequestFilter((BaseParentActivity) mContext);
            inQueryRequestFilter.isNeedLoaddingLayout = false;
            inQueryRequestFilter.isTransparence = false;
            inQueryRequestFilter.isNeedEncrypt = true;
            inQueryRequestFilter.upLoaddingJson(inQueryRequestFilter.capitalAccountBalanceRequestBean);
            inQueryRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<CapitalAccountBalance>() {
                @Override
                public void onSuccess(CapitalAccountBalance result) {
                    int balanceCode = Integer.parseInt(result.respCode);
                    switch (balanceCode) {
                        case 0://正常
                            if (result.availMoney > 0) {
                                tv_not_available_price.setText(result.availMoney + "");
                            } else {
                                tv_not_available_price.setText("0");
                            }
                            break;
                        default://其他状态--异常
                            tv_not_available_price.setText("0");
                            break;

                    }
                }

                @Override
                public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                    tv_not_available_price.setText("0");
                }
            });
        }
    }

    /**
     * Shared callback for the service store status request. Only respCode 0 replaces
     * mServiceStoreStatusResponse; any other code or a failure leaves the previous cached value in
     * place while the labels, QR row and tools menu are reset.
     */
    BaseRequestFilterLayer.AccessResultFromFilter getServiceStoreQueryStatusRequest = new BaseRequestFilterLayer.AccessResultFromFilter<ServiceStoreStatusResponse>() {

        @Override
        public void onSuccess(ServiceStoreStatusResponse result) {
            String serviceStoreRespCode = result.respCode;
            int code = Integer.valueOf(serviceStoreRespCode).intValue();

            switch (code) {
                case 0:
                    mServiceStoreStatusResponse = result;
                    // Unpaid and missing-shop responses produce the same "apply" state, with the
                    // QR row and tools menu hidden.
                    if (!TextUtils.isEmpty(mServiceStoreStatusResponse.ifHasPaid) && TextUtils.equals("N", mServiceStoreStatusResponse.ifHasPaid)) {
                        //未付费：申请开通
                        tv_service_store_state.setVisibility(View.VISIBLE);
                        tv_service_store_state.setText("申请开通");
                        tv_service_store_state.setTextColor(ToolBox.getColor(R.color.text_integral_red));
                        tv_service_store.setText("我的服务店");
                        rl_service_store_qrcode.setVisibility(View.GONE);
                        ll_tools1_menu.setVisibility(View.GONE);
                    } else {
                        if (result.serviceShop == null) {
                            tv_service_store_state.setVisibility(View.VISIBLE);
                            tv_service_store_state.setText("申请开通");
                            tv_service_store_state.setTextColor(ToolBox.getColor(R.color.text_integral_red));
                            tv_service_store.setText("我的服务店");
                            rl_service_store_qrcode.setVisibility(View.GONE);
                            ll_tools1_menu.setVisibility(View.GONE);
                        } else if (!TextUtils.isEmpty(mServiceStoreStatusResponse.serviceShop.isExpiredIn30Days) && TextUtils.equals("Y", mServiceStoreStatusResponse.serviceShop.isExpiredIn30Days)) {
                            tv_service_store_state.setVisibility(View.VISIBLE);
                            tv_service_store_state.setText("即将到期，续缴年费");
                            tv_service_store_state.setTextColor(ToolBox.getColor(R.color.text_integral_red));
                            tv_service_store.setText("我的服务店");
                            rl_service_store_qrcode.setVisibility(View.VISIBLE);
                            ll_tools1_menu.setVisibility(View.VISIBLE);
                        } else {
                            String isExpiredBuffer = mServiceStoreStatusResponse.serviceShop.isExpired;
                            // The expired text is set first, but the authStatus block below
                            // overwrites it whenever authStatus is non-empty. Example: expired
                            // with authStatus "0" ends up showing the under-review text, and only
                            // authStatus "1" puts the expired span back.
                            if (!TextUtils.isEmpty(isExpiredBuffer) && TextUtils.equals("Y", isExpiredBuffer)) {
                                tv_service_store_state.setVisibility(View.VISIBLE);
                                SpannableString msp = new SpannableString("年费已过期，请续费");
                                // In this nine-character message, indices 6 to 9 cover the last
                                // three characters, so the underline and green color apply only to
                                // the renew prompt.
                                msp.setSpan(new UnderlineSpan(), 6, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                msp.setSpan(new ForegroundColorSpan(ToolBox.getColor(R.color.zg_green)), 6, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                tv_service_store_state.setText(msp);
                                tv_service_store_state.setTextColor(ToolBox.getColor(R.color.text_integral_red));
                                tv_service_store.setText("我的服务店");
                                rl_service_store_qrcode.setVisibility(View.VISIBLE);
                                ll_tools1_menu.setVisibility(View.VISIBLE);
                            }

                            String authStatusBuffer = result.serviceShop.authStatus;
                            if (!TextUtils.isEmpty(authStatusBuffer)) {

                                tv_service_store_state.setVisibility(View.VISIBLE);

                                if (TextUtils.equals("0", authStatusBuffer)) {
                                    tv_service_store_state.setText("申请审核中");
                                    tv_service_store_state.setVisibility(View.VISIBLE);
                                    tv_service_store_state.setTextColor(ToolBox.getColor(R.color.text_integral_red));
                                    tv_service_store.setText("我的服务店");
                                    rl_service_store_qrcode.setVisibility(View.GONE);
                                    ll_tools1_menu.setVisibility(View.GONE);
                                } else if (TextUtils.equals("1", authStatusBuffer)) {
                                    // For an approved store the label is cleared and hidden unless
                                    // isExpired is "Y", in which case the green underlined renew
                                    // span is shown again.
                                    tv_service_store_state.setText("");
                                    tv_service_store_state.setVisibility(View.GONE);
                                    tv_service_store_state.setTextColor(ToolBox.getColor(R.color.text_integral_red));
                                    tv_service_store.setText("我的服务店");
                                    rl_service_store_qrcode.setVisibility(View.VISIBLE);
                                    ll_tools1_menu.setVisibility(View.VISIBLE);
                                    String isExpired = mServiceStoreStatusResponse.serviceShop.isExpired;
                                    if (!TextUtils.isEmpty(isExpired) && TextUtils.equals("Y", isExpired)) {
                                        SpannableString msp = new SpannableString("年费已过期，请续费");
                                        msp.setSpan(new UnderlineSpan(), 6, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        msp.setSpan(new ForegroundColorSpan(ToolBox.getColor(R.color.zg_green)), 6, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                        tv_service_store_state.setText(msp);
                                        tv_service_store_state.setVisibility(View.VISIBLE);
                                        tv_service_store_state.setTextColor(ToolBox.getColor(R.color.text_integral_red));
                                    }
                                } else if (TextUtils.equals("2", authStatusBuffer)) {
                                    // In this ten-character message, indices 6 to 10 cover the
                                    // last four characters, so only the edit prompt is underlined
                                    // and green, while the rest uses text_black.
                                    SpannableString msp = new SpannableString("申请未通过，修改信息");
                                    msp.setSpan(new UnderlineSpan(), 6, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    msp.setSpan(new ForegroundColorSpan(ToolBox.getColor(R.color.zg_green)), 6, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                    tv_service_store_state.setText(msp);
                                    tv_service_store_state.setVisibility(View.VISIBLE);
                                    tv_service_store_state.setTextColor(ToolBox.getColor(R.color.text_black));
                                    tv_service_store.setText("我的服务店");
                                    rl_service_store_qrcode.setVisibility(View.GONE);
                                    ll_tools1_menu.setVisibility(View.GONE);
                                } else {
                                    tv_service_store.setText("我的服务店");
                                    tv_service_store_state.setVisibility(View.GONE);
                                    tv_service_store_state.setText("");
                                    tv_service_store_state.setTextColor(ToolBox.getColor(R.color.text_black));
                                    rl_service_store_qrcode.setVisibility(View.GONE);
                                    ll_tools1_menu.setVisibility(View.GONE);
                                }
                            } else {
                                // An empty authStatus on an existing shop is shown as not yet
                                // applied.
                                tv_service_store.setText("我的服务店");
                                tv_service_store_state.setVisibility(View.VISIBLE);
                                tv_service_store_state.setText("申请开通");
                                tv_service_store_state.setTextColor(ToolBox.getColor(R.color.text_integral_red));
                                rl_service_store_qrcode.setVisibility(View.GONE);
                                ll_tools1_menu.setVisibility(View.GONE);

                            }
                        }
                    }
                    break;
                default:
                    tv_service_store.setText("我的服务店");
                    tv_service_store_state.setVisibility(View.GONE);
                    tv_service_store_state.setText("");
                    tv_service_store_state.setTextColor(ToolBox.getColor(R.color.text_black));
                    rl_service_store_qrcode.setVisibility(View.GONE);
                    ll_tools1_menu.setVisibility(View.GONE);
                    break;
            }
        }

        // A failed request hides the label, QR row and tools menu but keeps the service store
        // title and the cached response.
        @Override
        public void onFailed(View errorLayout, RequestError serverError, int failedType) {
            tv_service_store_state.setVisibility(View.GONE);
            tv_service_store_state.setText("");
            tv_service_store_state.setTextColor(ToolBox.getColor(R.color.text_black));
            rl_service_store_qrcode.setVisibility(View.GONE);
            ll_tools1_menu.setVisibility(View.GONE);
        }
    };

    /**
     * Issues the status request only when logged in, passing rootView and the shared callback
     * above. When logged out it resets the label and title directly, since no callback will
     * arrive.
     */
    private void getServiceStoreQueryStatus() {
        if (UserUtil.isLogin()) {
            ServiceStoreController.getServiceStoreQueryStatusInfo(mContext, rootView, getServiceStoreQueryStatusRequest);
        } else {
            tv_service_store_state.setVisibility(View.GONE);
            tv_service_store.setText("我的服务店");
            tv_service_store_state.setText("");
        }

    }

    /**
     * Queries the account audit status and mirrors it in three places: the spAccountAudit
     * preference, the static Constants.isPassAccountAudit, and repairFactoryResult, which together
     * with ivMyStore reflects the result. Only authStatus 0 turns repairFactoryResult on and shows
     * the icon; every other outcome, including a non-zero respCode or a failure, turns it off and
     * hides the icon.
     */
    private void getAccountAudit(final Context context) {
        Log.i("getAccountAudit", "requestFilter");

        AccountAuditRequestFilter requestFilter = new AccountAuditRequestFilter((BaseParentActivity) context);
        requestFilter.setDebug(false);
        requestFilter.isNeedEncrypt = true;
        requestFilter.upLoaddingJson(requestFilter.accountAuditRequestBean);
        requestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<AccountAudit>() {
            @Override
            public void onSuccess(AccountAudit result) {
                if (result.respCode.equals("0")) {   //服务正常
                    // authStatus is parsed as an integer, so a value such as "10" reaches its own
                    // case while unknown numbers fall to the default branch.
                    switch (Integer.parseInt(result.authStatus)) {
                        case 0:     //审核中
                            SharedPreferencesUtil.setStringValue(context, Constants.spXmlName, Constants.spAccountAudit, "0");
                            Constants.isPassAccountAudit = "0";
                            // spIsAlertPassWindow is stored as true whichever value viewStatus
                            // has.
                            if (result.viewStatus == 1) {
                                SharedPreferencesUtil.setBooleanValue(context, Constants.spXmlName, Constants.spIsAlertPassWindow, true);
                            } else {
                                SharedPreferencesUtil.setBooleanValue(context, Constants.spXmlName, Constants.spIsAlertPassWindow, true);
                            }
                            repairFactoryResult = true;
                            ivMyStore.setVisibility(View.VISIBLE);
                            break;
                        case 1:     //通过
                            SharedPreferencesUtil.setStringValue(context, Constants.spXmlName, Constants.spAccountAudit, "1");
                            Constants.isPassAccountAudit = "1";
                            repairFactoryResult = false;
                            ivMyStore.setVisibility(View.GONE);
                            break;
                        case 2:     //未通过
                            SharedPreferencesUtil.setStringValue(context, Constants.spXmlName, Constants.spAccountAudit, "2");
                            // For rejected and unsubmitted accounts, the server's remark is saved
                            // as the failure reason alongside the status.
                            SharedPreferencesUtil.setStringValue(context, Constants.spXmlName, Constants.spAuditFailReason, result.remark);
                            Constants.isPassAccountAudit = "2";
                            repairFactoryResult = false;
                            ivMyStore.setVisibility(View.GONE);
                            break;
                        case 10:    //未提交
                            SharedPreferencesUtil.setStringValue(context, Constants.spXmlName, Constants.spAccountAudit, "10");
                            SharedPreferencesUtil.setStringValue(context, Constants.spXmlName, Constants.spAuditFailReason, result.remark);
                            Constants.isPassAccountAudit = "10";
                            repairFactoryResult = false;
                            ivMyStore.setVisibility(View.GONE);
                            break;
                        default:
                            repairFactoryResult = false;
                            ivMyStore.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    repairFactoryResult = false;
                    ivMyStore.setVisibility(View.GONE);
                }

            }


            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                repairFactoryResult = false;
                ivMyStore.setVisibility(View.GONE);
            }
        });
    }


}
