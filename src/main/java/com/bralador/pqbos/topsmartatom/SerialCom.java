/*
 * A screen atom that wraps a SerialComofAtom control and routes script calls to it. createControl
 * builds the control, applies the attribute style and attaches listeners; afterwards action maps
 * command IDs to connect, disconnect and send on that control. Any action ID it does not handle is
 * passed to getProperty. getProperty and setProperty handle only a few IDs and return
 * E_NOT_DEF_PROPERTY for the rest.
 */
package com.bralador.pqbos.topsmartatom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.topatom.Look;
import com.bralador.pqbos.topsmartatom.bluetooth.BluetoothSPP;
import com.bralador.pqbos.topsmartatom.control.SerialComofAtom;
import com.bralador.pqcore.define.StdCore;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

public class SerialCom extends Look {
	protected Context context;

	/**
	 * Stays null until createControl runs, and action calls it without a null check, so actions
	 * must not arrive before the control is created.
	 */
	protected SerialComofAtom m_wndAtom = null;
	protected SerialComAttrib m_objAttrib = null;


	private Input m_inputAtom;
	protected BluetoothSPP m_BlueToothSPP;

	public SerialComofAtom getM_wndAtom() {
		return m_wndAtom;
	}

	public void setM_wndAtom(SerialComofAtom m_wndAtom) {
		this.m_wndAtom = m_wndAtom;
	}

	public BluetoothSPP getM_BlueToothSPP() {
		return m_BlueToothSPP;
	}

	public void setM_BlueToothSPP(BluetoothSPP m_BlueToothSPP) {
		this.m_BlueToothSPP = m_BlueToothSPP;
	}


	public SerialCom() {
		super();
	}

	@Override
	public void serialize(CArchiveX ar)	throws PQSerializeException	{
		super.serialize(ar);
	}

	@Override
	public void createWindowAtom(Context context, ViewGroup rootLayout)
	{
		super.createWindowAtom(context, rootLayout);
	}

	protected View createControl(Context context) {
		// The control is built on the document's activity context, not on the context parameter,
		// which is only stored in this.context.
		this.m_wndAtom = new SerialComofAtom(this.m_objDoc.getActivityCtx(), this);
		m_wndAtom.setLandStyle(getAttrib());
		// Listeners are attached before the view is returned, so the control never appears without
		// them.
		this.setEventListener(m_wndAtom);
		this.context = context;
		return this.m_wndAtom;
	}

	protected void setEventListener(final SerialComofAtom m_wndArduino) {
		m_wndArduino.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		m_wndArduino.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				// Returning false leaves the long click unconsumed after the animation starts.
				PlayAnimation(101);
				return false;
			}
		});
	}


	@Override
	public void onDestroyProc() {
		super.onDestroyProc();
	}

	@Override
	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		switch (wNameID)
		{
			case 286:
				return get_GdiProperty(wNameID, pvaArgs, pRetVal);
			default:
				break;
		}
		return StdCore.E_NOT_DEF_PROPERTY;
	}

	@Override
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		switch (wNameID)
		{
			// ID 0 is treated as an alias and forwarded as 203, so both reach the same branch in
			// set_ItemProperty.
			case 0:
			case 203:
				return set_ItemProperty(203, pvaArgs, pRetVal);
			case 286:
				return set_GdiProperty(wNameID, pvaArgs, pRetVal);
			default:
				break;
		}
		return StdCore.E_NOT_DEF_PROPERTY;
	}

	public int set_ItemProperty(int wNameID, CVariantX[] pvaArgs,	CVariantX  pValue)
	{
		return set_ItemProperty(this.m_wndAtom, wNameID, pvaArgs, pValue);
	}

	public int set_ItemProperty(SerialComofAtom wndAtom, int wNameID, CVariantX[] pvaArgs,	CVariantX   pValue)
	{
		switch (wNameID)
		{
			case 203:
				// With no control yet, the call reports success without reading the value.
				if (wndAtom == null) return StdCore.S_OK;

				pValue.getType();
				break;
			default:
				break;
		}

		return StdCore.S_OK;
	}

	@Override
	public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		switch (wPropID) {
			case 2:
			case 2030:
				this.m_wndAtom.connect();
				return StdCore.S_OK;
			case 3:
			case 2031:
				// Any Throwable from disconnect is printed and swallowed, so this ID always
				// reports S_OK.
				try{
					this.m_wndAtom.disconnect();
				}catch(Throwable e){e.printStackTrace();}
				return StdCore.S_OK;
			case 4:
			case 2032:
				this.m_wndAtom.send("");
				return StdCore.S_OK;
		}
		// Unknown IDs fall through to getProperty, so 286 returns the GDI property and all others
		// return E_NOT_DEF_PROPERTY.
		return getProperty(wPropID, pvaArgs, pRetVal);
	}
}
