/*
 * Tests a CMPP client device against a CMPP server device, both started on loopback at a free port
 * and set up from argument maps. Each test calls start, which adds its own arguments to built-in
 * defaults, and the @After method stops whatever was started. The server's processors share the
 * received queue: answer records each request and replies at once with a SERVER_ID submit
 * response, and silence records requests without replying. The tests cover resending and timeouts,
 * heartbeat loss and reconnect, flow control with drop policies and queue alarms, message counts,
 * and callbacks that send again.
 */
package com.huawei.uniportal.deviceservice.cmpp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.uniportal.comm.base.MessageTransferStatistics;
import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.connection.MessageListener;
import com.huawei.uniportal.comm.base.connection.SendMessageQueueStatusListener;
import com.huawei.uniportal.comm.base.proxy.FlowControlOptions;
import com.huawei.uniportal.comm.base.proxy.OnMessageAsynProcessor;
import com.huawei.uniportal.comm.base.proxy.OnMessageProcessor;
import com.huawei.uniportal.comm.base.proxy.ResponseMessageGeneratorForDroppedMessages;
import com.huawei.uniportal.comm.base.server.Handler;
import com.huawei.uniportal.comm.cmpp.message.CMPPConnectMessage;
import com.huawei.uniportal.comm.cmpp.message.CMPPConnectRespMessage;
import com.huawei.uniportal.comm.cmpp.message.CMPPDeliverMessage;
import com.huawei.uniportal.comm.cmpp.message.CMPPSubmitMessage;
import com.huawei.uniportal.comm.cmpp.message.CMPPSubmitRespMessage;
import com.huawei.uniportal.deviceservice.Device;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.DeviceHome;
import com.huawei.uniportal.deviceservice.server.cmpp.CMPPServerDevice;
import com.huawei.uniportal.utilities.Args;

import java.io.DataInputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/**
 * Transactions, link care, flow control and counts of a cmpp client and a cmpp-server on
 * loopback, each device made and started as the device service does.
 */
public class CMPPLinkTest {

	/**
	 * Msg_Id of every response made by the answer processor, so a test can tell those responses
	 * from ones made for dropped requests.
	 */
	private static final byte[] SERVER_ID = {9, 9, 9, 9, 9, 9, 9, 9};

	/**
	 * Msg_Id that DroppedAnswer puts in its responses to dropped requests.
	 */
	private static final byte[] DEFAULT_ID = {7, 7, 7, 7, 7, 7, 7, 7};

	private CMPPServerDevice server;

	private CMPPDevice client;

	private int port;

	/**
	 * Each request that answer or silence sees, in arrival order. Tests clear it between phases,
	 * because add throws once 100 entries are held.
	 */
	private final BlockingQueue<PMessage> received = new ArrayBlockingQueue<>(100);

	/**
	 * Records the request, then answers it with result 0 and SERVER_ID as the message id.
	 */
	private final OnMessageProcessor answer = new OnMessageProcessor() {
		public PMessage onMessage(PMessage m) {
			received.add(m);
			return new CMPPSubmitRespMessage(SERVER_ID, 0);
		}

		public void onMessageProcess(PMessage m) {
		}
	};

	/** Takes every request and never answers. */
	private final OnMessageAsynProcessor silence = (m, callBack) -> received.add(m);

	private void start(Object... clientAndServerArgs) throws Exception {
		port = DeviceHome.freePort();
		Map<String, Object> serverArgs = new HashMap<>();
		serverArgs.put("device-name", "server");
		serverArgs.put("localServerHost", "127.0.0.1");
		serverArgs.put("localServerPort", port);
		Map<String, Object> clientArgs = new HashMap<>();
		clientArgs.put("device-name", "client");
		clientArgs.put("port", port);
		clientArgs.put("source_Addr", "901234");
		clientArgs.put("shared_Secret", "secret");
		for (int i = 0; i < clientAndServerArgs.length; i += 3) {
			Map<String, Object> target = "server".equals(clientAndServerArgs[i]) ? serverArgs
					: clientArgs;
			target.put((String) clientAndServerArgs[i + 1], clientAndServerArgs[i + 2]);
		}
		// The server starts first so the client has a listener when it connects during its own
		// start.
		server = new CMPPServerDevice();
		server.init(serverArgs);
		server.start();
		client = new CMPPDevice();
		client.init(clientArgs);
		client.start();
	}

