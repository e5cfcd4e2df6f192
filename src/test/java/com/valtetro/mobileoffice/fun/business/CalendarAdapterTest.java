package com.valtetro.mobileoffice.fun.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The month grid: shown month (rolled over the year), and the positions the screens test a tapped
 * cell against (start <= p + 7 && p <= end - 7), and the "d.x" day text.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarAdapterTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	/** The check every calendar popup makes before taking a tapped cell. */
	private static boolean accepted(CalendarAdapter calV, int position) {
		return calV.getStartPositon() <= position + 7 && position <= calV.getEndPosition() - 7;
	}

	@Test
	public void february2024StartsOnThursdayAndHas29Days() {
		CalendarAdapter calV = new CalendarAdapter(ctx, ctx.getResources(), 0, 0, 2024, 2, 15);
		assertEquals("2024", calV.getShowYear());
		assertEquals("2", calV.getShowMonth());
		assertEquals(42, calV.getCount());
		// 2024-02-01 is a Thursday: cell 4 (Sunday first)
		assertEquals(4 + 7, calV.getStartPositon());
		assertEquals(4 + 29 - 1 + 7, calV.getEndPosition());
		assertEquals("1", calV.getDateByClickItem(4).split("\\.")[0]);
		assertEquals("15", calV.getDateByClickItem(18).split("\\.")[0]);
		assertEquals("29", calV.getDateByClickItem(32).split("\\.")[0]);
		// cells of January and March are refused
		assertFalse(accepted(calV, 3));
		assertTrue(accepted(calV, 4));
		assertTrue(accepted(calV, 32));
		assertFalse(accepted(calV, 33));
		assertEquals("31", calV.getDateByClickItem(3).split("\\.")[0]);
		assertEquals("1", calV.getDateByClickItem(33).split("\\.")[0]);
	}

	@Test
	public void jumpMonthRollsTheYear() {
		CalendarAdapter next = new CalendarAdapter(ctx, ctx.getResources(), 1, 0, 2024, 12, 31);
		assertEquals("2025", next.getShowYear());
		assertEquals("1", next.getShowMonth());
		CalendarAdapter back = new CalendarAdapter(ctx, ctx.getResources(), -13, 0, 2024, 5, 1);
		assertEquals("2023", back.getShowYear());
		assertEquals("4", back.getShowMonth());
	}

	@Test
	public void todayConstructorShowsThatMonth() {
		CalendarAdapter calV = new CalendarAdapter(ctx, ctx.getResources(), 2025, 6, 9);
		assertEquals("2025", calV.getShowYear());
		assertEquals("6", calV.getShowMonth());
		// 2025-06-01 is a Sunday: the month starts in cell 0
		assertEquals(7, calV.getStartPositon());
		assertEquals(30 - 1 + 7, calV.getEndPosition());
		assertTrue(accepted(calV, 0));
		assertFalse(accepted(calV, 30));
	}
}
