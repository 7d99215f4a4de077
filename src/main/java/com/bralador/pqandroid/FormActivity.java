/*
 * Shows one form. onCreate publishes this activity and its contexts to the runtime's static
 * holders, builds a root layout that paints the document's atoms, and loads the document from the
 * file path in the "form" extra. It then sets the design-to-screen scales and lets the document
 * create its window atoms in the root. Activity results and destruction are passed on to the same
 * document.
 */
package com.bralador.pqandroid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.RelativeLayout;

import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.script.server.CFuncServer;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The start: opens the form file named by the intent's "form" extra and shows its atoms, scaled
 * from the form's design size to the screen.
 */
public class FormActivity extends Activity
{
	public static final String EXTRA_FORM = "form";

	private LightJDoc m_objDoc;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// These holders are filled before the document is made, so anything reading them from here
		// on sees this activity.
		ContextApplication.getInstance().setActivityContext(this);
		MessageDialog.s_objModelContext = this;
		CFuncServer.s_Context = getApplicationContext();
		RelativeLayout wndRoot = new RelativeLayout(this) {
			@Override
			protected void onDraw(Canvas objCanvas)
			{
				super.onDraw(objCanvas);
				m_objDoc.drawAtoms(objCanvas);
			}
		};
		// A background lets the layout's own onDraw run, which a ViewGroup skips when it has
		// nothing to draw.
		wndRoot.setBackgroundColor(Color.WHITE);
		setContentView(wndRoot);

		m_objDoc = new LightJDoc(this);
		try (InputStream objStream = new FileInputStream(getIntent().getStringExtra(EXTRA_FORM))) {
			m_objDoc.serialize(new CArchiveX(objStream));
		} catch (IOException | PQSerializeException e) {
			Log.e("FormActivity", "cannot open the form", e);
			finish();
			// After a failed load the activity closes before the scales are set or any window atom
			// is created.
			return;
		}
		DisplayMetrics objMetrics = getResources().getDisplayMetrics();
		// Width and height scale apart: a 360x640 design on a 1080x1920 screen gives 3.0 each, but
		// on 1080x2340 the vertical scale is 3.65625.
		GraphicLib.s_fScale = objMetrics.widthPixels / (float) m_objDoc.getWidth();
		GraphicLib.s_fScaleY = objMetrics.heightPixels / (float) m_objDoc.getHeight();
		GraphicLib.s_nDeviceHeight = objMetrics.heightPixels;
		m_objDoc.createWindowAtoms(wndRoot);
	}

	/**
	 * Results of the activities the atoms start (request codes 18, ...) go to the atom that asked.
	 */
	@Override
	protected void onActivityResult(int nRequestCode, int nResultCode, Intent data)
	{
		super.onActivityResult(nRequestCode, nResultCode, data);
		m_objDoc.onActivityResult(nRequestCode, nResultCode, data);
	}

	@Override
	protected void onDestroy()
	{
		if (m_objDoc != null)
			m_objDoc.onDestroy();
		super.onDestroy();
	}

	public LightJDoc getDocument()
	{
		return m_objDoc;
	}
}
