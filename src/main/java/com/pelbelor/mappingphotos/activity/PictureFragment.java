/*
 * Shows one photo as a page. The photo's path and coordinates arrive as a serialized PictureData
 * in the arguments. onCreateView starts an asynchronous Picasso load into the target field and,
 * when a latitude is present, a small map with a marker. If Picasso fails, the target decodes a
 * smaller copy itself. When the page becomes visible it publishes its file to GlobalState as the
 * current image, and onDestroyView cancels the load and releases the bitmap and zoom attacher.
 */
package com.pelbelor.mappingphotos.activity;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.palette.graphics.Palette;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelbelor.mappingphotos.GlobalState;
import com.pelbelor.mappingphotos.MapUtil;
import com.pelbelor.mappingphotos.R;
import com.pelbelor.mappingphotos.pojo.PictureData;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileInputStream;
import java.util.Random;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PictureFragment extends Fragment implements OnMapReadyCallback {

	private PhotoViewAttacher mAttacher;
	private ImageView mImageView;
	private AdView ad;
	private AdRequest adRequest;
	private File currentimg;
	private LinearLayout parentView;
	private PictureData pictureData;
	private GlobalState gs;
	private MapView mapView;
	private GoogleMap mMap;
	/**
	 * Set only by the fallback decode in onBitmapFailed, which is why onDestroyView recycles it.
	 */
	private Bitmap myBitmap;

	/**
	 * Kept in a field because Picasso holds its Target only weakly; an unreferenced target could
	 * be collected before the load finishes, and then neither callback would run.
	 */
	private Target target = new Target() {

		@Override
		public void onPrepareLoad(Drawable placeHolderDrawable) {
		}

		@Override
		public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
			mImageView.setImageBitmap(bitmap);
			// The attacher adds pinch zoom and panning to the image view; onDestroyView cleans it
			// up.
			mAttacher = new PhotoViewAttacher(mImageView);
		}

		@Override
		public void onBitmapFailed(Drawable errorDrawable) {
			// As in PictureViewer, the screen size is the decode target.
			myBitmap = decodeSampleImage(currentimg, getResources().getDisplayMetrics().widthPixels,
					getResources().getDisplayMetrics().heightPixels);
			// decodeSampleImage returns null on any exception, and then the view stays without an
			// image.
			if (myBitmap != null) {
				Palette.from(myBitmap).generate(new Palette.PaletteAsyncListener() {
					@Override
					public void onGenerated(Palette palette) {
						// Transparent is the fallback when the palette has no dark muted swatch.
						parentView.setBackgroundColor(palette.getDarkMutedColor(Color.TRANSPARENT));

					}
				});
				mImageView.setImageBitmap(myBitmap);
				mAttacher = new PhotoViewAttacher(mImageView);
			}
		}
	};

	/**
	 * pictureData goes into the arguments, where onCreateView reads it, so a page that the system
	 * recreates keeps its photo.
	 */
	public static PictureFragment newInstance(PictureData pictureData) {
		PictureFragment myFragment = new PictureFragment();
		Bundle args = new Bundle();
		args.putSerializable("pictureData", pictureData);
		myFragment.setArguments(args);
		return myFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.picture, null);
		parentView = view.findViewById(R.id.picture_layout);

		// currentimg and gs are assigned together here, so a later method that finds currentimg
		// set can also rely on gs.
		pictureData = (PictureData) getArguments().getSerializable("pictureData");
		currentimg = new File(pictureData.path);
		gs = GlobalState.getInstance();
		if (currentimg != null && currentimg.exists()) {
			mImageView = view.findViewById(R.id.pic);
			// Picasso calls the target on the main thread when decoding finishes or fails, which
			// can be after this method has returned.
			Picasso.with(container.getContext()).load(currentimg).into(target);
			// The ad appears only in portrait and only for non-pro users. It also needs the random
			// check to pass: nextInt(50) gives 0 to 49, and ten of those values (0, 5, ..., 45)
			// are multiples of five, so about one page in five. Index 0 places the ad above the
			// photo.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && new Random().nextInt(50) % 5 == 0 && !((GlobalState) getActivity().getApplication()).getPro()) {
				ad = ((GlobalState) getActivity().getApplication()).getAdmobAd();
				if (ad != null)
					parentView.addView(ad, 0);
			}
			mapView = view.findViewById(R.id.map);
			// A latitude of exactly zero counts as no location, so no map is started. MapView
			// needs onCreate before getMapAsync, and onMapReady then places the marker.
			if (mapView != null && pictureData.lat != 0) {
				mapView.onCreate(null);
				mapView.getMapAsync(this);
			}
			GlobalState.getInstance().trackScreenView("Picture Viewer");
		}

		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// The hint can arrive before onCreateView or after onDestroyView, when currentimg is
			// null.
			if (currentimg != null)
				gs.setCurrentimg(currentimg);
		}
	}

	@Override
	public void onDestroyView() {
		if (myBitmap != null) {
			myBitmap.recycle();
		}
		// Cancelling keeps the target from being called into a view that is being torn down.
		if (target != null && parentView != null)
			Picasso.with(parentView.getContext()).cancelRequest(target);
		if (mAttacher != null) {
			mAttacher.cleanup();
		}
		mImageView = null;
		mAttacher = null;
		currentimg = null;

		super.onDestroyView();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// ad is set only when an ad was added in onCreateView, so pages without one skip this.
		if (ad != null) {
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				this.ad.setVisibility(View.GONE);
			} else {
				this.ad.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Decodes f at a power-of-two reduction that still leaves both sides at least width by height.
	 * The first pass reads only the bounds, and the loop doubles scale while halving once more
	 * still fits. For a 4000 by 3000 file and a 1000 by 700 target, scale 1 passes (2000, 1500)
	 * and scale 2 passes (1000, 750). Scale 4 fails (500), so the result is 1000 by 750.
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
			return null;
		}
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		MapsInitializer.initialize(getActivity().getApplicationContext());
		mMap = googleMap;
		setMapLocation();

	}

	private void setMapLocation() {
		if (mMap == null)
			return;
		// Turning off the map toolbar removes the buttons that would otherwise appear when the
		// marker is tapped.
		mMap.getUiSettings().setMapToolbarEnabled(false);
		mMap.addMarker(new MarkerOptions().position(new LatLng(pictureData.lat, pictureData.lng))
				.icon(MapUtil.getPictureMarker(pictureData, false)));
		// Zoom level 7 centres the photo's position, and the camera jumps there without animation.
		mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(pictureData.lat, pictureData.lng), 7));
		mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

	}

}
