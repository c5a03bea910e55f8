/*
 * Main calendar activity. On creation it loads the locale, UI and configuration helpers, sets the
 * screen orientation from the configuration, sizes the calendar view by the shorter screen side
 * and starts a splash thread. Menu items, toolbar buttons and keys either open other forms, move
 * the calendar view, or go through doCommand, which hands a command id to a ThreadTask that
 * computes off the main thread and then shows the result. ThreadTask reads the selected year,
 * month, day and month data from the calendarView field.
 */
package yt.wnlf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.ads.AdView;

import tw.calendar.vo.DayVo;

import yt.util.AppLocale;
import yt.util.SysConfigUtil;
import yt.util.UIUtil;
import yt.vo.CommandVo;
import yt.wnl.view.CalendarView;

/**
 * 万年历主窗体<br>
 */
public class MainForm extends Activity implements View.OnClickListener{
	CalendarView calendarView;
	AdView adView;
		
	/**
	 * Set by onKeyDown and onKeyMultiple and read by onKeyUp, so a key-up is consumed whenever the
	 * preceding key-down or multiple event was.
	 */
	private boolean keyHandled=false;	
	/**
	 * Milliseconds of the back press that last showed the exit toast; starting at 0 makes the
	 * first press count as more than 2 seconds later.
	 */
	private long lastBackPressTime = 0;
	private Toast toast;
	
