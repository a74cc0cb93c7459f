// Stand-in for an SM7 gateway, the peer the tests talk to; not part of the library.
package com.huawei.uniportal.stubs.sm7;

import com.huawei.uniportal.comm.base.PReader;
import com.huawei.uniportal.comm.base.message.MessageBuffer;
import com.huawei.uniportal.comm.sm7.SM7MessageDecoder;
import com.huawei.uniportal.comm.sm7.message.SM7LoginMessage;
import com.huawei.uniportal.comm.sm7.message.SM7LoginRespMessage;
import com.huawei.uniportal.comm.sm7.message.SM7Message;
import com.huawei.uniportal.comm.sm7.message.SM7SubmitMessage;
import com.huawei.uniportal.comm.sm7.message.SM7SubmitRespMessage;
import com.huawei.uniportal.stubs.LoopbackPeer;
import com.huawei.uniportal.utilities.ByteTools;
import com.huawei.uniportal.utilities.SecurityTools;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for an SM7 gateway, the peer an sm7 device logs in to; the tree has no SM7 server
 * side. It listens on a free loopback port and serves each link on a thread of its own: it checks
 * a login against the client id and shared secret it was given (status 0, else
 * {@link #AUTHENTICATION_FAILED}, and the link closes), answers a submit with a message id made
 * from its sequence id and content length, answers active tests, answers an exit and closes the
 * link, and sends a deliver (or any request) to the last client that logged in. A submit is read
 * with one charge number for each destination, or, where only that form accounts for the frame's
 * length, with a single charge number. It keeps every request it got; a frame it cannot decode
 * goes unanswered.
 */
public class SM7Gateway extends LoopbackPeer {

	/** The login status of a wrong client id or authenticator. */
	public static final int AUTHENTICATION_FAILED = 3;

	private final String clientID;

	private final String sharedSecret;

	private final SM7MessageDecoder decoder = new SM7MessageDecoder();

	/** The requests received, logins included, in order. */
	public final BlockingQueue<SM7Message> requests = new LinkedBlockingQueue<>();

	private final BlockingQueue<SM7Message> responses = new LinkedBlockingQueue<>();

	private int sequence;

	public SM7Gateway(String clientID, String sharedSecret) throws IOException {
		this.clientID = clientID;
		this.sharedSecret = sharedSecret;
		start("sm7-gateway");
	}

	protected PReader getReader(InputStream in) {
		return decoder.getReader(in, 4096);
	}

	protected boolean answer(Socket s, MessageBuffer frame) throws IOException {
		byte[] b = frame.getBuffer();
		int count = b.length > 104 ? b[104] & 0xFF : 0;
		// the content length follows the destinations and a single charge number, or a pseudo
		// flag, a charge number and its pseudo flag for each destination
		boolean singleCharge = SM7Message.SUBMIT_COMMAND_ID == frame.getMessageID()
				&& ends(b, 126 + 21 * count) && !ends(b, 105 + 44 * count);
		SM7Message m = singleCharge ? new SM7SubmitMessage(b, 2) : (SM7Message) decoder.decode(
				frame);
		if (null == m) {
			return true;
		}
		if (!decoder.isRequest(m)) {
			responses.add(m);
			return true;
		}
		requests.add(m);
		SM7Message answer = answer(m, s);
		if (null == answer) {
			return true;
		}
		answer.setSequenceID(m.getSequenceID());
		write(s, answer.getBytes());
		return SM7Message.EXIT_COMMAND_ID != m.getCommandID() && 0 == answer.getCommand_Status();
	}

	private SM7Message answer(SM7Message request, Socket s) {
		switch (request.getCommandID()) {
		case SM7Message.LOGIN_COMMAND_ID:
			SM7LoginMessage login = (SM7LoginMessage) request;
			boolean accepted = clientID.equals(login.getClientID())
					&& Arrays.equals(authenticator(login), login.getAuthenticatorClient());
			if (accepted) {
				client = s;
			}
			byte[] proof = ByteTools.append(login.getAuthenticatorClient(), sharedSecret.getBytes());
			SM7Message answer = new SM7LoginRespMessage(SecurityTools.md5(proof, 0, proof.length),
					login.getVersion());
			answer.setCommand_Status(accepted ? 0 : AUTHENTICATION_FAILED);
			return answer;
		case SM7Message.SUBMIT_COMMAND_ID:
			byte[] msgID = ByteTools.append(ByteTools.int2byte(request.getSequenceID()), ByteTools
					.int2byte(((SM7SubmitMessage) request).getMsgLength()));
			return new SM7SubmitRespMessage(msgID, null);
		default:
			return (SM7Message) decoder.createResponseMessage(request);
		}
	}

	/**
	 * Whether the content length byte at that offset, the content, the 20-byte link id and the
	 * TLVs after them end the frame exactly.
	 */
	private static boolean ends(byte[] frame, int at) {
		int pos = at < frame.length ? at + 1 + (frame[at] & 0xFF) + 20 : frame.length + 1;
		while (pos + 4 <= frame.length) {
			pos += 4 + ByteTools.byte2int(frame, pos + 2, 2);
		}
		return pos == frame.length;
	}

	/**
	 * MD5 of the client id, 7 zero bytes, the secret and the 10 timestamp digits, which the
	 * login carries as an integer.
	 */
	private byte[] authenticator(SM7LoginMessage login) {
		StringBuilder timestamp = new StringBuilder(login.getTimestamp());
		while (timestamp.length() < 10) {
			timestamp.insert(0, '0');
		}
		byte[] input = ByteTools.append(login.getClientID().getBytes(), new byte[7], ByteTools
				.append(sharedSecret.getBytes(), timestamp.toString().getBytes()));
		return SecurityTools.md5(input, 0, input.length);
	}

	/**
	 * Sends a request, such as a deliver, to the last client that logged in and waits for its
	 * response.
	 * 
	 * @return the response, or null when none came within 5 seconds
	 */
	public synchronized SM7Message send(SM7Message request) throws Exception {
		request.setSequenceID(++sequence);
		responses.clear();
		write(client, request.getBytes());
		return responses.poll(5, TimeUnit.SECONDS);
	}
}
