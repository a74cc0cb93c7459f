/*
 * Starts the device service once with three mm7 devices. Each uses the MMSC's user name and
 * listens on its own loopback port: mm7 has the right password, mm7-wrong a wrong one, and
 * mm7-small has maxMessageSize 2000. Tests send through MM7DeviceConnection objects and read what
 * the MMSC got from mmsc.received. They also have the MMSC post delivers, delivery reports and
 * read replies to a device's URL, and listen() turns what the device's listener hears into a
 * queue. Some tests post raw HTTP bodies through post() to check how a device parses loose or
 * malformed multipart messages, and a few check MMContentType and AttachmentReader directly.
 * mmsc.received is cleared before each test, so a poll returns only that test's traffic.
 */
package com.huawei.uniportal.deviceservice.mm7;

import static com.huawei.uniportal.deviceservice.DeviceHome.attribute;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.connection.MessageListener;
import com.huawei.uniportal.comm.base.proxy.OnMessageProcessor;
import com.huawei.uniportal.comm.base.server.Handler;
import com.huawei.uniportal.comm.mm7.MM7MessageDecoder;
import com.huawei.uniportal.comm.mm7.MM7OnMessageListener;
import com.huawei.uniportal.comm.mm7.common.AttachmentReader;
import com.huawei.uniportal.comm.mm7.common.MMAddress;
import com.huawei.uniportal.comm.mm7.common.MMContent;
import com.huawei.uniportal.comm.mm7.common.MMContentType;
import com.huawei.uniportal.comm.mm7.common.PDU;
import com.huawei.uniportal.comm.mm7.common.PreviouslySentDateAndTimeInfo;
import com.huawei.uniportal.comm.mm7.common.PreviouslySentUserAgentInfo;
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
import com.huawei.uniportal.deviceservice.DeviceService;
import com.huawei.uniportal.deviceservice.DeviceServiceLauncher;
import com.huawei.uniportal.stubs.mm7.MMSC;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * mm7 devices configured in a device home and started by the service, against the stand-in
 * MMSC on loopback.
 */
public class MM7DeviceTest {

	/**
	 * Accepts user "vasp" with password "secret". received queues each request it got, and
	 * deliver, deliveryReport and readReply post to a device and give back its answer.
	 */
	private static MMSC mmsc;

	private static DeviceService service;

	/** The URL each device listens on for the MMSC's requests. */
	private static String localURL, smallLocalURL;

	@BeforeClass
	public static void start() throws Exception {
		mmsc = new MMSC("vasp", "secret");
		File home = DeviceHome.copy();
		// Each device gets its own free port, so the three listen side by side; only mm7-small has
		// an extra attribute.
		localURL = device(home, "mm7", "secret", "");
		device(home, "mm7-wrong", "wrong", "");
		smallLocalURL = device(home, "mm7-small", "secret", attribute("maxMessageSize", 2000));
		service = DeviceServiceLauncher.start(home.getPath());
	}

	/**
	 * Writes an mm7 device of the MMSC's user with the password and more attributes, listening
	 * on a free loopback port, and gives its URL.
	 */
	private static String device(File home, String name, String passwd, String more)
			throws IOException {
		int port = DeviceHome.freePort();
		DeviceHome.device(home, name, "mm7", "", attribute("mmscURL", mmsc.getURL())
				+ attribute("userName", "vasp") + attribute("passwd", passwd)
				+ attribute("localServerHost", "127.0.0.1") + attribute("localServerPort", port)
				+ more);
		// The URL uses the host and port just written into the device's attributes, with the path
		// /vasp.
		return "http://127.0.0.1:" + port + "/vasp";
	}

	@AfterClass
	public static void stop() throws Exception {
		DeviceServiceLauncher.stop(service);
		mmsc.close();
	}

	@Before
	public void clear() {
		mmsc.received.clear();
	}

	private static MM7DeviceConnection connection(String name) throws DeviceException {
		return (MM7DeviceConnection) service.createDeviceConnection(name, null);
	}

	/**
	 * Builds multipart/mixed content with one text/plain part per string, given Content-IDs
	 * <part0>, <part1> and so on; with one string it is the single-part body that submit() uses.
	 */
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

