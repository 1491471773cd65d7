/*
 * Resolves the app's storage directories and reads, writes, copies and deletes files in them.
 * Paths sit under Android/data/<package> when external storage is mounted and under the internal
 * files directory otherwise. The Tem, Logs and Voices getters create their folder on demand. Voice
 * files get names built from the p_ prefix, which is also the prefix deleteAllVoiceFile matches
 * when clearing them.
 */
package com.garbedor.zgtxmall.common.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.lidroid.xutils.util.LogUtils;
import com.garbedor.zgtxmall.tinker.ZgMallApplicationContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtil {

	/**
	 * 删除选中的文件
	 * 
	 * @param file
	 */
	public static void delFile(String file) {
		// Null or empty paths are ignored.
		if(TextUtils.isEmpty(file)){
			return;
		}
		
		delFile(new File(file));
	}

	public static void delFile(File file) {
		if (file != null && file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else {
				// Children are deleted depth-first before the directory itself, because
				// File.delete fails on a directory that is not empty. listFiles returns null on an
				// I/O error, and in that case only the delete of the directory itself is
				// attempted.
				File files[] = file.listFiles();
				if (files != null) {
					for (int i = 0, len = files.length; i < len; i++) {
						delFile(files[i]);
					}
				}
				file.delete();
			}
		}
	}

	/**
	 * 删除语音文件夹中所有带前缀的语音文件
	 */
	public static void deleteAllVoiceFile(boolean isGroup, String toId) {
		final String prefix = getPrefix();
		File[] files = getVoicePath().listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				// Matches every name starting with p_, the prefix getBuilderFile puts on voice
				// file names.
				return filename.startsWith(prefix);
			}
		});
		for (File file : files) {
			file.delete();
		}
	}

	/**
	 * 保存图像
	 */
	public static boolean saveBitmap(Bitmap b, File file) {
		boolean isSuccess = false;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			// The bitmap is always written as JPEG at quality 90, whatever the file's extension.
			// The method returns true whenever no exception was thrown.
			b.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			isSuccess = true;
		} catch (Exception e) {
			LogUtils.e("保存图片异常", e);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
		return isSuccess;
	}

	/**
	 * 保存文件
	 */
	public static boolean saveFile(File file, byte[] b) {
		boolean isSuccess = false;
		try {
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(b);
			fos.flush();
			fos.close();
			isSuccess = true;
		} catch (Exception e) {
			LogUtils.e("保存文件异常", e);
		}
		return isSuccess;
	}

	private static String sRootDirectory = null;

	public static synchronized String getCacheDirectory() {
		// The path is computed once and cached, so later changes in storage state do not change
		// it; getRootPath, by contrast, checks the state on every call. synchronized keeps
		// concurrent first calls from racing.
		if (sRootDirectory != null)
			return sRootDirectory;

		if (TextUtils.equals(Environment.MEDIA_MOUNTED,
				Environment.getExternalStorageState())) {
			// 外部存储设备存储路径：Android/data/<package>
			sRootDirectory = Environment.getExternalStorageDirectory()
					.toString()
					+ "/Android/data/"
					+ ZgMallApplicationContext.application.getPackageName();
		} else {
			// 外部存储设备不可用时，使用手机内部存储设备的文件路径
			sRootDirectory = ZgMallApplicationContext.application.getFilesDir()
					.toString();
		}

		return sRootDirectory;
	}

	public static File getRootPath() {
		File filePath;

		if (TextUtils.equals(Environment.MEDIA_MOUNTED,
				Environment.getExternalStorageState())) {
			// 外部存储设备存储路径：Android/data/<package>
			filePath = new File(Environment.getExternalStorageDirectory(),
					"Android/data/"
							+ ZgMallApplicationContext.application
									.getPackageName() );
		} else
			// 内部存储设备路径：/data/data/<packageName>/files
			filePath = ZgMallApplicationContext.application.getFilesDir();

		return filePath;
	}

	/**
	 * 文件Tem文件夹路径
	 */
	public static File getTemPath() {
		File filePath = new File(getRootPath(), "Tem");

		if (!filePath.exists())
			filePath.mkdirs();

		return filePath;
	}

	/**
	 * Logs文件夹路径
	 */
	public static File getLogPath() {
		File filePath = new File(getRootPath(), "Logs");

		if (!filePath.exists())
			filePath.mkdirs();

		return filePath;
	}

	/**
	 * Voices文件夹路径
	 */
	public static File getVoicePath() {
		// The leading slash in "/Voices" still resolves to a child of the root path, because File
		// treats the child string as relative to the parent.
		File filePath = new File(getRootPath(), "/Voices");

		if (!filePath.exists())
			filePath.mkdirs();

		return filePath;
	}

	/**
	 * 获取语音的文件名
	 * 
	 * @return
	 */
	public static File getVoiceFileName() {
		return getBuilderFile(getVoicePath(), getPrefix(), "mp3");
	}

	public static File getVoiceFileName(String geshi) {
		return getBuilderFile(getVoicePath(), getPrefix(), geshi);
	}

	public static String getPrefix() {
		return "p_";
	}

	private static File getBuilderFile(File dir, String prefix,
			String extension) {
		StringBuilder sb = new StringBuilder();
		String time = new SimpleDateFormat("yyyyMMddHHmmssSSS")
				.format(new Date());
		// Names come out as p__<millis>_<yyyyMMddHHmmssSSS>.<extension>; the double underscore
		// comes from the prefix's own underscore plus the one appended here.
		sb.append(prefix).append("_").append(System.currentTimeMillis())
				.append("_").append(time).append("." + extension);
		return new File(dir, sb.toString());
	}

	// 保存文件到文件
	public static boolean saveFileToFile(String fileSrc, File fileDest) {
		boolean isSuccess = false;
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			if (!fileDest.getParentFile().exists())
				fileDest.getParentFile().mkdirs();
			
			fis = new FileInputStream(fileSrc);
			fos = new FileOutputStream(fileDest);
			// Copies in 8192-byte chunks (1024 * 8) and flushes after each write. Any exception is
			// logged and makes the method return false, and both streams are closed in finally.
			byte[] buff = new byte[1024 * 8];
			int len;
			while ((len = fis.read(buff)) != -1) {
				fos.write(buff, 0, len);
				fos.flush();
			}
			fis.read(buff);
			isSuccess = true;
		} catch (Exception e) {
			LogUtils.i("文件保存失败", e);
		} finally {

			if (null != fis)
				try {
					fis.close();
				} catch (IOException e) {
				}

			if (null != fos)
				try {
					fos.close();
				} catch (IOException e) {
				}
		}

		return isSuccess;
	}

	public static boolean isExists(String path) {
		return new File(path).exists();
	}

}
