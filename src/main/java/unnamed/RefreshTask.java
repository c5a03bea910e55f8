/*
 * Holds the ad view only through a weak reference and, when run, closes it if it still exists, or
 * just logs once it has been collected.
 */
package unnamed;

import java.lang.ref.WeakReference;

/**
 * A {@link Runnable} run by the ad's refresh timer.
 */
public final class RefreshTask implements Runnable {
  private WeakReference<AdWebView> adRef;

  public RefreshTask(AdWebView adView) {
    this.adRef = new WeakReference<AdWebView>(adView);
  }

  @Override
  public final void run() {
    AdWebView adView = adRef.get();
    if (adView == null) {
      AdLog.log("The ad must be gone, so cancelling the refresh timer.");
      return;
    }
    adView.close();
  }
}
