package com.huawei.uniportal.comm.cmpp;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.message.AbstractMessageDecoder;
import com.huawei.uniportal.comm.base.message.MessageBuffer;
import com.huawei.uniportal.comm.cmpp.message.CMPPActiveTestMessage;
import com.huawei.uniportal.comm.cmpp.message.CMPPActiveTestRespMessage;
import com.huawei.uniportal.comm.cmpp.message.CMPPCancelMessage;
import com.huawei.uniportal.comm.cmpp.message.CMPPCancelRespMessage;
import com.huawei.uniportal.comm.cmpp.message.CMPPConnectMessage;
import com.huawei.uniportal.comm.cmpp.message.CMPPConnectRespMessage;
import com.huawei.uniportal.comm.cmpp.message.CMPPDeliverMessage;
import com.huawei.uniportal.comm.cmpp.message.CMPPDeliverRespMessage;
import com.huawei.uniportal.comm.cmpp.message.CMPPMessage;
import com.huawei.uniportal.comm.cmpp.message.CMPPQueryMessage;
import com.huawei.uniportal.comm.cmpp.message.CMPPQueryRespMessage;
import com.huawei.uniportal.comm.cmpp.message.CMPPSubmitMessage;
import com.huawei.uniportal.comm.cmpp.message.CMPPSubmitRespMessage;
import com.huawei.uniportal.comm.cmpp.message.CMPPTerminateMessage;
import com.huawei.uniportal.comm.cmpp.message.CMPPTerminateRespMessage;
import com.huawei.uniportal.deviceservice.ProtocolDeviceUtil;
import com.huawei.uniportal.utilities.ByteTools;

/**
 * Decodes CMPP 2.0 messages: 12-byte header, total length at 0, command id at 4, sequence id at
 * 8. It answers a submit, deliver, cancel, active test and terminate by default.
 */
public class CMPPMessageDecoder extends AbstractMessageDecoder {

	public CMPPMessageDecoder() {
		// A subclass override runs here, before the subclass's own field initializers.
		addMessageClasses();
	}

	/**
	 * Records the message class of each command id; the CMPP 3.0 decoder records its own.
	 */
	protected void addMessageClasses() {
		addMessageClass(CMPPMessage.CONNECT_COMMAND_ID, CMPPConnectMessage.class);
		addMessageClass(CMPPMessage.CONNECT_RESP_COMMAND_ID, CMPPConnectRespMessage.class);
		addMessageClass(CMPPMessage.TERMINATE_COMMAND_ID, CMPPTerminateMessage.class);
		addMessageClass(CMPPMessage.TERMINATE_RESP_COMMAND_ID, CMPPTerminateRespMessage.class);
		addMessageClass(CMPPMessage.SUBMIT_COMMAND_ID, CMPPSubmitMessage.class);
		addMessageClass(CMPPMessage.SUBMIT_RESP_COMMAND_ID, CMPPSubmitRespMessage.class);
		addMessageClass(CMPPMessage.DELIVER_COMMAND_ID, CMPPDeliverMessage.class);
		addMessageClass(CMPPMessage.DELIVER_RESP_COMMAND_ID, CMPPDeliverRespMessage.class);
		addMessageClass(CMPPMessage.QUERY_COMMAND_ID, CMPPQueryMessage.class);
		addMessageClass(CMPPMessage.QUERY_RESP_COMMAND_ID, CMPPQueryRespMessage.class);
		addMessageClass(CMPPMessage.CANCEL_COMMAND_ID, CMPPCancelMessage.class);
		addMessageClass(CMPPMessage.CANCEL_RESP_COMMAND_ID, CMPPCancelRespMessage.class);
		addMessageClass(CMPPMessage.ACTIVE_TEST_COMMAND_ID, CMPPActiveTestMessage.class);
		addMessageClass(CMPPMessage.ACTIVE_TEST_RESP_COMMAND_ID, CMPPActiveTestRespMessage.class);
	}

