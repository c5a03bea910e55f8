package unnamed;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

/**
 * Stand-in for the ad SDK's ad web view (the ad service is not rebuilt): close() hides it.
 */
public class AdWebView extends WebView {
	public AdWebView(Context context) {
		super(context);
	}

	public void close() {
		setVisibility(View.GONE);
	}
}
