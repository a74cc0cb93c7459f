/*
 * Runs WAP push device connections from the device service against a PPG on loopback, covering
 * pushes, status queries, cancels, result notifications, failures, charsets and time parsing.
 * start writes four devices through the local device helper, each with a local server on its own
 * free loopback port, and keeps each device's notification URL. Tests send service indications
 * built by si that ask for results at one of those URLs, read what the PPG received from
 * ppg.pushes, or have the PPG post notifications back to a device. wappush-lost is given a PPG URL
 * on a free port, so its sends fail.
 */
package com.huawei.uniportal.deviceservice.wappush;

import static com.huawei.uniportal.deviceservice.DeviceHome.attribute;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.proxy.OnMessageProcessor;
import com.huawei.uniportal.comm.base.server.Handler;
import com.huawei.uniportal.comm.wappush.WAPPushMessageDecoder;
import com.huawei.uniportal.comm.wappush.message.WAPPUSHPAPResultNotificationMessage;
import com.huawei.uniportal.comm.wappush.message.WAPPUSHPAPResultNotificationResponseMessage;
import com.huawei.uniportal.comm.wappush.message.WAPPushPAPCancelMessage;
import com.huawei.uniportal.comm.wappush.message.WAPPushPAPCancelResponseMessage;
import com.huawei.uniportal.comm.wappush.message.WAPPushPAPPushMessage;
import com.huawei.uniportal.comm.wappush.message.WAPPushPAPPushResponseMessage;
import com.huawei.uniportal.comm.wappush.message.WAPPushPAPStatusQueryMessage;
import com.huawei.uniportal.comm.wappush.message.WAPPushPAPStatusQueryResponseMessage;
import com.huawei.uniportal.comm.wappush.message.WAPPushPAPSubmitMessage;
import com.huawei.uniportal.comm.wappush.message.WAPPushResponseMessage;
import com.huawei.uniportal.comm.wappush.message.WAPPushSISubmitMessage;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.DeviceHome;
import com.huawei.uniportal.deviceservice.DeviceService;
import com.huawei.uniportal.deviceservice.DeviceServiceLauncher;
import com.huawei.uniportal.stubs.wappush.PPG;
import com.huawei.uniportal.utilities.Args;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jdom.Element;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * wappush devices configured in a device home and started by the service, against the
 * stand-in PPG on loopback.
 */
public class WAPPushDeviceTest {

	/**
	 * Destination of every indication; the tests check it comes back unchanged from the PPG.
	 */
	private static final String PHONE = "WAPPUSH=13800000000/TYPE=PLMN@ppg.example";

	private static PPG ppg;

	private static DeviceService service;

	/**
	 * The URL the device pushing to the PPG listens on for its notifications, and that of the
	 * device pushing to where no PPG is.
	 */
	private static String localURL, lostLocalURL, zoneLocalURL, gbkLocalURL;

	@BeforeClass
	public static void start() throws Exception {
		ppg = new PPG();
		File home = DeviceHome.copy();
		// Three devices push to the same PPG; each gets its own local port and notify URL.
		localURL = device(home, "wappush", ppg.getURL());
		// A port that was free when written, with nothing in the test listening on it, so pushes
		// from this device cannot connect.
		lostLocalURL = device(home, "wappush-lost", "http://127.0.0.1:" + DeviceHome.freePort()
				+ "/pap");
		zoneLocalURL = device(home, "wappush-zone", ppg.getURL());
		// The GBK charset is what pushesInTheConfiguredCharset relies on.
		gbkLocalURL = device(home, "wappush-gbk", ppg.getURL(), attribute("encoding-charset",
				"GBK"));
		service = DeviceServiceLauncher.start(home.getPath());
	}

	/**
	 * Writes a wappush device of the PPG URL, listening on a free loopback port, and gives its
	 * URL.
	 */
	private static String device(File home, String name, String ppgURL, String... args)
			throws IOException {
		// Each device gets its own free port, so the local servers do not collide.
		int port = DeviceHome.freePort();
		// Extra attributes are appended after the fixed ones; with no args String.join adds an
		// empty string.
		DeviceHome.device(home, name, "wappush", "", attribute("ppgURL", ppgURL)
				+ attribute("localServerHost", "127.0.0.1") + attribute("localServerPort", port)
				+ String.join("", args));
		// The PPG posts result notifications to this path on the device's local server.
		return "http://127.0.0.1:" + port + "/notify";
	}

