/*
 * Starts one device service on loopback with an smpp-server device and an smpp client device that
 * depends on it, then drives traffic both ways and checks what the other side got. The server's
 * message processor records every request in a shared queue and answers submit_sm with an id built
 * from the text. Each test clears the queue, sends through the client and polls the queue to see
 * the PDUs as the server decoded them. The server's login handler and processor are set up before
 * the client is restarted, so the client's bind passes through them. All tests share one service
 * and one client device; the first test changes the client's password and then restores it.
 */
package com.huawei.uniportal.deviceservice.smpp;

import static com.huawei.uniportal.deviceservice.DeviceHome.attribute;
import static com.huawei.uniportal.deviceservice.DeviceHome.device;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.base.proxy.OnMessageProcessor;
import com.huawei.uniportal.comm.base.proxy.SplitTypeOptions;
import com.huawei.uniportal.comm.base.smpp.message.BaseSMPPDestinationAddress;
import com.huawei.uniportal.comm.smpp.SMPPOnMessageListener;
import com.huawei.uniportal.comm.smpp.message.SMPPAlertNotificationMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPBindRespMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPDataSmMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPDataSmRespMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPDeliverSmMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPDeliverSmRespMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPDestinationAddress;
import com.huawei.uniportal.comm.smpp.message.SMPPMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPSubmitMultiMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPSubmitMultiRespMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPSubmitSmMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPSubmitSmRespMessage;
import com.huawei.uniportal.comm.smsc.smpp.SMPPLoginHandler;
import com.huawei.uniportal.comm.tlv.TLVOctets;
import com.huawei.uniportal.comm.tlv.TLVSet;
import com.huawei.uniportal.deviceservice.Device;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.DeviceHome;
import com.huawei.uniportal.deviceservice.DeviceService;
import com.huawei.uniportal.deviceservice.DeviceServiceLauncher;
import com.huawei.uniportal.deviceservice.ProtocolDeviceUtil;
import com.huawei.uniportal.deviceservice.smsc.smpp.SMPPServerDeviceConnection;
import com.huawei.uniportal.utilities.ByteTools;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * An smpp client and an smpp-server configured in a device home and started by the service, on
 * loopback.
 */
public class SMPPDeviceTest {

	/**
	 * Shared by all tests; started once in startService and stopped in stopService.
	 */
	private static DeviceService service;

	private static SMPPServerDeviceConnection server;

	/**
	 * Filled on the server's threads by the message processor and drained by the tests with timed
	 * polls; add throws IllegalStateException once ten messages wait, so tests clear it before
	 * they send.
	 */
	private static final BlockingQueue<PMessage> received = new ArrayBlockingQueue<>(10);

	@BeforeClass
	public static void startService() throws Exception {
		File home = DeviceHome.copy();
		int port = DeviceHome.freePort();
		// The server listens on a free loopback port, and the client below is pointed at the same
		// port.
		device(home, "smpp-server", "smpp-server", "", attribute("localServerHost", "127.0.0.1")
				+ attribute("localServerPort", port));
		// Naming smpp-server as the dependant device ties the client to it; the split limits set
		// here, 160 for ASCII and 140 for other content, are the figures behind the part counts
		// checked in splitsALongMessageAsTheSplitTypeSays.
		device(home, "smpp", "smpp", "<dependant-device>smpp-server</dependant-device>",
				attribute("port", port) + attribute("system_id", "esme")
				+ attribute("password", "secret") + attribute("heartbeatInterval", 200)
				+ attribute("transactionTimeout", 5000)
				+ "<args name=\"maxContentLengthForSplit\">" + attribute("ASCII", 160)
				+ attribute("non-ASCII", 140) + "</args>");
		service = DeviceServiceLauncher.start(home.getPath());
		server = (SMPPServerDeviceConnection) service.createDeviceConnection("smpp-server", null);
		// The cast picks the SMPP 3.4 login overload; a bind is accepted with status 0 only for
		// the password "secret", and the response command id is the request's with the top bit
		// set, as SMPP responses are, e.g. bind_transceiver 0x00000009 gives 0x80000009.
		server.registerSMSCLoginHandler((SMPPLoginHandler) bind -> new SMPPBindRespMessage(
				"secret".equals(bind.getPassword()) ? 0
						: SMPPMessage.COMMAND_STATUS_INVALID_PASSWORD,
				0x80000000 | bind.getCommandID()));
		server.addOnMessageProcessor(new OnMessageProcessor() {
			public PMessage onMessage(PMessage m) {
				received.add(m);
				// Only submit_sm gets an answer from here; every other request is still recorded
				// but gets null.
				if (!(m instanceof SMPPSubmitSmMessage)) {
					return null;
				}
				byte[] text = ((SMPPSubmitSmMessage) m).getShort_message();
				// Math.min keeps an empty text from throwing: "a" gives "id-a", and an empty text
				// gives "id-".
				return new SMPPSubmitSmRespMessage("id-" + new String(text, 0, Math.min(1,
						text.length)));
			}

			public void onMessageProcess(PMessage m) {
			}
		});
		// bind again, now through the registered login handler
		service.stopDevice("smpp");
		service.startDevice("smpp");
	}

