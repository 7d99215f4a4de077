package com.bralador.pqandroid.application;

import android.app.Application;

/**
 * The application: gives the runtime's classes its resources wherever they are created.
 */
public class ContextApplication extends Application
{
	private static ContextApplication s_objInstance = null;

	public static ContextApplication getInstance()
	{
		return s_objInstance;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		s_objInstance = this;
	}
}
