/*
 * Maps SM7 command ids to their message classes and supplies default answers for the peer's
 * submits, delivers, active tests and exits. For a submit it also gives the split step the
 * content, the data coding and a copy of each part. Messages passed in are cast to SM7 types.
 */
package com.huawei.uniportal.comm.sm7;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.message.AbstractMessageDecoder;
import com.huawei.uniportal.comm.sm7.message.SM7DeliverMessage;
import com.huawei.uniportal.comm.sm7.message.SM7DeliverRespMessage;
import com.huawei.uniportal.comm.sm7.message.SM7HeaderMessage;
import com.huawei.uniportal.comm.sm7.message.SM7LoginMessage;
import com.huawei.uniportal.comm.sm7.message.SM7LoginRespMessage;
import com.huawei.uniportal.comm.sm7.message.SM7Message;
import com.huawei.uniportal.comm.sm7.message.SM7SubmitMessage;
import com.huawei.uniportal.comm.sm7.message.SM7SubmitRespMessage;
import com.huawei.uniportal.deviceservice.ProtocolDeviceUtil;
import com.huawei.uniportal.utilities.ByteTools;

/**
 * Decodes SM7 messages: 16-byte header, total length at 0, command id at 4, status at 8,
 * sequence id at 12. It answers a submit, deliver, active test and exit by default.
 */
public class SM7MessageDecoder extends AbstractMessageDecoder {

	public SM7MessageDecoder() {
		addMessageClass(SM7Message.LOGIN_COMMAND_ID, SM7LoginMessage.class);
		addMessageClass(SM7Message.LOGIN_RESP_COMMAND_ID, SM7LoginRespMessage.class);
		addMessageClass(SM7Message.SUBMIT_COMMAND_ID, SM7SubmitMessage.class);
		addMessageClass(SM7Message.SUBMIT_RESP_COMMAND_ID, SM7SubmitRespMessage.class);
		addMessageClass(SM7Message.DELIVER_COMMAND_ID, SM7DeliverMessage.class);
		addMessageClass(SM7Message.DELIVER_RESP_COMMAND_ID, SM7DeliverRespMessage.class);
		// Active test and exit have no body in either direction, so the header-only class decodes
		// all four ids.
		addMessageClass(SM7Message.ACTIVE_TEST_COMMAND_ID, SM7HeaderMessage.class);
		addMessageClass(SM7Message.ACTIVE_TEST_RESP_COMMAND_ID, SM7HeaderMessage.class);
		addMessageClass(SM7Message.EXIT_COMMAND_ID, SM7HeaderMessage.class);
		addMessageClass(SM7Message.EXIT_RESP_COMMAND_ID, SM7HeaderMessage.class);
	}

	public byte[] getSplitContent(PMessage message) {
		// Only a submit carries content to split; other messages give null.
		return message instanceof SM7SubmitMessage ? ((SM7SubmitMessage) message).getMsgContent()
				: null;
	}

	public String getDataCoding(PMessage message) {
		// The cast is unchecked, so only a submit may be passed; anything else throws
		// ClassCastException.
		return ProtocolDeviceUtil.getDataCoding(((SM7SubmitMessage) message).getMsgFormat());
	}

	public PMessage createPart(PMessage message, byte[] content, boolean withSplitHeader) {
		// withSplitHeader is not used here; each part is the submit's own clone with the new
		// content.
		return ((SM7SubmitMessage) message).getCloneMessage(content);
	}

	/**
	 * Active tests and exits.
	 */
	public boolean isLinkRequest(PMessage message) {
		// Login, submit and deliver return false.
		return SM7Message.ACTIVE_TEST_COMMAND_ID == message.getCommandID()
				|| SM7Message.EXIT_COMMAND_ID == message.getCommandID();
	}

	public PMessage createResponseMessage(PMessage request) {
		switch (request.getCommandID()) {
		case SM7Message.SUBMIT_COMMAND_ID:
			// The response's message id is the current time in milliseconds turned into bytes, so
			// it changes only as the clock moves.
			return new SM7SubmitRespMessage(ByteTools.long2byte(System.currentTimeMillis()), null);
		case SM7Message.DELIVER_COMMAND_ID:
			// The deliver response echoes the deliver's message id. The cast holds for a request
			// decoded here, because the deliver id maps to SM7DeliverMessage.
			return new SM7DeliverRespMessage(((SM7DeliverMessage) request).getMsgID(), null);
		case SM7Message.ACTIVE_TEST_COMMAND_ID:
			return new SM7HeaderMessage(SM7Message.ACTIVE_TEST_RESP_COMMAND_ID);
		case SM7Message.EXIT_COMMAND_ID:
			return new SM7HeaderMessage(SM7Message.EXIT_RESP_COMMAND_ID);
		default:
			// Login and every response get no default answer.
			return null;
		}
	}
}
