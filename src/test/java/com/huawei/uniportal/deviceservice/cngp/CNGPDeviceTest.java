/*
 * Starts the device service once for the class with a single cngp device that logs into a
 * CNGPGateway on 127.0.0.1. It then drives that device through one shared CNGPDeviceConnection and
 * checks both ends: what the connection returns, and what the gateway recorded in its requests
 * list. The tests cover login, submit and deliver handling, a refused login, long-message
 * splitting, active tests and the peer's exit, short connections, payment requests and generic
 * SMMessage conversion. The service, gateway and connection are static and shared, so each test
 * that changes the device's attributes puts them back before it ends. The recorded requests are
 * cleared before each test, so requests() sees only that test's traffic.
 */
package com.huawei.uniportal.deviceservice.cngp;

import static com.huawei.uniportal.deviceservice.DeviceHome.attribute;
import static com.huawei.uniportal.deviceservice.DeviceHome.device;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.base.proxy.SplitTypeOptions;
import com.huawei.uniportal.comm.base.server.Handler;
import com.huawei.uniportal.comm.cngp.message.CNGPDeliverMessage;
import com.huawei.uniportal.comm.cngp.message.CNGPDeliverRespMessage;
import com.huawei.uniportal.comm.cngp.message.CNGPHeaderMessage;
import com.huawei.uniportal.comm.cngp.message.CNGPLoginMessage;
import com.huawei.uniportal.comm.cngp.message.CNGPMessage;
import com.huawei.uniportal.comm.cngp.message.CNGPMessageFactory;
import com.huawei.uniportal.comm.cngp.message.CNGPPaymentRequestMessage;
import com.huawei.uniportal.comm.cngp.message.CNGPSubmitMessage;
import com.huawei.uniportal.comm.cngp.message.CNGPSubmitRespMessage;
import com.huawei.uniportal.deviceservice.Device;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.DeviceHome;
import com.huawei.uniportal.deviceservice.DeviceService;
import com.huawei.uniportal.deviceservice.DeviceServiceLauncher;
import com.huawei.uniportal.deviceservice.ProtocolDeviceUtil;
import com.huawei.uniportal.stubs.cngp.CNGPGateway;
import com.huawei.uniportal.utilities.ByteTools;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job J18: a cngp device configured in the device home, against the stand-in gateway on loopback.
 */
public class CNGPDeviceTest {

	/**
	 * Its public requests list holds what the device sent it, and gateway.send pushes a message to
	 * the device and gives back the device's answer.
	 */
	private static CNGPGateway gateway;

	private static DeviceService service;

	/**
	 * Made once in start() and used by every test, including after the device is stopped,
	 * restarted or modified.
	 */
	private static CNGPDeviceConnection client;

	@BeforeClass
	public static void start() throws Exception {
		// The gateway accepts client ID "sp0001" with secret "secret", and the device attributes
		// below match them; refusesALoginWithAWrongSecret changes only the secret to see a login
		// fail.
		gateway = new CNGPGateway("sp0001", "secret");
		File home = DeviceHome.copy();
		// The port comes from the gateway, so the device connects wherever the gateway listens.
		// heartbeatInterval 200 is what keepsTheLinkWithActiveTestsUntilThePeerExits waits on, and
		// strictParsing makes the device refuse a deliver whose report does not parse.
		device(home, "cngp", "cngp", "", attribute("host", "127.0.0.1")
				+ attribute("port", gateway.getPort())
				+ attribute("clientID", "sp0001")
				+ attribute("shared_Secret", "secret")
				+ attribute("maxContentLength", 100)
				+ attribute("heartbeatInterval", 200)
				+ attribute("strictParsing", true));
		service = DeviceServiceLauncher.start(home.getPath());
		client = (CNGPDeviceConnection) service.createDeviceConnection("cngp", null);
	}

	@AfterClass
	public static void stop() throws Exception {
		DeviceServiceLauncher.stop(service);
		gateway.close();
	}

