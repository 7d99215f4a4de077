package com.bralador.pqcore.exception;

/**
 * A form archive could not be read.
 */
public class PQSerializeException extends Exception
{
	private static final long serialVersionUID = 1L;

	public PQSerializeException(String strMessage, Throwable objCause)
	{
		super(strMessage, objCause);
	}
}
