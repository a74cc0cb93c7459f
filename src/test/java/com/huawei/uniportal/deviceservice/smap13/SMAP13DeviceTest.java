/*
 * Drives an smap13 device against an SMAPPeer on loopback, with SP sp13 and service music priced
 * at 200, built through SMAPPeerDevice with no extra attributes. The single test takes the
 * device's connection and reads the bind frame. It then sends service and order-relation
 * authentications, a subscribe and an unsubscribe, price authentication with its confirmations,
 * and a charge confirm, checking each result against the peer's codes. It finishes with a
 * month-fee request from the peer that must reach a listener, and checks the answer frame the peer
 * recorded.
 */
package com.huawei.uniportal.deviceservice.smap13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.smap13.message.SMAP13AuthPriceCfmReqMessage;
import com.huawei.uniportal.comm.smap13.message.SMAP13AuthPriceCfmRspMessage;
import com.huawei.uniportal.comm.smap13.message.SMAP13AuthPriceReqMessage;
import com.huawei.uniportal.comm.smap13.message.SMAP13AuthPriceRspMessage;
import com.huawei.uniportal.comm.smap13.message.SMAP13ChargeCnfmReqMessage;
import com.huawei.uniportal.comm.smap13.message.SMAP13ChargeCnfmRspMessage;
import com.huawei.uniportal.comm.smap13.message.SMAP13Message;
import com.huawei.uniportal.comm.smap13.message.SMAP13MonthFeeReqMessage;
import com.huawei.uniportal.comm.smap13.message.SMAP13OrderRelationAuthenticateReqMessage;
import com.huawei.uniportal.comm.smap13.message.SMAP13OrderRelationAuthenticateRspMessage;
import com.huawei.uniportal.comm.smap13.message.SMAP13ServiceAuthenticateReqMessage;
import com.huawei.uniportal.comm.smap13.message.SMAP13ServiceAuthenticateRspMessage;
import com.huawei.uniportal.comm.smap13.message.SMAP13SubscribeServiceReqMessage;
import com.huawei.uniportal.comm.smap13.message.SMAP13SubscribeServiceRspMessage;
import com.huawei.uniportal.comm.smap13.message.SMAP13UnSubscribeServiceReqMessage;
import com.huawei.uniportal.comm.smap13.message.SMAP13UnSubscribeServiceRspMessage;
import com.huawei.uniportal.deviceservice.smap.SMAPPeerDevice;
import com.huawei.uniportal.stubs.smap.SMAPPeer;

import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * An smap13 device configured in the device home, against the stand-in SMAP peer on loopback.
 */
public class SMAP13DeviceTest {

	/**
	 * Created once for the class and stopped in stop(), which closes the service before the peer.
	 */
	private static SMAPPeerDevice smap;

	@BeforeClass
	public static void start() throws Exception {
		smap = new SMAPPeerDevice("smap13", "secret13", "sp13", "music", 200, "");
	}

	@AfterClass
	public static void stop() throws Exception {
		smap.stop();
	}

	/** The order relation of 13900000000, as the DA of the SP's music service. */
	private static SMAP13OrderRelationAuthenticateRspMessage orderRelation(
			SMAP13DeviceConnection c) throws Exception {
		// The request is the same on every call, so the result follows the current subscription.
		// It is NO_ORDER_RELATION before the subscribe, 0 after it, and NO_ORDER_RELATION again
		// after the unsubscribe.
		return (SMAP13OrderRelationAuthenticateRspMessage) c
				.synSend(new SMAP13OrderRelationAuthenticateReqMessage(0, "sp13", 0, null, 1, null,
						"1065", 1, null, "13900000000", 1, "sp13", "music"));
	}

