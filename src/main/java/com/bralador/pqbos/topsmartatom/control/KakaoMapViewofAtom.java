package com.bralador.pqbos.topsmartatom.control;

import android.content.Context;

import com.bralador.pqbos.topsmartatom.KakaoMapView;

/**
 * The Kakao map atom's control: the map page on Kakao's map service.
 */
public class KakaoMapViewofAtom extends WebMapViewofAtom
{
	public KakaoMapViewofAtom(Context context, KakaoMapView objAtom)
	{
		super(context, "kakao");
	}
}
