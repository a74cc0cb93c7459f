/*
 * Integration tests that share one device service, started once for the class on a copied home.
 * listenerconf.xml is rewritten before start so the service loads Events. Events records each
 * service event as device name, colon, event ID in a static list. Each test works on its own
 * device name and reads back only the events for that name. The tests cover adding, modifying,
 * reloading, stopping, starting and deleting devices through the service API and through the
 * platform MBean server. They also check password encoding, split counts and the errors for
 * unknown devices and types.
 */
package com.huawei.uniportal.deviceservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.huawei.uniportal.comm.base.proxy.SplitTypeOptions;
import com.huawei.uniportal.comm.base.server.Handler;
import com.huawei.uniportal.deviceservice.cmpp.CMPPDeviceConnection;
import com.huawei.uniportal.internationalization.Resource;
import com.huawei.uniportal.internationalization.ResourceManager;
import com.huawei.uniportal.utilities.SecurityUtil;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs J2 and J3: devices managed through the service and through JMX, on a copy of the shipped
 * home whose conf/listenerconf.xml names {@link Events}.
 */
public class DeviceManagementTest {

	/**
	 * A copy-on-write list lets events() iterate while the service may still be appending.
	 */
	private static final List<String> serviceEvents = new CopyOnWriteArrayList<>();

	private static File home;

	private static DeviceService service;

	/**
	 * The device service listener named in listenerconf.xml.
	 */
	public static class Events implements DeviceServiceListener {
		/**
		 * Records device name, a colon and the event ID, so events(name) can filter by prefix.
		 */
		public void processEvent(DeviceServiceEvent event) {
			serviceEvents.add(event.getDevice().getDeviceName() + ":" + event.getEventID());
		}
	}

	@BeforeClass
	public static void startService() throws Exception {
		// Edits go to a copy, so the shipped home stays unchanged.
		home = DeviceHome.copy();
		// Written before the service starts, so the listener is named when the service reads its
		// configuration.
		write(new File(home, "conf/listenerconf.xml").toPath(), "<conf><device-service>"
				+ "<device-service-listener>" + Events.class.getName()
				+ "</device-service-listener></device-service></conf>");
		service = DeviceServiceLauncher.start(home.getPath());
	}

	@AfterClass
	public static void stopService() {
		DeviceServiceLauncher.stop(service);
	}

	private static void write(Path file, String text) throws Exception {
		Files.write(file, text.getBytes(StandardCharsets.UTF_8));
	}

	private static String read(Path file) throws Exception {
		return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
	}

	/**
	 * A cmpp client of the home's cmpp-server, which lets every client in.
	 */
	private static Map<String, Object> cmppClient(String name) throws Exception {
		Map<String, Object> map = new HashMap<>();
		map.put("device-name", name);
		map.put("device-descript", "added");
		map.put("device-type", "cmpp");
		map.put("device-type-descript", "CMPP client");
		map.put("host", "127.0.0.1");
		// The port is taken from the running cmpp-server's parameters, so the client connects to
		// the home's own server.
		map.put("port", service.getDeviceParams("cmpp-server").get("localServerPort"));
		map.put("source_Addr", "901234");
		// a secret whose cipher text starts with a zero byte
		map.put("shared_Secret", "pass45");
		return map;
	}

	/**
	 * Keeps entries whose prefix is the name plus a colon, and strips that prefix. added:3 becomes
	 * 3, and a device named addedX never matches added.
	 */
	private static List<String> events(String name) {
		List<String> list = new ArrayList<>();
		for (String event : serviceEvents) {
			if (event.startsWith(name + ":")) {
				list.add(event.substring(name.length() + 1));
			}
		}
		return list;
	}

	@Test
	public void encodesPasswordsWithTheKeyOfItsSetting() throws Exception {
		// Taken before the property is set, so this is the encoding under the default key.
		String builtIn = SecurityUtil.encode("pass45");
		// Cleared in finally, because later tests compare against encodings under the default key.
		System.setProperty("device.password.key", "a key of this site");
		try {
			// A different key gives different cipher text, yet encode and decode still round-trip.
			assertNotEquals(builtIn, SecurityUtil.encode("pass45"));
			assertEquals("pass45", SecurityUtil.decode(SecurityUtil.encode("pass45")));
		} finally {
			System.clearProperty("device.password.key");
		}
	}