	@AfterClass
	public static void stopService() {
		DeviceServiceLauncher.stop(service);
	}

	/**
	 * Builds a submit_sm from 1065 to 13900000000 with the text's bytes as short_message and the
	 * other fields zero or null; getBytes uses the platform default charset, and the test texts
	 * are ASCII.
	 */
	private static SMPPSubmitSmMessage submit(String text) {
		return new SMPPSubmitSmMessage("", 0, 0, "1065", 1, 1, "13900000000", 0, 0, 0, null, null,
				0, 0, 0, 0, text.getBytes());
	}

	/** An alert_notification from 139 for the ESME address 1065; it has no encoder. */
	private static SMPPAlertNotificationMessage alert() {
		// A 16-byte header is followed by the 13-byte body copied at offset 16; only the command
		// id is written into the header, at offset 4 where SMPP puts it, so the length, status and
		// sequence fields stay zero.
		byte[] pdu = new byte[29];
		ByteTools.int2byte(SMPPMessage.ALERT_NOTIFICATION_COMMAND_ID, pdu, 4);
		System.arraycopy(new byte[] {1, 1, '1', '3', '9', 0, 1, 1, '1', '0', '6', '5', 0}, 0,
				pdu, 16, 13);
		return new SMPPAlertNotificationMessage(pdu);
	}

