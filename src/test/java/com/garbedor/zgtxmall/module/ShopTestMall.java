package com.garbedor.zgtxmall.module;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Waiting for the screens of the goods, cart and car tests, whose replies come from other threads. */
public final class ShopTestMall {
	private ShopTestMall() {
	}

	/** Runs the main looper until the condition holds, for up to 30 seconds (a loaded machine answers slowly). */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out waiting for the screen");
		}
	}
}
