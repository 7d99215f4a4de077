package com.bralador.pqbos.topsmartatom;

import com.bralador.pqbos.topatom.Attrib;

/**
 * Attributes of the analog clock atom.
 */
public class AnalogClockAttrib extends Attrib
{
}
