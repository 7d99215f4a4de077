package com.bralador.pqbos.topsmartatom.control;

import android.content.Context;

import com.bralador.pqbos.topatom.control.TabViewofAtom;
import com.bralador.pqbos.topsmartatom.ScrollViewAtom;

/**
 * A scroll view's control: pages of tab layouts that scroll.
 */
public class ScrollViewofAtom extends TabViewofAtom
{
	public ScrollViewofAtom(Context context, ScrollViewAtom objAtom)
	{
		super(context, objAtom);
	}
}
