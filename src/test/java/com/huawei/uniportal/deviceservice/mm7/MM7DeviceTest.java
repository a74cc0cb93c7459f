package com.huawei.uniportal.deviceservice.mm7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.proxy.OnMessageProcessor;
import com.huawei.uniportal.comm.base.server.Handler;
import com.huawei.uniportal.comm.mm7.MM7MessageDecoder;
import com.huawei.uniportal.comm.mm7.MM7OnMessageListener;
import com.huawei.uniportal.comm.mm7.common.MMAddress;
import com.huawei.uniportal.comm.mm7.common.MMContent;
import com.huawei.uniportal.comm.mm7.common.PDU;
import com.huawei.uniportal.comm.mm7.message.MM7CancelReq;
import com.huawei.uniportal.comm.mm7.message.MM7DeliverReq;
import com.huawei.uniportal.comm.mm7.message.MM7DeliverRes;
import com.huawei.uniportal.comm.mm7.message.MM7DeliveryReportReq;
import com.huawei.uniportal.comm.mm7.message.MM7ReadReplyReq;
import com.huawei.uniportal.comm.mm7.message.MM7ReplaceReq;
import com.huawei.uniportal.comm.mm7.message.MM7SubmitReq;
import com.huawei.uniportal.comm.mm7.message.MM7VASPErrorRes;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.DeviceHome;
import com.huawei.uniportal.stubs.mm7.MMSC;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/**
 * The mm7 device against the stand-in MMSC on loopback.
 */
public class MM7DeviceTest {

	private final MMSC mmsc;

	private MM7Device device;

	private String localURL;

	public MM7DeviceTest() throws Exception {
		mmsc = new MMSC("vasp", "secret");
	}

	private MM7DeviceConnection start(String password, Object... more) throws Exception {
		int port = DeviceHome.freePort();
		localURL = "http://127.0.0.1:" + port + "/vasp";
		Map<String, Object> args = new HashMap<>();
		args.put("device-name", "mm7");
		args.put("mmscURL", mmsc.getURL());
		args.put("userName", "vasp");
		args.put("passwd", password);
		args.put("localServerHost", "127.0.0.1");
		args.put("localServerPort", port);
		for (int i = 0; i < more.length; i += 2) {
			args.put((String) more[i], more[i + 1]);
		}
		device = new MM7Device();
		device.init(args);
		device.start();
		return (MM7DeviceConnection) device.getConnection(null);
	}

	@After
	public void close() throws Exception {
		if (null != device) {
			device.close();
		}
		mmsc.close();
	}

	private static MMContent text(String... parts) {
		MMContent content = new MMContent();
		content.setContentType("multipart/mixed");
		for (int i = 0; i < parts.length; i++) {
			MMContent part = new MMContent();
			part.setContentType("text/plain");
			part.setContentID("<part" + i + ">");
			part.setData(parts[i].getBytes());
			content.addSubContent(part);
		}
		return content;
	}

	private static MM7SubmitReq submit(String text) {
		MM7SubmitReq submit = new MM7SubmitReq();
		submit.setVASPID("sp01");
		submit.setVASID("vas01");
		submit.setSender("1065");
		submit.addTo("13800000000");
		submit.setServiceCode("news");
		submit.setContent(text(text));
		return submit;
	}

