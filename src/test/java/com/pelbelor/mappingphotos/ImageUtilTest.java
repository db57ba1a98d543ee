/*
 * Checks sampled decoding of a JPEG written by Host.photo, and null for a file that can't be read.
 */
package com.pelbelor.mappingphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void samplesByPowersOfTwoWhileTheTargetIsCovered() throws Exception {
		// as a 4000x3000 file with a 1000x500 target: scale 4
		Bitmap bitmap = new ImageUtil().decodeSampleImage(Host.photo(dir.getRoot(), 400, 300), 100, 50);
		// Sample 1 halves 400x300 to 200x150 and sample 2 halves it to 100x75, both still covering
		// 100x50, so it reaches 4; at 4 half the width is 50, so the file decodes to 100x75.
		assertEquals(100, bitmap.getWidth());
		assertEquals(75, bitmap.getHeight());
		// Opening a file that was never written throws, and decodeSampleImage turns that into
		// null.
		assertNull(new ImageUtil().decodeSampleImage(new File(dir.getRoot(), "deleted.jpg"), 100, 50));
	}
}
