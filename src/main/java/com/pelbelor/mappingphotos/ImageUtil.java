package com.pelbelor.mappingphotos;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtil {

	/**
	 * Decodes f with the largest power-of-two inSampleSize whose result still covers width x
	 * height. Returns null when f can't be read.
	 */
	public Bitmap decodeSampleImage(File f, int width, int height) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		try {
			try (InputStream in = new FileInputStream(f)) {
				BitmapFactory.decodeStream(in, null, bounds);
			}
			while (bounds.outWidth / options.inSampleSize / 2 >= width
					&& bounds.outHeight / options.inSampleSize / 2 >= height)
				options.inSampleSize *= 2;
			try (InputStream in = new FileInputStream(f)) {
				return BitmapFactory.decodeStream(in, null, options);
			}
		} catch (IOException e) {
			return null;
		}
	}
}
