/*
 * Builds its single view at creation: an image view holding the file decoded from the intent's
 * path.
 */
package com.bralador.pqbos.topatom.control.signal;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the image file FILE_PATH.
 */
public class ImageViewActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ImageView wndImage = new ImageView(this);
		// decodeFile gives null for a missing or unreadable file, and the view then stays blank.
		wndImage.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("FILE_PATH")));
		setContentView(wndImage);
	}
}
