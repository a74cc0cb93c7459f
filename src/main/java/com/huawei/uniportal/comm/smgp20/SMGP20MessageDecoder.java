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

	public SMGP20MessageDecoder() {
		super(new Object[] {new Integer(SMGPMessage.LOGIN_RESP_REQUEST_ID),
				SMGPLoginRespMessage.class, new Integer(SMGPMessage.SUBMIT_RESP_REQUEST_ID),
				SMGPSubmitRespMessage.class, new Integer(SMGPMessage.DELIVER_REQUEST_ID),
				SMGPDeliverMessage.class, new Integer(SMGPMessage.DELIVER_RESP_REQUEST_ID),
				SMGPDeliverRespMessage.class, new Integer(SMGPMessage.FORWARD_REQUEST_ID),
				SMGPForwardMessage.class, new Integer(SMGPMessage.FORWARD_RESP_REQUEST_ID),
				SMGPForwardRespMessage.class,
				new Integer(SMGPMessage.PAYMENT_REQUEST_COMMAND_ID),
				SMGPPaymentRequestMessage.class,
				new Integer(SMGPMessage.PAYMENT_REQUEST_RESP_COMMAND_ID),
				SMGPPaymentRequestRespMessage.class,
				new Integer(SMGPMessage.PAYMENT_AFFIRM_COMMAND_ID),
				SMGPPaymentAffirmMessage.class,
				new Integer(SMGPMessage.PAYMENT_AFFIRM_RESP_COMMAND_ID),
				SMGPPaymentAffirmRespMessage.class,
				new Integer(SMGPMessage.QUERY_USERSTATE_COMMAND_ID),
				SMGPQueryUserStateMessage.class,
				new Integer(SMGPMessage.QUERY_USERSTATE_RESP_COMMAND_ID),
				SMGPQueryUserStateRespMessage.class});
	}

	public PMessage createResponse(PMessage request, int status) {
		switch (request.getCommandID()) {
		case SMGPMessage.SUBMIT_REQUEST_ID:
			return new SMGPSubmitRespMessage(newMsgId(), status);
		case SMGPMessage.DELIVER_REQUEST_ID:
			return new SMGPDeliverRespMessage(getMsgID(request), status);
		case SMGPMessage.FORWARD_REQUEST_ID:
			return new SMGPForwardRespMessage(getMsgID(request), status);
		default:
			return null;
		}
	}
}
