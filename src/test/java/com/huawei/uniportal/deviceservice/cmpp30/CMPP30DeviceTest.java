package com.huawei.uniportal.deviceservice.cmpp30;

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
import com.huawei.uniportal.comm.cmpp30.message.CMPP30SubmitMessage;
import com.huawei.uniportal.comm.cmpp30.message.CMPP30SubmitRespMessage;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.stubs.cmpp30.CMPP30Gateway;
import com.huawei.uniportal.utilities.ByteTools;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/**
 * A cmpp30 client against the stand-in 3.0 gateway on loopback.
 */
public class CMPP30DeviceTest {

	private CMPP30Gateway gateway;

	private CMPP30Device client;

	private CMPP30Device start(String secret) throws Exception {
		Map<String, Object> args = new HashMap<>();
		args.put("device-name", "cmpp30");
		args.put("port", gateway.getPort());
		args.put("source_Addr", "901234");
		args.put("shared_Secret", secret);
		args.put("maxContentLength", 100);
		CMPP30Device device = new CMPP30Device();
		device.init(args);
		device.start();
		return device;
	}

	@After
	public void stop() throws Exception {
		if (null != client) {
			client.stop();
		}
		gateway.close();
	}

	private static CMPP30SubmitMessage submit(String text) {
		return new CMPP30SubmitMessage(1, 1, 1, 0, "svc", 0, "13800000000", 0, 0, 0, 0, "901234",
				"01", "000000", null, null, "1065", new String[] {"13900000000"}, 0,
				text.getBytes(), new byte[20]);
	}

	@Test
	public void logsInSubmitsSplitsAndAnswersDelivers() throws Exception {
		gateway = new CMPP30Gateway("secret");
		try {
			start("wrong");
			fail("login with a wrong secret was accepted");
		} catch (DeviceException expected) {
			assertTrue(expected.getMessage(), expected.getMessage().contains("status 3"));
		}
		client = start("secret");

		CMPP30SubmitRespMessage response = (CMPP30SubmitRespMessage) client.synSend(submit("hello"));
		CMPPSubmitMessage received = gateway.submits.take();
		assertEquals("hello", new String(received.getMsg_Content()));
		assertEquals("13900000000", received.getDest_Terminal_Id()[0]);
		assertArrayEquals(ByteTools.append(ByteTools.int2byte(received.getSequenceID()),
				ByteTools.int2byte(5)), response.getMsg_Id());
		assertEquals(0, response.getResult());

		BlockingQueue<PMessage> responses = new ArrayBlockingQueue<>(1);
		client.asynSend(submit("again"), (request, resp) -> responses.add(resp));
		assertEquals(0, ((CMPP30SubmitRespMessage) responses.poll(5, TimeUnit.SECONDS))
				.getResult());
		gateway.submits.take();

		// a long message in parts with split headers: 250 bytes at 100 - 6 a part
		char[] text = new char[250];
		Arrays.fill(text, 'x');
		assertEquals(3, client.multiSynSend(submit(new String(text)),
				SplitTypeOptions.CMPP_LONGER_SPLIT_TYPE).size());
		for (int i = 1; i <= 3; i++) {
			CMPPSubmitMessage part = gateway.submits.take();
			assertEquals(1, part.getTp_Udhi());
			assertArrayEquals(new byte[] {5, 0, 3, part.getMsg_Content()[3], 3, (byte) i}, Arrays
					.copyOf(part.getMsg_Content(), 6));
		}

		BlockingQueue<CMPP30DeliverMessage> delivers = new ArrayBlockingQueue<>(1);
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
		byte[] answer = gateway.responses.poll(5, TimeUnit.SECONDS);
		assertEquals(24, answer.length);
		assertArrayEquals(msgId, Arrays.copyOfRange(answer, 12, 20));
		assertEquals(0, ByteTools.byte2int(answer, 20));
	}

	@Test
	public void sendsAGenericShortMessageAsA30Submit() throws Exception {
		System.setProperty("message.home", "home/conf/message");
		gateway = new CMPP30Gateway("secret");
		client = start("secret");
		SMMessage message = new SMMessage();
		message.setParameter(PMessage.COMMAND_ID, CMPPMessage.SUBMIT_COMMAND_ID);
		message.setParameter(CMPPMessage.DEST_ID, "13900000000");
		message.setParameter(PMessage.SHORT_MESSAGE, "generic".getBytes());
		assertEquals(0, ((CMPP30SubmitRespMessage) client.synSend(message)).getResult());
		CMPPSubmitMessage received = gateway.submits.take();
		assertEquals("generic", new String(received.getMsg_Content()));
		assertEquals("13900000000", received.getDest_Terminal_Id()[0]);
	}
}
