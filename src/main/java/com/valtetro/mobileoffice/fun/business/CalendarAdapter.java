/*
 * Builds a 42-cell month grid once per construction. Both constructors set a Calendar to the first
 * of the target month and call init, which walks a clone from the Sunday on or before that day and
 * fills every cell. getView greys days outside the month and highlights one cell chosen from
 * flags; the setters only store values, so changes appear on the next redraw.
 */
package com.valtetro.mobileoffice.fun.business;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;

import java.util.Calendar;

/**
 * 日历弹框的月份表格（每行7天，周日开始，共6行）
 * 
 * 格子内容为 "日.月"，本月的日期从 dayOfWeek 开始，getStartPositon()/getEndPosition()
 * 返回本月第一天/最后一天的位置加上7（星期标题的一行）。
 */
public class CalendarAdapter extends BaseAdapter {
	/** 一页显示的格子数 */
	private static final int CELL_COUNT = 42;
	/** 星期标题所占的格子数 */
	private static final int WEEK_TITLE = 7;

	private Context context;
	/** 每个格子的日期，格式为 "日.月" */
	private String[] dayNumber = new String[CELL_COUNT];
	/** 显示的年份和月份 */
	private int showYear;
	private int showMonth;
	/** 本月第一天是星期几（周日为0） */
	private int dayOfWeek;
	/** 本月的天数 */
	private int daysOfMonth;
	/** 传入日期（当前选择的日期）所在的位置，不在本月时为-1 */
	private int currentFlag = -1;
	/** 点击选中的位置 */
	private int selectItem = -1;
	/** 是否点击过日期 */
	private boolean isChangeItem = false;
	/** "11"：重新打开弹框时恢复上次点击的日期 */
	private String ischange = "";
	/** 是否标记传入的日期（滑动切换月份后不标记） */
	private boolean isSlide = true;

	/**
	 * @param jumpMonth
	 *            相对 month_c 滑动的月数
	 * @param jumpYear
	 *            相对 year_c 滑动的年数
	 */
	public CalendarAdapter(Context context, Resources rs, int jumpMonth, int jumpYear, int year_c, int month_c, int day_c) {
		this.context = context;
		Calendar calendar = Calendar.getInstance();
		// clear drops the current time and other fields, so only the date set next counts.
		calendar.clear();
		// 月份超出1-12时由Calendar进位到上一年/下一年
		calendar.set(year_c + jumpYear, month_c - 1 + jumpMonth, 1);
		// The passed day is marked only when no jump was requested, that is, when the original
		// month is shown.
		init(calendar, day_c, jumpMonth == 0 && jumpYear == 0);
	}

	public CalendarAdapter(Context context, Resources rs, int year, int month, int day) {
		this.context = context;
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, 1);
		init(calendar, day, true);
	}

	/**
	 * 计算显示月份的格子
	 * 
	 * @param calendar
	 *            显示月份的第一天
	 * @param day
	 *            传入的日期
	 * @param markDay
	 *            传入的日期是否在显示的月份中
	 */
	private void init(Calendar calendar, int day, boolean markDay) {
		showYear = calendar.get(Calendar.YEAR);
		showMonth = calendar.get(Calendar.MONTH) + 1;
		// Offset from Sunday, 0 to 6: a month starting on Wednesday gives 4 - 1 = 3.
		dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		daysOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

		// 上个月的最后几天
		Calendar cell = (Calendar) calendar.clone();
		// Stepping back dayOfWeek days reaches the first cell; 3 days before Wednesday the 1st is
		// the previous Sunday.
		cell.add(Calendar.DAY_OF_MONTH, -dayOfWeek);
		for (int i = 0; i < CELL_COUNT; i++) {
			// Calendar rolls months and years over, so cells after the last day read as 1 of the
			// next month. A 31-day month starting Saturday needs 6 + 31 = 37 cells, which fits in
			// 42.
			dayNumber[i] = cell.get(Calendar.DAY_OF_MONTH) + "." + (cell.get(Calendar.MONTH) + 1);
			cell.add(Calendar.DAY_OF_MONTH, 1);
		}
		if (markDay && day >= 1 && day <= daysOfMonth) {
			// Day d sits at cell dayOfWeek + d - 1, so with dayOfWeek 3 the 10th lands at 12.
			// Out-of-range days keep -1, which matches no cell.
			currentFlag = dayOfWeek + day - 1;
		}
	}

	@Override
	public int getCount() {
		return dayNumber.length;
	}

	@Override
	public Object getItem(int position) {
		return dayNumber[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.calendar_item, parent, false);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.tvtext);
		textView.setText(dayNumber[position].split("\\.")[0]);

		boolean inMonth = position >= dayOfWeek && position < dayOfWeek + daysOfMonth;
		// 本月的日期为黑色，上月和下月的日期为灰色
		textView.setTextColor(inMonth ? Color.BLACK : Color.GRAY);
		textView.setBackgroundColor(Color.TRANSPARENT);

		int marked;
		// A click or the restore flag wins over the passed date. Otherwise the passed date is
		// marked unless sliding turned it off, and -1 matches no position.
		if (isChangeItem || "11".equals(ischange)) {
			marked = selectItem;
		} else {
			marked = isSlide ? currentFlag : -1;
		}
		if (position == marked) {
			textView.setTextColor(Color.WHITE);
			textView.setBackgroundColor(Color.rgb(23, 126, 214));
		}
		return convertView;
	}

	/**
	 * 点击的格子的日期，格式为 "日.月"
	 */
	public String getDateByClickItem(int position) {
		return dayNumber[position];
	}

	/**
	 * 本月第一天的位置（含星期标题一行）
	 */
	public int getStartPositon() {
		// With dayOfWeek 3, the first day sits at 3 + 7 = 10.
		return dayOfWeek + WEEK_TITLE;
	}

	/**
	 * 本月最后一天的位置（含星期标题一行）
	 */
	public int getEndPosition() {
		// With dayOfWeek 3 and 30 days: 3 + 30 + 7 - 1 = 39.
		return dayOfWeek + daysOfMonth + WEEK_TITLE - 1;
	}

	public String getShowYear() {
		return String.valueOf(showYear);
	}

	public String getShowMonth() {
		return String.valueOf(showMonth);
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	public void isChangeItem(boolean isChangeItem) {
		this.isChangeItem = isChangeItem;
	}

	public void setIschange(String ischange) {
		this.ischange = ischange;
	}

	public void setSlide(boolean isSlide) {
		this.isSlide = isSlide;
	}
}
