package com.huawei.uniportal.deviceservice.ucp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.base.server.Handler;
import com.huawei.uniportal.comm.ucp.message.UCP5xSeriesMessage;
import com.huawei.uniportal.comm.ucp.message.UCPMessage;
import com.huawei.uniportal.comm.ucp.message.UCPResponseComplexPositiveMessage;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.stubs.ucp.UCPSmsc;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/**
 * A ucp device, made and started as the device service does, against a stand-in SMSC on loopback.
 */
public class UCPDeviceTest {

	private UCPSmsc smsc;

	private UCPDevice device;

	private UCPDevice start(String password, Object... more) throws Exception {
		if (null == smsc) {
			smsc = new UCPSmsc("1234", "secret");
		}
		Map<String, Object> args = new HashMap<>();
		args.put("device-name", "ucp");
		args.put("port", smsc.getPort());
		args.put("address_range", "1234");
		args.put("password", password);
		for (int i = 0; i < more.length; i += 2) {
			args.put((String) more[i], more[i + 1]);
		}
		UCPDevice d = new UCPDevice();
		d.init(args);
		d.start();
		return d;
	}

	@After
	public void stop() throws Exception {
		if (null != device) {
			device.close();
		}
		if (null != smsc) {
			smsc.close();
		}
	}

	/** An alphanumeric text, and an alphanumeric originator where it has letters. */
	private static UCP5xSeriesMessage submit(String originator, String text) {
		UCP5xSeriesMessage m = new UCP5xSeriesMessage(UCPMessage.OP_SUBMIT_SHORT_MESSAGE);
		m.setField(UCP5xSeriesMessage.ADC, "0612345678");
		m.setField(UCP5xSeriesMessage.OADC, originator);
		m.setField(UCP5xSeriesMessage.MT, "3");
		m.setField(UCP5xSeriesMessage.MSG, text);
		if (!originator.matches("[0-9]+")) {
			m.setField(UCP5xSeriesMessage.OTOA, "5039");
		}
		return m;
	}

	private static String status(Object result) {
		return ((UCPMessage) result).getField(0);
	}

	@Test
	public void logsInSubmitsAndAnswersDeliveriesAndNotifications() throws Exception {
		try {
			start("wrong");
			fail("a wrong password was accepted");
		} catch (DeviceException expected) {
			assertTrue(expected.getMessage(), expected.getMessage().contains("status "
					+ Integer.parseInt(UCPSmsc.AUTHENTICATION_FAILURE)));
		}
		device = start("secret");

		UCP5xSeriesMessage submit = submit("Shop", "Hello, world");
		UCPMessage result = (UCPMessage) device.synSend(submit);
		assertEquals("A", status(result));
		assertTrue(result.getField(UCPResponseComplexPositiveMessage.SM).startsWith("0612345678:"));
		assertEquals("51 0612345678 Shop Hello, world ", smsc.nextSubmit());
		// the same message once more: sending it left its fields as they were
		BlockingQueue<PMessage> results = new ArrayBlockingQueue<>(1);
		device.asynSend(submit, (request, response) -> results.add(response));
		assertEquals("A", status(results.poll(5, TimeUnit.SECONDS)));
		assertEquals("51 0612345678 Shop Hello, world ", smsc.nextSubmit());

		BlockingQueue<UCPMessage> delivered = new ArrayBlockingQueue<>(2);
		device.addUCPOnMessageListener(delivered::add);
		for (int ot = UCPMessage.OP_DELIVER_SHORT_MESSAGE; ot <= UCPMessage.OP_DELIVER_NOTIFICATION; ot++) {
			UCPMessage answer = smsc.deliver(ot, "1234", "0611111111", "mo " + ot);
			assertEquals("A", status(answer));
			assertEquals(ot, answer.getCommandID());
			assertEquals("mo " + ot, delivered.poll(5, TimeUnit.SECONDS).getField(
					UCP5xSeriesMessage.MSG));
		}
	}

	@Test
	public void wrapsTransactionNumbersAndKeepsTheLinkWithAlerts() throws Exception {
		device = start("secret", "heartbeatInterval", 100, "heartbeatNoRespCount", 1,
				"transactionTimeout", 1000);
		for (int i = 0; i < 120; i++) {
			assertEquals("A", status(device.synSend(submit("0600", "m" + i))));
		}
		// alerts past the transaction timeout
		for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end;) {
			assertEquals("1234", smsc.nextAlert());
		}
		assertEquals(Handler.HANDLER_NORMAL, device.getConnectionStatus());
	}

	@Test
	public void splitsALongSubmitWithUserDataHeaders() throws Exception {
		device = start("secret", "maxContentLength", 20, "splitType", 3);
		String text = "0123456789abcdefghijklmnopqrstuvwxyzABCD";
		List<?> results = device.multiSynSend(submit("0600", text));
		assertEquals(3, results.size());
		StringBuilder joined = new StringBuilder();
		for (int i = 1; i <= 3; i++) {
			assertEquals("A", status(results.get(i - 1)));
			String[] line = smsc.nextSubmit().split(" ");
			joined.append(line[3]);
			assertTrue(line[4], line[4].matches("0106050003[0-9A-F]{2}030" + i));
		}
		assertEquals(text, joined.toString());
	}

	@Test
	public void sendsAGenericShortMessageAsASubmit() throws Exception {
		device = start("secret");
		SMMessage message = new SMMessage();
		message.setParameter(PMessage.COMMAND_ID, UCPMessage.OP_SUBMIT_SHORT_MESSAGE);
		message.setParameter(UCPMessage.OPERATION, UCPMessage.OP_SUBMIT_SHORT_MESSAGE);
		message.setParameter("ADC", "0612345678");
		message.setParameter("OADC", "0600");
		message.setParameter("MT", "3");
		message.setParameter("SHORT_MSG", "generic");
		assertEquals("A", status(device.synSend(message)));
		assertEquals("51 0612345678 0600 generic ", smsc.nextSubmit());
	}
}