    @Override
    public void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);        
		AppLocale.initData(this);
		UIUtil.init(this);
		// Must be loaded before canX2YScreen is read just below.
		SysConfigUtil.load(this);
        
		// When rotation is allowed the activity follows the sensor; otherwise the orientation is
		// chosen without the sensor.
		if (SysConfigUtil.canX2YScreen()) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		}

        setContentView(R.layout.form_main);
        
 		// bindOnClick skips ids that are missing from the layout.
 		this.bindOnClick(R.id.toolbarSet);
		this.bindOnClick(R.id.toolbarNow);
		this.bindOnClick(R.id.toolbarDate);
	    
		//计算并重置日历视图的显示尺寸
	    Display mDisplay = this.getWindowManager().getDefaultDisplay();
		int w = mDisplay.getWidth();  
		int h = mDisplay.getHeight(); 
		
		calendarView = (CalendarView)findViewById(R.id.calendarView);
		calendarView.initParams(this);		

		ViewGroup.LayoutParams vlp = calendarView.getLayoutParams();
		// Caps one side at the shorter screen side: a 480x800 portrait screen sets the height to
		// 480, an 800x480 landscape one sets the width to 480, and equal sides leave the layout
		// unchanged.
		if (h>w) vlp.height = w;
		if (w>h) vlp.width = h;
		calendarView.setLayoutParams(vlp);				
		calendarView.setScreenSize(w, h);		
		calendarView.showNowDate();
   
		//显示欢迎界面
		SplashHandler sh = new SplashHandler(this);
		// The splash runs on its own thread, started after the calendar is ready, so onCreate is
		// not blocked by it.
		SplashThread st = new SplashThread(this, sh);
		st.start();    
    }
        
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        
        return true;
    }
     
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
        case R.id.menuItemSysSet:
        	// Resource ids double as request codes so onActivityResult can tell which form
        	// returned.
        	this.startActivityForResult(new Intent(this, SetParamsForm.class), R.id.menuItemSysSet );
        	break;
        case R.id.menuItemExit:
            this.finish();
            break;
        case R.id.menuItemGregSetDate:
        	showDatePicker();
        	break;
        case R.id.menuItemGregNow:
        	calendarView.showNowDate();
        	break;
        case R.id.menuItemLunarSetDate:
        	startActivityForResult(new Intent(this, Nongli2Form.class), R.id.menuItemLunarSetDate);
        	break;
        case R.id.menuItemSolarTerm2: 
        	{
	    		Intent intent = new Intent(this, JieqiForm.class);
	    		// calcType 0 and 1 select between the two solar-term calculations offered by these
	    		// menu items.
	    		intent.putExtra("calcType", 0);	    		
	    		startActivity(intent);
        	}
        	break;
        case R.id.menuItemSolarTerm5:	
        	{
	    		Intent intent = new Intent(this, JieqiForm.class);
	    		intent.putExtra("calcType", 1);	    		
	    		startActivity(intent);
        	}
        	break;
        case R.id.menuItemFind:
        	startActivity(new Intent(this, FindLeapMonthForm.class));
        	break;
        case R.id.menuItemDaysBetweenDates:	    	
	    	startActivity(new Intent(this, DayCountForm.class));
        	break;
        case R.id.menuItemLeapMonths:
        	// Goes through doCommand so the calculation runs off the main thread behind a progress
        	// dialog.
        	doCommand(item.getItemId());
        	break;
        case R.id.menuItemBaby:
        	startActivity(new Intent(this, ChildbirthForm.class));
        	break;
        case R.id.menuItemBoyOrGirl:
        	startActivity(new Intent(this, BoySexForm.class));
        	break;
        case R.id.menuItemAboutSoft:
        	startActivity(new Intent(this, AboutForm.class));
       	break;
        case R.id.menuItemHelp:    	
        	startActivity(new Intent(this, HelpForm.class));
        	break;
        case R.id.menuItemWuHouQuanDu:
        	JieqiForm.showWuhouForm(this);

    		break;
        }
        
        return true;
    }  
    
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.toolbarSet: showDatePicker(); break;
		// Both toolbar buttons run commands on the selected day: day info, or the almanac details
		// that share a path with menuItemHuangli.
		case R.id.toolbarNow: doCommand(R.string.menuItemDayInfo); break;
		case R.id.toolbarDate : doCommand(R.id.toolbarDate); break;			

		}//end switch
	}
 	
	protected void onSaveInstanceState(Bundle outState) {   
		  super.onSaveInstanceState(outState);   
	} 
	 
	protected void onRestoreInstanceState(Bundle savedInstanceState) {   
		super.onRestoreInstanceState(savedInstanceState);   
	} 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode)
		{
		case R.id.menuItemSysSet:
			// Runs for any result code the settings form returns.
			calendarView.clearDaysInited();
			break;
		case R.id.menuItemLunarSetDate:
     		// The dayVo extra is read only on RESULT_OK; its y, m and d fields become the selected
     		// date.
     		if (resultCode == RESULT_OK){
     			//返回用户选择的公历
     			DayVo dayVo = (DayVo) data.getSerializableExtra("dayVo");
     			calendarView.selectYearMonthDay(dayVo.y, dayVo.m, dayVo.d);
     		}	  			    	
			break;
		}
	}	  
	
	@Override
	protected void onDestroy() {
		//停止定时器
		calendarView.stopTimer();
		
		super.onDestroy();
	}
       

	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Keys the calendar view consumes never reach the shortcuts below.
		keyHandled = calendarView.doKeyAction(keyCode);
		if(!keyHandled){
			keyHandled = true;
	        switch (keyCode) {	
		        case KeyEvent.KEYCODE_BACK://返回键
					// Back needs two presses within 2 seconds: at t=10000 ms the difference from 0
					// exceeds 2000, so the toast shows and the field becomes 10000; a press at
					// t=11500 gives 1500, cancels the toast and leaves the key unhandled for the
					// Activity's default back handling.
					lastBackPressTime = System.currentTimeMillis()-lastBackPressTime;
					if (lastBackPressTime>2000){
						toast = Toast.makeText(this, R.string.mainToastMsg, Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();						
						lastBackPressTime = System.currentTimeMillis();
					}else{
						if (toast!=null){
							toast.cancel();
						}
						keyHandled = false;
					}
		        	break;
		        // Keys 0 and 9 are shortcuts for the day-info and almanac commands.
		        case KeyEvent.KEYCODE_0:
		        	this.doCommand(R.string.menuItemDayInfo);
		            break;
		        case KeyEvent.KEYCODE_9:
		        	this.doCommand(R.string.menuItemHuangli);
		            break;
		        default:
		            keyHandled = false;
		        	break;
	        }
	        if (keyHandled) return keyHandled;
	        else return super.onKeyDown(keyCode, event);
		}else{
			return keyHandled; 
		}
    }
    
    public boolean onKeyUp(int keyCode, KeyEvent event){
    	// Repeats the decision made for the key-down, which keyHandled still holds.
    	if (keyHandled) return keyHandled;
    	else return super.onKeyUp(keyCode, event);
    }
 
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event){
    	// Replays the action once per repeat; keyHandled ends as the last call's result, and with
    	// a repeat count of 0 it keeps its previous value.
    	for (int i=0;i<repeatCount; i++){
    		keyHandled = calendarView.doKeyAction(keyCode);
    	}
   
    	if (keyHandled) return keyHandled;
    	else return super.onKeyMultiple(keyCode, repeatCount, event);
    }
    
    public void doCommand(int id){    
    	//开启一个线程处理命令
    	new ThreadTask(this).execute(new CommandVo[]{new CommandVo(id)});
    }
    
    public String getResString(int resId){
    	return getResources().getString(resId);
    }
    
    public void bindOnClick(int id){
    	View view = findViewById(id); 
    	if (view!=null){	
    		view.setOnClickListener(this);
    	}
    }
    
    private void showDatePicker(){
		// The view's month is lowered by one before it reaches the dialog, so 3 is passed as 2.
		ChooseDateDialog.show(this, new DateSetListener(this), calendarView.year, calendarView.month-1, calendarView.day);    

    }
}
