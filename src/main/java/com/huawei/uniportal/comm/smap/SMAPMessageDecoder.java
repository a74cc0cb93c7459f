/*
 * Maps SMAP command ids to message classes. The map includes the SMAP 1.3 charge, pricing, month
 * fee and traffic ids and a range of sync notify responses. The class then decides which decoded
 * messages are requests, which only keep the link and which get a default answer. A subclass runs
 * this constructor first and then overwrites entries, so this table is the base it changes.
 */
package com.huawei.uniportal.comm.smap;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.message.AbstractMessageDecoder;
import com.huawei.uniportal.comm.smap.message.SMAPAuthPriceCfmRspMessage;
import com.huawei.uniportal.comm.smap.message.SMAPAuthPriceRspMessage;
import com.huawei.uniportal.comm.smap.message.SMAPBindRspMessage;
import com.huawei.uniportal.comm.smap.message.SMAPChargeCnfmRspMessage;
import com.huawei.uniportal.comm.smap.message.SMAPChargeRefreshRspMessage;
import com.huawei.uniportal.comm.smap.message.SMAPChargeRspMessage;
import com.huawei.uniportal.comm.smap.message.SMAPEnquireLinkReqMessage;
import com.huawei.uniportal.comm.smap.message.SMAPEnquireLinkRspMessage;
import com.huawei.uniportal.comm.smap.message.SMAPHWMessage;
import com.huawei.uniportal.comm.smap.message.SMAPMessage;
import com.huawei.uniportal.comm.smap.message.SMAPMonthFeeReqMessage;
import com.huawei.uniportal.comm.smap.message.SMAPMonthFeeRspMessage;
import com.huawei.uniportal.comm.smap.message.SMAPOrderRelationAuthenticateRspMessage;
import com.huawei.uniportal.comm.smap.message.SMAPOrderRelationUpdateNotifyReqMessage;
import com.huawei.uniportal.comm.smap.message.SMAPOrderRelationUpdateNotifyRspMessage;
import com.huawei.uniportal.comm.smap.message.SMAPQueryUserProfileRspMessage;
import com.huawei.uniportal.comm.smap.message.SMAPSPAuthInfoRspMessage;
import com.huawei.uniportal.comm.smap.message.SMAPServiceAuthenticateRspMessage;
import com.huawei.uniportal.comm.smap.message.SMAPSubscribeServiceRspMessage;
import com.huawei.uniportal.comm.smap.message.SMAPSyncDataNotifyRspMessage;
import com.huawei.uniportal.comm.smap.message.SMAPSyncOtherDataNotifyRspMessage;
import com.huawei.uniportal.comm.smap.message.SMAPTrafficAccountRspMessage;
import com.huawei.uniportal.comm.smap.message.SMAPUNBindReqMessage;
import com.huawei.uniportal.comm.smap.message.SMAPUNBindRspMessage;
import com.huawei.uniportal.comm.smap.message.SMAPUnSubscribeServiceRspMessage;
import com.huawei.uniportal.comm.smap.message.SMAPUserAuthenticateRspMessage;
import com.huawei.uniportal.comm.smap.message.SMAPUserPricingRspMessage;
import com.huawei.uniportal.comm.smap13.message.SMAP13Message;

/**
 * Decodes SMAP messages: 12-byte header, total length at 0, command id at 4, sequence id at 8.
 * The client's requests (0x110000xx) are encode-only, so it decodes their responses
 * (0x810000xx, and 0x210000Ax / 0x8000008A of the private sync and refresh extension) and the
 * requests the peer sends: enquire link, unbind, month fee and order relation update notify,
 * which it answers by default with result 0. The SMAP 1.3 and ISMP decoders replace entries with
 * their own classes.
 */
public class SMAPMessageDecoder extends AbstractMessageDecoder {

