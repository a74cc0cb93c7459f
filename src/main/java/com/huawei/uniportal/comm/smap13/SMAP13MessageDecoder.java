/*
 * Builds the SMAP 1.3 command table on top of the SMAP one: the SMAP constructor runs first, and
 * each call here maps an id to its 1.3 class, replacing any SMAP entry for the same id. Ids it
 * does not touch, such as the sync and refresh responses, keep their SMAP classes. isRequest and
 * isLinkRequest are inherited unchanged. Default answers come from createResponseMessage, which
 * covers the 1.3 requests and falls back to the SMAP ones.
 */
package com.huawei.uniportal.comm.smap13;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.smap.SMAPMessageDecoder;
import com.huawei.uniportal.comm.smap13.message.SMAP13AuthPriceCfmRspMessage;
import com.huawei.uniportal.comm.smap13.message.SMAP13AuthPriceRspMessage;
import com.huawei.uniportal.comm.smap13.message.SMAP13BindRspMessage;
import com.huawei.uniportal.comm.smap13.message.SMAP13ChargeCnfmRspMessage;
import com.huawei.uniportal.comm.smap13.message.SMAP13ChargeRspMessage;
import com.huawei.uniportal.comm.smap13.message.SMAP13EnquireLinkReqMessage;
import com.huawei.uniportal.comm.smap13.message.SMAP13EnquireLinkRspMessage;
import com.huawei.uniportal.comm.smap13.message.SMAP13MSISDNChangeReqMessage;
import com.huawei.uniportal.comm.smap13.message.SMAP13MSISDNChangeRspMessage;
import com.huawei.uniportal.comm.smap13.message.SMAP13MSISDNDeleteReqMessage;
import com.huawei.uniportal.comm.smap13.message.SMAP13MSISDNDeleteRspMessage;
import com.huawei.uniportal.comm.smap13.message.SMAP13Message;
import com.huawei.uniportal.comm.smap13.message.SMAP13MonthFeeReqMessage;
import com.huawei.uniportal.comm.smap13.message.SMAP13MonthFeeRspMessage;
import com.huawei.uniportal.comm.smap13.message.SMAP13OrderRelationAuthenticateRspMessage;
import com.huawei.uniportal.comm.smap13.message.SMAP13OrderRelationUpdateNotifyReqMessage;
import com.huawei.uniportal.comm.smap13.message.SMAP13OrderRelationUpdateNotifyRspMessage;
import com.huawei.uniportal.comm.smap13.message.SMAP13QueryUserProfileRspMessage;
import com.huawei.uniportal.comm.smap13.message.SMAP13SPAuthInfoRspMessage;
import com.huawei.uniportal.comm.smap13.message.SMAP13ServiceAuthenticateRspMessage;
import com.huawei.uniportal.comm.smap13.message.SMAP13SubscribeServiceRspMessage;
import com.huawei.uniportal.comm.smap13.message.SMAP13TrafficAccountRspMessage;
import com.huawei.uniportal.comm.smap13.message.SMAP13UNBindReqMessage;
import com.huawei.uniportal.comm.smap13.message.SMAP13UNBindRspMessage;
import com.huawei.uniportal.comm.smap13.message.SMAP13UnSubscribeServiceRspMessage;
import com.huawei.uniportal.comm.smap13.message.SMAP13UserAuthenticateRspMessage;
import com.huawei.uniportal.comm.smap13.message.SMAP13UserPricingRspMessage;

/**
 * Decodes SMAP 1.3 messages: the SMAP header and ids with the 1.3 classes, plus the peer's MSISDN
 * change and delete requests. The peer's requests are answered by default with result 0.
 */
public class SMAP13MessageDecoder extends SMAPMessageDecoder {

