/*
 * Checks that the QR and bar code atoms of atoms.form draw their value. Each test sets or reads
 * the value through Forms, then reads the drawn bitmap back with ZXing and compares the decoded
 * text. decode needs the atom's control to be an ImageView that holds a BitmapDrawable, so it can
 * only run while a code is drawn.
 */
package com.bralador.pqbos.topsmartatom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bralador.pqandroid.Forms;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.topapp.CVariantX;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CodeAtomTest
{
	/** Reads back the code that the control draws. */
	private static String decode(Atom objAtom) throws Exception
	{
		Bitmap objBitmap = ((BitmapDrawable) ((ImageView) objAtom.getControl()).getDrawable()).getBitmap();
		// The array holds one int per pixel, row after row. The stride passed below is the width,
		// so the rows pack with no gap.
		int[] arPixels = new int[objBitmap.getWidth() * objBitmap.getHeight()];
		objBitmap.getPixels(arPixels, 0, objBitmap.getWidth(), 0, 0, objBitmap.getWidth(), objBitmap.getHeight());
		RGBLuminanceSource objSource = new RGBLuminanceSource(objBitmap.getWidth(), objBitmap.getHeight(), arPixels);
		// HybridBinarizer turns the luminance into black and white, and MultiFormatReader tries
		// each format it knows, so the same helper reads both QR and bar codes. The read throws
		// when no code is found.
		return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(objSource))).getText();
	}

	@Test
	public void qrCodeDrawsTheValueSetByScript() throws Exception
	{
		Atom objAtom = Forms.open("atoms.form").getDocument().getAtom("qr");
		assertEquals(0, Forms.set(objAtom, 203, "hello form"));
		// The value is set through id 203 and read back through id 0 as code:text, so both ids
		// reach the same value.
		assertEquals("0:hello form", Forms.get(objAtom, 0));
		assertEquals("hello form", decode(objAtom));
		// Action 1 returns 0 and leaves the same code drawn.
		assertEquals(0, objAtom.action(1, new CVariantX[0], new CVariantX()));
		assertEquals("hello form", decode(objAtom));

		Forms.set(objAtom, 0, "");
		// An empty value removes the drawable instead of drawing an empty code.
		assertNull(((ImageView) objAtom.getControl()).getDrawable());
	}

	@Test
	public void barCodeDrawsTheValueSetByScript() throws Exception
	{
		LightJDoc objDoc = Forms.open("atoms.form").getDocument();
		Atom objAtom = objDoc.getAtom("barcode");
		// The barcode atom already draws PQ-0001234 when the form opens, before any set.
		assertEquals("PQ-0001234", decode(objAtom));
		assertEquals(0, Forms.set(objAtom, 0, "PQ-42"));
		// Here the value is set through id 0 and read through id 203, the reverse of the QR test.
		assertEquals("0:PQ-42", Forms.get(objAtom, 203));
		assertEquals("PQ-42", decode(objAtom));
	}
}
