/*
 * USSD10 link check response; the base shake response class parses the buffer and only the
 * protocol name changes.
 */
package com.huawei.uniportal.comm.ussd10.message;

import com.huawei.uniportal.comm.ussd.message.USSDShakeRespMessage;

public class USSD10EnquireLinkRespMessage extends USSDShakeRespMessage {

	private static final long serialVersionUID = 1L;

	public USSD10EnquireLinkRespMessage(byte buf[]) { 
		super(buf);
	}

	protected String getProtocolName() {
		return "USSD10";
	}
}
