package com.bralador.pqbos.topsmartatom;

import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topsmartatom.control.SmartClockofAtom;
import com.bralador.pqcore.define.StdCore;
import com.bralador.pqcore.topapp.CVariantX;

/**
 * Base of the clock atoms. 0/203 is the time value, 1/286 hidden, 2/251 the rect.
 */
public class SmartClockAtom extends Atom
{
	@Override
	public int getProperty(int wNameID, CVariantX[] pvaArg, CVariantX pRetVal)
	{
		if (wNameID == 0 || wNameID == 203)
			return get_ClockProperty(203, pvaArg, pRetVal);
		return super.getProperty(wNameID, pvaArg, pRetVal);
	}

	@Override
	public int setProperty(int wNameID, CVariantX[] pvaArg, CVariantX pvRetVal)
	{
		if (wNameID == 0 || wNameID == 203)
			return set_ClockProperty(203, pvaArg, pvRetVal, null);
		return super.setProperty(wNameID, pvaArg, pvRetVal);
	}

	public int get_ClockProperty(int wNameID, CVariantX[] pvaArg, CVariantX pRetVal)
	{
		if (wNameID != 203)
			return StdCore.E_NOT_DEF_PROPERTY;
		setReturnValue(getValue(), pRetVal);
		return StdCore.S_OK;
	}

	/**
	 * Keeps the value for getValue and shows it on pChild, or on the atom's own control when
	 * pChild is null.
	 */
	public int set_ClockProperty(int wNameID, CVariantX[] pvaArg, CVariantX pvRetVal, SmartClockofAtom pChild)
	{
		if (wNameID != 203)
			return StdCore.E_NOT_DEF_PROPERTY;
		m_strValue = pvRetVal.toStringX();
		if (pChild == null)
			setValue(m_strValue);
		else
			setValue(m_strValue, pChild);
		return StdCore.S_OK;
	}

	public void setValue(String strValue, SmartClockofAtom pChild)
	{
	}
}
