package com.bralador.pqbos.topsmartatom.control;

import android.content.Context;

import com.bralador.pqbos.topatom.control.TabViewofAtom;
import com.bralador.pqbos.topsmartatom.AccordionView;

/**
 * An accordion's control: tabs that turn with the page animation.
 */
public class AccordionViewofAtom extends TabViewofAtom
{
	public AccordionViewofAtom(Context context, AccordionView objAtom)
	{
		super(context, objAtom);
	}
}
