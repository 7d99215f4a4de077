package com.bralador.pqbos.model.event;

/**
 * Receives the picks of a browse column's menu.
 */
public interface ReportEventListener
{
	void reportEventOccured(ReportEvent objEvent);
}
