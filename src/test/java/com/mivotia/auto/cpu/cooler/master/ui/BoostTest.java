/*
 * Tests the boost flow screen by screen: scan routing, the running-apps list with its click and
 * long-press menu, the kill button, the cooling screen with its fan sound, and the result screens.
 * setUp installs one labelled package and fakes four running processes. One of them is this app
 * and one is on the ignore list, so the list should hold exactly two rows. Time moves through the
 * main looper's idleFor, and started activities are taken one at a time from the application's
 * shadow.
 */
package com.mivotia.auto.cpu.cooler.master.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.mivotia.auto.cpu.cooler.master.Adapters.IgnoreListAdapter;
import com.mivotia.auto.cpu.cooler.master.R;
import com.mivotia.auto.cpu.cooler.master.boost.ProcessDetails;
import com.mivotia.auto.cpu.cooler.master.boost.ProcessListAdapters.ListViewItem;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class BoostTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private ActivityManager am;
	private BoostRamActivity boost;
	private ListView list;

	@Before
	public void setUp() {
		am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		PackageInfo alpha = new PackageInfo();
		alpha.packageName = "com.alpha";
		alpha.applicationInfo = new android.content.pm.ApplicationInfo();
		alpha.applicationInfo.packageName = "com.alpha";
		alpha.applicationInfo.nonLocalizedLabel = "Alpha";
		// Only com.alpha is installed, so it gets the label Alpha. com.beta falls back to its
		// process name.
		shadowOf(app.getPackageManager()).installPackage(alpha);
		shadowOf(am).setProcesses(Arrays.asList(process("com.alpha"), process("com.beta"),
				process("com.gamma"), process(app.getPackageName())));
		// This keeps com.gamma out of the list for the rest of the test.
		ProcessDetails.SetIgnored(true, app, "com.gamma");
	}

	private static ActivityManager.RunningAppProcessInfo process(String name) {
		return new ActivityManager.RunningAppProcessInfo(name, 1, new String[] { name });
	}

	private void openList() {
		boost = Robolectric.buildActivity(BoostRamActivity.class).setup().get();
		list = boost.findViewById(R.id.listview);
	}

	private View row(int position) {
		// Passing no recycled view inflates a fresh row each time. Its tag is a new holder that
		// points at the entry at that position.
		return list.getAdapter().getView(position, null, list);
	}

	private ListViewItem item(int position) {
		return (ListViewItem) row(position).getTag();
	}

	private Intent next() {
		// Each call removes the next started activity from the queue, so calls must follow the
		// launch order. Null means no activity was started.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
	}

	@Test
	public void scanOpensTheListOrFineByTheLastCooling() {
		// No Time is stored yet, so this first scan must open the list.
		Robolectric.buildActivity(ScaningActivity.class).setup();
		idle(3000);
		assertEquals(BoostRamActivity.class.getName(), next().getComponent().getClassName());
		// A time stored in the current minute is inside the five-minute window, so the second scan
		// must open FineActivity.
		String now = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
		app.getSharedPreferences("CoolerPrefs", 0).edit().putString("Time", now).commit();
		Robolectric.buildActivity(ScaningActivity.class).setup();
		idle(3000);
		assertEquals(FineActivity.class.getName(), next().getComponent().getClassName());
		// Destroying the screen before three seconds pass must cancel the posted step.
		Robolectric.buildActivity(ScaningActivity.class).setup().destroy(); // back during the scan
		idle(3000);
		assertNull(next());
	}

	@Test
	public void listShowsRunningAppsButThisAppAndIgnoredOnes() {
		openList();
		// Four processes, minus this app and the ignored com.gamma, leave two rows.
		assertEquals(2, list.getAdapter().getCount());
		View alpha = row(0);
		assertEquals("Alpha", ((TextView) alpha.findViewById(R.id.title)).getText().toString());
		assertEquals("com.beta", item(1).detailProcess.getLabel());
		assertTrue(((CheckBox) alpha.findViewById(R.id.kill_check)).isChecked());
		idle(100);
		// After 100 ms of looper time, the memory line must show two megabyte figures separated by
		// a slash.
		assertTrue(((TextView) boost.findViewById(R.id.ram_info)).getText().toString().matches("\\d+MB/\\d+MB"));
	}

	@Test
	public void clickTicksAndLongPressMenuKillsIgnoresAndShowsDetails() {
		openList();
		View alpha = row(0);
		ListViewItem lv = (ListViewItem) alpha.getTag();
		// A click must flip the tick on both the entry and its checkbox.
		list.performItemClick(alpha, 0, 0);
		assertFalse(lv.detailProcess.getSelected());
		assertFalse(lv.iconCheck.isChecked());

		list.getOnItemLongClickListener().onItemLongClick(list, alpha, 0, 0);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// Menu item 3 must open the details screen, and the package URI in the intent proves which
		// app.
		shadowOf(menu).clickOnItem(3);
		assertEquals(Uri.fromParts("package", "com.alpha", null), next().getData());
		list.getOnItemLongClickListener().onItemLongClick(list, alpha, 0, 0);
		// Menu item 0 must kill com.alpha and drop it, leaving one row.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("com.alpha", shadowOf(am).getBackgroundPackage());
		assertEquals(1, list.getAdapter().getCount());

		View beta = row(0);
		list.getOnItemLongClickListener().onItemLongClick(list, beta, 0, 0);
		// Menu item 2 must put com.beta on the ignore list. The list must then hold only
		// com.alpha: com.beta is gone and the killed com.alpha is listed again.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertTrue(ProcessDetails.IsIgnored(app, "com.beta"));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("com.alpha", item(0).detailProcess.getPackageName());
	}

	@Test
	public void killButtonKillsTickedAppsAndOpensCooling() {
		openList();
		// Unticking row 1 (com.beta) leaves only com.alpha ticked. The kill button must then kill
		// it, open CoolingActivity and finish.
		list.performItemClick(row(1), 1, 0);
		boost.findViewById(R.id.btn_kill_ram).performClick();
		assertEquals("com.alpha", shadowOf(am).getBackgroundPackage());
		assertEquals(CoolingActivity.class.getName(), next().getComponent().getClassName());
		assertTrue(boost.isFinishing());
	}

	@Test
	public void coolingPlaysTheFanThenStoresTimeAndOpensCooled() {
		// Registering the fan sound's media info lets the shadow player prepare and play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/"
				+ R.raw.fan_sound), new ShadowMediaPlayer.MediaInfo(10000, 0));
		ActivityController<CoolingActivity> controller = Robolectric.buildActivity(CoolingActivity.class).setup();
		CoolingActivity cooling = controller.get();
		assertTrue(cooling.mp.isPlaying());
		// After 4 s of looper time, the screen must have stored the current minute under Time,
		// opened CooledActivity and finished.
		idle(4000);
		assertEquals(CooledActivity.class.getName(), next().getComponent().getClassName());
		String time = app.getSharedPreferences("CoolerPrefs", 0).getString("Time", "");
		assertEquals(new SimpleDateFormat("yyyyMMddHHmm").format(new Date()), time);
		assertTrue(cooling.isFinishing());
		controller.pause().stop().destroy();

		// Leaving the screen before the 4 s pass must start nothing.
		Robolectric.buildActivity(CoolingActivity.class).setup().pause().stop().destroy(); // back
		idle(4000);
		assertNull(next());

		// With the sound switch off in the default preferences, the fan must not play.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("sound", false).commit();
		assertFalse(Robolectric.buildActivity(CoolingActivity.class).setup().get().mp.isPlaying());
	}

	private static void assertFlipsToDone2(Activity screen) {
		// After 1.6 s of looper time, the image must have switched to done2.
		idle(1600);
		ImageView done = screen.findViewById(R.id.imageView1);
		assertEquals(R.drawable.done2, shadowOf(done.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void cooledFlipsAndBackCloses() {
		CooledActivity cooled = Robolectric.buildActivity(CooledActivity.class).setup().get();
		assertFlipsToDone2(cooled);
		cooled.findViewById(R.id.btn_menu).performClick();
		assertTrue(cooled.isFinishing());
	}

	@Test
	public void fineFlipsAndDoneOrExitClose() {
		FineActivity fine = Robolectric.buildActivity(FineActivity.class).setup().get();
		assertFlipsToDone2(fine);
		fine.findViewById(R.id.done_lay).performClick();
		assertTrue(fine.isFinishing());
		fine = Robolectric.buildActivity(FineActivity.class).setup().get();
		fine.findViewById(R.id.exit_lay).performClick();
		assertTrue(fine.isFinishing());
	}

	@Test
	public void ignoreListRowShowsLabelDefaultIconAndTick() {
		// A null icon must give the platform info drawable, and the new entry starts ticked.
		ProcessDetails gamma = new ProcessDetails(app, "com.gamma", "Gamma", null);
		ListView parent = new ListView(app);
		IgnoreListAdapter.IgnoreListAdapters adapter = new IgnoreListAdapter.IgnoreListAdapters(app,
				new ArrayList<>(Arrays.asList(gamma)));
		View row = adapter.getView(0, null, parent);
		assertEquals("Gamma", ((TextView) row.findViewById(R.id.title)).getText().toString());
		ImageView icon = row.findViewById(R.id.icon);
		assertEquals(android.R.drawable.ic_menu_info_details, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertTrue(((CheckBox) row.findViewById(R.id.kill_check)).isChecked());
		gamma.setSelected(false);
		// Binding the same row again after unticking must clear the checkbox.
		assertFalse(((CheckBox) adapter.getView(0, row, parent).findViewById(R.id.kill_check)).isChecked());
	}
}
