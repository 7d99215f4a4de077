package com.bralador.pqbos.model;

/**
 * What a model event tells the script host.
 */
public enum ModelEventType
{
	WAIT_OFF, CAPTURE_SCREEN
}
