/*
 * Turns a media-screen key id into a request payload, frames it with MessageEncoder and passes the
 * bytes to RemoteControlManager.write. Source tiles produce a three-byte source selection request
 * and play/pause a two-byte request with no data. Previous and next produce a four-byte navigate
 * request whose contents depend on the static LONG_PRESS_FLAG and FOCUS_STATUS of RemoteMedia, so
 * those must be set before the call.
 */
package com.bosch.rcconn;

import com.bosch.rcconn.hmi.RemoteMedia;
import com.bosch.rcconn.utils.CommonEnum;
import com.bosch.rcconn.utils.RequestCode;
import com.bosch.rcconn.utils.RequestCode_Data;

public class MediaManager {
	
	private byte[] payload;
	private byte[] message = new byte[16];
	private MessageEncoder msgEncoder = new MessageEncoder();

	/**
	 * In every branch payload[0] equals the array length minus one, because encode copies bytes 0
	 * through payload[0]. A new case must keep that rule, or the frame is cut short or reads past
	 * the array.
	 */
	public void keyMapping(final int COMMAND) {
		
		switch (COMMAND) {
		
		// The six source cases differ only in the third byte, which names the source selected.
		case R.id.ipod_layout: 				
				payload = new byte[CommonEnum.NUMBER_3.getCommandValue()];
				payload[0]=(byte)CommonEnum.NUMBER_2.getCommandValue();
				payload[1]=(byte)RequestCode.MEDIA_SOURCE_SELECTION_REQ.getCommandValue();
				payload[2]=(byte)RequestCode_Data.MEDIA_SRC_APPLE.getCommandValue();
				break;
		
		case R.id.aux_layout : 	
			    payload = new byte[CommonEnum.NUMBER_3.getCommandValue()];				
				payload[0]=(byte)CommonEnum.NUMBER_2.getCommandValue();
				payload[1]=(byte)RequestCode.MEDIA_SOURCE_SELECTION_REQ.getCommandValue();
				payload[2]=(byte)RequestCode_Data.MEDIA_SRC_AUX.getCommandValue();
                break;
		
		case R.id.usb_layout : 				
				payload = new byte[CommonEnum.NUMBER_3.getCommandValue()];
				payload[0]=(byte)CommonEnum.NUMBER_2.getCommandValue();
				payload[1]=(byte)RequestCode.MEDIA_SOURCE_SELECTION_REQ.getCommandValue();
				payload[2]=(byte)RequestCode_Data.MEDIA_SRC_USB.getCommandValue();
				break;										
                
	    case R.id.sd_card_layout : 	
	    		payload = new byte[CommonEnum.NUMBER_3.getCommandValue()];
				payload[0]=(byte)CommonEnum.NUMBER_2.getCommandValue();
				payload[1]=(byte)RequestCode.MEDIA_SOURCE_SELECTION_REQ.getCommandValue();
				payload[2]=(byte)RequestCode_Data.MEDIA_SRC_SD_CARD.getCommandValue();
                break;
        case R.id.bt_layout : 		
				payload = new byte[CommonEnum.NUMBER_3.getCommandValue()];
				payload[0]=(byte)CommonEnum.NUMBER_2.getCommandValue();
				payload[1]=(byte)RequestCode.MEDIA_SOURCE_SELECTION_REQ.getCommandValue();
				payload[2]=(byte)RequestCode_Data.MEDIA_SRC_BT_STREAMING.getCommandValue();
				break;                					
            
		case R.id.ext_dvd_layout : 					
				payload = new byte[CommonEnum.NUMBER_3.getCommandValue()];
				payload[0]=(byte)CommonEnum.NUMBER_2.getCommandValue();
				payload[1]=(byte)RequestCode.MEDIA_SOURCE_SELECTION_REQ.getCommandValue();
				payload[2]=(byte)RequestCode_Data.MEDIA_SRC_EX_DVD.getCommandValue();
				break; 	

		// Play/pause carries no data byte, so its payload is just the count and the request code.
		case R.id.d_pad_play_pause :
			payload = new byte[CommonEnum.NUMBER_2.getCommandValue()];
			payload[0] = (byte)CommonEnum.NUMBER_1.getCommandValue();
			payload[1] = (byte)RequestCode.MEDIA_PLAY_PAUSE_REQ.getCommandValue();			
			break;												
			
		// On a long press the third byte is rewind and the fourth follows FOCUS_STATUS: ON when it
		// is true, OFF when it is false. A short press sends previous with the OFF byte.
		case R.id.d_pad_prev: 		
			payload = new byte[CommonEnum.NUMBER_4.getCommandValue()];
			payload[0] = (byte)CommonEnum.NUMBER_3.getCommandValue();
			payload[1] = (byte)RequestCode.MEDIA_NAVIGATE_REQ.getCommandValue();
			if(RemoteMedia.LONG_PRESS_FLAG){
				payload[2] = (byte)RequestCode_Data.MEDIA_NAVIGATE_TYPE_REWIND.getCommandValue();
				if(RemoteMedia.FOCUS_STATUS)
					payload[3] = (byte)RequestCode_Data.MEDIA_NAVIGATE_TYPE_FORWARD_REWIND_ON.getCommandValue();
				else
					payload[3] = (byte)RequestCode_Data.MEDIA_NAVIGATE_TYPE_FORWARD_REWIND_OFF.getCommandValue();
			}else{
				payload[2] = (byte)RequestCode_Data.MEDIA_NAVIGATE_TYPE_PREVIOUS.getCommandValue();
				payload[3] = (byte)RequestCode_Data.MEDIA_NAVIGATE_TYPE_FORWARD_REWIND_OFF.getCommandValue();
			}
			break;
													
        // Mirrors d_pad_prev, with forward and next in place of rewind and previous.
        case R.id.d_pad_next: 				
				payload = new byte[CommonEnum.NUMBER_4.getCommandValue()];
				payload[0] = (byte)CommonEnum.NUMBER_3.getCommandValue();
				payload[1] = (byte)RequestCode.MEDIA_NAVIGATE_REQ.getCommandValue();
				if(RemoteMedia.LONG_PRESS_FLAG){
					payload[2] = (byte)RequestCode_Data.MEDIA_NAVIGATE_TYPE_FORWARD.getCommandValue();
					if(RemoteMedia.FOCUS_STATUS)
						payload[3] = (byte)RequestCode_Data.MEDIA_NAVIGATE_TYPE_FORWARD_REWIND_ON.getCommandValue();
					else
						payload[3] = (byte)RequestCode_Data.MEDIA_NAVIGATE_TYPE_FORWARD_REWIND_OFF.getCommandValue();					
				}else{
					payload[2] = (byte)RequestCode_Data.MEDIA_NAVIGATE_TYPE_NEXT.getCommandValue();					
					payload[3] = (byte)RequestCode_Data.MEDIA_NAVIGATE_TYPE_FORWARD_REWIND_OFF.getCommandValue();
				}
				break; 

		default: break;
		
		}

		// encode returns the header, the payload and two checksum bytes. For example, a three-byte
		// source payload becomes a 7-byte message.
		message = msgEncoder.encode(payload);		
		RemoteControlManager.write(message);
		
	}
	
}
