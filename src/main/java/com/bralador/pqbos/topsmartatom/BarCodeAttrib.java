package com.bralador.pqbos.topsmartatom;

import com.bralador.pqbos.topatom.Attrib;

/**
 * Attributes of the bar code atom.
 */
public class BarCodeAttrib extends Attrib
{
}
