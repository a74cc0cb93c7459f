package com.huawei.uniportal.deviceservice.server.cnpp;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.base.connection.Connection;
import com.huawei.uniportal.comm.base.message.MessageBuffer;
import com.huawei.uniportal.comm.base.proxy.Proxy;
import com.huawei.uniportal.comm.base.proxy.ServerProxy;
import com.huawei.uniportal.comm.base.server.ClientConnectionListener;
import com.huawei.uniportal.comm.base.server.ClientInfo;
import com.huawei.uniportal.comm.cnpp.CNPPMessageDecoder;
import com.huawei.uniportal.comm.cnpp.message.CNPPBindMessage;
import com.huawei.uniportal.comm.cnpp.message.CNPPBindRespMessage;
import com.huawei.uniportal.comm.cnpp.message.CNPPHeaderMessage;
import com.huawei.uniportal.comm.cnpp.message.CNPPMessage;
import com.huawei.uniportal.comm.cnpp.message.CNPPMessageFactory;
import com.huawei.uniportal.comm.server.cnpp.CNPPLoginHandler;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.base.AbstractDevice;
import com.huawei.uniportal.deviceservice.smsc.smpp.ESMEInfo;
import com.huawei.uniportal.utilities.Args;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The <code>cnpp-server</code> device: accepts CNPP clients on its local port. A client's bind is
 * checked by the CNPPLoginHandler the caller registers; without one every client is let in. A
 * bound client is a CNPPServerSession, in the state its bind gives (receiver, transmitter or
 * transceiver), and the CNPPServerSessionListeners hear of it. A second bind is refused with
 * ESME_RALYBND, and a receiver's requests other than enquire_link and unbind with
 * ESME_RINVBNDSTS. It answers enquire_link and unbind itself, and closes the link after an
 * unbind; other requests go to the caller's processors, or get the default response.
 */
public class CNPPServerDevice extends AbstractDevice implements CNPPServerDeviceConnection {

	/**
	 * Volatile, and read once into a local in login(), so a handler registered mid-bind can't
	 * switch handlers partway through that bind.
	 */
	private volatile CNPPLoginHandler loginHandler;

	/** Handle id to the session of a bound client. */
	private final Map sessions = Collections.synchronizedMap(new LinkedHashMap());

	/**
	 * Copy-on-write, so listeners can be added or removed while a connection callback is iterating
	 * over them.
	 */
	private final List sessionListeners = new CopyOnWriteArrayList();

