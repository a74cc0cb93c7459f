/*
 * Starts one device service holding two smgp30-server devices and three clients (smgp, smgp20 and
 * smgp30), each with its own clientID and the shared secret. It then checks logins, submits,
 * delivers, reports, payment requests, splitting, heartbeats and refused logins on loopback. The
 * class setup registers four hooks on the main server: a login handler that records each clientID
 * and login mode, a processor that queues every submit and answers it with MSG_ID, a listener for
 * connection events, and a listener for received command ids. Each client is then stopped and
 * started so that its login goes through that handler. Tests find a client's link by handle, send
 * to it from the server with synSend, and read results from the shared queues, which they clear
 * before use.
 */
package com.huawei.uniportal.deviceservice.smgp;

import static com.huawei.uniportal.deviceservice.DeviceHome.attribute;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.base.connection.MessageListener;
import com.huawei.uniportal.comm.base.proxy.OnMessageProcessor;
import com.huawei.uniportal.comm.base.server.Handler;
import com.huawei.uniportal.comm.smgp.message.SMGPDeliverMessage;
import com.huawei.uniportal.comm.smgp.message.SMGPDeliverRespMessage;
import com.huawei.uniportal.comm.smgp.message.SMGPMessage;
import com.huawei.uniportal.comm.smgp.message.SMGPPaymentRequestMessage;
import com.huawei.uniportal.comm.smgp.message.SMGPPaymentRequestRespMessage;
import com.huawei.uniportal.comm.smgp.message.SMGPSubmitMessage;
import com.huawei.uniportal.comm.smgp.message.SMGPSubmitRespMessage;
import com.huawei.uniportal.comm.smgp30.message.SMGP30DeliverMessage;
import com.huawei.uniportal.comm.smgp30.message.SMGP30DeliverRespMessage;
import com.huawei.uniportal.comm.smgp30.message.SMGP30LoginRespMessage;
import com.huawei.uniportal.comm.smgp30.message.SMGP30SubmitMessage;
import com.huawei.uniportal.comm.smgp30.message.SMGP30SubmitRespMessage;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.DeviceHome;
import com.huawei.uniportal.deviceservice.DeviceService;
import com.huawei.uniportal.deviceservice.DeviceServiceLauncher;
import com.huawei.uniportal.deviceservice.ProtocolDeviceUtil;
import com.huawei.uniportal.deviceservice.base.SMDeviceConnection;
import com.huawei.uniportal.deviceservice.server.smgp30.SMGP30ServerDeviceConnection;
import com.huawei.uniportal.deviceservice.smgp20.SMGP20DeviceConnection;
import com.huawei.uniportal.deviceservice.smgp30.SMGP30DeviceConnection;
import com.huawei.uniportal.utilities.ByteTools;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs J13 to J16: the smgp, smgp20 and smgp30 clients of a device home, each with its own
 * account, logged in to the smgp30-server of the same home, on loopback.
 */
public class SMGPDeviceTest {

	/**
	 * Every submit response from the server carries this id, and the server's delivers carry it
	 * too.
	 */
	private static final byte[] MSG_ID = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

	/**
	 * Port of the main server, and the default port that client() gives every client.
	 */
	private static int port;

	/** The port of a second server, without a login handler, that takes only client sp30. */
	private static int guardedPort;

	private static DeviceService service;

	private static SMGP30ServerDeviceConnection server;

	/** The requests the server's processor answered. */
	private static final BlockingQueue<SMGP30SubmitMessage> submits = new LinkedBlockingQueue<>();

	/**
	 * Entries take the form clientID:loginMode, for example sp30:1.
	 */
	private static final List<String> logins = new CopyOnWriteArrayList<>();

	private static final List<String> events = new CopyOnWriteArrayList<>();

	/** The command ids the server received. */
	private static final List<Integer> commands = new CopyOnWriteArrayList<>();

	/**
	 * args are name-value pairs, so an odd count throws ArrayIndexOutOfBoundsException. Types
	 * ending in "server" get no dependency, while every client is declared dependant on
	 * smgp30-server.
	 */
	private static void device(File home, String name, String type, Object... args)
			throws Exception {
		StringBuilder attributes = new StringBuilder();
		for (int i = 0; i < args.length; i += 2) {
			attributes.append(attribute((String) args[i], args[i + 1]));
		}
		DeviceHome.device(home, name, type, type.endsWith("server") ? ""
				: "<dependant-device>smgp30-server</dependant-device>", attributes.toString());
	}

