package com.huawei.uniportal.comm.base.proxy;

import com.huawei.uniportal.comm.base.MessageTransferStatistics;
import com.huawei.uniportal.comm.base.PException;
import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.common.AbstractPMessage;
import com.huawei.uniportal.comm.base.common.DefaultTransaction;
import com.huawei.uniportal.comm.base.common.Transaction;
import com.huawei.uniportal.comm.base.connection.Connection;
import com.huawei.uniportal.comm.base.connection.ConnectionStatusListener;
import com.huawei.uniportal.comm.base.connection.MessageListener;
import com.huawei.uniportal.comm.base.connection.SendMessageQueueStatusListener;
import com.huawei.uniportal.comm.base.message.AbstractMessageDecoder;
import com.huawei.uniportal.comm.base.message.MessageBuffer;
import com.huawei.uniportal.comm.base.message.MessageDecoder;
import com.huawei.uniportal.comm.base.server.Handler;
import com.huawei.uniportal.deviceservice.DeviceConnection;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.utilities.Args;
import com.huawei.uniportal.utilities.WorkerThreadPool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The send and receive surface shared by the client and the server proxy: the send paths over a
 * {@link Connection}, the processing of the peer's requests (protocol hook, then the caller's
 * processors, then the decoder's default response), decoders, listeners and counts.
 * <p>
 * A protocol fills the hooks: its login, login status and heartbeat, and the requests it answers
 * itself ({@link #onRequest}).
 */
public abstract class AbstractProxy implements Proxy, DefaultTransaction.RequestProcessor {

	protected static final Log LOG = LogFactory.getLog("UniPortalCOMM");

	protected final String name;

	protected Args args;

	private final AbstractMessageDecoder decoder;

	private final List decoders = new CopyOnWriteArrayList();

	private final List processors = new CopyOnWriteArrayList();

	private final List asynProcessors = new CopyOnWriteArrayList();

	private final List messageListeners = new CopyOnWriteArrayList();

	private final List connectionStatusListeners = new CopyOnWriteArrayList();

	private final List sendQueueListeners = new CopyOnWriteArrayList();

	private WorkerThreadPool receiverPool;

	private boolean receiveMsgStatus;

	private int receiveAmount;

	private long receiveSize;

	private int sendAmount;

	private long sendSize;

	private int sentCount;

	private int sentBytes;

	private int receivedCount;

	private int receivedBytes;

	private boolean sendQueueAlarm;

	/**
	 * Guards the counts, apart from the proxy's own lock, which a client holds while it logs in.
	 */
	private final Object counts = new Object();

	protected AbstractProxy(String name, Args args, AbstractMessageDecoder decoder) {
		this.name = name;
		this.args = args;
		this.decoder = decoder;
		decoders.add(decoder);
	}

	/**
	 * Opens the link (client) or starts listening (server).
	 */
	public abstract void start() throws DeviceException;

	/**
	 * The link a message without a handle id goes out on.
	 */
	protected abstract Connection getConnection() throws IOException;

	/**
	 * The open links.
	 */
	protected abstract List getConnections();

	/**
	 * Called by a link once it has closed.
	 */
	public abstract void onConnectionClosed(Connection connection, String reason);

	// ---- protocol hooks

	/**
	 * The protocol's own answer to a request of the peer (e.g. an active test, or a deliver handed
	 * to the protocol's listener), or null to leave the request to the processors.
	 */
	protected PMessage onRequest(PMessage request, Connection connection) {
		return null;
	}

	/**
	 * Whether the peer asks to close the link with this request; the link closes once it is
	 * answered.
	 */
	protected boolean isLinkCloseRequest(PMessage request) {
		return false;
	}

	/**
	 * The status in a login response, 0 for a successful login.
	 */
	protected int getLoginStatus(PMessage loginResponse) {
		return 0;
	}

	/**
	 * Writes the transaction id as the message's sequence id.
	 */
	public void setSequenceID(PMessage message, int sequenceId) {
		((AbstractPMessage) message).setSequenceID(sequenceId);
	}

	/**
	 * Checks the answer to a login; a missing answer or a status other than 0 refuses it.
	 */
	public void checkLoginResponse(Connection connection, PMessage response) throws PException {
		if (null == response) {
			throw new PException(name + ": login timed out");
		}
		int status = getLoginStatus(response);
		if (0 != status) {
			throw new PException(name + ": login refused, status " + status);
		}
	}

	// ---- sending

	public PMessage synSend(PMessage m) throws IOException {
		return synSend(m, getConnection());
	}

	protected PMessage synSend(PMessage m, Connection connection) throws IOException {
		Transaction transaction = send(m, null, connection);
		transaction.waitReceiveMessage();
		return transaction.getReceiveMessage();
	}

	public void asynSend(PMessage m, AsynCallBack callBack) throws IOException {
		send(m, callBack, getConnection());
	}

	public void postMessage(PMessage m, boolean intercept) throws IOException {
		postMessage(m, intercept, getConnection());
	}

	/**
	 * Queues a message; with <code>intercept</code> it is a request whose response is awaited
	 * by a transaction (and dropped), else it goes out as it is.
	 */
	protected void postMessage(PMessage m, boolean intercept, Connection connection)
			throws IOException {
		if (intercept) {
			send(m, null, connection);
			return;
		}
		try {
			connection.send(m);
		} catch (PException ex) {
			throw new IOException(ex.getMessage());
		}
	}

	protected DefaultTransaction send(PMessage m, AsynCallBack callBack, Connection connection)
			throws IOException {
		try {
			return connection.sendRequest(m, callBack);
		} catch (PException ex) {
			throw new IOException(ex.getMessage());
		}
	}

	public List multiSynSend(PMessage m) throws IOException {
		List responses = new ArrayList(1);
		responses.add(synSend(m));
		return responses;
	}

	public void multiAsynSend(PMessage m, final MultiAsynCallBack callBack) throws IOException {
		asynSend(m, new AsynCallBack() {
			public void callBack(PMessage request, PMessage response) {
				List responses = new ArrayList(1);
				responses.add(response);
				callBack.callBack(request, responses);
			}
		});
	}

	public PMessage synSend(PMessage m, SplitTypeOptions splitType) throws IOException {
		return synSend(m);
	}

	public void asynSend(PMessage m, AsynCallBack callBack, SplitTypeOptions splitType)
			throws IOException {
		asynSend(m, callBack);
	}

	public List multiSynSend(PMessage m, SplitTypeOptions splitType) throws IOException {
		return multiSynSend(m);
	}

	public void multiAsynSend(PMessage m, MultiAsynCallBack callBack,
			SplitTypeOptions messageOption) throws IOException {
		multiAsynSend(m, callBack);
	}

	// ---- receiving

	public AbstractMessageDecoder getDecoder() {
		return decoder;
	}

	/**
	 * Decodes a frame with the first decoder that knows its command id.
	 */
	public PMessage decode(MessageBuffer buffer) {
		Integer commandId = new Integer(buffer.getMessageID());
		for (int i = 0; i < decoders.size(); i++) {
			MessageDecoder d = (MessageDecoder) decoders.get(i);
			if (d.getMessageDecoderMap().containsKey(commandId)) {
				return d.decode(buffer);
			}
		}
		return null;
	}

	/**
	 * Handles the peer's request on the receiver pool, so that the reader goes on reading.
	 */
	public void processMessage(final PMessage m, final Transaction transaction) {
		try {
			getReceiverPool().execute(new Runnable() {
				public void run() {
					try {
						handleRequest(m, transaction);
					} catch (RuntimeException ex) {
						if (LOG.isErrorEnabled()) {
							LOG.error(name + ": " + ex.getMessage(), ex);
						}
					}
				}
			});
		} catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Answers a request: the protocol's own answer, else the first response of the link's and
	 * then the proxy's processors, else the asynchronous processors answer through their
	 * callback, else the decoder's default response.
	 */
	protected void handleRequest(PMessage m, final Transaction transaction) {
		Connection connection = (Connection) ((DefaultTransaction) transaction).getContainer();
		PMessage response = onRequest(m, connection);
		if (null == response) {
			response = processWith(connection.getMessageProcessors(), m);
		}
		if (null == response) {
			response = processWith(processors, m);
		}
		if (null == response) {
			List asyn = new ArrayList(connection.getMessageAsynProcessors());
			asyn.addAll(asynProcessors);
			if (!asyn.isEmpty()) {
				AsynCallBack answer = new AsynCallBack() {
					public void callBack(PMessage request, PMessage resp) {
						respond(request, resp, transaction);
					}
				};
				for (int i = 0; i < asyn.size(); i++) {
					((OnMessageAsynProcessor) asyn.get(i)).onMessageProcess(m, answer);
				}
				return;
			}
			response = decoder.createResponseMessage(m);
		}
		respond(m, response, transaction);
		if (isLinkCloseRequest(m)) {
			connection.close("closed by peer");
		}
	}

	private PMessage processWith(List processorList, PMessage m) {
		for (int i = 0; i < processorList.size(); i++) {
			PMessage response = ((OnMessageProcessor) processorList.get(i)).onMessage(m);
			if (null != response) {
				return response;
			}
		}
		return null;
	}

	/**
	 * Sends the response to a request under the request's sequence id.
	 */
	protected void respond(PMessage request, PMessage response, Transaction transaction) {
		if (null == response) {
			return;
		}
		setSequenceID(response, request.getSequenceID());
		try {
			transaction.send(response);
		} catch (PException ex) {
			if (LOG.isWarnEnabled()) {
				LOG.warn(name + ": " + ex.getMessage());
			}
		}
	}

	protected WorkerThreadPool getReceiverPool() {
		synchronized (counts) {
			if (null == receiverPool) {
				receiverPool = WorkerThreadPool.createThreadPool(getReceiverPoolArgs());
			}
			return receiverPool;
		}
	}

	private Args getReceiverPoolArgs() {
		Args poolArgs = (Args) args.get(DeviceConnection.RECEIVERPOOL_ARGSKEY, (Object) null);
		if (null == poolArgs) {
			poolArgs = new Args();
			poolArgs.set("minCount", 1);
			poolArgs.set("maxCount", 20);
			poolArgs.set("queueCapacity", 1024);
			poolArgs.set("blockedMode", "wait");
		}
		poolArgs.set("name", name + "-receiver");
		return poolArgs;
	}

	// ---- counts and listeners

	public void onMessageSent(Connection connection, PMessage m, byte[] bytes) {
		synchronized (counts) {
			sentCount++;
			sentBytes += bytes.length;
			if (receiveMsgStatus) {
				sendAmount++;
				sendSize += bytes.length;
			}
		}
		for (int i = 0; i < messageListeners.size(); i++) {
			((MessageListener) messageListeners.get(i)).messageSent(bytes);
		}
	}

	public void onMessageReceived(Connection connection, byte[] bytes) {
		synchronized (counts) {
			receivedCount++;
			receivedBytes += bytes.length;
			if (receiveMsgStatus) {
				receiveAmount++;
				receiveSize += bytes.length;
			}
		}
		for (int i = 0; i < messageListeners.size(); i++) {
			((MessageListener) messageListeners.get(i)).messageReceived(bytes);
		}
	}

	/**
	 * Raises the send queue alarm at thresholdForSendingAlarm queued messages, and clears it at
	 * thresholdForClearingAlarm.
	 */
	public void onSendQueueChanged(int size) {
		int raise = args.get(DeviceConnection.THRESHOLD_FOR_SENDING_ALARM_ARGS_KEY, 0);
		int clear = args.get(DeviceConnection.THRESHOLD_FOR_CLEARING_ALARM_ARGS_KEY, 0);
		boolean exceeded;
		synchronized (counts) {
			if (raise <= 0 || sendQueueAlarm == (size >= raise) || (sendQueueAlarm && size > clear)) {
				return;
			}
			sendQueueAlarm = !sendQueueAlarm;
			exceeded = sendQueueAlarm;
		}
		for (int i = 0; i < sendQueueListeners.size(); i++) {
			SendMessageQueueStatusListener l = (SendMessageQueueStatusListener) sendQueueListeners
					.get(i);
			if (exceeded) {
				l.onNumberOfMessagesExceededThreshold();
			} else {
				l.onNumberOfMessagesReachedNormalLimits();
			}
		}
	}

	/**
	 * Whether a received request must be dropped by flow control.
	 */
	public boolean checkForMessageFlowControl(Connection connection, int messageSequenceId) {
		return false;
	}

	protected void fireConnectionStatus(int status, String description) {
		for (int i = 0; i < connectionStatusListeners.size(); i++) {
			((ConnectionStatusListener) connectionStatusListeners.get(i)).statusChange(status,
					description);
		}
	}

	public void addConnectionStatusListener(ConnectionStatusListener listener) {
		connectionStatusListeners.add(listener);
	}

	public void removeConnectionStatusListener(ConnectionStatusListener listener) {
		connectionStatusListeners.remove(listener);
	}

	public void configureFlowControl(FlowControlOptions options) {
		args.set(DeviceConnection.FLOW_CONTOL_CONFIGURATION_ARGS_KEY, options);
	}

	public String getName() {
		return name;
	}

	public void setAttributes(Args attributes) {
		this.args = attributes;
	}

	public Args getAttributes() {
		return args;
	}

	public void addMessageDecoder(MessageDecoder messageDecoder) {
		decoders.add(messageDecoder);
	}

	public void addOnMessageProcessor(OnMessageProcessor m) {
		processors.add(m);
	}

	public void removeOnMessageProcessor(OnMessageProcessor m) {
		processors.remove(m);
	}

	public void addOnMessageProcessor(OnMessageAsynProcessor m) {
		asynProcessors.add(m);
	}

	public void removeOnMessageProcessor(OnMessageAsynProcessor m) {
		asynProcessors.remove(m);
	}

	public void addMessageListener(MessageListener l) {
		messageListeners.add(l);
	}

	public void removeMessageListener(MessageListener l) {
		messageListeners.remove(l);
	}

	public void addSendMessageQueueStatusListener(SendMessageQueueStatusListener listener) {
		sendQueueListeners.add(listener);
	}

	public boolean getReceiveMsgStatus() {
		return receiveMsgStatus;
	}

	public void setReceiveMsgStatus(boolean status) {
		synchronized (counts) {
			receiveMsgStatus = status;
		}
	}

	public int getReceiveMessageAmount() {
		synchronized (counts) {
			return receiveAmount;
		}
	}

	public long getReceiveMessageSize() {
		synchronized (counts) {
			return receiveSize;
		}
	}

	public int getSendMessageAmount() {
		synchronized (counts) {
			return sendAmount;
		}
	}

	public long getSendMessageSize() {
		synchronized (counts) {
			return sendSize;
		}
	}

	public MessageTransferStatistics getMessageTransferStatistics() {
		synchronized (counts) {
			return new MessageTransferStatistics(sentCount, sentBytes, receivedCount,
					receivedBytes);
		}
	}

	public int getSendMessageQueueSize() {
		int size = 0;
		List connections = getConnections();
		for (int i = 0; i < connections.size(); i++) {
			size += ((Connection) connections.get(i)).getSendQueueSize();
		}
		return size;
	}

	public int getConnectionStatus() {
		return Handler.HANDLER_CLOSED;
	}

	public void close() {
		synchronized (counts) {
			if (null != receiverPool) {
				receiverPool.shutdownNow();
				receiverPool = null;
			}
		}
	}
}
