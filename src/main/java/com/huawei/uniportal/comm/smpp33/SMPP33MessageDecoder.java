/*
 * Specializes the SMPP decoder for SMPP 3.3 by overriding two things: the table of message classes
 * and the default responses. Splitting, data-coding lookup and the maxContentLengthForSplit limits
 * are inherited unchanged. The inherited getSplitContent tests for exactly the SMPP33 submit_sm,
 * submit_multi and deliver_sm classes registered here, so received 3.3 messages split through the
 * same path as 3.4 ones.
 */
package com.huawei.uniportal.comm.smpp33;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.smpp.SMPPMessageDecoder;
import com.huawei.uniportal.comm.smpp33.message.SMPP33BindMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33BindRespMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33CancelSmMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33CancelSmRespMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33DeliverSmMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33DeliverSmRespMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33QueryLastDetailRespMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33QueryLastMessageDetail;
import com.huawei.uniportal.comm.smpp33.message.SMPP33QueryLastMessages;
import com.huawei.uniportal.comm.smpp33.message.SMPP33QueryLastRespMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33QuerySmMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33QuerySmRespMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33ReplaceSmMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33ReplaceSmRespMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33SubmitMultiMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33SubmitMultiRespMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33SubmitSmMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33SubmitSmRespMessage;
import com.huawei.uniportal.utilities.Args;

/**
 * Decodes SMPP 3.3 PDUs: the SMPP header, without the 3.4 transceiver bind, outbind, data_sm
 * and alert_notification; command id 9 is query_last_msgs and 10 query_msg_details. SMPP 3.3
 * has no optional parameters, so a long message is cut into parts, with or without split
 * headers, but never sent whole.
 */
public class SMPP33MessageDecoder extends SMPPMessageDecoder {

	/**
	 * Without an Args argument, the split lengths fall back to the maxContentLength that each
	 * caller passes in.
	 */
	public SMPP33MessageDecoder() {
		this(null);
	}

	public SMPP33MessageDecoder(Args maxContentLengthForSplit) {
		super(maxContentLengthForSplit);
	}

	/**
	 * Runs from the SMPPMessageDecoder constructor, before any constructor body of this class, so
	 * it must not rely on fields of this class. It does not call super, so the 3.4 entries are
	 * never recorded, and transceiver bind, outbind, data_sm and alert_notification ids are not
	 * decoded.
	 */
	protected void addMessageClasses() {
		addMessageClass(0x00000001, SMPP33BindMessage.class);
		addMessageClass(0x00000002, SMPP33BindMessage.class);
		addMessageClass(0x80000001, SMPP33BindRespMessage.class);
		addMessageClass(0x80000002, SMPP33BindRespMessage.class);
		addMessageClass(0x00000003, SMPP33QuerySmMessage.class);
		addMessageClass(0x80000003, SMPP33QuerySmRespMessage.class);
		addMessageClass(0x00000004, SMPP33SubmitSmMessage.class);
		addMessageClass(0x80000004, SMPP33SubmitSmRespMessage.class);
		addMessageClass(0x00000005, SMPP33DeliverSmMessage.class);
		addMessageClass(0x80000005, SMPP33DeliverSmRespMessage.class);
		addMessageClass(0x00000007, SMPP33ReplaceSmMessage.class);
		addMessageClass(0x80000007, SMPP33ReplaceSmRespMessage.class);
		addMessageClass(0x00000008, SMPP33CancelSmMessage.class);
		addMessageClass(0x80000008, SMPP33CancelSmRespMessage.class);
		addMessageClass(0x00000009, SMPP33QueryLastMessages.class);
		addMessageClass(0x80000009, SMPP33QueryLastRespMessage.class);
		addMessageClass(0x0000000A, SMPP33QueryLastMessageDetail.class);
		addMessageClass(0x8000000A, SMPP33QueryLastDetailRespMessage.class);
		addMessageClass(0x00000021, SMPP33SubmitMultiMessage.class);
		addMessageClass(0x80000021, SMPP33SubmitMultiRespMessage.class);
		// Adds the header-only PDUs shared with the 3.4 decoder, so their table entries stay in
		// one place.
		addHeaderMessages();
	}

	/**
	 * submit_sm and submit_multi get a fresh hex message id from the inherited counter, the first
	 * being "1". deliver_sm gets a response without one. replace_sm, cancel_sm, enquire_link and
	 * unbind go to createHeaderResponse, which sets the top bit, e.g. 0x00000008 gives 0x80000008.
	 * query_msg_details, data_sm and every other id get null.
	 */
	public PMessage createResponseMessage(PMessage request) {
		switch (request.getCommandID()) {
		case 0x00000004:
			return new SMPP33SubmitSmRespMessage(nextMessageId());
		case 0x00000021:
			return new SMPP33SubmitMultiRespMessage(nextMessageId());
		case 0x00000005:
			return new SMPP33DeliverSmRespMessage();
		case 0x00000009:
			return new SMPP33QueryLastRespMessage(0, new String[0]);
		default:
			return createHeaderResponse(request);
		}
	}
}
