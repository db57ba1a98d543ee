/*
 * Receives an image shared from another app and shows where it was taken. For an ACTION_SEND of an
 * image type, handleSendImage resolves the content URI to a file path and coordinates through
 * MediaStore queries, stores the file in GlobalState, puts a marker on the map fragment and shows
 * a thumbnail. Touching the thumbnail opens the image in a viewer. The GoogleMap arrives
 * asynchronously through getMap, and once mMap is set, setMap applies the saved map type and the
 * my-location layer. onStart drives this through setup.
 */
package com.pelbelor.mappingphotos.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelbelor.mappingphotos.GlobalState;
import com.pelbelor.mappingphotos.ImageUtil;
import com.pelbelor.mappingphotos.MapUtil;
import com.pelbelor.mappingphotos.R;

import java.io.File;

public class SinglePhoto extends MappingPhoto {

	private GoogleMap mMap;
	Context context;
	public final static String PREFS_NAME = "MyPrefsFile";
	final Runnable Success = new Runnable() {
		@Override
		public void run() {
		}
	};
	SharedPreferences sharedPrefs;
	ImageView pic;
	File imageFile;
	int duration = Toast.LENGTH_LONG;
	static public File sd;
	ProgressDialog pd;
	LocationManager locationManager;
	volatile Handler mapHandler = new Handler();
	/**
	 * Set in handleSendImage and read later by the map callback, after that method has returned.
	 */
	float lat = 0;
	float lng = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_photo);
		context = getApplicationContext();
		pic = findViewById(R.id.picture);
		// The launcher icon is a placeholder until a shared image with a location replaces it.
		pic.setImageResource(R.drawable.ic_launcher);
		// mMap is still null at this point, so setMap applies nothing until the map callback has
		// arrived.
		getMap();
		setMap();
		GlobalState.getInstance().trackScreenView("Single Photo");
		// get the action that started this activity
		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();
		// if this is from the share menu
		if (Intent.ACTION_SEND.equals(action))
			if (type != null) {
				if (type.startsWith("image/"))
					handleSendImage(intent);
			}
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

	}

	void handleSendImage(Intent intent) {
		Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
		if (imageUri != null) {
			// gs is filled from the application object when it has not been set yet.
			if (gs == null)
				gs = (GlobalState) getApplication();
			File sharedFile = new File(convertMediaUriToPath(imageUri));
			gs.setCurrentimg(sharedFile);
			lat = getLatitude(this, imageUri);
			lng = getLongitude(this, imageUri);
			// A zero in either coordinate, including the 0 returned when a query finds no single
			// row, is treated as no location.
			if (lng != 0 && lat != 0) {
				// The map is not ready yet in onCreate, so the camera and marker wait for it.
				((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
					@Override
					public void onMapReady(GoogleMap googleMap) {
						googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 3));
						getName(SinglePhoto.this, imageUri);
						// The marker title is the image's bucket name, or Here when that lookup
						// finds no single row.
						googleMap.addMarker(new MarkerOptions().position(new LatLng(lat, lng)).title(getName(SinglePhoto.this, imageUri))
								.icon(MapUtil.getPictureMarker()));
					}
				});
				// The thumbnail is decoded from the same MediaStore DATA path.
				imageFile = sharedFile;
				ImageUtil imageUtil = new ImageUtil();
				// 100 by 100 is the size passed to ImageUtil for the thumbnail.
				Bitmap bitmap = imageUtil.decodeSampleImage(imageFile, 100, 100);
				pic.setImageBitmap(bitmap);
				// Asks for the options menu to be rebuilt now that imageFile is set.
				invalidateOptionsMenu();
			} else {
				Toast.makeText(getApplicationContext(), "This photo did not have location information",
						Toast.LENGTH_LONG).show();
				GlobalState.getInstance().trackToast("This photo did not have location information");
			}
		} else
			Toast.makeText(context, R.string.image_problem, duration).show();
	}

	/**
	 * Reads the DATA column of the first row the content resolver returns for uri; MediaStore
	 * fills that column with the file path.
	 */
	protected String convertMediaUriToPath(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		String path = cursor.getString(column_index);
		cursor.close();
		return path;
	}

	/**
	 * Returns the LATITUDE column for uri, or 0 when the query does not return exactly one row.
	 * getLongitude and getName follow the same pattern, each with its own column and default.
	 */
	public static float getLatitude(Context context, Uri uri) {
		float latitude = 0;
		String[] mediaColumns = { MediaStore.Images.Media.LATITUDE };
		Cursor imageCursor = context.getContentResolver().query(uri, mediaColumns, null, null, null);

		if (imageCursor.getCount() != 1) { // the query must match exactly one image
			imageCursor.close();
			return latitude;
		}
		// if image found
		else {
			imageCursor.moveToFirst();
			latitude = imageCursor.getFloat(0);
			imageCursor.close();
		}

		return latitude;
	}

	public static float getLongitude(Context context, Uri uri) {
		float longitude = 0;
		String[] mediaColumns = { MediaStore.Images.Media.LONGITUDE };
		Cursor imageCursor = context.getContentResolver().query(uri, mediaColumns, null, null, null);

		if (imageCursor.getCount() != 1) { // the query must match exactly one image
			imageCursor.close();
			return longitude;
		}
		// if image found
		else {
			imageCursor.moveToFirst();
			longitude = imageCursor.getFloat(0);
			imageCursor.close();
		}

		return longitude;

	}

	public static String getName(Context context, Uri uri) {
		String name = "Here";
		String[] mediaColumns = { MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor imageCursor = context.getContentResolver().query(uri, mediaColumns, null, null, null);

		if (imageCursor.getCount() != 1) { // the query must match exactly one image
			imageCursor.close();
			return name;
		}
		// if image found
		else {
			imageCursor.moveToFirst();
			name = imageCursor.getString(0);
			imageCursor.close();
		}

		return name;

	}

	/**
	 * Runs on every onStart. It loads the default shared preferences, asks for the map again,
	 * applies the map settings and wires the thumbnail touch handler.
	 */
	private void setup() {
		try {
			sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		} catch (NullPointerException e) {
			GlobalState.getInstance().trackException(e);
			sharedPrefs = null;
		}
		getMap();
		// runOnUiThread runs the block at once when called from the main thread, which is where
		// onStart runs.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				setMap();
			}
		});
		pic.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(final View view, final MotionEvent motionEvent) {
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				// Until a shared image with a location has set imageFile, a touch only shows a
				// hint.
				if (imageFile == null) {
					Toast.makeText(context, "Select an image from the map", duration).show();
					GlobalState.getInstance().trackToast("Select an image from the map");
				} else {
					intent.setDataAndType(Uri.parse("file://" + imageFile.getAbsolutePath()), "image/*");
					startActivity(intent);
				}
				// Returning false leaves the touch unconsumed, so the view's own handling still
				// runs.
				return false;
			}
		});
	}

	private void setMap() {
		if (sharedPrefs == null)
			sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The preference is stored as a string and parsed here; a number outside 0 to 3 matches no
		// case and leaves the current type.
		int maptype = 0;
		try {
			maptype = Integer.parseInt(sharedPrefs.getString("maptype", "0"));
		} catch (NullPointerException e) {
			GlobalState.getInstance().trackException(e);
		}
		// Nothing is applied until the map callback has set mMap; getMap then requests the map
		// once more.
		if (mMap != null) {
			getMap();
			if (mMap != null) {
				switch (maptype) {
				case 0: // Normal
					mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
					break;
				case 1: // Hybrid
					mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
					break;
				case 2: // Satellite
					mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
					break;
				case 3: // Terrain
					mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
					break;
				}
				// The my-location layer needs fine or coarse location permission; without either,
				// the map keeps its type but shows no location.
				if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
						&& ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					return;
				}
				mMap.setMyLocationEnabled(true);

			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		setup();
	}

	@Override
	public void onStop() {

		super.onStop();
	}

	private void getMap() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The fragment with id map comes from the single_photo layout set in onCreate.
				SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(
						R.id.map);
				mapFragment.getMapAsync(new OnMapReadyCallback() {
					@Override
					public void onMapReady(GoogleMap googleMap) {
						boolean first = mMap == null;
						mMap = googleMap;
						// Calling onStart again reruns setup, so setMap applies the saved map type
						// and location layer now that mMap is set. Only the first answer does it,
						// as setup asks for the map again.
						if (first)
							onStart();
					}
				});
			}
		});
	}
}
