/*
 * Barcode atom that builds a BarCodeofAtom control styled from its attrib and sends value reads
 * and writes straight to that control. Property access, actions, serialization and content setting
 * go unchanged to SmartCodeAtomCore, so barcode behaviour lives in the control and the base class.
 */
package com.bralador.pqbos.topsmartatom;

import android.content.Context;
import android.view.View;

import com.bralador.pqbos.topsmartatom.control.BarCodeofAtom;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

/**
 * Barcode atom. Only the control creation and value access differ from SmartCodeAtomCore.
 */
public class BarCodeAtom extends SmartCodeAtomCore {
	
	/**
	 * Null until createControl runs.
	 */
	BarCodeofAtom m_wndView;
	
	protected View createControl(Context ctx) {
		// Each call replaces the stored control, so initiateQRView, setValue and getValue act on
		// the most recently created one.
		m_wndView = new BarCodeofAtom(ctx, this);
		// The cast throws ClassCastException if the attrib is not a BarCodeAttrib; styling happens
		// before the control is returned, so callers receive it already styled.
		m_wndView.setLandStyle( (BarCodeAttrib)getAttrib() );
		
		return m_wndView;
	}
	
	@Override
	public void initiateQRView() {
		
		// Does nothing if called before the control exists.
		if( m_wndView != null )
			m_wndView.initQRView();
	}
	
	@Override
	public void setValue(String strValue) {
		// Unlike initiateQRView, this is not null-guarded: calling it before createControl throws
		// NullPointerException. getValue behaves the same way.
		m_wndView.setValue(strValue);
	}
	
	@Override
	public String getValue( ) {
		// The atom keeps no copy of the value, so this reflects whatever the control currently
		// holds.
		return m_wndView.getValue();  
	}
	
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}
	
	@Override
	public int setProperty( int nPropID , CVariantX[] pvaArg , CVariantX pvRetVal ) {
		return super.setProperty(nPropID, pvaArg, pvRetVal);
	}
	
	@Override
	public int getProperty( int nPropID , CVariantX[] pvaArg , CVariantX pvRetVal ) {
		return super.getProperty( nPropID , pvaArg , pvRetVal );
	}
  
	@Override
	public int action( int nPropID , CVariantX[] pvaArg , CVariantX pvRetVal ) {
		return super.action( nPropID , pvaArg , pvRetVal );
	}
	
	/**
	 * These SmartCode hooks only delegate, so changing barcode property handling means changing
	 * the base class or replacing these overrides.
	 */
	@Override
	public int get_SmartCodeProperty( int nPropID , CVariantX[] pvaArg , CVariantX pvRetVal ) {
		return super.get_SmartCodeProperty( nPropID , pvaArg , pvRetVal );
	}
	
	@Override
	public int set_SmartCodeProperty( int nPropID , CVariantX[] pvaArg , CVariantX pvRetVal ) {
		return super.set_SmartCodeProperty( nPropID , pvaArg , pvRetVal);
	}

	@Override
	public int raw_SmartCodeAction( CVariantX[] pvaArg , CVariantX pvRetVal ) {
		return super.raw_SmartCodeAction( pvaArg, pvRetVal);
	}

	@Override
	public void SetContentString(String strString, boolean bUseScroll) {
		super.SetContentString(strString, bUseScroll);
	}
}
