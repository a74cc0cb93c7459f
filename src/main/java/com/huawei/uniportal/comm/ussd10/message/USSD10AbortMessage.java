/*
 * USSD10 variant of the abort message; both constructors defer to the base class and only the
 * protocol name changes.
 */
package com.huawei.uniportal.comm.ussd10.message;

import com.huawei.uniportal.comm.ussd.message.USSDAbortMessage;

public class USSD10AbortMessage extends USSDAbortMessage {
	public USSD10AbortMessage(){
		super();
	}
	
	public USSD10AbortMessage(byte[] buf) {	
		super(buf);
	}
	
	protected String getProtocolName() {
		return "USSD10";
	}

}
