/*
 * Builds the fixed 20-byte unbind request, which has a header and no body: length 20 at offset 0,
 * command ID 0x66 at offset 4, and -1 in the fields at offsets 12 and 16. The other header bytes
 * stay zero.
 */
package com.huawei.uniportal.comm.ussd.message;

import com.huawei.uniportal.utilities.ByteTools;

public class USSDUnBindMessage extends USSDMessage {

	public USSDUnBindMessage() {

		commandLength = 20;
		buf = new byte[commandLength];
		ByteTools.int2byte(commandLength, buf, 0);

		commandID = 0x00000066;
		ByteTools.int2byte(commandID, buf, 4);

		senderCB = -1;
		ByteTools.int2byte(senderCB, buf, 12);

		receiverCB = -1; 
		ByteTools.int2byte(receiverCB, buf, 16);
	}

	private String str = null;

	public String toString() {
		if (str == null) {
			StringBuffer outStr = new StringBuffer(160);

			outStr.append(super.toString());
			outStr.append(getProtocolName());
			outStr.append("_UNBIND_MESSAGE_BODY:{ }");

			str = outStr.toString();
		}
		return str;
	}
}
