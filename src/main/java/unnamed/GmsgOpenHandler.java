package unnamed;

import android.webkit.WebView;

import com.google.ads.AdActivity;

import java.util.HashMap;

/**
 * An implementation of the {@link GmsgHandler} interface.
 */
public final class GmsgOpenHandler implements GmsgHandler {
  /**
   * Implements the method required by the {@link GmsgHandler} interface.
   */
  @Override
  public final void handle(AdWebView adView, HashMap parameters,
      WebView webView) {
    String action = (String) parameters.get("a");

    // Without an "a" parameter nothing is launched; the message is only logged.
    if (action == null) {
      AdLog.log("Could not get the action parameter for open GMSG.");
      return;
    }
    // Any action other than "webapp", unknown values included, is launched as "intent".
    if (action.equals("webapp")) {
      AdActivity.launchAdActivity(adView, new AdLaunchParams("webapp",
          parameters));
    } else {
      AdActivity.launchAdActivity(adView, new AdLaunchParams("intent",
          parameters));
    }
  }
}
