/*
 * Runs the app's three screens under Robolectric for one photo named by system properties and
 * prints what each shows. The photo is added to MediaStoreProvider and its row's URI is shared to
 * SinglePhoto. The same path then opens PictureViewer, and a PictureFragment is added to a bare
 * FragmentActivity. Each map comes through Host.map, which idles the main looper so the posted
 * onMapReady runs, and each image through Host.bitmap, which waits for Picasso. Nothing is
 * asserted: the output is plain lines on standard output.
 */
package com.pelbelor.mappingphotos;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.pelbelor.mappingphotos.activity.PictureFragment;
import com.pelbelor.mappingphotos.activity.PictureViewer;
import com.pelbelor.mappingphotos.activity.SinglePhoto;
import com.pelbelor.mappingphotos.pojo.PictureData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The start: does the host's part for one photo and prints what each screen shows.
 * mvn -q test -Dtest=Launch -Dphoto=PATH -Dlat=.. -Dlng=..
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void run() throws Exception {
		// Without -Dphoto, getProperty gives null and new File(null) throws NullPointerException,
		// so only photo is required.
		File photo = new File(System.getProperty("photo")).getAbsoluteFile();
		// A missing or empty lat or lng becomes null, which stores a row without a location.
		Float lat = number("lat"), lng = number("lng");

		// The share menu hands SinglePhoto the photo's MediaStore row.
		Intent share = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM,
				MediaStoreProvider.addPhoto(photo.getPath(), lat, lng, photo.getParentFile().getName()));
		// setup() takes the activity through create, start and resume, so the share has been
		// handled before the map is read.
		SinglePhoto single = Robolectric.buildActivity(SinglePhoto.class, share).setup().get();
		GoogleMap map = Host.map(((SupportMapFragment) single.getSupportFragmentManager().findFragmentById(R.id.map))::getMapAsync);
		System.out.println("SinglePhoto");
		print(map);
		System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
		System.out.println("  thumbnail: " + size(Host.bitmap(single.findViewById(R.id.picture))));
		// Host.currentImage reads GlobalState's private currentimg; null means no screen has set
		// it.
		System.out.println("  current image: " + Host.currentImage());

		Intent view = new Intent(single, PictureViewer.class).putExtra("filepath", photo.getPath());
		PictureViewer viewer = Robolectric.buildActivity(PictureViewer.class, view).setup().get();
		System.out.println("PictureViewer");
		System.out.println("  image: " + size(Host.bitmap(viewer.findViewById(R.id.pic))));
		// True when an AdView is the first child of picture_layout, which PictureViewerTest
		// expects only without pro.
		System.out.println("  ad: " + (((LinearLayout) viewer.findViewById(R.id.picture_layout)).getChildAt(0) instanceof AdView));

		// A pager shows the page, then tells it that it is visible.
		PictureData data = new PictureData();
		data.path = photo.getPath();
		// PictureData holds primitive floats, so a missing coordinate becomes 0, and
		// PictureFragmentTest expects no marker when lat is 0.
		data.lat = lat == null ? 0 : lat;
		data.lng = lng == null ? 0 : lng;
		FragmentActivity pager = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		PictureFragment page = PictureFragment.newInstance(data);
		// commitNow attaches the page at once, so getView below is not null.
		pager.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
		// The hint comes after attachment, as a pager gives it; PictureFragmentTest expects
		// currentimg to stay null until this call.
		page.setUserVisibleHint(true);
		System.out.println("PictureFragment");
		print(Host.map(((MapView) page.getView().findViewById(R.id.map))::getMapAsync));
		System.out.println("  image: " + size(Host.bitmap(page.getView().findViewById(R.id.pic))));
		System.out.println("  ad: " + (((LinearLayout) page.getView()).getChildAt(0) instanceof AdView));
		System.out.println("  current image: " + Host.currentImage());
	}

	private static Float number(String name) {
		String value = System.getProperty(name);
		// Text that is not a number makes Float.valueOf throw NumberFormatException.
		return value == null || value.isEmpty() ? null : Float.valueOf(value);
	}

	private static void print(GoogleMap map) {
		// Markers print in the order they were added.
		for (Marker marker : map.getMarkers())
			System.out.println("  marker: " + marker.getTitle() + " at " + marker.getPosition());
		// The camera position stays null until the screen moves the camera, and then no camera
		// line is printed.
		if (map.getCameraPosition() != null)
			System.out.println("  camera: " + map.getCameraPosition().target + " zoom " + map.getCameraPosition().zoom);
	}

	private static String size(Bitmap bitmap) {
		// "none" means Host.bitmap stopped waiting without a bitmap.
		return bitmap == null ? "none" : bitmap.getWidth() + "x" + bitmap.getHeight();
	}
}
