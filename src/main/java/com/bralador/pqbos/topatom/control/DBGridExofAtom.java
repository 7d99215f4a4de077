package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The grid atom's control, as its cells name it. No form shows a grid yet: the cells and the
 * status bar are made by their own constructors with the caller's listener.
 */
public class DBGridExofAtom extends LinearLayout
{
	public DBGridExofAtom(Context context)
	{
		super(context);
	}
}
