package com.huawei.uniportal.comm.smgp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;

/**
 * Turns a generic short message into the SMGP message its COMMAND_ID names, through that
 * message class's own conversion.
 */
public final class SMGPMessageFactory {

	private SMGPMessageFactory() {
	}

	/**
	 * @return the SMGP message, or null when no SMGP message converts the command id
	 */
	public static PMessage getProtocolSpecificMessage(SMMessage message) {
		// Ids not listed here, the deliver request among them, give null rather than an exception.
		switch (message.getCommandID()) {
		case SMGPMessage.LOGIN_REQUEST_ID:
			return SMGPLoginMessage.getProtocolSpecificMessage(message);
		case SMGPMessage.SUBMIT_REQUEST_ID:
			return SMGPSubmitMessage.getProtocolSpecificMessage(message);
		case SMGPMessage.DELIVER_RESP_REQUEST_ID:
			return SMGPDeliverRespMessage.getProtocolSpecificMessage(message);
		case SMGPMessage.FORWARD_REQUEST_ID:
			return SMGPForwardMessage.getProtocolSpecificMessage(message);
		case SMGPMessage.FORWARD_RESP_REQUEST_ID:
			return SMGPForwardRespMessage.getProtocolSpecificMessage(message);
		case SMGPMessage.PAYMENT_REQUEST_COMMAND_ID:
			return SMGPPaymentRequestMessage.getProtocolSpecificMessage(message);
		case SMGPMessage.PAYMENT_AFFIRM_COMMAND_ID:
			return SMGPPaymentAffirmMessage.getProtocolSpecificMessage(message);
		case SMGPMessage.QUERY_USERSTATE_COMMAND_ID:
			return SMGPQueryUserStateMessage.getProtocolSpecificMessage(message);
		default:
			return null;
		}
	}

	/**
	 * Parses the report fields of a deliver that is a status report, through the deliver's own
	 * checkIsReport, which nothing else calls.
	 * 
	 * @return false when the content does not parse as a report
	 */
	public static boolean parseReport(SMGPDeliverMessage deliver) {
		// Any runtime failure while parsing means "not a report". The exception is dropped, so its
		// cause is not kept.
		try {
			deliver.checkIsReport();
			return true;
		} catch (RuntimeException ex) {
			return false;
		}
	}
}
