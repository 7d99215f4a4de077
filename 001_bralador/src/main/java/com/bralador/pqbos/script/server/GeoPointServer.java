package com.bralador.pqbos.script.server;

import com.bralador.pqbos.toplight.LightJDoc;

/**
 * A script value: a point (latitude, longitude).
 */
public class GeoPointServer
{
	private final double m_dLatitude;
	private final double m_dLongitude;

	public GeoPointServer(LightJDoc objDoc, double dLatitude, double dLongitude)
	{
		m_dLatitude = dLatitude;
		m_dLongitude = dLongitude;
	}

	public double getLatitude()
	{
		return m_dLatitude;
	}

	public double getLongitude()
	{
		return m_dLongitude;
	}
}
