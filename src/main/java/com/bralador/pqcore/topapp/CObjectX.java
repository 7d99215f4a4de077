package com.bralador.pqcore.topapp;

import com.bralador.pqcore.exception.PQSerializeException;

/**
 * Base of every object that a form archive creates by class name.
 */
public class CObjectX
{
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
	}
}
