/*
 * Robolectric tests of the calendar atom on calendar.form, which opens on January 2024. They cover
 * month navigation and the script events that taps send. They also cover schedule bars across week
 * rows and years, with stacking and an overflow marker, holiday data per month, and the insert,
 * update and delete lists kept through month reloads. Grid and bar work is posted to the main
 * looper, so each step that changes the view idles it before checking. CalendarAdapter's static
 * dayString list maps dates to grid positions.
 */
package com.bralador.pqbos.topatom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.icu.util.ChineseCalendar;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.bralador.pqandroid.Forms;
import com.bralador.pqbos.R;
import com.bralador.pqbos.topatom.control.CalendarofAtom;
import com.bralador.pqbos.topatom.extra.CalendarScheduleData;
import com.bralador.pqbos.topatom.extra.CalendarTextView;
import com.bralador.pqbos.topatom.extra.HolidayManager;
import com.bralador.pqbos.toplight.LightJDoc;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class CalendarAtomTest
{
	private LightJDoc m_objDoc;
	private CalendarofAtom m_wndCalendar;

	@Before
	public void open()
	{
		m_objDoc = Forms.open("calendar.form").getDocument();
		m_wndCalendar = (CalendarofAtom) m_objDoc.getAtom("cal").getControl();
		// The first month is built in posted work, so the looper is idled before any test reads
		// the grid.
		ShadowLooper.idleMainLooper();
	}

	@After
	public void resetLocale()
	{
		// holidaysOfAMonthDrawnOnce sets the default locale to Korean. Resetting it to US keeps
		// the English month titles that the other tests expect.
		Locale.setDefault(Locale.US);
	}

	private void refresh()
	{
		// Rebuilds the shown month, for example after schedules are added, and idles so the bars
		// exist before they are counted.
		m_wndCalendar.refreshCalendar();
		ShadowLooper.idleMainLooper();
	}

	private void nextAndBack()
	{
		// Leaves the month and comes back, which reloads the same month so the tests can see what
		// survives a reload.
		m_wndCalendar.findViewById(R.id.next).performClick();
		ShadowLooper.idleMainLooper();
		m_wndCalendar.findViewById(R.id.previous).performClick();
		ShadowLooper.idleMainLooper();
	}

	private String getTitle()
	{
		return ((TextView) m_wndCalendar.findViewById(R.id.title)).getText().toString();
	}

	private void tap(String strDate)
	{
		GridView wndGrid = m_wndCalendar.findViewById(R.id.gridview);
		// dayString holds the grid dates as yyyy-MM-dd in cell order, so a date's index is its
		// grid position; a date not on the grid gives -1.
		int nPosition = CalendarAdapter.dayString.indexOf(strDate);
		wndGrid.performItemClick(wndGrid.getChildAt(nPosition), nPosition, nPosition);
	}

	/** The bars and markers drawn for a title, in the order they were added. */
	private List<CalendarTextView> getBars(String strTitle)
	{
		// A bar that crosses a week row is split into several views, so a title can give more than
		// one entry.
		ArrayList<CalendarTextView> alBars = new ArrayList<>();
		for (int i = 0; i < m_wndCalendar.getChildCount(); i++)
			if (m_wndCalendar.getChildAt(i) instanceof CalendarTextView
					&& ((CalendarTextView) m_wndCalendar.getChildAt(i)).getPdatas().get(0).getCalTitle().equals(strTitle))
				alBars.add((CalendarTextView) m_wndCalendar.getChildAt(i));
		return alBars;
	}

	private static int getTop(View wndBar)
	{
		// A bar's vertical place is its top margin in the calendar's FrameLayout; a larger value
		// is lower.
		return ((FrameLayout.LayoutParams) wndBar.getLayoutParams()).topMargin;
	}

	@Test
	public void monthGridNavigationDateAndScheduleTaps()
	{
		assertEquals("2024 January", getTitle());
		// 2024-01-01 is a Monday, so the grid starts on the Sunday before, 2023-12-31.
		assertEquals("2023-12-31", CalendarAdapter.dayString.get(0));
		m_wndCalendar.findViewById(R.id.next).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("2024 February", getTitle());
		m_wndCalendar.findViewById(R.id.previous).performClick();
		// Two clicks before one idle still move back two months, February to December, so no click
		// is lost while a redraw is pending.
		m_wndCalendar.findViewById(R.id.previous).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("2023 December", getTitle());
		m_wndCalendar.move_Month("2024-01-20");
		ShadowLooper.idleMainLooper();
		assertEquals("2024 January", getTitle());

		tap("2024-01-10");
		// A day tap logs script 7, event 53, with 1 and the date as yyyyMMdd.
		assertEquals("action atom=cal script=7 event=53 args=[1, 20240110]", m_objDoc.getScriptLog().get(0));

		m_wndCalendar.addCalendarScheduleData("Trip", "2024-01-10", "2024-01-12", "Trip", Color.BLUE, Color.WHITE);
		refresh();
		CalendarTextView wndBar = getBars("Trip").get(0);
		long nTime = SystemClock.uptimeMillis();
		// A touch on a bar before the day tap makes the tap report event 1517, with 5, the
		// schedule's fields as yyyyMMdd dates, and the tapped day.
		wndBar.dispatchTouchEvent(MotionEvent.obtain(nTime, nTime, MotionEvent.ACTION_DOWN, 1, 1, 0));
		tap("2024-01-11");
		assertEquals("action atom=cal script=7 event=1517 args=[5, Trip, 20240110, 20240112, Trip, 20240111]", m_objDoc.getScriptLog().get(2));

		// Navigation keeps the schedules handed to the view.
		m_wndCalendar.findViewById(R.id.next).performClick();
		ShadowLooper.idleMainLooper();
		// February has no Trip bars, and going back to January draws Trip again from the schedules
		// the view holds.
		assertEquals(0, getBars("Trip").size());
		m_wndCalendar.findViewById(R.id.previous).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, getBars("Trip").size());

		// A date that does not parse shows this month; title and grid move on together.
		m_wndCalendar.move_Month("2025/13/45");
		m_wndCalendar.findViewById(R.id.previous).performClick();
		ShadowLooper.idleMainLooper();
		Calendar objShown = Calendar.getInstance();
		objShown.add(Calendar.MONTH, -1);
		assertEquals(String.format(Locale.US, "%tY %<tB", objShown), getTitle());
		assertEquals(String.format(Locale.ROOT, "%tY-%<tm", objShown), CalendarAdapter.dayString.get(14).substring(0, 7));
	}

	@Test
	public void monthMovesFromThe31stAndLunarLabel()
	{
		// From January 31 the next month must be February, even though February 2024 has only 29
		// days.
		m_wndCalendar.month.set(2024, Calendar.JANUARY, 31);
		refresh();
		m_wndCalendar.setNextMonth();
		refresh();
		assertEquals("2024 February", getTitle());

		// A day whose lunar date is 2/30 is labelled so, not as the next solar month's day.
		ChineseCalendar objLunar = new ChineseCalendar();
		Calendar objDay = Calendar.getInstance();
		objDay.set(2024, Calendar.JANUARY, 1);
		objLunar.setTimeInMillis(objDay.getTimeInMillis());
		// Walks day by day from 2024-01-01 until ChineseCalendar reads month index 1, day 30. Its
		// MONTH field is 0-based, so index 1 is the lunar month shown as 2.
		while (objLunar.get(Calendar.MONTH) != 1 || objLunar.get(Calendar.DAY_OF_MONTH) != 30) {
			objDay.add(Calendar.DATE, 1);
			objLunar.setTimeInMillis(objDay.getTimeInMillis());
		}
		String strDate = String.format(Locale.ROOT, "%tF", objDay);
		m_wndCalendar.move_Month(strDate);
		ShadowLooper.idleMainLooper();
		tap(strDate);
		View wndCell = m_wndCalendar.getViewFromDate(strDate);
		// The day cell's second child holds the lunar label, expected as 2/30.
		assertEquals("2/30", ((TextView) ((ViewGroup) wndCell).getChildAt(1)).getText().toString());
	}

	@Test
	public void barsSpanWeekRowsAndYearsStackAndOverflow()
	{
		m_wndCalendar.addCalendarScheduleData("Week", "2024-01-05", "2024-01-09", "Week", Color.BLUE, Color.WHITE);
		m_wndCalendar.addCalendarScheduleData("Year", "2023-12-20", "2024-01-03", "Year", Color.GREEN, Color.WHITE);
		// Drawn last to first: Mid, then Long over it, then Third below Long.
		m_wndCalendar.addCalendarScheduleData("Third", "2024-01-17", "2024-01-17", "Third", Color.GRAY, Color.WHITE);
		m_wndCalendar.addCalendarScheduleData("Long", "2024-01-15", "2024-01-17", "Long", Color.GRAY, Color.WHITE);
		m_wndCalendar.addCalendarScheduleData("Mid", "2024-01-16", "2024-01-16", "Mid", Color.GRAY, Color.WHITE);
		for (int i = 0; i < 9; i++)
			m_wndCalendar.addCalendarScheduleData("Busy" + i, "2024-01-24", "2024-01-24", "Busy", Color.RED, Color.WHITE);
		refresh();

		// Week runs from Friday 01-05 to Tuesday 01-09 and crosses a Sunday row start, so it draws
		// as two bars. Year begins in December and is drawn from the cell of January 1, not from
		// the grid's leading December 31.
		assertEquals(2, getBars("Week").size());
		assertEquals(1, getBars("Year").size());
		assertEquals(m_wndCalendar.getViewFromDate("2024-01-01").getLeft(), ((FrameLayout.LayoutParams) getBars("Year").get(0).getLayoutParams()).leftMargin);
		// Long sits below Mid and Third below Long, where all three share the 17th.
		assertTrue(getTop(getBars("Long").get(0)) > getTop(getBars("Mid").get(0)));
		assertTrue(getTop(getBars("Third").get(0)) > getTop(getBars("Long").get(0)));

		String strMarker = "";
		for (int i = 0; i < m_wndCalendar.getChildCount(); i++)
			if (m_wndCalendar.getChildAt(i) instanceof CalendarTextView && ((TextView) m_wndCalendar.getChildAt(i)).getText().toString().startsWith("+"))
				strMarker = ((TextView) m_wndCalendar.getChildAt(i)).getText().toString();
		// Nine one-day schedules share the 24th. The ones not drawn are counted in a marker that
		// reads + and one digit.
		assertTrue(strMarker.matches("\\+[1-9]"));
	}

	@Test
	public void holidaysOfAMonthDrawnOnce()
	{
		// A null argument still gives holiday data. A holiday of several days is one entry with a
		// start and an end date, and May 2024 has two.
		HolidayManager objHolidays = new HolidayManager(null);
		List<String> alFebruary = new ArrayList<>();
		for (CalendarScheduleData objData : objHolidays.GetData(2024, 2))
			alFebruary.add(objData.getCalTitle() + " " + objData.getstrStartDate() + " " + objData.getEndDate());
		assertEquals(List.of("설날 2024-02-09 2024-02-11"), alFebruary);
		List<String> alSeptember = new ArrayList<>();
		for (CalendarScheduleData objData : objHolidays.GetData(2024, 9))
			alSeptember.add(objData.getCalTitle() + " " + objData.getstrStartDate());
		assertEquals(List.of("추석 2024-09-16"), alSeptember);
		assertEquals(2, objHolidays.GetData(2024, 5).size());

		Locale.setDefault(Locale.KOREA);
		m_wndCalendar.move_Month("2024-05-01");
		ShadowLooper.idleMainLooper();
		// Under the Korean locale the May holidays are drawn. Recolouring a title that matches no
		// schedule and drawing again must still leave one bar for the holiday.
		m_wndCalendar.setCalendarScheduleData_Foreground("none", Color.BLACK);
		m_wndCalendar.DrawCalendarSchedule();
		assertEquals(1, getBars("어린이날").size());
	}

	@Test
	public void insertUpdateAndDeleteLists()
	{
		m_wndCalendar.addCalendarScheduleData("New", "2024-01-02", "2024-01-02", "New", Color.BLUE, Color.WHITE);
		m_wndCalendar.addDBCalendarScheduleData(7, "2024-01-03", "2024-01-03", "Stored", "Stored", Color.BLUE, Color.WHITE);
		m_wndCalendar.addDBCalendarScheduleData(8, "2024-01-04", "2024-01-04", "Gone", "Gone", Color.BLUE, Color.WHITE);
		// Only the schedule from addCalendarScheduleData counts as new. The two added with a DB id
		// count as stored and are not in the insert list.
		assertEquals(1, m_wndCalendar.getCalendarScheduleInsertList().size());

		// A stored schedule's background change is an update; the same colour again is not.
		m_wndCalendar.setCalendarScheduleData_Background("Stored", Color.WHITE);
		m_wndCalendar.setCalendarScheduleData_Background("Stored", Color.WHITE);
		// Both calls set the same colour, and the update list holds Stored exactly once.
		assertEquals(List.of(m_wndCalendar.getCalendarScheduleData("Stored")), m_wndCalendar.getCalendarScheduleUpDateList());
		m_wndCalendar.deleteCalendarScheduleData("Gone");
		// Deleting Gone, which is stored, queues it for delete. Deleting New, which is unsaved,
		// only removes it from the insert list.
		m_wndCalendar.deleteCalendarScheduleData("New");
		assertEquals("Gone", m_wndCalendar.getCalendarScheduleDeleteList().get(0).getCalTitle());
		assertEquals(1, m_wndCalendar.getCalendarScheduleDeleteList().size());
		assertEquals(0, m_wndCalendar.getCalendarScheduleInsertList().size());

		// Through month changes a deleted schedule stays deleted, and one added again shows.
		m_wndCalendar.addCalendarScheduleData("Trip", "2024-01-10", "2024-01-12", "Trip", Color.BLUE, Color.WHITE);
		nextAndBack();
		assertEquals(1, getBars("Trip").size());
		m_wndCalendar.deleteCalendarScheduleData("Trip");
		// The re-added Trip is a new unsaved schedule. After the reload the only insert is this
		// one, dated 2024-01-16, and the deletes are Gone and Stored.
		m_wndCalendar.addCalendarScheduleData("Trip", "2024-01-16", "2024-01-16", "Trip", Color.BLUE, Color.WHITE);
		m_wndCalendar.deleteCalendarScheduleData("Stored");
		nextAndBack();
		assertEquals(1, getBars("Trip").size());
		assertEquals(0, getBars("Stored").size());
		// An unsaved schedule stays unsaved through the loads: deleted, it leaves the insert list and queues no delete.
		assertEquals(1, m_wndCalendar.getCalendarScheduleInsertList().size());
		assertEquals("2024-01-16", m_wndCalendar.getCalendarScheduleInsertList().get(0).getstrStartDate());
		assertEquals(2, m_wndCalendar.getCalendarScheduleDeleteList().size());

		// Added in the run that moves the month; one deleted after the load, one added after that.
		m_wndCalendar.move_Month("2024-02-01");
		m_wndCalendar.addCalendarScheduleData("Far", "2024-03-10", "2024-03-10", "Far", Color.BLUE, Color.WHITE);
		m_wndCalendar.addCalendarScheduleData("Near", "2024-02-12", "2024-02-12", "Near", Color.BLUE, Color.WHITE);
		// move_Month's load runs at this idle, after Far and Near were added and before Far is
		// deleted and Later added.
		ShadowLooper.idleMainLooper();
		m_wndCalendar.deleteCalendarScheduleData("Far");
		m_wndCalendar.addCalendarScheduleData("Later", "2024-02-20", "2024-02-20", "Later", Color.BLUE, Color.WHITE);
		m_wndCalendar.findViewById(R.id.next).performClick();
		ShadowLooper.idleMainLooper();
		// Far is dated March 10, so it would show after the next click had it survived the delete.
		assertEquals(0, getBars("Far").size());
		m_wndCalendar.findViewById(R.id.previous).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, getBars("Near").size());
		assertEquals(1, getBars("Later").size());
		// Three inserts: Trip of 01-16, Near and Later. Far, deleted while unsaved, has left the
		// list.
		assertEquals(3, m_wndCalendar.getCalendarScheduleInsertList().size());
		m_wndCalendar.deleteCalendarScheduleData("Near");
		assertEquals(2, m_wndCalendar.getCalendarScheduleInsertList().size());
		// Deleting Near, which is unsaved, drops it from the inserts and leaves the deletes at
		// Gone and Stored.
		assertEquals(2, m_wndCalendar.getCalendarScheduleDeleteList().size());
	}
}
