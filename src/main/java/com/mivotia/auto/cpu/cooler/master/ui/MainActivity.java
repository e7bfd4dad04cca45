/*
 * Main screen that shows battery temperature as three digit images, with a matching thermometer
 * icon and status line, and animates two arc gauges for RAM use and CPU busy share. Data comes
 * from an ACTION_BATTERY_CHANGED receiver, registered in onResume and removed in onPause, which
 * calls setTemp and then fillData. fillData restarts both gauge timers on every broadcast. A
 * pop-up menu behind the more button opens settings, sharing, rating, other apps or the
 * "removeads" purchase, and a successful purchase stores "pro" as true in CoolerPrefs. The pro
 * flag suppresses StartApp and AdMob ads, while the temperature unit comes from default
 * preferences.
 */
package com.mivotia.auto.cpu.cooler.master.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.mivotia.auto.cpu.cooler.master.R;
import com.mivotia.auto.cpu.cooler.master.util.IabHelper;
import com.mivotia.auto.cpu.cooler.master.util.IabResult;
import com.mivotia.auto.cpu.cooler.master.util.Purchase;
import com.mivotia.auto.cpu.cooler.master.utils.AppUtil;
import com.mivotia.auto.cpu.cooler.master.views.LayoutRipple;
import com.mivotia.auto.cpu.cooler.master.views.PopListener;
import com.mivotia.auto.cpu.cooler.master.views.actionview.ActionView;
import com.mivotia.auto.cpu.cooler.master.views.actionview.CloseAction;
import com.mivotia.auto.cpu.cooler.master.views.actionview.MoreAction;
import com.mivotia.auto.cpu.cooler.master.views.circleprogress.ArcProgress;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity implements
		View.OnClickListener {
	private ActionView actionView;
	private View pop_background;
	private View popView;
	private ScaleAnimation pop_in;
	private ScaleAnimation pop_out;
	private RelativeLayout btn_cool;
	private ImageView Temp1, Temp2, Temp3, Temp_unit, Temp_icon;
	private ImageView img_btn_cool;
	private TextView txt_status;
	LinearLayout layout_title;
	private StartAppAd startAppAd = new StartAppAd(this);
	Timer timer, timer2;
	ArcProgress arcStore, arcProcess;
	TextView capacity;
	/**
	 * Last battery temperature in degrees Celsius, overwritten by every battery broadcast.
	 */
	double temperature;
	IabHelper mHelper;
	LayoutRipple lr_pop_settings, lr_pop_share, lr_remove_ads, lr_pop_rate,
			lr_pop_more;

	/**
	 * Any non-failing result stores pro as true. The banner decision is made only in onCreate, so
	 * the banner stays on the current screen until the activity is recreated.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase info) {
			if (!result.isFailure()) {
				setPro(true);
			}
		}
	};
	/**
	 * Looks up every view and wires clicks to this activity's onClick. It must run after
	 * setContentView and before initAnim, which hands popView to the pop listeners.
	 */
	public void init() {
		actionView = findViewById(R.id.btn_more);
		popView = findViewById(R.id.layout_pop);
		pop_background = findViewById(R.id.pop_background);
		actionView.setOnClickListener(this);
		pop_background.setOnClickListener(this);
		// The dim backdrop starts hidden and is shown only while the menu is open, where a tap on
		// it closes the menu.
		pop_background.setVisibility(View.INVISIBLE);
		lr_pop_settings = findViewById(R.id.lr_pop_settings);
		lr_remove_ads = findViewById(R.id.lr_remove_ads);
		lr_pop_share = findViewById(R.id.lr_pop_share);
		lr_pop_rate = findViewById(R.id.lr_pop_rate);
		lr_pop_more = findViewById(R.id.lr_pop_more);
		lr_pop_settings.setOnClickListener(this);
		lr_remove_ads.setOnClickListener(this);
		lr_pop_share.setOnClickListener(this);
		lr_pop_rate.setOnClickListener(this);
		lr_pop_more.setOnClickListener(this);
		Temp1 = findViewById(R.id.img_temp1);
		Temp2 = findViewById(R.id.img_temp2);
		Temp3 = findViewById(R.id.img_temp3);
		Temp_unit = findViewById(R.id.img_temp_unit);
		Temp_icon = findViewById(R.id.img_temp_icon);
		txt_status = findViewById(R.id.txt_status);
		btn_cool = findViewById(R.id.btn_cool);
		btn_cool.setOnClickListener(this);
		layout_title = findViewById(R.id.layout_title);
		img_btn_cool = findViewById(R.id.img_btn_cool);
	}

	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
			// There are no active networks.
			return false;
		} else
			return true;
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

		// Pairs with the registerReceiver in onResume, so every pause removes exactly the one
		// registration the matching resume added.
		unregisterReceiver(mBatInfoReceiver);

		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!getPro()) {
			startAppAd.onResume();
		}
		// Re-read on every resume so a unit changed in settings applies to the next broadcast.
		Unit = prefs.getString("Unit", "0");
		// ACTION_BATTERY_CHANGED is sticky, so the receiver fires almost at once with the current
		// state and fills the screen without waiting for a change.
		registerReceiver(mBatInfoReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
	}

	Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		// pref (CoolerPrefs) holds the pro flag, and editor writes to it. prefs (default
		// preferences, assigned later) holds the unit. Both must be set before getPro or onResume
		// read them.
		pref = getSharedPreferences("CoolerPrefs", MODE_PRIVATE);
		editor = pref.edit();
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

		mHelper = new IabHelper(this, base64EncodedPublicKey);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
				}
			}
		});
		LinearLayout adLayout = findViewById(R.id.adlayout);
		if (!getPro()) {
			StartAppSDK.init(this, getString(R.string.startApp), true);
			StartAppAd.showSplash(this, savedInstanceState);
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
		// Assigned after getPro is first used, so only pref, not prefs, may be read above this
		// line.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		arcStore = findViewById(R.id.arc_store);
		arcProcess = findViewById(R.id.arc_process);
		capacity = findViewById(R.id.capacity);
		mContext = this;
		init();
		initAnim();
		// A unit value of "0" selects Celsius; any other value selects Fahrenheit in the receiver.
		Unit = prefs.getString("Unit", "0");
	}

	public void setPro(boolean value) {
		editor.putBoolean("pro", value);
		// commit writes synchronously, so a following getPro already sees the new value.
		editor.commit();
	}

	public boolean getPro() {
		return pref.getBoolean("pro", false);
	}

	SharedPreferences pref, prefs;
	SharedPreferences.Editor editor;

	String Unit;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The purchase helper gets the first chance at every result; only results it does not
		// handle go to the default handling.
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);

		}
	}

	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The battery reports tenths of a degree Celsius: 372 becomes 37.2. A missing extra
			// yields 0.0, which falls into the lowest band.
			temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE,
					0) / 10.0;

			// The bands are 3 degrees wide and checked from lowest upward, so the first upper
			// bound above the reading wins: 37.2 fails every test up to < 36 and matches < 39.
			if (temperature < 21) {
				Temp_icon.setImageResource(R.drawable.thermometer_20);
				txt_status.setText("Device Is Running Fine!");
			} else if (temperature < 24) {
				Temp_icon.setImageResource(R.drawable.thermometer_23_21);
				txt_status.setText("CPU Has No Problem With Heat!");
			} else if (temperature < 27) {
				Temp_icon.setImageResource(R.drawable.thermometer_26_24);
				txt_status.setText("Device Is Running Fine!");
			} else if (temperature < 30) {
				Temp_icon.setImageResource(R.drawable.thermometer_29_27);
				txt_status.setText("Device Is Running Fine!");
			} else if (temperature < 33) {
				Temp_icon.setImageResource(R.drawable.thermometer_32_30);
				txt_status.setText("Device Is Running Fine!");
			} else if (temperature < 36) {
				Temp_icon.setImageResource(R.drawable.thermometer_35_33);
				txt_status.setText("CPU Is Slightly Heated Cool Down!");
			} else if (temperature < 39) {
				Temp_icon.setImageResource(R.drawable.thermometer_38_36);
				txt_status.setText("CPU Heat Is Increasing Cool it Down!");
			} else if (temperature < 42) {
				Temp_icon.setImageResource(R.drawable.thermometer_41_39);
				txt_status.setText("CPU Heat is Increasing Cool It Down!");
			} else if (temperature < 45) {
				Temp_icon.setImageResource(R.drawable.thermometer_44_42);
				txt_status.setText("CPU Is Heating Cool Down Right Now!");
			} else if (temperature < 48) {
				Temp_icon.setImageResource(R.drawable.thermometer_47_45);
				txt_status.setText("CPU Is Heated Cool Down Right Now!");
			} else {
				Temp_icon.setImageResource(R.drawable.thermometer_50_48);
				txt_status.setText("Extreme Heat Cool Down Right Now!");
			}

			// Bands are always chosen on Celsius, and only the displayed digits change unit. For
			// example, 37.2 °C becomes 37.2 × 1.8 + 32 = 98.96, shown as 98.
			if (Unit.equals("0")) {
				Temp_unit.setImageResource(R.drawable.ic_temp_celsius);
				setTemp(temperature);
			} else {
				Temp_unit.setImageResource(R.drawable.ic_temp_fahrenheit);
				double result = (temperature * 1.8) + 32;
				setTemp(result);
			}
			// Runs on every battery broadcast, so both gauges restart their sweep from zero each
			// time.
			fillData();
		}
	};

	// Shows one digit image; 10 means blank
	public void setTempImage(int val, ImageView imv) {

		switch (val) {
		case 0:
			imv.setImageResource(R.drawable.temp_0);
			break;
		case 1:
			imv.setImageResource(R.drawable.temp_1);
			break;
		case 2:
			imv.setImageResource(R.drawable.temp_2);
			break;
		case 3:
			imv.setImageResource(R.drawable.temp_3);
			break;
		case 4:
			imv.setImageResource(R.drawable.temp_4);
			break;
		case 5:
			imv.setImageResource(R.drawable.temp_5);
			break;
		case 6:
			imv.setImageResource(R.drawable.temp_6);
			break;
		case 7:
			imv.setImageResource(R.drawable.temp_7);
			break;
		case 8:
			imv.setImageResource(R.drawable.temp_8);
			break;
		case 9:
			imv.setImageResource(R.drawable.temp_9);
			break;
		case 10:
			imv.setImageResource(R.drawable.blank);
			break;

		}
	}

	/**
	 * Splits the integer part into hundreds, tens and units images, blanking leading positions
	 * with 10. For 98.96 the display is blank, 9, 8. For 104.5 the first digit is 1, (int)4.5/10
	 * gives 0, and 4 % 10 gives 4, so the display is 1, 0, 4. The fraction is always dropped.
	 */
	public void setTemp(double temp) {

		if (temp > 99) {
			int val1 = ((int) temp) / 100;
			int val2 = ((int) (temp - 100)) / 10;
			int val3 = ((int) (temp - 100)) % 10;
			setTempImage(val1, Temp1);
			setTempImage(val2, Temp2);
			setTempImage(val3, Temp3);
		} else if (temp > 9) {
			int val1 = 10;
			int val2 = ((int) temp) / 10;
			int val3 = ((int) temp) % 10;
			setTempImage(val1, Temp1);
			setTempImage(val2, Temp2);
			setTempImage(val3, Temp3);
		} else {
			int val1 = 10;
			int val2 = 10;
			// Values below 10 leave a single digit. A negative reading gives a negative value that
			// matches no case in setTempImage, so that image keeps its previous drawable.
			int val3 = (int) temp;
			setTempImage(val1, Temp1);
			setTempImage(val2, Temp2);
			setTempImage(val3, Temp3);
		}
	}

	private void initAnim() {
		long durationS = 160;
		float alpha = 0.3f;
		AccelerateInterpolator accInterpolator = new AccelerateInterpolator();
		// Scales from nothing to full size around the view's top-right corner (pivot 1.0 across,
		// 0.0 down) in 160 ms. pop_out mirrors this to close the menu.
		pop_in = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
				0.0f);
		pop_out = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
				0.0f);

		pop_in.setDuration(durationS);
		pop_in.setInterpolator(accInterpolator);
		pop_in.setAnimationListener(new PopListener(popView, 0));

		pop_out.setDuration(durationS);
		pop_out.setInterpolator(accInterpolator);
		pop_out.setAnimationListener(new PopListener(popView, 1));

		AlphaAnimation alphaInit = new AlphaAnimation(alpha, alpha);
		alphaInit.setFillAfter(true);
		alphaInit.setFillEnabled(true);

	}

	private void btnClickMore() {
		// Acts as a toggle: a visible menu closes, and otherwise the button switches to its close
		// icon and the menu scales in.
		if (popView.getVisibility() == View.VISIBLE) {
			closePopView();
		} else {
			actionView.setAction(new CloseAction(), 1);
			popView.clearAnimation();
			popView.startAnimation(pop_in);
			pop_background.setVisibility(View.VISIBLE);
		}
	}

	private void closePopView() {
		// Does nothing when the menu is not visible, so every menu item can call it first without
		// checking.
		if (popView.getVisibility() == View.VISIBLE) {
			actionView.setAction(new MoreAction(), 1);
			popView.clearAnimation();
			popView.startAnimation(pop_out);
			pop_background.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_more:
			btnClickMore();
			break;

		case R.id.btn_cool:
			Intent memoryBoost = new Intent(MainActivity.this,
					ScaningActivity.class);
			startActivity(memoryBoost);

			break;

		case R.id.pop_background:
			closePopView();
			break;

		case R.id.lr_pop_settings:
			closePopView();
			Intent settingspop = new Intent(MainActivity.this,
					SettingsActivity.class);
			startActivity(settingspop);
			break;
		case R.id.lr_remove_ads:
			closePopView();
			// Request code 10001 ties the result passed back through onActivityResult to this
			// purchase flow, and the listener then stores the pro flag.
			mHelper.launchPurchaseFlow(MainActivity.this, "removeads", 10001,
					mPurchaseFinishedListener, "");
			break;
		case R.id.lr_pop_share:
			closePopView();
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			share.putExtra(Intent.EXTRA_SUBJECT,
					getResources().getString(R.string.app_name));
			share.putExtra(
					Intent.EXTRA_TEXT,
					getResources().getString(R.string.app_name)
							+ " is a free app available here\n"

							+ getString(R.string.apps_url));
			startActivity(Intent.createChooser(share, "Share "
					+ getString(R.string.app_name)));
			break;

		case R.id.lr_pop_rate:
			closePopView();
			String url1 = getString(R.string.apps_url);
			Intent rate = new Intent(Intent.ACTION_VIEW);
			rate.setData(Uri.parse(url1));
			startActivity(rate);
			break;

		case R.id.lr_pop_more:
			closePopView();
			String url = getString(R.string.more_apps_url);
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
			break;

		default:
			break;
		}
	}

	// Share of busy CPU time (user + nice + system) since boot, in percent
	private int readUsage() {
		try {
			// The first line of /proc/stat holds cumulative jiffies for all CPUs since boot. Its
			// "cpu" label is followed by two spaces, so splitting on single spaces leaves an empty
			// token and user, nice, system and idle land at indexes 2 to 5.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					new FileInputStream("/proc/stat")), 1000);
			String load = reader.readLine();
			reader.close();

			String[] toks = load.split(" ");

			long currTotal = Long.parseLong(toks[2]) + Long.parseLong(toks[3])
					+ Long.parseLong(toks[4]);
			long currIdle = Long.parseLong(toks[5]);
			// Example: user + nice + system = 300 and idle = 700 gives 300 × 100 / 1000 = 30
			// percent. The figure is an average since boot, not a current load.
			return (int) (currTotal * 100 / (currTotal + currIdle));
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		// Reached only after an IOException, so a failed read shows an empty CPU gauge.
		return 0;
	}

	private void fillData() {
		// Cancels both sweeps left over from the previous broadcast so that two timers never
		// advance the same arc.
		if (timer != null) {
			timer.cancel();
			timer2.cancel();
		}
		timer = null;
		timer2 = null;
		timer = new Timer();
		timer2 = new Timer();

		long avail = AppUtil.getAvailMemory(mContext);
		long total = AppUtil.getTotalMemory(mContext);
		// Used share of memory as a percentage, for example 3 GB used of 4 GB gives 75.0. The arc
		// sweep stops at its truncated integer value.
		final double usedPercent = (double) (total - avail) / total * 100;

		// Memory amounts are treated as bytes: 1073741824 is 2^30 (one GB) and 1048576 is 2^20
		// (one MB). Amounts of 1 GB or more are shown in whole GB, rounded down, so 1.5 GB used
		// prints "1GB".
		if ((total - avail) > (1073741823)) {
			capacity.setText(((total - avail) / 1073741824) + "GB");

		} else {

			capacity.setText(((total - avail) / 1048576) + "MB");

		}

		if (total > (1073741823)) {

			// The total is appended to the used figure. For a total of 3.8 GB, total / 1048576 is
			// about 3891 and 3891 / 1024 is 3, so the text reads like "2GB/3GB".
			capacity.setText(capacity.getText().toString() + "/" + (total / 1048576)
					/ 1024 + "GB");

		} else {

			capacity.setText(capacity.getText().toString() + "/" + (total / 1048576)
					+ "MB");

		}

		arcStore.setProgress(0);
		// After a 50 ms delay the timer ticks every 20 ms, and each tick posts one step to the UI
		// thread, since the arc may only be changed there. A target of 75 percent takes about 75
		// ticks, roughly 1.5 s.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				MainActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (arcStore.getProgress() >= (int) usedPercent) {
							timer.cancel();
						} else {
							arcStore.setProgress(arcStore.getProgress() + 1);
						}
					}
				});

			}
		}, 50, 20);

		// Read once on the main thread before the sweep starts; the timer only animates up to this
		// fixed value.
		final int storevalue = readUsage();
		arcProcess.setProgress(0);
		timer2.schedule(new TimerTask() {
			@Override
			public void run() {
				MainActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (arcProcess.getProgress() >= storevalue) {
							timer2.cancel();
						} else {
							arcProcess.setProgress(arcProcess.getProgress() + 1);
						}
					}
				});

			}
		}, 50, 20);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the purchase helper once the screen is gone. Setting it to null afterwards lets
		// a repeated onDestroy skip dispose through the null check.
		if (mHelper != null)
			mHelper.dispose();
		mHelper = null;
	}
}
