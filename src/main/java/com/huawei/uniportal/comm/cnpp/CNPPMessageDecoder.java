/*
 * Maps CNPP command ids to the message classes the base decoder builds from their bytes. It also
 * supports splitting a long submit_sm or deliver_sm and building default responses. The
 * constructor registers each request id and, for most requests, its response id (the request id
 * ORed with RESP). getSplitContent, getDataCoding and createPart serve the splitting path, and
 * createPart rebuilds a part with the user data header bit set when asked. createResponseMessage
 * answers a request; its message ids come from a static counter shared by every decoder instance.
 */
package com.huawei.uniportal.comm.cnpp;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.message.AbstractMessageDecoder;
import com.huawei.uniportal.comm.cnpp.message.CNPPAlertNotificationMessage;
import com.huawei.uniportal.comm.cnpp.message.CNPPBindMessage;
import com.huawei.uniportal.comm.cnpp.message.CNPPBindRespMessage;
import com.huawei.uniportal.comm.cnpp.message.CNPPCancelSmMessage;
import com.huawei.uniportal.comm.cnpp.message.CNPPCancelSmRespMessage;
import com.huawei.uniportal.comm.cnpp.message.CNPPDataSmMessage;
import com.huawei.uniportal.comm.cnpp.message.CNPPDataSmRespMessage;
import com.huawei.uniportal.comm.cnpp.message.CNPPDeliverSmMessage;
import com.huawei.uniportal.comm.cnpp.message.CNPPDeliverSmRespMessage;
import com.huawei.uniportal.comm.cnpp.message.CNPPHeaderMessage;
import com.huawei.uniportal.comm.cnpp.message.CNPPQuerySmMessage;
import com.huawei.uniportal.comm.cnpp.message.CNPPQuerySmRespMessage;
import com.huawei.uniportal.comm.cnpp.message.CNPPReplaceSmMessage;
import com.huawei.uniportal.comm.cnpp.message.CNPPReplaceSmRespMessage;
import com.huawei.uniportal.comm.cnpp.message.CNPPSubmitMultiMessage;
import com.huawei.uniportal.comm.cnpp.message.CNPPSubmitMultiRespMessage;
import com.huawei.uniportal.comm.cnpp.message.CNPPSubmitSmMessage;
import com.huawei.uniportal.comm.cnpp.message.CNPPSubmitSmRespMessage;
import com.huawei.uniportal.deviceservice.ProtocolDeviceUtil;
import com.huawei.uniportal.utilities.ByteTools;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Decodes CNPP messages, which are SMPP PDUs: 16-byte header, total length at 0, command id at
 * 4, status at 8, sequence number at 12. A response's command id is its request's with the top
 * bit set. It answers a submit, submit_multi, data_sm, deliver, cancel, replace, enquire_link and
 * unbind by default; a long submit_sm is split by its short_message.
 */
public class CNPPMessageDecoder extends AbstractMessageDecoder {

	public static final int BIND_RECEIVER_COMMAND_ID = 0x00000001;

	public static final int BIND_TRANSMITTER_COMMAND_ID = 0x00000002;

	public static final int QUERY_SM_COMMAND_ID = 0x00000003;

	public static final int SUBMIT_SM_COMMAND_ID = 0x00000004;

	public static final int DELIVER_SM_COMMAND_ID = 0x00000005;

	public static final int REPLACE_SM_COMMAND_ID = 0x00000007;

	public static final int CANCEL_SM_COMMAND_ID = 0x00000008;

	public static final int BIND_TRANSCEIVER_COMMAND_ID = 0x00000009;

	public static final int SUBMIT_MULTI_COMMAND_ID = 0x00000021;

	public static final int ALERT_NOTIFICATION_COMMAND_ID = 0x00000102;

	public static final int DATA_SM_COMMAND_ID = 0x00000103;

	/**
	 * ORed into a request id to form its response id, e.g. RESP | SUBMIT_SM_COMMAND_ID is
	 * 0x80000004.
	 */
	public static final int RESP = 0x80000000;

	/** The esm_class bit that marks a user data header in the short message. */
	private static final int UDHI = 0x40;

	/** Numbers the message ids of the default responses. */
	private static final AtomicInteger messageIds = new AtomicInteger();

