/*
 * Supplies the text for core exception messages and a helper that prefixes a message with the name
 * of the class that raised it. Every static getMessage overload ends in the String form, which
 * joins the two parts as "ClassName - message". The instance fields hold Korean default text that
 * the constructor replaces from string resources, so an instance needs the ContextApplication
 * singleton to exist first. The static final fields are constants, and the constructor leaves them
 * unchanged.
 */
package com.bralador.pqcore.exception;

import android.content.res.Resources;

import com.bralador.pqandroid.application.ContextApplication;

public final class PQExceptionMessage extends Throwable
{
	private static final long serialVersionUID = 1L;

	public static final String s_PQScript_FailCallDelegate	    = "";
	public static final String s_PQAPServer_FailCursorOpen      = "";
	public static final String s_PQAPServer_FailCursorClose     = "";

	public static final String s_PQSerialize_FailSerialize		= "";
	public static final String s_PQSerialize_FailDeserialize	= "";

	public static final String s_PQAPServer_FailTransStart	    = "";
	public static final String s_PQAPServer_FailTransEnd		= "";
	public static final String s_PQAPServer_FailCommit		    = "";
	public static final String s_PQAPServer_FailRollback		= "";
	public static final String s_PQAPServer_NotTransStart		= "";

	public static final String s_PQService_FailExecuteService	= "";
	public static final String s_PQApplet_FailExecuteApplet	    = "";

	/**
	 * Uses the runtime class, so a subclass instance yields the subclass name. obj must be
	 * non-null, or getClass throws NullPointerException.
	 */
	public static String getMessage(Object obj, String strMessage)
	{
		return getMessage(obj.getClass().getName(), strMessage);
	}

	/**
	 * Class.getName gives the binary name, so a nested class appears with a $, as in Outer$Inner.
	 */
	public static String getMessage(Class<?> objClass, String strMessage)
	{
		return getMessage(objClass.getName(), strMessage);
	}

	public static String getMessage(String strClassName, String strMessage)
	{
		// For example, ("com.x.Foo", "failed") returns "com.x.Foo - failed". Because this is
		// string concatenation, a null argument appears as the text null.
		return strClassName + " - " + strMessage;
	}

	/**
	 * The constructor reloads these instance messages from resources, except s_PQLogin_FailLogin,
	 * which it copies.
	 */
	public String s_PQAPServer_FailCreateEJB			= "AP서버 연결 객체를 생성할 수 없습니다.";
	public String s_PQAPServer_FailRemoveEJB			= "AP서버 연결 객체를 소멸시킬 수 없습니다.";

	public String s_PQAPServer_FailExecuteQuery			= "쿼리를 실행 할 수 없습니다.";
	public String s_PQAPServer_FailExecuteTransactionQuery = "Transaction 쿼리를 실행 할 수 없습니다";
	public String s_PQAPServer_FailGetTopCommInfo		= "TOP_COMM 정보를 가져올 수 없습니다.";

	public String s_PQAPServer_FailLogin		= "로그인을 하지 못했습니다.";
	public String s_PQAPServer_FailLogout		= "로그아웃을 하지 못했습니다.";
	/**
	 * This is not read from resources. The constructor copies the server login text into it, so
	 * both login-failure messages always match after construction.
	 */
	public String s_PQLogin_FailLogin		= "로그인을 하지 못했습니다.";

	public String s_PQSerialize_FailDeserialize_MismatchedVersion = "지원하지 않는 serialize 버전 입니다.";

	public String s_PQScript_FailExecuteScript          = "스크립트를 실행 할 수 없습니다.";
	public String s_PQScript_FailLoadScriptFile		    = "스트립트 파일을 로드할 수 없습니다.";
	public String s_PQScript_NotFoundScript		        = "스트립트 파일이 없습니다.";
	public String s_PQScript_FailSetFormGlobalMemberData= "폼 전역변수를 설정할 수 없습니다.";

	public String s_PQScript_FailCreateForm             = "폼을 생성할 수 없습니다.";

	public static final String s_PQStart_FailGetDepInfo	    = "";
	public static final String s_PQModel_NotFoundModel	    = "";

	/**
	 * 생성자
	 *
	 */
	public PQExceptionMessage()
	{
		// The resource getString calls throw if an ID is not found, in which case no instance is
		// produced.
		Resources r = ContextApplication.getInstance().getResources();
		s_PQAPServer_FailCreateEJB = r.getString(2131691180);
		s_PQAPServer_FailRemoveEJB = r.getString(2131691185);

		s_PQAPServer_FailExecuteQuery = r.getString(2131691186);
		s_PQAPServer_FailExecuteTransactionQuery = r.getString(2131691187);
		s_PQAPServer_FailGetTopCommInfo = r.getString(2131691188);

		s_PQAPServer_FailLogin = r.getString(2131691189);
		s_PQAPServer_FailLogout = r.getString(2131691190);

		s_PQSerialize_FailDeserialize_MismatchedVersion = r.getString(2131691191);

		s_PQScript_FailExecuteScript = r.getString(2131691192);
		s_PQScript_FailLoadScriptFile = r.getString(2131691181);
		s_PQScript_NotFoundScript = r.getString(2131691182);
		s_PQScript_FailSetFormGlobalMemberData = r.getString(2131691183);
		s_PQScript_FailCreateForm = r.getString(2131691184);
		// This must come after s_PQAPServer_FailLogin is loaded. Otherwise it would copy the
		// literal default instead of the resource text.
		s_PQLogin_FailLogin = s_PQAPServer_FailLogin;
	}
}