	/**
	 * Runs after every test and stops the client before the server. The null checks let it run
	 * when a test never started a device or has already stopped and cleared them.
	 */
	@After
	public void stop() throws Exception {
		if (null != client) {
			client.stop();
		}
		if (null != server) {
			server.stop();
		}
	}

	/**
	 * A one-destination submit whose content is the bytes of text, which lets the receiving side
	 * pick out each message.
	 */
	private static CMPPSubmitMessage submit(String text) {
		return new CMPPSubmitMessage(1, 1, 1, 0, "svc", 0, "13800000000", 0, 0, 0, 0, "901234",
				"01", "000000", null, null, "1065", new String[] {"13900000000"}, 0, text.getBytes(),
				new byte[8]);
	}

	@Test
	public void unansweredRequestsAreResentThenTimeOut() throws Exception {
		// One resend and a 1000 ms timeout, so an unanswered request is tried twice before giving
		// up.
		start("client", "transactionTimeout", 1000, "client", "resendNumber", 1, "client",
				"resendWaitTime", 100);
		server.addOnMessageProcessor(silence);
		long begin = System.currentTimeMillis();
		assertNull(client.synSend(submit("lost")));
		// At least 2 × 1000 ms: the first send and the single resend each wait the full
		// transaction timeout.
		assertTrue(System.currentTimeMillis() - begin >= 2000);
		// The server saw the original request and its one resend.
		assertEquals(2, received.size());

		BlockingQueue<Object> callBacks = new ArrayBlockingQueue<>(1);
		// A timed-out async send calls back with a null response. The null is mapped to a string
		// because an ArrayBlockingQueue rejects null.
		client.asynSend(submit("lost"), (request, response) -> callBacks.add(null == response
				? "timed out" : response));
		assertEquals("timed out", callBacks.poll(5, TimeUnit.SECONDS));

		server.removeOnMessageProcessor(silence);
		server.addOnMessageProcessor(answer);
		// Drops the two timed-out requests so the next poll returns only the posted message.
		received.clear();
		client.postMessage(submit("posted"), false);
		assertEquals("posted", new String(((CMPPSubmitMessage) received.poll(5,
				TimeUnit.SECONDS)).getMsg_Content()));
	}

	/**
	 * A peer that accepts every login and then answers nothing, not even active tests.
	 */
	private static ServerSocket silentPeer() throws Exception {
		// Port 0 lets the system pick a free port for this peer.
		ServerSocket peer = new ServerSocket(0);
		Thread acceptor = new Thread(() -> {
			while (!peer.isClosed()) {
				try (Socket socket = peer.accept()) {
					DataInputStream in = new DataInputStream(socket.getInputStream());
					// Reads exactly the 39-byte login and accepts it with status 0.
					byte[] connect = new byte[39];
					in.readFully(connect);
					CMPPConnectMessage login = new CMPPConnectMessage(connect);
					CMPPConnectRespMessage response = new CMPPConnectRespMessage(0, "source",
							"secret", 0x20);
					// The client pairs the login response with its login by sequence id.
					response.setSequenceID(login.getSequenceID());
					socket.getOutputStream().write(response.getBytes());
					// Discards everything until the client closes; read returns -1 at end of
					// stream and the loop then accepts the next connection, which the reconnect
					// needs.
					while (in.read() >= 0) {
						// swallow every request
					}
				} catch (Exception ex) {
					// the client went away, or the peer closed
				}
			}
		});
		// A daemon thread does not hold the JVM open. Closing the peer makes accept throw, and
		// isClosed then ends the loop.
		acceptor.setDaemon(true);
		acceptor.start();
		return peer;
	}

