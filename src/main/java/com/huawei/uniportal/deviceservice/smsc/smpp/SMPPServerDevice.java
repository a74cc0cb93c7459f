package com.huawei.uniportal.deviceservice.smsc.smpp;

import com.huawei.uniportal.comm.base.PException;
import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.base.connection.Connection;
import com.huawei.uniportal.comm.base.connection.ConnectionArgsKey;
import com.huawei.uniportal.comm.base.message.MessageBuffer;
import com.huawei.uniportal.comm.base.proxy.AsynCallBack;
import com.huawei.uniportal.comm.base.proxy.Proxy;
import com.huawei.uniportal.comm.base.proxy.ServerProxy;
import com.huawei.uniportal.comm.base.server.ClientConnectionListener;
import com.huawei.uniportal.comm.base.server.ClientInfo;
import com.huawei.uniportal.comm.smpp.SMPPHeaderMessage;
import com.huawei.uniportal.comm.smpp.SMPPMessageDecoder;
import com.huawei.uniportal.comm.smpp.message.SMPPBindMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPBindRespMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPMessageFactory;
import com.huawei.uniportal.comm.smpp.message.SMPPOutBindMessage;
import com.huawei.uniportal.comm.smpp33.SMPP33MessageDecoder;
import com.huawei.uniportal.comm.smpp33.message.SMPP33BindMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33BindRespMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33Message;
import com.huawei.uniportal.comm.smsc.smpp.SMPP33LoginHandler;
import com.huawei.uniportal.comm.smsc.smpp.SMPPLoginHandler;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.base.AbstractDevice;
import com.huawei.uniportal.deviceservice.base.smpp.BaseSMPPDeviceConnection;
import com.huawei.uniportal.utilities.Args;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The <code>smpp-server</code> device: a message center that accepts SMPP 3.4 and 3.3 ESMEs on
 * its local port. A bind is checked by the login handler the caller registers for its version
 * (a 3.3 ESME binds as receiver or transmitter with an interface_version below 0x34; without
 * that version's handler the other one checks it; without any handler every ESME is let in). A
 * bound ESME gets a session, which the SMPPServerSessionListeners hear of, and its link decodes
 * its version's PDUs. A second bind is refused (ESME_RALYBND), a submit from a receiver
 * (ESME_RINVBNDSTS), an unknown command with generic_nack (ESME_RINVCMDID); other requests go
 * to the caller's processors. An outbind opens a link to the ESME, which binds over it.
 */
public class SMPPServerDevice extends AbstractDevice implements SMPPServerDeviceConnection {

	private static final int INTERFACE_VERSION_34 = 0x34;

	/**
	 * The protocol name of the messages the 3.3 decoder makes.
	 */
	private static final String SMPP33_PROTOCOL_NAME = "SMPP33";

	/**
	 * Volatile, so a handler registered from another thread is used by the next bind.
	 */
	private volatile SMPPLoginHandler loginHandler;

	private volatile SMPP33LoginHandler login33Handler;

	/**
	 * Copy-on-write, so listeners may change while a session is announced.
	 */
	private final List sessionListeners = new CopyOnWriteArrayList();

	/**
	 * The session of each bound link.
	 */
	private final Map sessions = new ConcurrentHashMap();

	/**
	 * The bound links of SMPP 3.3 ESMEs.
	 */
	private final Set smpp33Links = Collections.newSetFromMap(new ConcurrentHashMap());

	/**
	 * Numbers the links that outbinds open: negative, apart from the accepted links' handle ids.
	 */
	private final AtomicLong outBindLinks = new AtomicLong();

	public Proxy createProxy(Args proxyArgs) throws DeviceException {
		// Both decoders share the same split lengths.
		Args splitLengths = (Args) proxyArgs.get(
				BaseSMPPDeviceConnection.MAX_CONTENT_LENGTH_FOR_SPLIT_ARGSKEY, (Object) null);
		final SMPP33MessageDecoder decoder33 = new SMPP33MessageDecoder(splitLengths);
		final SMPPMessageDecoder decoder = new SMPPMessageDecoder(splitLengths) {
			/**
			 * A request of a 3.3 link gets the 3.3 default response.
			 */
			public PMessage createResponseMessage(PMessage request) {
				// Being an SMPP33Message is not enough: only a message whose protocolName is
				// "SMPP33" gets the 3.3 response.
				return request instanceof SMPP33Message
						&& SMPP33_PROTOCOL_NAME.equals(((SMPP33Message) request).protocolName)
						? decoder33.createResponseMessage(request) : super
								.createResponseMessage(request);
			}
		};
		final ServerProxy proxy = new ServerProxy(deviceName, proxyArgs, decoder) {
			protected boolean isLoginRequest(PMessage request) {
				// Login requests are recognised by type alone.
				return request instanceof SMPP33BindMessage;
			}

			protected PMessage login(PMessage request, Connection connection) {
				return bind((SMPPBindMessage) request, connection);
			}

			protected int getLoginStatus(PMessage loginResponse) {
				return ((SMPP33Message) loginResponse).getCommand_status();
			}

			protected PMessage onRequest(PMessage request, Connection connection) {
				return answer(request, connection, decoder);
			}

			protected boolean isLinkCloseRequest(PMessage request) {
				return SMPPHeaderMessage.UNBIND_COMMAND_ID == request.getCommandID();
			}

			/**
			 * A 3.3 link decodes by the 3.3 table; a request no decoder knows becomes a header
			 * message, answered with generic_nack.
			 */
			public PMessage decode(Connection connection, MessageBuffer buffer) {
				// On a 3.3 link, only command ids the 3.3 table knows go to the 3.3 decoder; the
				// rest fall back to the 3.4 decoder.
				PMessage m = smpp33Links.contains(connection)
						&& decoder33.getMessageDecoderMap().containsKey(
								new Integer(buffer.getMessageID())) ? decoder33.decode(buffer)
						: super.decode(connection, buffer);
				// Only a request (response bit 0x80000000 clear) of at least a full 16-octet
				// header becomes a header message; an unknown response stays null.
				if (null == m && 0 == (buffer.getMessageID() & 0x80000000)
						&& buffer.getBuffer().length >= 16) {
					m = new SMPPHeaderMessage(buffer.getBuffer());
				}
				return m;
			}

			public void onConnectionClosed(Connection connection, String reason) {
				super.onConnectionClosed(connection, reason);
				// The session ends after the proxy has handled the close.
				endSession(connection);
			}
		};
		// a session is added once its bind has been answered, so that its listeners may send to it
		proxy.addClientConnectionListener(new ClientConnectionListener() {
			public void clientConnectionEstablished(Long id) {
			}

			public void clientConnectionLoggedIn(Long id) {
				SMPPServerSession session;
				try {
					// A link closed in the meantime throws and is skipped; a link without a
					// session makes the null check end the loop at once.
					session = (SMPPServerSession) sessions.get(proxy.getConnection(id));
				} catch (IOException ex) {
					return;
				}
				for (Iterator i = sessionListeners.iterator(); null != session && i.hasNext();) {
					((SMPPServerSessionListener) i.next()).sessionAdded(session);
				}
			}

			public void clientConnectionDisconnected(Long id) {
			}
		});
		return proxy;
	}

	/**
	 * Checks a bind through the login handler of its version and opens the session of an
	 * accepted one.
	 */
	private PMessage bind(SMPPBindMessage bind, Connection connection) {
		// 3.3 only for a receiver or transmitter bind below 0x34: a transmitter with 0x33 is 3.3,
		// while a transceiver is always 3.4.
		boolean smpp33 = SMPPMessage.BIND_TRANSCEIVER_COMMAND_ID != bind.getCommandID()
				&& bind.getInterface_version() < INTERFACE_VERSION_34;
		// Each handler is read once, so a registration during this bind cannot mix the two.
		SMPPLoginHandler handler = loginHandler;
		SMPP33LoginHandler handler33 = login33Handler;
		SMPP33Message response;
		// The 3.3 handler takes 3.3 binds, and 3.4 binds too when no 3.4 handler is set; it gets
		// the bind re-read from its bytes.
		if (null != handler33 && (smpp33 || null == handler)) {
			response = handler33.login(new SMPP33BindMessage(bind.getBytes()));
		} else if (null != handler) {
			response = handler.login(bind);
		} else {
			// With no handler, every bind is accepted: bind_transmitter 0x00000002 gets response
			// id 0x80000002, status 0.
			int responseId = bind.getCommandID() | 0x80000000;
			response = smpp33 ? new SMPP33BindRespMessage(0, responseId)
					: new SMPPBindRespMessage(0, responseId);
		}
		// A null response or any nonzero status opens no session.
		if (null != response && 0 == response.getCommand_status()) {
			openSession(bind, connection, smpp33);
		}
		return response;
	}

	private void openSession(SMPPBindMessage bind, Connection connection, boolean smpp33) {
		connection.getClientInfo().setSystem_id(bind.getSystem_id());
		// Bind receiver 1 and transmitter 2 get their states; any other bind, transceiver, is
		// treated as transceiver.
		switch (bind.getCommandID()) {
		case 0x00000001:
			connection.setState(BOUND_RECEIVER_STATE);
			break;
		case 0x00000002:
			connection.setState(BOUND_TRANSMITTER_STATE);
			break;
		default:
			connection.setState(BOUND_TRANSCEIVER_STATE);
		}
		if (smpp33) {
			// From now on this link's PDUs are decoded by the 3.3 table where it knows them.
			smpp33Links.add(connection);
		}
		ClientInfo client = connection.getClientInfo();
		SMPPServerSession session = new SMPPServerSession(new ESMEInfo(bind.getSystem_id(), client
				.getHostAddress(), client.getPort()), connection);
		// Sessions are keyed by link; a second bind on the same link never gets here, since answer
		// refuses it.
		sessions.put(connection, session);
	}

	private void endSession(Connection connection) {
		// Runs for every closed link, bound or not; only a link that had a session tells the
		// listeners.
		connection.setState(CLOSED_STATE);
		smpp33Links.remove(connection);
		SMPPServerSession session = (SMPPServerSession) sessions.remove(connection);
		if (null == session) {
			return;
		}
		for (Iterator i = sessionListeners.iterator(); i.hasNext();) {
			((SMPPServerSessionListener) i.next()).sessionRemoved(session);
		}
	}

	/**
	 * The message center's own answers to a bound ESME: a second bind, a request no decoder
	 * knows, a submit from a receiver; null leaves the request to the processors.
	 */
	private static PMessage answer(PMessage request, Connection connection,
			SMPPMessageDecoder decoder) {
		int id = request.getCommandID();
		if (request instanceof SMPP33BindMessage) {
			// A bind on an already bound link is refused with ESME_RALYBND and the bind's command
			// id with the response bit set.
			return new SMPPBindRespMessage(ESME_RALYBND, id | 0x80000000);
		}
		// Only a header message from the decode fallback gets generic_nack; link requests such as
		// enquire_link are left alone.
		if (request instanceof SMPPHeaderMessage && !decoder.isLinkRequest(request)) {
			return new SMPPHeaderMessage(SMPPHeaderMessage.GENERIC_NACK_COMMAND_ID, ESME_RINVCMDID);
		}
		if (BOUND_RECEIVER_STATE == connection.getState() && isSubmit(id)) {
			// The response carries the submit's own command id with the response bit set.
			return new SMPPHeaderMessage(id | 0x80000000, ESME_RINVBNDSTS);
		}
		return null;
	}

	/**
	 * The requests only a transmitter or transceiver may send: query_sm, submit_sm, replace_sm,
	 * cancel_sm, query_last_msgs and query_msg_details (3.3), submit_multi, data_sm.
	 */
	private static boolean isSubmit(int id) {
		switch (id) {
		case 0x00000003:
		case 0x00000004:
		case 0x00000007:
		case 0x00000008:
		case 0x00000009:
		case 0x0000000A:
		case 0x00000021:
		case SMPPMessage.DATA_SM_COMMAND_ID:
			return true;
		default:
			return false;
		}
	}

	public void registerSMSCLoginHandler(SMPPLoginHandler smppLoginHandler) {
		loginHandler = smppLoginHandler;
	}

	public void registerSMSCLoginHandler(SMPP33LoginHandler smpp33LoginHandler) {
		login33Handler = smpp33LoginHandler;
	}

	public void addSessionListener(SMPPServerSessionListener listener) {
		sessionListeners.add(listener);
	}

	public void removeSessionListener(SMPPServerSessionListener listener) {
		sessionListeners.remove(listener);
	}

	public SMPPServerSession getSession(String systemId) {
		List list = getSessionList(systemId);
		// With several sessions of one system_id, which one comes first is not fixed, since the
		// map has no order.
		return list.isEmpty() ? null : (SMPPServerSession) list.get(0);
	}

	public List getSessionList(String esmeId) {
		List list = new ArrayList();
		for (Iterator i = sessions.values().iterator(); i.hasNext();) {
			SMPPServerSession session = (SMPPServerSession) i.next();
			if (session.getEsmeInfo().getSystemId().equals(esmeId)) {
				list.add(session);
			}
		}
		return list;
	}

	public Set getConnectedEsmeIds() {
		Set ids = new HashSet();
		for (Iterator i = sessions.values().iterator(); i.hasNext();) {
			ids.add(((SMPPServerSession) i.next()).getEsmeInfo().getSystemId());
		}
		return ids;
	}

	public PMessage synSend(PMessage messageRequest, SMPPServerSession session)
			throws DeviceException {
		try {
			// The session's handle id picks the link; an IOException, such as a vanished link,
			// becomes a DeviceException.
			return synSend(messageRequest, session.getSmppHandler().getId());
		} catch (IOException ex) {
			throw toDeviceException(ex);
		}
	}

	public void asynSend(PMessage messageRequest, AsynCallBack callbackHandler,
			SMPPServerSession session) throws DeviceException {
		try {
			asynSend(messageRequest, callbackHandler, session.getSmppHandler().getId());
		} catch (IOException ex) {
			throw toDeviceException(ex);
		}
	}

	/**
	 * Connects to the ESME at the client's host and port and sends the outbind there; the ESME
	 * binds over that link like an accepted one.
	 * 
	 * @return the handle id of the link
	 */
	public Long sendOutBindMessage(SMPPOutBindMessage outBindMessage, ClientInfo clientInfo)
			throws DeviceException {
		ServerProxy p = serverProxy();
		Socket socket = new Socket();
		try {
			// The read-timeout arg also bounds the connect, 30000 ms when unset.
			socket.connect(new InetSocketAddress(clientInfo.getHostAddress(), clientInfo
					.getPort()), args.get(ConnectionArgsKey.READTIMEOUT_ARGSKEY, 30000));
			Connection connection = new Connection(socket, p);
			// Outbind links get -1, -2 and so on, so they never collide with the accepted links'
			// ids.
			connection.setId(new Long(-outBindLinks.incrementAndGet()));
			connection.start();
			// Registered as an accepted link so the ESME's bind takes the normal login path.
			p.connectionAccepted(connection);
			// The outbind is the first PDU on the new link, so it carries sequence 1.
			outBindMessage.setSequenceID(1);
			connection.send(outBindMessage);
			return connection.getId();
		} catch (IOException ex) {
			closeQuietly(socket);
			throw toDeviceException(ex);
		} catch (PException ex) {
			throw new DeviceException(ex.getMessage(), ex);
		}
	}

	private static void closeQuietly(Socket socket) {
		try {
			socket.close();
		} catch (IOException ex) {
			// not connected
		}
	}

	public int getClientBindMode(Long sessionId) throws DeviceException {
		try {
			int state = serverProxy().getConnection(sessionId).getState();
			// A link not yet bound (state 0) is reported as OPEN_STATE.
			return 0 == state ? OPEN_STATE : state;
		} catch (IOException ex) {
			throw toDeviceException(ex);
		}
	}

	public PMessage getProtocolSpecificMessage(SMMessage smmessage) {
		return SMPPMessageFactory.getProtocolSpecificMessage(smmessage);
	}
}