	public CNPPMessageDecoder() {
		// All three bind ids decode to one bind class, and all three bind responses to one
		// response class.
		addMessageClass(BIND_RECEIVER_COMMAND_ID, CNPPBindMessage.class);
		addMessageClass(BIND_TRANSMITTER_COMMAND_ID, CNPPBindMessage.class);
		addMessageClass(BIND_TRANSCEIVER_COMMAND_ID, CNPPBindMessage.class);
		addMessageClass(RESP | BIND_RECEIVER_COMMAND_ID, CNPPBindRespMessage.class);
		addMessageClass(RESP | BIND_TRANSMITTER_COMMAND_ID, CNPPBindRespMessage.class);
		addMessageClass(RESP | BIND_TRANSCEIVER_COMMAND_ID, CNPPBindRespMessage.class);
		addMessageClass(SUBMIT_SM_COMMAND_ID, CNPPSubmitSmMessage.class);
		addMessageClass(RESP | SUBMIT_SM_COMMAND_ID, CNPPSubmitSmRespMessage.class);
		addMessageClass(DELIVER_SM_COMMAND_ID, CNPPDeliverSmMessage.class);
		addMessageClass(RESP | DELIVER_SM_COMMAND_ID, CNPPDeliverSmRespMessage.class);
		addMessageClass(DATA_SM_COMMAND_ID, CNPPDataSmMessage.class);
		addMessageClass(RESP | DATA_SM_COMMAND_ID, CNPPDataSmRespMessage.class);
		addMessageClass(SUBMIT_MULTI_COMMAND_ID, CNPPSubmitMultiMessage.class);
		addMessageClass(RESP | SUBMIT_MULTI_COMMAND_ID, CNPPSubmitMultiRespMessage.class);
		addMessageClass(QUERY_SM_COMMAND_ID, CNPPQuerySmMessage.class);
		addMessageClass(RESP | QUERY_SM_COMMAND_ID, CNPPQuerySmRespMessage.class);
		addMessageClass(REPLACE_SM_COMMAND_ID, CNPPReplaceSmMessage.class);
		addMessageClass(RESP | REPLACE_SM_COMMAND_ID, CNPPReplaceSmRespMessage.class);
		addMessageClass(CANCEL_SM_COMMAND_ID, CNPPCancelSmMessage.class);
		addMessageClass(RESP | CANCEL_SM_COMMAND_ID, CNPPCancelSmRespMessage.class);
		// Alert_notification is registered with no response id.
		addMessageClass(ALERT_NOTIFICATION_COMMAND_ID, CNPPAlertNotificationMessage.class);
		// The header-only PDUs share one class; generic_nack is registered on its own, with no
		// request id beside it.
		addMessageClass(CNPPHeaderMessage.ENQUIRE_LINK_COMMAND_ID, CNPPHeaderMessage.class);
		addMessageClass(CNPPHeaderMessage.ENQUIRE_LINK_RESP_COMMAND_ID, CNPPHeaderMessage.class);
		addMessageClass(CNPPHeaderMessage.UNBIND_COMMAND_ID, CNPPHeaderMessage.class);
		addMessageClass(CNPPHeaderMessage.UNBIND_RESP_COMMAND_ID, CNPPHeaderMessage.class);
		addMessageClass(CNPPHeaderMessage.GENERIC_NACK_COMMAND_ID, CNPPHeaderMessage.class);
	}

	/**
	 * Whether the command id is one of the three binds.
	 */
	public static boolean isBind(int commandId) {
		// Response ids have the top bit set, so a bind response never matches here.
		return BIND_RECEIVER_COMMAND_ID == commandId || BIND_TRANSMITTER_COMMAND_ID == commandId
				|| BIND_TRANSCEIVER_COMMAND_ID == commandId;
	}

	/**
	 * A submit_sm and a deliver_sm split by their short_message.
	 */
	public byte[] getSplitContent(PMessage message) {
		// Deliver_sm is checked first; any type other than deliver_sm or submit_sm gives null.
		if (message instanceof CNPPDeliverSmMessage) {
			return ((CNPPDeliverSmMessage) message).getShort_message();
		}
		return message instanceof CNPPSubmitSmMessage ? ((CNPPSubmitSmMessage) message)
				.getShort_message() : null;
	}

	public String getDataCoding(PMessage message) {
		// Precondition: the message is a deliver_sm or a submit_sm, since any other type reaches
		// the submit_sm cast and throws ClassCastException.
		return ProtocolDeviceUtil.getDataCoding(message instanceof CNPPDeliverSmMessage
				? ((CNPPDeliverSmMessage) message).getData_coding() : ((CNPPSubmitSmMessage) message)
						.getData_coding());
	}