	public Proxy createProxy(Args proxyArgs) throws DeviceException {
		final ServerProxy server = new ServerProxy(deviceName, proxyArgs,
				new CNPPMessageDecoder()) {
			protected boolean isLoginRequest(PMessage request) {
				return CNPPMessageDecoder.isBind(request.getCommandID());
			}

			protected PMessage login(PMessage request, Connection connection) {
				CNPPBindMessage bind = (CNPPBindMessage) request;
				connection.getClientInfo().setSystem_id(bind.getSystem_id());
				CNPPLoginHandler handler = loginHandler;
				// Without a handler the bind is accepted with status 0; the response id is the
				// bind's id with the RESP bit set.
				CNPPBindRespMessage response = null != handler ? handler.login(bind)
						: new CNPPBindRespMessage(0, CNPPMessageDecoder.RESP
								| bind.getCommandID());
				// A null response or a non-zero status leaves the connection's state unchanged, so
				// the client stays unbound.
				if (null != response && 0 == response.getCommand_status()) {
					connection.setState(getBoundState(bind.getCommandID()));
				}
				return response;
			}

			protected int getLoginStatus(PMessage loginResponse) {
				return ((CNPPMessage) loginResponse).getCommand_status();
			}

			protected PMessage onRequest(PMessage request, Connection connection) {
				int commandId = request.getCommandID();
				// A bind after login is refused here rather than re-running login().
				if (CNPPMessageDecoder.isBind(commandId)) {
					return new CNPPBindRespMessage(ESME_RALYBND, CNPPMessageDecoder.RESP
							| commandId);
				}
				// These are checked before the header test below, so they get their real
				// responses, not generic_nack.
				if (CNPPHeaderMessage.ENQUIRE_LINK_COMMAND_ID == commandId
						|| CNPPHeaderMessage.UNBIND_COMMAND_ID == commandId) {
					return getDecoder().createResponseMessage(request);
				}
				// A bare header here is one decode() built for an unknown command, so it is
				// answered with ESME_RINVCMDID.
				if (request instanceof CNPPHeaderMessage) {
					return new CNPPHeaderMessage(CNPPHeaderMessage.GENERIC_NACK_COMMAND_ID,
							ESME_RINVCMDID);
				}
				// Null leaves the request to the processors or the default response; only
				// receivers are refused.
				if (BOUND_RECEIVER_STATE != connection.getState()) {
					return null;
				}
				CNPPMessage response = (CNPPMessage) getDecoder().createResponseMessage(request);
				// There is no response type for this request, so it falls back to generic_nack
				// with the same status.
				if (null == response) {
					return new CNPPHeaderMessage(CNPPHeaderMessage.GENERIC_NACK_COMMAND_ID,
							ESME_RINVBNDSTS);
				}
				response.setCommand_status(ESME_RINVBNDSTS);
				return response;
			}

			protected boolean isLinkCloseRequest(PMessage request) {
				return CNPPHeaderMessage.UNBIND_COMMAND_ID == request.getCommandID();
			}

			/**
			 * A request no decoder knows is read as its header, answered with generic_nack.
			 */
			public PMessage decode(Connection connection, MessageBuffer buffer) {
				PMessage m = super.decode(connection, buffer);
				// The header fallback applies only to requests (RESP bit clear) of at least 16
				// bytes; an unknown response or a shorter frame stays null.
				return null != m || 0 != (buffer.getMessageID() & CNPPMessageDecoder.RESP)
						|| buffer.getBuffer().length < 16 ? m : new CNPPHeaderMessage(buffer
						.getBuffer());
			}
		};
		server.addClientConnectionListener(new ClientConnectionListener() {
			public void clientConnectionEstablished(Long id) {
			}

			public void clientConnectionLoggedIn(Long id) {
				Connection connection;
				try {
					// A connection already gone gets no session, and no listener hears of it.
					connection = server.getConnection(id);
				} catch (IOException ex) {
					return;
				}
				ClientInfo client = connection.getClientInfo();
				CNPPServerSession session = new CNPPServerSession(new ESMEInfo(client
						.getSystem_id(), client.getHostAddress(), client.getPort()), connection);
				// Stored before the listeners run, so getConnectedClients already includes it when
				// sessionAdded fires.
				sessions.put(id, session);
				for (Iterator i = sessionListeners.iterator(); i.hasNext();) {
					((CNPPServerSessionListener) i.next()).sessionAdded(session);
				}
			}

			public void clientConnectionDisconnected(Long id) {
				// Null for a client that never bound, so sessionRemoved is never sent without an
				// earlier sessionAdded.
				CNPPServerSession session = (CNPPServerSession) sessions.remove(id);
				if (null == session) {
					return;
				}
				((Connection) session.getSmppHandler()).setState(CLOSED_STATE);
				for (Iterator i = sessionListeners.iterator(); i.hasNext();) {
					((CNPPServerSessionListener) i.next()).sessionRemoved(session);
				}
			}
		});
		return server;
	}

	/**
	 * The state a bind command gives: receiver, transmitter or transceiver.
	 */
	private static int getBoundState(int bindCommandId) {
		switch (bindCommandId) {
		case CNPPMessageDecoder.BIND_RECEIVER_COMMAND_ID:
			return BOUND_RECEIVER_STATE;
		case CNPPMessageDecoder.BIND_TRANSMITTER_COMMAND_ID:
			return BOUND_TRANSMITTER_STATE;
		// Any other bind id, i.e. bind_transceiver, gives transceiver.
		default:
			return BOUND_TRANSCEIVER_STATE;
		}
	}

	public void registerCNPPServerLoginHandler(CNPPLoginHandler aCNPPServerLoginHandler) {
		loginHandler = aCNPPServerLoginHandler;
	}

	/**
	 * The sessions (CNPPServerSession) of the bound clients.
	 */
	public List getConnectedClients() {
		// Iterating a synchronizedMap needs its lock; the caller gets a snapshot it can walk
		// freely.
		synchronized (sessions) {
			return new ArrayList(sessions.values());
		}
	}

	/**
	 * The state of a connected client: OPEN_STATE before its bind, then the state of its bind.
	 * 
	 * @throws DeviceException when no client with that id is connected
	 */
	public int getClientBindMode(Long clientID) throws DeviceException {
		try {
			int state = serverProxy().getConnection(clientID).getState();
			// A state of 0 is reported as OPEN_STATE.
			return 0 == state ? OPEN_STATE : state;
		} catch (IOException ex) {
			throw toDeviceException(ex);
		}
	}

	/**
	 * Tells the listener of each session added at a client's bind and removed at its
	 * disconnection.
	 */
	public void addSessionListener(CNPPServerSessionListener listener) {
		sessionListeners.add(listener);
	}

	public void removeSessionListener(CNPPServerSessionListener listener) {
		sessionListeners.remove(listener);
	}

	public PMessage getProtocolSpecificMessage(SMMessage smmessage) {
		return CNPPMessageFactory.getProtocolSpecificMessage(smmessage);
	}
}
