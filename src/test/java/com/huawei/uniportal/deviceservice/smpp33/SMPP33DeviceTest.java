/*
 * Starts a device service with an smpp-server and an SMPP 3.3 client device bound to it on
 * loopback, and checks that the 3.3 link is bound, read and split as 3.3. Two login handlers are
 * registered: the 3.4 one always refuses and the 3.3 one checks the password, so the outcome of a
 * bind shows which handler ran. The server's processor records every request in a queue that is
 * cleared before each test, and it answers submit_sm with an id made from the text. The client
 * connection is created once, after the device is rebound, and every test shares it.
 */
package com.huawei.uniportal.deviceservice.smpp33;

import static com.huawei.uniportal.deviceservice.DeviceHome.attribute;
import static com.huawei.uniportal.deviceservice.DeviceHome.device;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.base.proxy.OnMessageProcessor;
import com.huawei.uniportal.comm.base.proxy.SplitTypeOptions;
import com.huawei.uniportal.comm.smpp.message.SMPPBindRespMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33BindMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33BindRespMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33DeliverSmMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33DeliverSmRespMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33QueryLastMessages;
import com.huawei.uniportal.comm.smpp33.message.SMPP33QueryLastRespMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33SubmitSmMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33SubmitSmRespMessage;
import com.huawei.uniportal.comm.smsc.smpp.SMPP33LoginHandler;
import com.huawei.uniportal.comm.smsc.smpp.SMPPLoginHandler;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.DeviceHome;
import com.huawei.uniportal.deviceservice.DeviceService;
import com.huawei.uniportal.deviceservice.DeviceServiceLauncher;
import com.huawei.uniportal.deviceservice.ProtocolDeviceUtil;
import com.huawei.uniportal.deviceservice.smsc.smpp.SMPPServerDeviceConnection;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * An smpp33 client against the smpp-server, configured in a device home and started by the
 * service, on loopback.
 */
public class SMPP33DeviceTest {

	private static DeviceService service;

	private static SMPPServerDeviceConnection server;

	private static SMPP33DeviceConnection client;

	/**
	 * Capacity ten, and add throws once it is full, so clear() empties it before each test.
	 */
	private static final BlockingQueue<PMessage> received = new ArrayBlockingQueue<>(10);

	@BeforeClass
	public static void startService() throws Exception {
		File home = DeviceHome.copy();
		int port = DeviceHome.freePort();
		// Writes the smpp-server device listening on this free port, which the client below
		// connects to.
		DeviceHome.server(home, "smpp-server", port);
		// Only the ASCII split limit is set here, 150; the client depends on the smpp-server
		// device.
		device(home, "smpp33", "smpp33", "<dependant-device>smpp-server</dependant-device>",
				attribute("port", port) + attribute("system_id", "esme33")
				+ attribute("password", "secret") + attribute("transactionTimeout", 5000)
				+ "<args name=\"maxContentLengthForSplit\">" + attribute("ASCII", 150)
				+ "</args>");
		service = DeviceServiceLauncher.start(home.getPath());
		server = (SMPPServerDeviceConnection) service.createDeviceConnection("smpp-server", null);
		// a 3.3 bind must reach the 3.3 handler, never the 3.4 one
		server.registerSMSCLoginHandler((SMPPLoginHandler) bind -> new SMPPBindRespMessage(
				SMPPMessage.COMMAND_STATUS_INVALID_SYSID, 0x80000000 | bind.getCommandID()));
		// Accepted with status 0 only for "secret"; the bind is cast to SMPP33BindMessage to read
		// its password, and the response command id is the request's with the top bit set.
		server.registerSMSCLoginHandler((SMPP33LoginHandler) bind -> new SMPP33BindRespMessage(
				"secret".equals(((SMPP33BindMessage) bind).getPassword()) ? 0
						: SMPPMessage.COMMAND_STATUS_INVALID_PASSWORD,
				0x80000000 | bind.getCommandID()));
		server.addOnMessageProcessor(new OnMessageProcessor() {
			public PMessage onMessage(PMessage m) {
				received.add(m);
				if (!(m instanceof SMPP33SubmitSmMessage)) {
					return null;
				}
				String text = ((SMPP33SubmitSmMessage) m).getShort_messageString();
				// Takes up to the first three characters: "a" gives "id-a", and 200 a's give
				// "id-aaa".
				return new SMPP33SubmitSmRespMessage("id-" + text.substring(0, Math.min(3, text
						.length())));
			}

			public void onMessageProcess(PMessage m) {
			}
		});
		// bind again, now through the registered login handlers
		service.stopDevice("smpp33");
		service.startDevice("smpp33");
		// Created after the restart so that it uses the rebound link; all tests share it.
		client = (SMPP33DeviceConnection) service.createDeviceConnection("smpp33", null);
	}

	@AfterClass
	public static void stopService() {
		DeviceServiceLauncher.stop(service);
	}

	@Before
	public void clear() {
		received.clear();
	}

	private static SMPP33SubmitSmMessage submit(String text) {
		return new SMPP33SubmitSmMessage("", 0, 0, "1065", 1, 1, "13900000000", 0, 0, 0, null,
				null, 0, 0, 0, 0, text.getBytes());
	}

