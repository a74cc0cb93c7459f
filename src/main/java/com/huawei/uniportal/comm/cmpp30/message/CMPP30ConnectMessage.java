/*
 * CMPP30 login request. CMPPConnectMessage builds the bytes from the source address, shared secret
 * and version. This class adds the CMPP30 protocol name and a factory that reads those three
 * values from an SMMessage.
 */
package com.huawei.uniportal.comm.cmpp30.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.cmpp.message.CMPPConnectMessage;

public class CMPP30ConnectMessage extends CMPPConnectMessage {
	public CMPP30ConnectMessage(String source_Addr, String shared_Secret,
			int version) {
		super(source_Addr, shared_Secret, version);
	}

	/* （非 Javadoc）
	 * @see com.huawei.uniportal.comm.base.message.MessageBase#getProtocolName()
	 */
	protected String getProtocolName() {
		return "CMPP30";
	}

	static PMessage getProtocolSpecificMessage(SMMessage message) {
		String l_sourceAddr = (String)message.getParameter(CMPP30MsgConstants.CONNECT_MSG_SRC_ADDR);
		String l_sharedSecret = (String)message.getParameter(CMPP30MsgConstants.CONNECT_MSG_SHARED_SECRET);
		// Version uses 0 as its default argument. The two string casts above throw
		// ClassCastException if their entries hold other types.
		int l_version = message.getParameter(CMPP30MsgConstants.CONNECT_MSG_VERSION, 0);

		CMPP30ConnectMessage cmppMessage = new CMPP30ConnectMessage(
				l_sourceAddr, l_sharedSecret, l_version);

		return cmppMessage;
	}
}
