/*
 * Speaks text through the platform TextToSpeech, set up with a language tag and with pitch and
 * rate given as percentages. Text asked for before the engine's init callback reports success is
 * held and spoken from that callback. Each finished utterance is passed on to the registered
 * listener.
 */
package com.bralador.pqbos.topanimation;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Speech through the platform's TextToSpeech: a language (e.g. "ko-KR"), pitch and rate (100 =
 * normal), the speak params (volume), and a listener told when an utterance is done.
 */
public class MBizTTSManager
{
	public interface OnAtomExcuteListenr
	{
		void onAtomExcute();
	}

	private final TextToSpeech m_objTTS;
	private final HashMap<String, String> m_mapParams = new HashMap<>();
	private OnAtomExcuteListenr m_listener;
	private boolean m_bReady = false;
	/**
	 * Holds only the latest text asked for before the engine is ready. A failed init leaves it
	 * unspoken.
	 */
	private String m_strPending = null;

	public MBizTTSManager(Context context, String strLanguage, int nPitch, int nRate)
	{
		m_objTTS = new TextToSpeech(context, nStatus -> {
			m_bReady = nStatus == TextToSpeech.SUCCESS;
			if (m_bReady && m_strPending != null)
				speak(m_strPending);
		});
		// The percentages become factors, e.g. 150 gives 1.5f.
		setVoice(strLanguage, nPitch / 100f);
		m_objTTS.setSpeechRate(nRate / 100f);
		m_objTTS.setOnUtteranceProgressListener(new UtteranceProgressListener() {
			@Override
			public void onStart(String strId)
			{
			}

			@Override
			public void onDone(String strId)
			{
				if (m_listener != null)
					m_listener.onAtomExcute();
			}

			@Override
			public void onError(String strId)
			{
			}
		});
	}

	public void setVoice(String strLanguage, float fPitch)
	{
		m_objTTS.setLanguage(Locale.forLanguageTag(strLanguage));
		m_objTTS.setPitch(fPitch);
	}

	public void setOnAtomExcuteListener(OnAtomExcuteListenr listener)
	{
		m_listener = listener;
	}

	/**
	 * The live map is returned, so entries put into it apply to every later speak call.
	 */
	public HashMap<String, String> getTTsParam()
	{
		return m_mapParams;
	}

	/**
	 * Speaks the text with the params; before the engine is ready, once it is.
	 */
	public void speak(String strText)
	{
		if (!m_bReady) {
			m_strPending = strText;
			return;
		}
		m_strPending = null;
		Bundle objParams = new Bundle();
		for (Map.Entry<String, String> objParam : m_mapParams.entrySet())
			objParams.putString(objParam.getKey(), objParam.getValue());
		// QUEUE_FLUSH cuts off any utterance still playing.
		m_objTTS.speak(strText, TextToSpeech.QUEUE_FLUSH, objParams, "pq" + System.nanoTime());
	}

	public void stop()
	{
		// Clearing the held text stops the init callback from speaking it after a stop.
		m_strPending = null;
		m_objTTS.stop();
	}

	public void shutdown()
	{
		m_objTTS.shutdown();
	}
}
