package com.huawei.uniportal.deviceservice.smpp33;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.base.proxy.OnMessageProcessor;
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
import com.huawei.uniportal.deviceservice.smsc.smpp.SMPPServerDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * An smpp33 client against the smpp-server on loopback, each device made and started as the
 * device service does.
 */
public class SMPP33DeviceTest {

	private SMPPServerDevice server;

	private final List<SMPP33Device> clients = new ArrayList<>();

	private int port;

	private final BlockingQueue<PMessage> received = new ArrayBlockingQueue<>(10);

	@Before
	public void startServer() throws Exception {
		port = DeviceHome.freePort();
		Map<String, Object> args = new HashMap<>();
		args.put("device-name", "server");
		args.put("localServerHost", "127.0.0.1");
		args.put("localServerPort", port);
		server = new SMPPServerDevice();
		server.init(args);
		server.start();
		// a 3.3 bind must reach the 3.3 handler, never the 3.4 one
		server.registerSMSCLoginHandler((SMPPLoginHandler) bind -> new SMPPBindRespMessage(
				SMPPMessage.COMMAND_STATUS_INVALID_SYSID, 0x80000000 | bind.getCommandID()));
		server.registerSMSCLoginHandler((SMPP33LoginHandler) bind -> new SMPP33BindRespMessage(
				"secret".equals(((SMPP33BindMessage) bind).getPassword()) ? 0
						: SMPPMessage.COMMAND_STATUS_INVALID_PASSWORD,
				0x80000000 | bind.getCommandID()));
		server.addOnMessageProcessor(new OnMessageProcessor() {
			public PMessage onMessage(PMessage m) {
				received.add(m);
				return m instanceof SMPP33SubmitSmMessage ? new SMPP33SubmitSmRespMessage("id-"
						+ ((SMPP33SubmitSmMessage) m).getShort_messageString()) : null;
			}

			public void onMessageProcess(PMessage m) {
			}
		});
	}

	private SMPP33Device client(String password) throws Exception {
		Map<String, Object> map = new HashMap<>();
		map.put("device-name", "client");
		map.put("port", port);
		map.put("system_id", "esme33");
		map.put("password", password);
		map.put("transactionTimeout", 5000);
		SMPP33Device client = new SMPP33Device();
		client.init(map);
		clients.add(client);
		client.start();
		return client;
	}

	@After
	public void stop() throws Exception {
		for (SMPP33Device client : clients) {
			client.close();
		}
		server.close();
	}

	private static SMPP33SubmitSmMessage submit(String text) {
		return new SMPP33SubmitSmMessage("", 0, 0, "1065", 1, 1, "13900000000", 0, 0, 0, null,
				null, 0, 0, 0, 0, text.getBytes());
	}

	@Test
	public void bindsSubmitsAndAnswersDelivers() throws Exception {
		try {
			client("wrong");
			fail("a bind with a wrong password was accepted");
		} catch (DeviceException expected) {
			assertTrue(expected.getMessage(), expected.getMessage().contains("status 14"));
		}
		SMPP33DeviceConnection client = (SMPP33DeviceConnection) client("secret")
				.getConnection(null);
		assertEquals(2, client.getBind_mode());
		assertEquals("id-a", ((SMPP33SubmitSmRespMessage) client.synSend(submit("a")))
				.getMessage_id());
		assertEquals("a", ((SMPP33SubmitSmMessage) received.poll(5, TimeUnit.SECONDS)).getShort_messageString());
		BlockingQueue<PMessage> responses = new ArrayBlockingQueue<>(1);
		client.asynSend(submit("b"), (request, response) -> responses.add(response));
		assertEquals("id-b", ((SMPP33SubmitSmRespMessage) responses.poll(5, TimeUnit.SECONDS))
				.getMessage_id());

		BlockingQueue<SMPP33DeliverSmMessage> delivers = new ArrayBlockingQueue<>(1);
		client.addSMPPOnMessageListener(delivers::add);
		Long handle = server.getSession("esme33").getSmppHandler().getId();
		assertTrue(server.synSend(new SMPP33DeliverSmMessage("", 1, 1, "13900000000", 0, 0,
				"1065", 0, 0, 0, null, null, 0, 0, 0, 0, "mo".getBytes()), handle)
				instanceof SMPP33DeliverSmRespMessage);
		assertEquals("mo", delivers.poll(5, TimeUnit.SECONDS).getShort_messageString());
	}

	@Test
	public void theServerReadsA33LinkAsSMPP33() throws Exception {
		SMPP33DeviceConnection client = (SMPP33DeviceConnection) client("secret")
				.getConnection(null);
		// command id 9 is query_last_msgs in 3.3, a transceiver bind in 3.4
		PMessage response = client.synSend(new SMPP33QueryLastMessages(1, 1, "13900000000", 5));
		assertTrue(received.poll(5, TimeUnit.SECONDS) instanceof SMPP33QueryLastMessages);
		assertEquals(0, ((SMPP33QueryLastRespMessage) response).getNumMsgs());
	}

	@Test
	public void sendsAGenericShortMessageAsASubmitSm() throws Exception {
		if (null == System.getProperty("message.home")) {
			System.setProperty("message.home", "home/conf/message");
		}
		SMPP33DeviceConnection client = (SMPP33DeviceConnection) client("secret")
				.getConnection(null);
		SMMessage message = new SMMessage();
		message.setParameter(PMessage.COMMAND_ID, 4);
		message.setParameter("destination_addr", "13900000000");
		message.setParameter(PMessage.SHORT_MESSAGE, "gen".getBytes());
		assertEquals("id-gen", ((SMPP33SubmitSmRespMessage) client.synSend(message))
				.getMessage_id());
		SMPP33SubmitSmMessage submit = (SMPP33SubmitSmMessage) received.poll(5, TimeUnit.SECONDS);
		assertEquals("13900000000", submit.getDestination_addr());
		assertEquals(1, submit.getDest_addr_ton());
	}
}
