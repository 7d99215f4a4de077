/*
 * Builds grid cells, a status bar and a date-time picker on a plain Robolectric activity and
 * checks what they show, what they store and the GridEvent objects they hand to the listener,
 * which here only appends to m_alEvents. Cells are added to m_wndRow, the second of two rows, so a
 * change made through a cell can be read from that row. Picker dialogs are reached through
 * ShadowDialog and confirmed by their positive or ok buttons.
 */
package com.bralador.pqbos.topatom.control.grid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.bralador.pqbos.R;
import com.bralador.pqbos.model.event.GridEvent;
import com.bralador.pqbos.topatom.control.timepickerex.DateTimePickerEx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GridCellTest
{
	private Activity m_objActivity;
	private final ArrayList<GridEvent> m_alEvents = new ArrayList<>();
	private GridTableRow m_wndRow;

	@Before
	public void open()
	{
		m_objActivity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout wndRows = new LinearLayout(m_objActivity);
		// A row is added ahead of the tested one so m_wndRow sits at index 1 rather than 0.
		wndRows.addView(new GridTableRow(m_objActivity));
		m_wndRow = new GridTableRow(m_objActivity);
		wndRows.addView(m_wndRow);
		m_objActivity.setContentView(wndRows);
	}

	@Test
	public void dateCellShowsItsLayoutAndStoresThePickedDate()
	{
		GridDateCell wndCell = new GridDateCell(m_objActivity, m_alEvents::add, "      YYYY.MM.DD");
		wndCell.setActivity(m_objActivity);
		m_wndRow.addView(wndCell);
		// The stored value is YYYYMMDD; the text shows it through the YYYY.MM.DD layout.
		wndCell.setValue("20240105");
		assertEquals("2024.01.05", wndCell.getText().toString());

		wndCell.performClick();
		DatePickerDialog objPicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The picker opens on the cell's current date.
		assertEquals(2024, objPicker.getDatePicker().getYear());
		// DatePicker months count from zero, so month 1 is February and the stored value becomes
		// 20240220.
		objPicker.getDatePicker().updateDate(2024, 1, 20);
		objPicker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Picking a date marks the containing row as changed.
		assertTrue(m_wndRow.isChanged());
		assertEquals("20240220", wndCell.getValue());
		assertEquals("2024.02.20", wndCell.getText().toString());

		wndCell.performLongClick();
		assertEquals(3, m_alEvents.get(0).getType());
		// The long click gives one event of type 3 with position 1.
		assertEquals(1, m_alEvents.get(0).getPosition());

		// The year of a 년월일 layout is followed by its symbol, then the month and day suffixes.
		assertEquals("1901년10월01일", new GridDateCell(m_objActivity, m_alEvents::add, "      년월일").makeStringDateFormat("19011001"));
	}

	@Test
	public void editCellLinkAndHeaderSortArrow()
	{
		GridEditCell wndEdit = new GridEditCell(m_objActivity, m_alEvents::add);
		m_wndRow.addView(wndEdit);
		wndEdit.setLinkMovement(true);
		wndEdit.setValue("http://localhost/a");
		// With link movement on, the URL text gets exactly one URLSpan.
		assertEquals(1, ((Spanned) wndEdit.getText()).getSpans(0, wndEdit.length(), URLSpan.class).length);
		wndEdit.performLongClick();
		// A long click sends the link text as the event's arguments.
		assertArrayEquals(new String[] {"http://localhost/a"}, m_alEvents.get(0).getArgs());
		// Back to the first value, the link shows it again.
		wndEdit.setValue("http://localhost/b");
		wndEdit.setValue("http://localhost/a");
		assertEquals("http://localhost/a", wndEdit.getText().toString());

		GridFixedCell wndHeader = new GridFixedCell(m_objActivity, m_alEvents::add, true);
		m_wndRow.addView(wndHeader);
		wndHeader.setValue("Price");
		// Laying out gives the header a 200 by 40 area to draw into.
		wndHeader.layout(0, 0, 200, 40);
		// A sort order of 1 makes the header draw its arrow.
		wndHeader.setOrderBy(1);
		Bitmap objBitmap = Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888);
		// With a 16 px arrow 5 px from the right, it spans x 179 to 195 and y 12 to 28, so the
		// sampled point x 193, y 20 lies inside it.
		wndHeader.draw(new Canvas(objBitmap));
		// The arrow (16 x 16) is drawn 5 px from the right edge, centred.
		assertEquals(0xFFFFCA28, objBitmap.getPixel(200 - 5 - 2, 20));
		wndHeader.performLongClick();
		// A long click on the header gives an event of type 5 at position 1.
		assertEquals(5, m_alEvents.get(1).getType());
		assertEquals(1, m_alEvents.get(1).getPosition());
	}

	@Test
	public void statusBarButtonsSendTheirCodes()
	{
		GridStatusBarView wndBar = new GridStatusBarView(m_objActivity, m_alEvents::add);
		// grid_button_3 is not among the buttons clicked.
		int[] arIds = {R.id.grid_button_0, R.id.grid_button_1, R.id.grid_button_2, R.id.grid_button_4, R.id.grid_button_5, R.id.grid_button_6,
				R.id.grid_button_7, R.id.grid_button_8};
		ArrayList<Integer> alCodes = new ArrayList<>();
		for (int nId : arIds) {
			wndBar.findViewById(nId).performClick();
			alCodes.add(m_alEvents.get(m_alEvents.size() - 1).getPosition());
			assertEquals(4, m_alEvents.get(m_alEvents.size() - 1).getType());
		}
		// Each button sends type 4 with the digit of its id as the position.
		assertEquals(List.of(0, 1, 2, 4, 5, 6, 7, 8), alCodes);
	}

	@Test
	public void dateTimePickerGivesThePickedDateAndTime()
	{
		int[] arPicked = new int[5];
		DateTimePickerEx objPicker = new DateTimePickerEx(m_objActivity);
		objPicker.setData((DatePicker view, int nYear, int nMonth, int nDay) -> {
			arPicked[0] = nYear;
			arPicked[1] = nMonth;
			arPicked[2] = nDay;
		}, (TimePicker view, int nHour, int nMinute) -> {
			arPicked[3] = nHour;
			arPicked[4] = nMinute;
		}, "when", 2024, 0, 5, 13, 45);
		objPicker.show();
		((DatePicker) objPicker.findViewById(R.id.datePicker)).updateDate(2024, 2, 7);
		// Ok hands the date picker's new date to the first listener and the time to the second,
		// then closes the dialog.
		objPicker.findViewById(R.id.okButton).performClick();
		// Only the date was changed, so the hour and minute stay 13 and 45.
		assertArrayEquals(new int[] {2024, 2, 7, 13, 45}, arPicked);
		assertTrue(!objPicker.isShowing());
	}
}
