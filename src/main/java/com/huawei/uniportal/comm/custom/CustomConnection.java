package com.huawei.uniportal.comm.custom;

import com.huawei.uniportal.comm.base.connection.Connection;
import com.huawei.uniportal.comm.base.proxy.AbstractProxy;

import java.io.IOException;
import java.net.Socket;

/**
 * The link of a custom device (the default connection-class). Its transaction ids, which go out
 * as sequence ids, wrap within the width of the definition's sequence field, so that a response
 * carries back the id of its request.
 */
public class CustomConnection extends Connection {

	private final int maxSequenceId;

	public CustomConnection(Socket socket, AbstractProxy proxy) throws IOException {
		super(socket, proxy);
		// With another decoder there is no sequence field width, and ids run up to MAX_ID.
		maxSequenceId = proxy.getDecoder() instanceof CustomMessageDecoder ? ((CustomMessageDecoder) proxy
				.getDecoder()).getMaxSequenceID()
				: MAX_ID;
	}

	protected int createChildID() {
		// Ids restart once they reach the field's maximum. With a 1-byte sequence field ids go up
		// to 255, then start again at getMinimumChildId() + 1.
		if (childId >= maxSequenceId) {
			childId = getMinimumChildId();
		}
		return ++childId;
	}
}