	@AfterClass
	public static void stop() throws Exception {
		DeviceServiceLauncher.stop(service);
		ppg.close();
	}

	private static WAPPushDeviceConnection connection(String name) throws DeviceException {
		return (WAPPushDeviceConnection) service.createDeviceConnection(name, null);
	}

	/** A service indication that asks for its result notification at the URL. */
	private static WAPPushSISubmitMessage si(String text, String notifyTo) {
		Args params = new Args();
		// destination_Address takes an array; here it holds only PHONE.
		params.set("destination_Address", new String[] {PHONE});
		// Tells the PPG where to post the result notification, which ties a push to the device
		// that should receive it.
		params.set("ppg-notify-requested-to", notifyTo);
		return new WAPPushSISubmitMessage("http://wap.example/news", "si-1", null, null, null,
				text, params);
	}

	@Test
	public void pushesQueriesCancelsAndAnswersResultNotifications() throws Exception {
		WAPPushDeviceConnection c = connection("wappush");
		assertTrue(c.synSend(si("first news", localURL)) instanceof WAPPushResponseMessage);
		// poll without a timeout relies on the PPG having queued the push before the synchronous
		// send returned; otherwise it gives null.
		PPG.Push push = ppg.pushes.poll();
		assertEquals(PHONE, push.addresses.get(0));
		assertTrue(push.contentType, push.contentType.startsWith("text/vnd.wap.si"));
		assertTrue(push.content.contains("first news"));
		// Thirteen digits, then 1 and "@PAP"; the next push on this device must end in 2@PAP.
		assertTrue(push.pushId, push.pushId.matches("\\d{13}1@PAP"));

		BlockingQueue<PMessage> later = new ArrayBlockingQueue<>(1);
		c.asynSend(si("second news", localURL), (request, response) -> later.add(response));
		assertTrue(later.poll(5, TimeUnit.SECONDS) instanceof WAPPushResponseMessage);
		assertTrue(ppg.pushes.poll().pushId.endsWith("2@PAP"));

		BlockingQueue<PMessage> notifications = new ArrayBlockingQueue<>(1);
		// Each notification is queued and answered with code 1000 and desc "thanks", which the PPG
		// gets back as the reply element; onMessageProcess does nothing.
		c.addOnMessageProcessor(new OnMessageProcessor() {
			public PMessage onMessage(PMessage m) {
				notifications.add(m);
				WAPPUSHPAPResultNotificationMessage n = (WAPPUSHPAPResultNotificationMessage) m;
				return new WAPPUSHPAPResultNotificationResponseMessage(n.getPushId(), "1000",
						"thanks", n.getDestinationAddress());
			}

			public void onMessageProcess(PMessage m) {
			}
		});
		// Posts a delivered result for the first push to its notify URL and returns the device's
		// answer.
		Element answer = ppg.notifyDelivered(push);
		assertEquals("1000", answer.getAttributeValue("code"));
		assertEquals("thanks", answer.getAttributeValue("desc"));
		WAPPUSHPAPResultNotificationMessage notification = (WAPPUSHPAPResultNotificationMessage) notifications
				.poll(5, TimeUnit.SECONDS);
		// Sequence 1 ties the notification to the first push.
		assertEquals(1, notification.getSequenceID());
		assertEquals("delivered", notification.getMessageState());

		WAPPushPAPStatusQueryResponseMessage status = (WAPPushPAPStatusQueryResponseMessage) c
				.synSend(new WAPPushPAPStatusQueryMessage(push.pushId, null));
		assertEquals("delivered", status.getResultMessage()[0].getMessage_state());
		WAPPushPAPCancelResponseMessage cancelled = (WAPPushPAPCancelResponseMessage) c
				.synSend(new WAPPushPAPCancelMessage(push.pushId, null));
		assertEquals("1000", cancelled.getResultMessage()[0].getCode());
		assertEquals(PHONE, cancelled.getResultMessage()[0].getDestinationAddress()[0]);
	}

