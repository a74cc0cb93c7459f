package com.huawei.uniportal.comm.wappush;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.proxy.HttpProxy;
import com.huawei.uniportal.comm.base.server.Handler;
import com.huawei.uniportal.comm.wappush.message.PAPMessage;
import com.huawei.uniportal.comm.wappush.message.WAPPushPAPBadMessageResponse;
import com.huawei.uniportal.comm.wappush.message.WAPPushPAPPushMessage;
import com.huawei.uniportal.comm.wappush.message.WAPPushPAPSubmitMessage;
import com.huawei.uniportal.comm.wappush.message.WAPPushSubmitMessage;
import com.huawei.uniportal.deviceservice.DeviceConnection;
import com.huawei.uniportal.deviceservice.wappush.WAPPushDeviceConnection;
import com.huawei.uniportal.utilities.Args;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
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
public class WAPPushProxy extends HttpProxy {

	private final WAPPushMessageDecoder pap;

	/**
	 * Shared by all sending threads. The first push gets 1.
	 */
	private final AtomicInteger sequence = new AtomicInteger();

	public WAPPushProxy(String name, Args args) {
		super(name, args, new WAPPushMessageDecoder(), "PAP");
		pap = (WAPPushMessageDecoder) getDecoder();
	}

	// ---- sending

	/**
	 * ppgURL.
	 */
	protected String getURL() {
		// Null when ppgURL is not configured.
		return args.get(DeviceConnection.PPGURL_ARGSKEY, (String) null);
	}

	/**
	 * Posts a PAP request, or a push content as a PAP push submission, to the PPG and gives the
	 * PPG's answer.
	 * 
	 * @throws IOException when the message is neither, the PPG cannot be reached or its answer is
	 *             no PAP message
	 */
	protected PMessage synSend(PMessage m, String url) throws IOException {
		// The push-id and product name are set before encoding, so the body carries them.
		PAPMessage request = toPAP(m);
		String charset = args.get(WAPPushDeviceConnection.ENCODING_CHARSET, "UTF-8");
		byte[] body = pap.encode(request, charset);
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
				// Bad push parameters surface as IOException, like every other send failure.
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
			// Only push submissions take a sequence number. Example: 123456 ms and sequence 7 give
			// "1234567" followed by SEQUENCEID_END_INDEX.
			int seq = sequence.incrementAndGet();
			request.setPushId(String.valueOf(System.currentTimeMillis()) + seq
					+ PAPMessage.SEQUENCEID_END_INDEX);
			request.setSequenceID(seq);
		}
		// Fills in only a product name the request does not already have.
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
		// One value serves as both the connect and the read timeout, in milliseconds. For
		// HttpURLConnection, 0 means wait without limit.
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
			// A new format for each call, since SimpleDateFormat is not thread-safe. Locale.US
			// keeps the day and month names in English whatever the default locale.
			SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'",
					Locale.US);
			format.setTimeZone(TimeZone.getTimeZone("GMT"));
			http.setRequestProperty(WAPPushDeviceConnection.DATE, format.format(request
					.getDateInHeader()));
		}
		if (args.get(WAPPushDeviceConnection.SHORT_CONNECTION_REQUIRED, false)) {
			http.setRequestProperty("Connection", "close");
		}
		// The body is written and closed before getResponseCode, which completes the request.
		OutputStream out = http.getOutputStream();
		try {
			out.write(body);
		} finally {
			out.close();
		}
		onMessageSent(null, request, body);
		int code = http.getResponseCode();
		// On 4xx and 5xx the PPG's answer is in the error stream, which can be null.
		InputStream in = code >= 400 ? http.getErrorStream() : http.getInputStream();
		byte[] answer = null == in ? new byte[0] : readAll(in);
		// An HTTP status with no body is a failure even when the status is 200.
		if (0 == answer.length) {
			throw new IOException(name + ": HTTP " + code + " without a PAP message");
		}
		onMessageReceived(null, answer);
		return pap.decode(http.getContentType(), answer);
	}

	private void setStatus(int newStatus, String description) {
		// A closed proxy never changes status. A repeated status is fired again only when it is an
		// error, so each failure is reported but a run of successes fires once.
		if (Handler.HANDLER_CLOSED == status || (newStatus == status
				&& Handler.HANDLER_ERROR != newStatus)) {
			return;
		}
		status = newStatus;
		fireConnectionStatus(newStatus, description);
	}

	// ---- receiving

	/**
	 * Answers one POST of the PPG; a body that is no result notification gets a bad message
	 * response (code 2000) with HTTP 400.
	 */
	protected void respond(HttpExchange exchange, byte[] body) throws IOException {
		PAPMessage response;
		int httpStatus = 200;
		// Undecodable bodies and messages that are not requests both get a bad message response.
		// The answer is always encoded in UTF-8.
		try {
			PAPMessage request = pap.decode(exchange.getRequestHeaders().getFirst("Content-Type"),
					body);
			response = (PAPMessage) answer(request);
			if (null == response) {
				throw new IOException("not a request: " + request);
			}
		} catch (IOException ex) {
			response = new WAPPushPAPBadMessageResponse("2000", ex.getMessage(), null);
			httpStatus = 400;
		}
		reply(exchange, httpStatus, response, pap.encode(response, "UTF-8"), pap
				.getContentType(response));
	}
}
