/*
 * Puts a payment button on a document page that opens a web payment flow and then a result screen.
 * A tap calls paymentKakaoPay, which turns the attributes into a query string, appends a fresh
 * order ID and fixed fields, and starts KakaoPayActivity for request 1003. When that activity
 * returns RESULT_OK, onActivityResult passes its payload and flag to setstrVarinfo, which opens
 * KakaoPayResultActivity. Property reads, property writes and actions all fall through to Label.
 */
package com.bralador.pqbos.topwebatom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Label;
import com.bralador.pqbos.topwebatom.control.KakaoPayofAtom;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class KakaoPayAtom extends Label{
	private Context m_objContext;

	public static boolean s_DialogShow;
    public String m_strVarinfo;
	protected KakaoPayofAtom m_wndKakaoPay;

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}

	protected View createControl(Context context) {

		m_wndKakaoPay = new KakaoPayofAtom(context);
		m_wndKakaoPay.setLandStyle(getAttrib());
		setEventListner(m_wndKakaoPay);
		return m_wndKakaoPay;
	}
	
	protected View createControl(Context context, int nRow, int nCol) {
		
		KakaoPayofAtom cont = new KakaoPayofAtom(context);
		cont.setLandStyle(getAttrib());
		setEventListner(cont);
		
		return cont;
	}

	public void moveControl(View wndAtom, Rectangle rcAtom) {
		super.moveControl(wndAtom, rcAtom);
		Rect rc = GraphicLib.getScaleRect(m_rc);
		m_wndKakaoPay.resetBackgroundResource(rc);
		
	}

	protected void setEventListner(KakaoPayofAtom mwndKakaoPay) {
		
		mwndKakaoPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickProc(v);
			}
		});
		
	}
	
	private void clickProc(View wndMouse) {
		onClickAction(wndMouse);
	}
	public void onClickAction(View wndMouse) {
		paymentKakaoPay();
	}

	public void paymentKakaoPay(){
		KakaoPayAttrib attrib = (KakaoPayAttrib)getAttrib();
		String strData = attrib.getProperVar();
		String allData = attrib.getAllData(m_objDoc);
		String strKakaoPayData = attrib.getProperVar();
		Log.d("KakaoPayAtom", "Data : " + allData);
		Date dt = new Date();
		// SS is the millisecond field padded to at least two digits. Because the 12 date-time
		// digits are followed by two or three more (7 ms gives 07, 345 ms gives 345), the ID is 14
		// or 15 digits after its prefix.
		SimpleDateFormat sfmt = new SimpleDateFormat("yyMMddHHmmssSS");
		String orderId = "KakaoPayment_"+sfmt.format(dt);
		// The attribute data is joined to the fixed fields with &, so it forms the first part of
		// the query. partner_order_id, quantity and tax_free_amount go through getUEnc, while
		// platform is added as a literal.
		String params = attrib.getAllData(m_objDoc);
		params += "&" + String.format("partner_order_id=%s&quantity=%s&tax_free_amount=%s&platform=%s",
				getUEnc(orderId), getUEnc("1"), getUEnc("1"), "android");

		String strUrl = "https://www.atom-server.example/ups/sys/kakao/kakaopay/SM_kakaopay_ready.jsp?" + params;

		Bundle bundle = new Bundle();
		// The document's activity context is cast to Activity so it can start for a result, and
		// the answer comes back with request code 1003, which onActivityResult checks.
		Intent intent = new Intent(m_objDoc.getActivityCtx(), KakaoPayActivity.class);
		bundle.putString("URL", strUrl);
		bundle.putString("KAKAOPAY_VAR", strKakaoPayData);
		intent.putExtras(bundle);
		((Activity)m_objDoc.getActivityCtx()).startActivityForResult(intent, 1003);
	}

	public String getUEnc(String str) {

		// Trims, then form-encodes as UTF-8, so " a b " becomes a+b. If the charset is refused,
		// the trimmed text is returned unencoded.
		String strData = str.trim();

		try {
			strData = URLEncoder.encode(strData, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return strData;
	}

	/**
	 * Request 1003: the payment page's answer opens the result screen.
	 */
	@Override
	public void onActivityResult(int nRequestCode, int nResultCode, Intent data) {
		// A cancelled activity or any other request code is ignored. A missing flag is passed on
		// as -1, which the result screen treats as a failure.
		if (nRequestCode == 1003 && nResultCode == Activity.RESULT_OK)
			setstrVarinfo(data.getStringExtra("PAYMENT_INFO"), data.getIntExtra("PAYMENT_RESULT_FLAG", -1));
	}

    /**
     * Opens the result screen with the payload and flag as extras; this is a plain start, so
     * nothing comes back to this atom.
     */
    public void setstrVarinfo(String strVarinfo, int paymentResult)
    {
    	Bundle bundle = new Bundle();
    	
		Intent intent = new Intent(m_objDoc.getActivityCtx(), KakaoPayResultActivity.class);
		bundle.putString("PAYMENT_INFO", strVarinfo);
		bundle.putInt("PAYMENT_RESULT_FLAG", paymentResult);
		
		intent.putExtras(bundle);
		
		((Activity)m_objDoc.getActivityCtx()).startActivity(intent);
    }

	@Override
	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException {
		return super.getProperty(wNameID, pvaArgs, pRetVal);
	}

	@Override
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue) throws PQScriptException {
		return super.setProperty(wNameID, pvaArgs, pValue);
	}
	
	public int action(int wPropID,CVariantX[] pvaArgs,CVariantX pRetVal) throws PQScriptException {
		// Every action ID is read as a property, so actions behave like Label property reads.
		return getProperty(wPropID, pvaArgs, pRetVal);
	}
	}