	/**
	 * Java runs the superclass constructor before this body, so these entries override the SMAP
	 * ones and are not overwritten by them.
	 */
	public SMAP13MessageDecoder() {
		addMessageClass(SMAP13Message.id_BindRsp, SMAP13BindRspMessage.class);
		addMessageClass(SMAP13Message.id_UnBindReq, SMAP13UNBindReqMessage.class);
		addMessageClass(SMAP13Message.id_UnBindRsp, SMAP13UNBindRspMessage.class);
		addMessageClass(SMAP13Message.id_EnquireLinkReq, SMAP13EnquireLinkReqMessage.class);
		addMessageClass(SMAP13Message.id_EnquireLinkRsp, SMAP13EnquireLinkRspMessage.class);
		addMessageClass(SMAP13Message.id_UserAuthenticateRsp,
				SMAP13UserAuthenticateRspMessage.class);
		addMessageClass(SMAP13Message.id_SpAuthInfoRsp, SMAP13SPAuthInfoRspMessage.class);
		addMessageClass(SMAP13Message.id_ServiceAuthenticateRsp,
				SMAP13ServiceAuthenticateRspMessage.class);
		addMessageClass(SMAP13Message.id_OrderRelationAuthenticateRsp,
				SMAP13OrderRelationAuthenticateRspMessage.class);
		addMessageClass(SMAP13Message.id_SubscribeServiceRsp,
				SMAP13SubscribeServiceRspMessage.class);
		addMessageClass(SMAP13Message.id_UnsubscribeServiceRsp,
				SMAP13UnSubscribeServiceRspMessage.class);
		addMessageClass(SMAP13Message.id_OrderRelationUpdateNotifyReq,
				SMAP13OrderRelationUpdateNotifyReqMessage.class);
		addMessageClass(SMAP13Message.id_UserPricingRsp, SMAP13UserPricingRspMessage.class);
		addMessageClass(SMAP13Message.id_QueryUserProfileRsp,
				SMAP13QueryUserProfileRspMessage.class);
		// The SMAP decoder maps the charge, pricing, month fee and traffic ids to SMAP classes;
		// here they switch to the 1.3 classes.
		addMessageClass(SMAP13Message.id_ChargeRsp, SMAP13ChargeRspMessage.class);
		addMessageClass(SMAP13Message.id_ChargeCnfmRsp, SMAP13ChargeCnfmRspMessage.class);
		addMessageClass(SMAP13Message.id_AuthPriceRsp, SMAP13AuthPriceRspMessage.class);
		addMessageClass(SMAP13Message.id_AuthPriceCnfmRsp, SMAP13AuthPriceCfmRspMessage.class);
		addMessageClass(SMAP13Message.id_MonthFeeReq, SMAP13MonthFeeReqMessage.class);
		addMessageClass(SMAP13Message.id_TrafficAccountRsp, SMAP13TrafficAccountRspMessage.class);
		// Only this decoder maps the MSISDN delete and change ids, and createResponseMessage
		// answers both.
		addMessageClass(SMAP13Message.id_MSISDNDeleteReq, SMAP13MSISDNDeleteReqMessage.class);
		addMessageClass(SMAP13Message.id_MSISDNChangeReq, SMAP13MSISDNChangeReqMessage.class);
	}

	public PMessage createResponseMessage(PMessage request) {
		// The 1.3 ids are checked here first, so a case here wins over the SMAP decoder's case for
		// the same id.
		switch (request.getCommandID()) {
		case SMAP13Message.id_EnquireLinkReq:
			return new SMAP13EnquireLinkRspMessage();
		case SMAP13Message.id_UnBindReq:
			return new SMAP13UNBindRspMessage(0);
		case SMAP13Message.id_MonthFeeReq:
			return new SMAP13MonthFeeRspMessage(0);
		case SMAP13Message.id_OrderRelationUpdateNotifyReq:
			return new SMAP13OrderRelationUpdateNotifyRspMessage(0);
		case SMAP13Message.id_MSISDNDeleteReq:
			// The MSISDN answers carry result 0 and null as their second argument.
			return new SMAP13MSISDNDeleteRspMessage(0, null);
		case SMAP13Message.id_MSISDNChangeReq:
			return new SMAP13MSISDNChangeRspMessage(0, null);
		default:
			// Any id not listed here, such as a response, goes to the SMAP decoder's switch, which
			// returns null for any id it does not answer either.
			return super.createResponseMessage(request);
		}
	}
}
