package com.huawei.uniportal.comm.smppdcs;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.message.AbstractMessageDecoder;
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

/**
 * Decodes the SMPP-DCS messages, SMPP PDUs with the DCS commands notify_sm, search_service and
 * query_sm_service: 16-byte header, total length at 0, command id at 4, status at 8, sequence
 * number at 12; a response's command id is its request's with the top bit set. The bind is a
 * bind_transceiver. It answers a notify_sm, enquire_link and unbind by default.
 */
public class SMPPDCSMessageDecoder extends AbstractMessageDecoder {

	public SMPPDCSMessageDecoder() {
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
		addMessageClass(SMPPDCSHeaderMessage.ENQUIRE_LINK_COMMAND_ID, SMPPDCSHeaderMessage.class);
		addMessageClass(SMPPDCSHeaderMessage.ENQUIRE_LINK_RESP_COMMAND_ID,
				SMPPDCSHeaderMessage.class);
		addMessageClass(SMPPDCSHeaderMessage.UNBIND_COMMAND_ID, SMPPDCSHeaderMessage.class);
		addMessageClass(SMPPDCSHeaderMessage.UNBIND_RESP_COMMAND_ID, SMPPDCSHeaderMessage.class);
		addMessageClass(SMPPDCSHeaderMessage.GENERIC_NACK_COMMAND_ID, SMPPDCSHeaderMessage.class);
	}

	public PMessage createResponseMessage(PMessage request) {
		switch (request.getCommandID()) {
		case SMPPDCSMessage.NOTIFY_SM_COMMAND_ID:
			return new SMPPDCSNotifySMRespMessage(((SMPPDCSNotifySMMessage) request).getNetID(),
					null);
		case SMPPDCSHeaderMessage.ENQUIRE_LINK_COMMAND_ID:
		case SMPPDCSHeaderMessage.UNBIND_COMMAND_ID:
			return new SMPPDCSHeaderMessage(0x80000000 | request.getCommandID());
		default:
			return null;
		}
	}
}