	/**
	 * The account pairs come first, then the extra ones. For example, sp20 with maxContentLength
	 * 100 yields port, clientID sp20, shared_Secret secret, transactionTimeout 5000,
	 * maxContentLength 100.
	 */
	private static void client(File home, String type, String clientID, Object... more)
			throws Exception {
		Object[] account = {"port", port, "clientID", clientID, "shared_Secret", "secret",
				"transactionTimeout", 5000};
		Object[] args = Arrays.copyOf(account, account.length + more.length);
		System.arraycopy(more, 0, args, account.length, more.length);
		device(home, type, type, args);
	}

	@BeforeClass
	public static void startService() throws Exception {
		File home = DeviceHome.copy();
		port = DeviceHome.freePort();
		device(home, "smgp30-server", "smgp30-server", "localServerHost", "127.0.0.1",
				"localServerPort", port);
		guardedPort = DeviceHome.freePort();
		// The guarded server gets no login handler in setup. Its clientID sp30 is what a login
		// there has to match.
		device(home, "guarded", "smgp30-server", "localServerHost", "127.0.0.1",
				"localServerPort", guardedPort, "clientID", "sp30");
		// strictParsing drives the report refusal test. maxContentLength 100 gives the smgp20
		// split of 100, 100 and 50. loginMode 1 and a 200 ms heartbeat serve the smgp30 tests.
		client(home, "smgp", "sp13", "strictParsing", true);
		client(home, "smgp20", "sp20", "maxContentLength", 100);
		client(home, "smgp30", "sp30", "loginMode", 1, "heartbeatInterval", 200);
		service = DeviceServiceLauncher.start(home.getPath());
		server = (SMGP30ServerDeviceConnection) service.createDeviceConnection("smgp30-server",
				null);
		server.registerSMGP30ServerLoginHandler(login -> {
			logins.add(login.getClientID() + ":" + login.getLoginMode());
			// A failed secret check answers status 3, which the refused-login tests look for in
			// the message.
			return new SMGP30LoginRespMessage(login.authenticateClient("secret") ? 0 : 3, login
					.getAuthenticatorSource(), "secret", login.getVersion());
		});
		server.addClientConnectionListener(DeviceHome.connectionEvents(events));
		server.addOnMessageProcessor(new OnMessageProcessor() {
			public PMessage onMessage(PMessage m) {
				// The cast expects only submits to reach this processor.
				submits.add((SMGP30SubmitMessage) m);
				return new SMGP30SubmitRespMessage(MSG_ID, 0);
			}

			public void onMessageProcess(PMessage m) {
			}
		});
		server.addMessageListener(new MessageListener() {
			public void messageSent(byte[] message) {
			}

			public void messageReceived(byte[] message) {
				// Records the command id, the int at offset 4 of each received frame.
				commands.add(ByteTools.byte2int(message, 4));
			}
		});
		// log in again, now through the registered login handler
		for (String client : new String[] {"smgp", "smgp20", "smgp30"}) {
			service.stopDevice(client);
			service.startDevice(client);
		}
	}

	@AfterClass
	public static void stopService() {
		DeviceServiceLauncher.stop(service);
	}

	/** The handle id of the client logged in with that clientID. */
	private static Long handle(String clientID) throws Exception {
		// Matches the client's system_id against the clientID. It throws AssertionError when no
		// connected client has that id.
		for (Long id : server.getHandleIDsForConnectedClients()) {
			if (clientID.equals(server.getClientInfo(id).getSystem_id())) {
				return id;
			}
		}
		throw new AssertionError(clientID + " is not connected");
	}

	/** Sends the submit with synSend and with asynSend; the server's answer comes back. */
	private static void submitsReachTheServer(SMDeviceConnection client, SMGPSubmitMessage submit)
			throws Exception {
		// Clearing first means the two takes below see only this call's submits. The method
		// expects the content to be "hello".
		submits.clear();
		assertArrayEquals(MSG_ID, ((SMGPSubmitRespMessage) client.synSend(submit)).getMsgID());
		BlockingQueue<PMessage> responses = new LinkedBlockingQueue<>();
		client.asynSend(submit, (request, response) -> responses.add(response));
		assertArrayEquals(MSG_ID, ((SMGPSubmitRespMessage) responses.poll(5, TimeUnit.SECONDS))
				.getMsgID());
		for (int i = 0; i < 2; i++) {
			assertEquals("hello", new String(submits.take().getMsgContent()));
		}
	}

	private static int deliverStatus(SMGPDeliverMessage deliver, String clientID)
			throws Exception {
		// The deliver goes out over that client's link, and the result is the status the client
		// answered.
		return ((SMGPDeliverRespMessage) server.synSend(deliver, handle(clientID))).getStatus();
	}

