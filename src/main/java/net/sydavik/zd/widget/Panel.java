/*
 * Collapsible panel that switches between open and closed by animating its own vertical
 * translation. closedY derives the closed offset from the content's height, onLayout re-applies it
 * whenever the size changes while closed, and setOpen moves to 0 or that offset and notifies the
 * listener.
 */
package net.sydavik.zd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import net.sydavik.zd.R;

/**
 * 滑动面板：竖直排列的把手（handle）和内容（content）。点把手打开或收起。
 * 收起时整个面板移开内容的高度，只露出把手：position 为 bottom（默认，把手在上）时向下移，为 top（把手在下）时向上移。
 * 属性 handle、content 为两个子控件的 id（默认 panelHandle、panelContent），animationDuration 为动画毫秒数。
 */
public class Panel extends LinearLayout {

	private static final int TOP = 0;
	private static final int BOTTOM = 1;

	private int position;
	private int duration;
	private int handleId;
	private int contentId;
	private View content;
	private boolean isOpen = false;
	private OnPanelListener panelListener;

	public interface OnPanelListener {
		void onPanelOpened(Panel panel);

		void onPanelClosed(Panel panel);
	}

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Panel);
		position = a.getInt(R.styleable.Panel_position, BOTTOM);
		duration = a.getInt(R.styleable.Panel_animationDuration, 300);
		handleId = a.getResourceId(R.styleable.Panel_handle, R.id.panelHandle);
		contentId = a.getResourceId(R.styleable.Panel_content, R.id.panelContent);
		a.recycle();
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children exist only once inflation finishes, so both ids are resolved here.
		content = findViewById(contentId);
		findViewById(handleId).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setOpen(!isOpen, true);
			}
		});
	}

	public void setOnPanelListener(OnPanelListener onPanelListener) {
		panelListener = onPanelListener;
	}

	private float closedY() {
		// Example: content 300 pixels tall gives -300 with the handle below and 300 with the
		// handle above.
		return position == TOP ? -content.getHeight() : content.getHeight();
	}

	// 收起状态下尺寸变化（如首次布局）时，重新移到只露出把手的位置
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed && !isOpen) {
			animate().cancel();
			setTranslationY(closedY());
		}
	}

	public void setOpen(boolean open, boolean animate) {
		// Repeated calls with the current state do nothing, and the listener is not called.
		if (open == isOpen) {
			return;
		}
		isOpen = open;
		float y = open ? 0 : closedY();
		// Stops a running slide so the previous animation can't override the new target.
		animate().cancel();
		if (animate) {
			animate().translationY(y).setDuration(duration);
		} else {
			setTranslationY(y);
		}
		// The listener is told right away, not when the slide finishes; a listener must be set
		// before the first toggle.
		if (open) {
			panelListener.onPanelOpened(this);
		} else {
			panelListener.onPanelClosed(this);
		}
	}
}
