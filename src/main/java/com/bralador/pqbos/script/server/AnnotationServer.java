package com.bralador.pqbos.script.server;

import com.bralador.pqbos.toplight.LightJDoc;

import java.util.Arrays;
import java.util.List;

/**
 * A script value: a map marker, its location (longitude, latitude) and its data (title, child
 * form, icon file, parameter).
 */
public class AnnotationServer
{
	private final List<Double> m_alLocation;
	private final List<String> m_alData;

	public AnnotationServer(LightJDoc objDoc, double dLongitude, double dLatitude, String... arData)
	{
		m_alLocation = Arrays.asList(dLongitude, dLatitude);
		m_alData = Arrays.asList(Arrays.copyOf(arData, 4));
	}

	public List<Double> getMakerLoc()
	{
		return m_alLocation;
	}

	public List<String> getMarkerData()
	{
		return m_alData;
	}
}