	/**
	 * isReport 0 builds a mobile-originated message and 1 a status report, with the text as
	 * content.
	 */
	private static SMGP30DeliverMessage deliver(int isReport, String content) {
		return new SMGP30DeliverMessage(MSG_ID, isReport, 0, new Date(), "13900000000", "1065",
				content.getBytes(), null);
	}

	@Test
	public void smgpClientSubmitsAndItsListenerGetsDeliversAndReports() throws Exception {
		SMGPDeviceConnection client = (SMGPDeviceConnection) service.createDeviceConnection(
				"smgp", null);
		submitsReachTheServer(client, new SMGPSubmitMessage(0, 1, 0, "svc", "01", "0", "0", 0,
				null, null, "1065", null, new String[] {"13900000000"}, "hello".getBytes(), null));

		BlockingQueue<SMGPDeliverMessage> delivers = new LinkedBlockingQueue<>();
		client.addSMGPOnMessageListener(delivers::add);
		assertEquals(0, deliverStatus(deliver(0, "mo"), "sp13"));
		assertEquals("mo", delivers.poll(5, TimeUnit.SECONDS).getMsgContentString());
		// The report text is parsed into report fields, and the listener sees DELIVRD as its stat.
		assertEquals(0, deliverStatus(deliver(1, "id:ABCDEFGHIJ submit date:20240101120000"
				+ " done date:20240101120100 stat:DELIVRD err:000"), "sp13"));
		assertEquals("DELIVRD", delivers.poll(5, TimeUnit.SECONDS).getReport_Stat());
		// strictParsing: a report that does not parse is refused with a message structure error
		assertEquals(10, deliverStatus(deliver(1, "id:short"), "sp13"));
		// The refused report never reaches the listener within half a second.
		assertNull(delivers.poll(500, TimeUnit.MILLISECONDS));

		Map<String, Object> wrong = new HashMap<>();
		wrong.put("device-name", "wrong");
		wrong.put("port", port);
		wrong.put("clientID", "sp13");
		wrong.put("shared_Secret", "guess");
		// A standalone SMGPDevice, outside the service, logs in with the wrong secret "guess", so
		// the login handler answers 3.
		SMGPDevice device = new SMGPDevice();
		device.init(wrong);
		List<Integer> statuses = new CopyOnWriteArrayList<>();
		device.addConnectionStatusListener((status, description) -> statuses.add(status));
		try {
			device.start();
			fail("a wrong secret logged in");
		} catch (DeviceException ex) {
			assertTrue(ex.getMessage(), ex.getMessage().endsWith("login refused, status 3"));
		}
		// The status listener sees exactly one change, to HANDLER_ERROR.
		assertEquals(Arrays.asList(Handler.HANDLER_ERROR), statuses);
		// The device is not managed by the service, so the test closes it itself.
		device.close();
	}

	@Test
	public void smgpClientHandsAPaymentRequestToItsProcessorsAndAnswersIt() throws Exception {
		BlockingQueue<PMessage> requests = new LinkedBlockingQueue<>();
		((SMDeviceConnection) service.createDeviceConnection("smgp", null))
				.addOnMessageProcessor(new OnMessageProcessor() {
					public PMessage onMessage(PMessage m) {
						requests.add(m);
						return new SMGPPaymentRequestRespMessage(1, 0);
					}

					public void onMessageProcess(PMessage m) {
					}
				});
		// The server sends a payment request to sp13, and the 1 returned by the client's processor
		// comes back as the result notify code.
		assertEquals(1, ((SMGPPaymentRequestRespMessage) server.synSend(
				new SMGPPaymentRequestMessage(MSG_ID, 0, "13900000000", "sp13", "13900000001",
						"svc", "02", "000100", "000200", 1, 5, "0755", "000001", "000002",
						"000003", new Date(), new Date(), 0, null), handle("sp13")))
				.getResultNotifyCode());
		SMGPPaymentRequestMessage request = (SMGPPaymentRequestMessage) requests.poll(5,
				TimeUnit.SECONDS);
		assertEquals(Arrays.asList("13900000000", "13900000001", "svc", "000100", "000003"),
				Arrays.asList(request.getChargeTermID(), request.getDestTermID(), request
						.getServiceID(), request.getFeeCode(), request.getSMCNo()));
	}

