package com.example.cache;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Keeps JSON strings as files, one per key, in the app's external cache directory (internal
 * cache when no external storage is mounted). A file's last-modified time is its save time,
 * which FileCacheFactory compares against its expiry.
 */
public class MyDiskCache
{
	private static final Charset UTF_8 = Charset.forName("UTF-8");
	private File cacheDir;

	public MyDiskCache(Context context)
	{
		// getExternalCacheDir returns null while external storage is not mounted, so the internal
		// cache is used instead.
		File base = context.getExternalCacheDir();
		if (base == null)
		{
			base = context.getCacheDir();
		}
		cacheDir = new File(base, "JsonCache");
	}

	/**
	 * The file a key is stored in, whether or not it exists yet; the name is the MD5 of the key,
	 * so any URL or code makes a valid file name.
	 */
	public File getFilePath(String url)
	{
		try
		{
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(UTF_8));
			// BigInteger(1, …) reads the digest as a positive number, and %032x pads it with
			// leading zeros. Every name is therefore exactly 32 hex digits: a digest starting with
			// byte 0x0f gives a name starting "0f", not "f".
			return new File(cacheDir, String.format("%032x", new BigInteger(1, digest)));
		} catch (Exception e)
		{
			// A null key also ends here, as an IllegalStateException rather than a
			// NullPointerException.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Replaces what was stored under the key; returns false when the file cannot be written.
	 */
	public boolean cacheString(String url, String json)
	{
		File file = getFilePath(url);
		// The directory may not exist yet or may have been cleared. If it cannot be made, the
		// FileOutputStream below throws and false is returned.
		cacheDir.mkdirs();
		OutputStream out = null;
		try
		{
			out = new FileOutputStream(file);
			out.write(json.getBytes(UTF_8));
			return true;
		} catch (IOException e)
		{
			// Removing a partly written file makes the key read back as absent, not as a cut-off
			// string.
			file.delete();
			return false;
		} finally
		{
			close(out);
		}
	}

	/**
	 * The stored string, or null when nothing is stored under the key.
	 */
	public String getCacheString(String url)
	{
		File file = getFilePath(url);
		if (!file.exists())
		{
			return null;
		}
		InputStream in = null;
		try
		{
			in = new FileInputStream(file);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1)
			{
				bytes.write(buffer, 0, len);
			}
			return new String(bytes.toByteArray(), UTF_8);
		} catch (IOException e)
		{
			return null;
		} finally
		{
			close(in);
		}
	}

	/**
	 * Ignores a null stream (one that was never opened) and any failure while closing.
	 */
	private static void close(java.io.Closeable c)
	{
		if (c != null)
		{
			try
			{
				c.close();
			} catch (IOException e)
			{
			}
		}
	}
}
