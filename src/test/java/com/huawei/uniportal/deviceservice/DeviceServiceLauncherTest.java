package com.huawei.uniportal.deviceservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.management.ManagementFactory;
import java.util.Arrays;
import java.util.HashSet;

import javax.management.ObjectName;

import org.junit.Test;

public class DeviceServiceLauncherTest {

	@Test
	public void startsEveryDeviceOfTheHomeAndRegistersTheMBean() throws Exception {
		DeviceService service = DeviceServiceLauncher.start(DeviceHome.copy().getPath());
		try {
			assertEquals(new HashSet<>(Arrays.asList("cmpp", "cmpp-server")),
					new HashSet<>(service.getDeviceNames()));
			assertEquals("start", service.getDeviceStatus("cmpp-server").get(Device.DEVICE_STATUS));
			assertEquals("start", service.getDeviceStatus("cmpp").get(Device.DEVICE_STATUS));
			assertEquals(Integer.valueOf(0), service.getDeviceStatus("cmpp").get(
					Device.DEVICE_PHYSICAL_CONNECTION_STATUS));
			ObjectName name = new ObjectName(DeviceServiceLauncher.OBJECT_NAME);
			assertTrue(ManagementFactory.getPlatformMBeanServer().isRegistered(name));
			assertEquals(service.getDeviceNames(), ManagementFactory.getPlatformMBeanServer()
					.getAttribute(name, "DeviceNames"));
		} finally {
			DeviceServiceLauncher.stop(service);
		}
	}
}
