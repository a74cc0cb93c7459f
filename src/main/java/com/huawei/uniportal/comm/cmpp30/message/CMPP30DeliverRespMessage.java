/*
 * CMPP30 deliver acknowledgement. CMPPDeliverRespMessage lays out the message id and result, and
 * these overrides make the result a 4-byte integer in a 24-byte message. They also reject negative
 * results and build a response from an SMMessage.
 */
package com.huawei.uniportal.comm.cmpp30.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.cmpp.message.CMPPDeliverRespMessage;
import com.huawei.uniportal.utilities.ByteTools;

public class CMPP30DeliverRespMessage extends CMPPDeliverRespMessage {
	public CMPP30DeliverRespMessage(byte[] msg_Id,
			int result) {
		super(msg_Id, result);
	}

	/* （非 Javadoc）
	 * @see com.huawei.uniportal.comm.cmpp.message.CMPPDeliverRespMessage#setResult(int)
	 */
	protected int setResult(int pos) {
		// Writes the result as a 4-byte int at pos through ByteTools.int2byte; the returned 4 is
		// the field width.
		ByteTools.int2byte(result, buf, pos);
		return 4;
	}

	/* （非 Javadoc）
	 * @see com.huawei.uniportal.comm.cmpp.message.CMPPDeliverRespMessage#validateResult(int)
	 */
	protected void validateResult(int p_result) {
		// Only negative results are rejected; 0 and every positive value pass.
		if (p_result < 0) {
			throw new IllegalArgumentException(exceptionResource
					.get("int.field.lowerbound.range.exceeds",
							new String[] { "DeliverRespMessageError:",
									"p_result", "0",
									String.valueOf(p_result) }));
		}
	}

	/* （非 Javadoc）
	 * @see com.huawei.uniportal.comm.base.message.MessageBase#getTotalLength()
	 */
	protected int getTotalLength() {
		return 24;
	}

	/* （非 Javadoc）
	 * @see com.huawei.uniportal.comm.cmpp.message.CMPPDeliverRespMessage#getStatusLength()
	 */
	protected int getStatusLength() {
		return 4;
	}

	static PMessage getProtocolSpecificMessage(SMMessage message) {
		// The result is read under the key SUBMIT_RESP_RESULT with default 0. The id comes from
		// DELIVER_RESP_MSGID_ARRAY as a byte array.
		int l_result = message.getParameter("SUBMIT_RESP_RESULT", 0);
        byte[] l_msg_Id = (byte[])message.getParameter(CMPP30MsgConstants.DELIVER_RESP_MSGID_ARRAY);

		return new CMPP30DeliverRespMessage(l_msg_Id, l_result);
	}
}
