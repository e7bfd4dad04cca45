/*
 * Three bars at heights 0.3, 0.5 and 0.7, each spanning 0.25 to 0.75.
 */
package com.mivotia.auto.cpu.cooler.master.views.actionview;

/**
 * Three horizontal bars.
 */
public class MoreAction extends Action {
	public MoreAction() {
		lines = new float[] { 0.25f, 0.3f, 0.75f, 0.3f, 0.25f, 0.5f, 0.75f, 0.5f, 0.25f, 0.7f,
				0.75f, 0.7f };
	}
}