	/**
	 * The VASP and VAS IDs, sender, recipient and service code are fixed;
	 * whatCannotGoOutOrBeReadIsRefused clears the service code to see a submit refused.
	 */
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

	/**
	 * Hands the MMSC's requests that the connection hears to the queue given back.
	 */
	private static BlockingQueue<PDU> listen(MM7DeviceConnection c) throws DeviceException {
		// Unbounded, so no listener call fails on a full queue; callers poll it with a five-second
		// limit and cast to the request type they expect.
		BlockingQueue<PDU> heard = new LinkedBlockingQueue<>();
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
		return heard;
	}

	@Test
	public void sendsToTheMMSCAndAnswersItsRequests() throws Exception {
		MM7DeviceConnection c = connection("mm7");
		MM7SubmitReq submit = submit("hello");
		// synSend waits for the MMSC's response, which must have status 1000 and the same
		// transaction ID; the message ID it hands back names the message for the replace and
		// cancel below.
		PDU submitted = (PDU) c.synSend(submit);
		assertEquals(1000, submitted.getStatusCode());
		assertEquals(submit.getTransactionIDASString(), submitted.getTransactionIDASString());
		String id = submitted.getMessageIDASString();
		MM7SubmitReq atMMSC = (MM7SubmitReq) mmsc.received.poll();
		assertEquals("13800000000", ((MMAddress) atMMSC.getTo().get(0)).getSimpleAddress());
		assertEquals("hello", new String(((MMContent) atMMSC.getContent().getSubContents().get(0))
				.getData()));
		// After a send, the connection lists the MMSC's URL as connected.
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
		// asynSend returns at once; the callback puts the response on the queue, which is polled
		// for up to five seconds.
		c.asynSend(cancel, (request, response) -> later.add(response));
		assertEquals(1000, ((PDU) later.poll(5, TimeUnit.SECONDS)).getStatusCode());

		BlockingQueue<PDU> heard = listen(c);
		// The processor answers only delivers and returns null for anything else; the delivery
		// report and read reply below still get status 1000. The service code set here is what the
		// MMSC receives in the deliver response.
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
		// The first part's text spans a CRLF, which must survive inside the part rather than be
		// taken as the end of a header or part.
		MM7DeliverRes delivered = (MM7DeliverRes) mmsc.deliver(localURL, "13900000000", "1065",
				text("first line\r\nsecond line", "b", "c"));
		assertEquals("news", delivered.getServiceCode());
		MM7DeliverReq deliver = (MM7DeliverReq) heard.poll(5, TimeUnit.SECONDS);
		assertEquals("13900000000", deliver.getSender());
		assertEquals(3, deliver.getContent().getSubContents().size());
		assertEquals("first line\r\nsecond line", new String(((MMContent) deliver.getContent()
				.getSubContents().get(0)).getData()));

		// No status extension is given; the report must carry the submit's message ID and the
		// recipient it went to.
		assertEquals(1000, mmsc.deliveryReport(localURL, id, null).getStatusCode());
		MM7DeliveryReportReq report = (MM7DeliveryReportReq) heard.poll(5, TimeUnit.SECONDS);
		assertEquals(id, report.getMessageIDASString());
		assertEquals("13800000000", report.getRecipient());
		assertEquals(1000, mmsc.readReply(localURL, id).getStatusCode());
		MM7ReadReplyReq read = (MM7ReadReplyReq) heard.poll(5, TimeUnit.SECONDS);
		assertEquals(0, read.getMMStatus());
		assertEquals("13800000000", read.getRecipient());
	}

	/**
	 * Starts and ends with CRLF, so a line break dropped next to a boundary would show as missing
	 * bytes in this part.
	 */
	private static final byte[] BINARY = {'\r', '\n', 1, 2, 3, '\r', '\n'};

