package com.huawei.uniportal.deviceservice.ismp;

import static org.junit.Assert.assertEquals;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.server.Handler;
import com.huawei.uniportal.comm.ismp.message.ISMPAuthPriceCfmReqMessage;
import com.huawei.uniportal.comm.ismp.message.ISMPAuthPriceCfmRspMessage;
import com.huawei.uniportal.stubs.smap.SMAPPeer;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The ismp client against the stand-in SMAP peer on loopback.
 */
public class ISMPDeviceTest {

	private static ISMPAuthPriceCfmReqMessage confirm(String msgId) {
		return new ISMPAuthPriceCfmReqMessage(2, "isp", 1, "ismp", msgId, 0, null, 0, 0, 0);
	}

	@Test
	public void bindsSendsAndClosesTheLinkOnThePeersUnbind() throws Exception {
		SMAPPeer peer = new SMAPPeer("s3cret");
		Map<String, Object> args = new HashMap<>();
		args.put("device-name", "ismp1");
		args.put("port", peer.getPort());
		args.put("SrcDeviceId", "isp");
		args.put("shared_Secret", "s3cret");
		ISMPDevice device = new ISMPDevice();
		device.init(args);
		try {
			device.start();
			ISMPDeviceConnection c = (ISMPDeviceConnection) device.getConnection(null);
			assertEquals("i1", ((ISMPAuthPriceCfmRspMessage) c.synSend(confirm("i1"))).getMsgId());
			BlockingQueue<PMessage> later = new ArrayBlockingQueue<>(1);
			c.asynSend(confirm("i2"), (request, r) -> later.add(r));
			assertEquals("i2", ((ISMPAuthPriceCfmRspMessage) later.poll(5, TimeUnit.SECONDS))
					.getMsgId());

			peer.sendUnbind();
			ByteBuffer answer = ByteBuffer.wrap(peer.responses.poll(5, TimeUnit.SECONDS));
			assertEquals(0x81000002, answer.getInt(4));
			assertEquals(7002, answer.getInt(8));
			Thread.sleep(200);
			assertEquals(Handler.HANDLER_CLOSED, c.getConnectionStatus());
			assertEquals("i3", ((ISMPAuthPriceCfmRspMessage) c.synSend(confirm("i3"))).getMsgId());
			assertEquals(2, peer.received.stream().filter(f -> 0x11000001 == ByteBuffer.wrap(f)
					.getInt(4)).count());
		} finally {
			device.close();
			peer.close();
		}
	}
}
