/*
 * Shows a web page inside the app for promotion, banner, lottery and egg-smashing screens, and
 * lets that page share itself to WeChat. onCreate reads the launch extras, appends the stored
 * tokenId to the address and loads it into a WebView whose JavaScript bridge, exposed as "myObj",
 * can open other screens. Share requests go through requestShareContent, which downloads a
 * thumbnail on a worker thread and then messages the main-thread handler to open the share sheet.
 * currentPageUrl is updated on each page start and read by the bridge to decide whether a call is
 * served. Leaving the page clears WebView caches, and onPause reports time on page to MobUtil.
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
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ta.utdid2.android.utils.StringUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.ADNoNetAdapter;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.FileDownloader;
import com.garbedor.zgtxmall.common.util.Logger;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.MyDateUtils;
import com.garbedor.zgtxmall.common.util.MyOnClickListener;
import com.garbedor.zgtxmall.common.util.ShareSdkUtil;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.common.util.ToastUtils;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.mine.MyIntegralActivity;
import com.garbedor.zgtxmall.module.mine.companyandservice.MyServiceStoreFollowerActivity;
import com.garbedor.zgtxmall.module.mine.mycapital.redpacket.RedPacketActivity;
import com.garbedor.zgtxmall.module.searchparts.StoreActivity;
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

/**
 * Builds the whole screen in onCreate and holds the share and page-load state in fields that the
 * WebView callbacks, the bridge and the share flow read and write.
 */
public class ADActivity extends BaseActivity {

    private static final String APP_CACAHE_DIRNAME = "/webcache";
    private static final String TAG = ADActivity.class.getSimpleName();
    private boolean isWXAppInstalledAndSupported;
    private ImageView ivBack, ivHome;
    private ImageView ivShare;
    private WebView webView;

    private PullToRefreshListView lvPullDownRefresh;
    private ADNoNetAdapter noNetAdapter;

    private RelativeLayout rootView;
    private IWXAPI api;
    private WXWebpageObject webpage;
    /**
     * Launch address from the intent, kept without the tokenId suffix; isSitePage also compares
     * the current page against it.
     */
    private String url;
    /**
     * Screen type from the intent: onPause and the share click use 0 for egg smashing and 1 for
     * the point lottery, bannerPosition is read only for 2, and toMyIntegral keeps this screen
     * open only for 3.
     */
    private int mobType;
    /**
     * tokenId from shared preferences, appended as a query parameter to the first load and to
     * same-host links.
     */
    private String stringValue;
    private long pageStartTime;
    /**
     * Ad position id the page last passed to showShare; both the share icon and the bridge's share
     * call send it as adPositionId.
     */
    private String page;
    /**
     * Thumbnail bytes for WeChat: the downloaded share image, or the default icon when the
     * download fails, is not HTTP 200, or reaches 32000 bytes.
     */
    private byte[] mBitmap;
    private Bitmap bitmap;
    private byte[] bytes;
    /**
     * First ad entry from the banner response; its title, image, content and link fill the share
     * sheet when the screen is not a promotion.
     */
    private Banner.BannerDetail adContentUnLogin;
    private int bannerPosition;
    private String tittleName = "";
    private TextView tvTittle;
    /**
     * Set by onReceivedError and cleared by a pull-down reload; onPageFinished reads it to choose
     * between the error title and the normal page.
     */
    private boolean isLoadingError = false;//判断网页是否加载错误
    /**
     * volatile because onPageStarted writes it on the main thread while bridge methods read it on
     * the WebView's JavaScript thread.
     */
    private volatile String currentPageUrl;// 当前页面Url
    private BannerLoginRequestFilter bannerRequestFilter;

    private String isFrom;
    private HomePromotion.PromotionDetail promotionEntity;

