// Stand-in for a WAP push proxy gateway, the peer the tests talk to; not part of the library.
package com.huawei.uniportal.stubs.wappush;

import com.huawei.uniportal.comm.wappush.message.WAPPushPAPBadMessageResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.xml.sax.InputSource;

/**
 * Stands in for the push proxy gateway (PPG) that a push initiator submits PAP messages to over
 * HTTP. It listens on a free loopback port and reads each POST (a multipart push submission, or
 * one PAP document; the library has no reader for these requests, so it reads the XML itself,
 * each document in the encoding its XML declaration names):
 * <ul>
 * <li>a push-message gets a push-response under its push-id: code 1001 (accepted for
 * processing) when it names at least one address, else 2002 (address error); the push, its
 * content part's type, text (in the charset that type names) and document are kept in
 * {@link #pushes};</li>
 * <li>a cancel-message gets a cancel-response: code 1000 for each address of a push it holds,
 * else 2000; the push is then cancelled;</li>
 * <li>a statusquery-message gets a statusquery-response: the push's state (pending, delivered or
 * cancelled) with code 1000, else code 2000;</li>
 * <li>anything else gets a badmessage-response (code 2000) with HTTP 400.</li>
 * </ul>
 * It sends one result notification for a push to the ppg-notify-requested-to URL of that push
 * on demand and gives the answer.
 */
public class PPG implements Closeable {

	/** A push as received. */
	public static class Push {
		public String pushId;

		public String notifyTo;

		public final List<String> addresses = new ArrayList<String>();

		public String contentType;

		public String content;

		public Document document;

		public volatile String state = "pending";
	}

	public final BlockingQueue<Push> pushes = new LinkedBlockingQueue<Push>();

	private final Map<String, Push> byId = new ConcurrentHashMap<String, Push>();

	private final HttpServer server;

