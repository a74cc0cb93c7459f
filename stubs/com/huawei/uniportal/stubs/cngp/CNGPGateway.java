// Stand-in for a CNGP gateway, the peer the tests talk to; not part of the library.
package com.huawei.uniportal.stubs.cngp;

import com.huawei.uniportal.comm.base.PReader;
import com.huawei.uniportal.comm.base.message.MessageBuffer;
import com.huawei.uniportal.comm.cngp.CNGPMessageDecoder;
import com.huawei.uniportal.comm.cngp.message.CNGPLoginMessage;
import com.huawei.uniportal.comm.cngp.message.CNGPLoginRespMessage;
import com.huawei.uniportal.comm.cngp.message.CNGPMessage;
import com.huawei.uniportal.comm.cngp.message.CNGPSubmitMessage;
import com.huawei.uniportal.comm.cngp.message.CNGPSubmitRespMessage;
import com.huawei.uniportal.stubs.LoopbackPeer;
import com.huawei.uniportal.utilities.ByteTools;
import com.huawei.uniportal.utilities.SecurityTools;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for a CNGP gateway, the peer a cngp device logs in to; the tree has no CNGP server
 * side. It listens on a free loopback port and serves each link on a thread of its own: it checks
 * a login against the client id and shared secret it was given (status 0, else
 * {@link #AUTHENTICATION_FAILED}, and the link closes), answers a submit with a message id made
 * from its sequence id and content length, answers active tests, answers an exit and closes the
 * link, and sends a deliver (or any request) to the last client that logged in. It keeps every
 * request it got; a frame it cannot decode goes unanswered.
 */
public class CNGPGateway extends LoopbackPeer {

	/** The login status of a wrong client id or authenticator. */
	public static final int AUTHENTICATION_FAILED = 3;

	private final String clientID;

	private final String sharedSecret;

	private final CNGPMessageDecoder decoder = new CNGPMessageDecoder();

	/** The requests received, logins included, in order. */
	public final BlockingQueue<CNGPMessage> requests = new LinkedBlockingQueue<>();

	private final BlockingQueue<CNGPMessage> responses = new LinkedBlockingQueue<>();

	private int sequence;

	public CNGPGateway(String clientID, String sharedSecret) throws IOException {
		this.clientID = clientID;
		this.sharedSecret = sharedSecret;
		start("cngp-gateway");
	}

	protected PReader getReader(InputStream in) {
		return decoder.getReader(in, 4096);
	}

	protected boolean answer(Socket s, MessageBuffer frame) throws IOException {
		CNGPMessage m = (CNGPMessage) decoder.decode(frame);
		if (null == m) {
			return true;
		}
		if (!decoder.isRequest(m)) {
			responses.add(m);
			return true;
		}
		requests.add(m);
		CNGPMessage answer = answer(m, s);
		if (null == answer) {
			return true;
		}
		answer.setSequenceID(m.getSequenceID());
		write(s, answer.getBytes());
		return CNGPMessage.EXIT_COMMAND_ID != m.getCommandID() && 0 == answer.getCommand_Status();
	}

	private CNGPMessage answer(CNGPMessage request, Socket s) {
		switch (request.getCommandID()) {
		case CNGPMessage.LOGIN_COMMAND_ID:
			CNGPLoginMessage login = (CNGPLoginMessage) request;
			boolean accepted = clientID.equals(login.getClientID())
					&& login.authenticateClient(sharedSecret);
			if (accepted) {
				client = s;
			}
			byte[] proof = ByteTools.append(login.getAuthenticatorClient(), sharedSecret.getBytes());
			return new CNGPLoginRespMessage(accepted ? 0 : AUTHENTICATION_FAILED, SecurityTools.md5(
					proof, 0, proof.length), login.getVersion());
		case CNGPMessage.SUBMIT_COMMAND_ID:
			byte[] msgID = ByteTools.append(ByteTools.int2byte(request.getSequenceID()), ByteTools
					.int2byte(((CNGPSubmitMessage) request).getMsgLength()));
			return new CNGPSubmitRespMessage(msgID, CNGPMessageDecoder.congestionState());
		default:
			return (CNGPMessage) decoder.createResponseMessage(request);
		}
	}

	/**
	 * Sends a request, such as a deliver, to the last client that logged in and waits for its
	 * response.
	 * 
	 * @return the response, or null when none came within 5 seconds
	 */
	public synchronized CNGPMessage send(CNGPMessage request) throws Exception {
		request.setSequenceID(++sequence);
		responses.clear();
		write(client, request.getBytes());
		return responses.poll(5, TimeUnit.SECONDS);
	}
}
