package com.garbedor.zgtxmall;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.garbedor.zgtxmall.common.util.LocationUtil;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;
import com.garbedor.zgtxmall.module.homepage.HomePageFragment;
import com.garbedor.zgtxmall.module.inquiry.ImageBucketChooseActivity;
import com.garbedor.zgtxmall.module.inquiry.ImageChooseActivity;

import server.MallServer;

/**
 * Runs the app under Robolectric as a device would: the mall server stand-in in-process, the
 * launcher activity from the manifest, and every activity the app starts (resolved through the
 * manifest, implicit intents included) put on a back stack; a finished activity goes away and
 * hands its result to the one that asked for it. Time passes on the main looper's clock in small
 * steps while the server answers on its own threads.
 */
public class AppRunner {
	/**
	 * Shared by every runner in the JVM, so the server starts only once per JVM; it is never
	 * stopped here.
	 */
	private static MallServer server;
	private final Application app = RuntimeEnvironment.getApplication();
	private final Deque<Entry> stack = new ArrayDeque<>();
	/** The runners of the running test, closed when it ends. */
	private static final List<AppRunner> RUNNERS = new ArrayList<>();
	/**
	 * Reused between frames and made again only when the window's size changes.
	 */
	private Bitmap frame;

	/** An activity on the back stack and the intent that started it. */
	private static class Entry {
		final ActivityController<? extends Activity> controller;
		final Intent intent;

		Entry(ActivityController<? extends Activity> controller, Intent intent) {
			this.controller = controller;
			this.intent = intent;
		}
	}

