package com.huawei.uniportal.deviceservice.wappush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.proxy.OnMessageProcessor;
import com.huawei.uniportal.comm.base.server.Handler;
import com.huawei.uniportal.comm.wappush.message.WAPPUSHPAPResultNotificationMessage;
import com.huawei.uniportal.comm.wappush.message.WAPPUSHPAPResultNotificationResponseMessage;
import com.huawei.uniportal.comm.wappush.message.WAPPushPAPCancelMessage;
import com.huawei.uniportal.comm.wappush.message.WAPPushPAPCancelResponseMessage;
import com.huawei.uniportal.comm.wappush.message.WAPPushPAPStatusQueryMessage;
import com.huawei.uniportal.comm.wappush.message.WAPPushPAPStatusQueryResponseMessage;
import com.huawei.uniportal.comm.wappush.message.WAPPushResponseMessage;
import com.huawei.uniportal.comm.wappush.message.WAPPushSISubmitMessage;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.DeviceHome;
import com.huawei.uniportal.stubs.wappush.PPG;
import com.huawei.uniportal.utilities.Args;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jdom.Element;
import org.junit.After;
import org.junit.Test;

/**
 * The wappush device against the stand-in PPG on loopback.
 */
public class WAPPushDeviceTest {

	static {
		System.setProperty("message.home", "home/conf/message");
	}

	private static final String PHONE = "WAPPUSH=13800000000/TYPE=PLMN@ppg.example";

	private final PPG ppg;

	private WAPPushDevice device;

	private String localURL;

	public WAPPushDeviceTest() throws Exception {
		ppg = new PPG();
	}

	private WAPPushDeviceConnection start(String ppgURL) throws Exception {
		int port = DeviceHome.freePort();
		localURL = "http://127.0.0.1:" + port + "/notify";
		Map<String, Object> args = new HashMap<>();
		args.put("device-name", "push");
		args.put("ppgURL", ppgURL);
		args.put("localServerHost", "127.0.0.1");
		args.put("localServerPort", port);
		device = new WAPPushDevice();
		device.init(args);
		device.start();
		return (WAPPushDeviceConnection) device.getConnection(null);
	}

	@After
	public void close() throws Exception {
		if (null != device) {
			device.close();
		}
		ppg.close();
	}

	private WAPPushSISubmitMessage si(String text) {
		Args params = new Args();
		params.set("destination_Address", new String[] {PHONE});
		params.set("ppg-notify-requested-to", localURL);
		return new WAPPushSISubmitMessage("http://wap.example/news", "si-1", null, null, null,
				text, params);
	}

	@Test
	public void pushesQueriesCancelsAndAnswersResultNotifications() throws Exception {
		WAPPushDeviceConnection c = start(ppg.getURL());
		assertTrue(c.synSend(si("first news")) instanceof WAPPushResponseMessage);
		PPG.Push push = ppg.pushes.poll();
		assertEquals(PHONE, push.addresses.get(0));
		assertTrue(push.contentType, push.contentType.startsWith("text/vnd.wap.si"));
		assertTrue(push.content.contains("first news"));
		assertTrue(push.pushId, push.pushId.matches("\\d{13}1@PAP"));

		BlockingQueue<PMessage> later = new ArrayBlockingQueue<>(1);
		c.asynSend(si("second news"), (request, response) -> later.add(response));
		assertTrue(later.poll(5, TimeUnit.SECONDS) instanceof WAPPushResponseMessage);
		assertTrue(ppg.pushes.poll().pushId.endsWith("2@PAP"));

		BlockingQueue<PMessage> notifications = new ArrayBlockingQueue<>(1);
		c.addOnMessageProcessor(new OnMessageProcessor() {
			public PMessage onMessage(PMessage m) {
				notifications.add(m);
				WAPPUSHPAPResultNotificationMessage n = (WAPPUSHPAPResultNotificationMessage) m;
				return new WAPPUSHPAPResultNotificationResponseMessage(n.getPushId(), "1000",
						"thanks", n.getDestinationAddress());
			}

			public void onMessageProcess(PMessage m) {
			}
		});
		Element answer = ppg.notifyDelivered(push);
		assertEquals("1000", answer.getAttributeValue("code"));
		assertEquals("thanks", answer.getAttributeValue("desc"));
		WAPPUSHPAPResultNotificationMessage notification = (WAPPUSHPAPResultNotificationMessage) notifications
				.poll(5, TimeUnit.SECONDS);
		assertEquals(1, notification.getSequenceID());
		assertEquals("delivered", notification.getMessageState());

		WAPPushPAPStatusQueryResponseMessage status = (WAPPushPAPStatusQueryResponseMessage) c
				.synSend(new WAPPushPAPStatusQueryMessage(push.pushId, null));
		assertEquals("delivered", status.getResultMessage()[0].getMessage_state());
		WAPPushPAPCancelResponseMessage cancelled = (WAPPushPAPCancelResponseMessage) c
				.synSend(new WAPPushPAPCancelMessage(push.pushId, null));
		assertEquals("1000", cancelled.getResultMessage()[0].getCode());
		assertEquals(PHONE, cancelled.getResultMessage()[0].getDestinationAddress()[0]);
	}

	@Test
	public void failuresAreReported() throws Exception {
		WAPPushDeviceConnection c = start("http://127.0.0.1:" + DeviceHome.freePort() + "/pap");
		try {
			c.synSend(si("lost"));
			fail();
		} catch (DeviceException ex) {
			assertEquals(Handler.HANDLER_ERROR, c.getConnectionStatus());
		}

		PPG.Push foreign = new PPG.Push();
		foreign.pushId = "12345@PAP";
		foreign.notifyTo = localURL;
		foreign.addresses.add(PHONE);
		Element answer = ppg.notifyDelivered(foreign);
		assertEquals("badmessage-response", answer.getName());
		assertEquals("2000", answer.getAttributeValue("code"));
	}
}
