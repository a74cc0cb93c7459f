package com.huawei.uniportal.comm.cngp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;

/**
 * Turns a generic short message into the CNGP message its COMMAND_ID names, through that message
 * class's own conversion.
 */
public final class CNGPMessageFactory {

	private CNGPMessageFactory() {
	}

	/**
	 * @return the CNGP message, or null when no CNGP message converts the command id
	 */
	public static PMessage getProtocolSpecificMessage(SMMessage message) {
		// Only these seven command ids convert. Any other id, login and its response included,
		// gives null.
		switch (message.getCommandID()) {
		case CNGPMessage.SUBMIT_COMMAND_ID:
			return CNGPSubmitMessage.getProtocolSpecificMessage(message);
		case CNGPMessage.SUBMIT_RESP_COMMAND_ID:
			return CNGPSubmitRespMessage.getProtocolSpecificMessage(message);
		case CNGPMessage.DELIVER_COMMAND_ID:
			return CNGPDeliverMessage.getProtocolSpecificMessage(message);
		case CNGPMessage.DELIVER_RESP_COMMAND_ID:
			return CNGPDeliverRespMessage.getProtocolSpecificMessage(message);
		case CNGPMessage.PAYMENT_REQUEST_COMMAND_ID:
			return CNGPPaymentRequestMessage.getProtocolSpecificMessage(message);
		case CNGPMessage.PAYMENT_AFFIRM_COMMAND_ID:
			return CNGPPaymentAffirmMessage.getProtocolSpecificMessage(message);
		case CNGPMessage.QUERY_USERSTATE_COMMAND_ID:
			return CNGPQueryUserStateMessage.getProtocolSpecificMessage(message);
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
	public static boolean parseReport(CNGPDeliverMessage deliver) {
		// Any runtime exception from the parse counts as "not a report", not only a malformed
		// report text. Checked exceptions are not caught here.
		try {
			deliver.checkIsReport();
			return true;
		} catch (RuntimeException ex) {
			return false;
		}
	}
}
