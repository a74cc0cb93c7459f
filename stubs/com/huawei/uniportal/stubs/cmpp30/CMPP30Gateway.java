// Stand-in for a CMPP 3.0 gateway, the peer the tests talk to; not part of the library.
package com.huawei.uniportal.stubs.cmpp30;

import com.huawei.uniportal.comm.base.PReader;
import com.huawei.uniportal.comm.base.message.MessageBuffer;
import com.huawei.uniportal.comm.cmpp.CMPPMessageDecoder;
import com.huawei.uniportal.comm.cmpp.message.CMPPConnectMessage;
import com.huawei.uniportal.comm.cmpp.message.CMPPMessage;
import com.huawei.uniportal.comm.cmpp.message.CMPPSubmitMessage;
import com.huawei.uniportal.stubs.LoopbackPeer;
import com.huawei.uniportal.utilities.ByteTools;
import com.huawei.uniportal.utilities.SecurityTools;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stands in for a CMPP 3.0 gateway, the peer a cmpp30 device logs in to. The tree's 3.0 classes
 * only encode what a client sends and decode what it receives, so the cmpp-server cannot speak
 * 3.0; this stand-in writes the 3.0 layouts itself. It listens on a free loopback port and serves
 * each link on a thread of its own: it checks a connect against the shared secret it was given
 * (status 0, else {@link #AUTHENTICATION_FAILED}, and the link closes), answers a submit with a
 * message id made from its sequence id and content length, answers active tests and a terminate
 * (then closes the link), and sends a deliver to the last client that logged in. It keeps every
 * submit and every response it got.
 */
public class CMPP30Gateway extends LoopbackPeer {

	/** The connect status of a wrong authenticator. */
	public static final int AUTHENTICATION_FAILED = 3;

	private final String sharedSecret;

	private final CMPPMessageDecoder decoder = new CMPPMessageDecoder();

	/** The submits received, in order. */
	public final BlockingQueue<CMPPSubmitMessage> submits = new LinkedBlockingQueue<>();

	/** The whole frames of the responses received, such as deliver responses. */
	public final BlockingQueue<byte[]> responses = new LinkedBlockingQueue<>();

	private int sequence;

	public CMPP30Gateway(String sharedSecret) throws IOException {
		this.sharedSecret = sharedSecret;
		start("cmpp30-gateway");
	}

	protected PReader getReader(InputStream in) {
		return decoder.getReader(in, 4096);
	}

	protected boolean answer(Socket s, MessageBuffer frame) throws IOException {
		byte[] in = frame.getBuffer();
		int commandId = frame.getMessageID();
		if (0 != (commandId & 0x80000000)) {
			responses.add(in);
			return true;
		}
		byte[] body = answer(commandId, in, s);
		if (null == body) {
			return true;
		}
		write(s, commandId | 0x80000000, ByteTools.byte2int(in, 8), body);
		return CMPPMessage.TERMINATE_COMMAND_ID != commandId
				&& (CMPPMessage.CONNECT_COMMAND_ID != commandId || 0 == body[3]);
	}

	/**
	 * The body of the answer to a request, or null for a request it does not answer.
	 */
	private byte[] answer(int commandId, byte[] in, Socket s) {
		switch (commandId) {
		case CMPPMessage.CONNECT_COMMAND_ID:
			CMPPConnectMessage connect = new CMPPConnectMessage(in);
			// Only the authenticator is checked here; the client's version is never refused and is
			// sent back unchanged as the gateway's own.
			int status = connect.authenticateClient(sharedSecret) ? 0 : AUTHENTICATION_FAILED;
			if (0 == status) {
				client = s;
			}
			// Status 4, AuthenticatorISMG = MD5(Status + AuthenticatorSource + secret) 16, Version 1
			byte[] proof = ByteTools.append(ByteTools.int2byte(status), connect
					.getAuthenticatorSource(), sharedSecret.getBytes());
			return ByteTools.append(ByteTools.int2byte(status), SecurityTools.md5(proof, 0,
					proof.length), new byte[] {(byte) connect.getVersion()});
		// Unlike a real CMPP gateway, which packs the time, its gateway code and a counter into
		// Msg_Id, this one fills Msg_Id with the submit's sequence id and content length, and
		// Result is always 0.
		case CMPPMessage.SUBMIT_COMMAND_ID:
			Submit30 submit = new Submit30(in);
			submits.add(submit);
			// Msg_Id 8, Result 4
			return ByteTools.append(ByteTools.int2byte(submit.getSequenceID()), ByteTools
					.int2byte(submit.getMsg_Content().length), new byte[4]);
		case CMPPMessage.ACTIVE_TEST_COMMAND_ID:
			return new byte[1];
		case CMPPMessage.TERMINATE_COMMAND_ID:
			return new byte[0];
		default:
			return null;
		}
	}

	/**
	 * Sends a 3.0 deliver to the last client that logged in: Msg_Id 8, Dest_Id 21, Service_Id
	 * 10, TP_pid, TP_udhi, Msg_Fmt, Src_terminal_Id 32, Src_terminal_type, Registered_Delivery,
	 * Msg_Length, Msg_Content, LinkID 20.
	 */
	public void deliver(byte[] msgId, String srcTerminalId, byte[] content) throws IOException {
		byte[] body = new byte[97 + content.length];
		System.arraycopy(msgId, 0, body, 0, 8);
		System.arraycopy(srcTerminalId.getBytes(), 0, body, 42, srcTerminalId.length());
		body[76] = (byte) content.length;
		System.arraycopy(content, 0, body, 77, content.length);
		write(client, CMPPMessage.DELIVER_COMMAND_ID, nextSequence(), body);
	}

	private synchronized int nextSequence() {
		return ++sequence;
	}

	private static void write(Socket s, int commandId, int sequenceId, byte[] body)
			throws IOException {
		byte[] frame = ByteTools.append(ByteTools.int2byte(12 + body.length), ByteTools
				.int2byte(commandId), ByteTools.int2byte(sequenceId));
		write(s, ByteTools.append(frame, body));
	}

	/**
	 * A 3.0 submit read through the submit's decoding hooks: 32-byte terminal ids, a fee and a
	 * destination terminal type byte, and a 20-byte LinkID.
	 */
	public static class Submit30 extends CMPPSubmitMessage {
		Submit30(byte[] buf) {
			super(buf);
		}

		protected int getTotalLength(String[] destTerminalId, byte[] msgContent) {
			return 163 + 32 * destTerminalId.length + msgContent.length;
		}

		protected int getFeeTerminalIDLength() {
			return 32;
		}

		protected int assignFeeTerminalType(int pos) {
			fee_Terminal_type = buf[pos] & 0xFF;
			return pos + 1;
		}

		protected int getDestTerminalIDLength() {
			return 32;
		}

		protected int assignDestTerminalType(int pos) {
			dest_Terminal_Type = buf[pos] & 0xFF;
			return pos + 1;
		}

		protected int assignReserve(int pos) {
			linkID = ByteTools.getBytes(buf, pos, 20);
			return pos + 20;
		}
	}
}
