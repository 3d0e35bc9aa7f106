/*
 * Both the footer button and an idle scroll that ends with the footer as the last visible row lead
 * to onBottom. onBottom puts the footer into its loading look and calls the listener given to
 * setOnBottomListener. The isOnBottomLoading flag keeps the footer in that state until the owner
 * calls onBottomComplete.
 */
package net.sydavik.zd.widget.swiptlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

import net.sydavik.zd.R;

/**
 * 列表，底部有“加载更多”：点底部按钮或滑到底停下时调用 setOnBottomListener 给的监听，
 * 加载中显示进度，调用 onBottomComplete 后恢复。
 * 滑动设置（模式、左右动作、偏移、动画时间、长按打开）只记录下来；应用用的模式 0 是 SWIPE_MODE_NONE，行不左右滑动。
 */
public class SwipeListView extends ListView implements AbsListView.OnScrollListener {

	private int swipeMode;
	private int swipeActionLeft;
	private int swipeActionRight;
	private float offsetLeft;
	private float offsetRight;
	private long animationTime;
	private boolean swipeOpenOnLongPress;

	private Button footerButton;
	private View footerProgressBar;
	private OnClickListener onBottomListener;
	/**
	 * Set from onBottom until onBottomComplete. While it is set, further taps and idle-at-bottom
	 * events are ignored.
	 */
	private boolean isOnBottomLoading = false;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View footer = LayoutInflater.from(context).inflate(R.layout.drop_down_list_footer, this, false);
		footerButton = (Button) footer.findViewById(R.id.drop_down_list_footer_button);
		footerProgressBar = footer.findViewById(R.id.drop_down_list_footer_progress_bar);
		footerButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBottom();
			}
		});
		// 底部不是数据项，不响应 onItemClick
		addFooterView(footer, null, false);
		// Starts the footer idle: progress hidden, default text, button enabled.
		onBottomComplete();
		// The list listens to its own scrolling, so another setOnScrollListener call would replace
		// this and stop automatic loading.
		setOnScrollListener(this);
	}

	public void setOnBottomListener(OnClickListener onBottomListener) {
		this.onBottomListener = onBottomListener;
	}

	private void onBottom() {
		// Stops duplicate requests, such as an idle scroll event arriving while an earlier load is
		// still running.
		if (isOnBottomLoading) {
			return;
		}
		isOnBottomLoading = true;
		footerProgressBar.setVisibility(View.VISIBLE);
		footerButton.setText(R.string.drop_down_list_footer_loading_text);
		footerButton.setEnabled(false);
		// The listener receives the footer button as its view. It must end with onBottomComplete,
		// or the footer stays disabled in its loading state.
		onBottomListener.onClick(footerButton);
	}

	public void onBottomComplete() {
		isOnBottomLoading = false;
		footerProgressBar.setVisibility(View.GONE);
		footerButton.setText(R.string.drop_down_list_footer_default_text);
		footerButton.setEnabled(true);
	}

	// 滑动停在底部时自动加载
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the footer. With 20 data rows the count is 21, so this matches when
		// position 20, the footer, is the last visible row. With no data rows it is 0 == 0, so any
		// idle starts a load.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			onBottom();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public void setSwipeMode(int swipeMode) {
		this.swipeMode = swipeMode;
	}

	public void setSwipeActionLeft(int swipeActionLeft) {
		this.swipeActionLeft = swipeActionLeft;
	}

	public void setSwipeActionRight(int swipeActionRight) {
		this.swipeActionRight = swipeActionRight;
	}

	public void setOffsetLeft(float offsetLeft) {
		this.offsetLeft = offsetLeft;
	}

	public void setOffsetRight(float offsetRight) {
		this.offsetRight = offsetRight;
	}

	public void setAnimationTime(long animationTime) {
		this.animationTime = animationTime;
	}

	public void setSwipeOpenOnLongPress(boolean swipeOpenOnLongPress) {
		this.swipeOpenOnLongPress = swipeOpenOnLongPress;
	}
}
