/*
 * Month calendar view built in the constructor from one header row and a fixed 6 by 7 grid of text
 * cells, then filled with the current month. showCalendar writes each cell's day number, colour
 * and mark background, and stores the cell's full date string in a parallel grid that click
 * callbacks read. lastMonth and nextMonth step the shown month and report it; addMarks records
 * date-to-background entries and redraws.
 */
package net.sydavik.zd.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sydavik.zd.R;

/**
 * 签到月历：一行星期标题加 6 行 7 列日期，从周日开始，前后补上邻月的日期（灰色）。
 * 日期字符串为 yyyy-MM-dd；标记用的日期也可不补零（如 2015-3-5），或带时间。
 */
public class KCalendar extends LinearLayout {

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	/**
	 * Parallel grids: the cell at [i][j] shows the date stored at the same index.
	 */
	private TextView[][] cells = new TextView[6][7];
	private String[][] dates = new String[6][7];
	private int calendarYear;
	private int calendarMonth;// 1~12
	private Map<String, Integer> marks = new HashMap<String, Integer>();// 日期 -> 背景图
	private OnCalendarClickListener onCalendarClickListener;
	private OnCalendarDateChangedListener onCalendarDateChangedListener;

	public interface OnCalendarClickListener {
		void onCalendarClick(int row, int col, String dateFormat);
	}

	public interface OnCalendarDateChangedListener {
		void onCalendarDateChanged(int year, int month);
	}

	public KCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LinearLayout title = new LinearLayout(context);
		for (String w : WEEK) {
			title.addView(newCell(w), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addView(title);
		for (int i = 0; i < 6; i++) {
			LinearLayout row = new LinearLayout(context);
			for (int j = 0; j < 7; j++) {
				final int r = i, c = j;
				cells[i][j] = newCell("");
				cells[i][j].setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reports the cell's stored date, which may belong to the neighbouring
						// month for grey cells.
						onCalendarClickListener.onCalendarClick(r, c, dates[r][c]);
					}
				});
				row.addView(cells[i][j], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}
			addView(row);
		}
		Calendar today = Calendar.getInstance();
		showCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
	}

	private TextView newCell(String text) {
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, 12, 0, 12);
		tv.setText(text);
		return tv;
	}

	private static String format(int year, int month, int day) {
		// Zero-padded, e.g. (2015, 3, 5) gives 2015-03-05, the same form as the grid dates and the
		// mark keys.
		return String.format("%d-%02d-%02d", year, month, day);
	}

	private static String format(Calendar c) {
		return format(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
	}

	private void showCalendar(int year, int month) {
		calendarYear = year;
		calendarMonth = month;
		String today = format(Calendar.getInstance());
		Calendar c = Calendar.getInstance();
		// Clearing resets the time fields, so only the date set next counts.
		c.clear();
		// Sunday is day 1 of the week, so a month whose 1st falls on a Wednesday (day 4) steps
		// back three days; 42 cells from there cover any month.
		c.set(year, month - 1, 1);
		// 退到本月 1 日所在周的周日
		c.add(Calendar.DAY_OF_MONTH, 1 - c.get(Calendar.DAY_OF_WEEK));
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 7; j++) {
				String date = format(c);
				dates[i][j] = date;
				TextView tv = cells[i][j];
				tv.setText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
				// The month is checked first, so today's date shown among a neighbouring month's
				// cells stays grey.
				if (c.get(Calendar.MONTH) != month - 1) {
					tv.setTextColor(Color.GRAY);
				} else if (date.equals(today)) {
					tv.setTextColor(getResources().getColor(R.color.calendar_org));
				} else {
					tv.setTextColor(Color.BLACK);
				}
				Integer mark = marks.get(date);
				// Resource 0 removes the background, so marks from a previously shown month don't
				// stay on reused cells.
				tv.setBackgroundResource(mark == null ? 0 : mark);
				c.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
	}

	public int getCalendarYear() {
		return calendarYear;
	}

	public int getCalendarMonth() {
		return calendarMonth;
	}

	/**
	 * 给这些日期加上背景标记（如签到的圈）
	 */
	public void addMarks(List<String> dateList, int id) {
		for (String date : dateList) {
			// Splitting on a dash or space turns 2015-3-5 10:20 into 2015, 3, 5 and 10:20; only
			// the first three parts are used, re-padded to match the grid keys. A later mark on
			// the same date replaces the earlier one.
			String[] p = date.trim().split("[- ]");
			marks.put(format(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])), id);
		}
		showCalendar(calendarYear, calendarMonth);
	}

	public void lastMonth() {
		if (calendarMonth == 1) {
			showCalendar(calendarYear - 1, 12);
		} else {
			showCalendar(calendarYear, calendarMonth - 1);
		}
		// Called after showCalendar, so the reported year and month are the newly shown ones.
		onCalendarDateChangedListener.onCalendarDateChanged(calendarYear, calendarMonth);
	}

	public void nextMonth() {
		if (calendarMonth == 12) {
			showCalendar(calendarYear + 1, 1);
		} else {
			showCalendar(calendarYear, calendarMonth + 1);
		}
		onCalendarDateChangedListener.onCalendarDateChanged(calendarYear, calendarMonth);
	}

	public void setOnCalendarClickListener(OnCalendarClickListener onCalendarClickListener) {
		this.onCalendarClickListener = onCalendarClickListener;
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener onCalendarDateChangedListener) {
		this.onCalendarDateChangedListener = onCalendarDateChangedListener;
	}
}
