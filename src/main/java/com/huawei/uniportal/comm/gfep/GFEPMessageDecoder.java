package com.huawei.uniportal.comm.gfep;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.PReader;
import com.huawei.uniportal.comm.base.message.AbstractMessageDecoder;
import com.huawei.uniportal.comm.gfep.message.GFEPMessage;
import com.huawei.uniportal.comm.gfep.message.GFEPReqMessage;
import com.huawei.uniportal.comm.gfep.message.GFEPRespMessage;
import com.huawei.uniportal.comm.gfep.message.GFEPTLV;

import java.io.InputStream;

/**
 * Decodes GFEP messages: command id 0 is a request, 1 a response. A request carries its sequence
 * id as its source FSM (bytes 18 to 21), and its response carries it back as the destination FSM
 * (bytes 22 to 25). By default a request is answered with a response of the same message id,
 * version, FE id and operation id, from the request's destination to its source.
 */
public class GFEPMessageDecoder extends AbstractMessageDecoder {

	public GFEPMessageDecoder() {
		register(GFEPMessage.REQ_COMMAND_ID);
		register(GFEPMessage.RESP_COMMAND_ID);
	}

	/**
	 * Only the two registered command ids map to a class; any other gives null.
	 */
	protected Class getMessageClass(int commandId) {
		switch (commandId) {
		case GFEPMessage.REQ_COMMAND_ID:
			return GFEPReqMessage.class;
		case GFEPMessage.RESP_COMMAND_ID:
			return GFEPRespMessage.class;
		default:
			return null;
		}
	}

	public PReader getReader(InputStream in, int maxMessageLength) {
		return new GFEPReader(in, maxMessageLength);
	}

	public boolean isRequest(PMessage message) {
		return GFEPMessage.REQ_COMMAND_ID == message.getCommandID();
	}

	/**
	 * Sets the sequence id and writes it to the buffer: a request's source FSM, a response's
	 * destination FSM.
	 */
	public void setSequenceID(PMessage message, int sequenceId) {
		GFEPMessage gfep = (GFEPMessage) message;
		gfep.setSequenceID(sequenceId);
		// Both steps are needed so that the field and the encoded bytes hold the same sequence id.
		gfep.setBufSeq_Id();
	}

	public PMessage createResponseMessage(PMessage request) {
		if (!(request instanceof GFEPReqMessage)) {
			return null;
		}
		GFEPReqMessage r = (GFEPReqMessage) request;
		// Version 2 is answered with an empty TLV list and the request's SMP id. Any other version
		// is answered with an empty byte body and the request's version.
		if (2 == r.getVersion()) {
			return new GFEPRespMessage(r.getMsgID(), r.getDestFE(), r.getSourceFE(),
					r.getDestFSM(), r.getFEID(), r.getSMPID(), r.getOperationID(), new GFEPTLV[0]);
		}
		return new GFEPRespMessage(r.getMsgID(), r.getDestFE(), r.getSourceFE(), r.getDestFSM(),
				r.getVersion(), r.getFEID(), r.getOperationID(), new byte[0]);
	}
}
