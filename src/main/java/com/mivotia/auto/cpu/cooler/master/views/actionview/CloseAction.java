/*
 * Two diagonals between 0.3 and 0.7 form a cross centred in the square.
 */
package com.mivotia.auto.cpu.cooler.master.views.actionview;

/**
 * A cross.
 */
public class CloseAction extends Action {
	public CloseAction() {
		lines = new float[] { 0.3f, 0.3f, 0.7f, 0.7f, 0.3f, 0.7f, 0.7f, 0.3f };
	}
}
