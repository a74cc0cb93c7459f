package com.huawei.uniportal.comm.smgp20.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;

public class SMGPDeliverRespMessage extends
		com.huawei.uniportal.comm.smgp.message.SMGPDeliverRespMessage {
	/**
	 * Creates the message from parameters.
	 * 
	 * @param msgID
	 * @param status
	 */
	public SMGPDeliverRespMessage(byte[] msgID, int status) {
		super(msgID, status);
	}

	/**
	 * Creates the message from a byte stream.
	 * 
	 * @param buf
	 */
	public SMGPDeliverRespMessage(byte[] buf) {
		super(buf);
	}

	/**
	 * Builds the message from generic parameters. A missing STATUS defaults to 0, and a missing
	 * msg_id_bytearray gives null.
	 */
	static PMessage getProtocolSpecificMessage(SMMessage message) {
		com.huawei.uniportal.comm.smgp.message.SMGPMessage smgpMessage = null;

		byte[] l_msgID = (byte[]) message
				.getParameter("msg_id_bytearray");
		int l_status = message.getParameter("STATUS", 0);

		smgpMessage = new SMGPDeliverRespMessage(l_msgID, l_status);

		return smgpMessage;
	}

	protected String getProtocolName() {
		return "SMGP20";
	}

}
