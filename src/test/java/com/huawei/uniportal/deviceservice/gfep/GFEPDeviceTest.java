/*
 * Starts a device service on a copied device home with a gfep-server and a gfep device in server
 * mode, each on its own free port. On the gfep-server it registers a login handler, a connection
 * listener that logs events, and a processor that answers each request. Two ClientDevices helpers
 * create client devices for each server, and each is told to delete its clients after every test.
 * The tests cover login and refusal, requests in both directions, a response that no request waits
 * for, and a version 2 request to the server-mode device.
 */
package com.huawei.uniportal.deviceservice.gfep;

import static com.huawei.uniportal.deviceservice.DeviceHome.attribute;
import static com.huawei.uniportal.deviceservice.DeviceHome.device;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.proxy.OnMessageProcessor;
import com.huawei.uniportal.comm.base.server.ClientConnectionListener;
import com.huawei.uniportal.comm.gfep.message.GFEPReqMessage;
import com.huawei.uniportal.comm.gfep.message.GFEPRespMessage;
import com.huawei.uniportal.comm.gfep.message.GFEPTLV;
import com.huawei.uniportal.comm.gfep.message.GFEPTLVInt;
import com.huawei.uniportal.deviceservice.ClientDevices;
import com.huawei.uniportal.deviceservice.DeviceConnection;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.DeviceHome;
import com.huawei.uniportal.deviceservice.DeviceService;
import com.huawei.uniportal.deviceservice.DeviceServiceLauncher;
import com.huawei.uniportal.deviceservice.server.gfep.GFEPServerDeviceConnection;

import java.io.File;
import java.util.Comparator;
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
 * gfep clients against a gfep-server, and against a gfep device in server mode, on loopback,
 * each device written as a device XML into a device home and started by the service.
 */
public class GFEPDeviceTest {

	private static DeviceService service;

	private static GFEPServerDeviceConnection server;

	/** The clients of the gfep-server, and of the device in server mode. */
	private static ClientDevices clients, serverModeClients;

	/**
	 * Entries of the form "<handle id> <event>", appended from the listener and sorted by handle
	 * id in the first test.
	 */
	private static final List<String> events = new CopyOnWriteArrayList<>();

	@BeforeClass
	public static void startService() throws Exception {
		File home = DeviceHome.copy();
		int port = DeviceHome.freePort();
		int serverModePort = DeviceHome.freePort();
		DeviceHome.server(home, "gfep-server", port);
		device(home, "gfep-server-mode", "gfep", "", attribute("isServerMode", true)
				+ attribute("localServerHost", "127.0.0.1")
				+ attribute("localServerPort", serverModePort));
		service = DeviceServiceLauncher.start(home.getPath());
		server = (GFEPServerDeviceConnection) service.createDeviceConnection("gfep-server", null);
		// Accepts only FE id 7, operation 1, and the content "fe7\0secret\0", which is the user
		// and password each followed by a zero byte. Returning null refuses the login, which the
		// client reports as "login refused".
		server.registerGFEPServerLoginHandler(login -> {
			GFEPReqMessage r = (GFEPReqMessage) login;
			boolean known = 7 == r.getFEID() && 1 == r.getOperationID()
					&& "fe7\0secret\0".equals(new String(r.getMsgContent()));
			return known ? answer(r, "welcome") : null;
		});
		server.addClientConnectionListener(new ClientConnectionListener() {
			public void clientConnectionEstablished(Long id) {
				events.add(id + " established");
			}

			public void clientConnectionLoggedIn(Long id) {
				events.add(id + " loggedIn");
			}

			public void clientConnectionDisconnected(Long id) {
				events.add(id + " disconnected");
			}
		});
		// Answers every request with its content prefixed by "re:", so "hi" comes back as "re:hi".
		server.addOnMessageProcessor(new OnMessageProcessor() {
			public PMessage onMessage(PMessage m) {
				GFEPReqMessage r = (GFEPReqMessage) m;
				return answer(r, "re:" + new String(r.getMsgContent()));
			}

			public void onMessageProcess(PMessage m) {
			}
		});
		// The attribute pairs match the login handler's check: user fe7, password secret, FE id 7
		// and login operation 1.
		clients = new ClientDevices(service, server, "gfep", "port", port, "userName", "fe7",
				"password", "secret", "feId", 7, "loginOperationID", 1);
		// These clients use the password "any". No login handler is registered on the server-mode
		// device here, and the second test still expects these clients to connect.
		serverModeClients = new ClientDevices(service, service.createDeviceConnection(
				"gfep-server-mode", null), "gfep", "port", serverModePort, "userName", "fe7",
				"password", "any", "feId", 7, "loginOperationID", 1);
	}

