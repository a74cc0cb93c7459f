package com.huawei.uniportal.deviceservice.smap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.proxy.OnMessageProcessor;
import com.huawei.uniportal.comm.base.server.Handler;
import com.huawei.uniportal.comm.smap.message.SMAPAuthPriceCfmReqMessage;
import com.huawei.uniportal.comm.smap.message.SMAPAuthPriceCfmRspMessage;
import com.huawei.uniportal.comm.smap.message.SMAPChargeRefreshReqMessage;
import com.huawei.uniportal.comm.smap.message.SMAPChargeRefreshRspMessage;
import com.huawei.uniportal.comm.smap.message.SMAPMonthFeeReqMessage;
import com.huawei.uniportal.comm.smap.message.SMAPMonthFeeRspMessage;
import com.huawei.uniportal.comm.smap.message.SMAPSyncDataNotifyReqMessage;
import com.huawei.uniportal.comm.smap.message.SMAPSyncDataNotifyRspMessage;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.stubs.smap.SMAPPeer;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/**
 * The smap client against the stand-in SMAP peer on loopback.
 */
public class SMAPDeviceTest {

	private final SMAPPeer peer;

	private SMAPDevice device;

	public SMAPDeviceTest() throws Exception {
		peer = new SMAPPeer("secret");
	}

	private SMAPDevice start(String secret) throws Exception {
		Map<String, Object> args = new HashMap<>();
		args.put("device-name", "smap1");
		args.put("port", peer.getPort());
		args.put("SrcDeviceType", 3);
		args.put("SrcDeviceId", "sp01");
		args.put("DestDeviceType", 1);
		args.put("DestDeviceId", "smap");
		args.put("shared_Secret", secret);
		args.put("heartbeatInterval", 100);
		device = new SMAPDevice();
		device.init(args);
		device.start();
		return device;
	}

	@After
	public void close() throws Exception {
		if (null != device) {
			device.close();
		}
		peer.close();
	}

	static int intAt(byte[] frame, int offset) {
		return ByteBuffer.wrap(frame).getInt(offset);
	}

	@Test
	public void bindsSendsAndAnswersThePeersRequests() throws Exception {
		SMAPDeviceConnection c = (SMAPDeviceConnection) start("secret").getConnection(null);
		byte[] bind = peer.received.poll(5, TimeUnit.SECONDS);
		assertEquals(3, intAt(bind, 12));
		assertEquals(1, intAt(bind, 86));

		SMAPAuthPriceCfmRspMessage response = (SMAPAuthPriceCfmRspMessage) c
				.synSend(new SMAPAuthPriceCfmReqMessage(3, "sp01", 1, "smap", "m1", 0, null, 0, 0, 0));
		assertEquals(0, response.getResultCode());
		assertEquals("m1", response.getMsgId());
		BlockingQueue<PMessage> later = new ArrayBlockingQueue<>(1);
		c.asynSend(new SMAPAuthPriceCfmReqMessage(3, "sp01", 1, "smap", "m2", 1, null, 0, 0, 0),
				(request, r) -> later.add(r));
		assertEquals("m2", ((SMAPAuthPriceCfmRspMessage) later.poll(5, TimeUnit.SECONDS))
				.getMsgId());

		BlockingQueue<PMessage> requests = new ArrayBlockingQueue<>(1);
		c.addOnMessageProcessor(new OnMessageProcessor() {
			public PMessage onMessage(PMessage m) {
				requests.add(m);
				return new SMAPMonthFeeRspMessage(7);
			}

			public void onMessageProcess(PMessage m) {
			}
		});
		peer.sendMonthFee("13800000000", 500);
		SMAPMonthFeeReqMessage fee = (SMAPMonthFeeReqMessage) requests.poll(5, TimeUnit.SECONDS);
		assertEquals("13800000000", fee.getMSISDN());
		assertEquals(500, fee.getMoney());
		byte[] answer = peer.responses.poll(5, TimeUnit.SECONDS);
		assertEquals(0x81000016, intAt(answer, 4));
		assertEquals(7001, intAt(answer, 8));
		assertEquals(7, intAt(answer, 12));

		Thread.sleep(300);
		assertTrue(peer.received.stream().anyMatch(f -> 0x11000003 == intAt(f, 4)));
		assertEquals(Handler.HANDLER_NORMAL, c.getConnectionStatus());
		device.close();
		assertTrue(peer.received.stream().anyMatch(f -> 0x11000002 == intAt(f, 4)));
	}

	@Test
	public void aWrongSecretIsRefused() throws Exception {
		try {
			start("wrong");
			fail();
		} catch (DeviceException ex) {
			assertTrue(ex.getMessage(), ex.getMessage().contains("refused, status 1"));
		}
		device = null;
	}

	/** The private extension's responses: 0x210000Ax for sync notifies, 0x8000008A. */
	@Test
	public void privateExtensionResponsesEndTheirTransactions() throws Exception {
		start("secret");
		SMAPSyncDataNotifyRspMessage sync = (SMAPSyncDataNotifyRspMessage) device
				.synSend(new SMAPSyncDataNotifyReqMessage(0x200000A2, 1, "t".getBytes(), 5));
		assertEquals(0x210000A2, sync.getCommandID());
		assertTrue(device.synSend(new SMAPChargeRefreshReqMessage("t".getBytes()))
				instanceof SMAPChargeRefreshRspMessage);
	}
}
