/*
 * Base for the shapes that ActionView draws. A subclass fills lines in its constructor, as pairs
 * of endpoints.
 */
package com.mivotia.auto.cpu.cooler.master.views.actionview;

/**
 * A drawing for ActionView: line segments (x1, y1, x2, y2, ...) on a square from 0 to 1.
 */
public abstract class Action {
	protected float[] lines;
}
