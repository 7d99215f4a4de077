package com.bralador.pqbos.topatom;

/**
 * Base of the atoms that the user touches to give their value.
 */
public class Touch extends Atom
{
}
