package com.huawei.uniportal.deviceservice;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.util.Iterator;

import javax.management.JMException;
import javax.management.ObjectName;

/**
 * Starts the device service from a device home folder: loads the listeners, the device types
 * and every device under <code>conf/</code>, starts the devices, registers the service with the
 * platform MBean server, prints each device and its status, and runs until stopped.
 * <p>
 * Usage: <code>DeviceServiceLauncher &lt;device home&gt;</code>
 */
public final class DeviceServiceLauncher {

	/**
	 * The name the service is registered under in the platform MBean server.
	 */
	public static final String OBJECT_NAME = "deviceservice:type=DeviceService";

	private DeviceServiceLauncher() {
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.err.println("usage: DeviceServiceLauncher <device home>");
			// Exit code 2 on wrong usage, before anything is started.
			System.exit(2);
		}
		final DeviceService service = start(args[0]);
		for (Iterator i = service.getDeviceNames().iterator(); i.hasNext();) {
			String name = (String) i.next();
			System.out.println(name + ": " + service.getDeviceStatus(name).get(Device.DEVICE_STATUS));
		}
		// Stops the devices when the JVM shuts down, for example on Ctrl-C or System.exit.
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				DeviceServiceLauncher.stop(service);
			}
		});
		// Joining the current thread never returns. It keeps main alive until the JVM is shut
		// down.
		Thread.currentThread().join();
	}

	/**
	 * Sets device.home (and message.home, where unset, to its conf/message), initialises the
	 * service, which starts every device, and registers it as an MBean.
	 */
	public static DeviceService start(String deviceHome) throws DeviceException, JMException {
		String home = new File(deviceHome).getAbsolutePath();
		// Set before init, so they are in place when the devices are loaded. For example, "dev"
		// gives <absolute path>/dev and <absolute path>/dev/conf/message.
		System.setProperty("device.home", home);
		// A message.home that is already set is kept.
		if (null == System.getProperty("message.home")) {
			System.setProperty("message.home", home + "/conf/message");
		}
		DeviceService service = DeviceService.getInstance();
		service.init();
		// A second registration under OBJECT_NAME throws InstanceAlreadyExistsException, a
		// JMException. So start succeeds once per JVM.
		ManagementFactory.getPlatformMBeanServer().registerMBean(service,
				new ObjectName(OBJECT_NAME));
		return service;
	}

	/**
	 * Stops every device of the service.
	 */
	public static void stop(DeviceService service) {
		// The first DeviceException is printed and ends the loop.
		try {
			for (Iterator i = service.getDeviceNames().iterator(); i.hasNext();) {
				service.stopDevice((String) i.next());
			}
		} catch (DeviceException ex) {
			System.err.println(ex.getMessage());
		}
	}
}
