/*
 * Frames an outgoing payload as two header bytes, payload bytes 0 through payload[0], then a
 * two-byte checksum, high byte first. The frame is built as a hex string and then turned back into
 * bytes.
 */
package com.bosch.rcconn;

import android.util.Log;

import com.bosch.rcconn.utils.CommonEnum;

public class MessageEncoder {
	
	private String TAG = "MessageEncoder";
	
	public byte[] encode(byte[] payLoad) {
		
		int MSB = CommonEnum.HEADER_MSB.getCommandValue();
		int LSB = CommonEnum.HEADER_LSB.getCommandValue();
		int payLoadCheckSum = 0;
		StringBuffer msg = new StringBuffer();
		msg.setLength(0);
		msg.append(String.format("%02x", MSB));
		msg.append(String.format("%02x", LSB));
		
		// payload[0] is the count of bytes after it, so a payload {2, r, d} yields 2 + 3 + 2 = 7
		// bytes.
		for (int i = 0; i <= payLoad[0]; i++) {
			
			msg.append(String.format("%02x", payLoad[i]));
			payLoadCheckSum += payLoad[i];
			
		}
		
		int sum = MSB + LSB + payLoadCheckSum;
		
		String checkSum = String.format("%04x", sum);
		msg.append(checkSum);
		
		Log.i(TAG, "Message:" + msg);
		return hexStringToByteArray(msg);
		
	}

	private byte[] hexStringToByteArray(StringBuffer s) {
		
		int len = s.length();
		byte[] data = new byte[len / 2];
		
		for (int i = 0; i < len; i += 2) {
			
			// Each pair of hex digits becomes one byte, high digit first.
			data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character
					.digit(s.charAt(i + 1), 16));
			
		}
		
		return data;
		
	}

}