	@Test
	public void managesDevicesThroughTheService() throws Exception {
		assertTrue(service.getDeviceTypes().containsAll(Arrays.asList("cmpp", "cmpp-server")));
		assertEquals(Arrays.asList("cmpp-server"), service.getDeviceNames("cmpp-server"));
		assertEquals("127.0.0.1", service.getDeviceParams("cmpp").get("host"));
		// The parameters of a type carry no device name.
		assertFalse(service.getDeviceParams("cmpp").containsKey(Device.DEVICE_NAME));

		service.addDevice(cmppClient("added"), Boolean.TRUE);
		Path xml = new File(home, "conf/added-device.xml").toPath();
		// The device file stores the password encoded, exactly as SecurityUtil.encode gives it
		// under the default key.
		assertTrue(read(xml).contains(">" + SecurityUtil.encode("pass45") + "<"));
		assertEquals(new HashSet<>(Arrays.asList("cmpp", "added")),
				new HashSet<>(service.getDeviceNames("cmpp")));
		assertTrue(service.getAllSMDeviceNames().contains("added"));
		assertEquals("start", service.getDeviceStatus("added").get(Device.DEVICE_STATUS));

		List<Integer> deviceEvents = new CopyOnWriteArrayList<>();
		service.addDeviceListener("added", event -> deviceEvents.add(event.getEventID()));
		service.modifyDevice("added", Collections.singletonMap(Device.DEVICE_DESCRIPT, "renamed"));
		// A description change fires no device events. The timeout change does, with the status,
		// stop and start events listed below.
		assertEquals(Collections.emptyList(), deviceEvents);
		service.modifyDevice("added", Collections.singletonMap("transactionTimeout", 5000));
		assertEquals(Arrays.asList(DeviceEvent.BEFORE_GETSTATUS, DeviceEvent.AFTER_GETSTATUS,
				DeviceEvent.BEFORE_STOP, DeviceEvent.AFTER_STOP, DeviceEvent.BEFORE_START,
				DeviceEvent.AFTER_START), deviceEvents);
		assertTrue(read(xml).contains(">5000<") && read(xml).contains(">renamed<"));

		// the file is read again: the edited value is taken, the password comes back decoded
		write(xml, read(xml).replace(">901234<", ">901235<"));
		service.reloadDevice("added");
		assertEquals("901235", service.getDeviceParams("added").get("source_Addr"));
		assertEquals("pass45", service.getDeviceParams("added").get("shared_Secret"));

		service.stopDevice("added");
		assertEquals("stop", service.getDeviceStatus("added").get(Device.DEVICE_STATUS));
		service.startDevice("added");
		CMPPDeviceConnection connection = (CMPPDeviceConnection) DeviceServiceFactory
				.getInstance().createDeviceConnection("added", null);
		// The factory and the wrapper must hand back the same connection object for the device.
		assertSame(connection, new DeviceServiceWrapper().createDeviceConnection("added", null));
		assertEquals(Handler.HANDLER_NORMAL, connection.getConnectionStatus());

		service.delDevice("added");
		// Deleting the device removes its file and its name.
		assertFalse(xml.toFile().exists());
		assertFalse(service.getDeviceNames().contains("added"));
		// The service events for this device, in order, from adding it to deleting it.
		assertEquals(Arrays.asList("0", "3", "2", "2", "2", "4", "3", "1"), events("added"));
	}

