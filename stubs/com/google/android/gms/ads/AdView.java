// Stand-in for the AdMob banner (Google Mobile Ads SDK): a plain empty View that loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/** Loads nothing: no ad network is reached. */
	public void loadAd(AdRequest request) {
	}
}
