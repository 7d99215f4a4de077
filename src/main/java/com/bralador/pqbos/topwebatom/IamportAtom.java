/*
 * Places a tappable payment control on a document page and exposes it to the page's scripts.
 * createControl builds the control, styles it from the atom's attributes, caches the document and
 * wires the tap. A tap clears any focused input, starts the payment on the tapped control, and
 * runs the document's script for action 53. Unless that script returns -1, the after-action script
 * runs a moment later and the wait state is ended. Scripts can start the same payment through
 * action, and can read or write two property IDs.
 */
package com.bralador.pqbos.topwebatom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.ModelEvent;
import com.bralador.pqbos.model.ModelEventType;
import com.bralador.pqbos.model.dialog.EngineWaitDialog;
import com.bralador.pqbos.topatom.Label;
import com.bralador.pqbos.topatom.LabelAttrib;
import com.bralador.pqbos.topatom.control.TouchControl;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topwebatom.control.IamportofAtom;
import com.bralador.pqcore.define.StdCore;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CVariantX;

public class IamportAtom extends Label{
	private Context m_objContext;
	private LightJDoc m_objDoc;
    static public EngineWaitDialog s_actionDialog;
    static public boolean s_DialogShow;
    public String m_strVarinfo;
	protected IamportofAtom m_wndIamport;
	protected View createControl(Context context) {
		
		m_wndIamport = new IamportofAtom(context);
		m_wndIamport.setLandStyle(this, getAttrib());
		m_objDoc=getDocument();
		setEventListner(m_wndIamport);
		return m_wndIamport;
	}
	
	protected View createControl(Context context, int nRow, int nCol) {
		
		IamportofAtom cont = new IamportofAtom(context);
		cont.setLandStyle(this, getAttrib());
		m_objDoc=getDocument();
		setEventListner(cont);
		
		return cont;
	}

	public void moveControl(View wndAtom, Rectangle rcAtom) {
		super.moveControl(wndAtom, rcAtom);
		// m_rc is scaled by GraphicLib.getScaleRect, and the scaled rectangle is passed on so the
		// control's background is reset to the moved bounds.
		Rect rc = GraphicLib.getScaleRect(m_rc);
		m_wndIamport.resetBackgroundResource(rc);
		
	}

	protected void setEventListner(IamportofAtom mwndIamport) {
		
		mwndIamport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickProc(v);
			}
		});
		
	}
	/**
	 * Takes focus from whichever view holds it in the document's activity, and closes the soft
	 * keyboard when that view is a TouchControl. It does nothing when the document is unset or its
	 * context is not an Activity.
	 */
	private void lostFocusAtom()
	{
		LightJDoc objDoc=this.m_objDoc;
		if(objDoc==null)
			return;

		Context objContext=objDoc.getActivityCtx();
		if(objContext==null || objContext instanceof Activity==false)
			return;
		
		Activity objAct=(Activity)objContext;
		View aView=objAct.getCurrentFocus();
		if(aView!=null)
		{
			aView.clearFocus();
			if(aView instanceof TouchControl)
				((TouchControl)aView).hideSoftInputWindow();
		}
		
	}
	
	private void clickProc(View wndMouse) {
		
		lostFocusAtom();
		// The control tapped: the atom's own, or a row's.
		((IamportofAtom) wndMouse).startPayment();
		onClickAction(wndMouse);
	}

	public void onClickAction(View wndMouse) {
		// The last argument tells the document whether a before-process exists for action 53. A
		// return of -1 skips the after-action step, and with it the WAIT_OFF event.
		int retval = m_objDoc.executeScriptAction(m_nScrIndex, 53,null,isBeforeProcessExist(53));
		if(-1 != retval)
			executeScriptAfterAction();
	}
	protected void executeScriptAfterAction(){
		// new Handler() binds to the calling thread's looper, so this must be called from a thread
		// that has one, such as the thread delivering taps; the runnable runs 100 ms later on that
		// thread.
		Handler handler=new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// m_objDoc is checked again at run time because the delay gives it time to change.
				if(m_objDoc!=null)
					m_objDoc.executeScriptAfterAction(m_nScrIndex, 53, null);
				if(m_objDoc!=null)
					m_objDoc.fireModelEvent(new ModelEvent(this, ModelEventType.WAIT_OFF));
			}
		},100);
	}
	
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue) {
		// IDs 1 and 253 both map to GDI property 253, and 0 and 286 map to 286, so either alias of
		// a pair writes the same value; any other ID gives E_NOT_DEF_PROPERTY.
		switch(wNameID)
		{
			case 1:
			case 253:
				return set_GdiProperty(253,pvaArgs,pValue);
			case 0:
			case 286:
				return set_GdiProperty(286,pvaArgs,pValue);
		}
		
		return StdCore.E_NOT_DEF_PROPERTY;
	}

	/**
	 * return 0 on success, otherwise an error code
	 * */
	public int action(int wPropID,CVariantX[] pvaArgs,CVariantX pRetVal) {
		// Actions 2 and 814 start the payment. Any other ID is answered as a property read, so
		// getProperty's aliases and its E_NOT_DEF_PROPERTY result apply here too.
		switch(wPropID)
		{
			case 2:
			case 814:
				return raw_Paypal(pvaArgs,pRetVal);
			default:
				return getProperty(wPropID,pvaArgs,pRetVal);
		}
	}

	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		switch(wNameID)
		{
			case 1:
			case 253:
				return get_GdiProperty(253,pvaArgs,pRetVal);
			case 0:
			case 286:
				return get_GdiProperty(286,pvaArgs,pRetVal);
		}

		return StdCore.E_NOT_DEF_PROPERTY;
	}
	
	protected int raw_Paypal(CVariantX[] pvaArgs, CVariantX pRetVal) {
		
		// Casts the atom's current view, so that view must be an IamportofAtom; the result is S_OK
		// when startPayment reports true and E_FAIL otherwise.
		IamportofAtom wndAtom = (IamportofAtom) getAtomView();			
		if(wndAtom.startPayment()==true)
			return StdCore.S_OK;

		return StdCore.E_FAIL;
	}
	@Override
	public void setValue(String szValue) {
		// The value is stored only as the title in the atom's LabelAttrib.
		LabelAttrib labelAttrib = (LabelAttrib)getAttrib();
		labelAttrib.setTitle(szValue);
	}
}
