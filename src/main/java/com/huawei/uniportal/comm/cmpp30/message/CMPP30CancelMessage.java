/*
 * CMPP30 cancel request. The inherited CMPPCancelMessage encodes the message id, and the static
 * factory pulls that id out of an SMMessage.
 */
package com.huawei.uniportal.comm.cmpp30.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.cmpp.message.CMPPCancelMessage;

public class CMPP30CancelMessage extends CMPPCancelMessage {
	public CMPP30CancelMessage(byte[] msg_Id) {
		super(msg_Id);
	}

	/* （非 Javadoc）
	 * @see com.huawei.uniportal.comm.base.message.MessageBase#getProtocolName()
	 */
	protected String getProtocolName() {
		return "CMPP30";
	}

	static PMessage getProtocolSpecificMessage(SMMessage message) {
        // The id must be stored as a byte array under CANCELMESSAGE_MSGID_ARRAY; any other type
        // fails the cast with ClassCastException.
        byte[] l_Msg_Id = (byte[])message.getParameter(CMPP30MsgConstants.CANCELMESSAGE_MSGID_ARRAY);
        return new CMPP30CancelMessage(l_Msg_Id);
	}
}
