package com.huawei.uniportal.comm.custom;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.connection.Connection;
import com.huawei.uniportal.comm.base.message.AbstractMessageDecoder;
import com.huawei.uniportal.comm.base.proxy.AbstractProxy;
import com.huawei.uniportal.comm.base.proxy.ClientProxy;
import com.huawei.uniportal.utilities.Args;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.Socket;

/**
 * The client side of a custom protocol (the default proxy-class of a client): it logs in with the
 * definition's login request, whose fields take the device arguments of the same names, checks
 * the status field of the login response, sends the heartbeat request every heartbeatInterval
 * and the logout request before it closes. Its links are of the connection-class.
 */
public class CustomClientProxy extends ClientProxy {

	public CustomClientProxy(String name, Args args, AbstractMessageDecoder decoder) {
		super(name, args, decoder);
	}

	private CustomMessageDecoder definition() {
		return (CustomMessageDecoder) getDecoder();
	}

	protected PMessage createLoginMessage() {
		// Null when the definition has no message of login type with a request action.
		return definition().createRequest(CustomConstant.MSG_TYPE_LOGIN, args);
	}

	protected int getLoginStatus(PMessage loginResponse) {
		// A response without a status field counts as accepted (0). A text status is read with
		// Long.decode, so "0x1" gives 1.
		return CustomMessageDecoder.getStatus(loginResponse);
	}

	protected PMessage createHeartbeatMessage() {
		return definition().createRequest(CustomConstant.MSG_TYPE_HEARTBEAT, args);
	}

	protected PMessage createLogoutMessage() {
		return definition().createRequest(CustomConstant.MSG_TYPE_LOGOUT, args);
	}

	protected boolean isLinkCloseRequest(PMessage request) {
		// A logout request received from the peer is treated as the request to close the link.
		return definition().isOfType(request, CustomConstant.MSG_TYPE_LOGOUT);
	}

	protected Connection createConnection(Socket socket) throws IOException {
		return createConnection(args, socket, this);
	}

	/**
	 * A link of the connection-class argument (by default CustomConnection), made through its
	 * (Socket, AbstractProxy) constructor.
	 */
	static Connection createConnection(Args args, Socket socket, AbstractProxy proxy)
			throws IOException {
		// A blank or whitespace-only argument selects CustomConnection.
		String className = args.get(CustomConstant.CONNECTION_CLASSNAME_ARGSKEY, "").trim();
		try {
			// The class needs a public constructor with exactly (Socket, AbstractProxy) as
			// parameter types.
			return (Connection) Class.forName(
					0 == className.length() ? CustomConstant.CUSTOM_CONNECTION_CLASSNAME : className)
					.getConstructor(new Class[] {Socket.class, AbstractProxy.class}).newInstance(
							new Object[] {socket, proxy});
		} catch (InvocationTargetException ex) {
			// The constructor's own exception is unwrapped so the IOException carries it. A
			// missing class, a missing constructor or a non-Connection class is wrapped by the
			// catch below.
			throw new IOException(String.valueOf(ex.getTargetException()), ex.getTargetException());
		} catch (Exception ex) {
			throw new IOException(String.valueOf(ex), ex);
		}
	}
}
