/*
 * Stroke that uses the caller's paint as the base constructor sets it up, with no changes of its
 * own.
 */
package net.sydavik.zd.widget;

import android.graphics.Paint;

/**
 * 画笔：用调用者给的颜色和粗细画线
 */
public class PaintPath extends DrawAction {

	public PaintPath(float x, float y, Paint paint) {
		super(x, y, paint);
	}
}