	public SMAPMessageDecoder() {
		addMessageClass(SMAPMessage.id_BindRsp, SMAPBindRspMessage.class);
		addMessageClass(SMAPMessage.id_UnBindReq, SMAPUNBindReqMessage.class);
		addMessageClass(SMAPMessage.id_UnBindRsp, SMAPUNBindRspMessage.class);
		addMessageClass(SMAPMessage.id_EnquireLinkReq, SMAPEnquireLinkReqMessage.class);
		addMessageClass(SMAPMessage.id_EnquireLinkRsp, SMAPEnquireLinkRspMessage.class);
		addMessageClass(SMAPMessage.id_UserAuthenticateRsp, SMAPUserAuthenticateRspMessage.class);
		addMessageClass(SMAPMessage.id_SpAuthInfoRsp, SMAPSPAuthInfoRspMessage.class);
		addMessageClass(SMAPMessage.id_ServiceAuthenticateRsp,
				SMAPServiceAuthenticateRspMessage.class);
		addMessageClass(SMAPMessage.id_OrderRelationAuthenticateRsp,
				SMAPOrderRelationAuthenticateRspMessage.class);
		addMessageClass(SMAPMessage.id_SubscribeServiceRsp, SMAPSubscribeServiceRspMessage.class);
		addMessageClass(SMAPMessage.id_UnsubscribeServiceRsp,
				SMAPUnSubscribeServiceRspMessage.class);
		addMessageClass(SMAPMessage.id_OrderRelationUpdateNotifyReq,
				SMAPOrderRelationUpdateNotifyReqMessage.class);
		addMessageClass(SMAPMessage.id_UserPricingRsp, SMAPUserPricingRspMessage.class);
		addMessageClass(SMAPMessage.id_QueryUserProfileRsp, SMAPQueryUserProfileRspMessage.class);
		// These ids come from SMAP13Message but decode here with the base SMAP classes;
		// SMAP13MessageDecoder maps them to its own classes.
		addMessageClass(SMAP13Message.id_ChargeRsp, SMAPChargeRspMessage.class);
		addMessageClass(SMAP13Message.id_ChargeCnfmRsp, SMAPChargeCnfmRspMessage.class);
		addMessageClass(SMAP13Message.id_AuthPriceRsp, SMAPAuthPriceRspMessage.class);
		addMessageClass(SMAP13Message.id_AuthPriceCnfmRsp, SMAPAuthPriceCfmRspMessage.class);
		addMessageClass(SMAP13Message.id_MonthFeeReq, SMAPMonthFeeReqMessage.class);
		addMessageClass(SMAP13Message.id_TrafficAccountRsp, SMAPTrafficAccountRspMessage.class);
		// Maps every id from the first sync notify response to the wholesale product one, both
		// ends included, to a single class. The loop relies on the ids in between being sync
		// responses. If the first id were above the last, nothing would be registered.
		for (int id = SMAPHWMessage.id_SyncServiceDataNotify_Rsp;
				id <= SMAPHWMessage.id_SyncWholeSaleProductDataNotify_Rsp; id++) {
			addMessageClass(id, SMAPSyncDataNotifyRspMessage.class);
		}
		// Registered after the loop, so this class would win even if its id fell inside the range.
		addMessageClass(SMAPHWMessage.id_SyncOtherDataNotify_Rsp,
				SMAPSyncOtherDataNotifyRspMessage.class);
		addMessageClass(SMAPHWMessage.RefreshCMNotify_Rsp_ID, SMAPChargeRefreshRspMessage.class);
	}

	/**
	 * The top bit marks a response, and so does the top byte 0x21 of the sync notify responses
	 * (their requests are 0x200000Ax).
	 */
	public boolean isRequest(PMessage message) {
		int commandId = message.getCommandID();
		// The unsigned shift takes the top byte without sign extension. For example, 0x210000A1
		// >>> 24 is 0x21, so a sync response is not a request even when the base check passes. By
		// contrast, 0x810000A1 >>> 24 gives 0x81, where >> would give -127. Both tests must pass.
		return super.isRequest(message) && 0x21 != commandId >>> 24;
	}

	/**
	 * Enquire link and unbind only keep or end the link.
	 */
	public boolean isLinkRequest(PMessage message) {
		int commandId = message.getCommandID();
		// Month fee and order relation update notify are requests but return false here.
		return SMAPMessage.id_EnquireLinkReq == commandId || SMAPMessage.id_UnBindReq == commandId;
	}

	public PMessage createResponseMessage(PMessage request) {
		switch (request.getCommandID()) {
		case SMAPMessage.id_EnquireLinkReq:
			// Each default answer carries result 0; the enquire link response takes no argument.
			return new SMAPEnquireLinkRspMessage();
		case SMAPMessage.id_UnBindReq:
			return new SMAPUNBindRspMessage(0);
		case SMAP13Message.id_MonthFeeReq:
			// Month fee is one of the SMAP 1.3 ids that this base decoder answers itself.
			return new SMAPMonthFeeRspMessage(0);
		case SMAPMessage.id_OrderRelationUpdateNotifyReq:
			return new SMAPOrderRelationUpdateNotifyRspMessage(0);
		default:
			// Responses and any request not listed get no default answer.
			return null;
		}
	}
}
