package com.bralador.pqbos.topsmartatom;

import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * The recorder's attrib: the record quality (0 low to 3 high, see ExtAudioRecorder).
 */
public class RecorderAttrib extends Attrib
{
	private int m_nRecordQuality = 0;

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		m_nRecordQuality = ar.toInt();
	}

	public int getRecordQuality()
	{
		return m_nRecordQuality;
	}
}
