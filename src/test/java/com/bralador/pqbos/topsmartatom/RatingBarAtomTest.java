/*
 * Tests the rating atoms of scrolls.form: rating stands alone, and stars sits in the rows of the
 * extension scroll list. tap sends a down and then an up 50 ms later, both at the given x and at y
 * 10. getRow reads a property for one row and returns code:text, the same shape as Forms.get.
 */
package com.bralador.pqbos.topsmartatom;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bralador.pqandroid.Forms;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.topapp.CVariantX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RatingBarAtomTest
{
	private static void tap(View wndView, float fX)
	{
		long nTime = SystemClock.uptimeMillis();
		wndView.dispatchTouchEvent(MotionEvent.obtain(nTime, nTime, MotionEvent.ACTION_DOWN, fX, 10, 0));
		wndView.dispatchTouchEvent(MotionEvent.obtain(nTime, nTime + 50, MotionEvent.ACTION_UP, fX, 10, 0));
	}

	private static String getRow(Atom objAtom, int nId, int nRow)
	{
		CVariantX objRet = new CVariantX();
		// The last argument picks the row. Row -1 is accepted as well and reads back an empty
		// value.
		int nCode = objAtom.getProperty(nId, new CVariantX[0], objRet, nRow);
		return nCode + ":" + objRet.toStringX();
	}

	@Test
	public void ratingSetByTapAndByScript()
	{
		RatingBarAtom objAtom = (RatingBarAtom) Forms.open("scrolls.form").getDocument().getAtom("rating");
		// The atom opens at rating 3, read here through id 203 and later through id 0.
		assertEquals("0:3", Forms.get(objAtom, 203));

		View wndStars = objAtom.getControl();
		// A tap at 90% of the control's width sets the rating to 5.
		tap(wndStars, wndStars.getWidth() * 0.9f);
		assertEquals("0:5", Forms.get(objAtom, 0));

		assertEquals(0, Forms.set(objAtom, 0, "2"));
		assertEquals("2", objAtom.getValue());
		objAtom.refresh();
		// refresh makes id 203 read 0, even though the value was 2 just before.
		assertEquals("0:0", Forms.get(objAtom, 203));
		// An unknown id gives 3, both for set and for action.
		assertEquals(3, Forms.set(objAtom, 999, "1"));
		assertEquals(3, objAtom.action(999, new CVariantX[0], new CVariantX()));
	}

	@Test
	public void ratingPerRowOfAnExtensionScroll()
	{
		LightJDoc objDoc = Forms.open("scrolls.form").getDocument();
		Atom objAtom = objDoc.getAtom("stars");
		// Row 1 starts at 2 and row 0 at 4, so each row keeps its own rating. Setting row 1 to 5
		// below leaves row 0 at 4.
		assertEquals("0:2", getRow(objAtom, 203, 1));

		assertEquals(0, objAtom.setProperty(203, new CVariantX[0], Forms.value("5"), 1));
		assertEquals("0:5", getRow(objAtom, 0, 1));
		assertEquals("0:4", getRow(objAtom, 203, 0));

		// Short id 1 is 286 (hidden) per row as it is for the atom itself.
		assertEquals(0, objAtom.setProperty(1, new CVariantX[0], Forms.value("1"), 1));
		ExtensionScrollAtom objScroll = (ExtensionScrollAtom) objDoc.getAtom("list");
		// getAtomView finds the view of this atom in row 1, which is now GONE.
		assertEquals(View.GONE, objScroll.getAtomView(objAtom, 1, false).getVisibility());

		// Row 99 is out of range and gives 7. Row -1 returns 0 with an empty value, and id 5 is
		// rejected with 3.
		assertEquals(7, objAtom.setProperty(203, new CVariantX[0], Forms.value("1"), 99));
		assertEquals("0:", getRow(objAtom, 203, -1));
		assertEquals(3, objAtom.setProperty(5, new CVariantX[0], Forms.value("1"), 0));
	}
}
