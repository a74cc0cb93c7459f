// Stand-in for a network element's MML server, the peer the tests talk to; not part of the library.
package com.huawei.uniportal.stubs.mml;

import com.huawei.uniportal.comm.base.PReader;
import com.huawei.uniportal.comm.base.message.MessageBuffer;
import com.huawei.uniportal.stubs.LoopbackPeer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for the MML server of a network element, which an mml device logs in to; the tree has
 * no such server. It reads frames with the flag "`SC`" or, in the AAA format, 1C 1D 1E 1F, checks
 * their checksum, and answers each in the format, version and transaction it came in:
 * <ul>
 * <li>a login (session control DlgLgn, parameters userName and passWord): RETN=0 and a new session
 * id for the account it was given, else RETN=1;</li>
 * <li>any other command in that session: one TxCon frame for each parameter, echoing it, then a
 * TxEnd frame with RETN=0 and the parameter count (RETN=3 outside the session, RETN=2 for a bad
 * checksum);</li>
 * <li>a heartbeat: a heartbeat, unless it answers the one this server sent.</li>
 * </ul>
 * Texts are read and written byte for byte, whatever their charset. Each command it got is noted
 * as a line, e.g. "LST USER=u1" or "LOGIN op".
 */
public class MMLServer extends LoopbackPeer {

	private final String userName;

	private final String passWord;

	private final BlockingQueue<String> received = new LinkedBlockingQueue<>();

	private final AtomicInteger heartbeats = new AtomicInteger();

	private volatile boolean withholdEnd;

	private volatile CountDownLatch pinged;

	private int lastSession = 0x5E550000;

	public MMLServer(String userName, String passWord) throws IOException {
		this.userName = userName;
		this.passWord = passWord;
		start("mml-server");
	}

	/** The next command the server got, as a line, or null after 5 seconds. */
	public String next() throws InterruptedException {
		return received.poll(5, TimeUnit.SECONDS);
	}

	/** The heartbeats the server got that were not answers to its own. */
	public int getHeartbeats() {
		return heartbeats.get();
	}

	/** While set, commands get their TxCon frames but no TxEnd. */
	public void setWithholdEnd(boolean withholdEnd) {
		this.withholdEnd = withholdEnd;
	}

	/**
	 * Sends a heartbeat to the last client logged in, in its format.
	 * 
	 * @return whether it was answered within 5 seconds
	 */
	public boolean ping(boolean aaa) throws Exception {
		pinged = new CountDownLatch(1);
		write(client, heartbeat(aaa));
		return pinged.await(5, TimeUnit.SECONDS);
	}

	/**
	 * Cuts the frames by the length in their bytes 4 to 8, 4 hex digits, which leaves out 12
	 * bytes of an AAA frame and 16 of another.
	 */
	protected PReader getReader(InputStream stream) {
		DataInputStream in = new DataInputStream(stream);
		return () -> {
			byte[] head = new byte[8];
			in.readFully(head);
			boolean aaa = 0x1C == head[0];
			int length = Integer.parseInt(new String(head, 4, 4, StandardCharsets.ISO_8859_1), 16)
					+ (aaa ? 12 : 16);
			byte[] frame = new byte[length];
			System.arraycopy(head, 0, frame, 0, 8);
			in.readFully(frame, 8, length - 8);
			return new MessageBuffer(0, frame);
		};
	}

	/**
	 * Answers a frame in its format; the link stays open.
	 */
	protected boolean answer(Socket socket, MessageBuffer frame) throws IOException {
		answer(socket, frame.getBuffer(), 0x1C == frame.getBuffer()[0]);
		return true;
	}

