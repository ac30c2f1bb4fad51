/*
 * Checks and interprets one received frame. decodeByte splits the frame into header, length,
 * payload and two checksum bytes and verifies the header and checksum; matchCode then maps the
 * first payload byte to a RequestCode. Only a capability exchange reply carrying three version
 * bytes has an effect: it stores the versions in CommonValues, loads the remote and wakes threads
 * waiting on RemoteControlManager.thread. The fields keep the last frame's parts, so the getters
 * report on it afterwards.
 */
package com.bosch.rcconn;

import android.util.Log;

import com.bosch.rcconn.utils.CommonEnum;
import com.bosch.rcconn.utils.CommonValues;
import com.bosch.rcconn.utils.RequestCode;
import com.bosch.rcconn.utils.RequestCode_Data;

public class MessageDecoder {
	private String TAG = "MessageDecoder";
	private int header_MSB;
	private int header_LSB;
	private int frameLength;
	private byte[] payload;
	private String receivedChecksum;
	private RequestCode enum_systemRequest;
	private RequestCode_Data enum_systemData;
	private int payloadOctet_0 = -1;
	private int payloadOctet_1 = -1;
	private int payloadOctet_2 = -1;
	private int payloadOctet_3 = -1;

	private String str_header_MSB, str_header_LSB, str_frameLength, str_payload,
			str_checkSum;

	/**
	 * Expects exactly one message as sliced by ConnectedThread: at least length + 5 bytes, with
	 * the length in byte 2.
	 */
	public void decodeByte(byte[] frame) {

		str_header_MSB = String.format("%02x", frame[0]);

		str_header_LSB = String.format("%02x", frame[1]);

		str_frameLength = String.format("%02x", frame[2]);

		Log.d(TAG, "In string -->header_MSB:" + str_header_MSB
				+ " ,header_LSB :" + str_header_LSB + " ,length : "
				+ str_frameLength
				+ " ,checksum : " + String.format("%02x", frame[4]));

		// Parsing the two-digit hex strings turns the signed bytes into values from 0 to 255; for
		// example, byte -1 becomes 255.
		header_MSB = Integer.valueOf(str_header_MSB, 16);
		header_LSB = Integer.valueOf(str_header_LSB, 16);
		frameLength = Integer.valueOf(str_frameLength, 16);

		str_payload = new String();
		str_checkSum = new String();

		payload = new byte[frameLength];

		int i;

		for (i = 0; i < frameLength; i++) {

			payload[i] = frame[i + 3];

			str_payload += String.format("%02x", payload[i]);
			str_payload += "-";

		}

		// Example: a length of 2 puts the payload in frame[3] and frame[4] and the checksum in
		// frame[5] and frame[6].
		int checksumStart = 3 + frameLength;
		int checksumEnd = checksumStart + 1;

		receivedChecksum = new String();

		for (i = checksumStart; i <= checksumEnd; i++) {

			receivedChecksum += String.format("%02x", frame[i]);

			str_checkSum += String.format("%02x", frame[i]);

			if (i != checksumEnd)
				str_checkSum += "-";

		}

		// we have the header, check sum , frame length, payload in HexString
		// format

		int calculatedCheckSum = header_MSB + header_LSB + frameLength;
		String str_calculatedCheckSum;

		// The sum covers both header bytes, the length byte and every payload byte as unsigned
		// values. It is compared as four hex digits against the two received bytes, read high byte
		// first.
		for (i = 0; i < payload.length; i++) {

			calculatedCheckSum += Integer.valueOf(
					String.format("%02x", payload[i]), 16);

		}

		str_calculatedCheckSum = String.format("%04x", calculatedCheckSum);

		if (header_MSB == CommonEnum.HEADER_MSB.getCommandValue()
				&& header_LSB == CommonEnum.HEADER_LSB.getCommandValue()) {

			Log.i(TAG, "Message header received correctly..");

			// A frame with a bad header or checksum is only logged and never reaches matchCode, so
			// enum_systemRequest keeps its earlier value.
			if (str_calculatedCheckSum.equalsIgnoreCase(receivedChecksum)) {
				matchCode(payload);

			} else
				Log.i(TAG, "Check sum received is incorrect!!");

		} else

			Log.i(TAG, "Message header received incorrectly..");
	}

