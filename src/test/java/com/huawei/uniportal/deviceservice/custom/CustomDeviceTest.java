/*
 * Starts one device service on a temporary device home with two pairs of custom-protocol devices
 * on loopback, then checks their traffic. The first pair shares DEFINITION, with its login,
 * logout, ping and submit messages; the echo pair uses ECHO, which has no login. The static setup
 * writes the device XMLs, starts the service, and attaches the server's login processor,
 * connection listener, answering processor and byte-level listener. These feed the static lists
 * and the queue that the tests read. Because of that, every test runs against the same service and
 * the same server listeners.
 */
package com.huawei.uniportal.deviceservice.custom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.connection.MessageListener;
import com.huawei.uniportal.comm.base.proxy.OnMessageProcessor;
import com.huawei.uniportal.comm.custom.message.CustomMessage;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.DeviceHome;
import com.huawei.uniportal.deviceservice.DeviceService;
import com.huawei.uniportal.deviceservice.DeviceServiceLauncher;
import com.huawei.uniportal.utilities.ByteTools;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.jdom.input.SAXBuilder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A custom client and a custom server, both defined by the same message-definition in their
 * device XML files, started by the service on loopback. The header has a 2-byte length and a
 * 1-byte sequence id.
 */
public class CustomDeviceTest {

	/**
	 * The header is a 2-byte totalLength, a 4-byte commandID and a 1-byte sequenceID, so the
	 * commandID starts at byte offset 2. Each response's command id is its request's id with the
	 * top bit set, for example 0x4 and 0x80000004. In Submit, the byte field size holds the length
	 * of text through lengthDepend, pair holds two shorts, and tag is a variable-length string.
	 * The defaults are status 0 in LoginResp and code 7 in SubmitResp.
	 */
	private static final String DEFINITION = "<message-definition><header>"
			+ "<field name='totalLength' type='short'/><field name='commandID' type='int'/>"
			+ "<field name='sequenceID' type='byte'/></header>"
			+ "<message commandID='0x1' name='Login' type='1' action='1'>"
			+ "<field name='user' type='COctetString' length='8'/>"
			+ "<field name='password' type='String' length='8'/></message>"
			+ "<message commandID='0x80000001' name='LoginResp' type='1' action='3'>"
			+ "<field name='status' type='int' value='0'/></message>"
			+ "<message commandID='0x2' name='Logout' type='2' action='5'/>"
			+ "<message commandID='0x80000002' name='LogoutResp' type='2' action='6'/>"
			+ "<message commandID='0x3' name='Ping' type='3' action='5'/>"
			+ "<message commandID='0x80000003' name='Pong' type='3' action='6'/>"
			+ "<message commandID='0x4' name='Submit' action='5'><field name='size' type='byte'/>"
			+ "<field name='text' type='byte[]' fixedLength='false' lengthDepend='size'/>"
			+ "<field name='pair' type='short' size='2'/>"
			+ "<field name='tag' type='COctetString' fixedLength='false'/></message>"
			+ "<message commandID='0x80000004' name='SubmitResp' action='6'>"
			+ "<field name='id' type='long'/><field name='code' type='short' value='7'/></message>"
			+ "</message-definition>";

	/** A protocol without login: a request and its response. */
	private static final String ECHO = "<message-definition><header>"
			+ "<field name='totalLength' type='int'/><field name='commandID' type='int'/>"
			+ "<field name='sequenceID' type='int'/></header>"
			+ "<message commandID='0x5' name='Echo' action='5'>"
			+ "<field name='text' type='COctetString' fixedLength='false'/></message>"
			+ "<message commandID='0x80000005' name='EchoResp' action='6'>"
			+ "<field name='text' type='COctetString' fixedLength='false' value='pong'/></message>"
			+ "</message-definition>";

	/**
	 * A new temporary directory on each run, holding the conf and definition folders that the
	 * service reads.
	 */
	private static Path home;

	private static DeviceService service;

	private static CustomDeviceConnection server;

	/**
	 * Connection events from the server's client listener. A copy-on-write list lets the tests
	 * read it while the callbacks append to it.
	 */
	private static final List<String> events = new CopyOnWriteArrayList<>();

	/**
	 * The handle id of every login the server sees, refused ones included, in arrival order.
	 */
	private static final List<Long> handles = new CopyOnWriteArrayList<>();

