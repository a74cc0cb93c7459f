package com.huawei.uniportal.deviceservice.gfep;

import com.huawei.uniportal.comm.base.PException;
import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.connection.Connection;
import com.huawei.uniportal.comm.base.message.AbstractMessageDecoder;
import com.huawei.uniportal.comm.base.proxy.ClientProxy;
import com.huawei.uniportal.comm.base.proxy.Proxy;
import com.huawei.uniportal.comm.base.proxy.ServerProxy;
import com.huawei.uniportal.comm.base.server.Handler;
import com.huawei.uniportal.comm.base.server.Server;
import com.huawei.uniportal.comm.gfep.GFEPConnection;
import com.huawei.uniportal.comm.gfep.GFEPMessageDecoder;
import com.huawei.uniportal.comm.gfep.GFEPOnMessageListener;
import com.huawei.uniportal.comm.gfep.message.GFEPMessage;
import com.huawei.uniportal.comm.gfep.message.GFEPReqMessage;
import com.huawei.uniportal.comm.gfep.message.GFEPRespMessage;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.base.AbstractDevice;
import com.huawei.uniportal.utilities.Args;
import com.huawei.uniportal.utilities.WorkerThreadPool;

import java.io.IOException;
import java.net.Socket;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The <code>gfep</code> device: a GFEP function entity. As a client (the default) it connects to
 * host:port and logs in with its first request: operation loginOperationID from FE feId, whose
 * content is userName and password, each ended by a 0 byte; a peer that refuses the login closes
 * the link. With isServerMode it listens on its local port instead and lets every client in,
 * answering its first request with the default response. Either way a request from the peer goes
 * to the caller's processors (else it gets the default response), and a response that no request
 * waits for goes to the GFEPOnMessageListeners. GFEP has no heartbeat.
 */
public class GFEPDevice extends AbstractDevice implements GFEPDeviceConnection {

	public static final String USER_NAME_ARGSKEY = "userName";

	public static final String PASSWORD_ARGSKEY = "password";

	public static final String FE_ID_ARGSKEY = "feId";

	public static final String LOGIN_OPERATION_ID_ARGSKEY = "loginOperationID";

	private final List listeners = new CopyOnWriteArrayList();

	public Proxy createProxy(final Args proxyArgs) throws DeviceException {
		if (isServerMode(proxyArgs)) {
			return new ServerProxy(deviceName, proxyArgs, new GFEPMessageDecoder()) {
				protected Server createServer() {
					// Captured because inside the anonymous Server below, this is the Server, and
					// GFEPConnection needs the proxy.
					final ServerProxy self = this;
					// One dispatcher per server, shared by all its connections; the client side
					// makes one for each connection.
					final GFEPOnMessageListener dispatcher = dispatcher(getReceiverPool());
					return new Server(this, args) {
						protected Connection createConnection(Socket socket) throws IOException {
							return new GFEPConnection(socket, self, dispatcher);
						}
					};
				}

				// Every request counts as a login request, so a client's first request goes to
				// login.
				protected boolean isLoginRequest(PMessage request) {
					return true;
				}

				protected PMessage login(PMessage request, Connection connection) {
					return GFEPDevice.this.login((GFEPMessage) request, getDecoder());
				}
			};
		}
		return new ClientProxy(deviceName, proxyArgs, new GFEPMessageDecoder()) {
			protected Connection createConnection(Socket socket) throws IOException {
				return new GFEPConnection(socket, this, dispatcher(getReceiverPool()));
			}

			protected PMessage createLoginMessage() {
				// For example, userName "u" and password "p" give the 4 bytes "u\0p\0". Missing
				// arguments give just "\0\0". The bytes use the platform default charset.
				byte[] account = (proxyArgs.get(USER_NAME_ARGSKEY, "") + "\0"
						+ proxyArgs.get(PASSWORD_ARGSKEY, "") + "\0").getBytes();
				return new GFEPReqMessage(0, proxyArgs.get(FE_ID_ARGSKEY, 0), proxyArgs.get(
						LOGIN_OPERATION_ID_ARGSKEY, 0), account);
			}

			public void checkLoginResponse(Connection connection, PMessage response)
					throws PException {
				// A null response on a link that is no longer normal means the peer closed it,
				// which here means a refused login. Any other case is left to the base class.
				if (null == response && Handler.HANDLER_NORMAL != connection.getStatus()) {
					throw new PException(name + ": login refused, the peer closed the link");
				}
				super.checkLoginResponse(connection, response);
			}
		};
	}

	protected boolean isServerMode(Args proxyArgs) {
		return proxyArgs.get(IS_SERVER_MODE, false);
	}

	/**
	 * The answer to a client's login request in server mode, or null to refuse it: here every
	 * client is let in with the default response.
	 */
	protected PMessage login(GFEPMessage request, AbstractMessageDecoder decoder) {
		// Subclasses may override this to return null and refuse the client.
		return decoder.createResponseMessage(request);
	}

	/**
	 * Hands a response to each GFEPOnMessageListener on the receiver pool.
	 */
	private GFEPOnMessageListener dispatcher(final WorkerThreadPool pool) {
		return new GFEPOnMessageListener() {
			public void onDeliverProcess(final GFEPRespMessage message) {
				try {
					// Listeners run on the receiver pool, not on the thread reading the link.
					pool.execute(new Runnable() {
						public void run() {
							// Iterates a snapshot, so listeners may be added or removed during
							// delivery without a ConcurrentModificationException.
							for (Iterator i = listeners.iterator(); i.hasNext();) {
								((GFEPOnMessageListener) i.next()).onDeliverProcess(message);
							}
						}
					});
				} catch (InterruptedException ex) {
					// If interrupted while queuing, the listeners miss this response; the
					// interrupt flag is restored for the caller.
					Thread.currentThread().interrupt();
				}
			}
		};
	}

	public void addGFEPOnMessageListener(GFEPOnMessageListener listener) throws DeviceException {
		listeners.add(listener);
	}

	public void removeGFEPOnMessageListener(GFEPOnMessageListener listener)
			throws DeviceException {
		listeners.remove(listener);
	}
}
