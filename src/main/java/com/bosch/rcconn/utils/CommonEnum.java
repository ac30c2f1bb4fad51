/*
 * Each constant carries one int, read through getCommandValue; the header pair gives 0xAA then
 * 0x55, the two bytes the tests' frame builders put first and check on reading.
 */
package com.bosch.rcconn.utils;

/**
 * Fixed numbers of a frame: the payload sizes 1 to 4 and the two header bytes that open every
 * frame.
 */
public enum CommonEnum {

	NUMBER_1(1), NUMBER_2(2), NUMBER_3(3), NUMBER_4(4),

	//Frame header
	HEADER_MSB(0xAA), HEADER_LSB(0x55);

	public int commandValue;

	CommonEnum(int commandValue)
	{
		this.commandValue = commandValue;
	}

	public int getCommandValue()
	{
		return commandValue;
	}
}
