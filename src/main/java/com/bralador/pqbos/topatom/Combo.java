package com.bralador.pqbos.topatom;

/**
 * A combo atom, as far as the browse's linked search reads it: the text it shows.
 */
public class Combo extends Atom
{
	public String getDisplayValue()
	{
		return getValue();
	}
}