	@Before
	public void clear() {
		// Without this, requests() would also return what earlier tests and the link's active
		// tests left in the list.
		gateway.requests.clear();
	}

	/**
	 * Builds a submit from sp0001 to one terminal, with the text as content and no valid or at
	 * time; the tests only look at the content, so the other fields stay fixed.
	 */
	private static CNGPSubmitMessage submit(String text) {
		return new CNGPSubmitMessage("sp0001", 1, 0, 0, "svc", "01", "0", "000000", 0, null,
				null, "1065", "", new String[] {"13900000000"}, text.getBytes(), new byte[0]);
	}

	/** The requests the gateway got, of one command, in order. */
	private static List<CNGPMessage> requests(int commandId) {
		// Filters by command ID and keeps the gateway's order; an empty list means that command
		// has not arrived yet, which the polling loops rely on.
		List<CNGPMessage> list = new ArrayList<>();
		for (CNGPMessage m : gateway.requests) {
			if (commandId == m.getCommandID()) {
				list.add(m);
			}
		}
		return list;
	}

	@Test
	public void logsInSubmitsAndAnswersDelivers() throws Exception {
		// Restarting the device makes it leave and log in again, so the cleared list holds exactly
		// one exit and then a login to check.
		service.stopDevice("cngp");
		service.startDevice("cngp");
		assertEquals(1, requests(CNGPMessage.EXIT_COMMAND_ID).size());
		CNGPLoginMessage login = (CNGPLoginMessage) requests(CNGPMessage.LOGIN_COMMAND_ID).get(0);
		assertEquals("sp0001", login.getClientID());
		// Login mode 2 and version 0x20 are the values the device is expected to send.
		assertEquals(Arrays.asList(2, 0x20), Arrays.asList(login.getLoginMode(), login
				.getVersion()));

		// synSend blocks until the gateway answers; the test expects status 0 and the value 5 read
		// from the first four bytes of the message ID.
		CNGPSubmitRespMessage response = (CNGPSubmitRespMessage) client.synSend(submit("hello"));
		assertEquals(0, response.getCommand_Status());
		assertEquals(5, ByteTools.byte2int(response.getMsgID(), 4));
		assertEquals("hello", new String(((CNGPSubmitMessage) requests(
				CNGPMessage.SUBMIT_COMMAND_ID).get(0)).getMsgContent()));

		// Capacity one is enough because only one response is awaited, and poll waits up to five
		// seconds for it instead of blocking forever.
		BlockingQueue<PMessage> responses = new ArrayBlockingQueue<>(1);
		client.asynSend(submit("again"), (request, resp) -> responses.add(resp));
		assertEquals(5, ByteTools.byte2int(((CNGPSubmitRespMessage) responses.poll(5,
				TimeUnit.SECONDS)).getMsgID(), 4));

		BlockingQueue<CNGPDeliverMessage> delivers = new ArrayBlockingQueue<>(1);
		client.addCNGPOnMessageListener(delivers::add);
		byte[] msgId = "0123456789".getBytes();
		// The report text carries id 9876543210 and stat DELIVRD, which the device must parse into
		// getReport_ID and getReport_Stat.
		String report = "id:9876543210 sub:001 dlvrd:001 submit date:2612121200 done date:"
				+ "2612121201 stat:DELIVRD err:000 text:01234567890123456789";
		// gateway.send blocks for the device's deliver response, which must echo the message ID
		// and carry status 0 before the listener's copy is checked.
		CNGPDeliverRespMessage answer = (CNGPDeliverRespMessage) gateway.send(
				new CNGPDeliverMessage(msgId, 1, 0, new Date(), "13900000000", "1065", report
						.getBytes(), null));
		assertArrayEquals(msgId, answer.getMsgID());
		assertEquals(0, answer.getCommand_Status());
		CNGPDeliverMessage delivered = delivers.poll(5, TimeUnit.SECONDS);
		assertEquals("DELIVRD", delivered.getReport_Stat());
		assertArrayEquals("9876543210".getBytes(), delivered.getReport_ID());

		// strictParsing: a report that does not parse is refused before the listener
		answer = (CNGPDeliverRespMessage) gateway.send(new CNGPDeliverMessage(msgId, 1, 0,
				new Date(), "13900000000", "1065", "stat:?".getBytes(), null));
		assertEquals(CNGPDevice.STATUS_MESSAGE_STRUCTURE_ERROR, answer.getCommand_Status());
		// The first deliver was already polled off, so any entry here could only have come from
		// the refused report.
		assertTrue(delivers.isEmpty());
	}

