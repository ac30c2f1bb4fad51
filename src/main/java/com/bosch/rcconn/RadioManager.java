/*
 * Turns a radio-screen button id into a short request payload, encodes it, and sends it over the
 * remote-control link. keyMapping picks the payload by view id; the result goes through
 * MessageEncoder.encode and then RemoteControlManager.write. Most buttons build three bytes:
 * NUMBER_2, a request code, a data code. Scan builds two bytes: NUMBER_1 and a request code.
 */
package com.bosch.rcconn;

import com.bosch.rcconn.hmi.RemoteRadio;
import com.bosch.rcconn.utils.CommonEnum;
import com.bosch.rcconn.utils.CommonValues;
import com.bosch.rcconn.utils.RequestCode;
import com.bosch.rcconn.utils.RequestCode_Data;

public class RadioManager
{
    /**
     * The initial 16-byte array is replaced by whatever encode returns on each keyMapping call.
     */
    private byte[] message = new byte[16];
    /**
     * Rebuilt by each matching case. An id that matches no case leaves the previous call's
     * payload, so that request is encoded and written again; before any match it is null.
     */
    private byte[] payload;
    /**
     * One encoder per manager, reused for every key press.
     */
    private MessageEncoder msgEncoder = new MessageEncoder();

    /**
     * COMMAND is a view id compared against R.id constants; each call both builds and sends, so
     * each press yields exactly one write attempt.
     */
    public void keyMapping(int COMMAND)
    {

        switch(COMMAND)
        {

        // All five band buttons send RADIO_BAND_CHANGE_REQ and differ only in the third byte,
        // which names the target band.
        case R.id.FM1_button :
                payload = new byte[CommonEnum.NUMBER_3.getCommandValue()];
                payload[0] = (byte) CommonEnum.NUMBER_2.getCommandValue();
                payload[1] = (byte) RequestCode.RADIO_BAND_CHANGE_REQ.getCommandValue();
                payload[2] = (byte) RequestCode_Data.RADIO_BAND_FM1.getCommandValue();
                break;
        case R.id.AM_button :
            payload = new byte[CommonEnum.NUMBER_3.getCommandValue()];
            payload[0] = (byte) CommonEnum.NUMBER_2.getCommandValue();
            payload[1] = (byte)  RequestCode.RADIO_BAND_CHANGE_REQ.getCommandValue();
            payload[2] = (byte)  RequestCode_Data.RADIO_BAND_AM.getCommandValue();
            break;
        case R.id.FM2_button :
            payload = new byte[CommonEnum.NUMBER_3.getCommandValue()];
            payload[0] = (byte) CommonEnum.NUMBER_2.getCommandValue();
            payload[1] = (byte)  RequestCode.RADIO_BAND_CHANGE_REQ.getCommandValue();
            payload[2] = (byte)  RequestCode_Data.RADIO_BAND_FM2.getCommandValue();
            break;
        case R.id.AM_AST_Button :
            payload = new byte[CommonEnum.NUMBER_3.getCommandValue()];
            payload[0] = (byte) CommonEnum.NUMBER_2.getCommandValue();
            payload[1] = (byte)  RequestCode.RADIO_BAND_CHANGE_REQ.getCommandValue();
            payload[2] = (byte)  RequestCode_Data.RADIO_BAND_AM_AST.getCommandValue();
            break;
        case R.id.FM_AST_Button :
            payload = new byte[CommonEnum.NUMBER_3.getCommandValue()];
            payload[0] = (byte) CommonEnum.NUMBER_2.getCommandValue();
            payload[1] = (byte)  RequestCode.RADIO_BAND_CHANGE_REQ.getCommandValue();
            payload[2] = (byte)  RequestCode_Data.RADIO_BAND_FM_AST.getCommandValue();
            break;
        // Seek left and right share RADIO_SEEK_STATION_REQ; the direction travels in the data
        // byte.
        case R.id.radio_seek_left_button :
            payload = new byte[CommonEnum.NUMBER_3.getCommandValue()];
            payload[0] = (byte) CommonEnum.NUMBER_2.getCommandValue();
            payload[1] = (byte)  RequestCode.RADIO_SEEK_STATION_REQ.getCommandValue();
            payload[2] = (byte)  RequestCode_Data.RADIO_SEEK_LEFT.getCommandValue();
            break;
        case R.id.radio_seek_rigth_button :
            payload = new byte[CommonEnum.NUMBER_3.getCommandValue()];
            payload[0] = (byte) CommonEnum.NUMBER_2.getCommandValue();
            payload[1] = (byte)  RequestCode.RADIO_SEEK_STATION_REQ.getCommandValue();
            payload[2] = (byte)  RequestCode_Data.RADIO_SEEK_RIGHT.getCommandValue();
            break;
        // Scan carries no data byte, so the array is one shorter and its leading byte is NUMBER_1
        // rather than NUMBER_2.
        case R.id.radio_scan_button :
            payload = new byte[CommonEnum.NUMBER_2.getCommandValue()];
            payload[0] = (byte) CommonEnum.NUMBER_1.getCommandValue();
            payload[1] = (byte)  RequestCode.RADIO_SCAN_REQ.getCommandValue();
            // When the stored band text matches the FM_AST or AM_AST string, ignoring case, scan
            // becomes an autostore request. This needs RemoteRadio.context to be set.
            if(CommonValues.RADIO_BAND.equalsIgnoreCase(RemoteRadio.context.getString(R.string.FM_AST))
                    || CommonValues.RADIO_BAND.equalsIgnoreCase(RemoteRadio.context.getString(R.string.AM_AST)))
            {
                    payload[1] = (byte)  RequestCode.RADIO_AUTOSTORE_REQ.getCommandValue();
            }
            break;
        // Preset previous and next share RADIO_PRESET_STATION_REQ, differing only in the step
        // direction byte.
        case R.id.preset_previous :
            payload = new byte[CommonEnum.NUMBER_3.getCommandValue()];
            payload[0] = (byte) CommonEnum.NUMBER_2.getCommandValue();
            payload[1] = (byte)  RequestCode.RADIO_PRESET_STATION_REQ.getCommandValue();
            payload[2] = (byte)  RequestCode_Data.RADIO_PRESET_STATION_SEEK_PREVIOUS.getCommandValue();
            break;
        case R.id.preset_next :
            payload = new byte[CommonEnum.NUMBER_3.getCommandValue()];
            payload[0] = (byte) CommonEnum.NUMBER_2.getCommandValue();
            payload[1] = (byte)  RequestCode.RADIO_PRESET_STATION_REQ.getCommandValue();
            payload[2] = (byte)  RequestCode_Data.RADIO_PRESET_STATION_SEEK_NEXT.getCommandValue();
            break;
      }
      // Encoding must come before writing. If no connected thread exists, write only logs and
      // drops the message.
      message = msgEncoder.encode(payload);
      RemoteControlManager.write(message);
    }
}
