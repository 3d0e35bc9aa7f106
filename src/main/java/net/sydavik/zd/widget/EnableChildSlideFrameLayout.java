/*
 * Frame layout that fires a listener callback whenever a touch sequence starts, then hands the
 * event to its children as usual.
 */
package net.sydavik.zd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 主页内容的容器：每次按下先通知 MyTouchListener（主页用来收起面板），触摸事件照常交给子控件，子控件仍可滑动。
 */
public class EnableChildSlideFrameLayout extends FrameLayout {

	private MyTouchListener mTouchListener;

	public interface MyTouchListener {
		void onMyTouchListener();
	}

	public EnableChildSlideFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmTouchListener(MyTouchListener mTouchListener) {
		this.mTouchListener = mTouchListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// A listener has to be set before the first touch arrives, since it is called here
			// without a check.
			mTouchListener.onMyTouchListener();
		}
		return super.dispatchTouchEvent(ev);
	}
}
