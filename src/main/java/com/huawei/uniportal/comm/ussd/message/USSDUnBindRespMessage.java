/*
 * Parses a received unbind response from a buffer that must be exactly 20 bytes and carry command
 * ID 0x68. It then reads the status and the two fields at offsets 12 and 16.
 */
package com.huawei.uniportal.comm.ussd.message;

import com.huawei.uniportal.utilities.ByteTools;

public class USSDUnBindRespMessage extends USSDMessage {

	private String errorMsg = new StringBuffer().append(getProtocolName())
			.append("UnBindRespMessageError:").toString();

	public USSDUnBindRespMessage(byte[] buf) {
		 
		commandLength = 20;
		// A null buffer fails here with NullPointerException. A wrong length or command ID throws
		// IllegalArgumentException before the buffer is stored.
		if (buf.length != commandLength) {
			throw new IllegalArgumentException(exceptionResource.get(
					"buffer.length", new String[] { errorMsg, "buffer", "20",
							String.valueOf(buf.length)}));
		}

		commandID = ByteTools.byte2int(buf, 4);
		if (commandID != 0x00000068)
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.value.check", new String[] { errorMsg,
							"commandID", String.valueOf(0x00000068),
							String.valueOf(commandID)}));

		// The sequence ID is set to 2 rather than read from the buffer.
		sequenceID = 2;

		// The caller's array is kept by reference, not copied.
		this.buf = buf;

		commandStatus = ByteTools.byte2int(buf, 8);
		
		senderCB = ByteTools.byte2int(buf, 12);
		receiverCB = ByteTools.byte2int(buf, 16);
	}

	private String str = null;

	public String toString() {
		if (str == null) {
			StringBuffer outStr = new StringBuffer(160);

			outStr.append(super.toString());
			outStr.append(getProtocolName());
			outStr.append("_UNBIND_RESP_MESSAGE_BODY:{ }");

			str = outStr.toString();
		}
		return str;
	}
}