	/**
	 * A part with a Content-Location, a quoted charset and a body that starts with a blank line
	 * and a "--" line and ends with CRLF, and a binary part that starts and ends with CRLF, go to
	 * the MMSC in a submit and come back to the device in a deliver, each time with every header
	 * and byte.
	 */
	@Test
	public void partsKeepTheirHeadersAndEveryByteBothWays() throws Exception {
		MM7DeviceConnection c = connection("mm7");
		MMContent content = new MMContent();
		content.setContentType("multipart/related");
		MMContent text = new MMContent();
		text.setContentType("text/plain");
		// The charset is given in quotes. assertParts decodes with the charset it reads back,
		// which only works if that value is a name String accepts.
		text.setCharset("\"utf-8\"");
		text.setContentLocation("a.txt");
		text.setContentID("<a>");
		text.setData(TEXT.getBytes("UTF-8"));
		content.addSubContent(text);
		MMContent binary = new MMContent();
		binary.setContentType("application/octet-stream");
		binary.setData(BINARY);
		content.addSubContent(binary);
		MM7SubmitReq submit = submit("");
		submit.setContent(content);
		assertEquals(1000, ((PDU) c.synSend(submit)).getStatusCode());
		// The content as the MMSC parsed it is checked, then sent back unchanged in a deliver, so
		// both directions are checked against the same parts.
		MMContent atMMSC = mmsc.received.poll().getContent();
		assertParts(atMMSC);

		BlockingQueue<PDU> heard = listen(c);
		mmsc.deliver(localURL, "13900000000", "1065", atMMSC);
		assertParts(heard.poll(5, TimeUnit.SECONDS).getContent());
	}

	@Test
	public void aSubmittedPartKeepsTheCharsetOfItsContentType() throws Exception {
		MMContent content = new MMContent();
		content.setContentType("multipart/mixed");
		MMContent part = new MMContent();
		// The charset appears only in the content type string, not through setCharset, yet the
		// MMSC must see it as the part's charset.
		part.setContentType("text/plain; charset=utf-8");
		part.setData("\u4f60\u597d".getBytes("UTF-8"));
		content.addSubContent(part);
		MM7SubmitReq submit = submit("");
		submit.setContent(content);
		assertEquals(1000, ((PDU) connection("mm7").synSend(submit)).getStatusCode());
		MMContent atMMSC = (MMContent) mmsc.received.poll().getContent().getSubContents().get(0);
		assertEquals("utf-8", atMMSC.getCharset());
		assertEquals("\u4f60\u597d", new String(atMMSC.getData(), "UTF-8"));
	}

	@Test
	public void readsAShortNumericContentTypeParameterAsText() {
		// Charset value 106 must stay the string "106" rather than be read as a number.
		assertEquals("106", new MMContentType("text/plain; charset=106").getParameter("charset"));
	}

	@Test
	public void tellsTheClosingBoundaryLineFromAnOpeningOne() throws IOException {
		// Two boundary lines for boundary b: the first opens a part, and the second, with the
		// trailing "--", closes the multipart.
		AttachmentReader reader = new AttachmentReader("--b\r\n--b--\r\n".getBytes());
		reader.nextLine();
		assertEquals(AttachmentReader.BOUDARY_START, reader.getEventType());
		reader.nextLine();
		assertEquals(AttachmentReader.BOUDARY_END, reader.getEventType());
	}

	/**
	 * Begins with a blank line and a line starting with "--", which a reader must not take for a
	 * boundary, and ends with a CRLF that belongs to the data.
	 */
	private static final String TEXT = "\r\n--not a boundary\r\n\u4f60\u597d\r\n";

	/**
	 * Checks the text part's Content-Location, Content-ID and decoded text, and the binary part's
	 * bytes; Arrays.toString compares the bytes as readable lists.
	 */
	private static void assertParts(MMContent content) throws IOException {
		MMContent text = (MMContent) content.getSubContents().get(0);
		assertEquals("a.txt", text.getContentLocation());
		assertEquals("<a>", text.getContentID());
		assertEquals(TEXT, new String(text.getData(), text.getCharset()));
		assertEquals(Arrays.toString(BINARY), Arrays.toString(((MMContent) content
				.getSubContents().get(1)).getData()));
	}

