package com.bralador.pqandroid.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * The application: gives the runtime's classes its resources wherever they are created.
 */
public class ContextApplication extends Application
{
	private static ContextApplication s_objInstance = null;

	private Activity m_objActivity = null;

	public static ContextApplication getInstance()
	{
		return s_objInstance;
	}

	/**
	 * The activity that shows the current form.
	 */
	public Context getActivityContext()
	{
		return m_objActivity;
	}

	public void setActivityContext(Activity objActivity)
	{
		m_objActivity = objActivity;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		s_objInstance = this;
	}
}