	@AfterClass
	public static void stopService() {
		DeviceServiceLauncher.stop(service);
	}

	@After
	public void deleteClients() throws Exception {
		// Removes the client devices made during the test, so the next test starts with none.
		clients.delete();
		serverModeClients.delete();
	}

	private static GFEPRespMessage answer(GFEPReqMessage r, String content) {
		// Keeps the request's message id, FE id and operation id, which the tests check on the
		// responses.
		return new GFEPRespMessage(r.getMsgID(), r.getDestFE(), r.getSourceFE(), r.getDestFSM(),
				1, r.getFEID(), r.getOperationID(), content.getBytes());
	}

	@Test
	public void clientLogsInToTheServerAndBothExchangeRequestsAndResponses() throws Exception {
		GFEPDeviceConnection client = (GFEPDeviceConnection) clients.start();
		// the client's link ends, a link with a wrong password is refused, the client's comes back
		DeviceException refusal = clients.restart(client, "password", "wrong");
		assertNotNull("login with a wrong password was accepted", refusal);
		assertTrue(refusal.getMessage(), refusal.getMessage().contains("login refused"));

		GFEPRespMessage response = (GFEPRespMessage) client.synSend(new GFEPReqMessage(5, 7, 100,
				"hi".getBytes()));
		assertEquals("re:hi", new String(response.getMsgContent()));
		assertEquals(5, response.getMsgID());
		BlockingQueue<PMessage> responses = new ArrayBlockingQueue<>(1);
		client.asynSend(new GFEPReqMessage(6, 7, 100, "again".getBytes()), (request,
				resp) -> responses.add(resp));
		assertEquals("re:again", new String(((GFEPRespMessage) responses.poll(5,
				TimeUnit.SECONDS)).getMsgContent()));

		// the client answers the server's request with the default response
		Long handle = server.getHandleIDsForConnectedClients()[0];
		GFEPRespMessage back = (GFEPRespMessage) server.synSend(new GFEPReqMessage(8, 3, 200,
				"ping".getBytes()), handle);
		assertEquals(8, back.getMsgID());
		assertEquals(200, back.getOperationID());

		// a response that no request waits for reaches the client's listener
		BlockingQueue<GFEPRespMessage> notified = new ArrayBlockingQueue<>(1);
		client.addGFEPOnMessageListener(notified::add);
		// Message id 9 belongs to no pending request, so the response goes to the client's
		// listener.
		server.postMessage(new GFEPRespMessage(9, 20, 9, 0, 1, 7, 300, "note".getBytes()),
				handle, false);
		assertEquals("note", new String(notified.poll(5, TimeUnit.SECONDS).getMsgContent()));

		clients.stop(client);
		// in order per handle id: the client, the refused one, the client again
		events.sort(Comparator.comparing(e -> e.substring(0, e.indexOf(' '))));
		// Handle 2 is the link refused for its wrong password, so it has no loggedIn event.
		assertEquals("[1 established, 1 loggedIn, 1 disconnected, 2 established, "
				+ "2 disconnected, 3 established, 3 loggedIn, 3 disconnected]", events.toString());
	}

	@Test
	public void aDeviceInServerModeLetsClientsInAndAnswersVersion2Requests() throws Exception {
		DeviceConnection client = serverModeClients.start();
		GFEPRespMessage response = (GFEPRespMessage) client.synSend(new GFEPReqMessage(4, 7, 20,
				-1, 7, 99, 300, new GFEPTLV[] {new GFEPTLVInt(42)}));
		assertEquals(2, response.getVersion());
		assertEquals(99, response.getSMPID());
		assertEquals(300, response.getOperationID());
		assertEquals(4, response.getMsgID());
	}
}
