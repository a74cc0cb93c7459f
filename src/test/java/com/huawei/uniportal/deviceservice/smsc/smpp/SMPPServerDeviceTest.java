/*
 * Starts one device service with only an smpp-server, and for each test creates smpp client
 * devices through ClientDevices, which are deleted after the test. Connection events and session
 * additions and removals go into one shared list, so a test can wait for an event and check the
 * whole order of a session's life. The server accepts binds with the password "secret" and answers
 * every submit_sm with the message id "ok". Tests add their own listeners or processors and remove
 * them once the traffic they look at is done.
 */
package com.huawei.uniportal.deviceservice.smsc.smpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.connection.MessageListener;
import com.huawei.uniportal.comm.base.proxy.OnMessageProcessor;
import com.huawei.uniportal.comm.base.proxy.SplitTypeOptions;
import com.huawei.uniportal.comm.base.server.ClientInfo;
import com.huawei.uniportal.comm.smpp.SMPPHeaderMessage;
import com.huawei.uniportal.comm.smpp.SMPPOnMessageListener;
import com.huawei.uniportal.comm.smpp.message.SMPPAlertNotificationMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPBindMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPBindRespMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPDataSmMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPDeliverSmMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPDeliverSmRespMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPDestinationAddress;
import com.huawei.uniportal.comm.smpp.message.SMPPMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPOutBindMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPSubmitMultiMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPSubmitMultiRespMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPSubmitSmMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPSubmitSmRespMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPUnsuccessfulDeliveries;
import com.huawei.uniportal.comm.smpp33.message.SMPP33Message;
import com.huawei.uniportal.comm.smsc.smpp.SMPPLoginHandler;
import com.huawei.uniportal.deviceservice.ClientDevices;
import com.huawei.uniportal.deviceservice.DeviceConnection;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.DeviceHome;
import com.huawei.uniportal.deviceservice.DeviceService;
import com.huawei.uniportal.deviceservice.DeviceServiceLauncher;
import com.huawei.uniportal.deviceservice.smpp.SMPPDeviceConnection;
import com.huawei.uniportal.utilities.ByteTools;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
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
 * An smpp-server with smpp clients on loopback, each device written as a device XML into a
 * device home and started by the service.
 */
public class SMPPServerDeviceTest {

	private static DeviceService service;

	private static SMPPServerDeviceConnection server;

	private static ClientDevices clients;

	/**
	 * Written from the server's threads by its listeners and read by the test thread, hence a
	 * copy-on-write list; cleared after each test.
	 */
	private static final List<String> events = new CopyOnWriteArrayList<>();

	@BeforeClass
	public static void startService() throws Exception {
		File home = DeviceHome.copy();
		int port = DeviceHome.freePort();
		DeviceHome.server(home, "smpp-server", port);
		service = DeviceServiceLauncher.start(home.getPath());
		server = (SMPPServerDeviceConnection) service.createDeviceConnection("smpp-server", null);
		// Accepted only with "secret"; the response command id is the request's with the top bit
		// set.
		server.registerSMSCLoginHandler((SMPPLoginHandler) bind -> new SMPPBindRespMessage(
				"secret".equals(bind.getPassword()) ? 0
						: SMPPMessage.COMMAND_STATUS_INVALID_PASSWORD,
				0x80000000 | bind.getCommandID()));
		server.addOnMessageProcessor(new OnMessageProcessor() {
			public PMessage onMessage(PMessage m) {
				// Every submit_sm is answered with message id "ok"; other requests get null from
				// here.
				return m instanceof SMPPSubmitSmMessage ? new SMPPSubmitSmRespMessage("ok") : null;
			}

			public void onMessageProcess(PMessage m) {
			}
		});
		// Connection events go into the same list as the session events below, so their relative
		// order can be checked.
		server.addClientConnectionListener(DeviceHome.connectionEvents(events));
		server.addSessionListener(new SMPPServerSessionListener() {
			public void sessionAdded(SMPPServerSession session) {
				events.add("added " + session.getEsmeInfo().getSystemId());
			}

			public void sessionRemoved(SMPPServerSession session) {
				events.add("removed " + session.getEsmeInfo().getSystemId());
			}
		});
		// Every client started through clients gets these attributes: the server's port, system_id
		// esme, password secret and a transaction timeout of 5000; extra name and value pairs
		// passed to start are added to them.
		clients = new ClientDevices(service, server, "smpp", "port", port, "system_id", "esme",
				"password", "secret", "transactionTimeout", 5000);
	}

