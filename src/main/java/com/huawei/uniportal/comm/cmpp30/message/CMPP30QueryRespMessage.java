/*
 * Decodes a CMPP30 query response entirely through CMPPQueryRespMessage.
 */
package com.huawei.uniportal.comm.cmpp30.message;

import com.huawei.uniportal.comm.cmpp.message.CMPPQueryRespMessage;

public class CMPP30QueryRespMessage extends CMPPQueryRespMessage {
	public CMPP30QueryRespMessage(byte[] buf) {
		super(buf);
	}
}
