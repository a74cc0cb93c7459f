/*
 * ISMP enquire-link request. It can be built empty or parsed from bytes, both by the SMAP
 * superclass, and differs only in the protocol name "ISMP".
 */
package com.huawei.uniportal.comm.ismp.message;

import com.huawei.uniportal.comm.smap.message.SMAPEnquireLinkReqMessage;

public class ISMPEnquireLinkReqMessage extends SMAPEnquireLinkReqMessage {

	private static final String PROTOCOL_NAME = "ISMP";

	public ISMPEnquireLinkReqMessage() {
	}

	public ISMPEnquireLinkReqMessage(byte[] buf) {
		super(buf);
	}

	@Override
	protected String getProtocolName() {
		return PROTOCOL_NAME;
	}

}