	@AfterClass
	public static void stopService() {
		DeviceServiceLauncher.stop(service);
	}

	@After
	public void deleteClients() throws Exception {
		// Deletes the clients this test started and clears events, so each test sees only its own.
		clients.delete();
		events.clear();
	}

	private static SMPPSubmitSmMessage submit() {
		return new SMPPSubmitSmMessage("", 0, 0, "1065", 1, 1, "13900000000", 0, 0, 0, null, null,
				0, 0, 0, 0, "mt".getBytes());
	}

	private static SMPPDeliverSmMessage deliver(String text) {
		return new SMPPDeliverSmMessage("", 1, 1, "13900000000", 0, 0, "1065", 0, 0, 0, null,
				null, 0, 0, 0, 0, text.getBytes());
	}

	/**
	 * Polls every 100 ms for about five seconds at most; on a timeout it returns silently and
	 * leaves the assertion that follows to fail.
	 */
	private void await(String event) throws InterruptedException {
		for (int i = 0; i < 50 && !events.contains(event); i++) {
			Thread.sleep(100);
		}
	}

	@Test
	public void bindsESMEsIntoSessionsAndSendsToThem() throws Exception {
		// a session's listener hears of it once its bind is answered, and may send to it at once
		List<Integer> sent = new CopyOnWriteArrayList<>();
		MessageListener wire = new MessageListener() {
			public void messageSent(byte[] message) {
				// Records the command id of each PDU the server writes; SMPP puts the id at byte
				// offset 4 of the header.
				sent.add(ByteTools.byte2int(message, 4));
			}

			public void messageReceived(byte[] message) {
			}
		};
		server.addMessageListener(wire);
		// Sends a deliver_sm from inside sessionAdded, before start returns; a failure there is
		// reported through fail.
		SMPPServerSessionListener greeter = new SMPPServerSessionListener() {
			public void sessionAdded(SMPPServerSession session) {
				try {
					server.synSend(deliver("welcome"), session);
				} catch (DeviceException ex) {
					fail(ex.getMessage());
				}
			}

			public void sessionRemoved(SMPPServerSession session) {
			}
		};
		server.addSessionListener(greeter);
		List<Integer> commands = new CopyOnWriteArrayList<>();
		SMPPDeviceConnection client = (SMPPDeviceConnection) clients.start("heartbeatInterval",
				100);
		// Both listeners are removed right after the bind, so later traffic neither lands in sent
		// nor triggers more greetings.
		server.removeSessionListener(greeter);
		server.removeMessageListener(wire);
		// The first two PDUs written are the bind_transceiver_resp and then the welcome
		// deliver_sm, command id 5, so the session is reported only after its bind is answered and
		// can be sent to at once.
		assertEquals(Arrays.asList(SMPPMessage.BIND_TRANSCEIVER_RESP_COMMAND_ID, 5), sent
				.subList(0, 2));
		client.addMessageListener(new MessageListener() {
			public void messageSent(byte[] message) {
				commands.add(ByteTools.byte2int(message, 4));
			}

			public void messageReceived(byte[] message) {
				commands.add(ByteTools.byte2int(message, 4));
			}
		});
		// The session is found by the ESME's system_id; its handler id is the handle the id-based
		// calls take.
		SMPPServerSession session = server.getSession("esme");
		Long handle = session.getSmppHandler().getId();
		assertEquals(Collections.singleton("esme"), server.getConnectedEsmeIds());
		assertEquals("127.0.0.1", session.getEsmeInfo().getLocalHost());
		assertEquals(SMPPServerDeviceConnection.BOUND_TRANSCEIVER_STATE, server
				.getClientBindMode(handle));
		assertEquals("ok", ((SMPPSubmitSmRespMessage) client.synSend(submit())).getMessage_id());

		BlockingQueue<String> heard = new ArrayBlockingQueue<>(2);
		client.addSMPPOnMessageListener(new SMPPOnMessageListener() {
			public void onDeliverSmProcess(SMPPDeliverSmMessage deliverSm) {
				heard.add(deliverSm.getShort_messageString());
			}

			public void onDataSmProcess(SMPPDataSmMessage dataSm) {
			}

			public void onAlertNotificationProcess(SMPPAlertNotificationMessage alert) {
			}
		});
		assertTrue(server.synSend(deliver("one"), session) instanceof SMPPDeliverSmRespMessage);
		BlockingQueue<PMessage> responses = new ArrayBlockingQueue<>(1);
		// The callback receives the response on another thread; the one-slot queue hands it to the
		// test.
		server.asynSend(deliver("two"), (request, response) -> responses.add(response), session);
		assertTrue(responses.poll(5, TimeUnit.SECONDS) instanceof SMPPDeliverSmRespMessage);
		// The client's listener hears both deliveries in the order they were sent.
		assertEquals(Arrays.asList("one", "two"), Arrays.asList(heard.poll(5, TimeUnit.SECONDS), heard.poll(5, TimeUnit.SECONDS)));
		// as ProtocolDeviceUtil counts for smpp-server, a long deliver_sm is never sent whole
		char[] text = new char[300];
		Arrays.fill(text, 'x');
		try {
			// 300 octets exceed what the server sends whole, so NOT_SPLIT_TYPE is refused with a
			// DeviceException naming splitType.
			server.synSend(deliver(new String(text)), handle, SplitTypeOptions.NOT_SPLIT_TYPE);
			fail("a deliver_sm of 300 octets was sent whole");
		} catch (DeviceException expected) {
			assertTrue(expected.getMessage(), expected.getMessage().contains("splitType"));
		}

		// With a 100 ms heartbeat, this waits up to five seconds for an enquire_link_resp, so the
		// final check has heartbeat traffic to find.
		for (int i = 0; i < 50
				&& !commands.contains(SMPPHeaderMessage.ENQUIRE_LINK_RESP_COMMAND_ID); i++) {
			Thread.sleep(100);
		}
		// Stopping the client unbinds it; the server then reports the disconnect and removes the
		// session.
		clients.stop(client);
		await("removed esme");
		// The session's whole life in order: connection, session added, login, disconnect and
		// removal.
		assertEquals(Arrays.asList("established", "added esme", "loggedIn", "disconnected",
				"removed esme"), events);
		assertTrue(server.getSessionList("esme").isEmpty());
		// the client's enquire_links and its unbind were answered
		assertTrue(commands.toString(), commands.containsAll(Arrays.asList(
				SMPPHeaderMessage.ENQUIRE_LINK_COMMAND_ID,
				SMPPHeaderMessage.ENQUIRE_LINK_RESP_COMMAND_ID, SMPPHeaderMessage.UNBIND_COMMAND_ID,
				SMPPHeaderMessage.UNBIND_RESP_COMMAND_ID)));
	}