	private void answer(Socket socket, byte[] f, boolean aaa) throws IOException {
		String all = new String(f, StandardCharsets.ISO_8859_1);
		if (all.startsWith("HBHB", 8)) {
			CountDownLatch waiting = pinged;
			if (null != waiting && waiting.getCount() > 0) {
				waiting.countDown();
			} else {
				heartbeats.incrementAndGet();
				write(socket, heartbeat(aaa));
			}
			return;
		}
		boolean v100 = all.startsWith("1.00", 8);
		int at = v100 ? 28 : 36;
		int session = (int) Long.parseLong(all.substring(at, at + 8), 16);
		String sessionControl = all.substring(at + 8, at + 14);
		String header = all.substring(8, at + 26);
		int textStart = v100 ? 64 : 72;
		int checksumStart = f.length - (aaa ? 4 : 8);
		String text = all.substring(textStart, checksumStart).trim();
		String command = text.substring(0, text.indexOf(':'));
		String[] params = text.substring(text.indexOf(':') + 1).split(",");
		if (text.endsWith(":")) {
			params = new String[0];
		}
		if (!checksum(f, aaa).equals(all.substring(checksumStart))) {
			received.add("CHECKSUM " + command);
			write(socket, frame(aaa, header, session, "TxEnd ", command, "RETN=2"));
			return;
		}
		if ("DlgLgn".equalsIgnoreCase(sessionControl)) {
			List<String> account = Arrays.asList(params);
			boolean accepted = account.contains("userName=" + userName) && account.contains(
					"passWord=" + passWord);
			received.add("LOGIN " + (accepted ? userName : "refused"));
			if (accepted) {
				synchronized (this) {
					session = ++lastSession;
				}
				client = socket;
			}
			write(socket, frame(aaa, header, session, "TxEnd ", command, accepted ? "RETN=0"
					: "RETN=1,DESC=wrong password"));
			return;
		}
		received.add((command + " " + String.join(",", params)).trim());
		if (socket != client || session != lastSession) {
			write(socket, frame(aaa, header, session, "TxEnd ", command, "RETN=3,DESC=no session"));
			return;
		}
		for (String param : params) {
			write(socket, frame(aaa, header, session, "TxCon ", command, "RETN=0," + param));
		}
		if (!withholdEnd) {
			write(socket, frame(aaa, header, session, "TxEnd ", command, "RETN=0,PARAMS="
					+ params.length));
		}
	}

	/**
	 * A response: the request's header from the version to the transaction id, with the session
	 * id and transaction control given, and the text "RESULT:command:body;".
	 */
	private static byte[] frame(boolean aaa, String requestHeader, int session, String txControl,
			String command, String body) {
		StringBuilder s = new StringBuilder(aaa ? "\u001C\u001D\u001E\u001F" : "`SC`").append(
				"0000").append(requestHeader);
		int at = s.length() - 26;
		s.replace(at, at + 8, String.format("%08X", session));
		s.append(txControl).append("0000");
		s.append("RESULT:").append(command).append(':').append(body).append(';');
		while (s.length() % 4 != 0) {
			s.append(' ');
		}
		int length = s.length() + (aaa ? 4 : 8);
		s.replace(4, 8, String.format("%04X", length - (aaa ? 12 : 16)));
		byte[] f = new byte[length];
		byte[] text = s.toString().getBytes(StandardCharsets.ISO_8859_1);
		System.arraycopy(text, 0, f, 0, text.length);
		byte[] sum = checksum(f, aaa).getBytes(StandardCharsets.ISO_8859_1);
		System.arraycopy(sum, 0, f, text.length, sum.length);
		return f;
	}

	/**
	 * XOR of the 4-byte words from byte 8 to the checksum: as 8 hex digits from FFFFFFFF, or in
	 * AAA as its 4 bytes inverted.
	 */
	private static String checksum(byte[] f, boolean aaa) {
		int sum = 0;
		for (int i = 8; i < f.length - (aaa ? 4 : 8); i += 4) {
			sum ^= (f[i] & 0xFF) << 24 | (f[i + 1] & 0xFF) << 16 | (f[i + 2] & 0xFF) << 8
					| (f[i + 3] & 0xFF);
		}
		sum = ~sum;
		return aaa ? new String(new byte[] {(byte) (sum >>> 24), (byte) (sum >>> 16),
				(byte) (sum >>> 8), (byte) sum}, StandardCharsets.ISO_8859_1) : String.format(
				"%08X", sum);
	}

	private static byte[] heartbeat(boolean aaa) {
		byte[] hb = aaa ? new byte[] {0x1C, 0x1D, 0x1E, 0x1F, '0', '0', '0', '4', 'H', 'B', 'H',
				'B', 0, 0, 0, 0} : "`SC`0004HBHB00000000".getBytes(StandardCharsets.ISO_8859_1);
		String sum = checksum(hb, aaa);
		System.arraycopy(sum.getBytes(StandardCharsets.ISO_8859_1), 0, hb, 12, sum.length());
		return hb;
	}
}
