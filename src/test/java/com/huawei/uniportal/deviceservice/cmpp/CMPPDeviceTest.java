/*
 * Runs the cmpp client and the cmpp-server of a copied home in one service that all the tests
 * share. startService gives the server a login handler that accepts only "secret". It also gives
 * it a processor that answers cancels with success id 1 and anything else with a submit response
 * carrying msgId, plus listeners that record connection events and every command id. The tests
 * share this static state and change the client's attributes through modifyDevice. received holds
 * what the processor saw, and events and commands accumulate across tests.
 */
package com.huawei.uniportal.deviceservice.cmpp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.base.connection.MessageListener;
import com.huawei.uniportal.comm.base.proxy.MultiAsynCallBack;
import com.huawei.uniportal.comm.base.proxy.OnMessageProcessor;
import com.huawei.uniportal.comm.base.proxy.SplitTypeOptions;
import com.huawei.uniportal.comm.cmpp.message.CMPPCancelMessage;
import com.huawei.uniportal.comm.cmpp.message.CMPPCancelRespMessage;
import com.huawei.uniportal.comm.cmpp.message.CMPPConnectRespMessage;
import com.huawei.uniportal.comm.cmpp.message.CMPPDeliverMessage;
import com.huawei.uniportal.comm.cmpp.message.CMPPDeliverRespMessage;
import com.huawei.uniportal.comm.cmpp.message.CMPPMessage;
import com.huawei.uniportal.comm.cmpp.message.CMPPSubmitMessage;
import com.huawei.uniportal.comm.cmpp.message.CMPPSubmitRespMessage;
import com.huawei.uniportal.deviceservice.Device;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.DeviceHome;
import com.huawei.uniportal.deviceservice.DeviceService;
import com.huawei.uniportal.deviceservice.DeviceServiceLauncher;
import com.huawei.uniportal.deviceservice.ProtocolDeviceUtil;
import com.huawei.uniportal.deviceservice.server.cmpp.CMPPServerDeviceConnection;
import com.huawei.uniportal.utilities.ByteTools;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The cmpp client and the cmpp-server of the shipped home, started by the service, on loopback.
 */
public class CMPPDeviceTest {

	private static DeviceService service;

	private static CMPPServerDeviceConnection server;

	/**
	 * Thread-safe lists, because the server's listeners add to them while a test reads them.
	 */
	private static final List<String> events = new CopyOnWriteArrayList<>();

	/** The command ids the server received and sent. */
	private static final List<Integer> commands = new CopyOnWriteArrayList<>();

	private static final byte[] msgId = {1, 2, 3, 4, 5, 6, 7, 8};

	/**
	 * Holds at most ten requests, and add throws once the queue is full, so tests that count
	 * requests clear it first.
	 */
	private static final BlockingQueue<PMessage> received = new ArrayBlockingQueue<>(10);

	/** The server's answers: a cancel fails, a submit gets msgId. */
	private static final OnMessageProcessor answers = new OnMessageProcessor() {
		public PMessage onMessage(PMessage m) {
			received.add(m);
			// A cancel-response with success id 1 is the failure that cancelsAMessage expects. Any
			// other request is answered as a submit with msgId.
			return m instanceof CMPPCancelMessage ? new CMPPCancelRespMessage(1)
					: new CMPPSubmitRespMessage(msgId, 0);
		}

		public void onMessageProcess(PMessage m) {
		}
	};

	@BeforeClass
	public static void startService() throws Exception {
		// The copied home has a free loopback port in place of the example one.
		service = DeviceServiceLauncher.start(DeviceHome.copy().getPath());
		server = (CMPPServerDeviceConnection) service.createDeviceConnection("cmpp-server", null);
		// The handler answers status 0 when authenticateClient accepts "secret" and 3 otherwise.
		// refusesALoginWithAWrongSecret looks for that 3 in the failure.
		server.registerCMPPServerLoginHandler(message -> {
			int status = message.authenticateClient("secret") ? 0 : 3;
			return new CMPPConnectRespMessage(status, new String(message.getAuthenticatorSource()),
					"secret", message.getVersion());
		});
		// Listeners added here see only later events. The restart below supplies the disconnected,
		// established and loggedIn that submitsAndReceivesDelivers checks for.
		server.addClientConnectionListener(DeviceHome.connectionEvents(events));
		server.addOnMessageProcessor(answers);
		server.addMessageListener(new MessageListener() {
			public void messageSent(byte[] message) {
				// In a CMPP frame, bytes 4 to 7 follow the total length and hold the command id.
				commands.add(ByteTools.byte2int(message, 4));
			}

			public void messageReceived(byte[] message) {
				commands.add(ByteTools.byte2int(message, 4));
			}
		});
		// log in again, now through the registered login handler
		service.stopDevice("cmpp");
		service.startDevice("cmpp");
	}

