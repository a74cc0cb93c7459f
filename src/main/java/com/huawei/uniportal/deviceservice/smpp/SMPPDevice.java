package com.huawei.uniportal.deviceservice.smpp;

import com.huawei.uniportal.comm.base.PException;
import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.base.common.DefaultTransaction;
import com.huawei.uniportal.comm.base.common.Transaction;
import com.huawei.uniportal.comm.base.connection.Connection;
import com.huawei.uniportal.comm.base.proxy.ClientProxy;
import com.huawei.uniportal.comm.base.proxy.Proxy;
import com.huawei.uniportal.comm.base.proxy.ServerProxy;
import com.huawei.uniportal.comm.base.proxy.SplitTypeOptions;
import com.huawei.uniportal.comm.base.server.Handler;
import com.huawei.uniportal.comm.smpp.SMPPHeaderMessage;
import com.huawei.uniportal.comm.smpp.SMPPMessageDecoder;
import com.huawei.uniportal.comm.smpp.SMPPOnMessageListener;
import com.huawei.uniportal.comm.smpp.SMPPOutBindMessageListener;
import com.huawei.uniportal.comm.smpp.message.SMPPAlertNotificationMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPBindMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPDataSmMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPDataSmRespMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPDeliverSmMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPDeliverSmRespMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPMessageFactory;
import com.huawei.uniportal.comm.smpp.message.SMPPOutBindMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPSubmitSmMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33Message;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.base.AbstractDevice;
import com.huawei.uniportal.deviceservice.base.server.ServerDeviceConnection;
import com.huawei.uniportal.utilities.Args;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The <code>smpp</code> device: an SMPP 3.4 ESME. It binds with system_id, password,
 * system_type, interface_version (0x34 unless set), addr_ton, addr_npi and address_range as
 * bind_mode says (1 receiver, 2 transmitter, 9 transceiver, the default), keeps the link with
 * enquire_link, hands each deliver_sm, data_sm and alert_notification to the
 * SMPPOnMessageListeners (answering the first two), and unbinds before it closes the link. A
 * submit_sm sent whole (split type 1) that is too long for short_message carries its content
 * in message_payload.
 * <p>
 * With localServerPort set, the device does not connect: it waits on that port for the message
 * center to connect and send an outbind, tells the SMPPOutBindMessageListeners, and binds over
 * that link.
 */
public class SMPPDevice extends AbstractDevice implements SMPPDeviceConnection {

	/**
	 * Transceiver is used when bind_mode is unset.
	 */
	private static final int DEFAULT_BIND_MODE = SMPPMessage.BIND_TRANSCEIVER_COMMAND_ID;

	private static final int INTERFACE_VERSION = 0x34;

	/**
	 * The most octets short_message holds.
	 */
	private static final int MAX_SHORT_MESSAGE_LENGTH = 254;

	/**
	 * Copy-on-write, so listeners may change while a request is handed out; each loop walks a
	 * snapshot.
	 */
	private final List listeners = new CopyOnWriteArrayList();

	private final List outBindListeners = new CopyOnWriteArrayList();

