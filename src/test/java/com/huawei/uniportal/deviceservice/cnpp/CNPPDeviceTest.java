/*
 * Tests CNPP client devices against a CNPP server device, all run by one device service started
 * once from a copied home. The server's login handler accepts the password "secret". Its processor
 * records every request it receives and answers a submit_sm with "id-" plus the first character of
 * the message. ClientDevices starts clients from shared base arguments plus any per-test ones, and
 * deleteClients removes them after each test and clears the received queue. The tests cover
 * binding, submits in several forms, answered delivers, long-message splitting, and how the server
 * refuses requests a receiver bind does not allow.
 */
package com.huawei.uniportal.deviceservice.cnpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.base.connection.MessageListener;
import com.huawei.uniportal.comm.base.proxy.OnMessageProcessor;
import com.huawei.uniportal.comm.base.proxy.SplitTypeOptions;
import com.huawei.uniportal.comm.cnpp.CNPPMessageDecoder;
import com.huawei.uniportal.comm.cnpp.CNPPOnMessageListener;
import com.huawei.uniportal.comm.cnpp.message.CNPPAlertNotificationMessage;
import com.huawei.uniportal.comm.cnpp.message.CNPPBindMessage;
import com.huawei.uniportal.comm.cnpp.message.CNPPBindRespMessage;
import com.huawei.uniportal.comm.cnpp.message.CNPPDataSmMessage;
import com.huawei.uniportal.comm.cnpp.message.CNPPDataSmRespMessage;
import com.huawei.uniportal.comm.cnpp.message.CNPPDeliverSmMessage;
import com.huawei.uniportal.comm.cnpp.message.CNPPDeliverSmRespMessage;
import com.huawei.uniportal.comm.cnpp.message.CNPPDestinationAddress;
import com.huawei.uniportal.comm.cnpp.message.CNPPHeaderMessage;
import com.huawei.uniportal.comm.cnpp.message.CNPPMessage;
import com.huawei.uniportal.comm.cnpp.message.CNPPSubmitMultiMessage;
import com.huawei.uniportal.comm.cnpp.message.CNPPSubmitSmMessage;
import com.huawei.uniportal.comm.cnpp.message.CNPPSubmitSmRespMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPMessage;
import com.huawei.uniportal.deviceservice.ClientDevices;
import com.huawei.uniportal.deviceservice.DeviceConnection;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.DeviceHome;
import com.huawei.uniportal.deviceservice.DeviceService;
import com.huawei.uniportal.deviceservice.DeviceServiceLauncher;
import com.huawei.uniportal.deviceservice.ProtocolDeviceUtil;
import com.huawei.uniportal.deviceservice.server.cnpp.CNPPServerDevice;
import com.huawei.uniportal.deviceservice.server.cnpp.CNPPServerDeviceConnection;
import com.huawei.uniportal.deviceservice.server.cnpp.CNPPServerSession;
import com.huawei.uniportal.deviceservice.server.cnpp.CNPPServerSessionListener;
import com.huawei.uniportal.deviceservice.smsc.smpp.SMPPServerSession;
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
 * cnpp clients against a cnpp-server on loopback, each device written as a device XML into a
 * device home and started by the service.
 */
public class CNPPDeviceTest {

	private static DeviceService service;

	private static CNPPServerDevice server;

	private static ClientDevices clients;

	/**
	 * Static because the processor that fills it is registered once for all tests. It holds at
	 * most ten messages.
	 */
	private static final BlockingQueue<PMessage> received = new ArrayBlockingQueue<>(10);

	/**
	 * Per test instance, so each test starts with an empty event list.
	 */
	private final List<String> events = new CopyOnWriteArrayList<>();

