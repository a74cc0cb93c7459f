package com.huawei.uniportal.deviceservice.server.smgp30;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.base.connection.Connection;
import com.huawei.uniportal.comm.base.message.MessageBuffer;
import com.huawei.uniportal.comm.base.proxy.Proxy;
import com.huawei.uniportal.comm.base.proxy.ServerProxy;
import com.huawei.uniportal.comm.server.smgp30.SMGP30LoginHandler;
import com.huawei.uniportal.comm.smgp20.message.SMGPMessage;
import com.huawei.uniportal.comm.smgp30.SMGP30MessageDecoder;
import com.huawei.uniportal.comm.smgp30.message.SMGP30LoginMessage;
import com.huawei.uniportal.comm.smgp30.message.SMGP30LoginRespMessage;
import com.huawei.uniportal.comm.smgp30.message.SMGP30MessageFactory;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.base.AbstractDevice;
import com.huawei.uniportal.utilities.Args;

import java.io.IOException;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The <code>smgp30-server</code> device: accepts SMGP clients on its local port. A client's login
 * is checked by the SMGP30LoginHandler the caller registers; without one, by the clientID and
 * shared_Secret arguments where they are given. The client's login mode is its bind mode.
 * Requests go to the caller's processors, or get the default response. A client that logs in
 * with a version below 2.0 writes a submit's FixedFee before its FeeCode, as the SMGP 1.3 submit
 * does; its link decodes the submit in that order.
 */
public class SMGP30ServerDevice extends AbstractDevice implements SMGP30ServerDeviceConnection {

	private volatile SMGP30LoginHandler loginHandler;

	/**
	 * The links of clients logged in with a version below 2.0.
	 */
	private final Set smgp13Links = Collections.newSetFromMap(new ConcurrentHashMap());

	public Proxy createProxy(final Args proxyArgs) throws DeviceException {
		return new ServerProxy(deviceName, proxyArgs, new SMGP30MessageDecoder()) {
			protected boolean isLoginRequest(PMessage request) {
				return SMGPMessage.LOGIN_REQUEST_ID == request.getCommandID();
			}

			protected PMessage login(PMessage request, Connection connection) {
				SMGP30LoginMessage login = (SMGP30LoginMessage) request;
				connection.getClientInfo().setSystem_id(login.getClientID());
				// The state is set before the login is judged, so getClientBindMode shows the
				// requested mode even for a refused login.
				connection.setState(login.getLoginMode());
				// 0x20 is version 2.0. The link is marked before authentication and unmarked only
				// in onConnectionClosed.
				if (login.getVersion() < 0x20) {
					smgp13Links.add(connection);
				}
				SMGP30LoginHandler handler = loginHandler;
				if (null != handler) {
					return handler.login(login);
				}
				// An empty clientID accepts any client id and a null secret skips authentication;
				// with neither set every login succeeds.
				String clientID = proxyArgs.get(CLIENTID_ARGSKEY, "");
				String secret = proxyArgs.get(SHARED_SECRET_ARGSKEY, (String) null);
				boolean accepted = (null == secret || login.authenticateClient(secret))
						&& (0 == clientID.length() || clientID.equals(login.getClientID()));
				// The response carries the version argument, else echoes the client's own version;
				// the secret is empty when unset.
				return new SMGP30LoginRespMessage(accepted ? SMGPMessage.STATUS_SUCCESS
						: SMGPMessage.STATUS_AUTHENTICATE_ERROR, login.getAuthenticatorSource(),
						null == secret ? "" : secret, proxyArgs.get(VERSION_ARGSKEY, login
								.getVersion()));
			}

			protected int getLoginStatus(PMessage loginResponse) {
				return ((SMGP30LoginRespMessage) loginResponse).getStatus();
			}

			/**
			 * A 1.3 link's submit has FixedFee (6 bytes at 27) before FeeCode: a copy with them
			 * swapped into the 3.0 order decodes.
			 */
			public PMessage decode(Connection connection, MessageBuffer buffer) {
				byte[] frame = buffer.getBuffer();
				// Needs 39 bytes so that both 6-byte fields, at 27..32 and 33..38, lie inside the
				// frame.
				if (SMGPMessage.SUBMIT_REQUEST_ID == buffer.getMessageID() && frame.length >= 39
						&& smgp13Links.contains(connection)) {
					// Works on a clone so the received frame itself is left unchanged.
					byte[] swapped = frame.clone();
					System.arraycopy(frame, 27, swapped, 33, 6);
					System.arraycopy(frame, 33, swapped, 27, 6);
					buffer = new MessageBuffer(buffer.getMessageID(), swapped);
				}
				return super.decode(connection, buffer);
			}

			public void onConnectionClosed(Connection connection, String reason) {
				// Dropped first, so the set never keeps links that have closed.
				smgp13Links.remove(connection);
				super.onConnectionClosed(connection, reason);
			}

			protected boolean isLinkCloseRequest(PMessage request) {
				return SMGPMessage.EXIT_REQUEST_ID == request.getCommandID();
			}
		};
	}

	public void registerSMGP30ServerLoginHandler(SMGP30LoginHandler aDeviceLoginHandler) {
		loginHandler = aDeviceLoginHandler;
	}

	/**
	 * @return the login mode of the client with that handle id (0 send, 1 receive, 2 both), or
	 *         -1 when no such client is connected
	 */
	public int getClientBindMode(Long aClientID) {
		try {
			// Both an unknown id and a stopped device give -1.
			return serverProxy().getConnection(aClientID).getState();
		} catch (DeviceException ex) {
			return -1;
		} catch (IOException ex) {
			return -1;
		}
	}

	public PMessage getProtocolSpecificMessage(SMMessage smmessage) {
		return SMGP30MessageFactory.getProtocolSpecificMessage(smmessage);
	}
}
