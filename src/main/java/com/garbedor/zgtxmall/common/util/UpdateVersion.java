/*
 * Checks a remote JSON file for a newer app version and, if the user agrees, downloads the APK,
 * checks its signature against the installed app and opens the system installer. The constructor
 * starts the check on an AsyncTask. Its background step fills the static UpdateInfo fields and
 * compares the server versionCode with the installed one. Its UI step then sends a broadcast,
 * notifies the listener or shows the update dialog, depending on updateType. Confirming the dialog
 * starts a download thread that feeds a ProgressDialog and posts DOWN_APK_SUCCESS to the
 * main-thread handler, which installs the APK and kills the process; any failure shows a short
 * popup instead.
 */
package com.garbedor.zgtxmall.common.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONObject;

public class UpdateVersion {

	/**
	 * Message codes for the handler below: DOWN_APK_SUCCESS starts installation and TO_MAIN
	 * finishes the activity.
	 */
	protected static final int DOWN_APK_SUCCESS = 2;
	private static final int TO_MAIN = 4;
	private ProgressDialog myProgressDialog;
	private int appVersionCode;
	private PackageInfo packageInfo;
	public Activity activity = null;
	public static final int askUpdate = 1; // 应用启动主动询问是否有新版本时标志
	public static final int mineClick = 2; // 用户主动点击检查新版本按钮标志
	public static final int mineDisplay = 3; // 显示个人中心时标志
	public String updateFilePath = Constants.downLoadVersionPath;
	private File apkSavePath;
	private long currentTime; // 让程序加载用
	public int updateType; // 询问的方式
	public OnCheckVersionFinishListener onCheckVersionFinish; // 用户个人中心点击升级检查或者应用启动检查
	public boolean canShowDialog = true;//该变量用于判断是否可以弹出框

