package com.huawei.uniportal.comm.smgp;

import com.huawei.uniportal.comm.smgp.message.SMGPMessage;
import com.huawei.uniportal.utilities.ByteTools;

/**
 * An SMGP message that is only the 12-byte header (packet length, request id, sequence id): the
 * active test and the exit, and their responses, which have no message class of their own.
 */
public class SMGPHeaderOnlyMessage extends SMGPMessage {

	public SMGPHeaderOnlyMessage(int requestId) {
		packetLength = MESSAGE_HEADER_LENGTH;
		commandID = requestId;
		// Sequence id bytes 8 to 11 stay zero here.
		buf = new byte[MESSAGE_HEADER_LENGTH];
		ByteTools.int2byte(packetLength, buf, 0);
		ByteTools.int2byte(commandID, buf, 4);
	}

	/**
	 * Decodes a received header; a body, if any, is ignored.
	 */
	public SMGPHeaderOnlyMessage(byte[] buf) {
		// Fewer than 12 bytes cannot hold the header; more are allowed and left unread.
		if (buf.length < MESSAGE_HEADER_LENGTH) {
			throw new IllegalArgumentException("SMGP header of " + buf.length + " bytes");
		}
		this.buf = buf;
		// The length comes from the buffer, not from the field at 0.
		packetLength = buf.length;
		commandID = ByteTools.byte2int(buf, 4);
		sequenceID = ByteTools.byte2int(buf, 8);
	}

	protected String getProtocolName() {
		return "SMGP";
	}
}
