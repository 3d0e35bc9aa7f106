/*
 * Frame layout that draws a stroked border over its children; JazzyViewPager wraps each page in
 * one.
 */
package net.sydavik.zd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.FrameLayout;

/**
 * JazzyViewPager 开启 outlineEnabled 时包住每一页，在页的四周画一圈 outlineColor 的边
 */
public class OutlineContainer extends FrameLayout {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public OutlineContainer(Context context, int outlineColor) {
		super(context);
		paint.setColor(outlineColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The border is drawn after the children so it stays on top of them.
		super.dispatchDraw(canvas);
		float half = paint.getStrokeWidth() / 2;
		// Inset by half the stroke so the line's outer edge meets the view's edge, e.g. 4 pixels
		// for an 8-pixel stroke.
		canvas.drawRect(half, half, getWidth() - half, getHeight() - half, paint);
	}
}
