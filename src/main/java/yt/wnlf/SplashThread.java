/*
 * Sends message 0 to the handler, pauses through AppUtil.sleep, then fetches version information
 * and posts it as message 1 with the list as its object.
 */
package yt.wnlf;

import android.os.Handler;
import android.os.Message;

import app.AppUtil;

import java.util.ArrayList;

final class SplashThread extends Thread {

	private MainForm form;
	private final Handler handler;

	SplashThread(MainForm form, Handler handler) {
		this.form = form;
		this.handler = handler;
    }

    @Override
	public void run() {
        this.handler.sendEmptyMessage( 0 );
        
        AppUtil.sleep( 3000 );
        
        ArrayList result = AppUtil.getVersionInfo( "ytwnlf", form );
        Message msg = new Message( );
        // In SplashHandler, any what other than 0 goes to the version check, and a null list is
        // ignored there.
        msg.what = 1;
        msg.obj = result;
        this.handler.sendMessage( msg );
    }
}