	@Test
	public void bindsSubmitsAndAnswersTheMessageCenter() throws Exception {
		try {
			// The modified device binds again and the login handler refuses it; modifyDevice
			// reports this as a DeviceException whose text carries the status, 14 being SMPP's
			// invalid-password code.
			service.modifyDevice("smpp", Collections.singletonMap("password", "wrong"));
			fail("a bind with a wrong password was accepted");
		} catch (DeviceException expected) {
			assertTrue(expected.getMessage(), expected.getMessage().contains("status 14"));
		}
		// A refused bind leaves the device stopped, so it has to be started again after the
		// password is restored.
		assertEquals("stop", service.getDeviceStatus("smpp").get(Device.DEVICE_STATUS));
		service.modifyDevice("smpp", Collections.singletonMap("password", "secret"));
		service.startDevice("smpp");

		received.clear();
		// No bind_mode is configured, so the next line expects the client to have bound as a
		// transceiver.
		SMPPDeviceConnection client = (SMPPDeviceConnection) service.createDeviceConnection("smpp",
				null);
		assertEquals(SMPPMessage.BIND_TRANSCEIVER_COMMAND_ID, client.getBind_mode());
		// synSend blocks for the response: the text "a" comes back as message id "id-a" from the
		// processor.
		assertEquals("id-a", ((SMPPSubmitSmRespMessage) client.synSend(submit("a")))
				.getMessage_id());
		// The processor runs on the server's threads, so the test waits up to five seconds for the
		// recorded request instead of reading the queue at once.
		assertEquals("a", new String(((SMPPSubmitSmMessage) received.poll(5, TimeUnit.SECONDS)).getShort_message()));
		BlockingQueue<PMessage> responses = new ArrayBlockingQueue<>(1);
		// The callback runs when the response arrives on another thread; the one-slot queue hands
		// it to the test thread.
		client.asynSend(submit("b"), (request, response) -> responses.add(response));
		assertEquals("id-b", ((SMPPSubmitSmRespMessage) responses.poll(5, TimeUnit.SECONDS))
				.getMessage_id());

		BlockingQueue<String> heard = new ArrayBlockingQueue<>(3);
		// Each listener method turns what the client heard into a string, so the checks below read
		// one queue for all three kinds of message.
		client.addSMPPOnMessageListener(new SMPPOnMessageListener() {
			public void onDeliverSmProcess(SMPPDeliverSmMessage deliver) {
				heard.add(deliver.getShort_messageString());
			}

			public void onDataSmProcess(SMPPDataSmMessage dataSm) {
				heard.add("data_sm to " + dataSm.getDestination_addr());
			}

			public void onAlertNotificationProcess(SMPPAlertNotificationMessage alert) {
				heard.add("alert for " + alert.getEsme_addr());
			}
		});
		// The server addresses an ESME by the id of its link handler, found through the session
		// bound under system_id esme.
		Long handle = server.getSession("esme").getSmppHandler().getId();
		SMPPDeliverSmMessage deliver = new SMPPDeliverSmMessage("", 1, 1, "13900000000", 0, 0,
				"1065", 0, 0, 0, null, null, 0, 0, 0, 0, "mo".getBytes());
		SMPPDeliverSmRespMessage deliverResponse = (SMPPDeliverSmRespMessage) server.synSend(
				deliver, handle);
		assertEquals("mo", heard.poll(5, TimeUnit.SECONDS));
		// the ESME's id for the message: the deliver_sm's sequence number
		assertEquals(Integer.toHexString(deliver.getSequenceID()), deliverResponse.getMessageId());
		// Sent from the server's side, this data_sm goes to the client, whose listener records its
		// destination address.
		PMessage dataSmResponse = server.synSend(new SMPPDataSmMessage("", 1, 1, "13900000000",
				0, 0, "1065", 0, 0, 0), handle);
		assertTrue(dataSmResponse instanceof SMPPDataSmRespMessage);
		assertEquals("data_sm to 1065", heard.poll(5, TimeUnit.SECONDS));
		// An alert_notification has no response in SMPP, so it is posted rather than sent and
		// waited for.
		server.postMessage(alert(), handle, false);
		assertEquals("alert for 1065", heard.poll(5, TimeUnit.SECONDS));
	}

	@Test
	public void splitsALongMessageAsTheSplitTypeSays() throws Exception {
		SMPPDeviceConnection client = (SMPPDeviceConnection) service.createDeviceConnection("smpp",
				null);
		received.clear();
		StringBuilder text = new StringBuilder();
		while (text.length() < 400) {
			text.append("0123456789");
		}
		// multiSynSend sends one submit_sm per part and returns one response for each.
		List<?> responses = client.multiSynSend(submit(text.toString()),
				SplitTypeOptions.LONGER_SPLIT_TYPE);
		// an ASCII part beside its split header: (140 - 6) * 8 / 7 = 153 characters
		int parts = ProtocolDeviceUtil.getNoOfSplitMsgs("smpp", text.length(), true,
				SplitTypeOptions.LONGER_SPLIT_TYPE);
		// 400 characters at 153 per part: two parts hold 306, so a third is needed, holding the
		// last 94.
		assertEquals(3, parts);
		assertEquals(parts, responses.size());
		StringBuilder joined = new StringBuilder();
		// Parts are expected in order, and esm_class 0x40 is the flag that marks a user data
		// header at the start of short_message.
		for (int i = 1; i <= parts; i++) {
			SMPPSubmitSmMessage part = (SMPPSubmitSmMessage) received.poll(5, TimeUnit.SECONDS);
			byte[] content = part.getShort_message();
			assertEquals(0x40, part.getEsm_class());
			// The header is 5, 0, 3, a reference byte, the part count and the part number counting
			// from 1; the reference byte is copied from the part itself because the sender picks
			// it, so only the other five bytes are fixed.
			assertArrayEquals(new byte[] {5, 0, 3, content[3], (byte) parts, (byte) i},
					Arrays.copyOf(content, 6));
			// Stripping the six header bytes and joining the parts in order must give back the
			// text exactly.
			joined.append(new String(content, 6, content.length - 6));
		}
		assertEquals(text.toString(), joined.toString());

		// sent whole, the content goes in message_payload
		assertEquals(1, ProtocolDeviceUtil.getNoOfSplitMsgs("smpp", text.length(), true,
				SplitTypeOptions.NOT_SPLIT_TYPE));
		// With NOT_SPLIT_TYPE a single submit_sm carries all 400 characters.
		client.synSend(submit(text.toString()), SplitTypeOptions.NOT_SPLIT_TYPE);
		SMPPSubmitSmMessage whole = (SMPPSubmitSmMessage) received.poll(5, TimeUnit.SECONDS);
		// short_message is left empty, and the full text travels in TLV 0x0424 instead.
		assertEquals(0, whole.getSm_length());
		assertEquals(text.toString(), new String(whole.getTLVValue((short) 0x0424)));
		// Nothing else reached the server, so the whole message went as one PDU.
		assertTrue(received.isEmpty());
	}

