/*
 * Activity that shows the about text in the help layout: the about string formatted with the app
 * version, followed by two more strings, all rendered as HTML; the back button closes it.
 */
package yt.wnlf;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import app.AppUtil;

public class AboutForm extends Activity implements View.OnClickListener {

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.help);
      String str = String.format(getResources().getString(R.string.msg_about), AppUtil.getAppVersion(this));
      String about3 = getResources().getString(R.string.msg_about3);
      String about4 = getResources().getString(R.string.msg_about4);
      ((TextView) findViewById(R.id.content)).setText(Html.fromHtml(str + about3 + about4));

      findViewById(R.id.back).setOnClickListener(this);
   }

   @Override
   public void onClick(View v) {
      // Only the back button is registered as a listener, so any click closes the screen.
      finish();
   }
}
