package com.pelbelor.mappingphotos;

import android.app.Application;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;

/**
 * The running app: the image the user is looking at, the pro purchase, banner ads and usage
 * tracking.
 */
public class GlobalState extends Application {

	private static final String TAG = "MappingPhotos";
	private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";
	private static GlobalState instance;
	// True only for a user who bought the pro version; no purchase flow sets it yet.
	private boolean pro = false;
	private File currentimg;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static GlobalState getInstance() {
		return instance;
	}

	public boolean getPro() {
		return pro;
	}

	/**
	 * A new banner for each call, as each one is added to a layout of its own.
	 */
	public AdView getAdmobAd() {
		AdView ad = new AdView(this);
		ad.setAdSize(AdSize.BANNER);
		ad.setAdUnitId(AD_UNIT_ID);
		ad.loadAd(new AdRequest.Builder().build());
		return ad;
	}

	public void setCurrentimg(File currentimg) {
		this.currentimg = currentimg;
	}

	// Usage tracking goes to the log.
	public void trackScreenView(String screen) {
		Log.i(TAG, "screen: " + screen);
	}

	public void trackException(Exception e) {
		Log.w(TAG, "exception", e);
	}

	public void trackToast(String toast) {
		Log.i(TAG, "toast: " + toast);
	}
}
