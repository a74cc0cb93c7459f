/*
 * Tests an ismp device that SMAPPeerDevice sets up in a device home together with a SMAP peer on
 * loopback, reaching both through its service and peer fields. The test prices and confirms a
 * transaction, then checks an asynchronous price for a service the peer does not offer. It then
 * makes the peer send an unbind and checks that the device answers and closes its link. A final
 * confirm is sent afterwards, and the test counts the bind requests.
 */
package com.huawei.uniportal.deviceservice.ismp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.server.Handler;
import com.huawei.uniportal.comm.ismp.message.ISMPAuthPriceCfmReqMessage;
import com.huawei.uniportal.comm.ismp.message.ISMPAuthPriceCfmRspMessage;
import com.huawei.uniportal.comm.ismp.message.ISMPAuthPriceReqMessage;
import com.huawei.uniportal.comm.ismp.message.ISMPAuthPriceRspMessage;
import com.huawei.uniportal.comm.smap.message.SMAPMessage;
import com.huawei.uniportal.deviceservice.smap.SMAPPeerDevice;
import com.huawei.uniportal.stubs.smap.SMAPPeer;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * An ismp device configured in the device home, against the stand-in SMAP peer on loopback.
 */
public class ISMPDeviceTest {

	private static SMAPPeerDevice smap;

	@BeforeClass
	public static void start() throws Exception {
		// The service "game" and the 80 given here match what the test expects back as the service
		// id and the OA money.
		smap = new SMAPPeerDevice("ismp", "s3cret", "isp", "game", 80, "");
	}

	@AfterClass
	public static void stop() throws Exception {
		smap.stop();
	}

	private static ISMPAuthPriceReqMessage price(String msgId, String serviceId) {
		// Only the message id and the service id vary; every other argument is fixed.
		return new ISMPAuthPriceReqMessage(2, "isp", 1, "ismp", msgId, 1, null, "13700000000", 1,
				null, "1065", 1, null, null, 1, "isp", serviceId, 1, null, 0, 0, 1, 1, 0);
	}

	private static ISMPAuthPriceCfmRspMessage confirm(ISMPDeviceConnection c, String msgId)
			throws Exception {
		// The transaction id sent is "t-" plus the message id, for example "t-i1".
		return (ISMPAuthPriceCfmRspMessage) c.synSend(new ISMPAuthPriceCfmReqMessage(2, "isp", 1,
				"ismp", msgId, 0, null, 0, 0, 0, null, null, null, "t-" + msgId, null));
	}

	@Test
	public void bindsSendsAndClosesTheLinkOnThePeersUnbind() throws Exception {
		SMAPPeer peer = smap.peer;
		ISMPDeviceConnection c = (ISMPDeviceConnection) smap.service.createDeviceConnection(
				"ismp", null);
		ISMPAuthPriceRspMessage priced = (ISMPAuthPriceRspMessage) c.synSend(price("i1", "game"));
		assertEquals(0, priced.getResultCode());
		assertEquals(80, priced.getOAMoney());
		ISMPAuthPriceCfmRspMessage confirmed = confirm(c, "i1");
		assertEquals(0, confirmed.getResultCode());
		assertEquals("i1", confirmed.getMsgId());
		assertEquals(80, confirmed.getOAMoney());
		// the confirm carries its optional transaction id
		assertTrue(peer.received.stream().anyMatch(f -> 0x11000015 == ByteBuffer.wrap(f).getInt(
				4) && new String(f, StandardCharsets.ISO_8859_1).endsWith("t-i1")));
		BlockingQueue<PMessage> later = new ArrayBlockingQueue<>(1);
		// "chess" is not the service the peer was given, so the price comes back with NO_SERVICE.
		c.asynSend(price("i2", "chess"), (request, r) -> later.add(r));
		assertEquals(SMAPPeer.NO_SERVICE, ((ISMPAuthPriceRspMessage) later.poll(5,
				TimeUnit.SECONDS)).getResultCode());

		peer.sendUnbind();
		// The device's answer to the unbind has the response id at offset 4 and 7002 at offset 8.
		ByteBuffer answer = ByteBuffer.wrap(peer.responses.poll(5, TimeUnit.SECONDS));
		assertEquals(SMAPMessage.id_UnBindRsp, answer.getInt(4));
		assertEquals(7002, answer.getInt(8));
		long deadline = System.currentTimeMillis() + 5000;
		// Checks the status every 10 ms for up to 5 seconds until the link is closed.
		while (Handler.HANDLER_CLOSED != c.getConnectionStatus()
				&& System.currentTimeMillis() < deadline) {
			Thread.sleep(10);
		}
		assertEquals(Handler.HANDLER_CLOSED, c.getConnectionStatus());
		// sent on a new link: the peer keeps what it priced and confirmed
		assertEquals(SMAPPeer.NO_TRANSACTION, confirm(c, "i1").getResultCode());
		// Two bind requests: the first link and the one opened by the confirm above.
		assertEquals(2, peer.received.stream()
				.filter(f -> SMAPMessage.id_BindReq == ByteBuffer.wrap(f).getInt(4)).count());
	}
}
