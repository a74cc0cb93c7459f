/*
 * Builds a server proxy that decodes CMPP frames, treats a connect as the login and a terminate as
 * a link close, and passes connect checks to the login handler in a volatile field. The proxy
 * reads that field at each connect, so a handler registered while the device runs applies to later
 * logins. Short messages are turned into CMPP messages by the message factory.
 */
package com.huawei.uniportal.deviceservice.server.cmpp;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.base.connection.Connection;
import com.huawei.uniportal.comm.base.proxy.Proxy;
import com.huawei.uniportal.comm.base.proxy.ServerProxy;
import com.huawei.uniportal.comm.cmpp.CMPPMessageDecoder;
import com.huawei.uniportal.comm.cmpp.message.CMPPConnectMessage;
import com.huawei.uniportal.comm.cmpp.message.CMPPConnectRespMessage;
import com.huawei.uniportal.comm.cmpp.message.CMPPMessage;
import com.huawei.uniportal.comm.cmpp.message.CMPPMessageFactory;
import com.huawei.uniportal.comm.server.cmpp.CMPPLoginHandler;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.base.AbstractDevice;
import com.huawei.uniportal.utilities.Args;

/**
 * The <code>cmpp-server</code> device: accepts CMPP 2.0 clients on its local port. A client's
 * connect request is checked by the CMPPLoginHandler the caller registers; without one every
 * client is let in. Requests go to the caller's processors, or get the default response.
 */
public class CMPPServerDevice extends AbstractDevice implements CMPPServerDeviceConnection {

	private volatile CMPPLoginHandler loginHandler;

	public Proxy createProxy(Args proxyArgs) throws DeviceException {
		return new ServerProxy(deviceName, proxyArgs, new CMPPMessageDecoder()) {
			protected boolean isLoginRequest(PMessage request) {
				return CMPPMessage.CONNECT_COMMAND_ID == request.getCommandID();
			}

			protected PMessage login(PMessage request, Connection connection) {
				CMPPConnectMessage connect = (CMPPConnectMessage) request;
				// The system id is set from the source address before any check, so even a refused
				// client's connection carries it.
				connection.getClientInfo().setSystem_id(connect.getSource_Addr());
				// A local copy keeps a concurrent registration from turning the null check into a
				// call on null.
				CMPPLoginHandler handler = loginHandler;
				if (null != handler) {
					return handler.login(connect);
				}
				// Status 0 accepts; the client's authenticator source and version are echoed back.
				return new CMPPConnectRespMessage(0, new String(connect.getAuthenticatorSource()),
						"", connect.getVersion());
			}

			protected int getLoginStatus(PMessage loginResponse) {
				return ((CMPPConnectRespMessage) loginResponse).getStatus();
			}

			protected boolean isLinkCloseRequest(PMessage request) {
				return CMPPMessage.TERMINATE_COMMAND_ID == request.getCommandID();
			}
		};
	}

	public PMessage getProtocolSpecificMessage(SMMessage smmessage) {
		return CMPPMessageFactory.getProtocolSpecificMessage(smmessage);
	}

	/**
	 * Passing null clears the handler, so later connects are accepted by default.
	 */
	public void registerCMPPServerLoginHandler(CMPPLoginHandler aCMPPServerLoginHandler) {
		loginHandler = aCMPPServerLoginHandler;
	}
}
