/*
 * USSD10 switch request that always carries a destination service code, through the base
 * constructor that requires one. With both codes widened to 20 characters, the fixed part is 20 +
 * 1 + 21 + 21 + 21 = 84 bytes. toString and the error texts use the names origServiceCode and
 * destServiceCode.
 */
package com.huawei.uniportal.comm.ussd10.message;

import com.huawei.uniportal.comm.ussd.message.USSDSwitchMessage;

public class USSD10SwitchMessage extends USSDSwitchMessage {

	private static final long serialVersionUID = 1L;

	public USSD10SwitchMessage(int switchMode, String msIsdn,
			String origServiceCode, String destServiceCode, byte[] ussdString) {
		super(switchMode, msIsdn, origServiceCode,
				destServiceCode, ussdString);
	}

	protected int getServiceCodeMaxLength() {
		return 20;
	}

	protected int getTotalCommandLength() {
		return 84;
	}

	protected String getProtocolName() {
		return "USSD10";
	}
	
	protected void appendServiceCode(StringBuffer outStr, String lineSeparator){
		outStr.append(lineSeparator);
		outStr.append("origServiceCode: ");
		outStr.append(getOriginatorServiceCode());
		outStr.append(lineSeparator);
		outStr.append("destServiceCode: ");
		outStr.append(getDestinationServiceCode());
	}
	
	protected String getServiceCodeNameBasedOnProtocol(){
		return "origServiceCode";
	}
	
	public String getOriginatorServiceCode() {
		return getServiceCode();
	}
}
