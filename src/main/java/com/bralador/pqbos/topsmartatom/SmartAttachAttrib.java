package com.bralador.pqbos.topsmartatom;

import com.bralador.pqbos.topatom.Attrib;

/**
 * The smart attach atom's attrib: the common fields only.
 */
public class SmartAttachAttrib extends Attrib
{
}
