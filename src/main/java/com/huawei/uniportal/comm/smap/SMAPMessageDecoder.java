package com.huawei.uniportal.comm.smap;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.PReader;
import com.huawei.uniportal.comm.base.message.AbstractMessageDecoder;
import com.huawei.uniportal.comm.base.message.LengthFramedReader;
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

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Decodes SMAP messages: 12-byte header, total length at 0, command id at 4, sequence id at 8.
 * The client's requests (0x110000xx) are encode-only, so it decodes their responses
 * (0x810000xx, and 0x210000Ax / 0x8000008A of the private sync and refresh extension) and the
 * requests the peer sends: enquire link, unbind, month fee and order relation update notify,
 * which it answers by default with result 0. The SMAP 1.3 and ISMP decoders replace entries with
 * their own classes.
 */
public class SMAPMessageDecoder extends AbstractMessageDecoder {

	private final Map messageClasses = new HashMap();

	public SMAPMessageDecoder() {
		put(SMAPMessage.id_BindRsp, SMAPBindRspMessage.class);
		put(SMAPMessage.id_UnBindReq, SMAPUNBindReqMessage.class);
		put(SMAPMessage.id_UnBindRsp, SMAPUNBindRspMessage.class);
		put(SMAPMessage.id_EnquireLinkReq, SMAPEnquireLinkReqMessage.class);
		put(SMAPMessage.id_EnquireLinkRsp, SMAPEnquireLinkRspMessage.class);
		put(SMAPMessage.id_UserAuthenticateRsp, SMAPUserAuthenticateRspMessage.class);
		put(SMAPMessage.id_SpAuthInfoRsp, SMAPSPAuthInfoRspMessage.class);
		put(SMAPMessage.id_ServiceAuthenticateRsp, SMAPServiceAuthenticateRspMessage.class);
		put(SMAPMessage.id_OrderRelationAuthenticateRsp,
				SMAPOrderRelationAuthenticateRspMessage.class);
		put(SMAPMessage.id_SubscribeServiceRsp, SMAPSubscribeServiceRspMessage.class);
		put(SMAPMessage.id_UnsubscribeServiceRsp, SMAPUnSubscribeServiceRspMessage.class);
		put(SMAPMessage.id_OrderRelationUpdateNotifyReq,
				SMAPOrderRelationUpdateNotifyReqMessage.class);
		put(SMAPMessage.id_UserPricingRsp, SMAPUserPricingRspMessage.class);
		put(SMAPMessage.id_QueryUserProfileRsp, SMAPQueryUserProfileRspMessage.class);
		put(SMAP13Message.id_ChargeRsp, SMAPChargeRspMessage.class);
		put(SMAP13Message.id_ChargeCnfmRsp, SMAPChargeCnfmRspMessage.class);
		put(SMAP13Message.id_AuthPriceRsp, SMAPAuthPriceRspMessage.class);
		put(SMAP13Message.id_AuthPriceCnfmRsp, SMAPAuthPriceCfmRspMessage.class);
		put(SMAP13Message.id_MonthFeeReq, SMAPMonthFeeReqMessage.class);
		put(SMAP13Message.id_TrafficAccountRsp, SMAPTrafficAccountRspMessage.class);
		for (int id = SMAPHWMessage.id_SyncServiceDataNotify_Rsp;
				id <= SMAPHWMessage.id_SyncWholeSaleProductDataNotify_Rsp; id++) {
			put(id, SMAPSyncDataNotifyRspMessage.class);
		}
		put(SMAPHWMessage.id_SyncOtherDataNotify_Rsp, SMAPSyncOtherDataNotifyRspMessage.class);
		put(SMAPHWMessage.RefreshCMNotify_Rsp_ID, SMAPChargeRefreshRspMessage.class);
	}

	/**
	 * Decodes the command id with the given class, in place of any class it had.
	 */
	protected final void put(int commandId, Class messageClass) {
		messageClasses.put(new Integer(commandId), messageClass);
		register(commandId);
	}

	protected Class getMessageClass(int commandId) {
		return (Class) messageClasses.get(new Integer(commandId));
	}

	public PReader getReader(InputStream in, int maxMessageLength) {
		return new LengthFramedReader(in, 0, 4, 4, maxMessageLength);
	}

	/**
	 * The top bit marks a response, and so does the top byte 0x21 of the sync notify responses
	 * (their requests are 0x200000Ax).
	 */
	public boolean isRequest(PMessage message) {
		int commandId = message.getCommandID();
		return super.isRequest(message) && 0x21 != commandId >>> 24;
	}

	/**
	 * Enquire link and unbind only keep or end the link.
	 */
	public boolean isLinkRequest(PMessage message) {
		int commandId = message.getCommandID();
		return SMAPMessage.id_EnquireLinkReq == commandId || SMAPMessage.id_UnBindReq == commandId;
	}

	public PMessage createResponseMessage(PMessage request) {
		switch (request.getCommandID()) {
		case SMAPMessage.id_EnquireLinkReq:
			return new SMAPEnquireLinkRspMessage();
		case SMAPMessage.id_UnBindReq:
			return new SMAPUNBindRspMessage(0);
		case SMAP13Message.id_MonthFeeReq:
			return new SMAPMonthFeeRspMessage(0);
		case SMAPMessage.id_OrderRelationUpdateNotifyReq:
			return new SMAPOrderRelationUpdateNotifyRspMessage(0);
		default:
			return null;
		}
	}
}
