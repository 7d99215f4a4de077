package com.bralador.pqbos.model;

/**
 * Receives the picks of a search row's editor.
 */
public interface SelectEventListener
{
	void selectEventOccured(SelectEvent objEvent);
}
