/*
 * Shows the Radio tab's five band buttons and sends every tap through one click handler. Each tap
 * writes the band's display name into CommonValues.audioSource and sets CommonValues.RADIO_BAND,
 * then passes the view id to RadioManager.keyMapping. It then opens RemoteRadio for a result with
 * request code KILLPROCESS. RADIO_BAND holds the band name only for the two AST bands and is
 * emptied for the others. The manager and intent are built in onCreate, before any tap can arrive.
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

import com.bosch.rcconn.R;
import com.bosch.rcconn.RadioManager;
import com.bosch.rcconn.hmi.RemoteRadio;
import com.bosch.rcconn.utils.CommonValues;

public class FragmentTab_Radio extends Fragment implements View.OnClickListener{

	private static String TAG = FragmentTab_Radio.class.getSimpleName();

	private Button fm1Button;
	private Button amButton;
	private Button fm2Button;
	private Button am_astButton;
	private Button fm_astButton;
	/**
	 * One manager per fragment instance, created in onCreate and reused for every tap.
	 */
	private RadioManager radioManager;
	private Intent radioIntent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		radioManager = new RadioManager();
		radioIntent = new Intent(getActivity(), RemoteRadio.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false; the fragment manager adds the returned view to the container.
		View v = inflater.inflate(R.layout.listensources_radio,container, false);
		fm1Button = (Button) v.findViewById(R.id.FM1_button);
		fm1Button.setOnClickListener(this);
		amButton = (Button) v.findViewById(R.id.AM_button);
		amButton.setOnClickListener(this);
		fm2Button = (Button) v.findViewById(R.id.FM2_button);
		fm2Button.setOnClickListener(this);
		am_astButton = (Button) v.findViewById(R.id.AM_AST_Button);
		am_astButton.setOnClickListener(this);
		fm_astButton = (Button) v.findViewById(R.id.FM_AST_Button);
		fm_astButton.setOnClickListener(this);
		
		return v;

	}

	@Override
	public void onClick(View v) {

		Log.i(TAG,"Click ID:"+v.getId());
		// Ids other than the five band buttons reach default and change nothing.
		switch (v.getId()) {
		case R.id.FM1_button:
			CommonValues.audioSource = getString(R.string.FM_1);
			// Clearing RADIO_BAND matters because it is static. For example, tapping AM AST sets
			// it to the AM AST string, and a later FM1 tap resets it to "".
			CommonValues.RADIO_BAND="";
			radioManager.keyMapping(v.getId());
			startActivityForResult(radioIntent,CommonValues.KILLPROCESS);
			break;
		case R.id.AM_button:
			CommonValues.audioSource = getString(R.string.AM);
			CommonValues.RADIO_BAND="";
			radioManager.keyMapping(v.getId());
			startActivityForResult(radioIntent,CommonValues.KILLPROCESS);
			break;
		case R.id.FM2_button:
			CommonValues.audioSource = getString(R.string.FM_2);
			CommonValues.RADIO_BAND="";
			radioManager.keyMapping(v.getId());
			startActivityForResult(radioIntent,CommonValues.KILLPROCESS);
			break;
		case R.id.AM_AST_Button:
			CommonValues.audioSource = getString(R.string.AM_AST);
			// For AST bands, RADIO_BAND and audioSource receive the same string.
			CommonValues.RADIO_BAND=getString(R.string.AM_AST);
			radioManager.keyMapping(v.getId());
			startActivityForResult(radioIntent,CommonValues.KILLPROCESS);
			break;
		case R.id.FM_AST_Button:
			CommonValues.audioSource = getString(R.string.FM_AST);
			CommonValues.RADIO_BAND=getString(R.string.FM_AST);
			// keyMapping runs before the launch, so it has seen the id by the time RemoteRadio is
			// started.
			radioManager.keyMapping(v.getId());
			startActivityForResult(radioIntent,CommonValues.KILLPROCESS);
			break;
		default:
			break;

		}

	}
}