	@BeforeClass
	public static void startService() throws Exception {
		File home = DeviceHome.copy();
		int port = DeviceHome.freePort();
		DeviceHome.server(home, "cnpp-server", port);
		service = DeviceServiceLauncher.start(home.getPath());
		// the connection is the device, which also keeps the session listeners
		server = (CNPPServerDevice) service.createDeviceConnection("cnpp-server", null);
		// Answers 0 for the right password and an invalid-password status otherwise. The response
		// command id is the bind's own id with the RESP bit set, so it matches whichever bind type
		// arrived.
		server.registerCNPPServerLoginHandler(bind -> new CNPPBindRespMessage("secret"
				.equals(bind.getPassword()) ? 0 : SMPPMessage.COMMAND_STATUS_INVALID_PASSWORD,
				CNPPMessageDecoder.RESP | bind.getCommandID()));
		server.addOnMessageProcessor(new OnMessageProcessor() {
			public PMessage onMessage(PMessage m) {
				received.add(m);
				// The first character of the content tags each answer, so "a" is answered with
				// "id-a". Every other message gets null.
				return m instanceof CNPPSubmitSmMessage ? new CNPPSubmitSmRespMessage("id-"
						+ ((CNPPSubmitSmMessage) m).getShort_messageString().charAt(0)) : null;
			}

			public void onMessageProcess(PMessage m) {
			}
		});
		// Base client arguments. Each clients.start call may add key-value pairs that override
		// them.
		clients = new ClientDevices(service, server, "cnpp", "port", port, "system_id", "esme",
				"password", "secret", "transactionTimeout", 5000);
	}

	@AfterClass
	public static void stopService() {
		DeviceServiceLauncher.stop(service);
	}

	@After
	public void deleteClients() throws Exception {
		clients.delete();
		received.clear();
	}

	private static CNPPSubmitSmMessage submit(String text) {
		return new CNPPSubmitSmMessage("", 0, 0, "1065", 1, 1, "13900000000", 0, 0, 0,
				null, null, 0, 0, 0, 0, text.getBytes());
	}

	private static CNPPDeliverSmMessage deliver(String text) {
		return new CNPPDeliverSmMessage("", 1, 1, "13900000000", 0, 0, "1065", 0, 0, 0, 0, 0,
				text.getBytes());
	}

	/**
	 * The command ids of the messages the device receives from now on.
	 */
	private static List<Integer> commandsReceivedBy(DeviceConnection device)
			throws DeviceException {
		// Reads the command id as the int at offset 4 of each received message. Only messages
		// received after this call are recorded.
		List<Integer> commands = new CopyOnWriteArrayList<>();
		device.addMessageListener(new MessageListener() {
			public void messageSent(byte[] message) {
			}

			public void messageReceived(byte[] message) {
				commands.add(ByteTools.byte2int(message, 4));
			}
		});
		return commands;
	}

	/**
	 * Polls up to 50 × 100 ms for a client to reach the server, then returns the handler id of the
	 * first session.
	 */
	private Long handle() throws InterruptedException {
		for (int i = 0; i < 50 && 0 == server.getConnectedClients().size(); i++) {
			Thread.sleep(100);
		}
		return ((SMPPServerSession) server.getConnectedClients().get(0)).getSmppHandler().getId();
	}

