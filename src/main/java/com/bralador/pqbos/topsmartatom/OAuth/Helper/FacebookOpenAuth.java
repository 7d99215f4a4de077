package com.bralador.pqbos.topsmartatom.OAuth.Helper;

import android.content.Context;
import android.widget.FrameLayout;

import com.bralador.pqbos.topsmartatom.SNSLoginAtom;
import com.bralador.pqbos.topsmartatom.SNSLoginAttrib;
import com.bralador.pqbos.topsmartatom.OAuth.Service.OpenAuthService;
import com.bralador.pqbos.topsmartatom.OAuth.Service.OpenAuthServiceFactory;
import com.bralador.pqbos.topsmartatom.control.SNSLoginofAtom;

/**
 * The Facebook sign-in, a view over the login button that takes its taps; it signs in through the
 * same token service as the other providers and gives the token to the button.
 */
public class FacebookOpenAuth extends FrameLayout
{
	private final SNSLoginAtom m_objAtom;

	public FacebookOpenAuth(Context context, SNSLoginAtom objAtom)
	{
		super(context);
		m_objAtom = objAtom;
		setOnClickListener(v -> startLogin());
	}

	public boolean startLogin()
	{
		SNSLoginAttrib objAttrib = (SNSLoginAttrib) m_objAtom.getAttrib();
		OpenAuthService objService = OpenAuthServiceFactory.CreateOpenAuthService(OAuthKind.Facebook);
		if (!objService.GetAccessToken(objAttrib.getClientID(), objAttrib.getClientSecret(), objAttrib.getRedirectURL(), getContext(), m_objAtom))
			return false;
		((SNSLoginofAtom) getParent()).setAccessToken(objService.getAccessToken());
		return true;
	}
}
