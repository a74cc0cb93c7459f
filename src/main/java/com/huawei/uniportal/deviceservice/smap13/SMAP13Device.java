/*
 * Plugs the SMAP 1.3 decoder and the 1.3 bind, enquire-link and unbind messages into
 * BaseSMAPDevice. It also answers each incoming request itself. A request that is not a link
 * request first goes to every registered listener, then gets the decoder's default response. The
 * registration methods and the request path share one listener list.
 */
package com.huawei.uniportal.deviceservice.smap13;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.smap.SMAPMessageDecoder;
import com.huawei.uniportal.comm.smap13.SMAP13MessageDecoder;
import com.huawei.uniportal.comm.smap13.SMAP13OnMessageListener;
import com.huawei.uniportal.comm.smap13.message.SMAP13BindReqMessage;
import com.huawei.uniportal.comm.smap13.message.SMAP13EnquireLinkReqMessage;
import com.huawei.uniportal.comm.smap13.message.SMAP13Message;
import com.huawei.uniportal.comm.smap13.message.SMAP13UNBindReqMessage;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.base.smap.BaseSMAPDevice;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The <code>smap13</code> device: an SMAP 1.3 client. Each request of the peer but its enquire
 * links and unbind (month fee, order relation update notify, MSISDN change and delete) goes to
 * the SMAP13OnMessageListeners and is answered with result 0.
 */
public class SMAP13Device extends BaseSMAPDevice implements SMAP13DeviceConnection {

	/**
	 * Copy-on-write, so a listener added or removed during a dispatch never disturbs the iteration
	 * in progress.
	 */
	private final List listeners = new CopyOnWriteArrayList();

	protected SMAPMessageDecoder createDecoder() {
		return new SMAP13MessageDecoder();
	}

	protected PMessage createBindMessage(int srcDeviceType, String srcDeviceId,
			int destDeviceType, String destDeviceId, String sharedSecret, int version) {
		return new SMAP13BindReqMessage(srcDeviceType, srcDeviceId, destDeviceType,
				destDeviceId, sharedSecret, version);
	}

	protected int getDefaultVersion() {
		return SMAP13Message.DEFAULT_VERSION;
	}

	protected PMessage createEnquireLinkMessage() {
		return new SMAP13EnquireLinkReqMessage();
	}

	protected PMessage createUnbindMessage() {
		return new SMAP13UNBindReqMessage();
	}

	protected PMessage onRequest(PMessage request, SMAPMessageDecoder decoder) {
		// Link requests return before any listener runs, so listeners only see the peer's business
		// requests.
		if (decoder.isLinkRequest(request)) {
			return null;
		}
		// Listeners run in registration order on the calling thread, and one that throws ends the
		// loop with no response. The cast assumes the 1.3 decoder builds an SMAP13Message for
		// every non-link request.
		for (Iterator i = listeners.iterator(); i.hasNext();) {
			((SMAP13OnMessageListener) i.next()).onDeliverSmProcess((SMAP13Message) request);
		}
		return decoder.createResponseMessage(request);
	}

	public void addSMAP13OnMessageListener(SMAP13OnMessageListener listener)
			throws DeviceException {
		listeners.add(listener);
	}

	public void removeSMAP13OnMessageListener(SMAP13OnMessageListener listener)
			throws DeviceException {
		listeners.remove(listener);
	}
}
