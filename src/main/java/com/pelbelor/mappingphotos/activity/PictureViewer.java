/*
 * A full-screen activity version of the photo view. onCreate takes a file path from the intent
 * extra filepath and loads it through Picasso into the target field, and for non-pro users it
 * inserts a shared ad above the photo. Both target callbacks set the image, attach zoom and
 * panning, and tint the layout with the palette's dark muted colour; the failure path first
 * decodes a screen-sized copy itself. onDestroy cancels the load and frees the decoded bitmap and
 * the attacher.
 */
package com.pelbelor.mappingphotos.activity;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.palette.graphics.Palette;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pelbelor.mappingphotos.GlobalState;
import com.pelbelor.mappingphotos.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileInputStream;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PictureViewer extends MappingPhoto {

	private PhotoViewAttacher mAttacher;
	private ImageView mImageView;
	private AdView ad;
	private AdRequest adRequest;
	private File currentimg;
	private LinearLayout parentView;
	private Bitmap myBitmap;

	/**
	 * A field rather than a local because Picasso keeps only a weak reference to its Target.
	 */
	private Target target = new Target() {
		@Override
		public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
			Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
				@Override
				public void onGenerated(Palette palette) {
					// Transparent is the fallback when the palette has no dark muted swatch.
					findViewById(R.id.picture_layout).setBackgroundColor(palette.getDarkMutedColor(Color.TRANSPARENT));

				}
			});
			mImageView.setImageBitmap(bitmap);
			mAttacher = new PhotoViewAttacher(mImageView);
		}

		@Override
		public void onBitmapFailed(Drawable errorDrawable) {
			int width = 0;
			int height = 0;

			Point size = new Point();
			WindowManager w = getWindowManager();
			// Display.getSize exists from API 13; older devices fall back to the deprecated
			// getWidth and getHeight.
			if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
				w.getDefaultDisplay().getSize(size);
				width = size.x;
				height = size.y;
			} else {
				Display d = w.getDefaultDisplay();
				width = d.getWidth();
				height = d.getHeight();
			}
			myBitmap = decodeSampleImage(currentimg, width, height);
			// A failed decode leaves the view without an image and the background unchanged.
			if (myBitmap == null)
				return;
			Palette.from(myBitmap).generate(new Palette.PaletteAsyncListener() {
				@Override
				public void onGenerated(Palette palette) {
					findViewById(R.id.picture_layout).setBackgroundColor(palette.getDarkMutedColor(Color.TRANSPARENT));

				}
			});
			mImageView.setImageBitmap(myBitmap);
			mAttacher = new PhotoViewAttacher(mImageView);
		}

		@Override
		public void onPrepareLoad(Drawable placeHolderDrawable) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture);
		parentView = findViewById(R.id.picture_layout);
		// A missing extras bundle or filepath throws here; the exception is tracked and the
		// activity keeps the empty layout.
		try {
			currentimg = new File(getIntent().getExtras().getString("filepath"));

		} catch (Exception e1) {
			GlobalState.getInstance().trackException(e1);
			return;
		}

		// Without an existing file, no load, ad or up button is set up.
		if (!currentimg.exists())
			return;
		mImageView = findViewById(R.id.pic);
		Picasso.with(this).load(currentimg).into(target);

		// Unlike PictureFragment, the ad here does not depend on orientation or chance.
		if (!((GlobalState) getApplication()).getPro()) {
			ad = ((GlobalState) getApplication()).getAdmobAd();
			if (ad != null)
				parentView.addView(ad, 0);
		}
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		GlobalState.getInstance().trackScreenView("Picture Viewer");

	}

	@Override
	protected void onDestroy() {
		// myBitmap holds only the fallback decode, so bitmaps delivered by Picasso are not
		// recycled here.
		if (myBitmap != null) {
			myBitmap.recycle();
		}
		if (target != null)
			Picasso.with(this).cancelRequest(target);
		if (mAttacher != null) {
			mAttacher.cleanup();
		}
		mImageView = null;
		mAttacher = null;
		currentimg = null;

		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// With no ad, as for pro users, rotation leaves the action bar and system bars as they
		// are.
		if (ad != null) {
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				this.ad.setVisibility(View.GONE);
				getSupportActionBar().hide();
				// Landscape hides the ad, the action bar, and the status and navigation bars.
				// Portrait restores them.
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
			} else {
				this.ad.setVisibility(View.VISIBLE);
				getSupportActionBar().show();
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
			}
		}
	}

	/**
	 * Uses the same power-of-two downsampling as PictureFragment; for example, a 4000 by 3000 file
	 * against a 1000 by 700 screen decodes at scale 4 to 1000 by 750. Here a failure is also
	 * reported to GlobalState before null is returned.
	 */
	private static Bitmap decodeSampleImage(File f, int width, int height) {
		try {
			System.gc();
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			try (FileInputStream in = new FileInputStream(f)) {
				BitmapFactory.decodeStream(in, null, o);
			}
			int scale = 1;
			while (o.outWidth / scale / 2 >= width && o.outHeight / scale / 2 >= height) {
				scale *= 2;
			}
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			try (FileInputStream in = new FileInputStream(f)) {
				return BitmapFactory.decodeStream(in, null, o2);
			}
		} catch (Exception e) {
			GlobalState.getInstance().trackException(e);
		}
		return null;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.picturemenu, menu);
		// Adds the picturemenu items before the superclass handles the menu.
		return super.onCreateOptionsMenu(menu);
	}
}
