/*
 * Exposes a postal-address control as a scriptable atom whose script property IDs are handled here
 * rather than by the superclass. Short IDs 1 to 4 are paired with the full IDs 286, 251, 300 and
 * 301 and forwarded to the GDI or atom property helpers. action reuses getProperty, so every
 * action behaves as a read.
 */
package com.bralador.pqbos.topsmartatom;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.bralador.pqbos.topatom.Land;
import com.bralador.pqbos.topatom.ScrollType;
import com.bralador.pqbos.topsmartatom.control.PostalofAtom;
import com.bralador.pqcore.define.StdCore;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

public class PostalAtom extends Land implements ScrollType{

    protected PostalofAtom m_wndView;

    /**
     * The address chosen on the search page.
     */
    @Override
    public void setValue(String strValue) {
        // Only the stored field changes; the view built in createControl is not updated here.
        m_strValue = strValue;
    }

    protected View createControl(Context context) {
        m_wndView = new PostalofAtom(context,this);
        return m_wndView;
    }
    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        super.serialize(ar);
    }
    @Override
    public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        switch (wNameID) {
            case 2:
            case 251:
                return get_AtomProperty(251, pvaArgs, pRetVal);

            case 3:
            case 300:
                return get_AtomProperty(300, pvaArgs, pRetVal);

            case 4:
            case 301:
                return get_AtomProperty(301, pvaArgs, pRetVal);

            case 1:
            case 286:
                return get_GdiProperty(286, pvaArgs, pRetVal);

            // IDs 0 and 203 are accepted without reading or writing anything; any ID not listed
            // returns E_NOT_DEF_PROPERTY instead of reaching the superclass.
            case 0:
                return StdCore.S_OK;
            case 203:
                return StdCore.S_OK;
        }

        return StdCore.E_NOT_DEF_PROPERTY;
    }

    @Override
    public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        switch (wNameID) {
            case 2:
            case 251:
                return set_AtomProperty(251, pvaArgs, pRetVal);

            case 3:
            case 300:
                return set_AtomProperty(300, pvaArgs, pRetVal);

            case 4:
            case 301:
                return set_AtomProperty(301, pvaArgs, pRetVal);

            case 1:
            case 286:
                return set_GdiProperty(286, pvaArgs, pRetVal);

            // Same pairing as getProperty, so a script can write a property under either its short
            // or its full ID.
            case 0:
                return StdCore.S_OK;
            case 203:
                return StdCore.S_OK;
        }

        return StdCore.E_NOT_DEF_PROPERTY;
    }
    @Override
    public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        return getProperty(wPropID, pvaArgs, pRetVal);
    }

    public boolean getScrollTypeRect(Rect rcView, int x, int y) {
        // The left and top edges count as inside, the right and bottom edges do not.
        return rcView.contains(x, y);
    }
}
