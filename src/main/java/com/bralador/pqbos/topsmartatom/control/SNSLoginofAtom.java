/*
 * Shows a social login button as a FrameLayout holding an ImageView whose picture comes from the
 * attribute's custom image, or else from built-in artwork chosen by provider and display type. For
 * Facebook, a FacebookOpenAuth view is stacked over the image at zero alpha, and login is handed
 * to it. For the other providers, a service from OpenAuthServiceFactory fetches the access token,
 * which is kept in m_strAccessToken. DeleteToken revokes a token through the same factory and
 * reports success or failure to the document as script actions on the atom's script index. The
 * scroll-position methods only store the row and column.
 */
package com.bralador.pqbos.topsmartatom.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bralador.lib.library.FileLib;
import com.bralador.pqbos.R;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.control.ShapeControl;
import com.bralador.pqbos.topatom.control.TouchControl;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topsmartatom.OAuth.Helper.FacebookOpenAuth;
import com.bralador.pqbos.topsmartatom.OAuth.Helper.OAuthKind;
import com.bralador.pqbos.topsmartatom.OAuth.Service.OpenAuthService;
import com.bralador.pqbos.topsmartatom.OAuth.Service.OpenAuthServiceFactory;
import com.bralador.pqbos.topsmartatom.SNSLoginAtom;
import com.bralador.pqbos.topsmartatom.SNSLoginAttrib;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.gdi.ObjectImage;

public class SNSLoginofAtom extends FrameLayout implements ShapeControl, TouchControl {

	int nRow = -1;
	int nCol = -1;
	
	Context mContext;

	/**
	 * Filled in by setLandStyle during construction; the constructor and StartLogin both branch on
	 * it afterwards.
	 */
	OAuthKind oAuthKind;
	ImageView imageView;
	FacebookOpenAuth facebookOpenAuth;
	SNSLoginAtom m_objAtom;
	LightJDoc m_objDoc;
	
	/**
	 * Set only by a successful non-Facebook StartLogin or by setAccessToken; DeleteToken reports
	 * it but never clears it.
	 */
	private String m_strAccessToken = "";

	public SNSLoginofAtom(Context context, SNSLoginAtom objAtom) {
		super(context);
		mContext = context;
		m_objAtom = objAtom;
		imageView = new ImageView(context);
		
		// Must be set before setLandStyle runs, because loading a custom image from a file path
		// needs the document's project name.
		m_objDoc = objAtom.getDocument();
		
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setLandStyle((SNSLoginAttrib) objAtom.getAttrib());

		// The Facebook view is added after the image, so it sits on top. With alpha 0 it is
		// invisible, and only the provider artwork is seen.
		if (oAuthKind == OAuthKind.Facebook) {
			facebookOpenAuth = new FacebookOpenAuth(context, objAtom);
            facebookOpenAuth.setAlpha(0f);
			addView(imageView, params);
			addView(facebookOpenAuth, params);
        } else {
			addView(imageView, params);
        }
	}

