/*
 * Draws a 270-degree track arc, then the filled part over it, then the percentage text. One Paint
 * is reused, with its style and colour reset for each part.
 */
package com.mivotia.auto.cpu.cooler.master.views.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An open arc filled from 0 to 100 with the percentage in its middle.
 */
public class ArcProgress extends View {
	/**
	 * Android measures angles clockwise from the positive x axis. Starting at 135 degrees and
	 * sweeping 270 leaves a 90-degree gap centred at the bottom.
	 */
	private static final float START_ANGLE = 135, SWEEP_ANGLE = 270;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int progress = 0;

	public ArcProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		// Only the upper end is capped at 100.
		this.progress = Math.min(progress, 100);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		float stroke = size / 12;
		// The oval is inset by the stroke width so the thick stroke stays inside the view.
		oval.set(stroke, stroke, size - stroke, size - stroke);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(0xFF37474F);
		canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, paint);
		paint.setColor(0xFF4FC3F7);
		// SWEEP_ANGLE is a float, so this is float arithmetic. For example, progress 50 gives a
		// 135-degree sweep.
		canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE * progress / 100, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFFFFFFFF);
		paint.setTextSize(size / 4);
		// The baseline is moved down by a twelfth of the size to centre the text roughly
		// vertically.
		canvas.drawText(progress + "%", size / 2, size / 2 + size / 12, paint);
	}
}
