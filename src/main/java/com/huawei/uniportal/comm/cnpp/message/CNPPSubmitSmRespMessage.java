package com.huawei.uniportal.comm.cnpp.message;

import com.huawei.uniportal.comm.smpp.message.SMPPMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPSubmitSmRespMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33SubmitSmRespMessage;

/**
 * Submit_sm_resp PDU is issued by MC/SMSC in response to a MT submit_sm request
 * 
 */
public class CNPPSubmitSmRespMessage extends CNPPMessage {

	public static final int MESSAGE_BODY_LENGTH = 0;

	/**
	 * Creates the object using the provided message bytes.
	 * 
	 * @param buf
	 *            byte array containing the SubmitSmRespMessage.
	 */
	public CNPPSubmitSmRespMessage(byte[] buf) {
		smppMessage = new SMPPSubmitSmRespMessage(buf);
	}

	/**
	 * Creates the object using the provided input parameters.
	 * 
	 * @param message_id
	 *            message Id provided by SMSC.
	 */
	public CNPPSubmitSmRespMessage(String message_id) {
		// message_id may be null, but longer than 8 characters is rejected before the SMPP message
		// is built; for example a 9-character id fails and reports 8 and 9.
		if (null != message_id && 8 < message_id.length()) {
			throw new IllegalArgumentException(
					exceptionResource.get("string.field.length.exceeds",
							new String[] { "SubmitSmRespMessageError:", "message_id", "8",
									String.valueOf(message_id.length()) }));
		}
		smppMessage = new SMPPSubmitSmRespMessage(message_id);
	}

	/**
	 * Creates the Object using the provided input parameters.
	 * 
	 * @param status_code
	 *            Status Code returned by SMSC.
	 * @param message_id
	 *            message Id provided by SMSC.
	 */
	public CNPPSubmitSmRespMessage(int status_code, String message_id) {
		// Same 8-character limit as the single-argument constructor; status_code itself is not
		// checked here.
		if (null != message_id && 8 < message_id.length()) {
			throw new IllegalArgumentException(
					exceptionResource.get("string.field.length.exceeds",
							new String[] { "SubmitSmRespMessageError:", "message_id", "8",
									String.valueOf(message_id.length()) }));
		}
		smppMessage = new SMPPSubmitSmRespMessage(status_code, message_id);
	}

	/** Returns the instance in the form of string */
	public String toString() {
		((SMPPMessage) smppMessage).protocolName = "CNPP";
		return smppMessage.toString();
	}

	/**
	 * The cast assumes the wrapped message is an SMPP33SubmitSmRespMessage, while the constructors
	 * here create an SMPPSubmitSmRespMessage.
	 */
	public String getMessage_id() {
		return ((SMPP33SubmitSmRespMessage) smppMessage).getMessage_id();
	}
}
