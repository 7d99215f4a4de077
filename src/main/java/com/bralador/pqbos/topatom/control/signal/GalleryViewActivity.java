package com.bralador.pqbos.topatom.control.signal;

/**
 * Shows a downloaded image file, FILE_PATH.
 */
public class GalleryViewActivity extends ImageViewActivity
{
}
