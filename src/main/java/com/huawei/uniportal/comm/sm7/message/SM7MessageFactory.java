package com.huawei.uniportal.comm.sm7.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;

/**
 * Turns a generic short message into the SM7 message its COMMAND_ID names, through that message
 * class's own conversion.
 */
public final class SM7MessageFactory {

	/**
	 * Only static methods; no instances.
	 */
	private SM7MessageFactory() {
	}

	/**
	 * @return the SM7 message, or null when no SM7 message converts the command id
	 */
	public static PMessage getProtocolSpecificMessage(SMMessage message) {
		// Active test and exit, in either direction, have no case here and give null;
		// SM7HeaderMessage builds them.
		switch (message.getCommandID()) {
		case SM7Message.LOGIN_COMMAND_ID:
			return SM7LoginMessage.getProtocolSpecificMessage(message);
		case SM7Message.LOGIN_RESP_COMMAND_ID:
			return SM7LoginRespMessage.getProtocolSpecificMessage(message);
		case SM7Message.SUBMIT_COMMAND_ID:
			return SM7SubmitMessage.getProtocolSpecificMessage(message);
		case SM7Message.SUBMIT_RESP_COMMAND_ID:
			return SM7SubmitRespMessage.getProtocolSpecificMessage(message);
		case SM7Message.DELIVER_COMMAND_ID:
			return SM7DeliverMessage.getProtocolSpecificMessage(message);
		case SM7Message.DELIVER_RESP_COMMAND_ID:
			return SM7DeliverRespMessage.getProtocolSpecificMessage(message);
		default:
			return null;
		}
	}
}