	public Proxy createProxy(final Args proxyArgs) throws DeviceException {
		// The split lengths are the maxContentLengthForSplit sub-args, or null when the key is
		// unset.
		SMPPMessageDecoder decoder = new SMPPMessageDecoder((Args) proxyArgs.get(
				MAX_CONTENT_LENGTH_FOR_SPLIT_ARGSKEY, (Object) null)) {
			/**
			 * As ProtocolDeviceUtil counts for smpp, split type 1 sends a long message whole (a
			 * submit_sm in its message_payload).
			 */
			public int getSplitMode(int splitType) {
				// NOT_SPLIT maps to itself so a long message stays one submit_sm; every other type
				// keeps the base mapping.
				return NOT_SPLIT == splitType ? NOT_SPLIT : super.getSplitMode(splitType);
			}
		};
		// The presence of localServerPort alone selects outbind mode; its value is not read here.
		if (null != proxyArgs.get(ServerDeviceConnection.LOCALSERVERPORT_ARGSKEY, (Object) null)) {
			return createOutBindProxy(proxyArgs, decoder);
		}
		return new ClientProxy(deviceName, proxyArgs, decoder) {
			protected PMessage createLoginMessage() {
				// The bind is rebuilt from the args on every login, so each reconnect binds the
				// same way.
				return createBindMessage(proxyArgs);
			}

			protected int getLoginStatus(PMessage loginResponse) {
				// command_status 0 means bound; any other status is a refused bind.
				return ((SMPP33Message) loginResponse).getCommand_status();
			}

			protected PMessage createHeartbeatMessage() {
				return new SMPPHeaderMessage(SMPPHeaderMessage.ENQUIRE_LINK_COMMAND_ID);
			}

			protected PMessage createLogoutMessage() {
				return new SMPPHeaderMessage(SMPPHeaderMessage.UNBIND_COMMAND_ID);
			}

			protected PMessage onRequest(PMessage request, Connection connection) {
				// Client and outbind modes answer the message center's requests the same way.
				return answer(request, proxyArgs);
			}

			protected boolean isLinkCloseRequest(PMessage request) {
				return SMPPHeaderMessage.UNBIND_COMMAND_ID == request.getCommandID();
			}

			protected List split(PMessage m, SplitTypeOptions splitType) throws IOException {
				// Only a submit_sm the base split left whole is checked: a 300-octet message
				// exceeds 254, so its content moves to message_payload; a split one is left alone.
				List parts = super.split(m, splitType);
				if (1 == parts.size() && m instanceof SMPPSubmitSmMessage) {
					SMPPSubmitSmMessage submit = (SMPPSubmitSmMessage) m;
					if (submit.getSm_length() > MAX_SHORT_MESSAGE_LENGTH) {
						submit.setMessagePayload();
					}
				}
				return parts;
			}
		};
	}

	/**
	 * The proxy that waits for the message center's outbind on localServerPort and binds over
	 * the link it came on.
	 */
	private Proxy createOutBindProxy(final Args proxyArgs, SMPPMessageDecoder decoder) {
		return new ServerProxy(deviceName, proxyArgs, decoder) {
			protected void handleRequest(PMessage m, Transaction transaction) {
				Connection connection = (Connection) ((DefaultTransaction) transaction)
						.getContainer();
				// Only an outbind on a link not yet bound is handled here; anything else,
				// including a later outbind, takes the normal request path.
				if (connection.isLoggedIn() || SMPPMessage.OUT_BIND_COMMAND_ID != m.getCommandID()) {
					super.handleRequest(m, transaction);
					return;
				}
				// The outbind listeners hear of it before the bind goes out.
				notifyOutBind((SMPPOutBindMessage) m);
				Transaction bind = connection.getTransaction();
				// The bind rides on the link's own transaction, with no callback and the link's
				// transaction timeout.
				bind.setCallBackAndRequest(createBindMessage(proxyArgs), null, connection
						.getTransactionTimeout(), 0);
				try {
					// A refused or failed bind closes the link and reports an error; no heartbeat
					// is started then.
					connection.login(bind);
				} catch (PException ex) {
					connection.close(ex.getMessage());
					fireConnectionStatus(Handler.HANDLER_ERROR, ex.getMessage());
					return;
				}
				fireConnectionStatus(Handler.HANDLER_NORMAL, "bound after outbind");
				// Enquire links start only once the bind has succeeded.
				connection.startHeartbeat(new Connection.PMessageFactory() {
					public PMessage createMessage() {
						return new SMPPHeaderMessage(SMPPHeaderMessage.ENQUIRE_LINK_COMMAND_ID);
					}
				});
			}

			protected int getLoginStatus(PMessage loginResponse) {
				return ((SMPP33Message) loginResponse).getCommand_status();
			}

			protected PMessage onRequest(PMessage request, Connection connection) {
				return answer(request, proxyArgs);
			}

			protected boolean isLinkCloseRequest(PMessage request) {
				return SMPPHeaderMessage.UNBIND_COMMAND_ID == request.getCommandID();
			}

			public void onConnectionClosed(Connection connection, String reason) {
				// Closed is reported only for a link still logged in at close; a link that never
				// bound reports nothing here.
				super.onConnectionClosed(connection, reason);
				if (connection.isLoggedIn()) {
					fireConnectionStatus(Handler.HANDLER_CLOSED, reason);
				}
			}
		};
	}

