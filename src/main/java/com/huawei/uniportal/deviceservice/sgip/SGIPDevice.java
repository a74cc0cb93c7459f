package com.huawei.uniportal.deviceservice.sgip;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.base.common.Transaction;
import com.huawei.uniportal.comm.base.connection.Connection;
import com.huawei.uniportal.comm.base.connection.ConnectionArgsKey;
import com.huawei.uniportal.comm.base.message.MessageBuffer;
import com.huawei.uniportal.comm.base.proxy.ClientProxy;
import com.huawei.uniportal.comm.base.proxy.Proxy;
import com.huawei.uniportal.comm.base.proxy.ServerProxy;
import com.huawei.uniportal.comm.sgip.SGIPLoginHandler;
import com.huawei.uniportal.comm.sgip.SGIPMessageDecoder;
import com.huawei.uniportal.comm.sgip.SGIPOnMessageListener;
import com.huawei.uniportal.comm.sgip.message.SGIPBindMessage;
import com.huawei.uniportal.comm.sgip.message.SGIPBindRespMessage;
import com.huawei.uniportal.comm.sgip.message.SGIPDeliverMessage;
import com.huawei.uniportal.comm.sgip.message.SGIPDeliverRespMessage;
import com.huawei.uniportal.comm.sgip.message.SGIPMessage;
import com.huawei.uniportal.comm.sgip.message.SGIPMessageFactory;
import com.huawei.uniportal.comm.sgip.message.SGIPReportMessage;
import com.huawei.uniportal.comm.sgip.message.SGIPReportRespMessage;
import com.huawei.uniportal.comm.sgip.message.SGIPUnbindMessage;
import com.huawei.uniportal.comm.sgip.message.SGIPUserRptMessage;
import com.huawei.uniportal.comm.sgip.message.SGIPUserRptRespMessage;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.base.AbstractDevice;
import com.huawei.uniportal.utilities.Args;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The <code>sgip</code> device. It sends over a link to host:port, bound with loginType,
 * loginName and loginPasswd (an SP submits to the SMG), and with isServer or isServerMode it
 * accepts links on localServerHost:localServerPort, whose binds the caller's SGIPLoginHandler
 * checks, else serverLoginName, serverLoginPasswd and serverLoginType where set. The SMG's
 * delivers, reports and user reports go to the SGIPOnMessageListeners, which answer them, or,
 * without listeners, to the processors. In server mode (isServerMode) the device plays the SMG:
 * its link binds with loginType 2 and the binds it accepts have loginType 1, while an SP binds
 * with 1 and accepts 2. The node id in its sequence numbers is srcNumber. An unbind closes a
 * link; the device unbinds its own before closing it.
 */
public class SGIPDevice extends AbstractDevice implements SGIPDeviceConnection {

	/** The result of a bind with a wrong account. */
	private static final int ILLEGAL_LOGIN = 1;

	private final List listeners = new CopyOnWriteArrayList();

	private volatile SGIPLoginHandler loginHandler;

	public Proxy createProxy(Args proxyArgs) throws DeviceException {
		int nodeId;
		try {
			// Parsed as a long so values up to 4294967295 keep their 32 bits in the int, e.g.
			// 3000000000 becomes -1294967296. An unset srcNumber gives node 0.
			nodeId = (int) Long.parseLong(proxyArgs.get(SRCNUMBER_ARGSKEY, (Object) "0").toString()
					.trim());
		} catch (NumberFormatException ex) {
			throw new DeviceException(deviceName + ": srcNumber is not a node id", ex);
		}
		return new SGIPProxy(deviceName, proxyArgs, new SGIPMessageDecoder(nodeId));
	}

	/**
	 * The links the device accepts, and the link it opens (the sender), whose requests, counts
	 * and status it shares.
	 */
	private class SGIPProxy extends ServerProxy {

		private final boolean serverMode;

		private final boolean listening;

		private final Sender sender;

		SGIPProxy(String name, Args args, SGIPMessageDecoder decoder) {
			super(name, args, decoder);
			// isServerMode implies listening even when isServer is unset.
			serverMode = args.get(IS_SERVER_MODE, false);
			listening = serverMode || args.get(ISSERVER, false);
			// A link out is opened only when a remote port above 0 is given.
			sender = args.get(ConnectionArgsKey.REMOTEPORT_ARGSKEY, 0) > 0 ? new Sender(name,
					args, decoder) : null;
		}

		public void start() throws DeviceException {
			// Listening starts first; if the sender fails, the listener is closed again so the
			// device is not left half started.
			if (listening) {
				super.start();
			}
			if (null != sender) {
				try {
					sender.start();
				} catch (DeviceException ex) {
					super.close();
					throw ex;
				}
			}
		}

		protected Connection getConnection() throws IOException {
			// With a sender, sends always go over its link, never over an accepted one.
			return null == sender ? super.getConnection() : sender.link();
		}

		protected List getConnections() {
			// Combines the accepted links with the sender's, so all of them count as the device's
			// connections.
			List all = new ArrayList(super.getConnections());
			if (null != sender) {
				all.addAll(sender.links());
			}
			return all;
		}

		public int getConnectionStatus() {
			return null == sender ? super.getConnectionStatus() : sender.getConnectionStatus();
		}

		public void close() {
			// The sender closes first, unbinding its link before the accepted links close.
			if (null != sender) {
				sender.close();
			}
			super.close();
		}

		protected boolean isLoginRequest(PMessage request) {
			return SGIPMessage.BIND_COMMAND_ID == request.getCommandID();
		}

