/*
 * SQL seeding runs before the activity is built, so the form's queries can see the inserted rows
 * when it loads. After setup, the runner prints the document's atoms. For an atom inside a scroll
 * atom it reads one value per row through property 203. It then prints the script log, draws the
 * whole window into a bitmap and saves that bitmap as a PNG.
 */
package com.bralador.pqandroid;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.bralador.lib.library.FileLib;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.topapp.CVariantX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The README's start command, not part of the test suite: fills the project's database with the
 * SQL file -Dsql (when given), runs FormActivity on the form named by -Dform, prints its atoms with
 * their values and the script log, and writes -Dpng.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class FormStart
{
	@Test
	public void start() throws Exception
	{
		String strSql = System.getProperty("sql", "");
		if (!strSql.isEmpty()) {
			// Line index 2 of the form file is taken as the project name, which is used for both
			// the database file name and its folder.
			String strProject = Files.readAllLines(Paths.get(System.getProperty("form"))).get(2);
			SQLiteDatabase objDb = SQLiteDatabase.openOrCreateDatabase(FileLib.getRealFilepath(strProject + ".db", strProject), null);
			// Statements are split only at a semicolon that ends a line, so a semicolon inside a
			// line stays part of its statement. Blank pieces, such as the text after the last
			// semicolon, are skipped.
			for (String strStatement : Files.readString(Paths.get(strSql)).split(";\\s*\\n"))
				if (!strStatement.isBlank())
					objDb.execSQL(strStatement);
			objDb.close();
		}
		Intent objIntent = new Intent().putExtra(FormActivity.EXTRA_FORM, System.getProperty("form"));
		// setup takes the activity through create, start and resume, so the form is loaded and its
		// atoms exist before they are read below.
		FormActivity objActivity = Robolectric.buildActivity(FormActivity.class, objIntent).setup().get();
		LightJDoc objDoc = objActivity.getDocument();
		System.out.println("form " + objDoc.getProjectName() + " " + objDoc.getWidth() + "x" + objDoc.getHeight());
		for (Atom objAtom : objDoc.getAtoms()) {
			String strValue = "value=";
			// A scroll atom's child has one value per row. Each row is read with property 203 and
			// its row index, and the rows are joined with " | ". Other atoms print getValue.
			if (objAtom.getScrollAtom() == null)
				strValue += objAtom.getValue();
			else
				for (int nRow = 0; nRow < objAtom.getScrollAtom().getAllRow(); nRow++) {
					CVariantX objRet = new CVariantX();
					objAtom.getProperty(203, new CVariantX[0], objRet, nRow);
					strValue += (nRow == 0 ? "" : " | ") + objRet.toStringX();
				}
			// A child of a scroll atom also prints the scroll atom's var name before its row
			// values.
			System.out.println("atom " + objAtom.getVarName() + " " + objAtom.getClass().getSimpleName() + (objAtom.getScrollAtom() == null ? " " : " in " + objAtom.getScrollAtom().getVarName() + " rows: ") + strValue);
		}
		for (String strLine : objDoc.getScriptLog())
			System.out.println("script " + strLine);

		View wndRoot = objActivity.getWindow().getDecorView();
		// The decor view is drawn at its laid-out size, which the 360x640 dp qualifiers fix, into
		// an ARGB bitmap.
		Bitmap objBitmap = Bitmap.createBitmap(wndRoot.getWidth(), wndRoot.getHeight(), Bitmap.Config.ARGB_8888);
		wndRoot.draw(new Canvas(objBitmap));
		String strPng = System.getProperty("png");
		try (FileOutputStream objOut = new FileOutputStream(strPng)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			objBitmap.compress(Bitmap.CompressFormat.PNG, 100, objOut);
		}
		System.out.println("screen " + strPng);
	}
}
