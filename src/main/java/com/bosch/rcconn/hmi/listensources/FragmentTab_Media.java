/*
 * Shows the Media tab's six source buttons and sends every tap through one click handler. Each tap
 * writes the source's display name into the static CommonValues.audioSource and passes the
 * button's view id to MediaManager.keyMapping. For SD card, USB, iPod and Bluetooth it then opens
 * RemoteMedia for a result with request code KILLPROCESS. Aux and external DVD stop after
 * keyMapping and open no screen. onCreate runs before onCreateView, so the manager and intent
 * already exist when a tap arrives.
 */
package com.bosch.rcconn.hmi.listensources;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bosch.rcconn.MediaManager;
import com.bosch.rcconn.R;
import com.bosch.rcconn.hmi.RemoteMedia;
import com.bosch.rcconn.utils.CommonValues;

public class FragmentTab_Media extends Fragment implements View.OnClickListener{

	private static String TAG = FragmentTab_Media.class.getSimpleName();
	
	private Button sdCardButton;
	private Button usbButton;
	private Button iPODButton;
	private Button auxButton;
	private Button extDVDButton;
	private Button btButton;
	/**
	 * One manager per fragment instance, created in onCreate and reused for every tap.
	 */
	private MediaManager mediaManager;
	/**
	 * Built once and reused by every source that opens the media screen.
	 */
	private Intent mediaIntent;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mediaManager = new MediaManager();
		mediaIntent = new Intent(getActivity(), RemoteMedia.class);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View v = inflater.inflate(R.layout.listensources_media,container, false);
		sdCardButton = (Button) v.findViewById(R.id.sd_card_layout);
		sdCardButton.setOnClickListener(this);
		usbButton = (Button) v.findViewById(R.id.usb_layout);
		usbButton.setOnClickListener(this);
		iPODButton = (Button) v.findViewById(R.id.ipod_layout);
		iPODButton.setOnClickListener(this);
		auxButton = (Button) v.findViewById(R.id.aux_layout);
		auxButton.setOnClickListener(this);
		extDVDButton = (Button) v.findViewById(R.id.ext_dvd_layout);
		extDVDButton.setOnClickListener(this);
		btButton = (Button) v.findViewById(R.id.bt_layout);
		btButton.setOnClickListener(this);
		
		return v;
	
	}
	
	@Override
	public void onClick(View v) {

		Log.i(TAG,"Click ID:"+v.getId());
		// The switch matches the view id against the six button ids; any other id falls to default
		// and does nothing.
		switch (v.getId()) {
		case R.id.sd_card_layout:
			// audioSource is app-wide static state, so this overwrites whatever source an earlier
			// tap stored.
			CommonValues.audioSource = getString(R.string.sd_card);
			mediaManager.keyMapping(v.getId());
			// The result comes back through the fragment's host activity, which acts on a
			// KILLPROCESS result code.
			startActivityForResult(mediaIntent,CommonValues.KILLPROCESS);
			break;
		case R.id.usb_layout:
			CommonValues.audioSource = getString(R.string.usb);
			mediaManager.keyMapping(v.getId());
			startActivityForResult(mediaIntent,CommonValues.KILLPROCESS);
			break;
		case R.id.ipod_layout:
			CommonValues.audioSource = getString(R.string.apple);
			mediaManager.keyMapping(v.getId());
			startActivityForResult(mediaIntent,CommonValues.KILLPROCESS);
			break;
		// Aux and external DVD only record the source and call keyMapping; no activity is
		// launched.
		case R.id.aux_layout:
			CommonValues.audioSource = getString(R.string.aux);
			mediaManager.keyMapping(v.getId());
			break;
		case R.id.ext_dvd_layout:
			CommonValues.audioSource = getString(R.string.ext_dvd);
			mediaManager.keyMapping(v.getId());
			break;
		case R.id.bt_layout:
			CommonValues.audioSource = getString(R.string.bt);
			mediaManager.keyMapping(v.getId());
			startActivityForResult(mediaIntent,CommonValues.KILLPROCESS);
			break;
		default:
			break;
		
		}
		
	}
	
}
