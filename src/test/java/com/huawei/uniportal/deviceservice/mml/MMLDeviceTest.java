/*
 * Starts two mml devices on a copied device home, each connecting to its own MMLServer on loopback
 * that accepts op with password pw. The device "mml" uses version 1.02 and the GBK charset. The
 * device "mml-aaa" uses deviceSupplier 1, version 1.01, a 100 ms heartbeat and a 1000 ms
 * transaction timeout. Each test stores its connection in the device field, which waitFor reads,
 * and checks the server's view through the commands it records in order.
 */
package com.huawei.uniportal.deviceservice.mml;

import static com.huawei.uniportal.deviceservice.DeviceHome.attribute;
import static com.huawei.uniportal.deviceservice.DeviceHome.device;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.server.Handler;
import com.huawei.uniportal.comm.smp.MmlRequest;
import com.huawei.uniportal.comm.smp.MmlResponse;
import com.huawei.uniportal.comm.smp.SMPAsynCallBack;
import com.huawei.uniportal.comm.smp.SendMmlResult;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.DeviceHome;
import com.huawei.uniportal.deviceservice.DeviceService;
import com.huawei.uniportal.deviceservice.DeviceServiceLauncher;
import com.huawei.uniportal.stubs.mml.MMLServer;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * mml devices configured in a device home and started by the service, against stand-in MML
 * servers on loopback.
 */
public class MMLDeviceTest {

	/** The servers of the mml device, and of the one with AAA frames. */
	private static MMLServer server, aaaServer;

	private static DeviceService service;

	/**
	 * Set at the start of each test. waitFor fails with a NullPointerException if it is called
	 * before this is set.
	 */
	private MMLDeviceConnection device;

	@BeforeClass
	public static void start() throws Exception {
		server = new MMLServer("op", "pw");
		aaaServer = new MMLServer("op", "pw");
		File home = DeviceHome.copy();
		String user = attribute("userName", "op") + attribute("passWord", "pw");
		device(home, "mml", "mml", "", attribute("port", server.getPort()) + user
				+ attribute("version", "1.02") + attribute("language", "english")
				+ attribute("termId", "T1") + attribute("specifyCharset", "GBK"));
		device(home, "mml-aaa", "mml", "", attribute("port", aaaServer.getPort()) + user
				+ attribute("deviceSupplier", 1) + attribute("version", "1.01")
				+ attribute("heartbeatInterval", 100)
				+ attribute("heartbeatNoRespCount", 1) + attribute("transactionTimeout", 1000));
		service = DeviceServiceLauncher.start(home.getPath());
	}

	@AfterClass
	public static void stop() throws Exception {
		DeviceServiceLauncher.stop(service);
		server.close();
		aaaServer.close();
	}

	/** Modifies the stopped mml device, and starts it. */
	private static void startWith(String name, Object value) throws DeviceException {
		service.modifyDevice("mml", Collections.singletonMap(name, value));
		service.startDevice("mml");
	}

	private static MmlRequest request(String command, String... params) {
		MmlRequest request = new MmlRequest(command);
		// Parameters come in name and value pairs. An odd count throws
		// ArrayIndexOutOfBoundsException on the last name.
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		return request;
	}

	private static MmlResponse response(SendMmlResult result, int i) {
		return (MmlResponse) result.getResponses().get(i);
	}

	/** Polls the stored result of an asyncOperate until it has the count of responses. */
	private SendMmlResult waitFor(String tid, int responses, int state) throws Exception {
		// Sleeps 50 ms before each read and stops once the result has at least the given number of
		// responses and the given state, or after 5 seconds. The last result is returned either
		// way, so the caller's asserts report a timeout.
		long deadline = System.currentTimeMillis() + 5000;
		SendMmlResult result;
		do {
			Thread.sleep(50);
			result = (SendMmlResult) device.getAsyncOperateResult(tid);
		} while ((result.getResponses().size() < responses || state != result.getTransState())
				&& System.currentTimeMillis() < deadline);
		return result;
	}

