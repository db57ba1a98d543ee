package com.pelbelor.mappingphotos;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.Consumer;

/**
 * What the tests and the start need of the device: a photo file, a screen's map, its bitmap once
 * Picasso delivers it, and the app's current image.
 */
public class Host {

	/** Writes a width x height JPEG into dir. */
	public static File photo(File dir, int width, int height) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(40, 90, 160));
		File file = new File(dir, "photo.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** The map that a SupportMapFragment's or a MapView's getMapAsync hands on. */
	public static GoogleMap map(Consumer<OnMapReadyCallback> getMapAsync) {
		GoogleMap[] map = new GoogleMap[1];
		getMapAsync.accept(googleMap -> map[0] = googleMap);
		shadowOf(getMainLooper()).idle();
		return map[0];
	}

	/** The view's bitmap, waiting a few seconds at most for Picasso; null if none comes. */
	public static Bitmap bitmap(ImageView view) throws InterruptedException {
		for (int i = 0; i < 300 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
		Drawable drawable = view.getDrawable();
		return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
	}

	public static File currentImage() throws ReflectiveOperationException {
		Field field = GlobalState.class.getDeclaredField("currentimg");
		field.setAccessible(true);
		return (File) field.get(GlobalState.getInstance());
	}
}
