/*
 * Exposes an SNS login view to scripts. createControl(Context) builds the view stored in
 * m_wndLogin, and each created view gets a click listener that starts login on that stored view.
 * getProperty and setProperty map IDs 0/203 to the view's access token and hand 1/286 and 2/253 to
 * the inherited GDI handlers. action starts login or moves the atom, and treats any other ID as a
 * property read.
 */
package com.bralador.pqbos.topsmartatom;

import android.content.Context;
import android.view.View;

import com.bralador.pqbos.topatom.Look;
import com.bralador.pqbos.topsmartatom.control.SNSLoginofAtom;
import com.bralador.pqcore.define.StdCore;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

public class SNSLoginAtom extends Look {

    /**
     * Null until createControl(Context) runs, which is why the token and login paths check it
     * before use.
     */
    private SNSLoginofAtom m_wndLogin;

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        super.serialize(ar);
    }

    /**
     * Only this view is stored in m_wndLogin, and scroll-row views reuse it.
     */
    protected View createControl(Context context) {
        m_wndLogin = new SNSLoginofAtom(context, this);
        setEventListner(m_wndLogin);
        return m_wndLogin;
    }


    protected View createControl(Context context, int nRow, int nCol) {
        SNSLoginofAtom wndAtom = new SNSLoginofAtom(context, this);
        setEventListner(wndAtom);
        // The row view records its cell, but its clicks still start login on m_wndLogin, not on
        // this view.
        wndAtom.setScrollPosition(nRow, nCol);
        return wndAtom;
    }

    /**
     * The click always starts login on m_wndLogin, whichever view was clicked. It needs
     * createControl(Context) to have run.
     */
    public void setEventListner(View objView) {
        objView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                m_wndLogin.StartLogin();
            }
        });
    }

    @Override
    public void moveControl(View wndAtom, Rectangle rcAtom) { //atom 사이즈
        super.moveControl(wndAtom, rcAtom);
    }

    @Override
    public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        // Paired IDs are aliases. With no view, 203 leaves pRetVal untouched but still returns 0.
        switch (wNameID) {
            case 0:
            case 203:
                if (m_wndLogin != null)
                    pRetVal.setValue(m_wndLogin.getAccessToken());
                return StdCore.S_OK;
            case 1:
            case 286:
                // IDs 1 and 286, and likewise 2 and 253, go to the inherited Look GDI getter under
                // the canonical ID.
                return get_GdiProperty(286, pvaArgs, pRetVal);
            case 2:
            case 253:
                return get_GdiProperty(253, pvaArgs, pRetVal);
            default:
                return StdCore.E_NOT_DEF_PROPERTY;
        }
    }

    @Override
    public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {

        switch (wNameID) {
            case 0:
            case 203:
                // The value is converted to a string before the null check; with no view the token
                // is dropped and 0 is still returned.
                String strValue = pRetVal.toStringX();
                if (m_wndLogin != null)
                    m_wndLogin.setAccessToken(strValue);
                return StdCore.S_OK;
            case 1:
            case 286:
                return set_GdiProperty(286, pvaArgs, pRetVal);
            case 2:
            case 253:
                return set_GdiProperty(253, pvaArgs, pRetVal);
            default:
                return StdCore.E_NOT_DEF_PROPERTY;
        }


    }

    @Override
    public int action(int nDefaultProp, CVariantX[] pvaArgs, CVariantX pRetVal) {
        int nNameID = nDefaultProp;

        switch (nNameID) {
            case 3:
            case 821:
                // The value returned by StartLogin is handed back to the script.
                return raw_StartLogin(pvaArgs, pRetVal);
            case 4:
            case 306:
                // IDs 4 and 306 go to the inherited move handler.
                return raw_MoveAtom(pvaArgs, pRetVal);
            default:
                // Other action IDs are answered as property reads.
                return getProperty(nDefaultProp, pvaArgs, pRetVal);
        }


    }

    protected int raw_StartLogin(CVariantX[] pvaArgs, CVariantX pRetVal) {
        // With no view, pRetVal is left unchanged and the call still reports success.
        if (m_wndLogin != null)
            pRetVal.setValue(m_wndLogin.StartLogin());
        return StdCore.S_OK;
    }


}
