// Stand-in for Google Play services (ads), not the real SDK: it fetches and shows no ad.
package com.google.android.gms.ads;

public final class AdRequest {
	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
