/*
 * USSD10 variant of the end message. It widens the service code limit to 20 characters, sets the
 * fixed command length to 65 and reports the USSD10 protocol name.
 */
package com.huawei.uniportal.comm.ussd10.message;

import com.huawei.uniportal.comm.ussd.message.USSDEndMessage;

public class USSD10EndMessage extends USSDEndMessage {

	private static final long serialVersionUID = 1L;
	public USSD10EndMessage(int ussdVersion, int ussdOpType, String msIsdn,
			String serviceCode, int codeScheme, byte[] ussdContent) {
		super(ussdVersion, ussdOpType, msIsdn, serviceCode, codeScheme, ussdContent);
		
	} 

	protected int getTotalCommandLength() {
		return 65;
	}

	protected int getServiceCodeMaxLength() {
		return 20;
	}

	protected String getProtocolName() {
		return "USSD10"; 
	}  
}
