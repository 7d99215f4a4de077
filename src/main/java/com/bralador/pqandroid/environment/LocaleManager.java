/*
 * Holds one shared instance, made when the class loads and returned by both getInstance forms. Its
 * checks compare the default locale's language code on each call, so they follow a changed
 * default.
 */
package com.bralador.pqandroid.environment;

import android.content.Context;

import java.util.Locale;

/**
 * The app's language: the default locale's.
 */
public class LocaleManager
{
	private static final LocaleManager s_objInstance = new LocaleManager();

	public static LocaleManager getInstance()
	{
		return s_objInstance;
	}

	public static LocaleManager getInstance(Context context)
	{
		return s_objInstance;
	}

	public boolean isKorean()
	{
		return Locale.KOREAN.getLanguage().equals(Locale.getDefault().getLanguage());
	}

	public boolean isJapaness()
	{
		return Locale.JAPANESE.getLanguage().equals(Locale.getDefault().getLanguage());
	}
}
