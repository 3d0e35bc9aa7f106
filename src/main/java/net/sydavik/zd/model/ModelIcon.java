/*
 * A mutable holder for one placed image with its position, size, bounds and touch flag.
 */
package net.sydavik.zd.model;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * 涂鸦贴纸：图片、左上角位置、宽高和外框。
 */
public class ModelIcon {
	/**
	 * Set separately from x, y, w and h; nothing here keeps them in step, so moving or resizing
	 * the icon means updating both.
	 */
	private RectF rect;
	private boolean touchFlag;
	private int w;
	private int h;
	/**
	 * Held by reference; the getter returns the same bitmap.
	 */
	private Bitmap bmp;
	private int x;
	private int y;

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

	public int getW() {
		return w;
	}

	public void setW(int w) {
		this.w = w;
	}

	public int getH() {
		return h;
	}

	public void setH(int h) {
		this.h = h;
	}

	public Bitmap getBmp() {
		return bmp;
	}

	public void setBmp(Bitmap bmp) {
		this.bmp = bmp;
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

}