	@Test
	public void clientBindsSubmitsAndAnswersDelivers() throws Exception {
		CNPPDeviceConnection client = (CNPPDeviceConnection) clients.start();
		// Restarts with a wrong password and returns the refusal instead of throwing it.
		DeviceException refusal = clients.restart(client, "password", "wrong");
		assertNotNull("a bind with a wrong password was accepted", refusal);
		assertTrue(refusal.getMessage(), refusal.getMessage().contains("status 14"));
		assertEquals(9, client.getBind_mode());
		// The client still sends and gets answers after the refused restart.
		CNPPSubmitSmRespMessage response = (CNPPSubmitSmRespMessage) client.synSend(submit("a"));
		assertEquals("id-a", response.getMessage_id());
		assertEquals("a", ((CNPPSubmitSmMessage) received.take()).getShort_messageString());
		BlockingQueue<PMessage> responses = new ArrayBlockingQueue<>(1);
		client.asynSend(submit("b"), (request, resp) -> responses.add(resp));
		assertEquals("id-b", ((CNPPSubmitSmRespMessage) responses.poll(5, TimeUnit.SECONDS))
				.getMessage_id());
		// a generic short message goes out as a submit_sm with the defaults of CNPP-message.xml
		received.clear();
		SMMessage generic = new SMMessage();
		generic.setParameter(PMessage.COMMAND_ID, 4);
		generic.setParameter("destination_addr", "13900000000");
		generic.setParameter(PMessage.SHORT_MESSAGE, "generic".getBytes());
		// "id-g" because the generic content starts with 'g'.
		assertEquals("id-g", ((CNPPSubmitSmRespMessage) client.synSend(generic)).getMessage_id());
		CNPPSubmitSmMessage submit = (CNPPSubmitSmMessage) received.take();
		assertEquals("13900000000", submit.getDestination_addr());
		assertEquals(15, submit.getData_coding());
		generic.setParameter(PMessage.COMMAND_ID, SMPPMessage.DATA_SM_COMMAND_ID);
		client.synSend(generic);
		assertEquals("13900000000", ((CNPPDataSmMessage) received.take()).getDestination_addr());
		// Converting the message adds none of the defaults to its own parameters.
		assertEquals("the generic message keeps what it was given", 3, generic.getParameters()
				.getMap().size());
		// A submit_multi also needs a destinations_array to be built from the generic message.
		generic.setParameter(PMessage.COMMAND_ID, CNPPMessageDecoder.SUBMIT_MULTI_COMMAND_ID);
		generic.setParameter("destinations_array", new CNPPDestinationAddress[] {
				new CNPPDestinationAddress(1, 1, "13900000000")});
		client.synSend(generic);
		assertEquals(15, ((CNPPSubmitMultiMessage) received.take()).getData_coding());

		BlockingQueue<Object> heard = new ArrayBlockingQueue<>(3);
		client.addCNPPOnMessageListener(new CNPPOnMessageListener() {
			public void onDeliverSmProcess(CNPPDeliverSmMessage deliverSmMessage) {
				// a received message shows its fields as parameters
				heard.add(new String((byte[]) deliverSmMessage.getParameter(
						PMessage.SHORT_MESSAGE)));
			}

			public void onDataSmProcess(CNPPDataSmMessage dataSmMessage) {
				heard.add(dataSmMessage.getParameters().get("source_addr", ""));
			}

			public void onAlertNotificationProcess(CNPPAlertNotificationMessage alert) {
				heard.add(alert);
			}
		});
		Long handle = handle();
		CNPPDeliverSmMessage deliver = deliver("mo");
		CNPPDeliverSmRespMessage answer = (CNPPDeliverSmRespMessage) server.synSend(deliver,
				handle);
		// By default the client answers a deliver_sm with the deliver's sequence id in hexadecimal
		// as its message id.
		assertEquals(Integer.toHexString(deliver.getSequenceID()), answer.getMessageid());
		assertEquals("mo", heard.poll(5, TimeUnit.SECONDS));
		// a long deliver_sm goes out in the parts counted for the server
		char[] text = new char[300];
		Arrays.fill(text, 'd');
		// 300 characters split into two parts for the server.
		assertEquals(2, ProtocolDeviceUtil.getNoOfSplitMsgs("cnpp-server", text.length));
		server.synSend(deliver(new String(text)), handle);
		// Each part reaches the listener on its own: 254 + 46 = 300.
		assertEquals(254, ((String) heard.poll(5, TimeUnit.SECONDS)).length());
		assertEquals(46, ((String) heard.poll(5, TimeUnit.SECONDS)).length());
		assertTrue(server.synSend(new CNPPDataSmMessage("", 1, 1, "13900000000", 0, 0, "1065", 0,
				0, 0), handle) instanceof CNPPDataSmRespMessage);
		assertEquals("13900000000", heard.poll(5, TimeUnit.SECONDS));

		// A second client that answers delivers without a message id, reached through the second
		// handle.
		DeviceConnection second = clients.start("messageIdRequiredForDeliverResponse",
				Boolean.FALSE);
		answer = (CNPPDeliverSmRespMessage) server.synSend(deliver("mo"), server
				.getHandleIDsForConnectedClients()[1]);
		assertEquals("", answer.getMessageid());

		// Registered after the second client's deliver, so only what the server receives while the
		// client stops is recorded.
		List<Integer> commands = commandsReceivedBy(server);
		clients.stop(second);
		// Stopping the client sends one unbind, command 6.
		assertEquals("unbind", "[6]", commands.toString());
	}

