/*
 * Adds nothing to ViewPager; its single constructor takes the context and attributes used when
 * inflating it from XML.
 */
package net.sydavik.zd.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 广告列表的分页：每页一个标签的广告列表
 */
public class AdlistViewPager extends ViewPager {

	public AdlistViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
