package unnamed;

import android.webkit.WebView;

import java.util.HashMap;

/**
 * An implementation of the {@link GmsgHandler} interface.
 */
public final class CloseHandler implements GmsgHandler {
  /**
   * Implements the method required by the {@link GmsgHandler} interface.
   */
  @Override
  public final void handle(AdWebView adView, HashMap parameters,
      WebView refView) {
    // The parameters and web view are ignored; every close message closes the ad.
    adView.close();
  }
}
