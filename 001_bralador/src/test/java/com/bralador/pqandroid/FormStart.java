package com.bralador.pqandroid;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.topapp.CVariantX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;

/**
 * The README's start command, not part of the test suite: runs FormActivity on the form named by
 * -Dform, prints its atoms with their values and the script log, and writes -Dpng.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class FormStart
{
	@Test
	public void start() throws Exception
	{
		Intent objIntent = new Intent().putExtra(FormActivity.EXTRA_FORM, System.getProperty("form"));
		FormActivity objActivity = Robolectric.buildActivity(FormActivity.class, objIntent).setup().get();
		LightJDoc objDoc = objActivity.getDocument();
		System.out.println("form " + objDoc.getProjectName() + " " + objDoc.getWidth() + "x" + objDoc.getHeight());
		for (Atom objAtom : objDoc.getAtoms()) {
			String strValue = "value=";
			if (objAtom.getScrollAtom() == null)
				strValue += objAtom.getValue();
			else
				for (int nRow = 0; nRow < objAtom.getScrollAtom().getAllRow(); nRow++) {
					CVariantX objRet = new CVariantX();
					objAtom.getProperty(203, new CVariantX[0], objRet, nRow);
					strValue += (nRow == 0 ? "" : " | ") + objRet.toStringX();
				}
			System.out.println("atom " + objAtom.getVarName() + " " + objAtom.getClass().getSimpleName() + (objAtom.getScrollAtom() == null ? " " : " in " + objAtom.getScrollAtom().getVarName() + " rows: ") + strValue);
		}
		for (String strLine : objDoc.getScriptLog())
			System.out.println("script " + strLine);

		View wndRoot = objActivity.getWindow().getDecorView();
		Bitmap objBitmap = Bitmap.createBitmap(wndRoot.getWidth(), wndRoot.getHeight(), Bitmap.Config.ARGB_8888);
		wndRoot.draw(new Canvas(objBitmap));
		String strPng = System.getProperty("png");
		try (FileOutputStream objOut = new FileOutputStream(strPng)) {
			objBitmap.compress(Bitmap.CompressFormat.PNG, 100, objOut);
		}
		System.out.println("screen " + strPng);
	}
}
