package com.bosch.rcconn.hmi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bosch.rcconn.MediaManager;
import com.bosch.rcconn.R;
import com.bosch.rcconn.utils.CommonValues;

public class RemoteMedia extends Activity implements View.OnClickListener , View.OnLongClickListener

{
	private String TAG ="RemoteMedia";
	private Button prevButton;
	private Button nextButton;
	private Button playPauseButton;
	private TextView titleText;
	private MediaManager mediaManager;
	/**
	 * Static flags. FOCUS_STATUS is true while a long press is held and false after it is
	 * released.
	 */
	public static boolean FOCUS_STATUS = true;
	public static boolean LONG_PRESS_FLAG = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.remote_media);		
		// Set now: the caller gets the result set when finish is called, which is before onDestroy.
		setResult(CommonValues.KILLPROCESS);
	
		Log.i(TAG, "REMOTEMEDIA LAUNCHED!!!");	
		mediaManager = new MediaManager();
		
		titleText =(TextView)findViewById(R.id.title).findViewById(R.id.Title);
		
		prevButton =(Button)findViewById(R.id.d_pad_prev);
		prevButton.setOnClickListener(this);
	    prevButton.setOnLongClickListener(this);
	    
	    // Returns false so the button still gets click and long-click events. Only the release of
	    // a long press, or its cancel, is acted on here.
	    prevButton.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
			
				if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && LONG_PRESS_FLAG) 
				{
					// Cleared before the second message, so a long press sends the same id twice:
					// once when held and once on release or cancel.
					FOCUS_STATUS = false;
					mediaManager.keyMapping(R.id.d_pad_prev);
					LONG_PRESS_FLAG = false;				
				}
				
				return false;
			}
		});
	    
		playPauseButton =(Button)findViewById(R.id.d_pad_play_pause);
		playPauseButton.setOnClickListener(this);
		
		nextButton =(Button)findViewById(R.id.d_pad_next);
		nextButton.setOnClickListener(this);
		nextButton.setOnLongClickListener(this);
		
		nextButton.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && LONG_PRESS_FLAG) 
				{
					FOCUS_STATUS = false;
					mediaManager.keyMapping(R.id.d_pad_next); 				
					LONG_PRESS_FLAG = false;
				}
				
				return false;
			}
		});	 
	}
	
	@Override
	protected void onResume() {
		
		// Clearing SCREEN lets the header's Help item open from this screen.
		CommonValues.SCREEN = "";
		titleText.setText(CommonValues.audioSource);
		
		
		
		super.onResume();
	}
	
	@Override
	public void onClick(View v) 
	{
		Log.i(TAG, "Click ID:"+v.getId());		
		
		switch (v.getId()) 
		{
		case R.id.d_pad_play_pause :
			mediaManager.keyMapping(v.getId());
			break;
		case R.id.d_pad_prev:
			mediaManager.keyMapping(v.getId());
			break;
		case R.id.d_pad_next:		
			mediaManager.keyMapping(v.getId());
			break;
		default:
			break;
		}		
	}
	@Override
	protected void onDestroy() {
		
		Log.i(TAG, "In onDestroy of RemoteMedia");
		
		// Closes any child started with request code 10, such as the help screen. Result 10 for the
		// caller is set in onCreate.
		setResult(CommonValues.KILLPROCESS);
		finishActivity(CommonValues.KILLPROCESS);
		
		super.onDestroy();		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super is not called, so Activity's own key handling is skipped.
		return false;		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		Log.i(TAG, "onActivityResult in Media resultcode:"+resultCode+" requestCode:"+requestCode);
		
		// Result 10 from a child is passed on: this activity reports 10 to its own caller and
		// closes the child.
		switch (resultCode) 
		{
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
	public boolean onLongClick(View v) {
		
		Log.i(TAG, "onLongClick...");
		// Returning true keeps a click from also firing after the long press.
		LONG_PRESS_FLAG = true;
		FOCUS_STATUS = true;
		
		switch (v.getId()) 
		{
		case R.id.d_pad_prev :
		case R.id.d_pad_next:	
			
			mediaManager.keyMapping(v.getId());
			break;
		default:
			break;
		}
		
		return true;
	}
}
