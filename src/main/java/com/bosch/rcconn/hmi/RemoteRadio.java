/*
 * Radio remote screen. The seek-left, seek-right, scan, preset-previous and preset-next buttons
 * each pass their view id to RadioManager.keyMapping. On resume it clears CommonValues.SCREEN,
 * shows the audio source in the title and picks the scan button's icon from the radio band. It
 * reports KILLPROCESS to its caller. It closes any child started with that request code when a
 * child returns KILLPROCESS or when this screen is destroyed.
 */
package com.bosch.rcconn.hmi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bosch.rcconn.R;
import com.bosch.rcconn.RadioManager;
import com.bosch.rcconn.utils.CommonValues;

public class RemoteRadio extends Activity implements View.OnClickListener 
{

	private RadioManager radioManager;
	
	private Button seekUPButton;
	private Button seekDownButton;
	private Button backButton;
	private static Button scanButton;
	private static TextView titleText;
	/**
	 * Static so that the static bandChange can reach resources. It holds the most recently created
	 * instance, assigned in onCreate.
	 */
	public static Context context=null;
	private Button presetPrevious;
	private Button presetNext;
	private static String TAG = "RemoteRadio";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remote_radio);
		// Set now: the caller gets the result set when finish is called, which is before onDestroy.
		setResult(CommonValues.KILLPROCESS);
		
		context=RemoteRadio.this;
		
		radioManager = new RadioManager();
		
		seekUPButton = (Button)findViewById(R.id.radio_seek_rigth_button);
		seekUPButton.setOnClickListener(this);
		
		presetPrevious = (Button) findViewById(R.id.preset_previous);
		presetPrevious.setOnClickListener(this);
		
		presetNext = (Button) findViewById(R.id.preset_next);
		presetNext.setOnClickListener(this);
		
		seekDownButton = (Button)findViewById(R.id.radio_seek_left_button);
		seekDownButton.setOnClickListener(this);
		scanButton = (Button)findViewById(R.id.radio_scan_button);
		scanButton.setOnClickListener(this);
		
		View titleView =findViewById(R.id.title);
		backButton = (Button) titleView.findViewById(R.id.back_button);
		
		titleText =(TextView)titleView.findViewById(R.id.Title);
		
	}
	
	@Override
	protected void onResume() {
		
		CommonValues.SCREEN = "";
		backButton.setBackgroundResource(R.drawable.ic_back_to_media);
		titleText.setText(CommonValues.audioSource);
		
		// Runs on every resume, so the scan icon follows any band change made while the screen was
		// hidden.
		bandChange();
		
		super.onResume();
	}


	@Override
	public void onClick(View v) 
	{
		Log.i(TAG, "Click ID:"+v.getId());		
		
		switch (v.getId()) 
		{
		case R.id.radio_seek_left_button  :
		case R.id.radio_seek_rigth_button :
			radioManager.keyMapping(v.getId());
			break;
		case R.id.radio_scan_button: 	
			radioManager.keyMapping(v.getId());
			break;
		case R.id.preset_previous:
			radioManager.keyMapping(v.getId());
			break;
		case R.id.preset_next:
			radioManager.keyMapping(v.getId());
			break;

		default:
			break;
		}		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super reports every key as unhandled and skips
		// Activity's own key handling.
		return false;		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult in Radio resultcode:"+resultCode+" requestCode:"+requestCode);
		
		switch (resultCode) {
		// A child that ends with KILLPROCESS makes this screen set the same result again and close
		// any child started with that request code. This screen itself keeps running.
		case CommonValues.KILLPROCESS:
			setResult(CommonValues.KILLPROCESS);
			finishActivity(CommonValues.KILLPROCESS);
			break;
			
		default:
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onDestroy() {
		
		Log.i(TAG, "In onDestroy of RemoteRadio");
		
		// Closes any child started with request code 10. Result 10 for the caller is set in onCreate.
		setResult(CommonValues.KILLPROCESS);
		finishActivity(CommonValues.KILLPROCESS);
		
		super.onDestroy();		
	}
	
	/**
	 * Depends on the static context and scanButton set in onCreate, so it must not run before
	 * onCreate. A band equal, ignoring case, to the FM_AST or AM_AST string shows the save-station
	 * icon; any other band shows the search-station icon.
	 */
	private static void bandChange()
	{
		if (CommonValues.RADIO_BAND.equalsIgnoreCase(context.getString(R.string.FM_AST)) ||CommonValues.RADIO_BAND.equalsIgnoreCase(context.getString(R.string.AM_AST)) )
		{
			scanButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_save_station));
		}
		else
		{
			scanButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_search_station));    
		}
		
	}
	
}