	@Test
	public void readsACancelResultWithoutDescAsSuccess() throws Exception {
		WAPPushDeviceConnection c = connection("wappush-zone");
		c.synSend(si("to cancel", zoneLocalURL));
		WAPPushPAPCancelResponseMessage cancelled = (WAPPushPAPCancelResponseMessage) c
				.synSend(new WAPPushPAPCancelMessage(ppg.pushes.poll().pushId, null));
		// Every desc attribute is stripped from the encoded cancel response before it is decoded
		// again as XML, so a result without desc must still read back its code and address.
		String plain = new String(cancelled.getBytes(), StandardCharsets.UTF_8).replaceAll(
				" desc=\"[^\"]*\"", "");
		WAPPushPAPCancelResponseMessage read = (WAPPushPAPCancelResponseMessage) new WAPPushMessageDecoder()
				.decode("application/xml", plain.getBytes(StandardCharsets.UTF_8));
		assertEquals("1000", read.getResultMessage()[0].getCode());
		assertEquals(PHONE, read.getResultMessage()[0].getDestinationAddress()[0]);
	}

	@Test
	public void failuresAreReported() throws Exception {
		WAPPushDeviceConnection c = connection("wappush-lost");
		try {
			// The failed send must throw DeviceException and leave the connection in error status.
			c.synSend(si("lost", lostLocalURL));
			fail();
		} catch (DeviceException ex) {
			assertEquals(Handler.HANDLER_ERROR, c.getConnectionStatus());
		}

		// A push ID the devices never sent, posted to the lost device's URL, must be answered with
		// a badmessage-response of code 2000.
		PPG.Push foreign = new PPG.Push();
		foreign.pushId = "12345@PAP";
		foreign.notifyTo = lostLocalURL;
		foreign.addresses.add(PHONE);
		Element answer = ppg.notifyDelivered(foreign);
		assertEquals("badmessage-response", answer.getName());
		assertEquals("2000", answer.getAttributeValue("code"));
	}

	/**
	 * A push in the device's encoding-charset says so: the PPG reads the same text by the content
	 * part's charset as by its XML declaration.
	 */
	@Test
	public void pushesInTheConfiguredCharset() throws Exception {
		connection("wappush-gbk").synSend(si("\u4e2d\u6587", gbkLocalURL));
		PPG.Push push = ppg.pushes.poll();
		// The text must be found in the raw content and, after the PPG parses it, in the
		// indication element.
		assertTrue(push.content, push.content.contains("\u4e2d\u6587"));
		assertEquals("\u4e2d\u6587", push.document.getRootElement().getChildText("indication"));
	}

	/**
	 * The PAP times the PPG writes are UTC ("Z"), whatever the JVM's time zone.
	 */
	@Test
	public void papTimesAreReadAsUTC() throws Exception {
		// setDefault changes the zone for the whole JVM, so the old zone is restored in finally
		// for the tests that follow.
		TimeZone zone = TimeZone.getDefault();
		// A zone eight hours ahead of UTC makes a time parsed as local differ from the same time
		// parsed as UTC.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		try {
			WAPPushDeviceConnection c = connection("wappush-zone");
			WAPPushSISubmitMessage content = si("zone", zoneLocalURL);
			// A PAP submit pairs a push control message built from the indication's params with
			// the indication itself.
			WAPPushPAPPushResponseMessage pushed = (WAPPushPAPPushResponseMessage) c
					.synSend(new WAPPushPAPSubmitMessage(new WAPPushPAPPushMessage(content
							.getParams()), content));
			ppg.pushes.poll();
			// The reply time read by the decoder must equal the one parsed from the raw bytes as
			// UTC.
			assertEquals(written(pushed.getBytes(), "reply-time"), pushed.getReplyTime());
			WAPPushPAPStatusQueryResponseMessage status = (WAPPushPAPStatusQueryResponseMessage) c
					.synSend(new WAPPushPAPStatusQueryMessage(pushed.getPushId(), null));
			// The event time in the status result is checked the same way.
			assertEquals(written(status.getBytes(), "event-time"), status.getResultMessage()[0]
					.getEvent_time());
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	/** The UTC time of the attribute in the PAP document as the PPG wrote it. */
	private static Date written(byte[] pap, String attribute) throws ParseException {
		// Takes the first occurrence of the attribute in the document text; a missing attribute
		// fails the test through assertTrue.
		Matcher time = Pattern.compile(attribute + "=\"([^\"]+)\"").matcher(
				new String(pap, StandardCharsets.UTF_8));
		assertTrue(attribute, time.find());
		// The pattern takes the trailing Z as a literal, so the zone comes only from setTimeZone:
		// "10:00:00Z" parses as 10:00 UTC, which is 18:00 in Shanghai.
		SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		return utc.parse(time.group(1));
	}
}