	/**
	 * Active tests and terminates.
	 */
	public boolean isLinkRequest(PMessage message) {
		return CMPPMessage.ACTIVE_TEST_COMMAND_ID == message.getCommandID()
				|| CMPPMessage.TERMINATE_COMMAND_ID == message.getCommandID();
	}

	public byte[] getSplitContent(PMessage message) {
		// A message that is not CMPP has no content to split.
		return message instanceof CMPPMessage ? ((CMPPMessage) message).getMsg_Content() : null;
	}

	public String getDataCoding(PMessage message) {
		return ProtocolDeviceUtil.getDataCoding(((CMPPMessage) message).getMsg_Fmt());
	}

	/**
	 * A part holds at most 160 characters of format 0 and 140 bytes of formats 3, 8 and 15, its
	 * split header included.
	 */
	public int getPartLength(PMessage message, int maxContentLength, int headerLength) {
		int msgFmt = ((CMPPMessage) message).getMsg_Fmt();
		if (0 == msgFmt) {
			// For example, with maxContentLength 200 and a 6-byte split header, a part holds 154
			// characters for format 0 and 134 bytes for formats 3, 8 and 15.
			return Math.min(maxContentLength, 160) - headerLength;
		}
		if (3 == msgFmt || 8 == msgFmt || 15 == msgFmt) {
			return Math.min(maxContentLength, 140) - headerLength;
		}
		// Other formats are limited only by the caller's maxContentLength.
		return maxContentLength - headerLength;
	}

	/**
	 * CMPP's codes: 1 cuts a long message, 2 (CMPP_LONGER_SPLIT_TYPE) cuts it into parts with
	 * split headers; 0 and 3 refuse it.
	 */
	public int getSplitMode(int splitType) {
		switch (splitType) {
		case 1:
			return SPLIT;
		case 2:
			return SPLIT_WITH_HEADER;
		default:
			return SPLIT_REFUSED;
		}
	}

	/**
	 * The message's clone with the part's content; a part with a split header has TP_udhi set.
	 */
	public PMessage createPart(PMessage message, byte[] content, boolean withSplitHeader) {
		CMPPMessage part = (CMPPMessage) ((CMPPMessage) message).getCloneMessage(content);
		if (withSplitHeader) {
			// A plain cut part keeps the clone's TP_udhi unchanged.
			part.setTp_Udhi(1);
		}
		return part;
	}

	/**
	 * Decodes a cancel through its parsing constructor, as its <code>byte[]</code> constructor
	 * builds a cancel of a Msg_Id.
	 */
	public PMessage decode(MessageBuffer messageBuffer) {
		// Every message except a cancel is decoded the usual way, through its message class.
		if (CMPPCancelMessage.class != getMessageDecoderMap().get(
				Integer.valueOf(messageBuffer.getMessageID()))) {
			return super.decode(messageBuffer);
		}
		try {
			return new CMPPCancelMessage(messageBuffer.getBuffer(), true);
		} catch (IllegalArgumentException ex) {
			// A cancel that cannot be parsed is logged and decoded as null.
			LOG.error("decode " + CMPPCancelMessage.class.getName() + ": " + ex);
			return null;
		}
	}

	public PMessage createResponseMessage(PMessage request) {
		switch (request.getCommandID()) {
		case CMPPMessage.SUBMIT_COMMAND_ID:
			// The default submit answer's Msg_Id is built from the current time in milliseconds,
			// with result 0.
			return new CMPPSubmitRespMessage(ByteTools.long2byte(System.currentTimeMillis()), 0);
		case CMPPMessage.DELIVER_COMMAND_ID:
			// The deliver answer echoes the request's Msg_Id.
			return new CMPPDeliverRespMessage(((CMPPDeliverMessage) request).getMsg_Id(), 0);
		case CMPPMessage.CANCEL_COMMAND_ID:
			return new CMPPCancelRespMessage(0);
		case CMPPMessage.ACTIVE_TEST_COMMAND_ID:
			return new CMPPActiveTestRespMessage(0);
		case CMPPMessage.TERMINATE_COMMAND_ID:
			return new CMPPTerminateRespMessage();
		default:
			// Connect, query and every response get no default answer.
			return null;
		}
	}
}
