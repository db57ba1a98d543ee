/*
 * Checks SinglePhoto when another app shares a photo through its MediaStore row. The row gives the
 * path, the location and the album, and the screen places a titled marker, moves the camera, shows
 * a sampled thumbnail and sets the current image. Further cases cover a share without a location
 * or without a stream, the saved map type, the location permission and a tap on the thumbnail. The
 * helpers build the share intent, fetch the map through Host.map and send a touch to the
 * thumbnail.
 */
package com.pelbelor.mappingphotos.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.pelbelor.mappingphotos.Host;
import com.pelbelor.mappingphotos.MediaStoreProvider;
import com.pelbelor.mappingphotos.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SinglePhotoTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private static SinglePhoto start(Intent intent) {
		return Robolectric.buildActivity(SinglePhoto.class, intent).setup().get();
	}

	private static Intent share(Uri stream) {
		Intent intent = new Intent(Intent.ACTION_SEND).setType("image/jpeg");
		// A null stream leaves EXTRA_STREAM out entirely, which is the case that gives the
		// image_problem toast.
		return stream == null ? intent : intent.putExtra(Intent.EXTRA_STREAM, stream);
	}

	private static GoogleMap map(SinglePhoto activity) {
		return Host.map(((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map))::getMapAsync);
	}

	private static void tapThumbnail(SinglePhoto activity) {
		// Only an ACTION_DOWN at 5,5 is sent, with no ACTION_UP, and the tap test expects that to
		// be enough.
		activity.findViewById(R.id.picture).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
	}

	@Test
	public void sharedPhotoIsShownWhereItWasTaken() throws Exception {
		File photo = Host.photo(dir.getRoot(), 400, 300);
		// "Paris" is stored as BUCKET_DISPLAY_NAME and is expected back as the marker's title.
		Uri uri = MediaStoreProvider.addPhoto(photo.getPath(), 48.85f, 2.35f, "Paris");
		SinglePhoto activity = start(share(uri));

		GoogleMap map = map(activity);
		assertEquals(48.85, map.getCameraPosition().target.latitude, 1e-4);
		assertEquals(2.35, map.getCameraPosition().target.longitude, 1e-4);
		// The shared photo is expected at zoom 3, where PictureFragmentTest expects 7.
		assertEquals(3, map.getCameraPosition().zoom, 0);
		assertEquals(1, map.getMarkers().size());
		Marker marker = map.getMarkers().get(0);
		assertEquals("Paris", marker.getTitle());
		assertEquals(48.85, marker.getPosition().latitude, 1e-4);
		assertEquals(2.35, marker.getPosition().longitude, 1e-4);
		// 400x300 sampled by 2 still covers the 100x100 thumbnail
		Bitmap thumbnail = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.picture)).getDrawable()).getBitmap();
		// At sample 2 the halves would be 100x75, and 75 is under 100, so sampling stops at 2 and
		// 400x300 becomes 200x150.
		assertEquals(200, thumbnail.getWidth());
		assertEquals(150, thumbnail.getHeight());
		// File.equals compares paths, so the current image must be this exact path.
		assertEquals(photo, Host.currentImage());
	}

	@Test
	public void shareWithoutLocationOrImageGivesToast() throws Exception {
		File photo = Host.photo(dir.getRoot(), 40, 30);
		// The row's latitude and longitude are stored as nulls, so the screen toasts and adds no
		// marker.
		SinglePhoto activity = start(share(MediaStoreProvider.addPhoto(photo.getPath(), null, null, "Paris")));
		assertEquals("This photo did not have location information", ShadowToast.getTextOfLatestToast());
		assertTrue(map(activity).getMarkers().isEmpty());

		// With no EXTRA_STREAM the toast is the image_problem string resource.
		start(share(null));
		assertEquals(activity.getString(R.string.image_problem), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mapFollowsSavedTypeAndLocationPermission() {
		// commit() writes the value at once, before the activity starts and reads it; "2" is
		// expected to select MAP_TYPE_SATELLITE.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("maptype", "2").commit();
		GoogleMap map = map(start(new Intent()));
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
		// Without a granted location permission, my-location stays off.
		assertFalse(map.isMyLocationEnabled());

		// Coarse location alone is enough for the next start to turn my-location on.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		assertTrue(map(start(new Intent())).isMyLocationEnabled());
	}

	@Test
	public void thumbnailTapOpensThePhoto() throws Exception {
		// An intent with no action and no stream leaves no photo selected.
		SinglePhoto empty = start(new Intent());
		tapThumbnail(empty);
		assertEquals("Select an image from the map", ShadowToast.getTextOfLatestToast());
		// With no photo the tap only toasts and starts no activity.
		assertNull(shadowOf(empty).getNextStartedActivity());

		File photo = Host.photo(dir.getRoot(), 40, 30);
		SinglePhoto shared = start(share(MediaStoreProvider.addPhoto(photo.getPath(), 48.85f, 2.35f, "Paris")));
		tapThumbnail(shared);
		Intent view = shadowOf(shared).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("file://" + photo.getPath()), view.getData());
		assertEquals("image/*", view.getType());
	}
}
