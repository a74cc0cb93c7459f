package com.huawei.uniportal.comm.base.proxy;

import com.huawei.uniportal.comm.base.PException;
import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.common.Transaction;
import com.huawei.uniportal.comm.base.connection.Connection;
import com.huawei.uniportal.comm.base.connection.ConnectionArgsKey;
import com.huawei.uniportal.comm.base.message.AbstractMessageDecoder;
import com.huawei.uniportal.comm.base.server.Handler;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.internationalization.Resource;
import com.huawei.uniportal.internationalization.ResourceManager;
import com.huawei.uniportal.utilities.Args;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * The client side: one link to host:port, opened and logged in at start, and opened again on
 * the next send after it was lost.
 */
public class ClientProxy extends AbstractProxy {

	private static final Resource resource = ResourceManager.getInstance().getSystemLogResource();

	private Connection connection;

	private volatile boolean closed;

	public ClientProxy(String name, Args args, AbstractMessageDecoder decoder) {
		super(name, args, decoder);
	}

	/**
	 * The login request sent once the link is open, or null for none.
	 */
	protected PMessage createLoginMessage() {
		return null;
	}

	/**
	 * The heartbeat request, or null for none.
	 */
	protected PMessage createHeartbeatMessage() {
		return null;
	}

	/**
	 * The request that ends the session before the link closes, or null for none.
	 */
	protected PMessage createLogoutMessage() {
		return null;
	}

	/**
	 * Opens the link; a peer that cannot be reached is tried again on the next send, a refused
	 * login fails the start.
	 */
	public void start() throws DeviceException {
		// A proxy closed earlier can be started again, because getConnection refuses to open a
		// link while closed is set.
		closed = false;
		try {
			Connection c = getConnection();
			// On a short connection the link opened here only proves that the peer can be reached
			// and the login works. It is logged out and closed at once, and the next send opens a
			// new one.
			if (isShortConnection()) {
				logoutAndClose(c);
			}
		} catch (LoginException ex) {
			throw new DeviceException(ex.getMessage(), ex);
		} catch (IOException ex) {
			if (LOG.isWarnEnabled()) {
				LOG.warn(name + ": " + ex.getMessage());
			}
		}
	}

	protected synchronized Connection getConnection() throws IOException {
		// A link whose status is no longer normal is replaced, never reused.
		if (null != connection && Handler.HANDLER_NORMAL == connection.getStatus()) {
			return connection;
		}
		// Once closed, no new link is opened, so a send that races close fails instead of
		// reconnecting.
		if (closed) {
			throw new IOException(name + ": closed");
		}
		// This is logged only when an earlier link existed, which means a reconnect and not the
		// first connect.
		if (null != connection && LOG.isInfoEnabled()) {
			LOG.info(resource.get("msg.try.connect", new String[] {name, ""}));
		}
		connection = connect();
		return connection;
	}

	private Connection connect() throws IOException {
		PMessage login;
		try {
			login = createLoginMessage();
		} catch (IllegalArgumentException ex) {
			// an account the login message can't carry: no link is opened for it
			throw new LoginException(ex.getMessage());
		}
		Socket socket = new Socket();
		String localHost = args.get(ConnectionArgsKey.LOCALHOST_ARGSKEY, (String) null);
		int localPort = args.get(ConnectionArgsKey.LOCALPORT_ARGSKEY, 0);
		// The socket is bound locally only when a local host or port is set; otherwise the system
		// picks both.
		if (null != localHost || 0 != localPort) {
			// the port of a link this side closed waits in TIME_WAIT; the reconnect takes it again
			socket.setReuseAddress(true);
			socket.bind(null == localHost ? new InetSocketAddress(localPort)
					: new InetSocketAddress(localHost, localPort));
		}
		// The read timeout also serves as the connect timeout, with a default of 30000 ms.
		socket.connect(new InetSocketAddress(args.get(ConnectionArgsKey.REMOTEHOST_ARGSKEY,
				"127.0.0.1"), args.get(ConnectionArgsKey.REMOTEPORT_ARGSKEY, 0)), args.get(
				ConnectionArgsKey.READTIMEOUT_ARGSKEY, 30000));
		Connection c = createConnection(socket);
		c.start();
		if (null != login) {
			Transaction t = c.getTransaction();
			t.setCallBackAndRequest(login, null, c.getTransactionTimeout(), 0);
			try {
				c.login(t);
			} catch (PException ex) {
				// A refused link is closed before the error is reported. It is never marked logged
				// in, so onConnectionClosed fires no closed status after this error.
				c.close(ex.getMessage());
				fireConnectionStatus(Handler.HANDLER_ERROR, ex.getMessage());
				throw new LoginException(ex.getMessage());
			}
		}
		// The link is marked logged in even when the protocol has no login message.
		c.setLoggedIn(true);
		fireConnectionStatus(Handler.HANDLER_NORMAL, "connected");
		// The heartbeat message is built here only to test for null. The factory calls
		// createHeartbeatMessage again, so each heartbeat gets a new message.
		if (null != createHeartbeatMessage()) {
			c.startHeartbeat(new Connection.PMessageFactory() {
				public PMessage createMessage() {
					return createHeartbeatMessage();
				}
			});
		}
		return c;
	}

