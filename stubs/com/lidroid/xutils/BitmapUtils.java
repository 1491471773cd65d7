// Stand-in for xUtils' BitmapUtils (xUtils is not served by Maven): loads an image over HTTP on a
// pool thread and shows it in the view on the main thread.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.util.LogUtils;

import java.io.InputStream;
import java.net.URLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils
{
	/**
	 * The last URL asked for each view, so a slow older load does not overwrite a newer one.
	 */
	private static final Map<View, String> requested = Collections.synchronizedMap(new WeakHashMap<View, String>());

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public BitmapUtils(Context context)
	{
		this.context = context;
	}

	/**
	 * Sets the image as the ImageView's bitmap, or as the background of any other view. A URL that
	 * cannot be loaded or decoded leaves the view as it is.
	 */
	public void display(final View container, final String uri)
	{
		if (container == null || uri == null || uri.length() == 0)
		{
			return;
		}
		requested.put(container, uri);
		// Unlike xUtils' BitmapUtils, which caches bitmaps in memory and on disk, this stub
		// downloads the image again on every call.
		HttpUtils.POOL.execute(new Runnable()
		{
			public void run()
			{
				final Bitmap bitmap;
				try
				{
					URLConnection c = new URL(uri).openConnection();
					c.setConnectTimeout(15 * 1000);
					c.setReadTimeout(15 * 1000);
					InputStream in = c.getInputStream();
					try
					{
						bitmap = BitmapFactory.decodeStream(in);
					} finally
					{
						in.close();
					}
				} catch (Exception e)
				{
					LogUtils.e("load image failed: " + uri, e);
					return;
				}
				if (bitmap == null)
				{
					return;
				}
				mainHandler.post(new Runnable()
				{
					public void run()
					{
						if (!uri.equals(requested.get(container)))
						{
							return;
						}
						requested.remove(container);
						if (container instanceof ImageView)
						{
							((ImageView) container).setImageBitmap(bitmap);
						} else
						{
							container.setBackground(new BitmapDrawable(context.getResources(), bitmap));
						}
					}
				});
			}
		});
	}
}
