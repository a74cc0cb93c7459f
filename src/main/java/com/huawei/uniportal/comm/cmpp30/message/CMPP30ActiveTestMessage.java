/*
 * CMPP30 active-test request. All encoding and decoding comes from CMPPActiveTestMessage; this
 * class only reports its protocol name as CMPP30.
 */
package com.huawei.uniportal.comm.cmpp30.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.cmpp.message.CMPPActiveTestMessage;

public class CMPP30ActiveTestMessage extends CMPPActiveTestMessage {

	public CMPP30ActiveTestMessage() {
		super();
	}

	public CMPP30ActiveTestMessage(byte[] buf) {
		super(buf);
	}

	/* （非 Javadoc）
	 * @see com.huawei.uniportal.comm.base.message.MessageBase#getProtocolName()
	 */
	protected String getProtocolName() {
		return "CMPP30";
	}

	/**
	 * Builds an empty request and never reads the SMMessage argument.
	 */
	static PMessage getProtocolSpecificMessage(SMMessage message) {
		return new CMPP30ActiveTestMessage();
	}
}
