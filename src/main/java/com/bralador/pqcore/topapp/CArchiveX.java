package com.bralador.pqcore.topapp;

import com.bralador.pqcore.exception.PQSerializeException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Loads a form from a plain text stream, one value a line. An object is a line with its class
 * name followed by the values its serialize reads.
 */
public class CArchiveX
{
	private final BufferedReader m_objReader;

	public CArchiveX(InputStream objStream)
	{
		m_objReader = new BufferedReader(new InputStreamReader(objStream, StandardCharsets.UTF_8));
	}

	public boolean isStored()
	{
		return false;
	}

	public String toStringX() throws PQSerializeException
	{
		String strLine;
		try {
			strLine = m_objReader.readLine();
		} catch (IOException e) {
			throw new PQSerializeException("cannot read the form", e);
		}
		if (strLine == null)
			throw new PQSerializeException("the form ends too early", null);
		return strLine;
	}

	public int toInt() throws PQSerializeException
	{
		String strLine = toStringX();
		try {
			return Integer.parseInt(strLine.trim());
		} catch (NumberFormatException e) {
			throw new PQSerializeException("not a number: " + strLine, e);
		}
	}

	public boolean toBoolean() throws PQSerializeException
	{
		return toInt() != 0;
	}

	/**
	 * The version of the named part of the form: an int line.
	 */
	public int getVersion(String strName) throws PQSerializeException
	{
		return toInt();
	}

	public Object readObject() throws PQSerializeException
	{
		String strClass = toStringX().trim();
		Object objObject;
		try {
			objObject = Class.forName(strClass).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new PQSerializeException("cannot create " + strClass, e);
		}
		if (objObject instanceof CObjectX)
			((CObjectX) objObject).serialize(this);
		return objObject;
	}
}
