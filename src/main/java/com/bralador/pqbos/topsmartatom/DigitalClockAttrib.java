package com.bralador.pqbos.topsmartatom;

import com.bralador.pqbos.topatom.Attrib;

/**
 * Attributes of the digital clock atom.
 */
public class DigitalClockAttrib extends Attrib
{
}
