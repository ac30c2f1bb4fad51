/*
 * Serves a two-row options list whose text comes from a caller-supplied string list. Row 0 shows a
 * help icon and every other row shows an about icon. The count is fixed at 2, so the list must
 * hold at least two strings.
 */
package com.bosch.rcconn.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bosch.rcconn.R;

import java.util.ArrayList;

public class IconsAndTextAdapter extends ArrayAdapter<String> {

	private LayoutInflater mInflater;
	private int mViewResourceId;
	private ArrayList<String> optionsList;
	private ImageView optionsIcon;
	private TextView optionsText;

	public IconsAndTextAdapter(Context ctx, int viewResourceId, ArrayList<String> optionsList) {
		// The list is not given to ArrayAdapter; rows are read from optionsList by the overridden
		// methods.
		super(ctx, viewResourceId);
		mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mViewResourceId = viewResourceId;
		this.optionsList = optionsList;
	}

	@Override
	public int getCount() {
		// With fewer than two strings in optionsList, getView and getItem throw
		// IndexOutOfBoundsException at position 1.
		return 2;
	}

	@Override
	public String getItem(int position) {
		return optionsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row view is inflated on every call; convertView is not reused.
		convertView = mInflater.inflate(mViewResourceId, null);
		// These fields are overwritten on each call, so they only refer to the most recently built
		// row.
		optionsText = (TextView) convertView.findViewById(R.id.options_text);
		optionsIcon = (ImageView) convertView.findViewById(R.id.options_icon);
		optionsText.setText(optionsList.get(position));

		Context ctx = getContext();
		// For example, position 0 gets ic_menu_help and position 1 gets ic_menu_about.
		if (position == 0)
			optionsIcon.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_menu_help));
		else
			optionsIcon.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_menu_about));
		return convertView;
	}
}
