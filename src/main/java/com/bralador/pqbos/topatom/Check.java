package com.bralador.pqbos.topatom;

/**
 * A check atom, as far as the browse's linked search reads it: its value.
 */
public class Check extends Atom
{
}
