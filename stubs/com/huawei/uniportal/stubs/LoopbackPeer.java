// Base of the stand-in peers the tests talk to; not part of the library.
package com.huawei.uniportal.stubs;

import com.huawei.uniportal.comm.base.PReader;
import com.huawei.uniportal.comm.base.message.MessageBuffer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * What the stand-in peers share: a free loopback port, each accepted link served on a daemon
 * thread of its own, frame by frame, and the last client that logged in, which the peer's own
 * requests go to.
 */
public abstract class LoopbackPeer {

	private final ServerSocket server;

	/** The last client that logged in. */
	protected volatile Socket client;

	protected LoopbackPeer() throws IOException {
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
	}

	/**
	 * Starts accepting links, on the thread <code>name</code>; a peer calls it at the end of its
	 * constructor.
	 */
	protected void start(String name) {
		Thread accept = new Thread(() -> {
			while (!server.isClosed()) {
				try {
					Socket socket = server.accept();
					Thread link = new Thread(() -> serve(socket), name + "-link");
					link.setDaemon(true);
					link.start();
				} catch (IOException ex) {
					return;
				}
			}
		}, name);
		accept.setDaemon(true);
		accept.start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	private void serve(Socket socket) {
		try (Socket s = socket) {
			PReader reader = getReader(s.getInputStream());
			for (MessageBuffer frame; null != (frame = reader.read());) {
				if (!answer(s, frame)) {
					return;
				}
			}
		} catch (IOException ex) {
			// the link is gone
		}
	}

	/**
	 * Cuts the frames of a link.
	 */
	protected abstract PReader getReader(InputStream in) throws IOException;

	/**
	 * Answers one frame of a link.
	 * 
	 * @return whether the link stays open
	 */
	protected abstract boolean answer(Socket socket, MessageBuffer frame) throws IOException;

	protected static void write(Socket socket, byte[] bytes) throws IOException {
		synchronized (socket) {
			OutputStream out = socket.getOutputStream();
			out.write(bytes);
			out.flush();
		}
	}

	public void close() throws IOException {
		server.close();
		Socket last = client;
		if (null != last) {
			last.close();
		}
	}
}
