package yt.wnlf;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import app.AppUtil;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;

final class SplashHandler extends Handler {

	private MainForm form;

	SplashHandler( MainForm parentForm ) {
		this.form = parentForm;
    }

	@Override
	public void handleMessage(Message msg) {
        // Message 0 from SplashThread builds the banner ad; every other value is treated as the
        // version-info reply.
        if( msg.what == 0 )
        {
        	// Create the adView
        	form.adView = new AdView( form, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID" );
        	// Look up the LinearLayout that holds the ad
        	LinearLayout layout = (LinearLayout)form.findViewById( R.id.adLayout );
        	// Add the adView to it
        	layout.addView( form.adView );
        	// Initiate a generic request to load it with an ad
        	AdRequest request = new AdRequest( );
        	form.adView.loadAd( request );
        }
        else
        {
        	ArrayList result = ( ArrayList )msg.obj;
        	// A null list skips the update check entirely.
        	if( result != null )
        	{
        		AppUtil.checkSysVersion(this.form, result, R.string.update_title,
        				R.string.update_button_update,
        				R.string.update_button_cancel);
        	}
        }
    }
}
