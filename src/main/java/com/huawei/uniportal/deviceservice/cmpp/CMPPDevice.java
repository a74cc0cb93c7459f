/*
 * Builds a fresh CMPP client proxy on each start from the device's arguments. It logs in with a
 * connect message and judges the login by the response status. An active test is the heartbeat,
 * and a terminate both logs out and marks the peer's close request. onRequest answers delivers
 * only after every CMPPOnMessageListener has seen them and leaves other requests to the proxy. The
 * listener list belongs to the device, not the proxy, so it survives restarts.
 */
package com.huawei.uniportal.deviceservice.cmpp;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.base.connection.Connection;
import com.huawei.uniportal.comm.base.proxy.ClientProxy;
import com.huawei.uniportal.comm.base.proxy.Proxy;
import com.huawei.uniportal.comm.cmpp.CMPPMessageDecoder;
import com.huawei.uniportal.comm.cmpp.CMPPOnMessageListener;
import com.huawei.uniportal.comm.cmpp.message.CMPPActiveTestMessage;
import com.huawei.uniportal.comm.cmpp.message.CMPPConnectMessage;
import com.huawei.uniportal.comm.cmpp.message.CMPPConnectRespMessage;
import com.huawei.uniportal.comm.cmpp.message.CMPPDeliverMessage;
import com.huawei.uniportal.comm.cmpp.message.CMPPDeliverRespMessage;
import com.huawei.uniportal.comm.cmpp.message.CMPPMessage;
import com.huawei.uniportal.comm.cmpp.message.CMPPMessageFactory;
import com.huawei.uniportal.comm.cmpp.message.CMPPTerminateMessage;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.base.AbstractDevice;
import com.huawei.uniportal.utilities.Args;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The <code>cmpp</code> device: a CMPP 2.0 client. It logs in with source_Addr, shared_Secret
 * and version, keeps the link with active tests, hands each deliver to the CMPPOnMessageListeners
 * before answering it, and terminates the session before it closes the link.
 */
public class CMPPDevice extends AbstractDevice implements CMPPDeviceConnection {

	/**
	 * The CMPP 2.0 version byte.
	 */
	private static final int DEFAULT_VERSION = 0x20;

	/**
	 * Copy-on-write, so a deliver can be handed to the listeners while others add or remove them;
	 * the anonymous proxy reads it through the enclosing device.
	 */
	private final List listeners = new CopyOnWriteArrayList();

	public Proxy createProxy(final Args proxyArgs) throws DeviceException {
		return new ClientProxy(deviceName, proxyArgs, new CMPPMessageDecoder()) {
			protected PMessage createLoginMessage() {
				// An unset source_Addr logs in as the empty string and an unset shared_Secret as
				// null; version defaults to 0x20.
				return new CMPPConnectMessage(proxyArgs.get(SOURCE_ADDR_ARGSKEY, ""), proxyArgs
						.get(SHARED_SECRET_ARGSKEY, (String) null), proxyArgs.get(VERSION_ARGSKEY,
						DEFAULT_VERSION));
			}

			protected int getLoginStatus(PMessage loginResponse) {
				// The cast throws ClassCastException if the login response is not a connect
				// response.
				return ((CMPPConnectRespMessage) loginResponse).getStatus();
			}

			protected PMessage createHeartbeatMessage() {
				return new CMPPActiveTestMessage();
			}

			protected PMessage createLogoutMessage() {
				return new CMPPTerminateMessage();
			}

			protected PMessage onRequest(PMessage request, Connection connection) {
				if (CMPPMessage.DELIVER_COMMAND_ID != request.getCommandID()) {
					// Returning null leaves every non-deliver request to the ClientProxy.
					return null;
				}
				CMPPDeliverMessage deliver = (CMPPDeliverMessage) request;
				// A listener that throws stops the rest, and no response is returned from here.
				for (Iterator i = listeners.iterator(); i.hasNext();) {
					((CMPPOnMessageListener) i.next()).onDeliverProcess(deliver);
				}
				// Always answers with the deliver's Msg_Id and result 0, whatever the listeners
				// did.
				return new CMPPDeliverRespMessage(deliver.getMsg_Id(), 0);
			}

			protected boolean isLinkCloseRequest(PMessage request) {
				return CMPPMessage.TERMINATE_COMMAND_ID == request.getCommandID();
			}
		};
	}

	public PMessage getProtocolSpecificMessage(SMMessage smmessage) {
		// A null from the factory makes AbstractDevice reject the short message.
		return CMPPMessageFactory.getProtocolSpecificMessage(smmessage);
	}

	public void addCMPPOnMessageListener(CMPPOnMessageListener listener) throws DeviceException {
		// Not passed to any proxy: onRequest reads this list directly, so a change applies at
		// once, started or not.
		listeners.add(listener);
	}

	public void removeCMPPOnMessageListener(CMPPOnMessageListener listener)
			throws DeviceException {
		listeners.remove(listener);
	}
}
