/*
 * Starts a device service with one sgip device in server mode, the SMG, and drives SP devices
 * against it over loopback. The tests cover submits, delivers, reports, user reports, bind checks
 * and link events. The class setup writes the SMG into a copied device home and registers three
 * hooks on it: a login handler that accepts only the name sp with password sppw, a processor that
 * queues every message the SMG receives, and a listener that records connection events. Each test
 * starts SPs through the shared ClientDevices helper and reads arrivals from the static received
 * queue. The cleanup after each test deletes the SPs and empties both shared collections, so the
 * next test starts from nothing.
 */
package com.huawei.uniportal.deviceservice.sgip;

import static com.huawei.uniportal.deviceservice.DeviceHome.attribute;
import static com.huawei.uniportal.deviceservice.DeviceHome.device;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.base.proxy.OnMessageProcessor;
import com.huawei.uniportal.comm.sgip.SGIPOnMessageListener;
import com.huawei.uniportal.comm.sgip.message.SGIPBindRespMessage;
import com.huawei.uniportal.comm.sgip.message.SGIPDeliverMessage;
import com.huawei.uniportal.comm.sgip.message.SGIPDeliverRespMessage;
import com.huawei.uniportal.comm.sgip.message.SGIPMessage;
import com.huawei.uniportal.comm.sgip.message.SGIPReportMessage;
import com.huawei.uniportal.comm.sgip.message.SGIPSubmitMessage;
import com.huawei.uniportal.comm.sgip.message.SGIPSubmitRespMessage;
import com.huawei.uniportal.comm.sgip.message.SGIPUserRptMessage;
import com.huawei.uniportal.deviceservice.ClientDevices;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.DeviceHome;
import com.huawei.uniportal.deviceservice.DeviceService;
import com.huawei.uniportal.deviceservice.DeviceServiceLauncher;
import com.huawei.uniportal.utilities.ByteTools;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * An SP and an SMG (an sgip device in server mode) on loopback, each listening for the other's
 * link: the SP submits over its link to the SMG, the SMG delivers over its link to the SP. Each
 * device is written as a device XML into a device home and started by the service.
 */
public class SGIPDeviceTest {

	private static DeviceService service;

	private static SGIPDeviceConnection smg;

	private static ClientDevices sps;

	/**
	 * The SMG is configured with this as its port attribute, and the SP receives it as
	 * localServerPort, so the SMG's own link reaches the SP here.
	 */
	private static int spPort;

	/**
	 * Messages from both directions land here, from the SMG's processor and from the SP's
	 * listener. Tests take them in arrival order. The capacity is 100, and add throws
	 * IllegalStateException once the queue is full.
	 */
	private static final BlockingQueue<SGIPMessage> received = new ArrayBlockingQueue<>(100);

	/**
	 * Connection listeners append from connection threads while the test thread reads, which is
	 * why a copy-on-write list is used.
	 */
	private static final List<String> events = new CopyOnWriteArrayList<>();

	@BeforeClass
	public static void startService() throws Exception {
		// Each run writes its device XML into a fresh copy of the home.
		File home = DeviceHome.copy();
		int smgPort = DeviceHome.freePort();
		spPort = DeviceHome.freePort();
		// The SMG listens on smgPort and links out to spPort as smg/smgpw. The SP in
		// spSubmitsAndSmgDelivers expects exactly these credentials through serverLoginName and
		// serverLoginPasswd.
		device(home, "smg", "sgip", "", attribute("isServerMode", true)
				+ attribute("localServerHost", "127.0.0.1") + attribute("localServerPort", smgPort)
				+ attribute("port", spPort) + attribute("loginName", "smg")
				+ attribute("loginPasswd", "smgpw") + attribute("srcNumber", "3000012345"));
		service = DeviceServiceLauncher.start(home.getPath());
		smg = (SGIPDeviceConnection) service.createDeviceConnection("smg", null);
		// Result 0 accepts the bind and 1 refuses it. The refused restart below looks for "status
		// 1" in the exception message.
		smg.registerSGIPServerLoginHandler(bind -> new SGIPBindRespMessage("sp".equals(bind
				.getLoginName())
				&& "sppw".equals(bind.getLoginPasswd()) ? 0 : 1, null));
		smg.addOnMessageProcessor(new OnMessageProcessor() {
			public PMessage onMessage(PMessage m) {
				// The cast expects every message reaching this processor to be an SGIP message.
				received.add((SGIPMessage) m);
				return null;
			}

			public void onMessageProcess(PMessage m) {
			}
		});
		smg.addClientConnectionListener(DeviceHome.connectionEvents(events));
		// These defaults for every SP (port smgPort, loginName sp, loginPasswd sppw) match the
		// login handler, so an SP started without overrides binds successfully.
		sps = new ClientDevices(service, smg, "sgip", "port", smgPort, "loginName", "sp",
				"loginPasswd", "sppw");
	}

