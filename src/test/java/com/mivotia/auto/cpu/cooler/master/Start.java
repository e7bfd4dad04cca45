/*
 * Runs the app inside Robolectric as a manual launcher. It fakes the device state the screens
 * read, starts an activity, advances the main looper in small real-time steps, then prints the
 * visible texts and saves a screenshot. System properties choose the battery temperature, the
 * activity to start and how long to run.
 */
package com.mivotia.auto.cpu.cooler.master;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The start command: mvn -B test -Dtest=Start [-Dtemp=352] [-Dactivity=ui.BoostRamActivity]
 * [-Dseconds=3]. Does the phone's part (a battery state, 4 GB of memory, a playable fan sound), starts the
 * launcher activity (or the one named), lets it run, prints the texts shown and writes
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The broadcast is sticky, so any activity that registers for battery changes receives
		// this value at once. The temperature defaults to 352.
		context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, Integer.getInteger("temp", 352)));
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 4L << 30 bytes is 4 GB of total memory, and 3L << 29 bytes is 1.5 GB available.
		memory.totalMem = 4L << 30;
		memory.availMem = 3L << 29;
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		// Registering the raw fan sound's URI with a 10 s length lets the shadow MediaPlayer
		// prepare and play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ context.getPackageName() + "/" + R.raw.fan_sound), new ShadowMediaPlayer.MediaInfo(10000, 0));
		String name = System.getProperty("activity");
		// Without -Dactivity, the package's launcher intent is used. A given name is resolved
		// relative to the package, for example ui.BoostRamActivity.
		Intent intent = name == null
				? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
				: new Intent().setClassName(context, context.getPackageName() + "." + name);
		Activity activity = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
		// Each step sleeps 100 ms of real time and advances the looper clock by 100 ms. So
		// -Dseconds=3 gives 30 steps, which is 3 s of both.
		for (int i = 0; i < 10 * Integer.getInteger("seconds", 3); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
		}
		View root = activity.getWindow().getDecorView();
		printTexts(root);
		// setup must have laid out the decor view, because a zero width or height makes
		// createBitmap throw.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File file = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}

	private static void printTexts(View view) {
		// A view that is not visible skips its whole subtree, so no text under it is printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
