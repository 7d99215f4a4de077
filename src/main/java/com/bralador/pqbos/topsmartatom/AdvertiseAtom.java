/*
 * Hosts an ad control inside a Look atom, and createControl builds an AdvertiseofAtom from the
 * AdvertiseAttrib. Setting the GDI property shows a banner, interstitial or reward view according
 * to the banner type. Setting the rect property sets bIsMoved, after which moveControl pins a
 * control that would overflow the bottom of the screen to the device height. Drawing paints an
 * optional fill and outline only for banner type 0.
 */
package com.bralador.pqbos.topsmartatom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Look;
import com.bralador.pqbos.topsmartatom.control.AdvertiseofAtom;
import com.bralador.pqcore.define.StdCore;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

public class AdvertiseAtom extends Look {
	
	/**
	 * Becomes true once the rect property is set and is never reset here; it enables the overflow
	 * handling in moveControl and drawItem.
	 */
	protected boolean bIsMoved = false;
	
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
		
		// Runs after the base class loads the attribute, so the attribute points back at this
		// atom.
		m_pAttrib.setTargetAtom(this);
	}
	
	protected AdvertiseofAtom m_wndAdView;
	protected View createControl(Context ctx) {
		m_wndAdView = new AdvertiseofAtom(ctx);
		
		m_wndAdView.initAdvertise(ctx, (AdvertiseAttrib)getAttrib(), this);
		
		m_wndAdView.setLandStyle( getAttrib() );
		
		return m_wndAdView;
	}
	
	@Override
	public void moveControl(View pWnd, Rectangle rect) {
		AdvertiseAttrib attrib = (AdvertiseAttrib)getAttrib();
		
		Rect rc = new Rect(rect.getX(), rect.getMarginTop(), rect.getWidth(), rect.getBottom());
		
		rc = GraphicLib.getScaleRect(rect);
		
		if (bIsMoved)
		{
			int nLimit;
			int nOverLimit;
			
			// The test adds the span from getMarginTop to getBottom, scaled by s_fScaleY, to the
			// unscaled bottom. With device height 1920, a span of 100 at scale 1.5 and bottom
			// 1800, the sum 1950 exceeds 1920, so nLimit is 1920 and nOverLimit is 1770.
			if( (int)(rect.getBottom() +  (rect.getBottom() - rect.getMarginTop()) * GraphicLib.s_fScaleY ) > GraphicLib.s_nDeviceHeight)
			{
				nLimit = GraphicLib.s_nDeviceHeight;
				nOverLimit = (int)(nLimit - (rect.getBottom() - rect.getMarginTop()) * GraphicLib.s_fScaleY );
			}
			else
			{
				nOverLimit = (int)(0 - (rect.getBottom() - rect.getMarginTop()) * GraphicLib.s_fScaleY );
				nLimit = 0;
			}
			
			// The else branch sets nLimit to 0, so only the overflow case changes rc; the example
			// above gives top 1780 and bottom 1930 after the 10 pixel margin.
			if (nLimit != 0 && nOverLimit != 0)
			{
				getRect();
				int nMarginValue = 10;
				rc.bottom = nLimit + nMarginValue;
				rc.top = nOverLimit + nMarginValue;
			}
		}

		setNormalizeRect(rc);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(new ViewGroup.MarginLayoutParams(rc.width(),rc.height()));
		params.setMargins(rc.left, rc.top, 0, 0);
		
		pWnd.setLayoutParams(params);
	}
	
	@Override
	public void drawItem(Paint pDC, Canvas canvas) {
		super.drawItem(pDC, canvas);
		
		// Hidden atoms and atoms inside a scroll atom draw nothing beyond the base class.
		if(m_pAttrib.isHidden()) return ;
		if (getScrollAtom() != null) {
			return ;
		}
		
		getRect();
		
		Rect rcDes = GraphicLib.getScaleRect(getRect());

		drawItem(pDC, canvas, rcDes);
	}
	
	public void drawItem(Paint pDC, Canvas canvas, int nMarginRight) {
		super.drawItem(pDC, canvas);
		
		if(m_pAttrib.isHidden()) return ;
		if (getScrollAtom() != null) {
			return ;
		}
		
		Rectangle pRect = null;
		Rectangle thisrect = getRect();
		Rect rcDes = GraphicLib.getScaleRect(getRect());
		// When the atom has been moved and its scaled bottom passes the screen, the rect is
		// rebuilt from unscaled coordinates, with the right edge scaled by s_fScale and the height
		// by s_fScaleY.
		if( rcDes.bottom > GraphicLib.s_nDeviceHeight && bIsMoved )
		{
			rcDes = GraphicLib.getRect(thisrect);
			rcDes.right = (int) (rcDes.right * GraphicLib.s_fScale);
			rcDes.bottom = (int) (rcDes.top + rcDes.height() * GraphicLib.s_fScaleY );
		}
		AdvertiseAttrib attrib = (AdvertiseAttrib)getAttrib();
		// For movable atoms the left and top stay unscaled, the right edge is the caller's
		// nMarginRight and only the height is scaled; the resulting Rectangle then repositions the
		// ad control.
		if( attrib.isMoveAtom() != false )
		{
			rcDes.left = thisrect.getX();
			rcDes.right = nMarginRight;
			rcDes.top = thisrect.getY();
			rcDes.bottom = (int)(thisrect.getHeight() * GraphicLib.s_fScaleY) + thisrect.getY() ;  
			
			drawItem(pDC, canvas, rcDes);
			
			Log.d("AdvertiseDebug", "rc.height() : " + rcDes.height() + " rc.top : " + rcDes.top + " rc.bottom : " + rcDes.bottom); 
			Log.d("AdvertiseDebug", "thisRect.getHeight() : " + thisrect.getHeight() + " thisRect.getY" + thisrect.getY()); 
			pRect = new Rectangle(rcDes.left, rcDes.top, rcDes.width(), rcDes.height());
		}
		else
		{
			drawItem(pDC, canvas, rcDes);
		}
		
		if(pRect != null)
			moveControl(m_wndAdView, pRect);
		
		drawItem(pDC, canvas, rcDes);
	}
	
	@Override
	public void drawItem(Paint pDC, Canvas canvas, Rect rc) {
		AdvertiseAttrib attrib = (AdvertiseAttrib)getAttrib();
		// Only banner type 0 paints; the pen pass runs after the brush, so the outline sits on top
		// of the fill.
		if( attrib.getBannerType() == 0 )
		{
			if (attrib.isBrushFill())
			{
				GraphicLib.setBrushStyle(pDC, attrib.getBrush(attrib.getBrushKey()));
				canvas.drawRect(rc, pDC);
			}
			if (attrib.isPenFill())
			{
				GraphicLib.setPenStyle(pDC, attrib.getPen(attrib.getPenKey()));
				canvas.drawRect(rc, pDC);
			}
		}
	}

	@Override
	public int action(int wPropID, CVariantX[] pvaArg, CVariantX pvRetVal) {
		return getProperty(wPropID, pvaArg, pvRetVal);
	}

	@Override
	public int getProperty(int nIndex, CVariantX[] pvaArg, CVariantX pvRetVal) {
		// Each property answers to a short and a long ID, and both are passed on as the long one.
		switch (nIndex) {
		case 2:
		case 251:
			return get_RectProperty(251, pvaArg, pvRetVal);
		case 1:
		case 286:
			return get_GdiProperty(286, pvaArg, pvRetVal);
		case 4:
		case 301:
			return get_AtomProperty(301, pvaArg, pvRetVal);
		default:
			return StdCore.E_NOT_DEF_PROPERTY;
		}
	}
	@Override
	public int setProperty(int nIndex, CVariantX[] pvaArg, CVariantX pvRetVal) {
		switch (nIndex) {
		case 2:
		case 251:
			bIsMoved = true;
			return set_AtomProperty(251, pvaArg, pvRetVal);
		case 1:
		case 286:
			set_GdiProperty(286, pvaArg, pvRetVal);
			AdvertiseAttrib attrib = (AdvertiseAttrib)getAttrib();
			// Type 1 shows an interstitial, type 2 a reward view and any other value a banner,
			// each only while the attribute is not hidden.
			switch (attrib.getBannerType()) {
			case 1:
				if (!attrib.isHidden())
					m_wndAdView.showInterstitialView();
				break;
			case 2:
				if (!attrib.isHidden())
					m_wndAdView.showRewardView();
				break;
			default:
				if (!attrib.isHidden())
					m_wndAdView.showBannerView();
				break;
			}
			
			return StdCore.S_OK;
		default:
			return StdCore.E_NOT_DEF_PROPERTY;
		}
	}
}
