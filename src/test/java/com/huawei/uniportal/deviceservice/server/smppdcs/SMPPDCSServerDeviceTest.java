/*
 * Starts one device service holding an smpp-dcs server device on a free loopback port and an smpp
 * client device set up to bind to it, then drives binds, DCS requests, server-initiated notify_sm
 * and unbind through that pair. Setup installs a login handler that accepts only the password
 * "secret", records connection events into a shared list, and adds a processor that queues every
 * request it sees and answers query and search requests. The single test takes from that queue
 * right after each request it sends, so each take matches the previous send. All state is static
 * and shared, so the service must be started before client() builds a client.
 */
package com.huawei.uniportal.deviceservice.server.smppdcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
import com.huawei.uniportal.deviceservice.ClientDevices;
import com.huawei.uniportal.deviceservice.DeviceConnection;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.DeviceHome;
import com.huawei.uniportal.deviceservice.DeviceService;
import com.huawei.uniportal.deviceservice.DeviceServiceLauncher;
import com.huawei.uniportal.deviceservice.ProtocolDeviceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * An smpp-dcs server and an smpp client that sends DCS requests, each device written as a device
 * XML into a device home and started by the service, on loopback.
 */
public class SMPPDCSServerDeviceTest {

	private static DeviceService service;

	private static SMPPDCSDeviceConnection dcs;

	private static ClientDevices clients;

	/**
	 * Connection event names from the server's listener, which are added from other threads; the
	 * test sorts them before comparing because their order is not fixed.
	 */
	private static final List<String> events = Collections.synchronizedList(new ArrayList<>());

	/**
	 * Holds at most 10 messages and add throws when it is full, so the test takes each queued
	 * request before sending many more.
	 */
	private static final BlockingQueue<PMessage> received = new ArrayBlockingQueue<>(10);

	/** The notify_sm parts the client received. */
	private static final List<PMessage> notifyParts = Collections.synchronizedList(
			new ArrayList<>());

	@BeforeClass
	public static void startService() throws Exception {
		File home = DeviceHome.copy();
		int port = DeviceHome.freePort();
		DeviceHome.server(home, "smpp-dcs", port);
		service = DeviceServiceLauncher.start(home.getPath());
		// Set before the connection is created; the split check relies on it, where 46 characters
		// against a limit of 20 are expected to go out as 3 notify_sm parts.
		service.modifyDevice("smpp-dcs", Collections.singletonMap("maxContentLength", 20));
		dcs = (SMPPDCSDeviceConnection) service.createDeviceConnection("smpp-dcs", null);
		// Status 0 accepts the bind and 0x0E (14) refuses it; the test looks for "status 14" in
		// the refusal's message.
		dcs.registerSMPPDCSLoginHandler(bind -> new SMPPDCSBindRespMessage("secret".equals(bind
				.getPassword()) ? 0 : 0x0E));
		dcs.addClientConnectionListener(DeviceHome.connectionEvents(events));
		dcs.addOnMessageProcessor(new OnMessageProcessor() {
			public PMessage onMessage(PMessage m) {
				received.add(m);
				if (m instanceof SMPPDCSQuerySMServiceMessage) {
					SMPPDCSQuerySMServiceMessage query = (SMPPDCSQuerySMServiceMessage) m;
					return new SMPPDCSQuerySMServiceRespMessage(1, 1, 1, query.getAddress(),
							query.getNetID());
				}
				// Returning null for any other request, such as notify_sm, leaves the answer to
				// the server's default response. The test expects enquire_link never to reach this
				// processor, since the queue is empty after it.
				return m instanceof SMPPDCSSearchServiceInfoMessage
						? new SMPPDCSSearchServiceInfoRespMessage(0, 2, 3, 4) : null;
			}

			public void onMessageProcess(PMessage m) {
			}
		});
		// Key and value pairs for the client device: it binds as "esme" with password "secret" to
		// the server's port, and each transaction waits up to 5000.
		clients = new ClientDevices(service, dcs, "smpp", "port", port, "system_id", "esme",
				"password", "secret", "transactionTimeout", 5000);
	}

	@AfterClass
	public static void stopService() {
		DeviceServiceLauncher.stop(service);
	}

	/**
	 * An smpp client that also decodes the DCS messages; the added decoder's default response
	 * answers a notify_sm.
	 */
	private static DeviceConnection client() throws Exception {
		DeviceConnection client = clients.start();
		// Without this decoder the smpp client could not read the server's notify_sm. The
		// processor below only records each part and returns null, so the decoder's default
		// response answers it.
		client.addMessageDecoder(new SMPPDCSMessageDecoder());
		client.addOnMessageProcessor(new OnMessageProcessor() {
			public PMessage onMessage(PMessage m) {
				notifyParts.add(m);
				return null;
			}

			public void onMessageProcess(PMessage m) {
			}
		});
		return client;
	}

