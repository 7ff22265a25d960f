/*
 * A mutable rectangle of four public int edges; setSize keeps left and top and derives right and
 * bottom from a size.
 */
package com.alsalio.aot2;

public final class Rect2 {
	public int left, top, right, bottom;

	public Rect2() {
	}

	public Rect2(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	/**
	 * Sets right = left + width and bottom = top + height.
	 */
	public static void setSize(Rect2 r, int width, int height) {
		r.right = r.left + width;
		r.bottom = r.top + height;
	}
}
