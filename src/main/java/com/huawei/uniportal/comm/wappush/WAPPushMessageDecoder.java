package com.huawei.uniportal.comm.wappush;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.PReader;
import com.huawei.uniportal.comm.base.message.AbstractMessageDecoder;
import com.huawei.uniportal.comm.wappush.message.PAPMessage;
import com.huawei.uniportal.comm.wappush.message.WAPPUSHPAPResultNotificationMessage;
import com.huawei.uniportal.comm.wappush.message.WAPPUSHPAPResultNotificationResponseMessage;
import com.huawei.uniportal.comm.wappush.message.WAPPushPAPBadMessageResponse;
import com.huawei.uniportal.comm.wappush.message.WAPPushPAPCancelMessage;
import com.huawei.uniportal.comm.wappush.message.WAPPushPAPCancelResponseMessage;
import com.huawei.uniportal.comm.wappush.message.WAPPushPAPClientCapabilityQueryMessage;
import com.huawei.uniportal.comm.wappush.message.WAPPushPAPClientCapabilityQueryResponseMessage;
import com.huawei.uniportal.comm.wappush.message.WAPPushPAPPushResponseMessage;
import com.huawei.uniportal.comm.wappush.message.WAPPushPAPStatusQueryMessage;
import com.huawei.uniportal.comm.wappush.message.WAPPushPAPStatusQueryResponseMessage;
import com.huawei.uniportal.comm.wappush.message.WAPPushPAPSubmitMessage;
import com.huawei.uniportal.comm.wappush.message.WAPPushSubmitMessage;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * The PAP messages as HTTP bodies: a push submission is a multipart/related body of its control
 * and content parts, every other message one XML document. A body read back is parsed without
 * fetching its DTD and made into the message its element names (push-response,
 * resultnotification-message, ...). The result notification is the one request that comes from
 * the push proxy gateway.
 */
public class WAPPushMessageDecoder extends AbstractMessageDecoder {

	/**
	 * Gives every external entity, the DOCTYPE's DTD included, an empty input. A body's DTD is
	 * then read as empty and never fetched.
	 */
	private static final EntityResolver NO_ENTITIES = new EntityResolver() {
		public InputSource resolveEntity(String publicId, String systemId) {
			return new InputSource(new StringReader(""));
		}
	};

	/** The charset of a content type. */
	private static final String CHARSET = "charset=\"[^\"]*\"";

	/**
	 * The XML declaration the messages write (UTF-8); a "&lt;" of their text is escaped, so it
	 * starts no other text of a body.
	 */
	private static final String DECLARATION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

	/**
	 * The result notification is the only message that arrives as a request with a command id.
	 * Every other id gives null.
	 */
	protected Class getMessageClass(int commandId) {
		return PAPMessage.PUSH_RESULT_NOTIFICATION_MESSAGE_ID == commandId
				? WAPPUSHPAPResultNotificationMessage.class : null;
	}

	/**
	 * PAP messages come whole in HTTP bodies, not as frames of a stream: there is no reader.
	 */
	public PReader getReader(InputStream in, int maxMessageLength) {
		return null;
	}

	public boolean isRequest(PMessage message) {
		return message instanceof WAPPushPAPSubmitMessage
				|| message instanceof WAPPushPAPCancelMessage
				|| message instanceof WAPPushPAPStatusQueryMessage
				|| message instanceof WAPPushPAPClientCapabilityQueryMessage
				|| message instanceof WAPPUSHPAPResultNotificationMessage;
	}

	/**
	 * A result notification is accepted (code 1000).
	 */
	public PMessage createResponseMessage(PMessage request) {
		// Only result notifications get an answer. Every other request gives null.
		if (!(request instanceof WAPPUSHPAPResultNotificationMessage)) {
			return null;
		}
		WAPPUSHPAPResultNotificationMessage notification = (WAPPUSHPAPResultNotificationMessage) request;
		return new WAPPUSHPAPResultNotificationResponseMessage(notification.getPushId(), "1000",
				"OK", notification.getDestinationAddress());
	}

	/**
	 * @return the Content-Type of the message's HTTP body
	 */
	public String getContentType(PAPMessage message) {
		// A multipart body names its boundary in the content type. The reader splits the body on
		// that boundary.
		return message.isMultipart() ? "multipart/related; boundary=" + message.getBoundary()
				+ "; type=\"application/xml\"" : message.getContentType();
	}

	/**
	 * @return the HTTP body of the message in the charset, which its content types (a push
	 *         submission's content part's too) and XML declarations then name
	 */
	public byte[] encode(PAPMessage message, String charset) throws IOException {
		// Only a quoted charset parameter is replaced. An unquoted one such as charset=utf-8 is
		// left as it is.
		String label = "charset=\"" + charset + "\"";
		message.setContentType(message.getContentType().replaceAll(CHARSET, label));
		if (message instanceof WAPPushPAPSubmitMessage) {
			WAPPushSubmitMessage content = ((WAPPushPAPSubmitMessage) message).getPushContent();
			content.setContentType(content.getContentType().replaceAll(CHARSET, label));
		}
		// The content types are changed before this line makes the body text. Only the exact UTF-8
		// declaration is rewritten. For example, "ISO-8859-1" gives encoding="ISO-8859-1" and
		// Latin-1 bytes. An unknown charset throws UnsupportedEncodingException, which is an
		// IOException.
		return message.getContentInXMLFormat().replace(DECLARATION,
				"<?xml version=\"1.0\" encoding=\"" + charset + "\"?>").getBytes(charset);
	}

