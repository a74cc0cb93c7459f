package com.huawei.uniportal.comm.cmpp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;

/**
 * Turns a generic short message into the CMPP 2.0 message its COMMAND_ID names, through that
 * message class's own conversion.
 */
public final class CMPPMessageFactory {

	private CMPPMessageFactory() {
	}

	/**
	 * @return the CMPP message, or null when no CMPP message converts the command id
	 */
	public static PMessage getProtocolSpecificMessage(SMMessage message) {
		// Only command ids with a case below are converted. Every other id, including ones
		// CMPPMessage defines, falls to default and gives null rather than an exception, so
		// callers must check the result.
		switch (message.getCommandID()) {
		case CMPPMessage.CONNECT_COMMAND_ID:
			return CMPPConnectMessage.getProtocolSpecificMessage(message);
		case CMPPMessage.TERMINATE_COMMAND_ID:
			return CMPPTerminateMessage.getProtocolSpecificMessage(message);
		case CMPPMessage.TERMINATE_RESP_COMMAND_ID:
			return CMPPTerminateRespMessage.getProtocolSpecificMessage(message);
		case CMPPMessage.SUBMIT_COMMAND_ID:
			return CMPPSubmitMessage.getProtocolSpecificMessage(message);
		case CMPPMessage.DELIVER_RESP_COMMAND_ID:
			return CMPPDeliverRespMessage.getProtocolSpecificMessage(message);
		case CMPPMessage.QUERY_COMMAND_ID:
			return CMPPQueryMessage.getProtocolSpecificMessage(message);
		case CMPPMessage.CANCEL_COMMAND_ID:
			return CMPPCancelMessage.getProtocolSpecificMessage(message);
		case CMPPMessage.ACTIVE_TEST_COMMAND_ID:
			return CMPPActiveTestMessage.getProtocolSpecificMessage(message);
		case CMPPMessage.ACTIVE_TEST_RESP_COMMAND_ID:
			return CMPPActiveTestRespMessage.getProtocolSpecificMessage(message);
		// A null result means this factory does not convert the command id; it is not a decoding
		// failure.
		default:
			return null;
		}
	}
}
