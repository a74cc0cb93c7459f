package com.huawei.uniportal.comm.base.proxy;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.connection.Connection;
import com.huawei.uniportal.comm.base.message.AbstractMessageDecoder;
import com.huawei.uniportal.comm.base.server.Handler;
import com.huawei.uniportal.deviceservice.DeviceConnection;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.base.server.ServerDeviceConnection;
import com.huawei.uniportal.utilities.Args;
import com.huawei.uniportal.utilities.WorkerThreadPool;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * A protocol over HTTP, without a TCP link. Each request is POSTed to a URL (the protocol's own,
 * {@link #getURL()}, unless the caller names another) and the HTTP response carries its response;
 * asynchronous sends run on the sender pool. The peer's own requests come as POSTs to the local
 * HTTP server on localServerHost:localServerPort, run on the handler pool, and are answered in the
 * same exchange ({@link #respond}) with {@link #answer}. A message is never split.
 */
public abstract class HttpProxy extends AbstractProxy {

	/**
	 * This is the default wait, in ms, for an asynchronous processor to answer a peer's request.
	 */
	protected static final int DEFAULT_TIMEOUT = 60000;

	private final String protocol;

	private HttpServer server;

	private WorkerThreadPool handlerPool;

	private WorkerThreadPool senderPool;

	/**
	 * The field is volatile because getConnectionStatus is read from any thread while start and
	 * close write it.
	 */
	protected volatile int status = Handler.HANDLER_CLOSED;

	/**
	 * @param protocol the protocol's name, as errors give it
	 */
	protected HttpProxy(String name, Args args, AbstractMessageDecoder decoder, String protocol) {
		super(name, args, decoder);
		this.protocol = protocol;
	}

	/**
	 * Starts the local HTTP server when localServerPort is set.
	 */
	public void start() throws DeviceException {
		// The sender pool always exists after start; the handler pool exists only with a local
		// server.
		senderPool = pool(DeviceConnection.SENDERPOOL_ARGSKEY, "-sender");
		int port = args.get(ServerDeviceConnection.LOCALSERVERPORT_ARGSKEY, 0);
		// With port 0 or unset, no local server runs and the peer's requests are never received.
		if (port > 0) {
			handlerPool = pool(ServerDeviceConnection.HANDLERPOOL_ARGSKEY, "-handler");
			try {
				// The backlog is 50 pending connections; the default host listens on all
				// interfaces.
				server = HttpServer.create(new InetSocketAddress(args.get(
						ServerDeviceConnection.LOCALSERVERHOST_ARGSKEY, "0.0.0.0"), port), 50);
			} catch (IOException ex) {
				// Closing here stops the sender pool that was already created.
				close();
				throw new DeviceException(getListenFailure(port, ex), ex);
			}
			server.createContext("/", new HttpHandler() {
				public void handle(HttpExchange exchange) throws IOException {
					serve(exchange);
				}
			});
			// Exchanges run on the handler pool rather than on the HTTP server's own dispatcher
			// thread.
			server.setExecutor(new Executor() {
				public void execute(Runnable task) {
					run(handlerPool, task);
				}
			});
			server.start();
		}
		status = Handler.HANDLER_NORMAL;
	}

	/**
	 * The message of the start's failure when the local server cannot listen on the port.
	 */
	protected String getListenFailure(int port, IOException ex) {
		return name + ": cannot listen on port " + port + ": " + ex.getMessage();
	}

	private WorkerThreadPool pool(String key, String suffix) {
		// Without configured pool arguments, the defaults are 20 threads and a queue capacity of
		// 0.
		Args poolArgs = (Args) args.get(key, (Object) null);
		if (null == poolArgs) {
			poolArgs = new Args();
			poolArgs.set("maxCount", 20);
			poolArgs.set("queueCapacity", 0);
		}
		// The name is always set, overriding any configured one.
		poolArgs.set("name", name + suffix);
		return WorkerThreadPool.createThreadPool(poolArgs);
	}

	private static void run(WorkerThreadPool pool, Runnable task) {
		try {
			pool.execute(task);
		} catch (InterruptedException ex) {
			// The interrupt flag is restored and no exception reaches the caller.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * No TCP link.
	 */
	protected Connection getConnection() throws IOException {
		// Any send path that needs a TCP link fails with this message, which names the protocol.
		throw new IOException(name + ": " + protocol + " runs over HTTP, without a link");
	}

	protected List getConnections() {
		return Collections.EMPTY_LIST;
	}

	public void onConnectionClosed(Connection connection, String reason) {
	}

	/**
	 * Closed, else the outcome of the last exchange with the protocol's URL.
	 */
	public int getConnectionStatus() {
		return status;
	}

	// ---- sending

	/**
	 * The URL a message is POSTed to unless the caller names another.
	 */
	protected abstract String getURL();

	public PMessage synSend(PMessage m) throws IOException {
		return synSend(m, getURL());
	}

	/**
	 * POSTs the message to the URL and gives the response.
	 */
	protected abstract PMessage synSend(PMessage m, String url) throws IOException;

	public void asynSend(PMessage m, AsynCallBack callBack) throws IOException {
		asynSend(m, callBack, getURL());
	}

	/**
	 * Sends to the URL on the sender pool; the callback gets the response, or null when the
	 * exchange failed.
	 */
	protected void asynSend(final PMessage m, final AsynCallBack callBack, final String url)
			throws IOException {
		if (null == senderPool) {
			throw new IOException(name + ": closed");
		}
		run(senderPool, new Runnable() {
			public void run() {
				// The callback always runs; its response stays null when synSend threw.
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

	/**
	 * Sends and drops the response.
	 */
	public void postMessage(PMessage m, boolean intercept) throws IOException {
		// intercept is ignored, and no callback receives the response.
		asynSend(m, null);
	}

	/**
	 * The split type is ignored, since an HTTP message is never split.
	 */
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
				// The list always has exactly one element, which is null when the exchange failed.
				callBack.callBack(request, Collections.singletonList(response));
			}
		});
	}

	// ---- receiving

	private void serve(HttpExchange exchange) throws IOException {
		try {
			// The body is read fully before the message is counted as received and answered.
			byte[] body = readAll(exchange.getRequestBody());
			onMessageReceived(null, body);
			respond(exchange, body);
		} catch (RuntimeException ex) {
			if (LOG.isErrorEnabled()) {
				LOG.error(name + ": " + ex.getMessage(), ex);
			}
			exchange.sendResponseHeaders(500, -1);
		} finally {
			// The exchange is always closed, whether it was answered or failed.
			exchange.close();
		}
	}

	/**
	 * Answers one POST of the peer, whose body is read, through {@link #reply}.
	 */
	protected abstract void respond(HttpExchange exchange, byte[] body) throws IOException;

	/**
	 * Sends the encoded response with the HTTP status.
	 */
	protected void reply(HttpExchange exchange, int httpStatus, PMessage response, byte[] answer,
			String contentType) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		// The length is given up front, so answer must not be null, and the body written must be
		// exactly answer.length bytes.
		exchange.sendResponseHeaders(httpStatus, answer.length);
		exchange.getResponseBody().write(answer);
		onMessageSent(null, response, answer);
	}

	/**
	 * The protocol's answer, else the first answer of the processors, else of the asynchronous
	 * processors within the transaction timeout, else the decoder's default response.
	 */
	protected PMessage answer(PMessage request) {
		// With no TCP link, onRequest gets a null connection.
		PMessage response = onRequest(request, null);
		if (null == response) {
			response = processWith(processors, request);
		}
		if (null == response && !asynProcessors.isEmpty()) {
			// With capacity 1, only the first non-null answer is kept; later offers return false
			// and are dropped.
			final BlockingQueue answers = new ArrayBlockingQueue(1);
			AsynCallBack callBack = new AsynCallBack() {
				public void callBack(PMessage req, PMessage resp) {
					if (null != resp) {
						answers.offer(resp);
					}
				}
			};
			// Every asynchronous processor is asked, even after one has already answered.
			for (int i = 0; i < asynProcessors.size(); i++) {
				((OnMessageAsynProcessor) asynProcessors.get(i)).onMessageProcess(request,
						callBack);
			}
			try {
				// poll gives null after the timeout (default 60000 ms), and the decoder's default
				// answer then applies.
				response = (PMessage) answers.poll(args.get(
						DeviceConnection.TRANSACTIONTIMEOUT_ARGSKEY, DEFAULT_TIMEOUT),
						TimeUnit.MILLISECONDS);
			} catch (InterruptedException ex) {
				Thread.currentThread().interrupt();
			}
		}
		// The decoder's default may itself be null for a request it does not answer.
		return null == response ? getDecoder().createResponseMessage(request) : response;
	}

	protected static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			// Reading continues until read gives -1, 4096 bytes at a time.
			for (int n = in.read(chunk); n >= 0; n = in.read(chunk)) {
				out.write(chunk, 0, n);
			}
			return out.toByteArray();
		} finally {
			// The stream is closed even when a read fails.
			in.close();
		}
	}

	/**
	 * Stops the local server and the pools.
	 */
	public void close() {
		// The status is set first, so getConnectionStatus already reports closed while the server
		// and pools stop.
		status = Handler.HANDLER_CLOSED;
		if (null != server) {
			// A delay of 0 means stop does not wait for exchanges still running.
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
