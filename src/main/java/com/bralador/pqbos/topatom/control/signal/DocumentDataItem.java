/*
 * Holds one document entry of a signal. The code, serial, tab and data kind are fixed when it is
 * built, while the operation, subject, file path and web URL can change afterwards.
 */
package com.bralador.pqbos.topatom.control.signal;

/**
 * One document of a signal. Operation type: 0 in the database, 1 added here, 2 renamed, 3
 * deleted. Data type: 1 image, 2 file, 3 web URL. Doc type: the tab, 0 to 4.
 */
public class DocumentDataItem
{
	private final String m_strCode;
	private final int m_nSerial;
	private final int m_nDocType;
	private final int m_nDataType;
	/**
	 * Mutable, so an item read from the database (0) can later be set to 2 or 3 in place.
	 */
	private int m_nOperationType;
	private String m_strSubject;
	/**
	 * Path and URL start empty, not null, so reading them before they are set gives "".
	 */
	private String m_strFilePath = "";
	private String m_strWebUrl = "";

	public DocumentDataItem(String strCode, int nSerial, int nDocType, int nDataType, int nOperationType, String strSubject)
	{
		m_strCode = strCode;
		m_nSerial = nSerial;
		m_nDocType = nDocType;
		m_nDataType = nDataType;
		m_nOperationType = nOperationType;
		m_strSubject = strSubject;
	}

	public String getCode()
	{
		return m_strCode;
	}

	public int getSerial()
	{
		return m_nSerial;
	}

	public int getDocType()
	{
		return m_nDocType;
	}

	public int getDataType()
	{
		return m_nDataType;
	}

	public int getOperationType()
	{
		return m_nOperationType;
	}

	public void setOperationType(int nOperationType)
	{
		m_nOperationType = nOperationType;
	}

	public String getSubject()
	{
		return m_strSubject;
	}

	public void setSubject(String strSubject)
	{
		m_strSubject = strSubject;
	}

	public String getFilePath()
	{
		return m_strFilePath;
	}

	public void setFilePath(String strFilePath)
	{
		m_strFilePath = strFilePath;
	}

	public String getWebUrl()
	{
		return m_strWebUrl;
	}

	public void setWebUrl(String strWebUrl)
	{
		m_strWebUrl = strWebUrl;
	}
}
