/*
 * Robolectric tests of FormActivity on forms from the test resources, opened through Forms.open.
 * They check four things: a form's atoms are placed at rects scaled from the design size to the
 * screen; generic script properties hide and move an atom; a form stream that stops early makes
 * LightJDoc.serialize throw; and a form that cannot be read makes the activity finish.
 */
package com.bralador.pqandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RelativeLayout;

import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp-mdpi")
public class FormActivityTest
{
	@Test
	public void opensTheFormWithItsAtomsAtScaledRects()
	{
		FormActivity objActivity = Forms.open("atoms.form");
		LightJDoc objDoc = objActivity.getDocument();
		assertEquals("Test", objDoc.getProjectName());
		assertEquals(4, objDoc.getAtoms().size());

		// Design 360x640 on a 720x1280 screen: every rect doubles.
		View wndClock = objDoc.getAtom("clock").getControl();
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) wndClock.getLayoutParams();
		// Each expected value is the design value doubled: a left and top of 20 give 40, and a
		// width of 150 gives 300.
		assertEquals(40, lp.leftMargin);
		assertEquals(40, lp.topMargin);
		assertEquals(300, lp.width);
		assertSame(objActivity, wndClock.getContext());
		assertNotNull(wndClock.getParent());
	}

	@Test
	public void genericPropertiesHideAndMove()
	{
		Atom objAtom = Forms.open("atoms.form").getDocument().getAtom("digital");
		// Property 1 set to "1" returns code 0 and sets the control to GONE, and property 286 then
		// reads back "1".
		assertEquals(0, Forms.set(objAtom, 1, "1"));
		assertEquals(View.GONE, objAtom.getControl().getVisibility());
		assertEquals("0:1", Forms.get(objAtom, 286));

		CVariantX[] arRect = {Forms.value("5"), Forms.value("6"), Forms.value("70"), Forms.value("80")};
		// Property 251 with one argument returns code 9. With four arguments (x, y, width, height)
		// it returns 0, property 2 reads the rect back as 5,6,70,80, and the layout width is 70
		// doubled, 140.
		assertEquals(9, objAtom.setProperty(251, new CVariantX[] {Forms.value("5")}, new CVariantX()));
		assertEquals(0, objAtom.setProperty(251, arRect, new CVariantX()));
		assertEquals("0:5,6,70,80", Forms.get(objAtom, 2));
		assertEquals(140, objAtom.getControl().getLayoutParams().width);
		// An unknown property id returns code 3 with an empty value.
		assertEquals("3:", Forms.get(objAtom, 999));
	}

	@Test(expected = PQSerializeException.class)
	public void aFormThatEndsEarlyIsRefused() throws Exception
	{
		// The stream holds only four lines, so a later read gets null from readLine and
		// CArchiveX.toStringX throws PQSerializeException.
		new LightJDoc(null).serialize(new CArchiveX(new ByteArrayInputStream("360\n640\nTest\n1\n".getBytes())));
	}

	@Test
	public void aFormThatCannotBeReadClosesTheActivity()
	{
		// An unreadable form must end in the activity finishing, not in an exception thrown out of
		// setup.
		assertTrue(Forms.open("broken.form").isFinishing());
	}
}
