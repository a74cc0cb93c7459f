package com.huawei.uniportal.deviceservice.cngp;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.base.connection.Connection;
import com.huawei.uniportal.comm.base.proxy.ClientProxy;
import com.huawei.uniportal.comm.base.proxy.Proxy;
import com.huawei.uniportal.comm.cngp.CNGPMessageDecoder;
import com.huawei.uniportal.comm.cngp.CNGPOnMessageListener;
import com.huawei.uniportal.comm.cngp.message.CNGPDeliverMessage;
import com.huawei.uniportal.comm.cngp.message.CNGPDeliverRespMessage;
import com.huawei.uniportal.comm.cngp.message.CNGPHeaderMessage;
import com.huawei.uniportal.comm.cngp.message.CNGPLoginMessage;
import com.huawei.uniportal.comm.cngp.message.CNGPMessage;
import com.huawei.uniportal.comm.cngp.message.CNGPMessageFactory;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.base.AbstractDevice;
import com.huawei.uniportal.utilities.Args;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The <code>cngp</code> device: a CNGP client. It logs in with clientID, shared_Secret,
 * loginMode and version, keeps the link with active tests, hands each deliver to the
 * CNGPOnMessageListeners before answering it, and exits before it closes the link. A report has
 * its report fields parsed from its content first; with strictParsing, a report that does not
 * parse is answered with status 10 (message structure error) and goes no further. With
 * shortConnectionReqd each send has a link of its own.
 */
public class CNGPDevice extends AbstractDevice implements CNGPDeviceConnection {

	/**
	 * The CNGP 2.0 version byte.
	 */
	private static final int DEFAULT_VERSION = 0x20;

	/**
	 * Send and receive over one link.
	 */
	private static final int DEFAULT_LOGIN_MODE = 2;

	/**
	 * The status of a response to a request whose structure is wrong.
	 */
	public static final int STATUS_MESSAGE_STRUCTURE_ERROR = 10;

	/**
	 * Copy-on-write lets listeners change while a deliver is handed out; each loop walks a
	 * snapshot.
	 */
	private final List listeners = new CopyOnWriteArrayList();

	public Proxy createProxy(final Args proxyArgs) throws DeviceException {
		return new ClientProxy(deviceName, proxyArgs, new CNGPMessageDecoder()) {
			protected PMessage createLoginMessage() {
				// An unset clientID becomes the empty string, an unset secret null; login mode and
				// version default to 2 and 0x20.
				return new CNGPLoginMessage(proxyArgs.get(CLIENTID_ARGSKEY, ""), proxyArgs.get(
						SHARED_SECRET_ARGSKEY, (String) null), proxyArgs.get(LOGINMODE_ARGSKEY,
						DEFAULT_LOGIN_MODE), proxyArgs.get(VERSION_ARGSKEY, DEFAULT_VERSION));
			}

			protected int getLoginStatus(PMessage loginResponse) {
				// The login status is the Command_Status of the login response, read through the
				// common CNGPMessage type.
				return ((CNGPMessage) loginResponse).getCommand_Status();
			}

			protected PMessage createHeartbeatMessage() {
				// Active test and exit are header-only messages.
				return new CNGPHeaderMessage(CNGPMessage.ACTIVE_TEST_COMMAND_ID);
			}

			protected boolean isShortConnection() {
				// Unset means false: one link is kept for all sends.
				return proxyArgs.get(SHORT_CONNECTION_REQUIRED, false);
			}

			protected PMessage createLogoutMessage() {
				return new CNGPHeaderMessage(CNGPMessage.EXIT_COMMAND_ID);
			}

			protected PMessage onRequest(PMessage request, Connection connection) {
				if (CNGPMessage.DELIVER_COMMAND_ID != request.getCommandID()) {
					return null;
				}
				CNGPDeliverMessage deliver = (CNGPDeliverMessage) request;
				// The response is built first, so both the rejection and the normal answer carry
				// the deliver's MsgID and the congestion state at the time of receipt.
				CNGPDeliverRespMessage response = new CNGPDeliverRespMessage(deliver.getMsgID(),
						CNGPMessageDecoder.congestionState());
				// The order matters: parseReport runs for every report, with or without strict
				// parsing, before the flag is read. A report that fails to parse without the flag
				// still reaches the listeners.
				if (1 == deliver.getIsReport() && !CNGPMessageFactory.parseReport(deliver) && proxyArgs.get(
						STRICT_PARSING_REQUIRED_FOR_DELIVER_MESSAGE_ARGSKEY, false)) {
					// A rejected report is never shown to the listeners.
					response.setCommand_Status(STATUS_MESSAGE_STRUCTURE_ERROR);
					return response;
				}
				for (Iterator i = listeners.iterator(); i.hasNext();) {
					((CNGPOnMessageListener) i.next()).onDeliverProcess(deliver);
				}
				return response;
			}

			protected boolean isLinkCloseRequest(PMessage request) {
				return CNGPMessage.EXIT_COMMAND_ID == request.getCommandID();
			}
		};
	}

	public void addCNGPOnMessageListener(CNGPOnMessageListener listener) throws DeviceException {
		listeners.add(listener);
	}

	public void removeCNGPOnMessageListener(CNGPOnMessageListener listener)
			throws DeviceException {
		listeners.remove(listener);
	}

	public PMessage getProtocolSpecificMessage(SMMessage smmessage) {
		return CNGPMessageFactory.getProtocolSpecificMessage(smmessage);
	}
}
