/*
 * Image view whose measured height is derived from its own width and the background's aspect
 * ratio.
 */
package net.sydavik.zd.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 高度按背景图的宽高比随宽度算出，背景图不变形
 */
public class FixImageView extends ImageView {

	public FixImageView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Drawable bg = getBackground();
		// 纯色等没有固有尺寸的背景按普通方式测量
		if (bg != null && bg.getIntrinsicWidth() > 0) {
			int width = getMeasuredWidth();
			// Integer math, e.g. width 300 with a 600x400 background gives 300 * 400 / 600 = 200.
			setMeasuredDimension(width, width * bg.getIntrinsicHeight() / bg.getIntrinsicWidth());
		}
	}
}
