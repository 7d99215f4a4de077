/*
 * Starts FileSelectActivity with a select mode, a project name and signal info in its intent and
 * checks the file list, the path edit and the result it returns. start writes a one-byte scan.png
 * into the Docs project first, indexOf finds a list entry by the name in its string form, and ok
 * presses the ok button and runs posted work. Image modes return the picked path, the signal mode
 * first asking for a subject, while the save mode will not finish without a file and deletes on a
 * confirmed long press.
 */
package com.bralador.pqbos.topatom.control.signal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.bralador.lib.library.FileLib;
import com.bralador.pqbos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileSelectActivityTest
{
	private static Activity start(String strMode) throws Exception
	{
		// Written before the activity starts, so the first listing already holds it.
		FileLib.writeFile(new File(FileLib.getRealFilepath("scan.png", "Docs")), new byte[] {1});
		// sig$1 is the prefix that the signal mode extends in its result.
		Intent objIntent = new Intent().putExtra("SELECT_MODE", strMode).putExtra("PROJECT_NAME", "Docs").putExtra("SIGNAL_INFO", "sig$1");
		return Robolectric.buildActivity(FileSelectActivity.class, objIntent).setup().get();
	}

	private static int indexOf(Activity objSelect, String strName)
	{
		ListView wndList = objSelect.findViewById(R.id.listview);
		for (int i = 0; i < wndList.getCount(); i++)
			if (String.valueOf(wndList.getItemAtPosition(i)).contains("name=" + strName))
				return i;
		return -1;
	}

	private static void ok(Activity objSelect)
	{
		objSelect.findViewById(R.id.ok).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void selectModesAskForASubjectOrReturnThePath() throws Exception
	{
		Activity objSelect = start("ImageSelectSignal");
		ListView wndList = objSelect.findViewById(R.id.listview);
		// Clicking the file writes its full path into the path edit.
		shadowOf(wndList).performItemClick(indexOf(objSelect, "scan.png"));
		String strPath = FileLib.getRealFilepath("scan.png", "Docs");
		assertEquals(strPath, ((EditText) objSelect.findViewById(R.id.pathedit)).getText().toString());
		ok(objSelect);
		// In the signal mode, ok asks for a subject in a dialog before finishing.
		AlertDialog objSubject = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) objSubject.findViewById(R.id.dialog_input)).setText("Scan");
		objSubject.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(objSelect.isFinishing());
		// The subject Scan and then 2 are appended to the incoming signal info.
		assertEquals("sig$1$Scan$2", shadowOf(objSelect).getResultIntent().getStringExtra("SIGNAL_INFO"));
		assertEquals(strPath, shadowOf(objSelect).getResultIntent().getStringExtra("SELECT_PATH"));

		// A project whose folder is not there starts at the deploy root.
		objSelect = Robolectric.buildActivity(FileSelectActivity.class, new Intent().putExtra("SELECT_MODE", "FileSelect").putExtra("PROJECT_NAME", "Missing")).setup().get();
		// An entry whose name ends in /.project shows that the list starts at the deploy root.
		assertTrue(indexOf(objSelect, "/.project") >= 0);

		objSelect = start("ImageSelectScan");
		shadowOf((ListView) objSelect.findViewById(R.id.listview)).performItemClick(indexOf(objSelect, "scan.png"));
		ok(objSelect);
		// The scan mode asks for no subject: ok alone returns the path.
		assertEquals(strPath, shadowOf(objSelect).getResultIntent().getStringExtra("SELECT_PATH"));
	}

	@Test
	public void saveModeWantsAFileAndLongPressDeletes() throws Exception
	{
		Activity objSelect = start("FileSave");
		assertEquals(objSelect.getString(R.string.title_file_save), ((android.widget.Button) objSelect.findViewById(R.id.ok)).getText());
		ok(objSelect);
		assertEquals(objSelect.getString(R.string.message_select_save_file), ShadowToast.getTextOfLatestToast());
		// Without a picked file, ok shows the save-file message and the activity stays open.
		assertFalse(objSelect.isFinishing());

		// ".." leads up to the projects; a long press deletes after the confirm.
		ListView wndList = objSelect.findViewById(R.id.listview);
		shadowOf(wndList).performItemClick(0);
		// Entry 0 leads up out of Docs, so scan.png is no longer listed.
		assertEquals(-1, indexOf(objSelect, "scan.png"));
		shadowOf(wndList).performItemClick(indexOf(objSelect, "/Docs"));
		int nScan = indexOf(objSelect, "scan.png");
		// The listener is called directly with the row of scan.png, passing null for the view.
		wndList.getOnItemLongClickListener().onItemLongClick(wndList, null, nScan, nScan);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(new File(FileLib.getRealFilepath("scan.png", "Docs")).exists());
		// The file is gone from disk and from the list.
		assertEquals(-1, indexOf(objSelect, "scan.png"));
	}
}
