package com.huawei.uniportal.comm.ucp;

import com.huawei.uniportal.comm.base.connection.Connection;
import com.huawei.uniportal.comm.base.proxy.AbstractProxy;

import java.io.IOException;
import java.net.Socket;

/**
 * A UCP link: its transaction ids are the two-digit TRNs 01 to 99, and after 99 they start again
 * at 01, skipping the ones still waiting for their result.
 */
public class UCPConnection extends Connection {

	public UCPConnection(Socket socket, AbstractProxy proxy) throws IOException {
		super(socket, proxy);
	}

	protected int createChildID() {
		// Tries each of the 99 TRNs at most once, starting after the last one given out.
		for (int i = 0; i < UCPMessageDecoder.MAX_TRN; i++) {
			// Wraps 99 to 1, so TRN 00 is never issued: after 98 come 99, 01, 02.
			childId = childId >= UCPMessageDecoder.MAX_TRN ? 1 : childId + 1;
			if (null == childNodes.get(childId)) {
				break;
			}
		}
		return childId;
	}
}
