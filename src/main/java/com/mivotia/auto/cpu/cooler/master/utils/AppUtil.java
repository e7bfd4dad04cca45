/*
 * Reads system memory figures through ActivityManager. Each public call makes a fresh query, so
 * the available and total values can come from different moments.
 */
package com.mivotia.auto.cpu.cooler.master.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * System memory figures in bytes.
 */
public class AppUtil {

	public static long getAvailMemory(Context context) {
		return getMemoryInfo(context).availMem;
	}

	public static long getTotalMemory(Context context) {
		return getMemoryInfo(context).totalMem;
	}

	private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		return mi;
	}
}
