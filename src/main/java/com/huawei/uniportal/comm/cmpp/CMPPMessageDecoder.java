package com.huawei.uniportal.comm.cmpp;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.PReader;
import com.huawei.uniportal.comm.base.message.AbstractMessageDecoder;
import com.huawei.uniportal.comm.base.message.LengthFramedReader;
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

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Decodes CMPP 2.0 messages: 12-byte header, total length at 0, command id at 4, sequence id at
 * 8. It answers a submit, deliver, cancel, active test and terminate by default.
 */
public class CMPPMessageDecoder extends AbstractMessageDecoder {

	private static final Map MESSAGE_CLASSES = new HashMap();

	static {
		put(CMPPMessage.CONNECT_COMMAND_ID, CMPPConnectMessage.class);
		put(CMPPMessage.CONNECT_RESP_COMMAND_ID, CMPPConnectRespMessage.class);
		put(CMPPMessage.TERMINATE_COMMAND_ID, CMPPTerminateMessage.class);
		put(CMPPMessage.TERMINATE_RESP_COMMAND_ID, CMPPTerminateRespMessage.class);
		put(CMPPMessage.SUBMIT_COMMAND_ID, CMPPSubmitMessage.class);
		put(CMPPMessage.SUBMIT_RESP_COMMAND_ID, CMPPSubmitRespMessage.class);
		put(CMPPMessage.DELIVER_COMMAND_ID, CMPPDeliverMessage.class);
		put(CMPPMessage.DELIVER_RESP_COMMAND_ID, CMPPDeliverRespMessage.class);
		put(CMPPMessage.QUERY_COMMAND_ID, CMPPQueryMessage.class);
		put(CMPPMessage.QUERY_RESP_COMMAND_ID, CMPPQueryRespMessage.class);
		put(CMPPMessage.CANCEL_COMMAND_ID, CMPPCancelMessage.class);
		put(CMPPMessage.CANCEL_RESP_COMMAND_ID, CMPPCancelRespMessage.class);
		put(CMPPMessage.ACTIVE_TEST_COMMAND_ID, CMPPActiveTestMessage.class);
		put(CMPPMessage.ACTIVE_TEST_RESP_COMMAND_ID, CMPPActiveTestRespMessage.class);
	}

	private static void put(int commandId, Class messageClass) {
		MESSAGE_CLASSES.put(new Integer(commandId), messageClass);
	}

	public CMPPMessageDecoder() {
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

	/**
	 * Active tests and terminates.
	 */
	public boolean isLinkRequest(PMessage message) {
		return CMPPMessage.ACTIVE_TEST_COMMAND_ID == message.getCommandID()
				|| CMPPMessage.TERMINATE_COMMAND_ID == message.getCommandID();
	}

	public byte[] getSplitContent(PMessage message) {
		return ((CMPPMessage) message).getMsg_Content();
	}

	public String getDataCoding(PMessage message) {
		return ProtocolDeviceUtil.getDataCoding(((CMPPMessage) message).getMsg_Fmt());
	}

	/**
	 * A message holds at most 160 characters of format 0 and 140 bytes of formats 3, 8 and 15.
	 */
	public int getMaxContentLength(PMessage message, int maxContentLength) {
		int msgFmt = ((CMPPMessage) message).getMsg_Fmt();
		if (0 == msgFmt) {
			return Math.min(maxContentLength, 160);
		}
		if (3 == msgFmt || 8 == msgFmt || 15 == msgFmt) {
			return Math.min(maxContentLength, 140);
		}
		return maxContentLength;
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
			part.setTp_Udhi(1);
		}
		return part;
	}

	public PMessage createResponseMessage(PMessage request) {
		switch (request.getCommandID()) {
		case CMPPMessage.SUBMIT_COMMAND_ID:
			return new CMPPSubmitRespMessage(ByteTools.long2byte(System.currentTimeMillis()), 0);
		case CMPPMessage.DELIVER_COMMAND_ID:
			return new CMPPDeliverRespMessage(((CMPPDeliverMessage) request).getMsg_Id(), 0);
		case CMPPMessage.CANCEL_COMMAND_ID:
			return new CMPPCancelRespMessage(1);
		case CMPPMessage.ACTIVE_TEST_COMMAND_ID:
			return new CMPPActiveTestRespMessage(0);
		case CMPPMessage.TERMINATE_COMMAND_ID:
			return new CMPPTerminateRespMessage();
		default:
			return null;
		}
	}
}
