/*
 * Carries one listed app's package, label and icon, plus a selection tick that the lists toggle
 * and KillProcess reads. The ignore list is a preferences file with one boolean per package name.
 * Both the static helpers and setIgnored write to it, and the listing code reads it.
 */
package com.mivotia.auto.cpu.cooler.master.boost;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One running app. A new entry is selected (ticked); ignored packages are kept in the "IgnoreList"
 * preferences and left out of the lists.
 */
public class ProcessDetails {
	private static final String IGNORE_LIST = "IgnoreList";

	private final Context mContext;
	private final String mPackageName;
	private final String mLabel;
	private final Drawable mIcon;
	/**
	 * Starts true, so every new entry is ticked for killing until the user unticks it.
	 */
	private boolean mSelected = true;

	public ProcessDetails(Context context, String packageName, String label, Drawable icon) {
		mContext = context;
		mPackageName = packageName;
		mLabel = label;
		mIcon = icon;
	}

	public String getPackageName() {
		return mPackageName;
	}

	public String getLabel() {
		return mLabel;
	}

	/** Null when the app has no icon. */
	public Drawable getIcon() {
		return mIcon;
	}

	public boolean getSelected() {
		return mSelected;
	}

	public void setSelected(boolean selected) {
		mSelected = selected;
	}

	public void setIgnored(boolean ignored) {
		SetIgnored(ignored, mContext, mPackageName);
	}

	public static void SetIgnored(boolean ignored, Context context, String packageName) {
		// commit writes synchronously, so a list rebuilt right afterwards already sees the change.
		context.getSharedPreferences(IGNORE_LIST, Context.MODE_PRIVATE).edit().putBoolean(packageName, ignored).commit();
	}

	public static boolean IsIgnored(Context context, String packageName) {
		// An unknown package reads as false, so only packages set to true are ignored. Setting
		// false keeps the key but un-ignores the package.
		return context.getSharedPreferences(IGNORE_LIST, Context.MODE_PRIVATE).getBoolean(packageName, false);
	}
}
