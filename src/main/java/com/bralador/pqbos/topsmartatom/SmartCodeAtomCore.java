/*
 * Maps properties 0 and 203 of a code atom to its encoded text and turns any action into a redraw.
 * initiateQRView is the drawing hook: it is empty here and runs once after the window is created
 * and again on each action. The property getter, setter and action all return E_FAIL until
 * m_wndAtom exists.
 */
package com.bralador.pqbos.topsmartatom;

import android.content.Context;
import android.view.ViewGroup;

import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqcore.define.StdCore;
import com.bralador.pqcore.topapp.CVariantX;

/**
 * Base of the QR code and bar code atoms. 0/203 is the encoded text, 1/286 hidden, 2/251 the
 * rect; the one action draws the code again.
 */
public class SmartCodeAtomCore extends Atom
{
	@Override
	public void createWindowAtom(Context context, ViewGroup wndParent)
	{
		super.createWindowAtom(context, wndParent);
		// The hook runs only after the base class has created the window atom, so an override
		// starts from a built view.
		initiateQRView();
	}

	public void initiateQRView()
	{
	}

	@Override
	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		// ID 0 is folded into 203 before the call, so the 203 check inside get_SmartCodeProperty
		// passes for both.
		if (wNameID == 0 || wNameID == 203)
			return get_SmartCodeProperty(203, pvaArgs, pRetVal);
		return super.getProperty(wNameID, pvaArgs, pRetVal);
	}

	@Override
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		if (wNameID == 0 || wNameID == 203)
			return set_SmartCodeProperty(203, pvaArgs, pRetVal);
		return super.setProperty(wNameID, pvaArgs, pRetVal);
	}

	@Override
	public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		// wPropID is not checked, so every action redraws the code.
		return raw_SmartCodeAction(pvaArgs, pRetVal);
	}

	public int get_SmartCodeProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		// The window check comes before the ID check, so before creation even an unknown ID gets
		// E_FAIL.
		if (m_wndAtom == null)
			return StdCore.E_FAIL;
		if (wNameID != 203)
			return StdCore.E_NOT_DEF_PROPERTY;
		setReturnValue(getValue(), pRetVal);
		return StdCore.S_OK;
	}

	public int set_SmartCodeProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue)
	{
		if (m_wndAtom == null)
			return StdCore.E_FAIL;
		if (wNameID != 203)
			return StdCore.E_NOT_DEF_PROPERTY;
		// The value is converted with toStringX and stored through SetContentString; this method
		// does not itself call initiateQRView.
		SetContentString(pValue.toStringX(), false);
		return StdCore.S_OK;
	}

	public int raw_SmartCodeAction(CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		if (m_wndAtom == null)
			return StdCore.E_FAIL;
		initiateQRView();
		return StdCore.S_OK;
	}

	public void SetContentString(String sContent, boolean bScrollChangeFlag)
	{
		setValue(sContent);
	}
}
