package unnamed;

import android.util.Log;

/**
 * Stand-in for the ad SDK's logger (the ad service is not rebuilt): writes to android.util.Log.
 */
public final class AdLog {
	public static final String TAG = "Ads";

	public static void log(String msg) {
		Log.i(TAG, msg);
	}
}
