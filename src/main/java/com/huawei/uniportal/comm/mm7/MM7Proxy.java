package com.huawei.uniportal.comm.mm7;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.proxy.AsynCallBack;
import com.huawei.uniportal.comm.base.proxy.HttpProxy;
import com.huawei.uniportal.comm.base.server.Handler;
import com.huawei.uniportal.comm.mm7.common.PDU;
import com.huawei.uniportal.comm.mm7.message.MM7Message;
import com.huawei.uniportal.comm.mm7.message.MM7VASPErrorRes;
import com.huawei.uniportal.deviceservice.DeviceConnection;
import com.huawei.uniportal.deviceservice.mm7.MM7DeviceConnection;
import com.huawei.uniportal.internationalization.Resource;
import com.huawei.uniportal.internationalization.ResourceManager;
import com.huawei.uniportal.utilities.Args;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * MM7 over HTTP. Each request is POSTed to a URL (mmscURL unless the caller names another) with
 * HTTP basic authentication from userName and passwd, and the HTTP response carries its
 * response. The MMSC's own requests (deliver, delivery report, read reply) come as POSTs to the
 * local HTTP server on localServerHost:localServerPort and are answered in the same exchange:
 * with the protocol's answer ({@link #onRequest}), else the first answer of the processors, else
 * the decoder's default response. An MM7 message is never split.
 */
public class MM7Proxy extends HttpProxy {

	private static final Resource EXCEPTIONS = ResourceManager.getInstance()
			.getSystemExceptionResource();

	private static final String DEFAULT_SCHEMA = MM7DeviceConnection.REL6_MM7_1_0_SCHEMA;

	private final MM7MessageDecoder mm7;

	/**
	 * The URLs exchanged with since they were last closed, in the order first reached.
	 */
	private final Map connectedURLs = new LinkedHashMap();

	public MM7Proxy(String name, Args args) {
		super(name, args, new MM7MessageDecoder(args.get(
				MM7DeviceConnection.SOAP_MESSAGE_SCHEMA_ARGSKEY, DEFAULT_SCHEMA), args.get(
				MM7DeviceConnection.PREFIX_REQUIRED, false)), "MM7");
		// mm7 keeps the same decoder under its own type, for the encode, decode and answer calls.
		mm7 = (MM7MessageDecoder) getDecoder();
	}

