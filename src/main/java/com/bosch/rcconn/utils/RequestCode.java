/*
 * Maps request command names to their numeric codes, grouped as system, radio tuner and media
 * commands. getCommandValueFromInt turns a received code back into its constant. Each code appears
 * once, so a lookup matches at most one constant.
 */
package com.bosch.rcconn.utils;

public enum RequestCode {

	//System Control Command
	CAP_EX_REQ(0x40), SYSTEM_DISP_REQ(0x01), AUDIO_VOLUME_REQ(0x11), AUDIO_MUTE_REQUEST(0x12),

	// Radio Tuner Command
	RADIO_BAND_CHANGE_REQ(0x21), RADIO_PRESET_STATION_REQ(0x22),RADIO_SCAN_REQ(0x23),RADIO_SEEK_STATION_REQ(0x24),
	RADIO_AUTOSTORE_REQ(0x25),

	//Media Command
	MEDIA_SOURCE_SELECTION_REQ(0x32),
	MEDIA_PLAY_PAUSE_REQ(0x35), MEDIA_NAVIGATE_REQ(0x36);
	
	public int commandValue;
	
	RequestCode(int commandValue)
	{
		this.commandValue = commandValue;
	}
	
	public int getCommandValue()
	{
		return commandValue;
	}
	
	/**
	 * Scans every constant and returns the one whose code equals status, or null if none does. For
	 * example, 0x21 gives RADIO_BAND_CHANGE_REQ and 0x30 gives null.
	 */
	public static RequestCode getCommandValueFromInt(int status)
	{
		for(RequestCode e : values())
		{
			if(e.commandValue == status)
				return e;
		}
		
		return null;
	}
}
