/*
 * Runs the ad message handlers on an AdWebView inside a Robolectric activity. Closing and
 * refreshing both hide the view. The open handler starts AdActivity with a type derived from
 * parameter a, and starts nothing when a is absent.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.ads.AdActivity;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 广告GMSG处理器作用于广告替身 */
@RunWith(RobolectricTestRunner.class)
public class AdHandlersTest {

	@Test
	public void closeAndRefreshHideTheAdView() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		AdWebView v = new AdWebView(a);
		// Passes the same view as both the first and the last argument, with empty parameters.
		new CloseHandler().handle(v, new HashMap(), v);
		assertEquals(View.GONE, v.getVisibility());
		AdWebView v2 = new AdWebView(a);
		new RefreshTask(v2).run();
		assertEquals(View.GONE, v2.getVisibility());
	}

	@Test
	public void openLaunchesAdActivityByActionAndOnlyLogsWithoutOne() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		AdWebView v = new AdWebView(a);
		// An a value of webapp maps to type webapp, and any other value maps to intent.
		String[][] cases = { { "webapp", "webapp" }, { "other", "intent" } };
		for (String[] c : cases) {
			HashMap<String, String> p = new HashMap<String, String>();
			p.put("a", c[0]);
			new GmsgOpenHandler().handle(v, p, v);
			// getNextStartedActivity takes each started intent off the queue, so every loop pass
			// checks only its own launch.
			Intent i = shadowOf(a).getNextStartedActivity();
			assertEquals(AdActivity.class.getName(), i.getComponent().getClassName());
			assertEquals(c[1], i.getStringExtra(AdActivity.TYPE_KEY));
		}
		// Parameters without a leave no activity started.
		new GmsgOpenHandler().handle(v, new HashMap(), v);
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
