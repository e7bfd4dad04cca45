/*
 * Shows a completion screen: one second after creation it plays a two-stage flip on imageView1,
 * and it offers two buttons that both close the screen. The "pro" flag in CoolerPrefs decides
 * whether the StartApp interstitial hooks run in onResume, onPause and onBackPressed, and whether
 * an AdMob banner is added. onCreate must assign pref before any of those read it. The activity
 * listens to both of its own animations, so the end of the first half of the flip starts the
 * second.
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
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.mivotia.auto.cpu.cooler.master.R;

public class FineActivity extends Activity implements Animation.AnimationListener {
	SharedPreferences prefs;
	private Animation animation1 = null;
	private Animation animation2 = null;
	/**
	 * Toggled each time animation2 ends, and read in onAnimationEnd when the image is swapped at
	 * the middle of the flip.
	 */
	private boolean isBackOfCardShowing = true;
	RelativeLayout done;
	/**
	 * Built during field initialisation with this activity; its lifecycle hooks are forwarded only
	 * while the pro flag is false.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);
	
	

	@Override
	protected void onResume() {
		super.onResume();
		if (!getPro()) {
			startAppAd.onResume();
		}
	}

	@Override
	public void onBackPressed() {
		if (!getPro()) {
			startAppAd.onBackPressed();
		}
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		if (!getPro()) {
			startAppAd.onPause();
		}
		super.onPause();
	}

	/**
	 * Reads "pro" from pref with a default of false. pref is assigned only in onCreate, so this
	 * must not be called before onCreate runs.
	 */
	public boolean getPro() {
		return pref.getBoolean("pro", false);
	}

	/**
	 * Returns true whenever the system reports any active network info. It is used only to decide
	 * whether a banner request is worth making.
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
			// There are no active networks.
			return false;
		} else
			return true;
	}
	SharedPreferences pref;

	LinearLayout done_lay,exit_lay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fine);
		pref = getSharedPreferences("CoolerPrefs", MODE_PRIVATE);
		LinearLayout adLayout = findViewById(R.id.adlayout);
		if (!getPro()) {
			StartAppSDK.init(this, getString(R.string.startApp), true);
			// Without a network no banner is requested, and the ad area is hidden instead of left
			// empty.
			if (isNetworkConnected()) {
				AdView mAdView = new AdView(this);
				mAdView.setBackgroundColor(Color.TRANSPARENT);
				mAdView.setAdSize(AdSize.BANNER);
				mAdView.setAdUnitId(getString(R.string.adMob));
				adLayout.addView(mAdView);
				AdRequest mAdRequest = new AdRequest.Builder().build();
				mAdView.loadAd(mAdRequest);
			} else {
				// no connection
				adLayout.setVisibility(View.INVISIBLE);
			}
		} else {
			adLayout.setVisibility(View.INVISIBLE);
		}
		prefs = getSharedPreferences("CoolerPrefs", MODE_PRIVATE);

		done = findViewById(R.id.done);

		animation1 = AnimationUtils.loadAnimation(this, R.anim.to_middle);
		animation1.setAnimationListener(this);
		animation2 = AnimationUtils.loadAnimation(this, R.anim.from_middle);
		animation2.setAnimationListener(this);
		done_lay = findViewById(R.id.done_lay);
		exit_lay = findViewById(R.id.exit_lay);
		done_lay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		exit_lay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The handler is created on the main thread, so the runnable runs on the UI thread 1000 ms
		// later and starts the first half of the flip.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Drops any animation still attached before attaching animation1 afresh, so a
				// leftover animation cannot interfere with the new start.
				findViewById(R.id.imageView1).clearAnimation();
				findViewById(R.id.imageView1)
						.setAnimation(animation1);
				findViewById(R.id.imageView1)
						.startAnimation(animation1);
			}
		}, 1000);
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		// The end of animation1 (to_middle) is the midpoint of the flip. The image is swapped to
		// done2 here before animation2 (from_middle) turns the view back; both branches choose the
		// same drawable.
		if (animation == animation1) {
			if (isBackOfCardShowing) {

				((ImageView) findViewById(R.id.imageView1))
						.setImageResource(R.drawable.done2);
			} else {
				((ImageView) findViewById(R.id.imageView1))
						.setImageResource(R.drawable.done2);
			}

			findViewById(R.id.imageView1).clearAnimation();
			findViewById(R.id.imageView1).setAnimation(animation2);
			findViewById(R.id.imageView1).startAnimation(animation2);

		} else {

			// Only animation2 reaches this branch, because this activity listens to exactly these
			// two animations.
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
