/*
 * Stroke that switches the caller's paint to the clear transfer mode, so drawing it makes the
 * covered pixels of the target canvas transparent.
 */
package net.sydavik.zd.widget;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * 橡皮擦：沿路径把笔迹层擦成透明，背景图不受影响
 */
public class PaintEraser extends DrawAction {

	public PaintEraser(float x, float y, Paint paint) {
		super(x, y, paint);
		paint.setAntiAlias(true);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}
}
