/*
 * Calls must follow the states: setOutputFile while INITIALIZING, then prepare to READY, start to
 * RECORDING, and stop to STOPPED; any other order throws IllegalStateException. A reader thread
 * writes each chunk from the microphone after the 44-byte header and counts the bytes it has
 * written. stop rewrites the header with that count. reset goes through release and returns to
 * INITIALIZING with no path.
 */
package com.bralador.pqbos.topsmartatom.control;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Records the microphone as 16-bit mono PCM into a WAV file: prepare writes the RIFF/WAVE header,
 * a reader thread appends the samples while recording, stop fills in the sizes.
 */
public class ExtAudioRecorder
{
	public enum State { INITIALIZING, READY, RECORDING, ERROR, STOPPED }

	/**
	 * The index is the quality level.
	 */
	private static final int[] s_arSampleRates = {8000, 11025, 22050, 44100};

	private final int m_nSampleRate;
	private AudioRecord m_objRecord = null;
	private RandomAccessFile m_objFile = null;
	private String m_strPath = null;
	private int m_nDataSize = 0;
	private Thread m_objReader = null;
	private volatile State m_eState = State.INITIALIZING;

	/**
	 * A WAV recorder; nQuality 0 (8 kHz) to 3 (44.1 kHz). Compressed recording is not offered:
	 * bCompressed is taken as false.
	 */
	public static ExtAudioRecorder getInstanse(boolean bCompressed, int nQuality)
	{
		// The quality is clamped to the table: 5 gives index 3 (44100 Hz), -2 gives index 0 (8000
		// Hz), and 2 gives 22050 Hz.
		return new ExtAudioRecorder(s_arSampleRates[Math.max(0, Math.min(nQuality, s_arSampleRates.length - 1))]);
	}

	private ExtAudioRecorder(int nSampleRate)
	{
		m_nSampleRate = nSampleRate;
	}

	public State getState()
	{
		return m_eState;
	}

	public void setOutputFile(String strPath)
	{
		if (m_eState == State.INITIALIZING)
			m_strPath = strPath;
	}

	public void prepare() throws IOException
	{
		if (m_eState != State.INITIALIZING || m_strPath == null)
			throw new IllegalStateException("prepare() in state " + m_eState);
		int nBuffer = AudioRecord.getMinBufferSize(m_nSampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		m_objRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, m_nSampleRate, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, Math.max(nBuffer, 4096));
		m_objFile = new RandomAccessFile(m_strPath, "rw");
		// Truncates any old file, so a shorter new recording leaves no stale tail.
		m_objFile.setLength(0);
		// This header holds sizes of zero; stop writes it again with the real data size.
		m_objFile.write(getHeader(0));
		m_nDataSize = 0;
		m_eState = State.READY;
	}

	public void start()
	{
		if (m_eState != State.READY)
			throw new IllegalStateException("start() in state " + m_eState);
		m_objRecord.startRecording();
		m_eState = State.RECORDING;
		m_objReader = new Thread(this::readSamples);
		m_objReader.start();
	}

	private void readSamples()
	{
		byte[] arBuffer = new byte[4096];
		try {
			// The loop ends once stop sets STOPPED; the field is volatile, so this thread sees the
			// change.
			while (m_eState == State.RECORDING) {
				int nRead = m_objRecord.read(arBuffer, 0, arBuffer.length);
				if (nRead > 0) {
					m_objFile.write(arBuffer, 0, nRead);
					m_nDataSize += nRead;
				}
			}
		} catch (IOException e) {
			m_eState = State.ERROR;
		}
	}

	/**
	 * Ends the recording and completes the WAV header.
	 */
	public void stop()
	{
		if (m_eState != State.RECORDING)
			throw new IllegalStateException("stop() in state " + m_eState);
		// The state is set before join so the reader leaves its loop, and the join comes before
		// the header so m_nDataSize is final.
		m_eState = State.STOPPED;
		try {
			m_objReader.join();
			m_objRecord.stop();
			m_objFile.seek(0);
			m_objFile.write(getHeader(m_nDataSize));
			m_objFile.close();
		} catch (IOException | InterruptedException e) {
			m_eState = State.ERROR;
		}
	}

	public void release()
	{
		if (m_eState == State.RECORDING)
			stop();
		if (m_objRecord != null)
			m_objRecord.release();
		m_objRecord = null;
	}

	/**
	 * Back to a new recorder with no file.
	 */
	public void reset()
	{
		release();
		m_strPath = null;
		m_eState = State.INITIALIZING;
	}

	private byte[] getHeader(int nDataSize)
	{
		ByteBuffer objHeader = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
		// With the 44-byte header, the RIFF size is the file length minus 8: 44 + n - 8 = 36 + n.
		objHeader.put("RIFF".getBytes()).putInt(36 + nDataSize).put("WAVE".getBytes());
		objHeader.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1);
		// For 16-bit mono the byte rate is rate × 2 (22050 Hz gives 44100) and each frame is 2
		// bytes.
		objHeader.putInt(m_nSampleRate).putInt(m_nSampleRate * 2).putShort((short) 2).putShort((short) 16);
		objHeader.put("data".getBytes()).putInt(nDataSize);
		return objHeader.array();
	}
}
