/*
 * Accepted links come in from the accept loop through connectionAccepted, are filed by handle id
 * and announced to the listeners, and leave the map through onConnectionClosed. Each request
 * passes handleRequest: a logged-in link goes on to the common request handling, and a link that
 * has not logged in is allowed only its login request. The login response's status decides whether
 * the link is accepted or closed. Sends naming a handle id look the link up in the map, and sends
 * without one take the first logged-in link in accept order.
 */
package com.huawei.uniportal.comm.base.proxy;

import com.huawei.uniportal.comm.base.MessageTransferStatistics;
import com.huawei.uniportal.comm.base.PException;
import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.common.DefaultTransaction;
import com.huawei.uniportal.comm.base.common.Transaction;
import com.huawei.uniportal.comm.base.connection.Connection;
import com.huawei.uniportal.comm.base.message.AbstractMessageDecoder;
import com.huawei.uniportal.comm.base.server.ClientConnectionListener;
import com.huawei.uniportal.comm.base.server.ClientInfo;
import com.huawei.uniportal.comm.base.server.Handler;
import com.huawei.uniportal.comm.base.server.Server;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.utilities.Args;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The server side: listens on localServerHost:localServerPort and keeps the accepted links by
 * handle id. A link must log in first; the protocol checks its login request through
 * {@link #login}. Sends without a handle id go to the first logged-in client.
 */
public class ServerProxy extends AbstractProxy {

	private Server server;

	/**
	 * Keyed by the Long handle id, and in accept order. Any iteration must hold the map's own
	 * lock, as getConnections and getHandleIDsForConnectedClients do, because the synchronized
	 * wrapper only guards single calls.
	 */
	private final Map connections = Collections.synchronizedMap(new LinkedHashMap());

	/**
	 * Copy-on-write lets a listener be added while another thread walks the list by index, without
	 * locking.
	 */
	private final List clientConnectionListeners = new CopyOnWriteArrayList();

	public ServerProxy(String name, Args args, AbstractMessageDecoder decoder) {
		super(name, args, decoder);
	}

	/**
	 * Whether the request is the protocol's login request.
	 */
	protected boolean isLoginRequest(PMessage request) {
		// Default false: without an override, handleRequest closes every link at its first
		// request, since none can log in.
		return false;
	}

	/**
	 * Checks a client's login request and gives the response; {@link #getLoginStatus} of the
	 * response tells whether the client is logged in.
	 */
	protected PMessage login(PMessage request, Connection connection) {
		// Default null: handleRequest then sends no response and closes the link as refused.
		return null;
	}

	/**
	 * A client's login is never dropped by the receive flow control.
	 */
	protected boolean isFlowControlled(PMessage request) {
		return super.isFlowControlled(request) && !isLoginRequest(request);
	}

	public void start() throws DeviceException {
		server = createServer();
		server.start();
	}

	/**
	 * The accept loop on the local port.
	 */
	protected Server createServer() {
		return new Server(this, args);
	}

	/**
	 * Registers a link accepted by the server.
	 */
	public void connectionAccepted(Connection connection) {
		// Put before the listeners are told, so a listener that calls getConnection with this id
		// finds the link.
		connections.put(connection.getId(), connection);
		for (int i = 0; i < clientConnectionListeners.size(); i++) {
			((ClientConnectionListener) clientConnectionListeners.get(i))
					.clientConnectionEstablished(connection.getId());
		}
	}

	public void onConnectionClosed(Connection connection, String reason) {
		// Null means the link was never registered or was already removed, so the listeners hear
		// of each link's disconnect at most once.
		if (null == connections.remove(connection.getId())) {
			return;
		}
		for (int i = 0; i < clientConnectionListeners.size(); i++) {
			((ClientConnectionListener) clientConnectionListeners.get(i))
					.clientConnectionDisconnected(connection.getId());
		}
	}

	/**
	 * A link that has not logged in may only send its login request; any other request closes
	 * it.
	 */
	protected void handleRequest(PMessage m, Transaction transaction) {
		// The container of the request's transaction is the link the request came in on.
		Connection connection = (Connection) ((DefaultTransaction) transaction).getContainer();
		if (connection.isLoggedIn()) {
			super.handleRequest(m, transaction);
			return;
		}
		if (!isLoginRequest(m)) {
			connection.close("request before login");
			return;
		}
		PMessage response = login(m, connection);
		// Accepted only with a response whose login status is 0; any other status still sends the
		// response, then closes the link.
		boolean accepted = null != response && 0 == getLoginStatus(response);
		if (null != response) {
			// The response takes the request's sequence id so the client can match it to its
			// login.
			getDecoder().setResponseSequenceID(m, response);
			try {
				connection.sendImmediate(response);
			} catch (PException ex) {
				// When the response cannot be sent, the link is neither marked logged in nor
				// closed here.
				return;
			}
		}
		if (!accepted) {
			connection.close("login refused");
			return;
		}
		// Set before the listeners run, so later requests on this link go through the common
		// handling.
		connection.setLoggedIn(true);
		for (int i = 0; i < clientConnectionListeners.size(); i++) {
			((ClientConnectionListener) clientConnectionListeners.get(i))
					.clientConnectionLoggedIn(connection.getId());
		}
	}

	public void addClientConnectionListener(ClientConnectionListener listener) {
		clientConnectionListeners.add(listener);
	}

	/**
	 * @throws IOException when no client with that handle id is connected
	 */
	public Connection getConnection(Long handleId) throws IOException {
		Connection connection = (Connection) connections.get(handleId);
		if (null == connection) {
			throw new IOException(name + ": no client connection " + handleId);
		}
		return connection;
	}

	protected Connection getConnection() throws IOException {
		// A copy, so links accepted or closed meanwhile don't disturb the scan.
		List list = getConnections();
		for (int i = 0; i < list.size(); i++) {
			Connection connection = (Connection) list.get(i);
			if (connection.isLoggedIn()) {
				return connection;
			}
		}
		throw new IOException(name + ": no client logged in");
	}

	protected List getConnections() {
		synchronized (connections) {
			return new ArrayList(connections.values());
		}
	}

	public Long[] getHandleIDsForConnectedClients() {
		synchronized (connections) {
			// Size and copy are taken under one lock, so the array is filled exactly.
			return (Long[]) connections.keySet().toArray(new Long[connections.size()]);
		}
	}

	public PMessage synSend(PMessage m, Long handleId) throws IOException {
		return synSend(m, getConnection(handleId));
	}

	public void asynSend(PMessage m, AsynCallBack callBack, Long handleId) throws IOException {
		asynSend(m, callBack, null, getConnection(handleId));
	}

	public void postMessage(PMessage m, Long handleId, boolean expectResponse)
			throws IOException {
		postMessage(m, expectResponse, getConnection(handleId));
	}

	public List multiSynSend(PMessage m, Long handleId) throws IOException {
		return multiSynSend(m, null, getConnection(handleId));
	}

	public List multiSynSend(PMessage m, Long handleId, SplitTypeOptions splitType)
			throws IOException {
		return multiSynSend(m, splitType, getConnection(handleId));
	}

	public PMessage synSend(PMessage m, Long handleId, SplitTypeOptions splitType)
			throws IOException {
		// The response to the last part; for a message sent in three parts, the third part's
		// response.
		List responses = multiSynSend(m, handleId, splitType);
		return (PMessage) responses.get(responses.size() - 1);
	}

	public MessageTransferStatistics getMessageTransferStatistics(Long handleId)
			throws IOException {
		return getConnection(handleId).getMessageTransferStatistics();
	}

	public ClientInfo getClientInfo(Long handleId) throws IOException {
		return getConnection(handleId).getClientInfo();
	}

	public int getConnectionStatus() {
		// Tracks only the listening socket: with no client connected the status is still normal.
		return null == server || server.isClosed() ? Handler.HANDLER_CLOSED
				: Handler.HANDLER_NORMAL;
	}

	public void close() {
		if (null != server) {
			// Accepting stops first, so no new link is added while the present ones close.
			server.close();
		}
		List list = getConnections();
		for (int i = 0; i < list.size(); i++) {
			((Connection) list.get(i)).close();
		}
		super.close();
	}
}
