/*
 * USSD10 variant of the begin message. Its constructors pass straight through, and it overrides
 * the base hooks to allow command lengths from 65 to 225 bytes and service codes of up to 20
 * characters.
 */
package com.huawei.uniportal.comm.ussd10.message;

import com.huawei.uniportal.comm.ussd.message.USSDBeginMessage;

public class USSD10BeginMessage extends USSDBeginMessage {
	
	protected int getMinCommandLength() {

		return 65;
	}

	protected int getMaxCommandLength() {

		return 225;
	}
	
	public USSD10BeginMessage(int ussdVersion, int ussdOpType, String msIsdn,
			String serviceCode, int codeScheme, byte[] ussdContent){
		super(ussdVersion, ussdOpType, msIsdn, serviceCode, codeScheme, ussdContent);
	}	

	public USSD10BeginMessage(byte[] buf) {
		super(buf);
	}

	protected String getProtocolName() {
		return "USSD10";
	}

	protected int getMaxLengthOfServiceCode() {
		return 20;
	}
}