	@AfterClass
	public static void stopService() {
		DeviceServiceLauncher.stop(service);
	}

	@After
	public void deleteSPs() throws Exception {
		// Clearing after each test keeps one test's leftover messages and events out of the next
		// test's takes and event comparison.
		sps.delete();
		received.clear();
		events.clear();
	}

	/**
	 * The text becomes the content through String.getBytes with the platform charset. The
	 * destination is the single user 13900000000.
	 */
	private static SGIPSubmitMessage submit(String text) {
		return new SGIPSubmitMessage("1065", "13800000000", new String[] {"13900000000"}, "12345",
				"svc", 0, "0", "0", 0, 0, 0, null, null, 1, 0, 0, 0, 0, text.getBytes(), null);
	}

	/**
	 * Reads the first four bytes of the sequence id as an int. The tests expect it to equal the
	 * sending device's srcNumber, for example 12345 for the SP started below.
	 */
	private static int node(SGIPMessage m) {
		return ByteTools.byte2int(m.getSequenceId(), 0);
	}

	@Test
	public void spSubmitsAndSmgDelivers() throws Exception {
		// The SP runs in server mode on spPort so the SMG's link can bind to it. maxContentLength
		// 20 sets the part size used by multiSynSend below.
		SGIPDeviceConnection sp = (SGIPDeviceConnection) sps.start("isServer", true,
				"localServerPort", spPort, "serverLoginName", "smg", "serverLoginPasswd", "smgpw",
				"srcNumber", "12345", "maxContentLength", 20);
		// Delivers, reports and user reports all go into the same received queue the SMG's
		// processor fills.
		sp.addSGIPOnMessageListener(new SGIPOnMessageListener() {
			public void onDeliverProcess(SGIPDeliverMessage msg) {
				received.add(msg);
			}

			public void onReportProcess(SGIPReportMessage msg) {
				received.add(msg);
			}

			public void onUserRptProcess(SGIPUserRptMessage msg) {
				received.add(msg);
			}
		});

		SGIPSubmitRespMessage response = (SGIPSubmitRespMessage) sp.synSend(submit("hello"));
		assertEquals(0, response.getResult());
		assertEquals("the response carries the SP's sequence number", 12345, node(response));
		// take blocks with no timeout until the SMG's processor has queued the submit.
		SGIPSubmitMessage submitted = (SGIPSubmitMessage) received.take();
		assertEquals("hello", submitted.getMessageContentString());
		assertEquals(12345, node(submitted));
		// The callback's response is passed through this one-slot queue, and poll waits up to five
		// seconds for it.
		BlockingQueue<PMessage> responses = new ArrayBlockingQueue<>(1);
		sp.asynSend(submit("again"), (request, resp) -> responses.add(resp));
		assertEquals(0, ((SGIPSubmitRespMessage) responses.poll(5, TimeUnit.SECONDS)).getResult());
		assertEquals("again", ((SGIPSubmitMessage) received.take()).getMessageContentString());
		// split into parts of at most maxContentLength bytes (splitType 2 by default)
		List<?> parts = sp.multiSynSend(submit("0123456789012345678901234"));
		// The 25 bytes split at 20, giving "01234567890123456789" and then "01234", in that order.
		assertEquals(2, parts.size());
		assertEquals("01234567890123456789", ((SGIPSubmitMessage) received.take())
				.getMessageContentString());
		assertEquals("01234", ((SGIPSubmitMessage) received.take()).getMessageContentString());

		// the SMG's link to the SP binds with loginType 2, checked against serverLoginName
		SGIPDeliverRespMessage delivered = (SGIPDeliverRespMessage) smg.synSend(
				new SGIPDeliverMessage("13900000000", "1065", 0, 0, 0, "mo".getBytes(), null));
		assertEquals(0, delivered.getResult());
		assertEquals(-1294954951, node(delivered));
		assertEquals("mo", ((SGIPDeliverMessage) received.take()).getMessageContentString());
		// The report names the first submit by its sequence id, and the SP's listener must get
		// back the same bytes.
		smg.synSend(new SGIPReportMessage(submitted.getSequenceId(), 0, "13900000000", 0, 0, null));
		assertArrayEquals(submitted.getSequenceId(), ((SGIPReportMessage) received.take())
				.getSubmitSequenceNumber());
		smg.synSend(new SGIPUserRptMessage("1065", "13900000000", 1, null));
		assertEquals(1, ((SGIPUserRptMessage) received.take()).getUserCondition());
		// and over the SP's own link, by its handle id
		Long handle = smg.getHandleIDsForConnectedClients()[0];
		smg.synSend(new SGIPDeliverMessage("13900000000", "1065", 0, 0, 0, "mo2".getBytes(), null),
				handle);
		assertEquals("mo2", ((SGIPDeliverMessage) received.take()).getMessageContentString());

		// the SP's link ends, a link with a wrong password is refused, the SP's comes back
		DeviceException refusal = sps.restart(sp, "loginPasswd", "wrong");
		assertNotNull("a bind with a wrong password was accepted", refusal);
		assertTrue(refusal.getMessage(), refusal.getMessage().contains("status 1"));
		sps.stop(sp);
		// Each pair traces the link: the SP's bind, the restart's disconnect, the refused bind,
		// the SP's return, and the final stop.
		assertEquals(Arrays.asList("established", "loggedIn", "disconnected", "established",
				"disconnected", "established", "loggedIn", "disconnected"), events);
	}