	@AfterClass
	public static void stopService() {
		DeviceServiceLauncher.stop(service);
	}

	private static CMPPSubmitMessage submit(String text) {
		// A fixed submit to one destination with msg_Fmt 0, no valid time and no at time. Only the
		// content varies between calls.
		return new CMPPSubmitMessage(1, 1, 1, 0, "svc", 0, "13800000000", 0, 0, 0, 0, "901234",
				"01", "000000", null, null, "1065", new String[] {"13900000000"}, 0, text.getBytes(),
				new byte[8]);
	}

	@Test
	public void submitsAndReceivesDelivers() throws Exception {
		received.clear();
		CMPPDeviceConnection client = (CMPPDeviceConnection) service.createDeviceConnection("cmpp",
				null);

		// synSend blocks until the response arrives. received.take then waits until the processor
		// has seen the submit.
		CMPPSubmitRespMessage response = (CMPPSubmitRespMessage) client.synSend(submit("hello"));
		assertArrayEquals(msgId, response.getMsg_Id());
		assertEquals("hello", new String(((CMPPSubmitMessage) received.take()).getMsg_Content()));

		BlockingQueue<PMessage> responses = new ArrayBlockingQueue<>(1);
		// asynSend returns at once and the callback fills the queue. The five-second poll makes a
		// lost response fail the test instead of hanging it.
		client.asynSend(submit("again"), (request, resp) -> responses.add(resp));
		assertArrayEquals(msgId, ((CMPPSubmitRespMessage) responses.poll(5, TimeUnit.SECONDS))
				.getMsg_Id());

		BlockingQueue<CMPPDeliverMessage> delivers = new ArrayBlockingQueue<>(1);
		client.addCMPPOnMessageListener(delivers::add);
		// The server addresses a client by its handle. The test takes the first connected client's
		// handle, which here is the cmpp device.
		Long handle = server.getHandleIDsForConnectedClients()[0];
		CMPPDeliverMessage deliver = new CMPPDeliverMessage(msgId, "1065", "svc", 0, 0, 0,
				"13900000000", 0, "mo".getBytes(), new byte[8]);
		// The deliver goes from server to client. The client's listener queues it, and the
		// client's response carries result 0.
		CMPPDeliverRespMessage deliverResponse = (CMPPDeliverRespMessage) server.synSend(deliver,
				handle);
		assertEquals(0, deliverResponse.getResult());
		assertEquals("mo", new String(delivers.poll(5, TimeUnit.SECONDS).getMsg_Content()));
		assertTrue(events.toString(), events.containsAll(Arrays.asList("disconnected",
				"established", "loggedIn")));
		// the client's stop terminated its session, and the server answered
		assertTrue(commands.toString(), commands.containsAll(Arrays.asList(
				CMPPMessage.TERMINATE_COMMAND_ID, CMPPMessage.TERMINATE_RESP_COMMAND_ID)));
	}

	@Test
	public void cancelsAMessage() throws Exception {
		received.clear();
		CMPPDeviceConnection client = (CMPPDeviceConnection) service.createDeviceConnection("cmpp",
				null);
		// The processor answers the cancel with success id 1, and the server queue holds the
		// cancel with the same msgId.
		PMessage response = client.synSend(new CMPPCancelMessage(msgId));
		assertArrayEquals(msgId, ((CMPPCancelMessage) received.poll(5, TimeUnit.SECONDS))
				.getMsg_Id());
		assertEquals(1, ((CMPPCancelRespMessage) response).getSuccess_Id());
	}

	@Test
	public void answersACancelWithSuccessWhenNoProcessorDoes() throws Exception {
		CMPPDeviceConnection client = (CMPPDeviceConnection) service.createDeviceConnection("cmpp",
				null);
		// With the processor removed, the server answers the cancel on its own with success id 0.
		// The finally adds the processor back for the other tests.
		server.removeOnMessageProcessor(answers);
		try {
			PMessage response = client.synSend(new CMPPCancelMessage(msgId));
			assertEquals(0, ((CMPPCancelRespMessage) response).getSuccess_Id());
		} finally {
			server.addOnMessageProcessor(answers);
		}
	}

