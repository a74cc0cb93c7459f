package com.huawei.uniportal.deviceservice.server.smppdcs;

import com.huawei.uniportal.comm.base.MessageTransferStatistics;
import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.connection.Connection;
import com.huawei.uniportal.comm.base.proxy.AbstractProxy;
import com.huawei.uniportal.comm.base.proxy.Proxy;
import com.huawei.uniportal.comm.base.proxy.ServerProxy;
import com.huawei.uniportal.comm.server.smppdcs.SMPPDCSLoginHandler;
import com.huawei.uniportal.comm.smpp.message.SMPPMessage;
import com.huawei.uniportal.comm.smppdcs.SMPPDCSMessageDecoder;
import com.huawei.uniportal.comm.smppdcs.message.SMPPDCSBindMessage;
import com.huawei.uniportal.comm.smppdcs.message.SMPPDCSBindRespMessage;
import com.huawei.uniportal.comm.smppdcs.message.SMPPDCSHeaderMessage;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.base.AbstractDevice;
import com.huawei.uniportal.deviceservice.base.smpp.BaseSMPPDeviceConnection;
import com.huawei.uniportal.utilities.Args;

/**
 * The <code>smpp-dcs</code> device: accepts SMPP clients that send the DCS requests notify_sm,
 * search_service and query_sm_service on its local port. A client's bind_transceiver is checked
 * by the SMPPDCSLoginHandler the caller registers; without one every client is let in. It
 * answers enquire_link and unbind itself, and closes the link after an unbind; the DCS requests
 * go to the caller's processors, or get the default response.
 */
public class SMPPDCSServerDevice extends AbstractDevice implements SMPPDCSDeviceConnection {

	private volatile SMPPDCSLoginHandler loginHandler;

	public Proxy createProxy(Args proxyArgs) throws DeviceException {
		// The split arguments may be null when max-content-length is not given.
		return new ServerProxy(deviceName, proxyArgs, new SMPPDCSMessageDecoder((Args) proxyArgs
				.get(BaseSMPPDeviceConnection.MAX_CONTENT_LENGTH_FOR_SPLIT_ARGSKEY, (Object) null))) {
			protected boolean isLoginRequest(PMessage request) {
				// Only bind_transceiver is a login; other bind types are not treated as logins.
				return SMPPMessage.BIND_TRANSCEIVER_COMMAND_ID == request.getCommandID();
			}

			protected PMessage login(PMessage request, Connection connection) {
				SMPPDCSBindMessage bind = (SMPPDCSBindMessage) request;
				connection.getClientInfo().setSystem_id(bind.getSystem_id());
				SMPPDCSLoginHandler handler = loginHandler;
				// Without a handler the bind is accepted with status 0; the state is set only on a
				// zero status.
				SMPPDCSBindRespMessage response = null != handler ? handler.login(bind)
						: new SMPPDCSBindRespMessage(0);
				if (null != response && 0 == response.getCommand_status()) {
					connection.setState(BOUND_TRANSCEIVER_STATE);
				}
				return response;
			}

			protected int getLoginStatus(PMessage loginResponse) {
				return ((SMPPDCSBindRespMessage) loginResponse).getCommand_status();
			}

			protected PMessage onRequest(PMessage request, Connection connection) {
				int commandId = request.getCommandID();
				// Null for the DCS requests hands them to the processors or the default response.
				return SMPPDCSHeaderMessage.ENQUIRE_LINK_COMMAND_ID == commandId
						|| SMPPDCSHeaderMessage.UNBIND_COMMAND_ID == commandId ? getDecoder()
						.createResponseMessage(request) : null;
			}

			protected boolean isLinkCloseRequest(PMessage request) {
				return SMPPDCSHeaderMessage.UNBIND_COMMAND_ID == request.getCommandID();
			}
		};
	}

	public void registerSMPPDCSLoginHandler(SMPPDCSLoginHandler aSMPPDCSLoginHandler) {
		loginHandler = aSMPPDCSLoginHandler;
	}

	/**
	 * The counts of the device; all 0 while it is stopped.
	 */
	public MessageTransferStatistics getMessageTransferStatistics() {
		// Read once, since the proxy is null while the device is stopped.
		AbstractProxy p = proxy;
		return null == p ? new MessageTransferStatistics(0, 0, 0, 0) : p
				.getMessageTransferStatistics();
	}
}
