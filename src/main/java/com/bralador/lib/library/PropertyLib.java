/*
 * Keeps a properties file's entries in memory. The constructor loads them as UTF-8 text and wraps
 * a read failure in PropertyLibException; update changes only the memory copy, and store writes
 * the whole table back as UTF-8.
 */
package com.bralador.lib.library;

import com.bralador.lib.exception.PropertyLibException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * A properties file (UTF-8) read into memory, changed and stored.
 */
public class PropertyLib
{
	private final Properties m_objProperties = new Properties();

	public PropertyLib(File objFile) throws PropertyLibException
	{
		try (InputStreamReader objIn = new InputStreamReader(new FileInputStream(objFile), StandardCharsets.UTF_8)) {
			m_objProperties.load(objIn);
		} catch (IOException e) {
			throw new PropertyLibException(e);
		}
	}

	public String getString(String strKey)
	{
		// Gives null when the key is absent.
		return m_objProperties.getProperty(strKey);
	}

	public void update(String strKey, String strValue)
	{
		m_objProperties.setProperty(strKey, strValue);
	}

	public void store(File objFile) throws IOException
	{
		try (OutputStreamWriter objOut = new OutputStreamWriter(new FileOutputStream(objFile), StandardCharsets.UTF_8)) {
			// A null comment adds no comment text of its own before the entries.
			m_objProperties.store(objOut, null);
		}
	}
}
