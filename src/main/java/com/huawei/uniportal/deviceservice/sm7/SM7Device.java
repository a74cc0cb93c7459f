package com.huawei.uniportal.deviceservice.sm7;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.base.proxy.ClientProxy;
import com.huawei.uniportal.comm.base.proxy.Proxy;
import com.huawei.uniportal.comm.sm7.SM7MessageDecoder;
import com.huawei.uniportal.comm.sm7.message.SM7HeaderMessage;
import com.huawei.uniportal.comm.sm7.message.SM7LoginMessage;
import com.huawei.uniportal.comm.sm7.message.SM7Message;
import com.huawei.uniportal.comm.sm7.message.SM7MessageFactory;
import com.huawei.uniportal.deviceservice.DeviceConnection;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.base.AbstractDevice;
import com.huawei.uniportal.utilities.Args;

/**
 * The <code>sm7</code> device: an SM7 client. It logs in with clientID, shared_Secret, loginMode
 * and version, keeps the link with active tests and exits before it closes the link. A deliver
 * goes to the caller's processors, which give its response; without one it gets the default
 * SM7DeliverRespMessage. With shortConnectionReqd each send has a link of its own. A long
 * message splits by max_content_length where it is set, else by maxContentLength.
 */
public class SM7Device extends AbstractDevice implements SM7DeviceConnection {

	/**
	 * The version byte that the login message itself starts with.
	 */
	private static final int DEFAULT_VERSION = 1;

	/**
	 * Send and receive over one link.
	 */
	private static final int DEFAULT_LOGIN_MODE = 2;

	public Proxy createProxy(final Args proxyArgs) throws DeviceException {
		return new ClientProxy(deviceName, proxyArgs, new SM7MessageDecoder()) {
			protected PMessage createLoginMessage() {
				// An unset shared_Secret is passed as null; loginMode defaults to 2 and version to
				// 1.
				return new SM7LoginMessage(proxyArgs.get(CLIENTID_ARGSKEY, ""), proxyArgs.get(
						SHARED_SECRET_ARGSKEY, (String) null), proxyArgs.get(LOGINMODE_ARGSKEY,
						DEFAULT_LOGIN_MODE), proxyArgs.get(VERSION_ARGSKEY, DEFAULT_VERSION));
			}

			protected int getLoginStatus(PMessage loginResponse) {
				return ((SM7Message) loginResponse).getCommand_Status();
			}

			protected PMessage createHeartbeatMessage() {
				return new SM7HeaderMessage(SM7Message.ACTIVE_TEST_COMMAND_ID);
			}

			protected boolean isShortConnection() {
				return proxyArgs.get(SHORT_CONNECTION_REQUIRED, false);
			}

			protected PMessage createLogoutMessage() {
				return new SM7HeaderMessage(SM7Message.EXIT_COMMAND_ID);
			}

			// An exit from the peer closes the link.
			protected boolean isLinkCloseRequest(PMessage request) {
				return SM7Message.EXIT_COMMAND_ID == request.getCommandID();
			}
		};
	}

	/**
	 * The arguments, with max_content_length, where set, as the maxContentLength that the proxy's
	 * split and ProtocolDeviceUtil's count read.
	 */
	public Args getAttributes() {
		// When max_content_length is set it overrides maxContentLength; when it is unset, any
		// existing maxContentLength is left as it is.
		Args attributes = super.getAttributes();
		// This is the SM7 key; the one set below is DeviceConnection's.
		Object maxContentLength = attributes.get(MAX_CONTENT_LENGTH_ARGSKEY, (Object) null);
		if (null != maxContentLength) {
			attributes.set(DeviceConnection.MAX_CONTENT_LENGTH_ARGSKEY, maxContentLength);
		}
		return attributes;
	}

	public PMessage getProtocolSpecificMessage(SMMessage smmessage) {
		return SM7MessageFactory.getProtocolSpecificMessage(smmessage);
	}
}
