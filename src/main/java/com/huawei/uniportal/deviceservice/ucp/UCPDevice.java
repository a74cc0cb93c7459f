/*
 * Builds the client proxy for a UCP link by overriding the client proxy's hooks. The login and the
 * heartbeat are built from the proxy arguments, and the login is judged by the result status the
 * decoder reads from the answer. Incoming requests are filtered by operation type before they
 * reach the registered listeners. The listener list is the only state shared between the receiving
 * side and the add and remove calls.
 */
package com.huawei.uniportal.deviceservice.ucp;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.base.connection.Connection;
import com.huawei.uniportal.comm.base.proxy.ClientProxy;
import com.huawei.uniportal.comm.base.proxy.Proxy;
import com.huawei.uniportal.comm.ucp.UCPConnection;
import com.huawei.uniportal.comm.ucp.UCPMessageDecoder;
import com.huawei.uniportal.comm.ucp.UCPOnMessageListener;
import com.huawei.uniportal.comm.ucp.message.UCPMessage;
import com.huawei.uniportal.comm.ucp.message.UCPMessageEncoder;
import com.huawei.uniportal.comm.ucp.message.UCPMessageFactory;
import com.huawei.uniportal.comm.ucp.message.UCPMtAlertMessage;
import com.huawei.uniportal.comm.ucp.message.UCPSessionManageMessage;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.base.AbstractDevice;
import com.huawei.uniportal.utilities.Args;

import java.io.IOException;
import java.net.Socket;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The <code>ucp</code> device: a UCP client of an SMSC. It opens its session with an OT 60
 * whose originator is address_range, with password (IRA-coded, two hex digits a character) and,
 * as subtype, system_type (default 1, open session); it keeps the link with OT 31 alerts for
 * that address; it hands each delivery (OT 52) and notification (OT 53) to the
 * UCPOnMessageListeners before answering it positively.
 */
public class UCPDevice extends AbstractDevice implements UCPDeviceConnection {

	/** The alert's PID: a PC application over TCP/IP. */
	private static final String PID_TCPIP = "0539";

	/**
	 * Copy-on-write, so a listener added or removed while onRequest iterates does not disturb that
	 * loop; each loop sees the list as it was when it began.
	 */
	private final List listeners = new CopyOnWriteArrayList();

	public Proxy createProxy(final Args proxyArgs) throws DeviceException {
		// Read once when the proxy is created, so the login and every heartbeat carry the same
		// address; a missing argument gives an empty string.
		final String address = proxyArgs.get(ADDRESS_RANGE_ARGSKEY, "");
		return new ClientProxy(deviceName, proxyArgs, new UCPMessageDecoder()) {
			protected Connection createConnection(Socket socket) throws IOException {
				// Each socket gets its own UCPConnection bound to this proxy.
				return new UCPConnection(socket, this);
			}

			protected PMessage createLoginMessage() {
				UCPSessionManageMessage login = new UCPSessionManageMessage();
				login.setField(UCPSessionManageMessage.OADC, address);
				login.setField(UCPSessionManageMessage.OTON, "6");
				login.setField(UCPSessionManageMessage.ONPI, "5");
				// Unlike the address, the subtype and the password are read from the arguments
				// again on each login.
				login.setField(UCPSessionManageMessage.STYP, proxyArgs.get(SYSTEM_TYPE_ARGSKEY,
						"1"));
				login.setField(UCPSessionManageMessage.PWD, UCPMessageEncoder
						.convertAsciiStringToHexString(proxyArgs.get(PASSWORD_ARGSKEY, "")));
				login.setField(UCPSessionManageMessage.VERS, "0100");
				return login;
			}

			protected int getLoginStatus(PMessage loginResponse) {
				return UCPMessageDecoder.getResultStatus(loginResponse);
			}

			protected PMessage createHeartbeatMessage() {
				// A new alert is built for every heartbeat, with the same address that the login
				// uses as originator.
				UCPMtAlertMessage alert = new UCPMtAlertMessage();
				alert.setField(UCPMtAlertMessage.ADC, address);
				alert.setField(UCPMtAlertMessage.PID, PID_TCPIP);
				return alert;
			}

			protected PMessage onRequest(PMessage request, Connection connection) {
				int ot = request.getCommandID();
				// Only OT 52 and OT 53 reach the listeners; for any other operation the method
				// returns null and no listener sees the request.
				if (UCPMessage.OP_DELIVER_SHORT_MESSAGE != ot
						&& UCPMessage.OP_DELIVER_NOTIFICATION != ot) {
					return null;
				}
				// Listeners run one after another on the calling thread, in registration order,
				// before the ack is built; an exception from a listener leaves the loop, so no ack
				// is returned for that message.
				for (Iterator i = listeners.iterator(); i.hasNext();) {
					((UCPOnMessageListener) i.next()).onDeliverSmProcess((UCPMessage) request);
				}
				// The positive acknowledgement is built from the request itself, so it answers
				// that very message.
				return UCPMessageDecoder.ack((UCPMessage) request);
			}
		};
	}

	public PMessage getProtocolSpecificMessage(SMMessage smmessage) {
		return UCPMessageFactory.getProtocolSpecificMessage(smmessage);
	}

	public void addUCPOnMessageListener(UCPOnMessageListener listener) throws DeviceException {
		// Duplicates are not checked: a listener added twice is called twice for each message.
		listeners.add(listener);
	}

	public void removeUCPOnMessageListener(UCPOnMessageListener listener)
			throws DeviceException {
		// Removes one matching entry, so a listener added twice stays registered once.
		listeners.remove(listener);
	}
}
