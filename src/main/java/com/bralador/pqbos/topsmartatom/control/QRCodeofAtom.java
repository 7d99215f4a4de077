package com.bralador.pqbos.topsmartatom.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topsmartatom.SmartCodeAtomCore;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * Draws its value as a QR code, filling the control.
 */
public class QRCodeofAtom extends ImageView
{
	private String m_strValue = "";

	public QRCodeofAtom(Context context, SmartCodeAtomCore objAtom)
	{
		super(context);
		setBackgroundColor(Color.WHITE);
	}

	/**
	 * The code attribs carry no style beyond the ones the atom applies.
	 */
	public void setLandStyle(Attrib objAttrib)
	{
	}

	protected BarcodeFormat getFormat()
	{
		return BarcodeFormat.QR_CODE;
	}

	/**
	 * Encodes the value at the control's size; an empty value or one the format cannot hold
	 * shows nothing.
	 */
	public void initQRView()
	{
		int nWidth = getLayoutParams() == null ? 0 : getLayoutParams().width;
		int nHeight = getLayoutParams() == null ? 0 : getLayoutParams().height;
		if (m_strValue.isEmpty() || nWidth <= 0 || nHeight <= 0) {
			setImageDrawable(null);
			return;
		}
		BitMatrix objMatrix;
		try {
			objMatrix = new MultiFormatWriter().encode(m_strValue, getFormat(), nWidth, nHeight);
		} catch (WriterException | IllegalArgumentException e) {
			setImageDrawable(null);
			return;
		}
		int[] arPixels = new int[nWidth * nHeight];
		for (int y = 0; y < nHeight; y++)
			for (int x = 0; x < nWidth; x++)
				arPixels[y * nWidth + x] = objMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
		setImageBitmap(Bitmap.createBitmap(arPixels, nWidth, nHeight, Bitmap.Config.ARGB_8888));
	}

	public void setValue(String strValue)
	{
		m_strValue = strValue;
		initQRView();
	}

	public String getValue()
	{
		return m_strValue;
	}
}