	@Test
	public void bindsSubmitsAndAnswersDelivers() throws Exception {
		try {
			// The refusal comes from the 3.3 handler: status 14 is the invalid-password code,
			// while the 3.4 handler would have answered invalid system id.
			service.modifyDevice("smpp33", Collections.singletonMap("password", "wrong"));
			fail("a bind with a wrong password was accepted");
		} catch (DeviceException expected) {
			assertTrue(expected.getMessage(), expected.getMessage().contains("status 14"));
		}
		service.modifyDevice("smpp33", Collections.singletonMap("password", "secret"));
		// The refused bind leaves the device stopped; starting it binds again with the restored
		// password, and the static client connection is used straight after.
		service.startDevice("smpp33");
		assertEquals(2, client.getBind_mode());
		assertEquals("id-a", ((SMPP33SubmitSmRespMessage) client.synSend(submit("a")))
				.getMessage_id());
		assertEquals("a", ((SMPP33SubmitSmMessage) received.poll(5, TimeUnit.SECONDS)).getShort_messageString());
		BlockingQueue<PMessage> responses = new ArrayBlockingQueue<>(1);
		client.asynSend(submit("b"), (request, response) -> responses.add(response));
		assertEquals("id-b", ((SMPP33SubmitSmRespMessage) responses.poll(5, TimeUnit.SECONDS))
				.getMessage_id());

		BlockingQueue<SMPP33DeliverSmMessage> delivers = new ArrayBlockingQueue<>(1);
		// The listener here has a single method, so a method reference to the queue's add receives
		// each deliver_sm.
		client.addSMPPOnMessageListener(delivers::add);
		// The session is found by the system_id the client binds with.
		Long handle = server.getSession("esme33").getSmppHandler().getId();
		assertTrue(server.synSend(new SMPP33DeliverSmMessage("", 1, 1, "13900000000", 0, 0,
				"1065", 0, 0, 0, null, null, 0, 0, 0, 0, "mo".getBytes()), handle)
				instanceof SMPP33DeliverSmRespMessage);
		assertEquals("mo", delivers.poll(5, TimeUnit.SECONDS).getShort_messageString());
	}

	@Test
	public void theServerReadsA33LinkAsSMPP33() throws Exception {
		// command id 9 is query_last_msgs in 3.3, a transceiver bind in 3.4
		PMessage response = client.synSend(new SMPP33QueryLastMessages(1, 1, "13900000000", 5));
		// The server's processor recorded it as a 3.3 query_last_msgs, not as a bind.
		assertTrue(received.poll(5, TimeUnit.SECONDS) instanceof SMPP33QueryLastMessages);
		// The processor returns null for it, yet the client receives a query_last_msgs response
		// reporting zero messages.
		assertEquals(0, ((SMPP33QueryLastRespMessage) response).getNumMsgs());
	}

	@Test
	public void sendsAGenericShortMessageAsASubmitSm() throws Exception {
		SMMessage message = new SMMessage();
		// Command id 4 is submit_sm; the device builds an SMPP33SubmitSmMessage from the generic
		// parameters.
		message.setParameter(PMessage.COMMAND_ID, 4);
		message.setParameter("destination_addr", "13900000000");
		message.setParameter(PMessage.SHORT_MESSAGE, "gen".getBytes());
		assertEquals("id-gen", ((SMPP33SubmitSmRespMessage) client.synSend(message))
				.getMessage_id());
		SMPP33SubmitSmMessage submit = (SMPP33SubmitSmMessage) received.poll(5, TimeUnit.SECONDS);
		assertEquals("13900000000", submit.getDestination_addr());
		// The message sets no type of number, yet the submit_sm arrives with 1.
		assertEquals(1, submit.getDest_addr_ton());
	}

	@Test
	public void splitsByTheLimitOfTheContentsCoding() throws Exception {
		char[] text = new char[200];
		Arrays.fill(text, 'a');
		// 200 ASCII characters exceed the 150 limit in the device's settings, so two parts are
		// needed.
		assertEquals(2, ProtocolDeviceUtil.getNoOfSplitMsgs("smpp33", text.length, true));
		assertEquals("id-aaa", ((SMPP33SubmitSmRespMessage) client.synSend(submit(new String(
				text)))).getMessage_id());
		// The queue size is read at once, without polling, so both parts must have been recorded
		// before synSend returned.
		assertEquals(2, received.size());
		// with split headers, an ASCII part holds what the non-ASCII length leaves, here by
		// default maxContentLength
		received.clear();
		char[] longer = new char[400];
		Arrays.fill(longer, 'b');
		// Even with split headers, 400 characters still come to two parts.
		assertEquals(2, ProtocolDeviceUtil.getNoOfSplitMsgs("smpp33", longer.length, true,
				SplitTypeOptions.LONGER_SPLIT_TYPE));
		client.synSend(submit(new String(longer)), SplitTypeOptions.LONGER_SPLIT_TYPE);
		assertEquals(2, received.size());
	}
}
