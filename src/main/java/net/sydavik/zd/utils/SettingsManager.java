/*
 * Hands out one lazily created instance whose swipe settings are all fixed final values; nothing
 * in the class changes them.
 */
package net.sydavik.zd.utils;

/**
 * SwipeListView 的滑动设置（单例）。
 */
public class SettingsManager {

	private static SettingsManager instance;

	// 0 = SwipeListView.SWIPE_ACTION_REVEAL，滑开露出后面的视图
	private final int swipeActionLeft = 0;
	private final int swipeActionRight = 0;
	// 滑开后前面视图留下的宽度，单位dp
	private final float swipeOffsetLeft = 0;
	private final float swipeOffsetRight = 0;
	// 0 = 用系统默认动画时长
	private final long swipeAnimationTime = 0;
	private final boolean swipeOpenOnLongPress = true;

	/**
	 * synchronized keeps two threads from creating separate instances.
	 */
	public static synchronized SettingsManager getInstance() {
		if (instance == null) {
			instance = new SettingsManager();
		}
		return instance;
	}

	public int getSwipeActionLeft() {
		return swipeActionLeft;
	}

	public int getSwipeActionRight() {
		return swipeActionRight;
	}

	public float getSwipeOffsetLeft() {
		return swipeOffsetLeft;
	}

	public float getSwipeOffsetRight() {
		return swipeOffsetRight;
	}

	public long getSwipeAnimationTime() {
		return swipeAnimationTime;
	}

	public boolean isSwipeOpenOnLongPress() {
		return swipeOpenOnLongPress;
	}

}
