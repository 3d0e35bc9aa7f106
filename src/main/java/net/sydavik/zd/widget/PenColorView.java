/*
 * Preview dot that draws a filled circle in the drawing view's static colour and size, centred in
 * this view.
 */
package net.sydavik.zd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 画笔预览：居中画一个当前颜色、当前粗细（DrawView.currentColor、currentSize）的圆点，跟随取色和粗细的变化
 */
public class PenColorView extends View {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PenColorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(DrawView.currentColor);
		// The diameter is the pen size capped by the shorter side, e.g. size 20 in a 100x60 view
		// gives radius 10, and size 200 gives 30.
		float radius = Math.min(DrawView.currentSize, Math.min(getWidth(), getHeight())) / 2f;
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
		// 颜色和粗细是别处改的静态值，定时重画以跟上
		postInvalidateDelayed(100);
	}
}
