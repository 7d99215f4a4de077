/*
 * Holds ad settings read from the archive: banner type, ad unit name and id, targeting strings and
 * flags, and consent values. Nothing is written when storing, and the getters expose the loaded
 * values.
 */
package com.bralador.pqbos.topsmartatom;

import com.bralador.pqbos.topatom.LookAttrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class AdvertiseAttrib extends LookAttrib	{
	protected boolean m_bMoveAtom;
	protected int m_nBannerType;
	protected String m_strAdUnitName, m_strAdUnitId;
	/**
	 * These text-related getters return fixed null or 0 values whatever was loaded.
	 */
	public String getTitle() {
		return null;
	}

	@Override
	public int getPeriod() {
		return 0;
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

	public AdvertiseAttrib() {
		m_bMoveAtom = false;
	}
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {	
		super.serialize(ar);
		
		// Fields are read in a fixed order that must match the archive layout, and the checks
		// below treat a version of -1 as a missing tag.
		if( !ar.isStored() ) {
			int VERSION_ADMOB_CORE = ar.getVersion("__AdvertiseAttCore");
			int VERSION_ATTACH = ar.getVersion("__CSmartAttachAttrib");
			m_nBannerType = ar.toInt();
			m_strAdUnitName = ar.toStringX();
			m_strAdUnitId = ar.toStringX();
			m_strLocation = ar.toStringX();
			m_strKeyword = ar.toStringX();
			m_strContentURL = ar.toStringX();
			m_strBirthday = ar.toStringX();
			m_bTargetFamily = ar.toBoolean();
			m_bTargetChildren = ar.toBoolean();
			m_bTargetMale = ar.toBoolean();
			m_bTargetFemale = ar.toBoolean();
			
			// 새로운 멤버 변수를 호환 처리할 것.
			if(VERSION_ADMOB_CORE != -1 || VERSION_ATTACH != -1) {				
				// This string is read only to advance the archive position, and its value is
				// dropped.
				ar.toStringX();
			}
			// Consent values need core version 100 or higher. An older or missing version leaves
			// GDPR, content filter and COPPA at 0 and sets direct execution only for banner type
			// 0.
			if(100 <= VERSION_ADMOB_CORE) {
				m_nGDPR = ar.toInt();
				m_nContentsFilter = ar.toInt();
				m_nCOPPA = ar.toInt();
				m_bDirectExecute = ar.toBoolean();
			}
			else if( m_nBannerType == 0 ){
				m_bDirectExecute = true;
			}
		}
	}
	public boolean isMoveAtom() { return m_bMoveAtom; }
	public void setMoveAtom(boolean bValue) {
		m_bMoveAtom = bValue;
	}

	public int getBannerType() {
		return m_nBannerType;
	}
	public String getAdUnitName() {
		return m_strAdUnitName;
	}
	public String getAdUnitId() {
		return m_strAdUnitId;
	}
	
	protected String m_strLocation, m_strKeyword, m_strBirthday;
	protected String m_strContentURL;
	protected boolean m_bTargetFamily, m_bTargetChildren;
	protected boolean m_bTargetMale, m_bTargetFemale;
	
	protected int m_nGDPR = 0;
	protected int m_nContentsFilter = 0;
	protected int m_nCOPPA = 0;
	protected boolean m_bDirectExecute = false;
	
	public boolean isTargetFamily() { return m_bTargetFamily; }
	public boolean isTargetChildren() { return m_bTargetChildren; }
	
	public int getGDPR() { return m_nGDPR; }
	public int getContentsFilter() { return m_nContentsFilter; }
	public int getCOPPA() { return m_nCOPPA; }
	public boolean isDirectExecute() { return m_bDirectExecute; }
}
