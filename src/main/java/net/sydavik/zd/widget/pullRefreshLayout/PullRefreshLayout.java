/*
 * Pull-to-refresh container that lays out its first child over the padded area and slides it down
 * by an offset. Intercepted drags set the offset directly. On release the offset either animates
 * to the refresh distance and the listener is called, or it animates back to 0; setRefreshing
 * animates it the same way for callers. onDraw paints an arc in the gap above the child, growing
 * with the offset or spinning while refreshing.
 */
package net.sydavik.zd.widget.pullRefreshLayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import net.sydavik.zd.R;

/**
 * 下拉刷新：包住一个子控件（如列表）。子控件已在顶部时下拉，子控件随手指下移，上方露出的地方画一个圆弧；
 * 拉过 refreshDistance 松手即进入刷新，子控件停在 refreshDistance 处、圆弧转动，并调用 OnRefreshListener.onRefresh；
 * setRefreshing(false) 结束刷新，子控件回到顶部。圆弧颜色取属性 refreshColor。
 */
public class PullRefreshLayout extends ViewGroup {

	private int touchSlop;
	private int refreshDistance;
	private float initialY;
	private boolean isBeingDragged = false;
	private boolean refreshing = false;
	private float offset = 0;
	private ValueAnimator animator;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnRefreshListener onRefreshListener;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public PullRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.refresh_PullRefreshLayout);
		paint.setColor(a.getColor(R.styleable.refresh_PullRefreshLayout_refreshColor, 0xff33b5e5));
		a.recycle();
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 64dp, e.g. 128 pixels at density 2, which makes the arc stroke 8 pixels.
		refreshDistance = (int) (64 * getResources().getDisplayMetrics().density);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(refreshDistance / 16f);
		setWillNotDraw(false);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
		animateOffsetTo(refreshing ? refreshDistance : 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
		// Only the first child is measured and laid out, filling the space inside the padding.
		getChildAt(0).measure(
				MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View target = getChildAt(0);
		target.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + target.getMeasuredWidth(),
				getPaddingTop() + target.getMeasuredHeight());
	}

	private void setOffset(float offset) {
		this.offset = offset;
		getChildAt(0).setTranslationY(offset);
		invalidate();
	}

	private void animateOffsetTo(float to) {
		// Cancels the running animation so two animations don't move the offset at once; the new
		// one starts from the current offset.
		if (animator != null) {
			animator.cancel();
		}
		animator = ValueAnimator.ofFloat(offset, to);
		animator.setDuration(300);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOffset((Float) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	/**
	 * 子控件在顶部时，向下拉过 touchSlop 开始拖动；返回是否在拖动
	 */
	private boolean checkDrag(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			initialY = ev.getY();
			isBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only downward movement past the slop starts a drag; an upward move never does.
			if (!isBeingDragged && ev.getY() - initialY > touchSlop) {
				isBeingDragged = true;
			}
			break;
		}
		return isBeingDragged;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// A child that can still scroll up keeps the gesture; once a drag starts, later moves come
		// to onTouchEvent.
		if (!isEnabled() || refreshing || getChildAt(0).canScrollVertically(-1)) {
			return false;
		}
		return checkDrag(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isEnabled() || refreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Example: a slop of 16 and a 216-pixel pull give (216 - 16) / 2 = 100, capped at
			// twice the refresh distance.
			if (checkDrag(ev)) {
				// 阻尼：手指移动的一半，最多两倍 refreshDistance
				setOffset(Math.min(Math.max(0, (ev.getY() - initialY - touchSlop) / 2), refreshDistance * 2));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isBeingDragged = false;
			// A release at or beyond the refresh distance starts refreshing; a shorter one slides
			// the child back to the top.
			if (offset >= refreshDistance) {
				setRefreshing(true);
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh();
				}
			} else {
				setRefreshing(false);
			}
			break;
		default:
			// Handles presses and other actions, recording the start position on a press that
			// reaches this view directly.
			checkDrag(ev);
		}
		return true;
	}

	// 在子控件让出的顶部画圆弧：下拉时随距离变长，刷新时转动
	@Override
	protected void onDraw(Canvas canvas) {
		if (offset <= 0) {
			return;
		}
		float r = refreshDistance / 4f;
		float cx = getWidth() / 2f;
		// Centred in the gap above the child, half the offset below the top padding.
		float cy = getPaddingTop() + offset / 2;
		if (refreshing) {
			// One turn per second: 500 ms into a second gives 180 degrees.
			float start = (SystemClock.uptimeMillis() % 1000) * 0.36f;
			canvas.drawArc(cx - r, cy - r, cx + r, cy + r, start, 270, false, paint);
			// Keeps redrawing every frame while refreshing.
			postInvalidateOnAnimation();
		} else {
			// The sweep grows from the top, e.g. an offset of half the refresh distance gives 180
			// degrees.
			canvas.drawArc(cx - r, cy - r, cx + r, cy + r, -90, 360 * Math.min(1, offset / refreshDistance), false, paint);
		}
	}
}
