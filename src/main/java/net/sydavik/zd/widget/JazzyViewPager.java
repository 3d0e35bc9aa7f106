/*
 * View pager that applies one of several page transition effects through a page transformer,
 * optionally fading pages and wrapping each one in a bordered container. The attribute values read
 * at construction decide whether a transformer is installed at all; transform then sets rotation,
 * pivot, translation, scale or alpha from each page's offset. A position-to-object map lets an
 * adapter find the child view that belongs to a page later.
 */
package net.sydavik.zd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import net.sydavik.zd.R;

/**
 * 带翻页特效的 ViewPager。属性：style 特效（取值见下面常量），fadeEnabled 翻页时淡入淡出，
 * outlineEnabled 每页外包一个 OutlineContainer 画 outlineColor 的边框。
 * 适配器在 instantiateItem 里用 setObjectForPosition 登记每页的对象，destroyItem 用 findViewFromObject 找回页面。
 */
public class JazzyViewPager extends ViewPager {

	private static final int STANDARD = 0;
	private static final int TABLET = 1;
	private static final int CUBE_IN = 2;
	private static final int CUBE_OUT = 3;
	private static final int FLIP_VERTICAL = 4;
	private static final int FLIP_HORIZONTAL = 5;
	private static final int STACK = 6;
	private static final int ZOOM_IN = 7;
	private static final int ZOOM_OUT = 8;
	private static final int ROTATE_UP = 9;
	private static final int ROTATE_DOWN = 10;
	private static final int ACCORDION = 11;

	private int effect;
	private boolean fadeEnabled;
	private boolean outlineEnabled;
	private int outlineColor;
	private Map<Integer, Object> objs = new HashMap<Integer, Object>();

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.JazzyViewPager);
		effect = a.getInt(R.styleable.JazzyViewPager_style, STANDARD);
		fadeEnabled = a.getBoolean(R.styleable.JazzyViewPager_fadeEnabled, false);
		outlineEnabled = a.getBoolean(R.styleable.JazzyViewPager_outlineEnabled, false);
		outlineColor = a.getColor(R.styleable.JazzyViewPager_outlineColor, 0xffffffff);
		a.recycle();
		// With the standard effect and no fading, no transformer is installed, so pages scroll
		// plainly.
		if (effect != STANDARD || fadeEnabled) {
			// 层叠效果要让左边（离开）的页盖在右边的页上面，所以倒序绘制
			setPageTransformer(effect == STACK, new PageTransformer() {
				@Override
				public void transformPage(View page, float position) {
					transform(page, position);
				}
			});
		}
	}

	/**
	 * position：当前页为 0，左边一页为 -1，右边一页为 1
	 */
	private void transform(View page, float p) {
		float w = page.getWidth();
		float h = page.getHeight();
		if (fadeEnabled) {
			// Opacity falls linearly with distance, e.g. p = 0.25 gives 0.75, and reaches 0 one
			// page away; the two flip effects below overwrite this value.
			page.setAlpha(Math.max(0, 1 - Math.abs(p)));
		}
		switch (effect) {
		case TABLET:
			page.setRotationY(-30 * p);
			break;
		case CUBE_IN:
			// Rotates around the edge facing the current page: a page on the left turns around its
			// right edge, and a page on the right turns around its left edge.
			page.setPivotX(p < 0 ? w : 0);
			page.setRotationY(-90 * p);
			break;
		case CUBE_OUT:
			page.setPivotX(p < 0 ? w : 0);
			page.setRotationY(90 * p);
			break;
		case FLIP_VERTICAL:
			// 原地翻转，转过一半后换成另一页
			page.setTranslationX(-w * p);
			page.setRotationX(180 * p);
			page.setAlpha(Math.abs(p) < 0.5f ? 1 : 0);
			break;
		case FLIP_HORIZONTAL:
			page.setTranslationX(-w * p);
			page.setRotationY(180 * p);
			page.setAlpha(Math.abs(p) < 0.5f ? 1 : 0);
			break;
		case STACK:
			// 右边的页不动，左边的页滑走后露出它
			page.setTranslationX(p < 0 ? 0 : -w * p);
			break;
		case ZOOM_IN:
			// 两页都在原地，离开的缩小、进来的放大
			page.setTranslationX(-w * p);
			page.setScaleX(Math.max(0, 1 - Math.abs(p)));
			page.setScaleY(Math.max(0, 1 - Math.abs(p)));
			break;
		case ZOOM_OUT:
			// Shrinks to 70% one page away and stays there, e.g. p = 0.5 gives 0.85.
			page.setScaleX(1 - 0.3f * Math.min(1, Math.abs(p)));
			page.setScaleY(1 - 0.3f * Math.min(1, Math.abs(p)));
			break;
		case ROTATE_UP:
			page.setPivotX(w / 2);
			page.setPivotY(0);
			page.setRotation(-15 * p);
			break;
		case ROTATE_DOWN:
			page.setPivotX(w / 2);
			page.setPivotY(h);
			page.setRotation(15 * p);
			break;
		case ACCORDION:
			// Left pages scale around their left edge and right pages around their right edge, so
			// the width shrinks toward the outer side.
			page.setPivotX(p < 0 ? 0 : w);
			page.setScaleX(Math.max(0, 1 - Math.abs(p)));
			break;
		}
	}

	// 开启边框时每页包进 OutlineContainer
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (outlineEnabled) {
			OutlineContainer container = new OutlineContainer(getContext(), outlineColor);
			// With outlines on, the pager's direct children are containers, so findViewFromObject
			// returns the container and passes it to the adapter's isViewFromObject.
			container.addView(child);
			super.addView(container, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	public void setObjectForPosition(Object obj, int position) {
		objs.put(position, obj);
	}

	/**
	 * 第 position 页登记的对象所对应的子控件（开启边框时是包住它的 OutlineContainer）
	 */
	public View findViewFromObject(int position) {
		// Looks up the object stored for the position and returns the first child the adapter
		// matches with it, or null if no child matches.
		Object obj = objs.get(position);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (getAdapter().isViewFromObject(child, obj)) {
				return child;
			}
		}
		return null;
	}
}
