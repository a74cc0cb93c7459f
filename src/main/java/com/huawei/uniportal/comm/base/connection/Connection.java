package com.huawei.uniportal.comm.base.connection;

import com.huawei.uniportal.comm.base.ContainedEntity;
import com.huawei.uniportal.comm.base.ContainerEntity;
import com.huawei.uniportal.comm.base.MessageTransferStatistics;
import com.huawei.uniportal.comm.base.PException;
import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.PReader;
import com.huawei.uniportal.comm.base.common.DefaultTransaction;
import com.huawei.uniportal.comm.base.common.Transaction;
import com.huawei.uniportal.comm.base.message.AbstractMessageDecoder;
import com.huawei.uniportal.comm.base.message.MessageBuffer;
import com.huawei.uniportal.comm.base.proxy.AbstractProxy;
import com.huawei.uniportal.comm.base.proxy.AsynCallBack;
import com.huawei.uniportal.comm.base.proxy.MultiAsynCallBack;
import com.huawei.uniportal.comm.base.proxy.OnMessageAsynProcessor;
import com.huawei.uniportal.comm.base.proxy.OnMessageProcessor;
import com.huawei.uniportal.comm.base.proxy.Proxy;
import com.huawei.uniportal.comm.base.proxy.ProxyArgsKey;
import com.huawei.uniportal.comm.base.server.ClientInfo;
import com.huawei.uniportal.comm.base.server.Handler;
import com.huawei.uniportal.comm.base.server.MessageStateListener;
import com.huawei.uniportal.internationalization.Resource;
import com.huawei.uniportal.internationalization.ResourceManager;
import com.huawei.uniportal.utilities.Args;
import com.huawei.uniportal.utilities.WorkerThreadPool;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One TCP link, opened by a client or accepted by a server. Its reader thread cuts frames from
 * the socket and decodes them; a response goes to the transaction that waits for it (the
 * sequence id is the transaction id), a request from the peer gets a new server transaction that
 * its proxy processes. Messages leave through a send queue drained by a sender thread; at most
 * slipWindowSize requests wait for their responses at once.
 */
public class Connection extends ContainerEntity implements Handler {

	protected static final Resource resource = ResourceManager.getInstance().getSystemLogResource();

	private final Socket socket;

	private final InputStream in;

	private final OutputStream out;

	protected final AbstractProxy proxy;

	private final Args args;

	private PReader reader;

	private final LinkedBlockingQueue sendQueue = new LinkedBlockingQueue();

	/**
	 * Messages given to send() and not written yet; the send queue alarms follow it.
	 */
	private final AtomicInteger unsent = new AtomicInteger();

	private final Semaphore slipWindow;

	private final List processors = new CopyOnWriteArrayList();

	private final List asynProcessors = new CopyOnWriteArrayList();

	private final List messageStateListeners = new CopyOnWriteArrayList();

	private final List messageListeners = new CopyOnWriteArrayList();

	private Timer heartbeatTimer;

	private int missedHeartbeats;

	private volatile int status = HANDLER_NORMAL;

	private volatile int state;

	private volatile boolean loggedIn;

	private boolean connectionTimeoutFlag;

	private Long id;

	private ClientInfo clientInfo;

	private int sentCount;

	private int sentBytes;

	private int receivedCount;

	private int receivedBytes;

	private final int transactionTimeout;

	private final int resendNumber;

	private final int resendWaitTime;

	private Thread readerThread;

	private Thread senderThread;

	public Connection(Socket socket, AbstractProxy proxy) throws IOException {
		this.socket = socket;
		this.proxy = proxy;
		this.args = proxy.getAttributes();
		this.in = socket.getInputStream();
		this.out = socket.getOutputStream();
		this.transactionTimeout = args.get(ConnectionArgsKey.TRANSACTIONTIMEOUT_ARGSKEY,
				Transaction.TRANSACTION_TIMEOUT);
		this.resendNumber = args.get(ConnectionArgsKey.RESEND_NUMBER_ARGSKEY, 0);
		this.resendWaitTime = args.get(ConnectionArgsKey.RESEND_WAIT_TIME_ARGSKEY, 0);
		// At least one place, so a size of 0 or less does not reject every request.
		this.slipWindow = new Semaphore(Math.max(1, args.get(ProxyArgsKey.SLIPWINDOWSIZE_ARGSKEY,
				Proxy.DEFAULT_SLIP_WINDOWSIZE)));
		this.clientInfo = new ClientInfo(socket.getInetAddress().getHostAddress(), socket.getPort());
	}

