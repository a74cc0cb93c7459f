package com.huawei.uniportal.deviceservice.gfep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.proxy.OnMessageProcessor;
import com.huawei.uniportal.comm.base.server.ClientConnectionListener;
import com.huawei.uniportal.comm.gfep.message.GFEPReqMessage;
import com.huawei.uniportal.comm.gfep.message.GFEPRespMessage;
import com.huawei.uniportal.comm.gfep.message.GFEPTLV;
import com.huawei.uniportal.comm.gfep.message.GFEPTLVInt;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.DeviceHome;
import com.huawei.uniportal.deviceservice.server.gfep.GFEPServerDevice;

import java.util.Comparator;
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
 * A gfep client against a gfep-server, and against a gfep device in server mode, on loopback.
 */
public class GFEPDeviceTest {

	private GFEPDevice server;

	private GFEPDevice client;

	private final List<String> events = new CopyOnWriteArrayList<>();

	private int startServer(GFEPDevice device, Object... args) throws Exception {
		int port = DeviceHome.freePort();
		Map<String, Object> map = new HashMap<>();
		map.put("device-name", "server");
		map.put("localServerHost", "127.0.0.1");
		map.put("localServerPort", port);
		for (int i = 0; i < args.length; i += 2) {
			map.put((String) args[i], args[i + 1]);
		}
		server = device;
		server.init(map);
		server.start();
		return port;
	}

	private static GFEPDevice startClient(int port, String password) throws Exception {
		Map<String, Object> args = new HashMap<>();
		args.put("device-name", "gfep");
		args.put("port", port);
		args.put("userName", "fe7");
		args.put("password", password);
		args.put("feId", 7);
		args.put("loginOperationID", 1);
		GFEPDevice device = new GFEPDevice();
		device.init(args);
		device.start();
		return device;
	}

	@After
	public void stop() throws Exception {
		if (null != client) {
			client.close();
		}
		server.stop();
	}

	private static GFEPRespMessage answer(GFEPReqMessage r, String content) {
		return new GFEPRespMessage(r.getMsgID(), r.getDestFE(), r.getSourceFE(), r.getDestFSM(),
				1, r.getFEID(), r.getOperationID(), content.getBytes());
	}

	@Test
	public void clientLogsInToTheServerAndBothExchangeRequestsAndResponses() throws Exception {
		GFEPServerDevice gfepServer = new GFEPServerDevice();
		int port = startServer(gfepServer);
		gfepServer.registerGFEPServerLoginHandler(login -> {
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
		server.addOnMessageProcessor(new OnMessageProcessor() {
			public PMessage onMessage(PMessage m) {
				GFEPReqMessage r = (GFEPReqMessage) m;
				return answer(r, "re:" + new String(r.getMsgContent()));
			}

			public void onMessageProcess(PMessage m) {
			}
		});
		try {
			startClient(port, "wrong");
			fail("login with a wrong password was accepted");
		} catch (DeviceException expected) {
			assertTrue(expected.getMessage(), expected.getMessage().contains("login refused"));
		}
		client = startClient(port, "secret");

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
		server.postMessage(new GFEPRespMessage(9, 20, 9, 0, 1, 7, 300, "note".getBytes()),
				handle, false);
		assertEquals("note", new String(notified.poll(5, TimeUnit.SECONDS).getMsgContent()));

		client.close();
		for (int i = 0; i < 50 && events.size() < 5; i++) {
			Thread.sleep(100);
		}
		// in order per handle id: the refused client, then the one logged in
		events.sort(Comparator.comparing(e -> e.substring(0, e.indexOf(' '))));
		assertEquals("[1 established, 1 disconnected, 2 established, 2 loggedIn, 2 disconnected]",
				events.toString());
	}

	@Test
	public void aDeviceInServerModeLetsClientsInAndAnswersVersion2Requests() throws Exception {
		client = startClient(startServer(new GFEPDevice(), "isServerMode", Boolean.TRUE), "any");
		GFEPRespMessage response = (GFEPRespMessage) client.synSend(new GFEPReqMessage(4, 7, 20,
				-1, 7, 99, 300, new GFEPTLV[] {new GFEPTLVInt(42)}));
		assertEquals(2, response.getVersion());
		assertEquals(99, response.getSMPID());
		assertEquals(300, response.getOperationID());
		assertEquals(4, response.getMsgID());
	}
}