	/**
	 * The commandID of every frame the server sends or receives, used to detect ping, pong, logout
	 * and logout-response traffic.
	 */
	private static final List<Integer> commands = new CopyOnWriteArrayList<>();

	/**
	 * Submits seen by the answering processors. add throws once 1000 are queued, so tests clear
	 * the queue before they count on take().
	 */
	private static final BlockingQueue<CustomMessage> received = new ArrayBlockingQueue<>(1000);

	private static void write(String name, String protocolType, String args) throws Exception {
		// Embeds DEFINITION, so both custom devices get the same message definition, and
		// overwrites any file that already has this name.
		String xml = "<device><device-name>" + name + "</device-name><device-descript>custom"
				+ "</device-descript><device-type>custom</device-type><device-type-descript>custom"
				+ "</device-type-descript><protocol-type>" + protocolType + "</protocol-type>"
				+ DEFINITION + "<args>" + args + "</args></device>";
		// The quote swap covers the whole document, attribute values from arg included, so an
		// apostrophe inside a value would also become a double quote.
		Files.write(home.resolve("conf/" + name + "-device.xml"), xml.replace('\'', '"').getBytes(
				StandardCharsets.UTF_8));
	}

	private static String arg(String name, Object value) {
		// The type is the runtime class of the boxed value. For example, arg("port", 5000) writes
		// type java.lang.Integer, and arg("user", "alice") writes java.lang.String.
		return "<attribute name='" + name + "' type='" + value.getClass().getName() + "'>" + value
				+ "</attribute>";
	}

	/** Records each submit and answers it with the id the function gives. */
	private static OnMessageProcessor answer(Function<CustomMessage, Long> id) {
		return new OnMessageProcessor() {
			// Returns a SubmitResp with only id set, so code takes the default of 7 from the
			// definition, which the first test asserts. The request is cast to CustomMessage
			// without a check.
			public PMessage onMessage(PMessage m) {
				CustomMessage response = new CustomMessage(0x80000004);
				response.setParameter("id", id.apply((CustomMessage) m));
				// The request is queued after the id is computed, so a test that calls take() sees
				// it once the response has been built.
				received.add((CustomMessage) m);
				return response;
			}

			public void onMessageProcess(PMessage m) {
			}
		};
	}

	private static CustomMessage submit(String text) {
		// size is left unset. The asserts show it is filled from the byte length of text: "hello"
		// gives 5.
		CustomMessage submit = new CustomMessage(4);
		submit.setParameter("text", text.getBytes());
		// Passed as Integers, but the server decodes it as a list of Shorts because the field type
		// is short with size 2.
		submit.setParameter("pair", Arrays.asList(3, 4));
		submit.setParameter("tag", "t-" + text);
		return submit;
	}

	@BeforeClass
	public static void startService() throws Exception {
		home = Files.createTempDirectory("custom-home");
		Files.createDirectories(home.resolve("conf"));
		Files.createDirectories(home.resolve("definition"));
		// A relative path, so the tests must run from the directory that contains home/definition.
		Files.copy(Paths.get("home/definition/deviceType.xml"), home
				.resolve("definition/deviceType.xml"));
		// The same port is the server's listening port and the client's target port.
		int port = DeviceHome.freePort();
		write("custom-server", "server", arg("localServerHost", "127.0.0.1")
				+ arg("localServerPort", port));
		// The client pings every 200 ms and waits up to 3000 ms for a response.
		write("custom-client", "client", arg("port", port) + arg("user", "alice")
				+ arg("password", "secret") + arg("heartbeatInterval", 200)
				+ arg("transactionTimeout", 3000));
		int echoPort = DeviceHome.freePort();
		DeviceHome.device(home.toFile(), "echo-server", "custom",
				"<protocol-type>server</protocol-type>" + ECHO, arg("localServerHost", "127.0.0.1")
						+ arg("localServerPort", echoPort));
		DeviceHome.device(home.toFile(), "echo-client", "custom",
				"<dependant-device>echo-server</dependant-device><protocol-type>client"
						+ "</protocol-type>" + ECHO, arg("port", echoPort)
						+ arg("transactionTimeout", 3000));
		service = DeviceServiceLauncher.start(home.toString());
		server = (CustomDeviceConnection) service.createDeviceConnection("custom-server", null);
		// Only alice with the password secret gets status 0; any other pair gets 1. The handle is
		// recorded in both cases.
		server.registerLoginProcessorForGettingNotifiedWithHandleId((login, handle) -> {
			CustomMessage response = new CustomMessage(0x80000001);
			CustomMessage request = (CustomMessage) login;
			boolean known = "alice".equals(request.getParameter("user"))
					&& "secret".equals(request.getParameter("password"));
			response.setParameter("status", known ? 0 : 1);
			handles.add(handle);
			return response;
		});
		server.addClientConnectionListener(DeviceHome.connectionEvents(events));
		// The id is the byte length of the submitted text, so "hello" is answered with 5L.
		server.addOnMessageProcessor(answer(m -> (long) ((byte[]) m.getParameter("text")).length));
		server.addMessageListener(new MessageListener() {
			public void messageSent(byte[] message) {
				// Offset 2 skips the 2-byte totalLength and reads the commandID.
				commands.add(ByteTools.byte2int(message, 2));
			}

			public void messageReceived(byte[] message) {
				commands.add(ByteTools.byte2int(message, 2));
			}
		});
		// log in again, now through the registered login processor
		service.stopDevice("custom-client");
		service.startDevice("custom-client");
	}

