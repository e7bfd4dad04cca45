/*
 * Tests the boot and alarm receivers through the shadows of AlarmManager, NotificationManager and
 * ActivityManager. Booting is simulated by writing the settings preferences, broadcasting
 * BOOT_COMPLETED, and then draining the main looper so the receiver's work finishes before the
 * asserts. NextRun and the DefaultSettings fields are static and live on across tests in one run.
 * So setUp clears NextRun, and each test sets the fields it depends on.
 */
package com.mivotia.auto.cpu.cooler.master.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import com.mivotia.auto.cpu.cooler.master.ui.MainActivity;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReceiverTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private ShadowAlarmManager alarms;
	private NotificationManager notifications;

	@Before
	public void setUp() {
		// NextRun is static, so a value left by an earlier test would otherwise carry into this
		// one.
		BoosterLibrary.NextRun = null;
		alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private void boot(boolean autostart) {
		// These are the keys that DefaultSettings.restoreSettings reads. Level 2 and 3600000 ms
		// are the values the notification texts below spell out.
		app.getSharedPreferences("RamBoosterOptimizerSettings", 0).edit().putInt("AUTO_KILL_LEVEL", 2)
				.putInt("AUTO_KILL_FREQUENCY", 3600000).putBoolean("IS_AUTOSTART_ENABLE", autostart)
				.putBoolean("IS_NOTIFICATION_ENABLE", true).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bootSchedulesTheAlarmAndPostsTheNotification() {
		boot(true);
		// With autostart on, booting also launches MainActivity.
		assertEquals(MainActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(3600000, alarm.getIntervalMs());
		// A trigger more than 3,000,000 ms away shows that the first run waits a full one-hour
		// period rather than firing at once.
		assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis() + 3000000);
		// The alarm's PendingIntent must be addressed to AlarmRece.
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(AlarmRece.class.getName(), fired.getComponent().getClassName());
		Notification shown = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("Auto Cool Level: AGGRESSIVE", shadowOf(shown).getContentTitle());
		assertEquals("Auto Cool Frequency: Every One Hour", shadowOf(shown).getContentText());
		assertEquals(MainActivity.class.getName(),
				shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

		// After the flag is turned off, the refresh must remove the posted notification.
		DefaultSettings.IS_NOTIFICATION_ENABLE = false;
		AutoStartRece.RefreshNotification(app);
		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	public void bootWithAutostartOffDoesNothing() {
		boot(false);
		// With autostart off, there must be neither an alarm nor a notification.
		assertNull(alarms.getNextScheduledAlarm());
		assertEquals(0, shadowOf(notifications).size());
	}

	private static ActivityManager.RunningAppProcessInfo process(String name, int importance) {
		// Each fake process lists only its own name as its package, so each one yields a single
		// entry.
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(name, 1,
				new String[] { name });
		info.importance = importance;
		return info;
	}

	@Test
	public void alarmKillsAppsAtTheLevelsImportance() {
		// The importances are 100, 400 and 500. Level 2 must kill two of these processes and level
		// 1 only one, so a lower level spares more of them.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(
				process("com.fore", 100), process("com.cached", 400), process("com.empty", 500)));
		DefaultSettings.AUTO_KILL_LEVEL = 2;
		long before = System.currentTimeMillis();
		new AlarmRece().onReceive(app, new Intent());
		assertEquals("2 Apps Killed", ShadowToast.getTextOfLatestToast());
		// The run must have scheduled the next alarm a full AUTO_KILL_FREQUENCY after the time it
		// started.
		assertTrue(BoosterLibrary.NextRun.getTime() >= before + DefaultSettings.AUTO_KILL_FREQUENCY);
		DefaultSettings.AUTO_KILL_LEVEL = 1;
		new AlarmRece().onReceive(app, new Intent());
		assertEquals("1 Apps Killed", ShadowToast.getTextOfLatestToast());
	}
}
