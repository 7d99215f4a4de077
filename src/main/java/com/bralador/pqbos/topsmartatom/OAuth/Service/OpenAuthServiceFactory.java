package com.bralador.pqbos.topsmartatom.OAuth.Service;

import com.bralador.pqbos.topsmartatom.OAuth.Helper.OAuthKind;

/**
 * The sign-in service of a provider; none for None.
 */
public class OpenAuthServiceFactory
{
	public static OpenAuthService CreateOpenAuthService(OAuthKind eKind)
	{
		return eKind == OAuthKind.None ? null : new OpenAuthService(eKind);
	}
}
