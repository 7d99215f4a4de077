package com.bralador.pqbos.topsmartatom.control;

import android.content.Context;
import android.widget.RatingBar;

import com.bralador.pqbos.topsmartatom.RatingBarAttrib;

/**
 * Five stars that the user taps; the value is the whole number of stars as a string.
 */
public class RatingBarofAtom extends RatingBar
{
	public RatingBarofAtom(Context context)
	{
		super(context, null, android.R.attr.ratingBarStyleIndicator);
		setIsIndicator(false);
		setNumStars(5);
		setStepSize(1f);
	}

	/**
	 * No wider than its stars, so that a rating covers as many stars as it counts.
	 */
	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST), heightMeasureSpec);
	}

	/**
	 * The rating attribs carry no style beyond the ones the atom applies.
	 */
	public void setLandStyle(RatingBarAttrib objAttrib)
	{
	}

	public void setValue(String strValue)
	{
		try {
			setRating(Float.parseFloat(strValue.trim()));
		} catch (NumberFormatException e) {
			setRating(0f);
		}
	}

	public String getValue()
	{
		return String.valueOf(Math.round(getRating()));
	}
}
