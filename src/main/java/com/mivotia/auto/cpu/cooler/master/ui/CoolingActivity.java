/*
 * Shows a spinning fan for four seconds and loops a fan sound if the default "sound" preference is
 * on, which it is when unset. It then opens CooledActivity, releases the player, stores the finish
 * time in CoolerPrefs and closes itself.
 */
package com.mivotia.auto.cpu.cooler.master.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivotia.auto.cpu.cooler.master.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CoolingActivity extends Activity {

	
	LinearLayout cooling;
	ImageView fan;
	SharedPreferences prefs, pref;
	MediaPlayer mp;
	Handler handler;
	boolean sound;
	SharedPreferences.Editor editor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cooling);
		// The sound setting comes from the default preferences, while the finish time goes to
		// CoolerPrefs.
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		prefs = getSharedPreferences("CoolerPrefs", MODE_PRIVATE);
		editor = prefs.edit();
		
		cooling = findViewById(R.id.cooling);

		fan = findViewById(R.id.img_coolingFan);
		 Animation myRotation = AnimationUtils.loadAnimation(this, R.anim.cooling_fan);
		 fan.startAnimation(myRotation);
		
		// get preferences

		
		sound = pref.getBoolean("sound", true);

		// Create a MediaPlayer
		mp = MediaPlayer.create(getApplicationContext(), R.raw.fan_sound);
		
		// Check if play at startup
		if (sound) {
			
			// Set MediaPlayer in loop mode
			mp.setLooping(true);

			// Start MediaPlayer
			mp.start();

		}
		
		handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent mainIntent = new Intent(CoolingActivity.this,
						CooledActivity.class);
				CoolingActivity.this.startActivity(mainIntent);

				// The player is created even when sound is off and is only started when it is on;
				// here it is stopped and released before the activity finishes.
				mp.stop();
				mp.release();
				// Stored under "Time" as twelve digits, year down to minute; commit writes
				// synchronously before finish runs.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
				String currentDateandTime = sdf.format(new Date());
				editor.putString("Time", currentDateandTime);
				editor.commit();
				finish();
			}
		}, 4000);
	
	}

	// Leaving before the four seconds are up (back, rotation) drops the pending next screen and
	// stops the sound.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
		mp.release();
	}
}
