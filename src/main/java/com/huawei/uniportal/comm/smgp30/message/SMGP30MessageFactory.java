package com.huawei.uniportal.comm.smgp30.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.smgp.message.SMGPMessage;

/**
 * Turns a generic short message into the SMGP 3.0 message its COMMAND_ID names, through that
 * message class's own conversion.
 */
public final class SMGP30MessageFactory {

	private SMGP30MessageFactory() {
	}

	/**
	 * @return the SMGP 3.0 message, or null when no SMGP 3.0 message converts the command id
	 */
	public static PMessage getProtocolSpecificMessage(SMMessage message) {
		// These ids come from smgp.message.SMGPMessage, while the 3.0 decoder uses the smgp20
		// constants. Both must hold equal values for the same messages to match. Unlisted ids give
		// null.
		switch (message.getCommandID()) {
		case SMGPMessage.LOGIN_REQUEST_ID:
			return SMGP30LoginMessage.getProtocolSpecificMessage(message);
		case SMGPMessage.SUBMIT_REQUEST_ID:
			return SMGP30SubmitMessage.getProtocolSpecificMessage(message);
		case SMGPMessage.DELIVER_RESP_REQUEST_ID:
			return SMGP30DeliverRespMessage.getProtocolSpecificMessage(message);
		case SMGPMessage.FORWARD_REQUEST_ID:
			return SMGP30ForwardMessage.getProtocolSpecificMessage(message);
		case SMGPMessage.FORWARD_RESP_REQUEST_ID:
			return SMGP30ForwardRespMessage.getProtocolSpecificMessage(message);
		case SMGPMessage.PAYMENT_REQUEST_COMMAND_ID:
			return SMGP30PaymentRequestMessage.getProtocolSpecificMessage(message);
		case SMGPMessage.PAYMENT_AFFIRM_COMMAND_ID:
			return SMGP30PaymentAffirmMessage.getProtocolSpecificMessage(message);
		case SMGPMessage.QUERY_USERSTATE_COMMAND_ID:
			return SMGP30QueryUserStateMessage.getProtocolSpecificMessage(message);
		default:
			return null;
		}
	}
}
