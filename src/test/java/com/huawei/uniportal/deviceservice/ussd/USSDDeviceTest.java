package com.huawei.uniportal.deviceservice.ussd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.huawei.uniportal.comm.base.PException;
import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.server.Handler;
import com.huawei.uniportal.comm.ussd.USSDSession;
import com.huawei.uniportal.comm.ussd.message.USSDBeginMessage;
import com.huawei.uniportal.comm.ussd.message.USSDChargeIndMessage;
import com.huawei.uniportal.comm.ussd.message.USSDChargeIndRespMessage;
import com.huawei.uniportal.comm.ussd.message.USSDContinueMessage;
import com.huawei.uniportal.comm.ussd.message.USSDEndMessage;
import com.huawei.uniportal.comm.ussd.message.USSDMessage;
import com.huawei.uniportal.comm.ussd10.message.USSD10ContinueMessage;
import com.huawei.uniportal.comm.ussd10.message.USSD10EndMessage;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.stubs.ussd.USSDCentre;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/**
 * A ussd device, made and started as the device service does, against a stand-in USSD centre on
 * loopback, in USSD and in USSD 1.0.
 */
public class USSDDeviceTest {

	private static final int ASCII = 68;

	private USSDCentre centre;

	private USSDDevice device;

	private final BlockingQueue<USSDSession> sessions = new ArrayBlockingQueue<>(5);

	private final BlockingQueue<USSDMessage> messages = new ArrayBlockingQueue<>(5);

	private USSDDevice start(String version, String password, Object... more) throws Exception {
		Map<String, Object> args = new HashMap<>();
		args.put("device-name", "ussd");
		args.put("port", centre.getPort());
		args.put("accountName", "acct");
		args.put("password", password);
		args.put("specVersion", version);
		for (int i = 0; i < more.length; i += 2) {
			args.put((String) more[i], more[i + 1]);
		}
		USSDDevice d = new USSDDevice();
		d.init(args);
		d.addUSSDOnSessionListener(sessions::add);
		d.start();
		return d;
	}

	@After
	public void stop() throws Exception {
		if (null != device) {
			device.close();
		}
		if (null != centre) {
			centre.close();
		}
	}

	private USSDMessage nextMessage() throws InterruptedException {
		return messages.poll(5, TimeUnit.SECONDS);
	}

	@Test
	public void bindsChargesAndHoldsDialogsBothWays() throws Exception {
		centre = new USSDCentre("acct", "pw", false);
		try {
			start("ussd", "wrong");
			fail("a wrong password was accepted");
		} catch (DeviceException expected) {
			assertTrue(expected.getMessage(), expected.getMessage().contains("status "
					+ USSDCentre.BIND_REFUSED));
		}
		assertEquals("BIND acct", centre.next());
		device = start("ussd", "pw");
		assertEquals("BIND acct", centre.next());

		USSDChargeIndRespMessage charged = (USSDChargeIndRespMessage) device
				.synSend(new USSDChargeIndMessage(5, 1, "8613800", 2));
		assertEquals(0, charged.getCommandStatus());
		assertEquals("CHARGEIND 5 1 8613800 2", centre.next());
		BlockingQueue<PMessage> responses = new ArrayBlockingQueue<>(1);
		device.asynSend(new USSDChargeIndMessage(6, 1, "8613800", 1), (request, response) ->
				responses.add(response));
		assertTrue(responses.poll(5, TimeUnit.SECONDS) instanceof USSDChargeIndRespMessage);
		assertEquals("CHARGEIND 6 1 8613800 1", centre.next());

		// the network begins, the session continues, the network ends
		centre.begin("8613800", "100", "hi");
		USSDSession session = sessions.poll(5, TimeUnit.SECONDS);
		assertFalse(session.isSessionInitiatedByClient());
		assertEquals("hi", session.getBeginMessage().getMsg_ContentString());
		session.addUSSDOnMessageListener(messages::add);
		session.send(new USSDContinueMessage(1, 1, "8613800", "100", ASCII, "menu".getBytes()));
		assertEquals("CONTINUE 100 menu", centre.next());
		assertEquals("menu", ((USSDEndMessage) nextMessage()).getMsg_ContentString());
		try {
			session.send(new USSDContinueMessage(1, 1, "8613800", "100", ASCII, null));
			fail("an ended session sent");
		} catch (PException expected) {
			// the network ended it
		}

		// this side begins, the network continues, this side ends
		USSDSession mine = device.createSession(new USSDBeginMessage(1, 1, "8613800", "101",
				ASCII, "ask".getBytes()));
		assertTrue(mine.isSessionInitiatedByClient());
		assertEquals("BEGIN 101 ask", centre.next());
		mine.addUSSDOnMessageListener(messages::add);
		assertEquals("ask", ((USSDContinueMessage) nextMessage()).getMsg_ContentString());
		mine.end(new USSDEndMessage(1, 1, "8613800", "101", ASCII, "bye".getBytes()));
		assertEquals("END 101 bye", centre.next());

		device.stop();
		assertEquals("UNBIND", centre.next());
	}

	@Test
	public void ussd10SwitchesADialogInAndKeepsTheLinkWithEnquireLinks() throws Exception {
		centre = new USSDCentre("acct", "pw", true);
		device = start("ussd10", "pw", "heartbeatInterval", 100, "heartbeatNoRespCount", 1,
				"transactionTimeout", 1000);
		assertEquals("BIND acct", centre.next());
		centre.switchBegin("8613800", "100", "*200*1#", "go");
		USSDSession session = sessions.poll(5, TimeUnit.SECONDS);
		assertNull(session.getBeginMessage());
		assertEquals("*200*1#", session.getSwitchBeginMessage().getDestinationServiceCode());
		session.addUSSDOnMessageListener(messages::add);
		session.send(new USSD10ContinueMessage(1, 1, "8613800", "*200*1#", ASCII, "pick"
				.getBytes()));
		assertEquals("CONTINUE *200*1# pick", centre.next());
		assertEquals("pick", ((USSD10EndMessage) nextMessage()).getMsg_ContentString());

		Thread.sleep(2500);
		assertEquals(Handler.HANDLER_NORMAL, device.getConnectionStatus());
	}
}
