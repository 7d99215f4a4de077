package com.bralador.pqbos.script.server;

import com.bralador.pqbos.toplight.LightJDoc;

/**
 * A script value that holds binary data (a picture, a recording) of a form.
 */
public class CImageServer
{
	private final LightJDoc m_objDoc;
	private byte[] m_arData = null;

	public CImageServer(LightJDoc objDoc)
	{
		m_objDoc = objDoc;
	}

	public byte[] getLongBinary()
	{
		return m_arData;
	}

	public void setLongBinary(byte[] arData)
	{
		m_arData = arData;
	}
}