	private static SMPPDCSNotifySMMessage notify(int netId, String text) {
		// Only the net id and the content vary; the 1 just before netId and every other field stay
		// fixed, so parts differ from each other only in text.
		return new SMPPDCSNotifySMMessage(null, 1, 1, null, 0, 0, null, 0, 0, 0, null,
				null, null, 0, 0, 0, 0, 1, netId, 0, text.getBytes());
	}

	@Test
	public void serverChecksBindsAndAnswersDCSRequests() throws Exception {
		DeviceConnection client = client();
		// the client's link ends, a link with a wrong password is refused, the client's comes back
		DeviceException refusal = clients.restart(client, "password", "wrong");
		assertNotNull("a bind with a wrong password was accepted", refusal);
		assertTrue(refusal.getMessage(), refusal.getMessage().contains("status 14"));
		Long[] handles = dcs.getHandleIDsForConnectedClients();
		// The last handle is taken to be the client that bound again, the newest connection.
		Long handle = handles[handles.length - 1];
		assertEquals("esme", dcs.getClientInfo(handle).getSystem_id());

		SMPPDCSQuerySMServiceRespMessage query = (SMPPDCSQuerySMServiceRespMessage) client
				.synSend(new SMPPDCSQuerySMServiceMessage(1, 1, "13900000000", 7));
		assertEquals(7, query.getNetId());
		// answered with the ordinary-length address it asked about
		assertEquals("13900000000", query.getAddress());
		assertEquals("13900000000", ((SMPPDCSQuerySMServiceMessage) received.take())
				.getAddress());
		SMPPDCSSearchServiceInfoRespMessage search = (SMPPDCSSearchServiceInfoRespMessage) client
				.synSend(new SMPPDCSSearchServiceInfoMessage("WAP", 1, 1, "13900000001", 0, 0,
						"1065", 0, 0, 0, null, null, null, 0, 0, 1, 0, 3, 0, 0, 0, "?".getBytes(),
						(short) 40000, 1, 1));
		SMPPDCSSearchServiceInfoMessage searched = (SMPPDCSSearchServiceInfoMessage) received
				.take();
		assertEquals(Arrays.asList(3, "WAP", "1065"), Arrays.asList(searched.getNetId(), searched
				.getServiceType(), searched.getDestinationAddr()));
		// a SAR reference number above 32767 is kept when the search is copied
		assertEquals(40000, ((SMPPDCSSearchServiceInfoMessage) searched.getCloneMessage("?"
				.getBytes())).getSarMsgRefNum() & 0xFFFF);
		assertEquals(0, search.getAuthResult());
		// no processor answers a notify_sm: the server's default response does
		assertEquals(5, ((SMPPDCSNotifySMRespMessage) client.synSend(notify(5, "hi"))).getNetID());
		assertEquals(5, ((SMPPDCSNotifySMMessage) received.take()).getNetID());
		assertEquals(SMPPDCSHeaderMessage.ENQUIRE_LINK_RESP_COMMAND_ID, client.synSend(
				new SMPPDCSHeaderMessage(SMPPDCSHeaderMessage.ENQUIRE_LINK_COMMAND_ID))
				.getCommandID());
		assertTrue(received.isEmpty());

		// to the client by its handle id
		SMPPDCSNotifySMRespMessage notified = (SMPPDCSNotifySMRespMessage) dcs.synSend(
				notify(6, "hi"), handle);
		assertEquals(6, notified.getNetID());
		// the five messages above after the client's bind, its unbind, the refused bind and the
		// bind again
		assertEquals(9, dcs.getMessageTransferStatistics().getNumberOfMessagesReceived());
		// a notify_sm longer than maxContentLength goes out in as many parts as counted
		notifyParts.clear();
		String text = "0123456789012345678901234567890123456789012345";
		// The text is 46 characters and maxContentLength is 20, so the utility is expected to
		// count 3 parts; each part reaches the client's processor, so notifyParts must then hold
		// 3.
		assertEquals(3, ProtocolDeviceUtil.getNoOfSplitMsgs("smpp-dcs", text.length(), true));
		assertEquals(7, ((SMPPDCSNotifySMRespMessage) dcs.synSend(notify(7, text), handle))
				.getNetID());
		assertEquals(3, notifyParts.size());

		assertEquals(SMPPDCSHeaderMessage.UNBIND_RESP_COMMAND_ID, client.synSend(
				new SMPPDCSHeaderMessage(SMPPDCSHeaderMessage.UNBIND_COMMAND_ID)).getCommandID());
		// Events arrive on other threads, so the loop waits up to 50 × 100 ms for all 8 of them
		// before comparing.
		for (int i = 0; i < 50 && events.size() < 8; i++) {
			Thread.sleep(100);
		}
		Collections.sort(events);
		// Three links were set up and ended: the first one, the refused one and the one that bound
		// again. Only two of them logged in.
		assertEquals("[disconnected, disconnected, disconnected, established, established, "
				+ "established, loggedIn, loggedIn]", events.toString());
	}
}
