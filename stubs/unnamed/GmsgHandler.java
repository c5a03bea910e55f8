package unnamed;

import android.webkit.WebView;

import java.util.HashMap;

/**
 * Stand-in for the ad SDK's GMSG handler type (the ad service is not rebuilt).
 */
public interface GmsgHandler {
	void handle(AdWebView adView, HashMap parameters, WebView webView);
}