	/**
	 * Called from the constructor, so imageView must already exist. A custom image takes priority
	 * over the built-in artwork; otherwise the display type picks long (0), short (1) or icon (any
	 * other value) artwork for the provider.
	 */
	public void setLandStyle(SNSLoginAttrib objAttrib) {
		oAuthKind = objAttrib.getOAuthKind();
		ObjectImage image = objAttrib.getImage(objAttrib.getGdiKey(3)); 
		if(image != null) {
			Drawable drawable = null;
			// An in-memory bitmap wins over a file path. If neither is present, drawable stays
			// null and the background is cleared.
			if (image.getImage() != null || (image.getImagePath() != null && !image.getImagePath().isEmpty())) {
				if (image.getImage() != null) {
					drawable = new BitmapDrawable(this.getResources(), image.getImage());
				} else if (image.getImagePath() != null) {
					drawable = BitmapDrawable.createFromPath(
							FileLib.getRealFilepath(image.getImagePath(), m_objDoc.getProjectName()));
				}
			}
			imageView.setBackground(drawable);
		} else if(objAttrib.getDisplayType() == 0) {
			switch (oAuthKind) {
			// None shares the Naver artwork here, and does the same in the short and icon
			// branches.
			case None:
			case Naver:
				imageView.setBackgroundResource(R.drawable.naver_long);
				break;
			case Kakao:
				imageView.setBackgroundResource(R.drawable.kakao_long);
				break;
			case Google:
				imageView.setBackgroundResource(R.drawable.google_long);
				break;
			case Facebook:
				imageView.setBackgroundResource(R.drawable.facebook_long);
				break;
			// Twitter and Twitter2 share one set of artwork in all three display types.
			case Twitter:
			case Twitter2:
				imageView.setBackgroundResource(R.drawable.twitter_long);
				break;
			default:
				break;
			}
		}
		else if(objAttrib.getDisplayType() == 1) {
			switch (oAuthKind) {
			case None:
			case Naver:
				imageView.setBackgroundResource(R.drawable.naver_short);
				break;
			case Kakao:
				imageView.setBackgroundResource(R.drawable.kakao_short);
				break;
			case Google:
				imageView.setBackgroundResource(R.drawable.google_short);
				break;
			case Facebook:
				imageView.setBackgroundResource(R.drawable.facebook_short);
				break;
			case Twitter:
			case Twitter2:
				imageView.setBackgroundResource(R.drawable.twitter_short);
				break;
			default:
				break;
			}
		}
		else {
			switch (oAuthKind) {
				case None:
				case Naver:
					imageView.setBackgroundResource(R.drawable.naver_icon);
					break;
				case Kakao:
					imageView.setBackgroundResource(R.drawable.kakao_icon);
					break;
				case Google:
					imageView.setBackgroundResource(R.drawable.google_icon);
					break;
				case Facebook:
					imageView.setBackgroundResource(R.drawable.facebook_icon);
					break;
				case Twitter:
				case Twitter2:
					imageView.setBackgroundResource(R.drawable.twitter_icon);
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * Returns true only when a non-Facebook service hands back a non-empty token, which is then
	 * stored. The Facebook path always returns false.
	 */
	public boolean StartLogin()
	{
        boolean bReturn = false;
        if (oAuthKind == OAuthKind.Facebook) {
            facebookOpenAuth.startLogin();
        } else {
            Attrib attrib = m_objAtom.getAttrib();
            if( attrib != null ) {
                SNSLoginAttrib snsloginAttrib = (SNSLoginAttrib) attrib;
                // A null service, for a kind the factory cannot build, leaves the result false and
                // fires no script action.
                OpenAuthService auth = OpenAuthServiceFactory.CreateOpenAuthService(snsloginAttrib.getOAuthKind());
                if( auth != null ) {
                    auth.GetAccessToken(snsloginAttrib.getClientID(), snsloginAttrib.getClientSecret(), snsloginAttrib.getRedirectURL(),
                            mContext, m_objAtom);

                    // The token is read right after GetAccessToken returns; an empty result leaves
                    // the previously stored token in place.
                    if (StringLib.isEmpty(auth.getAccessToken()) != true) {
                        m_strAccessToken = auth.getAccessToken();
                        bReturn = true;
                    }
                }
            }
        }

		return bReturn;
	}
	
	/**
	 * Revokes the given token with the provider's client credentials. The outcome goes back to the
	 * document as an OAuth success or failure script action, and is also returned as the result.
	 */
	public boolean DeleteToken(String strAccessToken)
	{
		boolean bReturn = false;
		Attrib attrib = m_objAtom.getAttrib();
		if( attrib != null)
		{
			SNSLoginAttrib snsloginAttrib = (SNSLoginAttrib)attrib;
			OpenAuthService auth = OpenAuthServiceFactory.CreateOpenAuthService(snsloginAttrib.getOAuthKind());
            if( auth != null ) {
                bReturn = auth.DeleteToken(snsloginAttrib.getClientID(), snsloginAttrib.getClientSecret(), strAccessToken);
                if (bReturn == true) {
                    //Token 삭제 성공
                    String[] arStrings = {m_strAccessToken};

                    // The success event carries the stored token, not the strAccessToken argument
                    // that was revoked.
                    m_objDoc.executeScriptAction(m_objAtom.getScriptIndex(), EVS_TYPE.EVS_A_OAUTH_SUCESSED, arStrings, true);
                } else {
                    //Token삭제 실패
                    String[] arStrings = {auth.getErrorDescription()};

                    // The failure event carries the service's error description instead of a
                    // token.
                    m_objDoc.executeScriptAction(m_objAtom.getScriptIndex(), EVS_TYPE.EVS_A_OAUTH_FAILED, arStrings, true);
                }
            }
		}
		return bReturn;
	}

	@Override
	public void onDrawReport(Paint objPaint, Canvas objCanvas, Rect rcView) {

	}

	@Override
	public void setValue(String value) {

	}

	@Override
	public String getValue() {
		return null;
	}

	@Override
	public void setScrollRect(Rect rcScroll) {

	}

	@Override
	public void hideSoftInputWindow() {

	}

	@Override
	public void resetBackgroundResource(Rect rcView) {

	}

	/**
	 * Only stored here; they are returned by getScrollRowPos and getScrollColPos and start at -1.
	 */
	@Override
	public void setScrollPosition(int nRowIndex, int nColIndex) {
		nRow = nRowIndex;
		nCol = nColIndex;
		
	}

	@Override
	public int getScrollRowPos() {
		return nRow;
	}

	@Override
	public int getScrollColPos() {
		return nCol;
	}
	
	public String getAccessToken() { return this.m_strAccessToken; }
	public void setAccessToken(String strValue) { this.m_strAccessToken = strValue; }
}
