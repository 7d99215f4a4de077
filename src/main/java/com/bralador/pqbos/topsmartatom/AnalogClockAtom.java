/*
 * Binds an analog clock control to the smart clock atom. Property reads, writes, actions and value
 * reads pass straight through to SmartClockAtom, while time values are pushed to the view as
 * six-character strings.
 */
package com.bralador.pqbos.topsmartatom;

import android.content.Context;
import android.view.View;

import com.bralador.pqbos.topsmartatom.control.AnalogClockofAtom;
import com.bralador.pqbos.topsmartatom.control.SmartClockofAtom;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

public class AnalogClockAtom extends SmartClockAtom {
	
	private AnalogClockAttrib m_objAttrib;
	private AnalogClockofAtom m_wndView;
	
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}

	@Override
	protected View createControl( Context ctx ) {
		m_objAttrib = (AnalogClockAttrib)getAttrib();
		
		m_wndView = new AnalogClockofAtom(ctx, this);
		
		return m_wndView;
	}
	 
	@Override
	protected View createControl( Context ctx , int nGridRow , int nGridCol ) {
		m_objAttrib = (AnalogClockAttrib)getAttrib();
		
		return new AnalogClockofAtom(ctx, this);
	}
	
	@Override
	public int getProperty( int wNameID, CVariantX[] pvaArg, CVariantX pRetVal ) throws PQScriptException {
		return super.getProperty( wNameID, pvaArg, pRetVal );
	}

	@Override
	public int setProperty( int wNameID, CVariantX[] pvaArg, CVariantX pvRetVal ) throws PQScriptException {
		return  super.setProperty( wNameID, pvaArg, pvRetVal );
	}
	
	@Override
	public int get_ClockProperty( int wNameID, CVariantX[] pvaArg, CVariantX pRetVal ) {
		return super.get_ClockProperty( wNameID, pvaArg, pRetVal );
	}

	@Override
	public int set_ClockProperty( int wNameID, CVariantX[] pvaArg, CVariantX pvRetVal, SmartClockofAtom pChild ) {
		return super.set_ClockProperty( wNameID, pvaArg, pvRetVal, pChild );
	}
	
	@Override
	public int action (int nAction, CVariantX[] pvaArg, CVariantX pvRetVal) throws PQScriptException {
		return super.action(nAction, pvaArg, pvRetVal);
	}
	
	@Override
	public void setValue(String strValue) {
		// A string that is not exactly six characters long is ignored, and any exception from
		// setTime is swallowed, so the caller never sees an error.
		if( strValue.length() != 6 ) return ;
		try{
			m_wndView.setTime( strValue );
		}
		catch(Exception e){}
	}
	
	@Override
	public void setValue(String strValue , SmartClockofAtom pChild ) {
		// Same six-character rule, applied to the given grid view instead of m_wndView.
		if( strValue.length() != 6 ) return ;
		try{
			pChild.setTime( strValue );
		}
		catch(Exception e){}
	}
	
	@Override
	public String getValue( ) { return super.getValue(); }
}
