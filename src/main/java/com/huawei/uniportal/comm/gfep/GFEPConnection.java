package com.huawei.uniportal.comm.gfep;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.connection.Connection;
import com.huawei.uniportal.comm.base.proxy.AbstractProxy;
import com.huawei.uniportal.comm.gfep.message.GFEPRespMessage;

import java.io.IOException;
import java.net.Socket;

/**
 * A GFEP link. A response that no transaction waits for, one the peer sends unasked or one that
 * comes after its request timed out, goes to the given listener instead of being dropped.
 */
public class GFEPConnection extends Connection {

	private final GFEPOnMessageListener unmatchedResponses;

	public GFEPConnection(Socket socket, AbstractProxy proxy,
			GFEPOnMessageListener unmatchedResponses) throws IOException {
		super(socket, proxy);
		this.unmatchedResponses = unmatchedResponses;
	}

	public void onReceive(PMessage message) {
		int transactionId = getChildId(message);
		// Only a response whose transaction id has no waiting child is diverted. An id of -1, and
		// any request, takes the normal path.
		if (-1 != transactionId && null == getChildren().get(transactionId)
				&& message instanceof GFEPRespMessage) {
			unmatchedResponses.onDeliverProcess((GFEPRespMessage) message);
			return;
		}
		super.onReceive(message);
	}
}
