/*
 * Shows the preference screen inflated from the settings XML. Each change is saved to the default
 * shared preferences, where the sound switch governs whether the cooling screen plays the fan.
 */
package com.mivotia.auto.cpu.cooler.master.ui;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.mivotia.auto.cpu.cooler.master.R;

/**
 * The temperature unit ("Unit") and the fan sound ("sound"), kept in the default shared
 * preferences.
 */
public class SettingsActivity extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}
