package com.bralador.stubs;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Stand-in for the cloud translation service the translation atom uses (not reachable here). It
 * translates word by word with the word list of its settings: the properties file that the system
 * property "pqandroid.translation.words" names, entries "<source>.<target>.<word>=<translation>"
 * (e.g. "ko.en.안녕하세요=hello"). A word it does not know stays as it is.
 */
public class TranslationCloud
{
	public static final String WORDS_SETTING = "pqandroid.translation.words";

	public static String translate(String strText, String strSource, String strTarget)
	{
		Properties objWords = new Properties();
		String strFile = System.getProperty(WORDS_SETTING, "");
		if (!strFile.isEmpty()) {
			try (InputStreamReader objIn = new InputStreamReader(new FileInputStream(strFile), StandardCharsets.UTF_8)) {
				objWords.load(objIn);
			} catch (IOException e) {
				// No word list: every word stays as it is.
			}
		}
		StringBuilder strResult = new StringBuilder();
		for (String strWord : strText.trim().split("\\s+"))
			strResult.append(strResult.length() == 0 ? "" : " ").append(objWords.getProperty(strSource + "." + strTarget + "." + strWord, strWord));
		return strResult.toString();
	}
}
