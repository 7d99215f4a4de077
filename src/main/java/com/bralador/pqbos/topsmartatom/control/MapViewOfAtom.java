package com.bralador.pqbos.topsmartatom.control;

import android.content.Context;
import android.widget.FrameLayout;

import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topsmartatom.control.common.MapPath;

import java.util.ArrayList;

/**
 * A map atom's control: centre, markers, path.
 */
public abstract class MapViewOfAtom extends FrameLayout
{
	public MapViewOfAtom(Context context)
	{
		super(context);
	}

	public abstract void setLandStyle(Attrib objAttrib);

	/**
	 * Applies the look once the map is ready.
	 */
	public abstract void setSyncLandStyle();

	public abstract void setGeoPoint(double dLatitude, double dLongitude);

	public abstract double getMapLatitude();

	public abstract double getMapLongitude();

	public abstract void clearMarkers();

	/**
	 * A marker at (longitude, latitude) with its title, child form, icon file and parameter.
	 */
	public abstract void setMarkers(double dLongitude, double dLatitude, String strTitle, String strFormPath, String strIcon, String strParameter);

	public abstract void setPath(ArrayList<MapPath> alPath);

	public abstract void onDobleTap();

	public abstract void onTap();
}
