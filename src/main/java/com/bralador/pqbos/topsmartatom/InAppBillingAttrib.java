package com.bralador.pqbos.topsmartatom;

import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * The in-app billing atom's attrib: the product ids (comma separated), the licence key, whether
 * the product is bought again (continuity: consumed first) and the purchase flow (0 purchase,
 * 1 subscribe, 2 product details, 3 consume, 4 restore, 5 subscription details).
 */
public class InAppBillingAttrib extends Attrib
{
	private String m_strProductId;
	private String m_strLicenseKey;
	private boolean m_bContinuity;
	private int m_nInAppSubscription;

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		m_strProductId = ar.toStringX();
		m_strLicenseKey = ar.toStringX();
		m_bContinuity = ar.toBoolean();
		m_nInAppSubscription = ar.toInt();
	}

	public String getProductId()
	{
		return m_strProductId;
	}

	public String getLicenseKey()
	{
		return m_strLicenseKey;
	}

	public boolean isContinuity()
	{
		return m_bContinuity;
	}

	public int getInAppSubscription()
	{
		return m_nInAppSubscription;
	}
}
