package com.huawei.uniportal.deviceservice;

import com.huawei.uniportal.comm.base.server.ClientConnectionListener;
import com.huawei.uniportal.deviceservice.base.AbstractDevice;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The client devices a server test binds, one or more a test: each is written into the
 * service's device home as a device XML of the type, with the attributes every client shares
 * and those of the test, and is created and started by the service from there.
 */
public final class ClientDevices {

	private final DeviceService service;

	private final String type;

	/**
	 * Name, value pairs, applied before each start's own pairs.
	 */
	private final Object[] shared;

	private final List<String> names = new ArrayList<>();

	/** The server's client links established and not yet disconnected. */
	private final AtomicInteger links = new AtomicInteger();

	/**
	 * Starts so far. It is never reset, so names stay unique even after delete: cmpp-client-1,
	 * cmpp-client-2, and so on.
	 */
	private int made;

	/**
	 * Counts the server's client links from now on, after the listeners the server already
	 * has: once this has heard of a disconnection, they have too.
	 * 
	 * @param shared the attributes of every client, in name, value pairs
	 */
	public ClientDevices(DeviceService service, DeviceConnection server, String type,
			Object... shared) throws DeviceException {
		this.service = service;
		this.type = type;
		this.shared = shared;
		// the connection is the device, the listener the service's server devices all take
		((AbstractDevice) server).addClientConnectionListener(new ClientConnectionListener() {
			public void clientConnectionEstablished(Long id) {
				links.incrementAndGet();
			}

			public void clientConnectionLoggedIn(Long id) {
			}

			public void clientConnectionDisconnected(Long id) {
				links.decrementAndGet();
			}
		});
	}

	/**
	 * Starts a client with the shared attributes and these, in name, value pairs, which replace
	 * the shared ones of the same names.
	 */
	public DeviceConnection start(Object... args) throws Exception {
		// Insertion order is kept. A name given in args replaces the shared value but keeps the
		// shared position.
		Map<String, Object> attributes = new LinkedHashMap<>();
		put(attributes, shared);
		put(attributes, args);
		StringBuilder xml = new StringBuilder();
		for (Map.Entry<String, Object> attribute : attributes.entrySet()) {
			xml.append(DeviceHome.attribute(attribute.getKey(), attribute.getValue()));
		}
		String name = type + "-client-" + ++made;
		// device.home must name the home the service reads, or the device file is written where
		// the service never looks.
		DeviceHome.device(new File(System.getProperty("device.home")), name, type, "", xml
				.toString());
		// the service starts the device it creates
		service.createDevice(name);
		// A name is recorded only after createDevice succeeded, so delete touches only created
		// devices.
		names.add(name);
		return service.createDeviceConnection(name, null);
	}

	private static void put(Map<String, Object> attributes, Object[] pairs) {
		// An odd count of pairs throws ArrayIndexOutOfBoundsException, and a name that isn't a
		// String throws ClassCastException.
		for (int i = 0; i < pairs.length; i += 2) {
			attributes.put((String) pairs[i], pairs[i + 1]);
		}
	}

	/**
	 * Stops a client this started, as the service stops a device, and waits until the server
	 * has heard of the end of its link.
	 */
	public void stop(DeviceConnection client) throws Exception {
		// The count is read before the stop, so the wait is for exactly one link fewer.
		int open = links.get();
		service.stopDevice(((Device) client).getDeviceName());
		awaitLinks(open - 1);
	}

	/**
	 * Stops the client, starts it with one attribute changed and gives the failure of that
	 * start, or null if it started; then starts the client again with the attribute as it was.
	 */
	public DeviceException restart(DeviceConnection client, String attribute, Object value)
			throws Exception {
		String name = ((Device) client).getDeviceName();
		// The old value is read before the stop so the finally block can put it back.
		Object was = ((Device) client).getAttributes().get(attribute, (Object) null);
		stop(client);
		// The count is taken after the stop. A failed start may open a link, so the wait is until
		// the count is back here.
		int open = links.get();
		service.modifyDevice(name, Collections.singletonMap(attribute, value));
		try {
			service.startDevice(name);
			return null;
		} catch (DeviceException ex) {
			awaitLinks(open);
			return ex;
		} finally {
			// This runs on success and on failure, so the client always ends started with its old
			// value. If this start throws, that exception replaces the result.
			service.modifyDevice(name, Collections.singletonMap(attribute, was));
			service.startDevice(name);
		}
	}

	/**
	 * Deletes the clients from the service, and waits until the server has heard of the end of
	 * each of their links.
	 */
	public void delete() throws Exception {
		for (String name : names) {
			service.delDevice(name);
		}
		names.clear();
		awaitLinks(0);
	}

	private void awaitLinks(int count) throws InterruptedException {
		// The wait polls every 20 ms for at most 5 s and returns quietly on timeout, leaving the
		// caller's assertions to fail.
		long deadline = System.currentTimeMillis() + 5000;
		while (count != links.get() && System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
		}
	}
}
