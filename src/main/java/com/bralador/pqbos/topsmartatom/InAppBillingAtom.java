/*
 * A script-driven label atom that starts InAppBillingActivity when its control is tapped or when a
 * script calls its action, and later stores the outcome in m_strVarinfo. A tap clears focus and
 * runs the before-script for event 53. Unless that returns -1, it builds a Bundle from the
 * InAppBillingAttrib settings, starts the activity with request code 1002 and schedules the
 * after-script. onActivityResult then receives the product id on RESULT_OK or the reason
 * otherwise. setProperty and getProperty map a few property ids onto shared GDI properties.
 */
package com.bralador.pqbos.topsmartatom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.ModelEvent;
import com.bralador.pqbos.model.ModelEventType;
import com.bralador.pqbos.topatom.Label;
import com.bralador.pqbos.topatom.control.TouchControl;
import com.bralador.pqbos.topsmartatom.control.InAppBillingofAtom;
import com.bralador.pqcore.define.StdCore;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

import java.util.ArrayList;

public class InAppBillingAtom extends Label {

    protected InAppBillingofAtom mInAppControl;
    /**
     * Refreshed from getAttrib on each inAppBillingManager call; makeBundle and makeProductList
     * read it and need that call first.
     */
    protected InAppBillingAttrib m_objAttrib;
    /**
     * Set in createControl and used by startInAppBilling to build its Intent, so a control must
     * exist before billing starts.
     */
    private Context m_objContext;
    public String m_strVarinfo;

    /**
     * Request 1002: the product bought, or the reason there is none.
     */
    @Override
    public void onActivityResult(int nRequestCode, int nResultCode, Intent data) {
        if (nRequestCode == 1002)
            m_strVarinfo = nResultCode == Activity.RESULT_OK ? data.getStringExtra("productId") : data.getStringExtra("reason");
    }

    public void serialize(CArchiveX ar) throws PQSerializeException {
        super.serialize(ar);
    }

    protected View createControl(Context objContext) {
        m_objContext = objContext;
        mInAppControl = new InAppBillingofAtom(objContext);
        mInAppControl.setLandStyle(getAttrib());
        setEventListner(mInAppControl);
        return mInAppControl;
    }

    /**
     * Builds the same control as the other overload; the grid and size arguments are not used.
     */
    protected View createControl(Context objContext, int nGrid, int nLSize) {
        m_objContext = objContext;
        mInAppControl = new InAppBillingofAtom(objContext);
        mInAppControl.setLandStyle(getAttrib());
        setEventListner(mInAppControl);
        return mInAppControl;
    }

    @Override
    public void moveControl(View cmpAtom, Rectangle rcAtom) {
        super.moveControl(cmpAtom, rcAtom);
        // Rescales the atom rectangle to screen pixels so the control's background matches the new
        // bounds.
        Rect rtRealSize = GraphicLib.getScaleRect(m_rc);
        mInAppControl.resetBackgroundResource(rtRealSize);
    }

