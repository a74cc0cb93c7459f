/*
 * Maps each SGIP command id to the message class that decodes it, stamps outgoing requests with
 * 12-byte sequence numbers and copies a request's sequence number onto its response. It also
 * supplies default answers for the peer's requests and, for submits only, the content, data coding
 * and per-part copies used when a long message is split. Every method casts the PMessage it gets
 * to an SGIP type, so it expects messages built by this decoder or the SGIP classes.
 */
package com.huawei.uniportal.comm.sgip;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.message.AbstractMessageDecoder;
import com.huawei.uniportal.comm.sgip.message.SGIPBindMessage;
import com.huawei.uniportal.comm.sgip.message.SGIPBindRespMessage;
import com.huawei.uniportal.comm.sgip.message.SGIPDeliverMessage;
import com.huawei.uniportal.comm.sgip.message.SGIPDeliverRespMessage;
import com.huawei.uniportal.comm.sgip.message.SGIPMessage;
import com.huawei.uniportal.comm.sgip.message.SGIPReportMessage;
import com.huawei.uniportal.comm.sgip.message.SGIPReportRespMessage;
import com.huawei.uniportal.comm.sgip.message.SGIPSMACCMessage;
import com.huawei.uniportal.comm.sgip.message.SGIPSMACCRespMessage;
import com.huawei.uniportal.comm.sgip.message.SGIPSubmitMessage;
import com.huawei.uniportal.comm.sgip.message.SGIPSubmitRespMessage;
import com.huawei.uniportal.comm.sgip.message.SGIPTraceRequestMessage;
import com.huawei.uniportal.comm.sgip.message.SGIPTraceResponseMessage;
import com.huawei.uniportal.comm.sgip.message.SGIPUnbindMessage;
import com.huawei.uniportal.comm.sgip.message.SGIPUserRptMessage;
import com.huawei.uniportal.comm.sgip.message.SGIPUserRptRespMessage;
import com.huawei.uniportal.deviceservice.ProtocolDeviceUtil;
import com.huawei.uniportal.utilities.ByteTools;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Decodes SGIP messages: 20-byte header, length at 0, command id at 4, and a 12-byte sequence
 * number at 8 made of the sender's node id, the time (MMDDhhmmss) and a counter, the
 * transaction id. A response carries its request's sequence number whole. It answers binds,
 * unbinds, submits, delivers, reports and user reports by default.
 */
public class SGIPMessageDecoder extends AbstractMessageDecoder {

	/**
	 * Fixed at construction; it fills the first four bytes of every sequence number that
	 * setSequenceID writes.
	 */
	private final int nodeId;

	/**
	 * @param nodeId the node id that begins the sequence numbers of this side's requests
	 */
	public SGIPMessageDecoder(int nodeId) {
		this.nodeId = nodeId;
		addMessageClass(SGIPMessage.BIND_COMMAND_ID, SGIPBindMessage.class);
		addMessageClass(SGIPMessage.BIND_RESP_COMMAND_ID, SGIPBindRespMessage.class);
		addMessageClass(SGIPMessage.UNBIND_COMMAND_ID, SGIPUnbindMessage.class);
		// The unbind response shares the unbind class, which accepts both command ids and has no
		// body.
		addMessageClass(SGIPMessage.UNBIND_RESP_COMMAND_ID, SGIPUnbindMessage.class);
		addMessageClass(SGIPMessage.SUBMIT_COMMAND_ID, SGIPSubmitMessage.class);
		addMessageClass(SGIPMessage.SUBMIT_RESP_COMMAND_ID, SGIPSubmitRespMessage.class);
		addMessageClass(SGIPMessage.DELIVER_COMMAND_ID, SGIPDeliverMessage.class);
		addMessageClass(SGIPMessage.DELIVER_RESP_COMMAND_ID, SGIPDeliverRespMessage.class);
		addMessageClass(SGIPMessage.REPORT_COMMAND_ID, SGIPReportMessage.class);
		addMessageClass(SGIPMessage.REPORT_RESP_COMMAND_ID, SGIPReportRespMessage.class);
		addMessageClass(SGIPMessage.USERRPT_COMMAND_ID, SGIPUserRptMessage.class);
		addMessageClass(SGIPMessage.USERRPT_RESP_COMMAND_ID, SGIPUserRptRespMessage.class);
		// Trace and SMACC messages are decoded, but createResponseMessage gives them no default
		// answer.
		addMessageClass(SGIPMessage.TRACE_COMMAND_ID, SGIPTraceRequestMessage.class);
		addMessageClass(SGIPMessage.TRACE_RESP_COMMAND_ID, SGIPTraceResponseMessage.class);
		addMessageClass(SGIPMessage.SMACC_COMMAND_ID, SGIPSMACCMessage.class);
		addMessageClass(SGIPMessage.SMACC_RESP_COMMAND_ID, SGIPSMACCRespMessage.class);
	}