	/**
	 * Defaults: transceiver, empty system_id, password, system_type and address_range,
	 * interface_version 0x34, addr_ton and addr_npi 0.
	 */
	private static PMessage createBindMessage(Args args) {
		return new SMPPBindMessage(args.get(BIND_MODE_ARGSKEY, DEFAULT_BIND_MODE), args.get(
				SYSTEM_ID_ARGSKEY, ""), args.get(PASSWORD_ARGSKEY, ""), args.get(
				SYSTEM_TYPE_ARGSKEY, ""), args.get(INTERFACE_VERSION_ARGSKEY, INTERFACE_VERSION),
				args.get(ADDR_TON_ARGSKEY, 0), args.get(ADDR_NPI_ARGSKEY, 0), args.get(
						ADDRESS_RANGE_ARGSKEY, ""));
	}

	/**
	 * Hands a request of the message center to the listeners; deliver_sm and data_sm are
	 * answered here, alert_notification and outbind have no response.
	 */
	private PMessage answer(PMessage request, Args args) {
		switch (request.getCommandID()) {
		// deliver_sm: all listeners run before the deliver_sm_resp is built.
		case 0x00000005:
			for (Iterator i = listeners.iterator(); i.hasNext();) {
				((SMPPOnMessageListener) i.next())
						.onDeliverSmProcess((SMPPDeliverSmMessage) request);
			}
			return new SMPPDeliverSmRespMessage(responseMessageId(request, args));
		case SMPPMessage.DATA_SM_COMMAND_ID:
			for (Iterator i = listeners.iterator(); i.hasNext();) {
				((SMPPOnMessageListener) i.next()).onDataSmProcess((SMPPDataSmMessage) request);
			}
			return new SMPPDataSmRespMessage(responseMessageId(request, args));
		case SMPPMessage.ALERT_NOTIFICATION_COMMAND_ID:
			for (Iterator i = listeners.iterator(); i.hasNext();) {
				((SMPPOnMessageListener) i.next())
						.onAlertNotificationProcess((SMPPAlertNotificationMessage) request);
			}
			// alert_notification has no response PDU.
			return null;
		case SMPPMessage.OUT_BIND_COMMAND_ID:
			// Outbinds reaching this path still tell the outbind listeners, but start no bind.
			notifyOutBind((SMPPOutBindMessage) request);
			return null;
		// Other requests get no response from here.
		default:
			return null;
		}
	}

	private void notifyOutBind(SMPPOutBindMessage outBind) {
		for (Iterator i = outBindListeners.iterator(); i.hasNext();) {
			((SMPPOutBindMessageListener) i.next()).onOutBindProcess(outBind);
		}
	}

	/**
	 * The message_id of a deliver_sm_resp or data_sm_resp: an id of this ESME, the request's
	 * sequence number in hex, unless messageIdRequiredForDeliverResponse is false (a Boolean or
	 * the text).
	 */
	private static String responseMessageId(PMessage request, Args args) {
		// Unset gives "null", so the id is sent; Boolean.FALSE or the text "false" drop it.
		// Sequence 26 gives message_id "1a".
		Object required = args.get(MESSAGEID_REQUIRED_FOR_DELIVER_RESPONSE_ARGSKEY, (Object) null);
		return "false".equals(String.valueOf(required)) ? null : Integer.toHexString(request
				.getSequenceID());
	}

	public int getBind_mode() {
		// Reads the device's args, not the proxy's, with the same transceiver default.
		return args.get(BIND_MODE_ARGSKEY, DEFAULT_BIND_MODE);
	}

	public void addSMPPOnMessageListener(SMPPOnMessageListener listener) throws DeviceException {
		listeners.add(listener);
	}

	public void removeSMPPOnMessageListener(SMPPOnMessageListener listener)
			throws DeviceException {
		listeners.remove(listener);
	}

	public void addSMPPOutBindMessageListener(SMPPOutBindMessageListener listener) {
		outBindListeners.add(listener);
	}

	public void removeSMPPOutBindMessageListener(SMPPOutBindMessageListener listener) {
		outBindListeners.remove(listener);
	}

	public PMessage getProtocolSpecificMessage(SMMessage smmessage) {
		return SMPPMessageFactory.getProtocolSpecificMessage(smmessage);
	}
}
