package com.huawei.uniportal.comm.wappush;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.connection.Connection;
import com.huawei.uniportal.comm.base.proxy.AbstractProxy;
import com.huawei.uniportal.comm.base.proxy.AsynCallBack;
import com.huawei.uniportal.comm.base.proxy.MultiAsynCallBack;
import com.huawei.uniportal.comm.base.proxy.OnMessageAsynProcessor;
import com.huawei.uniportal.comm.base.proxy.OnMessageProcessor;
import com.huawei.uniportal.comm.base.proxy.SplitTypeOptions;
import com.huawei.uniportal.comm.base.server.Handler;
import com.huawei.uniportal.comm.wappush.message.PAPMessage;
import com.huawei.uniportal.comm.wappush.message.WAPPushPAPBadMessageResponse;
import com.huawei.uniportal.comm.wappush.message.WAPPushPAPPushMessage;
import com.huawei.uniportal.comm.wappush.message.WAPPushPAPSubmitMessage;
import com.huawei.uniportal.comm.wappush.message.WAPPushSubmitMessage;
import com.huawei.uniportal.deviceservice.DeviceConnection;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.wappush.WAPPushDeviceConnection;
import com.huawei.uniportal.utilities.Args;
import com.huawei.uniportal.utilities.WorkerThreadPool;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The push initiator's side of PAP over HTTP. Each PAP request is POSTed to ppgURL and the HTTP
 * response carries the PPG's answer. A push content (SI, SL) is sent as a PAP push submission
 * whose control part comes from the content's parameters. Every push gets the push-id
 * &lt;current time in milliseconds&gt;&lt;sequence id&gt;@PAP, by which a result notification
 * names its push. The PPG's result notifications come as POSTs to the local HTTP server on
 * localServerHost:localServerPort and are answered in the same exchange: with the first answer of
 * the processors, else the decoder's default response (code 1000).
 */
public class WAPPushProxy extends AbstractProxy {

	private static final int DEFAULT_TIMEOUT = 60000;

	private final WAPPushMessageDecoder pap;

	private final AtomicInteger sequence = new AtomicInteger();

	private final List processors = new CopyOnWriteArrayList();

	private final List asynProcessors = new CopyOnWriteArrayList();

	private HttpServer server;

	private WorkerThreadPool handlerPool;

	private WorkerThreadPool senderPool;

	private volatile int status = Handler.HANDLER_CLOSED;

	public WAPPushProxy(String name, Args args) {
		super(name, args, new WAPPushMessageDecoder());
		pap = (WAPPushMessageDecoder) getDecoder();
	}

	/**
	 * Starts the local HTTP server when localServerPort is set.
	 */
	public void start() throws DeviceException {
		senderPool = pool(DeviceConnection.SENDERPOOL_ARGSKEY, "-sender");
		int port = args.get(WAPPushDeviceConnection.LOCALSERVERPORT_ARGSKEY, 0);
		if (port > 0) {
			handlerPool = pool(WAPPushDeviceConnection.HANDLERPOOL_ARGSKEY, "-handler");
			try {
				server = HttpServer.create(new InetSocketAddress(args.get(
						WAPPushDeviceConnection.LOCALSERVERHOST_ARGSKEY, "0.0.0.0"), port), 50);
			} catch (IOException ex) {
				close();
				throw new DeviceException(name + ": cannot listen on port " + port + ": "
						+ ex.getMessage(), ex);
			}
			server.createContext("/", new HttpHandler() {
				public void handle(HttpExchange exchange) throws IOException {
					serve(exchange);
				}
			});
			server.setExecutor(new Executor() {
				public void execute(Runnable task) {
					run(handlerPool, task);
				}
			});
			server.start();
		}
		status = Handler.HANDLER_NORMAL;
	}

	private WorkerThreadPool pool(String key, String suffix) {
		Args poolArgs = (Args) args.get(key, (Object) null);
		if (null == poolArgs) {
			poolArgs = new Args();
			poolArgs.set("maxCount", 20);
			poolArgs.set("queueCapacity", 0);
		}
		poolArgs.set("name", name + suffix);
		return WorkerThreadPool.createThreadPool(poolArgs);
	}

