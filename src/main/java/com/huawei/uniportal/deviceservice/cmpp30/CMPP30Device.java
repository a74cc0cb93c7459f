package com.huawei.uniportal.deviceservice.cmpp30;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.base.proxy.ClientProxy;
import com.huawei.uniportal.comm.base.proxy.Proxy;
import com.huawei.uniportal.comm.cmpp.message.CMPPConnectRespMessage;
import com.huawei.uniportal.comm.cmpp.message.CMPPMessage;
import com.huawei.uniportal.comm.cmpp30.CMPP30MessageDecoder;
import com.huawei.uniportal.comm.cmpp30.message.CMPP30ActiveTestMessage;
import com.huawei.uniportal.comm.cmpp30.message.CMPP30ConnectMessage;
import com.huawei.uniportal.comm.cmpp30.message.CMPP30MessageFactory;
import com.huawei.uniportal.comm.cmpp30.message.CMPP30TerminateMessage;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.base.AbstractDevice;
import com.huawei.uniportal.utilities.Args;

/**
 * The <code>cmpp30</code> device: a CMPP 3.0 client. It logs in with source_Addr, shared_Secret
 * and version, keeps the link with active tests and terminates the session before it closes the
 * link. The 3.0 connection has no listener of its own: a deliver goes to the caller's
 * processors, and is answered by their response or else by a deliver response with result 0.
 */
public class CMPP30Device extends AbstractDevice implements CMPP30DeviceConnection {

	/**
	 * The CMPP 3.0 version byte.
	 */
	private static final int DEFAULT_VERSION = 0x30;

	public Proxy createProxy(final Args proxyArgs) throws DeviceException {
		return new ClientProxy(deviceName, proxyArgs, new CMPP30MessageDecoder()) {
			protected PMessage createLoginMessage() {
				// Same defaults as the 2.0 device except the version, 0x30.
				return new CMPP30ConnectMessage(proxyArgs.get(SOURCE_ADDR_ARGSKEY, ""), proxyArgs
						.get(SHARED_SECRET_ARGSKEY, (String) null), proxyArgs.get(VERSION_ARGSKEY,
						DEFAULT_VERSION));
			}

			protected int getLoginStatus(PMessage loginResponse) {
				// The 3.0 connect response is read through the 2.0 class, so the 3.0 decoder must
				// return a CMPPConnectRespMessage for it.
				return ((CMPPConnectRespMessage) loginResponse).getStatus();
			}

			protected PMessage createHeartbeatMessage() {
				return new CMPP30ActiveTestMessage();
			}

			protected PMessage createLogoutMessage() {
				return new CMPP30TerminateMessage();
			}

			protected boolean isLinkCloseRequest(PMessage request) {
				// The terminate command id comes from the 2.0 constants, which the 3.0 link
				// shares.
				return CMPPMessage.TERMINATE_COMMAND_ID == request.getCommandID();
			}
		};
	}

	/**
	 * Converts a protocol-neutral SMMessage into its CMPP 3.0 form.
	 */
	public PMessage getProtocolSpecificMessage(SMMessage smmessage) {
		return CMPP30MessageFactory.getProtocolSpecificMessage(smmessage);
	}
}
