/*
 * CMPP30 terminate request built entirely by CMPPTerminateMessage. Unlike the other message
 * classes here, it does not override getProtocolName.
 */
package com.huawei.uniportal.comm.cmpp30.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.cmpp.message.CMPPTerminateMessage;

public class CMPP30TerminateMessage extends CMPPTerminateMessage {
	public CMPP30TerminateMessage() {
		super();
	}

	public CMPP30TerminateMessage(byte[] buf) {
		super(buf);
	}

    /**
     * Ignores the SMMessage and returns an empty request.
     */
    static PMessage getProtocolSpecificMessage(SMMessage message) {
        return new CMPP30TerminateMessage();
    }
}
