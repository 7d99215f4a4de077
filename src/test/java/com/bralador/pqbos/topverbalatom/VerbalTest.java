/*
 * Robolectric tests of the speech and translation atoms in verbal.form, driven through
 * Forms.action and Robolectric's TextToSpeech shadow. The speech test starts the engine by calling
 * its init listener with SUCCESS, then checks the language, spoken text, volume, stop, resume and
 * the done event. The translation test points TranslationCloud at a word list through a system
 * property, which the After method clears.
 */
package com.bralador.pqbos.topverbalatom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import com.bralador.pqandroid.Forms;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.stubs.TranslationCloud;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class VerbalTest
{
	@After
	public void forgetWords()
	{
		// The property is cleared after every test, so a word list from one test does not reach a
		// form opened by the next.
		System.clearProperty(TranslationCloud.WORDS_SETTING);
	}

	@Test
	public void speaksTheInputWithItsVolumeAndReportsTheEnd()
	{
		LightJDoc objDoc = Forms.open("verbal.form").getDocument();
		VerbalTTS objTTS = (VerbalTTS) objDoc.getAtom("tts");
		TextToSpeech objEngine = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// Init is reported by calling the listener, and after that the engine's language is set to
		// ko-KR.
		shadowOf(objEngine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertEquals(Locale.forLanguageTag("ko-KR"), shadowOf(objEngine).getCurrentLanguage());

		assertEquals(0, Forms.action(objTTS, 2022));
		// Action 2022 speaks the atom's text and passes a volume of 0.8 as a string parameter.
		assertEquals("안녕하세요 친구", shadowOf(objEngine).getLastSpokenText());
		assertEquals("0.8", ShadowTextToSpeech.getLastParams().getString(TextToSpeech.Engine.KEY_PARAM_VOLUME));
		// A done callback for an utterance logs event 1505 with no arguments.
		shadowOf(objEngine).getUtteranceProgressListener().onDone("u");
		assertEquals("action atom=tts script=18 event=1505 args=null", objDoc.getScriptLog().get(0));

		assertEquals(0, Forms.action(objTTS, 3));
		assertTrue(shadowOf(objEngine).isStopped());
		// The page resumed, it speaks on.
		objTTS.onResumeProc();
		// After onResumeProc the engine is not shut down, so a later language change still works.
		assertFalse(shadowOf(objEngine).isShutdown());
		assertEquals(0, Forms.action(objTTS, 2024, "", "en-US", "True"));
		assertEquals(Locale.US, shadowOf(objEngine).getCurrentLanguage());
		assertEquals(9, Forms.action(objTTS, 4, ""));
	}

	@Test
	public void translatesTheInputIntoTheOutput()
	{
		// The word list path comes from the test resources.
		System.setProperty(TranslationCloud.WORDS_SETTING, VerbalTest.class.getResource("/forms/words.properties").getPath());
		LightJDoc objDoc = Forms.open("verbal.form").getDocument();
		VerbalTrans objTrans = (VerbalTrans) objDoc.getAtom("trans");
		assertEquals(0, Forms.action(objTrans, 2021));
		// The translation result is posted to the main looper, so it shows only after the looper
		// runs.
		ShadowLooper.idleMainLooper();
		assertEquals("hello friend", objDoc.getAtom("result").getValue());
		assertEquals("hello friend", ((TextView) objTrans.getControl()).getText().toString());

		// Other languages: the words it does not know stay; the result is spoken in the new target.
		assertEquals(0, Forms.action(objTrans, 2024, "", "en", "ko"));
		assertEquals(0, Forms.action(objTrans, 2));
		ShadowLooper.idleMainLooper();
		assertEquals("안녕하세요 친구", objDoc.getAtom("result").getValue());
		assertEquals(Locale.KOREAN, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getCurrentLanguage());
		// Action 3 with an empty argument returns 9.
		assertEquals(9, Forms.action(objTrans, 3, ""));
	}
}
