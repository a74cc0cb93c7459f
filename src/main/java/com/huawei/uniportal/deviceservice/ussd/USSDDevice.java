package com.huawei.uniportal.deviceservice.ussd;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.connection.Connection;
import com.huawei.uniportal.comm.base.proxy.ClientProxy;
import com.huawei.uniportal.comm.base.proxy.Proxy;
import com.huawei.uniportal.comm.ussd.USSDMessageDecoder;
import com.huawei.uniportal.comm.ussd.USSDOnSessionListener;
import com.huawei.uniportal.comm.ussd.USSDSession;
import com.huawei.uniportal.comm.ussd.message.USSDBindMessage;
import com.huawei.uniportal.comm.ussd.message.USSDMessage;
import com.huawei.uniportal.comm.ussd10.USSD10MessageDecoder;
import com.huawei.uniportal.comm.ussd10.message.USSD10BindMessage;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.base.AbstractDevice;
import com.huawei.uniportal.utilities.Args;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The <code>ussd</code> device: a USSD client, speaking USSD or USSD 1.0 as its specVersion
 * argument says ("ussd", the default, or "ussd10"). It binds with accountName, password,
 * systemType and interfaceVersion, keeps the link with shakes (enquire links in 1.0) and unbinds
 * before it closes the link. Each dialog is a {@link USSDSession} under a CB of this side: a
 * begin (or switch begin) from the network opens one for the USSDOnSessionListeners, and
 * {@link #createSession(USSDMessage)} opens one from here; the network's continue, end, abort and
 * switch go to the session whose CB they name as receiver.
 */
public class USSDDevice extends AbstractDevice implements USSDDeviceConnection {

	public static final String SPEC_VERSION_ARGSKEY = "specVersion";

	private static final Log LOG = LogFactory.getLog("UniPortalCOMM");

	private final List sessionListeners = new CopyOnWriteArrayList();

	/** The open sessions by their CB (Integer). */
	private final Map sessions = new ConcurrentHashMap();

	/**
	 * Guarded by the sessions lock. It starts at 0, so the first CB handed out is 1.
	 */
	private int lastCB;

	public Proxy createProxy(final Args proxyArgs) throws DeviceException {
		String version = proxyArgs.get(SPEC_VERSION_ARGSKEY, USSD_PROTOCOL_VERSION);
		final boolean ussd10 = USSD10_PROTOCOL_VERSION.equals(version);
		// An unknown specVersion fails when the proxy is made, not at the first bind.
		if (!ussd10 && !USSD_PROTOCOL_VERSION.equals(version)) {
			throw new DeviceException(deviceName + ": unknown specVersion " + version);
		}
		final USSDMessageDecoder decoder = ussd10 ? new USSD10MessageDecoder()
				: new USSDMessageDecoder();
		return new ClientProxy(deviceName, proxyArgs, decoder) {
			protected PMessage createLoginMessage() {
				String account = proxyArgs.get(ACCOUNTNAME_ARGSKEY, "");
				String password = proxyArgs.get(PASSWORD_ARGSKEY, "");
				// An absent systemType is passed as null. The cast picks the String getter.
				String systemType = proxyArgs.get(SYSTEMTYPE_ARGSKEY, (String) null);
				// Defaults are 0x10 for USSD 1.0 and 0x20 otherwise. A configured value must be
				// stored as an Integer, since Args does not convert.
				int interfaceVersion = proxyArgs.get(INTERFACEVERSION_ARGSKEY, ussd10 ? 0x10
						: 0x20);
				return ussd10 ? new USSD10BindMessage(account, password, systemType,
						interfaceVersion) : new USSDBindMessage(account, password, systemType,
						interfaceVersion);
			}

			protected int getLoginStatus(PMessage loginResponse) {
				return ((USSDMessage) loginResponse).getCommandStatus();
			}

			protected PMessage createHeartbeatMessage() {
				return decoder.createShake();
			}

			protected PMessage createLogoutMessage() {
				return decoder.createUnBind();
			}

			protected PMessage onRequest(PMessage request, Connection connection) {
				dispatch((USSDMessage) request);
				// No direct answer is sent: replies go out through the sessions.
				return null;
			}

			protected boolean isLinkCloseRequest(PMessage request) {
				return USSDMessage.UNBIND_COMMAND_ID == request.getCommandID();
			}
		};
	}

	/**
	 * A begin opens a session for the session listeners; a dialog message goes to its session.
	 */
	private void dispatch(USSDMessage m) {
		switch (m.getCommandID()) {
		case USSDMessage.BEGIN_COMMAND_ID:
		case USSDMessage.SWITCH_BEGIN_COMMAND_ID:
			// The network's sender CB becomes the new session's peer CB.
			USSDDeviceSession session = open(m.getSenderCB(), false, m);
			for (Iterator i = sessionListeners.iterator(); i.hasNext();) {
				((USSDOnSessionListener) i.next()).onSessionProcess(session);
			}
			break;
		case USSDMessage.CONTINUE_COMMAND_ID:
		case USSDMessage.END_COMMAND_ID:
		case USSDMessage.ABORT_COMMAND_ID:
		case USSDMessage.SWITCH_COMMAND_ID:
			// The receiver CB of a dialog message is this side's CB, the key of the sessions map.
			USSDDeviceSession target = (USSDDeviceSession) sessions.get(new Integer(m
					.getReceiverCB()));
			if (null != target) {
				target.receive(m);
			} else if (LOG.isWarnEnabled()) {
				LOG.warn(deviceName + ": no USSD session " + m.getReceiverCB());
			}
			break;
		// Any other command is ignored here.
		default:
			break;
		}
	}

	private USSDDeviceSession open(int peerCB, boolean byClient, USSDMessage first) {
		int cb;
		synchronized (sessions) {
			do {
				// The counter wraps from Integer.MAX_VALUE - 1 back to 1, so a CB is never 0 or
				// negative. This keeps it apart from the -1 that marks an unknown peer. CBs still
				// in use are skipped.
				lastCB = lastCB >= Integer.MAX_VALUE - 1 ? 1 : lastCB + 1;
			} while (sessions.containsKey(new Integer(lastCB)));
			cb = lastCB;
		}
		USSDDeviceSession session = new USSDDeviceSession(this, cb, peerCB, byClient, first);
		sessions.put(new Integer(cb), session);
		return session;
	}

	void removeSession(int cb) {
		sessions.remove(new Integer(cb));
	}

	/**
	 * Opens a session from this side and sends its first message, normally a begin.
	 */
	public USSDSession createSession(USSDMessage datagram) throws DeviceException {
		// The peer CB is -1 until the network's first message names it.
		USSDDeviceSession session = open(-1, true, datagram);
		try {
			session.send(datagram);
		} catch (Exception ex) {
			// Closing on failure removes the session from the map, so its CB can be reused.
			session.close();
			throw new DeviceException(ex.getMessage(), ex);
		}
		return session;
	}

	/**
	 * The open sessions end with the link.
	 */
	public void stop() throws DeviceException {
		super.stop();
		// The map is cleared only after the link has stopped.
		sessions.clear();
	}

	public void addUSSDOnSessionListener(USSDOnSessionListener listener) throws DeviceException {
		sessionListeners.add(listener);
	}

	public void removeUSSDOnSessionListener(USSDOnSessionListener listener)
			throws DeviceException {
		sessionListeners.remove(listener);
	}
}