    /**
     * Created with the no-argument constructor during construction on the main thread, so it
     * belongs to the main looper. That lets worker threads open the share sheet safely with
     * sendEmptyMessage. Runnables posted to it for the share icon and the popup run directly and
     * never reach handleMessage.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Promotion launches share the promotion entity's fields. All others share the ad
            // entry loaded by requestShareContent, which must be set before this message is sent.
            if (!StringUtils.isEmpty(isFrom) && isFrom.equals("promotion")) {
                callBottomShare(promotionEntity.name, promotionEntity.image, promotionEntity.content, promotionEntity.url);
            } else {
                callBottomShare(adContentUnLogin.adContentTitle, adContentUnLogin.imageUrl, adContentUnLogin
                        .content, adContentUnLogin.link);
            }
        }
    };

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        // Extras and the token must be read before processUI builds the address, and
        // registerWeixin must run before any share click uses api.
        getDataFromOtherComponent();
        // Start of the time-on-page measure; it is set only here, so every onPause reports time
        // since creation, not since the last resume.
        pageStartTime = MyDateUtils.getStringToDate(MyDateUtils.getCurrentDate());
        registerWeixin();
        findViewFromLayout();
        processUI();
        processUIByNet();
    }

    @Override
    public void getDataFromOtherComponent() {
        Intent intent = getIntent();
        // With no extras, url, isFrom and mobType keep their defaults (null, null, 0), so the
        // screen counts as the egg-smashing type.
        if (intent.getExtras() != null) {
            url = intent.getStringExtra(Constants.URL);
            isFrom = intent.getStringExtra("isFrom");
            if (!StringUtils.isEmpty(isFrom)) {
                // Read for any non-empty isFrom, but only the value "promotion" makes the handler
                // and requestShareContent use it.
                promotionEntity = (HomePromotion.PromotionDetail) intent.getSerializableExtra("promotionEntity");
            }
            mobType = intent.getIntExtra("mobType", 0);
            if (mobType == 2) {
                bannerPosition = intent.getIntExtra("bannerPosition", 0);
            }
        }
        // Read on every launch, whether or not extras were present.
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
        // Views from findViewFromLayout are wired here, so findViewFromLayout must run first.
        processTopTittle();
        processPullDownRefresh();

        // Chooses the separator for the token. For example, "a.com/p?x=1" becomes
        // "a.com/p?x=1&tokenId=T", while "a.com/p" becomes "a.com/p?tokenId=T".
        if (!TextUtils.isEmpty(url) && url.contains("?")) {
            setUrl(url + "&tokenId=" + stringValue);
        } else {
            setUrl(url + "?tokenId=" + stringValue);
        }
        // Only wires the share icon; the icon stays hidden until the page calls showShare.
        share();
    }

    @Override
    public void processUIByNet() {

    }

    private void processPullDownRefresh() {

        lvPullDownRefresh.getLoadingLayoutProxy(true, false).setPullLabel(
                getString(R.string.pull_to_fresh));
        lvPullDownRefresh.getLoadingLayoutProxy(true, false).setRefreshingLabel(
                getString(R.string.freshing));
        lvPullDownRefresh.getLoadingLayoutProxy(true, false).setReleaseLabel(
                getString(R.string.release_to_fresh));

        lvPullDownRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

            }
        });

        lvPullDownRefresh
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // A reload after a failed load clears the error flag, so the next
                        // onPageFinished shows the page again instead of the error title.
                        webView.reload();
                        isLoadingError = false;
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                    }
                });

        noNetAdapter = new ADNoNetAdapter(this, "noNet");
        // The pull-to-refresh list is shown only by onReceivedError, as the no-network placeholder
        // over the hidden WebView.
        lvPullDownRefresh.setVisibility(View.GONE);
    }

    /**
     * 处理头部标题
     */
    private void processTopTittle() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mobType == 1) {
                }
                // Steps back through the WebView history before leaving the screen. The share icon
                // is hidden because each page must turn it on again through showShare.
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
                MobUtil.MobStatistics(ADActivity.this, 0, "pointDrawPage_popRoot_click", 0);
                Intent intent = new Intent(ADActivity.this, HomeActivity.class);
                // With SINGLE_TOP as well, an existing HomeActivity is reused.
                // homeActivityCurrentFragment is set to 0 beforehand, presumably so the home
                // screen opens on its first tab.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 如果栈中已经存在该Activity，则此flag可以将该Activity之上的Activity都回收掉
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Constants.homeActivityCurrentFragment = 0;
                startActivity(intent);
                finish();
            }
        });
    }


    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void setUrl(String url) {
        // Pages always load without the cache, so each visit fetches fresh content with the
        // current token.
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        // 添加JS调用本地方法
        webView.addJavascriptInterface(new JavaScriptObject(this), "myObj");

        // The page this screen opens with is the first current page; onPageStarted follows links.
        currentPageUrl = url.startsWith("http") ? url : "http://" + url;
        if (!url.startsWith("http")) {
            webView.loadUrl("http://" + url);
        } else {
            webView.loadUrl(url);
        }
        WebChromeClient chromeClient = new WebChromeClient() {
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Stores the title the page reports so onPageFinished can check it against
                // view.getTitle().
                tittleName = title;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Any progress event ends the pull-down spinner; this is how a reload started by
                // onPullDownToRefresh stops spinning.
                lvPullDownRefresh.onRefreshComplete();
            }
        };
        // For any non-null webView the instanceof test holds, so the client is handed to
        // VdsAgent.setWebChromeClient.
        if (!(webView instanceof WebView)) {
            webView.setWebChromeClient(chromeClient);
        } else {
            VdsAgent.setWebChromeClient((WebView) webView, chromeClient);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                ivShare.setVisibility(View.GONE);
                String LoadingURL;
                if (!url.startsWith("http")) {
                    LoadingURL = "http://" + url;
                } else {
                    LoadingURL = url;
                }
                // The token is added only when the link's host equals the current page's host,
                // ignoring case. With page host shop.a.com, the link shop.a.com/b becomes
                // shop.a.com/b?tokenId=T, while other.b.com/c loads unchanged. A link with no host
                // also loads without the token.
                String linkHost = Uri.parse(LoadingURL).getHost();
                String pageHost = view.getUrl() == null ? null : Uri.parse(view.getUrl()).getHost();
                if (linkHost == null || !linkHost.equalsIgnoreCase(pageHost)) {
                    webView.loadUrl(LoadingURL);
                } else if (url.contains("?")) {
                    webView.loadUrl(LoadingURL + "&tokenId=" + stringValue);
                } else {
                    webView.loadUrl(LoadingURL + "?tokenId=" + stringValue);
                }
                // Every link is handled here, so the WebView never follows a link on its own;
                // same-site checks and token handling always go through the branches above.
                return true;// 返回true，表示此次点击事件已经消费掉，WebView不会再发送URL请求。
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Follows every navigation, including redirects and reloads, so isSitePage judges
                // bridge calls against the page now loading.
                currentPageUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The size is chosen from the title text currently shown, which is the previous
                // page's title, before the text below replaces it. For example, a 13-character
                // title gives the smaller x30 size.
                if (tvTittle.getText().toString().length() > 12) {
                    tvTittle.setTextSize(0, getResources().getDimension(R.dimen.x30));
                } else {
                    tvTittle.setTextSize(0, getResources().getDimension(R.dimen.x38));
                }
                if (isLoadingError) {
                    tvTittle.setText("找不到网页");
                } else {
                    lvPullDownRefresh.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    if (tittleName.equals(view.getTitle())) {
                        tvTittle.setText(view.getTitle());
                    } else {
                        String[] split = url.split("/");
                        String[] urlTail = split[split.length - 1].split("\\?");
                        if ("index.html".equals(urlTail[0])) {
                            tvTittle.setText("积分抽奖首页");
                        }
                        if ("eggindex.html".equals(urlTail[0])) {
                            tvTittle.setText("砸金蛋");
                        }
                    }
                    // The home button shows only on the lottery home page, matched by the
                    // WebView's own title.
                    if ("积分抽奖首页".equals(view.getTitle())) {
                        ivHome.setVisibility(View.VISIBLE);
                    } else {
                        ivHome.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Stays true until a pull-down reload, so later onPageFinished calls keep the
                // error title even for pages that load.
                isLoadingError = true;
                ivShare.setVisibility(View.GONE);
                lvPullDownRefresh.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                tvTittle.setText("找不到网页");
                // The pull-to-refresh list with the no-network adapter takes the WebView's place,
                // and pulling it down triggers webView.reload().
                lvPullDownRefresh.setAdapter(noNetAdapter);
            }
        });
    }

    private void share() {
        ivShare.setOnClickListener(new MyOnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the base listener's check before anything else; its result is not used
                // here.
                super.check(ADActivity.this, false);
                // mobType 0 counts as an egg-page share and every other value as a lottery-detail
                // share.
                if (mobType == 0) {
                    MobUtil.MobStatistics(ADActivity.this, 0, "breakEggPage_share_click", 0);
                } else {
                    MobUtil.MobStatistics(ADActivity.this, 0, "pointDrawDetailPage_share_click", 0);
                }
                // Uses page, so the page must have called showShare first; until then page is
                // null.
                requestShareContent(page);

            }
        });
    }

    /**
     * Builds the share sheet in rootView. Each WeChat option closes it and shares only if WeChat
     * is installed and supports the API, otherwise it shows a toast. Called only from the handler,
     * so on the main thread.
     */
    private void callBottomShare(final String tittle, String imageUrl, final String content, final String link) {
        ShareSdkUtil.createView(this, rootView, R.layout.item_alert_share);
        View parent = ShareSdkUtil.getRootView();
        RelativeLayout rlWeixinFriend = (RelativeLayout) parent
                .findViewById(R.id.rlWeixinFriend);
        RelativeLayout rlWeixinPublic = (RelativeLayout) parent
                .findViewById(R.id.rlWeixinPublic);
        TextView tvCancel = (TextView) parent.findViewById(R.id.tvCancel);
        rlWeixinFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isWXAppInstalledAndSupported = api.isWXAppInstalled()
                        && api.isWXAppSupportAPI();
                if (!isWXAppInstalledAndSupported) {
                    Toast.makeText(ADActivity.this, "手机未安装微信客户端，请先安装微信。", Toast.LENGTH_SHORT)
                            .show();
                } else {

                    ShareSdkUtil.dimiss();
                    // Scene id 0 sends to a WeChat chat; 1 below posts to the WeChat timeline.
                    shareTo(0, tittle, content, link);
                }
            }
        });

        rlWeixinPublic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isWXAppInstalledAndSupported = api.isWXAppInstalled()
                        && api.isWXAppSupportAPI();
                if (!isWXAppInstalledAndSupported) {
                    Toast.makeText(ADActivity.this, "手机未安装微信客户端，请先安装微信。", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    ShareSdkUtil.dimiss();
                    shareTo(1, tittle, content, link);
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareSdkUtil.dimiss();
            }
        });

    }

    private void registerWeixin() {
        // Must run before any share: callBottomShare and shareTo both use api.
        api = WXAPIFactory.createWXAPI(this, Constants.Weixin_APP_ID, false);
        api.registerApp(Constants.Weixin_APP_ID);

    }

    // 微信分享
    private void shareTo(int id, String tittle, String content, String link) {
        webpage = new WXWebpageObject();
        webpage.webpageUrl = link;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = tittle;
        msg.description = content;
        // No thumbnail is attached on this one device model; elsewhere mBitmap from
        // processShareUrl or useDefaultImage is used.
        if (!Build.MODEL.equals("MX4 Pro")) {
            msg.thumbData = mBitmap;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A timestamp gives each request its own transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // An id other than 0 or 1 leaves scene at the SDK default.
        switch (id) {
            case 0:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case 1:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
            default:
                break;
        }
        api.sendReq(req);
    }

    /**
     * Registered as "myObj", so page script calls these methods. They run on the WebView's
     * JavaScript thread, not the main thread, which is why UI work is posted to handler or
     * webView. Every method first checks isSitePage and returns without effect when the current
     * page fails it.
     */
    public class JavaScriptObject {

        Context mContxt;

        public JavaScriptObject(Context mContxt) {
            this.mContxt = mContxt;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void showShare(String name) {
            // Calls from a page that fails isSitePage are dropped, so the share icon stays as it
            // is.
            if (!isSitePage()) {
                return;
            }
            if (name != null) {
                // Stores the ad position id for the next share, then shows the icon on the main
                // thread after 100 ms through handler.
                page = name;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ivShare.setVisibility(View.VISIBLE);
                    }
                }, 100);
            }

        }

        @JavascriptInterface
        public void share(String name) {
            if (!isSitePage()) {
                return;
            }
            Log.i("js调用", "" + name);
            // The argument is only logged; the share uses the page id stored by showShare.
            requestShareContent(page);
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void webMob(String content) {
            if (!isSitePage()) {
                return;
            }
            Log.i("砸金蛋及积分抽奖友盟统计", content);
            MobUtil.MobStatistics(ADActivity.this, 0, content, 0);
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void newAdURL(final String name) {
            if (!isSitePage()) {
                return;
            }

            if (name != null) {
                String adURL = name;
                // The placeholder "javascript:;" is ignored, so no navigation happens and the
                // share icon stays.
                if (!adURL.equalsIgnoreCase("javascript:;")) {
                    hindShareButton();
                    if (!name.startsWith("http")) {
                        adURL = "http://" + adURL;
                    }
                    final String finalAdURL = adURL;
                    // Loading must happen on the main thread. The host test runs there too,
                    // against the WebView's address at that moment, and adds the token only for
                    // same-host links, as in shouldOverrideUrlLoading.
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            String linkHost = Uri.parse(finalAdURL).getHost();
                            String pageHost = webView.getUrl() == null ? null : Uri.parse(webView.getUrl()).getHost();
                            if (linkHost == null || !linkHost.equalsIgnoreCase(pageHost)) {
                                webView.loadUrl(finalAdURL);
                            } else if (finalAdURL.contains("?")) {
                                webView.loadUrl(finalAdURL + "&tokenId=" + stringValue);
                            } else {
                                webView.loadUrl(finalAdURL + "?tokenId=" + stringValue);
                            }
                        }
                    });
                }
            }

        }

        // 跳转商品详情页
        @SuppressWarnings("unused")
        @JavascriptInterface
        public void goPanicBuyBtnClick(String distributorId, String goodsSkuId) {
            if (!isSitePage()) {
                return;
            }
            Log.i("goPanicBuyBtnClick", distributorId);
            Intent intent = new Intent(ADActivity.this, GoodsDetailsActivity.class);
            intent.putExtra("goodsId", goodsSkuId);
            intent.putExtra("distributorId", distributorId);
            // The request code 1 has no onActivityResult in this class to receive it.
            startActivityForResult(intent, 1);

        }

        //跳转店铺首页
        @SuppressWarnings("unused")
        @JavascriptInterface
        public void goStoreHome(String sotreId, String storeType, String distributorId) {
            if (!isSitePage()) {
                return;
            }
            StoreActivity.openSearchActivity(ADActivity.this, sotreId, "", storeType, distributorId);
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void newURL(final String name) {
            if (!isSitePage()) {
                return;
            }
            if (name != null) {
                hindShareButton();
                // The argument is a path appended to the base address from
                // EntryPageName.getURL(54). Unlike newAdURL, the token is always added with no
                // host check.
                String url = EntryPageName.getURL(54) + name;

                if (!url.startsWith("http")) {
                    url = "http://" + url;
                }
                final String finalUrl = url;
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalUrl.contains("?")) {
                            webView.loadUrl(finalUrl + "&tokenId=" + stringValue);
                        } else {
                            webView.loadUrl(finalUrl + "?tokenId=" + stringValue);
                        }
                    }
                });

            }

        }

        //跳转红包专区界面
        @JavascriptInterface
        public void goRedPackageZhuanQu(String type) {
            if (!isSitePage()) {
                return;
            }
            Intent toRedPocket = new Intent(ADActivity.this, RedPacketActivity.class);
            toRedPocket.putExtra(Constants.URL, EntryPageName.getURL(138));
            // Passes the saved city id as a "cityId=" query string.
            toRedPocket.putExtra(Constants.URL_PURPOSE, "cityId=" + SharedPreferencesUtil.getStringValue(ADActivity.this, Constants.spXmlName, Constants.spCityId_APP_CITY_SELECT));
            startActivity(toRedPocket);
        }

        @JavascriptInterface
        //跳转爱行者界面
        public void goFollowForLoveWalker() {
            if (!isSitePage()) {
                return;
            }
            Intent toServiceStoreFolllow = new Intent(ADActivity.this, MyServiceStoreFollowerActivity.class);
            startActivity(toServiceStoreFolllow);
        }

        @JavascriptInterface
        public void goDownloadImageQR(String imageUrl) {
            if (!isSitePage()) {
                return;
            }
            Logger.e("下载爱行者的个人二维码", "下载爱行者的个人二维码" + imageUrl);
            // Saves the image into the public DCIM folder. The result is reported with a toast in
            // each case, and a success also asks the media scanner to index the file so it shows
            // in the gallery.
            FileDownloader.commonFileDownloadWithCallBack(imageUrl, Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM).getAbsolutePath(), new RequestCallBack<File>() {
                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    ToastUtils.showToast("保存成功");

                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(responseInfo.result);
                    intent.setData(uri);
                    sendBroadcast(intent);

                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    ToastUtils.showToast("保存失败");

                }
            });
        }

        @JavascriptInterface
        public void toMyIntegral(String name) {
            if (!isSitePage()) {
                return;
            }

            hindShareButton();
            Intent intent = new Intent(ADActivity.this,
                    MyIntegralActivity.class);

            // For mobType 3 this screen stays below MyIntegralActivity; for every other type it
            // closes once the points screen opens.
            if (mobType == 3) {
                intent.putExtra("from", "ADActivityForActivity");
                startActivity(intent);
            } else {
                intent.putExtra("from", "ADActivity");
                startActivity(intent);
                finish();
            }

        }

        /**
         * TokenId过期，跳转登录并关闭所有页面
         */

        @JavascriptInterface
        public void tokenIdOverdue(String name) {
            if (!isSitePage()) {
                return;
            }
            hindShareButton();
            Intent intent = new Intent();
            // Opens the login screen by the implicit action "login", then clears every activity
            // through ZgMallApplicationLike.clearAllActivity.
            intent.setAction("login");
            startActivity(intent);
            ZgMallApplicationLike.clearAllActivity();

        }

    }

    private boolean isSitePage() {
        // Reads the volatile field once, so the null test and the site test see the same value
        // even if onPageStarted changes it meanwhile. Before any page starts, every bridge call is
        // refused.
        String pageUrl = currentPageUrl;
        return pageUrl != null && ToolBox.isSiteUrl(pageUrl, url);
    }

    private void hindShareButton() {
        // The 100 ms delay matches showShare, so hide and show requests run on the main thread in
        // the order the page sent them.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ivShare.setVisibility(View.GONE);

            }
        }, 100);
    }

    /**
     * 获取分享内容：促销页直接使用促销图片，否则按广告位请求分享内容
     */
    private void requestShareContent(String page) {
        // Promotion screens skip the banner request and fetch the promotion image directly;
        // processShareUrl opens the share sheet when the download ends.
        if (!StringUtils.isEmpty(isFrom) && isFrom.equals("promotion")) {
            // 下载图片涉及网络访问，不能在主线程执行
            new Thread(new Runnable() {
                @Override
                public void run() {
                    processShareUrl(promotionEntity.image);
                }
            }).start();
        } else {
            bannerRequestFilter = new BannerLoginRequestFilter(ADActivity.this);
            // The ad position id from the page picks which banner entry supplies the share text
            // and image.
            bannerRequestFilter.bannerRequestBean.paras.adPositionId = page;
            bannerRequestFilter.setDebug(false);
            bannerRequestFilter.isNeedEncrypt = true;
            bannerRequestFilter.offerErrorParams(rootView);
            bannerRequestFilter.isNeedLoaddingLayout = true;
            bannerRequestFilter.upLoaddingJson(bannerRequestFilter.bannerRequestBean);
            bannerRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<Banner>() {

                @Override
                public void onSuccess(Banner result) {
                    // Only code 0 leads to a share. Codes 3 and 101 show a short popup, and any
                    // other code, or a failed request, does nothing.
                    switch (Integer.parseInt(result.respCode)) {
                        case 0:

                            // Only the first entry of adContentList is used; the worker thread
                            // then downloads its image for the thumbnail.
                            adContentUnLogin = result.adContentList.get(0);
                            new Thread(new Runnable() {
                                @Override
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
                public void onFailed(View errorLayout, RequestError serverError,
                                     int failedType) {

                }
            });
        }
    }


    /**
     * Runs on a worker thread and always ends by sending message 0 to the handler, either directly
     * or through useDefaultImage, so the share sheet opens on the main thread with or without the
     * downloaded thumbnail.
     */
    private void processShareUrl(String urlStr) {
        try {
            //创建URL对象
            URL url = new URL(urlStr);
            //建立网络连接
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            //通过HttpURLConnection设置网络属性
            conn.setDoInput(true);
            conn.connect();
            // The code is read before the body. HttpURLConnection.getInputStream throws
            // IOException for error statuses, and the catch below then uses the default image.
            int responseCode = conn.getResponseCode();
            // Cleared before reading, so a failure midway does not leave the previous share's
            // bytes in the field.
            mBitmap = null;

            //通过InputStream获取流数据
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
            byte[] buff = new byte[1024];
            int rc = 0;
            // Copies the body in 1024-byte chunks until read returns -1 at the end of the stream.
            while ((rc = is.read(buff, 0, 1024)) > -1) {
                swapStream.write(buff, 0, rc);
            }
            mBitmap = swapStream.toByteArray();

            // Bodies of 32000 bytes or more, or a code other than 200, fall back to the default
            // icon. For example, a 45,000-byte image is replaced, while a 20,000-byte one is used
            // as is.
            if (swapStream.size() >= 32000 || responseCode != 200) {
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

    private void useDefaultImage() {
        // Encodes the app icon with Util.bmpToByteArray, which recycles the decoded bitmap. The
        // handler message then opens the share sheet.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.start_app_icon);
        mBitmap = Util.bmpToByteArray(bitmap, true);
        handler.sendEmptyMessage(0);
    }

    public byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so Bitmap.compress ignores the 100 quality value. The bitmap is
        // recycled only after it is encoded, and only when needRecycle is true.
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
     * 按比例压缩图片
     *
     * @param image  将要压缩的图片
     * @param Width  如果图像的宽的比例比较大的情况，进行压缩时候宽根据该值进行压缩
     * @param Height 如果图像的高的比例比较大的情况，进行压缩时候高根据该值进行压缩
     * @return 压缩之后的图片
     */

    public static Bitmap compressBySize(Bitmap image, int Width, int Height) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        //如果图片太大的话进行压缩
        if (baos.toByteArray().length / 1024 > 1024) {// 判断如果图片大于1M,进行压缩
            baos.reset();
            Log.i("ImageCompress before", "" + baos.toByteArray().length);

            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);// 这里压缩50%，把压缩后的数据存放到baos中
            Log.i("ImageCompressUtil after", "" + baos.toByteArray().length);

        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // The first decode only reads outWidth and outHeight and returns no bitmap; the flag is
        // turned off before the real decode below.
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        int imgWidth = Width;
        int imgHeight = Height;
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;
        // The longer side sets the ratio through integer division. For example, 4000 × 3000 with
        // Width 800 gives be = 5. BitmapFactory rounds inSampleSize down to a power of two, so it
        // decodes at 4 as 1000 × 750. Square images, and images within the limit, keep be = 1.
        if (w > h && w > imgWidth) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / imgWidth);
        } else if (w < h && h > imgHeight) {//如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / imgHeight);
        }
        if (be <= 0) be = 1;
        newOpts.inSampleSize = be;//设置压缩的比例

        //重新读入图片，读取缩放后的bitmap，注意这次要把options.inJustDecodeBounds 设为 false
        ByteArrayInputStream isBm1 = new ByteArrayInputStream(baos.toByteArray());
        bitmap = BitmapFactory.decodeStream(isBm1, null, newOpts);
        return bitmap;
    }


    private void centerShowPopwindow(String content) {
        CenterAlertViewUtil.createView(this,
                R.layout.item_popupwindow_simple, true);
        CenterAlertViewUtil.setDiaglogSize(
                getResources().getDimensionPixelOffset(R.dimen.x500),
                getResources().getDimensionPixelOffset(R.dimen.y120));
        View parent = CenterAlertViewUtil.getParentView();
        TextView contentView = (TextView) parent.findViewById(R.id.tvPopContent);
        contentView.setText(content);
        // Removing every callback and message also drops pending share-icon show and hide
        // runnables and any queued share message before the auto-dismiss is scheduled.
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
        // Back first steps through the WebView history, hiding the share icon as the back arrow
        // does; only with no history left does it close the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            ivShare.setVisibility(View.GONE);
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // Each way out that calls finish also deletes the WebView cache files after the activity
        // is marked finishing.
        super.finish();
        Log.e("adactivity", "finish");
        clearWebViewCache();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is cleared and destroyed after super.onDestroy, so nothing may touch webView
        // after this.
        webView.clearCache(true);
        webView.clearFormData();
        webView.clearHistory();
        webView.clearView();
        webView.clearDisappearingChildren();
        webView.destroy();
        Log.e("adactivity", "onDestroy");
    }

    public void clearWebViewCache() {

        //清理Webview缓存数据库
        try {
            // deleteDatabase returns false for a database that does not exist; the try only guards
            // against exceptions.
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //WebView 缓存文件
        File appCacheDir = new File(getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME);

        File webviewCacheDir = new File(getCacheDir().getAbsolutePath() + "/webviewCache");

        //删除webview 缓存目录
        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir);
        }
        //删除webview 缓存 缓存目录
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }
        // getDir creates the directory when it is missing, so this check always passes and the
        // folder is emptied and removed.
        File webviewCacheDirS = new File(getDir("webview", 0).getAbsolutePath());
        if (webviewCacheDirS.exists()) {
            deleteFile(webviewCacheDirS);
        }
    }

    /**
     * Takes a File, unlike Activity.deleteFile(String). A directory's children are deleted
     * recursively first, because File.delete removes only empty directories. A missing path is
     * only logged.
     */
    public void deleteFile(File file) {

        Log.i(TAG, "delete file path=" + file.getAbsolutePath());

        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            // For a plain file this second delete finds nothing left to remove; for a directory it
            // removes it once its children are gone.
            file.delete();
        } else {
            Log.e(TAG, "delete file no exists " + file.getAbsolutePath());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        long pageEndTime = MyDateUtils.getStringToDate(MyDateUtils.getCurrentDate());
        // The difference is in whatever units MyDateUtils.getStringToDate returns, cast to int for
        // MobUtil.
        long durationTime = pageEndTime - pageStartTime;
        // Only types 0, 1 and 2 are reported. For type 2, only banner positions 0 to 2 have an
        // event name, and any other value reports nothing.
        switch (mobType) {
            //砸金蛋
            case 0:
                MobUtil.MobStatistics(this, 1, "breakEggPage_duration", (int) durationTime);
                break;
            //积分抽奖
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
