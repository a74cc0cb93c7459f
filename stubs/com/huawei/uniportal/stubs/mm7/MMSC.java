// Stand-in for an MMSC, the peer the tests talk to; not part of the library.
package com.huawei.uniportal.stubs.mm7;

import com.huawei.uniportal.comm.mm7.MM7MessageDecoder;
import com.huawei.uniportal.comm.mm7.common.MMAddress;
import com.huawei.uniportal.comm.mm7.common.MMContent;
import com.huawei.uniportal.comm.mm7.common.PDU;
import com.huawei.uniportal.comm.mm7.message.MM7CancelReq;
import com.huawei.uniportal.comm.mm7.message.MM7CancelRes;
import com.huawei.uniportal.comm.mm7.message.MM7DeliverReq;
import com.huawei.uniportal.comm.mm7.message.MM7DeliveryReportReq;
import com.huawei.uniportal.comm.mm7.message.MM7RSErrorRes;
import com.huawei.uniportal.comm.mm7.message.MM7ReadReplyReq;
import com.huawei.uniportal.comm.mm7.message.MM7ReplaceReq;
import com.huawei.uniportal.comm.mm7.message.MM7ReplaceRes;
import com.huawei.uniportal.comm.mm7.message.MM7SubmitReq;
import com.huawei.uniportal.comm.mm7.message.MM7SubmitRes;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for the MMSC (MMS Relay/Server) that an MM7 VASP talks to over SOAP and HTTP. It
 * listens on a free loopback port and, for each POST, with the library's own MM7 codec:
 * <ul>
 * <li>answers 401 when the basic authentication is not the account it was given;</li>
 * <li>answers a submit with status 1000 and a new MessageID, and keeps the message;</li>
 * <li>answers a cancel or replace with status 1000 for a MessageID it gave and that is not
 * cancelled, else 2005 (message ID not found);</li>
 * <li>answers a body it cannot read with an RS error (2007) and anything else with an RS error
 * (4003);</li>
 * <li>keeps every request in {@link #received}.</li>
 * </ul>
 * It sends one deliver, delivery report or read reply to a VASP URL on demand and gives the
 * decoded answer.
 */
public class MMSC implements Closeable {

	public final BlockingQueue<PDU> received = new LinkedBlockingQueue<PDU>();

	private final MM7MessageDecoder codec = new MM7MessageDecoder("REL-6-MM7-1-0", false);

	private final HttpServer server;

	private final String account;

	/** MessageID to its submit. */
	private final Map<String, MM7SubmitReq> messages = new ConcurrentHashMap<String, MM7SubmitReq>();

	private final Set<String> cancelled = ConcurrentHashMap.newKeySet();

	private final AtomicInteger ids = new AtomicInteger();

	public MMSC(String user, String password) throws IOException {
		account = user + ":" + password;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 5);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		server.start();
	}

	public String getURL() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/mm7";
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			byte[] body = readAll(exchange.getRequestBody());
			String auth = exchange.getRequestHeaders().getFirst("Authorization");
			if (null == auth || !auth.equals("Basic " + Base64.getEncoder().encodeToString(
					account.getBytes(StandardCharsets.UTF_8)))) {
				exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"mm7\"");
				exchange.sendResponseHeaders(401, -1);
				return;
			}
			PDU response;
			try {
				PDU request = codec.decode(exchange.getRequestHeaders().getFirst("Content-Type"),
						body);
				received.add(request);
				response = answer(request);
				codec.answer(request, response);
			} catch (IOException ex) {
				response = new MM7RSErrorRes(2007, "Message format corrupt");
				response.setTransactionID("0");
			}
			byte[] answer = codec.encode(response);
			exchange.getResponseHeaders().set("Content-Type", codec.getContentType(response));
			exchange.sendResponseHeaders(response instanceof MM7RSErrorRes ? 500 : 200,
					answer.length);
			exchange.getResponseBody().write(answer);
		} finally {
			exchange.close();
		}
	}

	private PDU answer(PDU request) {
		if (request instanceof MM7SubmitReq) {
			MM7SubmitRes response = new MM7SubmitRes();
			String id = "msg-" + ids.incrementAndGet();
			messages.put(id, (MM7SubmitReq) request);
			response.setMessageID(id);
			return status(response, 1000, "Success");
		}
		if (request instanceof MM7CancelReq) {
			boolean known = messages.containsKey(request.getMessageIDASString())
					&& cancelled.add(request.getMessageIDASString());
			return status(new MM7CancelRes(), known ? 1000 : 2005, known ? "Success"
					: "Message ID not found");
		}
		if (request instanceof MM7ReplaceReq) {
			boolean known = messages.containsKey(request.getMessageIDASString())
					&& !cancelled.contains(request.getMessageIDASString());
			return status(new MM7ReplaceRes(), known ? 1000 : 2005, known ? "Success"
					: "Message ID not found");
		}
		return new MM7RSErrorRes(4003, "Unsupported operation");
	}

	private static PDU status(PDU response, int code, String text) {
		response.setStatusCode(code);
		response.setStatusText(text);
		return response;
	}

	/**
	 * Delivers a message from sender to recipient at the VASP URL.
	 */
	public PDU deliver(String url, String sender, String recipient, MMContent content)
			throws IOException {
		MM7DeliverReq deliver = new MM7DeliverReq();
		deliver.setSender(sender);
		deliver.addTo(recipient);
		deliver.setContent(content);
		return deliver(url, deliver);
	}

	/**
	 * Delivers the message at the VASP URL, stamped with this relay's ID and the time.
	 */
	public PDU deliver(String url, MM7DeliverReq deliver) throws IOException {
		// Every deliver carries the fixed relay server ID "mmsc" and the current time, replacing
		// any the caller set, where a real MMSC would give its own configured ID.
		deliver.setMMSRelayServerID("mmsc");
		deliver.setDate(new Date());
		return post(url, deliver);
	}

	/**
	 * Reports the submit with the MessageID as retrieved by its first recipient, or as rejected
	 * with the MMStatusExtension when one is given.
	 */
	public PDU deliveryReport(String url, String messageId, String rejection) throws IOException {
		MM7SubmitReq submit = messages.get(messageId);
		MM7DeliveryReportReq report = new MM7DeliveryReportReq();
		if (null != rejection) {
			report.setMMStatusExtension(rejection);
		}
		report.setMessageID(messageId);
		report.setRecipient(recipient(submit));
		report.setSender(submit.getSender());
		report.setDate(new Date());
		report.setMMStatus((byte) (null == rejection ? 1 : 2));
		return post(url, applic(submit, report));
	}

	/**
	 * Tells that the first recipient of the submit with the MessageID has read it.
	 */
	public PDU readReply(String url, String messageId) throws IOException {
		MM7SubmitReq submit = messages.get(messageId);
		MM7ReadReplyReq reply = new MM7ReadReplyReq();
		reply.setMessageID(messageId);
		reply.setRecipient(recipient(submit));
		reply.setSender(submit.getSender());
		reply.setDate(new Date());
		reply.setMMStatus((byte) 0);
		return post(url, applic(submit, reply));
	}

	/**
	 * The report or reply to the submit, with the submit's application fields.
	 */
	private static PDU applic(MM7SubmitReq submit, PDU request) {
		request.setApplicID(submit.getApplicID());
		request.setReplyApplicID(submit.getReplyApplicID());
		request.setAuxApplicInfo(submit.getAuxApplicInfo());
		return request;
	}

	private static String recipient(MM7SubmitReq submit) {
		return ((MMAddress) submit.getTo().get(0)).getSimpleAddress();
	}

	private PDU post(String url, PDU request) throws IOException {
		HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
		http.setDoOutput(true);
		http.setRequestMethod("POST");
		http.setRequestProperty("Content-Type", codec.getContentType(request));
		try (OutputStream out = http.getOutputStream()) {
			out.write(codec.encode(request));
		}
		InputStream in = http.getResponseCode() >= 400 ? http.getErrorStream() : http
				.getInputStream();
		return codec.decode(http.getContentType(), readAll(in));
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try (InputStream input = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			for (int n = input.read(chunk); n >= 0; n = input.read(chunk)) {
				out.write(chunk, 0, n);
			}
			return out.toByteArray();
		}
	}

	public void close() {
		server.stop(0);
	}
}
