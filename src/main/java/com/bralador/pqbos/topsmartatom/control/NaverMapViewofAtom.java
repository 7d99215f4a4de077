package com.bralador.pqbos.topsmartatom.control;

import android.content.Context;

import com.bralador.pqbos.topsmartatom.NaverMapView;

/**
 * The Naver map atom's control: the map page on Naver's map service.
 */
public class NaverMapViewofAtom extends WebMapViewofAtom
{
	public NaverMapViewofAtom(Context context, NaverMapView objAtom)
	{
		super(context, "naver");
	}
}
