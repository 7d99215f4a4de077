package com.bralador.pqbos.topverbalatom.control;

import android.content.Context;
import android.os.Handler;
import android.widget.Button;

import com.bralador.pqbos.topanimation.MBizTTSManager;
import com.bralador.pqbos.topverbalatom.VerbalTTS;
import com.bralador.pqbos.topverbalatom.VerbalTTSAttrib;

/**
 * The text-to-speech atom's button. Its text to speak comes from its input: the value of the atom
 * the input value names (input method 1), else the input value itself.
 */
public class VerbalTTSofAtom extends Button
{
	private final VerbalTTS m_objAtom;
	private final VerbalTTSAttrib m_objAttrib;
	private final MBizTTSManager m_objTTSManager;
	private Handler m_objHandler;

	public VerbalTTSofAtom(Context context, VerbalTTS objAtom)
	{
		super(context);
		m_objAtom = objAtom;
		m_objAttrib = (VerbalTTSAttrib) objAtom.getAttrib();
		m_objTTSManager = new MBizTTSManager(context, m_objAttrib.getLanguageCode(), m_objAttrib.getVoicePitch(), m_objAttrib.getVoiceRate());
		setAllCaps(false);
		setText("TTS");
	}

	public MBizTTSManager getTTSManager()
	{
		return m_objTTSManager;
	}

	public String getSourceText()
	{
		return m_objAtom.getDocument().getMethodValue(m_objAttrib.getInputMethod(), m_objAttrib.getInputValue());
	}

	/**
	 * Speaks the text, or the input's text when it is "".
	 */
	public void startVoice(String strText)
	{
		m_objTTSManager.speak(strText.isEmpty() ? getSourceText() : strText);
	}

	public void stopVoice()
	{
		m_objTTSManager.stop();
	}

	/**
	 * Another language (e.g. "en-US"); distortion 1 speaks at double pitch.
	 */
	public void configTtsSoundAction(String strLanguage, int nDistortion)
	{
		m_objTTSManager.setVoice(strLanguage, m_objAttrib.getVoicePitch() / 100f * (nDistortion == 1 ? 2 : 1));
	}

	public void setEventHandler(Handler objHandler)
	{
		m_objHandler = objHandler;
	}

	public void onDestroyProc()
	{
		m_objTTSManager.shutdown();
	}
}
