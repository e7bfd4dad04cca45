/*
 * Handles the auto-kill alarm: it records when the next run is due, turns the stored kill level
 * into a process importance threshold, kills the processes GetRunningProcess returns for it and
 * toasts how many were killed.
 */
package com.mivotia.auto.cpu.cooler.master.boost;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.util.Date;

public class AlarmRece extends BroadcastReceiver {


	private static ActivityManager mActivityManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		BoosterLibrary.NextRun = new Date(System.currentTimeMillis() + DefaultSettings.AUTO_KILL_FREQUENCY);
		mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		int level=0;
		// Level 1 gives IMPORTANCE_EMPTY, 2 gives IMPORTANCE_CACHED and 3 gives
		// IMPORTANCE_FOREGROUND; any other value, such as 0, leaves level at 0.
		switch(DefaultSettings.AUTO_KILL_LEVEL) {
		case 1 :
			level =ActivityManager.RunningAppProcessInfo.IMPORTANCE_EMPTY;
			break;
		case 2:
			level =ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
			break;
		case 3:
			level =ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			break;
		default :
			break;
		}
		Toast.makeText(context, String.valueOf(BoosterLibrary.KillProcess(context,BoosterLibrary.GetRunningProcess(context,mActivityManager,level,true),mActivityManager)) + " Apps Killed", Toast.LENGTH_SHORT).show();

	}



}
