/*
 * Checks PictureViewer opened with a "filepath" extra. It should show the photo at full size with
 * a banner above it only without pro, hide the banner and action bar in landscape, and finish on
 * Up. start writes a 400x300 JPEG and sets the activity up. top reads the first child of
 * picture_layout: the banner when one was added, the picture otherwise.
 */
package com.pelbelor.mappingphotos.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.pelbelor.mappingphotos.GlobalState;
import com.pelbelor.mappingphotos.Host;
import com.pelbelor.mappingphotos.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PictureViewerTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private ActivityController<PictureViewer> start() throws Exception {
		Intent intent = new Intent().putExtra("filepath", Host.photo(dir.getRoot(), 400, 300).getPath());
		return Robolectric.buildActivity(PictureViewer.class, intent).setup();
	}

	private static View top(PictureViewer viewer) {
		return ((LinearLayout) viewer.findViewById(R.id.picture_layout)).getChildAt(0);
	}

	@Test
	public void showsThePhotoWithAnAdForFreeUsersOnly() throws Exception {
		PictureViewer free = start().get();
		// Host.bitmap waits for Picasso; getting 400x300 back means this size was not downsampled.
		Bitmap bitmap = Host.bitmap(free.findViewById(R.id.pic));
		assertEquals(400, bitmap.getWidth());
		assertEquals(300, bitmap.getHeight());
		assertTrue(top(free) instanceof AdView);

		// pro has no setter, so the private field is set by reflection; it stays true for the rest
		// of this test.
		Field pro = GlobalState.class.getDeclaredField("pro");
		pro.setAccessible(true);
		pro.set(GlobalState.getInstance(), true);
		// With pro the picture is the first child, so no banner was added.
		assertEquals(R.id.pic, top(start().get()).getId());

		// pro is still true here, so this part checks only that a missing filepath opens the
		// screen with no drawable.
		PictureViewer empty = Robolectric.buildActivity(PictureViewer.class).setup().get();
		assertNull(((ImageView) empty.findViewById(R.id.pic)).getDrawable());
		assertEquals(R.id.pic, top(empty).getId());
	}

	@Test
	public void landscapeHidesTheAdAndActionBar() throws Exception {
		ActivityController<PictureViewer> controller = start();
		PictureViewer viewer = controller.get();
		// The banner view is kept from before the rotation so that the same view can be checked
		// afterwards.
		View ad = top(viewer);
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		// The same instance means the activity handles the change itself and is not recreated, so
		// its views are kept.
		assertSame(viewer, controller.get());
		assertEquals(View.GONE, ad.getVisibility());
		assertFalse(viewer.getSupportActionBar().isShowing());

		RuntimeEnvironment.setQualifiers("+port");
		controller.configurationChange();
		// Idling a second lets delayed UI work run before the banner and action bar are checked
		// again.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, ad.getVisibility());
		assertTrue(viewer.getSupportActionBar().isShowing());
	}

	@Test
	public void upFinishesTheScreen() throws Exception {
		PictureViewer viewer = start().get();
		// The home item reaches MappingPhoto.onOptionsItemSelected, which answers it with
		// finish().
		shadowOf(viewer).clickMenuItem(android.R.id.home);
		assertTrue(viewer.isFinishing());
	}
}