	@Test
	public void sendsToTheMMSCAndAnswersItsRequests() throws Exception {
		MM7DeviceConnection c = start("secret");
		MM7SubmitReq submit = submit("hello");
		PDU submitted = (PDU) c.synSend(submit);
		assertEquals(1000, submitted.getStatusCode());
		assertEquals(submit.getTransactionIDASString(), submitted.getTransactionIDASString());
		String id = submitted.getMessageIDASString();
		MM7SubmitReq atMMSC = (MM7SubmitReq) mmsc.received.poll();
		assertEquals("13800000000", ((MMAddress) atMMSC.getTo().get(0)).getSimpleAddress());
		assertEquals("hello", new String(((MMContent) atMMSC.getContent().getSubContents().get(0))
				.getData()));
		assertTrue(c.getConnectedURLList().contains(mmsc.getURL()));

		MM7ReplaceReq replace = new MM7ReplaceReq();
		replace.setVASPID("sp01");
		replace.setVASID("vas01");
		replace.setMessageID(id);
		replace.setContent(text("hello again"));
		assertEquals(1000, ((PDU) c.synSend(replace)).getStatusCode());
		MM7CancelReq cancel = new MM7CancelReq();
		cancel.setVASPID("sp01");
		cancel.setVASID("vas01");
		cancel.setMessageID(id);
		BlockingQueue<PMessage> later = new ArrayBlockingQueue<>(1);
		c.asynSend(cancel, (request, response) -> later.add(response));
		assertEquals(1000, ((PDU) later.poll(5, TimeUnit.SECONDS)).getStatusCode());

		BlockingQueue<PDU> heard = new ArrayBlockingQueue<>(3);
		c.addMM7OnMessageListener(new MM7OnMessageListener() {
			public void onDeliverProcess(MM7DeliverReq req) {
				heard.add(req);
			}

			public void onDeliveryReportProcess(MM7DeliveryReportReq req) {
				heard.add(req);
			}

			public void onReadReplyProcess(MM7ReadReplyReq req) {
				heard.add(req);
			}
		});
		c.addOnMessageProcessor(new OnMessageProcessor() {
			public PMessage onMessage(PMessage m) {
				if (!(m instanceof MM7DeliverReq)) {
					return null;
				}
				MM7DeliverRes response = new MM7DeliverRes();
				response.setStatus(1000);
				response.setServiceCode("news");
				return response;
			}

			public void onMessageProcess(PMessage m) {
			}
		});
		MM7DeliverRes delivered = (MM7DeliverRes) mmsc.deliver(localURL, "13900000000", "1065",
				text("first line\r\nsecond line", "b", "c"));
		assertEquals("news", delivered.getServiceCode());
		MM7DeliverReq deliver = (MM7DeliverReq) heard.poll(5, TimeUnit.SECONDS);
		assertEquals("13900000000", deliver.getSender());
		assertEquals(3, deliver.getContent().getSubContents().size());
		assertEquals("first line\r\nsecond line", new String(((MMContent) deliver.getContent()
				.getSubContents().get(0)).getData()));

		assertEquals(1000, mmsc.deliveryReport(localURL, id).getStatusCode());
		MM7DeliveryReportReq report = (MM7DeliveryReportReq) heard.poll(5, TimeUnit.SECONDS);
		assertEquals(id, report.getMessageIDASString());
		assertEquals("13800000000", report.getRecipient());
		assertEquals(1000, mmsc.readReply(localURL, id).getStatusCode());
		MM7ReadReplyReq read = (MM7ReadReplyReq) heard.poll(5, TimeUnit.SECONDS);
		assertEquals(0, read.getMMStatus());
		assertEquals("13800000000", read.getRecipient());
	}

	@Test
	public void aWrongPasswordIsRefusedAndReported() throws Exception {
		MM7DeviceConnection c = start("wrong");
		BlockingQueue<Integer> statuses = new ArrayBlockingQueue<>(1);
		c.addConnectionStatusListener((status, description) -> statuses.add(status), mmsc
				.getURL());
		try {
			c.synSend(submit("hello"));
			fail();
		} catch (DeviceException ex) {
			assertTrue(ex.getMessage(), ex.getMessage().contains("Authentication fails"));
		}
		assertEquals(Handler.HANDLER_ERROR, (int) statuses.poll(5, TimeUnit.SECONDS));
		assertEquals(Handler.HANDLER_ERROR, c.getConnectionStatus());
		assertTrue(mmsc.received.isEmpty());
	}

	@Test
	public void whatCannotGoOutOrBeReadIsRefused() throws Exception {
		MM7DeviceConnection c = start("secret", "maxMessageSize", 2000);
		MM7SubmitReq noService = submit("hello");
		noService.setServiceCode(null);
		try {
			c.synSend(noService);
			fail();
		} catch (DeviceException ex) {
			assertTrue(ex.getMessage(), ex.getMessage().contains("ServiceCode"));
		}
		try {
			c.synSend(submit(new String(new char[2000]).replace('\0', 'x')));
			fail();
		} catch (DeviceException ex) {
			assertTrue(ex.getMessage(), ex.getMessage().contains("too large"));
		}
		assertTrue(mmsc.received.isEmpty());

		HttpURLConnection http = (HttpURLConnection) new URL(localURL).openConnection();
		http.setDoOutput(true);
		http.setRequestProperty("Content-Type", "text/xml");
		try (OutputStream out = http.getOutputStream()) {
			out.write("<Envelope><Body><Unknown/></Body></Envelope>".getBytes());
		}
		assertEquals(500, http.getResponseCode());
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = http.getErrorStream()) {
			for (int b = in.read(); b >= 0; b = in.read()) {
				body.write(b);
			}
		}
		MM7VASPErrorRes error = (MM7VASPErrorRes) new MM7MessageDecoder("REL-6-MM7-1-0", false)
				.decode(http.getContentType(), body.toByteArray());
		assertEquals(2007, error.getErrorStatus());
	}
}
