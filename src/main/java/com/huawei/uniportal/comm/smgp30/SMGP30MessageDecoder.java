/*
 * Records an SMGP 3.0 message class for every request id beyond the header-only ones, requests and
 * responses alike, and builds submit, deliver and forward responses from SMGP 3.0 classes. The
 * base constructor calls addMessageClasses first and then records the active test and exit, so
 * those two stay header-only.
 */
package com.huawei.uniportal.comm.smgp30;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.smgp.SMGPMessageDecoder;
import com.huawei.uniportal.comm.smgp20.message.SMGPMessage;
import com.huawei.uniportal.comm.smgp30.message.SMGP30DeliverMessage;
import com.huawei.uniportal.comm.smgp30.message.SMGP30DeliverRespMessage;
import com.huawei.uniportal.comm.smgp30.message.SMGP30ForwardMessage;
import com.huawei.uniportal.comm.smgp30.message.SMGP30ForwardRespMessage;
import com.huawei.uniportal.comm.smgp30.message.SMGP30LoginMessage;
import com.huawei.uniportal.comm.smgp30.message.SMGP30LoginRespMessage;
import com.huawei.uniportal.comm.smgp30.message.SMGP30PaymentAffirmMessage;
import com.huawei.uniportal.comm.smgp30.message.SMGP30PaymentAffirmRespMessage;
import com.huawei.uniportal.comm.smgp30.message.SMGP30PaymentRequestMessage;
import com.huawei.uniportal.comm.smgp30.message.SMGP30PaymentRequestRespMessage;
import com.huawei.uniportal.comm.smgp30.message.SMGP30QueryUserStateMessage;
import com.huawei.uniportal.comm.smgp30.message.SMGP30QueryUserStateRespMessage;
import com.huawei.uniportal.comm.smgp30.message.SMGP30SubmitMessage;
import com.huawei.uniportal.comm.smgp30.message.SMGP30SubmitRespMessage;

/**
 * Decodes SMGP 3.0 messages into the smgp30 message classes, the login and the submit included,
 * so that it serves the client and the server side.
 */
public class SMGP30MessageDecoder extends SMGPMessageDecoder {

	/**
	 * Called from the base constructor while this object is still being built, so it can rely on
	 * no field of its own.
	 */
	protected void addMessageClasses() {
		// Unlike the 2.0 decoder, this one also records the login and submit requests, so a server
		// reading a client's login or submit gets an SMGP 3.0 message.
		addMessageClass(SMGPMessage.LOGIN_REQUEST_ID, SMGP30LoginMessage.class);
		addMessageClass(SMGPMessage.LOGIN_RESP_REQUEST_ID, SMGP30LoginRespMessage.class);
		addMessageClass(SMGPMessage.SUBMIT_REQUEST_ID, SMGP30SubmitMessage.class);
		addMessageClass(SMGPMessage.SUBMIT_RESP_REQUEST_ID, SMGP30SubmitRespMessage.class);
		addMessageClass(SMGPMessage.DELIVER_REQUEST_ID, SMGP30DeliverMessage.class);
		addMessageClass(SMGPMessage.DELIVER_RESP_REQUEST_ID, SMGP30DeliverRespMessage.class);
		addMessageClass(SMGPMessage.FORWARD_REQUEST_ID, SMGP30ForwardMessage.class);
		addMessageClass(SMGPMessage.FORWARD_RESP_REQUEST_ID, SMGP30ForwardRespMessage.class);
		addMessageClass(SMGPMessage.PAYMENT_REQUEST_COMMAND_ID, SMGP30PaymentRequestMessage.class);
		addMessageClass(SMGPMessage.PAYMENT_REQUEST_RESP_COMMAND_ID,
				SMGP30PaymentRequestRespMessage.class);
		addMessageClass(SMGPMessage.PAYMENT_AFFIRM_COMMAND_ID, SMGP30PaymentAffirmMessage.class);
		addMessageClass(SMGPMessage.PAYMENT_AFFIRM_RESP_COMMAND_ID,
				SMGP30PaymentAffirmRespMessage.class);
		addMessageClass(SMGPMessage.QUERY_USERSTATE_COMMAND_ID, SMGP30QueryUserStateMessage.class);
		addMessageClass(SMGPMessage.QUERY_USERSTATE_RESP_COMMAND_ID,
				SMGP30QueryUserStateRespMessage.class);
	}

	/**
	 * Replaces the base responses so that both come back as SMGP 3.0 classes: the status 0 of
	 * createResponseMessage and the status 10 of SMGPClientProxy.
	 */
	public PMessage createResponse(PMessage request, int status) {
		switch (request.getCommandID()) {
		case SMGPMessage.SUBMIT_REQUEST_ID:
			// Each submit gets a new 10-byte id from newMsgId: 8 bytes of time in milliseconds and
			// a 16-bit counter, so counter value 300 gives the last two bytes 0x01 0x2C and the
			// counter repeats after 65536.
			return new SMGP30SubmitRespMessage(newMsgId(), status);
		case SMGPMessage.DELIVER_REQUEST_ID:
			// Deliver and forward responses carry back the message id of their request, as
			// getMsgID reads it.
			return new SMGP30DeliverRespMessage(getMsgID(request), status);
		case SMGPMessage.FORWARD_REQUEST_ID:
			return new SMGP30ForwardRespMessage(getMsgID(request), status);
		default:
			// Any other request id, login and payment included, gets null.
			return null;
		}
	}
}
