/*
 * Robolectric tests of BitmapLib's decoding helpers using a PNG built in memory. They read width,
 * height and the bitmap from a byte range, a stream and a file path, and check what the helpers
 * return for bytes that are not an image.
 */
package com.bralador.pqcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.bralador.pqcore.library.BitmapLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BitmapLibTest
{
	/**
	 * Encodes a blank ARGB bitmap of the given size as PNG; the quality of 100 has no effect
	 * because PNG is lossless.
	 */
	private static byte[] png(int nWidth, int nHeight)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	@Test
	public void decodesBytesStreamAndFile() throws Exception
	{
		byte[] data = png(7, 5);
		assertEquals(7, BitmapLib.getBitmapOfWidth(data, 0, data.length));
		assertEquals(5, BitmapLib.getBitmapOfHeight(data, 0, data.length));
		// With 1080 as the last argument, the 7 px wide image comes back at width 7.
		assertEquals(7, BitmapLib.getBitmapFromArray(data, 0, data.length, 1080).getWidth());
		assertEquals(5, BitmapLib.getBitmapFromStream(new ByteArrayInputStream(data)).getHeight());
		assertEquals(5, BitmapLib.getBitmapOfHeight(new ByteArrayInputStream(data)));

		// The same PNG bytes are written to a temp file so that the path-based helpers can be
		// checked.
		File file = File.createTempFile("image", ".png");
		Files.write(file.toPath(), data);
		assertEquals(7, BitmapLib.getBitmapOfWidth(file.getPath()));
		assertEquals(5, BitmapLib.getBitmapOfHeight(file.getPath()));
	}

	@Test
	public void bytesThatAreNoImage() throws Exception
	{
		byte[] data = "no image".getBytes();
		assertNull(BitmapLib.getBitmapFromArray(data, 0, data.length, 1080));
		// Bytes that are not an image give a null bitmap and a width of -1, while the bad range
		// below gives 0.
		assertEquals(-1, BitmapLib.getBitmapOfWidth(data, 0, data.length));
		// A range past the array's end throws inside the decoder: the size helpers give 0.
		assertEquals(0, BitmapLib.getBitmapOfWidth(data, 4, data.length));
	}
}
