package com.bralador.pqbos.script.server;

import com.bralador.pqbos.toplight.LightJDoc;

import java.util.Arrays;
import java.util.List;

/**
 * A script value: a point of a path (latitude, longitude).
 */
public class PathServer
{
	private final List<Double> m_alLocation;

	public PathServer(LightJDoc objDoc, double dLatitude, double dLongitude)
	{
		m_alLocation = Arrays.asList(dLatitude, dLongitude);
	}

	public List<Double> getMakerLoc()
	{
		return m_alLocation;
	}
}
