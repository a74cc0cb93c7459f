package com.huawei.uniportal.comm.sgip.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;

/**
 * Turns a generic short message into the SGIP message its COMMAND_ID names, through that message
 * class's own conversion.
 */
public final class SGIPMessageFactory {

	/**
	 * Only static methods; no instances.
	 */
	private SGIPMessageFactory() {
	}

	/**
	 * @return the SGIP message, or null when no SGIP message converts the command id
	 */
	public static PMessage getProtocolSpecificMessage(SMMessage message) {
		// Unbind, deliver, report, user report and trace requests, and the submit, unbind, trace
		// and SMACC responses, have no case here and give null.
		switch (message.getCommandID()) {
		case SGIPMessage.BIND_COMMAND_ID:
			return SGIPBindMessage.getProtocolSpecificMessage(message);
		case SGIPMessage.BIND_RESP_COMMAND_ID:
			return SGIPBindRespMessage.getProtocolSpecificMessage(message);
		case SGIPMessage.SUBMIT_COMMAND_ID:
			return SGIPSubmitMessage.getProtocolSpecificMessage(message);
		case SGIPMessage.DELIVER_RESP_COMMAND_ID:
			return SGIPDeliverRespMessage.getProtocolSpecificMessage(message);
		case SGIPMessage.REPORT_RESP_COMMAND_ID:
			return SGIPReportRespMessage.getProtocolSpecificMessage(message);
		case SGIPMessage.USERRPT_RESP_COMMAND_ID:
			return SGIPUserRptRespMessage.getProtocolSpecificMessage(message);
		case SGIPMessage.SMACC_COMMAND_ID:
			return SGIPSMACCMessage.getProtocolSpecificMessage(message);
		default:
			return null;
		}
	}
}
