package com.bralador.pqbos.topatom;

/**
 * Base of the atoms that show something and are not typed into.
 */
public class Look extends Atom
{
}
