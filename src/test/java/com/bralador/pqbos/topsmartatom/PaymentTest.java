/*
 * Tests the payment atoms of payments.form: in-app billing, a pay page shown in KakaoPayActivity,
 * and IamportAtom. bill taps a billing atom and builds the InAppBillingActivity it started with
 * request code 1002. It runs a callback while that activity is open, backs out if the activity has
 * not finished, and hands the result to the form, so the atom's m_strVarinfo holds the outcome.
 * BillingProcessor is reset before and after each test, so owned and purchased items do not carry
 * from one test to the next.
 */
package com.bralador.pqbos.topsmartatom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.bralador.pqandroid.FormActivity;
import com.bralador.pqandroid.Forms;
import com.bralador.pqbos.R;
import com.bralador.pqbos.topwebatom.IamportAtom;
import com.bralador.pqbos.topwebatom.KakaoPayActivity;
import com.bralador.pqbos.topwebatom.KakaoPayResultActivity;
import com.bralador.pqbos.topwebatom.jsInterface.WebAppBridge;
import com.bralador.pqcore.topapp.CVariantX;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest
{
	private FormActivity m_objForm;

	@Before
	public void open()
	{
		BillingProcessor.reset();
		m_objForm = Forms.open("payments.form");
	}

	@After
	public void reset()
	{
		BillingProcessor.reset();
	}

	/** Taps the atom, runs the billing activity it starts and hands its result back; the result code. */
	private int bill(String strVar, Runnable objWhileOpen)
	{
		// Clearing makes the next started activity read below the one this click starts, not one
		// left from an earlier bill call.
		shadowOf(m_objForm).clearNextStartedActivities();
		m_objForm.getDocument().getAtom(strVar).getControl().performClick();
		ShadowActivity.IntentForResult objStarted = shadowOf(m_objForm).getNextStartedActivityForResult();
		assertEquals(1002, objStarted.requestCode);
		// setup takes the activity through create, start and resume, so the billing flow has begun
		// before the callback runs.
		ActivityController<InAppBillingActivity> objBilling = Robolectric.buildActivity(InAppBillingActivity.class, objStarted.intent).setup();
		ShadowLooper.idleMainLooper();
		objWhileOpen.run();
		// If the flow has not finished by itself, the back key ends it. The first billing test
		// gets RESULT_CANCELED this way.
		if (!objBilling.get().isFinishing())
			objBilling.get().onBackPressed();
		int nResult = shadowOf(objBilling.get()).getResultCode();
		// The result code and intent are handed to the form under the started intent, the way the
		// form would get them from a finished activity.
		shadowOf(m_objForm).receiveResult(objStarted.intent, nResult, shadowOf(objBilling.get()).getResultIntent());
		return nResult;
	}

	private String getVarinfo(String strVar)
	{
		// The field is read directly. It holds the outcome text, such as User Canceled or a
		// product id.
		return ((InAppBillingAtom) m_objForm.getDocument().getAtom(strVar)).m_strVarinfo;
	}

	@Test
	public void billingStaysUnpaidUntilTheStandInCompletes()
	{
		assertEquals(Activity.RESULT_CANCELED, bill("billing", () -> { }));
		assertEquals("User Canceled", getVarinfo("billing"));
		// Even a cancelled purchase fires event 53 on the billing atom.
		assertEquals("action atom=billing script=25 event=53 args=null", m_objForm.getDocument().getScriptLog().get(0));

		// completePurchase runs while the activity is open, so the activity finishes with
		// RESULT_OK and the atom records coin.100.
		assertEquals(Activity.RESULT_OK, bill("billing", BillingProcessor::completePurchase));
		assertEquals("coin.100", getVarinfo("billing"));
	}

	@Test
	public void restoreAndConsumeFlows()
	{
		// Restore with nothing owned ends with result code 101 and an error text. Once coin.100 is
		// owned, the restore succeeds.
		assertEquals(101, bill("restore", () -> { }));
		assertEquals("결제 내부 오류", getVarinfo("restore"));
		BillingProcessor.setOwned("coin.100");
		assertEquals(Activity.RESULT_OK, bill("restore", () -> { }));
		assertEquals(Activity.RESULT_OK, bill("consume", () -> { }));
		// A second consume of the same item ends with 101.
		assertEquals(101, bill("consume", () -> { }));

		// Subscription details are those of the configured product.
		bill("details", () -> assertEquals("[SkuDetails: coin.100]", ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void kakaoPayOpensThePageAndShowsItsAnswer()
	{
		m_objForm.getDocument().getAtom("kakao").getControl().performClick();
		ShadowActivity.IntentForResult objStarted = shadowOf(m_objForm).getNextStartedActivityForResult();
		// Request code 1003 marks the pay page, as opposed to 1002 for billing.
		assertEquals(1003, objStarted.requestCode);
		KakaoPayActivity objPay = Robolectric.buildActivity(KakaoPayActivity.class, objStarted.intent).setup().get();
		WebView wndWeb = objPay.findViewById(R.id.webView);
		String strUrl = shadowOf(wndWeb).getLastLoadedUrl();
		assertTrue(strUrl, strUrl.startsWith("https://"));
		// The loaded URL carries the order fields from the form as query parameters, with the item
		// name percent-encoded.
		assertTrue(strUrl, strUrl.contains("cid=TC0ONETIME&partner_user_id=user1&item_name=%EC%BB%A4%ED%94%BC&total_amount=4500&vat_amount=450&partner_order_id="));

		// Only the payment server's own page answers.
		shadowOf(wndWeb).getWebViewClient().onPageStarted(wndWeb, "https://elsewhere.example/pay", null);
		// While a page from another host is the started page, the approval is ignored and the
		// activity stays open.
		new WebAppBridge(objPay).approval("{}");
		assertFalse(objPay.isFinishing());
		// Once the loaded URL is started again, the same bridge call with order JSON finishes the
		// activity.
		shadowOf(wndWeb).getWebViewClient().onPageStarted(wndWeb, strUrl, null);
		new WebAppBridge(objPay).approval("{\"partner_order_id\":\"P-1\",\"item_name\":\"커피\",\"total\":\"4500\"}");
		ShadowLooper.idleMainLooper();
		assertTrue(objPay.isFinishing());
		shadowOf(m_objForm).receiveResult(objStarted.intent, shadowOf(objPay).getResultCode(), shadowOf(objPay).getResultIntent());
		// After the result comes back, the form starts the result screen, which shows the order id
		// and total from the approval.
		Intent objResult = shadowOf(m_objForm).getNextStartedActivity();
		KakaoPayResultActivity objScreen = Robolectric.buildActivity(KakaoPayResultActivity.class, objResult).setup().get();
		assertEquals("P-1", ((TextView) objScreen.findViewById(R.id.tv_order_id)).getText().toString());
		assertEquals("4500", ((TextView) objScreen.findViewById(R.id.tv_total)).getText().toString());

		// A failure without a message keeps the screen's own text.
		objScreen = Robolectric.buildActivity(KakaoPayResultActivity.class, new Intent().putExtra("PAYMENT_RESULT_FLAG", 2).putExtra("PAYMENT_INFO", "")).setup().get();
		assertEquals("", ((TextView) objScreen.findViewById(R.id.tv_fail)).getText().toString());
		// Flag 1 with a message shows that message after the screen's fixed prefix.
		objScreen = Robolectric.buildActivity(KakaoPayResultActivity.class, new Intent().putExtra("PAYMENT_RESULT_FLAG", 1).putExtra("PAYMENT_INFO", "cancel")).setup().get();
		assertEquals("※ 오류 메시지 : cancel", ((TextView) objScreen.findViewById(R.id.tv_fail)).getText().toString());
	}

	@Test
	public void iamportStartsThePaymentAndSendsEvent53()
	{
		IamportAtom objIamport = (IamportAtom) m_objForm.getDocument().getAtom("iamport");
		// Action 814 returns 0. The control then shows Not paid: Coffee followed by a
		// parenthesised part, which the regex strips before the compare.
		assertEquals(0, objIamport.action(814, new CVariantX[0], new CVariantX()));
		assertEquals("Not paid: Coffee", ((TextView) objIamport.getControl()).getText().toString().replaceAll(" \\(.*", ""));
		objIamport.getControl().performClick();
		assertEquals("action atom=iamport script=27 event=53 args=null", m_objForm.getDocument().getScriptLog().get(0));
		// A scroll row's control pays on itself.
		TextView wndRow = (TextView) objIamport.createGridControl(m_objForm, 0, 0);
		wndRow.performClick();
		assertTrue(wndRow.getText().toString().startsWith("Not paid: Coffee"));
		objIamport.setValue("");
		// With an empty value, action 2 returns 7.
		assertEquals(7, objIamport.action(2, new CVariantX[0], new CVariantX()));
	}
}