	@Test
	public void logsInAndOperatesInItsSession() throws Exception {
		device = (MMLDeviceConnection) service.createDeviceConnection("mml", null);
		// The first command recorded by the server is the device's login.
		assertEquals("LOGIN op", server.next());
		try {
			// Changing the password makes the device log out and log in again. The server refuses
			// that login, and the service raises the refusal as a DeviceException.
			service.modifyDevice("mml", Collections.singletonMap("passWord", "wrong"));
			fail("a wrong password was accepted");
		} catch (DeviceException expected) {
			assertTrue(expected.getMessage(), expected.getMessage().contains("status 1"));
		}
		assertEquals("LOGOUT", server.next());
		assertEquals("LOGIN refused", server.next());
		// The refused login's response is still kept, with the server's reason in DESC.
		assertEquals("wrong password", device.getLoginResponse().getParameter("DESC"));
		service.modifyDevice("mml", Collections.singletonMap("passWord", "pw"));
		try {
			// An unknown charset stops the start, so the device stays stopped until the next
			// startWith.
			startWith("specifyCharset", "NO-SUCH-CHARSET");
			fail("an unknown charset was taken");
		} catch (DeviceException expected) {
			assertEquals("Unsupported encoding: NO-SUCH-CHARSET", expected.getMessage());
		}

		startWith("specifyCharset", "GBK");
		assertEquals("LOGIN op", server.next());
		assertTrue(device.getLoginResponse().success());
		List<Integer> events = new CopyOnWriteArrayList<>();
		// Added after the login, so only the operations below produce events.
		service.addDeviceListener("mml", event -> events.add(event.getEventID()));

		// The non-ASCII value must travel out and back through the GBK charset unchanged.
		SendMmlResult result = (SendMmlResult) device.syncOperate(request("LST", "USER",
				"\u7528\u6237"));
		assertEquals(SendMmlResult.TX_END, result.getTransState());
		assertEquals(2, result.getResponses().size());
		assertEquals("TxCon", response(result, 0).getTransactionControl().trim());
		assertEquals("\u7528\u6237", response(result, 0).getParameter("USER"));
		assertEquals("1", response(result, 1).getParameter("PARAMS"));
		assertTrue(response(result, 1).success());

		BlockingQueue<Object> calls = new LinkedBlockingQueue<>();
		MmlRequest dsp = request("DSP", "A", "1", "B", "2");
		// onResponse is called once for each partial response, and callBack once with the whole
		// result, so the queue fills in that order.
		device.asyncOperate(dsp, new SMPAsynCallBack() {
			public void onResponse(PMessage request, MmlResponse response) {
				calls.add(response.getTransactionControl().trim());
			}

			public void callBack(PMessage request, Object o) {
				calls.add(request == dsp ? o : "another request");
			}
		});
		for (String control : new String[] {"TxCon", "TxCon", "TxEnd"}) {
			assertEquals(control, calls.poll(5, TimeUnit.SECONDS));
		}
		// The final callback carries all three responses.
		assertEquals(3, ((SendMmlResult) calls.poll(5, TimeUnit.SECONDS)).getResponses().size());

		String tid = device.asyncOperate(request("RST"));
		assertTrue(waitFor(tid, 1, SendMmlResult.TX_END).isEnd());
		device.closeAsyncOperate(tid);
		assertNull(device.getAsyncOperateResult(tid));
		assertEquals("[10, 11, 12, 13, 12, 13, 14, 15]", events.subList(0, 8).toString());
		assertEquals("[16, 17, 14, 15]", events.subList(events.size() - 4, events.size())
				.toString());

		// Discards the LST recorded before the DSP.
		server.next();
		// Either order of the parameters is accepted, since the device may write them in either
		// order.
		assertTrue(server.next().matches("DSP (A=1,B=2|B=2,A=1)"));
		assertEquals("RST", server.next());
		service.stopDevice("mml");
		// Stopping the device sends a logout to the server.
		assertEquals("LOGOUT", server.next());
	}

	@Test
	public void aaaFramesHeartbeatsAndTimeouts() throws Exception {
		device = (MMLDeviceConnection) service.createDeviceConnection("mml-aaa", null);
		assertEquals("LOGIN op", aaaServer.next());
		MmlRequest lst = request("LST", "NAME", "abcdef");
		SendMmlResult result = (SendMmlResult) device.syncOperate(lst);
		assertEquals("abcdef", response(result, 0).getParameter("NAME"));
		assertEquals("LST NAME=abcdef", aaaServer.next());

		assertTrue(aaaServer.ping(true));
		// Waits for five heartbeats beyond the current count, which at a 100 ms interval arrive
		// well within the 5-second limit.
		int heartbeats = aaaServer.getHeartbeats() + 5;
		long deadline = System.currentTimeMillis() + 5000;
		while (aaaServer.getHeartbeats() < heartbeats && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
		}
		assertTrue(aaaServer.getHeartbeats() >= heartbeats);
		assertEquals(Handler.HANDLER_NORMAL, device.getConnectionStatus());

		// The server now sends the first response of a transaction but holds back its end.
		aaaServer.setWithholdEnd(true);
		String tid = device.asyncOperate(lst);
		// The transaction first stays open, in TX_CON with one response.
		result = waitFor(tid, 1, SendMmlResult.TX_CON);
		assertEquals(1, result.getResponses().size());
		assertFalse(result.isEnd());
		// It ends in TX_TIMEOUT, after the 1000 ms transaction timeout, with still only one
		// response.
		result = waitFor(tid, 1, SendMmlResult.TX_TIMEOUT);
		assertEquals(SendMmlResult.TX_TIMEOUT, result.getTransState());
		assertEquals(1, result.getResponses().size());
		// Resets the flag so that later use of this server receives complete transactions.
		aaaServer.setWithholdEnd(false);
	}
}
