/*
 * Defines the button-set, result and icon codes used by message boxes, along with the button
 * captions drawn on them. Button-set and icon codes are distinct values from 1012 to 1072, and
 * results run from 0 to 6, so a result can never equal a button or icon code. Captions start as
 * Korean literals, and the constructor replaces most of them from string resources.
 */
package com.bralador.pqcore.define.script;

import android.content.res.Resources;

import com.bralador.pqandroid.application.ContextApplication;

/**
 * AlertBox(messageBox) 에서 사용되는 상수값 정의
 *
 */
public class MESSAGE_BOX
{
	public final static String s_TITLE = "";

// 버튼 종류
	public final static int s_BUTTON_ERROR				= 1012;
	public final static int s_BUTTON_OK					= 1013;
	public final static int s_BUTTON_OK_CANCEL			= 1014;
	public final static int s_BUTTON_ABORT_RETRY_IGNORE	= 1015;
	public final static int s_BUTTON_YES_NO				= 1016;
	public final static int s_BUTTON_CLOSE_CONTINUE		= 1072;

// 행동 종류
	public final static int s_RESULT_OK	   = 0;
	/**
	 * Result codes are consecutive, from OK at 0 up to IGNORE at 6.
	 */
	public final static int s_RESULT_CANCEL= 1;
	public final static int s_RESULT_YES   = 2;
	public final static int s_RESULT_NO    = 3;
	public final static int s_RESULT_RETRY = 4;
	public final static int s_RESULT_ABORT = 5;
	public final static int s_RESULT_IGNORE= 6;

// icon 종류
	public final static int s_ICON_WARNING     = 1071;             //!
	/**
	 * Icon codes are not contiguous. WARNING is 1071, just below the CLOSE_CONTINUE button code
	 * 1072, while the other icons run from 1017 to 1020, right after the button codes. ASTERISK
	 * and INFORMATION have different values even though both are marked as the info icon.
	 */
	public final static int s_ICON_QUESTION    = 1017;             //?
	public final static int s_ICON_ASTERISK    = 1018;             //i (info)
	public final static int s_ICON_INFORMATION	= 1019;            //i (info)
	public final static int s_ICON_STOP	       = 1020;             //x

// 입력된 문자열용 변수
	public String s_TEXT_ERROR		 = "에러";
	public String s_TEXT_OK		     = "확인";
	public String s_TEXT_YES		 = "예";
	public String s_TEXT_NO		     = "아니오";
	public String s_TEXT_CALCEL	     = "취소";
	public String s_TEXT_ABORT	     = "중지";
	public String s_TEXT_RETRY	     = "다시시도";
	public String s_TEXT_IGNORE	     = "무시";

	/**
	 * The constructor does not assign these two, so every instance keeps the literal continue and
	 * close captions.
	 */
	public String s_TEXT_CONTINUE    = "계속";
	public String s_TEXT_CLOSE		 = "닫기";


	/**
	 * The ContextApplication singleton must exist before this is constructed. The captions from
	 * error through ignore are loaded from the application's string resources.
	 */
	public MESSAGE_BOX()
	{
		Resources r = ContextApplication.getInstance().getResources();
		s_TEXT_ERROR = r.getString(2131691153);
		s_TEXT_OK    = r.getString(2131691162);
		s_TEXT_YES   = r.getString(2131691163);
		s_TEXT_NO    = r.getString(2131691164);
		s_TEXT_CALCEL= r.getString(2131691165);
		s_TEXT_ABORT = r.getString(2131691166);
		s_TEXT_RETRY = r.getString(2131691167);
		s_TEXT_IGNORE= r.getString(2131691168);
		s_TEXT_ERROR = r.getString(2131691169);
		s_TEXT_OK    = r.getString(2131691154);
		s_TEXT_YES   = r.getString(2131691155);
		s_TEXT_NO    = r.getString(2131691156);
		s_TEXT_CALCEL= r.getString(2131691157);
		s_TEXT_ABORT = r.getString(2131691158);
		s_TEXT_RETRY = r.getString(2131691159);
		s_TEXT_IGNORE= r.getString(2131691160);
	}
}
