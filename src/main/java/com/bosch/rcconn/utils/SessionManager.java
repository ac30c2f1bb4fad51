/*
 * Stores a single boolean, PREF_TOUR, in the private preferences file named BTRC. Writes go
 * through one editor created in the constructor, and reads return true until a value is stored.
 */
package com.bosch.rcconn.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {

	private SharedPreferences pref;
	/**
	 * One editor, created in the constructor, is reused for every write.
	 */
	private SharedPreferences.Editor editor;
	private int PRIVATE_MODE = Context.MODE_PRIVATE;
	private static final String PREF_NAME = "BTRC";

	public SessionManager(Context context) {
		pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		editor = pref.edit();
		// Commits an edit with no changes, synchronously.
		editor.commit();
	}

	public void createTourSession(boolean status) {
		editor.putBoolean("PREF_TOUR", status);
		// apply updates memory at once and disk later, so getTourSession sees the new value
		// straight away.
		editor.apply();
	}
	
	public boolean getTourSession() {
		// Returns true when the flag has never been written.
		return pref.getBoolean("PREF_TOUR", true);
	}
}
