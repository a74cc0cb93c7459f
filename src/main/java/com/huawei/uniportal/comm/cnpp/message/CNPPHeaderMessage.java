package com.huawei.uniportal.comm.cnpp.message;

import com.huawei.uniportal.comm.smpp.SMPPHeaderMessage;

/**
 * A CNPP PDU that is only the 16-byte SMPP header: enquire_link, unbind, their responses, and
 * generic_nack. It wraps the SMPP header-only PDU.
 */
public class CNPPHeaderMessage extends CNPPMessage {

	public static final int GENERIC_NACK_COMMAND_ID = SMPPHeaderMessage.GENERIC_NACK_COMMAND_ID;

	public static final int UNBIND_COMMAND_ID = SMPPHeaderMessage.UNBIND_COMMAND_ID;

	public static final int UNBIND_RESP_COMMAND_ID = SMPPHeaderMessage.UNBIND_RESP_COMMAND_ID;

	public static final int ENQUIRE_LINK_COMMAND_ID = SMPPHeaderMessage.ENQUIRE_LINK_COMMAND_ID;

	public static final int ENQUIRE_LINK_RESP_COMMAND_ID =
			SMPPHeaderMessage.ENQUIRE_LINK_RESP_COMMAND_ID;

	/**
	 * A header-only PDU with status 0.
	 */
	public CNPPHeaderMessage(int commandId) {
		this(commandId, 0);
	}

	public CNPPHeaderMessage(int commandId, int commandStatus) {
		// Any command id is accepted; the decoder builds its enquire_link and unbind answers as
		// RESP | request id.
		smppMessage = new SMPPHeaderMessage(commandId, commandStatus);
	}

	public CNPPHeaderMessage(byte[] buf) {
		// The 16-byte buffer is parsed entirely by the wrapped SMPP header message.
		smppMessage = new SMPPHeaderMessage(buf);
	}
}
