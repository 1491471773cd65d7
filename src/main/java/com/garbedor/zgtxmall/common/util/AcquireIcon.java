/*
 * Downloads an image from a URL on a new thread and keeps it in a static field. The handler's
 * thread then shows it in a CircleImageView and writes it as Userprofile.jpg under ALBUM_PATH, and
 * getSDImage reads such a file back. The path, target view and bitmap are static and shared by
 * every call, so a later getBitmap overwrites values that an earlier download still uses.
 */
package com.garbedor.zgtxmall.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.garbedor.zgtxmall.common.view.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AcquireIcon {

	private static final String TAG = "IcsTestActivity";
	private static Bitmap mBitmap;
	private String mSaveMessage;
	private String mFileName;

	public static String mPath;
	public final static String ALBUM_PATH = Environment
			.getExternalStorageDirectory() + "/.user";
	private static CircleImageView mivHeadPortraits;

	/**
	 * Created when the class is initialized, so it posts to the looper of the thread that first
	 * loads the class; setImageBitmap needs that to be the UI thread.
	 */
	static Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs only with a bitmap: after a failed download it is the previous one; a failed
			// decode leaves mBitmap null and sends no message.
			mivHeadPortraits.setImageBitmap(mBitmap);
			savaImage(mBitmap, "Userprofile");
		}
	};
	
	public static Bitmap getBitmap(CircleImageView ivHeadPortraits, String path){
		mPath=path;
		mivHeadPortraits=ivHeadPortraits;
		new Thread(connectNet).start();
		// Returns before the download finishes, so the caller gets the bitmap the previous
		// download left, or null on the first call.
		return mBitmap;
	}
	
	public static Runnable connectNet = new Runnable() {

		@Override
		public void run() {
			try {
				byte[] data = getImage(mPath);
				if (data != null) {
					mBitmap = BitmapFactory.decodeByteArray(data, 0,
							data.length);
				}
				// Sent whenever a bitmap is held, even when data is null, so the handler also runs
				// after a non-200 response once an earlier download succeeded.
				if (mBitmap != null) {
					mhandler.sendEmptyMessage(0);
				}
			} catch (Exception e) {
				// A bad URL, a timeout or an I/O error is only printed, and no message is sent.
				e.printStackTrace();
			}
		}
	};

	// 通过图片路径获取图片
	public static byte[] getImage(String path) throws Exception {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5000);
		conn.setRequestMethod("GET");
		conn.connect();
		InputStream inStream = conn.getInputStream();
		// Only status 200 returns the body. Other statuses return null, unless getInputStream has
		// already thrown for an error status.
		if (conn.getResponseCode() == 200) {
			byte[] data = readStream(inStream);
			return data;
		}
		return null;
	}

	// 处理输入流的方法
	private static byte[] readStream(InputStream inStream) throws Exception {
		// Copies the stream in 1024-byte chunks until read returns -1, so the whole body is held
		// in memory, then closes both streams.
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inStream.close();
		return outStream.toByteArray();
	}

	// 图片保存到本地
	private static void savaImage(Bitmap bitmap, String string) {
		FileOutputStream fos = null;
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Log.i("TestFile",
					"SD card is not avaiable/writeable right now.");
			return;
		}

		String name = string + ".jpg";

		File mFile = new File(ALBUM_PATH);
		// If the folder cannot be made, the FileOutputStream below throws FileNotFoundException,
		// which is printed, and nothing is saved.
		mFile.mkdirs();
		String mPath = mFile.toString() + "/" + name;
		
		try {
			fos = new FileOutputStream(mPath);
			// Quality 100 is the highest JPEG setting; an earlier file with the same name is
			// overwritten.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.flush();
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	
	}
	
	/**
	 * Returns null when storage is not mounted or ALBUM_PATH/findName.jpg does not exist. For
	 * example, findName "Userprofile" reads the file that savaImage writes.
	 */
	public Bitmap getSDImage(String findName){
		Bitmap mBitmap = null;
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Log.i("TestFile",
					"SD card is not avaiable/writeable right now.");
			return null;
		}
		
		String mPath=ALBUM_PATH+"/"+findName+".jpg";
		File mFile=new File(mPath);
		if (mFile.exists()) {
			mBitmap=BitmapFactory.decodeFile(mPath);
		}
		return mBitmap;
	}

}
