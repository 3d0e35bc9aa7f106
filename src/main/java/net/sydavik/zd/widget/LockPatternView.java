/*
 * Custom view for a 3 by 3 pattern lock. Touch events hit-test the finger against circular zones
 * around each cell, append newly reached cells to mPattern, mark them in mPatternDrawLookup and
 * report progress to the listener. onDraw draws lines between the chosen cells, a trailing line to
 * the finger, and each cell's drawable in default, green or red. patternToString and
 * stringToPattern convert between cell lists and the digit string form.
 */
package net.sydavik.zd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.sydavik.zd.R;

/**
 * 3x3 图案锁。手指划过的点连成图案，抬起时交给 OnPatternListener.onPatternDetected。
 * 图案的字符串形式是每个点的数字键位 1~9（第一行 123，第二行 456，第三行 789）按顺序连起来，如 "1235789"。
 */
public class LockPatternView extends View {

	/**
	 * 九宫格的一个点。每个位置只有一个实例，所以两个图案可以直接用 List.equals 比较。
	 */
	public static class Cell {
		/**
		 * Built once when the class loads; of() hands out these instances, so equal positions give
		 * the same object.
		 */
		private static final Cell[][] sCells = new Cell[3][3];
		static {
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					sCells[i][j] = new Cell(i, j);
				}
			}
		}

		final int row;
		final int column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		static Cell of(int row, int column) {
			return sCells[row][column];
		}
	}

	/**
	 * Correct 为正常显示，Wrong 把已画的图案显示成红色
	 */
	public enum DisplayMode {
		Correct, Wrong
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	private OnPatternListener mOnPatternListener;
	private ArrayList<Cell> mPattern = new ArrayList<Cell>(9);
	/**
	 * Mirror of mPattern by position, used to skip cells already in the pattern; clearPattern
	 * resets both together.
	 */
	private boolean[][] mPatternDrawLookup = new boolean[3][3];
	private DisplayMode mPatternDisplayMode = DisplayMode.Correct;
	private boolean mInputEnabled = true;
	private boolean mPatternInProgress = false;
	/**
	 * Last touch point, used for the line from the final cell to the finger.
	 */
	private float mInProgressX, mInProgressY;
	private Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Drawable mCellDefault, mCellGreen, mCellRed;

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPathPaint.setStyle(Paint.Style.STROKE);
		mPathPaint.setStrokeCap(Paint.Cap.ROUND);
		mPathPaint.setStrokeJoin(Paint.Join.ROUND);
		mCellDefault = getResources().getDrawable(R.drawable.btn_code_lock_default_holo);
		mCellGreen = getResources().getDrawable(R.drawable.indicator_code_lock_point_area_green_holo);
		mCellRed = getResources().getDrawable(R.drawable.indicator_code_lock_point_area_red_holo);
	}

	public void setOnPatternListener(OnPatternListener onPatternListener) {
		mOnPatternListener = onPatternListener;
	}

	public void setDisplayMode(DisplayMode displayMode) {
		mPatternDisplayMode = displayMode;
		invalidate();
	}

	public void clearPattern() {
		mPattern.clear();
		mPatternDrawLookup = new boolean[3][3];
		mPatternDisplayMode = DisplayMode.Correct;
		invalidate();
	}

	public void enableInput() {
		mInputEnabled = true;
	}

	public void disableInput() {
		mInputEnabled = false;
	}

	public static String patternToString(List<Cell> pattern) {
		StringBuilder sb = new StringBuilder();
		for (Cell cell : pattern) {
			// Row-major digit, e.g. row 1, column 2 gives '1' + 5 = '6'.
			sb.append((char) ('1' + cell.row * 3 + cell.column));
		}
		return sb.toString();
	}

	public static List<Cell> stringToPattern(String string) {
		List<Cell> result = new ArrayList<Cell>();
		for (int i = 0; i < string.length(); i++) {
			// Expects digits 1 to 9, e.g. '7' gives index 6, which is row 2, column 0.
			int index = string.charAt(i) - '1';
			result.add(Cell.of(index / 3, index % 3));
		}
		return result;
	}

	// 正方形
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Uses the smaller measured side for both dimensions.
		int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
		setMeasuredDimension(size, size);
	}

	private float cellWidth() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
	}

	private float cellHeight() {
		return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
	}

	private float centerX(int column) {
		return getPaddingLeft() + column * cellWidth() + cellWidth() / 2;
	}

	private float centerY(int row) {
		return getPaddingTop() + row * cellHeight() + cellHeight() / 2;
	}

	/**
	 * 手指在某个点的圆内（半径为格子的 1/3）且该点还没连上时返回该点
	 */
	private Cell hitCell(float x, float y) {
		// E.g. a 90-pixel cell gives a 30-pixel hit radius; comparing squared distances avoids a
		// square root.
		float radius = Math.min(cellWidth(), cellHeight()) / 3;
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				float dx = x - centerX(j);
				float dy = y - centerY(i);
				if (!mPatternDrawLookup[i][j] && dx * dx + dy * dy <= radius * radius) {
					return Cell.of(i, j);
				}
			}
		}
		return null;
	}

	private void addCell(Cell cell) {
		mPatternDrawLookup[cell.row][cell.column] = true;
		mPattern.add(cell);
		// Listeners receive the view's own list, which clearPattern empties later, so they must
		// copy it to keep it.
		mOnPatternListener.onPatternCellAdded(mPattern);
	}

	/**
	 * 连上新的点；如果跨过了中间一个还没连的点（如 1 到 3 跨过 2），先把中间点连上
	 */
	private void detectAndAddHit(float x, float y) {
		Cell cell = hitCell(x, y);
		if (cell == null) {
			return;
		}
		if (!mPattern.isEmpty()) {
			Cell last = mPattern.get(mPattern.size() - 1);
			int dRow = cell.row - last.row;
			int dColumn = cell.column - last.column;
			// A middle cell exists only when each delta is 0 or ±2: 1 to 3 gives (0, 2) and middle
			// 2, 1 to 9 gives (2, 2) and middle 5, while 1 to 8 has a column delta of 1 and adds
			// nothing.
			if (Math.abs(dRow) != 1 && Math.abs(dColumn) != 1) {
				int midRow = last.row + dRow / 2;
				int midColumn = last.column + dColumn / 2;
				if (!mPatternDrawLookup[midRow][midColumn]) {
					addCell(Cell.of(midRow, midColumn));
				}
			}
		}
		addCell(cell);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mInputEnabled || !isEnabled()) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Every press starts a new pattern and resets the display mode to Correct.
			clearPattern();
			detectAndAddHit(x, y);
			if (!mPattern.isEmpty()) {
				mPatternInProgress = true;
				mOnPatternListener.onPatternStart();
			} else {
				mPatternInProgress = false;
				mOnPatternListener.onPatternCleared();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mPatternInProgress) {
				// 按下时没碰到点，碰到第一个点才算开始
				detectAndAddHit(x, y);
				if (!mPattern.isEmpty()) {
					mPatternInProgress = true;
					mOnPatternListener.onPatternStart();
				}
			} else {
				detectAndAddHit(x, y);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mPatternInProgress) {
				mPatternInProgress = false;
				// Reported only when at least one cell was reached; the pattern stays on screen
				// until it is cleared.
				mOnPatternListener.onPatternDetected(mPattern);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mPatternInProgress = false;
			clearPattern();
			mOnPatternListener.onPatternCleared();
			break;
		}
		// Recorded after every action so onDraw can draw the trailing segment.
		mInProgressX = x;
		mInProgressY = y;
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		boolean wrong = mPatternDisplayMode == DisplayMode.Wrong;
		// 连线
		mPathPaint.setColor(wrong ? Color.RED : Color.WHITE);
		// Alpha is set after the colour, since setColor replaces the alpha with the colour's own.
		mPathPaint.setAlpha(160);
		mPathPaint.setStrokeWidth(Math.min(cellWidth(), cellHeight()) / 10);
		for (int i = 1; i < mPattern.size(); i++) {
			Cell a = mPattern.get(i - 1);
			Cell b = mPattern.get(i);
			canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), mPathPaint);
		}
		// mPatternInProgress is set only once a cell was added, so the list has a last element
		// here.
		if (mPatternInProgress) {
			Cell last = mPattern.get(mPattern.size() - 1);
			canvas.drawLine(centerX(last.column), centerY(last.row), mInProgressX, mInProgressY, mPathPaint);
		}
		// 点：未连的为默认样式，连上的正常为绿色、错误为红色
		int half = (int) (Math.min(cellWidth(), cellHeight()) * 0.4f);
		// Drawables span 80% of the shorter cell side (half-width 0.4), centred on each cell.
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				Drawable d = !mPatternDrawLookup[i][j] ? mCellDefault : wrong ? mCellRed : mCellGreen;
				int cx = (int) centerX(j);
				int cy = (int) centerY(i);
				d.setBounds(cx - half, cy - half, cx + half, cy + half);
				d.draw(canvas);
			}
		}
	}
}
