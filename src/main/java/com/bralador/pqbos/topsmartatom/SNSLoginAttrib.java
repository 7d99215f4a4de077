/*
 * Holds the settings of a social login widget: provider kind, client credentials, redirect URL,
 * display type, output value, profile fields, scope and an image key. serialize only loads from an
 * archive, reading every field in a fixed order after the base attribute. The provider kind is
 * stored as an int, turned into a name by getOauthStringValue, then into the enum by name. Stored
 * archives get only the base class data.
 */
package com.bralador.pqbos.topsmartatom;

import com.bralador.pqbos.topatom.LookAttrib;
import com.bralador.pqbos.topsmartatom.OAuth.Helper.OAuthKind;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class SNSLoginAttrib extends LookAttrib {
    /**
     * Stays Naver until an archive is loaded.
     */
    private OAuthKind m_nOAuthKind = OAuthKind.Naver;
    private String m_strClientID = "";
    private String m_strClientSecret = "";
    private String m_strRedirectURL = "";
    private int m_nDisplayType = 0;
    private String m_strOutputValue = "";
    protected String m_strProfileID = "";
    protected String m_strProfileName = "";
    protected String m_strProfileNickname = "";
    protected String m_strProfileEMail = "";
    protected String m_strProfileImageURL = "";
    /**
     * The image reported for GDI kind 3.
     */
    protected int m_nImageKey;

    /**
     * The escaped sequences are literal backslash characters, not a line break.
     */
    private String m_strScope = "openid\\r\\nprofile";
    private String m_strDummy2 = "";
    private String m_strDummy3 = "";
    private String m_strDummy4 = "";
    private String m_strDummy5 = "";

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        super.serialize(ar);

        // Reads happen only when loading, and the read order must match the archive. Version 100
        // and later insert the image key between the scope and the four trailing strings.
        if (!ar.isStored()) {
            int nVer = ar.getVersion("__SNSLoginAttrib");
            int nRef = ar.toInt();
            // Ints outside 0 to 5 become "None". valueOf throws unless the enum has a constant of
            // exactly the returned name.
            m_nOAuthKind = OAuthKind.valueOf(getOauthStringValue(nRef));
            m_strClientID = ar.toStringX();
            m_strClientSecret = ar.toStringX();
            m_strRedirectURL = ar.toStringX();

            m_nDisplayType = ar.toInt();
            m_strOutputValue = ar.toStringX();

            m_strProfileID = ar.toStringX();
            m_strProfileName = ar.toStringX();
            m_strProfileNickname = ar.toStringX();
            m_strProfileEMail = ar.toStringX();
            m_strProfileImageURL = ar.toStringX();

            m_strScope = ar.toStringX();

            if (100 <= nVer) {
                m_nImageKey = ar.toInt();
            }

            // These four strings are read to keep the archive position. Nothing else in this class
            // uses them.
            m_strDummy2 = ar.toStringX();
            m_strDummy3 = ar.toStringX();
            m_strDummy4 = ar.toStringX();
            m_strDummy5 = ar.toStringX();

        }

    }


    public OAuthKind getOAuthKind() {
        return m_nOAuthKind;
    }

    public void setOAuthKind(OAuthKind m_nOAuthKind) {
        this.m_nOAuthKind = m_nOAuthKind;
    }

    public String getClientID() {
        return m_strClientID;
    }

    public void setM_strClientID(String m_strClientID) {
        this.m_strClientID = m_strClientID;
    }

    public String getClientSecret() {
        return m_strClientSecret;
    }

    public void setM_strClientSecret(String m_strClientSecret) {
        this.m_strClientSecret = m_strClientSecret;
    }

    public String getRedirectURL() {
        return m_strRedirectURL;
    }

    public void setM_strRedirectURL(String m_strRedirectURL) {
        this.m_strRedirectURL = m_strRedirectURL;
    }

    public int getDisplayType() {
        return m_nDisplayType;
    }

    public void setDisplayType(int m_nDisplayType) {
        this.m_nDisplayType = m_nDisplayType;
    }

    public String getOutputValue() {
        return m_strOutputValue;
    }

    public void setOutputValue(String m_strOutputValue) {
        this.m_strOutputValue = m_strOutputValue;
    }


    public String getProfileID() {
        return m_strProfileID;
    }

    public String getProfileName() {
        return m_strProfileName;
    }

    public String getProfileNickname() {
        return m_strProfileNickname;
    }

    public String getProfileEMail() {
        return m_strProfileEMail;
    }

    public String getProfileImageURL() {
        return m_strProfileImageURL;
    }


    @Override
    public int getGdiKey(int nKind) {
        switch (nKind) {
            case 3:
                return m_nImageKey;

            default:
                return super.getGdiKey(nKind);
        }
    }

    @Override
    public boolean setGDIKey(int nKind, int nKey) {
        switch (nKind) {
            case 3:
                m_nImageKey = nKey;
                return true;
            default:
                return super.setGDIKey(nKind, nKey);
        }
    }

    @Override
    public int getFontKey() {
        return 0;
    }


    public String getTitle() {
        return null;
    }

    public int getAlign() {
        return 0;
    }

    public int getLineAlign() {
        return 0;
    }

    /**
     * Maps the archived int to an enum constant name. The order is not alphabetical: 1 is Kakao, 2
     * Google and 3 Facebook.
     */
    public String getOauthStringValue(int nVal) {
        switch (nVal) {
            case 0:
                return "Naver";
            case 3:
                return "Facebook";
            case 1:
                return "Kakao";
            case 2:
                return "Google";
            case 4:
                return "Twitter";
            case 5:
                return "Twitter2";
            default:
                break;
        }
        return "None";
    }

}