	@Test
	public void managesDevicesThroughJmx() throws Exception {
		MBeanServer jmx = ManagementFactory.getPlatformMBeanServer();
		ObjectName name = new ObjectName(DeviceServiceLauncher.OBJECT_NAME);
		// The platform MBean server selects an operation by the class names of its parameters, so
		// each invoke passes one of these signatures.
		String[] byName = {String.class.getName()};
		String[] byNameAndType = {String.class.getName(), String.class.getName()};
		String[] byNameAndMap = {String.class.getName(), Map.class.getName()};

		jmx.invoke(name, "addDevice", new Object[] {cmppClient("jmx"), Boolean.TRUE},
				new String[] {Map.class.getName(), Boolean.class.getName()});
		assertTrue(((List<?>) jmx.getAttribute(name, "DeviceNames")).contains("jmx"));
		assertTrue(((List<?>) jmx.getAttribute(name, "AllSMDeviceNames")).contains("jmx"));
		assertEquals(service.getDeviceTypes(), jmx.getAttribute(name, "DeviceTypes"));
		assertTrue(((List<?>) jmx.invoke(name, "getDeviceNames", new Object[] {"cmpp"}, byName))
				.contains("jmx"));
		jmx.invoke(name, "modifyDevice", new Object[] {"jmx",
				Collections.singletonMap("transactionTimeout", 5000)}, byNameAndMap);
		assertEquals(5000, ((Map<?, ?>) jmx.invoke(name, "getDeviceParams", new Object[] {"jmx"},
				byName)).get("transactionTimeout"));
		// stopDevice is called here with both the device name and its type.
		jmx.invoke(name, "stopDevice", new Object[] {"jmx", "cmpp"}, byNameAndType);
		assertEquals("stop", ((Map<?, ?>) jmx.invoke(name, "getDeviceStatus",
				new Object[] {"jmx"}, byName)).get(Device.DEVICE_STATUS));
		jmx.invoke(name, "startDevice", new Object[] {"jmx"}, byName);
		assertEquals("start", service.getDeviceStatus("jmx").get(Device.DEVICE_STATUS));
		jmx.invoke(name, "delDevice", new Object[] {"jmx"}, byName);
		assertFalse(new File(home, "conf/jmx-device.xml").exists());
		// Fewer events than through the service, because this device was never reloaded or stopped
		// and started by a modify.
		assertEquals(Arrays.asList("0", "3", "2", "4", "3", "1"), events("jmx"));
	}

	@Test
	public void countsTheSplitPartsOfACmppDevice() throws Exception {
		// by default 254 bytes a message, 6 of each part for the split header
		assertEquals(1, ProtocolDeviceUtil.getNoOfSplitMsgs("cmpp", 254));
		// 270 bytes exceed one 254-byte message, so the content splits into two parts.
		assertEquals(2, ProtocolDeviceUtil.getNoOfSplitMsgs("cmpp", 270));
		// UCS-2 content: 140 bytes a message
		assertEquals(3, ProtocolDeviceUtil.getNoOfSplitMsgs("cmpp", new byte[270], 8, "cmpp"));
		// This changes the shared cmpp device for the rest of the class's run.
		service.modifyDevice("cmpp", Collections.singletonMap("maxContentLength", 140));
		// With 140-byte messages, 270 bytes no longer fit in two parts. Minus 6 header bytes, each
		// part holds 134, and 2 × 134 = 268.
		assertEquals(3, ProtocolDeviceUtil.getNoOfSplitMsgs("cmpp", 270));
		assertEquals(2, ProtocolDeviceUtil.getNoOfSplitMsgs("cmpp", 270,
				SplitTypeOptions.NOT_SPLIT_TYPE));
	}

	@Test
	public void refusesToCreateADeviceOfAnUnknownType() throws Exception {
		// Writes a device file whose type the service does not know.
		DeviceHome.device(home, "untyped", "no-such-type", "", "");
		try {
			service.createDevice("untyped");
			fail("a device of an unknown type was created");
		} catch (DeviceException expected) {
			// The failed creation leaves no entry in the device list.
			assertFalse(service.getDeviceNames().contains("untyped"));
		}
	}

	@Test
	public void refusesAnUnknownDevice() throws Exception {
		// The expected messages come from the same resource bundle, with the device name as
		// argument.
		Resource bundle = ResourceManager.getInstance().getSystemExceptionResource();
		String[] name = {"nope"};
		try {
			service.getDeviceParams("nope");
			fail();
		} catch (DeviceException expected) {
			assertEquals(bundle.get("device.notExist.inDeviceList.toGetDeviceParams", name),
					expected.getMessage());
		}
		try {
			service.addDeviceListener("nope", event -> { });
			fail();
		} catch (DeviceException expected) {
			assertEquals(bundle.get("device.notExist.inDeviceList.toAddListener", name),
					expected.getMessage());
		}
		try {
			ManagementFactory.getPlatformMBeanServer().invoke(new ObjectName(
					DeviceServiceLauncher.OBJECT_NAME), "startDevice", name,
					new String[] {String.class.getName()});
			fail();
		} catch (MBeanException expected) {
			assertEquals(70023, ((DeviceException) expected.getCause()).getID());
		}
	}
}
