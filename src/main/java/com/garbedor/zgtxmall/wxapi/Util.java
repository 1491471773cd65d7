package com.garbedor.zgtxmall.wxapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Helpers for WeChat sharing.
 */
public class Util {

	/**
	 * The bitmap as PNG bytes (the thumbnail data of a WeChat message); the bitmap is recycled
	 * afterwards when needRecycle is true.
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality of 100 has no effect.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		// Recycling happens after compress has written the bytes. The caller must not draw the
		// bitmap afterwards.
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