	@Test
	public void outbindMakesTheESMEBindOverTheMessageCentersLink() throws Exception {
		// The ESME device also listens, on its own free port, where the server will reach it.
		int esmePort = DeviceHome.freePort();
		SMPPDeviceConnection esme = (SMPPDeviceConnection) clients.start("localServerHost",
				"127.0.0.1", "localServerPort", esmePort, "system_id", "called");
		BlockingQueue<SMPPOutBindMessage> outBinds = new ArrayBlockingQueue<>(1);
		esme.addSMPPOutBindMessageListener(outBinds::add);
		// The server opens a link to the ESME's listening port and sends outbind there; the
		// returned handle identifies that link.
		Long handle = server.sendOutBindMessage(new SMPPOutBindMessage("smsc", "pw"),
				new ClientInfo("127.0.0.1", esmePort));
		assertEquals("smsc", outBinds.poll(5, TimeUnit.SECONDS).getSystemID());
		// The ESME answers the outbind by binding as "called" over the same link, so its session's
		// handler id equals the handle.
		await("added called");
		assertEquals(handle, server.getSession("called").getSmppHandler().getId());
		// The ESME then submits over that link and gets the server's "ok".
		assertEquals("ok", ((SMPPSubmitSmRespMessage) esme.synSend(submit())).getMessage_id());
	}

