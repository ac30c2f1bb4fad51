/*
 * Checks framing without any link. MessageEncoder wraps a payload in a header and checksum,
 * MessageDecoder parses a whole frame into a request code and a dashed hex form, and the request
 * code enums map raw numbers back to constants.
 */
package com.bosch.rcconn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bosch.rcconn.utils.CommonEnum;
import com.bosch.rcconn.utils.CommonValues;
import com.bosch.rcconn.utils.RequestCode;
import com.bosch.rcconn.utils.RequestCode_Data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Frames through the public encode and decode calls. */
@RunWith(RobolectricTestRunner.class)
public class FramesTest {

	private static final int MSB = CommonEnum.HEADER_MSB.getCommandValue();
	private static final int LSB = CommonEnum.HEADER_LSB.getCommandValue();

	@Test
	public void keyFramesCarryTheirChecksumAndTheDecoderDropsBadOnes() {
		// header, size, payload and the big-endian sum of all of them
		int sum = MSB + LSB + 2 + 0x11 + 1;
		byte[] volumeUp = { (byte) MSB, (byte) LSB, 2, 0x11, 1, (byte) (sum >> 8), (byte) sum };
		assertArrayEquals(volumeUp, new MessageEncoder().encode(new byte[] { 2, 0x11, 1 }));

		// the head unit's capability answer: its request code plus 0x80, then its version
		CommonValues.RESENDMSG = false;
		// 0xAA + 0x55 + 4 + 0xC0 + 2 + 3 + 4 = 0x1CC, so the checksum bytes are 0x01 and 0xCC.
		sum = MSB + LSB + 4 + 0xC0 + 2 + 3 + 4;
		byte[] answer = { (byte) MSB, (byte) LSB, 4, (byte) 0xC0, 2, 3, 4, (byte) (sum >> 8), (byte) sum };
		MessageDecoder decoder = new MessageDecoder();
		decoder.decodeByte(answer);
		assertEquals(RequestCode.CAP_EX_REQ, decoder.getRequestCode());
		assertEquals(String.format("%02x-%02x-04-c0-02-03-04-%02x-%02x", MSB, LSB, sum >> 8, sum & 0xFF), decoder.getReceivedFrame());

		byte[] wrongHeader = answer.clone();
		wrongHeader[0]++;
		decoder = new MessageDecoder();
		decoder.decodeByte(wrongHeader);
		assertNull(decoder.getRequestCode());

		byte[] wrongChecksum = answer.clone();
		wrongChecksum[8]++;
		// The decoder that rejected the bad header is reused here, and a checksum off by one also
		// leaves the request code null.
		decoder.decodeByte(wrongChecksum);
		assertNull(decoder.getRequestCode());

		assertEquals(RequestCode.MEDIA_SOURCE_SELECTION_REQ, RequestCode.getCommandValueFromInt(0x32));
		assertNull(RequestCode.getCommandValueFromInt(0x99));
		// by position, not by value
		assertEquals(RequestCode_Data.AUDIO_VOLUME_CONT_DOWN, RequestCode_Data.getCommandValueFromInt(2));
	}
}
