/*
 * Shows the screen that follows cooling: one second after creation it flips imageView1 with two
 * chained animations, swapping in the done image at the midpoint. Unless the "pro" flag is set, it
 * initialises StartApp, adds an AdMob banner when a network is connected, and forwards resume,
 * pause and back events to the StartApp ad. pref is loaded in onCreate, which runs before the
 * lifecycle callbacks that read it through getPro.
 */
package com.mivotia.auto.cpu.cooler.master.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.mivotia.auto.cpu.cooler.master.R;
import com.mivotia.auto.cpu.cooler.master.views.actionview.ActionView;

public class CooledActivity extends Activity implements Animation.AnimationListener {

	private Animation animation1;
	private Animation animation2;
	/**
	 * Toggled each time the second half of the flip ends.
	 */
	private boolean isBackOfCardShowing = true;
	LinearLayout done, layout_title;
	/**
	 * Built at construction with this activity; its lifecycle hooks are called only while the pro
	 * flag is off.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);
	SharedPreferences pref, prefs;

	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
			// There are no active networks.
			return false;
		} else
			return true;
	}

	public boolean getPro() {
		return pref.getBoolean("pro", false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!getPro())
			startAppAd.onResume();
	}

	@Override
	public void onBackPressed() {
		// The ad receives the back event before the activity handles it and finishes.
		if (!getPro())
			startAppAd.onBackPressed();
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		if (!getPro())
			startAppAd.onPause();
		super.onPause();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		// The action-bar home button closes this screen.
		if(item.getItemId()==android.R.id.home){
			this.finish();
		}
		return super.onOptionsItemSelected(item);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cooled);
		pref = getSharedPreferences("CoolerPrefs", MODE_PRIVATE);
		layout_title = findViewById(R.id.layout_title);
		LinearLayout ad = findViewById(R.id.adlayout);

		if (!getPro()) {
			// Initialised whether or not a network is connected, before the banner branch.
			StartAppSDK.init(this, getString(R.string.startApp), true);

			if (isNetworkConnected()) {
				// Create the adView.
				AdView adView = new AdView(this);
				adView.setBackgroundColor(Color.TRANSPARENT);

				adView.setAdSize(AdSize.BANNER);
				adView.setAdUnitId(getString(R.string.adMob));
				// Add the AdView to the view hierarchy. The view will have no size
				// until the ad is loaded.
				ad.addView(adView);

				// Create an ad request.
				AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

				AdRequest adRequest = adRequestBuilder.build();
				// Start loading the ad.
				adView.loadAd(adRequest);

			} else {
				ad.setVisibility(LinearLayout.INVISIBLE);

			}
		} else {
			ad.setVisibility(LinearLayout.INVISIBLE);

		}

		ActionView btn_back = findViewById(R.id.btn_menu);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Reads the same CoolerPrefs file as pref.
		prefs = getSharedPreferences("CoolerPrefs", MODE_PRIVATE);
		done = findViewById(R.id.done);
		// load the animation
		animation1 = AnimationUtils.loadAnimation(CooledActivity.this, R.anim.to_middle);
		// set animation listener
		animation1.setAnimationListener(this);
		animation2 = AnimationUtils.loadAnimation(CooledActivity.this, R.anim.from_middle);
		// set animation listener
		animation2.setAnimationListener(this);
		// One second after creation, starts the first half of the flip; onAnimationEnd chains the
		// rest.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				findViewById(R.id.imageView1).clearAnimation();
				findViewById(R.id.imageView1).setAnimation(animation1);

				findViewById(R.id.imageView1).startAnimation(animation1);

			}
		}, 1000);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// At the end of the first half (to_middle), set the image and run from_middle on the same
		// view to finish the flip. The end of the second half only flips the flag, so the sequence
		// runs once.
		if (animation == animation1) {
			if (isBackOfCardShowing) {
				((ImageView) findViewById(R.id.imageView1)).setImageResource(R.drawable.done2);
			} else {
				((ImageView) findViewById(R.id.imageView1)).setImageResource(R.drawable.done2);
			}

			findViewById(R.id.imageView1).clearAnimation();
			findViewById(R.id.imageView1).setAnimation(animation2);
			findViewById(R.id.imageView1).startAnimation(animation2);

		} else {
			isBackOfCardShowing = !isBackOfCardShowing;
		}

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