	@Test
	public void spChecksTheSmgsBindByThePasswordItIsGivenWithoutAName() throws Exception {
		// No serverLoginName is given, and the password other differs from the smgpw the SMG
		// sends. The SP therefore refuses the SMG's bind and smg.synSend throws.
		sps.start("isServer", true, "localServerPort", spPort, "serverLoginPasswd", "other");
		try {
			smg.synSend(new SGIPDeliverMessage("13900000000", "1065", 0, 0, 0, "mo".getBytes(),
					null));
			fail("a bind with a wrong password was accepted");
		} catch (DeviceException ex) {
			assertTrue(ex.getMessage(), ex.getMessage().contains("status 1"));
		}
	}

	@Test
	public void sendsAGenericShortMessageAsASubmit() throws Exception {
		SGIPDeviceConnection sp = (SGIPDeviceConnection) sps.start();
		SMMessage message = new SMMessage();
		// The generic message gives only a command id, user numbers and content, which the SP
		// turns into an SGIPSubmitMessage.
		message.setParameter(PMessage.COMMAND_ID, SGIPMessage.SUBMIT_COMMAND_ID);
		message.setParameter("user_Number", new String[] {"13900000000"});
		message.setParameter(PMessage.SHORT_MESSAGE, "generic".getBytes());
		assertEquals(0, ((SGIPSubmitRespMessage) sp.synSend(message)).getResult());
		SGIPSubmitMessage submit = (SGIPSubmitMessage) received.poll(5, TimeUnit.SECONDS);
		assertEquals("generic", submit.getMessageContentString());
		assertEquals("13900000000", submit.getUserNumber()[0]);
		// The converted submit carries message coding 15 even though the generic message set none.
		assertEquals(15, submit.getMessageCoding());
	}
}
