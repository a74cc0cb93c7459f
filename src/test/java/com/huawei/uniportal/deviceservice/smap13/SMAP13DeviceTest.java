package com.huawei.uniportal.deviceservice.smap13;

import static org.junit.Assert.assertEquals;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.smap13.message.SMAP13AuthPriceCfmReqMessage;
import com.huawei.uniportal.comm.smap13.message.SMAP13AuthPriceCfmRspMessage;
import com.huawei.uniportal.comm.smap13.message.SMAP13Message;
import com.huawei.uniportal.comm.smap13.message.SMAP13MonthFeeReqMessage;
import com.huawei.uniportal.stubs.smap.SMAPPeer;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The smap13 client against the stand-in SMAP peer on loopback.
 */
public class SMAP13DeviceTest {

	@Test
	public void bindsSendsAndHandsThePeersRequestsToItsListener() throws Exception {
		SMAPPeer peer = new SMAPPeer("secret13");
		Map<String, Object> args = new HashMap<>();
		args.put("device-name", "smap13");
		args.put("port", peer.getPort());
		args.put("SrcDeviceId", "sp13");
		args.put("shared_Secret", "secret13");
		SMAP13Device device = new SMAP13Device();
		device.init(args);
		try {
			device.start();
			SMAP13DeviceConnection c = (SMAP13DeviceConnection) device.getConnection(null);
			byte[] bind = peer.received.poll(5, TimeUnit.SECONDS);
			assertEquals(SMAP13Message.DEFAULT_VERSION, ByteBuffer.wrap(bind).getInt(86));

			SMAP13AuthPriceCfmRspMessage response = (SMAP13AuthPriceCfmRspMessage) c
					.synSend(new SMAP13AuthPriceCfmReqMessage(0, "sp13", 0, null, "a1", 0, null, 0,
							0, 0));
			assertEquals("a1", response.getMsgId());
			BlockingQueue<PMessage> later = new ArrayBlockingQueue<>(1);
			c.asynSend(new SMAP13AuthPriceCfmReqMessage(0, "sp13", 0, null, "a2", 0, null, 0, 0,
					0), (request, r) -> later.add(r));
			assertEquals("a2", ((SMAP13AuthPriceCfmRspMessage) later.poll(5, TimeUnit.SECONDS))
					.getMsgId());

			BlockingQueue<SMAP13Message> delivered = new ArrayBlockingQueue<>(1);
			c.addSMAP13OnMessageListener(delivered::add);
			peer.sendMonthFee("13900000000", 300);
			assertEquals(300, ((SMAP13MonthFeeReqMessage) delivered.poll(5, TimeUnit.SECONDS))
					.getMoney());
			ByteBuffer answer = ByteBuffer.wrap(peer.responses.poll(5, TimeUnit.SECONDS));
			assertEquals(0x81000016, answer.getInt(4));
			assertEquals(7001, answer.getInt(8));
			assertEquals(0, answer.getInt(12));
		} finally {
			device.close();
			peer.close();
		}
	}
}