	/**
	 * The reply charging, application and content class fields of a submit reach the MMSC, its
	 * content without a Content-ID gets one that the envelope refers to; the application, user
	 * agent, service providers and earlier senders of the MMSC's deliver, and the status
	 * extension and application fields of its delivery report and read reply, reach the device.
	 */
	@Test
	public void submitAndDeliverCarryTheirOptionalFields() throws Exception {
		MM7DeviceConnection c = connection("mm7");
		MM7SubmitReq submit = submit("hello");
		submit.setReplyCharging(true);
		submit.setReplyChargingSize(1000);
		submit.setReplyDeadline(3600L);
		submit.setApplicID("app1");
		submit.setReplyApplicID("app2");
		submit.setAuxApplicInfo("aux");
		submit.setContentClass("image-basic");
		submit.setDRMContent(true);
		BlockingQueue<byte[]> sent = new LinkedBlockingQueue<>();
		// Registered for the MMSC's URL, the listener receives each body the connection sends
		// there, so the SOAP envelope can be searched.
		c.addMessageListener(new MessageListener() {
			public void messageSent(byte[] body) {
				sent.add(body);
			}

			public void messageReceived(byte[] body) {
			}
		}, mmsc.getURL());
		PDU submitted = (PDU) c.synSend(submit);
		assertEquals(1000, submitted.getStatusCode());
		PDU atMMSC = mmsc.received.poll();
		// The submit's root content had no Content-ID, so this one was assigned on the way. It
		// comes in angle brackets, and substring(1, length - 1) strips them to match the cid:
		// reference in the envelope.
		String id = atMMSC.getContent().getContentID();
		assertNotNull(id);
		assertTrue(new String(sent.poll(5, TimeUnit.SECONDS), "UTF-8").contains("href=\"cid:"
				+ id.substring(1, id.length() - 1) + "\""));
		assertTrue(atMMSC.getReplyCharging());
		assertEquals(1000, atMMSC.getReplyChargingSize());
		// The relative deadline comes back as the 3600 given to setReplyDeadline.
		assertEquals(3600L, atMMSC.getReplyDeadlineRelative());
		assertEquals("app1 app2 aux image-basic", atMMSC.getApplicID() + " "
				+ atMMSC.getReplyApplicID() + " " + atMMSC.getAuxApplicInfo() + " "
				+ atMMSC.getContentClass());
		assertTrue(atMMSC.isDRMContentExist());

		BlockingQueue<PDU> heard = listen(c);
		// A reply deliver using the submit's reply application ID. It carries a user agent
		// profile, both SPIs and earlier-sender records with one absolute time (1700000000000 ms)
		// and one relative time (600).
		MM7DeliverReq reply = new MM7DeliverReq();
		reply.setSender("13800000000");
		reply.addTo("1065");
		reply.setApplicID(atMMSC.getReplyApplicID());
		reply.setUserAgentCapabilities("http://ua.example/profile.xml");
		reply.setSenderSPI("spi1");
		reply.setRecipientSPI("spi2");
		PreviouslySentUserAgentInfo by = new PreviouslySentUserAgentInfo();
		by.setSequence(1);
		by.setMMAddress(new MMAddress("13700000000"));
		reply.addPreviouslySentUserAgentInfo(by);
		PreviouslySentDateAndTimeInfo at = new PreviouslySentDateAndTimeInfo();
		at.setSequence(1);
		at.setPreviouslySentDateAndTime(new Date(1700000000000L));
		reply.addPreviouslySentDateAndTimeInfo(at);
		PreviouslySentDateAndTimeInfo relative = new PreviouslySentDateAndTimeInfo();
		relative.setSequence(2);
		relative.setPreviouslySentDateAndTime(600L);
		reply.addPreviouslySentDateAndTimeInfo(relative);
		mmsc.deliver(localURL, reply);
		PDU deliver = heard.poll(5, TimeUnit.SECONDS);
		assertEquals("app2", deliver.getApplicID());
		assertEquals("http://ua.example/profile.xml", deliver.getUserAgentCapabilities());
		by = (PreviouslySentUserAgentInfo) deliver.getPreviouslySentUserAgentInfo().get(0);
		at = (PreviouslySentDateAndTimeInfo) deliver.getPreviousSentDateAndTimeInfo().get(0);
		// The first earlier-sender records must keep sequence 1, the address and the absolute time
		// in milliseconds.
		assertEquals("spi1 spi2 1 13700000000 1 1700000000000", deliver.getSenderSPI() + " "
				+ deliver.getRecipientSPI() + " " + by.getSequence() + " " + by.getMMAddress()
						.getSimpleAddress() + " " + at.getSequence() + " " + at
						.getPreviouslySentDateAndTimeAbsolute().getTime());
		relative = (PreviouslySentDateAndTimeInfo) deliver.getPreviousSentDateAndTimeInfo().get(1);
		assertEquals(600L, relative.getPreviouslySentDateAndTimeRelative());

		// A status extension is given here; the listener must see MM status 2, that extension, and
		// the same application fields the submit set.
		mmsc.deliveryReport(localURL, submitted.getMessageIDASString(), "RejectionByMMSRecipient");
		PDU report = heard.poll(5, TimeUnit.SECONDS);
		assertEquals("2 RejectionByMMSRecipient app1 app2 aux", report.getMMStatus() + " "
				+ report.getMMStatusExtension() + " " + report.getApplicID() + " " + report
						.getReplyApplicID() + " " + report.getAuxApplicInfo());
		// The read reply likewise carries the submit's three application fields.
		mmsc.readReply(localURL, submitted.getMessageIDASString());
		PDU read = heard.poll(5, TimeUnit.SECONDS);
		assertEquals("app1 app2 aux", read.getApplicID() + " " + read.getReplyApplicID() + " "
				+ read.getAuxApplicInfo());
	}

