/*
 * Lists the data values that go with each request command, grouped in comments by their command
 * code. Values repeat across groups, so the number alone does not identify the constant; the
 * command it goes with decides the meaning.
 */
package com.bosch.rcconn.utils;

public enum RequestCode_Data {

	//AUDIO_VOLUME_REQ(0x11)
	AUDIO_VOLUME_DOWN(0), AUDIO_VOLUME_UP(1), AUDIO_VOLUME_CONT_DOWN(2), AUDIO_VOLUME_CONT_UP(3),

	//AUDIO_MUTE_REQUEST(0x12)
	AUDIO_VOLUME_CONT_OFF(0), AUDIO_VOLUME_CONT_ON(1),

	//RADIO_BAND_CHANGE_REQ(0x21)	
	RADIO_BAND_FM1(0), RADIO_BAND_FM2(1), RADIO_BAND_FM_AST(2),RADIO_BAND_AM(3), RADIO_BAND_AM_AST(4),
	//RADIO_PRESET_STATION_REQ(0x22)
	RADIO_PRESET_STATION_SEEK_PREVIOUS(0), RADIO_PRESET_STATION_SEEK_NEXT(1),
	//RADIO_SEEK_STATION_REQ(0x24)
	RADIO_SEEK_LEFT(0), RADIO_SEEK_RIGHT(1),
	
	//MEDIA_SOURCE_SELECTION_REQ(0x32)
	MEDIA_SRC_SD_CARD(4), MEDIA_SRC_APPLE(0), MEDIA_SRC_AUX(3), 
	MEDIA_SRC_USB(1), MEDIA_SRC_EX_DVD(5), MEDIA_SRC_BT_STREAMING(2),

	//MEDIA_NAVIGATE_REQ(0x36)
	MEDIA_NAVIGATE_TYPE_NEXT(1), MEDIA_NAVIGATE_TYPE_PREVIOUS(0), MEDIA_NAVIGATE_TYPE_FORWARD(3), 
	MEDIA_NAVIGATE_TYPE_REWIND(2),
	MEDIA_NAVIGATE_TYPE_FORWARD_REWIND_OFF(0), MEDIA_NAVIGATE_TYPE_FORWARD_REWIND_ON(1);
	
	/**
	 * Many constants share a value. For example, 0 belongs to AUDIO_VOLUME_DOWN, RADIO_BAND_FM1,
	 * MEDIA_SRC_APPLE and others.
	 */
	public int commandValue;
	
	RequestCode_Data(int commandValue)
	{
		this.commandValue = commandValue;
	}
	
	public int getCommandValue()
	{
		return commandValue;
	}
	
	/**
	 * Indexes by declaration position, not by commandValue. status 3 gives AUDIO_VOLUME_CONT_UP,
	 * but 4 gives AUDIO_VOLUME_CONT_OFF, whose value is 0. A status below 0 or at least
	 * values().length throws ArrayIndexOutOfBoundsException.
	 */
	public static RequestCode_Data getCommandValueFromInt(int status)
	{
		return values()[status];
	}
}
