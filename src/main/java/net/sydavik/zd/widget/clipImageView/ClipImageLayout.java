/*
 * Crop view that shows an image view under a square frame overlay, with a shared matrix placing
 * the image. onSizeChanged fits the frame and the image, touch events pan and pinch-scale the
 * matrix, and applyMatrix clamps every change so the image covers the frame. clip renders the
 * image view to a bitmap and cuts out the frame.
 */
package net.sydavik.zd.widget.clipImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.sydavik.zd.R;

/**
 * 图片裁剪：显示图片和居中的正方形框（短边两侧各留 20dp），框外变暗。单指拖动、双指缩放图片，图片始终盖满框。
 * clip() 返回框内的部分。
 */
public class ClipImageLayout extends RelativeLayout {

	private ImageView imageView;
	/**
	 * Maps the drawable into view coordinates; every change goes through applyMatrix before it is
	 * shown.
	 */
	private Matrix matrix = new Matrix();
	private Rect frame = new Rect();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ScaleGestureDetector scaleDetector;
	private float lastX, lastY;
	private int lastPointerCount;

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setImageResource(R.drawable.default_image);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float s = detector.getScaleFactor();
				// Scales around the pinch focus; applyMatrix then pulls the image back if it no
				// longer covers the frame.
				matrix.postScale(s, s, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
		setWillNotDraw(false);
	}

	// 尺寸确定后定框，并把图片缩放到刚好盖满框、居中
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int padding = (int) (20 * getResources().getDisplayMetrics().density);
		int size = Math.min(w, h) - 2 * padding;
		// E.g. a 1080x1920 view at density 3 gives padding 60, size 960 and a frame from (60, 480)
		// to (1020, 1440).
		frame.set((w - size) / 2, (h - size) / 2, (w + size) / 2, (h + size) / 2);
		Drawable d = imageView.getDrawable();
		int dw = d.getIntrinsicWidth();
		int dh = d.getIntrinsicHeight();
		// The larger ratio makes the image's shorter side fill the frame, e.g. a 2000x1000 image
		// scales by 0.96 to 1920x960.
		float scale = Math.max((float) size / dw, (float) size / dh);
		matrix.setScale(scale, scale);
		matrix.postTranslate(frame.centerX() - dw * scale / 2, frame.centerY() - dh * scale / 2);
		applyMatrix();
	}

	/**
	 * 图片不小于框，且四边不进入框内
	 */
	private void applyMatrix() {
		Drawable d = imageView.getDrawable();
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(r);
		// A ratio above 1 means the image is smaller than the frame on that side; scaling by it
		// around the frame centre restores full cover, and the bounds are mapped again for the
		// shift below.
		float min = Math.max(frame.width() / r.width(), frame.height() / r.height());
		if (min > 1) {
			matrix.postScale(min, min, frame.centerX(), frame.centerY());
			r.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			matrix.mapRect(r);
		}
		// Shifts back any edge that entered the frame, e.g. an image left edge at 100 with the
		// frame's left edge at 60 gives dx = -40.
		float dx = r.left > frame.left ? frame.left - r.left : r.right < frame.right ? frame.right - r.right : 0;
		float dy = r.top > frame.top ? frame.top - r.top : r.bottom < frame.bottom ? frame.bottom - r.bottom : 0;
		matrix.postTranslate(dx, dy);
		imageView.setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		// 多指时按各指的中点拖动；手指数变化时重新取起点
		float x = 0, y = 0;
		int count = event.getPointerCount();
		for (int i = 0; i < count; i++) {
			x += event.getX(i);
			y += event.getY(i);
		}
		x /= count;
		y /= count;
		// A changed finger count only resets the baseline, so adding or lifting a finger doesn't
		// jump the image to the new centroid.
		if (count != lastPointerCount || event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			lastPointerCount = count;
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			matrix.postTranslate(x - lastX, y - lastY);
			applyMatrix();
		}
		lastX = x;
		lastY = y;
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			// Reset so the next press starts fresh.
			lastPointerCount = 0;
		}
		return true;
	}

	// 框外半透明黑色，框为白边
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		Path outside = new Path();
		// Even-odd filling of the outer rectangle and the frame rectangle shades only the area
		// between them.
		outside.setFillType(Path.FillType.EVEN_ODD);
		outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
		outside.addRect(new RectF(frame), Path.Direction.CW);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xaa000000);
		canvas.drawPath(outside, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(2);
		canvas.drawRect(frame, paint);
	}

	/**
	 * 框内的图片（框在屏幕上的大小）
	 */
	public Bitmap clip() {
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		imageView.draw(new Canvas(bitmap));
		// The size is in view pixels, e.g. 960x960 for the frame above, not the source image's
		// resolution.
		return Bitmap.createBitmap(bitmap, frame.left, frame.top, frame.width(), frame.height());
	}
}