    protected void setEventListner(InAppBillingofAtom atomControls) {
        atomControls.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clickProc(v);
            }
        });
    }

    private void clickProc(final View v) {
        lostFocusAtom();

        onClickAction(v);
    }

    public void onClickAction(View v) {
        CVariantX[] pvaParam = null;
        // -1 from the before-action script for event 53 cancels the tap: no billing and no
        // after-script.
        if (-1 != m_objDoc.executeScriptAction(m_nScrIndex, 53, pvaParam,
                isBeforeProcessExist(53))) {

            // Billing errors are only printed, so the after-script still runs.
            try {
                inAppBillingManager();
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Scheduled right after launching the activity; it does not wait for the billing
            // result.
            executeScriptAfterAction();
        }
    }

    public boolean inAppBillingManager() {
        m_objAttrib = (InAppBillingAttrib) getAttrib();
        Bundle parameters = makeBundle();
        // No product id configured: nothing is launched and false is returned.
        if (null == parameters) return false;
        startInAppBilling(parameters);
        return true;
    }

    public Bundle makeBundle() {
        ArrayList<String> productList = makeProductList();
        if (null == productList) return null;

        Bundle params = new Bundle();
        params.putString("atomVar", getVarName());
        params.putStringArrayList("pArray", productList);
        params.putString("key", m_objAttrib.getLicenseKey());
        params.putBoolean("isContinuity", m_objAttrib.isContinuity());
        // The InAppSubscription setting becomes PurchaseType, which selects the branch in
        // InAppBillingActivity.processPay.
        params.putInt("PurchaseType", m_objAttrib.getInAppSubscription());
        return params;
    }

    public ArrayList<String> makeProductList() {
        // A null or empty productId yields null, which stops billing. The value is trimmed once
        // and split on commas, so "a,b " gives [a, b] while "a, b" keeps the leading space in "
        // b"; InAppBillingActivity uses only the first entry.
        if (m_objAttrib.getProductId() == null || m_objAttrib.getProductId().length() < 1) return null;

        ArrayList<String> list = new ArrayList<String>();
        String[] arrayData = m_objAttrib.getProductId().trim().split(",");
        for(String data : arrayData){
            list.add(data);
        }
        return list;
    }

    public void startInAppBilling(Bundle params) {
        Intent intent = new Intent(m_objContext, InAppBillingActivity.class);
        intent.putExtras(params);
        // Started from the application's current activity, which receives the result for request
        // 1002.
        Activity activity = (Activity)ContextApplication.getInstance().getActivityContext();
        activity.startActivityForResult(intent, 1002);
    }

    protected void executeScriptAfterAction() {
        // The Handler binds to the calling thread's looper; after 100 ms it runs the event 53
        // after-script and then fires WAIT_OFF, each only while m_objDoc is set.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (m_objDoc != null) {
                    m_objDoc.executeScriptAfterAction(m_nScrIndex, 53, null);
                }

                if (m_objDoc != null) {
                    ModelEvent modelEvent = new ModelEvent(this, ModelEventType.WAIT_OFF);
                    m_objDoc.fireModelEvent(modelEvent);
                }
            }
        }, 100);
    }

    private void lostFocusAtom() {
        // Clears focus from the focused view and hides the soft keyboard if that view is a
        // TouchControl; returns quietly when there is no document, activity or focused view.
        if (m_objDoc == null) return;

        final Context context = m_objDoc.getActivityCtx();
        if ((null == context) || !(context instanceof Activity)) return;

        Activity objActivity = (Activity) context;
        View objView = objActivity.getCurrentFocus();
        if (null == objView) return;

        objView.clearFocus();
        if (objView instanceof TouchControl) {
            TouchControl objTouch = (TouchControl) objView;
            objTouch.hideSoftInputWindow();
        }
    }

    public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        int nRetCode = StdCore.S_OK;
        // Ids 1 and 253 both address GDI property 253, and 0 and 286 address 286; any other id
        // reports E_NOT_DEF_PROPERTY.
        switch (wNameID) {
            case 1:
            case 253:
                nRetCode = set_GdiProperty(253, pvaArgs, pRetVal);
                break;

            case 0:
            case 286:
                nRetCode = set_GdiProperty(286, pvaArgs, pRetVal);
                break;

            default:
                nRetCode = StdCore.E_NOT_DEF_PROPERTY;
                break;
        }
        return nRetCode;
    }

    public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        int nRetCode = StdCore.S_OK;

        // Same id mapping as setProperty.
        switch (wNameID) {

            case 1:
            case 253:
                nRetCode = get_GdiProperty(253, pvaArgs, pRetVal);
                break;

            case 0:
            case 286:
                nRetCode = get_GdiProperty(286, pvaArgs, pRetVal);
                break;

            default:
                nRetCode = StdCore.E_NOT_DEF_PROPERTY;
                break;
        }
        return nRetCode;
    }

    public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        int nRetCode = StdCore.S_OK;
        int wFunc = wPropID;
        // Ids 2 and 814 start billing; every other id is handled as a property read.
        switch (wFunc) {
            case 2:
            case 814:
                nRetCode = raw_PG(823, pvaArgs, pRetVal);
                break;
            default:
                nRetCode = getProperty(wFunc, pvaArgs, pRetVal);
                break;
        }
        return nRetCode;
    }

    /**
     * Ignores its arguments and always returns S_OK, whether or not billing started.
     */
    private int raw_PG(int nFunc, CVariantX[] pvaArgs, CVariantX pRetVal) {
        try {
            inAppBillingManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return StdCore.S_OK;
    }
}
