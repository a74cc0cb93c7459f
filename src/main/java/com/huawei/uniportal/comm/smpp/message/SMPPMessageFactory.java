/*
 * Converts a generic short message into an SMPP-specific one by switching on its command id and
 * handing it to the matching message class's static getProtocolSpecificMessage. Request and
 * response ids differ only in the top bit, e.g. submit_sm 0x00000004 and its response 0x80000004.
 * The two numbered bind ids share one conversion with the transceiver bind, and likewise for their
 * responses.
 */
package com.huawei.uniportal.comm.smpp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;

/**
 * Turns a generic short message into the SMPP message its COMMAND_ID names, through that message
 * class's own conversion.
 */
public final class SMPPMessageFactory {

	private SMPPMessageFactory() {
	}

	/**
	 * @return the SMPP message, or null when no SMPP message converts the command id
	 */
	public static PMessage getProtocolSpecificMessage(SMMessage message) {
		switch (message.getCommandID()) {
		case 0x00000001:
		case 0x00000002:
		case SMPPMessage.BIND_TRANSCEIVER_COMMAND_ID:
			return SMPPBindMessage.getProtocolSpecificMessage(message);
		case 0x80000001:
		case 0x80000002:
		case SMPPMessage.BIND_TRANSCEIVER_RESP_COMMAND_ID:
			return SMPPBindRespMessage.getProtocolSpecificMessage(message);
		case 0x00000003:
			return SMPPQuerySmMessage.getProtocolSpecificMessage(message);
		case 0x00000004:
			return SMPPSubmitSmMessage.getProtocolSpecificMessage(message);
		case 0x80000004:
			return SMPPSubmitSmRespMessage.getProtocolSpecificMessage(message);
		case 0x00000005:
			return SMPPDeliverSmMessage.getProtocolSpecificMessage(message);
		case 0x80000005:
			return SMPPDeliverSmRespMessage.getProtocolSpecificMessage(message);
		case 0x00000007:
			return SMPPReplaceSmMessage.getProtocolSpecificMessage(message);
		case 0x00000008:
			return SMPPCancelSmMessage.getProtocolSpecificMessage(message);
		case 0x00000021:
			return SMPPSubmitMultiMessage.getProtocolSpecificMessage(message);
		case SMPPMessage.DATA_SM_COMMAND_ID:
			return SMPPDataSmMessage.getProtocolSpecificMessage(message);
		case SMPPMessage.DATA_SM_RESP_COMMAND_ID:
			return SMPPDataSmRespMessage.getProtocolSpecificMessage(message);
		// Ids without a case fall through to null. These include enquire_link, unbind, outbind,
		// alert_notification and the responses to query_sm, replace_sm, cancel_sm and
		// submit_multi.
		default:
			return null;
		}
	}
}
