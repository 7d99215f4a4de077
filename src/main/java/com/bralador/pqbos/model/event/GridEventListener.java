package com.bralador.pqbos.model.event;

/**
 * Receives the events of a grid's cells and status bar.
 */
public interface GridEventListener
{
	void gridEventOccured(GridEvent objEvent);
}
