package com.bralador.pqbos.script.server;

import com.bralador.pqbos.topsmartatom.control.common.MapPath;
import com.bralador.pqbos.toplight.LightJDoc;

/**
 * A script value: a point (latitude, longitude).
 */
public class GeoPointServer extends MapPath
{
	public GeoPointServer(LightJDoc objDoc, double dLatitude, double dLongitude)
	{
		super(dLatitude, dLongitude);
	}
}
