/*
 * Hosts a red-packet web page in a WebView, with a native title bar, a pull-to-refresh error list
 * and WeChat sharing. onCreate reads the entry URL from the Intent and registers with the WeChat
 * API. It then sets up the views and starts loading the page. Pages call back into the activity
 * through the JavaScriptObject bridge, and each bridge call is dropped unless the page now shown
 * passes ToolBox.isSiteUrl against the entry URL. Sharing runs as a chain: requestShareContent
 * fetches the share entry, processShareUrl downloads its thumbnail on a worker thread, and a
 * message to the main-thread handler opens the share sheet, whose rows call shareTo.
 */
package com.garbedor.zgtxmall.module.mine.mycapital.redpacket;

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
import com.garbedor.zgtxmall.common.util.ToolBox;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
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
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.MyDateUtils;
import com.garbedor.zgtxmall.common.util.ShareSdkUtil;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.common.util.enquiry.EnquiryProcessUtil;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;
import com.garbedor.zgtxmall.module.mine.MyIntegralActivity;
import com.garbedor.zgtxmall.module.searchparts.StoreActivity;
import com.garbedor.zgtxmall.module.shoppingcar.goodsdetails.GoodsDetailsActivity;
import com.garbedor.zgtxmall.network.javabean.Banner;
import com.garbedor.zgtxmall.network.javabean.HomePromotion;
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

/**
 * 推广主页去掉头处理
 * Activity页
 * 
 */
public class RedPacketActivity extends BaseActivity {

	private static final String TAG = RedPacketActivity.class.getSimpleName();

	private WebView webView;
	// top
	private ImageView ivBack, ivHome, ivShare;
	private TextView tvTittle;
	/**
	 * Holds the last title reported by WebChromeClient.onReceivedTitle; onPageFinished copies the
	 * page title into the bar only when it still equals this value.
	 */
	private String tittleName = "";// 用来判断是否为所需的标题

	private RelativeLayout rootView;

	// no net
	private PullToRefreshListView lvPullDownRefresh;
	private ADNoNetAdapter noNetAdapter;

	private String url;// 网页Url
	private String stringValue;
	/**
	 * Set by onReceivedError and cleared only on pull-down refresh, so each page that finishes
	 * while it is true keeps the not-found title instead of showing content.
	 */
	private boolean isLoadingError = false;
	/**
	 * Written on the UI thread by setUrl and onPageStarted and read by the bridge methods on the
	 * WebView's JavaScript thread, hence volatile.
	 */
	private volatile String currentPageUrl;// 当前页面Url

	/**
	 * Ad position id sent with the share request; set by the share button click or by the page
	 * through showShare, and read by the bridge share method.
	 */
	private String page;// 分享内容的广告位

	private ShareRedPackageToWeiXinRequestFilter shareRedPackageToWeiXinRequestFilter;// 分享的url过滤层

	private Banner.BannerDetail bannerEntity;
	private HomePromotion.PromotionDetail promotionEntity;

	/**
	 * First entry of the latest successful share response; the handler reads its title, content
	 * and link when it builds the share sheet.
	 */
	private ShareRedPackageZhuanQu.ShareZhuanQuDetail adContentUnLogin;// 区域数据
	private int bannerPosition;// banner或者promotion的位置
	private int mobType;// mob统计

	// 微信分享处理
	private WXWebpageObject webpage;
	private IWXAPI api;
	/** 标记是否安装了对应的应用 */
	private boolean isWXAppInstalledAndSupported;
	/**
	 * Thumbnail bytes for the WeChat message, written on the download thread before the handler
	 * message is sent and read on the main thread in shareTo.
	 */
	private byte[] mBitmap;

	// 分享图片准备好后弹出分享框
	Handler handler = new Handler() {
		// The handler is created on the main thread as a field, so messages sent from the download
		// thread run here; any message, whatever its what value, opens the share sheet for
		// adContentUnLogin. The same handler also carries the delayed share-button runnables and
		// the popup dismissal.
		@Override
		public void handleMessage(Message msg) {
			callBottomShare(adContentUnLogin.adContentTitle,
					adContentUnLogin.content, adContentUnLogin.link);
		}
	};