	@Test
	public void refusesALoginWithAWrongSecret() throws Exception {
		try {
			// Changing the secret makes the device log in again, and the gateway's refusal comes
			// back as a DeviceException whose message carries the gateway's status.
			service.modifyDevice("cngp", Collections.singletonMap("shared_Secret", "wrong"));
			fail("login with a wrong secret was accepted");
		} catch (DeviceException expected) {
			assertTrue(expected.getMessage(), expected.getMessage().contains("status "
					+ CNGPGateway.AUTHENTICATION_FAILED));
		}
		// A refused login leaves the device stopped, so restoring the secret is not enough, and
		// the device is started again for later tests.
		assertEquals("stop", service.getDeviceStatus("cngp").get(Device.DEVICE_STATUS));
		service.modifyDevice("cngp", Collections.singletonMap("shared_Secret", "secret"));
		service.startDevice("cngp");
	}

	@Test
	public void splitsALongMessageAsTheDeviceSays() throws Exception {
		StringBuilder text = new StringBuilder();
		// Ten digits per pass until at least 290 characters, so exactly 290 characters after 29
		// passes.
		while (text.length() < 290) {
			text.append("0123456789");
		}
		// whole seconds: a part carries the times to the second
		Date valid = new Date(System.currentTimeMillis() / 1000 * 1000 + 86400000L);
		// The valid time is one day ahead (86400000 ms) and the at time an hour before it (3600000
		// ms); each split part must carry both unchanged.
		CNGPSubmitMessage message = new CNGPSubmitMessage("sp0001", 1, 0, 0, "svc", "01", "0",
				"000000", 0, valid, new Date(valid.getTime() - 3600000L), "1065", "",
				new String[] {"13900000000"}, text.toString().getBytes(), new byte[0]);
		// The expected count comes from the same utility the device uses, given the device name
		// "cngp" and split type 0, so the test follows the device's settings rather than a fixed
		// number.
		assertEquals(ProtocolDeviceUtil.getNoOfSplitMsgs("cngp", message.getMsgContent(), 0,
				"cngp"), client.multiSynSend(message).size());
		StringBuilder joined = new StringBuilder();
		// Joining every submit's content in arrival order must give back all 290 characters, so
		// the default split adds no header bytes to the content.
		for (CNGPMessage part : requests(CNGPMessage.SUBMIT_COMMAND_ID)) {
			CNGPSubmitMessage submit = (CNGPSubmitMessage) part;
			joined.append(new String(submit.getMsgContent()));
			assertEquals(Arrays.asList(message.getValidTime(), message.getAtTime()), Arrays.asList(
					submit.getValidTime(), submit.getAtTime()));
		}
		assertEquals(text.toString(), joined.toString());

		gateway.requests.clear();
		// With the longer split type, 290 characters make four parts, and each part's content then
		// begins with a six-byte header.
		int parts = ProtocolDeviceUtil.getNoOfSplitMsgs("cngp", 290,
				SplitTypeOptions.LONGER_SPLIT_TYPE);
		assertEquals(4, parts);
		assertEquals(parts, client.multiSynSend(message, SplitTypeOptions.LONGER_SPLIT_TYPE)
				.size());
		List<CNGPMessage> sent = requests(CNGPMessage.SUBMIT_COMMAND_ID);
		for (int i = 0; i < parts; i++) {
			byte[] content = ((CNGPSubmitMessage) sent.get(i)).getMsgContent();
			// Bytes 0 to 2 are fixed, and byte 3 is taken from the content itself, so any value
			// passes. Byte 4 is the part count and byte 5 the part's 1-based number, for example 4
			// and 3 for the third of four parts.
			assertArrayEquals(new byte[] {5, 0, 3, content[3], (byte) parts, (byte) (i + 1)},
					Arrays.copyOf(content, 6));
		}
		try {
			// NOT_SPLIT_TYPE refuses a message this long outright, with "splitType" in the
			// exception message.
			client.synSend(message, SplitTypeOptions.NOT_SPLIT_TYPE);
			fail("a long message was sent unsplit");
		} catch (DeviceException expected) {
			assertTrue(expected.getMessage(), expected.getMessage().contains("splitType"));
		}
	}

