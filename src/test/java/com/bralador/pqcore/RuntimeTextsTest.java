/*
 * Checks that the constructors of several text classes fill their fields with fixed texts, one of
 * them compared with an app string resource, and that both getMessage methods join a class name
 * and a message with " - ".
 */
package com.bralador.pqcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.toplight.QueryMgr.Define.QMDefine;
import com.bralador.pqcore.define.StdCore;
import com.bralador.pqcore.define.script.MESSAGE_BOX;
import com.bralador.pqcore.exception.PQExceptionMessage;
import com.bralador.pqcore.exception.reason.PQExceptionReason;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric supplies the Android runtime that getString needs on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class RuntimeTextsTest
{
	@Test
	public void constructorsReadTheTextsAtTheirIds()
	{
		assertEquals("[Line:{0}] 알수 없는 에러.", new StdCore().S_IDS_E_FAIL);
		assertEquals("{0} 파일(*.{1})|*.{2}|", new StdCore().S_IDS_FILE);
		assertEquals(ContextApplication.getInstance().getString(2131691319), new StdCore().S_IDS_OVERFLOW_ROW);

		MESSAGE_BOX box = new MESSAGE_BOX();
		assertEquals("에러", box.s_TEXT_ERROR);
		assertEquals("취소", box.s_TEXT_CALCEL);
		assertEquals("계속", box.s_TEXT_CONTINUE);

		PQExceptionMessage message = new PQExceptionMessage();
		assertEquals("AP서버 연결 객체를 생성할 수 없습니다.", message.s_PQAPServer_FailCreateEJB);
		// assertSame requires both fields to hold one String object, not merely equal text.
		assertSame(message.s_PQAPServer_FailLogin, message.s_PQLogin_FailLogin);
		assertEquals("폼을 생성할 수 없습니다.", new com.bralador.pqcore.exception.message.PQExceptionMessage().s_PQScript_FailCreateForm);
		assertEquals("인자가 잘못되었습니다.", new PQExceptionReason().s_PQScript_InvalidArgument);
		assertEquals("(사용자지정)", new QMDefine().USERTABLE);
	}

	@Test
	public void getMessageNamesTheClass()
	{
		// The Object cast picks the Object overload, which names the argument's class: full name
		// here, simple name in the message-package class; a null message prints as "null".
		assertEquals("java.lang.String - x", PQExceptionMessage.getMessage((Object) "", "x"));
		assertEquals("String - x", com.bralador.pqcore.exception.message.PQExceptionMessage.getMessage((Object) "", "x"));
		assertEquals("a.B - null", PQExceptionMessage.getMessage("a.B", null));
	}
}