	@Test
	public void aWrongPasswordIsRefusedAndReported() throws Exception {
		MM7DeviceConnection c = connection("mm7-wrong");
		BlockingQueue<Integer> statuses = new ArrayBlockingQueue<>(1);
		// Status changes for the MMSC's URL go into a queue of capacity one, so the first status
		// reported is the one checked.
		c.addConnectionStatusListener((status, description) -> statuses.add(status), mmsc
				.getURL());
		try {
			c.synSend(submit("hello"));
			fail();
		} catch (DeviceException ex) {
			// The MMSC's refusal surfaces as a DeviceException whose message contains
			// "Authentication fails".
			assertTrue(ex.getMessage(), ex.getMessage().contains("Authentication fails"));
		}
		// Both the status event and the connection's own status must be HANDLER_ERROR, and nothing
		// may have reached the MMSC.
		assertEquals(Handler.HANDLER_ERROR, (int) statuses.poll(5, TimeUnit.SECONDS));
		assertEquals(Handler.HANDLER_ERROR, c.getConnectionStatus());
		assertTrue(mmsc.received.isEmpty());
	}

	@Test
	public void whatCannotGoOutOrBeReadIsRefused() throws Exception {
		MM7DeviceConnection c = connection("mm7-small");
		MM7SubmitReq noService = submit("hello");
		// With no service code, the submit is refused before sending, with "ServiceCode" in the
		// message.
		noService.setServiceCode(null);
		try {
			c.synSend(noService);
			fail();
		} catch (DeviceException ex) {
			assertTrue(ex.getMessage(), ex.getMessage().contains("ServiceCode"));
		}
		try {
			// 2000 'x' characters already reach mm7-small's limit of 2000 before any envelope or
			// headers are added, so the device refuses with "too large".
			c.synSend(submit(new String(new char[2000]).replace('\0', 'x')));
			fail();
		} catch (DeviceException ex) {
			assertTrue(ex.getMessage(), ex.getMessage().contains("too large"));
		}
		assertTrue(mmsc.received.isEmpty());

		// An envelope whose body holds an unknown element is answered with a VASP error of status
		// 2007, read back through post().
		MM7VASPErrorRes error = (MM7VASPErrorRes) post(smallLocalURL, "text/xml",
				"<Envelope><Body><Unknown/></Body></Envelope>");
		assertEquals(2007, error.getErrorStatus());
		// A multipart deliver whose second part has an empty Content-Type header is also answered
		// with 2007.
		error = (MM7VASPErrorRes) post(smallLocalURL, MULTIPART, "--OUT\r\nContent-ID: <soap>\r\n"
				+ "\r\n" + LOOSE_DELIVER + "\r\n--OUT\r\nContent-Type:\r\n\r\nA\r\n--OUT--\r\n");
		assertEquals(2007, error.getErrorStatus());

		// maxMessageSize bounds what the device takes in too; the MMSC's next deliver is heard
		BlockingQueue<PDU> heard = listen(c);
		// The same 2000-character content delivered to the device gets error status 2004 and is
		// not heard; the next small deliver is, so the first item on the queue is "small".
		PDU refused = mmsc.deliver(smallLocalURL, "13900000000", "1065", text(new String(
				new char[2000]).replace('\0', 'x')));
		assertEquals(2004, ((MM7VASPErrorRes) refused).getErrorStatus());
		mmsc.deliver(smallLocalURL, "13900000000", "1065", text("small"));
		assertEquals("small", new String(((MMContent) heard.poll(5, TimeUnit.SECONDS)
				.getContent().getSubContents().get(0)).getData()));
	}