	/**
	 * The link over a connected socket.
	 */
	protected Connection createConnection(Socket socket) throws IOException {
		return new Connection(socket, this);
	}

	/**
	 * A login that the peer refused or did not answer.
	 */
	public static class LoginException extends IOException {
		private static final long serialVersionUID = 1L;

		public LoginException(String message) {
			super(message);
		}
	}

	public void onConnectionClosed(Connection c, String reason) {
		// Only a link that logged in reports closed, so a refused login reports only
		// HANDLER_ERROR.
		if (c.isLoggedIn()) {
			fireConnectionStatus(Handler.HANDLER_CLOSED, reason);
		}
	}

	protected synchronized List getConnections() {
		List connections = new ArrayList(1);
		// The list holds at most one link, and only one whose status is normal.
		if (null != connection && Handler.HANDLER_NORMAL == connection.getStatus()) {
			connections.add(connection);
		}
		return connections;
	}

	public int getConnectionStatus() {
		return getConnections().isEmpty() ? Handler.HANDLER_CLOSED : Handler.HANDLER_NORMAL;
	}

	public void close() {
		Connection c;
		// The field is cleared under the lock, but the logout runs outside it, so waiting for its
		// answer does not block getConnection or getConnections.
		synchronized (this) {
			closed = true;
			c = connection;
			connection = null;
		}
		logoutAndClose(c);
		super.close();
	}

	/**
	 * Sends the logout, waits for its answer, and closes the link.
	 */
	private void logoutAndClose(Connection c) {
		if (null == c) {
			return;
		}
		PMessage logout = createLogoutMessage();
		// A logout is sent only over a normal link; a lost link is just closed.
		if (null != logout && Handler.HANDLER_NORMAL == c.getStatus()) {
			try {
				c.sendRequest(logout, null, 0).waitReceiveMessage();
			} catch (PException ex) {
				// the link is gone already
			}
		}
		c.close();
	}

	// ---- short connections

	/**
	 * Whether the protocol's client uses short connections: the link is opened and logged in for
	 * a send, and logged out and closed once no send waits on it. Off by default.
	 */
	protected boolean isShortConnection() {
		return false;
	}

	/**
	 * Sends under way on the short connection's link; guarded by shortLinkLock.
	 */
	private int shortSends;

	private final Object shortLinkLock = new Object();

	/**
	 * On a short connection, counts the send until each of its transactions has ended.
	 */
	protected List sendParts(List parts, AsynCallBack callBack, Connection connection)
			throws IOException {
		if (!isShortConnection()) {
			return super.sendParts(parts, callBack, connection);
		}
		final List transactions;
		// The count goes up before the link is taken. This way another send's endShortSend cannot
		// log out the link between getConnection and the send.
		synchronized (shortLinkLock) {
			shortSends++;
			try {
				// The given link may be one that the last send's logout closed; in that case
				// another is opened.
				Connection c = Handler.HANDLER_NORMAL == connection.getStatus() ? connection
						: getConnection();
				transactions = super.sendParts(parts, callBack, c);
			} catch (IOException ex) {
				// A failed send still ends its count, so the link closes once no other send waits
				// on it.
				endShortSend();
				throw ex;
			}
		}
		// One daemon thread per send waits for all of its transactions, so the caller returns
		// without waiting.
		Thread waiter = new Thread(new Runnable() {
			public void run() {
				for (int i = 0; i < transactions.size(); i++) {
					((Transaction) transactions.get(i)).waitReceiveMessage();
				}
				endShortSend();
			}
		}, name + "-short-link");
		waiter.setDaemon(true);
		waiter.start();
		return transactions;
	}

	/**
	 * On a short connection, a message posted without a transaction ends its send once queued:
	 * the logout goes out after it.
	 */
	protected void postMessage(PMessage m, boolean intercept, Connection connection)
			throws IOException {
		// Intercepted posts are not counted and never trigger the logout.
		if (!isShortConnection() || intercept) {
			super.postMessage(m, intercept, connection);
			return;
		}
		synchronized (shortLinkLock) {
			shortSends++;
			try {
				super.postMessage(m, false, Handler.HANDLER_NORMAL == connection.getStatus()
						? connection : getConnection());
			} finally {
				endShortSend();
			}
		}
	}

	/**
	 * Ends a send on the short connection; the last one logs out and closes the link.
	 */
	private void endShortSend() {
		synchronized (shortLinkLock) {
			// Only the send that brings the count to 0 logs out and closes.
			if (--shortSends > 0) {
				return;
			}
			Connection c;
			// The lock order is always shortLinkLock, then this, the same order sendParts takes
			// through getConnection.
			synchronized (this) {
				c = connection;
			}
			// The field keeps the closed link; the next getConnection opens another because its
			// status is no longer normal.
			logoutAndClose(c);
		}
	}
}
