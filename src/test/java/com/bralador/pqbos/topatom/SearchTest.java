/*
 * Drives the search filter dialog of a browse form through Robolectric and checks the WHERE
 * conditions and rows it leaves on the list atom. Each test starts from a fresh ITEMS table of
 * three rows and an open filter dialog. editRow fills one row of the dialog's search list, then
 * the dialog's positive button applies the filter. getConditions and getCodes read back the
 * applied conditions and the first column of the listed rows. The template tests save, clear and
 * reload the rows through the dialog's buttons and the finder's properties file.
 */
package com.bralador.pqbos.topatom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import com.bralador.lib.library.FileLib;
import com.bralador.lib.library.PropertyLib;
import com.bralador.pqandroid.FormActivity;
import com.bralador.pqandroid.Forms;
import com.bralador.pqbos.R;
import com.bralador.pqbos.topatom.control.search.ExpandButton;
import com.bralador.pqbos.topatom.control.search.FlagButton;
import com.bralador.pqbos.topatom.control.search.SearchEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest
{
	private FormActivity m_objForm;
	private Browse m_objList;
	private Dialog m_objFilter;

	@Before
	public void open()
	{
		// The database is built before the form opens so that the browse query already has rows;
		// MADE holds dates as YYYYMMDD text.
		SQLiteDatabase objDb = SQLiteDatabase.openOrCreateDatabase(FileLib.getRealFilepath("Browse.db", "Browse"), null);
		objDb.execSQL("CREATE TABLE ITEMS (CODE TEXT, NAME TEXT, PRICE INTEGER, MADE TEXT)");
		// The doubled quote is SQL escaping, so B01's name is stored as O'Neil beans.
		objDb.execSQL("INSERT INTO ITEMS VALUES ('A01', 'Apple', 120, '20240105'), ('A02', 'Pineapple', 80, '20240212'), ('B01', 'O''Neil beans', 45, '20231130')");
		objDb.close();
		m_objForm = Forms.open("browse.form");
		m_objList = (Browse) m_objForm.getDocument().getAtom("list");
		// Clicking the finder control opens the filter dialog, and it is read at once because
		// getLatestDialog returns whichever dialog was shown last.
		m_objForm.getDocument().getAtom("finder").getControl().performClick();
		m_objFilter = ShadowDialog.getLatestDialog();
	}

	/** Opens a row's editor, sets its values (the first with that operator) and how each goes on. */
	private void editRow(int nRow, int nFlag, String[] arValues, int... arExpands)
	{
		Forms.pick(m_objFilter.findViewById(R.id.searchListView), nRow);
		// Held in a local because the operator and expand pickers opened below replace the latest
		// dialog while this editor stays open.
		AlertDialog objRow = (AlertDialog) ShadowDialog.getLatestDialog();
		// A negative nFlag leaves the row's operator as it is.
		if (nFlag >= 0) {
			Forms.find(objRow.getWindow().getDecorView(), FlagButton.class).get(0).performClick();
			Forms.pick((ListView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView(), nFlag);
		}
		for (int i = 0; i < arValues.length; i++) {
			Forms.find(objRow.getWindow().getDecorView(), SearchEditText.class).get(i).setValue(arValues[i]);
			// arExpands may be shorter than arValues; values past its end are set without an
			// expand choice, as the one-value rows in the tests are.
			if (i < arExpands.length) {
				Forms.find(objRow.getWindow().getDecorView(), ExpandButton.class).get(i).performClick();
				Forms.pick((ListView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView(), arExpands[i]);
			}
		}
		objRow.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs work posted by the confirm, which the item counts checked
		// after editRow rely on.
		ShadowLooper.idleMainLooper();
	}

	private List<String> getCodes()
	{
		ArrayList<String> alCodes = new ArrayList<>();
		for (int nRow = 0; nRow < m_objList.getRowCount(); nRow++)
			alCodes.add(m_objList.getCellVaraint(nRow, 0).toStringX());
		return alCodes;
	}

	private List<String> getConditions()
	{
		ArrayList<String> alConditions = new ArrayList<>();
		for (String[] arCondition : m_objList.getConditionWhere())
			alConditions.add(arCondition[0] + arCondition[1] + ":" + arCondition[2]);
		return alConditions;
	}

	@Test
	public void rowsRunTheBrowseQueryJoinedByAnd()
	{
		// Operator 6 on row 0 with the value e gives the NAME LIKE '%e%' condition expected below.
		editRow(0, 6, new String[] {"e"});
		// Row 1 takes two values and expand choice 0, which the expected conditions show as PRICE
		// BETWEEN 50 AND 130.
		editRow(1, -1, new String[] {"50", "130"}, 0);
		// A date row with an empty value is left out.
		editRow(2, -1, new String[] {"20240101", ""}, 0);
		assertEquals(2, ((ListView) m_objFilter.findViewById(R.id.searchItemsListView)).getCount());
		((AlertDialog) m_objFilter).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Only two conditions are applied, the second led by AND; each entry prints as its first
		// two fields run together, a colon, then the third.
		assertEquals(List.of("list:(ITEMS.NAME LIKE '%e%')", " AND list:(ITEMS.PRICE BETWEEN 50 AND 130)"), getConditions());
		// B01 is dropped by price, since 45 is below 50; A01 at 120 and A02 at 80 pass both the
		// price range and the e in their names.
		assertEquals(List.of("A01", "A02"), getCodes());
	}

	@Test
	public void charValueQuotedAndTemplateSavedClearedLoaded()
	{
		// Loading before anything is saved shows a notice toast and loads no rows.
		m_objFilter.findViewById(R.id.searchLoadImageButton).performClick();
		assertEquals(m_objForm.getString(R.string.topatom_control2_search_filter_load_notice), ShadowToast.getTextOfLatestToast());

		// Operator 0 gives an equality condition; the apostrophe in the value comes back doubled
		// in the SQL checked at the end of the test.
		editRow(0, 0, new String[] {"O'Neil beans"});
		m_objFilter.findViewById(R.id.searchSaveImageButton).performClick();
		m_objFilter.findViewById(R.id.searchDeleteImageButton).performClick();
		// Delete empties the item list, so the single item after loading comes from the saved
		// template.
		assertEquals(0, ((ListView) m_objFilter.findViewById(R.id.searchItemsListView)).getCount());
		m_objFilter.findViewById(R.id.searchLoadImageButton).performClick();
		assertEquals(1, ((ListView) m_objFilter.findViewById(R.id.searchItemsListView)).getCount());
		((AlertDialog) m_objFilter).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(List.of("list:(ITEMS.NAME = 'O''Neil beans')"), getConditions());
		assertEquals(List.of("B01"), getCodes());
	}

	@Test
	public void templateKeepsSeparatorsClearsEmptyRowsAndTakesFewerRows() throws Exception
	{
		// The value carries commas, a semicolon, a pipe and a dollar sign, and must come back
		// unchanged after save and load.
		editRow(0, 0, new String[] {"a,b;c|d$e"});
		m_objFilter.findViewById(R.id.searchSaveImageButton).performClick();
		// Row 1 was saved empty: loading clears what it holds now.
		editRow(1, -1, new String[] {"50", "130"}, 0);
		m_objFilter.findViewById(R.id.searchLoadImageButton).performClick();
		((AlertDialog) m_objFilter).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The PRICE row set after saving is gone, since the template held that row empty.
		assertEquals(List.of("list:(ITEMS.NAME = 'a,b;c|d$e')"), getConditions());

		// A template saved when the search had one row loads that row.
		File objFile = new File(FileLib.getRealFilepath("finder", "Browse") + ".properties");
		PropertyLib objProperties = new PropertyLib(objFile);
		// SEARCH_FILTER is split on dollar signs; the test keeps its second field and puts 1
		// before it, as the template of a one-row search.
		objProperties.update("SEARCH_FILTER", "1$" + objProperties.getString("SEARCH_FILTER").split("[$]")[1]);
		objProperties.store(objFile);
		// The finder is clicked again for a fresh filter dialog, which replaces m_objFilter before
		// loading.
		m_objForm.getDocument().getAtom("finder").getControl().performClick();
		m_objFilter = ShadowDialog.getLatestDialog();
		m_objFilter.findViewById(R.id.searchLoadImageButton).performClick();
		// Loading the rewritten template leaves one item in the list.
		assertEquals(1, ((ListView) m_objFilter.findViewById(R.id.searchItemsListView)).getCount());
	}
}
