/*
 * Base for one stroke on the drawing board: the constructor turns the caller's paint into a
 * round-capped, round-joined stroke and starts the path at the press point; each move then extends
 * the path and draws just the newest segment onto the canvas.
 */
package net.sydavik.zd.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * 画板上的一笔：按下的点开始，移动时边记路径边画到画布上。撤销和恢复时 DrawView 用 path 和 paint 重画。
 */
public abstract class DrawAction {
	public Path path = new Path();
	public Paint paint;
	private float lastX, lastY;

	protected DrawAction(float x, float y, Paint paint) {
		this.paint = paint;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		path.moveTo(x, y);
		lastX = x;
		lastY = y;
	}

	// 按下只画一个点
	public void down(float x, float y, Canvas canvas) {
		canvas.drawPoint(x, y, paint);
	}

	// 只画新的一段，路径里记下整笔
	public void move(float x, float y, Canvas canvas) {
		path.lineTo(x, y);
		canvas.drawLine(lastX, lastY, x, y, paint);
		lastX = x;
		lastY = y;
	}
}
