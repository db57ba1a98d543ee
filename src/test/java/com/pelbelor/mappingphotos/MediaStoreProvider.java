package com.pelbelor.mappingphotos;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device's MediaStore images provider: it keeps the rows that the host adds and
 * answers each query for a row's content URI with just the projected columns.
 */
public class MediaStoreProvider extends ContentProvider {

	private static final List<ContentValues> rows = new ArrayList<>();

	/**
	 * Registers the provider under MediaStore's authority and adds a row for the photo at path;
	 * lat and lng may be null, for a photo without a location. Returns the row's content URI.
	 */
	public static Uri addPhoto(String path, Float lat, Float lng, String album) {
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DATA, path);
		row.put(MediaStore.Images.Media.LATITUDE, lat);
		row.put(MediaStore.Images.Media.LONGITUDE, lng);
		row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
		rows.add(row);
		return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.size());
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(projection);
		long id = ContentUris.parseId(uri);
		if (id >= 1 && id <= rows.size()) {
			Object[] values = new Object[projection.length];
			for (int i = 0; i < projection.length; i++)
				values[i] = rows.get((int) id - 1).get(projection[i]);
			cursor.addRow(values);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
