/*
 * Draws a translucent circle over the children of this layout. The circle is centred on each
 * touch-down point and grows for 300 ms, while the layout still handles clicks as usual.
 */
package com.mivotia.auto.cpu.cooler.master.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A clickable RelativeLayout that spreads a ripple from where it is touched.
 */
public class LayoutRipple extends RelativeLayout {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float x, y, radius;

	public LayoutRipple(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0x33000000);
		setClickable(true);
		setWillNotDraw(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			x = event.getX();
			y = event.getY();
			// The radius grows from 0 to the larger side. For example, on a 360 by 120 layout it
			// grows from 0 to 360 px.
			ValueAnimator ripple = ValueAnimator.ofFloat(0, Math.max(getWidth(), getHeight()));
			ripple.setDuration(300);
			ripple.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					// the ripple is gone once it has spread over the whole layout
					radius = animation.getAnimatedFraction() < 1 ? (Float) animation.getAnimatedValue() : 0;
					invalidate();
				}
			});
			ripple.start();
		}
		// Passing the event on keeps the normal click handling. Because the layout is clickable,
		// the super call consumes the touch, so the later events of the gesture also arrive here.
		return super.onTouchEvent(event);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Drawn after the children, so the circle lies on top of them. A radius of 0 draws
		// nothing.
		if (radius > 0) {
			canvas.drawCircle(x, y, radius, paint);
		}
	}
}
