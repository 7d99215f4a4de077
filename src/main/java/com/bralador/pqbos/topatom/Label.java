package com.bralador.pqbos.topatom;

import android.view.View;

/**
 * Base of the atoms shown as one control (maps, payments).
 */
public class Label extends Atom
{
	public View getAtomView()
	{
		return m_wndAtom;
	}

	public void setEnabled(boolean bEnabled)
	{
		if (m_wndAtom != null)
			m_wndAtom.setEnabled(bEnabled);
	}
}
