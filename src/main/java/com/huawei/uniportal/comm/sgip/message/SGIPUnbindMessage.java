package com.huawei.uniportal.comm.sgip.message;

import com.huawei.uniportal.utilities.ByteTools;

/**
 * Unbind (2) and its response (0x80000002): a 20-byte header without a body, which ends the
 * session on a link before it closes.
 */
public class SGIPUnbindMessage extends SGIPMessage {

	/**
	 * @param commandID UNBIND_COMMAND_ID or UNBIND_RESP_COMMAND_ID
	 */
	public SGIPUnbindMessage(int commandID) {
		// Any other command id is refused, so this class never carries a header other than an
		// unbind.
		if (UNBIND_COMMAND_ID != commandID && UNBIND_RESP_COMMAND_ID != commandID) {
			throw new IllegalArgumentException("not an unbind command id: 0x"
					+ Integer.toHexString(commandID));
		}
		this.commandID = commandID;
		message_Length = MESSAGE_HEADER_LENGTH;
		// Header only: bytes 8 to 19, the sequence number, stay zero until one is set.
		buf = new byte[message_Length];
		ByteTools.int2byte(message_Length, buf, 0);
		ByteTools.int2byte(commandID, buf, 4);
	}

	public SGIPUnbindMessage(byte[] buf) {
		// The buffer must be exactly 20 bytes; a longer one is refused, not truncated.
		if (MESSAGE_HEADER_LENGTH != buf.length) {
			throw new IllegalArgumentException("an unbind has 20 bytes, not " + buf.length);
		}
		this.buf = buf;
		message_Length = buf.length;
		commandID = ByteTools.byte2int(buf, 4);
		System.arraycopy(buf, 8, sequence_Id, 0, 12);
	}
}
