package com.bosch.rcconn.utils;

import com.bosch.rcconn.hmi.RemoteFooter;

/**
 * Process-wide mutable state shared by the screens. It is lost if the process is recreated.
 */
public class CommonValues {
	//current radio band
	public static String RADIO_BAND = "";
	public static boolean RESENDMSG = true;
	/**
	 * Used both as a result code and as the request code 10 passed to finishActivity.
	 */
	public static final int KILLPROCESS = 10;
	public static int WAIT_TIME = 5000;
	//get current screen
	public static String SCREEN = "";
	//Remote footer
	public static RemoteFooter footerClass;
	//get current audio source
	public static String audioSource = "";
	public static int targetMajorVersion = 1;
	public static int targetMinorVersion = 0;
	public static int targetPatchVersion = 0;
}
