package com.huawei.uniportal.deviceservice.cnpp;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.base.connection.Connection;
import com.huawei.uniportal.comm.base.proxy.ClientProxy;
import com.huawei.uniportal.comm.base.proxy.Proxy;
import com.huawei.uniportal.comm.cnpp.CNPPMessageDecoder;
import com.huawei.uniportal.comm.cnpp.CNPPOnMessageListener;
import com.huawei.uniportal.comm.cnpp.message.CNPPAlertNotificationMessage;
import com.huawei.uniportal.comm.cnpp.message.CNPPBindMessage;
import com.huawei.uniportal.comm.cnpp.message.CNPPDataSmMessage;
import com.huawei.uniportal.comm.cnpp.message.CNPPDataSmRespMessage;
import com.huawei.uniportal.comm.cnpp.message.CNPPDeliverSmMessage;
import com.huawei.uniportal.comm.cnpp.message.CNPPDeliverSmRespMessage;
import com.huawei.uniportal.comm.cnpp.message.CNPPHeaderMessage;
import com.huawei.uniportal.comm.cnpp.message.CNPPMessage;
import com.huawei.uniportal.comm.cnpp.message.CNPPMessageFactory;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.base.AbstractDevice;
import com.huawei.uniportal.utilities.Args;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The <code>cnpp</code> device: a CNPP client. It binds with system_id, password, system_type,
 * interface_version, addr_ton, addr_npi and address_range, as receiver (bind_mode 1),
 * transmitter (2) or transceiver (9, the default); keeps the link with enquire_link; unbinds
 * before it closes the link; and hands each deliver_sm, data_sm and alert_notification to the
 * CNPPOnMessageListeners, answering deliver_sm and data_sm with an id of this client (none when
 * messageIdRequiredForDeliverResponse is false). It answers enquire_link and unbind itself, and
 * closes the link after an unbind.
 */
public class CNPPDevice extends AbstractDevice implements CNPPDeviceConnection {

	/** The interface version of SMPP 3.4. */
	private static final int DEFAULT_INTERFACE_VERSION = 0x34;

	/**
	 * Copy-on-write lets listeners change while a request is handed out; each loop walks a
	 * snapshot.
	 */
	private final List listeners = new CopyOnWriteArrayList();

	public Proxy createProxy(final Args proxyArgs) throws DeviceException {
		return new ClientProxy(deviceName, proxyArgs, new CNPPMessageDecoder()) {
			protected PMessage createLoginMessage() {
				// The bind mode is read from the device's own args, while every other field comes
				// from proxyArgs. Unset system_id and password are empty strings, system_type and
				// address_range null, addr_ton and addr_npi 0, and interface_version 0x34.
				return new CNPPBindMessage(getBind_mode(), proxyArgs.get(SYSTEM_ID_ARGSKEY, ""),
						proxyArgs.get(PASSWORD_ARGSKEY, ""), proxyArgs.get(SYSTEM_TYPE_ARGSKEY,
								(String) null), proxyArgs.get(INTERFACE_VERSION_ARGSKEY,
								DEFAULT_INTERFACE_VERSION), proxyArgs.get(ADDR_TON_ARGSKEY, 0),
						proxyArgs.get(ADDR_NPI_ARGSKEY, 0), proxyArgs.get(ADDRESS_RANGE_ARGSKEY,
								(String) null));
			}

			protected int getLoginStatus(PMessage loginResponse) {
				return ((CNPPMessage) loginResponse).getCommand_status();
			}

			protected PMessage createHeartbeatMessage() {
				return new CNPPHeaderMessage(CNPPHeaderMessage.ENQUIRE_LINK_COMMAND_ID);
			}

			protected PMessage createLogoutMessage() {
				return new CNPPHeaderMessage(CNPPHeaderMessage.UNBIND_COMMAND_ID);
			}

			protected PMessage onRequest(PMessage request, Connection connection) {
				switch (request.getCommandID()) {
				case CNPPMessageDecoder.DELIVER_SM_COMMAND_ID:
					// In each case below, all listeners run before the response is built, and a
					// listener that throws leaves the request unanswered here.
					for (Iterator i = listeners.iterator(); i.hasNext();) {
						((CNPPOnMessageListener) i.next())
								.onDeliverSmProcess((CNPPDeliverSmMessage) request);
					}
					String id = responseMessageId(request, proxyArgs);
					// With no id, the no-argument deliver_sm_resp is used.
					return null == id ? new CNPPDeliverSmRespMessage()
							: new CNPPDeliverSmRespMessage(id);
				case CNPPMessageDecoder.DATA_SM_COMMAND_ID:
					for (Iterator i = listeners.iterator(); i.hasNext();) {
						((CNPPOnMessageListener) i.next())
								.onDataSmProcess((CNPPDataSmMessage) request);
					}
					// Unlike deliver_sm, a null id is passed to the data_sm_resp constructor as it
					// is.
					return new CNPPDataSmRespMessage(responseMessageId(request, proxyArgs));
				case CNPPMessageDecoder.ALERT_NOTIFICATION_COMMAND_ID:
					for (Iterator i = listeners.iterator(); i.hasNext();) {
						((CNPPOnMessageListener) i.next())
								.onAlertNotificationProcess((CNPPAlertNotificationMessage) request);
					}
					// alert_notification gets no response from this device.
					return null;
				case CNPPHeaderMessage.ENQUIRE_LINK_COMMAND_ID:
				case CNPPHeaderMessage.UNBIND_COMMAND_ID:
					// Both are answered with the decoder's own response to the request.
					return getDecoder().createResponseMessage(request);
				default:
					return null;
				}
			}

			protected boolean isLinkCloseRequest(PMessage request) {
				return CNPPHeaderMessage.UNBIND_COMMAND_ID == request.getCommandID();
			}
		};
	}

	/**
	 * The message_id of a deliver_sm_resp or data_sm_resp: the request's sequence number in hex,
	 * unless messageIdRequiredForDeliverResponse is false (a Boolean or the text).
	 */
	private static String responseMessageId(PMessage request, Args args) {
		// Only a value whose string form is exactly "false", Boolean.FALSE or that text, turns the
		// id off. Null, "FALSE" or any other value keeps it. Sequence 255 gives "ff", and a
		// negative sequence such as -1 gives "ffffffff".
		Object required = args.get(MESSAGEID_REQUIRED_FOR_DELIVER_RESPONSE_ARGSKEY, (Object) null);
		return "false".equals(String.valueOf(required)) ? null : Integer.toHexString(request
				.getSequenceID());
	}

	/**
	 * The bind command: 1 receiver, 2 transmitter, 9 transceiver.
	 */
	public int getBind_mode() {
		// Unset means the transceiver bind command id.
		return args.get(BIND_MODE_ARGSKEY, CNPPMessageDecoder.BIND_TRANSCEIVER_COMMAND_ID);
	}

	public void addCNPPOnMessageListener(CNPPOnMessageListener listener) throws DeviceException {
		listeners.add(listener);
	}

	public void removeCNPPOnMessageListener(CNPPOnMessageListener listener)
			throws DeviceException {
		listeners.remove(listener);
	}

	public PMessage getProtocolSpecificMessage(SMMessage smmessage) {
		return CNPPMessageFactory.getProtocolSpecificMessage(smmessage);
	}
}
