package com.bralador.pqbos.topsmartatom;

/**
 * The accordion's attrib: the tab strip and page animation fields.
 */
public class AccordionViewAttrib extends ExpandViewAttrib
{
}
