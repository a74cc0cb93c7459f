/*
 * Runs an sm7 device connection, read from a device home, against an SM7Gateway on loopback, and
 * checks login, submit, deliver, refused authentication, two kinds of message splitting and
 * conversion of a generic message. The gateway records every request it receives; the list is
 * cleared before each test, and requests(commandId) filters it by command so that checks can index
 * the nth submit of the current test. All tests share one service and one connection. The
 * wrong-secret test puts the secret back and restarts the device so that later tests still have a
 * logged-in link.
 */
package com.huawei.uniportal.deviceservice.sm7;

import static com.huawei.uniportal.deviceservice.DeviceHome.attribute;
import static com.huawei.uniportal.deviceservice.DeviceHome.device;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.base.proxy.OnMessageProcessor;
import com.huawei.uniportal.comm.base.proxy.SplitTypeOptions;
import com.huawei.uniportal.comm.sm7.message.SM7DeliverMessage;
import com.huawei.uniportal.comm.sm7.message.SM7DeliverRespMessage;
import com.huawei.uniportal.comm.sm7.message.SM7LoginMessage;
import com.huawei.uniportal.comm.sm7.message.SM7Message;
import com.huawei.uniportal.comm.sm7.message.SM7SubmitMessage;
import com.huawei.uniportal.comm.sm7.message.SM7SubmitRespMessage;
import com.huawei.uniportal.deviceservice.Device;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.DeviceHome;
import com.huawei.uniportal.deviceservice.DeviceService;
import com.huawei.uniportal.deviceservice.DeviceServiceLauncher;
import com.huawei.uniportal.deviceservice.ProtocolDeviceUtil;
import com.huawei.uniportal.stubs.sm7.SM7Gateway;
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
 * Job J19: an sm7 device configured in the device home, against the stand-in gateway on loopback.
 */
public class SM7DeviceTest {

	private static SM7Gateway gateway;

	private static DeviceService service;

	private static SM7DeviceConnection client;

	@BeforeClass
	public static void start() throws Exception {
		// The gateway expects client "sp0001" with secret "secret"; the device attributes below
		// must match, or login fails as in the wrong-secret test.
		gateway = new SM7Gateway("sp0001", "secret");
		File home = DeviceHome.copy();
		// A content limit of 100 sets how many parts the split tests expect: 4 for 290 characters
		// with split headers, 3 for 250 characters without.
		device(home, "sm7", "sm7", "", attribute("host", "127.0.0.1")
				+ attribute("port", gateway.getPort())
				+ attribute("clientID", "sp0001")
				+ attribute("shared_Secret", "secret")
				+ attribute(SM7DeviceConnection.MAX_CONTENT_LENGTH_ARGSKEY, 100));
		service = DeviceServiceLauncher.start(home.getPath());
		client = (SM7DeviceConnection) service.createDeviceConnection("sm7", null);
	}

	@AfterClass
	public static void stop() throws Exception {
		DeviceServiceLauncher.stop(service);
		gateway.close();
	}

	@Before
	public void clear() {
		// Cleared before each test so that indexes into the gateway's requests count only that
		// test's own traffic.
		gateway.requests.clear();
	}

	private static SM7SubmitMessage submit(String text) {
		// This form takes arrays of destination and charge terminals, each with a matching array
		// of pseudo flags; the single-charge-number form appears later.
		return new SM7SubmitMessage("sp0001", 1, 0, 0, "svc", "01", "0", "000000", 0, null, null,
				"1065", new String[] {"13900000000"}, new int[] {0}, new String[] {"13900000000"},
				new int[] {0}, text.getBytes(), "", null, null, null, null);
	}

	/** The requests the gateway got, of one command, in order. */
	private static List<SM7Message> requests(int commandId) {
		List<SM7Message> list = new ArrayList<>();
		for (SM7Message m : gateway.requests) {
			if (commandId == m.getCommandID()) {
				list.add(m);
			}
		}
		return list;
	}

