/*
 * Decodes a CMPP30 cancel response through CMPPCancelRespMessage, using a 4-byte success id and a
 * fixed 16-byte total length.
 */
package com.huawei.uniportal.comm.cmpp30.message;

import com.huawei.uniportal.comm.cmpp.message.CMPPCancelRespMessage;

public class CMPP30CancelRespMessage extends CMPPCancelRespMessage {
	public CMPP30CancelRespMessage(byte[] buf) {
		super(buf);
	}

	/* （非 Javadoc）
	 * @see com.huawei.uniportal.comm.cmpp.message.CMPPCancelRespMessage#getSuccessIDLength()
	 */
	protected int getSuccessIDLength() {
		return 4;
	}

	/* （非 Javadoc）
	 * @see com.huawei.uniportal.comm.base.message.MessageBase#getTotalLength()
	 */
	protected int getTotalLength() {
		return 16;
	}
}
