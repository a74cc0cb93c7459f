package com.huawei.uniportal.comm.custom;

import com.huawei.uniportal.comm.base.PException;
import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.connection.Connection;
import com.huawei.uniportal.comm.base.message.AbstractMessageDecoder;
import com.huawei.uniportal.comm.base.proxy.ServerProxy;
import com.huawei.uniportal.comm.base.server.Server;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.utilities.Args;

/**
 * The server side of a custom protocol (the default proxy-class of a server): a client's login
 * request goes to the LoginHandlerWithHandleId, else the LoginProcessor, else gets the default
 * response; the status field of the answer (0) lets the client in, and no answer refuses it.
 * A protocol whose definition has no login request lets its clients in without one.
 * Its accept loop is of the server-class.
 */
public class CustomServerProxy extends ServerProxy {

	private volatile LoginProcessor loginProcessor;

	private volatile LoginHandlerWithHandleId loginHandler;

	public CustomServerProxy(String name, Args args, AbstractMessageDecoder decoder) {
		super(name, args, decoder);
	}

	public void setLoginProcessor(LoginProcessor loginProcessor) {
		this.loginProcessor = loginProcessor;
	}

	public void setLoginHandler(LoginHandlerWithHandleId loginHandler) {
		this.loginHandler = loginHandler;
	}

	private CustomMessageDecoder definition() {
		return (CustomMessageDecoder) getDecoder();
	}

	protected boolean isLoginRequest(PMessage request) {
		return definition().isOfType(request, CustomConstant.MSG_TYPE_LOGIN);
	}

	/**
	 * A protocol defined without a login request lets each link in as it is accepted.
	 */
	public void connectionAccepted(Connection connection) {
		// This asks for an empty login request: a definition that gives none has no login, so the
		// link is marked logged in before the base class handles the acceptance.
		if (null == definition().createRequest(CustomConstant.MSG_TYPE_LOGIN, new Args())) {
			connection.setLoggedIn(true);
		}
		super.connectionAccepted(connection);
	}

	protected PMessage login(PMessage request, Connection connection) {
		// Both fields are read once into locals because they are volatile and may be replaced
		// during a login. A handler, when set, always takes precedence over a processor.
		LoginHandlerWithHandleId handler = loginHandler;
		LoginProcessor processor = loginProcessor;
		try {
			if (null != handler) {
				return handler.login(request, connection.getId());
			}
			if (null != processor) {
				return processor.login(request);
			}
		} catch (PException ex) {
			// A refused login answers null, which refuses the client without throwing out of
			// login.
			if (LOG.isWarnEnabled()) {
				LOG.warn(name + ": login refused: " + ex.getMessage());
			}
			return null;
		}
		// With neither a handler nor a processor set, the request gets the decoder's default
		// response.
		return getDecoder().createResponseMessage(request);
	}

	protected int getLoginStatus(PMessage loginResponse) {
		return CustomMessageDecoder.getStatus(loginResponse);
	}

	protected boolean isLinkCloseRequest(PMessage request) {
		return definition().isOfType(request, CustomConstant.MSG_TYPE_LOGOUT);
	}

	public void start() throws DeviceException {
		try {
			super.start();
		} catch (IllegalArgumentException ex) {
			throw new DeviceException(ex.getMessage(), ex);
		}
	}

	/**
	 * An accept loop of the server-class argument (by default CustomServer), made through its
	 * (ServerProxy, Args) constructor.
	 */
	protected Server createServer() {
		// An absent or blank server-class falls back to the default class name. Any failure to
		// load the class, find the (ServerProxy, Args) constructor or build the instance becomes
		// an IllegalArgumentException naming the class.
		String className = args.get(CustomConstant.SERVER_CLASSNAME_ARGSKEY, "").trim();
		try {
			return (Server) Class.forName(
					0 == className.length() ? CustomConstant.CUSTOM_SERVER_CLASSNAME : className)
					.getConstructor(new Class[] {ServerProxy.class, Args.class}).newInstance(
							new Object[] {this, args});
		} catch (Exception ex) {
			throw new IllegalArgumentException(name + ": server-class " + className + ": " + ex);
		}
	}
}
