/*
 * Drives PictureFragment through newInstance, attachment to a plain FragmentActivity, the visible
 * hint, a failed Picasso load and a recreation of its activity. It checks the marker, the camera,
 * the toolbar setting, the current image and the fallback decode. show is the shared harness: it
 * commits the page under the tag "page", drains the main looper, optionally recreates the activity
 * and returns the map obtained through Host.map.
 */
package com.pelbelor.mappingphotos.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.pelbelor.mappingphotos.Host;
import com.pelbelor.mappingphotos.R;
import com.pelbelor.mappingphotos.pojo.PictureData;
import com.squareup.picasso.Target;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PictureFragmentTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/** Shows the page as a pager does, the system recreates it if asked, and returns its map. */
	private static GoogleMap show(PictureFragment page, boolean recreate) {
		ActivityController<FragmentActivity> pager = Robolectric.buildActivity(FragmentActivity.class).setup();
		pager.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page, "page").commitNow();
		// Drains work posted during attachment before a recreation or the map is asked for.
		shadowOf(getMainLooper()).idle();
		if (recreate)
			page = (PictureFragment) pager.recreate().get().getSupportFragmentManager().findFragmentByTag("page");
		return Host.map(((MapView) page.getView().findViewById(R.id.map))::getMapAsync);
	}

	@Test
	public void pageShowsThePhotoWhereItWasTaken() throws Exception {
		PictureData data = new PictureData();
		data.path = Host.photo(dir.getRoot(), 400, 300).getPath();
		data.lat = 48.85f;
		data.lng = 2.35f;
		PictureFragment page = PictureFragment.newInstance(data);
		GoogleMap map = show(page, false);
		assertEquals(1, map.getMarkers().size());
		Marker marker = map.getMarkers().get(0);
		assertEquals(48.85, marker.getPosition().latitude, 1e-4);
		assertEquals(2.35, marker.getPosition().longitude, 1e-4);
		assertEquals(7, map.getCameraPosition().zoom, 0);
		assertFalse(map.getUiSettings().isMapToolbarEnabled());

		// Robolectric gives each test a new application, so currentimg starts null and stays so
		// until the page is made visible.
		assertNull(Host.currentImage());
		page.setUserVisibleHint(true);
		assertEquals(new File(data.path), Host.currentImage());

		// the loader fails: the page decodes the file itself
		ImageView pic = page.getView().findViewById(R.id.pic);
		pic.setImageDrawable(null);
		// The field is private, so it is read by reflection; calling onBitmapFailed acts as
		// Picasso failing to load.
		Field target = PictureFragment.class.getDeclaredField("target");
		target.setAccessible(true);
		((Target) target.get(page)).onBitmapFailed(null);
		// 400 is the file's full width, so this fallback decode of the 400x300 photo is not
		// downsampled.
		assertEquals(400, ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth());

		// A page restored with its activity still adds its one marker, so the photo's data
		// outlives the recreation.
		assertEquals(1, show(PictureFragment.newInstance(data), true).getMarkers().size());

		data.lat = 0;
		// A latitude of 0 alone counts as no location: no marker is added, even with lng 2.35.
		assertTrue(show(PictureFragment.newInstance(data), false).getMarkers().isEmpty());
	}
}