	@Test
	public void bindsSendsAndHandsThePeersRequestsToItsListener() throws Exception {
		SMAPPeer peer = smap.peer;
		SMAP13DeviceConnection c = (SMAP13DeviceConnection) smap.service.createDeviceConnection(
				"smap13", null);
		// The first frame the peer receives is the bind, and the int at offset 86 must be the
		// default version.
		byte[] bind = peer.received.poll(5, TimeUnit.SECONDS);
		assertEquals(SMAP13Message.DEFAULT_VERSION, ByteBuffer.wrap(bind).getInt(86));

		// Only music was priced for sp13, so video gets NO_SERVICE, and the response still echoes
		// video.
		SMAP13ServiceAuthenticateRspMessage unknown = (SMAP13ServiceAuthenticateRspMessage) c
				.synSend(new SMAP13ServiceAuthenticateReqMessage(0, "sp13", 0, null, 1, "sp13",
						"video"));
		assertEquals(SMAPPeer.NO_SERVICE, unknown.getResultCode());
		assertEquals("video", unknown.getServiceParam2());
		assertEquals(SMAPPeer.NO_ORDER_RELATION, orderRelation(c).getResultCode());
		assertEquals(0, ((SMAP13SubscribeServiceRspMessage) c
				.synSend(new SMAP13SubscribeServiceReqMessage(0, "sp13", 0, null, 1,
						"13900000000", 1, "sp13", "music"))).getResultCode());
		SMAP13OrderRelationAuthenticateRspMessage ordered = orderRelation(c);
		assertEquals(0, ordered.getResultCode());
		assertEquals(1, ordered.getChargeParty());
		assertEquals("music", ordered.getServiceId());
		assertEquals(0, ((SMAP13UnSubscribeServiceRspMessage) c
				.synSend(new SMAP13UnSubscribeServiceReqMessage(0, "sp13", 0, null, 1,
						"13900000000", 1, "sp13", "music"))).getResultCode());
		assertEquals(SMAPPeer.NO_ORDER_RELATION, orderRelation(c).getResultCode());

		SMAP13AuthPriceRspMessage price = (SMAP13AuthPriceRspMessage) c
				.synSend(new SMAP13AuthPriceReqMessage(0, "sp13", 0, null, "a1", 1, null,
						"13900000000", 1, null, "1065", 1, null, null, 1, "sp13", "music", 1,
						null, 0, 0, 1, 1, 0, null, null, null, 30));
		// 200 is the price set in setup. The request's last argument, 30, comes back as the
		// confirm interval.
		assertEquals(200, price.getOAMoney());
		assertEquals(30, price.getCnfmInterval());
		SMAP13AuthPriceCfmRspMessage response = (SMAP13AuthPriceCfmRspMessage) c
				.synSend(new SMAP13AuthPriceCfmReqMessage(0, "sp13", 0, null, "a1", 0, null, 0,
						0, 0));
		assertEquals(0, response.getResultCode());
		assertEquals("a1", response.getMsgId());
		BlockingQueue<PMessage> later = new ArrayBlockingQueue<>(1);
		// a1 was already confirmed, so this second confirm gets NO_TRANSACTION through the
		// callback.
		c.asynSend(new SMAP13AuthPriceCfmReqMessage(0, "sp13", 0, null, "a1", 0, null, 0, 0,
				0), (request, r) -> later.add(r));
		assertEquals(SMAPPeer.NO_TRANSACTION, ((SMAP13AuthPriceCfmRspMessage) later.poll(5,
				TimeUnit.SECONDS)).getResultCode());
		// a charge confirm carries its currency code as its last parameter
		assertEquals(SMAPPeer.NO_TRANSACTION, ((SMAP13ChargeCnfmRspMessage) c.synSend(
				new SMAP13ChargeCnfmReqMessage(0, "sp13", 0, null, "c1", 0, 200, 156)))
				.getResultId());
		// Finds the charge-confirm frame whose length field at offset 0 matches its real length
		// and whose last two bytes read 156. This shows the currency code is the final field of
		// the frame.
		assertTrue(peer.received.stream().anyMatch(f -> SMAP13Message.id_ChargeCnfmReq == ByteBuffer
				.wrap(f).getInt(4) && f.length == ByteBuffer.wrap(f).getInt(0) && 156 == ByteBuffer
				.wrap(f).getShort(f.length - 2)));

		BlockingQueue<SMAP13Message> delivered = new ArrayBlockingQueue<>(1);
		// The listener receives the peer's requests into a one-slot queue.
		c.addSMAP13OnMessageListener(delivered::add);
		peer.sendMonthFee("13900000000", 300);
		assertEquals(300, ((SMAP13MonthFeeReqMessage) delivered.poll(5, TimeUnit.SECONDS))
				.getMoney());
		// The peer's recorded answer is the month-fee response, and the int at offset 12 is result
		// 0.
		ByteBuffer answer = ByteBuffer.wrap(peer.responses.poll(5, TimeUnit.SECONDS));
		assertEquals(SMAP13Message.id_MonthFeeRsp, answer.getInt(4));
		assertEquals(7001, answer.getInt(8));
		assertEquals(0, answer.getInt(12));
	}
}
