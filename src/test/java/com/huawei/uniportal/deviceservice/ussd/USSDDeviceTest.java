/*
 * Runs USSD device connections from the device service against two USSDCentre instances on
 * loopback, one built with false and one with true for USSD 1.0. start writes both devices with
 * the same account, launches the service and registers a listener on each that puts every incoming
 * session into the shared static sessions queue. Tests read each centre's record of operations in
 * order through next(), so the expected lines include the binds made at startup. Messages on a
 * session go to the per-test messages queue, read through nextMessage with a 5 s timeout.
 */
package com.huawei.uniportal.deviceservice.ussd;

import static com.huawei.uniportal.deviceservice.DeviceHome.attribute;
import static com.huawei.uniportal.deviceservice.DeviceHome.device;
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
import com.huawei.uniportal.deviceservice.DeviceHome;
import com.huawei.uniportal.deviceservice.DeviceService;
import com.huawei.uniportal.deviceservice.DeviceServiceLauncher;
import com.huawei.uniportal.stubs.ussd.USSDCentre;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * ussd devices configured in a device home and started by the service, against stand-in USSD
 * centres on loopback, in USSD and in USSD 1.0.
 */
public class USSDDeviceTest {

	/**
	 * Passed as the encoding argument of every message built here, alongside the bytes of
	 * String.getBytes.
	 */
	private static final int ASCII = 68;

	/** The centres of the ussd and the ussd10 device. */
	private static USSDCentre centre, centre10;

	private static DeviceService service;

	/**
	 * Static because the listeners are added once in start; add throws once five sessions wait
	 * unpolled.
	 */
	private static final BlockingQueue<USSDSession> sessions = new ArrayBlockingQueue<>(5);

	/**
	 * A new queue for each test, as JUnit makes a new test object for each test method.
	 */
	private final BlockingQueue<USSDMessage> messages = new ArrayBlockingQueue<>(5);

	@BeforeClass
	public static void start() throws Exception {
		centre = new USSDCentre("acct", "pw", false);
		centre10 = new USSDCentre("acct", "pw", true);
		File home = DeviceHome.copy();
		String account = attribute("accountName", "acct") + attribute("password", "pw");
		device(home, "ussd", "ussd", "", attribute("port", centre.getPort()) + account
				+ attribute("specVersion", "ussd"));
		device(home, "ussd10", "ussd", "", attribute("port", centre10.getPort()) + account
				+ attribute("specVersion", "ussd10") + attribute("heartbeatInterval", 100)
				+ attribute("heartbeatNoRespCount", 1) + attribute("transactionTimeout", 1000));
		service = DeviceServiceLauncher.start(home.getPath());
		// Listeners go on right after launch, so a session the centre begins before a test runs
		// still reaches the queue.
		connection("ussd").addUSSDOnSessionListener(sessions::add);
		connection("ussd10").addUSSDOnSessionListener(sessions::add);
	}

	@AfterClass
	public static void stop() throws Exception {
		DeviceServiceLauncher.stop(service);
		centre.close();
		centre10.close();
	}

	private static USSDDeviceConnection connection(String name) throws DeviceException {
		return (USSDDeviceConnection) service.createDeviceConnection(name, null);
	}

	private USSDMessage nextMessage() throws InterruptedException {
		return messages.poll(5, TimeUnit.SECONDS);
	}

	@Test
	public void bindsChargesAndHoldsDialogsBothWays() throws Exception {
		USSDDeviceConnection device = connection("ussd");
		// The bind from startup is the centre's first record.
		assertEquals("BIND acct", centre.next());
		try {
			service.modifyDevice("ussd", Collections.singletonMap("password", "wrong"));
			fail("a wrong password was accepted");
		} catch (DeviceException expected) {
			// A refused bind must surface as a DeviceException naming the centre's refusal status;
			// the centre then records an unbind and a new bind attempt.
			assertTrue(expected.getMessage(), expected.getMessage().contains("status "
					+ USSDCentre.BIND_REFUSED));
		}
		assertEquals("UNBIND", centre.next());
		assertEquals("BIND acct", centre.next());
		service.modifyDevice("ussd", Collections.singletonMap("password", "pw"));
		service.startDevice("ussd");
		// With the right password, startDevice binds once more.
		assertEquals("BIND acct", centre.next());

		USSDChargeIndRespMessage charged = (USSDChargeIndRespMessage) device
				.synSend(new USSDChargeIndMessage(5, 1, "8613800", 2));
		// Status 0 marks the charge accepted; the centre records the four constructor values in
		// order.
		assertEquals(0, charged.getCommandStatus());
		assertEquals("CHARGEIND 5 1 8613800 2", centre.next());
		BlockingQueue<PMessage> responses = new ArrayBlockingQueue<>(1);
		device.asynSend(new USSDChargeIndMessage(6, 1, "8613800", 1), (request, response) ->
				responses.add(response));
		assertTrue(responses.poll(5, TimeUnit.SECONDS) instanceof USSDChargeIndRespMessage);
		assertEquals("CHARGEIND 6 1 8613800 1", centre.next());

		// the network begins, the session continues, the network ends
		centre.begin("8613800", "100", "hi");
		// The network's session arrives through the listener registered in start.
		USSDSession session = sessions.poll(5, TimeUnit.SECONDS);
		assertFalse(session.isSessionInitiatedByClient());
		assertEquals("hi", session.getBeginMessage().getMsg_ContentString());
		session.addUSSDOnMessageListener(messages::add);
		session.send(new USSDContinueMessage(1, 1, "8613800", "100", ASCII, "menu".getBytes()));
		assertEquals("CONTINUE 100 menu", centre.next());
		// The centre answers the continue with an end echoing its text, which ends the session.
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
		// The centre answers a begin with a continue echoing its text.
		assertEquals("ask", ((USSDContinueMessage) nextMessage()).getMsg_ContentString());
		mine.end(new USSDEndMessage(1, 1, "8613800", "101", ASCII, "bye".getBytes()));
		assertEquals("END 101 bye", centre.next());

		service.stopDevice("ussd");
		// Stopping the device unbinds it.
		assertEquals("UNBIND", centre.next());
	}

	@Test
	public void ussd10SwitchesADialogInAndKeepsTheLinkWithEnquireLinks() throws Exception {
		// Only centre10 is read here, so its startup bind is still its first record.
		assertEquals("BIND acct", centre10.next());
		centre10.switchBegin("8613800", "100", "*200*1#", "go");
		USSDSession session = sessions.poll(5, TimeUnit.SECONDS);
		// A switch-begin session has no begin message, only a switch-begin one carrying the
		// service code.
		assertNull(session.getBeginMessage());
		assertEquals("*200*1#", session.getSwitchBeginMessage().getDestinationServiceCode());
		session.addUSSDOnMessageListener(messages::add);
		session.send(new USSD10ContinueMessage(1, 1, "8613800", "*200*1#", ASCII, "pick"
				.getBytes()));
		assertEquals("CONTINUE *200*1# pick", centre10.next());
		// USSD 1.0 replies come back as the USSD10 message classes.
		assertEquals("pick", ((USSD10EndMessage) nextMessage()).getMsg_ContentString());

		// 2500 ms is well past the 1000 ms transaction timeout and many 100 ms heartbeats, so the
		// link has to be kept alive to stay normal.
		Thread.sleep(2500);
		assertEquals(Handler.HANDLER_NORMAL, connection("ussd10").getConnectionStatus());
	}
}
