package com.bralador.pqbos.topsmartatom;

import com.bralador.pqbos.topatom.Attrib;

/**
 * Attributes of the rating bar atom.
 */
public class RatingBarAttrib extends Attrib
{
}
