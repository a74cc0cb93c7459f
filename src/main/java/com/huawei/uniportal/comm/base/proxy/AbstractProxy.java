package com.huawei.uniportal.comm.base.proxy;

import com.huawei.uniportal.comm.base.MessageTransferStatistics;
import com.huawei.uniportal.comm.base.PException;
import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.common.ByteSplitHandler;
import com.huawei.uniportal.comm.base.common.CharacterSplitHandler;
import com.huawei.uniportal.comm.base.common.DefaultTransaction;
import com.huawei.uniportal.comm.base.common.SplitHandler;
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
import java.util.Collections;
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

	/**
	 * The caller's OnMessageProcessors, tried in order on a request of the peer.
	 */
	protected final List processors = new CopyOnWriteArrayList();

	/**
	 * The caller's OnMessageAsynProcessors, which answer a request through a callback.
	 */
	protected final List asynProcessors = new CopyOnWriteArrayList();

	private final List messageListeners = new CopyOnWriteArrayList();

	private final List connectionStatusListeners = new CopyOnWriteArrayList();

	private final List sendQueueListeners = new CopyOnWriteArrayList();

	private WorkerThreadPool receiverPool;

	private WorkerThreadPool asynResponseNotifierPool;

	private boolean receiveMsgStatus;

	private int receiveAmount;

	private long receiveSize;

	private int sentCount;

	private long sentBytes;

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
		// The protocol's decoder is always first, so it wins over an added decoder that knows the
		// same command id.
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
	 * The protocol's own answer to a request of the peer (e.g. a deliver handed to the protocol's
	 * listener), or null to leave the request to the processors.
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

	/**
	 * Sends a message split as the device's splitType says, and gives the response of its last
	 * part.
	 */
	protected PMessage synSend(PMessage m, Connection connection) throws IOException {
		// A null split type means the device's splitType argument decides. The result is the last
		// part's response, which is null if that part got none.
		List responses = multiSynSend(m, null, connection);
		return (PMessage) responses.get(responses.size() - 1);
	}

	public void asynSend(PMessage m, AsynCallBack callBack) throws IOException {
		asynSend(m, callBack, null);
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
			// This is not split: the one message goes out as a transaction without callback, so
			// its response is consumed there.
			sendParts(Collections.singletonList(m), null, connection);
			return;
		}
		try {
			// A message sent this way opens no transaction, so a response to it is not matched.
			connection.send(m);
		} catch (PException ex) {
			throw new IOException(ex.getMessage());
		}
	}

	/**
	 * Sends the parts of one message as one group of transactions; the first part's transaction
	 * leads the group and reports to the callback once every part has ended.
	 */
	protected List sendParts(List parts, AsynCallBack callBack, Connection connection)
			throws IOException {
		try {
			return connection.sendRequests(parts, callBack);
		} catch (PException ex) {
			throw new IOException(ex.getMessage());
		}
	}

	/**
	 * Sends the parts and waits for the response of each; a part without response gives null.
	 */
	protected List multiSynSend(PMessage m, SplitTypeOptions splitType, Connection connection)
			throws IOException {
		List transactions = sendParts(split(m, splitType), null, connection);
		List responses = new ArrayList(transactions.size());
		for (int i = 0; i < transactions.size(); i++) {
			Transaction transaction = (Transaction) transactions.get(i);
			transaction.waitReceiveMessage();
			responses.add(transaction.getReceiveMessage());
		}
		return responses;
	}

	public List multiSynSend(PMessage m) throws IOException {
		return multiSynSend(m, null, getConnection());
	}

	public List multiSynSend(PMessage m, SplitTypeOptions splitType) throws IOException {
		return multiSynSend(m, splitType, getConnection());
	}

	/**
	 * Sends a message split as the split type says, and gives the response of its last part.
	 */
	public PMessage synSend(PMessage m, SplitTypeOptions splitType) throws IOException {
		List responses = multiSynSend(m, splitType);
		return (PMessage) responses.get(responses.size() - 1);
	}

	public void asynSend(PMessage m, AsynCallBack callBack, SplitTypeOptions splitType)
			throws IOException {
		asynSend(m, callBack, splitType, getConnection());
	}

	/**
	 * Sends a message split as the split type (or, with none, the device's splitType) says; the
	 * callback gets the message and the response of its last part once every part has ended.
	 */
	protected void asynSend(final PMessage m, final AsynCallBack callBack,
			SplitTypeOptions splitType, Connection connection) throws IOException {
		// Without a callback the parts still go out as transactions, and nothing is told when they
		// end.
		sendParts(split(m, splitType), null == callBack ? null : new MultiAsynCallBack() {
			public void callBack(PMessage request, List responses) {
				// The caller gets the message it passed in, not the part that the group's first
				// transaction carries.
				callBack.callBack(m, (PMessage) responses.get(responses.size() - 1));
			}

			public void callBack(PMessage request, PMessage response) {
				callBack.callBack(m, response);
			}
		}, connection);
	}

	public void multiAsynSend(PMessage m, MultiAsynCallBack callBack) throws IOException {
		multiAsynSend(m, callBack, null);
	}

	/**
	 * Sends a message split as the split type says; the callback gets the message and the
	 * responses of all parts once every part has ended.
	 */
	public void multiAsynSend(final PMessage m, final MultiAsynCallBack callBack,
			SplitTypeOptions messageOption) throws IOException {
		sendParts(split(m, messageOption), new MultiAsynCallBack() {
			public void callBack(PMessage request, List responses) {
				callBack.callBack(m, responses);
			}

			public void callBack(PMessage request, PMessage response) {
				callBack.callBack(m, response);
			}
		}, getConnection());
	}

	// ---- splitting

	/**
	 * The length of the split header: 05 00 03, the reference, the part count, the part number.
	 */
	protected static final int SPLIT_HEADER_LENGTH = 6;

	private int splitReference;

	/**
	 * Cuts a message whose content is longer than the maximum into parts, by bytes or, with
	 * characterCountBasedSplit, by characters; the split type is the given one or the splitType
	 * argument.
	 * 
	 * @throws IOException when the split type refuses a long message
	 */
	protected List split(PMessage m, SplitTypeOptions splitType) throws IOException {
		byte[] content = decoder.getSplitContent(m);
		if (null == content) {
			return Collections.singletonList(m);
		}
		String dataCoding = decoder.getDataCoding(m);
		// Only the character handler counts characters. Both handlers get the same content and
		// dataCoding.
		SplitHandler handler = args.get(DeviceConnection.CHARACTER_COUNT_BASED_SPLIT_ARGS_KEY,
				false) ? (SplitHandler) new CharacterSplitHandler() : new ByteSplitHandler();
		int length = handler.getMessageContentLength(content, dataCoding);
		int configuredLength = args.get(DeviceConnection.MAX_CONTENT_LENGTH_ARGSKEY,
				MAX_CONTENT_LENGTH);
		if (length <= decoder.getMaxContentLength(m, configuredLength)) {
			return Collections.singletonList(m);
		}
		// The SplitTypeOptions' hashCode serves as its code. Without one, the splitType argument
		// is used, defaulting to the code of PHYSICAL_SPLIT_TYPE.
		int mode = decoder.getSplitMode(null == splitType ? args.get(
				DeviceConnection.SPLITTYPE_ARGSKEY, SplitTypeOptions.PHYSICAL_SPLIT_TYPE.hashCode())
				: splitType.hashCode());
		if (AbstractMessageDecoder.SPLIT_REFUSED == mode) {
			throw new IOException(name + ": splitType is not supported for a message of length "
					+ length);
		}
		if (AbstractMessageDecoder.NOT_SPLIT == mode) {
			return Collections.singletonList(m);
		}
		int headerLength = AbstractMessageDecoder.SPLIT_WITH_HEADER == mode ? SPLIT_HEADER_LENGTH
				: 0;
		int partLength = decoder.getPartLength(m, configuredLength, headerLength);
		// This is a ceiling division. 300 of content with partLength 134 gives (300 + 133) / 134 =
		// 3 parts, of 134, 134 and 32.
		int total = (length + partLength - 1) / partLength;
		// The content is decoded once so that the character handler can cut by characters. The
		// byte handler is given it too.
		String text = new String(content, dataCoding);
		byte reference;
		synchronized (counts) {
			// Concurrent splits get distinct references because of the lock. The byte cast wraps
			// them after 256.
			reference = (byte) ++splitReference;
		}
		List parts = new ArrayList(total);
		for (int i = 0; i < total; i++) {
			int pos = i * partLength;
			// The last part is shorter. In the example above it is min(134, 300 - 268) + 6 = 38
			// with a header.
			byte[] part = handler.splitMessageContent(content, text, pos, headerLength, Math.min(
					partLength, length - pos) + headerLength, dataCoding);
			if (headerLength > 0) {
				part[0] = 5;
				part[1] = 0;
				part[2] = 3;
				part[3] = reference;
				// A byte holds the part count and part number, so above 255 parts they wrap.
				part[4] = (byte) total;
				// Part numbers count from 1 up to the total.
				part[5] = (byte) (i + 1);
			}
			parts.add(decoder.createPart(m, part, headerLength > 0));
		}
		return parts;
	}

	// ---- receiving

	public AbstractMessageDecoder getDecoder() {
		return decoder;
	}

	/**
	 * Decodes a frame read on a link; a protocol whose links speak different versions picks the
	 * decoder by the link.
	 */
	public PMessage decode(Connection connection, MessageBuffer buffer) {
		return decode(buffer);
	}

	/**
	 * Decodes a frame with the first decoder that knows its command id.
	 */
	public PMessage decode(MessageBuffer buffer) {
		MessageDecoder d = getDecoder(buffer.getMessageID());
		return null == d ? null : d.decode(buffer);
	}

	/**
	 * The first decoder (the protocol's, then the added ones) that knows the command id, or null.
	 */
	private MessageDecoder getDecoder(int commandId) {
		Integer id = new Integer(commandId);
		for (int i = 0; i < decoders.size(); i++) {
			MessageDecoder d = (MessageDecoder) decoders.get(i);
			// The maps are read live, so an id registered after the decoder was added is found.
			if (d.getMessageDecoderMap().containsKey(id)) {
				return d;
			}
		}
		return null;
	}

	/**
	 * The default response to a request, from the decoder that knows its command id.
	 */
	private PMessage createDefaultResponse(PMessage request) {
		MessageDecoder d = getDecoder(request.getCommandID());
		// With no decoder knowing the id, the proxy's own decoder makes the response.
		return (null == d ? decoder : d).createResponseMessage(request);
	}

	/**
	 * Handles the peer's request on the receiver pool, so that the reader goes on reading; a
	 * request past the receive flow control is dropped as message-drop-policy says.
	 */
	public void processMessage(final PMessage m, final Transaction transaction) {
		// The rate is checked on the reader's thread before queuing, so a dropped request costs no
		// pool slot. Link requests are never counted.
		if (isFlowControlled(m) && checkForMessageFlowControl(null, decoder.getSequenceID(m))) {
			drop(m, transaction);
			return;
		}
		try {
			// execute can throw InterruptedException, for instance while it waits for room in the
			// queue. The request is then neither handled nor answered, and the interrupt is kept
			// on the thread.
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
	 * Whether the receive flow control counts the request; the requests that keep or end the
	 * link are never dropped.
	 */
	protected boolean isFlowControlled(PMessage request) {
		return !decoder.isLinkRequest(request) && !isLinkCloseRequest(request);
	}

	/**
	 * Answers a dropped request as message-drop-policy says: not at all (ignore), with the
	 * decoder's default response (sendDefaultResponse), or with the response of the
	 * response-message-generator (sendUserResponse).
	 */
	protected void drop(PMessage m, Transaction transaction) {
		// The default policy ignore leaves response null, and respond then sends nothing.
		String policy = args.get(DeviceConnection.MESSAGE_DROP_POLICY_ARGSKEY,
				DeviceConnection.MESSAGE_DROP_POLICY_IGNORE);
		PMessage response = null;
		if (DeviceConnection.MESSAGE_DROP_POLICY_SEND_DEFAULT_RESPONSE.equals(policy)) {
			response = createDefaultResponse(m);
		} else if (DeviceConnection.MESSAGE_DROP_POLICY_SEND_USER_RESPONSE.equals(policy)) {
			response = getResponseGenerator().createResponseMessage(m);
		}
		respond(m, response, transaction);
	}

	/**
	 * The response-message-generator argument: the generator itself, or its class name.
	 */
	private ResponseMessageGeneratorForDroppedMessages getResponseGenerator() {
		Object generator = args.get(DeviceConnection.RESPONSE_MESSAGE_GENERATOR_ARGSKEY,
				(Object) null);
		// A class name gives a new instance through its no-argument constructor on every dropped
		// request.
		if (generator instanceof String) {
			try {
				generator = Class.forName((String) generator).newInstance();
			} catch (Exception ex) {
				throw new IllegalArgumentException(name + ": response-message-generator "
						+ generator + ": " + ex);
			}
		}
		return (ResponseMessageGeneratorForDroppedMessages) generator;
	}

	/**
	 * Answers a request: the protocol's own answer (a link request gets the decoder's default
	 * response), else the first response of the link's and then the proxy's processors, else the asynchronous processors answer through their
	 * callback, else the decoder's default response.
	 */
	protected void handleRequest(PMessage m, final Transaction transaction) {
		// The transaction must be a DefaultTransaction whose container is the link the request
		// came on.
		Connection connection = (Connection) ((DefaultTransaction) transaction).getContainer();
		PMessage response = onRequest(m, connection);
		// A heartbeat or logout gets the default response here and never reaches the processors.
		if (null == response && (decoder.isLinkRequest(m) || isLinkCloseRequest(m))) {
			response = decoder.createResponseMessage(m);
		}
		if (null == response) {
			// The link's own processors come before the proxy's.
			response = processWith(connection.getMessageProcessors(), m);
		}
		if (null == response) {
			response = processWith(processors, m);
		}
		if (null == response) {
			// The link's asynchronous processors come first, then the proxy's. Every one is called
			// with the same callback, and each answer it gives is sent.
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
				// No default response goes out here, because the answer comes only through the
				// callback.
				return;
			}
			response = createDefaultResponse(m);
		}
		if (!isLinkCloseRequest(m)) {
			respond(m, response, transaction);
			return;
		}
		// The answer goes out before the link closes, ahead of anything still queued.
		if (null != response) {
			// respond is not used here, so the sequence id is copied to the response directly.
			decoder.setResponseSequenceID(m, response);
			try {
				connection.sendImmediate(response);
			} catch (PException ex) {
				// the link is gone already
			}
		}
		// The link closes even when there is no answer or sending it failed.
		connection.close("closed by peer");
	}

	/**
	 * The first response of the processors in the list, or null.
	 */
	protected PMessage processWith(List processorList, PMessage m) {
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
		// The response carries the request's sequence id so the peer can match it to its
		// transaction.
		decoder.setResponseSequenceID(request, response);
		try {
			transaction.send(response);
		} catch (PException ex) {
			if (LOG.isWarnEnabled()) {
				LOG.warn(name + ": " + ex.getMessage());
			}
		}
	}

	protected WorkerThreadPool getReceiverPool() {
		// The pool is created once, on first use, under the count lock. After close a later call
		// creates a new one.
		synchronized (counts) {
			if (null == receiverPool) {
				receiverPool = WorkerThreadPool.createThreadPool(getReceiverPoolArgs());
			}
			return receiverPool;
		}
	}

	/**
	 * The pool that calls the AsynCallBacks, made from the AsynResponseNotifierThreadPool
	 * argument (configured as receiverPool is); null without one: the thread that ends the
	 * transaction (the link's reader, its timer or its close) calls them.
	 */
	public WorkerThreadPool getAsynResponseNotifierPool() {
		// The Args of this argument are changed, since their name is set on first creation.
		Args poolArgs = (Args) args.get(DeviceConnection.ASYN_RESPONSE_NOTIFIER_THREADPOOL_ARGS_KEY,
				(Object) null);
		if (null == poolArgs) {
			return null;
		}
		synchronized (counts) {
			if (null == asynResponseNotifierPool) {
				poolArgs.set("name", name + "-callback");
				asynResponseNotifierPool = WorkerThreadPool.createThreadPool(poolArgs);
			}
			return asynResponseNotifierPool;
		}
	}

	private Args getReceiverPoolArgs() {
		Args poolArgs = (Args) args.get(DeviceConnection.RECEIVERPOOL_ARGSKEY, (Object) null);
		if (null == poolArgs) {
			poolArgs = new Args();
			// The default pool has 1 to 20 threads and 1024 queued tasks, and a full queue makes
			// the caller wait.
			poolArgs.set("minCount", 1);
			poolArgs.set("maxCount", 20);
			poolArgs.set("queueCapacity", 1024);
			poolArgs.set("blockedMode", "wait");
		}
		// The name is written into a configured Args object as well.
		poolArgs.set("name", name + "-receiver");
		return poolArgs;
	}

	// ---- counts and listeners

	public void onMessageSent(Connection connection, PMessage m, byte[] bytes) {
		synchronized (counts) {
			sentCount++;
			sentBytes += bytes.length;
		}
		for (int i = 0; i < messageListeners.size(); i++) {
			((MessageListener) messageListeners.get(i)).messageSent(bytes);
		}
	}

	public void onMessageReceived(Connection connection, byte[] bytes) {
		synchronized (counts) {
			receivedCount++;
			receivedBytes += bytes.length;
			// receiveAmount and receiveSize grow only while receiveMsgStatus is on. receivedCount
			// and receivedBytes always grow.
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
	 * Raises the send queue alarm at thresholdForSendingAlarm messages queued on all the device's
	 * links, and clears it at thresholdForClearingAlarm.
	 */
	public void onSendQueueChanged() {
		int raise = args.get(DeviceConnection.THRESHOLD_FOR_SENDING_ALARM_ARGS_KEY, 0);
		int clear = args.get(DeviceConnection.THRESHOLD_FOR_CLEARING_ALARM_ARGS_KEY, 0);
		// A raise threshold of 0 or below turns the alarm off. A raised alarm then stays raised.
		if (raise <= 0) {
			return;
		}
		// counted before taking the lock: the links' owner may hold its own lock and wait for it
		int size = getSendMessageQueueSize();
		boolean exceeded;
		synchronized (counts) {
			// This keeps hysteresis. With raise 100 and clear 50, the alarm is raised at 100
			// queued and cleared only once at most 50 are queued. With clear at or above raise, it
			// clears below raise.
			if (sendQueueAlarm == (size >= raise) || (sendQueueAlarm && size > clear)) {
				return;
			}
			sendQueueAlarm = !sendQueueAlarm;
			exceeded = sendQueueAlarm;
		}
		// The listeners are called outside the lock, once per change of state.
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
	 * Whether a received request must be dropped: with flow control on, past max-caps-for-recv
	 * requests in the current second.
	 */
	public boolean checkForMessageFlowControl(Connection connection, int messageSequenceId) {
		int caps = args.get(DeviceConnection.MAX_CAPS_FOR_RECV_ARGSKEY, 0);
		// Nothing is counted while flow control is off. With caps of 0 or below the receive side
		// has no limit, and one count covers all the proxy's links.
		return isFlowControlEnabled() && caps > 0 && !receiveRate.tryTake(caps);
	}

	/**
	 * Blocks the sender while max-caps-for-send messages have gone out in the current second.
	 */
	public void waitForSendCapacity() throws InterruptedException {
		int caps = args.get(DeviceConnection.MAX_CAPS_FOR_SEND_ARGSKEY, 0);
		if (isFlowControlEnabled() && caps > 0) {
			// A sender blocks here until a place in the current or a later second is free.
			sendRate.take(caps);
		}
	}

	/**
	 * Flow control is on when FlowControlOptions (configured or in the arguments) enable it, or
	 * when message-flow-control is true.
	 */
	protected boolean isFlowControlEnabled() {
		Object options = args.get(DeviceConnection.FLOW_CONTOL_CONFIGURATION_ARGS_KEY,
				(Object) null);
		if (null != options) {
			// Any FlowControlOptions other than DISABLE_FLOW_CONTROL turn it on, whatever
			// message-flow-control says.
			return !FlowControlOptions.DISABLE_FLOW_CONTROL.equals(options);
		}
		return args.get(DeviceConnection.MESSAGE_FLOW_CONTROL_ARGSKEY, false);
	}

	private final Rate sendRate = new Rate();

	private final Rate receiveRate = new Rate();

	/**
	 * Counts the messages of the current second.
	 */
	private static class Rate {
		private long second;

		private int count;

		/**
		 * Takes a place in the current second, if fewer than caps are taken.
		 */
		synchronized boolean tryTake(int caps) {
			// Windows follow the wall-clock second. With caps 10, the 11th call within one second
			// is refused, and the count restarts at the next second.
			long now = System.currentTimeMillis() / 1000;
			if (now != second) {
				second = now;
				count = 0;
			}
			if (count >= caps) {
				return false;
			}
			count++;
			return true;
		}

		/**
		 * Takes a place, waiting for the next second while the current one is full.
		 */
		void take(int caps) throws InterruptedException {
			while (!tryTake(caps)) {
				// At millisecond 1300 this sleeps 700 ms. The sleep is outside the lock, so other
				// callers may take the places of the new second first.
				Thread.sleep(1000 - System.currentTimeMillis() % 1000);
			}
		}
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
		// Once set, these options decide over the message-flow-control argument.
		args.set(DeviceConnection.FLOW_CONTOL_CONFIGURATION_ARGS_KEY, options);
	}

	public String getName() {
		return name;
	}

	public void setAttributes(Args attributes) {
		// Reads of the arguments see the new object, but pools already created keep their
		// settings.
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
		// This is read without the count lock.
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
			return sentCount;
		}
	}

	public long getSendMessageSize() {
		synchronized (counts) {
			return sentBytes;
		}
	}

	public MessageTransferStatistics getMessageTransferStatistics() {
		synchronized (counts) {
			return new MessageTransferStatistics(sentCount, (int) sentBytes, receivedCount,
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
		// The base proxy always reports closed.
		return Handler.HANDLER_CLOSED;
	}

	public void close() {
		synchronized (counts) {
			if (null != receiverPool) {
				// Queued requests are dropped unanswered. The pool is cleared so that a later
				// request creates a new one.
				receiverPool.shutdownNow();
				receiverPool = null;
			}
			if (null != asynResponseNotifierPool) {
				// the callbacks of the transactions the close ended still run; later ones run
				// where they are called
				asynResponseNotifierPool.shutdown();
			}
		}
	}
}
