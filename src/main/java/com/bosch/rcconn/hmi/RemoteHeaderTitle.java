/*
 * Title bar with two buttons. Back finishes the hosting Activity. Display sends the system display
 * request through SystemManager.keyMapping.
 */
package com.bosch.rcconn.hmi;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.bosch.rcconn.R;
import com.bosch.rcconn.SystemManager;

public class RemoteHeaderTitle extends RelativeLayout implements View.OnClickListener {

	private static String TAG = "RemoteHeaderTitle";
	private SystemManager systemManager;
	private Button displayButton;
	public Button backButton;
	public Context context;

	public RemoteHeaderTitle(Context context) {
		super(context);
		this.context = context;
	}

	public RemoteHeaderTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		Log.d(TAG, "Constructor()");
		this.context = context;
	}

	@Override
	protected void onFinishInflate() // on all views get Inflated
	{

		Log.d(TAG, "onFinishInflate");
		// The SystemManager is created only once the children are inflated, so display clicks
		// before onFinishInflate would have no manager.
		systemManager = new SystemManager();

		displayButton = (Button) findViewById(R.id.display_button);
		displayButton.setOnClickListener(this);

		backButton = (Button) findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		super.onFinishInflate();
	}

	@Override
	public void onClick(View command) {

		switch (command.getId()) {
		// The cast needs context to be an Activity; any other Context throws ClassCastException
		// here.
		case R.id.back_button:
			((Activity) context).finish();
			break;
		case R.id.display_button:
			systemManager.keyMapping(command.getId());
			break;
		default:
			break;
		}
	}
}