	/**
	 * Starts the transaction timer, the reader and the sender threads.
	 */
	public void start() {
		init();
		reader = getReader(in);
		readerThread = new Thread(this, proxy.getName() + "-reader-" + socket.getLocalPort());
		readerThread.setDaemon(true);
		readerThread.start();
		senderThread = new Thread(new Runnable() {
			public void run() {
				drainSendQueue();
			}
		}, proxy.getName() + "-sender-" + socket.getLocalPort());
		senderThread.setDaemon(true);
		senderThread.start();
	}

	/**
	 * Sends a heartbeat every heartbeatInterval milliseconds and closes the link after
	 * heartbeatNoRespCount heartbeats in a row went unanswered.
	 */
	public void startHeartbeat(final PMessageFactory heartbeatFactory) {
		int interval = args.get(ConnectionArgsKey.HEARTBEATINTERVAL_ARGSKEY, 0);
		// At least 1, so a non-positive setting cannot close the link on the first missed
		// heartbeat.
		final int noRespCount = Math.max(1, args.get(ConnectionArgsKey.HEARTBEATNORESPCOUNT_ARGSKEY, 3));
		if (interval <= 0) {
			return;
		}
		heartbeatTimer = new Timer(proxy.getName() + "-heartbeat", true);
		heartbeatTimer.schedule(new TimerTask() {
			public void run() {
				if (LOG.isDebugEnabled()) {
					LOG.debug(resource.get("msg.send.heartbeat", proxy.getName()));
				}
				try {
					sendRequest(heartbeatFactory.createMessage(), new AsynCallBack() {
						public void callBack(PMessage request, PMessage response) {
							synchronized (Connection.this) {
								// A null response means the heartbeat timed out; any answer resets
								// the count. With 3, the third timeout in a row closes the link.
								missedHeartbeats = null == response ? missedHeartbeats + 1 : 0;
								if (missedHeartbeats < noRespCount) {
									return;
								}
							}
							// Runs after the lock is left; close reports the waiting transactions
							// and notifies the proxy.
							close("heartbeat not answered " + noRespCount + " times");
						}
					}, 0);
				} catch (PException ex) {
					// a full slip window skips a heartbeat; a closed link ends them
					if (HANDLER_NORMAL != status) {
						// Stops only this timer task; the Timer itself is cancelled by close.
						cancel();
					}
				}
			}
		}, interval, interval);
	}

	/**
	 * Makes the messages sent on a link, such as its heartbeats.
	 */
	public interface PMessageFactory {
		PMessage createMessage();
	}

	/**
	 * Sends a request as a new client transaction: the transaction id becomes the message's
	 * sequence id, and the timeout starts.
	 * 
	 * @param retry how often the request is resent when its response does not come
	 */
	public DefaultTransaction sendRequest(PMessage request, AsynCallBack callBack, int retry)
			throws PException {
		DefaultTransaction transaction = createTransaction(request, retry);
		transaction.setCallBackAndRequest(request, callBack, transactionTimeout, retry);
		register(transaction);
		return transaction;
	}

	/**
	 * Sends the parts of one message, each as a client transaction. With more than one part, or
	 * a MultiAsynCallBack, the transactions form a group that the first one leads: the leader
	 * gets the callback and calls it once every part has ended.
	 */
	public List sendRequests(List requests, AsynCallBack callBack) throws PException {
		List transactions = new ArrayList(requests.size());
		for (int i = 0; i < requests.size(); i++) {
			transactions.add(createTransaction((PMessage) requests.get(i), resendNumber));
		}
		// requests must not be empty; the first part leads the group.
		DefaultTransaction leader = (DefaultTransaction) transactions.get(0);
		leader.setCallBackAndRequest(leader.getSendMessage(), callBack, transactionTimeout,
				resendNumber);
		// A single part with a plain callback stays ungrouped and calls the callback from its own
		// finish.
		if (transactions.size() > 1 || callBack instanceof MultiAsynCallBack) {
			for (int i = 0; i < transactions.size(); i++) {
				DefaultTransaction t = (DefaultTransaction) transactions.get(i);
				t.setPeerTransactions(transactions, t == leader);
				t.setTransactionLeader(leader);
			}
		}
		// Registered only after grouping, so a quick response already finds its leader set.
		for (int i = 0; i < transactions.size(); i++) {
			register((DefaultTransaction) transactions.get(i));
		}
		return transactions;
	}

