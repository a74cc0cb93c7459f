/*
 * USSD10 unbind response; the base class checks and parses the 20-byte buffer.
 */
package com.huawei.uniportal.comm.ussd10.message;

import com.huawei.uniportal.comm.ussd.message.USSDUnBindRespMessage;

public class USSD10UnBindRespMessage extends USSDUnBindRespMessage {

	public USSD10UnBindRespMessage(byte[] buf) {
		super(buf);
	}

	protected String getProtocolName() {

		return "USSD10";

	}	 
}