	@Test
	public void smgpClientSplitsALongSubmitIntoPartsThatKeepItsFields() throws Exception {
		char[] text = new char[300];
		Arrays.fill(text, 'x');
		// whole seconds: a part carries the times to the second
		Date valid = new Date(System.currentTimeMillis() / 1000 * 1000 + 86400000L);
		// valid lies one day ahead on a whole second, and the at time is one hour before it. For
		// example, now = 1,234,567 ms gives valid = 1,234,000 + 86,400,000.
		SMGPSubmitMessage message = new SMGPSubmitMessage(0, 1, 0, "svc", "02", "000100",
				"000200", 0, valid, new Date(valid.getTime() - 3600000L), "1065", null,
				new String[] {"13900000000"}, new String(text).getBytes(), null);
		submits.clear();
		int parts = ((SMDeviceConnection) service.createDeviceConnection("smgp", null))
				.multiSynSend(message).size();
		// The number of parts must match what ProtocolDeviceUtil computes for 300 characters on
		// smgp.
		assertEquals(ProtocolDeviceUtil.getNoOfSplitMsgs("smgp", text.length), parts);
		for (int i = 0; i < parts; i++) {
			SMGP30SubmitMessage part = submits.poll(5, TimeUnit.SECONDS);
			// Every part must repeat the whole message's times and fees.
			assertEquals(Arrays.asList(message.getValidTime(), message.getAtTime(), "000100",
					"000200"), Arrays.asList(part.getValidTime(), part.getAtTime(), part
					.getFixedFee(), part.getFeeCode()));
		}
	}

	@Test
	public void smgp20ClientSplitsLongSubmitsAndItsListenerGetsOptionalParameters()
			throws Exception {
		SMGP20DeviceConnection client = (SMGP20DeviceConnection) service.createDeviceConnection(
				"smgp20", null);
		submitsReachTheServer(client, submit20("hello"));

		char[] text = new char[250];
		Arrays.fill(text, 'x');
		submits.clear();
		// 250 characters with maxContentLength 100 split into 100, 100 and 50.
		List<?> responses = client.multiSynSend(submit20(new String(text)));
		assertEquals(ProtocolDeviceUtil.getNoOfSplitMsgs("smgp20", text.length), responses.size());
		assertEquals(3, responses.size());
		assertEquals(100, submits.take().getMsgLength());
		assertEquals(100, submits.take().getMsgLength());
		assertEquals(50, submits.take().getMsgLength());

		BlockingQueue<com.huawei.uniportal.comm.smgp20.message.SMGPDeliverMessage> delivers =
				new LinkedBlockingQueue<>();
		client.addSMGPOnMessageListener(delivers::add);
		// The deliver carries link01 as its link id. The smgp20 listener then finds it among the
		// optional parameters under LINKID_TAG.
		assertEquals(0, deliverStatus(new SMGP30DeliverMessage(MSG_ID, 0, 0, new Date(),
				"13900000000", "1065", "mo".getBytes(), null, null, null, "link01", null, null,
				null, null), "sp20"));
		assertEquals("link01", new String(delivers.poll(5, TimeUnit.SECONDS).getOPT_PARAMS().get(
				(short) com.huawei.uniportal.comm.smgp20.message.SMGPMessage.LINKID_TAG).getValueData(),
				"US-ASCII"));
	}

	private static SMGPSubmitMessage submit20(String text) {
		// The return type requires this smgp20 submit to be assignable to the smgp
		// SMGPSubmitMessage, which lets submitsReachTheServer take it.
		return new com.huawei.uniportal.comm.smgp20.message.SMGPSubmitMessage(0, 1, 0, "svc",
				"01", "0", "0", 0, null, null, "1065", null, new String[] {"13900000000"}, text
						.getBytes(), null);
	}