	@Test
	public void sendsAGenericShortMessageAsACMPPSubmit() throws Exception {
		received.clear();
		// The protocol-neutral message carries only a command id, a destination and content. The
		// server still receives a CMPP submit with msg_Fmt 15, although no format was given.
		SMMessage message = new SMMessage();
		message.setParameter(PMessage.COMMAND_ID, CMPPMessage.SUBMIT_COMMAND_ID);
		message.setParameter(CMPPMessage.DEST_ID, "13900000000");
		message.setParameter(PMessage.SHORT_MESSAGE, "generic".getBytes());
		CMPPDeviceConnection client = (CMPPDeviceConnection) service.createDeviceConnection("cmpp",
				null);
		assertArrayEquals(msgId, ((CMPPSubmitRespMessage) client.synSend(message)).getMsg_Id());
		CMPPSubmitMessage submit = (CMPPSubmitMessage) received.take();
		assertEquals("generic", new String(submit.getMsg_Content()));
		assertEquals(15, submit.getMsg_Fmt());
	}

	@Test
	public void splitsALongMessageAsTheDeviceSays() throws Exception {
		StringBuilder text = new StringBuilder();
		// Ten digits are appended until the text is at least 250 characters long: exactly 250
		// ASCII bytes.
		while (text.length() < 250) {
			text.append("0123456789");
		}
		CMPPSubmitMessage message = submit(text.toString());
		CMPPDeviceConnection client = (CMPPDeviceConnection) service.createDeviceConnection("cmpp",
				null);
		// within the default maxContentLength (254) the message goes out whole
		assertEquals(1, ProtocolDeviceUtil.getNoOfSplitMsgs("cmpp", message.getMsg_Content(), 0,
				"cmpp"));
		// 250 bytes is within 254, so there is one part and one response.
		assertEquals(1, client.multiSynSend(message).size());

		// With 100 bytes a part, minus the six-byte header, each part holds 94 bytes. 250 bytes
		// then need 3 parts: 94 + 94 + 62.
		service.modifyDevice("cmpp", Collections.singletonMap("maxContentLength", 100));
		received.clear();
		List<?> responses = client.multiSynSend(message);

		int parts = ProtocolDeviceUtil.getNoOfSplitMsgs("cmpp", message.getMsg_Content(), 0,
				"cmpp");
		assertEquals(3, parts);
		assertEquals(parts, responses.size());
		StringBuilder joined = new StringBuilder();
		for (int i = 1; i <= parts; i++) {
			CMPPSubmitMessage part = (CMPPSubmitMessage) received.take();
			byte[] content = part.getMsg_Content();
			assertEquals(1, part.getTp_Udhi());
			// Each part starts with a six-byte user data header: length 5, element 0, element
			// length 3, a reference taken from the part itself, the part count, and this part's
			// 1-based number.
			assertArrayEquals(new byte[] {5, 0, 3, content[3], (byte) parts, (byte) i},
					Arrays.copyOf(content, 6));
			// The text comes back only if the parts reach the server in order, since they are
			// joined in the order they arrive.
			joined.append(new String(content, 6, content.length - 6));
		}
		assertEquals(text.toString(), joined.toString());

		BlockingQueue<List<?>> all = new ArrayBlockingQueue<>(1);
		// The list callback gets all the parts' responses at once. The single-response callback is
		// left empty.
		client.multiAsynSend(message, new MultiAsynCallBack() {
			public void callBack(PMessage request, List response) {
				all.add(response);
			}

			public void callBack(PMessage request, PMessage response) {
			}
		}, SplitTypeOptions.CMPP_LONGER_SPLIT_TYPE);
		assertEquals(parts, all.poll(5, TimeUnit.SECONDS).size());
		// the plain send splits as the device's splitType says and answers with the last part's
		received.clear();
		// received was cleared just before, so its size counts only the parts of this send.
		assertArrayEquals(msgId, ((CMPPSubmitRespMessage) client.synSend(message)).getMsg_Id());
		assertEquals(parts, received.size());
		// With splitType 0 the long message is refused with a DeviceException naming splitType,
		// thrown by the send itself before any callback.
		service.modifyDevice("cmpp", Collections.singletonMap("splitType", 0));
		try {
			client.asynSend(message, (request, resp) -> fail("sent with splitType 0"));
			fail("a long message was sent with splitType 0");
		} catch (DeviceException expected) {
			assertTrue(expected.getMessage(), expected.getMessage().contains("splitType"));
		}
		// Splitting is allowed again with splitType 2 before the character-count case.
		service.modifyDevice("cmpp", Collections.singletonMap("splitType", 2));

		// counted by characters: 200 UCS-2 characters (400 bytes, more than one submit holds)
		// at 70 - 6 a part
		Map<String, Object> byCharacters = new HashMap<>();
		byCharacters.put("characterCountBasedSplit", Boolean.TRUE);
		byCharacters.put("maxContentLength", 70);
		service.modifyDevice("cmpp", byCharacters);
		char[] wide = new char[200];
		Arrays.fill(wide, '\u4e2d');
		// UnicodeBigUnmarked writes two bytes per character with no byte-order mark, so 200
		// characters become 400 bytes.
		byte[] ucs2 = new String(wide).getBytes("UnicodeBigUnmarked");
		CMPPSubmitMessage unicode = new CMPPSubmitMessage(1, 1, 1, 0, "svc", 0, "13800000000", 0,
				0, 0, 8, "901234", "01", "000000", null, null, "1065", new String[] {"13900000000"},
				0, ucs2, new byte[8]);
		received.clear();
		// Data coding 8 with 70 - 6 = 64 characters a part gives 64 + 64 + 64 + 8, which is 4
		// parts.
		assertEquals(4, ProtocolDeviceUtil.getNoOfSplitMsgs("cmpp", ucs2, 8, "cmpp"));
		assertEquals(4, client.multiSynSend(unicode).size());
		StringBuilder wideJoined = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			byte[] content = ((CMPPSubmitMessage) received.take()).getMsg_Content();
			// Each part is decoded after its six header bytes. Whole characters per part keep the
			// two-byte pairs intact, so the joined text matches.
			wideJoined.append(new String(content, 6, content.length - 6, "UnicodeBigUnmarked"));
		}
		assertEquals(new String(wide), wideJoined.toString());
		try {
			// Forbidding splitting for this one call makes the 250-byte message fail, even though
			// the device itself allows splitting.
			client.synSend(message, SplitTypeOptions.CMPP_FORBIT_SPLIT_TYPE);
			fail("a long message was sent with splitting forbidden");
		} catch (DeviceException expected) {
			assertTrue(expected.getMessage(), expected.getMessage().contains("splitType"));
		}
		// within a maxContentLength of 300 it is not split, and fails its own send
		service.modifyDevice("cmpp", Collections.singletonMap("maxContentLength", 300));
		try {
			// 200 characters are under 300, so no split is made, but the content is still 400
			// bytes long.
			client.synSend(unicode);
			fail("a submit of 400 bytes went out whole");
		} catch (DeviceException expected) {
			assertTrue(expected.getMessage(), expected.getMessage().contains("msg_Content"));
		}
	}

	@Test
	public void refusesALoginWithAWrongSecret() throws Exception {
		try {
			// modifyDevice applies the wrong secret and fails, with the server's status 3 in the
			// message.
			service.modifyDevice("cmpp", Collections.singletonMap("shared_Secret", "wrong"));
			fail("login with a wrong secret was accepted");
		} catch (DeviceException expected) {
			assertTrue(expected.getMessage(), expected.getMessage().contains("status 3"));
		}
		// After the refused login the client stays stopped.
		assertEquals("stop", service.getDeviceStatus("cmpp").get(Device.DEVICE_STATUS));
		// an account the connect message can't carry fails the start before a link opens
		service.modifyDevice("cmpp", Collections.singletonMap("source_Addr", "1234567"));
		// The number of connection events so far. An unchanged count after the failed start shows
		// that no link was opened.
		int connects = events.size();
		try {
			service.startDevice("cmpp");
			fail("a source address of 7 characters was sent");
		} catch (DeviceException expected) {
			assertTrue(expected.getMessage(), expected.getMessage().contains("source_Addr"));
		}
		assertEquals(connects, events.size());
		Map<String, Object> account = new HashMap<>();
		account.put("source_Addr", "901234");
		account.put("shared_Secret", "secret");
		// The address and the secret are set back together before the start, so later tests find
		// the client logged in.
		service.modifyDevice("cmpp", account);
		service.startDevice("cmpp");
	}
}
