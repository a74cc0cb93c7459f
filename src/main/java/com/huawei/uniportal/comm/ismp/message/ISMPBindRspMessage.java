/*
 * Bind response for the ISMP protocol. Parsing and text output come from the SMAP superclass; only
 * the protocol name "ISMP" is supplied here.
 */
package com.huawei.uniportal.comm.ismp.message;

import com.huawei.uniportal.comm.smap.message.SMAPBindRspMessage;

public class ISMPBindRspMessage extends SMAPBindRspMessage {

	private static final String PROTOCOL_NAME = "ISMP";

	public ISMPBindRspMessage(byte[] buf) {
		super(buf);
	}

	public String toString() {
		return super.toString();
	}

	@Override
	protected String getProtocolName() {
		return PROTOCOL_NAME;
	}

}