	@Test
	public void keepsTheLinkWithActiveTestsUntilThePeerExits() throws Exception {
		// A send first, so that the active tests have an open link to run on.
		client.synSend(submit("link"));
		// active tests every 200 ms: wait for two
		long deadline = System.currentTimeMillis() + 5000;
		// Polls every 50 ms for up to five seconds; with a 200 ms heartbeat, two active tests
		// normally arrive well within that.
		while (requests(CNGPMessage.ACTIVE_TEST_COMMAND_ID).size() < 2
				&& System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
		}
		assertTrue(requests(CNGPMessage.ACTIVE_TEST_COMMAND_ID).size() >= 2);
		assertEquals(Handler.HANDLER_NORMAL, client.getConnectionStatus());

		// The gateway starts the exit here; the device answers with an exit response, and its
		// connection must then go to closed.
		assertEquals(CNGPMessage.EXIT_RESP_COMMAND_ID, gateway.send(new CNGPHeaderMessage(
				CNGPMessage.EXIT_COMMAND_ID)).getCommandID());
		deadline = System.currentTimeMillis() + 5000;
		while (Handler.HANDLER_CLOSED != client.getConnectionStatus()
				&& System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
		}
		assertEquals(Handler.HANDLER_CLOSED, client.getConnectionStatus());
		gateway.requests.clear();
		// The next send reopens the link by itself, with exactly one fresh login in the cleared
		// list.
		assertTrue(client.synSend(submit("back")) instanceof CNGPSubmitRespMessage);
		assertEquals(1, requests(CNGPMessage.LOGIN_COMMAND_ID).size());
	}

	@Test
	public void opensALinkForEachSendWithShortConnections() throws Exception {
		// Turning short connections on leaves the connection closed until a send needs it, which
		// the first assertion checks.
		service.modifyDevice("cngp", Collections.singletonMap("shortConnectionReqd", true));
		try {
			assertEquals(Handler.HANDLER_CLOSED, client.getConnectionStatus());
			gateway.requests.clear();
			client.synSend(submit("short"));
			// The exit follows the submit's response, so the test waits up to five seconds for it
			// before checking the sequence.
			long deadline = System.currentTimeMillis() + 5000;
			while (requests(CNGPMessage.EXIT_COMMAND_ID).isEmpty()
					&& System.currentTimeMillis() < deadline) {
				Thread.sleep(50);
			}
			List<Integer> commands = new ArrayList<>();
			for (CNGPMessage m : gateway.requests) {
				// Active tests are left out because whether one falls inside this short link
				// depends on timing.
				if (CNGPMessage.ACTIVE_TEST_COMMAND_ID != m.getCommandID()) {
					commands.add(m.getCommandID());
				}
			}
			assertEquals(Arrays.asList(CNGPMessage.LOGIN_COMMAND_ID,
					CNGPMessage.SUBMIT_COMMAND_ID, CNGPMessage.EXIT_COMMAND_ID), commands);
		} finally {
			// In finally, so that a failed assertion does not leave later tests with short
			// connections.
			service.modifyDevice("cngp", Collections.singletonMap("shortConnectionReqd", false));
		}
	}

