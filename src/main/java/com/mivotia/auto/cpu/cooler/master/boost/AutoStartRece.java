/*
 * On receiving its broadcast, reloads the saved settings and, when autostart is on, launches
 * MainActivity, shows the status bar notification and schedules auto-kill if it is enabled and no
 * run is pending. The notification text is built from the stored level and frequency codes. The
 * NotificationManager returned by buildNotification is kept in a static field so ClearNotification
 * can later cancel the app's notifications.
 */
package com.mivotia.auto.cpu.cooler.master.boost;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivotia.auto.cpu.cooler.master.R;
import com.mivotia.auto.cpu.cooler.master.ui.MainActivity;

public class AutoStartRece extends BroadcastReceiver {

	private static NotificationManager mNotificationManager;

	/**
	 * Cancels all of the app's notifications only when RefreshNotification has stored a manager;
	 * afterwards the field is null, so a second call does nothing.
	 */
	public static void ClearNotification(Context c) {
		if (mNotificationManager != null) {
			mNotificationManager.cancelAll();
			mNotificationManager = null;
		}
	}

	public static void RefreshNotification(Context c) {
		if (DefaultSettings.IS_NOTIFICATION_ENABLE) {
			mNotificationManager = null;
			// The field was just set to null, so this block always runs and the notification is
			// rebuilt on every call.
			if (mNotificationManager == null) {
				String levelTitle = "";
				String setting = DefaultSettings.GetAutoKill();
				// parseInt throws NumberFormatException on non-numeric text. Values outside 0–3
				// leave levelTitle empty.
				switch (Integer.parseInt(setting)) {
				case 0:
					levelTitle = "DISABLE";
					break;
				case 1:
					levelTitle = "SAFE";
					break;
				case 2:
					levelTitle = "AGGRESSIVE";
					break;
				case 3:
					levelTitle = "CRAZY";
					break;
				}
				String frequencyTitle = "";
				setting = DefaultSettings.GetAutoKillFrequency();
				// Frequencies are in milliseconds, e.g. 1800000 = 30 min, 14400000 = 4 h. Unlisted
				// values leave frequencyTitle empty.
				switch (Integer.parseInt(setting)) {
				case 0:
					frequencyTitle = "When Screen Off";
					break;
				case 1800000:
					frequencyTitle = "Every Half Hour";
					break;
				case 3600000:
					frequencyTitle = "Every One Hour";
					break;
				case 7200000:
					frequencyTitle = "Every Two Hour";
					break;
				case 14400000:
					frequencyTitle = "Every Four Hour";
					break;
				}
				mNotificationManager = BoosterLibrary
						.buildNotification(
								c,
								MainActivity.class,
								"Auto Cool Level: " + levelTitle,
								"Auto Cool Frequency: " + frequencyTitle,
								R.mipmap.ic_launcher,
								R.layout.status_bar_notifications);
			}
		} else {
			ClearNotification(c);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
			// The preferences handle is assigned before restoreSettings, and the flags below are
			// read only after it.
			DefaultSettings.Settings = context.getSharedPreferences("RamBoosterOptimizerSettings", Context.MODE_PRIVATE);
			DefaultSettings.restoreSettings(context);
			if (DefaultSettings.IS_AUTOSTART_ENABLE) {
				Intent i = new Intent(context, MainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
				if (DefaultSettings.IS_NOTIFICATION_ENABLE) {
					RefreshNotification(context);
				}
				// AlarmRece sets NextRun each time the alarm fires, so a non-null value here means
				// a run is already due and no second schedule is made.
				if (DefaultSettings.AUTO_KILL_LEVEL > 0
						&& BoosterLibrary.NextRun == null) {
					BoosterLibrary.ScheduleAutoKill(context, false,
							DefaultSettings.AUTO_KILL_FREQUENCY);
				}
			}
		}
	}
