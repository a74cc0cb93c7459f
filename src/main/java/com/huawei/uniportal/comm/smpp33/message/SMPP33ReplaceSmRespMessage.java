/*
 * Decodes the SMPP 3.3 replace-short-message response, which is only the 16-byte header with no
 * body. The constructor checks the length and command id 0x80000007, keeps the array as buf, and
 * copies command id, status and sequence into the parameter map; toString builds its text once and
 * caches it.
 */
package com.huawei.uniportal.comm.smpp33.message;

import com.huawei.uniportal.comm.smpp.message.SMPPMessage;
import com.huawei.uniportal.utilities.ByteTools;

public class SMPP33ReplaceSmRespMessage extends SMPPMessage {
	/**
	 * Error Message for String Token
	 */
	public static final String ERROR_MSG = "ReplaceSmRespMessageError:";

	/**
	 *Message body length
	 */

	public static final int MESSAGE_BODY_LENGTH = 0;

	private String str = null;

	public SMPP33ReplaceSmRespMessage(byte bytes[]) {
		this.protocolName = "SMPP33";

		this.command_length = bytes.length;

		// With MESSAGE_BODY_LENGTH 0, any packet of at least 16 bytes passes; extra bytes stay in
		// buf unread.
		if (this.command_length < 16 + MESSAGE_BODY_LENGTH) {
			throw new IllegalArgumentException(exceptionResource
					.get("int.field.range.exceeds", new String[] {
							ERROR_MSG,
							"command_length",
							new StringBuffer().append("> =").append(
									String.valueOf(16 + MESSAGE_BODY_LENGTH))
									.toString(),
							String.valueOf(this.command_length) }));
		}

		this.commandID = ByteTools.byte2int(bytes, 4);
		this.setParameter("COMMAND_ID", this.commandID);

		if (this.commandID != 0x80000007) {
			throw new IllegalArgumentException(exceptionResource
					.get("commandid.field.value.check", new String[] {
							ERROR_MSG, "commandID",
							Integer.toHexString(0x80000007),
							String.valueOf(this.commandID) }));
		}

		this.buf = bytes;
		this.setParameter("msg_Content", buf);

		this.command_status = ByteTools.byte2int(this.buf, 8);
		this.setParameter("COMMAND_STATUS", this.command_status);

		this.sequenceID = ByteTools.byte2int(this.buf, 12);
		this.setParameter("SEQUENCE_ID", this.sequenceID);
	}

	public String toString() {
		// The cached text reflects the fields as they were at the first call.
		if (str == null) {
			StringBuffer out = new StringBuffer(32);
			out.append(super.toString());
			out.append(protocolName).append("_REPLACE_SM_RESP_MESSAGE_BODY:{}");
			str = out.toString();
		}

		return this.str;
	}
}
