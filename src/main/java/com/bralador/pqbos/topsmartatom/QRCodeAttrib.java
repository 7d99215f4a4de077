package com.bralador.pqbos.topsmartatom;

import com.bralador.pqbos.topatom.Attrib;

/**
 * Attributes of the QR code atom.
 */
public class QRCodeAttrib extends Attrib
{
}
