/*
 * Holds the serial-port settings of a SerialCom atom: port name, baud rate, parity, data bits,
 * stop bits, and the input and output method codes and values. They are read from an archive after
 * the LookAttrib fields, and only the loading path reads anything. The font, alignment and title
 * getters return fixed 0 or null.
 */
package com.bralador.pqbos.topsmartatom;

import com.bralador.pqbos.topatom.LookAttrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class SerialComAttrib extends LookAttrib {

	protected String m_strInputValue = null;
	protected String m_strOutputValue = null;
	protected int m_nInputMethod = 0;
	protected int m_nOutputMethod = 0;
	private String m_strPortName;	
	/**
	 * These defaults stay in effect until serialize loads an archive.
	 */
	private int m_nBaudRate = 9600;
	private int m_nParity = 0;
	private int m_nDataBits = 8;
	private int m_nStopBits = 1;
	public SerialComAttrib() {
	}
	
	@Override
	public int getFontKey() {
		return 0;
	}



	public int getAlign() {
		return 0;
	}

	public int getLineAlign() {
		return 0;
	}

	public String getTitle() {
		return null;
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException	{
		super.serialize(ar);

		// The version result is not consulted, so every archive is read with the single layout
		// below.
		ar.getVersion("__CAttrib");

		if (!ar.isStored()) {
			// loading code
			m_strPortName = ar.toStringX();
			// The reads must follow the stored order: port, baud, parity, data bits, stop bits,
			// input method, output method, input value, output value. Moving one read shifts every
			// later field.
			m_nBaudRate = ar.toInt();
			m_nParity = ar.toInt();
			m_nDataBits = ar.toInt();
			m_nStopBits = ar.toInt();
			m_nInputMethod = ar.toInt();
			m_nOutputMethod = ar.toInt();
			m_strInputValue = ar.toStringX();
			m_strOutputValue = ar.toStringX();
		}
	}

	public String getPortName() {
		return m_strPortName;
	}

	public int get_nBaudRate() {
		return m_nBaudRate;
	}

	public int get_nParity() {
		return m_nParity;
	}

	public int get_nDataBits() {
		return m_nDataBits;
	}

	public int get_nStopBits() {
		return m_nStopBits;
	}

	public int get_nOutputMethod() {
		return m_nOutputMethod;
	}

	public int get_nInputMethod() {
		return m_nInputMethod;
	}

	public String getM_strOutputValue() {
		return m_strOutputValue;
	}

	public String getM_strInputValue() {
		return m_strInputValue;
	}
}
