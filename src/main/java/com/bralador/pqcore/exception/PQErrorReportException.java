package com.bralador.pqcore.exception;

/**
 * An error report: the message, its kind and the data that could not be handled.
 */
public class PQErrorReportException extends Exception
{
	private static final long serialVersionUID = 1L;

	private final Object m_objData;

	private PQErrorReportException(Object objData, String strMessage, String strKind, Throwable objCause)
	{
		super(strKind + " - " + strMessage, objCause);
		m_objData = objData;
	}

	public static PQErrorReportException create(Object objData, String strMessage, String strKind, Throwable objCause)
	{
		return new PQErrorReportException(objData, strMessage, strKind, objCause);
	}
}
