package com.huawei.uniportal.comm.smppdcs;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.PReader;
import com.huawei.uniportal.comm.base.message.AbstractMessageDecoder;
import com.huawei.uniportal.comm.base.message.LengthFramedReader;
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

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Decodes the SMPP-DCS messages, SMPP PDUs with the DCS commands notify_sm, search_service and
 * query_sm_service: 16-byte header, total length at 0, command id at 4, status at 8, sequence
 * number at 12; a response's command id is its request's with the top bit set. The bind is a
 * bind_transceiver. It answers a notify_sm, enquire_link and unbind by default.
 */
public class SMPPDCSMessageDecoder extends AbstractMessageDecoder {

	private static final Map MESSAGE_CLASSES = new HashMap();

	static {
		put(SMPPMessage.BIND_TRANSCEIVER_COMMAND_ID, SMPPDCSBindMessage.class);
		put(SMPPMessage.BIND_TRANSCEIVER_RESP_COMMAND_ID, SMPPDCSBindRespMessage.class);
		put(SMPPDCSMessage.NOTIFY_SM_COMMAND_ID, SMPPDCSNotifySMMessage.class);
		put(SMPPDCSMessage.NOTIFY_SM_RESP_COMMAND_ID, SMPPDCSNotifySMRespMessage.class);
		put(SMPPDCSMessage.SEARCH_SERVICE_SM_COMMAND_ID, SMPPDCSSearchServiceInfoMessage.class);
		put(SMPPDCSMessage.SEARCH_SERVICE_SM_RESP_COMMAND_ID,
				SMPPDCSSearchServiceInfoRespMessage.class);
		put(SMPPDCSMessage.QUERY_SM_SERVICE_COMMAND_ID, SMPPDCSQuerySMServiceMessage.class);
		put(SMPPDCSMessage.QUERY_SM_SERVICE_RESP_COMMAND_ID,
				SMPPDCSQuerySMServiceRespMessage.class);
		put(SMPPDCSHeaderMessage.ENQUIRE_LINK_COMMAND_ID, SMPPDCSHeaderMessage.class);
		put(SMPPDCSHeaderMessage.ENQUIRE_LINK_RESP_COMMAND_ID, SMPPDCSHeaderMessage.class);
		put(SMPPDCSHeaderMessage.UNBIND_COMMAND_ID, SMPPDCSHeaderMessage.class);
		put(SMPPDCSHeaderMessage.UNBIND_RESP_COMMAND_ID, SMPPDCSHeaderMessage.class);
		put(SMPPDCSHeaderMessage.GENERIC_NACK_COMMAND_ID, SMPPDCSHeaderMessage.class);
	}

	private static void put(int commandId, Class messageClass) {
		MESSAGE_CLASSES.put(new Integer(commandId), messageClass);
	}

	public SMPPDCSMessageDecoder() {
		Object[] ids = MESSAGE_CLASSES.keySet().toArray();
		for (int i = 0; i < ids.length; i++) {
			register(((Integer) ids[i]).intValue());
		}
	}

	protected Class getMessageClass(int commandId) {
		return (Class) MESSAGE_CLASSES.get(new Integer(commandId));
	}

	public PReader getReader(InputStream in, int maxMessageLength) {
		return new LengthFramedReader(in, 0, 4, 4, maxMessageLength);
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
