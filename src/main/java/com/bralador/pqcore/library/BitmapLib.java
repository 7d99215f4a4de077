/*
 * Decodes images into Bitmaps and reads image dimensions through Android's BitmapFactory. Both
 * decoding methods first try a full-size decode. On OutOfMemoryError they request garbage
 * collection, run a bounds-only pass and retry at half resolution, and a second failure is wrapped
 * in PQErrorReportException. The stream variant wraps its input in a marked BufferedInputStream so
 * each retry can reset to the start. The width and height helpers run bounds-only decodes that
 * allocate no pixels and return 0 when an exception escapes.
 */
package com.bralador.pqcore.library;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqcore.exception.PQErrorReportException;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapLib {
    /**
     * The result can be null, because BitmapFactory returns null for bytes it cannot decode; only
     * memory exhaustion reaches the retry path.
     */
    public static Bitmap getBitmapFromArray(byte[] arBytes, int nOffset, int nLength, int nDeviceWidth) throws PQErrorReportException {
        int nBitmapWidth = 0;
        int nBitmapHeight = 0;
        Bitmap objBitmap = null;

        try {
            nBitmapWidth = BitmapLib.getBitmapOfWidth(arBytes, nOffset, nLength);
            nBitmapHeight = BitmapLib.getBitmapOfHeight(arBytes, nOffset, nLength);
            objBitmap = BitmapFactory.decodeByteArray(arBytes, nOffset, nLength);
        } catch (OutOfMemoryError objError) {
            System.gc();

            BitmapFactory.Options objOption = new BitmapFactory.Options();

            // This pass fills outWidth and outHeight without allocating pixels; the height is
            // logged if the retry also fails.
            objOption.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(arBytes, nOffset, nLength, objOption);
            objOption.inJustDecodeBounds = false;
            // A sample size of 2 halves each side, so a 4000x3000 image decodes as 2000x1500, a
            // quarter of the pixel memory.
            objOption.inSampleSize = 2;

            try {
                objBitmap = BitmapFactory.decodeByteArray(arBytes, nOffset, nLength, objOption);
            } catch (OutOfMemoryError objError2) {
                objError2.printStackTrace();
                String strMessage = ContextApplication.getInstance().getResources().getString(2131690721);
                Log.e(strMessage, "OutOfMemoryError . Height : " + TypeX.toString(objOption.outHeight));

                // The exception carries the raw bytes, the resource message, a fixed label and the
                // underlying error.
                throw PQErrorReportException.create(arBytes, strMessage, "OutOfMemoryError", objError2);
            }

        }

        return objBitmap;
    }

    public static Bitmap getBitmapFromStream(InputStream objStream) throws PQErrorReportException {
        Bitmap objBitmap = null;
        // Marked at its start, so that each pass after a failed one reads the whole image again.
        objStream = new BufferedInputStream(objStream);
        // A read limit of Integer.MAX_VALUE keeps the mark valid however far the decoder reads, at
        // the cost of buffering the whole image in memory.
        objStream.mark(Integer.MAX_VALUE);

        try {
            objBitmap = BitmapFactory.decodeStream(objStream);
        } catch (OutOfMemoryError objError) {
            System.gc();

            BitmapFactory.Options objOption = new BitmapFactory.Options();

            objOption.inJustDecodeBounds = true;
            // Each pass must start at the mark, because the failed decode has already consumed
            // bytes.
            rewind(objStream);
            BitmapFactory.decodeStream(objStream, null, objOption);
            objOption.inJustDecodeBounds = false;
            objOption.inSampleSize = 2;

            try {
                rewind(objStream);
                objBitmap = BitmapFactory.decodeStream(objStream, null, objOption);
            } catch (OutOfMemoryError objError2) {
                objError2.printStackTrace();
                String strMessage = ContextApplication.getInstance().getResources().getString(2131690721);

                throw PQErrorReportException.create(objStream, strMessage, "OutOfMemoryError", objError2);
            }

        }

        return objBitmap;
    }

    /**
     * Returns to the mark. An IOException is printed and ignored, so the next decode reads from
     * wherever the stream stands.
     */
    private static void rewind(InputStream objStream) {
        try {
            objStream.reset();
        } catch (IOException objError) {
            objError.printStackTrace();
        }
    }

    /**
     * Decodes only the header bounds of the byte range; a range BitmapFactory cannot read leaves
     * outWidth at -1, since 0 comes only from a thrown exception.
     */
    public static int getBitmapOfWidth(byte[] arBytes, int nOffset, int nLength) {
        try {
            BitmapFactory.Options objOption = new BitmapFactory.Options();

            objOption.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(arBytes, nOffset, nLength, objOption);
            return objOption.outWidth;
        } catch (Exception ex) {
            return 0;
        }
    }

    public static int getBitmapOfHeight(byte[] arBytes, int nOffset, int nLength) {
        try {
            BitmapFactory.Options objOption = new BitmapFactory.Options();

            objOption.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(arBytes, nOffset, nLength, objOption);
            return objOption.outHeight;
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Performs the same bounds-only read on a file path; an unreadable path gives BitmapFactory's
     * error value rather than an exception.
     */
    public static int getBitmapOfWidth(String strFilePath) {
        try {
            BitmapFactory.Options objOption = new BitmapFactory.Options();

            objOption.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(strFilePath, objOption);
            return objOption.outWidth;
        } catch (Exception ex) {
            return 0;
        }
    }

    public static int getBitmapOfHeight(String strFilePath) {
        try {
            BitmapFactory.Options objOption = new BitmapFactory.Options();

            objOption.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(strFilePath, objOption);
            return objOption.outHeight;
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Reads from the stream's current position and advances it, so calling this and then the
     * height variant on one stream needs a reset between them.
     */
    public static int getBitmapOfWidth(InputStream objStream) {
        try {
            BitmapFactory.Options objOption = new BitmapFactory.Options();

            objOption.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(objStream, null, objOption);
            return objOption.outWidth;
        } catch (Exception ex) {
            return 0;
        }
    }

    public static int getBitmapOfHeight(InputStream objStream) {
        try {
            BitmapFactory.Options objOption = new BitmapFactory.Options();

            objOption.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(objStream, null, objOption);
            return objOption.outHeight;
        } catch (Exception ex) {
            return 0;
        }
    }


}
