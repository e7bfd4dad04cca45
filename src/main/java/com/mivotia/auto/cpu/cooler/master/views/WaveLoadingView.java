/*
 * Paints a dark disc, then paints the water over it, clipped to the same disc. The water's top
 * edge is one sine period across the view, and its height comes from progressValue.
 */
package com.mivotia.auto.cpu.cooler.master.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circle filled with water up to the progress value (0 to 100), its surface one wave.
 */
public class WaveLoadingView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path wave = new Path();
	private final Path circle = new Path();
	private int progressValue = 0;

	public WaveLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgressValue(int progressValue) {
		this.progressValue = progressValue;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		// Example: with a size of 200 and progress 75, the surface sits at y 50, a quarter of the
		// way down. Values outside 0 to 100 put the surface outside the circle.
		float level = size * (100 - progressValue) / 100;
		paint.setColor(0xFF263238);
		canvas.drawCircle(size / 2, size / 2, size / 2, paint);
		wave.reset();
		wave.moveTo(0, size);
		// One point per pixel of width.
		for (int x = 0; x <= size; x++) {
			// The wave's amplitude is a twentieth of the size, so 10 px at a size of 200.
			wave.lineTo(x, level + (float) Math.sin(2 * Math.PI * x / size) * size / 20);
		}
		wave.lineTo(size, size);
		wave.close();
		canvas.save();
		circle.reset();
		circle.addCircle(size / 2, size / 2, size / 2, Path.Direction.CW);
		// Clipping between save and restore keeps the clip from affecting later drawing.
		canvas.clipPath(circle);
		paint.setColor(0xFF29B6F6);
		canvas.drawPath(wave, paint);
		canvas.restore();
	}
}
