/*
 * Robolectric tests that open scrolls.form and check two list atoms. One is an extension scroll
 * that builds its rows from row data. The other is a matrix scroll that repeats bound atoms in a
 * grid of cells. The first test reads per-row views through getAtomView, replaces the rows with
 * setRowDatas and uses object identity to see which row views were kept. The second counts the
 * RecyclerView's adapter items and children, measures a cell and taps cells to read the document's
 * script log.
 */
package com.bralador.pqbos.topsmartatom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralador.pqandroid.Forms;
import com.bralador.pqbos.topsmartatom.control.RatingBarofAtom;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.topapp.CVariantX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The screen is fixed at 360x640 dp and mdpi, where one dp is one pixel, so the pixel sizes
 * asserted below (330, 180, 110) equal dp values.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ScrollAtomTest
{
	/**
	 * Arrays.asList gives a fixed-size list, so the values are copied into an ArrayList that
	 * callers can add to.
	 */
	private static ArrayList<String> row(String... arValues)
	{
		return new ArrayList<>(Arrays.asList(arValues));
	}

	@Test
	public void extensionScrollRowsFollowTheData()
	{
		LightJDoc objDoc = Forms.open("scrolls.form").getDocument();
		ExtensionScrollAtom objScroll = (ExtensionScrollAtom) objDoc.getAtom("list");
		Atom objName = objDoc.getAtom("name");
		Atom objStars = objDoc.getAtom("stars");
		// The form starts with three rows, and at this screen size all three are laid out as
		// RecyclerView children.
		assertEquals(3, objScroll.getAllRow());
		assertEquals(3, ((RecyclerView) objScroll.getControl()).getChildCount());
		assertEquals("Lee", ((TextView) objScroll.getAtomView(objName, 1, false)).getText().toString());

		// Only the changed row 1 is built again: the script change in row 0 stays.
		objStars.setProperty(203, new CVariantX[0], Forms.value("1"), 0);
		// The row views are captured after the row 0 change, so their identity can be compared
		// once the new rows are set.
		View wndRow0 = objScroll.getAtomView(objName, 0, false);
		View wndRow1 = objScroll.getAtomView(objName, 1, false);
		ArrayList<ArrayList<String>> alRows = new ArrayList<>();
		alRows.add(row("Kim", "a", "4"));
		alRows.add(row("Lim", "b", "3"));
		alRows.add(row("Park", "c", "5"));
		objScroll.setRowDatas(alRows);
		// assertSame checks object identity, so a rebuilt row 0 would fail here even if its text
		// were equal.
		assertSame(wndRow0, objScroll.getAtomView(objName, 0, false));
		assertEquals("1", ((RatingBarofAtom) objScroll.getAtomView(objStars, 0, false)).getValue());
		assertNotSame(wndRow1, objScroll.getAtomView(objName, 1, false));
		assertEquals("Lim", ((TextView) objScroll.getAtomView(objName, 1, false)).getText().toString());

		// A new list object with one row appended is passed in, so the row count goes from 3 to 4
		// and index 3 shows the appended name.
		alRows = new ArrayList<>(alRows);
		alRows.add(row("Choi", "d", "1"));
		objScroll.setRowDatas(alRows);
		assertEquals(4, objScroll.getAllRow());
		assertEquals("Choi", ((TextView) objScroll.getAtomView(objName, 3, false)).getText().toString());
	}

	@Test
	public void matrixScrollRepeatsTheBoundAtoms()
	{
		LightJDoc objDoc = Forms.open("scrolls.form").getDocument();
		Atom objMatrix = objDoc.getAtom("matrix");
		RecyclerView wndMatrix = (RecyclerView) objMatrix.getControl();
		// 3 columns x 2 rows; the rect is three columns wide and two page rows high.
		assertEquals(6, wndMatrix.getAdapter().getItemCount());
		assertEquals(6, wndMatrix.getChildCount());
		assertEquals(330, objMatrix.getRect().getWidth());
		assertEquals(180, wndMatrix.getHeight());
		// With the two-argument getAtomView a single index picks a cell; cell 5 is the last of the
		// six.
		View wndCell = ((MatrixScrollAtom) objMatrix).getAtomView(objDoc.getAtom("cell"), 5);
		// Three parents up from the cell view is the RecyclerView, so the atom view sits two
		// layers below each list item.
		assertSame(wndMatrix, wndCell.getParent().getParent().getParent());
		// The item holding the cell is 110 px wide, one third of the 330 px rect.
		assertEquals(110, ((View) wndCell.getParent().getParent()).getWidth());

		// A tapped cell reports its index; a tap on another cell resets the first one's look.
		Atom objPlace = objDoc.getAtom("place");
		View wndCell4 = ((MatrixScrollAtom) objMatrix).getAtomView(objPlace, 4);
		// Cell 4 is kept so its background can be checked after a different cell is tapped.
		wndCell4.performClick();
		((MatrixScrollAtom) objMatrix).getAtomView(objPlace, 1).performClick();
		// The first tap's action is at index 0 and the second tap's at index 2, so the first tap
		// adds one more entry, which is not checked.
		assertEquals("action atom=matrix script=4 event=53 args=[4, place]", objDoc.getScriptLog().get(0));
		assertEquals("action atom=matrix script=4 event=53 args=[1, place]", objDoc.getScriptLog().get(2));
		assertTrue(wndCell4.getBackground() instanceof ColorDrawable);
	}
}
