/*
 * Builds and parses the SMGP 2.0 forward response. The superclass handles the fixed fields, and
 * when a received packet is longer than 26 bytes, its remaining bytes are decoded as optional TLV
 * parameters. getProtocolSpecificMessage turns a generic message's id and status parameters into
 * this type.
 */
package com.huawei.uniportal.comm.smgp20.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;

public class SMGPForwardRespMessage extends
		com.huawei.uniportal.comm.smgp.message.SMGPForwardRespMessage {
	// body begin position
	private static final int BUFPOS = 26;

	/**
	 * construct from parameters.
	 * 
	 * @param msgID
	 * @param status
	 */
	public SMGPForwardRespMessage(byte[] msgID, int status) {
		super(msgID, status);
	}

	/**
	 * construct from byte stream.
	 * 
	 * @param buf
	 */
	public SMGPForwardRespMessage(byte[] buf) {
		super(buf);

		// A packet of exactly 26 bytes has no TLV block and skips optional decoding.
		if ((packetLength - BUFPOS) > 0) {
			int pos = BUFPOS;
			byte[] optional_parameters = new byte[packetLength - pos];
			System.arraycopy(this.buf, pos, optional_parameters, 0,
					optional_parameters.length);
			pos = pos + optional_parameters.length;

			setOptionalBody(optional_parameters);
			setParameter("OPTIONAL_PARAMS", getOPT_PARAMS());
		}

	}

	static PMessage getProtocolSpecificMessage(SMMessage message) {
		SMGPMessage smgpMessage = null;

		byte[] l_msgID = (byte[]) message
				.getParameter("msg_id_bytearray");
		// A missing status defaults to 0.
		int l_status = message.getParameter("STATUS", 0);

		smgpMessage = new SMGPForwardRespMessage(l_msgID, l_status);

		return smgpMessage;
	}

	protected String getProtocolName() {
		return "SMGP20";
	}
}
