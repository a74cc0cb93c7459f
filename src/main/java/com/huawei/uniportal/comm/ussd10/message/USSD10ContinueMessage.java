/*
 * USSD10 variant of the continue message, with the same overrides as the begin message: command
 * lengths from 65 to 225 bytes, a 20-character service code limit and the USSD10 protocol name.
 */
package com.huawei.uniportal.comm.ussd10.message;

import com.huawei.uniportal.comm.ussd.message.USSDContinueMessage;

public class USSD10ContinueMessage extends USSDContinueMessage {

	
	public USSD10ContinueMessage(int ussdVersion, int ussdOpType, String msIsdn,
			String serviceCode, int codeScheme, byte[] ussdContent) {
		super(ussdVersion, ussdOpType, msIsdn, serviceCode, codeScheme, ussdContent);

	}
			

	public USSD10ContinueMessage(byte[] buf) {		
		super(buf);
	}	


	protected int getMinCommandLength() {

		return 65;
	}

	protected int getMaxCommandLength() {

		return 225;
	}

	protected String getProtocolName() {

		return "USSD10";
	}

	protected int getMaxLengthOfServiceCode() {
		return 20;
	}
}
