// Stand-in for Android-PullToRefresh (com.handmark): a small working pull-to-refresh around a scrolling view.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** 哪一端可以拉动刷新 */
	public static enum Mode {
		/** 到顶后下拉（默认） */
		PULL_DOWN_TO_REFRESH,
		/** 到底后上拉 */
		PULL_UP_TO_REFRESH
	}

	public static interface OnRefreshListener<V extends View> {
		public void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public static interface OnLastItemVisibleListener {
		public void onLastItemVisible();
	}

	private final T mRefreshableView;
	private final TextView mHeader, mFooter;
	private final int mTouchSlop, mThreshold;
	private Mode mMode = Mode.PULL_DOWN_TO_REFRESH;
	private OnRefreshListener<T> mOnRefreshListener;
	private CharSequence mLastUpdatedLabel;
	private boolean mRefreshing;
	private float mLastY;
	// 拉动方向：1 下拉，-1 上拉，0 未拉动
	private int mPullDir;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The release distance is fixed at 60dp here; the library compares the pull against the
		// height of its header or footer.
		mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
		mHeader = newIndicator(context);
		mFooter = newIndicator(context);
		mRefreshableView = createRefreshableView(context);
		super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		super.addView(mFooter, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** 创建被包裹的可滚动视图 */
	protected abstract T createRefreshableView(Context context);

	private static TextView newIndicator(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setVisibility(GONE);
		return tv;
	}

	/** 布局里写在本控件内的子视图放进被包裹的视图 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) mRefreshableView).addView(child, index, params);
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return new ILoadingLayout() {
			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				mLastUpdatedLabel = label;
				if (mRefreshing) {
					showRefreshing();
				}
			}
		};
	}

	/** 进入刷新状态并通知监听 */
	public final void setRefreshing() {
		if (mRefreshing) {
			return;
		}
		mRefreshing = true;
		showRefreshing();
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		}
	}

	/** 刷新结束，收起提示 */
	public final void onRefreshComplete() {
		mRefreshing = false;
		mPullDir = 0;
		mHeader.setVisibility(GONE);
		mFooter.setVisibility(GONE);
	}

	private void showRefreshing() {
		if (mMode == Mode.PULL_UP_TO_REFRESH) {
			showIndicator(-1, "正在加载…");
		} else {
			showIndicator(1, "正在刷新…");
		}
	}

	private void showIndicator(int dir, String state) {
		// Only a line of text is shown here; the library scrolls the whole layout to reveal its
		// loading layout, with an image and a progress indicator.
		TextView tv = dir > 0 ? mHeader : mFooter;
		tv.setText(mLastUpdatedLabel == null ? state : state + "\n最后更新：" + mLastUpdatedLabel);
		tv.setVisibility(VISIBLE);
	}

	/** 按模式判断这次移动是否开始拉动 */
	private boolean startPull(float y) {
		float dy = y - mLastY;
		if (mRefreshing || Math.abs(dy) < mTouchSlop) {
			return false;
		}
		if (dy > 0 && mMode == Mode.PULL_DOWN_TO_REFRESH && !mRefreshableView.canScrollVertically(-1)) {
			mPullDir = 1;
		} else if (dy < 0 && mMode == Mode.PULL_UP_TO_REFRESH && !mRefreshableView.canScrollVertically(1)) {
			mPullDir = -1;
		} else {
			return false;
		}
		mLastY = y;
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getY();
			mPullDir = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			return mPullDir != 0 || startPull(ev.getY());
		}
		return mPullDir != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mPullDir == 0 && !startPull(ev.getY())) {
				return true;
			}
			boolean enough = (ev.getY() - mLastY) * mPullDir / 2 >= mThreshold;
			if (enough) {
				showIndicator(mPullDir, "松开刷新");
			} else {
				showIndicator(mPullDir, mPullDir > 0 ? "下拉刷新" : "上拉加载更多");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPullDir != 0) {
				if (ev.getActionMasked() == MotionEvent.ACTION_UP
						&& (ev.getY() - mLastY) * mPullDir / 2 >= mThreshold) {
					setRefreshing();
				} else {
					onRefreshComplete();
				}
			}
			mPullDir = 0;
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
