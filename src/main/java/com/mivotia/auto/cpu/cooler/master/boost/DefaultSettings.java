/*
 * Holds the booster's settings as static fields that the rest of the app reads directly.
 * restoreSettings overwrites those fields from the Settings preferences, so Settings must be
 * assigned before that call. The two getters return the level and the frequency as strings.
 */
package com.mivotia.auto.cpu.cooler.master.boost;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The booster's settings, restored from Settings ("RamBoosterOptimizerSettings") on boot. A key
 * that is absent keeps the value held here.
 */
public class DefaultSettings {
	/**
	 * Must be assigned before restoreSettings runs, because that method reads from it with no null
	 * check.
	 */
	public static SharedPreferences Settings;

	/** 0 off, 1 safe, 2 aggressive, 3 crazy. */
	public static int AUTO_KILL_LEVEL = 1;
	/** Milliseconds between auto-kill runs; 0 means when the screen goes off. */
	public static int AUTO_KILL_FREQUENCY = 1800000;
	public static boolean IS_AUTOSTART_ENABLE = true;
	public static boolean IS_NOTIFICATION_ENABLE = true;
	/** BoostRamActivity action codes: a click ticks or unticks, a long press opens the menu. */
	public static int CLICK_ACTION = 1;
	public static int LONG_PRESS_ACTION = 5;

	public static void restoreSettings(Context context) {
		// Each field's current value is the fallback, so a missing key leaves the field unchanged.
		// Example: with no AUTO_KILL_FREQUENCY key, the frequency stays 1800000, which is 30
		// minutes.
		AUTO_KILL_LEVEL = Settings.getInt("AUTO_KILL_LEVEL", AUTO_KILL_LEVEL);
		AUTO_KILL_FREQUENCY = Settings.getInt("AUTO_KILL_FREQUENCY", AUTO_KILL_FREQUENCY);
		IS_AUTOSTART_ENABLE = Settings.getBoolean("IS_AUTOSTART_ENABLE", IS_AUTOSTART_ENABLE);
		IS_NOTIFICATION_ENABLE = Settings.getBoolean("IS_NOTIFICATION_ENABLE", IS_NOTIFICATION_ENABLE);
		CLICK_ACTION = Settings.getInt("CLICK_ACTION", CLICK_ACTION);
		LONG_PRESS_ACTION = Settings.getInt("LONG_PRESS_ACTION", LONG_PRESS_ACTION);
	}

	public static String GetAutoKill() {
		return String.valueOf(AUTO_KILL_LEVEL);
	}

	public static String GetAutoKillFrequency() {
		return String.valueOf(AUTO_KILL_FREQUENCY);
	}
}
