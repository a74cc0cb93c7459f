/*
 * CMPP30 active-test response. CMPPActiveTestRespMessage handles the bytes, while this class
 * reports the CMPP30 protocol name and builds a response from an SMMessage's parameters.
 */
package com.huawei.uniportal.comm.cmpp30.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.cmpp.message.CMPPActiveTestRespMessage;

public class CMPP30ActiveTestRespMessage extends CMPPActiveTestRespMessage {

	public CMPP30ActiveTestRespMessage(int reserved) {
		super(reserved);
	}

	public CMPP30ActiveTestRespMessage(byte[] buf) {
		super(buf);
	}

	/* （非 Javadoc）
	 * @see com.huawei.uniportal.comm.base.message.MessageBase#getProtocolName()
	 */
	protected String getProtocolName() {
		return "CMPP30";
	}

	protected static PMessage getProtocolSpecificMessage(SMMessage message) {
		// Reads the reserved value under the RESERVE key with 0 as the default argument. The query
		// factory reads the same key as a byte array, so the entry's type depends on which message
		// the map belongs to.
		int reserved = message.getParameter(CMPP30MsgConstants.RESERVE, 0);

		CMPP30ActiveTestRespMessage cmppMessage = new CMPP30ActiveTestRespMessage(
				reserved);

		return cmppMessage;
	}
}
