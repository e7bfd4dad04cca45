/*
 * Lists running processes and shows RAM use as text and as a wave gauge. The user can kill,
 * select, ignore or inspect each process, or kill them all and move on to the cooling screen.
 * onCreate loads preferences, adds a banner ad unless the "pro" flag is set, and obtains the
 * ActivityManager. onResume then calls refresh, which rebuilds the process list through
 * BoosterLibrary, sets a new adapter, rebinds the click listeners and recomputes memory. Memory
 * figures are computed on a worker thread and written to the views through a Handler bound to the
 * UI thread.
 */
package com.mivotia.auto.cpu.cooler.master.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.mivotia.auto.cpu.cooler.master.R;
import com.mivotia.auto.cpu.cooler.master.boost.AutoStartRece;
import com.mivotia.auto.cpu.cooler.master.boost.BoosterLibrary;
import com.mivotia.auto.cpu.cooler.master.boost.DefaultSettings;
import com.mivotia.auto.cpu.cooler.master.boost.ProcessDetails;
import com.mivotia.auto.cpu.cooler.master.boost.ProcessListAdapters.ListViewItem;
import com.mivotia.auto.cpu.cooler.master.boost.ProcessListAdapters.ProcessListAdapter;
import com.mivotia.auto.cpu.cooler.master.views.WaveLoadingView;
import com.mivotia.auto.cpu.cooler.master.views.actionview.ActionView;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class BoostRamActivity extends Activity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	float memnow, memthen;
	WaveLoadingView wave;
	TextView ProgressText, txt_ram_info, txt_ram_size, txt_per_ram_info;
	private int progressStatus = 0;
	/**
	 * Created while the activity is constructed on the main thread, so runnables that refreshMem
	 * posts from its worker thread run on the UI thread, where views may be touched.
	 */
	private Handler handler = new Handler();
	Long timestamp_pref, adding_timestamp_pref, cur_timestamp;
	ListView listview;
	ActionView btn_back;
	SharedPreferences pref, sharedPreferences;
	private Handler mHandler;
	private AlertDialog mMenuDialog;
	SharedPreferences.Editor editor;
	/**
	 * Replaced wholesale by getRunningProcess, while kill removes single entries from it; mAdapter
	 * is constructed from this list.
	 */
	private ArrayList<ProcessDetails> mDetailList;
	/**
	 * Stays null until onCreate assigns it, and every BoosterLibrary call here receives it, so
	 * refresh must not run before onCreate.
	 */
	ActivityManager mActivityManager = null;
	private static final int DIALOG_LOADING = 1;
	private ProcessListAdapter mAdapter;

	private void bindEvent() {
		// Kills every listed process, then opens CoolingActivity and finishes, so Back from the
		// next screen does not return here.
		findViewById(R.id.btn_kill_ram).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				killAllTasks();
				Intent intent = new Intent(getApplicationContext(), CoolingActivity.class);
				startActivity(intent);
				finish();
			}
		});

		final ListView listView = findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);

	}

	/**
	 * Opens the system app-details screen for the item's package, and does nothing on older
	 * platforms; if starting the activity throws, the package name is shown in a toast instead.
	 */
	private void detail(ListViewItem lv) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			if (BoosterLibrary.IsGingerbreadOrlater()) {
				intent.setClassName("com.android.settings",
						"com.android.settings.applications.InstalledAppDetails");
				intent.setData(Uri.fromParts("package", lv.detailProcess.getPackageName(), null));
				startActivity(intent);
			}
		} catch (Exception e) {
			Toast.makeText(this, lv.detailProcess.getPackageName(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Action codes: 0 kills, 1 toggles selection, 3 ignores, 4 shows details and 5 opens the
	 * context menu; any other value, including 2, does nothing.
	 */
	private void doAction(ListViewItem lv, int action) {
		switch (action) {
		case 0:
			kill(lv);
			break;
		case 1:
			selectOrUnselect(lv);
			break;
		case 3:
			ignore(lv);
			break;
		case 4:
			detail(lv);
			break;
		case 5:
			menu(lv);
			break;
		}
	}

	private ListView getListView() {
		return findViewById(R.id.listview);
	}

	/**
	 * Marks the process ignored, then rebuilds the whole list through refresh rather than removing
	 * the one row.
	 */
	private void ignore(ListViewItem lv) {
		lv.detailProcess.setIgnored(true);
		refresh();
	}

	/**
	 * The row leaves the list only after KillApp returns; if anything throws, the list stays as it
	 * is and is only redrawn.
	 */
	private void kill(ListViewItem lv) {
		try {

			BoosterLibrary.KillApp(this, mActivityManager, lv.detailProcess.getPackageName());
			mDetailList.remove(lv.detailProcess);
			mAdapter.notifyDataSetChanged();
			refreshMem();

		} catch (Exception e) {

			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * After killing, the list is read again from the system rather than trimmed, and the new
	 * adapter must be set on the ListView because getRunningProcess only builds it.
	 */
	private void killAllTasks() {
		BoosterLibrary.KillProcess(this, mDetailList, mActivityManager, true);
		getRunningProcess();
		mAdapter = new ProcessListAdapter(this, mDetailList);
		getListView().setAdapter(mAdapter);
		refreshMem();
	}

	/**
	 * The dialog's item indices differ from doAction's codes: here 0 kills, 1 toggles, 2 ignores
	 * and 3 shows details.
	 */
	private void menu(final ListViewItem selectedItem) {
		mMenuDialog = new AlertDialog.Builder(this)//
				.setTitle(selectedItem.detailProcess.getLabel())//
				.setIcon(selectedItem.detailProcess.getIcon())//
				.setItems(R.array.select_dialog_items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							kill(selectedItem);
							break;
						case 1:
							BoostRamActivity.selectOrUnselect(selectedItem);
							break;
						case 2:
							ignore(selectedItem);
							break;
						case 3:
							detail(selectedItem);
							break;
						}

					}
				}).create();
		mMenuDialog.show();
	}

	/**
	 * Each call starts a new thread that bumps progressStatus, posts one UI update and sleeps 50
	 * ms before ending.
	 */
	private void refreshMem() {
		new Thread(new Runnable() {
			public void run() {
				progressStatus += 1;
				// updates the memory texts and the wave on the UI thread
				handler.post(new Runnable() {
					public void run() {
						txt_ram_info = findViewById(R.id.ram_info);
						txt_per_ram_info = findViewById(R.id.per_ram_info);
						// getTotalMemory() gives kB, so this is MB. Example: 3000000 kB / 1024 ≈
						// 2929.7 MB. With 1000 MB available, used_in_float holds 1929.7, the
						// used amount. That shows 65% and "1929MB/2929MB".
						float total_in_float = Float.parseFloat(getTotalMemory()) / 1024;
						float used_in_float = total_in_float - (getAvailableMemory());
						int mem_percentage = (int) ((used_in_float / total_in_float) * 100);
						int total_in_int = (int) total_in_float;
						int used_in_int = (int) used_in_float;
						txt_per_ram_info.setText(mem_percentage + "%");
						txt_ram_info.setText(used_in_int + "MB/" + total_in_int + "MB");
						// The wave shows free memory: at 65% used it is set to 35.
						wave.setProgressValue(100 - mem_percentage);
					}
				});
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Keeps the row's checkbox and the model's selected flag in step by flipping both together.
	 */
	public static void selectOrUnselect(ListViewItem lv) {
		if (lv.detailProcess.getSelected()) {
			lv.iconCheck.setChecked(false);
			lv.detailProcess.setSelected(false);
		} else {
			lv.iconCheck.setChecked(true);
			lv.detailProcess.setSelected(true);
		}
	}

	/**
	 * Replaces both the list and its adapter but does not attach the adapter; callers must set it
	 * on the ListView.
	 */
	public void getRunningProcess() {
		mDetailList = BoosterLibrary.GetRunningProcess(this, mActivityManager);
		mAdapter = new ProcessListAdapter(this, mDetailList);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo ni = cm.getActiveNetworkInfo();
		// A null active network means no connection, so the caller hides the banner instead of
		// requesting an ad.
		if (ni == null) {
			// There are no active networks.
			return false;
		} else
			return true;
	}

	/**
	 * Read from CoolerPrefs with a default of false, so ads show unless the key is set to true.
	 */
	public boolean getPro() {
		return pref.getBoolean("pro", false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_boost_ram);
		pref = getSharedPreferences("CoolerPrefs", MODE_PRIVATE);
		LinearLayout ad = findViewById(R.id.adlayout);

		if (!getPro()) {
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

		sharedPreferences = getApplicationContext().getSharedPreferences("TIME_PREF_", MODE_PRIVATE);
		editor = sharedPreferences.edit();
		if (sharedPreferences != null) {
			timestamp_pref = sharedPreferences.getLong("timestamp_obj_Ram", 0);
			adding_timestamp_pref = timestamp_pref + 200;
		}
		listview = findViewById(R.id.listview);

		btn_back = findViewById(R.id.btn_menu);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Runs in onCreate, before the refresh in onResume, so this app's own package is passed in
		// before the first list is built.
		ProcessDetails.SetIgnored(true, this, getPackageName());
		mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		wave = findViewById(R.id.waveLoadingView);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		super.onCreateDialog(id);
		switch (id) {
		// DIALOG_LOADING gets the text message; any other id gets the same layout with its default
		// text.
		case DIALOG_LOADING:
			View outerView = LayoutInflater.from(this).inflate(R.layout.loading_dialog, null);
			TextView loadMsg = outerView.findViewById(R.id.loadingdialogmsg);
			loadMsg.setText("Building system ignore list for first running!");
			Dialog dialog = new AlertDialog.Builder(this).setView(outerView).create();
			return dialog;
		default:
			View outerView2 = LayoutInflater.from(this).inflate(R.layout.loading_dialog, null);
			Dialog dialog2 = new AlertDialog.Builder(this).setView(outerView2).create();
			return dialog2;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each row view's tag is cast to ListViewItem, so every row must carry one.
		ListViewItem lv = (ListViewItem) view.getTag();
		int action = DefaultSettings.CLICK_ACTION;
		doAction(lv, action);
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		ListViewItem lv = (ListViewItem) view.getTag();
		int action = DefaultSettings.LONG_PRESS_ACTION;
		// killing this app itself just closes it
		if (action == 0
				&& this.getPackageName().equals(lv.detailProcess.getPackageName())) {
			AutoStartRece.ClearNotification(this);
			this.finish();
			return true;
		}
		doAction(lv, action);
		// Returning true consumes the long press, so the short-click action does not also fire.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// refresh fills mDetailList, so the size check below sees the current list.
		refresh();
		if (mDetailList.size() != 0) {
			int value;
			// Steps in shares of 100. With 4 processes initValue is 25 and getItemId is called for
			// rows 0 to 3; with 3 it is 33 and rows 0 to 2 are called; with more than 100
			// processes initValue is 0 and the loop is skipped.
			int initValue = 100 / mDetailList.size();
			value = initValue;
			int i = 0;
			while (initValue > 0 && value <= 100) {
				mAdapter.getItemId(i++);
				value += initValue;
			}
		}
	}

	/**
	 * Order matters: the adapter exists only after getRunningProcess, and the listeners are bound
	 * again on every refresh.
	 */
	public void refresh() {
		getRunningProcess();
		getListView().setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		bindEvent();
		refreshMem();
		AutoStartRece.RefreshNotification(this);
	}

	/**
	 * Returns the MemTotal figure from the first line of /proc/meminfo as text, in kB.
	 */
	private String getTotalMemory() {
		String memInfoPath = "/proc/meminfo";// 系统内存信息文件
		String memTotalLine = null;

		try {
			// If the read fails, memTotalLine stays null and the scan below throws a
			// NullPointerException.
			RandomAccessFile reader = new RandomAccessFile(memInfoPath, "r");
			memTotalLine = reader.readLine();// 读取meminfo第一行，系统内存大小
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		int i;
		int j = 0;
		char c;

		// j marks the first digit, but the slice below starts one character earlier, so "MemTotal:
		// 3000000 kB" yields " 3000000", and Float.parseFloat ignores the leading space.
		for (i = 0; i < memTotalLine.length(); i++) {
			c = memTotalLine.charAt(i);
			if (Character.isDigit(c)) {
				j = i;
				break;
			}
		}

		// keeps the number of kB, dropping the trailing " kB"
		return memTotalLine.substring(j - 1, memTotalLine.length() - 3);
	}

	/**
	 * Formats the available memory with BoosterLibrary.MemoryToString, drops its last character
	 * and parses the rest; refreshMem subtracts the result from a total in MB.
	 */
	private float getAvailableMemory() {

		String strMem = BoosterLibrary.MemoryToString(BoosterLibrary.getAvailableMemory(mActivityManager));
		return Float.parseFloat(strMem.substring(0, strMem.length() - 1));
	}

}
