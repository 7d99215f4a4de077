/*
 * Robolectric tests of the Browse atom on browse.form, run against an ITEMS table written to
 * Browse.db before the form opens. One row holds a comma and another a quote, so display, export
 * quoting, SQL quoting, filtering, sorting, hiding columns and FieldMaster's filter text can be
 * checked against known values. The helpers read a column's cell strings and drive a column
 * header's long-click menu. Dialog work is posted to the main looper, so each step that changes
 * the list idles the looper before checking.
 */
package com.bralador.pqbos.topatom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.FormActivity;
import com.bralador.pqandroid.Forms;
import com.bralador.pqbos.R;
import com.bralador.pqbos.function.ActionManager;
import com.bralador.pqbos.topatom.control.BrowseColumnHeader;
import com.bralador.pqbos.topatom.control.BrowseofAtom;
import com.bralador.pqbos.topatom.control.search.BrowseFilterDialog;
import com.bralador.pqbos.topatom.dbmanager.FieldMaster;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.carrayx.CObArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest
{
	/**
	 * Set in open before each test: the activity, its document, the atom named list and that
	 * atom's view.
	 */
	private FormActivity m_objForm;
	private LightJDoc m_objDoc;
	private Browse m_objList;
	private BrowseofAtom m_wndList;

	@Before
	public void open()
	{
		// Written before Forms.open, so the browse's query at load already finds these three rows.
		SQLiteDatabase objDb = SQLiteDatabase.openOrCreateDatabase(FileLib.getRealFilepath("Browse.db", "Browse"), null);
		objDb.execSQL("CREATE TABLE ITEMS (CODE TEXT, NAME TEXT, PRICE INTEGER, MADE TEXT)");
		// 'Pineapple, sliced' has a comma to test export quoting, and O''Neil is the SQL form of
		// one quote, stored as O'Neil.
		objDb.execSQL("INSERT INTO ITEMS VALUES ('A01', 'Apple', 120, '20240105'), ('A02', 'Pineapple, sliced', 80, '20240212'), ('B01', 'O''Neil beans', 45, '20231130')");
		objDb.close();
		m_objForm = Forms.open("browse.form");
		m_objDoc = m_objForm.getDocument();
		m_objList = (Browse) m_objDoc.getAtom("list");
		m_wndList = (BrowseofAtom) m_objList.getBrowseofAtom();
	}

	/**
	 * Reads one column's cell strings for every current row, so after a requery or a sort the
	 * assertions see the new order and count.
	 */
	private List<String> getColumn(Browse objBrowse, int nCol)
	{
		ArrayList<String> alValues = new ArrayList<>();
		for (int nRow = 0; nRow < objBrowse.getRowCount(); nRow++)
			alValues.add(objBrowse.getCellVaraint(nRow, nCol).toStringX());
		return alValues;
	}

	/**
	 * Long-clicks the header of column nColumn (the headers are the list view's first child) and
	 * picks item nItem in the dialog that opens. In these tests item 0 sorts ascending, 1 sorts
	 * descending, 2 opens the column visibility dialog and 3 logs a script action.
	 */
	private void menu(int nColumn, int nItem)
	{
		View wndHeader = ((BrowseColumnHeader) m_wndList.getChildAt(0)).getColumnItem(nColumn);
		wndHeader.performLongClick();
		Forms.pick((ListView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView(), nItem);
	}

	@Test
	public void rowsShowWrappedOverTwoLinesAndExport()
	{
		assertEquals(List.of("A01", "A02", "B01"), getColumn(m_objList, 0));
		assertEquals("Apple", ((TextView) m_wndList.getListViewSubItem(0, 1)).getText().toString());
		// 80 + 160 + 90 fit the width; the date column goes to the second line.
		assertEquals(1, ((BrowseAtom) ((BrowseAttrib) m_objList.getAttrib()).getBrowseAtoms().get(3)).getHeaderRowIndex());
		// The date column, whose header row index is 1, sits in the row's second table row layout.
		// After setSingleLineAutoWrap it moves into the first.
		assertEquals(m_wndList.getTableRowLayout(0, 1), m_wndList.getListViewSubItem(0, 3).getParent());
		m_wndList.setSingleLineAutoWrap(m_objList);
		assertEquals(m_wndList.getFirstTableRowLayout(0), m_wndList.getListViewSubItem(0, 3).getParent());

		CObArray oaExcel = new CObArray();
		// The field names are added as row 0 with a leading sequence column. Each data row starts
		// with its 1-based number, and a value that contains a comma is wrapped in double quotes.
		m_wndList.getExcelFieldName(oaExcel, true, m_objList);
		m_wndList.getExcelData(oaExcel, 0, 0, true);
		assertEquals(List.of("순번", "코드", "이름", "가격", "제조일"), oaExcel.get(0));
		assertEquals(List.of("2", "A02", "\"Pineapple, sliced\"", "80", "20240212"), oaExcel.get(2));

		// The second browse: its own WHERE, multi-select, and its linked search field.
		Browse objPicks = (Browse) m_objDoc.getAtom("picks");
		// Only A02 and B01 pass the WHERE of picks.
		assertEquals(List.of("A02", "B01"), getColumn(objPicks, 0));
		BrowseofAtom wndPicks = (BrowseofAtom) objPicks.getBrowseofAtom();
		((View) wndPicks.getFirstTableRowLayout(0).getParent()).performClick();
		((View) wndPicks.getFirstTableRowLayout(1).getParent()).performClick();
		// Clicking each row's container selects it, so both rows end up selected at once.
		assertTrue(wndPicks.isSelectedRow(0) && wndPicks.isSelectedRow(1));
		CObArray oaLoad = new CObArray();
		// The expected result is a single row holding only the name of B01, with its quote kept as
		// stored.
		assertTrue(wndPicks.getLoadItemList(oaLoad, 1, objPicks, "", null));
		assertEquals(List.of(List.of("O'Neil beans")), oaLoad);
	}

	@Test
	public void quickFilterRunsTheQueryAgain()
	{
		// The dialog is built directly on the document's ActionManager and shown for the list's
		// attrib, so no header menu is needed.
		BrowseFilterDialog objDialog = new BrowseFilterDialog(m_objForm, m_objDoc.getActionManager());
		objDialog.showDialog(m_objForm, m_objForm, (BrowseAttrib) m_objList.getAttrib());
		AlertDialog objFilter = (AlertDialog) ShadowDialog.getLatestDialog();
		// Column position 1 is the name column. The filter row's second child opens the operator
		// menu, whose item 0 is a contains match, so "apple" keeps Apple and Pineapple but not the
		// beans.
		Forms.pick(objFilter.findViewById(R.id.browse_column_list), 1);
		LinearLayout wndRow = objFilter.findViewById(R.id.browse_filter_row);
		wndRow.getChildAt(1).performClick();
		Forms.pick((ListView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView(), 0);
		((EditText) objFilter.findViewById(R.id.browse_filter_value)).setText("apple");
		objFilter.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The requery is posted, so the rows change only after the main looper idles.
		ShadowLooper.idleMainLooper();
		assertEquals(List.of("A01", "A02"), getColumn(m_objList, 0));

		// Front match.
		objDialog.showDialog(m_objForm, m_objForm, (BrowseAttrib) m_objList.getAttrib());
		objFilter = (AlertDialog) ShadowDialog.getLatestDialog();
		((LinearLayout) objFilter.findViewById(R.id.browse_filter_row)).getChildAt(1).performClick();
		// Operator item 1 is a front match, so "Pine" keeps only A02.
		Forms.pick((ListView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView(), 1);
		((EditText) objFilter.findViewById(R.id.browse_filter_value)).setText("Pine");
		objFilter.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(List.of("A02"), getColumn(m_objList, 0));

		// Equal, with a quote in the value.
		objDialog.showDialog(m_objForm, m_objForm, (BrowseAttrib) m_objList.getAttrib());
		objFilter = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) objFilter.findViewById(R.id.browse_filter_value)).setText("O'Neil beans");
		objFilter.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(List.of("B01"), getColumn(m_objList, 0));

		// On a linked-search browse, whose reference var names no atom: its own WHERE still applies.
		Browse objPicks = (Browse) m_objDoc.getAtom("picks");
		// A new dialog for picks, with a front match on the name and "O'". After it, picks keeps
		// B01 under its own WHERE, while list still shows only B01 from the previous filter and is
		// not changed by filtering picks.
		new BrowseFilterDialog(m_objForm, m_objDoc.getActionManager()).showDialog(m_objForm, m_objForm, (BrowseAttrib) objPicks.getAttrib());
		objFilter = (AlertDialog) ShadowDialog.getLatestDialog();
		Forms.pick(objFilter.findViewById(R.id.browse_column_list), 1);
		((LinearLayout) objFilter.findViewById(R.id.browse_filter_row)).getChildAt(1).performClick();
		Forms.pick((ListView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView(), 1);
		((EditText) objFilter.findViewById(R.id.browse_filter_value)).setText("O'");
		objFilter.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(List.of("B01"), getColumn(objPicks, 0));
		assertEquals(List.of("O'Neil beans"), getColumn(objPicks, 1));
		assertEquals(List.of("B01"), getColumn(m_objList, 0));
	}

	@Test
	public void columnMenuSortsHidesAndSendsTheEditCheck()
	{
		// Item 1 sorts PRICE descending and item 0 ascending. Ascending gives 45, 80, 120, so the
		// values are compared as numbers; as text, 120 would come first.
		menu(2, 1);
		assertEquals(List.of("120", "80", "45"), getColumn(m_objList, 2));
		menu(2, 0);
		assertEquals(List.of("45", "80", "120"), getColumn(m_objList, 2));

		// In the visibility dialog, picking position 2 and pressing OK hides the price column. Its
		// header and its cells become GONE while column 1 stays visible.
		menu(2, 2);
		AlertDialog objVisible = (AlertDialog) ShadowDialog.getLatestDialog();
		Forms.pick(objVisible.findViewById(R.id.browse_column_list), 2);
		objVisible.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, ((BrowseColumnHeader) m_wndList.getChildAt(0)).getColumnItem(2).getVisibility());
		assertEquals(View.GONE, m_wndList.getListViewSubItem(0, 2).getVisibility());
		assertEquals(View.VISIBLE, m_wndList.getListViewSubItem(0, 1).getVisibility());

		menu(1, 3);
		// Item 3 on column 1 logs an action on list: script 13, event 1518, with one argument, 1.
		assertEquals("action atom=list script=13 event=1518 args=[1]", m_objDoc.getScriptLog().get(0));
	}

	/**
	 * Builds a FieldMaster from an in-memory archive. The first line is the class name that
	 * readObject instantiates, and the rest are the lines its serialize reads. The name, the type
	 * code and bChar (as 1 or 0) sit among fixed values.
	 */
	private static FieldMaster loadField(String strName, int nType, boolean bChar) throws Exception
	{
		String strForm = String.join("\n", "com.bralador.pqbos.topatom.dbmanager.FieldMaster", "0", "com.bralador.pqbos.topatom.InputScndAttrib",
				"0", "0", "0", "0", "0", "0", "0", "-1", "12", "-16777216", "0", strName, String.valueOf(nType), "", "0", "0", "v", "", bChar ? "1" : "0") + "\n";
		return (FieldMaster) new CArchiveX(new ByteArrayInputStream(strForm.getBytes(StandardCharsets.UTF_8))).readObject();
	}

	@Test
	public void fieldFilterPerTypeAndDatabase() throws Exception
	{
		FieldMaster objName = loadField("NAME", 1, true);
		objName.setFieldValue("O'Neil");
		// With bChar set, the value is quoted and its quote doubled: O'Neil becomes 'O''Neil'. The
		// expected text keeps two spaces after the operator.
		assertEquals("NAME =  'O''Neil'", objName.getFilter("=", ActionManager.DB_KIND));

		FieldMaster objPrice = loadField("PRICE", 2, false);
		objPrice.setFieldValue("12.5");
		// For type 2, a value that parses as a number goes in bare, while "abc" is quoted.
		assertEquals("PRICE <  12.5", objPrice.getFilter("<", ActionManager.DB_KIND));
		objPrice.setFieldValue("abc");
		assertEquals("PRICE <  'abc'", objPrice.getFilter("<", ActionManager.DB_KIND));

		FieldMaster objMade = loadField("MADE", 5, false);
		objMade.setFieldValue("2024/01/05 00:00:00");
		// For type 5 the text depends on the database kind: kind 1 wraps the value in TO_DATE with
		// a format, and ActionManager.DB_KIND gives a plain quoted string.
		assertEquals("MADE >=  TO_DATE('2024/01/05 00:00:00', 'YYYY/MM/DD HH24:MI:SS')", objMade.getFilter(">=", 1));
		assertEquals("MADE >=  '2024/01/05 00:00:00'", objMade.getFilter(">=", ActionManager.DB_KIND));

		// An empty field name gives an empty filter string, even with a value type and an
		// operator.
		assertEquals("", loadField("", 1, true).getFilter("=", ActionManager.DB_KIND));
	}
}
