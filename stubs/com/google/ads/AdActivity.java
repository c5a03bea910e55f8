package com.google.ads;

import android.app.Activity;
import android.content.Intent;

import unnamed.AdLaunchParams;
import unnamed.AdWebView;

/**
 * Stand-in for the ad SDK's AdActivity (the ad service is not rebuilt): an empty screen that
 * the open handler starts with the launch type and parameters as extras.
 */
public class AdActivity extends Activity {
	public static final String TYPE_KEY = "type";
	public static final String PARAMS_KEY = "params";

	public static void launchAdActivity(AdWebView adView, AdLaunchParams params) {
		Intent intent = new Intent(adView.getContext(), AdActivity.class);
		intent.putExtra(TYPE_KEY, params.type);
		intent.putExtra(PARAMS_KEY, params.parameters);
		adView.getContext().startActivity(intent);
	}
}
