/*
 * Holds the error codes the core reports and the message templates that go with them. The codes
 * are compile-time constants. The message fields start with built-in Korean text, and the
 * constructor replaces them from the application's string resources. Most templates carry a {0}
 * placeholder for the script line, and the file-filter template also uses {1} and {2}, so callers
 * fill these in before showing the text.
 */
package com.bralador.pqcore.define;

import android.content.res.Resources;

import com.bralador.pqandroid.application.ContextApplication;

/**
 * Core에서 전역적(공통적)으로 사용하는 상수선언 및 기능속성
 */
public final class StdCore
{
	/**
	 * Codes are distinct and run one after another from 0 to 15. S_OK (0) is the only success
	 * value, and every E_ code is positive.
	 */
	public static final int S_OK                        = 0;
	public static final int E_NOT_EXE_SERVER            = 1;
	public static final int E_DEVIDE_ERROR              = 2;
	public static final int E_NOT_DEF_PROPERTY          = 3;
	public static final int E_STACK_OVERFLOW            = 4;
	public static final int E_MUST_ARRAY_DATA           = 5;
	public static final int E_NO_IMPL_FUNC              = 6;
	public static final int E_FAIL                      = 7;
	public static final int E_OVERFLOW_ROW              = 8;
	public static final int E_NOT_MATCH_PARAM_CNT       = 9;
	public static final int E_INVALID_TOTAL_ROWS        = 10;
	public static final int E_NOT_EXE_DB_INFORMATION    = 11;
	public static final int E_INVALID_DATETIME          = 12;
	public static final int E_NOT_SUPPORT_PROPERTY      = 13;
	public static final int E_NOT_SUPPORT_FUNCTION      = 14;
	public static final int E_INVALID_DATATYPE          = 15;

	/**
	 * The constructor reassigns every one of these S_IDS_ fields, so a built instance shows
	 * resource text rather than these literals. The [Line:{0}] prefix is where the caller puts the
	 * failing script line.
	 */
	public String S_IDS_NOT_MATCH_PARAM_CNT             = "[Line:{0}] 매개변수 갯수가 일치하지 않습니다.";
	public String S_IDS_E_FAIL                          = "[Line:{0}] 알수 없는 에러.";
	public String S_IDS_NOT_EXE_SERVER                  = "[Line:{0}] 변수에 해당하는 서버가 설정되어 있지 않습니다.";
	public String S_IDS_DEVIDE_ERROR                    = "[Line:{0}] 0 으로 나누려고 시도합니다.";
	public String S_IDS_NOT_DEF_PROPERTY                = "[Line:{0}] 지원하지 않는 속성(함수) 입니다.";
	public String S_IDS_FAIL_GLOBAL_SCRIPT              = "전역(공통) 스크립트를 여는데 실패했습니다.";
	public String S_IDS_STACK_OVERFLOW                  = "[Line:{0}] 함수 호출 스택이 꽉 찼습니다. (최대 1700개 까지 가능)";
	/**
	 * These are pipe-separated filter templates that pair a description with a wildcard pattern.
	 * S_IDS_FILE takes a label at {0} and the extension at both {1} and {2}. For example, Text,
	 * txt, txt gives "Text 파일(*.txt)|*.txt|".
	 */
	public String S_IDS_ALL_FILES                       = "모든 파일(*.*)|*.*||";
	public String S_IDS_FILE                            = "{0} 파일(*.{1})|*.{2}|";
	public String S_IDS_MUST_ARRAY_DATA                 = "[Line:{0}] 저장 프로시저를 호출하기 위한 실행정보가 잘못되었습니다.";
	public String S_IDS_NO_IMPL_FUNC                    = "[Line:{0}] 구현되지 않은 함수 입니다.";
	public String S_IDS_OVERFLOW_ROW                    = "[Line:{0}] [에러]스크롤의 초점주기가 전체행수를 넘어갔습니다..\n(범위 : 0 ~ 전체행수-1)";
	public String S_IDS_INVALID_TOTAL_ROWS              = "[Line:{0}] [에러]전체행수는 표시행수 보다 크거나 같아야 합니다.";

	/**
	 * 의미 없는(임시값) 초기 WValue 값
	 */
	public static final int _INIT_WVALUE = -1;

	/**
	 * 생성자
	 *
	 */
	public StdCore()
	{
		// The ContextApplication singleton must exist before any StdCore is built, because its
		// resources supply every message. Each new instance reads all thirteen strings again.
		Resources r = ContextApplication.getInstance().getResources();
		S_IDS_NOT_MATCH_PARAM_CNT = r.getString(2131691316);
		S_IDS_E_FAIL = r.getString(2131691321);
		S_IDS_NOT_EXE_SERVER = r.getString(2131691322);
		S_IDS_DEVIDE_ERROR = r.getString(2131691323);
		S_IDS_NOT_DEF_PROPERTY = r.getString(2131691324);
		S_IDS_FAIL_GLOBAL_SCRIPT = r.getString(2131691325);
		S_IDS_STACK_OVERFLOW = r.getString(2131691326);
		S_IDS_ALL_FILES = r.getString(2131691327);
		S_IDS_FILE = r.getString(2131691328);
		S_IDS_MUST_ARRAY_DATA = r.getString(2131691317);
		S_IDS_NO_IMPL_FUNC = r.getString(2131691318);
		S_IDS_OVERFLOW_ROW = r.getString(2131691319);
		S_IDS_INVALID_TOTAL_ROWS = r.getString(2131691320);
	}
}
