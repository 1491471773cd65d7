package com.garbedor.zgtxmall.common.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads text files shipped in src/main/assets.
 */
public class ReadAssertFile {

	/**
	 * The whole asset fileName as UTF-8 text, or "" when it cannot be read.
	 */
	public static String readAssertResource(Context context, String fileName) {
		// Only a failed open or read gives ""; invalid UTF-8 bytes are replaced, not reported.
		try (InputStream in = context.getAssets().open(fileName)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
