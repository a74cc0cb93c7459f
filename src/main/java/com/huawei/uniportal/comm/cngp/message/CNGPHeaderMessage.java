package com.huawei.uniportal.comm.cngp.message;

import com.huawei.uniportal.utilities.ByteTools;

/**
 * A PDU without a body of its own: Active_Test and Exit and their responses. Bytes after the
 * header of a received one (such as a congestion state) are kept in the buffer, unread.
 */
public class CNGPHeaderMessage extends CNGPMessage {

	/**
	 * Builds an outgoing header-only PDU of MESSAGE_HEADER_LENGTH bytes. The status and sequence
	 * bytes stay zero in buf.
	 */
	public CNGPHeaderMessage(int commandId) {
		total_Length = MESSAGE_HEADER_LENGTH;
		buf = new byte[total_Length];
		ByteTools.int2byte(total_Length, buf, 0);
		commandID = commandId;
		ByteTools.int2byte(commandID, buf, 4);
	}

	/**
	 * Parses a received header-only PDU.
	 */
	public CNGPHeaderMessage(byte[] buf) {
		if (buf.length < MESSAGE_HEADER_LENGTH) {
			throw new IllegalArgumentException(exceptionResource.get("invalid.msg.length",
					new String[] {"CNGPHeaderMessageError: ",
							String.valueOf(MESSAGE_HEADER_LENGTH), String.valueOf(buf.length)}));
		}
		this.buf = buf;
		total_Length = buf.length;
		commandID = ByteTools.byte2int(buf, 4);
		command_Status = ByteTools.byte2int(buf, 8);
		sequenceID = ByteTools.byte2int(buf, 12);
		// A clear top bit marks a request, so only requests get messageType 256. Responses keep
		// the inherited value.
		if (0 == (commandID & 0x80000000)) {
			messageType = 256;
		}
	}
}
