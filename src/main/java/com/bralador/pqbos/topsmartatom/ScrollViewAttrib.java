package com.bralador.pqbos.topsmartatom;

/**
 * The scroll view's attrib: the tab strip and page animation fields.
 */
public class ScrollViewAttrib extends ExpandViewAttrib
{
}