	/**
	 * updateType 标志用于区别是什么方式询问是否有新版本
	 */
	public UpdateVersion(final Activity activity, final int updateType, OnCheckVersionFinishListener checkVersionFinish) {
		// All work starts here, so building an instance is what triggers the check; there is no
		// separate start method.
		this.updateType = updateType;
		this.activity = activity;
		this.onCheckVersionFinish = checkVersionFinish;
		this.currentTime = System.currentTimeMillis();
		// Read before the check starts because the background step compares against it.
		this.appVersionCode = getVersion();
		// With no active network nothing is started and the instance stays idle.
		if (!isConnected()) {
			// 网络不可用
		} else if (updateType == askUpdate && Constants.cancelUpdateThisTime) {
			// 本次选择跳过更新，不检查更新
			return;
		}else if(!canShowDialog){
			return;
		} else {
			// Cleared while a check is in flight and set back in onPostExecute.
			canShowDialog=false;
			new AsyncTask<String, Void, Boolean>() {
				@Override
				protected Boolean doInBackground(String... params) {
					Log.e("UpdateVersion", "获取服务器的更新信息");
					boolean isOk = getRemoteUpdateFile(params[0]);
					if (isOk) {
						// The installed code wins ties. For example, installed 12 with server "12"
						// gives false (no update), while server "13" gives true.
						if (appVersionCode >= Integer.parseInt(UpdateInfo.versionCode)) {
							if (updateType == mineClick) {
								// The popup builds views, so it has to be posted to the UI thread
								// from this background step.
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										noUpdatePopwindow("当前已是最新版本");
									}
								});
							}
							return false;
						} else {
							return true;
						}
					}
					// 获取更新信息失败
					return false;
				}
				@Override
				protected void onPostExecute(Boolean result) {
					canShowDialog=true;
					if (result) {
						// The broadcast goes out only for automatic checks while the first-ask
						// flag is set, never for a button click.
						if (Constants.isFirstAskNewVersion && (updateType != mineClick)) {// updateType
																							// 用户点击不发广播通知，只对系统启动更新提示有效
							// 发送广播通知有新版本
							Log.i("广播", "发送广播");
							Intent intent = new Intent("com.garbedor.zgtxmall.module.homepage.User_action");
							intent.putExtra("hasNewVersion", "true");
							activity.sendBroadcast(intent);
						}

						// The personal-centre display only reports the result to the listener and
						// never opens a dialog.
						if (updateType == mineDisplay) {
							onCheckVersionFinish.setOnCheckVersionFinish(true);
						} else {
							// 非点击操作是否不提示已经提示过了，点击更新只针对单次点击有效
							if (Constants.cancelUpdateThisTime && updateType != mineClick) {

							} else {
								showUpdateDialog();
							}

						}
					}
				}
			}.execute(updateFilePath);

		}
	}

	/**
	 * Shows a centred popup with the given text and closes it after 1500 ms. The shared handler is
	 * cleared first, so an earlier close timer cannot dismiss this popup early.
	 */
	private void noUpdatePopwindow(String text) {
		CenterAlertViewUtil.createView(activity, R.layout.item_popupwindow_simple, true);
		CenterAlertViewUtil.setDiaglogSize(activity.getResources().getDimensionPixelOffset(R.dimen.x470),
				activity.getResources().getDimensionPixelOffset(R.dimen.y112));
		TextView tvPop = (TextView) CenterAlertViewUtil.getParentView().findViewById(R.id.tvPopContent);
		tvPop.setText(text);
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				CenterAlertViewUtil.dimissDiaglog();
			}
		}, 1500);
	}

	/**
	 * Opens the downloaded file with the package-archive MIME type in a new task, then finishes
	 * the activity and kills this process so the installer can replace the app.
	 */
	protected void installApk() {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setDataAndType(Uri.fromFile(apkSavePath), "application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		activity.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Static holder filled by getRemoteUpdateFile and read by the dialog and the download, so its
	 * values are shared by every instance and keep the last successful response.
	 */
	public static class UpdateInfo {
		public static String versionCode;
		public static String apkUrl;
		public static String title;
		public static String message;
	}

	/**
	 * Fills the dialog from UpdateInfo. "Yes" starts the download with a progress dialog, while
	 * "No" sets the skip flag for the rest of this session.
	 */
	public void showUpdateDialog() {
		CenterAlertViewUtil.createView(activity, R.layout.item_alert_update_backup, false);
		CenterAlertViewUtil.setDiaglogSize(activity.getResources().getDimensionPixelOffset(R.dimen.x515),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		final View parentView = CenterAlertViewUtil.getParentView();
		TextView tvTitle = (TextView) parentView.findViewById(R.id.tvTitle);
		tvTitle.setText(UpdateInfo.title);

		TextView tvNewServerCode = (TextView) parentView.findViewById(R.id.tvNewServerCode);
		tvNewServerCode.setText(UpdateInfo.message);
		TextView tvUpdateYes = (TextView) parentView.findViewById(R.id.tvUpdateYes);
		TextView tvUpdateNo = (TextView) parentView.findViewById(R.id.tvUpdateNo);
		RelativeLayout rlUpdateNo = (RelativeLayout) parentView.findViewById(R.id.rlUpdateNo);
		tvUpdateYes.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// The maximum of 100 is replaced by the content length once the download responds.
				myProgressDialog = new ProgressDialog(activity);
				myProgressDialog.setCancelable(true);
				myProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				myProgressDialog.setMax(100);
				// Progress is counted in bytes, so the numbers are shown as bytes.
				myProgressDialog.setProgressNumberFormat("%1d B/%2d B");
				VdsAgent.showDialog(myProgressDialog);
				// The download runs on its own thread, so this click handler returns at once.
				getRemoteApk();
				CenterAlertViewUtil.dimissDiaglog();
                MobUtil.MobStatistics(activity,0, "click_updateApp_comfirm ",0);
			}
		});
		rlUpdateNo.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// This makes later askUpdate constructions return early without checking.
				Constants.cancelUpdateThisTime = true;
				CenterAlertViewUtil.dimissDiaglog();
				MobUtil.MobStatistics(activity, 0, "click_updateApp_cancel ", 0);
			}
		});
	}

	/**
	 * Bound to the looper of the thread that constructs this object, so messages from the download
	 * thread are handled there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case DOWN_APK_SUCCESS:
				installApk();
				break;
			case TO_MAIN:
				activity.finish();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * True only when there is an active network that reports itself connected.
	 */
	private boolean isConnected() {
		ConnectivityManager conn = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conn.getActiveNetworkInfo();
		boolean isConnected = (info != null) && (info.isConnected());
		return isConnected;
	}

	protected void getRemoteApk() {
		new Thread() {
			public void run() {

				InputStream is = null;
				FileOutputStream fos = null;

				String apkUrl = UpdateInfo.apkUrl;

				// The file name is the last path segment of the URL; for example
				// "…/files/mall.apk" is saved as "mall.apk" in the app's external files directory.
				int index = apkUrl.lastIndexOf("/");
				String fileName = apkUrl.substring(index + 1);

				apkSavePath = new File(activity.getExternalFilesDir(null), fileName);

				try {
					URL url = new URL(apkUrl);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(6000);
					conn.setReadTimeout(6000);
					conn.connect();
					if (conn.getResponseCode() == 200) {
						is = conn.getInputStream();
						// The progress maximum becomes the server's Content-Length.
						myProgressDialog.setMax(conn.getContentLength());
						fos = new FileOutputStream(apkSavePath);
						byte[] buffer = new byte[1024];
						int len = 0;
						while ((len = is.read(buffer)) != -1) {
							fos.write(buffer, 0, len);
							myProgressDialog.incrementProgressBy(len);
						}
						// The stream is closed and nulled before the signature check so the file
						// is complete, and the finally block does not close it a second time.
						fos.close();
						fos = null;
						// A file signed differently is deleted, and the thrown exception sends it
						// down the same failure path as a network error.
						if (!isSignedLikeInstalledApp(apkSavePath)) {
							apkSavePath.delete();
							throw new IOException("APK signature does not match installed package");
						}
						if (myProgressDialog != null) {
							myProgressDialog.dismiss();
						}
						handler.sendEmptyMessage(DOWN_APK_SUCCESS);
					} else {
						int code = conn.getResponseCode();
						conn.disconnect();
						// Any status other than 200 is turned into an exception and handled by the
						// shared catch.
						throw new IOException("APK download failed with HTTP " + code);
					}

				} catch (Exception e) {
					// Every failure ends here: the progress dialog is dismissed and "升级失败" is
					// shown on the UI thread.
					if (myProgressDialog != null) {
						myProgressDialog.dismiss();
					}
					activity.runOnUiThread(new Runnable() {
						public void run() {
							noUpdatePopwindow("升级失败");
						}
					});
					e.printStackTrace();
				} finally {
					try {
						if (is != null)
							is.close();
						if (fos != null)
							fos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
		}.start();

	}

	/**
	 * Accepts the archive only if it has the same package name as this app and exactly the same
	 * set of signatures as the installed package. The comparison uses sets, so order is ignored,
	 * and an installed package with no signatures is rejected.
	 */
	private boolean isSignedLikeInstalledApp(File apk) {
		PackageManager pm = activity.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || !activity.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null && installed.signatures.length > 0
					&& new HashSet<Signature>(Arrays.asList(installed.signatures))
							.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Fetches the update file and reads the whole body into memory, decoding it with the platform
	 * default charset. It needs the keys versionCode, url, title and message. A missing key or bad
	 * JSON throws and returns false, but fields set before the failure keep their new values. A
	 * status other than 200 falls through to false.
	 */
	private boolean getRemoteUpdateFile(final String path) {
		URL url;
		HttpURLConnection conn = null;
		ByteArrayOutputStream bytes = null;
		InputStream is = null;
		int len = 0;

		String txt = null;
		try {
			url = new URL(path);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setConnectTimeout(6000);
			conn.setReadTimeout(5000);
			conn.connect();
			if (conn.getResponseCode() == 200) {
				is = conn.getInputStream();
				bytes = new ByteArrayOutputStream();

				byte[] ch = new byte[1024];
				while ((len = is.read(ch)) != -1) {
					bytes.write(ch, 0, len);
				}
				txt = bytes.toString();
				JSONObject jo = new JSONObject(txt);
				UpdateInfo.versionCode = jo.getString("versionCode");
				Log.e("UpdateVersion", "version:" + UpdateInfo.versionCode);
				UpdateInfo.apkUrl = jo.getString("url");
				UpdateInfo.title = jo.getString("title");
				UpdateInfo.message = jo.getString("message");
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (conn != null)
					conn.disconnect();
				if (bytes != null)
					bytes.close();
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	// 延迟from loading
	private void toMain() {
		// This is how much of a two-second minimum since construction is left; for example, 500 ms
		// elapsed gives 1500.
		long time = 2000 - (System.currentTimeMillis() - currentTime);
		if (time < 0) {
			handler.sendEmptyMessageDelayed(TO_MAIN, 0);
		} else {
			handler.sendEmptyMessageAtTime(TO_MAIN, time);
		}

	}

	public class InstallRunnable implements Runnable {
		@Override
		public void run() {
			Intent i = new Intent();
			i.setClassName(activity.getPackageName(), HomeActivity.class.getName());
			ResolveInfo homeInfo = activity.getPackageManager().resolveActivity(i, 0);
			if (homeInfo == null) {
			}

		}
	}

	/**
	 * Also caches packageInfo. If the lookup fails, it returns 1, so almost any server version
	 * counts as newer.
	 */
	private int getVersion() {
		PackageManager packageManager = activity.getPackageManager();
		int versionCode;
		try {
			packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (Exception e) {
			versionCode = 1;
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Only the mineDisplay path calls this, and only with true when a newer version is found.
	 */
	public interface OnCheckVersionFinishListener {
		void setOnCheckVersionFinish(boolean hasFindNewVersion);
	}

}