	@Test
	public void logsInSubmitsAndHandsDeliversToTheProcessors() throws Exception {
		// Restarting within the test puts one exit and then a fresh login into the request log
		// that was just cleared.
		service.stopDevice("sm7");
		service.startDevice("sm7");
		assertEquals(1, requests(SM7Message.EXIT_COMMAND_ID).size());
		SM7LoginMessage login = (SM7LoginMessage) requests(SM7Message.LOGIN_COMMAND_ID).get(0);
		assertEquals("sp0001", login.getClientID());
		assertEquals(Arrays.asList(2, 1), Arrays.asList(login.getLoginMode(), login.getVersion()));

		SM7SubmitRespMessage response = (SM7SubmitRespMessage) client.synSend(submit("hello"));
		assertEquals(0, response.getCommand_Status());
		// The message id is read as an int from its first 4 bytes; the gateway's answers give 5
		// for the first two submits and 6 for the third.
		assertEquals(5, ByteTools.byte2int(response.getMsgID(), 4));
		assertEquals("hello", new String(((SM7SubmitMessage) requests(
				SM7Message.SUBMIT_COMMAND_ID).get(0)).getMsgContent()));

		BlockingQueue<PMessage> responses = new ArrayBlockingQueue<>(1);
		// The callback puts the response into a queue of capacity 1; poll returns null after 5
		// seconds if none arrives, and the cast and getMsgID then fail the test.
		client.asynSend(submit("again"), (request, resp) -> responses.add(resp));
		assertEquals(5, ByteTools.byte2int(((SM7SubmitRespMessage) responses.poll(5,
				TimeUnit.SECONDS)).getMsgID(), 4));
		// a submit with a single charge number
		response = (SM7SubmitRespMessage) client.synSend(new SM7SubmitMessage("sp0001", 1, 0, 0,
				"svc", "01", "0", "000000", 0, null, null, "1065", new String[] {"13900000000"},
				"13800000000", "single".getBytes(), "", null, null));
		assertEquals(6, ByteTools.byte2int(response.getMsgID(), 4));
		// Index 2 is the third submit in this test, after "hello" and "again".
		SM7SubmitMessage single = (SM7SubmitMessage) requests(SM7Message.SUBMIT_COMMAND_ID).get(2);
		assertEquals("13800000000", single.getChargeTermID()[0]);

		BlockingQueue<SM7DeliverMessage> delivers = new ArrayBlockingQueue<>(1);
		client.addOnMessageProcessor(new OnMessageProcessor() {
			public PMessage onMessage(PMessage m) {
				SM7DeliverMessage deliver = (SM7DeliverMessage) m;
				delivers.add(deliver);
				// The processor's return value goes back to the gateway as its answer, so
				// gateway.send gets this message id and congestion state 7.
				return new SM7DeliverRespMessage(deliver.getMsgID(), 7);
			}

			public void onMessageProcess(PMessage m) {
			}
		});
		byte[] msgId = "0123456789".getBytes();
		SM7DeliverRespMessage answer = (SM7DeliverRespMessage) gateway.send(new SM7DeliverMessage(
				msgId, 0, 0, new Date(), "13900000000", "1065", "mo".getBytes(), "", null));
		assertArrayEquals(msgId, answer.getMsgID());
		assertEquals(7, answer.getCongestionState());
		assertEquals("mo", new String(delivers.poll(5, TimeUnit.SECONDS).getMsgContent()));
	}

	@Test
	public void refusesALoginWithAWrongSecret() throws Exception {
		try {
			// Changing the secret restarts the device, and the gateway's refusal comes back as a
			// DeviceException carrying the status code; the device is then left stopped.
			service.modifyDevice("sm7", Collections.singletonMap("shared_Secret", "wrong"));
			fail("login with a wrong secret was accepted");
		} catch (DeviceException expected) {
			assertTrue(expected.getMessage(), expected.getMessage().contains("status "
					+ SM7Gateway.AUTHENTICATION_FAILED));
		}
		assertEquals("stop", service.getDeviceStatus("sm7").get(Device.DEVICE_STATUS));
		// The secret is put back and the device started again, so tests that run after this one
		// still log in.
		service.modifyDevice("sm7", Collections.singletonMap("shared_Secret", "secret"));
		service.startDevice("sm7");
	}

