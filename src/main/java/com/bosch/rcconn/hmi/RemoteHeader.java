/*
 * Header bar whose options button opens a popup list with two entries, Help and About. The popup
 * is sized as a fraction of the screen, chosen by orientation, and placed just past the button's
 * position on screen. Choosing Help starts the RemoteHelp screen unless the current screen is
 * already help. Choosing About shows a dialog with the app version and the supported target
 * version. Either choice closes the popup. The code casts context to an Activity, so the header
 * must be inflated by one.
 */
package com.bosch.rcconn.hmi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bosch.rcconn.R;
import com.bosch.rcconn.hmi.help.RemoteHelp;
import com.bosch.rcconn.utils.CommonValues;
import com.bosch.rcconn.utils.IconsAndTextAdapter;

import java.util.ArrayList;

public class RemoteHeader extends RelativeLayout implements View.OnClickListener{

	
	private Button optionsMenuButton; 
	private IconsAndTextAdapter optionsIconsAndTextAdapter;
	private ListView	optionsListView;
	private ArrayList<String> optionsList = new ArrayList<String>();
	
	private static String TAG = "RemoteHeader";
	
	/**
	 * This header's own Activity, because showPopup and the item handler cast it.
	 */
	public Context context;
	public RemoteHeader(Context context) {
		super(context);
		this.context = context;
	}

	public RemoteHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	@Override
	protected void onFinishInflate() // on all views get Inflated
	{	
		
		optionsMenuButton = (Button) findViewById(R.id.options_button);
		optionsMenuButton.setOnClickListener(this);
	
	super.onFinishInflate();
	}

	private AlertDialog alertDialog;
	
	/**
	 * Popup size comes from the display metrics. Landscape uses a quarter of the width and a fifth
	 * of the height: 1920x1080 gives 480x216. Portrait uses a third of the width and the height
	 * over 8.5, truncated: 1080x1920 gives 360x225.
	 */
	private void showPopup(View view)
	{
		
		DisplayMetrics displaymetrics = new DisplayMetrics();       
		 ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);                 
		int stageWidth = displaymetrics.widthPixels;
		int stageHeight = displaymetrics.heightPixels;
				       
		int popup_Width;
		int popup_Height;
		
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{ 
			popup_Width = stageWidth/4;
			popup_Height = stageHeight/5;
		}
		else
		{
			popup_Width = stageWidth/3;
			popup_Height = (int)(stageHeight/8.5);
		}
			
		LinearLayout viewGroup =(LinearLayout) ((Activity)getContext()).
				findViewById(R.id.popup);
		
		LayoutInflater inflater =(LayoutInflater) getContext().
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popup_layout, viewGroup);
				
		PopupWindow popup = new PopupWindow(getContext());
		popup.setContentView(layout);
		
		optionsListView = (ListView) layout.findViewById(R.id.listView);
		
		popup.setWidth(popup_Width);
		popup.setHeight(popup_Height);
		popup.setFocusable(true);
				
		int[] location = new int[2];
		optionsMenuButton = (Button) findViewById(R.id.options_button);
		optionsMenuButton.getLocationOnScreen(location);
		
		//Initialize the Point with x, and y positions
		Point p = new Point();
		// Both coordinates are offset by the clicked view's height. A button at (900, 40) that is
		// 96 px tall puts the popup's top-left at (996, 136).
		p.x = location[0] + view.getHeight();
		p.y = location[1]+ view.getHeight();

		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			popup.showAtLocation(layout, Gravity.NO_GRAVITY,p.x , p.y);			
		}
		else
		{
			popup.showAtLocation(layout, Gravity.NO_GRAVITY,p.x , p.y);
		}
		
		// The list is cleared before refilling, so reopening the popup does not duplicate entries.
		// The add order fixes the positions the item handler tests: 0 is Help, 1 is About.
		optionsList.clear();
		optionsList.add("Help");
		optionsList.add("About");
		
		optionsIconsAndTextAdapter = new IconsAndTextAdapter(context,R.layout.popup_content, optionsList);
			
		if(optionsListView == null)
		Log.d(TAG, " List View is null");
		if (optionsIconsAndTextAdapter == null) {
			Log.d(TAG, " Adapter is null");
		}
		optionsListView.setAdapter(optionsIconsAndTextAdapter);

		optionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override 
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {

				if(position==0)
				{
					// Compares ignoring case with the help string, so no second help screen is
					// stacked on top of an open one.
					if (!CommonValues.SCREEN.equalsIgnoreCase(context.getString(R.string.help))) {
						
						// The request code is KILLPROCESS, the same code that RemoteRadio and
						// RemoteMedia pass to finishActivity. Those screens can therefore close
						// the help screen when they end.
						Intent optionsIntent = new Intent(getContext(), RemoteHelp.class);
						((Activity) getContext()).startActivityForResult(optionsIntent, CommonValues.KILLPROCESS);
					}
				}
				else if(position==1)
				{
					// These defaults stay if the package lookup throws, giving a version text of
					// ".0".
					String AAP_VERSION="";
					int AAP_VERSION_BUILDCODE=0;
					
					try 
					{
						 AAP_VERSION = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
						 AAP_VERSION_BUILDCODE = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionCode;
						
					} catch (PackageManager.NameNotFoundException e)
					{
						e.printStackTrace();
					}
							
					// Joins versionName and versionCode with a dot: name "2.1" with code 5 gives
					// "2.1.5".
					String version=AAP_VERSION+"."+AAP_VERSION_BUILDCODE;
					String targetVersion=CommonValues.targetMajorVersion+"."+CommonValues.targetMinorVersion+"."+CommonValues.targetPatchVersion;
					
					alertDialog = new AlertDialog.Builder(getContext()).create();

					LayoutInflater layInflater = alertDialog.getLayoutInflater() ;
					View convertView = layInflater.inflate(R.layout.about_alert_layout, null);
					
					 
					TextView aapVersionText = (TextView)convertView.findViewById(R.id.aap_version_text);
					aapVersionText.setText(context.getString(R.string.application_version) +version);
					
					TextView supportTargetVersionText = (TextView)convertView.findViewById(R.id.support_target_version_text);
					supportTargetVersionText.setText(context.getString(R.string.support_target_version) +targetVersion);
					
					
					Button OKButton = (Button) convertView.findViewById(R.id.OK);
										
					alertDialog.setView(convertView);
					// The OK button in the custom layout is the only dismiss action the dialog
					// sets itself.
					OKButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
						
							alertDialog.cancel();
							
						}
					}); 
					alertDialog.show();
					
				}
				// Runs after any item click, including positions other than 0 and 1, so the popup
				// always closes.
				popup.dismiss();
			}

		});

	}

	@Override
	public void onClick(View command) {
				
		 switch (command.getId()) {
		case R.id.options_button:
			showPopup(command);
			break;
		default:
			break;
		}
	}

	
	
	
}
