package com.huawei.uniportal.comm.custom;

import com.huawei.uniportal.comm.base.connection.Connection;
import com.huawei.uniportal.comm.base.proxy.ServerProxy;
import com.huawei.uniportal.comm.base.server.Server;
import com.huawei.uniportal.utilities.Args;

import java.io.IOException;
import java.net.Socket;

/**
 * The accept loop of a custom server device (the default server-class): each accepted client
 * gets a link of the connection-class (by default CustomConnection).
 */
public class CustomServer extends Server {

	private final ServerProxy proxy;

	private final Args args;

	public CustomServer(ServerProxy proxy, Args args) {
		super(proxy, args);
		this.proxy = proxy;
		this.args = args;
	}

	/**
	 * Each accepted socket becomes a link made by CustomClientProxy from the args and proxy this
	 * server was built with.
	 */
	protected Connection createConnection(Socket socket) throws IOException {
		return CustomClientProxy.createConnection(args, socket, proxy);
	}
}
