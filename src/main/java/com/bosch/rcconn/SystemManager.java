/*
 * Maps a button id to a system command: for the display button it builds a two-byte payload, the
 * NUMBER_1 value followed by the display request code. It then encodes the payload with
 * MessageEncoder and writes the encoded bytes through RemoteControlManager.write.
 */
package com.bosch.rcconn;

import com.bosch.rcconn.utils.CommonEnum;
import com.bosch.rcconn.utils.RequestCode;

public class SystemManager 
{
	private  MessageEncoder msgEncoder;
	private byte[] payload;
	private byte[] message ;
	
	
	public SystemManager()
	{
		 message = new byte[16];	
		 msgEncoder = new MessageEncoder();
		
	}
	public void keyMapping(int COMMAND)
	{
		switch (COMMAND) 
		{
		case R.id.display_button:	
			
			payload=new byte[CommonEnum.NUMBER_2.getCommandValue()];
			payload[0] = (byte)CommonEnum.NUMBER_1.getCommandValue();
			payload[1] = (byte)RequestCode.SYSTEM_DISP_REQ.getCommandValue();
			break;
		default:
			break;
		}
		message = msgEncoder.encode(payload);
		RemoteControlManager.write(message);	
	}
}
