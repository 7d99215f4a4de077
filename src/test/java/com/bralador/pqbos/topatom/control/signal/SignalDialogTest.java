/*
 * Exercises the document dialog of a signal atom from signal.form: its tabs, opening a listed
 * document, adding documents through started activities or prompts, and renaming or deleting on a
 * long press. Setup fills a SIGNAL_DOC table with four S1 rows and one S2 row before the form
 * opens. showTab clicks the atom for a new dialog each time and returns the list of the chosen
 * tab. Results come back through receiveResult into m_wndSignal, whose getItemArray takes a tab
 * index and whose getDeleteItems holds removed items.
 */
package com.bralador.pqbos.topatom.control.signal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.FormActivity;
import com.bralador.pqandroid.Forms;
import com.bralador.pqbos.R;
import com.bralador.pqbos.phone.camera.CameraActivity;
import com.bralador.pqbos.topatom.control.SignalofAtom;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SignalDialogTest
{
	private FormActivity m_objForm;
	private SignalofAtom m_wndSignal;

	@Before
	public void open()
	{
		SQLiteDatabase objDb = SQLiteDatabase.openOrCreateDatabase(FileLib.getRealFilepath("Signals.db", "Signals"), null);
		// The rows of S_DOC_TYPE 0, 1 and 2 are the ones the tests find on tabs 0, 1 and 2; S_DATA
		// holds the document's bytes, or the URL text for site.url.
		objDb.execSQL("CREATE TABLE SIGNAL_DOC (S_CODE TEXT, S_DATA_SERI INTEGER, S_DOC_TYPE INTEGER, S_DATA_TYPE INTEGER, S_SUBJECT TEXT, S_FILE_NAME TEXT, S_DATA BLOB)");
		String strInsert = "INSERT INTO SIGNAL_DOC VALUES (?, ?, ?, ?, ?, ?, ?)";
		objDb.execSQL(strInsert, new Object[] {"S1", 1, 0, 1, "photo", "p.png", new byte[] {7, 8}});
		objDb.execSQL(strInsert, new Object[] {"S1", 2, 1, 2, "manual", "m.v1.pdf", new byte[] {9}});
		objDb.execSQL(strInsert, new Object[] {"S1", 3, 2, 3, "site", "site.url", "http://localhost/doc".getBytes()});
		objDb.execSQL(strInsert, new Object[] {"S1", 4, 0, 1, "old", "o.png", new byte[] {1}});
		objDb.execSQL(strInsert, new Object[] {"S2", 1, 0, 1, "other", "x.png", new byte[] {1}});
		objDb.close();
		m_objForm = Forms.open("signal.form");
		m_wndSignal = (SignalofAtom) m_objForm.getDocument().getAtom("sig").getControl();
		// Clears activities started while the form opened, so getNextStartedActivity later sees
		// only the ones the tests cause.
		shadowOf(m_objForm).clearNextStartedActivities();
	}

	private ListView showTab(int nTab)
	{
		// Each click opens a new dialog, so every call reads the latest one.
		m_wndSignal.performClick();
		TabHost objTabs = ShadowDialog.getLatestDialog().findViewById(R.id.tabhost);
		objTabs.setCurrentTab(nTab);
		return (ListView) objTabs.getCurrentView();
	}

	@Test
	public void tabsListTheDocumentsAndOpenThem()
	{
		ListView wndImages = showTab(0);
		// Two documents, photo and old (the S1 rows of S_DOC_TYPE 0), plus four more rows make the
		// count of 6.
		assertEquals(2 + 4, wndImages.getCount());
		Forms.pick(wndImages, 0);
		Intent objStarted = shadowOf(m_objForm).getNextStartedActivity();
		assertEquals(GalleryViewActivity.class.getName(), objStarted.getComponent().getClassName());
		// The photo's bytes are written to a file whose path is passed in FILE_PATH.
		assertArrayEquals(new byte[] {7, 8}, FileLib.getByteArray(new File(objStarted.getStringExtra("FILE_PATH"))));

		Forms.pick(showTab(1), 0);
		objStarted = shadowOf(m_objForm).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, objStarted.getAction());
		assertEquals("application/pdf", objStarted.getType());
		// The PDF is saved under download in the deploy path as manual.v1.pdf, the subject
		// followed by the stored file name from its first dot, and is opened with a VIEW intent.
		assertArrayEquals(new byte[] {9}, FileLib.getByteArray(new File(FileLib.getDeployPath(), "download/manual.v1.pdf")));

		Forms.pick(showTab(2), 0);
		objStarted = shadowOf(m_objForm).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), objStarted.getComponent().getClassName());
		// For a URL document, the stored bytes become the WEBVIEW_URL extra.
		assertEquals("http://localhost/doc", objStarted.getStringExtra("WEBVIEW_URL"));
		// Tab 3 lists four rows although no stored row has S_DOC_TYPE 3.
		assertEquals(4, showTab(3).getCount());
	}

	@Test
	public void actionRowsAddAFileAPictureAndAUrl() throws Exception
	{
		// File select (request 10): the subject and the path come back in SIGNAL_INFO.
		Forms.pick(showTab(3), 0);
		ShadowActivity.IntentForResult objStarted = shadowOf(m_objForm).getNextStartedActivityForResult();
		// The request carries the atom name and the tab index as sig$3.
		assertEquals(10, objStarted.requestCode);
		assertEquals("sig$3", objStarted.intent.getStringExtra("SIGNAL_INFO"));
		shadowOf(m_objForm).receiveResult(objStarted.intent, Activity.RESULT_OK,
				new Intent().putExtra("SIGNAL_INFO", "sig$3$Plan$0").putExtra("SELECT_PATH", "/x/plan.pdf"));
		DocumentDataItem objAdded = m_wndSignal.getItemArray(3).get(0);
		assertEquals("Plan", objAdded.getSubject());
		assertEquals("/x/plan.pdf", objAdded.getFilePath());
		// An added file gets operation type 1.
		assertEquals(1, objAdded.getOperationType());

		// Gallery (16) and camera (13) add to the tab the dialog was on.
		File objPicture = new File(FileLib.getTempPath(), "pick.jpg");
		FileLib.writeFile(objPicture, new byte[] {5});
		// Row 1 of tab 4 starts the gallery pick; the result's data URI points at the prepared
		// file, whose bytes the added item's path holds.
		Forms.pick(showTab(4), 1);
		objStarted = shadowOf(m_objForm).getNextStartedActivityForResult();
		assertEquals(16, objStarted.requestCode);
		shadowOf(m_objForm).receiveResult(objStarted.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(objPicture)));
		assertArrayEquals(new byte[] {5}, FileLib.getByteArray(new File(m_wndSignal.getItemArray(4).get(0).getFilePath())));

		Forms.pick(showTab(4), 3);
		objStarted = shadowOf(m_objForm).getNextStartedActivityForResult();
		// Row 3 starts CameraActivity; the returned SELECT_PATH becomes the item, with its file
		// name as the subject.
		assertEquals(CameraActivity.class.getName(), objStarted.intent.getComponent().getClassName());
		shadowOf(m_objForm).receiveResult(objStarted.intent, Activity.RESULT_OK, new Intent().putExtra("SELECT_PATH", objPicture.getPath()));
		assertEquals("pick.jpg", m_wndSignal.getItemArray(4).get(1).getSubject());

		// A URL with its subject.
		Forms.pick(showTab(2), 4);
		// Row 4 of tab 2 opens a prompt whose first field is the subject and whose second is the
		// URL.
		AlertDialog objPrompt = (AlertDialog) ShadowDialog.getLatestDialog();
		Forms.find(objPrompt.getWindow().getDecorView(), EditText.class).get(0).setText("Map");
		Forms.find(objPrompt.getWindow().getDecorView(), EditText.class).get(1).setText("http://localhost/map");
		objPrompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The URL item goes after the stored site row, at index 1.
		assertEquals("http://localhost/map", m_wndSignal.getItemArray(2).get(1).getWebUrl());
		assertEquals("Map", m_wndSignal.getItemArray(2).get(1).getSubject());
	}

	@Test
	public void longPressRenamesOrDeletesWithoutOpening()
	{
		ListView wndImages = showTab(0);
		wndImages.getOnItemLongClickListener().onItemLongClick(wndImages, null, 0, 0);
		// A long press opens no activity.
		assertNull(shadowOf(m_objForm).getNextStartedActivity());
		AlertDialog objPrompt = (AlertDialog) ShadowDialog.getLatestDialog();
		Forms.find(objPrompt.getWindow().getDecorView(), EditText.class).get(0).setText("renamed");
		objPrompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		DocumentDataItem objItem = m_wndSignal.getItemArray(0).get(0);
		assertEquals("renamed", objItem.getSubject());
		// Renaming sets operation type 2.
		assertEquals(2, objItem.getOperationType());

		wndImages = showTab(0);
		// The long-click listener returns true for the press.
		assertTrue(wndImages.getOnItemLongClickListener().onItemLongClick(wndImages, null, 1, 0));
		// The dialog shown for item 1 removes it through its negative button.
		Dialog objDelete = ShadowDialog.getLatestDialog();
		((AlertDialog) objDelete).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, m_wndSignal.getItemArray(0).size());
		// Item 1 was old; it moves to getDeleteItems with operation type 3, leaving one item on
		// tab 0.
		assertEquals("old", m_wndSignal.getDeleteItems().get(0).getSubject());
		assertEquals(3, m_wndSignal.getDeleteItems().get(0).getOperationType());
	}
}