	private DefaultTransaction createTransaction(PMessage request, int retry) throws PException {
		if (HANDLER_NORMAL != status) {
			throw new PException("connection closed");
		}
		DefaultTransaction transaction = new WindowTransaction(resendWaitTime);
		transaction.setCallBackAndRequest(request, null, transactionTimeout, retry);
		return transaction;
	}

	/**
	 * Takes a place in the slip window, gives the transaction its id as the request's sequence
	 * id, starts its timeout and queues the request.
	 */
	private void register(DefaultTransaction transaction) throws PException {
		try {
			// Waits up to transactionTimeout for a place; places come back only through
			// WindowTransaction.close.
			if (!slipWindow.tryAcquire(transactionTimeout, TimeUnit.MILLISECONDS)) {
				throw new PException("slip window full");
			}
		} catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
			throw new PException("interrupted");
		}
		// Id, sequence id and timer are set before sending, so a fast response or timeout finds
		// the transaction.
		int transactionId = addChildNode(transaction);
		transaction.setId(transactionId);
		proxy.getDecoder().setSequenceID(transaction.getSendMessage(), transactionId);
		startTimer(transaction, transactionId);
		try {
			send(transaction.getSendMessage());
		} catch (PException ex) {
			// Removes the transaction and frees its window place before the failure goes to the
			// caller.
			transaction.close();
			throw ex;
		}
	}

	/**
	 * A client transaction that frees its place in the slip window when it ends.
	 */
	private class WindowTransaction extends DefaultTransaction {
		private boolean released;

		WindowTransaction(int resendWaitTime) {
			super(Connection.this, resendWaitTime);
		}

		public void close() {
			super.close();
			synchronized (this) {
				// close can be reached more than once, e.g. by finish and by register's error
				// path; the place is freed once.
				if (released) {
					return;
				}
				released = true;
			}
			slipWindow.release();
		}
	}

	public int getTransactionTimeout() {
		return transactionTimeout;
	}

	public boolean isAsynResponseNotifierThreadPoolConfiguared() {
		return null != proxy.getAsynResponseNotifierPool();
	}

	public WorkerThreadPool getAsynResponseNotifierThreadPool() {
		return proxy.getAsynResponseNotifierPool();
	}

	public ContainedEntity createChild() {
		// A peer's request gets a server transaction with the proxy as its RequestProcessor.
		return new DefaultTransaction(this, proxy);
	}

	/**
	 * A request from the peer belongs to no transaction yet (-1); a response belongs to the
	 * transaction whose id is its sequence id.
	 */
	public int getChildId(PMessage p_message) {
		AbstractMessageDecoder decoder = proxy.getDecoder();
		return decoder.isRequest(p_message) ? -1 : decoder.getSequenceID(p_message);
	}

	/**
	 * Encodes the message and queues it for the sender thread.
	 */
	public void send(PMessage m) throws PException {
		if (HANDLER_NORMAL != status) {
			throw new PException("connection closed");
		}
		// Encoding here makes a failure reach the caller of send rather than the sender thread.
		sendQueue.add(new Object[] {m, encode(m)});
		unsent.incrementAndGet();
		proxy.onSendQueueChanged();
	}

	public void sendImmediate(PMessage m) throws PException {
		write(m, encode(m));
	}

	/**
	 * The message's bytes; a message whose class refuses its fields fails here, in the sender's
	 * call, with the class's own text.
	 */
	private static byte[] encode(PMessage m) throws PException {
		try {
			return m.getBytes();
		} catch (RuntimeException ex) {
			throw new PException(ex.getMessage(), ex);
		}
	}

	/**
	 * The queued messages not written yet, the one waiting for send capacity among them.
	 */
	public int getSendQueueSize() {
		return unsent.get();
	}

	private void drainSendQueue() {
		while (HANDLER_NORMAL == status) {
			Object[] entry;
			try {
				// The timed poll lets the loop see a closed status within 500 ms.
				entry = (Object[]) sendQueue.poll(500, TimeUnit.MILLISECONDS);
			} catch (InterruptedException ex) {
				return;
			}
			if (null == entry) {
				continue;
			}
			try {
				// May block; close interrupts the sender thread to end the wait.
				proxy.waitForSendCapacity();
				write((PMessage) entry[0], (byte[]) entry[1]);
			} catch (InterruptedException ex) {
				// the link closed while the message waited for send capacity
				fireSendStatus((PMessage) entry[0], false);
				return;
			} catch (PException ex) {
				// write has already reported the failure and closed the link.
				return;
			}
			unsent.decrementAndGet();
			proxy.onSendQueueChanged();
		}
	}

	private void write(PMessage m, byte[] bytes) throws PException {
		try {
			// Holding out keeps sendImmediate and the sender thread from interleaving bytes of two
			// messages.
			synchronized (out) {
				out.write(bytes);
				out.flush();
			}
		} catch (IOException ex) {
			fireSendStatus(m, false);
			close(ex.getMessage());
			throw new PException(ex.getMessage(), ex);
		}
		synchronized (this) {
			sentCount++;
			sentBytes += bytes.length;
		}
		fireSendStatus(m, true);
		for (int i = 0; i < messageListeners.size(); i++) {
			((MessageListener) messageListeners.get(i)).messageSent(bytes);
		}
		proxy.onMessageSent(this, m, bytes);
	}

	private void fireSendStatus(PMessage m, boolean sent) {
		for (int i = 0; i < messageStateListeners.size(); i++) {
			MessageStateListener l = (MessageStateListener) messageStateListeners.get(i);
			if (sent) {
				l.onMessageSend(m);
			} else {
				l.onMessageSendFailed(m);
			}
		}
	}

	/**
	 * The reader thread: reads and dispatches messages until the link closes.
	 */
	public void run() {
		while (HANDLER_NORMAL == status) {
			recv();
		}
	}

	public void recv() {
		try {
			PMessage m = read();
			if (null != m) {
				onReceive(m);
			}
		} catch (IOException ex) {
			// An IOException closes the link; a RuntimeException is only logged and reading goes
			// on.
			close(ex.getMessage());
		} catch (RuntimeException ex) {
			if (LOG.isErrorEnabled()) {
				LOG.error(proxy.getName() + ": " + ex.getMessage(), ex);
			}
		}
	}

	/**
	 * Reads the next frame and decodes it; a frame no decoder knows gives null.
	 */
	public PMessage read() throws IOException {
		MessageBuffer buffer = reader.read();
		if (null == buffer) {
			// A null buffer is the end of the stream.
			throw new IOException("connection closed by peer");
		}
		byte[] bytes = buffer.getBuffer();
		synchronized (this) {
			receivedCount++;
			receivedBytes += bytes.length;
		}
		for (int i = 0; i < messageListeners.size(); i++) {
			((MessageListener) messageListeners.get(i)).messageReceived(bytes);
		}
		proxy.onMessageReceived(this, bytes);
		return proxy.decode(this, buffer);
	}

	/**
	 * Logs in over this link: sends the login request and blocks until its response or the
	 * timeout. The proxy checks the response.
	 */
	public void login(Transaction t) throws PException {
		PMessage request = t.getSendMessage();
		// Login takes no window place and is written directly on the calling thread, not through
		// the send queue.
		int transactionId = addChildNode(t);
		if (t instanceof DefaultTransaction) {
			((DefaultTransaction) t).setId(transactionId);
		}
		proxy.getDecoder().setSequenceID(request, transactionId);
		startTimer(t, transactionId);
		sendImmediate(request);
		t.waitReceiveMessage();
		// The receive message is null if the login timed out; the proxy decides whether that
		// fails.
		proxy.checkLoginResponse(this, t.getReceiveMessage());
		setLoggedIn(true);
	}

	public Transaction getTransaction() {
		DefaultTransaction t = new DefaultTransaction(this, resendWaitTime);
		t.setCallBackAndRequest(null, null, transactionTimeout, resendNumber);
		return t;
	}

	public Transaction getTransaction(int transactionNumber) {
		DefaultTransaction t = (DefaultTransaction) getTransaction();
		t.setId(transactionNumber);
		return t;
	}

	/**
	 * Waits for the message of the transaction, such as a client's login request.
	 */
	public PMessage process(Transaction t) throws PException {
		t.waitReceiveMessage();
		return t.getReceiveMessage();
	}

	public PReader getReader(InputStream is) {
		return proxy.getDecoder().getReader(is,
				args.get("maxMessageLength", PMessage.DEFAULT_MAX_MESSAGE_LENGTH));
	}

	/**
	 * Closes the link; waiting transactions end as timed out.
	 */
	public void close() {
		close("closed");
	}

	public void close(String reason) {
		synchronized (this) {
			// Only the first close does the work; later calls return here.
			if (HANDLER_NORMAL != status) {
				return;
			}
			status = HANDLER_CLOSED;
		}
		if (null != heartbeatTimer) {
			heartbeatTimer.cancel();
		}
		try {
			socket.close();
		} catch (IOException ex) {
			// already closed
		}
		super.close();
		// Integer.MIN_VALUE selects every child. Each timeout report makes the transaction close
		// itself, freeing its window place.
		Object[] pending = filterChildrenWithIdGreaterThan(Integer.MIN_VALUE).values().toArray();
		for (int i = 0; i < pending.length; i++) {
			if (pending[i] instanceof Transaction) {
				((Transaction) pending[i]).reportStatusAsTimedOut();
			}
		}
		// what was still queued did not go out
		for (Object[] entry; null != (entry = (Object[]) sendQueue.poll());) {
			fireSendStatus((PMessage) entry[0], false);
		}
		// Reset after draining, since the drained messages will never be written.
		unsent.set(0);
		if (null != senderThread) {
			// Wakes the sender from its poll or its wait for send capacity.
			senderThread.interrupt();
		}
		proxy.onConnectionClosed(this, reason);
	}

	public SocketChannel getChannel() {
		return socket.getChannel();
	}

	public boolean isConnectionTimeoutFlag() {
		return connectionTimeoutFlag;
	}

	public void setConnectionTimeoutFlag(boolean connectionTimeoutFlag) {
		this.connectionTimeoutFlag = connectionTimeoutFlag;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status, String desc) {
		// Only a non-normal status has an effect, and it closes the link; the given value itself
		// is not stored.
		if (HANDLER_NORMAL != status) {
			close(desc);
		}
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public void removeMessageProcessor(OnMessageProcessor m) {
		processors.remove(m);
	}

	public void addMessageProcessor(OnMessageProcessor m) {
		processors.add(m);
	}

	public void addMessageProcessor(OnMessageAsynProcessor m) {
		asynProcessors.add(m);
	}

	public void removeMessageProcessor(OnMessageAsynProcessor m) {
		asynProcessors.remove(m);
	}

	public List getMessageProcessors() {
		return processors;
	}

	public List getMessageAsynProcessors() {
		return asynProcessors;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setClientInfo(ClientInfo clientInfo) {
		this.clientInfo = clientInfo;
	}

	public ClientInfo getClientInfo() {
		return clientInfo;
	}

	/**
	 * The counts since the last call: reading them resets them to 0.
	 */
	public synchronized MessageTransferStatistics getMessageTransferStatistics() {
		// Runs under the same lock as the counter updates, so no count is lost between reading and
		// resetting.
		MessageTransferStatistics statistics = new MessageTransferStatistics(sentCount, sentBytes,
				receivedCount, receivedBytes);
		sentCount = 0;
		sentBytes = 0;
		receivedCount = 0;
		receivedBytes = 0;
		return statistics;
	}

	public boolean checkForMessageFlowControl(int messageSequenceId) {
		return proxy.checkForMessageFlowControl(this, messageSequenceId);
	}

	public void addMessageSendStatusListener(MessageStateListener m) {
		messageStateListeners.add(m);
	}

	public void removeMessageSendStatusListener(MessageStateListener l) {
		messageStateListeners.remove(l);
	}

	public void addMessageListener(MessageListener l) {
		messageListeners.add(l);
	}

	public void removeMessageListener(MessageListener l) {
		messageListeners.remove(l);
	}
}
