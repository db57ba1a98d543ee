package com.pelbelor.mappingphotos;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.pelbelor.mappingphotos.pojo.PictureData;

import java.io.File;

public class MapUtil {

	/**
	 * The plain marker, for a photo shown on its own.
	 */
	public static BitmapDescriptor getPictureMarker() {
		return BitmapDescriptorFactory.defaultMarker();
	}

	/**
	 * The photo's own thumbnail as its marker, larger for the selected photo; the plain marker
	 * when the file can't be decoded.
	 */
	public static BitmapDescriptor getPictureMarker(PictureData pictureData, boolean selected) {
		int size = selected ? 120 : 60;
		Bitmap bitmap = new ImageUtil().decodeSampleImage(new File(pictureData.path), size, size);
		if (bitmap == null)
			return getPictureMarker();
		return BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(bitmap, size,
				size * bitmap.getHeight() / bitmap.getWidth(), true));
	}
}
