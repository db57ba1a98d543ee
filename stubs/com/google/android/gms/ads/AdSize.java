// Stand-in for Google Play services (ads), not the real SDK: it fetches and shows no ad.
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	final int height;

	public AdSize(int width, int height) {
		this.height = height;
	}
}