	@AfterClass
	public static void stopService() {
		DeviceServiceLauncher.stop(service);
	}

	@Test
	public void clientAndServerExchangeDefinedMessages() throws Exception {
		for (String name : new String[] {"custom-client", "custom-server"}) {
			File xml = home.resolve("conf/" + name + "-device.xml").toFile();
			// Eight is the number of message elements in DEFINITION: Login, LoginResp, Logout,
			// LogoutResp, Ping, Pong, Submit and SubmitResp.
			assertEquals("the service's rewrite kept the definition", 8, new SAXBuilder().build(xml)
					.getRootElement().getChild("message-definition").getChildren("message").size());
		}
		CustomDeviceConnection client = (CustomDeviceConnection) service.createDeviceConnection(
				"custom-client", null);
		// Empties the queue so that take() returns this test's submit and not one left from
		// another test.
		received.clear();
		CustomMessage response = (CustomMessage) client.synSend(submit("hello"));
		assertEquals(5L, response.getParameter("id"));
		assertEquals((short) 7, response.getParameter("code"));
		CustomMessage request = received.take();
		assertArrayEquals("hello".getBytes(), (byte[]) request.getParameter("text"));
		assertEquals((byte) 5, request.getParameter("size"));
		assertEquals(Arrays.asList((short) 3, (short) 4), request.getParameter("pair"));
		assertEquals("t-hello", request.getParameter("tag"));

		BlockingQueue<PMessage> responses = new ArrayBlockingQueue<>(1);
		// The callback fills a queue of capacity one, and poll waits for it for at most 5 seconds.
		client.asynSend(submit("again"), (req, resp) -> responses.add(resp));
		assertEquals(5L, ((CustomMessage) responses.poll(5, TimeUnit.SECONDS)).getParameter("id"));
		// the 1-byte sequence id wraps, and each response still finds its request
		for (int i = 0; i < 300; i++) {
			// 300 submits exceed the 256 values of a one-byte sequence id, so the id wraps at
			// least once.
			assertNotNull("submit " + i, client.synSend(submit("n")));
		}

		// From here on the client answers submits itself with id 42. The server sends on the most
		// recently recorded login handle.
		client.addOnMessageProcessor(answer(m -> 42L));
		response = (CustomMessage) server.synSend(submit("mo"), handles.get(handles.size() - 1));
		assertEquals(42L, response.getParameter("id"));
		// the client pings every 200 ms; the exchange above may end before the first one
		long deadline = System.currentTimeMillis() + 5000;
		// Waits until both Ping (3) and Pong (0x80000003) have passed through the server, checking
		// every 50 ms for up to 5 seconds.
		while (!commands.containsAll(Arrays.asList(3, 0x80000003))
				&& System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
		}
		assertTrue(commands.containsAll(Arrays.asList(3, 0x80000003)));

		try {
			// The client logs in again with the new password. The login processor answers status
			// 1, and the service reports this as a DeviceException.
			service.modifyDevice("custom-client", Collections.singletonMap("password", "wrong"));
			fail("login with a wrong password was accepted");
		} catch (DeviceException expected) {
			assertTrue(expected.getMessage(), expected.getMessage().contains("status 1"));
		}
		service.modifyDevice("custom-client", Collections.singletonMap("password", "secret"));
		// The client is started after the failed change, and its stop then makes the logout
		// exchange of commands 2 and 0x80000002.
		service.startDevice("custom-client");
		service.stopDevice("custom-client");
		assertTrue(commands.containsAll(Arrays.asList(2, 0x80000002)));
		// Waits up to 5 seconds, in steps of 100 ms, for the disconnect to reach the listener.
		for (int i = 0; i < 50 && !events.contains("disconnected"); i++) {
			Thread.sleep(100);
		}
		assertTrue(events.toString(), events.containsAll(Arrays.asList("established", "loggedIn",
				"disconnected")));
	}

