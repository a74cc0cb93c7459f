package com.huawei.uniportal.comm.cnpp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;

/**
 * Turns a generic short message into the CNPP message its COMMAND_ID names, through that message
 * class's own conversion. The conversion is given a copy of the parameters, as the CNPP
 * conversions add keys that point the SMPP defaults at CNPP-message.xml, which must not stay in
 * the caller's message.
 */
public final class CNPPMessageFactory {

	private CNPPMessageFactory() {
	}

	/**
	 * @return the CNPP message, or null when no CNPP message converts the command id
	 */
	public static PMessage getProtocolSpecificMessage(SMMessage generic) {
		SMMessage message = new SMMessage();
		message.setParameter(generic.getParameters());
		message.setParameter(PMessage.COMMAND_ID, generic.getCommandID());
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