	private static void run(WorkerThreadPool pool, Runnable task) {
		try {
			pool.execute(task);
		} catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * PAP has no TCP link.
	 */
	protected Connection getConnection() throws IOException {
		throw new IOException(name + ": PAP runs over HTTP, without a link");
	}

	protected List getConnections() {
		return Collections.EMPTY_LIST;
	}

	public void onConnectionClosed(Connection connection, String reason) {
	}

	/**
	 * Closed, else the outcome of the last exchange with the PPG.
	 */
	public int getConnectionStatus() {
		return status;
	}

	// ---- sending

	/**
	 * Posts a PAP request, or a push content as a PAP push submission, to ppgURL and gives the
	 * PPG's answer.
	 * 
	 * @throws IOException when the message is neither, the PPG cannot be reached or its answer is
	 *             no PAP message
	 */
	public PMessage synSend(PMessage m) throws IOException {
		PAPMessage request = toPAP(m);
		String charset = args.get(WAPPushDeviceConnection.ENCODING_CHARSET, "UTF-8");
		byte[] body = pap.encode(request, charset);
		String url = args.get(DeviceConnection.PPGURL_ARGSKEY, (String) null);
		try {
			PAPMessage response = post(request, body, url);
			pap.setResponseSequenceID(request, response);
			setStatus(Handler.HANDLER_NORMAL, url + ": reached");
			return response;
		} catch (IOException ex) {
			setStatus(Handler.HANDLER_ERROR, url + ": " + ex.getMessage());
			throw ex;
		}
	}

	/**
	 * The PAP request of a message: a push content gets the control part its parameters give; a
	 * push submission gets a push-id of its own sequence id.
	 */
	private PAPMessage toPAP(PMessage m) throws IOException {
		PAPMessage request;
		if (m instanceof WAPPushSubmitMessage) {
			WAPPushSubmitMessage content = (WAPPushSubmitMessage) m;
			try {
				request = new WAPPushPAPSubmitMessage(new WAPPushPAPPushMessage(content
						.getParams()), content);
			} catch (IllegalArgumentException ex) {
				throw new IOException(name + ": " + ex.getMessage());
			}
		} else if (m instanceof PAPMessage) {
			request = (PAPMessage) m;
		} else {
			throw new IOException(name + ": not a PAP message: " + m);
		}
		if (request instanceof WAPPushPAPSubmitMessage) {
			int seq = sequence.incrementAndGet();
			request.setPushId(String.valueOf(System.currentTimeMillis()) + seq
					+ PAPMessage.SEQUENCEID_END_INDEX);
			request.setSequenceID(seq);
		}
		String product = args.get(WAPPushDeviceConnection.PRODUCT_NAME, (String) null);
		if (null != product && null == request.getProductName()) {
			request.setProductName(product);
		}
		return request;
	}

	private PAPMessage post(PAPMessage request, byte[] body, String url) throws IOException {
		HttpURLConnection http;
		try {
			http = (HttpURLConnection) new URL(url).openConnection();
		} catch (MalformedURLException ex) {
			throw new IOException(name + ": ppgURL " + url + ": " + ex.getMessage());
		}
		int timeout = args.get(DeviceConnection.TRANSACTIONTIMEOUT_ARGSKEY, DEFAULT_TIMEOUT);
		http.setConnectTimeout(timeout);
		http.setReadTimeout(timeout);
		http.setDoOutput(true);
		http.setRequestMethod("POST");
		http.setRequestProperty("Content-Type", pap.getContentType(request));
		if (null != request.getWapApplicationID()) {
			http.setRequestProperty(WAPPushDeviceConnection.WAP_APPLICATION_ID, request
					.getWapApplicationID());
		}
		if (null != request.getContentLanguage()) {
			http.setRequestProperty(WAPPushDeviceConnection.CONTENT_LANGUAGE, request
					.getContentLanguage());
		}
		if (null != request.getDateInHeader()) {
			SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'",
					Locale.US);
			format.setTimeZone(TimeZone.getTimeZone("GMT"));
			http.setRequestProperty(WAPPushDeviceConnection.DATE, format.format(request
					.getDateInHeader()));
		}
		if (args.get(WAPPushDeviceConnection.SHORT_CONNECTION_REQUIRED, false)) {
			http.setRequestProperty("Connection", "close");
		}
		OutputStream out = http.getOutputStream();
		try {
			out.write(body);
		} finally {
			out.close();
		}
		onMessageSent(null, request, body);
		int code = http.getResponseCode();
		InputStream in = code >= 400 ? http.getErrorStream() : http.getInputStream();
		byte[] answer = null == in ? new byte[0] : readAll(in);
		if (0 == answer.length) {
			throw new IOException(name + ": HTTP " + code + " without a PAP message");
		}
		onMessageReceived(null, answer);
		return pap.decode(http.getContentType(), answer);
	}

	private void setStatus(int newStatus, String description) {
		if (Handler.HANDLER_CLOSED == status || (newStatus == status
				&& Handler.HANDLER_ERROR != newStatus)) {
			return;
		}
		status = newStatus;
		fireConnectionStatus(newStatus, description);
	}