	/**
	 * @param contentType the Content-Type of the body, which names the boundary of a multipart
	 *            body
	 * @return the message of the body
	 * @throws IOException when the body is not a PAP message
	 */
	public PAPMessage decode(String contentType, byte[] body) throws IOException {
		// Every part must parse as XML. One part that does not fails the whole decode.
		List parts = parts(contentType, body);
		Document[] documents = new Document[parts.size()];
		for (int i = 0; i < documents.length; i++) {
			documents[i] = parse((byte[]) parts.get(i));
		}
		// The message name is the first child of the root of the first part. No parts, or a root
		// with no children, gives "". An empty name then ends in the "not a PAP message" error.
		Element pap = 0 == documents.length ? null : documents[0].getRootElement();
		Element message = null == pap || pap.getChildren().isEmpty() ? null : (Element) pap
				.getChildren().get(0);
		String name = null == message ? "" : message.getName();
		PAPMessage decoded;
		try {
			if ("push-response".equals(name)) {
				decoded = new WAPPushPAPPushResponseMessage(documents[0]);
			} else if ("cancel-response".equals(name)) {
				decoded = new WAPPushPAPCancelResponseMessage(documents[0]);
			} else if ("statusquery-response".equals(name)) {
				decoded = new WAPPushPAPStatusQueryResponseMessage(documents[0]);
			} else if ("ccq-response".equals(name)) {
				// A ccq-response reads all parts, not only the first.
				decoded = new WAPPushPAPClientCapabilityQueryResponseMessage(documents);
			} else if ("badmessage-response".equals(name)) {
				decoded = new WAPPushPAPBadMessageResponse(documents[0]);
			} else if ("resultnotification-message".equals(name)) {
				decoded = new WAPPUSHPAPResultNotificationMessage(documents[0]);
			} else {
				throw new IOException("not a PAP message the push initiator takes: <" + name + ">");
			}
		} catch (RuntimeException ex) {
			// Failures inside the message constructors are rethrown as IOException naming the
			// element. Callers then handle a single failure type.
			throw new IOException("<" + name + ">: " + ex.getMessage());
		}
		// Keeps the raw bytes of the body, as received.
		decoded.setReceivedMsgBuf(body);
		return decoded;
	}

	private static Document parse(byte[] xml) throws IOException {
		// A non-validating parser, so a DOCTYPE does not make the parse fail.
		SAXBuilder builder = new SAXBuilder(false);
		builder.setEntityResolver(NO_ENTITIES);
		try {
			return builder.build(new ByteArrayInputStream(xml));
		} catch (JDOMException ex) {
			throw new IOException(ex.getMessage());
		}
	}

	/**
	 * The bodies of the parts of a multipart body, without their headers; the whole body when it
	 * is not multipart.
	 */
	private static List parts(String contentType, byte[] body) throws IOException {
		List parts = new ArrayList();
		String boundary = null;
		// items[0] is the media type, so the parameters start at 1. A null content type means one
		// part. Quotes are stripped from the boundary: boundary="b1" gives b1.
		String[] items = null == contentType ? new String[0] : contentType.split(";");
		for (int i = 1; i < items.length; i++) {
			String item = items[i].trim();
			if (item.toLowerCase().startsWith("boundary=")) {
				boundary = item.substring("boundary=".length()).replaceAll("\"", "");
			}
		}
		if (null == boundary) {
			parts.add(body);
			return parts;
		}
		// The CRLF put in front lets a delimiter at the very start of the body match "\r\n--" +
		// boundary. ISO-8859-1 maps each byte to one char and back, so part bytes come back
		// unchanged. Example: "--b\r\nH: v\r\n\r\n<x/>\r\n--b--" gives one part, "<x/>".
		String text = "\r\n" + new String(body, "ISO-8859-1");
		String delimiter = "\r\n--" + boundary;
		int from = text.indexOf(delimiter);
		while (from >= 0) {
			int start = text.indexOf("\r\n", from + delimiter.length());
			int next = text.indexOf(delimiter, from + delimiter.length());
			// Splitting ends at a delimiter with no line end after it, such as a closing "--b--"
			// at the end of the body. It also ends when no further delimiter follows.
			if (start < 0 || next < 0 || start > next) {
				break;
			}
			String part = text.substring(start + 2, next);
			// A part with no blank line is taken whole, as a body without headers.
			int headersEnd = part.indexOf("\r\n\r\n");
			parts.add(latin1(headersEnd < 0 ? part : part.substring(headersEnd + 4)));
			from = next;
		}
		return parts;
	}

	/**
	 * The inverse of the ISO-8859-1 decoding in parts, so the bytes come back as they were.
	 */
	private static byte[] latin1(String text) throws UnsupportedEncodingException {
		return text.getBytes("ISO-8859-1");
	}
}
