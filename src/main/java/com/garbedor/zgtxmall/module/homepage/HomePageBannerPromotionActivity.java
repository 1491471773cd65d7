/*
 * Shows a promotion or banner web page in a WebView, adds the stored token and an inquiry flag to
 * its start URL, and lets page scripts call back into the app through a JavaScript bridge.
 * onCreate reads the intent extras and the token, registers the WX API, binds the views, and then
 * builds and loads the start URL. The WebView clients track currentPageUrl, swap in a
 * pull-to-refresh error list when a load fails, and set the title. Each bridge method acts only
 * while isSitePage() accepts the current page. share() fetches share content over the network, a
 * worker thread downloads its thumbnail into mBitmap, and the handler then opens a two-button
 * share panel that sends a web-page message. finish() deletes WebView cache files, and onPause
 * reports time on the page under event names chosen by mobType.
 */
package com.garbedor.zgtxmall.module.homepage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.httputil.EntryPageName;
import com.garbedor.zgtxmall.common.util.ToolBox;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ta.utdid2.android.utils.StringUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.ADNoNetAdapter;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.MyDateUtils;
import com.garbedor.zgtxmall.common.util.ShareSdkUtil;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.common.util.UserUtil;
import com.garbedor.zgtxmall.common.util.enquiry.EnquiryProcessUtil;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.mine.MyIntegralActivity;
import com.garbedor.zgtxmall.module.mine.mycapital.redpacket.RedPacketActivity;
import com.garbedor.zgtxmall.module.shoppingcar.goodsdetails.GoodsDetailsActivity;
import com.garbedor.zgtxmall.network.javabean.Banner;
import com.garbedor.zgtxmall.network.javabean.HomePromotion;
import com.garbedor.zgtxmall.network.requestfilter.BannerLoginRequestFilter;
import com.garbedor.zgtxmall.tinker.ZgMallApplicationLike;
import com.garbedor.zgtxmall.wxapi.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HomePageBannerPromotionActivity extends BaseActivity {
    private static final String TAG = HomePageBannerPromotionActivity.class.getSimpleName();
    /**
     * Directory name under getFilesDir() that clearWebViewCache deletes.
     */
    private static final String APP_CACAHE_DIRNAME = "/webcache";
    /**
     * 接受的信息 广告还是限时抢购
     */
    private String isFrom;
    /**
     * Set only when isFrom is "promotion", while bannerEntity is set only for any other non-empty
     * isFrom, so the other one stays null and each branch on isFrom must read the matching entity.
     */
    private HomePromotion.PromotionDetail promotionEntity;
    private Banner.BannerDetail bannerEntity;
    private ImageView ivBack;
    private TextView tvTittle;
    private ImageView ivHome;
    private WebView webView;
    /**
     * Ad position id last passed to showShare from the page; requestShareContent sends it, and it
     * is null if the page never called showShare.
     */
    private String page;
    private ImageView ivShare;
    /**
     * Start URL built by initUrl. It is also the link sent in every share and the reference site
     * that isSitePage compares pages against.
     */
    private String url;
    private String tittleName = "";
    private BannerLoginRequestFilter bannerRequestFilter;
    /**
     * First ad entry from a successful share-content response; the handler reads its title and
     * content when not in promotion mode.
     */
    private Banner.BannerDetail adContentUnLogin;
    /**
     * Set by onReceivedError and cleared on pull-down refresh, so that the onPageFinished that
     * follows a failed load keeps the error view instead of showing the WebView.
     */
    private boolean isLoadingError = false;
    /**
     * Written by WebView client callbacks on the main thread and read by bridge methods on the
     * JavaScript bridge thread, hence volatile.
     */
    private volatile String currentPageUrl;// 当前页面Url
    private RelativeLayout rootView;
    /**
     * Stored token id, appended as tokenId to the start URL and to same-host navigations.
     */
    private String stringValue;
    private IWXAPI api;
    private boolean isWXAppInstalledAndSupported;
    private WXWebpageObject webpage;
    private ADNoNetAdapter noNetAdapter;
    private PullToRefreshListView lvPullDownRefresh;
    /**
     * Picks the analytics event names: 2 also enables bannerPosition, and 3 keeps this screen open
     * when toMyIntegral runs.
     */
    private int mobType;
    private long pageStartTime;
    private int bannerPosition;
    /**
     * Thumbnail bytes for the share message, filled by the share button, processShareUrl or
     * useDefaultImage before a panel is shown.
     */
    private byte[] mBitmap;
    private Bitmap bitmap;
    private byte[] bytes;
    /**
     * Created during construction on the main thread, so handleMessage runs there. This lets
     * processShareUrl on a worker thread ask for the share panel with message 0; the message
     * content is not read.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            // In banner mode the title and content come from adContentUnLogin, which is only set
            // after a share-content response with code 0.
            if (!StringUtils.isEmpty(isFrom) && isFrom.equals("promotion")) {
                callBottomShare(promotionEntity.name, promotionEntity.content);
            } else {
                callBottomShare(adContentUnLogin.adContentTitle, adContentUnLogin.content);
            }
        }

        ;
    };

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_banner_promotion_ad);
        // Must run first, because initUrl in processUI needs isFrom, the entities and the token.
        getDataFromOtherComponent();
        // Current date string parsed back into a time, so that onPause can subtract it.
        pageStartTime = MyDateUtils.getStringToDate(MyDateUtils.getCurrentDate());
        // The API must be registered before any share panel can call sendReq.
        registerWeixin();
        findViewFromLayout();
        processUI();
        processUIByNet();

    }


    @Override
    public void getDataFromOtherComponent() {
        Intent intent = getIntent();
        // Without extras, isFrom, both entities and mobType keep their defaults, and only the
        // token is read.
        if (intent.getExtras() != null) {
            isFrom = intent.getStringExtra("isFrom");
            if (!StringUtils.isEmpty(isFrom)) {
                if (isFrom.equals("promotion")) {
                    promotionEntity = (HomePromotion.PromotionDetail) intent.getSerializableExtra("promotionEntity");
                } else {
                    bannerEntity = (Banner.BannerDetail) intent.getSerializableExtra("bannerEntity");
                }
            }
            // Defaults to 0, which selects the first event-name branch in onPause and in the share
            // click.
            mobType = intent.getIntExtra("mobType", 0);

            // bannerPosition is read only for mobType 2 and stays 0 otherwise.
            if (mobType == 2)
                bannerPosition = intent.getIntExtra("bannerPosition", 0);
        }
        stringValue = SharedPreferencesUtil.getStringValue(this, "TokenId_Folder", "TokenId");
    }

    @Override
    public void findViewFromLayout() {
        webView = (WebView) findViewById(R.id.webView);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivHome = (ImageView) findViewById(R.id.ivHome);
        ivShare = (ImageView) findViewById(R.id.tvShare);
        tvTittle = (TextView) findViewById(R.id.tvTittle);
        rootView = (RelativeLayout) findViewById(R.id.rootView);
        lvPullDownRefresh = (PullToRefreshListView) findViewById(R.id.lvPullDownRefresh);

    }

    @Override
    public void processUI() {
        // The buttons and the error list are set up before the first load. initUrl must precede
        // setUrl, and localShare leaves the share button hidden until the page asks for it.
        processTopTittle();
        processPullDownRefresh();
        initUrl();
        setUrl(url);
        localShare();
    }

    /**
     * With entity URL U and token T, promotion mode gives U?tokenId=T&from="promotion", and banner
     * mode uses the banner link with from="banner". A "?" is always added, so U is expected to
     * carry no query string.
     */
    private void initUrl() {
        if (!StringUtils.isEmpty(isFrom)) {
            if (isFrom.equals("promotion")) {
                url = promotionEntity.url + "?tokenId=" + stringValue+"&from=\"promotion\"";
            } else {
                url = bannerEntity.link + "?tokenId=" + stringValue+"&from=\"banner\"";
            }
        }
        // The flag is true only for a logged-in user whose stored inquiry setting equals "Y"; in
        // every other case "&canShowInquiry=false" is appended.
        if (UserUtil.isLogin() && SharedPreferencesUtil.getStringValue(this, Constants.spXmlName, Constants.spIsShowInquiry).equals("Y")) {
            url = url + "&canShowInquiry=true";
        } else {
            url = url + "&canShowInquiry=false";
        }
        Log.i("banner",url);

    }

    /**
     * The button stays gone until the showShare bridge call makes it visible after a 100 ms delay.
     */
    private void localShare() {
        ivShare.setVisibility(View.GONE);
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mobType 0 logs one click event, and any other value logs the other.
                if (mobType == 0) {
                    MobUtil.MobStatistics(HomePageBannerPromotionActivity.this, 0, "breakEggPage_share_click", 0);
                } else {
                    MobUtil.MobStatistics(HomePageBannerPromotionActivity.this, 0, "pointDrawDetailPage_share_click", 0);
                }
                // The bundled icon is PNG-encoded through Util.bmpToByteArray with recycling on,
                // so the decoded bitmap is not reused afterwards.
                if (isFrom.equals("promotion")) {
                    mBitmap = Util.bmpToByteArray(BitmapFactory.decodeResource(getResources(),
                            R.drawable.share_promotion_icon), true);
                } else {
                    mBitmap = Util.bmpToByteArray(BitmapFactory.decodeResource(getResources(),
                            R.drawable.start_app_icon), true);
                }
                // Unlike the handler, the banner branch here reads bannerEntity from the intent
                // rather than adContentUnLogin.
                if (!StringUtils.isEmpty(isFrom) && isFrom.equals("promotion")) {
                    callBottomShare(promotionEntity.name, promotionEntity.content);
                } else {
                    callBottomShare(bannerEntity.adContentTitle, bannerEntity.content);
                }
            }
        });

    }

    /**
     * The list works only as the no-network view. The three labels are set on the pull-from-start
     * loading layout, the only refresh direction that does anything.
     */
    private void processPullDownRefresh() {
        lvPullDownRefresh.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.pull_to_fresh));
        lvPullDownRefresh.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.freshing));
        lvPullDownRefresh.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.release_to_fresh));
        lvPullDownRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
        lvPullDownRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Clearing the flag lets the next onPageFinished hide this list and show the
                // WebView again; onProgressChanged ends the refresh spinner.
                webView.reload();
                isLoadingError = false;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {

            }
        });
        // The adapter is attached only in onReceivedError, and the list stays hidden until then.
        noNetAdapter = new ADNoNetAdapter(this, "noNet");
        lvPullDownRefresh.setVisibility(View.GONE);

    }

    private void processTopTittle() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mobType == 1) {
                }
                // Stepping back hides the share button, because the earlier page must call
                // showShare again to reveal it.
                if (webView.canGoBack()) {
                    ivShare.setVisibility(View.GONE);
                    webView.goBack();
                } else {
                    finish();
                }

            }
        });
        ivHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MobUtil.MobStatistics(HomePageBannerPromotionActivity.this, 0, "pointDrawPage_popRoot_click", 0);
                Intent intent = new Intent(HomePageBannerPromotionActivity.this, HomeActivity.class);
                // CLEAR_TOP with SINGLE_TOP returns to an existing HomeActivity and drops the
                // screens above it; the shared fragment index is reset to 0 before the start.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Constants.homeActivityCurrentFragment = 0;
                startActivity(intent);
                finish();
            }
        });

    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void setUrl(String url) {
        // Caching is off and JavaScript is on. The bridge is registered under "myObj" before
        // loadUrl, so scripts on the first page can reach it.
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JavaScriptObject(this), "myObj");
        // The page this screen opens with is the first current page; onPageStarted follows links.
        currentPageUrl = url.startsWith("http") ? url : "http://" + url;
        if (!url.startsWith("http")) {
            webView.loadUrl("http://" + url);
        } else {
            webView.loadUrl(url);
        }
        // Keeps the latest page title in tittleName, and any progress change stops the
        // pull-to-refresh animation.
        WebChromeClient chromeClient = new WebChromeClient() {
            @Override

            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                tittleName = title;
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                lvPullDownRefresh.onRefreshComplete();
            }
        };
        if (!(webView instanceof WebView)) {
            webView.setWebChromeClient(chromeClient);
        } else {
            VdsAgent.setWebChromeClient((WebView) webView, chromeClient);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                ivShare.setVisibility(View.GONE);
                String LoadingURL = url;
                if (!LoadingURL.startsWith("http")) {
                    LoadingURL = "http://" + LoadingURL;
                }
                String linkHost = Uri.parse(LoadingURL).getHost();
                // When the WebView has no URL yet, pageHost is null and the case-insensitive
                // compare fails, so the link loads without a token.
                String pageHost = webView.getUrl() == null ? null : Uri.parse(webView.getUrl()).getHost();
                if (linkHost == null || !linkHost.equalsIgnoreCase(pageHost)) {
                    webView.loadUrl(LoadingURL);
                } else if (url.contains("?")) {
                    webView.loadUrl(LoadingURL + "&tokenId=" + stringValue);
                } else {
                    webView.loadUrl(LoadingURL + "?tokenId=" + stringValue);
                }

                return true;

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Keeps currentPageUrl on the page being loaded, which is what the bridge checks
                // through isSitePage.
                currentPageUrl = url;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // After a failed load only the error title is set, so the error list set up by
                // onReceivedError stays in place.
                if (isLoadingError) {
                    tvTittle.setText("找不到网页");
                } else {
                    lvPullDownRefresh.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    if (isFrom.equals("promotion")) {
                        // The entity title replaces the title view only when it is non-empty;
                        // otherwise the previous text remains.
                        if (!StringUtils.isEmpty(promotionEntity.name))
                            tvTittle.setText(promotionEntity.name);
                    } else {
                        if (!StringUtils.isEmpty(bannerEntity.adContentTitle))
                            tvTittle.setText(bannerEntity.adContentTitle);
                    }
                    // The text size follows the title length: 13 characters or more use dimen x30
                    // and up to 12 use x38, so a 13-character title gets the smaller size.
                    if (tvTittle.getText().toString().length() > 12) {
                        tvTittle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x30));
                    } else {
                        tvTittle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x38));
                    }
                }
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                // The flag must be set here, because onPageFinished still follows the error and
                // would otherwise show the WebView again.
                isLoadingError = true;
                ivShare.setVisibility(View.GONE);
                lvPullDownRefresh.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                tvTittle.setText("找不到网页");
                lvPullDownRefresh.setAdapter(noNetAdapter);
            }
        });
    }


    /**
     * 分享到两个按钮弹出层，弹出样式可自由定义
     */
    private void callBottomShare(final String tittle, final String content) {
        ShareSdkUtil.createView(this, rootView, R.layout.item_alert_share);
        View parent = ShareSdkUtil.getRootView();
        RelativeLayout rlWeixinFriend = (RelativeLayout) parent.findViewById(R.id.rlWeixinFriend);
        RelativeLayout rlWeixinPublic = (RelativeLayout) parent.findViewById(R.id.rlWeixinPublic);
        TextView tvCancel = (TextView) parent.findViewById(R.id.tvCancel);
        rlWeixinFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isWXAppInstalledAndSupported = api.isWXAppInstalled() && api.isWXAppSupportAPI();
                if (!isWXAppInstalledAndSupported) {
                    Toast.makeText(HomePageBannerPromotionActivity.this, "手机未安装微信客户端，请先安装微信。", Toast.LENGTH_SHORT).show();
                } else {
                    ShareSdkUtil.dimiss();
                    shareTo(0, tittle, content);
                }
            }
        });

        rlWeixinPublic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isWXAppInstalledAndSupported = api.isWXAppInstalled() && api.isWXAppSupportAPI();
                if (!isWXAppInstalledAndSupported) {
                    Toast.makeText(HomePageBannerPromotionActivity.this, "手机未安装微信客户端，请先安装微信。", Toast.LENGTH_SHORT).show();
                } else {
                    ShareSdkUtil.dimiss();
                    shareTo(1, tittle, content);
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareSdkUtil.dimiss();
            }
        });
    }


    /**
     * 注册微信
     */
    private void registerWeixin() {
        // The API is created with the app id and signature checking off, and registerApp is called
        // before any sendReq.
        api = WXAPIFactory.createWXAPI(this, Constants.Weixin_APP_ID, false);
        api.registerApp(Constants.Weixin_APP_ID);
    }

    /**
     * 分享内容的分发
     *
     * @param id 分享至
     */
    private void shareTo(int id, String tittle, String content) {
        // The message always links to the start URL held in url, including its token, not to the
        // page shown at the moment.
        webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = tittle;
        msg.description = content;



        // The thumbnail is attached for every device model except one Build.MODEL value.
        if (!Build.MODEL.equals("MX4 Pro")) {
            msg.thumbData = mBitmap;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id of the request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // An id other than 0 or 1 leaves the scene at its default in the request.
        switch (id) {
            case 0://好友
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case 1://朋友圈
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;

        }
        api.sendReq(req);
    }

    @Override
    public void processUIByNet() {
    }

    /**
     * The volatile field is read once, so the null check and the site test see the same value; a
     * null page is never treated as on-site.
     */
    private boolean isSitePage() {
        String pageUrl = currentPageUrl;
        return pageUrl != null && ToolBox.isSiteUrl(pageUrl, url);
    }

    /**
     * Goes through the handler with a 100 ms delay, which also moves the view change onto the main
     * thread when a bridge method calls it.
     */
    private void hindShareButton() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ivShare.setVisibility(View.GONE);
            }
        }, 100);
    }

    /**
     * 拿到需要分享的内容
     */
    private void requestShareContent(String parameter) {
        // A new filter is built for each call, and the request is encrypted and shows a loading
        // layout in rootView.
        bannerRequestFilter = new BannerLoginRequestFilter(this);
        bannerRequestFilter.bannerRequestBean.paras.adPositionId = parameter;
        bannerRequestFilter.setDebug(false);
        bannerRequestFilter.isNeedEncrypt = true;
        bannerRequestFilter.offerErrorParams(rootView);
        bannerRequestFilter.isNeedLoaddingLayout = true;
        bannerRequestFilter.upLoaddingJson(bannerRequestFilter.bannerRequestBean);
        bannerRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<Banner>() {
            @Override
            public void onSuccess(Banner result) {
                // respCode is parsed as an int. Code 0 takes the first ad entry, codes 3 and 101
                // show a popup, and other codes do nothing.
                switch (Integer.parseInt(result.respCode)) {
                    case 0:
                        // Reading index 0 needs a non-empty adContentList.
                        adContentUnLogin = result.adContentList.get(0);

                        //下载图片
                        new Thread(new Runnable() {
                            public void run() {
                                processShareUrl(adContentUnLogin.imageUrl);

                            }
                        }).start();
                        break;
                    case 3:
                        centerShowPopwindow("请求参数异常");
                        break;
                    case 101:
                        centerShowPopwindow("请求参数异常");

                        break;
                }
            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {

            }
        });
    }

    /**
     * Reads the whole response body in 1024-byte chunks into mBitmap. A body of 32000 bytes or
     * more, or a status other than 200, falls back to the default icon; otherwise message 0 opens
     * the panel. For example, a 40000-byte image uses the default icon.
     */
    private void processShareUrl(String url) {
        try {
            URL myFileUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            int code = conn.getResponseCode();
            mBitmap = null;
            // For error statuses getInputStream usually throws, which ends in the IOException
            // branch and its fallback.
            InputStream inputStream = conn.getInputStream();
            ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
            byte[] buff = new byte[1024];
            int rc = 0;
            while ((rc = inputStream.read(buff, 0, 1024)) > -1) {
                swapStream.write(buff, 0, rc);
            }
            mBitmap = swapStream.toByteArray();
            if (swapStream.size() >= 32000 || code != 200) {
                useDefaultImage();
            } else {
                handler.sendEmptyMessage(0);
            }

        } catch (MalformedURLException e) {
            useDefaultImage();
            e.printStackTrace();
        } catch (IOException e) {
            useDefaultImage();
            e.printStackTrace();
        }
    }

    /**
     * The promotion icon is used whatever the mode, and then message 0 opens the panel just as
     * after a download.
     */
    private void useDefaultImage() {
        mBitmap = Util.bmpToByteArray(BitmapFactory.decodeResource(getResources(),
                R.drawable.share_promotion_icon), true);
        handler.sendEmptyMessage(0);
    }

    /**
     * PNG is lossless, so the quality value of 100 has no effect. With needRecycle the passed
     * bitmap is recycled and must not be used afterwards.
     */
    public byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Encodes to JPEG at quality 100 and re-encodes at 50 when the result is over 1024 KB. It then
     * reads only the bounds and decodes again with inSampleSize set to the integer ratio of the
     * longer side to its target; for example, 4000x3000 with a 1000 target width gives 4. Square
     * images are never scaled down.
     */
    public static Bitmap compressBySize(Bitmap image, int Width, int Height) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //质量压缩方法，把压缩后的数据存放到baos中
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        if (baos.toByteArray().length / 1024 > 1024) {//判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
            baos.reset();//重置baos即清空baos
            Log.i("ImageCompress before", "" + baos.toByteArray().length);
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);//这里压缩50%，把压缩后的数据存放到baos中
            Log.i("ImageCompressUtil after", "" + baos.toByteArray().length);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //只读入图片的宽和高
        newOpts.inJustDecodeBounds = true;

        BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;

        int hh = Height;
        int ww = Width;
        //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;
        if (w > h && w > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = newOpts.outWidth / ww;
        } else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放
            be = newOpts.outHeight / hh;
        }
        // inSampleSize must be at least 1.
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;//设置缩放比例
        //重新读入图片。
        isBm = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(isBm, null, newOpts);
    }

    /**
     * Shows a centered popup sized from dimens x500 and y120 that closes after the default time.
     */
    private void centerShowPopwindow(String content) {
        CenterAlertViewUtil.createView(this, R.layout.item_popupwindow_simple, true);
        CenterAlertViewUtil.setDiaglogSize((int) getResources().getDimensionPixelOffset(R.dimen.x500),
                (int) getResources().getDimensionPixelOffset(R.dimen.y120));
        TextView content_pop_simple = (TextView) CenterAlertViewUtil.getParentView().findViewById(R.id.tvPopContent);
        content_pop_simple.setText(content);
        // Removing all callbacks also drops any pending share-button visibility change and any
        // queued message 0 on this handler.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CenterAlertViewUtil.dimissDiaglog();
            }
        }, CenterAlertViewUtil.defaultDissmissTime);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history. Only with none left does it finish the screen, and
        // then it still passes the key to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            ivShare.setVisibility(View.GONE);
            webView.goBack();
            return true;
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
            }
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public void finish() {
        // Cache files are deleted on each finish, whether it comes from back, the home button or
        // toMyIntegral.
        super.finish();
        Log.e("adactivity", "finish");
        clearWebViewCache();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is cleared first and destroyed last, and it must not be used after destroy.
        webView.clearCache(true);
        webView.clearFormData();
        webView.clearHistory();
        webView.clearView();
        webView.clearDisappearingChildren();
        webView.destroy();
        Log.e("adactivity", "onDestroy");

    }



    /**
     * Each bridge method first returns silently unless isSitePage holds. They run on the bridge
     * thread, so page loads are posted to webView and visibility changes go through the handler.
     */
    public class JavaScriptObject {
        Context mContxt;

        public JavaScriptObject(Context context) {
            mContxt = context;
        }

        @JavascriptInterface
        public void share(String FUNCNAME) {
            if (!isSitePage()) {
                return;
            }
            Log.i("js调用", FUNCNAME + "");
            requestShareContent(page);
        }

        @JavascriptInterface
        public void webMob(String FUNCNAME) {
            if (!isSitePage()) {
                return;
            }
            MobUtil.MobStatistics(HomePageBannerPromotionActivity.this, 0, FUNCNAME, 0);
        }

        @JavascriptInterface
        public void newAdURL(String params) {
            if (!isSitePage()) {
                return;
            }
            if (params != null) {
                String adURL = params;
                if (!params.equalsIgnoreCase("javascript:;")) {
                    hindShareButton();
                    if (!adURL.startsWith("http")) {
                        adURL = "http://" + adURL;
                    }
                    final String finalAdURL = adURL;
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            String linkHost = Uri.parse(finalAdURL).getHost();
                            String pageHost = webView.getUrl() == null ? null : Uri.parse(webView.getUrl()).getHost();
                            if (linkHost == null || !linkHost.equalsIgnoreCase(pageHost)) {
                                webView.loadUrl(finalAdURL);
                            } else if(finalAdURL.contains("?")){
                                webView.loadUrl(finalAdURL + "&tokenId=" + stringValue);
                            }else{
                                webView.loadUrl(finalAdURL + "?tokenId=" + stringValue);
                            }
                        }
                    });

                }
            }
        }

        @JavascriptInterface
        public void goPanicBuyBtnClick(String distributorId, String goodsSkuId) {
            if (!isSitePage()) {
                return;
            }
//            直接点击购买跳转到具体商品页
            Log.i("goPanicBuyBtnClick", distributorId);
            Intent intent = new Intent(HomePageBannerPromotionActivity.this, GoodsDetailsActivity.class);
            intent.putExtra("goodsId", goodsSkuId);
            intent.putExtra("distributorId", distributorId);
            startActivityForResult(intent, 1);

        }


        @JavascriptInterface
        public void newURL(String params) {
            if (!isSitePage()) {
                return;
            }
            if (params != null) {
                hindShareButton();
                String url = EntryPageName.getURL(54) + params;
                if (!url.startsWith("http")) {
                    url = "http://" + url;
                }
                final String finalUrl = url;
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        if(finalUrl.contains("?")){
                            webView.loadUrl(finalUrl + "&tokenId=" + stringValue);
                        }else{
                            webView.loadUrl(finalUrl + "?tokenId=" + stringValue);
                        }
                    }
                });
            }
        }
        @JavascriptInterface
        public void goRedPackageZhuanQu(String params) {
            if (!isSitePage()) {
                return;
            }
            Intent toRedPocket=new Intent(HomePageBannerPromotionActivity.this,RedPacketActivity.class);
            toRedPocket.putExtra(Constants.URL, EntryPageName.getURL(138));
            toRedPocket.putExtra(Constants.URL_PURPOSE,"cityId="+SharedPreferencesUtil.getStringValue(HomePageBannerPromotionActivity.this, Constants.spXmlName, Constants.spCityId_APP_CITY_SELECT));
            startActivity(toRedPocket);

        }


        @JavascriptInterface
        public void showShare(String FUNCNAME) {
            if (!isSitePage()) {
                return;
            }
            if (FUNCNAME != null) {
                page = FUNCNAME;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ivShare.setVisibility(View.VISIBLE);
                    }
                }, 100);
            }
        }

        @JavascriptInterface
        public void toMyIntegral(String FUNCNAME) {
            if (!isSitePage()) {
                return;
            }
            hindShareButton();
            Intent intent = new Intent(HomePageBannerPromotionActivity.this, MyIntegralActivity.class);
            if (mobType == 3) {
                intent.putExtra("from", "ADActivityForActivity");
                startActivity(intent);
            } else {
                intent.putExtra("from", "ADActivity");
                startActivity(intent);
                finish();
            }
        }

        @JavascriptInterface
        public void tokenIdOverdue(String FUNCNAME) {
            if (!isSitePage()) {
                return;
            }
            hindShareButton();
            Intent iLogin = new Intent();
            iLogin.setAction("login");
            startActivity(iLogin);
            ZgMallApplicationLike.clearAllActivity();
        }

        @JavascriptInterface
        public void toCreateInquiry(String param) {
            if (!isSitePage()) {
                return;
            }
            EnquiryProcessUtil.processEnquiryFirst(HomePageBannerPromotionActivity.this);
            ZgMallApplicationLike.clearAllActivity();

        }


    }

    /**
     * Deletes the two WebView database files, then the "/webcache" files directory, the
     * "webviewCache" cache directory and the app's "webview" directory. getDir creates the last
     * one when it is missing, so its check passes.
     */
    public void clearWebViewCache() {
        // 清理Webview缓存数据库
        try {
            this.deleteDatabase("webview.db");
            this.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //WebView 缓存文件
        File appCacheDir = new File(this.getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME);
        File webviewCacheDir = new File(this.getCacheDir().getAbsolutePath() + "/webviewCache");
        File webviewCacheDirS = new File(this.getDir("webview", Context.MODE_PRIVATE).getAbsolutePath());
        //删除webview 缓存目录
        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir);
        }
        //删除webview 缓存缓存目录
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }

        //webkit目录
        if (webviewCacheDirS.exists()) {
            deleteFile(webviewCacheDirS);
        }
    }

    /**
     * 递归删除 文件/文件夹
     *
     * @param file
     */
    public void deleteFile(File file) {

        Log.i(TAG, "delete file path=" + file.getAbsolutePath());

        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    this.deleteFile(files[i]);
                }
            }
            file.delete();
        } else {
            Log.e(TAG, "delete file no exists " + file.getAbsolutePath());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // pageStartTime is set only in onCreate, so each pause reports the time since creation,
        // cast to int.
        long pageEndTime = MyDateUtils.getStringToDate(MyDateUtils.getCurrentDate());
        long durationTime = pageEndTime - pageStartTime;
        // Only mobType 0, 1 and 2 report an event, and type 2 reports only for banner positions 0
        // to 2; every other value sends nothing.
        switch (mobType) {
            case 0:
                MobUtil.MobStatistics(this, 1, "breakEggPage_duration", (int) durationTime);
                break;
            case 1:
                MobUtil.MobStatistics(this, 1, "pointDrawPage_duration", (int) durationTime);
                break;
            case 2:
                switch (bannerPosition) {
                    case 0:
                        MobUtil.MobStatistics(this, 1, "bannerPage_I_duration", (int) durationTime);
                        Log.i("banner", "0 time");
                        break;
                    case 1:
                        MobUtil.MobStatistics(this, 1, "bannerPage_II_duration", (int) durationTime);
                        Log.i("banner", "1 time");
                        break;
                    case 2:
                        MobUtil.MobStatistics(this, 1, "bannerPage_III_duration", (int) durationTime);
                        Log.i("banner", "2 time");
                        break;
                }
                break;
        }
    }
}
