package com.bralador.pqcore.exception;

/**
 * A script call on an atom failed.
 */
public class PQScriptException extends RuntimeException
{
	private static final long serialVersionUID = 1L;
}
