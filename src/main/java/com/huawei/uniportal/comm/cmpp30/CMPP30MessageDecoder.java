/*
 * Registers CMPP 3.0 message classes against their command ids and builds the automatic replies
 * that incoming requests get. The registered ids decide which received PDUs become typed CMPP 3.0
 * messages. createResponseMessage then answers the requests among them, and every other message is
 * left unanswered.
 */
package com.huawei.uniportal.comm.cmpp30;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.cmpp.CMPPMessageDecoder;
import com.huawei.uniportal.comm.cmpp.message.CMPPDeliverMessage;
import com.huawei.uniportal.comm.cmpp.message.CMPPMessage;
import com.huawei.uniportal.comm.cmpp30.message.CMPP30ActiveTestMessage;
import com.huawei.uniportal.comm.cmpp30.message.CMPP30ActiveTestRespMessage;
import com.huawei.uniportal.comm.cmpp30.message.CMPP30CancelRespMessage;
import com.huawei.uniportal.comm.cmpp30.message.CMPP30ConnectRespMessage;
import com.huawei.uniportal.comm.cmpp30.message.CMPP30DeliverMessage;
import com.huawei.uniportal.comm.cmpp30.message.CMPP30DeliverRespMessage;
import com.huawei.uniportal.comm.cmpp30.message.CMPP30QueryRespMessage;
import com.huawei.uniportal.comm.cmpp30.message.CMPP30SubmitRespMessage;
import com.huawei.uniportal.comm.cmpp30.message.CMPP30TerminateMessage;
import com.huawei.uniportal.comm.cmpp30.message.CMPP30TerminateRespMessage;

/**
 * Decodes the CMPP 3.0 messages a client receives: the responses to its requests, delivers,
 * active tests and terminates (the 3.0 classes decode no others). Header, framing, splitting and
 * link requests are those of CMPP 2.0.
 */
public class CMPP30MessageDecoder extends CMPPMessageDecoder {

	/**
	 * Only these nine command ids map to a CMPP 3.0 class here. Connect, submit, query, cancel and
	 * deliver-response ids are not registered by this decoder.
	 */
	protected void addMessageClasses() {
		addMessageClass(CMPPMessage.CONNECT_RESP_COMMAND_ID, CMPP30ConnectRespMessage.class);
		addMessageClass(CMPPMessage.TERMINATE_COMMAND_ID, CMPP30TerminateMessage.class);
		addMessageClass(CMPPMessage.TERMINATE_RESP_COMMAND_ID, CMPP30TerminateRespMessage.class);
		addMessageClass(CMPPMessage.SUBMIT_RESP_COMMAND_ID, CMPP30SubmitRespMessage.class);
		addMessageClass(CMPPMessage.DELIVER_COMMAND_ID, CMPP30DeliverMessage.class);
		addMessageClass(CMPPMessage.QUERY_RESP_COMMAND_ID, CMPP30QueryRespMessage.class);
		addMessageClass(CMPPMessage.CANCEL_RESP_COMMAND_ID, CMPP30CancelRespMessage.class);
		addMessageClass(CMPPMessage.ACTIVE_TEST_COMMAND_ID, CMPP30ActiveTestMessage.class);
		addMessageClass(CMPPMessage.ACTIVE_TEST_RESP_COMMAND_ID, CMPP30ActiveTestRespMessage.class);
	}

	/**
	 * Each reply carries result 0. Any other command id, including every response, gets null, so
	 * nothing is sent back for it.
	 */
	public PMessage createResponseMessage(PMessage request) {
		switch (request.getCommandID()) {
		case CMPPMessage.DELIVER_COMMAND_ID:
			// The deliver response echoes the Msg_Id of the received deliver. The cast assumes a
			// request with this id is a CMPPDeliverMessage; any other class would throw
			// ClassCastException.
			return new CMPP30DeliverRespMessage(((CMPPDeliverMessage) request).getMsg_Id(), 0);
		case CMPPMessage.ACTIVE_TEST_COMMAND_ID:
			return new CMPP30ActiveTestRespMessage(0);
		case CMPPMessage.TERMINATE_COMMAND_ID:
			return new CMPP30TerminateRespMessage();
		default:
			return null;
		}
	}
}
