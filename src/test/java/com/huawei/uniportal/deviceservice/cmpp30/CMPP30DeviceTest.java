/*
 * Tests a CMPP 3.0 client that is written into a copied device home, started by the device
 * service, and connected to a CMPP30Gateway on loopback. The gateway, service and connection are
 * shared by all tests: start creates them once and stop closes them after the last test. clear
 * empties the gateway's recorded submits before each test. The tests cover refused and accepted
 * logins, sync and async submits, split long messages, answered delivers, and a generic short
 * message sent as a 3.0 submit.
 */
package com.huawei.uniportal.deviceservice.cmpp30;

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
import com.huawei.uniportal.comm.cmpp.message.CMPPMessage;
import com.huawei.uniportal.comm.cmpp.message.CMPPSubmitMessage;
import com.huawei.uniportal.comm.cmpp30.message.CMPP30DeliverMessage;
import com.huawei.uniportal.comm.cmpp30.message.CMPP30MsgConstants;
import com.huawei.uniportal.comm.cmpp30.message.CMPP30SubmitMessage;
import com.huawei.uniportal.comm.cmpp30.message.CMPP30SubmitRespMessage;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.DeviceHome;
import com.huawei.uniportal.deviceservice.DeviceService;
import com.huawei.uniportal.deviceservice.DeviceServiceLauncher;
import com.huawei.uniportal.stubs.cmpp30.CMPP30Gateway;
import com.huawei.uniportal.utilities.ByteTools;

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
 * A cmpp30 client configured in a device home, against the stand-in 3.0 gateway on loopback.
 */
public class CMPP30DeviceTest {

	private static CMPP30Gateway gateway;

	private static DeviceService service;

	private static CMPP30DeviceConnection client;

	@BeforeClass
	public static void start() throws Exception {
		// The gateway accepts logins made with this secret.
		gateway = new CMPP30Gateway("secret");
		File home = DeviceHome.copy();
		device(home, "cmpp30", "cmpp30", "", attribute("port", gateway.getPort())
				+ attribute("source_Addr", "901234") + attribute("shared_Secret", "secret")
				+ attribute("maxContentLength", 100));
		service = DeviceServiceLauncher.start(home.getPath());
		client = (CMPP30DeviceConnection) service.createDeviceConnection("cmpp30", null);
	}

	@AfterClass
	public static void stop() throws Exception {
		DeviceServiceLauncher.stop(service);
		gateway.close();
	}

	@Before
	public void clear() {
		// Every test takes the submits it expects from this queue, so leftovers from an earlier
		// test would be read in their place.
		gateway.submits.clear();
	}

	private static CMPP30SubmitMessage submit(String text) {
		return new CMPP30SubmitMessage(1, 1, 1, 0, "svc", 0, "13800000000", 0, 0, 0, 0, "901234",
				"01", "000000", null, null, "1065", new String[] {"13900000000"}, 0,
				text.getBytes(), new byte[20]);
	}

	@Test
	public void logsInSubmitsSplitsAndAnswersDelivers() throws Exception {
		try {
			// Changing the secret makes the device log in again. The gateway's refusal arrives as
			// a DeviceException whose message carries the status.
			service.modifyDevice("cmpp30", Collections.singletonMap("shared_Secret", "wrong"));
			fail("login with a wrong secret was accepted");
		} catch (DeviceException expected) {
			assertTrue(expected.getMessage(), expected.getMessage().contains("status 3"));
		}
		// Restores the right secret and starts the device again for the steps that follow.
		service.modifyDevice("cmpp30", Collections.singletonMap("shared_Secret", "secret"));
		service.startDevice("cmpp30");

		CMPP30SubmitRespMessage response = (CMPP30SubmitRespMessage) client.synSend(submit("hello"));
		CMPPSubmitMessage received = gateway.submits.take();
		assertEquals("hello", new String(received.getMsg_Content()));
		assertEquals("13900000000", received.getDest_Terminal_Id()[0]);
		// The expected Msg_Id is eight bytes: the submit's sequence id followed by 5, each as a
		// four-byte int.
		assertArrayEquals(ByteTools.append(ByteTools.int2byte(received.getSequenceID()),
				ByteTools.int2byte(5)), response.getMsg_Id());
		assertEquals(0, response.getResult());

		BlockingQueue<PMessage> responses = new ArrayBlockingQueue<>(1);
		client.asynSend(submit("again"), (request, resp) -> responses.add(resp));
		assertEquals(0, ((CMPP30SubmitRespMessage) responses.poll(5, TimeUnit.SECONDS))
				.getResult());
		// Takes the async submit so the next takes return the split parts.
		gateway.submits.take();

		// a long message in parts with split headers: 250 bytes at 100 - 6 a part
		char[] text = new char[250];
		Arrays.fill(text, 'x');
		// 94 content bytes a part gives 94 + 94 + 62 = 250, so three parts.
		assertEquals(3, client.multiSynSend(submit(new String(text)),
				SplitTypeOptions.CMPP_LONGER_SPLIT_TYPE).size());
		for (int i = 1; i <= 3; i++) {
			CMPPSubmitMessage part = gateway.submits.take();
			assertEquals(1, part.getTp_Udhi());
			assertArrayEquals(new byte[] {5, 0, 3, part.getMsg_Content()[3], 3, (byte) i}, Arrays
					.copyOf(part.getMsg_Content(), 6));
		}

		BlockingQueue<CMPP30DeliverMessage> delivers = new ArrayBlockingQueue<>(1);
		// Returns null, yet the device still answers the deliver to the gateway, as the checks
		// below show.
		client.addOnMessageProcessor(new OnMessageProcessor() {
			public PMessage onMessage(PMessage m) {
				delivers.add((CMPP30DeliverMessage) m);
				return null;
			}

			public void onMessageProcess(PMessage m) {
			}
		});
		byte[] msgId = {1, 2, 3, 4, 5, 6, 7, 8};
		gateway.deliver(msgId, "13900000000", "mo".getBytes());
		CMPP30DeliverMessage deliver = delivers.poll(5, TimeUnit.SECONDS);
		assertEquals("mo", new String(deliver.getMsg_Content()));
		assertEquals("13900000000", deliver.getSrc_Terminal_Id());
		assertArrayEquals(new byte[20], (byte[]) deliver.getParameter(CMPP30MsgConstants.LINKID));
		// A 24-byte response: bytes 12 to 19 echo the deliver's Msg_Id and the int at byte 20 is
		// the result, 0.
		byte[] answer = gateway.responses.poll(5, TimeUnit.SECONDS);
		assertEquals(24, answer.length);
		assertArrayEquals(msgId, Arrays.copyOfRange(answer, 12, 20));
		assertEquals(0, ByteTools.byte2int(answer, 20));
	}

	@Test
	public void sendsAGenericShortMessageAsA30Submit() throws Exception {
		// Carries only a command id, a destination and content; the connection turns it into a 3.0
		// submit.
		SMMessage message = new SMMessage();
		message.setParameter(PMessage.COMMAND_ID, CMPPMessage.SUBMIT_COMMAND_ID);
		message.setParameter(CMPP30MsgConstants.DEST_ID, "13900000000");
		message.setParameter(PMessage.SHORT_MESSAGE, "generic".getBytes());
		assertEquals(0, ((CMPP30SubmitRespMessage) client.synSend(message)).getResult());
		CMPPSubmitMessage received = gateway.submits.take();
		assertEquals("generic", new String(received.getMsg_Content()));
		assertEquals("13900000000", received.getDest_Terminal_Id()[0]);
	}
}
