package com.bralador.pqbos.topatom;

import android.view.View;

/**
 * Base of the atoms that show text in an AlterView.
 */
public class Land extends Atom
{
	public View getAlterView()
	{
		return m_wndAtom;
	}
}
