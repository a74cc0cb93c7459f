package com.huawei.uniportal.deviceservice;

import com.huawei.uniportal.comm.base.server.ClientConnectionListener;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Stream;

/**
 * A temporary copy of the shipped device home, with the example port 7890 replaced by a free
 * loopback port; and the helpers the device tests share.
 */
public final class DeviceHome {

	private DeviceHome() {
	}

	/**
	 * The system picks a port from the free ones; the socket is closed on return so a device can
	 * bind it.
	 */
	public static int freePort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	public static File copy() throws IOException {
		// Resolved against the working directory.
		Path source = Paths.get("home");
		Path target = Files.createTempDirectory("device-home");
		String port = String.valueOf(freePort());
		try (Stream<Path> files = Files.walk(source)) {
			for (Path from : (Iterable<Path>) files::iterator) {
				// The first walked path is the source itself, which relativizes to the empty path
				// and so maps onto the target.
				Path to = target.resolve(source.relativize(from).toString());
				if (Files.isDirectory(from)) {
					Files.createDirectories(to);
				} else {
					String text = new String(Files.readAllBytes(from), StandardCharsets.UTF_8);
					// Only an element value of exactly 7890 is replaced. Every file is read and
					// written back as UTF-8 text.
					Files.write(to, text.replace(">7890<", ">" + port + "<").getBytes(StandardCharsets.UTF_8));
				}
			}
		}
		return target.toFile();
	}

	/**
	 * Writes conf/NAME-device.xml into the home: a device of the type, with the head's elements
	 * (a dependant-device, say) and the args' attributes.
	 */
	public static void device(File home, String name, String type, String head, String args)
			throws IOException {
		// The conf directory must already exist in the home.
		Files.write(new File(home, "conf/" + name + "-device.xml").toPath(), ("<device>"
				+ "<device-name>" + name + "</device-name><device-type>" + type
				+ "</device-type>" + head + "<args>" + args + "</args></device>")
				.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Writes conf/NAME-device.xml: a server device named after its type, listening on the
	 * loopback port.
	 */
	public static void server(File home, String type, int port) throws IOException {
		device(home, type, type, "", attribute("localServerHost", "127.0.0.1")
				+ attribute("localServerPort", port));
	}

	/** An attribute element whose type is the value's class. */
	public static String attribute(String name, Object value) {
		// For example, attribute("localServerPort", 7890) gives type="java.lang.Integer". A null
		// value throws NullPointerException.
		return "<attribute name=\"" + name + "\" type=\"" + value.getClass().getName() + "\">"
				+ value + "</attribute>";
	}

	/**
	 * A listener that notes each client connection event in the list: "established", "loggedIn"
	 * or "disconnected".
	 */
	public static ClientConnectionListener connectionEvents(List<String> events) {
		return new ClientConnectionListener() {
			public void clientConnectionEstablished(Long id) {
				events.add("established");
			}

			public void clientConnectionLoggedIn(Long id) {
				events.add("loggedIn");
			}

			public void clientConnectionDisconnected(Long id) {
				events.add("disconnected");
			}
		};
	}
}
