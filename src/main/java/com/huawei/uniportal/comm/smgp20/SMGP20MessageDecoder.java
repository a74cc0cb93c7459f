/*
 * Records an SMGP 2.0 message class for each request id and builds submit, deliver and forward
 * responses from smgp20 classes. The base constructor calls addMessageClasses, then records the
 * header-only active test and exit.
 */
package com.huawei.uniportal.comm.smgp20;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.smgp.SMGPMessageDecoder;
import com.huawei.uniportal.comm.smgp20.message.SMGPDeliverMessage;
import com.huawei.uniportal.comm.smgp20.message.SMGPDeliverRespMessage;
import com.huawei.uniportal.comm.smgp20.message.SMGPForwardMessage;
import com.huawei.uniportal.comm.smgp20.message.SMGPForwardRespMessage;
import com.huawei.uniportal.comm.smgp20.message.SMGPLoginRespMessage;
import com.huawei.uniportal.comm.smgp20.message.SMGPMessage;
import com.huawei.uniportal.comm.smgp20.message.SMGPPaymentAffirmMessage;
import com.huawei.uniportal.comm.smgp20.message.SMGPPaymentAffirmRespMessage;
import com.huawei.uniportal.comm.smgp20.message.SMGPPaymentRequestMessage;
import com.huawei.uniportal.comm.smgp20.message.SMGPPaymentRequestRespMessage;
import com.huawei.uniportal.comm.smgp20.message.SMGPQueryUserStateMessage;
import com.huawei.uniportal.comm.smgp20.message.SMGPQueryUserStateRespMessage;
import com.huawei.uniportal.comm.smgp20.message.SMGPSubmitRespMessage;

/**
 * Decodes SMGP 2.0 messages, with their optional parameters, into the smgp20 message classes.
 */
public class SMGP20MessageDecoder extends SMGPMessageDecoder {

	/**
	 * Runs from the base constructor, before this object is fully built. It records the responses
	 * to login and submit but not those requests, so this decoder reads only what a client
	 * receives or answers.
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
	 * Replaces the base responses so that both answers come back as smgp20 classes: the status-0
	 * answer from createResponseMessage and the status 10 that SMGPClientProxy gives a report that
	 * does not parse.
	 */
	public PMessage createResponse(PMessage request, int status) {
		switch (request.getCommandID()) {
		case SMGPMessage.SUBMIT_REQUEST_ID:
			// newMsgId gives 8 bytes of time in milliseconds and then a 16-bit counter, so counter
			// value 300 ends the id in 0x01 0x2C.
			return new SMGPSubmitRespMessage(newMsgId(), status);
		case SMGPMessage.DELIVER_REQUEST_ID:
			return new SMGPDeliverRespMessage(getMsgID(request), status);
		case SMGPMessage.FORWARD_REQUEST_ID:
			return new SMGPForwardRespMessage(getMsgID(request), status);
		default:
			// Any other request id, login included, gets null.
			return null;
		}
	}
}
