/*
 * Reuses QRCodeofAtom and only overrides getFormat, so the atom's value is drawn as a Code 128
 * barcode.
 */
package com.bralador.pqbos.topsmartatom.control;

import android.content.Context;

import com.bralador.pqbos.topsmartatom.BarCodeAtom;
import com.google.zxing.BarcodeFormat;

/**
 * Draws its value as a Code 128 barcode.
 */
public class BarCodeofAtom extends QRCodeofAtom
{
	public BarCodeofAtom(Context context, BarCodeAtom objAtom)
	{
		super(context, objAtom);
	}

	@Override
	protected BarcodeFormat getFormat()
	{
		return BarcodeFormat.CODE_128;
	}
}