	/**
	 * Writes the sequence number: node id, time, and the transaction id as its counter.
	 */
	public void setSequenceID(PMessage message, int sequenceId) {
		byte[] sequence = new byte[12];
		ByteTools.int2byte(nodeId, sequence, 0);
		// MMddHHmmss fits an int because its largest value, 1231235959, is below 2147483647. At
		// 14:07:09 on 5 March the text is 0305140709, which parses to 305140709. The clock and
		// time zone are those of the JVM.
		ByteTools.int2byte(Integer.parseInt(new SimpleDateFormat("MMddHHmmss").format(new Date())),
				sequence, 4);
		// The caller's counter goes in the last four bytes, so two requests stamped in the same
		// second differ only here.
		ByteTools.int2byte(sequenceId, sequence, 8);
		((SGIPMessage) message).setSequenceId(sequence);
	}

	/**
	 * The response gets a clone of the request's array, so a later change to either sequence
	 * number leaves the other alone.
	 */
	public void setResponseSequenceID(PMessage request, PMessage response) {
		((SGIPMessage) response).setSequenceId(((SGIPMessage) request).getSequenceId()
				.clone());
	}

	public boolean isLinkRequest(PMessage message) {
		// Only an unbind counts as a link request; a bind returns false.
		return SGIPMessage.UNBIND_COMMAND_ID == message.getCommandID();
	}

	public PMessage createResponseMessage(PMessage request) {
		switch (request.getCommandID()) {
		case SGIPMessage.BIND_COMMAND_ID:
			// Each default answer carries result 0.
			return new SGIPBindRespMessage(0, null);
		case SGIPMessage.UNBIND_COMMAND_ID:
			return new SGIPUnbindMessage(SGIPMessage.UNBIND_RESP_COMMAND_ID);
		case SGIPMessage.SUBMIT_COMMAND_ID:
			return new SGIPSubmitRespMessage(0, null);
		case SGIPMessage.DELIVER_COMMAND_ID:
			return new SGIPDeliverRespMessage(0, null);
		case SGIPMessage.REPORT_COMMAND_ID:
			return new SGIPReportRespMessage(0, null);
		case SGIPMessage.USERRPT_COMMAND_ID:
			return new SGIPUserRptRespMessage(0, null);
		default:
			// Responses, trace, SMACC and any unknown command id get no default answer.
			return null;
		}
	}

	public byte[] getSplitContent(PMessage message) {
		// Only a submit has content to split; any other message gives null.
		return message instanceof SGIPSubmitMessage ? ((SGIPSubmitMessage) message)
				.getMessageContent() : null;
	}

	public String getDataCoding(PMessage message) {
		// The cast is unchecked, so only a submit may be passed here; anything else throws
		// ClassCastException.
		return ProtocolDeviceUtil.getDataCoding(((SGIPSubmitMessage) message).getMessageCoding());
	}

	/**
	 * The submit with the part's content; a part with a split header has TP_udhi set.
	 */
	public PMessage createPart(PMessage message, byte[] content, boolean withSplitHeader) {
		// Every field except the content is copied from the original submit. TP_udhi becomes 1
		// when the part carries a split header; otherwise the part keeps the original's value.
		SGIPSubmitMessage m = (SGIPSubmitMessage) message;
		return new SGIPSubmitMessage(m.getSpNumber(), m.getChargeNumber(), m.getUserNumber(), m
				.getCorpId(), m.getServiceType(), m.getFeeType(), m.getFeeValue(), m
				.getGivenValue(), m.getAgentFlag(), m.getMorelatetoMTFlag(), m.getPriority(), m
				.getExpireTime(), m.getScheduleTime(), m.getReportFlag(), m.getTp_pid(),
				withSplitHeader ? 1 : m.getTp_udhi(), m.getMessageCoding(), m.getMessageType(),
				content, m.getReserve());
	}
}
