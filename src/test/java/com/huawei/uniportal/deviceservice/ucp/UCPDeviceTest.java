/*
 * Runs UCP device connections from the device service against a UCPSmsc on loopback, covering
 * login, submits, deliveries, alerts and splitting. start writes three devices into a copied
 * device home from one shared login string, then launches the service; stop shuts the service down
 * before closing the SMSC. Each test opens a connection by device name, sends messages built by
 * submit, and checks both the reply's first field and the line the SMSC recorded, read back
 * through nextSubmit. The SMSC and service are static, so every test shares them.
 */
package com.huawei.uniportal.deviceservice.ucp;

import static com.huawei.uniportal.deviceservice.DeviceHome.attribute;
import static com.huawei.uniportal.deviceservice.DeviceHome.device;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.base.server.Handler;
import com.huawei.uniportal.comm.ucp.message.UCP5xSeriesMessage;
import com.huawei.uniportal.comm.ucp.message.UCPMessage;
import com.huawei.uniportal.comm.ucp.message.UCPMsgConstants;
import com.huawei.uniportal.comm.ucp.message.UCPResponseComplexPositiveMessage;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.DeviceHome;
import com.huawei.uniportal.deviceservice.DeviceService;
import com.huawei.uniportal.deviceservice.DeviceServiceLauncher;
import com.huawei.uniportal.stubs.ucp.UCPSmsc;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * ucp devices configured in the device home, against a stand-in SMSC on loopback: "ucp",
 * "ucp-alerts" with alerts every 100 ms and "ucp-split" that splits at 20 characters.
 */
public class UCPDeviceTest {

	private static UCPSmsc smsc;

	private static DeviceService service;

	@BeforeClass
	public static void start() throws Exception {
		// The account "1234"/"secret" must match the address_range and password attributes written
		// below, or every login fails.
		smsc = new UCPSmsc("1234", "secret");
		File home = DeviceHome.copy();
		// One login string is reused by all three devices, which differ only in what is appended
		// to it.
		String login = attribute("host", "127.0.0.1") + attribute("port", smsc.getPort())
				+ attribute("address_range", "1234") + attribute("password", "secret");
		device(home, "ucp", "ucp", "", login);
		// 100 ms heartbeats, one unanswered heartbeat allowed and a 1000 ms transaction timeout,
		// which the alert loop of wrapsTransactionNumbersAndKeepsTheLinkWithAlerts outlasts.
		device(home, "ucp-alerts", "ucp", "", login + attribute("heartbeatInterval", 100)
				+ attribute("heartbeatNoRespCount", 1) + attribute("transactionTimeout", 1000));
		device(home, "ucp-split", "ucp", "", login + attribute("maxContentLength", 20)
				+ attribute("splitType", 3));
		service = DeviceServiceLauncher.start(home.getPath());
	}

	@AfterClass
	public static void stop() throws Exception {
		// The service stops first, so its links go down while the SMSC is still listening.
		DeviceServiceLauncher.stop(service);
		smsc.close();
	}

	private static UCPDeviceConnection connect(String name) throws Exception {
		return (UCPDeviceConnection) service.createDeviceConnection(name, null);
	}

	/** An alphanumeric text, and an alphanumeric originator where it has letters. */
	private static UCP5xSeriesMessage submit(String originator, String text) {
		UCP5xSeriesMessage m = new UCP5xSeriesMessage(UCPMessage.OP_SUBMIT_SHORT_MESSAGE);
		m.setField(UCP5xSeriesMessage.ADC, "0612345678");
		m.setField(UCP5xSeriesMessage.OADC, originator);
		m.setField(UCP5xSeriesMessage.MT, "3");
		m.setField(UCP5xSeriesMessage.MSG, text);
		// Any originator with a non-digit, such as "Shop" or the single letter "A", gets OTOA
		// 5039; "0600" does not.
		if (!originator.matches("[0-9]+")) {
			m.setField(UCP5xSeriesMessage.OTOA, "5039");
		}
		return m;
	}

	private static String status(Object result) {
		// Field 0 of a reply is what the tests compare with "A" for each accepted message.
		return ((UCPMessage) result).getField(0);
	}