		protected PMessage login(PMessage request, Connection connection) {
			SGIPBindMessage bind = (SGIPBindMessage) request;
			connection.getClientInfo().setSystem_id(bind.getLoginName());
			SGIPLoginHandler handler = loginHandler;
			if (null != handler) {
				return handler.login(bind);
			}
			String loginName = args.get(SERVERLOGINNAME, (String) null);
			String passwd = args.get(SERVERLOGINPASSWD, (String) null);
			// Without an explicit serverLoginType, the expected type is 1 in server mode and 2
			// otherwise; an unset name or password accepts any value.
			boolean accepted = bind.getLoginType() == args.get(SERVERLOGINTYPE_ARGSKEY,
					serverMode ? 1 : 2)
					&& (null == loginName || loginName.equals(bind.getLoginName()))
					&& (null == passwd || passwd.equals(bind.getLoginPasswd()));
			return new SGIPBindRespMessage(accepted ? 0 : ILLEGAL_LOGIN, null);
		}

		protected int getLoginStatus(PMessage loginResponse) {
			return ((SGIPBindRespMessage) loginResponse).getResult();
		}

		protected boolean isLinkCloseRequest(PMessage request) {
			return SGIPMessage.UNBIND_COMMAND_ID == request.getCommandID();
		}

		/**
		 * Hands a deliver, report or user report to the listeners and answers it.
		 */
		protected PMessage onRequest(PMessage request, Connection connection) {
			// Without listeners, null leaves the request to the processors.
			if (listeners.isEmpty()) {
				return null;
			}
			for (Iterator i = listeners.iterator(); i.hasNext();) {
				SGIPOnMessageListener listener = (SGIPOnMessageListener) i.next();
				switch (request.getCommandID()) {
				case SGIPMessage.DELIVER_COMMAND_ID:
					listener.onDeliverProcess((SGIPDeliverMessage) request);
					break;
				case SGIPMessage.REPORT_COMMAND_ID:
					listener.onReportProcess((SGIPReportMessage) request);
					break;
				case SGIPMessage.USERRPT_COMMAND_ID:
					listener.onUserRptProcess((SGIPUserRptMessage) request);
					break;
				// Any other command returns null on the first pass, before any listener is called.
				default:
					return null;
				}
			}
			// Only the three handled ids reach here, so default is the user report.
			switch (request.getCommandID()) {
			case SGIPMessage.DELIVER_COMMAND_ID:
				return new SGIPDeliverRespMessage(0, null);
			case SGIPMessage.REPORT_COMMAND_ID:
				return new SGIPReportRespMessage(0, null);
			default:
				return new SGIPUserRptRespMessage(0, null);
			}
		}

		/**
		 * The link to host:port; what comes in on it is handled as on the accepted links.
		 */
		private class Sender extends ClientProxy {

			Sender(String name, Args args, SGIPMessageDecoder decoder) {
				super(name, args, decoder);
			}

			protected PMessage createLoginMessage() {
				// The sender's default type mirrors the accepted one: 2 in server mode, 1
				// otherwise.
				return new SGIPBindMessage(args.get(LOGINTYPE_ARGSKEY, serverMode ? 2 : 1), args
						.get(LOGINNAME_ARGSKEY, ""), args.get(LOGINPASSWD_ARGSKEY, ""), null);
			}

			protected int getLoginStatus(PMessage loginResponse) {
				return ((SGIPBindRespMessage) loginResponse).getResult();
			}

			protected PMessage createLogoutMessage() {
				return new SGIPUnbindMessage(SGIPMessage.UNBIND_COMMAND_ID);
			}

			/**
			 * These forward to the outer proxy, so traffic on the sender's link is decoded,
			 * handled, counted and reported like accepted links.
			 */
			public void processMessage(PMessage m, Transaction transaction) {
				SGIPProxy.this.processMessage(m, transaction);
			}

			public PMessage decode(MessageBuffer buffer) {
				return SGIPProxy.this.decode(buffer);
			}

			public void onMessageSent(Connection connection, PMessage m, byte[] bytes) {
				SGIPProxy.this.onMessageSent(connection, m, bytes);
			}

			public void onMessageReceived(Connection connection, byte[] bytes) {
				SGIPProxy.this.onMessageReceived(connection, bytes);
			}

			public void onSendQueueChanged() {
				SGIPProxy.this.onSendQueueChanged();
			}

			public void waitForSendCapacity() throws InterruptedException {
				SGIPProxy.this.waitForSendCapacity();
			}

			protected void fireConnectionStatus(int status, String description) {
				SGIPProxy.this.fireConnectionStatus(status, description);
			}

			/**
			 * Give the outer proxy access to the sender's protected connection accessors.
			 */
			Connection link() throws IOException {
				return getConnection();
			}

			List links() {
				return getConnections();
			}
		}
	}

	public void addSGIPOnMessageListener(SGIPOnMessageListener messageListener)
			throws DeviceException {
		// Copy-on-write, so this is safe while onRequest iterates.
		listeners.add(messageListener);
	}

	public void removeSGIPOnMessageListener(SGIPOnMessageListener messageListener)
			throws DeviceException {
		listeners.remove(messageListener);
	}

	public void registerSGIPServerLoginHandler(SGIPLoginHandler handler) {
		loginHandler = handler;
	}

	public PMessage getProtocolSpecificMessage(SMMessage smmessage) {
		return SGIPMessageFactory.getProtocolSpecificMessage(smmessage);
	}
}
