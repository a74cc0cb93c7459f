package com.huawei.uniportal.comm.smppdcs;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.smpp.SMPPMessageDecoder;
import com.huawei.uniportal.comm.smpp.message.SMPPMessage;
import com.huawei.uniportal.comm.smppdcs.message.SMPPDCSBindMessage;
import com.huawei.uniportal.comm.smppdcs.message.SMPPDCSBindRespMessage;
import com.huawei.uniportal.comm.smppdcs.message.SMPPDCSHeaderMessage;
import com.huawei.uniportal.comm.smppdcs.message.SMPPDCSMessage;
import com.huawei.uniportal.comm.smppdcs.message.SMPPDCSNotifySMMessage;
import com.huawei.uniportal.comm.smppdcs.message.SMPPDCSNotifySMRespMessage;
import com.huawei.uniportal.comm.smppdcs.message.SMPPDCSQuerySMServiceMessage;
import com.huawei.uniportal.comm.smppdcs.message.SMPPDCSQuerySMServiceRespMessage;
import com.huawei.uniportal.comm.smppdcs.message.SMPPDCSSearchServiceInfoMessage;
import com.huawei.uniportal.comm.smppdcs.message.SMPPDCSSearchServiceInfoRespMessage;
import com.huawei.uniportal.utilities.Args;

/**
 * Decodes the SMPP-DCS messages, SMPP PDUs with the DCS commands notify_sm, search_service and
 * query_sm_service: 16-byte header, total length at 0, command id at 4, status at 8, sequence
 * number at 12; a response's command id is its request's with the top bit set. The bind is a
 * bind_transceiver. It answers a notify_sm, enquire_link and unbind by default. A notify_sm
 * splits by its short_message and data_coding as an SMPP submit_sm does, but is never sent whole.
 */
public class SMPPDCSMessageDecoder extends SMPPMessageDecoder {

	/**
	 * Builds the decoder with no maxContentLengthForSplit argument.
	 */
	public SMPPDCSMessageDecoder() {
		this(null);
	}

	/**
	 * @param maxContentLengthForSplit the maxContentLengthForSplit argument (ASCII and non-ASCII
	 *            maximum content lengths), or null
	 */
	public SMPPDCSMessageDecoder(Args maxContentLengthForSplit) {
		super(maxContentLengthForSplit);
	}

	/**
	 * Only the transceiver bind is registered, so receiver and transmitter bind ids have no class
	 * here. Response ids are the request id with the top bit set.
	 */
	protected void addMessageClasses() {
		addMessageClass(SMPPMessage.BIND_TRANSCEIVER_COMMAND_ID, SMPPDCSBindMessage.class);
		addMessageClass(SMPPMessage.BIND_TRANSCEIVER_RESP_COMMAND_ID, SMPPDCSBindRespMessage.class);
		addMessageClass(SMPPDCSMessage.NOTIFY_SM_COMMAND_ID, SMPPDCSNotifySMMessage.class);
		addMessageClass(SMPPDCSMessage.NOTIFY_SM_RESP_COMMAND_ID, SMPPDCSNotifySMRespMessage.class);
		addMessageClass(SMPPDCSMessage.SEARCH_SERVICE_SM_COMMAND_ID,
				SMPPDCSSearchServiceInfoMessage.class);
		addMessageClass(SMPPDCSMessage.SEARCH_SERVICE_SM_RESP_COMMAND_ID,
				SMPPDCSSearchServiceInfoRespMessage.class);
		addMessageClass(SMPPDCSMessage.QUERY_SM_SERVICE_COMMAND_ID,
				SMPPDCSQuerySMServiceMessage.class);
		addMessageClass(SMPPDCSMessage.QUERY_SM_SERVICE_RESP_COMMAND_ID,
				SMPPDCSQuerySMServiceRespMessage.class);
		// All header-only PDUs share one class, so only the command id in the header tells them
		// apart.
		addMessageClass(SMPPDCSHeaderMessage.ENQUIRE_LINK_COMMAND_ID, SMPPDCSHeaderMessage.class);
		addMessageClass(SMPPDCSHeaderMessage.ENQUIRE_LINK_RESP_COMMAND_ID,
				SMPPDCSHeaderMessage.class);
		addMessageClass(SMPPDCSHeaderMessage.UNBIND_COMMAND_ID, SMPPDCSHeaderMessage.class);
		addMessageClass(SMPPDCSHeaderMessage.UNBIND_RESP_COMMAND_ID, SMPPDCSHeaderMessage.class);
		addMessageClass(SMPPDCSHeaderMessage.GENERIC_NACK_COMMAND_ID, SMPPDCSHeaderMessage.class);
	}

	/**
	 * Only notify_sm, enquire_link and unbind get an automatic response. Every other request
	 * returns null and is left to the application.
	 */
	public PMessage createResponseMessage(PMessage request) {
		switch (request.getCommandID()) {
		case SMPPDCSMessage.NOTIFY_SM_COMMAND_ID:
			// The cast relies on the request being an SMPPDCSNotifySMMessage, the class registered
			// for its id. The response echoes its net id.
			return new SMPPDCSNotifySMRespMessage(((SMPPDCSNotifySMMessage) request).getNetID(),
					null);
		case SMPPDCSHeaderMessage.ENQUIRE_LINK_COMMAND_ID:
		case SMPPDCSHeaderMessage.UNBIND_COMMAND_ID:
			// Sets the top bit of the request id, e.g. 0x00000001 becomes 0x80000001.
			return new SMPPDCSHeaderMessage(0x80000000 | request.getCommandID());
		default:
			return null;
		}
	}

	/**
	 * Only a notify_sm has content to split. Every other message gives null.
	 */
	public byte[] getSplitContent(PMessage message) {
		return message instanceof SMPPDCSNotifySMMessage ? ((SMPPDCSNotifySMMessage) message)
				.getShort_message() : null;
	}

	/**
	 * Assumes a notify_sm, the only type getSplitContent gives content for. Any other type throws
	 * ClassCastException.
	 */
	protected int getDataCodingValue(PMessage message) {
		return ((SMPPDCSNotifySMMessage) message).getData_coding();
	}
}
