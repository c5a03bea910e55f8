/*
 * Activity that reuses the help layout for help text: it sets a title, then shows two help
 * strings, the second wrapped in a paragraph, followed by the two about strings, all rendered as
 * HTML; the back button closes it.
 */
package yt.wnlf;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

public class HelpForm extends Activity implements View.OnClickListener {

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.help);
      ((TextView) findViewById(R.id.title)).setText(R.string.msg_help);
      String help1 = getResources().getString(R.string.msg_help1);
      String help2 = getResources().getString(R.string.msg_help2);
      String about3 = getResources().getString(R.string.msg_about3);
      String about4 = getResources().getString(R.string.msg_about4);
      ((TextView) findViewById(R.id.content)).setText(Html.fromHtml(help1 + "<p>" + help2 + "</p>" + about3 + about4));

      findViewById(R.id.back).setOnClickListener(this);
   }

   @Override
   public void onClick(View v) {
      // Only the back button is registered as a listener, so any click finishes the activity.
      finish();
   }
}
