/*
 * Gathers the running apps into ProcessDetails entries, kills them by package, reads free memory,
 * and drives two background pieces: a repeating alarm that sends AlarmRece, and an ongoing status
 * notification. Every method is static. The only state shared between calls is NextRun, which
 * ScheduleAutoKill sets. GetRunningProcess builds the entries whose tick KillProcess later reads,
 * so a screen lists the apps first, lets the user untick some, and then kills.
 */
package com.mivotia.auto.cpu.cooler.master.boost;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.mivotia.auto.cpu.cooler.master.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * Lists and kills running apps, schedules the auto-kill alarm and posts the status-bar
 * notification.
 */
public class BoosterLibrary {
	/**
	 * Posting again with the same id replaces the earlier notification instead of adding a second
	 * one.
	 */
	private static final int NOTIFICATION_ID = 1;
	private static final String CHANNEL_ID = "status";

	/** When the auto-kill alarm runs next; null until it is scheduled in this process. */
	public static Date NextRun;

	public static boolean IsGingerbreadOrlater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	public static ArrayList<ProcessDetails> GetRunningProcess(Context context, ActivityManager am) {
		return GetRunningProcess(context, am, 0, true);
	}

	/**
	 * One entry per package of the running processes whose importance is at least level (the
	 * higher the importance value, the less the process is in use), leaving out this app and, with
	 * skipIgnored, the ignored packages.
	 */
	public static ArrayList<ProcessDetails> GetRunningProcess(Context context, ActivityManager am,
			int level, boolean skipIgnored) {
		ArrayList<ProcessDetails> list = new ArrayList<ProcessDetails>();
		HashSet<String> seen = new HashSet<String>();
		// The set is seeded with this app's own package, which keeps this app out of the result.
		// The same set drops a package that several processes share, so that package appears only
		// once.
		seen.add(context.getPackageName());
		PackageManager pm = context.getPackageManager();
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// On null the caller gets an empty list, so nothing is listed or killed.
		if (processes == null) {
			return list;
		}
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			// Example: with level 400, a process of importance 100 is skipped and processes of 400
			// and 500 are kept. Level 0 keeps every process.
			if (info.importance < level) {
				continue;
			}
			// A process with no package list stands for itself through its process name.
			String[] packages = info.pkgList != null ? info.pkgList : new String[] { info.processName };
			for (String packageName : packages) {
				// seen.add runs before the ignore check, so an ignored package is also marked as
				// seen and is looked up only once.
				if (!seen.add(packageName) || (skipIgnored && ProcessDetails.IsIgnored(context, packageName))) {
					continue;
				}
				// If the package can't be found, the process name stays as the label and the icon
				// stays null. The adapter then shows a default icon.
				String label = info.processName;
				Drawable icon = null;
				try {
					ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
					label = pm.getApplicationLabel(ai).toString();
					icon = pm.getApplicationIcon(ai);
				} catch (PackageManager.NameNotFoundException e) {
					// not an installed package: shown by its process name
				}
				list.add(new ProcessDetails(context, packageName, label, icon));
			}
		}
		return list;
	}

	public static void KillApp(Context context, ActivityManager am, String packageName) {
		am.killBackgroundProcesses(packageName);
	}

	public static int KillProcess(Context context, ArrayList<ProcessDetails> list, ActivityManager am) {
		return KillProcess(context, list, am, false);
	}

	/** Kills every entry, or with onlySelected the ticked ones; returns how many it killed. */
	public static int KillProcess(Context context, ArrayList<ProcessDetails> list, ActivityManager am,
			boolean onlySelected) {
		int killed = 0;
		for (ProcessDetails process : list) {
			// The three-argument overload passes false, so it kills every entry whatever its tick.
			// The count is the number of kill requests made, not confirmed deaths.
			if (!onlySelected || process.getSelected()) {
				KillApp(context, am, process.getPackageName());
				killed++;
			}
		}
		return killed;
	}

	/** Available memory in bytes. */
	public static long getAvailableMemory(ActivityManager am) {
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		return mi.availMem;
	}

	/** Whole megabytes followed by "M". */
	public static String MemoryToString(long bytes) {
		// Integer division by 1048576 rounds down. For example, 1,610,612,736 bytes give "1536M",
		// and anything under 1048576 bytes gives "0M".
		return (bytes / 1048576) + "M";
	}

	/**
	 * Sends AlarmRece every frequency ms, first now with runNow or else after one period. A
	 * frequency of 0 ("When Screen Off") sets no alarm.
	 */
	public static void ScheduleAutoKill(Context context, boolean runNow, long frequency) {
		// This early return also leaves NextRun as it was.
		if (frequency <= 0) {
			return;
		}
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Request code 0 and the same explicit intent give an equal PendingIntent each time. So
		// scheduling again replaces the earlier alarm rather than adding another.
		PendingIntent alarm = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmRece.class),
				PendingIntent.FLAG_IMMUTABLE);
		// Example: with a frequency of 1800000 and runNow false, the first alarm fires 30 minutes
		// from now and then every 30 minutes.
		NextRun = new Date(System.currentTimeMillis() + (runNow ? 0 : frequency));
		// RTC_WAKEUP measures the trigger time on the wall clock and wakes the device to deliver
		// the alarm.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, NextRun.getTime(), frequency, alarm);
	}

	/**
	 * Posts the ongoing notification (layout showing title and text) that opens cls when tapped.
	 */
	public static NotificationManager buildNotification(Context context, Class<?> cls, String title,
			String text, int icon, int layout) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Channels exist only from Android O on. Creating a channel whose id already exists does
		// not add a second one, so this step can run on every post.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Status",
					NotificationManager.IMPORTANCE_LOW));
		}
		// The layout must contain notification_title and notification_text views. The same texts
		// also go into the plain title and text fields.
		RemoteViews content = new RemoteViews(context.getPackageName(), layout);
		content.setTextViewText(R.id.notification_title, title);
		content.setTextViewText(R.id.notification_text, text);
		PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, cls),
				PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
				.setSmallIcon(icon).setContentTitle(title).setContentText(text).setContent(content)
				.setContentIntent(open).setOngoing(true).build();
		nm.notify(NOTIFICATION_ID, notification);
		return nm;
	}
}
