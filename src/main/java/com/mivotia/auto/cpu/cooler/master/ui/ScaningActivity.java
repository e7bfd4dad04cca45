/*
 * Shows a spinning fan for three seconds, then opens one of two screens based on the last cooling
 * time stored in preferences, and closes itself. The delayed step is posted on a Handler that this
 * activity owns and clears in onDestroy.
 */
package com.mivotia.auto.cpu.cooler.master.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AnimationUtils;

import com.mivotia.auto.cpu.cooler.master.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Scans for a while, then opens FineActivity when the phone was cooled a short while ago, else
 * BoostRamActivity.
 */
public class ScaningActivity extends Activity {
	private static final long SCAN_TIME = 3000;
	/** How long after a cooling ("Time" in "CoolerPrefs") the phone counts as cool. */
	private static final long COOLED_WHILE = 5 * 60 * 1000;
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scaning);
		findViewById(R.id.img_scan).startAnimation(AnimationUtils.loadAnimation(this, R.anim.cooling_fan));
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Example: a stored time of 12:00 read at 12:04:59 counts as recent and opens
				// FineActivity. Read at 12:05:00 or later, it opens BoostRamActivity.
				Class<?> next = cooledRecently() ? FineActivity.class : BoostRamActivity.class;
				startActivity(new Intent(ScaningActivity.this, next));
				finish();
			}
		}, SCAN_TIME);
	}

	// Leaving during the scan opens no next screen.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A null token removes every pending callback and message on this handler.
		handler.removeCallbacksAndMessages(null);
	}

	private boolean cooledRecently() {
		// A missing key gives an empty string. It fails to parse, so it counts as never cooled.
		String time = getSharedPreferences("CoolerPrefs", MODE_PRIVATE).getString("Time", "");
		try {
			// The stored time has only minute precision. It is parsed in the default time zone and
			// locale.
			Date cooled = new SimpleDateFormat("yyyyMMddHHmm").parse(time);
			return System.currentTimeMillis() - cooled.getTime() < COOLED_WHILE;
		} catch (ParseException e) {
			// never cooled
			return false;
		}
	}
}