	/**
	 * Posts a body to a device as the MMSC does and gives back the device's answer.
	 */
	private static PDU post(String url, String contentType, String body) throws IOException {
		// The body goes to the device's URL as the MMSC would send it; setDoOutput(true) together
		// with writing the body makes it a POST.
		HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
		http.setDoOutput(true);
		http.setRequestProperty("Content-Type", contentType);
		try (OutputStream out = http.getOutputStream()) {
			// ISO-8859-1 maps each character to one byte, so for these ASCII bodies the bytes sent
			// equal the characters.
			out.write(body.getBytes("ISO-8859-1"));
		}
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		// HttpURLConnection throws on getInputStream for a status of 400 or more, so error answers
		// are read from the error stream.
		try (InputStream in = http.getResponseCode() >= 400 ? http.getErrorStream() : http
				.getInputStream()) {
			for (int b = in.read(); b >= 0; b = in.read()) {
				answer.write(b);
			}
		}
		// The answer is decoded using the response's own content type, giving a PDU such as
		// MM7VASPErrorRes.
		return new MM7MessageDecoder("REL-6-MM7-1-0", false).decode(http.getContentType(), answer
				.toByteArray());
	}

	/**
	 * Boundary OUT, with the part whose Content-ID is <soap> named as the start part.
	 */
	private static final String MULTIPART = "multipart/related; boundary=OUT; start=\"<soap>\"";

	/**
	 * Elements in no namespace, and content referring to cid:c1, the Content-ID of the second
	 * top-level part in aDeliverWrittenLooselyIsHeard.
	 */
	private static final String LOOSE_DELIVER = "<?xml version=\"1.0\"?><env:Envelope xmlns:env="
			+ "\"http://schemas.xmlsoap.org/soap/envelope/\"><env:Header><TransactionID>7"
			+ "</TransactionID></env:Header><env:Body><DeliverReq><MM7Version>6.3.0</MM7Version>"
			+ "<Sender><Number>139</Number></Sender><Content href=\"cid:c1\"/></DeliverReq>"
			+ "</env:Body></env:Envelope>";

	/**
	 * A deliver written as other MMSCs write it is heard: in no namespace, its SOAP part named
	 * with no space after "Content-ID:", header and parameter names in any case, and a part
	 * without Content-Type, which is text/plain.
	 */
	@Test
	public void aDeliverWrittenLooselyIsHeard() throws Exception {
		BlockingQueue<PDU> heard = listen(connection("mm7"));
		// The inner multipart has boundary IN. Its first part has a lower-case content-type with
		// Charset=UTF-8, and its second has no headers at all.
		String body = "--OUT\r\nContent-Type: text/xml\r\nContent-ID:<soap>\r\n\r\n" + LOOSE_DELIVER
				+ "\r\n--OUT\r\ncontent-type: multipart/mixed; Boundary=\"IN\"\r\ncontent-id: <c1>"
				+ "\r\n\r\n--IN\r\ncontent-type: text/plain; Charset=UTF-8\r\n\r\nA\r\n--IN"
				+ "\r\n\r\nB\r\n--IN--\r\n--OUT--\r\n";
		post(localURL, MULTIPART, body);
		MMContent content = heard.poll(5, TimeUnit.SECONDS).getContent();
		StringBuilder parts = new StringBuilder(content.getContentType().getFullType());
		for (Object part : content.getSubContents()) {
			parts.append(" ").append(((MMContent) part).getContentType().getFullType())
					.append(" ").append(((MMContent) part).getCharset()).append(" ").append(
							new String(((MMContent) part).getData()));
		}
		// The outer type comes first, then each part's type, charset and data; the part with no
		// headers reads as text/plain with a null charset.
		assertEquals("multipart/mixed text/plain UTF-8 A text/plain null B", parts.toString());
	}
}
