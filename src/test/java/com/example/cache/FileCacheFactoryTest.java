/*
 * Tests FileCacheFactory's memory and disk levels under Robolectric. Each state query returns two
 * flags, shown by the cases here to mean that an entry exists and that it has not expired. The
 * tests age entries by hand, shifting the memory entry's cacheTime and the disk file's
 * modification time past the limits, and check that the stored text is still read after expiry.
 */
package com.example.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The two cache levels keep responses per key and tell when they have expired. */
@RunWith(RobolectricTestRunner.class)
public class FileCacheFactoryTest
{
	/**
	 * Memory expiry is counted in milliseconds against the entry's cacheTime.
	 */
	@Test
	public void memoryCacheKeepsStringAndExpiresAfterItsMilliseconds()
	{
		FileCacheFactory cache = new FileCacheFactory(RuntimeEnvironment.getApplication());
		assertArrayEquals(new boolean[] { false, false }, cache.getJsonStringStateFromMemory("22"));
		// getJsonStringFromMemory takes no key, so each call here follows the state check of the
		// key it expects.
		assertNull(cache.getJsonStringFromMemory());

		cache.saveJson("22", "{\"name\":\"首页\"}");
		assertArrayEquals(new boolean[] { true, true }, cache.getJsonStringStateFromMemory("22"));
		assertEquals("{\"name\":\"首页\"}", cache.getJsonStringFromMemory());

		// Moves the entry back by one millisecond more than the limit, so it exists but is stale:
		// [true, false].
		cache.memoryCache.getString("22").cacheTime -= cache.memoryCacheOutOfDate + 1;
		assertArrayEquals(new boolean[] { true, false }, cache.getJsonStringStateFromMemory("22"));
		// An expired memory entry is still returned.
		assertEquals("{\"name\":\"首页\"}", cache.getJsonStringFromMemory());
		// A key never saved reports [false, false].
		assertArrayEquals(new boolean[] { false, false }, cache.getJsonStringStateFromMemory("23"));
	}

	@Test
	public void diskCacheOutlivesMemoryAndExpiresAfterItsSeconds()
	{
		// A first instance writes the entry; the second one below starts with empty memory.
		new FileCacheFactory(RuntimeEnvironment.getApplication()).saveJson("http://host/list?page=1", "[1,2,\"三\"]");

		FileCacheFactory cache = new FileCacheFactory(RuntimeEnvironment.getApplication());
		// Memory is per instance, so the new one misses while the disk still has the file.
		assertArrayEquals(new boolean[] { false, false }, cache.getJsonStringStateFromMemory("http://host/list?page=1"));
		assertArrayEquals(new boolean[] { true, true }, cache.getJsonStringStateFromSdcard("http://host/list?page=1"));
		assertEquals("[1,2,\"三\"]", cache.getJsonStringFromSdcard("http://host/list?page=1"));
		assertArrayEquals(new boolean[] { false, false }, cache.getJsonStringStateFromSdcard("http://host/list?page=2"));
		assertNull(cache.getJsonStringFromSdcard("http://host/list?page=2"));

		File file = cache.sdcardCache.getFilePath("http://host/list?page=1");
		// Disk expiry is in seconds, hence the factor of 1000; the extra 5 seconds keep the file
		// past the limit.
		assertTrue(file.setLastModified(System.currentTimeMillis() - (cache.sdcardCacheOutOfDate + 5) * 1000));
		assertArrayEquals(new boolean[] { true, false }, cache.getJsonStringStateFromSdcard("http://host/list?page=1"));

		// Saving again rewrites the file and its time, so the entry is fresh again.
		cache.saveJson("http://host/list?page=1", "[3]");
		assertArrayEquals(new boolean[] { true, true }, cache.getJsonStringStateFromSdcard("http://host/list?page=1"));
		// A separate MyDiskCache reads the new text, showing saveJson writes through to disk.
		assertEquals("[3]", new MyDiskCache(RuntimeEnvironment.getApplication()).getCacheString("http://host/list?page=1"));
	}
}