	@Test
	public void answersASubmitMultiWithEveryDestinationItRefused() throws Exception {
		SMPPDestinationAddress[] to = new SMPPDestinationAddress[20];
		SMPPUnsuccessfulDeliveries[] refused = new SMPPUnsuccessfulDeliveries[to.length];
		for (int i = 0; i < to.length; i++) {
			// Addresses run from 13900000010 to 13900000029.
			to[i] = new SMPPDestinationAddress(1, 1, "139000000" + (10 + i));
			// Each refusal names the destination at the same index.
			refused[i] = new SMPPUnsuccessfulDeliveries(1, 1, to[i].getDestination_addr(), 0x0B);
		}
		OnMessageProcessor refuser = new OnMessageProcessor() {
			public PMessage onMessage(PMessage m) {
				// Answers with a null message id and all twenty refusals.
				return m instanceof SMPPSubmitMultiMessage ? new SMPPSubmitMultiRespMessage(null, 0,
						refused.length, refused) : null;
			}

			public void onMessageProcess(PMessage m) {
			}
		};
		server.addOnMessageProcessor(refuser);
		SMPPSubmitMultiRespMessage response = (SMPPSubmitMultiRespMessage) clients.start()
				.synSend(new SMPPSubmitMultiMessage("", 0, 0, "1065", to, 0, 0, 0, null, null, 0, 0,
						0, 0, "mt".getBytes()));
		// Removed straight after the send, so later tests do not get these refusals.
		server.removeOnMessageProcessor(refuser);
		// The null message id arrives as an empty string, and all twenty refusals come back.
		assertEquals(Arrays.asList("", 20), Arrays.asList(response.getMessage_id(), response
				.getNo_unsuccess()));
		// Index 19 holds the last address, "139000000" + (10 + 19).
		assertEquals("13900000029", response.getUnsuccess_smes()[19].getDestination_addr());
	}

	@Test
	public void refusesRequestsOutsideTheBindState() throws Exception {
		// bind_mode 1 makes the client bind in a way that the server records as receiver-only.
		DeviceConnection receiver = clients.start("bind_mode", 1);
		assertEquals(SMPPServerDeviceConnection.BOUND_RECEIVER_STATE, server
				.getClientBindMode(server.getSession("esme").getSmppHandler().getId()));
		// A receiver may not submit, so the server answers with an invalid-bind-state status
		// instead of the processor's "ok".
		assertEquals(SMPPServerDeviceConnection.ESME_RINVBNDSTS, ((SMPP33Message) receiver
				.synSend(submit())).getCommand_status());
		// A second bind on an already bound link is answered with the already-bound status.
		assertEquals(SMPPServerDeviceConnection.ESME_RALYBND, ((SMPP33Message) receiver
				.synSend(new SMPPBindMessage(1, "esme", "secret", "", 0x34, 0, 0, "")))
				.getCommand_status());
		// Command id 0x77 is one the server does not handle, so it answers with a generic_nack
		// carrying the invalid-command-id status.
		SMPP33Message nack = (SMPP33Message) receiver.synSend(new SMPPHeaderMessage(0x77));
		assertEquals(SMPPHeaderMessage.GENERIC_NACK_COMMAND_ID, nack.getCommandID());
		assertEquals(SMPPServerDeviceConnection.ESME_RINVCMDID, nack.getCommand_status());
	}
}
