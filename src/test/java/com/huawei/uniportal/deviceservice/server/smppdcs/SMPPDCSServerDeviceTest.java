package com.huawei.uniportal.deviceservice.server.smppdcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.proxy.OnMessageProcessor;
import com.huawei.uniportal.comm.smppdcs.SMPPDCSMessageDecoder;
import com.huawei.uniportal.comm.smppdcs.message.SMPPDCSBindMessage;
import com.huawei.uniportal.comm.smppdcs.message.SMPPDCSBindRespMessage;
import com.huawei.uniportal.comm.smppdcs.message.SMPPDCSHeaderMessage;
import com.huawei.uniportal.comm.smppdcs.message.SMPPDCSNotifySMMessage;
import com.huawei.uniportal.comm.smppdcs.message.SMPPDCSNotifySMRespMessage;
import com.huawei.uniportal.comm.smppdcs.message.SMPPDCSQuerySMServiceMessage;
import com.huawei.uniportal.comm.smppdcs.message.SMPPDCSQuerySMServiceRespMessage;
import com.huawei.uniportal.comm.smppdcs.message.SMPPDCSSearchServiceInfoMessage;
import com.huawei.uniportal.comm.smppdcs.message.SMPPDCSSearchServiceInfoRespMessage;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.DeviceHome;
import com.huawei.uniportal.deviceservice.smpp.SMPPDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.junit.After;
import org.junit.Test;

/**
 * An smpp-dcs server and an smpp client that sends DCS requests, each device made and started as
 * the device service does, on loopback.
 */
public class SMPPDCSServerDeviceTest {

	private SMPPDCSServerDevice server;

	private final List<SMPPDevice> clients = new ArrayList<>();

	@After
	public void stop() throws Exception {
		for (SMPPDevice client : clients) {
			client.close();
		}
		server.close();
	}

	/**
	 * An smpp client that also decodes the DCS responses, and answers a notify_sm.
	 */
	private SMPPDevice client(int port, String password) throws Exception {
		Map<String, Object> args = new HashMap<>();
		args.put("device-name", "smpp");
		args.put("port", port);
		args.put("system_id", "esme");
		args.put("password", password);
		args.put("transactionTimeout", 5000);
		SMPPDevice client = new SMPPDevice();
		client.init(args);
		client.addMessageDecoder(new SMPPDCSMessageDecoder());
		client.addOnMessageProcessor(new OnMessageProcessor() {
			public PMessage onMessage(PMessage m) {
				return new SMPPDCSNotifySMRespMessage(((SMPPDCSNotifySMMessage) m).getNetID(),
						"mo");
			}

			public void onMessageProcess(PMessage m) {
			}
		});
		clients.add(client);
		client.start();
		return client;
	}

	private static SMPPDCSNotifySMMessage notify(int netId) {
		return new SMPPDCSNotifySMMessage(null, 1, 1, null, 0, 0, null, 0, 0, 0, null,
				null, null, 0, 0, 0, 0, 1, netId, 0, "hi".getBytes());
	}

	@Test
	public void serverChecksBindsAndAnswersDCSRequests() throws Exception {
		int port = DeviceHome.freePort();
		Map<String, Object> args = new HashMap<>();
		args.put("device-name", "dcs");
		args.put("localServerHost", "127.0.0.1");
		args.put("localServerPort", port);
		server = new SMPPDCSServerDevice();
		server.init(args);
		server.start();
		SMPPDCSDeviceConnection dcs = (SMPPDCSDeviceConnection) server.getConnection(null);
		dcs.registerSMPPDCSLoginHandler(bind -> new SMPPDCSBindRespMessage("secret".equals(bind
				.getPassword()) ? 0 : 0x0E));
		List<String> events = Collections.synchronizedList(new ArrayList<>());
		dcs.addClientConnectionListener(DeviceHome.connectionEvents(events));
		BlockingQueue<PMessage> received = new ArrayBlockingQueue<>(10);
		dcs.addOnMessageProcessor(new OnMessageProcessor() {
			public PMessage onMessage(PMessage m) {
				received.add(m);
				if (m instanceof SMPPDCSQuerySMServiceMessage) {
					return new SMPPDCSQuerySMServiceRespMessage(1, 1, 1, null,
							((SMPPDCSQuerySMServiceMessage) m).getNetID());
				}
				return m instanceof SMPPDCSSearchServiceInfoMessage
						? new SMPPDCSSearchServiceInfoRespMessage(0, 2, 3, 4) : null;
			}

			public void onMessageProcess(PMessage m) {
			}
		});

		try {
			client(port, "wrong");
			fail("a bind with a wrong password was accepted");
		} catch (DeviceException expected) {
			assertTrue(expected.getMessage(), expected.getMessage().contains("status 14"));
		}
		SMPPDevice client = client(port, "secret");
		Long[] handles = dcs.getHandleIDsForConnectedClients();
		Long handle = handles[handles.length - 1];
		assertEquals("esme", dcs.getClientInfo(handle).getSystem_id());

		SMPPDCSQuerySMServiceRespMessage query = (SMPPDCSQuerySMServiceRespMessage) client
				.synSend(new SMPPDCSQuerySMServiceMessage(1, 1, "13900000000", 7));
		assertEquals(7, query.getNetId());
		assertEquals("13900000000", ((SMPPDCSQuerySMServiceMessage) received.take())
				.getAddress());
		SMPPDCSSearchServiceInfoRespMessage search = (SMPPDCSSearchServiceInfoRespMessage) client
				.synSend(new SMPPDCSSearchServiceInfoMessage(null, 1, 1, null, 0, 0, null, 0, 0,
						0, null, null, null, 0, 0, 1, 0, 3, 0, 0, 0, "?".getBytes()));
		assertEquals(3, ((SMPPDCSSearchServiceInfoMessage) received.take()).getNetId());
		assertEquals(0, search.getAuthResult());
		// no processor answers a notify_sm: the server's default response does
		assertEquals(5, ((SMPPDCSNotifySMRespMessage) client.synSend(notify(5))).getNetID());
		assertEquals(5, ((SMPPDCSNotifySMMessage) received.take()).getNetID());
		assertEquals(0x80000015, client.synSend(new SMPPDCSHeaderMessage(
				SMPPDCSHeaderMessage.ENQUIRE_LINK_COMMAND_ID)).getCommandID());
		assertTrue(received.isEmpty());

		// to the client by its handle id
		SMPPDCSNotifySMRespMessage notified = (SMPPDCSNotifySMRespMessage) dcs.synSend(
				notify(6), handle);
		assertEquals(6, notified.getNetID());
		assertEquals("mo", notified.getNotifyMessageID());
		assertEquals(7, dcs.getMessageTransferStatistics().getNumberOfMessagesReceived());

		assertEquals(0x80000006, client.synSend(new SMPPDCSHeaderMessage(
				SMPPDCSHeaderMessage.UNBIND_COMMAND_ID)).getCommandID());
		for (int i = 0; i < 50 && events.size() < 5; i++) {
			Thread.sleep(100);
		}
		Collections.sort(events);
		assertEquals("[disconnected, disconnected, established, established, loggedIn]", events
				.toString());
	}
}