	protected String getListenFailure(int port, IOException ex) {
		return EXCEPTIONS.get("proxy.mm7.create.fail") + ex.getMessage();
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

	/**
	 * mmscURL.
	 */
	protected String getURL() {
		return args.get(MM7DeviceConnection.MMSCURL_ARGSKEY, (String) null);
	}

	/**
	 * Posts the message to the URL and gives the response. maxMessageSize bounds what is sent, as
	 * the "send.message.large" text tells, and what is received ({@link #respond}).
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
		// checkIntegrality names a missing mandatory field, or gives null; a PDU that is not an
		// MM7Message skips this check.
		String missing = request instanceof MM7Message ? ((MM7Message) request)
				.checkIntegrality() : null;
		if (null != missing) {
			throw new IOException(EXCEPTIONS.get("mandatory.field.is.notset.in.standard",
					new String[] {name, missing}));
		}
		byte[] body = mm7.encode(request);
		// A maxMessageSize of 0 or less means no limit. The encoded body, multipart wrapper
		// included, is what gets measured.
		int max = args.get(MM7DeviceConnection.MAXMSGSIZE_ARGSKEY, 0);
		if (max > 0 && body.length > max) {
			throw new IOException(EXCEPTIONS.get("send.message.large", new String[] {name,
					String.valueOf(body.length), String.valueOf(max)}));
		}
		try {
			PDU response = post(request, body, url);
			// The URL counts as reached only after the response decodes, so a decode failure also
			// counts as a failed exchange.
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
		// The transaction timeout bounds the connect and each read separately, not the whole
		// exchange.
		int timeout = args.get(DeviceConnection.TRANSACTIONTIMEOUT_ARGSKEY, DEFAULT_TIMEOUT);
		http.setConnectTimeout(timeout);
		http.setReadTimeout(timeout);
		http.setDoOutput(true);
		http.setRequestMethod("POST");
		http.setRequestProperty("Content-Type", mm7.getContentType(request));
		http.setRequestProperty("SOAPAction", "\"\"");
		// Without a userName no Authorization header is sent. With one, a missing passwd is sent
		// as empty, and user:passwd is Base64-encoded from UTF-8.
		String user = args.get(MM7DeviceConnection.USERNAME_ARGSKEY, (String) null);
		if (null != user) {
			String account = user + ":" + args.get(MM7DeviceConnection.PASSWORD_ARGSKEY, "");
			http.setRequestProperty("Authorization", "Basic "
					+ Base64.getEncoder().encodeToString(account.getBytes(Charset
							.forName("UTF-8"))));
		}
		// The body is written and the stream closed before the response code is read; the close
		// runs even when the write fails.
		OutputStream out = http.getOutputStream();
		try {
			out.write(body);
		} finally {
			out.close();
		}
		sent(url, request, body);
		int code = http.getResponseCode();
		// A 401 is reported as an authentication failure before any body is read.
		if (HttpURLConnection.HTTP_UNAUTHORIZED == code) {
			throw new IOException(EXCEPTIONS.get("authentication.fail", name));
		}
		// 4xx and 5xx answers are read from the error stream, which may still hold an MM7 error
		// response. An absent or empty body fails the exchange.
		InputStream in = code >= 400 ? http.getErrorStream() : http.getInputStream();
		byte[] answer = null == in ? new byte[0] : readAll(in);
		if (0 == answer.length) {
			throw new IOException(name + ": HTTP " + code
					+ ": HTTP response did not have message body");
		}
		received(url, answer);
		// Decoding uses the response's own Content-Type, so a multipart answer is split as one.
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
			// NORMAL is reported only when the URL was not yet in the map, so a reached URL is
			// told once. ERROR is always told, and CLOSED only for a URL that was reached.
			if (Handler.HANDLER_NORMAL == urlStatus) {
				changed = null == connectedURLs.put(url, url);
			} else {
				changed = null != connectedURLs.remove(url) || Handler.HANDLER_ERROR == urlStatus;
			}
		}
		// Only the mmscURL drives the proxy's own status. Neither closing that URL nor any
		// exchange after the proxy is closed changes it.
		if (null != url && url.equals(getURL()) && Handler.HANDLER_CLOSED != urlStatus
				&& Handler.HANDLER_CLOSED != status) {
			status = urlStatus;
		}
		// The listeners are called outside the lock.
		if (changed) {
			fireConnectionStatus(urlStatus, url + ": " + description);
			onURLStatus(url, urlStatus, description);
		}
	}

	/**
	 * Sends to the URL on the sender pool; the callback gets the response, or null when the
	 * exchange failed.
	 */
	public void asynSend(PMessage m, AsynCallBack callBack, String url) throws IOException {
		super.asynSend(m, callBack, url);
	}

	/**
	 * @return the URLs reached since they were last closed
	 */
	public List getConnectedURLList() {
		synchronized (connectedURLs) {
			// This returns a copy in first-reached order, so callers can iterate while other
			// threads change the map.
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

	/**
	 * Answers one POST of the peer; a body that is no MM7 request gets a VASP error response, and
	 * one larger than maxMessageSize a VASP error 2004 (content refused) without being handed on.
	 */
	protected void respond(HttpExchange exchange, byte[] body) throws IOException {
		PDU response;
		int max = args.get(MM7DeviceConnection.MAXMSGSIZE_ARGSKEY, 0);
		try {
			PDU request;
			try {
				request = mm7.decode(exchange.getRequestHeaders().getFirst("Content-Type"), body);
			} catch (RuntimeException ex) {
				// A RuntimeException from decoding is treated like an IOException, as a corrupt
				// format.
				throw new IOException(ex.toString(), ex);
			}
			// The size is checked after decoding, so an oversized body is still parsed but is
			// never passed to answer.
			response = max > 0 && body.length > max ? new MM7VASPErrorRes(2004,
					"Multimedia content refused") : (PDU) answer(request);
			if (null == response) {
				response = new MM7VASPErrorRes(4003, "Unsupported operation");
			}
			// Any response built for a decoded request, error responses included, gets that
			// request's TransactionID, version and namespace.
			mm7.answer(request, response);
		} catch (IOException ex) {
			// With no decoded request, the 2007 error carries the failure message as its detail
			// and no TransactionID.
			response = new MM7VASPErrorRes(2007, "Message format corrupt");
			response.setStatusDetail(ex.getMessage());
		}
		// Error response types, MM7_RS_ERROR_RES and above, are sent with HTTP 500; all others are
		// sent with 200.
		reply(exchange, response.getMessageType() >= PDU.MM7_RS_ERROR_RES ? 500 : 200, response,
				mm7.encode(response), mm7.getContentType(response));
	}
}
