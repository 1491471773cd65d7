/*
 * Downloads remote files into local paths named after the hash of their URL, and posts uploads,
 * all through xUtils HttpUtils. Each download first checks whether the target file exists and
 * skips the network request if it does.
 */
package com.garbedor.zgtxmall.common.util;

import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

public class FileDownloader {

	public static void audioDownload(String netPath) {
		// The file name is netPath.hashCode() with no extension, so different URLs with equal
		// hashes share one file. hashCode can be negative, which gives names such as -123.
		String localPath = FileUtil.getVoicePath() + File.separator
				+ netPath.hashCode();

		File file = new File(localPath);
		if (!file.exists()) {
			HttpUtils mHttpUtils = new HttpUtils();
			mHttpUtils.download(netPath, localPath, true, true,
					new RequestCallBack<File>() {

						@Override
						public void onSuccess(ResponseInfo<File> arg0) {

						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {

						}
					});
		}
	}

	public static void commonFileDownloadWithCallBack(String netPath,
			String localDirPath, RequestCallBack<File> requestCallBack) {
		if (TextUtils.isEmpty(netPath)) {
			ToastUtils.showToast("图片地址为空");
			return;
		}
		// The path is trimmed before hashing, so URLs that differ only in outer whitespace map to
		// the same file.
		netPath = netPath.trim();
		File localImageFile = new File(localDirPath);
		String localPath = null;
		// If localDirPath neither exists nor can be created, the file goes under
		// FileUtil.getRootPath instead.
		if (localImageFile.exists() || localImageFile.mkdirs())
			localPath = localDirPath;
		else
			localPath = FileUtil.getRootPath().getPath();

		localPath = localPath + File.separator + netPath.hashCode() + ".png";
		File file = new File(localPath);
		if (!file.exists()) {
			HttpUtils mHttpUtils = new HttpUtils();
			mHttpUtils.download(netPath, localPath, true, true, requestCallBack);
		}else{
			// When the file already exists, only a toast is shown and requestCallBack is never
			// called.
			ToastUtils.showToast("已经保存过了");
		}
	
	}

	public static void audioDownloadWithCallBack(String netPath,
			RequestCallBack<File> requestCallBack) {
		String localPath = FileUtil.getVoicePath() + File.separator
				+ netPath.hashCode();

		File file = new File(localPath);
		if (!file.exists()) {
			HttpUtils mHttpUtils = new HttpUtils();
			mHttpUtils.download(netPath, localPath, true, true, requestCallBack);
		}
	}

	public static void fileUploadWithCallBack(String localPath,
			String uploadHost, RequestParams param,
			RequestCallBack<String> requestCallBack) {

		HttpUtils mHttpUtils = new HttpUtils();
		mHttpUtils.send(HttpRequest.HttpMethod.POST, uploadHost, param, requestCallBack);
	}

}
