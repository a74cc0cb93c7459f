/*
 * Adapts MM7Proxy to the device, and the proxy's callbacks feed three listener registries kept
 * here. Incoming requests are queued on the proxy's receiver pool for the MM7OnMessageListeners.
 * Status changes and raw sent or received bodies for a URL go only to the listeners registered
 * under that exact URL string. Per-URL lists are created on the first add and never taken out of
 * the maps, so removals can leave empty lists behind.
 */
package com.huawei.uniportal.deviceservice.mm7;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.connection.Connection;
import com.huawei.uniportal.comm.base.connection.ConnectionStatusListener;
import com.huawei.uniportal.comm.base.connection.MessageListener;
import com.huawei.uniportal.comm.base.proxy.AsynCallBack;
import com.huawei.uniportal.comm.base.proxy.Proxy;
import com.huawei.uniportal.comm.mm7.MM7OnMessageListener;
import com.huawei.uniportal.comm.mm7.MM7Proxy;
import com.huawei.uniportal.comm.mm7.message.MM7DeliverReq;
import com.huawei.uniportal.comm.mm7.message.MM7DeliveryReportReq;
import com.huawei.uniportal.comm.mm7.message.MM7ReadReplyReq;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.base.AbstractDevice;
import com.huawei.uniportal.utilities.Args;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The <code>mm7</code> device, on the VASP side of MM7: it sends submit, cancel and replace
 * requests to the MMSC at mmscURL (or to any URL) over HTTP, and its local HTTP server on
 * localServerPort takes the MMSC's deliver, delivery report and read reply requests, hands them
 * to the MM7OnMessageListeners (on another thread) and to the processors, and answers them with
 * the first processor's response, else with status 1000.
 */
public class MM7Device extends AbstractDevice implements MM7DeviceConnection {

	/**
	 * Copy-on-write, so notifyListeners can iterate on a pool thread while listeners are added or
	 * removed.
	 */
	private final List listeners = new CopyOnWriteArrayList();

	/**
	 * URL to the ConnectionStatusListeners (a List) of that URL.
	 */
	private final Map statusListeners = Collections.synchronizedMap(new HashMap());

	/**
	 * URL to the MessageListeners (a List) of that URL.
	 */
	private final Map messageListeners = Collections.synchronizedMap(new HashMap());

	public Proxy createProxy(Args proxyArgs) throws DeviceException {
		return new MM7Proxy(deviceName, proxyArgs) {
			// The request's listeners run on the receiver pool, not the calling thread. If
			// queueing is interrupted, the interrupt flag is restored and no listener sees this
			// request.
			protected PMessage onRequest(final PMessage request, Connection connection) {
				Runnable notify = new Runnable() {
					public void run() {
						notifyListeners(request);
					}
				};
				try {
					getReceiverPool().execute(notify);
				} catch (InterruptedException ex) {
					Thread.currentThread().interrupt();
				}
				return null;
			}

			// A URL with no registrations yields the empty list, so nothing is called.
			protected void onURLStatus(String url, int status, String description) {
				for (Iterator i = listeners(statusListeners, url).iterator(); i.hasNext();) {
					((ConnectionStatusListener) i.next()).statusChange(status, description);
				}
			}

			protected void onURLMessage(String url, byte[] body, boolean sent) {
				for (Iterator i = listeners(messageListeners, url).iterator(); i.hasNext();) {
					MessageListener listener = (MessageListener) i.next();
					if (sent) {
						listener.messageSent(body);
					} else {
						listener.messageReceived(body);
					}
				}
			}
		};
	}

	/**
	 * Each listener gets only the callback that matches the request's class. A request of any
	 * other type reaches no listener.
	 */
	private void notifyListeners(PMessage request) {
		for (Iterator i = listeners.iterator(); i.hasNext();) {
			MM7OnMessageListener listener = (MM7OnMessageListener) i.next();
			if (request instanceof MM7DeliverReq) {
				listener.onDeliverProcess((MM7DeliverReq) request);
			} else if (request instanceof MM7DeliveryReportReq) {
				listener.onDeliveryReportProcess((MM7DeliveryReportReq) request);
			} else if (request instanceof MM7ReadReplyReq) {
				listener.onReadReplyProcess((MM7ReadReplyReq) request);
			}
		}
	}

	/**
	 * Never returns null. An unknown URL gives the shared empty list, and removing an absent
	 * element from that list just returns false.
	 */
	private static List listeners(Map byURL, String url) {
		List list = (List) byURL.get(url);
		return null == list ? Collections.EMPTY_LIST : list;
	}

	private static void add(Map byURL, String url, Object listener) {
		// Locks the synchronized map itself so the get and put act as one step. Without the lock,
		// two first adds for the same URL could each create a list, and one listener would be
		// lost.
		synchronized (byURL) {
			List list = (List) byURL.get(url);
			if (null == list) {
				list = new CopyOnWriteArrayList();
				byURL.put(url, list);
			}
			list.add(listener);
		}
	}

	/**
	 * The cast holds because createProxy here always builds an MM7Proxy.
	 */
	private MM7Proxy mm7() throws DeviceException {
		return (MM7Proxy) proxy();
	}

	public void addMM7OnMessageListener(MM7OnMessageListener listener) throws DeviceException {
		listeners.add(listener);
	}

	public void removeMM7OnMessageListener(MM7OnMessageListener listener) throws DeviceException {
		listeners.remove(listener);
	}

	public PMessage synSend(PMessage message, String url) throws DeviceException {
		try {
			// An IOException from the proxy is rewrapped as a DeviceException; other exceptions
			// pass through unchanged.
			return mm7().synSend(message, url);
		} catch (IOException ex) {
			throw toDeviceException(ex);
		}
	}

	public void asynSend(PMessage message, AsynCallBack asynCallBack, String url)
			throws DeviceException {
		try {
			mm7().asynSend(message, asynCallBack, url);
		} catch (IOException ex) {
			throw toDeviceException(ex);
		}
	}

	/**
	 * Unlike the send methods, this reads the proxy field directly and does nothing when no
	 * MM7Proxy is set.
	 */
	public void close(String url) {
		if (proxy instanceof MM7Proxy) {
			((MM7Proxy) proxy).close(url);
		}
	}

	/**
	 * Gives an empty list rather than throwing when no MM7Proxy is set.
	 */
	public List getConnectedURLList() {
		return proxy instanceof MM7Proxy ? ((MM7Proxy) proxy).getConnectedURLList()
				: Collections.EMPTY_LIST;
	}

	public void addConnectionStatusListener(ConnectionStatusListener listener, String url) {
		add(statusListeners, url, listener);
	}

	public void removeConnectionStatusListener(ConnectionStatusListener listener, String url) {
		listeners(statusListeners, url).remove(listener);
	}

	public void addMessageListener(MessageListener listener, String url) throws DeviceException {
		add(messageListeners, url, listener);
	}

	public void removeMessageListener(MessageListener listener, String url)
			throws DeviceException {
		listeners(messageListeners, url).remove(listener);
	}
}
