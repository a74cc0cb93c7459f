/*
 * Gives SMAP command ids ISMP message classes, so those ids decode to ISMP objects, and answers
 * enquire-link and unbind requests with ISMP responses; any other request falls back to the SMAP
 * decoder's default response.
 */
package com.huawei.uniportal.comm.ismp;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.ismp.message.ISMPAuthPriceCfmRspMessage;
import com.huawei.uniportal.comm.ismp.message.ISMPAuthPriceRspMessage;
import com.huawei.uniportal.comm.ismp.message.ISMPBindRspMessage;
import com.huawei.uniportal.comm.ismp.message.ISMPEnquireLinkReqMessage;
import com.huawei.uniportal.comm.ismp.message.ISMPEnquireLinkRspMessage;
import com.huawei.uniportal.comm.ismp.message.ISMPUNBindReqMessage;
import com.huawei.uniportal.comm.ismp.message.ISMPUNBindRspMessage;
import com.huawei.uniportal.comm.smap.SMAPMessageDecoder;
import com.huawei.uniportal.comm.smap.message.SMAPMessage;
import com.huawei.uniportal.comm.smap13.message.SMAP13Message;

/**
 * Decodes ISMP messages, an SMAP dialect: the SMAP header and ids, with the ISMP classes where
 * ISMP has its own (bind, unbind, enquire link, auth price and its confirm).
 */
public class ISMPMessageDecoder extends SMAPMessageDecoder {

	/**
	 * Only the bind response gets an ISMP class, not the bind request, and the two auth price ids
	 * are taken from the SMAP 1.3 message constants.
	 */
	public ISMPMessageDecoder() {
		addMessageClass(SMAPMessage.id_BindRsp, ISMPBindRspMessage.class);
		addMessageClass(SMAPMessage.id_UnBindReq, ISMPUNBindReqMessage.class);
		addMessageClass(SMAPMessage.id_UnBindRsp, ISMPUNBindRspMessage.class);
		addMessageClass(SMAPMessage.id_EnquireLinkReq, ISMPEnquireLinkReqMessage.class);
		addMessageClass(SMAPMessage.id_EnquireLinkRsp, ISMPEnquireLinkRspMessage.class);
		addMessageClass(SMAP13Message.id_AuthPriceRsp, ISMPAuthPriceRspMessage.class);
		addMessageClass(SMAP13Message.id_AuthPriceCnfmRsp, ISMPAuthPriceCfmRspMessage.class);
	}

	public PMessage createResponseMessage(PMessage request) {
		// The response is chosen by the request's command id alone, so the request's body never
		// changes which response is built.
		switch (request.getCommandID()) {
		case SMAPMessage.id_EnquireLinkReq:
			return new ISMPEnquireLinkRspMessage();
		case SMAPMessage.id_UnBindReq:
			return new ISMPUNBindRspMessage(0);
		// Any other id, a bind request included, is answered by the SMAP decoder.
		default:
			return super.createResponseMessage(request);
		}
	}
}
