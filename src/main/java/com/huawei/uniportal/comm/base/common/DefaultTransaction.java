package com.huawei.uniportal.comm.base.common;

import com.huawei.uniportal.comm.base.ContainerEntity;
import com.huawei.uniportal.comm.base.PException;
import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.proxy.AsynCallBack;
import com.huawei.uniportal.comm.base.proxy.MultiAsynCallBack;
import com.huawei.uniportal.internationalization.Resource;
import com.huawei.uniportal.internationalization.ResourceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * One request/response exchange on a container (a connection). A client transaction sends its
 * request and is completed by the response, or by the timeout once its resends are used up; the
 * waiting synSend wakes and the AsynCallBack is called (with a null response on timeout). A
 * server transaction is created for a request from the peer and hands it to its
 * {@link RequestProcessor}; the answer goes back through {@link #send(PMessage)}.
 * <p>
 * The parts of a split message each have a transaction. The parts name one of them the leader,
 * which collects the responses of all parts and reports them together once every part is done.
 */
public class DefaultTransaction implements Transaction {

	private static final Log LOG = LogFactory.getLog("UniPortalCOMM");

	private static final Resource resource = ResourceManager.getInstance().getSystemLogResource();

	/**
	 * Handles a request received from the peer in a server transaction.
	 */
	public interface RequestProcessor {
		void processMessage(PMessage request, Transaction transaction);
	}

	private final ContainerEntity container;

	private final RequestProcessor requestProcessor;

	private int id = -1;

	private PMessage sendMessage;

	private PMessage receiveMessage;

	private AsynCallBack asynCallBack;

	private int transactionTimeout = TRANSACTION_TIMEOUT;

	private int noOfTimesToResend;

	private int resendCount;

	private int resendWaitTime;

	private boolean notified;

	/**
	 * Set once the response or the timeout has been reported, so the outcome is reported once.
	 */
	private boolean reported;

	private boolean clientTransaction = true;

	private boolean printStackTrace;

	private volatile long lastActivityTime = System.currentTimeMillis();

	private List peerTransactions;

	private Transaction transactionLeader;

	/**
	 * Parts whose outcome is known, counted on the leader.
	 */
	private int finishedPeers;

	/**
	 * Creates a client transaction on the given container.
	 */
	public DefaultTransaction(ContainerEntity container, int resendWaitTime) {
		this(container, null);
		this.resendWaitTime = resendWaitTime;
	}

	/**
	 * Creates a server transaction, which hands the peer's request to the processor.
	 */
	public DefaultTransaction(ContainerEntity container, RequestProcessor requestProcessor) {
		this.container = container;
		this.requestProcessor = requestProcessor;
		// A null processor makes this a client transaction, which treats incoming messages as
		// responses.
		this.clientTransaction = null == requestProcessor;
	}

	public ContainerEntity getContainer() {
		return container;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void send(PMessage p_msg) throws PException {
		lastActivityTime = System.currentTimeMillis();
		container.send(p_msg);
	}

	public void onReceive(PMessage p_incomingMessage) {
		lastActivityTime = System.currentTimeMillis();
		if (clientTransaction) {
			reportStatusAsResponseReceived(p_incomingMessage);
		} else {
			receiveMessage = p_incomingMessage;
			requestProcessor.processMessage(p_incomingMessage, this);
		}
	}

	/**
	 * Resends the request while resends are left, each after resendWaitTime; then reports the
	 * timeout.
	 */
	public void onTimeout() {
		// Once notified, no resend or timeout is reported again.
		if (isNotified()) {
			return;
		}
		// resendCount counts resends only; with retry 2 the request goes out three times before
		// the timeout is reported.
		if (resendCount < noOfTimesToResend) {
			resendCount++;
			if (LOG.isInfoEnabled()) {
				LOG.info(resource.get("msg.resend", new String[] {String.valueOf(id),
						String.valueOf(resendCount), String.valueOf(noOfTimesToResend)}));
			}
			try {
				if (resendWaitTime > 0) {
					Thread.sleep(resendWaitTime);
				}
				// The response may have arrived during the sleep.
				if (isNotified()) {
					return;
				}
				lastActivityTime = System.currentTimeMillis();
				sendMessage.setSendAmount(sendMessage.getSendAmount() + 1);
				send(sendMessage);
				// The timer is started again for each resend.
				container.startTimer(this, id);
				return;
			} catch (InterruptedException ex) {
				Thread.currentThread().interrupt();
			} catch (PException ex) {
				log(ex);
			}
		}
		if (LOG.isInfoEnabled()) {
			LOG.info(resource.get("transaction.time.out", String.valueOf(id)));
		}
		reportStatusAsTimedOut();
	}

	public void close() {
		container.removeChildNode(id);
	}

	public long getLastActivityTime() {
		return lastActivityTime;
	}

	public synchronized boolean isNotified() {
		return notified;
	}

	public PMessage getReceiveMessage() {
		return receiveMessage;
	}

	/**
	 * Blocks until the response or the timeout is reported.
	 */
	public synchronized void waitReceiveMessage() {
		// Loops against spurious wakeups. An interrupt returns before notification, so
		// getReceiveMessage may still be null.
		while (!notified) {
			try {
				wait();
			} catch (InterruptedException ex) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	public void setCallBackAndRequest(PMessage sendMessage, AsynCallBack requestCallBack,
			int timeout, int retry) {
		this.sendMessage = sendMessage;
		this.asynCallBack = requestCallBack;
		this.transactionTimeout = timeout;
		this.noOfTimesToResend = retry;
	}

	public AsynCallBack getAsynCallBack() {
		return asynCallBack;
	}

	public int getTransactionTimeout() {
		return transactionTimeout;
	}

	public int getSendMessageSize() {
		byte[] bytes = null == sendMessage ? null : sendMessage.getBytes();
		return null == bytes ? 0 : bytes.length;
	}

	public PMessage getSendMessage() {
		return sendMessage;
	}

	public synchronized void notifyResponseReceived() {
		notified = true;
		notifyAll();
	}

	public void setNoOfTimesToResend(int noOfTimesToResend) {
		this.noOfTimesToResend = noOfTimesToResend;
	}

	public void setPeerTransactions(List peerTransactions, boolean isLeader) {
		this.peerTransactions = peerTransactions;
		if (isLeader) {
			this.transactionLeader = this;
		}
	}

	public void setTransactionLeader(Transaction leader) {
		this.transactionLeader = leader;
	}

	public void reportStatusAsResponseReceived(PMessage p_receiveMessage) {
		synchronized (this) {
			// Flags are tested and set under the lock, so only one of response and timeout wins;
			// finish runs outside it.
			if (notified || reported) {
				return;
			}
			reported = true;
			receiveMessage = p_receiveMessage;
		}
		finish();
	}

	public void reportStatusAsTimedOut() {
		synchronized (this) {
			if (notified || reported) {
				return;
			}
			reported = true;
			receiveMessage = null;
		}
		finish();
	}

	public void setMode(boolean printStackTrace) {
		this.printStackTrace = printStackTrace;
	}

	public void setClientTransaction(boolean b) {
		this.clientTransaction = b;
	}

	/**
	 * Ends the exchange: the transaction leaves its container, the waiting sender wakes, and the
	 * callback is called here or, for a split part, by the leader once every part has ended.
	 */
	private void finish() {
		// Leaving the container first means a late response finds no transaction; a
		// WindowTransaction also frees its window place here.
		close();
		// A group member wakes its own waiter, but only the leader's peerFinished calls the
		// callback.
		if (null != transactionLeader) {
			((DefaultTransaction) transactionLeader).peerFinished();
			notifyResponseReceived();
			return;
		}
		notifyResponseReceived();
		if (null != asynCallBack) {
			callBack();
		}
	}

	private void peerFinished() {
		synchronized (this) {
			finishedPeers++;
			// peerTransactions holds the leader too; with 3 parts the callback runs on the third
			// finished part.
			if (finishedPeers < peerTransactions.size()) {
				return;
			}
		}
		if (null != asynCallBack) {
			callBack();
		}
	}

	/**
	 * Calls the callback, on the container's AsynResponseNotifierThreadPool where one is
	 * configured, else here.
	 */
	private void callBack() {
		Runnable call = new Runnable() {
			public void run() {
				// A MultiAsynCallBack in a group gets every part's response; otherwise the single
				// response is passed.
				if (asynCallBack instanceof MultiAsynCallBack && null != peerTransactions) {
					((MultiAsynCallBack) asynCallBack).callBack(sendMessage, getPeerResponses());
				} else {
					asynCallBack.callBack(sendMessage, receiveMessage);
				}
			}
		};
		if (!container.isAsynResponseNotifierThreadPoolConfiguared()) {
			call.run();
			return;
		}
		try {
			container.getAsynResponseNotifierThreadPool().execute(call);
		} catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
		} catch (RejectedExecutionException ex) {
			// the device is closing and its pool with it
			call.run();
		}
	}

	/**
	 * The responses of all parts, in part order; a part that timed out gives null.
	 */
	public List getPeerResponses() {
		List responses = new ArrayList(peerTransactions.size());
		for (int i = 0; i < peerTransactions.size(); i++) {
			responses.add(((Transaction) peerTransactions.get(i)).getReceiveMessage());
		}
		return responses;
	}

	private void log(Exception ex) {
		if (LOG.isErrorEnabled()) {
			LOG.error(ex.getMessage(), printStackTrace ? ex : null);
		}
	}
}
