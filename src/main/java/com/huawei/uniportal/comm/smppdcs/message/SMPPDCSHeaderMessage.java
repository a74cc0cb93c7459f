package com.huawei.uniportal.comm.smppdcs.message;

import com.huawei.uniportal.comm.smpp.SMPPHeaderMessage;

/**
 * An SMPP-DCS PDU that is only the 16-byte SMPP header: enquire_link, unbind, their responses,
 * and generic_nack. It is the SMPP header-only PDU, labelled SMPP-DCS in its text.
 */
public class SMPPDCSHeaderMessage extends SMPPHeaderMessage {

	public SMPPDCSHeaderMessage(int commandId) {
		super(commandId);
	}

	public SMPPDCSHeaderMessage(int commandId, int commandStatus) {
		super(commandId, commandStatus);
	}

	public SMPPDCSHeaderMessage(byte[] buf) {
		super(buf);
	}

	/**
	 * The name is set just before printing, so the header text carries the SMPP-DCS label.
	 */
	public String toString() {
		protocolName = SMPPDCSMessage.PROTOCOLNAME;
		return super.toString();
	}
}
