/*
 * Decodes a CMPP30 connect response with a fixed 33-byte length, where the status is a 4-byte
 * field.
 */
package com.huawei.uniportal.comm.cmpp30.message;

import com.huawei.uniportal.comm.cmpp.message.CMPPConnectRespMessage;

public class CMPP30ConnectRespMessage extends CMPPConnectRespMessage {
	public CMPP30ConnectRespMessage(byte[] buf) {
		super(buf);
	}

	/* （非 Javadoc）
	 * @see com.huawei.uniportal.comm.base.message.MessageBase#getTotalLength()
	 */
	protected int getTotalLength() {
		return 33;
	}

	/* （非 Javadoc）
	 * @see com.huawei.uniportal.comm.cmpp.message.CMPPConnectRespMessage#storeStatus(int)
	 */
	protected int storeStatus(int pos) {
		// Only the last of the four status bytes is kept, read as unsigned: bytes 00 00 00 05 give
		// status 5. Returning 4 tells the caller how far to advance.
		status = buf[pos + 3] & 0xFF;

		return 4;
	}
}
