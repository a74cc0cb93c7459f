/*
 * Decodes a cancel_sm response through the SMPP 3.3 parent, relabelling protocolName as SMPP.
 */
package com.huawei.uniportal.comm.smpp.message;

import com.huawei.uniportal.comm.smpp33.message.SMPP33CancelSmRespMessage;

public class SMPPCancelSmRespMessage extends SMPP33CancelSmRespMessage {

	public SMPPCancelSmRespMessage(byte[] buffer) {
		super(buffer);
		protocolName = "SMPP";
	}

}
