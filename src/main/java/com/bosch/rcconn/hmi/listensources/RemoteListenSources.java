/*
 * Hosts the listen-sources screen as a tab host with a Radio tab and a Media tab, each backed by a
 * fragment. In onCreate it sets KILLPROCESS as its own result. Later, when a child reports
 * KILLPROCESS, it sets that result again and finishes any activity it started with that code.
 * Pressing back opens a yes/no dialog. Yes clears RemoteControlManager.isConnected, starts
 * RemoteControlManager with an Exit extra and finishes this activity. onResume clears the shared
 * SCREEN marker and sets the title bar.
 */
package com.bosch.rcconn.hmi.listensources;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.bosch.rcconn.R;
import com.bosch.rcconn.RemoteControlManager;
import com.bosch.rcconn.utils.CommonValues;

public class RemoteListenSources extends FragmentActivity{

	private static String TAG = RemoteListenSources.class.getSimpleName();
	private Button backButton;
	private TextView titleText;
	private Context context;
	/**
	 * The builder is kept so each back press can set the message and buttons again before showing
	 * it.
	 */
	private AlertDialog.Builder alert;
	private AlertDialog alertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		TabHost.TabSpec tabSpec;

		setContentView(R.layout.remote_source);
		// Set now: the caller gets the result set when finish is called, which is before onDestroy.
		setResult(CommonValues.KILLPROCESS);
		context = this;
		alert = new AlertDialog.Builder(context);
		alertDialog = alert.create();

		View titleView = findViewById(R.id.title);
		backButton = (Button)titleView.findViewById(R.id.back_button);
		titleText = (TextView)titleView.findViewById(R.id.Title);

		FragmentTabHost mTabHost = (FragmentTabHost)findViewById(R.id.tabhost);
		// setup must run before addTab; R.id.tabFrameLayout is the container where the selected
		// tab's fragment is placed.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.tabFrameLayout);

		// Radio is added first, so the host shows it first.
		tabSpec = mTabHost.newTabSpec("tab1");
		tabSpec.setIndicator(createTabView_Radio(this, "Radio"));
		// No arguments are passed; the host creates the fragment class when its tab is shown.
		mTabHost.addTab(tabSpec, FragmentTab_Radio.class, null);

		tabSpec = mTabHost.newTabSpec("tab2");
		tabSpec.setIndicator(createTabView_media(this, "Media"));
		mTabHost.addTab(tabSpec, FragmentTab_Media.class, null);
	
	}
	
	/**
	 * Inflates a fixed indicator layout; the text argument does not reach the view. A null parent
	 * means the layout's root layout params are not applied.
	 */
	private View createTabView_media(final Context context, final String text) {
		return LayoutInflater.from(context).inflate(R.layout.tabindicator_media, null);
	}

	private View createTabView_Radio(final Context context, final String text) {
		return LayoutInflater.from(context).inflate(R.layout.tabindicator_radio, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult in Listen resultcode:"+resultCode+" requestCode:"+requestCode);
		// Only the result code is checked, so the request code does not affect the outcome. A
		// KILLPROCESS result is passed on to this activity's caller.
		switch (resultCode) {
		case CommonValues.KILLPROCESS:
			setResult(CommonValues.KILLPROCESS);
			finishActivity(CommonValues.KILLPROCESS);
			break;
		
		default:
			break;
		}
		// super runs after the switch, so fragments still receive their results.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens a confirmation instead of leaving the screen directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			alert.setMessage(context.getResources().getString(R.string.do_you_want_to_exit_btrc));
			// Not cancelable, so the dialog closes only through Yes or No.
			alert.setCancelable(false);
			alert.setPositiveButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					// The connection flag is cleared before RemoteControlManager is relaunched.
					RemoteControlManager.isConnected = false;
					alertDialog.dismiss();
					Log.i(TAG, "Exit RemoteControlManager, Home screen not launched");
					Intent hmiIntent = new Intent(context, RemoteControlManager.class);
					// With CLEAR_TOP, if RemoteControlManager is already in the task, the
					// activities above it are removed and it receives this intent with Exit set to
					// true.
					hmiIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					hmiIntent.putExtra("Exit", true);
					startActivity(hmiIntent);
					finish();
				}
			});
			alert.setNegativeButton(context.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					alertDialog.dismiss();
				}
			});

			alert.show();

		}

		// super.onKeyDown is never called, so Activity's own back-key tracking is not started
		// here; false is returned for every key.
		return false;
	}

	@Override
	protected void onResume() {
		// SCREEN is static, so coming back to this screen clears any screen marker another screen
		// left behind.
		CommonValues.SCREEN = "";
		// INVISIBLE hides the back button but keeps its space in the title bar.
		backButton.setVisibility(View.INVISIBLE);
		titleText.setText(R.string.listen_sources);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		Log.i(TAG, "In onDestroy of ListenSources");
		// Sets the same result again and finishes any child this activity started with request
		// code KILLPROCESS.
		setResult(CommonValues.KILLPROCESS);
		finishActivity(CommonValues.KILLPROCESS);
		super.onDestroy();
	}
}
