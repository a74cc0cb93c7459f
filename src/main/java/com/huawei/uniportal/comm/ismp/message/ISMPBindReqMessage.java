/*
 * Bind request for the ISMP protocol. It reuses the SMAP bind encoding unchanged and supplies only
 * the protocol name "ISMP".
 */
package com.huawei.uniportal.comm.ismp.message;

import com.huawei.uniportal.comm.smap.message.SMAPBindReqMessage;

public class ISMPBindReqMessage extends SMAPBindReqMessage {
	
	private static final String PROTOCOL_NAME = "ISMP";

	public ISMPBindReqMessage(int srcDeviceType, String srcDeviceId,
			int destDeviceType, String destDeviceId, String sharedSecret,
			int version) {
		// All fields, including the shared secret and version, are passed straight to the
		// superclass.
		super(srcDeviceType, srcDeviceId, destDeviceType, destDeviceId, sharedSecret, version);
	}

	public String toString() {
		return super.toString();
	}

	protected String getProtocolName() {
		return PROTOCOL_NAME;
	}
}
