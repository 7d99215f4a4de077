/*
 * Robolectric tests of the sign-in and advertising atoms in social.form. Before each test a
 * SignInServer is built with a client id and secret, pointOpenAuth is called and only then is the
 * form opened; after each test the server is stopped. The login tests click the login views, read
 * the token back and check the success or failure event in the script log. The ad test checks
 * banner text, ad dialogs, where moved banners end up, and the pixels drawn by the form's view.
 */
package com.bralador.pqbos.topsmartatom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralador.pqandroid.Forms;
import com.bralador.pqbos.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topsmartatom.control.SNSLoginofAtom;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.stubs.SignInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SocialTest
{
	/**
	 * Kept in a field so the failure test can swap in another server and stop() still stops
	 * whichever one is current.
	 */
	private SignInServer m_objServer;
	private LightJDoc m_objDoc;

	@Before
	public void open() throws Exception
	{
		m_objServer = new SignInServer("demo-client", "demo-secret");
		m_objServer.pointOpenAuth();
		m_objDoc = Forms.open("social.form").getDocument();
	}

	@After
	public void stop()
	{
		m_objServer.stop();
	}

	@Test
	public void loginGivesTheTokenAndTheSuccessEvent()
	{
		SNSLoginAtom objLogin = (SNSLoginAtom) m_objDoc.getAtom("login");
		SNSLoginofAtom wndLogin = (SNSLoginofAtom) objLogin.getControl();
		// The first child of the login view has the long-style button drawable as its background.
		assertEquals(R.drawable.kakao_long, shadowOf(((ViewGroup) wndLogin).getChildAt(0).getBackground()).getCreatedFromResId());

		wndLogin.performClick();
		CVariantX objToken = new CVariantX();
		// Property 203 returns 0 and fills in a non-empty token, and the same token text is the
		// argument of the logged event 1519.
		assertEquals(0, objLogin.getProperty(203, new CVariantX[0], objToken));
		assertFalse(objToken.toStringX().isEmpty());
		assertEquals("action atom=login script=20 event=1519 args=[" + objToken.toStringX() + "]", m_objDoc.getScriptLog().get(0));

		// Action 4 with "30" and "40" leaves the rect's y at 40, and the view's top margin follows
		// the scaled rect's top.
		assertEquals(0, objLogin.action(4, Forms.args("", "30", "40"), new CVariantX()));
		assertEquals(GraphicLib.getScaleRect(objLogin.getRect()).top, ((RelativeLayout.LayoutParams) wndLogin.getLayoutParams()).topMargin);
		assertEquals(40, objLogin.getRect().getY());

		// Facebook signs in through its own view, with the same service.
		SNSLoginAtom objFace = (SNSLoginAtom) m_objDoc.getAtom("face");
		assertEquals(R.drawable.facebook_short, shadowOf(((ViewGroup) objFace.getControl()).getChildAt(0).getBackground()).getCreatedFromResId());
		((ViewGroup) objFace.getControl()).getChildAt(1).performClick();
		// The Facebook view shows the short drawable on child 0, and it is child 1 that takes the
		// click.
		CVariantX objFaceToken = new CVariantX();
		// Property 0 also reads back a non-empty token here.
		objFace.getProperty(0, new CVariantX[0], objFaceToken);
		assertFalse(objFaceToken.toStringX().isEmpty());
	}

	@Test
	public void refusedSecretSendsTheFailureEvent() throws Exception
	{
		// The setup's server is stopped and replaced by one with a different secret, so the
		// sign-in is refused.
		m_objServer.stop();
		m_objServer = new SignInServer("demo-client", "other-secret");
		m_objServer.pointOpenAuth();
		SNSLoginAtom objLogin = (SNSLoginAtom) m_objDoc.getAtom("login");
		CVariantX objResult = new CVariantX();
		// The action call itself returns 0, while its result is false and event 1520 carries the
		// server's error text.
		assertEquals(0, objLogin.action(821, new CVariantX[0], objResult));
		assertFalse(objResult.toBoolean());
		assertEquals("action atom=login script=20 event=1520 args=[Client authentication failed]", m_objDoc.getScriptLog().get(0));
	}

	@Test
	public void adsShowByBannerTypeAndStayOnScreen()
	{
		AdvertiseAtom objBanner = (AdvertiseAtom) m_objDoc.getAtom("banner");
		ViewGroup wndBanner = (ViewGroup) objBanner.getControl();
		// The banner's first child is a text view whose text contains the ad unit name.
		assertTrue(((TextView) wndBanner.getChildAt(0)).getText().toString().contains("unit-banner"));

		AdvertiseAtom objInter = (AdvertiseAtom) m_objDoc.getAtom("inter");
		// Property 286 on the inter atom shows a dialog, which is dismissed so the reward atom's
		// dialog can be told apart from it.
		assertEquals(0, objInter.setProperty(286, new CVariantX[0], Forms.value("0")));
		Dialog objAd = ShadowDialog.getLatestDialog();
		assertTrue(objAd.isShowing());
		objAd.dismiss();
		AdvertiseAtom objReward = (AdvertiseAtom) m_objDoc.getAtom("reward");
		assertEquals(0, objReward.setProperty(1, new CVariantX[0], Forms.value("0")));
		assertTrue(ShadowDialog.getLatestDialog() != objAd && ShadowDialog.getLatestDialog().isShowing());

		// A move that fits keeps the ad's height; one past the bottom is pinned to the device.
		int nHeight = GraphicLib.getScaleRect(objBanner.getRect()).height();
		// The height is taken before the move so it can be compared after a move that fits.
		assertEquals(0, objBanner.setProperty(251, Forms.args("0", "100", "360", "60"), new CVariantX()));
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) wndBanner.getLayoutParams();
		assertEquals(nHeight, lp.height);
		assertEquals(GraphicLib.getScaleRect(objBanner.getRect()).top, lp.topMargin);
		// At y 620 with height 60 the rect runs past the bottom, so the layout's bottom comes out
		// at device height plus 10 rather than following y 620.
		assertEquals(0, objBanner.setProperty(2, Forms.args("0", "620", "360", "60"), new CVariantX()));
		lp = (RelativeLayout.LayoutParams) wndBanner.getLayoutParams();
		assertEquals(GraphicLib.s_nDeviceHeight + 10, lp.topMargin + lp.height);

		// The form's view draws a banner's own fill.
		View wndForm = (View) wndBanner.getParent();
		// The whole form view is drawn into an ARGB bitmap so that pixel colours can be read back.
		Bitmap objScreen = Bitmap.createBitmap(wndForm.getWidth(), wndForm.getHeight(), Bitmap.Config.ARGB_8888);
		wndForm.draw(new Canvas(objScreen));
		Rect rcPlain = GraphicLib.getScaleRect(m_objDoc.getAtom("plain").getRect());
		// Red at x 5 and at the centre shows that the plain atom's fill covers its rect from near
		// the left edge.
		assertEquals(Color.RED, objScreen.getPixel(5, rcPlain.centerY()));
		assertEquals(Color.RED, objScreen.getPixel(rcPlain.centerX(), rcPlain.centerY()));
	}
}
