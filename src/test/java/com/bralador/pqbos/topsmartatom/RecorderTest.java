/*
 * Tests the Recorder atom of media.form and its RecorderofAtom control. open grants the audio
 * permission and installs a microphone source that yields 4000 bytes and then nothing, so every
 * recording has the same size. record taps to start, waits, taps to stop and returns the bytes of
 * property 203. The control's state reads 1 while recording, 2 once stopped and 0 after a reset or
 * delete. A tap in state 2 opens a player dialog, whose private m_objPlayer is read by reflection.
 */
package com.bralador.pqbos.topsmartatom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.util.Base64;
import android.view.View;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.Forms;
import com.bralador.pqbos.R;
import com.bralador.pqbos.script.server.CImageServer;
import com.bralador.pqbos.topsmartatom.control.RecorderofAtom;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.topapp.CVariantX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecorderTest
{
	private LightJDoc m_objDoc;
	private Recorder m_objAtom;
	private RecorderofAtom m_wndRecorder;

	@Before
	public void open()
	{
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		// The microphone: 4000 bytes of samples, then silence with nothing read.
		int[] arLeft = {4000};
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] arData, int nOffset, int nSize, boolean bBlocking)
			{
				// Each read fills up to nSize bytes with a counting pattern until the 4000 bytes
				// run out, then returns 0.
				int n = Math.min(nSize, arLeft[0]);
				for (int i = 0; i < n; i++)
					arData[nOffset + i] = (byte) i;
				arLeft[0] -= n;
				return n;
			}
		});
		m_objDoc = Forms.open("media.form").getDocument();
		m_objAtom = (Recorder) m_objDoc.getAtom("rec");
		m_wndRecorder = (RecorderofAtom) m_objAtom.getControl();
	}

	private byte[] record() throws InterruptedException
	{
		m_wndRecorder.performClick();
		assertEquals(1, m_wndRecorder.getState());
		// The 200 ms wait gives the recording time to take in the samples before the second tap
		// stops it.
		Thread.sleep(200);
		m_wndRecorder.performClick();
		CVariantX objRet = new CVariantX();
		assertEquals(0, m_objAtom.getProperty(203, new CVariantX[0], objRet));
		return ((CImageServer) objRet.toExeServer()).getLongBinary();
	}

	@Test
	public void tapRecordsAWavAndStopSendsEvent98() throws Exception
	{
		byte[] arWav = record();
		assertEquals(2, m_wndRecorder.getState());
		// 4044 is the 4000 sample bytes plus a 44-byte WAV header. The RIFF size at offset 4 is
		// the total less 8, which is 4036.
		assertEquals(4044, arWav.length);
		ByteBuffer objHeader = ByteBuffer.wrap(arWav).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals("RIFF", new String(arWav, 0, 4));
		assertEquals(4036, objHeader.getInt(4));
		assertEquals("WAVE", new String(arWav, 8, 4));
		// Offset 24 holds the sample rate, 11025, and offset 40 holds the data size, 4000.
		assertEquals(11025, objHeader.getInt(24));
		assertEquals(4000, objHeader.getInt(40));
		// The atom's value is the whole WAV, header included, as one Base64 line.
		assertEquals(Base64.encodeToString(arWav, Base64.NO_WRAP), m_objAtom.getValue());
		// Stopping fires event 98 exactly once, with strValue as its argument.
		assertEquals(List.of("action atom=rec script=3 event=98 args=[strValue]"), m_objDoc.getScriptLog());

		// 184 stops only a running recording: no second event 98.
		assertEquals(0, m_objAtom.action(184, new CVariantX[0], new CVariantX()));
		assertEquals(1, m_objDoc.getScriptLog().size());
	}

	@Test
	public void scriptSavesSetsAndClearsTheRecording() throws Exception
	{
		byte[] arWav = record();
		File objSaved = new File(FileLib.getRealFilepath("saved.wav", "Media"));
		CVariantX[] arArgs = {Forms.value(""), Forms.value("1134"), Forms.value("saved.wav")};
		// Action 16 with kind 1134 saves the recording under the given name in Media. The saved
		// bytes equal the WAV.
		assertEquals(0, m_objAtom.action(16, arArgs, new CVariantX()));
		assertArrayEquals(arWav, FileLib.getByteArray(objSaved));
		// Leaving out the file name gives 9, and kind 7 gives 3.
		assertEquals(9, m_objAtom.action(16, new CVariantX[] {Forms.value(""), Forms.value("1134")}, new CVariantX()));
		assertEquals(3, m_objAtom.action(16, new CVariantX[] {Forms.value(""), Forms.value("7"), Forms.value("x")}, new CVariantX()));

		// "" stops, resets and deletes; a path takes that file; bytes are written to the temp file.
		String strTemp = m_wndRecorder.getFilePath();
		assertEquals(0, Forms.set(m_objAtom, 203, ""));
		assertFalse(new File(strTemp).exists());
		assertEquals(0, m_wndRecorder.getState());
		assertEquals(0, Forms.set(m_objAtom, 0, "saved.wav"));
		// A file name value resolves under Media and becomes the control's file path.
		assertEquals(objSaved.getPath(), m_wndRecorder.getFilePath());
		CImageServer objImage = new CImageServer(m_objDoc);
		objImage.setLongBinary(new byte[] {1, 2, 3});
		CVariantX objValue = new CVariantX();
		objValue.setValue(objImage);
		// An image server value stores its bytes, which getByteValue reads back.
		assertEquals(0, m_objAtom.setProperty(203, new CVariantX[0], objValue));
		assertArrayEquals(new byte[] {1, 2, 3}, m_objAtom.getByteValue());

		// Id 286 with 1 hides the control and id 6 with -1 shows it again. Id 286 with 5 is
		// rejected with 3.
		assertEquals(0, Forms.set(m_objAtom, 286, "1"));
		assertEquals(View.GONE, m_wndRecorder.getVisibility());
		assertEquals(0, Forms.set(m_objAtom, 6, "-1"));
		assertEquals(View.VISIBLE, m_wndRecorder.getVisibility());
		assertEquals(3, Forms.set(m_objAtom, 286, "5"));
	}

	@Test
	public void playerPlaysPausesStopsSeeksAndEnds() throws Exception
	{
		record();
		// The player needs media info for the recorded file. 10000 ms is its duration, which the
		// later 10 s idle plays through.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(m_wndRecorder.getFilePath()), new ShadowMediaPlayer.MediaInfo(10000, 0));
		m_wndRecorder.performClick();
		Dialog objDialog = ShadowDialog.getLatestDialog();
		assertTrue(objDialog.isShowing());
		MediaPlayer objPlayer = getPlayer(objDialog);

		click(objDialog, R.id.ImageButton_Start);
		assertTrue(objPlayer.isPlaying());
		// The start button toggles, so this second click pauses.
		click(objDialog, R.id.ImageButton_Start);
		assertFalse(objPlayer.isPlaying());
		click(objDialog, R.id.ImageButton_Prev);
		// After Prev, the position reads 1000 ms.
		assertEquals(1000, objPlayer.getCurrentPosition());
		click(objDialog, R.id.ImageButton_Start);
		click(objDialog, R.id.ImageButton_Stop);
		assertFalse(objPlayer.isPlaying());

		// After a stop, play prepares again and the seek buttons work again.
		click(objDialog, R.id.ImageButton_Start);
		assertTrue(objPlayer.isPlaying());
		click(objDialog, R.id.ImageButton_Prev);
		assertEquals(1000, objPlayer.getCurrentPosition());
		click(objDialog, R.id.ImageButton_Reverse);
		// Reverse brings the position back to 0.
		assertEquals(0, objPlayer.getCurrentPosition());
		click(objDialog, R.id.ImageButton_Loop);
		assertTrue(objPlayer.isLooping());
		// A second click on Loop turns looping off, so the track can reach its end.
		click(objDialog, R.id.ImageButton_Loop);

		// Idling 10 s plays the track to its end. The log must then hold event 1516 and animation
		// 2700.
		ShadowLooper.idleMainLooper(10000, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertTrue(m_objDoc.getScriptLog().contains("action atom=rec script=3 event=1516 args=null"));
		assertTrue(m_objDoc.getScriptLog().contains("animation 2700"));

		click(objDialog, R.id.ImageButton_Delete);
		// Delete resets the control to state 0.
		assertEquals(0, m_wndRecorder.getState());
		click(objDialog, R.id.ImageButton_Close);
		assertFalse(objDialog.isShowing());

		// Gone by the back key while playing, it releases the player too.
		record();
		m_wndRecorder.performClick();
		objDialog = ShadowDialog.getLatestDialog();
		objPlayer = getPlayer(objDialog);
		click(objDialog, R.id.ImageButton_Start);
		objDialog.onBackPressed();
		// END is the shadow state that a released player reaches.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(objPlayer).getState());
	}

	@Test
	public void playerWithoutAFileShowsNoFile()
	{
		// With a path to no file, a tap shows the no_file toast, opens no dialog and stays in
		// state 0.
		m_wndRecorder.setFilePath("/nowhere/missing.wav");
		m_wndRecorder.performClick();
		assertEquals(m_wndRecorder.getContext().getString(R.string.no_file), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(0, m_wndRecorder.getState());
	}

	private static void click(Dialog objDialog, int nId)
	{
		objDialog.findViewById(nId).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static MediaPlayer getPlayer(Dialog objDialog) throws Exception
	{
		// m_objPlayer is a private field of the dialog's class, so reflection fetches it. Renaming
		// that field breaks these tests.
		java.lang.reflect.Field objField = objDialog.getClass().getDeclaredField("m_objPlayer");
		objField.setAccessible(true);
		return (MediaPlayer) objField.get(objDialog);
	}
}