	@Test
	public void logsInSubmitsAndAnswersDeliveriesAndNotifications() throws Exception {
		try {
			service.modifyDevice("ucp", Collections.singletonMap("password", "wrong"));
			fail("a wrong password was accepted");
		} catch (DeviceException expected) {
			// Integer.parseInt drops any leading zeros of the SMSC's code, since the exception
			// message writes the status as a plain number.
			assertTrue(expected.getMessage(), expected.getMessage().contains("status "
					+ Integer.parseInt(UCPSmsc.AUTHENTICATION_FAILURE)));
		}
		service.modifyDevice("ucp", Collections.singletonMap("password", "secret"));
		service.startDevice("ucp");
		UCPDeviceConnection device = connect("ucp");

		UCP5xSeriesMessage submit = submit("Shop", "Hello, \"world\"");
		UCPMessage result = (UCPMessage) device.synSend(submit);
		assertEquals("A", status(result));
		assertTrue(result.getField(UCPResponseComplexPositiveMessage.SM).startsWith("0612345678:"));
		// The SMSC records a submit as operation, recipient, originator and text joined by spaces,
		// with a trailing space when no extra services are set.
		assertEquals("51 0612345678 Shop Hello, \"world\" ", smsc.nextSubmit());
		// the same message once more: sending it left its fields as they were
		BlockingQueue<PMessage> results = new ArrayBlockingQueue<>(1);
		// Polling with a 5 s timeout makes a missing reply come back as null and fail, instead of
		// hanging the test.
		device.asynSend(submit, (request, response) -> results.add(response));
		assertEquals("A", status(results.poll(5, TimeUnit.SECONDS)));
		assertEquals("51 0612345678 Shop Hello, \"world\" ", smsc.nextSubmit());
		// a text the encoder has no code for fails its own send, and the link sends the next
		try {
			device.synSend(submit("Shop", "Price 5\u20ac"));
			fail("a text with a euro sign was sent");
		} catch (DeviceException expected) {
			assertTrue(expected.getMessage(), expected.getMessage().contains("\u20ac"));
		}
		assertEquals("A", status(device.synSend(submit)));
		assertEquals("51 0612345678 Shop Hello, \"world\" ", smsc.nextSubmit());

		BlockingQueue<UCPMessage> delivered = new ArrayBlockingQueue<>(2);
		device.addUCPOnMessageListener(delivered::add);
		// Covers every operation type from deliver short message through deliver notification;
		// each answer must be positive, carry the same type, and its text must reach the listener.
		for (int ot = UCPMessage.OP_DELIVER_SHORT_MESSAGE; ot <= UCPMessage.OP_DELIVER_NOTIFICATION; ot++) {
			UCPMessage answer = smsc.deliver(ot, "1234", "0611111111", "mo " + ot);
			assertEquals("A", status(answer));
			assertEquals(ot, answer.getCommandID());
			assertEquals("mo " + ot, delivered.poll(5, TimeUnit.SECONDS).getField(
					UCP5xSeriesMessage.MSG));
		}
	}

	@Test
	public void wrapsTransactionNumbersAndKeepsTheLinkWithAlerts() throws Exception {
		UCPDeviceConnection device = connect("ucp-alerts");
		// 120 submits on one link exceed the 100 two-digit UCP transaction numbers, so numbering
		// must wrap while replies still match their requests.
		for (int i = 0; i < 120; i++) {
			assertEquals("A", status(device.synSend(submit("0600", "m" + i))));
			assertEquals("51 0612345678 0600 m" + i + " ", smsc.nextSubmit());
		}
		// alerts past the transaction timeout
		for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end;) {
			assertEquals("1234", smsc.nextAlert());
		}
		// Alerts have run for longer than the 1000 ms transaction timeout, and the link must still
		// be normal.
		assertEquals(Handler.HANDLER_NORMAL, device.getConnectionStatus());
	}

	@Test
	public void splitsALongSubmitWithUserDataHeaders() throws Exception {
		UCPDeviceConnection device = connect("ucp-split");
		String text = "0123456789abcdefghijklmnopqrstuvwxyzABCD";
		// multiSynSend gives one result per part sent.
		List<?> results = device.multiSynSend(submit("0600", text));
		assertEquals(3, results.size());
		StringBuilder joined = new StringBuilder();
		for (int i = 1; i <= 3; i++) {
			assertEquals("A", status(results.get(i - 1)));
			// Splitting on spaces works only because the text has none: index 3 is the text part
			// and index 4 the extra services.
			String[] line = smsc.nextSubmit().split(" ");
			joined.append(line[3]);
			// Each part's header must end in "030" and its number i from 1 to 3; the two hex
			// digits before them may be anything.
			assertTrue(line[4], line[4].matches("0106050003[0-9A-F]{2}030" + i));
		}
		// Joining the parts in arrival order must rebuild the 40 characters exactly.
		assertEquals(text, joined.toString());
	}

	@Test
	public void sendsAOneLetterAlphanumericOriginator() throws Exception {
		UCPDeviceConnection device = connect("ucp");
		assertEquals("A", status(device.synSend(submit("A", "one"))));
		assertEquals("51 0612345678 A one ", smsc.nextSubmit());
	}

	@Test
	public void sendsAGenericShortMessageAsASubmit() throws Exception {
		UCPDeviceConnection device = connect("ucp");
		// A generic SMMessage named by parameters, not UCP fields, must still go out as a submit,
		// with SHORT_MSG as its text.
		SMMessage message = new SMMessage();
		message.setParameter(PMessage.COMMAND_ID, UCPMessage.OP_SUBMIT_SHORT_MESSAGE);
		message.setParameter("ADC", "0612345678");
		message.setParameter("OADC", "0600");
		message.setParameter("MT", "3");
		message.setParameter("SHORT_MSG", "generic");
		message.setParameter(UCPMsgConstants.EXTRA_SERVICES, "020100");
		assertEquals("A", status(device.synSend(message)));
		// With extra services set, the recorded line ends with them instead of an empty field.
		assertEquals("51 0612345678 0600 generic 020100", smsc.nextSubmit());
	}
}
