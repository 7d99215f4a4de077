/*
 * Robolectric tests of the SmartAttach atoms in media.form. With no value, a tap picks a file
 * through FileSelectActivity. With a file, a tap shows an open/delete menu. The tests also open
 * attachments held only as bytes and pass files to other apps through content URIs. Each test
 * opens the form fresh, writes files with FileLib into the project, temp, cache or external
 * folders, triggers the atom, and reads back started intents, dialogs, toasts and the document's
 * script log. Byte-only attachments are written off the main thread, so those tests poll the main
 * looper until an activity start appears.
 */
package com.bralador.pqbos.topsmartatom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.FormActivity;
import com.bralador.pqandroid.Forms;
import com.bralador.pqbos.R;
import com.bralador.pqbos.script.server.CImageServer;
import com.bralador.pqbos.topatom.control.signal.FileSelectActivity;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.topapp.CVariantX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SmartAttachTest
{
	/**
	 * FileProvider keeps its roots from the first test; each test has another data folder.
	 */
	@Before
	public void forgetFileProviderRoots() throws Exception
	{
		// The field is private and static, so it is made accessible and read with get(null).
		Field objCache = FileProvider.class.getDeclaredField("sCache");
		objCache.setAccessible(true);
		((Map<?, ?>) objCache.get(null)).clear();
	}

	@Test
	public void tapWithNoFileChoosesOneThroughFileSelect() throws Exception
	{
		FormActivity objForm = Forms.open("media.form");
		LightJDoc objDoc = objForm.getDocument();
		SmartAttach objAtom = (SmartAttach) objDoc.getAtom("attach");
		// The open form's project has its folder, where the file list starts.
		assertTrue(new File(FileLib.getDeployPath(), ".project/Media").isDirectory());
		// The file goes into the project's Media folder, the folder where the picker list starts.
		File objFile = new File(FileLib.getRealFilepath("report.txt", "Media"));
		FileLib.writeFile(objFile, "hello".getBytes());

		// With no value set, a tap starts the picker for a result with request code 18 instead of
		// showing a menu.
		objAtom.getControl().performClick();
		ShadowActivity.IntentForResult objStarted = shadowOf(objForm).getNextStartedActivityForResult();
		assertEquals(18, objStarted.requestCode);
		assertEquals(FileSelectActivity.class.getName(), objStarted.intent.getComponent().getClassName());

		// The file list opens at the project's folder.
		Activity objSelect = Robolectric.buildActivity(FileSelectActivity.class, objStarted.intent).setup().get();
		ListView wndList = objSelect.findViewById(R.id.listview);
		// The list position is the file's index in File.list() plus one, so this relies on the
		// list showing one leading entry and then the folder's files in File.list() order.
		shadowOf(wndList).performItemClick(List.of(objFile.getParentFile().list()).indexOf("report.txt") + 1);
		objSelect.findViewById(R.id.ok).performClick();
		Intent objResult = shadowOf(objSelect).getResultIntent();
		assertEquals(objFile.getPath(), objResult.getStringExtra("SELECT_PATH"));

		// Passing the picker's result back to the form sets the chosen path as the atom's value
		// and logs a single action with the argument strValue.
		shadowOf(objForm).receiveResult(objStarted.intent, shadowOf(objSelect).getResultCode(), objResult);
		assertEquals(objFile.getPath(), objAtom.getValue());
		assertEquals(List.of("action atom=attach script=4 event=98 args=[strValue]"), objDoc.getScriptLog());
	}

	@Test
	public void tapWithAFileOffersOpenDeleteAttach() throws Exception
	{
		FormActivity objForm = Forms.open("media.form");
		SmartAttach objAtom = (SmartAttach) objForm.getDocument().getAtom("attach");
		File objFile = new File(FileLib.getTempPath(), "report.txt");
		FileLib.writeFile(objFile, "hello".getBytes());
		// Once a file path is set on the atom, a tap shows the menu instead of starting the
		// picker.
		Forms.set(objAtom, 203, objFile.getPath());

		objAtom.getControl().performClick();
		AlertDialog objMenu = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView wndMenu = (ListView) shadowOf(objMenu).getView();
		// Menu items are maps, and the item at position 0 carries the open-file text under "name".
		assertEquals(objForm.getString(R.string.str_OpenFile), ((Map<?, ?>) wndMenu.getItemAtPosition(0)).get("name"));
		shadowOf(wndMenu).performItemClick(0);
		// Opening starts a chooser, and the ACTION_VIEW intent is read from its EXTRA_INTENT; its
		// type is text/plain for this .txt file.
		Intent objChooser = shadowOf(objForm).getNextStartedActivity();
		Intent objView = objChooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals(Intent.ACTION_VIEW, objView.getAction());
		assertEquals("text/plain", objView.getType());

		objAtom.getControl().performClick();
		// Menu item 1 clears the value to an empty string.
		shadowOf((ListView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView()).performItemClick(1);
		assertEquals("", objAtom.getValue());

		// With nothing attached any more, the menu only says so; so it does with bytes and no name.
		objAtom.getAttachControl().attachOpen(1);
		// attachOpen(1) is called directly here, with no menu shown.
		assertEquals(objForm.getString(R.string.str_file_none_to_show), ShadowToast.getTextOfLatestToast());
		CImageServer objImage = new CImageServer(objForm.getDocument());
		objImage.setLongBinary("again".getBytes());
		CVariantX objValue = new CVariantX();
		objValue.setValue(objImage);
		// The value is now a CImageServer that holds bytes but no file name, so opening still has
		// nothing to show.
		objAtom.setProperty(203, new CVariantX[0], objValue);
		// The toasts are reset, so the next check sees only a toast raised by the second call.
		ShadowToast.reset();
		objAtom.getAttachControl().attachOpen(1);
		assertEquals(objForm.getString(R.string.str_file_none_to_show), ShadowToast.getTextOfLatestToast());

		// Opening an attachment whose shared file is gone rebuilds it from the bytes.
		Forms.set(objAtom, 203, "/sdcard/Download/gone.txt");
		// The path is set first and the bytes after it, so the atom holds a name (gone.txt) and
		// bytes while no file exists at that path.
		objAtom.setProperty(203, new CVariantX[0], objValue);
		// Attach, and no file chosen: the bytes stay.
		objAtom.getAttachControl().attachOpen(2);
		// getByteValue still returns the same bytes after option 2 when no file was picked.
		assertArrayEquals("again".getBytes(), objAtom.getAttachControl().getByteValue());
		// Earlier started activities are cleared, so the loop below waits only for the start
		// caused by this open.
		shadowOf(objForm).clearNextStartedActivities();
		objAtom.getAttachControl().attachOpen(1);
		// Polls at most 100 times at 20 ms each, about two seconds, and runs queued main-looper
		// tasks between tries until an activity start shows up.
		for (int i = 0; i < 100 && shadowOf(objForm).peekNextStartedActivity() == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		// The bytes are rebuilt in the temp folder under the name's last part, gone.txt, not at
		// the original /sdcard path.
		assertArrayEquals("again".getBytes(), FileLib.getByteArray(new File(FileLib.getTempPath(), "gone.txt")));

		// A file in shared storage is shown through a content URI.
		File objShared = new File(Environment.getExternalStorageDirectory(), "shared.txt");
		FileLib.writeFile(objShared, "shared".getBytes());
		Forms.set(objAtom, 203, objShared.getPath());
		shadowOf(objForm).clearNextStartedActivities();
		objAtom.getAttachControl().attachOpen(1);
		Intent objShown = shadowOf(objForm).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		// A content scheme means the file reached the viewer as a provider URI, not as a file
		// path.
		assertEquals("content", objShown.getData().getScheme());

		// So is a file in any other folder that the file list reaches: the app's cache, another volume.
		for (File objOther : new File[] {new File(objForm.getCacheDir(), "cached.txt"),
				new File(Environment.getExternalStorageDirectory().getParentFile(), "outside.txt")}) {
			FileLib.writeFile(objOther, "other".getBytes());
			Forms.set(objAtom, 203, objOther.getPath());
			objAtom.getAttachControl().attachOpen(1);
			objShown = shadowOf(objForm).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
			// Reading through the content resolver shows that the URI resolves to the file's
			// bytes, not only that it has the right scheme.
			try (InputStream objIn = objForm.getContentResolver().openInputStream(objShown.getData())) {
				assertArrayEquals("other".getBytes(), objIn.readAllBytes());
			}
		}
	}

	@Test
	public void bytesSendEvent1511AndReadOnlyOpensThem() throws Exception
	{
		FormActivity objForm = Forms.open("media.form");
		SmartAttach objAtom = (SmartAttach) objForm.getDocument().getAtom("viewer");
		CImageServer objImage = new CImageServer(objForm.getDocument());
		objImage.setLongBinary("notes".getBytes());
		CVariantX objValue = new CVariantX();
		objValue.setValue(objImage);
		// Setting bytes returns 0 and logs both an action entry and an after entry for event 1511,
		// with no arguments.
		assertEquals(0, objAtom.setProperty(203, new CVariantX[0], objValue));
		assertEquals(List.of("action atom=viewer script=5 event=1511 args=null", "after atom=viewer script=5 event=1511 args=null"),
				objForm.getDocument().getScriptLog());

		// Read-only with bytes but no name: nothing to show.
		objAtom.getControl().performClick();
		// On the viewer atom a tap opens the attachment directly, with no menu, and with bytes but
		// no name it only shows the toast.
		assertEquals(objForm.getString(R.string.str_file_none_to_show), ShadowToast.getTextOfLatestToast());

		shadowOf(objForm).clearNextStartedActivities();
		// With a name the bytes are written to the temp folder and opened.
		objAtom.getAttachControl().setFileName("notes.txt");
		// After setFileName the bytes have a name, so this tap writes them to the temp folder
		// before opening them.
		objAtom.getControl().performClick();
		// Uses the same two-second poll as above, because the write and the start happen off the
		// main thread.
		for (int i = 0; i < 100 && shadowOf(objForm).peekNextStartedActivity() == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertArrayEquals("notes".getBytes(), FileLib.getByteArray(new File(FileLib.getTempPath(), "notes.txt")));
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(objForm).getNextStartedActivity().getAction());
		// Only the chooser was started; a second read returns null.
		assertNull(shadowOf(objForm).getNextStartedActivity());
	}
}
