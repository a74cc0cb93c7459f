package com.huawei.uniportal.comm.smpp33.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;

/**
 * Turns a generic short message into the SMPP 3.3 message its COMMAND_ID names, through that
 * message class's own conversion.
 */
public final class SMPP33MessageFactory {

	private SMPP33MessageFactory() {
	}

	/**
	 * @return the SMPP 3.3 message, or null when no SMPP 3.3 message converts the command id
	 */
	public static PMessage getProtocolSpecificMessage(SMMessage message) {
		// Apart from deliver_sm_resp, only request ids convert. deliver_sm and the other responses
		// give null.
		switch (message.getCommandID()) {
		case 0x00000001:
		case 0x00000002:
			return SMPP33BindMessage.getProtocolSpecificMessage(message);
		case 0x00000003:
			return SMPP33QuerySmMessage.getProtocolSpecificMessage(message);
		case 0x00000004:
			return SMPP33SubmitSmMessage.getProtocolSpecificMessage(message);
		case 0x80000005:
			return SMPP33DeliverSmRespMessage.getProtocolSpecificMessage(message);
		case 0x00000007:
			return SMPP33ReplaceSmMessage.getProtocolSpecificMessage(message);
		case 0x00000008:
			return SMPP33CancelSmMessage.getProtocolSpecificMessage(message);
		case 0x00000021:
			return SMPP33SubmitMultiMessage.getProtocolSpecificMessage(message);
		default:
			return null;
		}
	}
}
