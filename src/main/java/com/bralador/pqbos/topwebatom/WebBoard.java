package com.bralador.pqbos.topwebatom;

import com.bralador.pqbos.topatom.Atom;

/**
 * A web board atom: its column menu offers only the edit check. No form shows one yet.
 */
public class WebBoard extends Atom
{
}