	@Test
	public void sendsAPaymentRequestWithOneByteFieldsAbove127() throws Exception {
		// SM type 200, subtype 130 and message length 250 are each above 127, the largest value a
		// signed Java byte holds. Any sign extension in one-byte fields would therefore show in
		// the values the gateway read.
		client.asynSend(new CNGPPaymentRequestMessage(null, 200, 130, null, "sp0001",
				"13900000000", "svc", "01", "000000", 0, 250, null, null, null, null, null, null),
				(request, resp) -> { });
		// The callback does nothing; success is judged only by what the gateway recorded, polled
		// for up to five seconds.
		for (long end = System.currentTimeMillis() + 5000; requests(
				CNGPMessage.PAYMENT_REQUEST_COMMAND_ID).isEmpty()
				&& System.currentTimeMillis() < end;) {
			Thread.sleep(50);
		}
		CNGPPaymentRequestMessage got = (CNGPPaymentRequestMessage) requests(
				CNGPMessage.PAYMENT_REQUEST_COMMAND_ID).get(0);
		assertEquals(Arrays.asList(200, 130, 250), Arrays.asList(got.getSMType(), got
				.getSubType(), got.getMsgLength()));
		// sent on from its parameters, as the device converts a generic message
		assertEquals(250, ((CNGPPaymentRequestMessage) CNGPMessageFactory
				.getProtocolSpecificMessage(got)).getMsgLength());
	}

	@Test
	public void sendsAGenericShortMessageAsACNGPSubmit() throws Exception {
		// A generic message carries only named parameters; the gateway must still receive a
		// CNGPSubmitMessage built from them by command ID.
		SMMessage message = new SMMessage();
		message.setParameter(PMessage.COMMAND_ID, CNGPMessage.SUBMIT_COMMAND_ID);
		message.setParameter(CNGPMessage.DEST_TERMINAL_ID_ARRAY, new String[] {"13900000000"});
		message.setParameter(PMessage.MESSAGE_CONTENT, "generic".getBytes());
		message.setParameter("protocolID", new byte[0]);
		// The valid time is given as 12 characters, and only those first 12 are compared below.
		message.setParameter("validTime", "261219120000");
		assertTrue(client.synSend(message) instanceof CNGPSubmitRespMessage);
		CNGPSubmitMessage submit = (CNGPSubmitMessage) requests(CNGPMessage.SUBMIT_COMMAND_ID)
				.get(0);
		assertEquals("generic", new String(submit.getMsgContent()));
		// Message format 15 was not set on the generic message, so it comes from the conversion.
		assertEquals(15, submit.getMsgFormat());
		assertEquals("261219120000", submit.getValidTime().substring(0, 12));
		SMMessage payment = new SMMessage();
		// Only the command ID and destination are set, so the fee type "01" checked below must
		// come from the conversion.
		payment.setParameter(PMessage.COMMAND_ID, CNGPMessage.PAYMENT_REQUEST_COMMAND_ID);
		payment.setParameter("DEST_TERMINAL_ID", "13900000000");
		// the gateway does not answer a payment request, so it is sent without waiting
		client.asynSend(payment, (request, resp) -> { });
		for (long end = System.currentTimeMillis() + 5000; requests(
				CNGPMessage.PAYMENT_REQUEST_COMMAND_ID).isEmpty()
				&& System.currentTimeMillis() < end;) {
			Thread.sleep(50);
		}
		assertEquals("01", ((CNGPPaymentRequestMessage) requests(
				CNGPMessage.PAYMENT_REQUEST_COMMAND_ID).get(0)).getFeeType());
	}
}
