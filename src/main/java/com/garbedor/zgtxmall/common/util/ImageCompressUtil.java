package com.garbedor.zgtxmall.common.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Shrinks pictures before upload.
 */
public class ImageCompressUtil {
	/** Longest side, in pixels, of a picture after compressBySize2. */
	public static final int MAX_SIDE = 800;

	/**
	 * Scales bitmap down, keeping its aspect ratio, so neither side exceeds MAX_SIDE; a bitmap that
	 * already fits comes back unchanged. The source bitmap is recycled when a new one is made.
	 * imageIv, the view the picture is shown in, does not change the size.
	 */
	public static Bitmap compressBySize2(Bitmap bitmap, ImageView imageIv) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int longest = Math.max(width, height);
		if (longest <= MAX_SIDE) {
			return bitmap;
		}
		// e.g. 1600x1200: scale 0.5, giving 800x600.
		float scale = (float) MAX_SIDE / longest;
		// Math.max(1, ...) keeps a very thin picture from getting a zero side, which
		// createScaledBitmap refuses.
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
				Math.max(1, Math.round(height * scale)), true);
		// createScaledBitmap may hand back the same bitmap; recycling it then would leave nothing
		// usable to return.
		if (scaled != bitmap) {
			bitmap.recycle();
		}
		return scaled;
	}
}
