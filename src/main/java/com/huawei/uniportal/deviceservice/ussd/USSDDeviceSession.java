/*
 * Keeps the state of one dialog and carries messages both ways. send stamps the CBs and posts
 * through the owning device; the device calls receive for each message addressed to this CB, and
 * it is passed on to the message listeners. Closing marks the session and drops it from the
 * device's table, so later messages for this CB no longer reach it.
 */
package com.huawei.uniportal.deviceservice.ussd;

import com.huawei.uniportal.comm.base.PException;
import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.ussd.USSDOnMessageListener;
import com.huawei.uniportal.comm.ussd.USSDSession;
import com.huawei.uniportal.comm.ussd.message.USSDBeginMessage;
import com.huawei.uniportal.comm.ussd.message.USSDMessage;
import com.huawei.uniportal.comm.ussd10.message.USSD10SwitchBeginMessage;
import com.huawei.uniportal.deviceservice.DeviceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One USSD dialog of a ussd device. What it sends carries its own CB as sender and the network's
 * as receiver; the network's CB is learnt from its first message. Messages that arrive before a
 * listener is added wait for it. An end or an abort, sent or received, closes the session.
 */
final class USSDDeviceSession implements USSDSession {

	private final USSDDevice device;

	private final int cb;

	/**
	 * -1 until the network's CB is known; volatile, so a CB that receive sets is seen by send on
	 * any thread.
	 */
	private volatile int peerCB;

	private final boolean byClient;

	private final USSDMessage first;

	private final List listeners = new CopyOnWriteArrayList();

	/**
	 * Guarded by its own lock, which also covers the check for an empty listener list, so a
	 * message is either queued or delivered and not lost between receive and a listener being
	 * added.
	 */
	private final List waiting = new ArrayList();

	private volatile boolean closed;

	USSDDeviceSession(USSDDevice device, int cb, int peerCB, boolean byClient, USSDMessage first) {
		this.device = device;
		this.cb = cb;
		this.peerCB = peerCB;
		this.byClient = byClient;
		this.first = first;
	}

	private static boolean isLast(PMessage m) {
		return USSDMessage.END_COMMAND_ID == m.getCommandID()
				|| USSDMessage.ABORT_COMMAND_ID == m.getCommandID();
	}

	public void send(PMessage message) throws PException {
		if (closed) {
			throw new PException("USSD session " + cb + " is closed");
		}
		USSDMessage m = (USSDMessage) message;
		m.setSenderCB(cb);
		m.setReceiverCB(peerCB);
		try {
			device.postMessage(m, false);
		} catch (DeviceException ex) {
			throw new PException(ex.getMessage(), ex);
		}
		// Closes only after a successful post; if posting fails, the exception leaves the session
		// open.
		if (isLast(m)) {
			close();
		}
	}

	/**
	 * Sends the end (or abort) of the dialog and closes the session.
	 */
	public void end(USSDMessage message) throws IOException {
		try {
			send(message);
		} catch (PException ex) {
			throw new IOException(ex.getMessage());
		} finally {
			// Runs even when sending fails; if send already closed the session, this only repeats
			// the removal.
			close();
		}
	}

	public void close() {
		closed = true;
		device.removeSession(cb);
	}

	void receive(USSDMessage m) {
		// A session opened from this side starts with -1; the first received message supplies the
		// network's CB, and later ones do not change it.
		if (-1 == peerCB) {
			peerCB = m.getSenderCB();
		}
		// Closed before delivery, so a listener that answers an end or an abort gets an exception
		// from send.
		if (isLast(m)) {
			close();
		}
		synchronized (waiting) {
			if (listeners.isEmpty()) {
				waiting.add(m);
				return;
			}
		}
		for (Iterator i = listeners.iterator(); i.hasNext();) {
			((USSDOnMessageListener) i.next()).onMessageProcess(m);
		}
	}

	public void addUSSDOnMessageListener(USSDOnMessageListener listener) {
		Object[] earlier;
		synchronized (waiting) {
			listeners.add(listener);
			// The queue is taken and cleared under the lock and replayed outside it, so each
			// waiting message goes to the listener being added and to no other.
			earlier = waiting.toArray();
			waiting.clear();
		}
		for (int i = 0; i < earlier.length; i++) {
			listener.onMessageProcess((USSDMessage) earlier[i]);
		}
	}

	public void removeUSSDOnMessageListener(USSDOnMessageListener listener) {
		listeners.remove(listener);
	}

	public boolean isSessionInitiatedByClient() {
		return byClient;
	}

	public USSDBeginMessage getBeginMessage() {
		// Null when the first message was of another type, such as a switch begin.
		return first instanceof USSDBeginMessage ? (USSDBeginMessage) first : null;
	}

	public USSD10SwitchBeginMessage getSwitchBeginMessage() {
		return first instanceof USSD10SwitchBeginMessage ? (USSD10SwitchBeginMessage) first
				: null;
	}
}