	private void matchCode(byte[] payload) {

		// A shorter frame than the last one leaves its missing octets unset.
		payloadOctet_1 = payloadOctet_2 = payloadOctet_3 = -1;

		switch (payload.length) {

		case 1:
			payloadOctet_0 = Integer.valueOf(
					String.format("%02x", payload[0]), 16);
			break;

		case 2:
			payloadOctet_0 = Integer.valueOf(
					String.format("%02x", payload[0]), 16);
			payloadOctet_1 = Integer.valueOf(
					String.format("%02x", payload[1]), 16);
			break;

		case 3:
			payloadOctet_0 = Integer.valueOf(
					String.format("%02x", payload[0]), 16);
			payloadOctet_1 = Integer.valueOf(
					String.format("%02x", payload[1]), 16);
			payloadOctet_2 = Integer.valueOf(
					String.format("%02x", payload[2]), 16);
			break;

		case 4:

			payloadOctet_0 = Integer.valueOf(
					String.format("%02x", payload[0]), 16);
			payloadOctet_1 = Integer.valueOf(
					String.format("%02x", payload[1]), 16);
			payloadOctet_2 = Integer.valueOf(
					String.format("%02x", payload[2]), 16);
			payloadOctet_3 = Integer.valueOf(
					String.format("%02x", payload[3]), 16);
			break;

		}

		// Octets below F0 have 0x80 taken off before lookup: 0x81 (129) becomes 1, while 0xF3
		// stays 243.
		int maxVal = Integer.valueOf("F0", 16);

		if (payloadOctet_0 < maxVal) {

			int compVal = Integer.valueOf("80", 16);
			payloadOctet_0 -= compVal;

		}

		enum_systemRequest = RequestCode.getCommandValueFromInt(payloadOctet_0);

		// enum_systemData is always set to this same value, whatever the frame held.
		enum_systemData = RequestCode_Data.RADIO_BAND_AM;

		switch (enum_systemRequest) {

		case CAP_EX_REQ:

			Log.i(TAG, "CAP_EX_REQ...");

			// Acts only when all three version octets were filled, which means a payload of
			// exactly four bytes.
			if (payloadOctet_1 != -1 && payloadOctet_2 != -1
					&& payloadOctet_3 != -1) {

				// RESENDMSG makes this one-shot: it is cleared before the versions are stored, so
				// a repeated reply does nothing until the flag is set again elsewhere.
				if (CommonValues.RESENDMSG) {

					CommonValues.RESENDMSG = false;

					CommonValues.targetMajorVersion = payloadOctet_1;
					CommonValues.targetMinorVersion = payloadOctet_2;
					CommonValues.targetPatchVersion = payloadOctet_3;

					RemoteControlManager.loadRemote();
					// notifyAll needs the monitor of RemoteControlManager.thread, hence the
					// synchronized block.
					synchronized (RemoteControlManager.thread) {
						RemoteControlManager.thread.notifyAll();
					}

				}
			}
			break;

		default:
			break;

		}

	}

	public RequestCode getRequestCode() {

		return enum_systemRequest;
	}

	public RequestCode_Data getRequestParameters() {

		return enum_systemData;

	}

	/**
	 * Joins the parts of the last decoded frame with dashes. str_payload already ends each byte
	 * with a dash, so a one-byte payload gives the form h1-h2-01-p0-c1-c2.
	 */
	public String getReceivedFrame() {
		String decodedFrame;

		decodedFrame = str_header_MSB;
		decodedFrame += "-" + str_header_LSB;
		decodedFrame += "-" + str_frameLength;
		decodedFrame += "-" + str_payload;
		decodedFrame += str_checkSum;

		return decodedFrame;
	}
}
