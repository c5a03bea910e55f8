/*
 * Shows a titled text message with a back button; the static show methods pack a title resource
 * id, the message and an HTML flag into Intent extras, and onCreate reads the same keys back to
 * fill the views.
 */
package yt.wnlf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 简单的消息通知界面
 * 
 */
public class MsgForm extends Activity implements View.OnClickListener {

	public static void show(Activity parentActivity, int formTitle, String msg, Boolean html) {
		show(parentActivity, formTitle, msg, html, MsgForm.class);
	}
	//启动MsgForm窗口
	public static void show(Activity parentActivity, int formTitle, String msg, Boolean html, Class frmClass){
		Intent infoIntent = new Intent(parentActivity, frmClass);
		infoIntent.putExtra("formTitle", formTitle);
		infoIntent.putExtra("msg", msg);
		infoIntent.putExtra("isHtml", html);
		parentActivity.startActivity(infoIntent);
	}	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.form_simple_msg);
        
        //读取显示数据
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();		
		int formTitle = bundle.getInt("formTitle");
		
		TextView titleName = (TextView)findViewById(R.id.infoTitle);
		// formTitle is a string resource id, not text.
		titleName.setText(formTitle);

		String msg = bundle.getString("msg");
		boolean isHtml = bundle.getBoolean("isHtml");
		TextView msgName = (TextView)findViewById(R.id.infoMsg);
		// With isHtml set the message is rendered from HTML markup, otherwise it is shown as plain
		// text.
		if (isHtml){
			msgName.setText(Html.fromHtml(msg));
		}
		else{
			msgName.setText(msg);
		}
		
        Button btn = (Button)findViewById(R.id.infoButtonBack);
        btn.setOnClickListener(this);        
 	    Button cmdSchedule = (Button)findViewById(R.id.infoButtonNewSchedule);
	    // The layout's schedule button is hidden, leaving only the back button.
	    cmdSchedule.setVisibility(View.GONE);
	}

	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.infoButtonBack:			
			//返回
			finish();
			break;
		}		
	}

}