	@Test
	public void smgp30ClientKeepsItsLinkAndHandsDeliversToItsProcessors() throws Exception {
		SMGP30DeviceConnection client = (SMGP30DeviceConnection) service.createDeviceConnection(
				"smgp30", null);
		submitsReachTheServer(client, new SMGP30SubmitMessage(0, 1, 0, "svc", "01", "0", "0", 0,
				null, null, "1065", null, new String[] {"13900000000"}, "hello".getBytes(), null));

		BlockingQueue<PMessage> delivers = new LinkedBlockingQueue<>();
		client.addOnMessageProcessor(new OnMessageProcessor() {
			public PMessage onMessage(PMessage m) {
				delivers.add(m);
				// Status 5 is what deliverStatus gets back, showing the processor's answer reached
				// the server.
				return new SMGP30DeliverRespMessage(MSG_ID, 5);
			}

			public void onMessageProcess(PMessage m) {
			}
		});
		assertEquals(5, deliverStatus(deliver(0, "mo"), "sp30"));
		assertEquals("mo", ((SMGP30DeliverMessage) delivers.take()).getMsgContentString());

		// active tests every 200 ms, answered without reaching the processors
		List<Integer> answers = new CopyOnWriteArrayList<>();
		client.addMessageListener(new MessageListener() {
			public void messageSent(byte[] message) {
			}

			public void messageReceived(byte[] message) {
				answers.add(ByteTools.byte2int(message, 4));
			}
		});
		// Counting starts afresh. The loop waits up to five seconds for three frames on each side,
		// one side for the server and one for the client.
		commands.clear();
		long deadline = System.currentTimeMillis() + 5000;
		while ((commands.size() < 3 || answers.size() < 3)
				&& System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
		}
		// The server must receive only active test requests and the client only their responses,
		// with nothing reaching the processors or the submit queue.
		assertTrue(commands.toString(), commands.size() >= 3
				&& commands.stream().allMatch(c -> SMGPMessage.ACTIVE_TEST_REQUEST_ID == c));
		assertTrue(answers.toString(), answers.size() >= 3
				&& answers.stream().allMatch(c -> SMGPMessage.ACTIVE_TEST_RESP_REQUEST_ID == c));
		assertTrue(delivers.isEmpty() && submits.isEmpty());

		// the stop ends the session with an exit
		Long handle = handle("sp30");
		// The stop must send an exit. After the restart, sp30's new handle is greater than the old
		// one.
		service.stopDevice("smgp30");
		assertTrue(commands.contains(SMGPMessage.EXIT_REQUEST_ID));
		service.startDevice("smgp30");
		assertTrue(handle < handle("sp30"));
	}

	@Test
	public void serverLogsClientsInThroughItsHandlerAndKnowsTheirBindModes() throws Exception {
		// smgp and smgp20 set no loginMode and log in with 2, while smgp30 logs in with its
		// configured 1.
		assertTrue(logins.toString(), logins.containsAll(Arrays.asList("sp13:2",
				"sp20:2", "sp30:1")));
		assertTrue(events.toString(), events.containsAll(Arrays.asList("established",
				"loggedIn", "disconnected")));
		assertEquals(1, server.getClientBindMode(handle("sp30")));
		assertEquals(2, server.getClientBindMode(handle("sp20")));
		// An unknown handle gives bind mode -1.
		assertEquals(-1, server.getClientBindMode(Long.valueOf(-1)));
	}

	@Test
	public void serverWithoutAHandlerChecksTheClientIDItIsGivenWithoutASecret() throws Exception {
		Map<String, Object> intruder = new HashMap<>();
		intruder.put("port", guardedPort);
		intruder.put("clientID", "intruder");
		try {
			// Points the smgp30 client at the guarded server as intruder. With no handler there
			// and clientID sp30 configured, the login is refused with status 3.
			service.modifyDevice("smgp30", intruder);
			fail("a wrong clientID logged in");
		} catch (DeviceException ex) {
			assertTrue(ex.getMessage(), ex.getMessage().endsWith("login refused, status 3"));
		} finally {
			// Restores sp30 on the main server and starts it, whatever happened above, so later
			// tests find it connected.
			intruder.put("port", port);
			intruder.put("clientID", "sp30");
			service.modifyDevice("smgp30", intruder);
			service.startDevice("smgp30");
		}
	}

	@Test
	public void eachClientSendsAGenericShortMessageAsItsSubmit() throws Exception {
		for (String client : new String[] {"smgp", "smgp20", "smgp30"}) {
			SMMessage message = new SMMessage();
			// Each client turns the generic message into its own submit. The server receives all
			// of them as smgp30 submits with message format 15.
			message.setParameter(PMessage.COMMAND_ID, SMGPMessage.SUBMIT_REQUEST_ID);
			message.setParameter("dest_terminal_id_array", new String[] {"13900000000"});
			message.setParameter(PMessage.MESSAGE_CONTENT, client.getBytes());
			submits.clear();
			assertArrayEquals(MSG_ID, ((SMGPSubmitRespMessage) ((SMDeviceConnection) service
					.createDeviceConnection(client, null)).synSend(message)).getMsgID());
			SMGP30SubmitMessage submit = submits.poll(5, TimeUnit.SECONDS);
			assertEquals(client, new String(submit.getMsgContent()));
			assertEquals("13900000000", submit.getDestTermID()[0]);
			assertEquals(15, submit.getMsgFormat());
		}
	}
}