	@Test
	public void splitsALongSubmitMultiIntoPartsForTheSameDestinations() throws Exception {
		SMPPDeviceConnection client = (SMPPDeviceConnection) service.createDeviceConnection("smpp",
				null);
		received.clear();
		// 300 characters make two parts under the same split settings.
		char[] text = new char[300];
		Arrays.fill(text, 'x');
		// One destination is given, and each part has to keep it.
		List<?> responses = client.multiSynSend(new SMPPSubmitMultiMessage("", 0, 0, "1065",
				new BaseSMPPDestinationAddress[] {new SMPPDestinationAddress(1, 1, "13900000000")},
				0, 0, 0, null, null, 0, 0, 0, 0, new String(text).getBytes()),
				SplitTypeOptions.LONGER_SPLIT_TYPE);
		// Reading index 1 also requires at least two responses, the second a submit_multi_resp.
		assertTrue(responses.get(1) instanceof SMPPSubmitMultiRespMessage);
		for (int i = 1; i <= 2; i++) {
			SMPPSubmitMultiMessage part = (SMPPSubmitMultiMessage) received.poll(5, TimeUnit.SECONDS);
			// For each part: the UDH flag, the destination carried over, the part count at byte 4
			// and the part number at byte 5 of the split header.
			assertEquals(Arrays.asList(0x40, "13900000000", (byte) 2, (byte) i), Arrays.asList(part
					.getEsm_class(), part.getDestaddress()[0].getDestination_addr(), part
					.getShort_message()[4], part.getShort_message()[5]));
		}
		assertTrue(received.isEmpty());
	}

	@Test
	public void sendsAGenericShortMessageAsASubmitSm() throws Exception {
		SMPPDeviceConnection client = (SMPPDeviceConnection) service.createDeviceConnection("smpp",
				null);
		received.clear();
		// A protocol-neutral SMMessage holding only a command id, a destination and a text;
		// command id 4 is submit_sm in SMPP, so the device builds an SMPPSubmitSmMessage from it.
		SMMessage message = new SMMessage();
		message.setParameter(PMessage.COMMAND_ID, 4);
		message.setParameter("destination_addr", "13900000000");
		message.setParameter(PMessage.SHORT_MESSAGE, "generic".getBytes());
		// The processor answers with "id-" plus the first letter, here "g".
		assertEquals("id-g", ((SMPPSubmitSmRespMessage) client.synSend(message)).getMessage_id());
		SMPPSubmitSmMessage submit = (SMPPSubmitSmMessage) received.poll(5, TimeUnit.SECONDS);
		assertEquals("13900000000", submit.getDestination_addr());
		assertEquals("generic", new String(submit.getShort_message()));
		// No type of number was set, yet the built submit_sm carries 1.
		assertEquals(1, submit.getDest_addr_ton());
		// a generic data_sm carries the optional parameters it is given
		TLVSet optional = new TLVSet();
		optional.add(new TLVOctets((short) 0x0424, "payload".getBytes()));
		// The same message object is reused: switching the command id to data_sm and adding an
		// optional-parameter set makes the device build a data_sm that carries that TLV.
		message.setParameter(PMessage.COMMAND_ID, SMPPMessage.DATA_SM_COMMAND_ID);
		message.setParameter(SMPPMessage.SMPP_OPTIONAL_PARAMS, optional);
		client.synSend(message);
		// The processor returns null for a data_sm, so the test leaves the response unread and
		// checks only what arrived at the server.
		assertEquals("payload", new String(((SMPPDataSmMessage) received.poll(5,
				TimeUnit.SECONDS)).getTLVValue((short) 0x0424)));
	}
}
