/*
 * Wraps a vector analog clock view in the SmartClockofAtom container so an AnalogClockAtom can be
 * drawn at its scaled size. The constructor takes the attribute object and the document from the
 * atom, builds the clock view from them, sizes it from the atom's rect times GraphicLib.s_fScale
 * and centres it in the parent. setTime passes each time string straight to that view.
 */
package com.bralador.pqbos.topsmartatom.control;

import android.content.Context;
import android.widget.RelativeLayout;

import com.bralador.lib.VectorAnalogClock.VectorAnalogClock;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topsmartatom.AnalogClockAtom;
import com.bralador.pqbos.topsmartatom.AnalogClockAttrib;

public class AnalogClockofAtom extends SmartClockofAtom
{
	private Context					m_context;	
	private AnalogClockAtom			m_objAtom;
	private VectorAnalogClock		m_objView;
	private AnalogClockAttrib		m_objAttrib;
				
	private LightJDoc				m_objDoc;
	
	
	public AnalogClockofAtom(Context context, AnalogClockAtom objAtom)
	{
		super(context);
		
		m_context		= context;
		m_objAtom		= objAtom;
		m_objAttrib		= (AnalogClockAttrib)m_objAtom.getAttrib();
		m_objDoc		= m_objAtom.getDocument();
		
		m_objView = new VectorAnalogClock(m_context, m_objDoc, m_objAttrib);
		
		// The clock is square: its height follows the scaled width
		int nWidth_ = (int)(m_objAtom.getRect().getWidth() * GraphicLib.s_fScale);
		// For example, a width of 100 at scale 1.5 gives a 150 by 150 view; the int cast drops any
		// fraction.
		int nHeight_ = nWidth_;
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(nWidth_, nHeight_);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		m_objView.setLayoutParams(lp);
		
		this.addView(m_objView);
	}
	
	@Override
	public void setTime(String strValue)
	{
		m_objView.setTime(strValue);
	}

}
