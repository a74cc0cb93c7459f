/*
 * Maps CNGP command ids to message classes and handles splitting of submits into parts. It also
 * marks active tests and exits as link requests and builds default replies for incoming requests.
 * All four header-only command ids share CNGPHeaderMessage and differ only by the id in their
 * header. Submit and deliver replies append a congestion state built by congestionState.
 */
package com.huawei.uniportal.comm.cngp;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.message.AbstractMessageDecoder;
import com.huawei.uniportal.comm.cngp.message.CNGPDeliverMessage;
import com.huawei.uniportal.comm.cngp.message.CNGPDeliverRespMessage;
import com.huawei.uniportal.comm.cngp.message.CNGPHeaderMessage;
import com.huawei.uniportal.comm.cngp.message.CNGPLoginMessage;
import com.huawei.uniportal.comm.cngp.message.CNGPLoginRespMessage;
import com.huawei.uniportal.comm.cngp.message.CNGPMessage;
import com.huawei.uniportal.comm.cngp.message.CNGPPaymentAffirmMessage;
import com.huawei.uniportal.comm.cngp.message.CNGPPaymentAffirmRespMessage;
import com.huawei.uniportal.comm.cngp.message.CNGPPaymentRequestMessage;
import com.huawei.uniportal.comm.cngp.message.CNGPPaymentRequestRespMessage;
import com.huawei.uniportal.comm.cngp.message.CNGPQueryUserStateMessage;
import com.huawei.uniportal.comm.cngp.message.CNGPQueryUserStateRespMessage;
import com.huawei.uniportal.comm.cngp.message.CNGPSubmitMessage;
import com.huawei.uniportal.comm.cngp.message.CNGPSubmitRespMessage;
import com.huawei.uniportal.comm.tlv.TLVInt;
import com.huawei.uniportal.comm.tlv.ValueNotSetException;
import com.huawei.uniportal.deviceservice.ProtocolDeviceUtil;
import com.huawei.uniportal.utilities.ByteTools;

/**
 * Decodes CNGP messages: 16-byte header, total length at 0, command id at 4, status at 8,
 * sequence id at 12. It answers a submit, deliver, active test and exit by default.
 */
public class CNGPMessageDecoder extends AbstractMessageDecoder {

	/**
	 * The tag of the congestion state that the responses carry.
	 */
	public static final short CONGESTION_STATE_TAG = 0x0428;

	/**
	 * Registration happens in the constructor, so each decoder instance holds the full table.
	 * Payment and user-state messages are decoded but are not answered by createResponseMessage.
	 */
	public CNGPMessageDecoder() {
		addMessageClass(CNGPMessage.LOGIN_COMMAND_ID, CNGPLoginMessage.class);
		addMessageClass(CNGPMessage.LOGIN_RESP_COMMAND_ID, CNGPLoginRespMessage.class);
		addMessageClass(CNGPMessage.SUBMIT_COMMAND_ID, CNGPSubmitMessage.class);
		addMessageClass(CNGPMessage.SUBMIT_RESP_COMMAND_ID, CNGPSubmitRespMessage.class);
		addMessageClass(CNGPMessage.DELIVER_COMMAND_ID, CNGPDeliverMessage.class);
		addMessageClass(CNGPMessage.DELIVER_RESP_COMMAND_ID, CNGPDeliverRespMessage.class);
		addMessageClass(CNGPMessage.ACTIVE_TEST_COMMAND_ID, CNGPHeaderMessage.class);
		addMessageClass(CNGPMessage.ACTIVE_TEST_RESP_COMMAND_ID, CNGPHeaderMessage.class);
		addMessageClass(CNGPMessage.EXIT_COMMAND_ID, CNGPHeaderMessage.class);
		addMessageClass(CNGPMessage.EXIT_RESP_COMMAND_ID, CNGPHeaderMessage.class);
		addMessageClass(CNGPMessage.PAYMENT_REQUEST_COMMAND_ID, CNGPPaymentRequestMessage.class);
		addMessageClass(CNGPMessage.PAYMENT_REQUEST_RESP_COMMAND_ID,
				CNGPPaymentRequestRespMessage.class);
		addMessageClass(CNGPMessage.PAYMENT_AFFIRM_COMMAND_ID, CNGPPaymentAffirmMessage.class);
		addMessageClass(CNGPMessage.PAYMENT_AFFIRM_RESP_COMMAND_ID,
				CNGPPaymentAffirmRespMessage.class);
		addMessageClass(CNGPMessage.QUERY_USERSTATE_COMMAND_ID, CNGPQueryUserStateMessage.class);
		addMessageClass(CNGPMessage.QUERY_USERSTATE_RESP_COMMAND_ID,
				CNGPQueryUserStateRespMessage.class);
	}

