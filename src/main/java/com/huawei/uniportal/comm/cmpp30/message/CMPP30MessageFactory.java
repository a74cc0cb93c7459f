package com.huawei.uniportal.comm.cmpp30.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.cmpp.message.CMPPMessage;

/**
 * Turns a generic short message into the CMPP 3.0 message its COMMAND_ID names, through that
 * message class's own conversion.
 */
public final class CMPP30MessageFactory {

	/**
	 * Only static conversion is offered; no instance is ever made.
	 */
	private CMPP30MessageFactory() {
	}

	/**
	 * @return the CMPP 3.0 message, or null when no CMPP 3.0 message converts the command id
	 */
	public static PMessage getProtocolSpecificMessage(SMMessage message) {
		// Covers what a client sends: its requests plus the responses to a terminate, deliver and
		// active test. A received command such as a deliver or submit response is not converted
		// and gives null.
		switch (message.getCommandID()) {
		case CMPPMessage.CONNECT_COMMAND_ID:
			return CMPP30ConnectMessage.getProtocolSpecificMessage(message);
		case CMPPMessage.TERMINATE_COMMAND_ID:
			return CMPP30TerminateMessage.getProtocolSpecificMessage(message);
		case CMPPMessage.TERMINATE_RESP_COMMAND_ID:
			return CMPP30TerminateRespMessage.getProtocolSpecificMessage(message);
		case CMPPMessage.SUBMIT_COMMAND_ID:
			return CMPP30SubmitMessage.getProtocolSpecificMessage(message);
		case CMPPMessage.DELIVER_RESP_COMMAND_ID:
			return CMPP30DeliverRespMessage.getProtocolSpecificMessage(message);
		case CMPPMessage.QUERY_COMMAND_ID:
			return CMPP30QueryMessage.getProtocolSpecificMessage(message);
		case CMPPMessage.CANCEL_COMMAND_ID:
			return CMPP30CancelMessage.getProtocolSpecificMessage(message);
		case CMPPMessage.ACTIVE_TEST_COMMAND_ID:
			return CMPP30ActiveTestMessage.getProtocolSpecificMessage(message);
		case CMPPMessage.ACTIVE_TEST_RESP_COMMAND_ID:
			return CMPP30ActiveTestRespMessage.getProtocolSpecificMessage(message);
		default:
			return null;
		}
	}
}
