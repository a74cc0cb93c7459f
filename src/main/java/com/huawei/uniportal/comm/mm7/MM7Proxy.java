package com.huawei.uniportal.comm.mm7;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.connection.Connection;
import com.huawei.uniportal.comm.base.proxy.AbstractProxy;
import com.huawei.uniportal.comm.base.proxy.AsynCallBack;
import com.huawei.uniportal.comm.base.proxy.MultiAsynCallBack;
import com.huawei.uniportal.comm.base.proxy.OnMessageAsynProcessor;
import com.huawei.uniportal.comm.base.proxy.OnMessageProcessor;
import com.huawei.uniportal.comm.base.proxy.SplitTypeOptions;
import com.huawei.uniportal.comm.base.server.Handler;
import com.huawei.uniportal.comm.mm7.common.PDU;
import com.huawei.uniportal.comm.mm7.message.MM7Message;
import com.huawei.uniportal.comm.mm7.message.MM7VASPErrorRes;
import com.huawei.uniportal.deviceservice.DeviceConnection;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.mm7.MM7DeviceConnection;
import com.huawei.uniportal.internationalization.Resource;
import com.huawei.uniportal.internationalization.ResourceManager;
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
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * MM7 over HTTP. Each request is POSTed to a URL (mmscURL unless the caller names another) with
 * HTTP basic authentication from userName and passwd, and the HTTP response carries its
 * response. The MMSC's own requests (deliver, delivery report, read reply) come as POSTs to the
 * local HTTP server on localServerHost:localServerPort and are answered in the same exchange:
 * with the protocol's answer ({@link #onRequest}), else the first answer of the processors, else
 * the decoder's default response. An MM7 message is never split.
 */
public class MM7Proxy extends AbstractProxy {

	private static final Resource EXCEPTIONS = ResourceManager.getInstance()
			.getSystemExceptionResource();

	private static final String DEFAULT_SCHEMA = MM7DeviceConnection.REL6_MM7_1_0_SCHEMA;

	private static final int DEFAULT_TIMEOUT = 60000;

	private final MM7MessageDecoder mm7;

	private final List processors = new CopyOnWriteArrayList();

	private final List asynProcessors = new CopyOnWriteArrayList();

	/**
	 * The URLs exchanged with since they were last closed, in the order first reached.
	 */
	private final Map connectedURLs = new LinkedHashMap();

	private HttpServer server;

	private WorkerThreadPool handlerPool;

	private WorkerThreadPool senderPool;

	private volatile int status = Handler.HANDLER_CLOSED;

	public MM7Proxy(String name, Args args) {
		super(name, args, new MM7MessageDecoder(args.get(
				MM7DeviceConnection.SOAP_MESSAGE_SCHEMA_ARGSKEY, DEFAULT_SCHEMA), args.get(
				MM7DeviceConnection.PREFIX_REQUIRED, false)));
		mm7 = (MM7MessageDecoder) getDecoder();
	}

