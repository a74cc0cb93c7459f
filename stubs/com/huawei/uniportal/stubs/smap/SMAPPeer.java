// Stand-in for the server side of SMAP, SMAP 1.3 and ISMP, the peer the tests talk to; not part of the library.
package com.huawei.uniportal.stubs.smap;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stands in for the service management platform that SMAP, SMAP 1.3 and ISMP clients bind to;
 * the three share one wire format (12-byte header: length, command id, sequence id). It listens
 * on a free loopback port and, on each link:
 * <ul>
 * <li>answers a bind with result 0 when its authenticator is MD5(SrcDeviceId + secret +
 * timestamp) for the secret it was given, else with result 1, and then closes the link;</li>
 * <li>answers an enquire link, and an unbind (then closes the link);</li>
 * <li>answers an auth price confirm with result 0 and the request's msgId;</li>
 * <li>answers any other request with result 0 in a response as long as the request;</li>
 * <li>keeps every frame it receives in {@link #received}, and the client's answers to its own
 * requests in {@link #responses};</li>
 * <li>sends one month fee request or one unbind to the client on demand.</li>
 * </ul>
 */
public class SMAPPeer implements Closeable {

	public final BlockingQueue<byte[]> received = new LinkedBlockingQueue<byte[]>();

	public final BlockingQueue<byte[]> responses = new LinkedBlockingQueue<byte[]>();

	private final ServerSocket server;

	private final String secret;

	private final List<Socket> links = new CopyOnWriteArrayList<Socket>();

	private volatile Socket link;

	public SMAPPeer(String secret) throws IOException {
		this.secret = secret;
		server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(new Runnable() {
			public void run() {
				try {
					while (true) {
						final Socket s = server.accept();
						links.add(s);
						Thread reader = new Thread(new Runnable() {
							public void run() {
								serve(s);
							}
						}, "smap-peer-link");
						reader.setDaemon(true);
						reader.start();
					}
				} catch (IOException ex) {
					// closed
				}
			}
		}, "smap-peer-accept");
		accept.setDaemon(true);
		accept.start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	private void serve(Socket s) {
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			while (true) {
				int length = in.readInt();
				byte[] frame = new byte[length];
				ByteBuffer.wrap(frame).putInt(length);
				in.readFully(frame, 4, length - 4);
				received.add(frame);
				if (answer(s, frame)) {
					s.close();
					return;
				}
			}
		} catch (IOException ex) {
			close(s);
		}
	}

	/**
	 * Answers one frame; returns whether the link closes after it.
	 */
	private boolean answer(Socket s, byte[] frame) throws IOException {
		ByteBuffer in = ByteBuffer.wrap(frame);
		int command = in.getInt(4);
		int sequence = in.getInt(8);
		int top = command >>> 24;
		if (0x10 != top && 0x11 != top && 0x20 != top) {
			responses.add(frame);
			return false;
		}
		int response = (0x20 == top ? 0x21 : 0x10 == top ? 0x80 : 0x81) << 24 | command & 0xFFFFFF;
		switch (command) {
		case 0x11000001:
			boolean valid = Arrays.equals(authenticator(frame), Arrays.copyOfRange(frame, 60, 76));
			if (valid) {
				link = s;
			}
			send(s, response, sequence, ByteBuffer.allocate(4).putInt(valid ? 0 : 1).array());
			return !valid;
		case 0x11000002:
			send(s, response, sequence, new byte[4]);
			return true;
		case 0x11000003:
			send(s, response, sequence, new byte[0]);
			return false;
		case 0x11000015:
			byte[] body = new byte[64];
			System.arraycopy(frame, 60, body, 4, 20);
			send(s, response, sequence, body);
			return false;
		default:
			send(s, response, sequence, new byte[Math.max(4, frame.length - 12)]);
			return false;
		}
	}

	/**
	 * MD5 of the bind's SrcDeviceId (bytes 16-35, without padding), the secret and its timestamp
	 * (bytes 76-85).
	 */
	private byte[] authenticator(byte[] bind) throws IOException {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(new String(bind, 16, 20, "ISO-8859-1").trim().getBytes("ISO-8859-1"));
			md5.update(secret.getBytes("ISO-8859-1"));
			md5.update(bind, 76, 10);
			return md5.digest();
		} catch (java.security.NoSuchAlgorithmException ex) {
			throw new IOException(ex.toString());
		}
	}

	private static void send(Socket s, int command, int sequence, byte[] body) throws IOException {
		ByteBuffer frame = ByteBuffer.allocate(12 + body.length);
		frame.putInt(12 + body.length).putInt(command).putInt(sequence).put(body);
		OutputStream out = s.getOutputStream();
		synchronized (out) {
			out.write(frame.array());
			out.flush();
		}
	}

	/**
	 * Sends a month fee request (0x11000016) on the bound link, with sequence id 7001.
	 */
	public void sendMonthFee(String msisdn, int money) throws IOException {
		ByteBuffer body = ByteBuffer.allocate(140);
		body.position(68);
		body.put(msisdn.getBytes("ISO-8859-1"));
		body.putInt(131, money);
		send(link, 0x11000016, 7001, body.array());
	}

	/**
	 * Sends an unbind request (0x11000002) on the bound link, with sequence id 7002.
	 */
	public void sendUnbind() throws IOException {
		send(link, 0x11000002, 7002, new byte[0]);
	}

	private static void close(Socket s) {
		try {
			s.close();
		} catch (IOException ex) {
			// closed already
		}
	}

	public void close() {
		try {
			server.close();
		} catch (IOException ex) {
			// closed already
		}
		for (Socket s : links) {
			close(s);
		}
	}
}
