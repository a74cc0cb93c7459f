/*
 * Runs one smap device, set up through SMAPPeerDevice for SP sp01 and service news priced at 150,
 * against an SMAPPeer on loopback. Its attributes set source device type 3, destination type 1 and
 * a 100 ms heartbeat. All tests share the connection c and inspect the peer's raw frames from its
 * received and responses queues, reading big-endian ints at fixed offsets. The main test walks
 * through the bind, the SP's requests, a request from the peer answered by a processor, the
 * heartbeat and the unbind. The other two tests cover a refused bind and the extension responses.
 */
package com.huawei.uniportal.deviceservice.smap;

import static com.huawei.uniportal.deviceservice.DeviceHome.attribute;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.proxy.OnMessageProcessor;
import com.huawei.uniportal.comm.base.server.Handler;
import com.huawei.uniportal.comm.smap.message.SMAPAuthPriceCfmReqMessage;
import com.huawei.uniportal.comm.smap.message.SMAPAuthPriceCfmRspMessage;
import com.huawei.uniportal.comm.smap.message.SMAPAuthPriceReqMessage;
import com.huawei.uniportal.comm.smap.message.SMAPAuthPriceRspMessage;
import com.huawei.uniportal.comm.smap.message.SMAPChargeCnfmReqMessage;
import com.huawei.uniportal.comm.smap.message.SMAPChargeCnfmRspMessage;
import com.huawei.uniportal.comm.smap.message.SMAPChargeRefreshReqMessage;
import com.huawei.uniportal.comm.smap.message.SMAPChargeRefreshRspMessage;
import com.huawei.uniportal.comm.smap.message.SMAPChargeReqMessage;
import com.huawei.uniportal.comm.smap.message.SMAPChargeRspMessage;
import com.huawei.uniportal.comm.smap.message.SMAPHWMessage;
import com.huawei.uniportal.comm.smap.message.SMAPMessage;
import com.huawei.uniportal.comm.smap.message.SMAPMonthFeeReqMessage;
import com.huawei.uniportal.comm.smap.message.SMAPMonthFeeRspMessage;
import com.huawei.uniportal.comm.smap.message.SMAPSubscribeServiceReqMessage;
import com.huawei.uniportal.comm.smap.message.SMAPSubscribeServiceRspMessage;
import com.huawei.uniportal.comm.smap.message.SMAPSyncDataNotifyReqMessage;
import com.huawei.uniportal.comm.smap.message.SMAPSyncDataNotifyRspMessage;
import com.huawei.uniportal.comm.smap.message.SMAPUserAuthenticateReqMessage;
import com.huawei.uniportal.comm.smap.message.SMAPUserAuthenticateRspMessage;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.stubs.smap.SMAPPeer;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * An smap device configured in the device home, against the stand-in SMAP peer on loopback.
 */
public class SMAPDeviceTest {

	private static SMAPPeerDevice smap;

	/**
	 * Taken once after the service starts and reused by every test.
	 */
	private static SMAPDeviceConnection c;

	@BeforeClass
	public static void start() throws Exception {
		// The 100 ms heartbeat makes an enquire-link request arrive well within the five-second
		// wait at the end of the main test.
		smap = new SMAPPeerDevice("smap", "secret", "sp01", "news", 150,
				attribute("SrcDeviceType", 3) + attribute("DestDeviceType", 1)
						+ attribute("DestDeviceId", "smap") + attribute("heartbeatInterval", 100));
		c = (SMAPDeviceConnection) smap.service.createDeviceConnection("smap", null);
	}

	@AfterClass
	public static void stop() throws Exception {
		smap.stop();
	}

	private static int intAt(byte[] frame, int offset) {
		// ByteBuffer reads big-endian. An offset closer than four bytes to the frame's end throws
		// IndexOutOfBoundsException.
		return ByteBuffer.wrap(frame).getInt(offset);
	}

	/** Waits for the peer to receive a request of the command. */
	private static void awaitRequest(int command) throws InterruptedException {
		// Frames of other commands are skipped, and the command id sits at offset 4. The loop ends
		// in fail only when a poll waits five seconds with no frame.
		for (byte[] f; null != (f = smap.peer.received.poll(5, TimeUnit.SECONDS));) {
			if (command == intAt(f, 4)) {
				return;
			}
		}
		fail("no request 0x" + Integer.toHexString(command));
	}