	@Test
	public void carriesATextLongerThan127BytesByItsOneByteLength() throws Exception {
		// clientAndServerExchangeDefinedMessages ends with the client stopped, so it is started
		// here.
		service.startDevice("custom-client");
		CustomDeviceConnection client = (CustomDeviceConnection) service.createDeviceConnection(
				"custom-client", null);
		char[] text = new char[200];
		Arrays.fill(text, 'x');
		received.clear();
		CustomMessage response = (CustomMessage) client.synSend(submit(new String(text)));
		assertNotNull("the server answered", response);
		// 200 does not fit a signed byte, so an id of 200 shows the size field was read back
		// unsigned and all 200 bytes arrived.
		assertEquals(200L, response.getParameter("id"));
		assertArrayEquals(new String(text).getBytes(), (byte[]) received.take().getParameter(
				"text"));
	}

	@Test
	public void aProtocolWithoutLoginRunsAndReloadsItsDefinition() throws Exception {
		CustomDeviceConnection client = (CustomDeviceConnection) service.createDeviceConnection(
				"echo-client", null);
		CustomMessage echo = new CustomMessage(5);
		echo.setParameter("text", "ping");
		// No processor is attached to echo-server. The "pong" asserted below is the default value
		// of EchoResp's text in ECHO.
		CustomMessage response = (CustomMessage) client.synSend(echo);
		assertNotNull("the server answered", response);
		assertEquals("pong", response.getParameter("text"));

		// a field added to the client's file is sent after a reload, and the file keeps it
		BlockingQueue<byte[]> frames = new ArrayBlockingQueue<>(10);
		((CustomDeviceConnection) service.createDeviceConnection("echo-server", null))
				.addMessageListener(new MessageListener() {
					public void messageSent(byte[] message) {
					}

					public void messageReceived(byte[] message) {
						frames.add(message);
					}
				});
		Path xml = home.resolve("conf/echo-client-device.xml");
		String file = new String(Files.readAllBytes(xml), StandardCharsets.UTF_8);
		// The replace matches only the exact double-quoted attribute text of the service's file.
		// It inserts an int field n with value 7 as the first field of Echo.
		Files.write(xml, file.replace("name=\"Echo\" action=\"5\">", "name=\"Echo\" action=\"5\">"
				+ "<field name=\"n\" type=\"int\" value=\"7\"/>").getBytes(StandardCharsets.UTF_8));
		service.reloadDevice("echo-client");
		client.synSend(echo);
		byte[] frame = frames.poll(5, TimeUnit.SECONDS);
		// 21 bytes: a 12-byte header of three ints, 4 bytes for n, and 5 bytes for "ping" as a
		// zero-terminated string.
		assertEquals(21, frame.length);
		// n begins right after the 12-byte header.
		assertEquals(7, ByteTools.byte2int(frame, 12));
		assertTrue(new String(Files.readAllBytes(xml), StandardCharsets.UTF_8).contains(
				"name=\"n\""));
		// reloaded again unchanged, it is not restarted
		List<Integer> restarts = new CopyOnWriteArrayList<>();
		service.addDeviceListener("echo-client", e -> restarts.add(e.getEventID()));
		service.reloadDevice("echo-client");
		// No device event was raised, so the second reload, with the file unchanged, did not
		// restart the device.
		assertEquals(Collections.emptyList(), restarts);
	}
}
