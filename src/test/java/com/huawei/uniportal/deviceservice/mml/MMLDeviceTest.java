package com.huawei.uniportal.deviceservice.mml;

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
import com.huawei.uniportal.stubs.mml.MMLServer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/**
 * An mml device, made and started as the device service does, against a stand-in MML server on
 * loopback.
 */
public class MMLDeviceTest {

	private MMLServer server;

	private MMLDevice device;

	private MMLDevice start(String passWord, Object... more) throws Exception {
		Map<String, Object> args = new HashMap<>();
		args.put("device-name", "mml");
		args.put("port", server.getPort());
		args.put("userName", "op");
		args.put("passWord", passWord);
		for (int i = 0; i < more.length; i += 2) {
			args.put((String) more[i], more[i + 1]);
		}
		device = new MMLDevice();
		device.init(args);
		device.start();
		return device;
	}

	@After
	public void stop() throws Exception {
		if (null != device) {
			device.close();
		}
		if (null != server) {
			server.close();
		}
	}

	private static MmlRequest request(String command, String... params) {
		MmlRequest request = new MmlRequest(command);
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
		server = new MMLServer("op", "pw");
		try {
			start("wrong");
			fail("a wrong password was accepted");
		} catch (DeviceException expected) {
			assertTrue(expected.getMessage(), expected.getMessage().contains("status 1"));
		}
		assertEquals("LOGIN refused", server.next());
		assertEquals("wrong password", device.getLoginResponse().getParameter("DESC"));
		try {
			start("pw", "charset", "NO-SUCH-CHARSET");
			fail("an unknown charset was taken");
		} catch (DeviceException expected) {
			assertEquals("Unsupported encoding: NO-SUCH-CHARSET", expected.getMessage());
		}

		start("pw", "version", "1.02", "language", "english", "termId", "T1", "specifyCharset",
				"GBK");
		assertEquals("LOGIN op", server.next());
		assertTrue(device.getLoginResponse().success());
		List<Integer> events = new CopyOnWriteArrayList<>();
		device.addDeviceListener(event -> events.add(event.getEventID()));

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
		assertEquals(3, ((SendMmlResult) calls.poll(5, TimeUnit.SECONDS)).getResponses().size());

		String tid = device.asyncOperate(request("RST"));
		assertTrue(waitFor(tid, 1, SendMmlResult.TX_END).isEnd());
		device.closeAsyncOperate(tid);
		assertNull(device.getAsyncOperateResult(tid));
		assertEquals("[10, 11, 12, 13, 12, 13, 14, 15]", events.subList(0, 8).toString());
		assertEquals("[16, 17, 14, 15]", events.subList(events.size() - 4, events.size())
				.toString());

		server.next();
		assertTrue(server.next().matches("DSP (A=1,B=2|B=2,A=1)"));
		assertEquals("RST", server.next());
		device.close();
		assertEquals("LOGOUT", server.next());
	}

	@Test
	public void aaaFramesHeartbeatsAndTimeouts() throws Exception {
		server = new MMLServer("op", "pw");
		start("pw", "deviceSupplier", 1, "heartbeatInterval", 100, "heartbeatNoRespCount", 1,
				"transactionTimeout", 1000);
		assertEquals("LOGIN op", server.next());
		MmlRequest lst = request("LST", "NAME", "abcdef");
		SendMmlResult result = (SendMmlResult) device.syncOperate(lst);
		assertEquals("abcdef", response(result, 0).getParameter("NAME"));
		assertEquals("LST NAME=abcdef", server.next());

		assertTrue(server.ping(true));
		Thread.sleep(1500);
		assertTrue(server.getHeartbeats() >= 5);
		assertEquals(Handler.HANDLER_NORMAL, device.getConnectionStatus());

		server.setWithholdEnd(true);
		String tid = device.asyncOperate(lst);
		result = waitFor(tid, 1, SendMmlResult.TX_CON);
		assertEquals(1, result.getResponses().size());
		assertFalse(result.isEnd());
		result = waitFor(tid, 1, SendMmlResult.TX_TIMEOUT);
		assertEquals(SendMmlResult.TX_TIMEOUT, result.getTransState());
		assertEquals(1, result.getResponses().size());
		server.setWithholdEnd(false);
	}
}
