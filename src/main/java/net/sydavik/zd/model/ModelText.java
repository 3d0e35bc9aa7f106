/*
 * A mutable holder for one placed text item with its style, position, bounds and touch flag.
 */
package net.sydavik.zd.model;

import android.graphics.RectF;

/**
 * 涂鸦文字：内容、字号、颜色、基线位置和外框。
 */
public class ModelText {
	/**
	 * Set on its own; changing x, y, text or size leaves it as it was, so callers must recompute
	 * it.
	 */
	private RectF rect;
	private boolean touchFlag;
	private int x;
	private int y;
	private String text;
	private float size;
	private int color;

	public RectF getRect() {
		return rect;
	}

	public void setRect(RectF rect) {
		this.rect = rect;
	}

	public boolean isTouchFlag() {
		return touchFlag;
	}

	public void setTouchFlag(boolean touchFlag) {
		this.touchFlag = touchFlag;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public float getSize() {
		return size;
	}

	public void setSize(float size) {
		this.size = size;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

}
