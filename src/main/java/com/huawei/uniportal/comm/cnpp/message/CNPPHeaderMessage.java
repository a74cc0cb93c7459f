package com.huawei.uniportal.comm.cnpp.message;

import com.huawei.uniportal.comm.smpp.message.SMPPMessage;
import com.huawei.uniportal.utilities.ByteTools;

/**
 * A CNPP PDU that is only the 16-byte SMPP header: enquire_link, unbind, their responses, and
 * generic_nack.
 */
public class CNPPHeaderMessage extends CNPPMessage {

	public static final int GENERIC_NACK_COMMAND_ID = 0x80000000;

	public static final int UNBIND_COMMAND_ID = 0x00000006;

	public static final int UNBIND_RESP_COMMAND_ID = 0x80000006;

	public static final int ENQUIRE_LINK_COMMAND_ID = 0x00000015;

	public static final int ENQUIRE_LINK_RESP_COMMAND_ID = 0x80000015;

	public CNPPHeaderMessage(int commandId) {
		this(commandId, 0);
	}

	public CNPPHeaderMessage(int commandId, int commandStatus) {
		byte[] header = new byte[16];
		ByteTools.int2byte(16, header, 0);
		ByteTools.int2byte(commandId, header, 4);
		ByteTools.int2byte(commandStatus, header, 8);
		smppMessage = new Header(header);
	}

	public CNPPHeaderMessage(byte[] buf) {
		smppMessage = new Header(buf);
	}

	/**
	 * The wrapped SMPP PDU: the header fields and nothing else.
	 */
	private static class Header extends SMPPMessage {
		Header(byte[] header) {
			buf = header;
			command_length = header.length;
			commandID = ByteTools.byte2int(header, 4);
			command_status = ByteTools.byte2int(header, 8);
			sequenceID = ByteTools.byte2int(header, 12);
		}
	}
}
