/*
 * Shows a web page in a WebView, starting from the URL passed in the launching Intent, and lets
 * that page call back into the app through a JavaScript bridge named myObj. Links stay inside the
 * WebView: those on the start URL's host get the stored tokenId appended, and onPageStarted
 * records each page URL so most bridge methods can check isSitePage before acting. A load error
 * swaps the WebView for a pull-to-refresh list whose pull-down reloads the page. Back walks the
 * WebView history, then returns to HomeActivity; finish and onDestroy wipe WebView databases,
 * cache folders and state, while WeChat sharing sends a web-page message with thumbnail bytes from
 * mBitmap.
 */
package com.garbedor.zgtxmall.module.login.start;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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

import com.example.httputil.EntryPageName;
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
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.ShareSdkUtil;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.common.util.ToolBox;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;
import com.garbedor.zgtxmall.module.searchparts.StoreActivity;
import com.garbedor.zgtxmall.network.javabean.Banner;
import com.garbedor.zgtxmall.wxapi.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class GuideADWebviewActivity extends BaseActivity {

	private WebView webView;
	private ImageView ivBack, ivHome;
	private String url;
	/**
	 * Written on the UI thread by onPageStarted and read by bridge methods, which WebView invokes
	 * on its own background thread, hence volatile.
	 */
	private volatile String currentPageUrl;// 当前页面Url
	private Banner.BannerDetail adContentUnLogin;
	private TextView tvTittle;
	/**
	 * Last title reported by onReceivedTitle; onPageFinished compares it with the WebView's title
	 * to decide whether to show it.
	 */
	private String tittleName = "";
	private static final String TAG = GuideADWebviewActivity.class
			.getSimpleName();
	/** 网页加载是否出错 */
	private boolean isLoadingError = false;
	private RelativeLayout rootView;
	private PullToRefreshListView lvPullDownRefresh;
	private ADNoNetAdapter noNetAdapter;
	private String page;
	private byte[] bytes;
	private Bitmap bitmap;
	/**
	 * Thumbnail bytes for WeChat shares, filled by processShareUrl or useDefaultImage and read by
	 * shareTo; null until one of those runs.
	 */
	private byte[] mBitmap;
	/**
	 * Created during construction on the main thread, so posted runnables run there; handleMessage
	 * does nothing, so sendEmptyMessage calls only queue an ignored message.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {

		}
	};
	private WXWebpageObject webpage;
	private IWXAPI api;
	private boolean isWXAppInstalledAndSupported;
	private String stringValue;
	private static final String APP_CACAHE_DIRNAME = "/webcache";

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: url must be read before processUI calls setUrl, the views must be found
		// before processUI wires them, and api must exist before any share click.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_ad_web);
		getDataFromOtherComponent();
		registerWeixin();
		findViewFromLayout();
		processUI();
		processUIByNet();

	}

	@Override
	public void getDataFromOtherComponent() {
		Intent intent = getIntent();
		// When the Intent has no extras url stays null, and setUrl dereferences it, so callers
		// must pass Constants.URL.
		if (intent.getExtras() != null) {
			url = intent
					.getStringExtra(com.garbedor.zgtxmall.constant.Constants.URL);
		}
		// tokenId appended to same-host links; read once here, so a token saved later is not seen
		// by this screen.
		stringValue = SharedPreferencesUtil.getStringValue(this,
				"TokenId_Folder", "TokenId");
	}

	@Override
	public void findViewFromLayout() {
		webView = (WebView) findViewById(R.id.webView);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivHome = (ImageView) findViewById(R.id.ivHome);
		tvTittle = (TextView) findViewById(R.id.tvTittle);
		rootView= (RelativeLayout) findViewById(R.id.rootView);
		lvPullDownRefresh = (PullToRefreshListView) findViewById(R.id.lvPullDownRefresh);
	}

	@Override
	public void processUI() {
		processTopTittle();
		processPullDownRefresh();
		// Called last because the WebView clients set in setUrl use lvPullDownRefresh and
		// noNetAdapter prepared just above.
		setUrl(url);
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
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
		lvPullDownRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clearing the flag lets the next onPageFinished show the WebView again, unless
				// onReceivedError fires again and sets it back.
				webView.reload();
				isLoadingError = false;
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});
		// The list stays hidden and gets this adapter only when onReceivedError runs.
		noNetAdapter = new ADNoNetAdapter(this,"noNet");
		lvPullDownRefresh.setVisibility(View.GONE);
	}

	private void processTopTittle() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				processBack();
			}
		});

	}
	private void processBack() {
		// Same path as the back key in onKeyDown: history first; with no history, CLEAR_TOP plus
		// SINGLE_TOP reuses an existing HomeActivity and closes screens above it, with
		// homeActivityCurrentFragment set to 0 before it starts.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			Intent intent = new Intent(GuideADWebviewActivity.this,
					HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			com.garbedor.zgtxmall.constant.Constants.homeActivityCurrentFragment = 0;
			startActivity(intent);
			GuideADWebviewActivity.this.finish();
		}
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void setUrl(String url) {
		this.webView.getSettings().setDefaultTextEncodingName("utf-8");
		this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		this.webView.getSettings().setJavaScriptEnabled(true);
		// Registered before the first loadUrl, because a bridge object becomes visible to pages
		// only from the next load onward.
		this.webView.addJavascriptInterface(new JavaScriptObject(this),
				"myObj");
		// The page this screen opens with is the first current page; onPageStarted follows links.
		currentPageUrl = url.startsWith("http") ? url : "http://" + url;
		if (!url.startsWith("http")) {
			this.webView.loadUrl("http://" + url);
		} else {
			this.webView.loadUrl(url);
		}

		this.webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				tittleName = title;
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Any progress report ends the pull-to-refresh spinner, so it stops at the first
				// report rather than at completion.
				lvPullDownRefresh.onRefreshComplete();
			}
		});
		this.webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				String LoadingURL = url;
				if (!LoadingURL.startsWith("http")) {
					LoadingURL = "http://" + LoadingURL;
				}
				if (!isTrustedHost(LoadingURL)) {
					webView.loadUrl(LoadingURL);
				} else if (url.contains("?")) {
					webView.loadUrl(LoadingURL + "&" + "tokenId=" + stringValue);
				} else {
					webView.loadUrl(LoadingURL + "?" + "tokenId=" + stringValue);
				}
				return true;
			};

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				currentPageUrl = url;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Sizes by the title currently shown, before this method replaces it: more than 12
				// characters uses dimen x30, otherwise x38.
				if (tvTittle.getText().toString().length() > 12) {
					tvTittle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x30));
				} else {
					tvTittle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x38));
				}
				if (isLoadingError) {
					tvTittle.setText("找不到网页");
				} else {
					lvPullDownRefresh.setVisibility(View.GONE);
					webView.setVisibility(View.VISIBLE);
					// Otherwise the title comes from the last path segment without its query:
					// ".../index.html?x=1" splits on "/" to "index.html?x=1", then on "?" to
					// "index.html"; names other than the two listed leave the title as it was.
					if (tittleName.equals(view.getTitle())) {
						tvTittle.setText(view.getTitle());
					} else {
						String[] split = url.split("/");
						String[] urlTail = split[split.length-1].split("\\?");
						if ("index.html".equals(urlTail[0])) {
							tvTittle.setText("积分抽奖首页");
						}
						if ("eggindex.html".equals(urlTail[0])) {
							tvTittle.setText("砸金蛋");
						}
					}
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Stays true until a pull-down refresh clears it, so later onPageFinished calls
				// keep the not-found title and the list visible.
				isLoadingError = true;
				lvPullDownRefresh.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
				tvTittle.setText("找不到网页");
				lvPullDownRefresh.setAdapter(noNetAdapter);
			}
		});

	}
	/**
	 * Methods called from page script as myObj.name(...); each but tokenIdOverdue returns silently
	 * unless isSitePage holds for the current page.
	 */
	public class JavaScriptObject {
		Context mContxt;

		public JavaScriptObject(Context mContxt) {
			this.mContxt = mContxt;
		}

		@JavascriptInterface
		public void tokenIdOverdue(String name) {
		}
		@JavascriptInterface
		public void showShare(String name) {
			if (!isSitePage()) {
				return;
			}
			if (name != null) {
				// Stored for a later share call, which passes it to requestShareContent; null
				// keeps the previous value.
				page = name;
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
					}
				}, 100);
			}
		}

		@JavascriptInterface
		public void share(String name) {
			if (!isSitePage()) {
				return;
			}
			Log.i("js调用", name + "");
			requestShareContent(page);
		}

		@JavascriptInterface
		public void goPanicBuyBtnClick(String distributorId, String goodsSkuId) {
			if (!isSitePage()) {
				return;
			}
			Log.i("goPanicBuyBtnClick", distributorId);
			Intent intent1 = new Intent(GuideADWebviewActivity.this,
					com.garbedor.zgtxmall.module.shoppingcar.goodsdetails.GoodsDetailsActivity.class);
			// The details screen gets goodsSkuId under the key "goodsId"; request code 1.
			intent1.putExtra("goodsId",goodsSkuId);
			intent1.putExtra("distributorId", distributorId);
			startActivityForResult(intent1, 1);
		}

		@JavascriptInterface
		public void goStoreHome(String sotreId, String storeType,
				String distributorId) {
			if (!isSitePage()) {
				return;
			}
			StoreActivity.openSearchActivity(GuideADWebviewActivity.this, sotreId, "",
					storeType, distributorId);
		}

		@JavascriptInterface
		public void newAdURL(String name) {
			if (!isSitePage()) {
				return;
			}
			if (name != null) {
				String adURL = name;
				// The placeholder "javascript:;" is ignored in any letter case.
				if (!adURL.equalsIgnoreCase("javascript:;")) {
					hindShareButton();
					if (!name.startsWith("http")) {
						adURL = "http://" + adURL;
					}
					final String finalAdURL = adURL;
					// Bridge methods run off the UI thread and WebView methods must be called on
					// it, so the load is posted; the host check matches shouldOverrideUrlLoading.
					webView.post(new Runnable() {
						@Override
						public void run() {
							if (!isTrustedHost(finalAdURL)) {
								webView.loadUrl(finalAdURL);
							} else if (finalAdURL.contains("?")) {
								webView.loadUrl(finalAdURL + "&" + "tokenId=" + stringValue);
							} else {
								webView.loadUrl(finalAdURL + "?" + "tokenId=" + stringValue);
							}
						}
					});
				}
			}
		}

		@JavascriptInterface
		public void newURL(String name) {
			if (!isSitePage()) {
				return;
			}
			if (name != null) {
				hindShareButton();
				// Unlike newAdURL, the target is always built from EntryPageName.getURL(54) plus
				// name and always gets the token, with no host check.
				String url = EntryPageName.getURL(54) + name;
				if (!url.startsWith("http")) {
					url = "http://" + url;
				}
				final String finalUrl = url;
				webView.post(new Runnable() {
					@Override
					public void run() {
						if (finalUrl.contains("?")) {
							webView.loadUrl(finalUrl + "&" + "tokenId=" + stringValue);
						} else {
							webView.loadUrl(finalUrl + "?" + "tokenId=" + stringValue);
						}
					}
				});
			}
		}

		@JavascriptInterface
		public void webMob(String content) {
			if (!isSitePage()) {
				return;
			}
			Log.i("砸金蛋及积分抽奖友盟统计", content);
			MobUtil.MobStatistics(GuideADWebviewActivity.this, 0,content,0);
		}
	}
	private void callBottomShare(final String tittle,String imageUrl, final String content, final String link) {
		// Builds the share sheet inside rootView; each WeChat row checks install and API support
		// at click time, toasts when either fails, and otherwise closes the sheet and calls
		// shareTo with scene 0 or 1.
		ShareSdkUtil.createView(GuideADWebviewActivity.this,rootView,R.layout.item_alert_share);
		View parent = ShareSdkUtil.getRootView();
		RelativeLayout rlWeixinFriend = (RelativeLayout) parent.findViewById(R.id.rlWeixinFriend);
		RelativeLayout rlWeixinPublic = (RelativeLayout) parent.findViewById(R.id.rlWeixinPublic);
		TextView tvCancel = (TextView) parent.findViewById(R.id.tvCancel);
		rlWeixinFriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isWXAppInstalledAndSupported = api.isWXAppInstalled() && api.isWXAppSupportAPI();
				if (!isWXAppInstalledAndSupported) {
					Toast.makeText(GuideADWebviewActivity.this,
							"手机未安装微信客户端，请先安装微信。", Toast.LENGTH_SHORT).show();
				} else {
					ShareSdkUtil.dimiss();
					shareTo(0,tittle,content,link);
				}
			}
		});
		rlWeixinPublic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isWXAppInstalledAndSupported = api.isWXAppInstalled() && api.isWXAppSupportAPI();
				if (!isWXAppInstalledAndSupported) {
					Toast.makeText(GuideADWebviewActivity.this,
							"手机未安装微信客户端，请先安装微信。", Toast.LENGTH_SHORT).show();
				} else {
					ShareSdkUtil.dimiss();
					shareTo(1,tittle,content,link);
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
		// Registration must precede isWXAppInstalled and sendReq, which use this api instance.
		api = WXAPIFactory.createWXAPI(GuideADWebviewActivity.this, Constants.Weixin_APP_ID, false);
		api.registerApp(Constants.Weixin_APP_ID);
	}

	private void shareTo(int id,String tittle,String content,String link) {
		WXMediaMessage msg = null;
		webpage = new WXWebpageObject();
		webpage.webpageUrl = link;
		msg = new WXMediaMessage(webpage);
		msg.title = tittle;
		msg.description = content;
		// The thumbnail is skipped for one Build.MODEL value; elsewhere it is whatever mBitmap
		// holds, possibly null.
		if (!android.os.Build.MODEL.equals("MX4 Pro")) {
			msg.thumbData = mBitmap;
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds gives each request its own transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;

		// 0 sends to a chat session, 1 to the timeline; any other id leaves the request's default
		// scene.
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

	private void requestShareContent(String page) {
	}
	/**
	 * Blocking network I/O, so it must not run on the main thread, where Android throws
	 * NetworkOnMainThreadException. The body is read fully into mBitmap, then replaced by the app
	 * icon when it reaches 32*1000 bytes or the status is not 200; a 40000-byte image falls back,
	 * and exceptions also fall back.
	 */
	private void processShareUrl(final String adURL) {
		try {
			URL url = new URL(adURL);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();
			int responseCode = conn.getResponseCode();
			mBitmap= null;
			InputStream inputStream = conn.getInputStream();
			ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
			byte[] buff = new byte[1024];
			int rc = 0;
			while ((rc = inputStream.read(buff, 0, 1024)) > -1) {
				swapStream.write(buff, 0, rc);
			}
			mBitmap = swapStream.toByteArray();
			if (swapStream.size()>=32*1000||responseCode!=200) {
				useDefaultImage();
			}
			handler.sendEmptyMessage(0);
		} catch (MalformedURLException e) {
			useDefaultImage();
			e.printStackTrace();
		} catch (IOException e) {
			useDefaultImage();
			e.printStackTrace();
		}
	}

	private void useDefaultImage() {
		// Encodes the app icon through Util.bmpToByteArray with recycling, so the decoded bitmap
		// is not reused.
		mBitmap = Util.bmpToByteArray(BitmapFactory.decodeResource(getResources(),R.drawable.start_app_icon), true);
		handler.sendEmptyMessage(0);
	}

	@Override
	public void processUIByNet() {

	}

	private boolean isSitePage() {
		String pageUrl = currentPageUrl;
		// Reads the volatile once, so the null check and ToolBox.isSiteUrl see the same value; it
		// is false before any page URL is known.
		return pageUrl != null && ToolBox.isSiteUrl(pageUrl, url);
	}

	private boolean isTrustedHost(String target) {
		String base = url.startsWith("http") ? url : "http://" + url;
		String host = Uri.parse(base).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(target).getHost());
	}

	private void hindShareButton() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

			}
		}, 100);

	}
	public byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality 100 is ignored; with needRecycle the caller must not use
		// bmp afterwards.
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
	 * Re-encodes as JPEG (quality 50 when the first encoding exceeds 1024 KB), decodes only the
	 * bounds, then decodes again with a sample size from the longer side: 3000x2000 with width 600
	 * gives 3000/600 = 5, which the decoder rounds down to a power of two, 4. Square images take
	 * neither branch and stay unscaled.
	 */
	public static Bitmap compressBySize(Bitmap image, int width, int height) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		if (baos.toByteArray().length / 1024 > 1024) {// 判断如果图片大于1M,进行压缩
			baos.reset();// 重置baos即清空baos
			Log.i("ImageCompress before", "" + baos.toByteArray().length);
			image.compress(Bitmap.CompressFormat.JPEG, 50, baos);// 这里压缩50%，把压缩后的数据存放到baos中
			Log.i("ImageCompressUtil after", "" + baos.toByteArray().length);
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 开始读入图片，此时把options.inJustDecodeBounds 设回true了
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		int hh = height;
		int ww = width;
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;// be=1表示不缩放
		if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = newOpts.outWidth / ww;
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = newOpts.outHeight / hh;
		}
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		isBm = new ByteArrayInputStream(baos.toByteArray());
		bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);

		return bitmap;
	}

	private void centerShowPopwindow(String content) {
				CenterAlertViewUtil.createView(this, R.layout.item_popupwindow_simple,
						 true);
				int dialogWidth = getResources().getDimensionPixelOffset(R.dimen.x500);
				int dialogHeight = getResources().getDimensionPixelOffset(R.dimen.y120);
				CenterAlertViewUtil.setDiaglogSize(dialogWidth, dialogHeight);
				View parentView =CenterAlertViewUtil.getParentView();
				TextView tvPopContent = (TextView) parentView.findViewById(R.id.tvPopContent);
				tvPopContent.setText(content);
				/* 延时自动关闭对话框 */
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
		boolean flag;
		// Back key only: history first; otherwise HomeActivity opens as in processBack and the
		// event still goes to super after finish.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.webView.canGoBack())) {
			this.webView.goBack();
			flag = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent1 = new Intent(this, HomeActivity.class);
			intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			Constants.homeActivityCurrentFragment = 0;
			startActivity(intent1);
			this.finish();
			flag = super.onKeyDown(keyCode, event);
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void finish() {
		// Every path that finishes this screen, including processBack and the back key, clears the
		// WebView caches.
		super.finish();
		Log.e("adactivity", "finish");
		clearWebViewCache();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// destroy comes last because the WebView must not be used after it.
		webView.clearCache(true);
		webView.clearFormData();
		webView.clearHistory();
		webView.clearView();
		webView.clearDisappearingChildren();
		webView.destroy();
		Log.e("adactivity", "onDestroy");
	}

	/**
	 * 清理webview的缓存
	 */
	public void clearWebViewCache() {
		try {
			// Failures deleting the WebView databases are caught, so the folder deletion below
			// still runs.
			this.deleteDatabase("webview.db");
			this.deleteDatabase("webviewCache.db");
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		File appCacheDir = new File(getFilesDir().getAbsolutePath()
				+ APP_CACAHE_DIRNAME);
		File webviewCacheDir = new File(getCacheDir().getAbsolutePath()
				+ "/webviewCache");
		// getDir creates the app_webview folder (mode 0, private) when missing, so its exists
		// check is true.
		File webviewCacheDirS = new File(getDir("webview", 0)
				.getAbsolutePath());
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
	 * 删除文件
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

	@Override
	public void onPause() {
		super.onPause();
	}
}
