package com.garbedor.zgtxmall.common.util.enquiry;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows local pictures (picked or taken photos) in list cells. The file is decoded off the main
 * thread, scaled down to about THUMB_SIZE pixels, and kept in a memory cache keyed by its path.
 * A recycled cell shows only the picture it last asked for.
 */
public class ImageDisplayer {
	/**
	 * Lower bound for each decoded side: a picture is halved only while both halves stay at least
	 * this wide and tall.
	 */
	public static final int THUMB_SIZE = 256;
	private static ImageDisplayer instance;
	private final LruCache<String, Bitmap> cache;
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private ImageDisplayer() {
		// One eighth of the heap, in kilobytes; sizeOf below must count in the same unit. A 256 MB
		// heap gives 32768 KB.
		int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		cache = new LruCache<String, Bitmap>(maxKb) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount() / 1024;
			}
		};
	}

	/**
	 * context is not used; one instance serves the whole app.
	 */
	public static synchronized ImageDisplayer getInstance(Context context) {
		if (instance == null) {
			instance = new ImageDisplayer();
		}
		return instance;
	}

	/**
	 * Shows thumbPath when that file exists, else sourcePath. Nothing is shown when neither
	 * decodes.
	 */
	public void displayBmp(final ImageView iv, final String thumbPath, final String sourcePath) {
		final String path = !TextUtils.isEmpty(thumbPath) && new File(thumbPath).exists() ? thumbPath : sourcePath;
		if (iv == null || TextUtils.isEmpty(path)) {
			return;
		}
		// Tagged before the cache check so a decode still pending for this cell's previous path
		// finds the tag changed and does not draw.
		iv.setTag(path);
		Bitmap cached = cache.get(path);
		if (cached != null) {
			iv.setImageBitmap(cached);
			return;
		}
		// A single worker decodes one picture at a time, in request order.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(path);
				if (bitmap == null) {
					return;
				}
				cache.put(path, bitmap);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// The cell may have been recycled for another path while this picture was
						// decoding.
						if (path.equals(iv.getTag())) {
							iv.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap decode(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the size and allocates no pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// A 4000x3000 photo gives sample 8 and a 500x375 bitmap, since one more halving would make
		// it 250 wide. A file whose size can't be read leaves sample 1.
		while (opts.outWidth / (sample * 2) >= THUMB_SIZE && opts.outHeight / (sample * 2) >= THUMB_SIZE) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}
}
