/*
 * ISMP enquire-link response. It can be built empty or parsed from bytes, both by the SMAP
 * superclass, and differs only in the protocol name "ISMP".
 */
package com.huawei.uniportal.comm.ismp.message;

import com.huawei.uniportal.comm.smap.message.SMAPEnquireLinkRspMessage;

public class ISMPEnquireLinkRspMessage extends SMAPEnquireLinkRspMessage {

	private static final String PROTOCOL_NAME = "ISMP";

	public ISMPEnquireLinkRspMessage() {
	}

	public ISMPEnquireLinkRspMessage(byte[] buf) {
		super(buf);
	}

	@Override
	protected String getProtocolName() {
		return PROTOCOL_NAME;
	}

}
