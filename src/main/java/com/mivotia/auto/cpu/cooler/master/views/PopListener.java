/*
 * Sets a view's visibility around an animation: the view shows while it animates in and disappears
 * after it animates out. Type values other than 0 and 1 change nothing.
 */
package com.mivotia.auto.cpu.cooler.master.views;

import android.view.View;
import android.view.animation.Animation;

/**
 * Listens to the pop-up menu's animations: type 0 (pop in) shows the view as it starts, type 1
 * (pop out) hides it once it ends.
 */
public class PopListener implements Animation.AnimationListener {
	private View view;
	private int type;

	public PopListener(View view, int type) {
		this.view = view;
		this.type = type;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (type == 0) {
			view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (type == 1) {
			// INVISIBLE rather than GONE keeps the view's space in the layout.
			view.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
