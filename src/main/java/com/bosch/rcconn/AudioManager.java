/*
 * Turns an audio key id into a request payload (mute, volume down or volume up), frames it with
 * MessageEncoder and hands the framed bytes to RemoteControlManager.write.
 */
package com.bosch.rcconn;

import com.bosch.rcconn.utils.CommonEnum;
import com.bosch.rcconn.utils.RequestCode;
import com.bosch.rcconn.utils.RequestCode_Data;

public class AudioManager {
	private byte[] payload;
	private byte[] message = new byte[16];
	private MessageEncoder msgEncoder = new MessageEncoder();

	/**
	 * Byte 0 of each payload must equal the array length minus one, because encode copies indices
	 * 0 through payload[0]. Mute is a two-byte payload with no data byte, while the volume
	 * requests add a direction byte.
	 */
	public void keyMapping(final int COMMAND) {

		switch (COMMAND) {

		case R.id.mute_unmute:
			payload = new byte[CommonEnum.NUMBER_2.getCommandValue()];
			payload[0] = (byte) CommonEnum.NUMBER_1.getCommandValue();
			payload[1] = (byte) RequestCode.AUDIO_MUTE_REQUEST
					.getCommandValue();
			break;

		case R.id.volume_down:
			payload = new byte[CommonEnum.NUMBER_3.getCommandValue()];
			payload[0] = (byte) CommonEnum.NUMBER_2.getCommandValue();
			payload[1] = (byte) RequestCode.AUDIO_VOLUME_REQ.getCommandValue();
			payload[2] = (byte) RequestCode_Data.AUDIO_VOLUME_DOWN
					.getCommandValue();
			break;

		case R.id.volume_up:
			payload = new byte[CommonEnum.NUMBER_3.getCommandValue()];
			payload[0] = (byte) CommonEnum.NUMBER_2.getCommandValue();
			payload[1] = (byte) RequestCode.AUDIO_VOLUME_REQ.getCommandValue();
			payload[2] = (byte) RequestCode_Data.AUDIO_VOLUME_UP
					.getCommandValue();
			break;

		default:
			break;

		}

		message = msgEncoder.encode(payload);
		RemoteControlManager.write(message);

	}

}
