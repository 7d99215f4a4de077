package com.bralador.pqbos.topsmartatom.OAuth.Helper;

/**
 * The sign-in providers of the SNS login atom.
 */
public enum OAuthKind
{
	None, Naver, Kakao, Google, Facebook, Twitter, Twitter2
}
