package com.bralador.pqbos.topatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * An input bound to a database field. After the input's fields: the field name, its type (5 a
 * date), the type's name, the load-field flag, the period, the proper var, the prefix and whether
 * the field holds characters.
 */
public class InputScndAttrib extends InputAttrib
{
	private String m_strFieldName;
	private int m_nFieldType;
	private String m_strFieldTypeString;
	private boolean m_bLoadField;
	private int m_nPeriod;
	private String m_strProperVar;
	private boolean m_bCharField;

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		m_strFieldName = ar.toStringX();
		m_nFieldType = ar.toInt();
		m_strFieldTypeString = ar.toStringX();
		m_bLoadField = ar.toBoolean();
		m_nPeriod = ar.toInt();
		m_strProperVar = ar.toStringX();
		m_strPrefix = ar.toStringX();
		m_bCharField = ar.toBoolean();
	}

	@Override
	public String getFieldName()
	{
		return m_strFieldName;
	}

	@Override
	public int getFieldType()
	{
		return m_nFieldType;
	}

	@Override
	public String getFieldTypeString()
	{
		return m_strFieldTypeString;
	}

	@Override
	public boolean isLoadField()
	{
		return m_bLoadField;
	}

	@Override
	public int getPeriod()
	{
		return m_nPeriod;
	}

	@Override
	public String getProperVar()
	{
		return m_strProperVar;
	}

	public boolean isCharField()
	{
		return m_bCharField;
	}
}