	/**
	 * The heartbeat goes on past a full slip window, and the reconnect takes the configured
	 * local port again although the closed link's port waits in TIME_WAIT.
	 */
	@Test
	public void heartbeatDropsADeadLinkAndTheNextSendReconnects() throws Exception {
		try (ServerSocket peer = silentPeer()) {
			Map<String, Object> args = new HashMap<>();
			args.put("device-name", "client");
			args.put("port", peer.getLocalPort());
			// A fixed local port that the reconnect has to bind again.
			args.put("localPort", DeviceHome.freePort());
			args.put("source_Addr", "901234");
			// Heartbeats every 200 ms; two unanswered ones mark the link dead.
			args.put("heartbeatInterval", 200);
			args.put("heartbeatNoRespCount", 2);
			args.put("transactionTimeout", 1000);
			// With a window of one, the single unanswered submit below fills it while the
			// heartbeat keeps running.
			args.put("slipWindowSize", 1);
			client = new CMPPDevice();
			client.init(args);
			// Listener threads add while the test thread reads, so the list is copy-on-write.
			List<Integer> statuses = new CopyOnWriteArrayList<>();
			client.addConnectionStatusListener((status, description) -> statuses.add(status));
			client.start();
			assertEquals(Handler.HANDLER_NORMAL, client.getConnectionStatus());
			client.asynSend(submit("fills the window"), (request, response) -> {
			});

			long deadline = System.currentTimeMillis() + 10000;
			// the link is marked closed before its listeners hear of it: wait for them
			while (!statuses.contains(Handler.HANDLER_CLOSED)
					&& System.currentTimeMillis() < deadline) {
				Thread.sleep(100);
			}
			// The statuses heard so far are the first connect (0) and the close (1).
			assertEquals(Handler.HANDLER_CLOSED, client.getConnectionStatus());
			assertEquals("[0, 1]", statuses.toString());

			// synSend reconnects first. The peer still answers nothing, so the call returns null
			// after the timeout, and the listener hears a third status, normal again.
			assertNull(client.synSend(submit("again")));
			assertEquals(Handler.HANDLER_NORMAL, client.getConnectionStatus());
			assertEquals("[0, 1, 0]", statuses.toString());
		}
	}

	/** Answers dropped requests for the sendUserResponse policy. */
	public static class DroppedAnswer implements ResponseMessageGeneratorForDroppedMessages {
		public PMessage createResponseMessage(PMessage request) {
			// Result 8 marks a dropped request in the flow-control test.
			return new CMPPSubmitRespMessage(DEFAULT_ID, 8);
		}
	}

	/** Notes each send queue alarm in the list: "exceeded" or "normal". */
	private static SendMessageQueueStatusListener alarmsTo(List<String> alarms) {
		// Callbacks arrive on device threads, so callers pass a thread-safe list.
		return new SendMessageQueueStatusListener() {
			public void onNumberOfMessagesExceededThreshold() {
				alarms.add("exceeded");
			}

			public void onNumberOfMessagesReachedNormalLimits() {
				alarms.add("normal");
			}
		};
	}

	@Test
	public void flowControlPacesSendsAndDropsRequestsPastTheCaps() throws Exception {
		// two a second go out: five sent at once pass three unsent once, and drain after the last
		start("client", "max-caps-for-send", 2, "client", "thresholdForSendingAlarm", 3,
				"client", "thresholdForClearingAlarm", 0, "client", "transactionTimeout", 5000,
				"server", "max-caps-for-recv", 1, "server", "message-drop-policy",
				"sendUserResponse", "server", "response-message-generator",
				DroppedAnswer.class.getName(), "server", "message-flow-control", Boolean.TRUE);
		server.addOnMessageProcessor(answer);
		List<String> alarms = new CopyOnWriteArrayList<>();
		client.addSendMessageQueueStatusListener(alarmsTo(alarms));
		// Turns on the client's flow control so its send cap of two a second applies.
		client.configureFlowControl(FlowControlOptions.ENABLE_FLOW_CONTROL);
		BlockingQueue<PMessage> responses = new ArrayBlockingQueue<>(10);
		long begin = System.currentTimeMillis();
		for (int i = 0; i < 5; i++) {
			client.asynSend(submit("m" + i), (request, response) -> responses.add(response));
		}
		int answered = 0;
		int dropped = 0;
		for (int i = 0; i < 5; i++) {
			CMPPSubmitRespMessage response = (CMPPSubmitRespMessage) responses.poll(5,
					TimeUnit.SECONDS);
			// Only DroppedAnswer gives result 8; the answer processor gives 0.
			if (8 == response.getResult()) {
				dropped++;
			} else {
				answered++;
			}
		}
		// Five requests at two a second cannot all leave within the first second.
		assertTrue(System.currentTimeMillis() - begin >= 1000);
		assertTrue(answered >= 2 && dropped >= 1);
		assertEquals("[exceeded, normal]", alarms.toString());
	}