	/**
	 * Order matters: the Intent must be read before processUI because setUrl loads url, and the
	 * WeChat api must exist before any share row can be tapped.
	 */
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_home_banner_promotion_ad);
		getDataFromOtherComponent();
		// mob统计页面开始时间
		pageStartTime = MyDateUtils.getStringToDate(MyDateUtils
				.getCurrentDate());
		registerWeixin();
		findViewFromLayout();
		processUI();
		processUIByNet();
	}

	@Override
	public void getDataFromOtherComponent() {
		Intent intent = getIntent();
		if (intent.getExtras() != null) {
			url = intent.getStringExtra(Constants.URL);// 广告参数的webView地址
			String url_purpose = intent.getStringExtra(Constants.URL_PURPOSE);// 目的地和来自处
			// Example: URL extra "host/red" and URL_PURPOSE "from=mine" give "host/red?from=mine";
			// when the Intent has no extras, url keeps its null default.
			url = url + "?" + url_purpose;
		}
		// Login token read from shared preferences once; withTokenId appends it to site URLs.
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
		// 头部导航加载
		processTopTittle();
		// 下拉刷新列表
		processPullDownRefresh();
		// url处理
		initUrl();
		// Loads the composed entry URL; this first load is not passed through withTokenId.
		setUrl(url);
		// 分享处理
		localShare();
	}

	private void initUrl() {

	}

	private void localShare() {
		ivShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button requests content for the fixed ad position below, replacing whatever
				// position a page stored through showShare.
				MobUtil.MobStatistics(RedPacketActivity.this, 0,
						"RedPage_share_click", 0);
				page = "APP_REDBAG_SHARE";
				requestShareContent(page);
			}
		});
	}

	/**
	 * Only the pull-down end gets labels, and the item click listener does nothing.
	 */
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
		// Pull-down reloads the WebView and clears the error flag so the next finished load shows
		// content again; onProgressChanged ends the refresh animation.
		lvPullDownRefresh
		.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 刷新重新加载网络
				webView.reload();
				isLoadingError = false;
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {

			}
		});
		// 请求无数据
		noNetAdapter = new ADNoNetAdapter(this, "noNet");
		// The list stays hidden until onReceivedError shows it with noNetAdapter.
		lvPullDownRefresh.setVisibility(View.GONE);
	}

	private void processTopTittle() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mobType == 1) {
				}
				// Steps back through WebView history before leaving, hiding the share button,
				// which onPageFinished shows again.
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
				MobUtil.MobStatistics(RedPacketActivity.this, 0,
						"pointDrawPage_popRoot_click", 0);
				Intent intent = new Intent(RedPacketActivity.this, HomeActivity.class);
				// CLEAR_TOP with SINGLE_TOP brings an existing HomeActivity forward and closes
				// activities above it; the fragment index is set to 0 first so the home tab is
				// shown.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				Constants.homeActivityCurrentFragment = 0;
				startActivity(intent);
				finish();
			}
		});
	}

	/*** 设置网页url加载 */
	@SuppressWarnings("deprecation")
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void setUrl(String url) {
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置无缓存
		// 设置JS可以执行
		webView.getSettings().setJavaScriptEnabled(true);
		// Exposes JavaScriptObject to page scripts as window.myObj; which calls take effect is
		// limited by isSitePage inside each method.
		webView.addJavascriptInterface(new JavaScriptObject(this), "myObj");
		// The page this screen opens with is the first current page; onPageStarted follows links.
		currentPageUrl = url.startsWith("http") ? url : "http://" + url;
		if (!url.startsWith("http")) {
			webView.loadUrl("http://" + url);
		} else {
			webView.loadUrl(url);
		}
		WebChromeClient chromeClient = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				tittleName = title;
			}

			// 加载进度发生改变时调用
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Called on every progress step, so the pull-to-refresh spinner stops as soon as
				// the reload reports any progress.
				lvPullDownRefresh.onRefreshComplete();
			}
		};
		if (!(webView instanceof WebView)) {
			webView.setWebChromeClient(chromeClient);
		} else {
			VdsAgent.setWebChromeClient((WebView) webView, chromeClient);
		}
		webView.setWebViewClient(new WebViewClient() {
			/** 以下为再次加载时执行的方法* */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Each link the page follows is reloaded in this same WebView, with an http prefix
				// when it does not start with http and with the token added for site URLs;
				// returning true stops the WebView from also loading the untouched URL.
				ivShare.setVisibility(View.GONE);
				String LoadingURL = url;
				if (!LoadingURL.startsWith("http")) {
					LoadingURL = "http://" + LoadingURL;
				}

				webView.loadUrl(withTokenId(LoadingURL));

				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Tracks the page being loaded so isSitePage judges bridge calls by the page now
				// shown, including redirects and history steps.
				currentPageUrl = url;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (isLoadingError) {
					tvTittle.setText("找不到网页");
				}

				else {
					ivShare.setVisibility(View.VISIBLE);
					lvPullDownRefresh.setVisibility(View.GONE);
					webView.setVisibility(View.VISIBLE);
					if (TextUtils.equals(tittleName, view.getTitle())) {
						tvTittle.setText(view.getTitle());
					}
					// Titles over 12 characters get the smaller x30 size: a 13-character title
					// gets x30, a 12-character one x38.
					if (tvTittle.getText().toString().length() > 12) {
						tvTittle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								getResources().getDimension(R.dimen.x30));
					} else {
						tvTittle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								getResources().getDimension(R.dimen.x38));
					}
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Swaps the WebView for the pull-to-refresh list showing noNetAdapter; pulling
				// that list down reloads the WebView.
				isLoadingError = true;
				ivShare.setVisibility(View.GONE);
				lvPullDownRefresh.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
				tvTittle.setText("找不到网页");
				lvPullDownRefresh.setAdapter(noNetAdapter);
			}
		});
	}

	private void callBottomShare(final String tittle, final String content,
			final String link) {
		// ShareSdkUtil inflates the sheet into rootView, and its root view is fetched afterwards
		// to wire the rows.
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
				// Rechecked on every tap, so installing WeChat while the sheet is open is picked
				// up; the sheet stays open when the check fails.
				isWXAppInstalledAndSupported = api.isWXAppInstalled()
						&& api.isWXAppSupportAPI();
				if (!isWXAppInstalledAndSupported) {
					Toast.makeText(RedPacketActivity.this, "手机未安装微信客户端，请先安装微信。",
							Toast.LENGTH_SHORT).show();
				} else {
					ShareSdkUtil.dimiss();
					// Scene 0 sends to a chat session and 1 to the timeline, as mapped in shareTo.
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
					Toast.makeText(RedPacketActivity.this, "手机未安装微信客户端，请先安装微信。",
							Toast.LENGTH_SHORT).show();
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
		// Created with signature checking off and registered under the app id; both share rows and
		// shareTo call into this instance.
		api = WXAPIFactory.createWXAPI(this, Constants.Weixin_APP_ID, false);
		api.registerApp(Constants.Weixin_APP_ID);
	}

	private void shareTo(int i, String tittle, String content, String link) {
		// 初始化一个WXWebpageObject，填写url
		webpage = new WXWebpageObject();
		if (TextUtils.isEmpty(link))
			webpage.webpageUrl = "http://www.mall.example";
		else
			webpage.webpageUrl = link
			+ "?isAppShare=true&cityId="
			+ SharedPreferencesUtil.getStringValue(this, Constants.spXmlName,
					Constants.spCityId_APP_CITY_SELECT);

		// 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = tittle;
		msg.description = content;
		if (!Build.MODEL.equals("MX4 Pro")) { // MX4 Pro 机型不设置缩略图
			msg.thumbData = mBitmap;
		}

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis()); // transaction字段用于唯一标识一个请求
		req.message = msg;

		switch (i) {
		case 0:
			req.scene = SendMessageToWX.Req.WXSceneSession;
			break;
		case 1:
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			break;
		}
		// 调用api接口发送数据到微信
		api.sendReq(req);
	}

	/**
	 * Page scripts invoke these methods on a WebView background thread, not the UI thread, which
	 * is why page loads go through webView.post and visibility changes through the handler. Each
	 * method returns at once unless isSitePage holds.
	 */
	public class JavaScriptObject {

		Context mContxt;

		public JavaScriptObject(Context mContxt) {
			this.mContxt = mContxt;
		}

		/** 分享 */
		@JavascriptInterface
		public void share(String name) {
			if (!isSitePage()) {
				return;
			}
			Log.i("js调用", name + "");

			// The argument is only logged; the request uses the position last stored in page.
			requestShareContent(page);
		}

		// 提供mob统计方法
		@JavascriptInterface
		public void webMob(String eventId) {
			if (!isSitePage()) {
				return;
			}
			MobUtil.MobStatistics(RedPacketActivity.this, 0, eventId, 0);
		}

		// 打开新页面
		@JavascriptInterface
		public void newAdURL(String adUrl) {
			if (!isSitePage()) {
				return;
			}
			if (adUrl != null) {
				if (!adUrl.equalsIgnoreCase("javascript:;")) {
					hindShareButton();
					String adURL = adUrl;
					if (!adURL.startsWith("http")) {
						adURL = "http://" + adURL;
					}
					final String loadingUrl = withTokenId(adURL);
					webView.post(new Runnable() {
						@Override
						public void run() {
							webView.loadUrl(loadingUrl);
						}
					});
				}
			}
		}

		@JavascriptInterface
		public void goPanicBuyBtnClick(String distributorId,
				String partsGlideNumber) {
			if (!isSitePage()) {
				return;
			}
			Log.i("goPanicBuyBtnClick", distributorId);
			MobUtil.MobStatistics(RedPacketActivity.this, 0,
					"RedPage_Recommend_click", 0);
			Intent intent = new Intent(RedPacketActivity.this,
					GoodsDetailsActivity.class);
			// partsGlideNumber is passed as goodsId, and the details screen is started with
			// request code 1.
			intent.putExtra("goodsId", partsGlideNumber);
			intent.putExtra("distributorId", distributorId);
			startActivityForResult(intent, 1);
		}

		@JavascriptInterface
		public void goStoreHome(String storeId, String storeType,
				String distributorId) {
			if (!isSitePage()) {
				return;
			}

			MobUtil.MobStatistics(RedPacketActivity.this, 0,
					"RedPage_enter_click", 0);
			StoreActivity.openSearchActivity(RedPacketActivity.this,
					storeId, "", storeType, distributorId);

		}

		// 新的请求接口传URLType址
		@JavascriptInterface
		public void newURL(String adUrl) {
			if (!isSitePage()) {
				return;
			}
			if (adUrl != null) {
				hindShareButton();
				// Joins adUrl onto the base returned by EntryPageName.getURL(54), then applies the
				// same prefix and token steps as newAdURL.
				String URL = EntryPageName
						.getURL(54) + adUrl;
				if (!URL.startsWith("http")) {
					URL = "http://" + URL;
				}
				final String loadingUrl = withTokenId(URL);
				webView.post(new Runnable() {
					@Override
					public void run() {
						webView.loadUrl(loadingUrl);
					}
				});
			}
		}

		// js控制是否能够显示分享按钮
		@JavascriptInterface
		public void showShare(String shareSource) {
			if (!isSitePage()) {
				return;
			}
			if (shareSource != null) {
				page = shareSource;
				// Shown after a 100 ms delay through the main-thread handler, the same delay
				// hindShareButton uses, so show and hide requests run in the order they were
				// posted.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						ivShare.setVisibility(View.VISIBLE);
					}
				}, 100);
			}
		}
		//wap返回我的积分退出页面
		@JavascriptInterface
		public void toMyIntegral(String name) {
			if (!isSitePage()) {
				return;
			}
			hindShareButton();
			Intent intent = new Intent(RedPacketActivity.this,
					MyIntegralActivity.class);
			// With mobType 3 this screen stays under MyIntegralActivity; otherwise it finishes
			// after starting it, which also clears the WebView cache through finish.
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
		public void tokenIdOverdue(String name) {
			if (!isSitePage()) {
				return;
			}
			hindShareButton();
			Intent intent = new Intent();
			// Starts whatever activity answers the implicit "login" action, then closes the
			// activities tracked by ZgMallApplicationLike.
			intent.setAction("login");
			startActivity(intent);
			ZgMallApplicationLike
			.clearAllActivity();
		}
		@JavascriptInterface
		public void toCreateInquiry(String param) {
			if (!isSitePage()) {
				return;
			}
			// Starts the enquiry flow first, then closes the tracked activities.
			EnquiryProcessUtil.processEnquiryFirst(RedPacketActivity.this);
			ZgMallApplicationLike
			.clearAllActivity();
		}
	}

	@Override
	public void processUIByNet() {

	}

	private String withTokenId(String loadingUrl) {
		if (!ToolBox.isSiteUrl(loadingUrl, url)) {
			return loadingUrl;
		}
		if (loadingUrl.contains("?")) {
			return loadingUrl + "&tokenId=" + stringValue;
		}
		return loadingUrl + "?tokenId=" + stringValue;
	}

	private boolean isSitePage() {
		// Reads the volatile field once into a local so the null check and the site check see the
		// same value.
		String pageUrl = currentPageUrl;
		return pageUrl != null && ToolBox.isSiteUrl(pageUrl, url);
	}

	private void hindShareButton() {
		// Posted with a 100 ms delay on the main-thread handler, since callers include bridge
		// methods running off the UI thread.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ivShare.setVisibility(View.GONE);
			}
		}, 100);
	}

	private void requestShareContent(String sharePage) {
		// A new filter is built for each request; it shows its loading layout and reports errors
		// into rootView.
		shareRedPackageToWeiXinRequestFilter = new ShareRedPackageToWeiXinRequestFilter(
				this);
		shareRedPackageToWeiXinRequestFilter.shareRedPackageToWeiXintBean.paras.adPositionId = sharePage;
		shareRedPackageToWeiXinRequestFilter.isNeedEncrypt = false;
		shareRedPackageToWeiXinRequestFilter.offerErrorParams(rootView);
		shareRedPackageToWeiXinRequestFilter.isNeedLoaddingLayout = true;
		// 上传json
		shareRedPackageToWeiXinRequestFilter
		.upLoaddingJson(shareRedPackageToWeiXinRequestFilter.shareRedPackageToWeiXintBean);

		shareRedPackageToWeiXinRequestFilter
		.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<ShareRedPackageZhuanQu>() {
			@Override
			public void onSuccess(ShareRedPackageZhuanQu data) {
				// Response codes other than 0, 3 and 101 do nothing, and onFailed is empty, so no
				// sheet appears in those cases.
				switch (Integer.parseInt(data.respCode)) {
				case 0:
					if (!CollectionsWrapper.isEmpty(data.adContentList)) {
						adContentUnLogin = data.adContentList.get(0);
						// The thumbnail download uses the network, so it runs on a new thread; the
						// result comes back to the UI through handler.
						new Thread(new Runnable() {
							@Override
							public void run() {
								processShareUrl(adContentUnLogin);
							}
						}).start();
					}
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
			public void onFailed(View container, RequestError error,
					int errorType) {
			}

		});

	}

	private void processShareUrl(ShareRedPackageZhuanQu.ShareZhuanQuDetail adContentUnLogin2) {
		// Reads the whole body in 1024-byte chunks before deciding: 32000 bytes or more, or a
		// status other than 200, switches to the bundled image; an HTTP error status usually makes
		// getInputStream throw, landing in the IOException branch. Each path ends in a handler
		// message, so the share sheet opens even when the download fails.
		try {
			String urlString = adContentUnLogin2.imageUrl;
			URL url = new URL(urlString);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();
			int responseCode = conn.getResponseCode();
			mBitmap = null;
			InputStream inputStream = conn.getInputStream();
			ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
			byte[] buff = new byte[1024]; // buff用于存放循环读取的临时数据
			int rc = 0;
			while ((rc = inputStream.read(buff, 0, 1024)) > -1) {
				swapStream.write(buff, 0, rc);
			}

			mBitmap = swapStream.toByteArray();
			if (swapStream.size() >= 32000) {
				useDefaultImage();
			} else if (responseCode != 200) {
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
		// Decodes the bundled share_red_packet drawable and converts it with Util.bmpToByteArray,
		// then opens the sheet the same way a good download does.
		mBitmap = Util.bmpToByteArray(BitmapFactory.decodeResource(getResources(),
				R.drawable.share_red_packet), true);
		handler.sendEmptyMessage(0);

	}

	public byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so quality 100 has no effect; with needRecycle true the bitmap is
		// recycled and the caller must not use it afterwards.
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

	public static Bitmap compressBySize(Bitmap image, int Width, int Height) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		// Integer division means re-encoding at quality 50 starts at 1,049,600 bytes; a JPEG of
		// 1,049,599 bytes keeps full quality.
		if (baos.toByteArray().length / 1024 > 1024) {// 如果压缩后大于1024K，则提高压缩率
			baos.reset();// 重置baos即清空baos
			Log.i("ImageCompress before", baos.toByteArray().length + "");
			image.compress(Bitmap.CompressFormat.JPEG, 50, baos);// 这里压缩50%，把压缩后的数据存放到baos中
			Log.i("ImageCompressUtil after", baos.toByteArray().length + "");
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 开始读入图片，此时把options.inJustDecodeBounds 设回true了
		newOpts.inJustDecodeBounds = true;
		// This decode only fills newOpts with the dimensions; the bitmap it returns is not used.
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		int imgWidth = Width;
		int imgHeight = Height;

		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;
		// The ratio comes from the longer side only when it exceeds its limit, rounded down by
		// integer division. Example: 2000x1000 with Width 500 gives be 4; 900x400 with Width 500
		// gives 1; a square image keeps be 1 because neither branch applies.
		if (w > h && w > imgWidth) {// 如果宽度大的话根据宽度固定大小缩放
			be = newOpts.outWidth / imgWidth;
		} else if (w < h && h > imgHeight) {// 如果高度高的话根据高度固定大小缩放
			be = newOpts.outHeight / imgHeight;
		}
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		// 重新入读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		isBm = new ByteArrayInputStream(baos.toByteArray());
		bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
		return bitmap;
	}

	/** 自定义中点的dialog */
	private void centerShowPopwindow(final String showTittle) {
		CenterAlertViewUtil.createView(this, R.layout.item_popupwindow_simple,
				true);
		CenterAlertViewUtil.setDiaglogSize(
				getResources().getDimensionPixelOffset(R.dimen.x500),
				getResources().getDimensionPixelOffset(R.dimen.y120));
		TextView tvPopContent = (TextView) CenterAlertViewUtil.getParentView()
				.findViewById(R.id.tvPopContent);
		tvPopContent.setText(showTittle);
		// Clears every pending message and runnable on the shared handler, including a queued
		// share-sheet message and delayed share-button changes, before scheduling the dismissal.
		handler.removeCallbacksAndMessages(null);
		// 隐藏popupwindow
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				CenterAlertViewUtil.dimissDiaglog();
			}
		}, CenterAlertViewUtil.defaultDissmissTime);
	}

	/*** 截取返回键能够后退 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back with WebView history steps back and consumes the key; back without history finishes
		// here and still reaches super.onKeyDown.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {

			ivShare.setVisibility(View.GONE);
			webView.goBack(); // goBack()表示返回WebView的上一页面

			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();// 结束当前页面
		}

		return super.onKeyDown(keyCode, event);
	}

	// 关闭当前activity时，清理WebView缓存
	@Override
	public void finish() {
		// Every finish path, including the back and home buttons and toMyIntegral, also wipes the
		// WebView caches.
		super.finish();
		Log.e("adactivity", "finish");
		clearWebViewCache();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 关闭当前activity时，销毁当前的WebView
		webView.clearCache(true);
		webView.clearFormData();
		webView.clearHistory();
		webView.clearView();
		webView.clearDisappearingChildren();
		webView.destroy();
		Log.e("adactivity", "onDestroy");
	}

	/** 清理webview缓存 */
	private static final String APP_CACAHE_DIRNAME = "/webcache";

	public void clearWebViewCache() {
		// 清理Webview缓存数据库
		try {
			deleteDatabase("webview.db");
			deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// WebView 缓存文件
		File appCacheDir = new File(getFilesDir().getAbsolutePath()
				+ APP_CACAHE_DIRNAME);

		File webviewCacheDir = new File(getCacheDir().getAbsolutePath()
				+ "/webviewCache");
		// getDir creates the "webview" directory when it is absent, so the exists check below
		// passes for it.
		File webviewCacheDirS = new File(getDir("webview", 0).getAbsolutePath());
		// 删除webview 缓存目录
		if (webviewCacheDir.exists()) {
			deleteFile(webviewCacheDir);
		}
		if (appCacheDir.exists()) {
			deleteFile(appCacheDir);
		}
		if (webviewCacheDirS.exists()) {
			deleteFile(webviewCacheDirS);
		}

	}

	/**
	 * Takes a File, unlike Context.deleteFile(String); directories are emptied depth-first before
	 * the directory itself is deleted, and a missing path is only logged.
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
			file.delete();
		} else {
			Log.e(TAG, "delete file no exists " + file.getAbsolutePath());
		}
	}

	// mob统计页面开始结束时间
	private long pageStartTime;

	/**
	 * Reports the time since pageStartTime, which is set once in onCreate, under RedPage_duration
	 * on each pause, cast to int.
	 */
	@Override
	public void onPause() {
		super.onPause();
		long pageEndTime = MyDateUtils.getStringToDate(MyDateUtils
				.getCurrentDate());
		MobUtil.MobStatistics(this, 1, "RedPage_duration",
				(int) (pageEndTime - pageStartTime));
	}
}
