/*
 * Draws the current Action's segments scaled to the view's smaller side. Every change of shape
 * animates a half turn.
 */
package com.mivotia.auto.cpu.cooler.master.views.actionview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws its current Action, MoreAction at first. setAction turns the view half a circle towards
 * the new drawing, clockwise for a positive direction and counter-clockwise for a negative one.
 */
public class ActionView extends View {
	private Action action = new MoreAction();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ActionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		setClickable(true);
	}

	public void setAction(Action action, int direction) {
		this.action = action;
		// rotationBy adds to the current rotation, so two changes with direction 1 make a full
		// turn. The shape swaps at once while the 200 ms turn runs.
		animate().rotationBy(180f * direction).setDuration(200);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		// Cloning keeps the action's unit coordinates intact across draws. Example: 0.3 on a 96 px
		// view becomes 28.8.
		float[] lines = action.lines.clone();
		for (int i = 0; i < lines.length; i++) {
			lines[i] *= size;
		}
		// The stroke width is a sixteenth of the size, so 6 px at 96.
		paint.setStrokeWidth(size / 16);
		canvas.drawLines(lines, paint);
	}
}