	public PPG() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 5);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		server.start();
	}

	public String getURL() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/pap";
	}

	private static String now() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date());
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			List<Part> parts = parts(exchange.getRequestHeaders().getFirst("Content-Type"),
					readAll(exchange.getRequestBody()));
			Element answer = null;
			try {
				answer = answer((Element) parse(parts.get(0).bytes).getRootElement().getChildren()
						.get(0), parts);
			} catch (Exception ex) {
				// answered below as a bad message
			}
			String xml;
			int status = 200;
			if (null == answer) {
				String body = parts.get(0).text();
				xml = new WAPPushPAPBadMessageResponse("2000", "Bad request", body.length() > 64
						? body.substring(0, 64) : body).getContentInXMLFormat();
				status = 400;
			} else {
				xml = new XMLOutputter().outputString(new Document(new Element("pap")
						.addContent(answer)));
			}
			byte[] bytes = xml.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=\"UTF-8\"");
			exchange.sendResponseHeaders(status, bytes.length);
			exchange.getResponseBody().write(bytes);
		} finally {
			exchange.close();
		}
	}

	private Element answer(Element request, List<Part> parts) throws Exception {
		String pushId = request.getAttributeValue("push-id");
		Push push = null == pushId ? null : byId.get(pushId);
		if ("push-message".equals(request.getName())) {
			push = new Push();
			push.pushId = pushId;
			push.notifyTo = request.getAttributeValue("ppg-notify-requested-to");
			for (Object address : request.getChildren("address")) {
				push.addresses.add(((Element) address).getAttributeValue("address-value"));
			}
			if (parts.size() > 1) {
				push.contentType = parts.get(1).type;
				push.content = parts.get(1).text();
				push.document = parse(parts.get(1).bytes);
			}
			byId.put(pushId, push);
			pushes.add(push);
			boolean addressed = !push.addresses.isEmpty();
			return new Element("push-response").setAttribute("push-id", pushId).setAttribute(
					"sender-address", getURL()).setAttribute("sender-name", "ppg").setAttribute(
					"reply-time", now()).addContent(new Element("response-result").setAttribute(
					"code", addressed ? "1001" : "2002").setAttribute("desc",
					addressed ? "Accepted for processing" : "Address error"));
		}
		if ("cancel-message".equals(request.getName())) {
			Element result = new Element("cancel-result").setAttribute("code", null == push
					? "2000" : "1000").setAttribute("desc", null == push ? "Unknown push-id"
					: "Cancelled");
			if (null != push) {
				push.state = "cancelled";
				for (String address : push.addresses) {
					result.addContent(new Element("address").setAttribute("address-value",
							address));
				}
			}
			return new Element("cancel-response").setAttribute("push-id", pushId).addContent(
					result);
		}
		if ("statusquery-message".equals(request.getName())) {
			Element result = new Element("statusquery-result").setAttribute("code",
					null == push ? "2000" : "1000").setAttribute("desc",
					null == push ? "Unknown push-id" : "OK").setAttribute("message-state",
					null == push ? "unknown" : push.state).setAttribute("event-time", now());
			if (null != push) {
				for (String address : push.addresses) {
					result.addContent(new Element("address").setAttribute("address-value",
							address));
				}
			}
			return new Element("statusquery-response").setAttribute("push-id", pushId)
					.addContent(result);
		}
		return null;
	}

	/**
	 * Tells the push's notify URL that it was delivered to its first address.
	 * 
	 * @return the resultnotification-response element of the answer
	 */
	public Element notifyDelivered(Push push) throws Exception {
		push.state = "delivered";
		Element notification = new Element("resultnotification-message").setAttribute(
				"push-id", push.pushId).setAttribute("sender-address", getURL()).setAttribute(
				"message-state", "delivered").setAttribute("code", "1000").setAttribute("desc",
				"Delivered").setAttribute("received-time", now()).setAttribute("event-time",
				now()).addContent(new Element("address").setAttribute("address-value",
				push.addresses.get(0)));
		byte[] body = new XMLOutputter().outputString(
				new Document(new Element("pap").addContent(notification))).getBytes(
				StandardCharsets.UTF_8);
		HttpURLConnection http = (HttpURLConnection) new URL(push.notifyTo).openConnection();
		http.setDoOutput(true);
		http.setRequestMethod("POST");
		http.setRequestProperty("Content-Type", "application/xml");
		try (OutputStream out = http.getOutputStream()) {
			out.write(body);
		}
		InputStream in = http.getResponseCode() >= 400 ? http.getErrorStream() : http
				.getInputStream();
		return (Element) parse(readAll(in)).getRootElement().getChildren().get(0);
	}

	/** A part of a body: its content type and bytes. */
	private static class Part {
		final String type;

		final byte[] bytes;

		Part(String type, byte[] bytes) {
			this.type = type;
			this.bytes = bytes;
		}

		/** The text in the charset the content type names, UTF-8 when it names none. */
		String text() {
			Matcher charset = CHARSET.matcher(null == type ? "" : type);
			return new String(bytes, charset.find() ? Charset.forName(charset.group(1))
					: StandardCharsets.UTF_8);
		}
	}

	private static final Pattern CHARSET = Pattern.compile("(?i)charset=\"?([^\";]+)");

	/**
	 * Each part of a multipart body; a single body as one part.
	 */
	private static List<Part> parts(String contentType, byte[] body) {
		List<Part> parts = new ArrayList<Part>();
		int at = null == contentType ? -1 : contentType.indexOf("boundary=");
		if (at < 0) {
			parts.add(new Part(contentType, body));
			return parts;
		}
		String boundary = contentType.substring(at + 9).split(";")[0].replace("\"", "").trim();
		for (String part : new String(body, StandardCharsets.ISO_8859_1).split("--" + boundary)) {
			int headersEnd = part.indexOf("\r\n\r\n");
			if (headersEnd < 0) {
				continue;
			}
			String headers = part.substring(0, headersEnd);
			int type = headers.toLowerCase().indexOf("content-type:");
			parts.add(new Part(type < 0 ? null : headers.substring(type + 13).split("\r\n")[0]
					.trim(), part.substring(headersEnd + 4).getBytes(StandardCharsets.ISO_8859_1)));
		}
		return parts;
	}

	/** The XML document, read in the encoding its declaration names. */
	private static Document parse(byte[] xml) throws Exception {
		SAXBuilder builder = new SAXBuilder(false);
		builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
		return builder.build(new ByteArrayInputStream(xml));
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
