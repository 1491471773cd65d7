/*
 * Shows a web page inside a WebView and adds a login token to links on the same host as the app's
 * base address. The page talks back through a JavaScript bridge named "myObj", which can load new
 * URLs, show or hide the share button, open native screens and start a WeChat share. The share
 * runs as a chain: showShare stores a position id, share asks the server for content for that id,
 * a worker thread fetches a thumbnail, and the handler then opens the share sheet whose buttons
 * call shareTo. A pull-to-refresh list stands in for the page after a load error, and web caches
 * are cleared when the screen closes.
 */
package com.garbedor.zgtxmall.module.login;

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
import android.text.TextUtils;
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
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.ADNoNetAdapter;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.CollectionsWrapper;
import com.garbedor.zgtxmall.common.util.Logger;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.MyDateUtils;
import com.garbedor.zgtxmall.common.util.ShareSdkUtil;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.common.util.ToastUtils;
import com.garbedor.zgtxmall.common.util.ToolBox;
import com.garbedor.zgtxmall.common.util.enquiry.EnquiryProcessUtil;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.controller.ServiceStoreController;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;
import com.garbedor.zgtxmall.module.mine.ApplyServiceStoreActivity;
import com.garbedor.zgtxmall.module.mine.MyIntegralActivity;
import com.garbedor.zgtxmall.module.mine.companyandservice.ServiceStorePayWayActivity;
import com.garbedor.zgtxmall.module.searchparts.StoreActivity;
import com.garbedor.zgtxmall.module.shoppingcar.goodsdetails.GoodsDetailsActivity;
import com.garbedor.zgtxmall.network.javabean.Banner;
import com.garbedor.zgtxmall.network.javabean.HomePromotion;
import com.garbedor.zgtxmall.network.javabean.ServiceStoreStatusResponse;
import com.garbedor.zgtxmall.network.javabean.ShareRedPackageZhuanQu;
import com.garbedor.zgtxmall.network.requestfilter.ShareRedPackageToWeiXinRequestFilter;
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

public class ServiceStoreIntroduceActivity extends BaseActivity
{
    private ImageView ivBack, ivHome, ivShare;
    private TextView tvTittle;
    private WebView webView;
    private PullToRefreshListView lvPullDownRefresh;
    /**
     * Comes from the Constants.URL extra and stays null when the intent has no extras; setUrl
     * turns null into an empty string before loading.
     */
    private String url;
    /**
     * Holds the last title reported by the WebChromeClient; onPageFinished copies the page title
     * into the header only when it equals this value.
     */
    private String tittleName = "";
    private static final String TAG = ServiceStoreIntroduceActivity.class
            .getSimpleName();
    /**
     * Set by onReceivedError and cleared on pull-to-refresh; while it is true, onPageFinished
     * keeps the "not found" header and does not show the WebView again.
     */
    private boolean isLoadingError = false;
    private RelativeLayout rootView;
    /**
     * Appended to the app files directory in clearWebViewCache to build one of the deleted cache
     * paths.
     */
    private static final String APP_CACAHE_DIRNAME = "/webcache";
    /**
     * Read by the back button and by toMyIntegral, where the value 3 keeps this screen open
     * instead of finishing it.
     */
    private int mobType;
    private Banner.BannerDetail bannerEntity;
    private HomePromotion.PromotionDetail promotionEntity;
    /**
     * Rebuilt on each requestShareContent call, so every share request starts from a fresh filter
     * and bean.
     */
    private ShareRedPackageToWeiXinRequestFilter shareRedPackageToWeiXinRequestFilter;

    private int bannerPosition;
    /**
     * Token read from shared preferences on creation; whatever string is stored is appended as the
     * tokenId query parameter on same-host URLs.
     */
    private String stringValue;

    /**
     * First entry of the share content list; written by the network callback before the thumbnail
     * thread starts, and read by the handler when it builds the share sheet.
     */
    private ShareRedPackageZhuanQu.ShareZhuanQuDetail adContentUnLogin;

    /**
     * Thumbnail bytes for the WeChat message, filled either from the downloaded image or from the
     * bundled default image before the share sheet is posted.
     */
    private byte[] mBitmap;
    /**
     * Created in registerWeixin during onCreate; callBottomShare and shareTo depend on it being
     * set before any share starts.
     */
    private IWXAPI api;
    /**
     * Recomputed on every click on a share option, so a WeChat install made while the sheet is
     * open is picked up.
     */
    private boolean isWXAppInstalledAndSupported;
    private WXWebpageObject webpage;
    private ADNoNetAdapter noNetAdapter;
    /**
     * Position id stored by showShare and later sent as adPositionId when the page calls share; it
     * stays null until showShare has run.
     */
    private String page;
    /**
     * Taken when onCreate runs; onPause subtracts it from the current time to report how long the
     * page was in use.
     */
    private long pageStartTime;

