package com.garbedor.zgtxmall;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * The start command (README): mvn test -Dtest=StartApp -Dstart=true
 * Starts the mall server stand-in on 127.0.0.1 and points the app at it; Robolectric creates the
 * Application from the manifest; the launcher activity starts and every activity the app opens
 * follows. The main looper runs until the first screen settles (past the splash, the same screen
 * and texts for 3 s); then the resumed activity and the texts it shows are printed and its window
 * is drawn to target/start-screen.png. Without -Dstart=true the run is skipped.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws IOException {
		// Boolean.getBoolean reads a system property; when it is absent the test is skipped, not
		// failed.
		Assume.assumeTrue("start with -Dstart=true", Boolean.getBoolean("start"));
		AppRunner runner = new AppRunner();
		System.out.println("mall server stand-in: " + AppRunner.server().baseUrl());
		Activity launcher = runner.launch();
		System.out.println("launcher: " + launcher.getClass().getName());
		long stableSince = 0, time = 0;
		Activity last = null;
		List<String> lastTexts = null;
		// Stops after 30 s of counted time, or once the screen has stayed unchanged for 3 s and
		// the top is no longer the launcher (the splash).
		while (time < 30000 && (time - stableSince < 3000 || last == launcher)) {
			// run(100) idles three 50 ms steps, which is 150 ms of looper time, while time counts
			// only 100.
			runner.run(100);
			time += 100;
			List<String> texts = AppRunner.texts(runner.top());
			// Any change of the top activity or of its texts restarts the 3 s count.
			if (runner.top() != last || !texts.equals(lastTexts)) {
				last = runner.top();
				lastTexts = texts;
				stableSince = time;
			}
		}
		Activity top = runner.top();
		System.out.println("resumed activity (after " + time + " ms): " + top.getClass().getName());
		System.out.println("it shows: " + String.join(" | ", AppRunner.texts(top)));
		View window = top.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		// Maven sets basedir; without it the file goes under the working directory.
		File png = new File(System.getProperty("basedir", "."), "target/start-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png.getAbsolutePath());
	}
}
