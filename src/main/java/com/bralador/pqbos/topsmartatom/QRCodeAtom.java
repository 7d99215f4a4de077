/*
 * Adds a QR code view to the shared smart-code atom behaviour, while the property, action and
 * content methods simply defer to SmartCodeAtomCore. createControl builds the view, stores it in
 * m_wndView and applies the atom's attributes as QRCodeAttrib. setValue and getValue then go
 * straight to that view, so they need createControl to have run first.
 */
package com.bralador.pqbos.topsmartatom;

import android.content.Context;
import android.view.View;

import com.bralador.pqbos.topsmartatom.control.QRCodeofAtom;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

public class QRCodeAtom extends SmartCodeAtomCore {

    QRCodeofAtom m_wndView;

    protected View createControl(Context context) {

        m_wndView = new QRCodeofAtom(context,this);
        // The cast requires the attribute object to be a QRCodeAttrib; any other type throws
        // ClassCastException.
        m_wndView.setLandStyle((QRCodeAttrib)getAttrib());

        return m_wndView;
    }

    @Override
    public void initiateQRView() {
        // Skipped silently when the view has not been created yet.
        if(m_wndView!=null)
            m_wndView.initQRView();;
    }

    @Override
    public void setValue(String strValue) {
        // The value lives in the view, not in a field of this atom.
        m_wndView.setValue(strValue);
    }

    @Override
    public String getValue() {
        return m_wndView.getValue();
    }

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {

        super.serialize(ar);

    }

    @Override
    public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        return super.setProperty(wNameID, pvaArgs, pRetVal);
    }

    @Override
    public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        return super.getProperty(wNameID, pvaArgs, pRetVal);
    }

    @Override
    public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        return super.action(wPropID, pvaArgs, pRetVal);
    }

    @Override
    public int get_SmartCodeProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        return super.get_SmartCodeProperty(wNameID, pvaArgs, pRetVal);
    }

    @Override
    public int set_SmartCodeProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue) {
        return super.set_SmartCodeProperty(wNameID, pvaArgs, pValue);
    }

    @Override
    public int raw_SmartCodeAction(CVariantX[] pvaArgs, CVariantX pRetVal) {
        return super.raw_SmartCodeAction(pvaArgs, pRetVal);
    }

    @Override
    public void SetContentString(String sContent, boolean bScrollChangeFlag) {
        super.SetContentString(sContent, bScrollChangeFlag);
    }
}
