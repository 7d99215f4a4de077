/*
 * Exposes a rating bar as a scriptable atom with two paths. The default path reads and writes the
 * single view in m_wndView. The scroll-row path, used when the atom sits in an
 * ExtensionScrollAtom, fetches the view for one row through getAtomView and registers it with
 * addChangedPropertyView before changing it. The value, ID 203 or short ID 0, is handled here as a
 * string, while the GDI, window and atom IDs are forwarded to inherited helpers. action reuses
 * getProperty, so scripted actions act as reads.
 */
package com.bralador.pqbos.topsmartatom;

import android.content.Context;
import android.view.View;

import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.topatom.Touch;
import com.bralador.pqbos.topsmartatom.control.RatingBarofAtom;
import com.bralador.pqcore.define.StdCore;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

public class RatingBarAtom extends Touch {

    /**
     * Set only by the single-argument createControl; per-row views are never stored here.
     */
    private RatingBarofAtom m_wndView;

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        super.serialize(ar);
    }

    protected View createControl(Context context) {
        m_wndView = new RatingBarofAtom(context);
        m_wndView.setLandStyle((RatingBarAttrib)getAttrib());

        return m_wndView;
    }

    /**
     * Builds a fresh view with the same attributes on each call and does not keep it in m_wndView.
     */
    protected View createControl(Context context, int row, int col) {
        RatingBarofAtom ctlRatingBarofAtom = new RatingBarofAtom(context);
        ctlRatingBarofAtom.setLandStyle((RatingBarAttrib)getAttrib());

        return ctlRatingBarofAtom;
    }

    @Override
    public void setValue(String strValue) {
        m_wndView.setValue(strValue);
    }

    @Override
    public String getValue() {
        return m_wndView.getValue();
    }

    @Override
    public boolean refresh() {
        // The bar is set to "0" before the inherited refresh runs.
        m_wndView.setValue("0");

        return super.refresh();
    }

    @Override
    public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
            throws PQScriptException {
        // Short IDs 1 and 2 map to 286 and 253, here and in the scroll-row overload. Unknown IDs
        // return 3.
        switch (wNameID) {
            // Short IDs 0 to 7 follow the order of the full IDs in this switch, so 0 becomes 203,
            // 3 becomes 263 and 7 becomes 301.
            case 0:
            case 203:
                return set_RatingBarProperty(203, pvaArgs, pRetVal);

            case 1:
            case 286:
                return set_GdiProperty(286, pvaArgs, pRetVal);

            case 2:
            case 253:
                return set_GdiProperty(253, pvaArgs, pRetVal);

            case 3:
            case 263:
                return set_WindowProperty(263, pvaArgs, pRetVal);

            case 4:
            case 426:
                return set_WindowProperty(426, pvaArgs, pRetVal);

            case 5:
            case 251:
                return set_AtomProperty(251, pvaArgs, pRetVal);

            case 6:
            case 300:
                return set_AtomProperty(300, pvaArgs, pRetVal);

            case 7:
            case 301:
                return set_AtomProperty(301, pvaArgs, pRetVal);

            default:
                return StdCore.E_NOT_DEF_PROPERTY;
        }
    }

    // for ScrollAtom property
    public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal,
                           int nScrollRowIndex) throws PQScriptException {

        // Without a scroll container the call fails with E_NOT_DEF_PROPERTY before any view is
        // touched.
        ExtensionScrollAtom pExtensionScrollAtom = (ExtensionScrollAtom) getScrollAtom();

        if (pExtensionScrollAtom == null)
            return StdCore.E_NOT_DEF_PROPERTY;
        View pView = pExtensionScrollAtom.getAtomView(this, nScrollRowIndex, false);
        // The row's view is registered as changed before the ID is checked, so even an unknown ID
        // marks it.
        pExtensionScrollAtom.addChangedPropertyView(nScrollRowIndex, getVarName(), pView);

        switch (wNameID) {
            case 0:
            case 203:
                return set_RatingBarProperty(203, pvaArgs, pRetVal, nScrollRowIndex);
            case 1:
            case 286:
                return set_GdiProperty(286, pvaArgs, pRetVal, nScrollRowIndex);
            case 2:
            case 253:
                return set_GdiProperty(253, pvaArgs, pRetVal, nScrollRowIndex);
            case 3:
            case 263:
                return set_WindowProperty(263, pvaArgs, pRetVal, nScrollRowIndex);
            case 4:
            case 426:
                return set_WindowProperty(426, pvaArgs, pRetVal, nScrollRowIndex);
            // The atom properties 251, 300 and 301 and their short IDs 5 to 7 have no per-row form
            // and end up here.
            default:
                return StdCore.E_NOT_DEF_PROPERTY;
        }


    }
    @Override
    public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
            throws PQScriptException {
        // Uses the same ID pairing as both setProperty overloads.
        switch (wNameID) {
            case 0:
            case 203:
                return get_RatingBarProperty(203, pvaArgs, pRetVal);

            case 1:
            case 286:
                return get_GdiProperty(286, pvaArgs, pRetVal);

            case 2:
            case 253:
                return get_GdiProperty(253, pvaArgs, pRetVal);

            case 3:
            case 263:
                return get_WindowProperty(263, pvaArgs, pRetVal);

            case 4:
            case 426:
                return get_WindowProperty(426, pvaArgs, pRetVal);

            case 5:
            case 251:
                return get_AtomProperty(251, pvaArgs, pRetVal);

            case 6:
            case 300:
                return get_AtomProperty(300, pvaArgs, pRetVal);

            case 7:
            case 301:
                return get_AtomProperty(301, pvaArgs, pRetVal);

            default:
                return StdCore.E_NOT_DEF_PROPERTY;
        }
    }

    // for ScrollAtom property
    @Override
    public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal,
                           int nScrollRowIndex) throws PQScriptException {
        // Only the value is read per row; every other ID goes to the inherited per-row lookup.
        if (wNameID == 0 || wNameID == 203)
            return get_RatingBarProperty(203, pvaArgs, pRetVal, nScrollRowIndex);
        return super.getProperty(wNameID, pvaArgs, pRetVal, nScrollRowIndex);
    }

    @Override
    public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal)
            throws PQScriptException {
        // Any action ID, including 203, returns the property value instead of changing it.
        return getProperty(wPropID, pvaArgs, pRetVal);
    }

    // for ScrollAtom property
    public int get_RatingBarProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal,
                                     int nScrollRowIndex) {

        ExtensionScrollAtom pExtensionScrollAtom = (ExtensionScrollAtom) getScrollAtom();

        // A missing container or a negative row returns S_OK with pRetVal left unset.
        if (pExtensionScrollAtom == null)
            return StdCore.S_OK;
        if (nScrollRowIndex < 0)
            return StdCore.S_OK;

        // The cast assumes the row's view is a RatingBarofAtom.
        RatingBarofAtom pAtomView = (RatingBarofAtom) pExtensionScrollAtom.getAtomView(this, nScrollRowIndex,
                false);

        // IDs other than 203 also return S_OK without writing a value.
        switch (wNameID) {
            case 203:
                pRetVal.setValue(pAtomView.getValue());
                break;
        }
        return StdCore.S_OK;
    }

    // for default property
    public int get_RatingBarProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {

        // E_FAIL here means the atom has no attributes; otherwise only 203 writes pRetVal, through
        // setReturnValue, and other IDs return S_OK.
        if (getAttrib() == null)
            return StdCore.E_FAIL;

        switch (wNameID) {
            case 203:
                setReturnValue(m_wndView.getValue(), pRetVal);
                break;
        }

        return StdCore.S_OK;
    }

    // for ScrollAtom property
    public int set_RatingBarProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue,
                                     int nScrollRowIndex) {

        ExtensionScrollAtom pExtensionScrollAtom = (ExtensionScrollAtom) getScrollAtom();

        // A missing container is reported as S_OK here, unlike the setProperty overload that calls
        // this one.
        if (pExtensionScrollAtom == null)
            return StdCore.S_OK;
        View pView = pExtensionScrollAtom.getAtomView(this, nScrollRowIndex, false);
        pExtensionScrollAtom.addChangedPropertyView(nScrollRowIndex, getVarName(), pView);

        // The null check follows the registration, so a row without a view is still recorded
        // before E_FAIL is returned.
        if (pView == null)
            return StdCore.E_FAIL;
        switch (wNameID) {
            case 203:
                ((RatingBarofAtom) pView).setValue(pValue.toStringX());
                break;
            default:
                return StdCore.E_NOT_DEF_PROPERTY;
        }
        return StdCore.S_OK;
    }

    // for default property
    public int set_RatingBarProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue) {
        RatingBarAttrib pAttrib = (RatingBarAttrib) getAttrib();

        if (pAttrib == null || m_wndView == null)
            return StdCore.E_FAIL;

        switch (wNameID) {
            case 203:
                // The value is converted with toStringX and handed to the view as text.
                m_wndView.setValue(pValue.toStringX());
                break;
            default:
                return StdCore.E_NOT_DEF_PROPERTY;
        }
        return StdCore.S_OK;
    }

    /**
     * Defines no actions: it returns E_FAIL when the atom has no attributes, and otherwise
     * E_NOT_DEF_PROPERTY for every ID.
     */
    public int raw_RatingBarAction(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        if (getAttrib() == null)
            return StdCore.E_FAIL;

        return StdCore.E_NOT_DEF_PROPERTY;
    }
}
