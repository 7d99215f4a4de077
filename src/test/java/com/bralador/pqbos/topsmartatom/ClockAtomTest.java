/*
 * Checks the clock atoms of atoms.form by reading what they draw or show after values are set
 * through setValue or Forms.set. The analog test samples the face left and right of the centre to
 * tell where a hand points, and the digital test reads the text of the atom's first child.
 */
package com.bralador.pqbos.topsmartatom;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralador.pqandroid.Forms;
import com.bralador.pqbos.toplight.LightJDoc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClockAtomTest
{
	/** Whether the clock face is dark at the point a third of the radius right (or left) of the centre. */
	private static boolean handAt(View wndClock, boolean bRight)
	{
		Bitmap objBitmap = Bitmap.createBitmap(wndClock.getWidth(), wndClock.getHeight(), Bitmap.Config.ARGB_8888);
		wndClock.draw(new Canvas(objBitmap));
		int nCenter = wndClock.getWidth() / 2;
		// For a 300 px wide view the centre is 150, so the sample is at x 200 on the right or x
		// 100 on the left, half way down.
		int nPixel = objBitmap.getPixel(nCenter + (bRight ? 1 : -1) * nCenter / 3, wndClock.getHeight() / 2);
		// A red channel below 128 counts as dark.
		return Color.red(nPixel) < 128;
	}

	@Test
	public void analogClockHandsFollowTheValue()
	{
		AnalogClockAtom objAtom = (AnalogClockAtom) Forms.open("atoms.form").getDocument().getAtom("clock");
		View wndClock = ((ViewGroup) objAtom.getControl()).getChildAt(0);

		objAtom.setValue("030000");
		// At 3 o'clock the hand lies right of the centre, and nothing dark is left of it.
		assertEquals(true, handAt(wndClock, true));
		assertEquals(false, handAt(wndClock, false));

		// Forms.set with 203 returns 0 and 090000 moves the hand to the left; Forms.get with 0
		// reads the value back prefixed with 0:.
		assertEquals(0, Forms.set(objAtom, 203, "090000"));
		assertEquals(true, handAt(wndClock, false));
		assertEquals(false, handAt(wndClock, true));
		assertEquals("0:090000", Forms.get(objAtom, 0));

		// Only "HHMMSS" moves the hands.
		objAtom.setValue("0300");
		assertEquals(true, handAt(wndClock, false));
	}

	@Test
	public void digitalClockShowsMinutesOrHours()
	{
		LightJDoc objDoc = Forms.open("atoms.form").getDocument();
		DigitalClockAtom objAtom = (DigitalClockAtom) objDoc.getAtom("digital");
		TextView wndText = (TextView) ((ViewGroup) objAtom.getControl()).getChildAt(0);
		// The form starts the digital clock at 23:59:59.
		assertEquals("23:59:59", wndText.getText().toString());

		assertEquals(0, Forms.set(objAtom, 0, "010203"));
		assertEquals("01:02:03", wndText.getText().toString());
		assertEquals("0:010203", Forms.get(objAtom, 203));

		objAtom.setValue("0130");
		// Four digits are shown as minutes and seconds, with zero hours.
		assertEquals("00:01:30", wndText.getText().toString());
		objAtom.setValue("12345");
		// Five digits change nothing, and the previous time stays.
		assertEquals("00:01:30", wndText.getText().toString());
	}
}
