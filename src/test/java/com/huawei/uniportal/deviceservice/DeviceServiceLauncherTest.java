/*
 * Tests the launcher on a copied home in two runs. A child JVM runs the launcher's main until it
 * prints both devices as started, and is then destroyed. The same home is then started in this
 * JVM, and the test checks the device names, both devices' status, the client's physical
 * connection status, and that the MBean is registered and reports the same names.
 */
package com.huawei.uniportal.deviceservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.management.ObjectName;

import org.junit.Test;

public class DeviceServiceLauncherTest {

	/**
	 * The service starts a second time on the home its first start rewrote: the client still
	 * starts after its server and is connected.
	 */
	@Test
	public void startsEveryDeviceOfTheHomeAndRegistersTheMBean() throws Exception {
		File home = DeviceHome.copy();
		startAndStopInItsOwnProcess(home);
		DeviceService service = DeviceServiceLauncher.start(home.getPath());
		// The service is stopped in finally, so a failed assertion still stops it.
		try {
			assertEquals(new HashSet<>(Arrays.asList("cmpp", "cmpp-server")),
					new HashSet<>(service.getDeviceNames()));
			assertEquals("start", service.getDeviceStatus("cmpp-server").get(Device.DEVICE_STATUS));
			assertEquals("start", service.getDeviceStatus("cmpp").get(Device.DEVICE_STATUS));
			// A physical connection status of 0 on the client is what the test takes as connected
			// to its server.
			assertEquals(Integer.valueOf(0), service.getDeviceStatus("cmpp").get(
					Device.DEVICE_PHYSICAL_CONNECTION_STATUS));
			ObjectName name = new ObjectName(DeviceServiceLauncher.OBJECT_NAME);
			assertTrue(ManagementFactory.getPlatformMBeanServer().isRegistered(name));
			// The MBean's DeviceNames attribute must equal the service's own list, element for
			// element.
			assertEquals(service.getDeviceNames(), ManagementFactory.getPlatformMBeanServer()
					.getAttribute(name, "DeviceNames"));
		} finally {
			DeviceServiceLauncher.stop(service);
		}
	}

	/**
	 * Runs the launcher's main on the home until it has listed both devices as started, then
	 * ends it as Ctrl-C would.
	 */
	private static void startAndStopInItsOwnProcess(File home) throws Exception {
		// The child runs with this JVM's java binary and class path. Stderr is merged into stdout
		// so that one reader sees all output and the child cannot stall on an unread error pipe.
		Process launcher = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), DeviceServiceLauncher.class.getName(),
				home.getPath()).redirectErrorStream(true).start();
		try (BufferedReader out = new BufferedReader(new InputStreamReader(launcher.getInputStream()))) {
			Set<String> listed = new HashSet<>();
			// Reading stops once both lines are seen or the output ends. If the child exits early,
			// fewer than two lines were seen and the assertion below fails.
			for (String line; listed.size() < 2 && null != (line = out.readLine());) {
				if (line.equals("cmpp: start") || line.equals("cmpp-server: start")) {
					listed.add(line);
				}
			}
			assertEquals(2, listed.size());
		} finally {
			// waitFor returns only after the child has exited, so the in-process start does not
			// overlap it on the same home.
			launcher.destroy();
			launcher.waitFor();
		}
	}
}
