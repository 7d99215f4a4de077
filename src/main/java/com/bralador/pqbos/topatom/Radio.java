package com.bralador.pqbos.topatom;

/**
 * A radio atom, as far as the browse's linked search reads it: the text it shows.
 */
public class Radio extends Atom
{
	public String getDisplay()
	{
		return getValue();
	}
}
