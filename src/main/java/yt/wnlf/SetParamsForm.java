/*
 * Loads and saves the settings screen: the jing and wei values, the footer font size and a row of
 * footer checkboxes. onCreate copies the values from SysConfigUtil into the fields, and finish()
 * writes them back and returns RESULT_OK. Each checkbox maps by position onto the '1'/'0' string
 * SysConfigUtil.bottomContent, and setCheckBox reads or writes one position depending on saveMode,
 * so both methods must call it in the same order.
 */
package yt.wnlf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import yt.util.SysConfigUtil;

public class SetParamsForm extends Activity {
	/**
	 * 0 makes setCheckBox load a box from the saved string; any other value makes it append the
	 * box's state to bottomContent.
	 */
	private int saveMode;
	/**
	 * Next position of SysConfigUtil.bottomContent to read in load mode; each load call and the
	 * skip after x2yScreenCheck advance it, so the last box reads position 16.
	 */
	private int checkIndex;
	private String bottomContent;
	
	@Override
	public void finish() {
		// Set before any setCheckBox call so that each call appends instead of reading.
		saveMode = 1;
		bottomContent = "";
		setCheckBox(R.id.x2yScreenCheck);
		checkIndex++;
		// the position skipped after x2yScreenCheck is always saved as "0"
		bottomContent += "0";
		setCheckBox(R.id.checkFootMoontime);
		setCheckBox(R.id.checkFootJieqitime);
		setCheckBox(R.id.checkFootKingNo);
		setCheckBox(R.id.checkFootJieri);
		setCheckBox(R.id.checkFootStar);
		setCheckBox(R.id.checkFootHuili);
		setCheckBox(R.id.checkFootHuangli1);
		setCheckBox(R.id.checkFootHuangli2);
		setCheckBox(R.id.checkFootHuangli3);
		setCheckBox(R.id.checkFootHuangli4);
		setCheckBox(R.id.checkFootHuangli5);
		setCheckBox(R.id.checkFootHuangli6);
		setCheckBox(R.id.checkFootHuangli7);
		setCheckBox(R.id.checkFootSunIOTime);
		setCheckBox(R.id.checkFootMoonIOTime);
		// Example: with only x2yScreenCheck and checkFootMoontime checked, the string is "101"
		// followed by fourteen "0", 17 characters in all.
		SysConfigUtil.saveBottomContent(bottomContent);
		//save jing, wei and foot font size
		EditText editText = (EditText) this.findViewById(R.id.editJing);
		SysConfigUtil.saveJing(editText.getText().toString());
		editText = (EditText) this.findViewById(R.id.edtWei);
		SysConfigUtil.saveWei(editText.getText().toString());
		editText = (EditText) this.findViewById(R.id.edtCalendarFootFontSize);
		SysConfigUtil.saveFootFontSize(editText.getText().toString());
		 // Reports RESULT_OK with no data to the activity that started this form.
		 this.setResult(RESULT_OK, null); 		
		super.finish();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setparams);
		saveMode = 0;
		checkIndex = 0;
		bottomContent = null;
		//jing, wei and foot font size
		EditText editJing = (EditText) this.findViewById(R.id.editJing);
		editJing.setText(SysConfigUtil.jing + "");
		EditText editWei = (EditText) this.findViewById(R.id.edtWei);
		editWei.setText(SysConfigUtil.wei + "");
		EditText editFontSize = (EditText) this.findViewById(R.id.edtCalendarFootFontSize);
		editFontSize.setText(SysConfigUtil.footFontSize + "");

		//checkboxes
		setCheckBox(R.id.x2yScreenCheck);
		checkIndex++; //skip the position after x2yScreenCheck
		bottomContent += "0";
		setCheckBox(R.id.checkFootMoontime);
		setCheckBox(R.id.checkFootJieqitime);
		setCheckBox(R.id.checkFootKingNo);
		setCheckBox(R.id.checkFootJieri);
		setCheckBox(R.id.checkFootStar);
		setCheckBox(R.id.checkFootHuili);
		setCheckBox(R.id.checkFootHuangli1);
		setCheckBox(R.id.checkFootHuangli2);
		setCheckBox(R.id.checkFootHuangli3);
		setCheckBox(R.id.checkFootHuangli4);
		setCheckBox(R.id.checkFootHuangli5);
		setCheckBox(R.id.checkFootHuangli6);
		setCheckBox(R.id.checkFootHuangli7);
		setCheckBox(R.id.checkFootSunIOTime);
		setCheckBox(R.id.checkFootMoonIOTime);
	}
	
	public void setCheckBox(int id){
		CheckBox checkBox =(CheckBox) findViewById(id); 
		if(saveMode==0){
			//from saved config to checkbox
			checkBox.setChecked(SysConfigUtil.bottomContent.charAt(checkIndex)=='1');
			checkIndex++;
		}else{
			//from checkbox to saved config
			bottomContent += checkBox.isChecked()?"1":"0";
		}
	}

			

}
