package com.garbedor.zgtxmall.common.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a picture and keeps it in the app's files directory (used for the start-up ad image).
 * Network calls block, so run them off the main thread.
 */
public class NetPicToByte {

	/**
	 * The bytes at strUrl, or null when the download fails or the answer is not 200.
	 */
	public static byte[] getImageFromNetByUrl(String strUrl) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(strUrl).openConnection();
			conn.setRequestMethod("GET");
			// 5 s to connect and 10 s per read, so a stalled server ends in null instead of
			// holding the thread.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			// HttpURLConnection does not follow a redirect from http to https, so such an answer
			// also gives null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			try (InputStream in = conn.getInputStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				// The whole body is held in memory; no size limit applies.
				return out.toByteArray();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				// In finally, so it also runs after the early null return and after exceptions.
				conn.disconnect();
			}
		}
	}

	/**
	 * Writes img to the file at path, replacing it; null or empty bytes write nothing.
	 */
	public static void writeImageToDisk(byte[] img, String path) {
		if (img == null || img.length == 0) {
			return;
		}
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			// If the directory cannot be made, the open below fails and the error is only printed.
			parent.mkdirs();
		}
		// FileOutputStream truncates an existing file, so the old picture is replaced, not
		// appended to.
		try (FileOutputStream fops = new FileOutputStream(file)) {
			fops.write(img);
			fops.flush();
		} catch (Exception e) {
			// A write that fails partway can leave a partial file behind.
			e.printStackTrace();
		}
	}

	/**
	 * The app's private files directory, where the downloaded pictures are kept.
	 */
	public static String getSystemFilePath(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}
}