	@Test
	public void bindsSendsAndAnswersThePeersRequests() throws Exception {
		// Restarting after clearing makes the first polled frame the new bind rather than earlier
		// traffic.
		smap.service.stopDevice("smap");
		smap.peer.received.clear();
		smap.service.startDevice("smap");
		byte[] bind = smap.peer.received.poll(5, TimeUnit.SECONDS);
		assertEquals(3, intAt(bind, 12));
		assertEquals(1, intAt(bind, 86));

		SMAPUserAuthenticateReqMessage user = new SMAPUserAuthenticateReqMessage(3, "sp01", 1,
				"smap", 1, 1, null, "13800000000", "pw");
		// Before the subscribe, the peer has no order relation for the user. After it, the same
		// request succeeds and returns the user id.
		assertEquals(SMAPPeer.NO_ORDER_RELATION, ((SMAPUserAuthenticateRspMessage) c
				.synSend(user)).getResultCode());
		SMAPSubscribeServiceRspMessage subscribed = (SMAPSubscribeServiceRspMessage) c
				.synSend(new SMAPSubscribeServiceReqMessage(3, "sp01", 1, "smap", 1,
						"13800000000", 1, "sp01", "news"));
		assertEquals(0, subscribed.getResultCode());
		assertEquals("13800000000 sp01 news", subscribed.getMSISDN() + " "
				+ subscribed.getSpId() + " " + subscribed.getProductId());
		SMAPUserAuthenticateRspMessage known = (SMAPUserAuthenticateRspMessage) c.synSend(user);
		assertEquals(0, known.getResultCode());
		assertEquals("13800000000", known.getUserId());

		SMAPAuthPriceRspMessage price = (SMAPAuthPriceRspMessage) c
				.synSend(new SMAPAuthPriceReqMessage(3, "sp01", 1, "smap", "m1", 1, null,
						"13800000000", 1, null, "1065", 1, null, null, 1, "sp01", "news", 1, null,
						0, 0, 1, 1, 0, null, null, null));
		// 150 is the price given to SMAPPeerDevice for sp01 and news.
		assertEquals(150, price.getOAMoney());
		assertEquals(1, price.getNeedCnfm());
		// Confirming m1 refers back to the price request above, and the response echoes its id and
		// amount.
		SMAPAuthPriceCfmRspMessage response = (SMAPAuthPriceCfmRspMessage) c
				.synSend(new SMAPAuthPriceCfmReqMessage(3, "sp01", 1, "smap", "m1", 0, null, 0, 0, 0));
		assertEquals(0, response.getResultCode());
		assertEquals("m1", response.getMsgId());
		assertEquals(150, response.getOAMoney());
		BlockingQueue<PMessage> later = new ArrayBlockingQueue<>(1);
		// The callback passes the charge response through a one-slot queue that is polled for up
		// to five seconds.
		c.asynSend(new SMAPChargeReqMessage(3, "sp01", 1, "smap", "m2", 1, null, "13800000000",
				150, "sp01", "news", 1), (request, r) -> later.add(r));
		assertEquals(150, ((SMAPChargeRspMessage) later.poll(5, TimeUnit.SECONDS)).getAmount());
		SMAPChargeCnfmReqMessage confirm = new SMAPChargeCnfmReqMessage(3, "sp01", 1, "smap",
				"m2", 0, 150);
		assertEquals(0, ((SMAPChargeCnfmRspMessage) c.synSend(confirm)).getResultId());
		// Repeating the confirm of m2 gets NO_TRANSACTION, so the first confirm closed the
		// transaction.
		assertEquals(SMAPPeer.NO_TRANSACTION, ((SMAPChargeCnfmRspMessage) c.synSend(confirm))
				.getResultId());

		BlockingQueue<PMessage> requests = new ArrayBlockingQueue<>(1);
		// Every request the peer sends is queued and answered with a month-fee response carrying
		// 7.
		c.addOnMessageProcessor(new OnMessageProcessor() {
			public PMessage onMessage(PMessage m) {
				requests.add(m);
				return new SMAPMonthFeeRspMessage(7);
			}

			public void onMessageProcess(PMessage m) {
			}
		});
		smap.peer.sendMonthFee("13800000000", 500);
		SMAPMonthFeeReqMessage fee = (SMAPMonthFeeReqMessage) requests.poll(5, TimeUnit.SECONDS);
		assertEquals("13800000000", fee.getMSISDN());
		assertEquals(500, fee.getMoney());
		// The peer records the answer frame, and the int at offset 12 is the 7 the processor
		// returned.
		byte[] answer = smap.peer.responses.poll(5, TimeUnit.SECONDS);
		assertEquals(0x81000016, intAt(answer, 4));
		assertEquals(7001, intAt(answer, 8));
		assertEquals(7, intAt(answer, 12));

		// With a 100 ms heartbeat an enquire-link must arrive, and the link must still be normal
		// after it.
		awaitRequest(SMAPMessage.id_EnquireLinkReq);
		assertEquals(Handler.HANDLER_NORMAL, c.getConnectionStatus());
		// Stopping the device sends an unbind. The start afterwards leaves the device running for
		// the other tests.
		smap.service.stopDevice("smap");
		awaitRequest(SMAPMessage.id_UnBindReq);
		smap.service.startDevice("smap");
	}

	@Test
	public void aWrongSecretIsRefused() throws Exception {
		try {
			// Changing the secret rebinds the device, and the peer's refusal surfaces as a
			// DeviceException carrying SMAPPeer.REFUSED.
			smap.service.modifyDevice("smap", Collections.singletonMap("shared_Secret", "wrong"));
			fail("a bind with a wrong secret was accepted");
		} catch (DeviceException ex) {
			assertTrue(ex.getMessage(), ex.getMessage().contains("refused, status "
					+ SMAPPeer.REFUSED));
		}
		// The right secret is restored and the device started again so the shared connection can
		// bind for later tests.
		smap.service.modifyDevice("smap", Collections.singletonMap("shared_Secret", "secret"));
		smap.service.startDevice("smap");
	}

	/**
	 * The private extension's responses, 0x210000Ax for sync notifies and 0x8000008A, carry the
	 * error of a request the peer does not serve.
	 */
	@Test
	public void privateExtensionResponsesEndTheirTransactions() throws Exception {
		// The peer does not serve this request, yet it answers with the matching response command
		// and UNKNOWN_REQUEST as the result.
		SMAPSyncDataNotifyRspMessage sync = (SMAPSyncDataNotifyRspMessage) c
				.synSend(new SMAPSyncDataNotifyReqMessage(
						SMAPHWMessage.id_SyncTrafficProductDataNotify_Req, 1, "t".getBytes(), 5));
		assertEquals(SMAPHWMessage.id_SyncTrafficProductDataNotify_Rsp, sync.getCommandID());
		assertEquals(SMAPPeer.UNKNOWN_REQUEST, sync.getResult());
		assertEquals(SMAPPeer.UNKNOWN_REQUEST, ((SMAPChargeRefreshRspMessage) c
				.synSend(new SMAPChargeRefreshReqMessage("t".getBytes()))).getResult());
	}
}
