package com.huawei.uniportal.comm.smppdcs.message;

import com.huawei.uniportal.utilities.ByteTools;

/**
 * An SMPP-DCS PDU that is only the 16-byte SMPP header: enquire_link, unbind, their responses,
 * and generic_nack.
 */
public class SMPPDCSHeaderMessage extends SMPPDCSMessage {

	public static final int GENERIC_NACK_COMMAND_ID = 0x80000000;

	public static final int UNBIND_COMMAND_ID = 0x00000006;

	public static final int UNBIND_RESP_COMMAND_ID = 0x80000006;

	public static final int ENQUIRE_LINK_COMMAND_ID = 0x00000015;

	public static final int ENQUIRE_LINK_RESP_COMMAND_ID = 0x80000015;

	public SMPPDCSHeaderMessage(int commandId) {
		this(commandId, 0);
	}

	public SMPPDCSHeaderMessage(int commandId, int commandStatus) {
		command_length = 16;
		buf = new byte[16];
		ByteTools.int2byte(16, buf, 0);
		commandID = commandId;
		ByteTools.int2byte(commandId, buf, 4);
		setCommand_status(commandStatus);
	}

	public SMPPDCSHeaderMessage(byte[] buf) {
		this.buf = buf;
		command_length = buf.length;
		commandID = ByteTools.byte2int(buf, 4);
		command_status = ByteTools.byte2int(buf, 8);
		sequenceID = ByteTools.byte2int(buf, 12);
	}

	public String toString() {
		protocolName = PROTOCOLNAME;
		return super.toString();
	}
}