	/**
	 * A congestion state of 0 (not congested), as the optional part of a response.
	 */
	public static byte[] congestionState() {
		// Encodes the congestion-state tag with value 0 as a TLV. A new array is built on each
		// call, so each response owns its bytes.
		try {
			return new TLVInt(CONGESTION_STATE_TAG, 0).getBytes();
		} catch (ValueNotSetException ex) {
			// The checked exception is rethrown as an unchecked one that keeps only its message,
			// so callers need not declare it.
			throw new IllegalStateException(ex.getMessage());
		}
	}

	/**
	 * Only submits have splittable content; any other message yields null.
	 */
	public byte[] getSplitContent(PMessage message) {
		return message instanceof CNGPSubmitMessage ? ((CNGPSubmitMessage) message)
				.getMsgContent() : null;
	}

	/**
	 * Unlike getSplitContent, this casts without a check, so it must only be given a
	 * CNGPSubmitMessage. The MsgFormat value is turned into a coding name by ProtocolDeviceUtil.
	 */
	public String getDataCoding(PMessage message) {
		return ProtocolDeviceUtil.getDataCoding(((CNGPSubmitMessage) message).getMsgFormat());
	}

	/**
	 * Each part is a clone of the submit with its content replaced. withSplitHeader is not used,
	 * so the part's content is exactly the bytes passed in.
	 */
	public PMessage createPart(PMessage message, byte[] content, boolean withSplitHeader) {
		return ((CNGPSubmitMessage) message).getCloneMessage(content);
	}

	/**
	 * Active tests and exits.
	 */
	public boolean isLinkRequest(PMessage message) {
		// Only the request ids count, so responses to active test and exit are not link requests.
		return CNGPMessage.ACTIVE_TEST_COMMAND_ID == message.getCommandID()
				|| CNGPMessage.EXIT_COMMAND_ID == message.getCommandID();
	}

	/**
	 * Replies exist only for submit, deliver, active test and exit. Logins, payments, user-state
	 * queries and all responses get null.
	 */
	public PMessage createResponseMessage(PMessage request) {
		switch (request.getCommandID()) {
		case CNGPMessage.SUBMIT_COMMAND_ID:
			// The submit response takes the current time in milliseconds, turned into bytes by
			// ByteTools.long2byte, as its message id.
			return new CNGPSubmitRespMessage(ByteTools.long2byte(System.currentTimeMillis()),
					congestionState());
		case CNGPMessage.DELIVER_COMMAND_ID:
			// The deliver response echoes the deliver's MsgID. The cast relies on
			// DELIVER_COMMAND_ID being registered to CNGPDeliverMessage above.
			return new CNGPDeliverRespMessage(((CNGPDeliverMessage) request).getMsgID(),
					congestionState());
		case CNGPMessage.ACTIVE_TEST_COMMAND_ID:
			// Replies to active test and exit are header-only and carry no congestion state.
			return new CNGPHeaderMessage(CNGPMessage.ACTIVE_TEST_RESP_COMMAND_ID);
		case CNGPMessage.EXIT_COMMAND_ID:
			return new CNGPHeaderMessage(CNGPMessage.EXIT_RESP_COMMAND_ID);
		default:
			return null;
		}
	}
}
