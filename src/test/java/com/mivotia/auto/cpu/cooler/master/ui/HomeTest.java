/*
 * Drives MainActivity under Robolectric and checks what it shows and starts. setUp fakes the
 * memory figures and builds the activity. Each test then feeds battery broadcasts, clicks or a
 * connectivity change, and reads back drawables, texts, gauge progress or started intents. The
 * helpers idle the main looper so receivers and posted work run before any assertion. tearDown
 * resets the billing stub's paid flag because that flag is static and would otherwise leak into
 * later tests.
 */
package com.mivotia.auto.cpu.cooler.master.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.mivotia.auto.cpu.cooler.master.R;
import com.mivotia.auto.cpu.cooler.master.util.IabHelper;
import com.mivotia.auto.cpu.cooler.master.views.circleprogress.ArcProgress;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private ActivityController<MainActivity> controller;
	private MainActivity home;

	@Before
	public void setUp() {
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 4L << 30 is 4 GiB total and 1L << 30 is 1 GiB free, so 3 GiB is used; this gives the
		// "3GB/4GB" text and a store gauge of 75 (3 of 4) in the gauge test.
		memory.totalMem = 4L << 30;
		memory.availMem = 1L << 30;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		home = controller.get();
	}

	@After
	public void tearDown() {
		IabHelper.setAnswerPaid(false);
	}

	/**
	 * EXTRA_TEMPERATURE is in tenths of a degree Celsius, so passing 352 means 35.2 degrees.
	 */
	private void battery(int tenths) {
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, tenths));
		// The broadcast is delivered on the main looper, so the receiver has not run until the
		// looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int image(int id) {
		// Compares drawables by the resource id they were inflated from, because Robolectric does
		// not render the images.
		return shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private String text(int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	private Intent click(int id) {
		home.findViewById(id).performClick();
		// Moves the looper clock 500 ms ahead so work posted with a delay of up to that runs
		// before the started intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
		// Gives null when nothing was started, and removes the intent it returns, so each click
		// sees only its own intent.
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void batteryShowsDigitsUnitThermometerAndStatus() {
		// 35.2 degrees shows as the digits blank, 3, 5, so the tenth is dropped and the leading
		// slot is blank for two digits.
		battery(352);
		assertEquals(R.drawable.blank, image(R.id.img_temp1));
		assertEquals(R.drawable.temp_3, image(R.id.img_temp2));
		assertEquals(R.drawable.temp_5, image(R.id.img_temp3));
		assertEquals(R.drawable.ic_temp_celsius, image(R.id.img_temp_unit));
		assertEquals(R.drawable.thermometer_35_33, image(R.id.img_temp_icon));
		assertEquals("CPU Is Slightly Heated Cool Down!", text(R.id.txt_status));
		battery(500);
		assertEquals(R.drawable.thermometer_50_48, image(R.id.img_temp_icon));
		assertEquals("Extreme Heat Cool Down Right Now!", text(R.id.txt_status));
		// 8.5 degrees has one digit, so only the last slot holds 8 and the middle slot also turns
		// blank.
		battery(85);
		assertEquals(R.drawable.blank, image(R.id.img_temp2));
		assertEquals(R.drawable.temp_8, image(R.id.img_temp3));
	}

	@Test
	public void settingsUnitShowsFahrenheitOnResume() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		((ListPreference) settings.findPreference("Unit")).setValue("1");
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("sound", false));
		// The unit is only picked up when the activity goes through onResume, hence the pause and
		// resume.
		controller.pause().resume();
		// 50.0 * 9 / 5 + 32 = 122, so the three digit slots show 1, 2, 2.
		battery(500); // 122 F
		assertEquals(R.drawable.ic_temp_fahrenheit, image(R.id.img_temp_unit));
		assertEquals(R.drawable.temp_1, image(R.id.img_temp1));
		assertEquals(R.drawable.temp_2, image(R.id.img_temp2));
		assertEquals(R.drawable.temp_2, image(R.id.img_temp3));
	}

	@Test
	public void gaugesCountUpToMemoryAndCpuUse() throws Exception {
		battery(300);
		Timer first = home.timer;
		battery(300); // a second broadcast stops the first count
		// java.util.Timer throws IllegalStateException when something is scheduled on a cancelled
		// timer, so this proves the second broadcast cancelled the first timer.
		assertThrows(IllegalStateException.class, () -> first.schedule(new TimerTask() {
			public void run() {
			}
		}, 0));
		assertEquals("3GB/4GB", text(R.id.capacity));
		ArcProgress store = home.findViewById(R.id.arc_store);
		ArcProgress process = home.findViewById(R.id.arc_process);
		// The gauges advance on a real Timer thread, so the loop sleeps in real time and then
		// flushes the updates posted to the main looper. It waits at most 200 × 50 ms = 10 s.
		for (int i = 0; i < 200 && store.getProgress() < 75; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(75, store.getProgress());
		assertTrue(process.getProgress() > 0);
	}

	@Test
	public void moreButtonOpensAndClosesThePopMenu() {
		View pop = home.findViewById(R.id.layout_pop);
		click(R.id.btn_more);
		assertEquals(View.VISIBLE, pop.getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.pop_background).getVisibility());
		click(R.id.pop_background);
		assertEquals(View.INVISIBLE, pop.getVisibility());
		click(R.id.btn_more);
		// The first click opens the menu and the second closes it, so the button toggles.
		click(R.id.btn_more);
		assertEquals(View.INVISIBLE, pop.getVisibility());
	}

	@Test
	public void menuItemsAndCoolButtonStartTheirIntents() {
		assertEquals(SettingsActivity.class.getName(), click(R.id.lr_pop_settings).getComponent().getClassName());
		Intent chooser = click(R.id.lr_pop_share);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(home.getString(R.string.apps_url)));
		assertEquals(home.getString(R.string.apps_url), click(R.id.lr_pop_rate).getDataString());
		assertEquals(home.getString(R.string.more_apps_url), click(R.id.lr_pop_more).getDataString());
		assertEquals(ScaningActivity.class.getName(), click(R.id.btn_cool).getComponent().getClassName());
	}

	@Test
	public void removeAdsSetsProOnlyWhenPaid() {
		ViewGroup ads = home.findViewById(R.id.adlayout);
		assertEquals(1, ads.getChildCount());
		// With the stub answering unpaid, the purchase flow must leave pro off.
		click(R.id.lr_remove_ads);
		assertFalse(home.getPro());
		IabHelper.setAnswerPaid(true);
		click(R.id.lr_remove_ads);
		assertTrue(home.getPro());
		// A new activity built after the purchase still hides its ads, so the pro state outlasts
		// MainActivity.
		FineActivity fine = Robolectric.buildActivity(FineActivity.class).setup().get();
		assertEquals(View.INVISIBLE, fine.findViewById(R.id.adlayout).getVisibility());
	}

	@Test
	public void adsAreHiddenOffline() {
		// A null active network counts as offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		for (Class<? extends android.app.Activity> screen : java.util.Arrays.asList(MainActivity.class,
				BoostRamActivity.class, CooledActivity.class, FineActivity.class)) {
			View ads = Robolectric.buildActivity(screen).setup().get().findViewById(R.id.adlayout);
			assertEquals(View.INVISIBLE, ads.getVisibility());
		}
	}
}
