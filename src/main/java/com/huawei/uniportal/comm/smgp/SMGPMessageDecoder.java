package com.huawei.uniportal.comm.smgp;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.message.AbstractMessageDecoder;
import com.huawei.uniportal.comm.smgp.message.SMGPDeliverMessage;
import com.huawei.uniportal.comm.smgp.message.SMGPDeliverRespMessage;
import com.huawei.uniportal.comm.smgp.message.SMGPForwardMessage;
import com.huawei.uniportal.comm.smgp.message.SMGPForwardRespMessage;
import com.huawei.uniportal.comm.smgp.message.SMGPLoginRespMessage;
import com.huawei.uniportal.comm.smgp.message.SMGPMessage;
import com.huawei.uniportal.comm.smgp.message.SMGPPaymentAffirmMessage;
import com.huawei.uniportal.comm.smgp.message.SMGPPaymentAffirmRespMessage;
import com.huawei.uniportal.comm.smgp.message.SMGPPaymentRequestMessage;
import com.huawei.uniportal.comm.smgp.message.SMGPPaymentRequestRespMessage;
import com.huawei.uniportal.comm.smgp.message.SMGPQueryUserStateMessage;
import com.huawei.uniportal.comm.smgp.message.SMGPQueryUserStateRespMessage;
import com.huawei.uniportal.comm.smgp.message.SMGPSubmitRespMessage;
import com.huawei.uniportal.deviceservice.ProtocolDeviceUtil;
import com.huawei.uniportal.utilities.ByteTools;

/**
 * Decodes SMGP messages: 12-byte header, packet length at 0, request id at 4, sequence id at 8.
 * By default it answers an active test, an exit, a submit, a deliver and a forward.
 * The SMGP 2.0 and 3.0 decoders give their own message classes.
 */
public class SMGPMessageDecoder extends AbstractMessageDecoder {

	/**
	 * Only its low 16 bits reach a message id; it is guarded by this decoder's lock.
	 */
	private int nextMsgId;

	public SMGPMessageDecoder() {
		// Called from the constructor, so an override runs before the subclass's own fields are
		// set. The header-only entries come after it, so they win over any entry an override
		// records for those four ids.
		addMessageClasses();
		addMessageClass(SMGPMessage.ACTIVE_TEST_REQUEST_ID, SMGPHeaderOnlyMessage.class);
		addMessageClass(SMGPMessage.ACTIVE_TEST_RESP_REQUEST_ID, SMGPHeaderOnlyMessage.class);
		addMessageClass(SMGPMessage.EXIT_REQUEST_ID, SMGPHeaderOnlyMessage.class);
		addMessageClass(SMGPMessage.EXIT_RESP_REQUEST_ID, SMGPHeaderOnlyMessage.class);
	}

	/**
	 * Records the message class of each request id other than the header-only active test and
	 * exit and their responses; the SMGP 2.0 and 3.0 decoders record their own.
	 */
	protected void addMessageClasses() {
		addMessageClass(SMGPMessage.LOGIN_RESP_REQUEST_ID, SMGPLoginRespMessage.class);
		addMessageClass(SMGPMessage.SUBMIT_RESP_REQUEST_ID, SMGPSubmitRespMessage.class);
		addMessageClass(SMGPMessage.DELIVER_REQUEST_ID, SMGPDeliverMessage.class);
		addMessageClass(SMGPMessage.DELIVER_RESP_REQUEST_ID, SMGPDeliverRespMessage.class);
		addMessageClass(SMGPMessage.FORWARD_REQUEST_ID, SMGPForwardMessage.class);
		addMessageClass(SMGPMessage.FORWARD_RESP_REQUEST_ID, SMGPForwardRespMessage.class);
		addMessageClass(SMGPMessage.PAYMENT_REQUEST_COMMAND_ID, SMGPPaymentRequestMessage.class);
		addMessageClass(SMGPMessage.PAYMENT_REQUEST_RESP_COMMAND_ID,
				SMGPPaymentRequestRespMessage.class);
		addMessageClass(SMGPMessage.PAYMENT_AFFIRM_COMMAND_ID, SMGPPaymentAffirmMessage.class);
		addMessageClass(SMGPMessage.PAYMENT_AFFIRM_RESP_COMMAND_ID,
				SMGPPaymentAffirmRespMessage.class);
		addMessageClass(SMGPMessage.QUERY_USERSTATE_COMMAND_ID, SMGPQueryUserStateMessage.class);
		addMessageClass(SMGPMessage.QUERY_USERSTATE_RESP_COMMAND_ID,
				SMGPQueryUserStateRespMessage.class);
	}