	/**
	 * Starts the local HTTP server when localServerPort is set.
	 */
	public void start() throws DeviceException {
		senderPool = pool(DeviceConnection.SENDERPOOL_ARGSKEY, "-sender");
		int port = args.get(MM7DeviceConnection.LOCALSERVERPORT_ARGSKEY, 0);
		if (port > 0) {
			handlerPool = pool(MM7DeviceConnection.HANDLERPOOL_ARGSKEY, "-handler");
			try {
				server = HttpServer.create(new InetSocketAddress(args.get(
						MM7DeviceConnection.LOCALSERVERHOST_ARGSKEY, "0.0.0.0"), port), 50);
			} catch (IOException ex) {
				close();
				throw new DeviceException(EXCEPTIONS.get("proxy.mm7.create.fail")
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
	 * MM7 has no TCP link.
	 */
	protected Connection getConnection() throws IOException {
		throw new IOException(name + ": MM7 runs over HTTP, without a link");
	}

	protected List getConnections() {
		return Collections.EMPTY_LIST;
	}

	public void onConnectionClosed(Connection connection, String reason) {
	}

	/**
	 * Closed, else the outcome of the last exchange with mmscURL.
	 */
	public int getConnectionStatus() {
		return status;
	}

	// ---- hooks of the device

	/**
	 * Tells of an exchange with a URL: HANDLER_NORMAL once reached, HANDLER_ERROR when an exchange
	 * failed, HANDLER_CLOSED after {@link #close(String)}.
	 */
	protected void onURLStatus(String url, int urlStatus, String description) {
	}

	/**
	 * Hands the HTTP body sent to or received from a URL.
	 */
	protected void onURLMessage(String url, byte[] body, boolean sent) {
	}

	// ---- sending

	private String mmscURL() {
		return args.get(MM7DeviceConnection.MMSCURL_ARGSKEY, (String) null);
	}

	public PMessage synSend(PMessage m) throws IOException {
		return synSend(m, mmscURL());
	}

	/**
	 * Posts the message to the URL and gives the response.
	 * 
	 * @throws IOException when the message lacks a mandatory field or is larger than
	 *             maxMessageSize, the URL is not valid or refuses the account, or the exchange
	 *             fails
	 */
	public PMessage synSend(PMessage m, String url) throws IOException {
		if (!(m instanceof PDU)) {
			throw new IOException(name + ": not an MM7 message: " + m);
		}
		PDU request = (PDU) m;
		String missing = request instanceof MM7Message ? ((MM7Message) request)
				.checkIntegrality() : null;
		if (null != missing) {
			throw new IOException(EXCEPTIONS.get("mandatory.field.is.notset.in.standard",
					new String[] {name, missing}));
		}
		byte[] body = mm7.encode(request);
		int max = args.get(MM7DeviceConnection.MAXMSGSIZE_ARGSKEY, 0);
		if (max > 0 && body.length > max) {
			throw new IOException(EXCEPTIONS.get("send.message.large", new String[] {name,
					String.valueOf(body.length), String.valueOf(max)}));
		}
		try {
			PDU response = post(request, body, url);
			setURLStatus(url, Handler.HANDLER_NORMAL, "reached");
			return response;
		} catch (IOException ex) {
			setURLStatus(url, Handler.HANDLER_ERROR, ex.getMessage());
			throw ex;
		}
	}

	private PDU post(PDU request, byte[] body, String url) throws IOException {
		HttpURLConnection http;
		try {
			http = (HttpURLConnection) new URL(url).openConnection();
		} catch (MalformedURLException ex) {
			throw new IOException(EXCEPTIONS.get("illegal.url", String.valueOf(url)));
		}
		int timeout = args.get(DeviceConnection.TRANSACTIONTIMEOUT_ARGSKEY, DEFAULT_TIMEOUT);
		http.setConnectTimeout(timeout);
		http.setReadTimeout(timeout);
		http.setDoOutput(true);
		http.setRequestMethod("POST");
		http.setRequestProperty("Content-Type", mm7.getContentType(request));
		http.setRequestProperty("SOAPAction", "\"\"");
		String user = args.get(MM7DeviceConnection.USERNAME_ARGSKEY, (String) null);
		if (null != user) {
			String account = user + ":" + args.get(MM7DeviceConnection.PASSWORD_ARGSKEY, "");
			http.setRequestProperty("Authorization", "Basic "
					+ Base64.getEncoder().encodeToString(account.getBytes(Charset
							.forName("UTF-8"))));
		}
		OutputStream out = http.getOutputStream();
		try {
			out.write(body);
		} finally {
			out.close();
		}
		sent(url, request, body);
		int code = http.getResponseCode();
		if (HttpURLConnection.HTTP_UNAUTHORIZED == code) {
			throw new IOException(EXCEPTIONS.get("authentication.fail", name));
		}
		InputStream in = code >= 400 ? http.getErrorStream() : http.getInputStream();
		byte[] answer = null == in ? new byte[0] : readAll(in);
		if (0 == answer.length) {
			throw new IOException(name + ": HTTP " + code
					+ ": HTTP response did not have message body");
		}
		received(url, answer);
		return mm7.decode(http.getContentType(), answer);
	}

	private void sent(String url, PMessage m, byte[] body) {
		onMessageSent(null, m, body);
		onURLMessage(url, body, true);
	}

	private void received(String url, byte[] body) {
		onMessageReceived(null, body);
		onURLMessage(url, body, false);
	}

	/**
	 * Tells the listeners that a URL is reached (once, until it fails or is closed), that an
	 * exchange with it failed, or that a reached URL is closed.
	 */
	private void setURLStatus(String url, int urlStatus, String description) {
		boolean changed;
		synchronized (connectedURLs) {
			if (Handler.HANDLER_NORMAL == urlStatus) {
				changed = null == connectedURLs.put(url, url);
			} else {
				changed = null != connectedURLs.remove(url) || Handler.HANDLER_ERROR == urlStatus;
			}
		}
		if (null != url && url.equals(mmscURL()) && Handler.HANDLER_CLOSED != urlStatus
				&& Handler.HANDLER_CLOSED != status) {
			status = urlStatus;
		}
		if (changed) {
			fireConnectionStatus(urlStatus, url + ": " + description);
			onURLStatus(url, urlStatus, description);
		}
	}

	/**
	 * Sends on the sender pool; the callback gets the response, or null when the exchange failed.
	 */
	public void asynSend(final PMessage m, final AsynCallBack callBack, final String url)
			throws IOException {
		if (null == senderPool) {
			throw new IOException(name + ": closed");
		}
		run(senderPool, new Runnable() {
			public void run() {
				PMessage response = null;
				try {
					response = synSend(m, url);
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

	public void asynSend(PMessage m, AsynCallBack callBack) throws IOException {
		asynSend(m, callBack, mmscURL());
	}

	/**
	 * Sends and drops the response.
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

	/**
	 * @return the URLs reached since they were last closed
	 */
	public List getConnectedURLList() {
		synchronized (connectedURLs) {
			return new ArrayList(connectedURLs.keySet());
		}
	}

	/**
	 * Forgets the URL until it is reached again.
	 */
	public void close(String url) {
		setURLStatus(url, Handler.HANDLER_CLOSED, "closed");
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
	 * Answers one POST of the peer; a body that is no MM7 request gets a VASP error response.
	 */
	private void serve(HttpExchange exchange) throws IOException {
		try {
			byte[] body = readAll(exchange.getRequestBody());
			onMessageReceived(null, body);
			PDU response;
			try {
				PDU request = mm7.decode(exchange.getRequestHeaders().getFirst("Content-Type"),
						body);
				response = (PDU) answer(request);
				if (null == response) {
					response = new MM7VASPErrorRes(4003, "Unsupported operation");
				}
				mm7.answer(request, response);
			} catch (IOException ex) {
				response = new MM7VASPErrorRes(2007, "Message format corrupt");
				response.setStatusDetail(ex.getMessage());
			}
			byte[] answer = mm7.encode(response);
			exchange.getResponseHeaders().set("Content-Type", mm7.getContentType(response));
			exchange.sendResponseHeaders(response.getMessageType() >= PDU.MM7_RS_ERROR_RES ? 500
					: 200, answer.length);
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
	private PMessage answer(PDU request) {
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
