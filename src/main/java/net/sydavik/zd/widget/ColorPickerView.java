/*
 * A horizontal colour-strip picker. It builds a gradient bitmap as wide as DrawActivity.screenW
 * and as tall as the declared layout height, and on touch copies the pixel under the finger into
 * the shared DrawView.currentColor. onDraw paints the strip and a marker circle at the last touch
 * x, filled with that colour, then invalidates so it keeps redrawing.
 */
package net.sydavik.zd.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import net.sydavik.zd.activity.DrawActivity;

@SuppressLint("NewApi")
public class ColorPickerView extends View {

    private Bitmap tempBmp;
    private Bitmap tempMinBmp;
    private Canvas canvas;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint cPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int ORIWIDTH;
    private int ORIHEIGHT;
    private float x;
    private PenColorView penColorView;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String height = attrs.getAttributeValue(
                "http://schemas.android.com/apk/res/android", "layout_height");
        // Takes the number before the first 'd' in the XML layout_height, so it expects a value
        // such as "40dp"; the next lines convert it to pixels.
        float defaultHeight = Float.valueOf(height.substring(0,height.indexOf("d")));

        ORIWIDTH = DrawActivity.screenW;
        ORIHEIGHT = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultHeight, getResources().getDisplayMetrics());

        initAS3();

    }

	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;
        canvas.drawBitmap(tempBmp, 0, 0, mPaint);
        cPaint.setColor(DrawView.currentColor);
        // The circle's diameter equals the view height, and it is centred vertically at the last
        // touched x.
        canvas.drawCircle(x, ORIHEIGHT/2, ORIHEIGHT/2, cPaint);

        invalidate();
    }

	private void initAS3() {
        int[] oc = new int[] { 0xFF000000, 0xFFFFFFFF, 0xFFFF0000,
                0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, };
        // Passing null positions spreads the colours in oc evenly across the width.
        LinearGradient lg = new LinearGradient(0, 0, ORIWIDTH, 0, oc, null,
                Shader.TileMode.MIRROR);
        tempBmp = Bitmap.createBitmap(ORIWIDTH, ORIHEIGHT, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(tempBmp);
        mPaint.setShader(lg);
        // The strip fills the middle third of the bitmap. With ORIHEIGHT 90 it spans rows 30 to
        // 60, leaving room above and below for the marker circle of radius 45.
        c.drawRect(0, ORIHEIGHT/3, ORIWIDTH, ORIHEIGHT-ORIHEIGHT/3, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        event.getY();
        this.x = x;
        // 手指移出控件时限制取色位置在位图范围内
        int pixelX = (int) Math.max(0, Math.min(x, tempBmp.getWidth() - 1));
        // Row ORIHEIGHT/3 is the top row of the painted strip.
        int color = tempBmp.getPixel(pixelX ,ORIHEIGHT/3);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                DrawView.currentColor = color;
                break;
            case MotionEvent.ACTION_MOVE:
                DrawView.currentColor = color;
                break;
        }
        // Returning true keeps move events arriving after the down event.
        return true;
    }

    public void setPenColorView(PenColorView penColorView) {
        this.penColorView = penColorView;
    }
}