	@Test
	public void dropPoliciesAnswerARequestPastTheCapsOrNot() throws Exception {
		for (String policy : new String[] {"ignore", "sendDefaultResponse"}) {
			// The server accepts one request a second, so of two sent together the first reaches
			// the processor and the second is dropped.
			start("client", "transactionTimeout", 1000, "server", "max-caps-for-recv", 1,
					"server", "message-drop-policy", policy, "server", "message-flow-control",
					Boolean.TRUE);
			server.addOnMessageProcessor(answer);
			BlockingQueue<Object> responses = new ArrayBlockingQueue<>(2);
			for (int i = 0; i < 2; i++) {
				// Under "ignore" the client gets no response and calls back with null after the
				// 1000 ms timeout, which becomes "none".
				client.asynSend(submit("m" + i), (request, response) -> responses.add(
						null == response ? "none" : response));
			}
			// the first request of the second is answered by the processor
			assertArrayEquals(SERVER_ID, ((CMPPSubmitRespMessage) responses.poll(5,
					TimeUnit.SECONDS)).getMsg_Id());
			Object dropped = responses.poll(5, TimeUnit.SECONDS);
			if ("ignore".equals(policy)) {
				assertEquals("none", dropped);
			} else {
				// sendDefaultResponse answers the dropped request with a response the processor
				// did not make.
				assertFalse(Arrays.equals(SERVER_ID, ((CMPPSubmitRespMessage) dropped).getMsg_Id()));
			}
			// Only the accepted request reached the processor under either policy.
			assertEquals(1, received.size());
			received.clear();
			// Stops this round's devices so the next round can start a fresh pair on a new port.
			stop();
		}
		// Cleared so the @After stop does not stop devices that are already stopped.
		client = null;
		server = null;
	}

	@Test
	public void countsWhatGoesOutAndComesIn() throws Exception {
		start();
		server.addOnMessageProcessor(answer);
		List<Integer> sent = new CopyOnWriteArrayList<>();
		List<Integer> got = new CopyOnWriteArrayList<>();
		client.addMessageListener(new MessageListener() {
			public void messageSent(byte[] message) {
				sent.add(message.length);
			}

			public void messageReceived(byte[] message) {
				got.add(message.length);
			}
		});
		CMPPSubmitMessage first = submit("receipt uncounted");
		// Sent while receive counting is off, so its response adds nothing to the receive counts.
		client.synSend(first);
		assertEquals(0, client.getStatus().get(Device.DEVICE_RECEIVE_MESSAGE_AMOUNT));
		client.setReceiveMsgStatus(true);
		CMPPSubmitMessage second = submit("counted");
		client.synSend(second);

		// what goes out is counted whatever the receive status, the login (39 bytes) included
		Map<?, ?> status = client.getStatus();
		// The login plus the two submits.
		assertEquals(3, status.get(Device.DEVICE_SEND_MESSAGE_AMOUNT));
		assertEquals((long) first.getBytes().length + second.getBytes().length + 39, status.get(
				Device.DEVICE_SEND_MESSAGE_SIZE));
		assertEquals(1, status.get(Device.DEVICE_RECEIVE_MESSAGE_AMOUNT));
		// Only the second response is counted: one 21-byte submit response.
		assertEquals(21L, status.get(Device.DEVICE_RECEIVE_MESSAGE_SIZE));
		// The message listener hears both submits and both responses, but neither the login nor
		// its answer.
		assertEquals("[" + first.getBytes().length + ", " + second.getBytes().length + "]", sent
				.toString());
		assertEquals("[21, 21]", got.toString());
		MessageTransferStatistics total = client.getMessageTransferStatistics();
		// The transfer statistics include the login exchange in both directions.
		assertEquals(3, total.getNumberOfMessagesSent());
		assertEquals(3, total.getNumberOfMessagesReceived());

		Long handle = server.getHandleIDsForConnectedClients()[0];
		MessageTransferStatistics perHandle = server.getMessageTransferStatistics(handle);
		assertEquals(3, perHandle.getNumberOfMessagesReceived());
		assertEquals(first.getBytes().length + second.getBytes().length + 39, perHandle
				.getTotalBytesReceived());
		// A second read returns 0, so reading one handle's statistics resets them.
		assertEquals(0, server.getMessageTransferStatistics(handle).getNumberOfMessagesReceived());
	}

