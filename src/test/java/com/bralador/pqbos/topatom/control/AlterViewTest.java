/*
 * Checks AlterView inputs placed in the rows of a scroll atom from scrolls.form: what a tap does
 * to the selected row, the focused atom and the document's script log, and which style the view
 * takes from its input. Each test opens the form anew and gets the view for one atom in one row
 * through getAtomView.
 */
package com.bralador.pqbos.topatom.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.drawable.StateListDrawable;

import com.bralador.pqandroid.Forms;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.toplight.LightJDoc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AlterViewTest
{
	@Test
	public void tapOnAnInputInAScrollRowFocusesSelectsAndRunsTheScripts()
	{
		LightJDoc objDoc = Forms.open("scrolls.form").getDocument();
		ExtensionScrollAtom objScroll = (ExtensionScrollAtom) objDoc.getAtom("list");
		Atom objName = objDoc.getAtom("name");
		// The view is asked for row 2 and reports that row back through getScrollRow.
		AlterView wndName = (AlterView) objScroll.getAtomView(objName, 2, false);
		assertEquals(2, wndName.getScrollRow());

		wndName.performClick();
		assertEquals(2, objScroll.getSelectedRow());
		assertSame(objName, objDoc.getFocusAtom());
		// The list's script runs first with the row and the atom name as arguments, then the name
		// atom's own script, each logged as action then after for event 53.
		assertEquals(Arrays.asList(
				"action atom=list script=1 event=53 args=[2, name]",
				"after atom=list script=1 event=53 args=[2, name]",
				"action atom=name script=2 event=53 args=null",
				"after atom=name script=2 event=53 args=null"), objDoc.getScriptLog());
	}

	@Test
	public void tapOnAReadOnlyInputOnlySelectsTheRow()
	{
		LightJDoc objDoc = Forms.open("scrolls.form").getDocument();
		ExtensionScrollAtom objScroll = (ExtensionScrollAtom) objDoc.getAtom("list");
		AlterView wndNote = (AlterView) objScroll.getAtomView(objDoc.getAtom("note"), 1, false);

		wndNote.performClick();
		assertEquals(1, objScroll.getSelectedRow());
		// The note input takes no focus, and only its own script runs; the list's script is not
		// logged.
		assertNull(objDoc.getFocusAtom());
		assertEquals(Arrays.asList(
				"action atom=note script=3 event=53 args=null",
				"after atom=note script=3 event=53 args=null"), objDoc.getScriptLog());
	}

	@Test
	public void styleComesFromTheInputAttrib()
	{
		LightJDoc objDoc = Forms.open("scrolls.form").getDocument();
		ExtensionScrollAtom objScroll = (ExtensionScrollAtom) objDoc.getAtom("list");
		AlterView wndName = (AlterView) objScroll.getAtomView(objDoc.getAtom("name"), 0, false);
		// The input attrib gives a state-list background, opaque black text (0xFF000000) and a
		// single line at most.
		assertEquals(true, wndName.getBackground() instanceof StateListDrawable);
		assertEquals(0xFF000000, wndName.getCurrentTextColor());
		assertEquals(1, wndName.getMaxLines());
	}
}
