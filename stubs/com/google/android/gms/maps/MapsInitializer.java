// Stand-in for Google Play services (maps), not the real SDK: it keeps what it is told and draws nothing.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
	/** Returns 0, the real API's success code: the stand-in has nothing to set up. */
	public static int initialize(Context context) {
		return 0;
	}
}
