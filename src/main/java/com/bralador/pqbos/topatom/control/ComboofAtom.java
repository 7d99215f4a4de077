package com.bralador.pqbos.topatom.control;

import android.content.Context;

/**
 * The control of a combo atom: a text control that keeps its own background.
 */
public class ComboofAtom extends AlterView
{
	public ComboofAtom(Context pContext)
	{
		super(pContext);
	}
}