	@Test
	public void aServersQueueAlarmCountsTheMessagesQueuedOnAllItsLinks() throws Exception {
		// The server sends one message a second and alarms at three queued messages, counted over
		// all links.
		start("server", "max-caps-for-send", 1, "server", "message-flow-control", Boolean.TRUE,
				"server", "thresholdForSendingAlarm", 3, "server", "thresholdForClearingAlarm", 0);
		// A second client on the same port, under its own device name, gives the server two links.
		Map<String, Object> args = new HashMap<>();
		args.put("device-name", "second");
		args.put("port", port);
		args.put("source_Addr", "901234");
		args.put("shared_Secret", "secret");
		CMPPDevice second = new CMPPDevice();
		second.init(args);
		second.start();
		// The @After method stops only the fields, so the second client is stopped here.
		try {
			List<String> alarms = new CopyOnWriteArrayList<>();
			server.addSendMessageQueueStatusListener(alarmsTo(alarms));
			// two delivers on each link, one a second: three unsent, though no link holds three
			for (Long handle : server.getHandleIDsForConnectedClients()) {
				for (int i = 0; i < 2; i++) {
					server.asynSend(new CMPPDeliverMessage(SERVER_ID, "1065", "svc", 0, 0, 0,
							"13900000000", 0, "mo".getBytes(), new byte[8]), (request, response) -> {
					}, handle);
				}
			}
			// Waits up to ten seconds for the queue to drain to zero and the alarm to clear; four
			// delivers at one a second need about three.
			long deadline = System.currentTimeMillis() + 10000;
			while (!alarms.contains("normal") && System.currentTimeMillis() < deadline) {
				Thread.sleep(100);
			}
			assertEquals("[exceeded, normal]", alarms.toString());
		} finally {
			second.stop();
		}
	}

	@Test
	public void callbacksRunOnTheConfiguredPoolAndMaySendFromThere() throws Exception {
		Args pool = new Args();
		// The async response notifier pool gets a maximum of two threads.
		pool.set("maxCount", 2);
		start("client", "AsynResponseNotifierThreadPool", pool, "client", "transactionTimeout",
				3000);
		server.addOnMessageProcessor(answer);
		BlockingQueue<Object> again = new ArrayBlockingQueue<>(1);
		client.asynSend(submit("first"), (request, response) -> {
			try {
				// A blocking send made from inside a callback. A null result or an exception is
				// queued as well, so the assertion message shows what came back.
				PMessage second = client.synSend(submit("second"));
				again.add(null == second ? "no response" : second);
			} catch (DeviceException ex) {
				again.add(ex);
			}
		});
		Object second = again.poll(5, TimeUnit.SECONDS);
		assertTrue(String.valueOf(second), second instanceof CMPPSubmitRespMessage);
	}
}
