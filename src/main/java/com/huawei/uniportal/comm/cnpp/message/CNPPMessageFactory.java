package com.huawei.uniportal.comm.cnpp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;

/**
 * Turns a generic short message into the CNPP message its COMMAND_ID names, through that message
 * class's own conversion.
 */
public final class CNPPMessageFactory {

	private CNPPMessageFactory() {
	}

	/**
	 * @return the CNPP message, or null when no CNPP message converts the command id
	 */
	public static PMessage getProtocolSpecificMessage(SMMessage message) {
		switch (message.getCommandID()) {
		case 0x00000001:
		case 0x00000002:
		case 0x00000009:
			return CNPPBindMessage.getProtocolSpecificMessage(message);
		case 0x00000003:
			return CNPPQuerySmMessage.getProtocolSpecificMessage(message);
		case 0x00000004:
			return CNPPSubmitSmMessage.getProtocolSpecificMessage(message);
		case 0x80000005:
			return CNPPDeliverSmRespMessage.getProtocolSpecificMessage(message);
		case 0x00000007:
			return CNPPReplaceSmMessage.getProtocolSpecificMessage(message);
		case 0x00000008:
			return CNPPCancelSmMessage.getProtocolSpecificMessage(message);
		case 0x00000021:
			return CNPPSubmitMultiMessage.getProtocolSpecificMessage(message);
		case 0x00000103:
			return CNPPDataSmMessage.getProtocolSpecificMessage(message);
		case 0x80000103:
			return CNPPDataSmRespMessage.getProtocolSpecificMessage(message);
		default:
			return null;
		}
	}
}
