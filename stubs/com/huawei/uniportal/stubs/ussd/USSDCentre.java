// Stand-in for a USSD centre, the peer the tests talk to; not part of the library.
package com.huawei.uniportal.stubs.ussd;

import com.huawei.uniportal.comm.base.PReader;
import com.huawei.uniportal.comm.base.message.LengthFramedReader;
import com.huawei.uniportal.comm.base.message.MessageBuffer;
import com.huawei.uniportal.comm.ussd.message.USSDBeginMessage;
import com.huawei.uniportal.comm.ussd.message.USSDContinueMessage;
import com.huawei.uniportal.comm.ussd.message.USSDEndMessage;
import com.huawei.uniportal.comm.ussd.message.USSDMessage;
import com.huawei.uniportal.comm.ussd10.message.USSD10BeginMessage;
import com.huawei.uniportal.comm.ussd10.message.USSD10ContinueMessage;
import com.huawei.uniportal.comm.ussd10.message.USSD10EndMessage;
import com.huawei.uniportal.stubs.LoopbackPeer;
import com.huawei.uniportal.utilities.ByteTools;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for a USSD centre, the network side a ussd device binds to; the tree has no USSD
 * server. It speaks USSD or USSD 1.0 (service codes of 3 or 20 characters) on a free loopback
 * port, one thread per link. It checks a bind against the account and password it was given
 * (status 0, else {@link #BIND_REFUSED}, and the link closes), answers shakes, unbinds (then
 * closes) and charge indications, answers a begin from the client with a continue and a continue
 * with an end, each echoing the text it got, and aborts a dialog message for a CB it never gave.
 * It begins one network dialog (or, in 1.0, a switch begin) with the last client bound. It notes
 * each message it got as a line, e.g. "BEGIN *100# hello".
 */
public class USSDCentre extends LoopbackPeer {

	public static final int BIND_REFUSED = 3;

	private static final int ASCII = 68;

	private final String account;

	private final String password;

	private final boolean ussd10;

	private final int codeLength;

	private final BlockingQueue<String> received = new LinkedBlockingQueue<>();

	/** The CBs of this centre's open dialogs. */
	private final Set<Integer> dialogs = ConcurrentHashMap.newKeySet();

	private int lastCB = 1000;

	public USSDCentre(String account, String password, boolean ussd10) throws IOException {
		this.account = account;
		this.password = password;
		this.ussd10 = ussd10;
		this.codeLength = ussd10 ? 20 : 3;
		start("ussd-centre");
	}

	/**
	 * The next message the centre got, as a line, or null after 5 seconds.
	 */
	public String next() throws InterruptedException {
		return received.poll(5, TimeUnit.SECONDS);
	}

	protected PReader getReader(InputStream in) {
		return new LengthFramedReader(in, 0, 4, 4, 4096);
	}

	protected boolean answer(Socket socket, MessageBuffer frame) throws IOException {
		byte[] f = frame.getBuffer();
		int command = ByteTools.byte2int(f, 4);
		int senderCB = ByteTools.byte2int(f, 12);
		int receiverCB = ByteTools.byte2int(f, 16);
		switch (command) {
		case USSDMessage.BIND_COMMAND_ID:
			String name = ByteTools.byte2cOctetString(f, 20);
			boolean accepted = account.equals(name)
					&& password.equals(ByteTools.byte2cOctetString(f, 31));
			byte[] response = header(31, USSDMessage.BIND_RESP_COMMAND_ID, f);
			ByteTools.int2byte(accepted ? 0 : BIND_REFUSED, response, 8);
			ByteTools.cOctetString2byte(name, response, 20);
			write(socket, response);
			received.add("BIND " + name);
			if (accepted) {
				client = socket;
			}
			return accepted;
		case USSDMessage.SHAKE_COMMAND_ID:
			write(socket, header(20, USSDMessage.SHAKE_RESP_COMMAND_ID, f));
			return true;
		case USSDMessage.UNBIND_COMMAND_ID:
			write(socket, header(20, USSDMessage.UNBIND_RESP_COMMAND_ID, f));
			received.add("UNBIND");
			return false;
		case USSDMessage.CHARGEIND_COMMAND_ID:
			received.add("CHARGEIND " + ByteTools.byte2int(f, 20) + " " + ByteTools.byte2int(f, 24)
					+ " " + ByteTools.byte2cOctetString(f, 28) + " " + f[49]);
			write(socket, header(20, USSDMessage.CHARGEIND_RESP_COMMAND_ID, f));
			return true;
		case USSDMessage.BEGIN_COMMAND_ID:
			note("BEGIN", f);
			write(socket, dialog(USSDMessage.CONTINUE_COMMAND_ID, newDialog(), senderCB, f));
			return true;
		case USSDMessage.CONTINUE_COMMAND_ID:
			note("CONTINUE", f);
			if (dialogs.remove(receiverCB)) {
				write(socket, dialog(USSDMessage.END_COMMAND_ID, receiverCB, senderCB, f));
			} else {
				write(socket, header(20, USSDMessage.ABORT_COMMAND_ID, f));
			}
			return true;
		case USSDMessage.END_COMMAND_ID:
			note("END", f);
			dialogs.remove(receiverCB);
			return true;
		case USSDMessage.ABORT_COMMAND_ID:
			received.add("ABORT");
			dialogs.remove(receiverCB);
			return true;
		default:
			received.add("UNKNOWN " + command);
			return true;
		}
	}

	private synchronized int newDialog() {
		dialogs.add(++lastCB);
		return lastCB;
	}

	/**
	 * A header of the given length answering the request: the request's CBs swapped.
	 */
	private static byte[] header(int length, int command, byte[] request) {
		byte[] h = new byte[length];
		ByteTools.int2byte(length, h, 0);
		ByteTools.int2byte(command, h, 4);
		System.arraycopy(request, 16, h, 12, 4);
		System.arraycopy(request, 12, h, 16, 4);
		return h;
	}

	private void note(String name, byte[] f) {
		received.add(name + " " + ByteTools.byte2cOctetString(f, 43) + " " + text(f));
	}

	/** The text of a begin, continue or end, after the code scheme. */
	private String text(byte[] f) {
		int pos = 43 + codeLength + 2;
		return new String(f, pos, f.length - pos).trim();
	}

	/**
	 * A continue or end in a dialog, with the msIsdn, service code and text of the message
	 * answered.
	 */
	private byte[] dialog(int command, int senderCB, int receiverCB, byte[] f) {
		String msIsdn = ByteTools.byte2cOctetString(f, 22);
		String code = ByteTools.byte2cOctetString(f, 43);
		byte[] text = text(f).getBytes();
		int version = f[20] & 0xFF;
		int op = f[21] & 0xFF;
		USSDMessage m;
		if (USSDMessage.CONTINUE_COMMAND_ID == command) {
			m = ussd10 ? new USSD10ContinueMessage(version, op, msIsdn, code, ASCII, text)
					: new USSDContinueMessage(version, op, msIsdn, code, ASCII, text);
		} else {
			m = ussd10 ? new USSD10EndMessage(version, op, msIsdn, code, ASCII, text)
					: new USSDEndMessage(version, op, msIsdn, code, ASCII, text);
		}
		m.setSenderCB(senderCB);
		m.setReceiverCB(receiverCB);
		return m.getBytes();
	}

	/**
	 * Begins a network dialog with the last client bound.
	 */
	public void begin(String msIsdn, String serviceCode, String text) throws IOException {
		USSDMessage m = ussd10 ? new USSD10BeginMessage(1, 1, msIsdn, serviceCode, ASCII, text
				.getBytes()) : new USSDBeginMessage(1, 1, msIsdn, serviceCode, ASCII, text
				.getBytes());
		m.setSenderCB(newDialog());
		m.setReceiverCB(-1);
		write(client, m.getBytes());
	}

	/**
	 * Begins a USSD 1.0 dialog switched to the client from another service.
	 */
	public void switchBegin(String msIsdn, String from, String to, String text)
			throws IOException {
		byte[] body = text.getBytes();
		byte[] m = header(86 + body.length, USSDMessage.SWITCH_BEGIN_COMMAND_ID, new byte[20]);
		ByteTools.int2byte(newDialog(), m, 12);
		ByteTools.int2byte(-1, m, 16);
		m[20] = 1;
		m[21] = 1;
		ByteTools.cOctetString2byte(msIsdn, m, 22);
		ByteTools.cOctetString2byte(from, m, 43);
		ByteTools.cOctetString2byte(to, m, 64);
		m[85] = ASCII;
		System.arraycopy(body, 0, m, 86, body.length);
		write(client, m);
	}
}
