package com.bralador.pqbos.topwebatom;

import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The KakaoPay atom's attrib: the var the payment result goes to (the atom's own), then the
 * payment's fields (cid, partner user id, item name, total amount, VAT). A field that names an
 * atom of the form takes that atom's value.
 */
public class KakaoPayAttrib extends Attrib
{
	private static final String[] s_arNames = {"cid", "partner_user_id", "item_name", "total_amount", "vat_amount"};

	private String m_strProperVar;
	private final String[] m_arValues = new String[s_arNames.length];

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		m_strProperVar = ar.toStringX();
		for (int i = 0; i < m_arValues.length; i++)
			m_arValues[i] = ar.toStringX();
	}

	@Override
	public String getProperVar()
	{
		return m_strProperVar;
	}

	/**
	 * The payment's fields as URL parameters.
	 */
	public String getAllData(LightJDoc objDoc)
	{
		StringBuilder strData = new StringBuilder();
		for (int i = 0; i < s_arNames.length; i++) {
			Atom objAtom = objDoc.getAtom(m_arValues[i]);
			String strValue = objAtom == null ? m_arValues[i] : objAtom.getValue();
			strData.append(i == 0 ? "" : "&").append(s_arNames[i]).append('=').append(URLEncoder.encode(strValue, StandardCharsets.UTF_8));
		}
		return strData.toString();
	}
}