	@Test
	public void splitsALongSubmitAsTheSplitTypeSays() throws Exception {
		// A maxContentLength of 100 makes 250 characters split into three parts.
		DeviceConnection client = clients.start("maxContentLength", 100);
		StringBuilder text = new StringBuilder();
		while (text.length() < 250) {
			text.append("0123456789");
		}
		assertEquals(3, client.multiSynSend(submit(text.toString())).size());
		// Clears the parts of the first call so the loop below reads only the split-type call's
		// parts.
		received.clear();
		assertEquals(3, client.multiSynSend(submit(text.toString()),
				SplitTypeOptions.LONGER_SPLIT_TYPE).size());
		StringBuilder joined = new StringBuilder();
		for (int i = 1; i <= 3; i++) {
			CNPPSubmitSmMessage part = (CNPPSubmitSmMessage) received.take();
			byte[] content = part.getShort_message();
			// 0x40 in esm_class flags the user data header that each part carries.
			assertEquals(0x40, part.getEsm_class());
			assertEquals(Arrays.toString(new byte[] {5, 0, 3, content[3], 3, (byte) i}), Arrays
					.toString(Arrays.copyOf(content, 6)));
			// Drops the six-byte header so the joined parts can be compared with the original
			// text.
			joined.append(new String(content, 6, content.length - 6));
		}
		assertEquals(text.toString(), joined.toString());
		try {
			// NOT_SPLIT_TYPE refuses a message too long for one part instead of cutting it.
			client.synSend(submit(text.toString()), SplitTypeOptions.NOT_SPLIT_TYPE);
			fail("a long message was sent with split type 1");
		} catch (DeviceException expected) {
			assertTrue(expected.getMessage(), expected.getMessage().contains("splitType"));
		}
	}

	@Test
	public void serverKeepsSessionsByBindAndRefusesWhatTheBindForbids() throws Exception {
		server.addClientConnectionListener(DeviceHome.connectionEvents(events));
		server.addSessionListener(new CNPPServerSessionListener() {
			public void sessionAdded(SMPPServerSession session) {
				events.add("added " + session.getEsmeInfo().getSystemId());
			}

			public void sessionRemoved(SMPPServerSession session) {
				events.add("removed " + session.getState());
			}
		});
		// Binds as a receiver and sends heartbeats every 100 ms.
		DeviceConnection receiver = clients.start("bind_mode", 1, "heartbeatInterval", 100);
		List<Integer> answers = commandsReceivedBy(receiver);
		Long handle = handle();
		assertEquals(CNPPServerDeviceConnection.BOUND_RECEIVER_STATE, server
				.getClientBindMode(handle));
		assertTrue(server.getConnectedClients().get(0) instanceof CNPPServerSession);
		// The server refuses a submit from a receiver bind.
		assertEquals(CNPPServerDeviceConnection.ESME_RINVBNDSTS, ((CNPPMessage) receiver
				.synSend(submit("x"))).getCommand_status());
		// A second bind on a link that is already bound is refused.
		assertEquals(CNPPServerDeviceConnection.ESME_RALYBND, ((CNPPMessage) receiver
				.synSend(new CNPPBindMessage(2, "esme", "secret", null, 0x34, 0, 0, null)))
				.getCommand_status());
		// An unknown command id, 0x77, is refused.
		assertEquals(CNPPServerDeviceConnection.ESME_RINVCMDID, ((CNPPMessage) receiver.synSend(
				new CNPPHeaderMessage(0x77))).getCommand_status());
		// Waits up to five seconds for the server to answer a heartbeat.
		for (int i = 0; i < 50
				&& !answers.contains(CNPPHeaderMessage.ENQUIRE_LINK_RESP_COMMAND_ID); i++) {
			Thread.sleep(100);
		}
		// None of the refused requests reached the processor.
		assertEquals(0, received.size());
		assertTrue(answers.toString(),
				answers.contains(CNPPHeaderMessage.ENQUIRE_LINK_RESP_COMMAND_ID));

		// the server unbinds the client, which answers and closes
		assertEquals(CNPPHeaderMessage.UNBIND_RESP_COMMAND_ID, server.synSend(new CNPPHeaderMessage(
				CNPPHeaderMessage.UNBIND_COMMAND_ID), handle).getCommandID());
		for (int i = 0; i < 50 && !events.contains("disconnected"); i++) {
			Thread.sleep(100);
		}
		// The events come in order from the connection listener and the session listener. The
		// removed session reports state 5.
		assertEquals("[established, added esme, loggedIn, removed 5, disconnected]",
				events.toString());
		assertEquals(0, server.getConnectedClients().size());
		try {
			// Asking for the bind mode of a handle that is no longer connected throws
			// DeviceException.
			server.getClientBindMode(handle);
			fail("the bind mode of a gone client was given");
		} catch (DeviceException expected) {
			// no such client
		}
	}
}
