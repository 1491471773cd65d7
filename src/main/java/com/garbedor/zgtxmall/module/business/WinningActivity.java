/*
 * Sets up a screen with share, upload, distributor-list and points buttons, and registers the app
 * with the WeChat SDK when the screen is created. The share button opens a popup built by
 * ShareSdkUtil whose two options both dismiss it and call shareTo with 0 or 1. shareTo builds a
 * webpage message and sends it through the api created in registerWeixin. The other three buttons
 * each fill a request filter's bean, hand it to upLoaddingJson, set display and encryption flags
 * and call sendRequest with a callback. onCreate runs registerWeixin, then view lookup, then
 * listener setup, so api and every view field are set before any click can happen.
 */
package com.garbedor.zgtxmall.module.business;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.MyOnClickListener;
import com.garbedor.zgtxmall.common.util.ShareSdkUtil;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.network.javabean.DistrList;
import com.garbedor.zgtxmall.network.javabean.FileUpload;
import com.garbedor.zgtxmall.network.requestfilter.DistrListRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.FileUploadRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.PointLogRequestFilter;
import com.garbedor.zgtxmall.wxapi.Util;

public class WinningActivity extends BaseActivity{
	private TextView tvShare,tvUpload,tvDisList,tvPoint;
	/**
	 * Created once in registerWeixin and read by every later shareTo call.
	 */
	private IWXAPI api;
	/**
	 * Replaced with a fresh object on each shareTo call.
	 */
	private WXWebpageObject webpage;
	private RelativeLayout rootView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_winning);
		registerWeixin();
		getDataFromOtherComponent();
		// Must run before processUI, because the listener setup dereferences the view fields
		// filled here.
		findViewFromLayout();
 		processUI();
		processUIByNet();
	}

	private void registerWeixin() {
		api = WXAPIFactory.createWXAPI(this, Constants.Weixin_APP_ID, false);
		api.registerApp(Constants.Weixin_APP_ID);
		boolean zhichiApi = false;
		// Support counts only when WeChat is both installed and reports API support. Otherwise a
		// toast is shown, but registration still stands and the screen keeps working.
		if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
			zhichiApi = true;
		}
		if (!zhichiApi) {
			Toast.makeText(this, "手机未安装微信客户端，请先安装微信。", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void getDataFromOtherComponent() {
		
	}

	@Override
	public void findViewFromLayout() {
		tvShare=(TextView)findViewById(R.id.tvShare);
		tvUpload=(TextView) findViewById(R.id.tvUpload);
		tvDisList=(TextView) findViewById(R.id.tvDisList);
		tvPoint=(TextView) findViewById(R.id.tvPoint);
		rootView=(RelativeLayout)findViewById(R.id.rootView);
	}

	@Override
	public void processUI() {
		share();
		load();
		disList();
		point();
	}
	private void point() {
		tvPoint.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new filter is built per tap, asking for page 1 with 10 entries. Paging values
				// are strings here, while the distributor request below uses ints.
				final PointLogRequestFilter filter=new PointLogRequestFilter(WinningActivity.this);
				filter.pointLogRequestBean.paras.flag="0";
				filter.pointLogRequestBean.paras.pageNo="1";
				filter.pointLogRequestBean.paras.pageSize="10";
				// The paras are filled before the bean is passed to upLoaddingJson. The filter
				// flags are set afterwards on the filter itself.
				filter.upLoaddingJson(filter.pointLogRequestBean);
				filter.isNeedLoaddingLayout=true;
				filter.isTransparence=true;
				filter.isNeedEncrypt=false;
				filter.offerErrorParams(rootView);
				filter.setDebug(false);
				filter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<DistrList>() {
					
					@Override
					public void onSuccess(DistrList result) {
						// The response is only logged.
						Log.i("经销商列表", ""+result.message);
					}
					
					@Override
					public void onFailed(View errorLayout, RequestError serverError,
							int failedType) {
						
					}
				});
			}
		});
	}
	private void disList() {
		tvDisList.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DistrListRequestFilter filter=new DistrListRequestFilter(WinningActivity.this);
				filter.distrListRequestBean.paras.rangeId="1";
				// City, range and page values are fixed in code.
				filter.distrListRequestBean.paras.cityId="120300";
				filter.distrListRequestBean.paras.pageNum=1;
				filter.distrListRequestBean.paras.pageSize=10;
				filter.upLoaddingJson(filter.distrListRequestBean);
				filter.isNeedLoaddingLayout=true;
				filter.isTransparence=true;
				filter.offerErrorParams(rootView);
				filter.setDebug(false);
				filter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<DistrList>() {
					
					@Override
					public void onSuccess(DistrList result) {
						
					}
					
					@Override
					public void onFailed(View errorLayout, RequestError serverError,
							int failedType) {
						
					}
				});
			}
		});
	}
	private void load() {
		tvUpload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FileUploadRequestFilter fileUploadRequestFilter=new FileUploadRequestFilter(WinningActivity.this);
				// The upload always points at this fixed path on device storage. No loading-layout
				// or error-layout settings are given for this request.
				fileUploadRequestFilter.fileUploadRequestBean.filePath="/storage/emulated/0/DCIM/Camera/cc.jpg";
				
				
				fileUploadRequestFilter.setDebug(false);
				fileUploadRequestFilter.isNeedEncrypt=false;
				fileUploadRequestFilter.upLoaddingJson(fileUploadRequestFilter.fileUploadRequestBean);
				fileUploadRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<FileUpload>() {

					@Override
					public void onSuccess(FileUpload result) {
						
					}
					
					@Override
					public void onFailed(View errorLayout, RequestError serverError,
							int failedType) {
						
					}
				});
			}
		});
	}
	
	private void share() {
		tvShare.setOnClickListener(new MyOnClickListener() {
			@Override
			public void onClick(View v) {
				// check on the base listener runs before the popup is built.
				super.check(WinningActivity.this, false);
				// The popup is attached to rootView. getRootView then returns the popup's view, so
				// the three lookups below search the popup, not the activity layout.
				ShareSdkUtil.createView(WinningActivity.this, rootView, R.layout.item_alert_share);
				View parent=ShareSdkUtil.getRootView();
				RelativeLayout rlWeixinFriend=(RelativeLayout)parent.findViewById(R.id.rlWeixinFriend);
				RelativeLayout rlWeixinPublic=(RelativeLayout)parent.findViewById(R.id.rlWeixinPublic);
				TextView tvCancel=(TextView)parent.findViewById(R.id.tvCancel);
				rlWeixinFriend.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Closing the popup first means it is gone before the WeChat share screen
						// takes over.
						ShareSdkUtil.dimiss();
						shareTo(0);
					}
				});
				rlWeixinPublic.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ShareSdkUtil.dimiss();
						shareTo(1);
					}
				});
				tvCancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ShareSdkUtil.dimiss();
					}
				});
			}
		});
	}
	/**
	 * id 0 sends to a chat session and id 1 to the timeline. Any other value skips the switch and
	 * leaves scene at the SDK default, for example shareTo(2).
	 */
	private void shareTo(int id) {
		webpage=new WXWebpageObject();
		webpage.webpageUrl="http://a.app.qq.com/o/simple.jsp?pkgname=com.garbedor.zgorderassistant";
		WXMediaMessage msg=new WXMediaMessage(webpage);
		msg.title="诸葛积分抽大奖";
		msg.description="投入几个积分，也许回报一个大奖！【******】（奖品名称）正在等你抱回家！";
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.e_icon_n);
		// The app icon is decoded and converted to bytes as the message thumbnail.
		msg.thumbData = Util.bmpToByteArray(thumb, true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds gives each request its own transaction id, unless two
		// shares fall in the same millisecond.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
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

	@Override
	public void processUIByNet() {
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("winning", "onDestroy");
	}
	@Override
	protected void onPause() {
		super.onPause();
		Log.i("winning", "onPause");
	}
}
