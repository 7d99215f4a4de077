package com.bralador.pqbos.topverbalatom.control;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.widget.TextView;

import com.bralador.pqbos.topanimation.MBizTTSManager;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topverbalatom.VerbalTrans;
import com.bralador.pqbos.topverbalatom.VerbalTransAttrib;
import com.bralador.stubs.TranslationCloud;

/**
 * The translation atom's view: it shows the translated text, puts it in the atom the output value
 * names (output method 1), and speaks it when the attrib's output TTS is "1". The text comes from
 * the input (the value of the atom the input value names for input method 1, else the input value)
 * when none is given; the translation cloud (here its stand-in) translates it.
 */
public class VerbalTransofAtom extends TextView
{
	private final VerbalTrans m_objAtom;
	private VerbalTransAttrib m_objAttrib;
	private String m_strSource;
	private String m_strTarget;
	private MBizTTSManager m_objTTSManager = null;
	private Handler m_objHandler;

	public VerbalTransofAtom(Context context, VerbalTrans objAtom)
	{
		super(context);
		m_objAtom = objAtom;
	}

	public void setLandStyle(Attrib objAttrib)
	{
		m_objAttrib = (VerbalTransAttrib) objAttrib;
		m_strSource = m_objAttrib.getSourceLanguage();
		m_strTarget = m_objAttrib.getTargetLanguage();
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.rgb(232, 245, 233));
	}

	public void configTranslationCloud(String strSource, String strTarget)
	{
		m_strSource = strSource;
		m_strTarget = strTarget;
	}

	public void startTranslate(String strText, boolean bIsFinal)
	{
		if (strText.isEmpty())
			strText = m_objAtom.getDocument().getMethodValue(m_objAttrib.getInputMethod(), m_objAttrib.getInputValue());
		String strResult = TranslationCloud.translate(strText, m_strSource, m_strTarget);
		setText(strResult);
		m_objAtom.getDocument().setMethodValue(m_objAttrib.getOutputMethod(), m_objAttrib.getOutputValue(), strResult);
		if (bIsFinal && "1".equals(m_objAttrib.getOutputTts())) {
			if (m_objTTSManager == null)
				m_objTTSManager = new MBizTTSManager(getContext(), m_strTarget, 100, 100);
			m_objTTSManager.setVoice(m_strTarget, 1f);
			m_objTTSManager.speak(strResult);
		}
	}

	public void setEventHandler(Handler objHandler)
	{
		m_objHandler = objHandler;
	}

	public void onDestroyProc()
	{
		if (m_objTTSManager != null)
			m_objTTSManager.shutdown();
		m_objTTSManager = null;
	}
}