    @SuppressLint( { "JavascriptInterface", "SetJavaScriptEnabled" })
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_home_banner_promotion_ad );
        // Intent data is read first so that url and the token are ready before processUI loads the
        // page and before any link rewriting happens.
        getDataFromOtherComponent();
        pageStartTime = MyDateUtils.getStringToDate(MyDateUtils.getCurrentDate());
        // Registers the WeChat API before any view exists, so share clicks never see a null api.
        registerWeixin();
        findViewFromLayout();
        // processUI needs the views from findViewFromLayout, so these two calls must stay in this
        // order.
        processUI();
        processUIByNet();
    }

    @Override
    public void getDataFromOtherComponent()
    {
        Intent intent = getIntent();
        if ( intent.getExtras() != null )
        {
            url = intent.getStringExtra( Constants.URL );
        }
        // Read once per creation; a token changed elsewhere is only seen after the activity is
        // recreated.
        stringValue = SharedPreferencesUtil.getStringValue(this, "TokenId_Folder", "TokenId");
    }

    @Override
    public void findViewFromLayout()
    {
        webView = (WebView)findViewById( R.id.webView );
        ivBack = (ImageView)findViewById( R.id.ivBack );
        ivHome = (ImageView)findViewById( R.id.ivHome );
        ivShare = (ImageView)findViewById( R.id.tvShare );
        tvTittle = (TextView)findViewById( R.id.tvTittle );
        rootView = (RelativeLayout)findViewById( R.id.rootView );
        lvPullDownRefresh = (PullToRefreshListView)findViewById( R.id.lvPullDownRefresh );
    }

    @Override
    public void processUI()
    {
        // The header listeners come first, then the refresh list; that step creates noNetAdapter,
        // which onReceivedError needs, and only then is the page loaded.
        processTopTittle();
        processPullDownRefresh();
        initUrl();
        // Loads the raw url; the initial load gets no tokenId, which is only added to later
        // navigations in shouldOverrideUrlLoading and the bridge methods.
        setUrl( url );
        localShare();
    }

    private void initUrl()
    {

    }

    private void localShare()
    {
        // The share button starts hidden; only the page's showShare call reveals it.
        ivShare.setVisibility( View.GONE );
    }

    private void processPullDownRefresh()
    {
        // 下拉刷新
        lvPullDownRefresh.getLoadingLayoutProxy( true, false ).setPullLabel( getString( R.string.pull_to_fresh ) );
        lvPullDownRefresh.getLoadingLayoutProxy( true, false ).setRefreshingLabel( getString( R.string.freshing ) );
        lvPullDownRefresh.getLoadingLayoutProxy( true, false ).setReleaseLabel( getString( R.string.release_to_fresh ) );

        lvPullDownRefresh.setOnItemClickListener( new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick( AdapterView<?> adapterView, View view, int i, long l )
            {

            }
        } );
        // Pulling down reloads the WebView and clears the error flag; the refresh animation is
        // stopped later by onProgressChanged, not here.
        lvPullDownRefresh.setOnRefreshListener( new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullDownToRefresh( PullToRefreshBase<ListView> listViewPullToRefreshBase )
            {
                webView.reload();
                isLoadingError = false;
            }

            @Override
            public void onPullUpToRefresh( PullToRefreshBase<ListView> listViewPullToRefreshBase )
            {

            }
        } );
        // Placeholder content that onReceivedError puts into the list when a load fails.
        noNetAdapter = new ADNoNetAdapter( this, "noNet" );
        // The list stays hidden until an error occurs; its only other job is to trigger a reload
        // on pull.
        lvPullDownRefresh.setVisibility( View.GONE );
    }

    private void processTopTittle()
    {
        ivBack.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                if ( mobType == 1 )
                {
                }
                // Walks back through the WebView history first and closes the screen only when no
                // history is left, the same rule onKeyDown uses for the hardware back key.
                if ( webView.canGoBack() )
                {
                    // Hidden on going back because the earlier page has to call showShare again to
                    // bring the button back.
                    ivShare.setVisibility( View.GONE );
                    webView.goBack();
                }
                else
                {
                    finish();
                }
            }
        } );
        ivHome.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                // Reports the click event first, then returns to the home screen.
                MobUtil.MobStatistics( ServiceStoreIntroduceActivity.this, 0, "pointDrawPage_popRoot_click", 0 );
                Intent intent = new Intent( ServiceStoreIntroduceActivity.this, HomeActivity.class );
                // CLEAR_TOP together with SINGLE_TOP reuses an existing HomeActivity and removes
                // the activities above it, instead of stacking a new copy.
                intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
                intent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
                // The shared fragment index is set before startActivity so that HomeActivity reads
                // 0 when it is brought forward.
                Constants.homeActivityCurrentFragment = 0;
                startActivity( intent );
                finish();
            }
        } );
    }

    @SuppressLint( { "JavascriptInterface", "SetJavaScriptEnabled" } )
    private void setUrl( String url )
    {

        // Settings are applied before loadUrl so the first page already runs with JavaScript and
        // the bridge in place.
        webView.getSettings().setDefaultTextEncodingName( "utf-8" );
        webView.getSettings().setCacheMode( WebSettings.LOAD_NO_CACHE ); //关闭webview中缓存
        webView.getSettings().setJavaScriptEnabled( true );
        // Exposes JavaScriptObject to page scripts under the name "myObj"; only its
        // @JavascriptInterface methods can be called from JavaScript.
        webView.addJavascriptInterface( new JavaScriptObject( this ), "myObj" );
        if ( url == null )
        {
            url = "";
        }
        Logger.e( "url", url );
        if ( !url.startsWith( "http" ) )
        {
            webView.loadUrl( "http://" + url );
        }
        else
        {
            webView.loadUrl( url );
        }
        webView.setWebChromeClient( new WebChromeClient()
        {
            @Override
            public void onReceivedTitle( WebView view, String title )
            {
                super.onReceivedTitle( view, title );
                // Recorded so that onPageFinished can check whether the finished page's title
                // matches the one last reported.
                tittleName = title;
            }

            @Override
            public void onProgressChanged( WebView view, int newProgress )
            {
                super.onProgressChanged( view, newProgress );
                // Any progress update ends the pull-to-refresh animation, so the spinner stops as
                // soon as the reload starts reporting progress.
                lvPullDownRefresh.onRefreshComplete();
            }
        } );
        webView.setWebViewClient( new WebViewClient()
        {

            @Override
            public boolean shouldOverrideUrlLoading( WebView view, String url )
            {
                // Every navigation hides the share button; the new page must call showShare to
                // show it again.
                ivShare.setVisibility( View.GONE );
                String LoadingURL = url;
                if ( !LoadingURL.startsWith( "http" ) )
                {
                    LoadingURL = "http://" + LoadingURL;
                }
                if ( !isTrustedHost( LoadingURL ) ){
                    webView.loadUrl( LoadingURL );
                }else if(url.contains("?")){
                    webView.loadUrl( LoadingURL + "&tokenId=" + stringValue);
                    Logger.e( "url", LoadingURL );
                }else{
                    webView.loadUrl( LoadingURL + "?tokenId=" + stringValue);
                    Logger.e( "url", LoadingURL );
                }
                // Returning true tells the WebView that the app has handled the navigation itself
                // through the loadUrl calls above.
                return true;
            }

            @Override
            public void onPageFinished( WebView view, String url )
            {
                super.onPageFinished( view, url );
                // onPageFinished also fires after a failed load, so the flag is checked to keep
                // the error title rather than show an empty page.
                if ( isLoadingError )
                {
                    tvTittle.setText( "找不到网页" );
                }
                else
                {
                    lvPullDownRefresh.setVisibility( View.GONE );
                    webView.setVisibility( View.VISIBLE );
                    // When the titles differ, the header keeps its previous text.
                    if ( TextUtils.equals( tittleName, view.getTitle() ) )
                    {
                        tvTittle.setText( view.getTitle() );
                    }
                    // Titles longer than 12 characters switch to the smaller x30 dimension;
                    // shorter ones use x38. Both are set in raw pixels.
                    if ( tvTittle.getText().toString().length() > 12 )
                    {
                        tvTittle.setTextSize( TypedValue.COMPLEX_UNIT_PX, getResources().getDimension( R.dimen.x30 ) );
                    }
                    else
                    {
                        tvTittle.setTextSize( TypedValue.COMPLEX_UNIT_PX, getResources().getDimension( R.dimen.x38 ) );
                    }
                }
            }

            @Override
            public void onReceivedError( WebView view, int errorCode, String description, String failingUrl )
            {
                // On error the WebView is swapped for the list, which shows the no-network
                // adapter; pulling that list down reloads the page.
                super.onReceivedError( view, errorCode, description, failingUrl );
                isLoadingError = true;
                ivShare.setVisibility( View.GONE );
                lvPullDownRefresh.setVisibility( View.VISIBLE );
                webView.setVisibility( View.GONE );
                tvTittle.setText( "找不到网页" );
                lvPullDownRefresh.setAdapter( noNetAdapter );
            }
        } );
    }

    private void callBottomShare( String tittle, String content, String link )
    {
        // The sheet is inflated into rootView by ShareSdkUtil, and its rows are then looked up
        // from the view ShareSdkUtil returns.
        ShareSdkUtil.createView( this, rootView, R.layout.item_alert_share );
        View parent = ShareSdkUtil.getRootView();
        RelativeLayout rlWeixinFriend = (RelativeLayout)parent.findViewById( R.id.rlWeixinFriend );
        RelativeLayout rlWeixinPublic = (RelativeLayout)parent.findViewById( R.id.rlWeixinPublic );
        TextView tvCancel = (TextView)parent.findViewById( R.id.tvCancel );
        rlWeixinFriend.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                // The check runs at click time rather than when the sheet is built; when it fails,
                // a toast appears and the sheet stays open.
                isWXAppInstalledAndSupported = api.isWXAppInstalled()
                        && api.isWXAppSupportAPI();
                if ( !isWXAppInstalledAndSupported )
                {
                    Toast.makeText( ServiceStoreIntroduceActivity.this, "手机未安装微信客户端，请先安装微信。", Toast.LENGTH_SHORT ).show();
                }
                else
                {
                    // The sheet is dismissed before sending; flag 0 targets a chat and flag 1
                    // targets the timeline in shareTo.
                    ShareSdkUtil.dimiss();
                    shareTo(0, tittle, content, link);
                }
            }
        } );
        rlWeixinPublic.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                isWXAppInstalledAndSupported = api.isWXAppInstalled()
                    && api.isWXAppSupportAPI();
                if ( !isWXAppInstalledAndSupported )
                {
                    Toast.makeText( ServiceStoreIntroduceActivity.this, "手机未安装微信客户端，请先安装微信。", Toast.LENGTH_SHORT ).show();
                }
                else
                {
                    ShareSdkUtil.dimiss();
                    shareTo(1, tittle, content, link);
                }
            }
        } );
        tvCancel.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                ShareSdkUtil.dimiss();
            }
        } );
    }


    private void registerWeixin()
    {
// 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI( this, Constants.Weixin_APP_ID, false );

// 将该app注册到微信
        api.registerApp( Constants.Weixin_APP_ID );
    }

    // flag 0:分享到微信好友 1：分享到微信朋友圈
    private void shareTo( int flag, String tittle, String describtion, String link )
    {
        webpage = new WXWebpageObject();
        webpage.webpageUrl = TextUtils.isEmpty( link ) ? "http://www.mall.example"
                : link + "?isAppShare=true&cityId="
                + SharedPreferencesUtil.getStringValue( this, Constants.spXmlName,
                        Constants.spCityId_APP_CITY_SELECT );
        WXMediaMessage msg = new WXMediaMessage( webpage );
        msg.title = tittle;
        msg.description = describtion;
        // For one device model, matched by Build.MODEL, the message is sent without a thumbnail.
        if (!Build.MODEL.equals("MX4 Pro")) {
            msg.thumbData = mBitmap;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf( System.currentTimeMillis() );
        req.message = msg;
        // Only flags 0 and 1 set a scene; any other value leaves req.scene at its default.
        switch ( flag )
        {
            case 0:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case 1:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
        }
        api.sendReq( req );
    }

    /**
     * The WebView calls these bridge methods on a thread other than the UI thread, so every view
     * change goes through webView.post or the activity handler. The stored context is never read;
     * the methods use the outer activity.
     */
    public class JavaScriptObject
    {
        Context mContxt;

        public JavaScriptObject( Context c )
        {
            mContxt = c;
        }

        @JavascriptInterface
        public void newURL( String name )
        {
            if ( name != null )
            {
                hindShareButton();
                // The page passes a path that is appended to the base address; the result shares
                // the base host, so the token is always added, e.g. path "a.html" becomes base +
                // "a.html?tokenId=T".
                String url = EntryPageName.getURL(54) + name;
                if ( !url.startsWith( "http" ) )
                {
                    url = "http://" + url;
                }
                final String target;
                if(url.contains("?")){
                    target = url + "&tokenId=" + stringValue;
                }else{
                    target = url + "?tokenId=" + stringValue;
                }
                webView.post( new Runnable()
                {
                    @Override
                    public void run()
                    {
                        webView.loadUrl( target );
                    }
                } );
            }
        }

        @JavascriptInterface
        public void newAdURL( String name )
        {
            // The "javascript:;" placeholder (matched without regard to case) is ignored; other
            // URLs follow the same host rule as shouldOverrideUrlLoading.
            if ( name != null && !name.equalsIgnoreCase( "javascript:;" ) )
            {
                hindShareButton();
                String adURL = name;
                if ( !name.startsWith( "http" ) )
                {
                    adURL = "http://" + adURL;
                }
                final String target;
                if ( !isTrustedHost( adURL ) ){
                    target = adURL;
                }else if(adURL.contains("?")){
                    target = adURL + "&tokenId=" + stringValue;
                }else{
                    target = adURL + "?tokenId=" + stringValue;
                }
                webView.post( new Runnable()
                {
                    @Override
                    public void run()
                    {
                        webView.loadUrl( target );
                    }
                } );
            }
        }

        @JavascriptInterface
        public void showShare( String name )
        {
            if ( name == null )
            {
                return;
            }
            // The position id is kept for a later share call, and the button is shown after a 100
            // ms delay on the handler's UI thread.
            page = name;
            handler.postDelayed( new Runnable()
            {
                @Override
                public void run()
                {
                    ivShare.setVisibility( View.VISIBLE );
                }
            }, 100 );

        }

        @JavascriptInterface
        public void tokenIdOverdue( String param )
        {
            // Starts an implicit intent with the action "login" and then clears the activities
            // tracked by the application class, this one included.
            hindShareButton();
            Intent intent = new Intent();
            intent.setAction( "login" );
            startActivity( intent );
            ZgMallApplicationLike.clearAllActivity();
        }

        @JavascriptInterface
        public void toMyIntegral( String param )
        {
            hindShareButton();
            Intent intent = new Intent( ServiceStoreIntroduceActivity.this, MyIntegralActivity.class );
            // With mobType 3 this screen stays under the integral screen; in every other case it
            // finishes after the start.
            if(mobType == 3){
                intent.putExtra( "from", "ADActivityForActivity" );
                startActivity( intent );
            }else{
                intent.putExtra( "from", "ADActivity" );
                startActivity( intent );
                finish();
            }
        }

        @JavascriptInterface
        public void webMob( String param )
        {
            // Forwards the event name chosen by the page straight to the statistics call.
            MobUtil.MobStatistics( ServiceStoreIntroduceActivity.this, 0, param, 0 );
        }

        @JavascriptInterface
        public void toCreateInquiry( String param )
        {
            // Starts the enquiry flow and then clears the tracked activities, so this screen does
            // not remain behind it.
            EnquiryProcessUtil.processEnquiryFirst(ServiceStoreIntroduceActivity.this);
            ZgMallApplicationLike.clearAllActivity();
        }

        @JavascriptInterface
        public void toOpenServiceStore()
        {
            // Starts the network query; the next screen is chosen in
            // getServiceStoreQueryStatusRequest once the result arrives.
            getServiceStoreQueryStatus();
            //获取下开通申请状态
        }

        @JavascriptInterface
        public void goStoreHome(String sotreId, String storeType, String distributorId) {
            //进入店铺
            MobUtil.MobStatistics(ServiceStoreIntroduceActivity.this, 0, "RedPage_enter_click", 0);
            // Reports the click, then opens the store screen with an empty string as the second
            // argument.
            StoreActivity.openSearchActivity(ServiceStoreIntroduceActivity.this, sotreId, "", storeType, distributorId);
        }

        @JavascriptInterface
        public void goPanicBuyBtnClick( String distributorId, String goodsSkuId )
        {
            Log.i( "goPanicBuyBtnClick", distributorId );
            //进入商品
            MobUtil.MobStatistics(ServiceStoreIntroduceActivity.this, 0, "RedPage_Recommend_click", 0);
            Intent intent = new Intent(ServiceStoreIntroduceActivity.this, GoodsDetailsActivity.class);
            intent.putExtra("goodsId", goodsSkuId);
            intent.putExtra( "distributorId", distributorId );
            // Opened with request code 1 so that a result can be returned to this activity.
            startActivityForResult(intent, 1);
        }

        @JavascriptInterface
        public void share( String name )
        {
            Log.i( "js调用", "" + name );
            // The argument is only logged; the request uses the id from the last showShare call,
            // which is null if the page never called it.
            requestShareContent( page );
        }
    }

    private void getServiceStoreQueryStatus()
    {
        ServiceStoreController.getServiceStoreQueryStatusInfo( this, rootView, getServiceStoreQueryStatusRequest );
    }

    /**
     * Handles the result in this order: an unpaid "N" flag opens the pay-way screen; a missing
     * serviceShop opens the apply screen; otherwise authStatus "0" or "2" reports an earlier
     * application, "1" reports an opened store, and any other or empty value shows the network
     * error toast.
     */
    BaseRequestFilterLayer.AccessResultFromFilter<ServiceStoreStatusResponse> getServiceStoreQueryStatusRequest =
            new BaseRequestFilterLayer.AccessResultFromFilter<ServiceStoreStatusResponse>()
            {
                @Override
                public void onSuccess( ServiceStoreStatusResponse result )
                {
                    // respCode is parsed as an integer; a non-numeric code throws
                    // NumberFormatException, and every code other than 0 shows the "not obtained"
                    // toast.
                    switch ( Integer.valueOf( result.respCode ) )
                    {
                        case 0:
                            if ( !TextUtils.isEmpty( result.ifHasPaid ) && TextUtils.equals( "N", result.ifHasPaid ) )
                            {
                                //跳转支付方式
                                Intent intent = new Intent( ServiceStoreIntroduceActivity.this, ServiceStorePayWayActivity.class );
                                // jumpFrom "0" tells the pay-way screen where it was opened from.
                                intent.putExtra( "jumpFrom","0" );
                                startActivity( intent);
                                return;
                            }

                            if(result.serviceShop == null){
                                Intent toIntroduce = new Intent(ServiceStoreIntroduceActivity.this, ApplyServiceStoreActivity.class);
                                startActivity(toIntroduce);
                                return;
                            }
                            String authStatus = result.serviceShop.authStatus;
                            if ( !TextUtils.isEmpty( authStatus ) )
                            {
                                if( TextUtils.equals( "0",authStatus ))
                                {
                                    ToastUtils.showToast( "您已申请开通过服务店了" );
                                }
                                else if ( TextUtils.equals( "1",authStatus ) )
                                {
                                    ToastUtils.showToast( "您的服务店已开通成功" );
                                }
                                else if ( TextUtils.equals( "2",authStatus ) )
                                {
                                    ToastUtils.showToast( "您已申请开通过服务店了" );
                                }
                                else
                                {
                                    ToastUtils.showToast( ToolBox.getString( R.string.net_excption ) );
                                }
                            }
                            else
                            {
                                ToastUtils.showToast( ToolBox.getString( R.string.net_excption ) );
                            }
                            break;
                        default:
                            ToastUtils.showToast( "未获取到服务店信息，请稍后再试" );
                            break;
                    }
                }

                @Override
                public void onFailed( View errorLayout, RequestError serverError, int failedType )
                {
                    ToastUtils.showToast( ToolBox.getString( R.string.net_excption ) );
                }
            };

    /**
     * Built while the activity is being created, so handleMessage runs on the UI thread. Any
     * message, whatever its what value, opens the share sheet from adContentUnLogin, which must
     * already be set. The same queue also carries the delayed share-button runnables.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage( Message msg )
        {
            callBottomShare( adContentUnLogin.adContentTitle,
                    adContentUnLogin.content, adContentUnLogin.link );
        }
    };


    private boolean isTrustedHost( String link )
    {
        String base = EntryPageName.getURL( 54 );
        if ( !base.startsWith( "http" ) )
        {
            base = "http://" + base;
        }
        String host = Uri.parse( link ).getHost();
        // Only the hosts are compared, ignoring case; scheme, port, path and query do not matter.
        // A link with no host, or on a different subdomain, returns false.
        return host != null && host.equalsIgnoreCase( Uri.parse( base ).getHost() );
    }

    /**
     * 隐藏分享按钮
     */
    private void hindShareButton()
    {
        // Posted to the UI thread after 100 ms; since showShare uses the same delay, the later of
        // a hide and a show call wins.
        handler.postDelayed( new Runnable()
        {

            @Override
            public void run()
            {
                ivShare.setVisibility( View.GONE );
            }
        }, 100 );
    }

    @Override
    public void processUIByNet()
    {
    }

    private void requestShareContent( String parameter )
    {
        // The filter is configured before upLoaddingJson serializes the bean, so the position id
        // and flags must be set first.
        shareRedPackageToWeiXinRequestFilter = new ShareRedPackageToWeiXinRequestFilter( this );
        shareRedPackageToWeiXinRequestFilter.shareRedPackageToWeiXintBean.paras.adPositionId = parameter;
        shareRedPackageToWeiXinRequestFilter.isNeedEncrypt = false;
        shareRedPackageToWeiXinRequestFilter.offerErrorParams( rootView );
        shareRedPackageToWeiXinRequestFilter.isNeedLoaddingLayout = true;
        shareRedPackageToWeiXinRequestFilter.upLoaddingJson( shareRedPackageToWeiXinRequestFilter.shareRedPackageToWeiXintBean );
        shareRedPackageToWeiXinRequestFilter.sendRequest( new BaseRequestFilterLayer.AccessResultFromFilter<ShareRedPackageZhuanQu>()
        {
            @Override
            public void onSuccess( ShareRedPackageZhuanQu result )
            {
                // respCode is parsed as an integer, so a non-numeric value throws here. Codes 3
                // and 101 show a popup; other codes, an empty list and network failure all end
                // without any visible feedback.
                switch ( Integer.parseInt( result.respCode ) )
                {
                    // 0 请求成功
                    case 0:
                        if ( !CollectionsWrapper.isEmpty( result.adContentList ) )
                        {
                            // Only the first content entry is used; it is stored before the thread
                            // starts, so the handler can read it afterwards.
                            adContentUnLogin = result.adContentList.get( 0 );
                            // The thumbnail is downloaded on a new thread because Android forbids
                            // network access on the main thread.
                            new Thread( new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    processShareUrl( adContentUnLogin );
                                }
                            } ).start();
                        }
                        break;
                    case 3:
                        centerShowPopwindow( "请求参数异常" );
                        break;
                    case 101:
                        centerShowPopwindow( "请求参数异常" );
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailed( View errorLayout, RequestError serverError, int failedType )
            {

            }
        } );
    }

    private void processShareUrl( ShareRedPackageZhuanQu.ShareZhuanQuDetail adContent )
    {
        try
        {
            // A malformed or null image URL ends in the MalformedURLException branch and falls
            // back to the default image.
            String urlString = adContent.imageUrl;

            URL url = new URL( urlString );
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            conn.setDoInput( true );
            conn.connect();
            int responseCode = conn.getResponseCode();
            mBitmap = null;
            // For error statuses of 400 or more, HttpURLConnection throws from getInputStream, so
            // those cases reach the IOException branch rather than the check below.
            InputStream inputStream = conn.getInputStream();
            ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
            byte[] buff = new byte[1024];
            int rc = 0;
            // The whole response is copied into memory in 1024-byte chunks until read returns -1.
            while ( ( rc = inputStream.read( buff, 0, 1024 ) ) > -1 )
            {
                swapStream.write( buff, 0, rc );
            }

            // 下载的图片字节数组
             mBitmap = swapStream.toByteArray();
             // Images of 32000 bytes or more, or any response other than 200, are replaced by the
             // default image; for example 25000 bytes with status 200 are used as they are, while
             // 40000 bytes are not.
             if ( swapStream.size() >= 32000 || responseCode != 200 )
             {
                 // useDefaultImage() already posts the share message
                 useDefaultImage();
             }
             else
             {
                 // The message moves the share sheet onto the UI thread, because this method runs
                 // on the worker thread.
                 handler.sendEmptyMessage( 0 );
             }
        }
        catch ( MalformedURLException e )
        {
            useDefaultImage();
            e.printStackTrace();
        }
        catch ( IOException e )
        {
            useDefaultImage();
            e.printStackTrace();
        }
    }

    private void useDefaultImage()
    {
        // Decodes the bundled red-packet drawable and converts it to bytes through Util, which is
        // also told to recycle the bitmap.
        Bitmap thumbBmp = BitmapFactory.decodeResource( getResources(), R.drawable.share_red_packet );
        mBitmap = Util.bmpToByteArray( thumbBmp, true );
        handler.sendEmptyMessage( 0 );
    }

    /**
     * Encodes the bitmap as PNG, where the quality argument has no effect; with needRecycle set,
     * the bitmap cannot be used after this call.
     */
    public byte[] bmpToByteArray( final Bitmap bmp, final boolean needRecycle )
    {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress( Bitmap.CompressFormat.PNG, 100, output );
        if ( needRecycle )
        {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try
        {
            output.close();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        return result;
    }

    public static Bitmap compressBySize( Bitmap image,
                                         int desWidth, int desHeight )
    {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The image is first encoded as JPEG at quality 100; above 1024 KB the buffer is reset and
        // the image is encoded again at quality 50.
        image.compress( Bitmap.CompressFormat.JPEG, 100, baos );
        if ( baos.toByteArray().length / 1024 > 1024 )
        {
            baos.reset();
            Log.i( "ImageCompress before", "" + baos.toByteArray().length );
            image.compress( Bitmap.CompressFormat.JPEG, 50, baos );
            Log.i( "ImageCompressUtil after", "" + baos.toByteArray().length );
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream( baos.toByteArray() );
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the first decode only fills outWidth and outHeight. It
        // consumes the stream, so a new stream over the same bytes is made for the real decode.
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream( isBm, null, newOpts );
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        int imgWidth = desWidth;
        int imgHeight = desHeight;
        int be = 1;
        // The sample size is the integer ratio of the longer side to its target; for example,
        // 4000x3000 with a target width of 800 gives 5. Square images match neither branch and
        // keep 1.
        if ( w > h && w > imgWidth )
        {
            be = newOpts.outWidth / imgWidth;
        }
        else if ( w < h && h > imgHeight )
        {
            be = newOpts.outHeight / imgHeight;
        }
        // Integer division can give 0 for some sizes, so the factor is raised to at least 1.
        if ( be <= 0 )
        {
            be = 1;
        }
        newOpts.inSampleSize = be;
        isBm = new ByteArrayInputStream( baos.toByteArray() );
        Bitmap bitmap = BitmapFactory.decodeStream( isBm, null, newOpts );
        return bitmap;
    }

    /**
     * 展示中部弹窗
     */
    private void centerShowPopwindow( String text )
    {
        CenterAlertViewUtil.createView( this, R.layout.item_popupwindow_simple, true );
        CenterAlertViewUtil.setDiaglogSize( getResources().getDimensionPixelOffset( R.dimen.x500 ), getResources()
                .getDimensionPixelOffset( R.dimen.y120 ) );
        TextView tvMessage = (TextView)CenterAlertViewUtil.getParentView().findViewById( R.id.tvPopContent );
        tvMessage.setText( text );
        // Clears every pending message and runnable on the shared handler, including queued
        // share-button toggles, before the popup's own dismissal is scheduled.
        handler.removeCallbacksAndMessages( null );
        handler.postDelayed( new Runnable()
        {

            @Override
            public void run()
            {
                CenterAlertViewUtil.dimissDiaglog();
            }
        }, CenterAlertViewUtil.defaultDissmissTime );

    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
        // Back with WebView history goes back a page and consumes the key; back without history
        // finishes the screen and still passes the key on to super.
        if ( ( keyCode == KeyEvent.KEYCODE_BACK ) && webView.canGoBack() )
        {
            ivShare.setVisibility( View.GONE );
            webView.goBack();
            return true;
        }
        else if ( keyCode == KeyEvent.KEYCODE_BACK )
        {
            finish();
        }

        return super.onKeyDown( keyCode, event );
    }

    @Override
    public void finish()
    {
        // The disk caches are cleared whenever finish runs, whether it is called from the buttons,
        // the bridge or the back key.
        super.finish();
        Log.e( "adactivity", "finish" );
        clearWebViewCache();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // destroy comes after the clear calls because the WebView cannot be used once it has been
        // destroyed.
        webView.clearCache( true );
        webView.clearFormData();
        webView.clearHistory();
        webView.clearView();
        webView.clearDisappearingChildren();
        webView.destroy();
        Log.e( "adactivity", "onDestroy" );
    }

    /*
       * 清除webview缓存
       */
    public void clearWebViewCache()
    {

        //清理Webview缓存数据库
        try
        {
            // Failures while deleting these two databases are only logged, and the directory
            // cleanup below still runs.
            deleteDatabase( "webview.db" );
            deleteDatabase( "webviewCache.db" );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }

        //WebView 缓存文件
        File appCacheDir = new File( getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME );
        File webviewCacheDir = new File( getCacheDir().getAbsolutePath() + "/webviewCache" );
        //删除webview 缓存目录
        File webviewCacheDirS = new File( getDir( "webview", 0 ).getAbsolutePath() );
        if ( webviewCacheDir.exists() )
        {
            deleteFile( webviewCacheDir );
        }
        //删除webview 缓存 缓存目录
        if ( appCacheDir.exists() )
        {
            deleteFile( appCacheDir );
        }
        //删除webview 缓存是的本地目录
        if ( webviewCacheDirS.exists() )
        {
            deleteFile( webviewCacheDirS );
        }
    }

    /*
     * 删除文件夹下所有文件
     */
    public void deleteFile( File file )
    {
        // Deletes files directly and directories depth-first, then the directory itself; the
        // second delete at the end of the branch does nothing for a file that is already gone.
        Log.i( TAG, "delete file path=" + file.getAbsolutePath() );
        if ( file.exists() )
        {
            if ( file.isFile() )
            {
                file.delete();
            }
            else if ( file.isDirectory() )
            {
                File files[] = file.listFiles();
                for ( int i = 0 ; i < files.length ; i++ )
                {
                    deleteFile( files[i] );
                }
            }
            file.delete();
        }
        else
        {
            Log.e( TAG, "delete file no exists " + file.getAbsolutePath() );
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Measured from onCreate, not from resume, so each pause reports the whole time since
        // creation, cast to int.
        long pageEndTime = MyDateUtils.getStringToDate(MyDateUtils.getCurrentDate());
        MobUtil.MobStatistics(this, 1, "RedPage_duration", (int) (pageEndTime - pageStartTime));
    }
}