	/**
	 * The message's clone with the part's content; a part with a split header has the user data
	 * header indicator set in esm_class.
	 */
	public PMessage createPart(PMessage message, byte[] content, boolean withSplitHeader) {
		// Without a split header the message's own clone carries the part. With one, a new message
		// copies the fields and rewrites esm_class: & 0x7F clears bit 7 and | UDHI sets 0x40, so
		// 0x83 becomes 0x43.
		if (message instanceof CNPPDeliverSmMessage) {
			CNPPDeliverSmMessage d = (CNPPDeliverSmMessage) message;
			return !withSplitHeader ? d.getCloneMessage(content) : new CNPPDeliverSmMessage(d
					.getService_type(), d.getSource_addr_ton(), d.getSource_addr_npi(), d
					.getSource_addr(), d.getDest_addr_ton(), d.getDest_addr_npi(), d
					.getDestination_addr(), (d.getEsm_class() & 0x7F) | UDHI, d.getProtocol_id(), d
					.getPriority_flag(), d.getRegistered_delivery(), d.getData_coding(), content);
		}
		// Anything that is not a deliver_sm is cast to submit_sm here.
		CNPPSubmitSmMessage m = (CNPPSubmitSmMessage) message;
		if (!withSplitHeader) {
			return m.getCloneMessage(content);
		}
		// Unlike the deliver part, this copy also carries schedule time, validity period, replace
		// flag and default message id, matching the submit_sm constructor.
		return new CNPPSubmitSmMessage(m.getService_type(), m.getSource_addr_ton(), m
				.getSource_addr_npi(), m.getSource_addr(), m.getDest_addr_ton(), m
				.getDest_addr_npi(), m.getDestination_addr(), (m.getEsm_class() & 0x7F) | UDHI, m
				.getProtocol_id(), m.getPriority_flag(), m.getSchedule_delivery_time(), m
				.getValidity_period(), m.getRegistered_delivery(), m.getReplace_if_present_flag(), m
				.getData_coding(), m.getSm_default_msg_id(), content);
	}

	private static String nextMessageId() {
		// The counter is static and atomic, so ids are unique across decoders and threads. They
		// are lowercase hex: the 26th id is "1a". Past Integer.MAX_VALUE the count turns negative
		// and toHexString gives eight digits, such as "80000000".
		return Integer.toHexString(messageIds.incrementAndGet());
	}

	/**
	 * A response that is only the header, decoded by the response's own class.
	 */
	private static byte[] header(int commandId) {
		// Total length 16 goes at offset 0 and the command id at 4; status and sequence number
		// stay zero.
		byte[] header = new byte[16];
		ByteTools.int2byte(16, header, 0);
		ByteTools.int2byte(commandId, header, 4);
		return header;
	}

	public PMessage createResponseMessage(PMessage request) {
		switch (request.getCommandID()) {
		case SUBMIT_SM_COMMAND_ID:
			// Submit, submit_multi and data_sm responses each take the next message id.
			return new CNPPSubmitSmRespMessage(nextMessageId());
		case SUBMIT_MULTI_COMMAND_ID:
			return new CNPPSubmitMultiRespMessage(nextMessageId());
		case DATA_SM_COMMAND_ID:
			return new CNPPDataSmRespMessage(nextMessageId());
		case DELIVER_SM_COMMAND_ID:
			return new CNPPDeliverSmRespMessage();
		case CANCEL_SM_COMMAND_ID:
			// Cancel and replace responses are built by parsing a header-only buffer that carries
			// the response id.
			return new CNPPCancelSmRespMessage(header(RESP | CANCEL_SM_COMMAND_ID));
		case REPLACE_SM_COMMAND_ID:
			return new CNPPReplaceSmRespMessage(header(RESP | REPLACE_SM_COMMAND_ID));
		case CNPPHeaderMessage.ENQUIRE_LINK_COMMAND_ID:
		case CNPPHeaderMessage.UNBIND_COMMAND_ID:
			// The reply id is the request id with the top bit set; enquire_link and unbind share
			// this case.
			return new CNPPHeaderMessage(RESP | request.getCommandID());
		default:
			// Binds, query_sm, alert_notification, responses and unknown ids get no default
			// response.
			return null;
		}
	}
}