	@Test
	public void splitsALongMessageWithSplitHeaders() throws Exception {
		StringBuilder text = new StringBuilder();
		// Builds 290 characters of repeated digits, 29 blocks of 10.
		while (text.length() < 290) {
			text.append("0123456789");
		}
		int parts = ProtocolDeviceUtil.getNoOfSplitMsgs("sm7", 290,
				SplitTypeOptions.LONGER_SPLIT_TYPE);
		// 4 parts are expected, one more than 290 over 100 would give; each part also starts with
		// the 6-byte header checked below.
		assertEquals(4, parts);
		// whole seconds: a part carries the times to the second
		Date valid = new Date(System.currentTimeMillis() / 1000 * 1000 + 86400000L);
		SM7SubmitMessage message = new SM7SubmitMessage("sp0001", 1, 0, 0, "svc", "01", "0",
				"000000", 0, valid, new Date(valid.getTime() - 3600000L), "1065",
				new String[] {"13900000000"}, new int[] {0}, new String[] {"13900000000"},
				new int[] {0}, text.toString().getBytes(), "", null, null, null, null);
		assertEquals(parts, client.multiSynSend(message, SplitTypeOptions.LONGER_SPLIT_TYPE)
				.size());
		List<SM7Message> sent = requests(SM7Message.SUBMIT_COMMAND_ID);
		StringBuilder joined = new StringBuilder();
		for (int i = 0; i < parts; i++) {
			SM7SubmitMessage part = (SM7SubmitMessage) sent.get(i);
			assertEquals(Arrays.asList(message.getValidTime(), message.getAtTime()), Arrays.asList(
					part.getValidTime(), part.getAtTime()));
			byte[] content = part.getMsgContent();
			// Each part starts with the concatenation header 5, 0, 3, then a reference number
			// (taken from the part itself, so any value passes), the total part count and the
			// 1-based index of the part.
			assertArrayEquals(new byte[] {5, 0, 3, content[3], (byte) parts, (byte) (i + 1)},
					Arrays.copyOf(content, 6));
			// Only the bytes after the 6-byte header are joined, so the joined text must equal the
			// original exactly.
			joined.append(new String(content, 6, content.length - 6));
		}
		assertEquals(text.toString(), joined.toString());
	}

	@Test
	public void splitsAMessageWithOneChargeNumberForSeveralDestinations() throws Exception {
		char[] text = new char[250];
		Arrays.fill(text, 'x');
		String[] destinations = {"13900000001", "13900000002", "13900000003"};
		// A physical split adds no headers: 250 characters become 3 parts, and each part keeps all
		// three destinations and the single charge number.
		assertEquals(3, client.multiSynSend(new SM7SubmitMessage("sp0001", 1, 0, 0, "svc", "01",
				"0", "000000", 0, null, null, "1065", destinations, "13800000000", new String(
						text).getBytes(), "", null, null), SplitTypeOptions.PHYSICAL_SPLIT_TYPE)
				.size());
		StringBuilder joined = new StringBuilder();
		// Content is joined in send order, so the parts must arrive at the gateway in order to
		// rebuild the text.
		for (SM7Message m : requests(SM7Message.SUBMIT_COMMAND_ID)) {
			SM7SubmitMessage part = (SM7SubmitMessage) m;
			assertEquals(Arrays.asList(destinations), Arrays.asList(part.getDestTermID()));
			assertEquals(Arrays.asList("13800000000"), Arrays.asList(part.getChargeTermID()));
			joined.append(new String(part.getMsgContent()));
		}
		assertEquals(new String(text), joined.toString());
	}

	@Test
	public void sendsAGenericShortMessageAsAnSM7Submit() throws Exception {
		SMMessage message = new SMMessage();
		// A generic message with parameters keyed by SM7 names; synSend is expected to turn it
		// into an SM7 submit that the gateway answers.
		message.setParameter(PMessage.COMMAND_ID, SM7Message.SUBMIT_COMMAND_ID);
		message.setParameter(SM7Message.DEST_TERMINAL_ID_ARRAY, new String[] {"13900000000"});
		message.setParameter(SM7Message.CHARGE_TERMID, new String[] {"13900000000"});
		message.setParameter(SM7Message.DEST_PSEUDO_FLAG, new int[] {0});
		message.setParameter(SM7Message.CHARGE_PSEUDO_FLAG, new int[] {0});
		message.setParameter(PMessage.MESSAGE_CONTENT, "generic".getBytes());
		message.setParameter("valid_Time", "261219120000");
		assertTrue(client.synSend(message) instanceof SM7SubmitRespMessage);
		SM7SubmitMessage submit = (SM7SubmitMessage) requests(SM7Message.SUBMIT_COMMAND_ID).get(0);
		assertEquals("generic", new String(submit.getMsgContent()));
		// The converted submit carries message format 15 even though no format parameter was set
		// on the generic message.
		assertEquals(15, submit.getMsgFormat());
		// Only the first 12 characters are compared, since the valid time the submit returns may
		// carry more after the value that was given.
		assertEquals("261219120000", submit.getValidTime().substring(0, 12));
	}
}
