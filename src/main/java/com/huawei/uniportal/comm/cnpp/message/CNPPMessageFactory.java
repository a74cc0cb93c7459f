package com.huawei.uniportal.comm.cnpp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.cnpp.CNPPMessageDecoder;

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
		// The conversion writes into this fresh message, so keys it adds never reach the caller's
		// message.
		SMMessage message = new SMMessage();
		message.setParameter(generic.getParameters());
		// Set from the getter, so the switch uses the command id the generic message reports, even
		// when its parameters hold another value.
		message.setParameter(PMessage.COMMAND_ID, generic.getCommandID());
		// Only requests sent to the peer convert, plus the answers deliver_sm_resp and
		// data_sm_resp. deliver_sm, submit responses and alert_notification give null.
		switch (message.getCommandID()) {
		case CNPPMessageDecoder.BIND_RECEIVER_COMMAND_ID:
		case CNPPMessageDecoder.BIND_TRANSMITTER_COMMAND_ID:
		case CNPPMessageDecoder.BIND_TRANSCEIVER_COMMAND_ID:
			return CNPPBindMessage.getProtocolSpecificMessage(message);
		case CNPPMessageDecoder.QUERY_SM_COMMAND_ID:
			return CNPPQuerySmMessage.getProtocolSpecificMessage(message);
		case CNPPMessageDecoder.SUBMIT_SM_COMMAND_ID:
			return CNPPSubmitSmMessage.getProtocolSpecificMessage(message);
		case CNPPMessageDecoder.RESP | CNPPMessageDecoder.DELIVER_SM_COMMAND_ID:
			return CNPPDeliverSmRespMessage.getProtocolSpecificMessage(message);
		case CNPPMessageDecoder.REPLACE_SM_COMMAND_ID:
			return CNPPReplaceSmMessage.getProtocolSpecificMessage(message);
		case CNPPMessageDecoder.CANCEL_SM_COMMAND_ID:
			return CNPPCancelSmMessage.getProtocolSpecificMessage(message);
		case CNPPMessageDecoder.SUBMIT_MULTI_COMMAND_ID:
			return CNPPSubmitMultiMessage.getProtocolSpecificMessage(message);
		case CNPPMessageDecoder.DATA_SM_COMMAND_ID:
			return CNPPDataSmMessage.getProtocolSpecificMessage(message);
		case CNPPMessageDecoder.RESP | CNPPMessageDecoder.DATA_SM_COMMAND_ID:
			return CNPPDataSmRespMessage.getProtocolSpecificMessage(message);
		default:
			return null;
		}
	}
}
