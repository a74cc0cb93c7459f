/*
 * Builds the SMPP 3.3 ESME client on a ClientProxy, which calls back here for the bind, its
 * status, the enquire_link heartbeat and the unbind. The proxy also passes each peer request to
 * onRequest. Only deliver_sm is answered here, after every registered listener has seen it, and
 * its message_id depends on the proxy arguments. getBind_mode reads the device's own args rather
 * than the proxy's, with the same default the bind uses.
 */
package com.huawei.uniportal.deviceservice.smpp33;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.base.connection.Connection;
import com.huawei.uniportal.comm.base.proxy.ClientProxy;
import com.huawei.uniportal.comm.base.proxy.Proxy;
import com.huawei.uniportal.comm.smpp.SMPPHeaderMessage;
import com.huawei.uniportal.comm.smpp33.SMPP33MessageDecoder;
import com.huawei.uniportal.comm.smpp33.SMPP33OnMessageListener;
import com.huawei.uniportal.comm.smpp33.message.SMPP33BindMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33DeliverSmMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33DeliverSmRespMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33Message;
import com.huawei.uniportal.comm.smpp33.message.SMPP33MessageFactory;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.base.AbstractDevice;
import com.huawei.uniportal.utilities.Args;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The <code>smpp33</code> device: an SMPP 3.3 ESME. It binds with system_id, password,
 * system_type, interface_version (0x33 unless set), addr_ton, addr_npi and address_range as
 * bind_mode says (1 receiver, 2 transmitter, the default), keeps the link with enquire_link,
 * hands each deliver_sm to the SMPP33OnMessageListeners before answering it, and unbinds before
 * it closes the link.
 */
public class SMPP33Device extends AbstractDevice implements SMPP33DeviceConnection {

	/**
	 * Shared by the bind and getBind_mode, so when bind_mode is absent both use the same value.
	 */
	private static final int DEFAULT_BIND_MODE = 2;

	private static final int INTERFACE_VERSION = 0x33;

	private final List listeners = new CopyOnWriteArrayList();

	public Proxy createProxy(final Args proxyArgs) throws DeviceException {
		// The split lengths are an Args table nested under the split key, and the decoder gets
		// null when that key is absent.
		return new ClientProxy(deviceName, proxyArgs, new SMPP33MessageDecoder((Args) proxyArgs
				.get(MAX_CONTENT_LENGTH_FOR_SPLIT_ARGSKEY, (Object) null))) {
			protected PMessage createLoginMessage() {
				// Built anew at every bind from the proxy arguments. Absent text fields go out
				// empty, and addr_ton and addr_npi go out as 0.
				return new SMPP33BindMessage(proxyArgs.get(BIND_MODE_ARGSKEY, DEFAULT_BIND_MODE),
						proxyArgs.get(SYSTEM_ID_ARGSKEY, ""), proxyArgs.get(PASSWORD_ARGSKEY, ""),
						proxyArgs.get(SYSTEM_TYPE_ARGSKEY, ""), proxyArgs.get(
								INTERFACE_VERSION_ARGSKEY, INTERFACE_VERSION), proxyArgs.get(
								ADDR_TON_ARGSKEY, 0), proxyArgs.get(ADDR_NPI_ARGSKEY, 0), proxyArgs
								.get(ADDRESS_RANGE_ARGSKEY, ""));
			}

			protected int getLoginStatus(PMessage loginResponse) {
				return ((SMPP33Message) loginResponse).getCommand_status();
			}

			protected PMessage createHeartbeatMessage() {
				return new SMPPHeaderMessage(SMPPHeaderMessage.ENQUIRE_LINK_COMMAND_ID);
			}

			protected PMessage createLogoutMessage() {
				return new SMPPHeaderMessage(SMPPHeaderMessage.UNBIND_COMMAND_ID);
			}

			protected PMessage onRequest(PMessage request, Connection connection) {
				// Any other request, enquire_link and unbind included, gets no response from this
				// method.
				if (!(request instanceof SMPP33DeliverSmMessage)) {
					return null;
				}
				for (Iterator i = listeners.iterator(); i.hasNext();) {
					((SMPP33OnMessageListener) i.next())
							.onDeliverSmProcess((SMPP33DeliverSmMessage) request);
				}
				// A listener that throws ends the loop before this response is built.
				return new SMPP33DeliverSmRespMessage(deliverResponseMessageId(request, proxyArgs));
			}

			protected boolean isLinkCloseRequest(PMessage request) {
				return SMPPHeaderMessage.UNBIND_COMMAND_ID == request.getCommandID();
			}
		};
	}

	/**
	 * The message_id of a deliver_sm_resp: an id of this ESME, the deliver_sm's sequence number
	 * in hex, unless messageIdRequiredForDeliverResponse is false (a Boolean or the text).
	 */
	private static String deliverResponseMessageId(PMessage deliver, Args args) {
		Object required = args.get(MESSAGEID_REQUIRED_FOR_DELIVER_RESPONSE_ARGSKEY, (Object) null);
		// String.valueOf turns a missing value into "null", so the id is kept unless the value
		// prints exactly as false: Boolean.FALSE or "false" drop it, but "FALSE" does not.
		// Sequence 255 gives "ff", and a negative sequence gives its unsigned hex, so -1 gives
		// "ffffffff".
		return "false".equals(String.valueOf(required)) ? null : Integer.toHexString(deliver
				.getSequenceID());
	}

	public int getBind_mode() {
		return args.get(BIND_MODE_ARGSKEY, DEFAULT_BIND_MODE);
	}

	public void addSMPPOnMessageListener(SMPP33OnMessageListener listener) throws DeviceException {
		listeners.add(listener);
	}

	public void removeSMPPOnMessageListener(SMPP33OnMessageListener listener)
			throws DeviceException {
		listeners.remove(listener);
	}

	public PMessage getProtocolSpecificMessage(SMMessage smmessage) {
		return SMPP33MessageFactory.getProtocolSpecificMessage(smmessage);
	}
}
