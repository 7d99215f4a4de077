/*
 * Runs InfobankSMS against a local InfobankSmsServer. start creates the server with an account,
 * points InfobankSMS at it and opens verbal.form. stop shuts the server down and clears the three
 * pqandroid.infobank properties. Each test builds fresh InfobankSMS objects from the open form,
 * then checks send results, file upload, a wrong password and a server that is no longer running.
 */
package com.bralador.pqbos.topsmartatom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.FormActivity;
import com.bralador.pqandroid.Forms;
import com.bralador.pqbos.R;
import com.bralador.stubs.InfobankSmsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class InfobankSMSTest
{
	private InfobankSmsServer m_objServer;
	private FormActivity m_objForm;

	@Before
	public void start() throws Exception
	{
		m_objServer = new InfobankSmsServer("client", "secret");
		m_objServer.pointInfobankSMS();
		m_objForm = Forms.open("verbal.form");
	}

	@After
	public void stop()
	{
		m_objServer.stop();
		// These properties are cleared so that later tests do not see the values set during this
		// one.
		System.clearProperty("pqandroid.infobank.auth");
		System.clearProperty("pqandroid.infobank.send");
		System.clearProperty("pqandroid.infobank.upload");
	}

	private InfobankSMS newSMS()
	{
		return new InfobankSMS(m_objForm, m_objForm.getDocument());
	}

	@Test
	public void sendsToEachDestinationAndUploadsAFile() throws Exception
	{
		// The result holds one {destination}:{status} pair for each comma-separated number. The
		// dashed 010-1234-5678 comes back as +821012345678, with its leading zero dropped, and
		// 12-AB is rejected.
		assertEquals("{+821012345678}:{Success}{12-AB}:{Invalid destination number}",
				newSMS().SendSMSOpenAPI("client", "secret", "0212345678", "010-1234-5678,12-AB", "hello", ""));

		File objFile = new File(FileLib.getTempPath(), "photo.jpg");
		FileLib.writeFile(objFile, new byte[] {1, 2, 3});
		// The upload returns a key, and the server holds the sent bytes under that key.
		String strFileKey = newSMS().SendUploadMMSFile("client", "secret", objFile.getPath());
		assertArrayEquals(new byte[] {1, 2, 3}, m_objServer.getFile(strFileKey));
	}

	@Test
	public void wrongPasswordAndNoServer() throws Exception
	{
		InfobankSMS objSMS = newSMS();
		// A wrong password gives -1 from authorization and an empty string from sending.
		assertEquals(-1, objSMS.SendAuthorization("client", "wrong"));
		assertEquals("", objSMS.SendSMSOpenAPI("client", "wrong", "0212345678", "01012345678", "hello", ""));

		// Run on a worker thread, as network calls are, a failure gives 0 and its toast.
		m_objServer.stop();
		int[] arResult = {-2};
		// The one-element array lets the lambda hand its result out. The -2 only checks that the
		// call overwrote it.
		Thread objWorker = new Thread(() -> arResult[0] = objSMS.SendAuthorization("client", "secret"));
		objWorker.start();
		objWorker.join();
		assertEquals(0, arResult[0]);
		// The main looper is idled so the failure toast is shown before the latest toast is read.
		ShadowLooper.idleMainLooper();
		assertEquals(m_objForm.getString(R.string.str_service_failed), ShadowToast.getTextOfLatestToast());
	}
}
