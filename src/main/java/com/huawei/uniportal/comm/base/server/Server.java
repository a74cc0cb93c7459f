/*
 * Binds the listening socket in start, then runs the accept loop on its own daemon thread. Each
 * accepted socket goes through accept(): address check, client limit, a new handle id,
 * registration with the proxy, start of the link, and an optional login deadline on a shared
 * daemon timer. A refused socket raises an IOException in accept(), is logged as a warning and is
 * closed. close cancels the timer and closes the listening socket, which makes the blocked accept
 * fail and ends the loop.
 */
package com.huawei.uniportal.comm.base.server;

import com.huawei.uniportal.comm.base.connection.Connection;
import com.huawei.uniportal.comm.base.proxy.ServerProxy;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.base.server.ServerDeviceConnection;
import com.huawei.uniportal.internationalization.Resource;
import com.huawei.uniportal.internationalization.ResourceManager;
import com.huawei.uniportal.utilities.Args;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Accepts the clients on localServerHost:localServerPort. Each accepted socket becomes a
 * {@link Connection} with a new handle id, unless its address is not among the allowedips or
 * maxAllowedClientConnections are already connected. A client that has not logged in after
 * connectionTimeout milliseconds is disconnected.
 */
public class Server implements Runnable {

	/**
	 * The comma-separated client addresses allowed to connect; empty allows all. The server
	 * device connections name the same key ALLOWEDIPS.
	 */
	public static final String ALLOWED_IPS_ARGSKEY = "allowedips";

	private static final Log LOG = LogFactory.getLog("UniPortalCOMM");

	private static final Resource exceptionResource = ResourceManager.getInstance()
			.getSystemExceptionResource();

	private final ServerProxy proxy;

	private final Args args;

	private ServerSocket serverSocket;

	private Timer loginTimer;

	/**
	 * Handle ids start at 1 and are never handed out twice by one server; the counter is read and
	 * bumped under the lock on this.
	 */
	private long nextHandleId = 1;

	public Server(ServerProxy proxy, Args args) {
		this.proxy = proxy;
		this.args = args;
	}

	public void start() throws DeviceException {
		int port = args.get(ServerDeviceConnection.LOCALSERVERPORT_ARGSKEY, -1);
		// The default -1 marks an unset port and is refused; 0 passes, and the system then picks a
		// free port, which getLocalPort reports.
		if (port < 0 || port > 65535) {
			throw new DeviceException(exceptionResource.get("invalid.localserverport",
					String.valueOf(port)));
		}
		String host = args.get(ServerDeviceConnection.LOCALSERVERHOST_ARGSKEY, (String) null);
		try {
			serverSocket = new ServerSocket();
			// Set before bind so a restart can bind a port whose former links still sit in
			// TIME_WAIT.
			serverSocket.setReuseAddress(true);
			// A null or empty host binds every local address.
			serverSocket.bind(null == host || 0 == host.length() ? new InetSocketAddress(port)
					: new InetSocketAddress(host, port));
		} catch (IOException ex) {
			// Any bind failure is reported as the port being in use.
			throw new DeviceException(exceptionResource.get("port.already.in.use",
					String.valueOf(port)), ex);
		}
		// Daemon threads, so neither the login timer nor the acceptor keeps the JVM alive.
		loginTimer = new Timer(proxy.getName() + "-login-timeout", true);
		Thread acceptor = new Thread(this, proxy.getName() + "-acceptor");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public int getLocalPort() {
		return serverSocket.getLocalPort();
	}

	public boolean isClosed() {
		return null == serverSocket || serverSocket.isClosed();
	}

	public void run() {
		while (!serverSocket.isClosed()) {
			Socket socket;
			try {
				socket = serverSocket.accept();
			} catch (IOException ex) {
				// accept fails once close has closed the socket, which ends the loop.
				break;
			}
			try {
				accept(socket);
			} catch (IOException ex) {
				if (LOG.isWarnEnabled()) {
					LOG.warn(proxy.getName() + ": " + ex.getMessage());
				}
				// The socket never became a registered link, so it is closed here directly.
				closeQuietly(socket);
			}
		}
	}

	private void accept(Socket socket) throws IOException {
		// Whitespace around the commas is ignored, so "a, b" allows a and b; each entry must equal
		// the client's address text exactly.
		String allowedIps = args.get(ALLOWED_IPS_ARGSKEY, "").trim();
		String address = socket.getInetAddress().getHostAddress();
		if (allowedIps.length() > 0) {
			List allowed = Arrays.asList(allowedIps.split("\\s*,\\s*"));
			if (!allowed.contains(address)) {
				throw new IOException("client address " + address + " is not allowed");
			}
		}
		int maxClients = args.get(ServerDeviceConnection.MAX_ALLOWED_CLIENT_CONNECTIONS_ARGSKEY, 0);
		// Counts every registered link, logged in or not: with a limit of 2 and two links present,
		// the third client is refused.
		if (maxClients > 0 && proxy.getHandleIDsForConnectedClients().length >= maxClients) {
			throw new IOException("too many client connections");
		}
		final Connection connection = createConnection(socket);
		synchronized (this) {
			connection.setId(new Long(nextHandleId++));
		}
		// Registered before its reader starts, so that its login and close come after it.
		proxy.connectionAccepted(connection);
		connection.start();
		// Zero or less sets no login deadline.
		int connectionTimeout = args.get(ServerDeviceConnection.CONNECTIONTIMEOUT_ARGSKEY, 0);
		if (connectionTimeout > 0) {
			loginTimer.schedule(new TimerTask() {
				public void run() {
					// Checked once, at the deadline: a link that logged in by then is left alone.
					if (!connection.isLoggedIn()) {
						connection.setConnectionTimeoutFlag(true);
						connection.close("no login within the connection timeout");
					}
				}
			}, connectionTimeout);
		}
	}

	/**
	 * The link over an accepted socket.
	 */
	protected Connection createConnection(Socket socket) throws IOException {
		return new Connection(socket, proxy);
	}

	private static void closeQuietly(Socket socket) {
		try {
			socket.close();
		} catch (IOException ex) {
			// nothing left to release
		}
	}

	public void close() {
		if (null != loginTimer) {
			// Pending login deadlines are dropped with the timer.
			loginTimer.cancel();
		}
		try {
			if (null != serverSocket) {
				serverSocket.close();
			}
		} catch (IOException ex) {
			// already closed
		}
	}
}