	/** The server stand-in, started once per test JVM; the app's base URL points at it. */
	public static MallServer server() {
		try {
			if (server == null) {
				server = MallServer.start().pointApp();
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return server;
	}

	/**
	 * Points the app at this runner's server, and clears what an earlier run in this JVM left in
	 * the static state that the start reads, as a new process would have it.
	 */
	public AppRunner() {
		// Kept so that closeAll can close this runner when the test ends.
		RUNNERS.add(this);
		// server() points the app only when it first starts the server, so each later runner
		// points it again.
		server().pointApp();
		HomePageFragment.mIsCityUserChoosed = false;
		Constants.homeActivityCurrentFragment = 0;
		Constants.judgeToHomeFragment = 0;
		Constants.orderFragment = 0;
		Constants.ForceToHome = false;
		Constants.ForceToAllFragment = false;
		Constants.QuitLoginToHome = false;
		Constants.FreshFragmentOnMessageClick = false;
		Constants.isSkip = false;
		Constants.searchKeyword = "";
		// A phone has its storage mounted (the app writes its temporary photos there).
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		// LocationUtil's singleton outlives the Application in this JVM, with a client that an
		// earlier run stopped or left waiting on a cleared looper; as in a new process it is made
		// again and started, as ZgMallApplicationLike.onCreate does.
		try {
			// The private field is looked up by its name; if LocationUtil renames it, every runner
			// fails here.
			Field single = LocationUtil.class.getDeclaredField("mLocationUtil");
			single.setAccessible(true);
			single.set(null, null);
			LocationUtil.getInstance(app).start(true);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Puts photos in the phone's album: PNG files under /sdcard/DCIM/Camera that the media store
	 * (a provider of the authority "media") lists. Returns the photos' names.
	 */
	public static List<String> album(int count) throws IOException {
		List<Object[]> rows = new ArrayList<>();
		List<String> names = new ArrayList<>();
		java.io.File dir = new java.io.File("/sdcard/DCIM/Camera");
		dir.mkdirs();
		for (int i = 0; i < count; i++) {
			java.awt.image.BufferedImage im = new java.awt.image.BufferedImage(640, 480, java.awt.image.BufferedImage.TYPE_INT_RGB);
			// Each oval is shifted 100 px to the right, so the photos differ. From i = 7 on, the
			// oval starts at x = 700 on a 640-wide image, so it lies wholly outside and the photo
			// is black.
			im.getGraphics().fillOval(100 * i, 80, 300, 300);
			java.io.File f = new java.io.File(dir, "IMG_" + i + ".png");
			javax.imageio.ImageIO.write(im, "png", f);
			// The values match the cursor's columns: _id counts from 1, then the absolute path,
			// then one bucket "Camera" for every photo.
			rows.add(new Object[] { i + 1, f.getAbsolutePath(), "Camera" });
			names.add(f.getName());
		}
		org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", new android.content.ContentProvider() {
			@Override public boolean onCreate() { return true; }
			// The projection, selection and sort order are ignored: every query returns all rows,
			// in the order they were written.
			@Override public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) {
				android.database.MatrixCursor c = new android.database.MatrixCursor(new String[] { "_id", "_data", "bucket_display_name" });
				rows.forEach(c::addRow);
				return c;
			}
			@Override public String getType(android.net.Uri u) { return "image/png"; }
			@Override public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
			@Override public int delete(android.net.Uri u, String s, String[] a) { return 0; }
			@Override public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
		});
		return names;
	}

	/** Starts the activity the manifest names as launcher. */
	public Activity launch() {
		open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		return top();
	}

	/** Starts the app from the launcher and, once the home screen shows, opens its mine tab. */
	public HomeActivity mineTab() {
		launch();
		// The limit is 8000 ms on the app's clock, plus up to 20 s of real time while the server
		// answers.
		assertTrue(until(() -> top() instanceof HomeActivity, 8000));
		HomeActivity home = (HomeActivity) top();
		home.findViewById(R.id.rlMe).performClick();
		// Lets the tab switch and whatever it loads settle.
		run(1000);
		return home;
	}

	public Activity top() {
		// The head of the deque is the top of the back stack (push and peek both work on the
		// head).
		return stack.isEmpty() ? null : stack.peek().controller.get();
	}

	/** The activity of that class on the back stack, or null. */
	public <T extends Activity> T find(Class<T> type) {
		// The stack is walked top first, so the topmost activity of that class is the one found.
		for (Entry e : stack) {
			if (type.isInstance(e.controller.get())) {
				return type.cast(e.controller.get());
			}
		}
		return null;
	}

	/**
	 * Closes every activity on the back stack, top first, as the process ending would: what they
	 * started (the home page's ticker timer, its event subscription) stops and posts nothing into
	 * the next test's looper.
	 */
	public void close() {
		while (!stack.isEmpty()) {
			stack.pop().controller.pause().stop().destroy();
		}
	}

	/** Closes the running test's runners; a test that makes one calls this when it ends. */
	public static void closeAll() {
		for (AppRunner r : RUNNERS) {
			r.close();
		}
		// Cleared so that the next test does not close these runners again.
		RUNNERS.clear();
	}

	/** Taps a photo cell and picks the album's first two photos through the app's own picker. */
	public void pickTwoPhotos(View cell) {
		cell.findViewById(R.id.item_grid_image).performClick();
		// The latest popup window is taken to be the photo source chooser that the cell's tap
		// opened.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tvPictureFromGallery).performClick();
		assertTrue(until(() -> top() instanceof ImageBucketChooseActivity, 3000));
		ListView buckets = (ListView) top().findViewById(R.id.lvBucket);
		// The first bucket is the one to tap, because album() puts every photo in "Camera".
		buckets.performItemClick(buckets.getChildAt(0), 0, 0);
		assertTrue(until(() -> top() instanceof ImageChooseActivity, 3000));
		GridView photos = (GridView) top().findViewById(R.id.gridview);
		// A null view is passed; only the position picks the photo.
		photos.performItemClick(null, 0, 0);
		photos.performItemClick(null, 1, 0);
		top().findViewById(R.id.finish_btn).performClick();
	}

	/** Lets the given milliseconds pass on the app's clock. */
	public void run(long millis) {
		// With no grace the loop runs exactly: t goes from 0 to millis inclusive in steps of 50,
		// so run(1000) idles 21 × 50 = 1050 ms.
		until(() -> false, millis, 0);
	}

	/** Lets time pass until the condition holds; false when it did not within the given time. */
	public boolean until(BooleanSupplier condition, long millis) {
		return until(condition, millis, 20000);
	}

	/** As above, going on for up to graceMillis of real time while the condition doesn't hold (a loaded machine answers slowly). */
	private boolean until(BooleanSupplier condition, long millis, long graceMillis) {
		// This deadline is measured in real time, separate from the looper's clock.
		long end = System.currentTimeMillis() + graceMillis;
		// The loop goes on while either the clock is within millis or the real-time grace remains,
		// so a true result may come after the clock has passed millis.
		for (long t = 0; t <= millis || System.currentTimeMillis() < end; t += 50) {
			ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
			// Started and finished activities are followed before the condition is checked, so the
			// condition sees the new top.
			follow();
			draw();
			if (condition.getAsBoolean()) {
				return true;
			}
			// Gives the server's threads real time to answer between steps.
			sleep();
		}
		return false;
	}

	/**
	 * Draws the shown window, as a device does each frame: what a view moves in computeScroll (a
	 * drawer sliding open or shut) moves only then, and Robolectric draws nothing by itself.
	 */
	private void draw() {
		View window = top() == null ? null : top().getWindow().getDecorView();
		// Before layout the window measures 0, and Bitmap.createBitmap rejects a zero width or
		// height.
		if (window == null || window.getWidth() == 0 || window.getHeight() == 0) {
			return;
		}
		if (frame == null || frame.getWidth() != window.getWidth() || frame.getHeight() != window.getHeight()) {
			frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		}
		window.draw(new Canvas(frame));
	}

	private static void sleep() {
		try {
			Thread.sleep(5);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Opens what the app started and closes what it finished, until nothing changes. */
	private void follow() {
		boolean changed = true;
		while (changed) {
			changed = false;
			// Each call takes one intent off the queue, so none is opened twice.
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				open(next);
				changed = true;
			}
			// A copy is walked because close(e) removes entries from the stack.
			for (Entry e : new ArrayList<>(stack)) {
				if (e.controller.get().isFinishing()) {
					close(e);
					changed = true;
				}
			}
		}
		// Runs what the lifecycle calls above posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void open(Intent intent) {
		ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
		if (info == null) {
			throw new IllegalStateException("no activity in the manifest for " + intent);
		}
		// Makes the intent explicit, so the entry keeps the resolved class.
		if (intent.getComponent() == null) {
			intent.setClassName(app, info.activityInfo.name);
		}
		Class<? extends Activity> type;
		try {
			type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		Entry below = stack.peek();
		// Same order as a device: the one below pauses, the new one starts up to resumed, then the
		// one below stops. A finishing one is skipped here and left for follow to close.
		if (below != null && !below.controller.get().isFinishing()) {
			below.controller.pause();
		}
		stack.push(new Entry(Robolectric.buildActivity(type, intent).setup(), intent));
		if (below != null && !below.controller.get().isFinishing()) {
			below.controller.stop();
		}
	}

	private void close(Entry e) {
		// Only closing the top activity hands a result and resumes the one below; one that
		// finishes beneath the top just goes away.
		boolean wasTop = e == stack.peek();
		stack.remove(e);
		Activity done = e.controller.get();
		e.controller.pause().stop().destroy();
		Entry now = stack.peek();
		if (wasTop && now != null) {
			try { // as on a device, a result (RESULT_CANCELED too) goes back to the one that asked for it
				shadowOf(now.controller.get()).receiveResult(e.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
			} catch (RuntimeException notAsked) {
				// the activity below did not start this one for a result
			}
			now.controller.restart().resume();
		}
	}

	/** The texts of the views shown in the activity's window, in layout order. */
	public static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	public static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		collect(view, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// INVISIBLE and GONE views are skipped together with all of their children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	/** True when the view shows whole in its window: laid out, visible, and not cut off by the window's edge. */
	public static boolean showsWhole(View view) {
		android.graphics.Rect shown = new android.graphics.Rect();
		// getGlobalVisibleRect is false when the view is wholly clipped; comparing the heights
		// catches a view that is only partly clipped.
		return view.isShown() && view.getHeight() > 0 && view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight();
	}

	/** Whether the activity shows a view whose text contains the given text. */
	public static boolean shows(Activity activity, String text) {
		for (String t : texts(activity)) {
			if (t.contains(text)) {
				return true;
			}
		}
		return false;
	}
}
