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
import com.huawei.uniportal.utilities.ByteTools;
import com.huawei.uniportal.utilities.SecurityTools;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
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
 * link, and sends a deliver (or any request) to the last client that logged in. It keeps every
 * request it got; a frame it cannot decode goes unanswered.
 */
public class SM7Gateway {

	/** The login status of a wrong client id or authenticator. */
	public static final int AUTHENTICATION_FAILED = 3;

	private final String clientID;

	private final String sharedSecret;

	private final ServerSocket server;

	private final SM7MessageDecoder decoder = new SM7MessageDecoder();

	/** The requests received, logins included, in order. */
	public final BlockingQueue<SM7Message> requests = new LinkedBlockingQueue<>();

	private final BlockingQueue<SM7Message> responses = new LinkedBlockingQueue<>();

	private volatile Socket client;

	private int sequence;

	public SM7Gateway(String clientID, String sharedSecret) throws IOException {
		this.clientID = clientID;
		this.sharedSecret = sharedSecret;
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(() -> {
			while (!server.isClosed()) {
				try {
					Socket socket = server.accept();
					Thread link = new Thread(() -> serve(socket), "sm7-gateway-link");
					link.setDaemon(true);
					link.start();
				} catch (IOException ex) {
					return;
				}
			}
		}, "sm7-gateway");
		accept.setDaemon(true);
		accept.start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	private void serve(Socket socket) {
		try (Socket s = socket) {
			PReader reader = decoder.getReader(s.getInputStream(), 4096);
			for (MessageBuffer frame; null != (frame = reader.read());) {
				SM7Message m = (SM7Message) decoder.decode(frame);
				if (null == m) {
					continue;
				}
				if (!decoder.isRequest(m)) {
					responses.add(m);
					continue;
				}
				requests.add(m);
				SM7Message answer = answer(m, s);
				if (null == answer) {
					continue;
				}
				answer.setSequenceID(m.getSequenceID());
				write(s, answer);
				if (SM7Message.EXIT_COMMAND_ID == m.getCommandID()
						|| 0 != answer.getCommand_Status()) {
					return;
				}
			}
		} catch (IOException ex) {
			// the link is gone
		}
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

	private static void write(Socket s, SM7Message m) throws IOException {
		OutputStream out = s.getOutputStream();
		synchronized (out) {
			out.write(m.getBytes());
			out.flush();
		}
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
		write(client, request);
		return responses.poll(5, TimeUnit.SECONDS);
	}

	public void close() throws IOException {
		server.close();
		if (null != client) {
			client.close();
		}
	}
}
