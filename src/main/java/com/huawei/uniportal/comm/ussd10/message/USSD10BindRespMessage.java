/*
 * USSD10 variant of the bind response, parsed by the base class and reporting the USSD10 protocol
 * name.
 */
package com.huawei.uniportal.comm.ussd10.message;

import com.huawei.uniportal.comm.ussd.message.USSDBindRespMessage;

public class USSD10BindRespMessage extends USSDBindRespMessage {

	public USSD10BindRespMessage(byte[] buf) {
		super(buf);
	}

	protected String getProtocolName() {
		return "USSD10";
	}
}