	/**
	 * An active test or an exit only keeps or ends the link.
	 */
	public boolean isLinkRequest(PMessage message) {
		int id = message.getCommandID();
		return SMGPMessage.ACTIVE_TEST_REQUEST_ID == id || SMGPMessage.EXIT_REQUEST_ID == id;
	}

	public PMessage createResponseMessage(PMessage request) {
		if (isLinkRequest(request)) {
			// Setting the top bit turns the request id into its response id: x gives x |
			// 0x80000000.
			return new SMGPHeaderOnlyMessage(request.getCommandID() | 0x80000000);
		}
		// Every other request is answered with status 0, or gets null if it is not a submit,
		// deliver or forward.
		return createResponse(request, 0);
	}

	/**
	 * The response with the given status to a submit (with a new message id), a deliver or a
	 * forward; null for any other request.
	 */
	public PMessage createResponse(PMessage request, int status) {
		switch (request.getCommandID()) {
		case SMGPMessage.SUBMIT_REQUEST_ID:
			// Each submit gets a fresh id; a deliver or forward gets its own id back.
			return new SMGPSubmitRespMessage(newMsgId(), status);
		case SMGPMessage.DELIVER_REQUEST_ID:
			return new SMGPDeliverRespMessage(getMsgID(request), status);
		case SMGPMessage.FORWARD_REQUEST_ID:
			return new SMGPForwardRespMessage(getMsgID(request), status);
		default:
			return null;
		}
	}

	/**
	 * The message id of a deliver or a forward.
	 */
	protected static byte[] getMsgID(PMessage request) {
		// Anything other than a deliver is cast as a forward, so only those two may be passed.
		return request instanceof SMGPDeliverMessage ? ((SMGPDeliverMessage) request).getMsgID()
				: ((SMGPForwardMessage) request).getMsgID();
	}

	/**
	 * A 10-byte message id: the time in milliseconds and a counter.
	 */
	protected byte[] newMsgId() {
		byte[] id = new byte[10];
		// The time is taken outside the lock, since only the counter needs it.
		System.arraycopy(ByteTools.long2byte(System.currentTimeMillis()), 0, id, 0, 8);
		synchronized (this) {
			nextMsgId++;
			// A counter of 300 (0x012C) gives the bytes 0x01 and 0x2C. After 65535 the two bytes
			// wrap to 0, so an id repeats only if one millisecond sees more than 65536 of them.
			id[8] = (byte) (nextMsgId >> 8);
			id[9] = (byte) nextMsgId;
		}
		return id;
	}

	/**
	 * A submit, deliver or forward carries content that may be split.
	 */
	private static boolean hasContent(PMessage message) {
		int id = message.getCommandID();
		return SMGPMessage.SUBMIT_REQUEST_ID == id || SMGPMessage.DELIVER_REQUEST_ID == id
				|| SMGPMessage.FORWARD_REQUEST_ID == id;
	}

	public byte[] getSplitContent(PMessage message) {
		return hasContent(message) ? ((SMGPMessage) message).getMsgContent() : null;
	}

	public String getDataCoding(PMessage message) {
		// Casts to SMGPMessage, so call it only with an SMGP message.
		return ProtocolDeviceUtil.getDataCoding(((SMGPMessage) message).getMsgFormat());
	}

	/**
	 * SMGP cuts a long message into parts of the maximum length under each split type 1 to 3, as
	 * ProtocolDeviceUtil counts them; any other type refuses it.
	 */
	public int getSplitMode(int splitType) {
		// For example, 2 gives SPLIT, while 0 or 4 give SPLIT_REFUSED.
		return splitType >= 1 && splitType <= 3 ? SPLIT : SPLIT_REFUSED;
	}

	public PMessage createPart(PMessage message, byte[] content, boolean withSplitHeader) {
		// withSplitHeader plays no part; the clone carries the new content.
		return (PMessage) ((SMGPMessage) message).getCloneMessage(content);
	}
}
