package com.huawei.uniportal.comm.smpp;

import com.huawei.uniportal.comm.smpp.message.SMPPMessage;
import com.huawei.uniportal.utilities.ByteTools;

/**
 * An SMPP PDU made of the 16-byte header alone (command_length, command_id, command_status,
 * sequence_number): enquire_link, unbind, their responses and generic_nack, which SMPP 3.3 and
 * 3.4 share and which have no message classes of their own. A body that follows the header of a
 * received PDU is kept in the bytes but not read.
 */
public class SMPPHeaderMessage extends SMPPMessage {

	public static final int ENQUIRE_LINK_COMMAND_ID = 0x00000015;

	public static final int ENQUIRE_LINK_RESP_COMMAND_ID = 0x80000015;

	public static final int UNBIND_COMMAND_ID = 0x00000006;

	public static final int UNBIND_RESP_COMMAND_ID = 0x80000006;

	public static final int GENERIC_NACK_COMMAND_ID = 0x80000000;

	private static final int HEADER_LENGTH = 16;

	public SMPPHeaderMessage(int commandId) {
		this(commandId, COMMAND_STATUS_NO_ERR);
	}

	public SMPPHeaderMessage(int commandId, int commandStatus) {
		// A built header has no body, so the length is exactly 16; bytes 12..15 stay zero here.
		command_length = HEADER_LENGTH;
		buf = new byte[HEADER_LENGTH];
		ByteTools.int2byte(HEADER_LENGTH, buf, 0);
		commandID = commandId;
		ByteTools.int2byte(commandId, buf, 4);
		command_status = commandStatus;
		ByteTools.int2byte(commandStatus, buf, 8);
	}

	/**
	 * Reads the header of a received PDU.
	 */
	public SMPPHeaderMessage(byte[] buf) {
		// Fewer bytes cannot hold the four header fields. More bytes are allowed, and the body is
		// kept unread.
		if (buf.length < HEADER_LENGTH) {
			throw new IllegalArgumentException("SMPP header: " + buf.length + " bytes");
		}
		this.buf = buf;
		// The length is taken from the array, not from the command_length field in the bytes.
		command_length = buf.length;
		commandID = ByteTools.byte2int(buf, 4);
		command_status = ByteTools.byte2int(buf, 8);
		sequenceID = ByteTools.byte2int(buf, 12);
	}
}