	/**
	 * Sends on the sender pool; the callback gets the answer, or null when the exchange failed.
	 */
	public void asynSend(final PMessage m, final AsynCallBack callBack) throws IOException {
		if (null == senderPool) {
			throw new IOException(name + ": closed");
		}
		run(senderPool, new Runnable() {
			public void run() {
				PMessage response = null;
				try {
					response = synSend(m);
				} catch (IOException ex) {
					if (LOG.isWarnEnabled()) {
						LOG.warn(name + ": " + ex.getMessage());
					}
				}
				if (null != callBack) {
					callBack.callBack(m, response);
				}
			}
		});
	}

	/**
	 * Sends and drops the answer.
	 */
	public void postMessage(PMessage m, boolean intercept) throws IOException {
		asynSend(m, null);
	}

	public PMessage synSend(PMessage m, SplitTypeOptions splitType) throws IOException {
		return synSend(m);
	}

	public void asynSend(PMessage m, AsynCallBack callBack, SplitTypeOptions splitType)
			throws IOException {
		asynSend(m, callBack);
	}

	public List multiSynSend(PMessage m) throws IOException {
		return Collections.singletonList(synSend(m));
	}

	public List multiSynSend(PMessage m, SplitTypeOptions splitType) throws IOException {
		return multiSynSend(m);
	}

	public void multiAsynSend(PMessage m, MultiAsynCallBack callBack) throws IOException {
		multiAsynSend(m, callBack, null);
	}

	public void multiAsynSend(PMessage m, final MultiAsynCallBack callBack,
			SplitTypeOptions messageOption) throws IOException {
		asynSend(m, new AsynCallBack() {
			public void callBack(PMessage request, PMessage response) {
				callBack.callBack(request, Collections.singletonList(response));
			}
		});
	}

	// ---- receiving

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

	/**
	 * Answers one POST of the PPG; a body that is no result notification gets a bad message
	 * response (code 2000) with HTTP 400.
	 */
	private void serve(HttpExchange exchange) throws IOException {
		try {
			byte[] body = readAll(exchange.getRequestBody());
			onMessageReceived(null, body);
			PAPMessage response;
			int httpStatus = 200;
			try {
				PAPMessage request = pap.decode(exchange.getRequestHeaders().getFirst(
						"Content-Type"), body);
				response = (PAPMessage) answer(request);
				if (null == response) {
					throw new IOException("not a request: " + request);
				}
			} catch (IOException ex) {
				response = new WAPPushPAPBadMessageResponse("2000", ex.getMessage(), null);
				httpStatus = 400;
			}
			byte[] answer = pap.encode(response, "UTF-8");
			exchange.getResponseHeaders().set("Content-Type", pap.getContentType(response));
			exchange.sendResponseHeaders(httpStatus, answer.length);
			exchange.getResponseBody().write(answer);
			onMessageSent(null, response, answer);
		} catch (RuntimeException ex) {
			if (LOG.isErrorEnabled()) {
				LOG.error(name + ": " + ex.getMessage(), ex);
			}
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}

	/**
	 * The protocol's answer, else the first answer of the processors, else of the asynchronous
	 * processors within the transaction timeout, else the decoder's default response.
	 */
	private PMessage answer(PAPMessage request) {
		PMessage response = onRequest(request, null);
		for (int i = 0; null == response && i < processors.size(); i++) {
			response = ((OnMessageProcessor) processors.get(i)).onMessage(request);
		}
		if (null == response && !asynProcessors.isEmpty()) {
			final BlockingQueue answers = new ArrayBlockingQueue(1);
			AsynCallBack callBack = new AsynCallBack() {
				public void callBack(PMessage req, PMessage resp) {
					if (null != resp) {
						answers.offer(resp);
					}
				}
			};
			for (int i = 0; i < asynProcessors.size(); i++) {
				((OnMessageAsynProcessor) asynProcessors.get(i)).onMessageProcess(request,
						callBack);
			}
			try {
				response = (PMessage) answers.poll(args.get(
						DeviceConnection.TRANSACTIONTIMEOUT_ARGSKEY, DEFAULT_TIMEOUT),
						TimeUnit.MILLISECONDS);
			} catch (InterruptedException ex) {
				Thread.currentThread().interrupt();
			}
		}
		return null == response ? getDecoder().createResponseMessage(request) : response;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			for (int n = in.read(chunk); n >= 0; n = in.read(chunk)) {
				out.write(chunk, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/**
	 * Stops the local server and the pools.
	 */
	public void close() {
		status = Handler.HANDLER_CLOSED;
		if (null != server) {
			server.stop(0);
			server = null;
		}
		if (null != handlerPool) {
			handlerPool.shutdownNow();
		}
		if (null != senderPool) {
			senderPool.shutdownNow();
		}
		super.close();
	}
}
