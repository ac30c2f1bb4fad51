/*
 * Footer bar whose mute, volume-down and volume-up buttons forward their view id to
 * AudioManager.keyMapping. A tap sends one message. A long press sets a shared flag and starts a
 * thread that resends the id every WAIT_TIME milliseconds. The thread stops once a touch listener
 * sees the finger lift or the gesture cancelled. On lift, the listener sends one extra message
 * before clearing the flag.
 */
package com.bosch.rcconn.hmi;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.bosch.rcconn.AudioManager;
import com.bosch.rcconn.R;

public class RemoteFooter extends RelativeLayout implements View.OnClickListener , View.OnLongClickListener
{	
	private static String TAG = "RemoteFooter";
	private static Button muteUnmuteButton;
	private Button volumeUp;               // LongPressed
	private Button volumeDown;		//LongPressed
	/**
	 * Milliseconds between repeated volume messages while a button is held. The repeat thread uses
	 * it as its wait timeout.
	 */
	private int WAIT_TIME = 500;
	/**
	 * Static, so every footer instance and every repeat thread read and clear the same flag, and
	 * volatile, so a repeat thread sees it cleared on the UI thread.
	 */
	private static volatile boolean isVolumeLongPressed = false;
	
	private AudioManager audioManager ;
	
	public RemoteFooter(Context context)	{		super(context);}
	public RemoteFooter(Context context, AttributeSet attrs) {		super(context, attrs);	}
	
	@Override
	protected void onFinishInflate() // on all views get Inflated
	{
				
		muteUnmuteButton =  (Button)findViewById(R.id.mute_unmute);
		muteUnmuteButton.setOnClickListener(this);		
		
		volumeUp = (Button)this.findViewById(R.id.volume_up);
		volumeUp.setOnClickListener(this);
		
		volumeDown = (Button)this.findViewById(R.id.volume_down);
		volumeDown.setOnClickListener(this);
		
		audioManager = new AudioManager();
		// A long press keeps changing the volume until the button is released
		
				
		volumeDown.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only a release that ends a long press acts here. It sends one last volume-down
				// message, then clears the flag so the repeat loop exits on its next check.
				if (event.getAction() == MotionEvent.ACTION_UP && isVolumeLongPressed) 
				{
					audioManager.keyMapping(R.id.volume_down);
					isVolumeLongPressed = false;				
				}
				// A cancelled gesture, e.g. one that the parent takes over, ends the repeat too.
				else if (event.getAction() == MotionEvent.ACTION_CANCEL)
					isVolumeLongPressed = false;
				// Returning false leaves the event unconsumed, so the button still reports clicks
				// and long clicks.
				return false;
			}
		});
		
		
		
		// Only the two volume buttons get long-click handling; mute reacts to taps alone.
		volumeDown.setOnLongClickListener(this);		
		volumeUp.setOnLongClickListener(this);
		
		
		volumeUp.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP && isVolumeLongPressed) 
				{
					audioManager.keyMapping(R.id.volume_up);
					isVolumeLongPressed = false;				
				}
				else if (event.getAction() == MotionEvent.ACTION_CANCEL)
					isVolumeLongPressed = false;
				return false;
			}
		});
		
		
		
		volumeDown.setOnClickListener(this);		
		volumeUp.setOnClickListener(this);
		
		super.onFinishInflate();
	}

	@Override
	public void onClick(View v)	{
		
		Log.i(TAG, "In onClick");
		
		switch (v.getId()) 
		{
		case R.id.mute_unmute:
			audioManager.keyMapping(R.id.mute_unmute);
			break;
		case R.id.volume_down:
			audioManager.keyMapping(v.getId());
			break;	
		case R.id.volume_up:
			audioManager.keyMapping(v.getId());
			break;

		default:
			break;
		}	
		
	}
	
	@Override
	public boolean onLongClick(View v) {
	
		Log.i(TAG, "In onLongClick");
		// Set before the thread starts so its loop sends at least once. It stays true until a
		// touch listener sees the release or cancel.
		isVolumeLongPressed = true;
		switch (v.getId()) 
		{		
		case R.id.volume_up:		
		case R.id.volume_down:
			sendVolume(v.getId());
			break;
		}
		// Returning true consumes the long press, so onClick does not also fire when the finger
		// lifts.
		return true;
	}
	
	public Thread thread ;
	
	public void sendVolume(final int value)
	{
			Log.i(TAG, "In sendVolume");
		thread=new Thread()
		{
		
			@Override
			  public void run() 
			{
				try 
				{			
					// wait needs the monitor of the object it is called on, here the thread
					// itself. The timed wait then acts as a pause between sends.
					synchronized (this) 
					{
						Log.i(TAG, "isVolumeLongPressed :"+ isVolumeLongPressed);						
							
						while(isVolumeLongPressed)
						{						
							sendVolumeMessage(value);				
							wait(WAIT_TIME);
						}						
					}
				}
				catch (InterruptedException ex) 
				{
					Log.d(TAG, "InterruptedException :"+ ex);
				}								
			}
		};
		thread.start();
	}
	
	public void sendVolumeMessage(int value){			
				
		Log.i(TAG, "In sendVolumeMessage");
		// During a long press this runs on the repeat thread, not the UI thread.
		audioManager.keyMapping(value);	
		
	}
	
}
