package com.huawei.uniportal.comm.mm7;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.PReader;
import com.huawei.uniportal.comm.base.message.AbstractMessageDecoder;
import com.huawei.uniportal.comm.mm7.common.MMContent;
import com.huawei.uniportal.comm.mm7.common.PDU;
import com.huawei.uniportal.utilities.ByteTools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * The MM7 messages as HTTP bodies: the SOAP envelope alone, or, for a message with content, a
 * multipart/related body of the envelope and the content (written and read by
 * {@link MMContent}). A message is a request when its type is even (SubmitReq 0x00 ...
 * ReadReplyReq 0x0A); its TransactionID is the sequence id that the response carries back.
 */
public class MM7MessageDecoder extends AbstractMessageDecoder {

	public static final String SOAP_CONTENT_TYPE = "text/xml; charset=\"utf-8\"";

	/**
	 * The Content-ID of the envelope in a multipart body.
	 */
	private static final String SOAP_PART_ID = "<mm7-soap>";

	/**
	 * The Content-ID given to a content that has none, for the envelope to refer to it.
	 */
	private static final String CONTENT_PART_ID = "mm7-content";

	private static final String BOUNDARY = "----MM7 SOAP and content boundary";

	private static final String CRLF = "\r\n";

	private final MM7SoapCodec codec;

	/**
	 * @param schema the soapMessageSchema, e.g. REL-6-MM7-1-0
	 * @param prefixRequired whether the MM7 elements carry a namespace prefix
	 */
	public MM7MessageDecoder(String schema, boolean prefixRequired) {
		codec = new MM7SoapCodec(schema, prefixRequired);
	}

	protected Class getMessageClass(int commandId) {
		// Only types in the PDU range map to a class, which is found by building a PDU of that
		// type.
		return commandId >= PDU.MM7_SUBMIT_REQ && commandId <= PDU.MM7_VASP_ERROR_RES ? PDU
				.createPDU(commandId).getClass() : null;
	}

	/**
	 * MM7 messages come whole in HTTP bodies, not as frames of a stream: there is no reader.
	 */
	public PReader getReader(InputStream in, int maxMessageLength) {
		return null;
	}

	public boolean isRequest(PMessage message) {
		int type = message.getMessageType();
		// Requests are the even types below MM7_RS_ERROR_RES, so a request's response is its type
		// + 1; for example, SubmitReq 0x00 is answered with type 0x01.
		return type >= PDU.MM7_SUBMIT_REQ && type < PDU.MM7_RS_ERROR_RES && 0 == type % 2;
	}

	public void setSequenceID(PMessage message, int sequenceId) {
		((PDU) message).setTransactionID(String.valueOf(sequenceId));
	}

	/**
	 * The TransactionID is text: a response carries the request's back as it is.
	 */
	public void setResponseSequenceID(PMessage request, PMessage response) {
		((PDU) response).setTransactionID(((PDU) request).getTransactionIDASString());
	}

	/**
	 * The response of the request's type with status 1000 (Success), under the request's
	 * TransactionID, version and namespace.
	 */
	public PMessage createResponseMessage(PMessage request) {
		if (!isRequest(request)) {
			return null;
		}
		PDU req = (PDU) request;
		PDU response = PDU.createPDU(req.getMessageType() + 1);
		response.setStatusCode(1000);
		response.setStatusText("Success");
		answer(req, response);
		return response;
	}

	/**
	 * Gives a response the request's TransactionID, and the request's MM7 version and namespace
	 * unless it has its own.
	 */
	public void answer(PDU request, PDU response) {
		setResponseSequenceID(request, response);
		// A namespace already set on the response wins. The version is taken from the request
		// whenever the request has one.
		if (null == response.getNameSpaceURI()) {
			response.setNameSpaceURI(request.getNameSpaceURI());
		}
		if (null != request.getMM7Version()) {
			response.setMM7Version(request.getMM7Version());
		}
	}

	/**
	 * @return the Content-Type of the HTTP body that {@link #encode(PDU)} gives for the message
	 */
	public String getContentType(PDU message) {
		if (!message.isContentExist()) {
			return SOAP_CONTENT_TYPE;
		}
		return "multipart/related; boundary=\"" + BOUNDARY + "\"; type=\"text/xml\"; start=\""
				+ SOAP_PART_ID + "\"";
	}

	/**
	 * @return the HTTP body of the message
	 */
	public byte[] encode(PDU message) throws IOException {
		MMContent content = message.getContent();
		if (null == content) {
			return codec.encode(message, null);
		}
		String id = content.getContentID();
		String idHeader = "";
		// A content without a Content-ID gets mm7-content and a header that carries it. An id in
		// angle brackets has them stripped for the envelope's reference, so <img1> is referred to
		// as img1.
		if (null == id) {
			id = CONTENT_PART_ID;
			idHeader = "Content-ID: <" + id + ">" + CRLF;
		} else if (id.startsWith("<") && id.endsWith(">")) {
			id = id.substring(1, id.length() - 1);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The envelope part comes first, under the Content-ID that the start parameter of
		// getContentType names.
		out.write(ascii("--" + BOUNDARY + CRLF + "Content-Type: " + SOAP_CONTENT_TYPE + CRLF
				+ "Content-ID: " + SOAP_PART_ID + CRLF + CRLF));
		out.write(codec.encode(message, id));
		out.write(ascii(CRLF + "--" + BOUNDARY + CRLF + idHeader));
		content.encodeContent(out, 0);
		out.write(ascii("--" + BOUNDARY + "--" + CRLF));
		return out.toByteArray();
	}

	/**
	 * @param contentType the Content-Type of the HTTP body
	 * @return the message of an HTTP body, with its content
	 * @throws IOException when the body holds no MM7 message
	 */
	public PDU decode(String contentType, byte[] body) throws IOException {
		String boundary = parameter(contentType, "boundary");
		// Anything that is not multipart, or is multipart without a boundary, is decoded as a bare
		// envelope. parameter gives null for a null type, so reading boundary first cannot fail.
		if (null == contentType || !contentType.toLowerCase().startsWith("multipart/")
				|| null == boundary) {
			return codec.decode(body);
		}
		// Each delimiter includes the CRLF before its dash line, so the CRLF that ends a part's
		// data is not counted as data.
		byte[] delimiter = ascii(CRLF + "--" + boundary);
		// the body may start with the first delimiter line right away
		byte[] text = ByteTools.append(ascii(CRLF), body);
		String start = parameter(contentType, "start");
		byte[] soap = null;
		byte[] content = null;
		int from = ByteTools.findIndex(text, delimiter, 0, text.length);
		// Each pass takes the part between one delimiter and the next, skipping the rest of the
		// delimiter line up to its CRLF. The last delimiter has none after it, so the loop ends
		// there.
		while (from >= 0) {
			int partStart = ByteTools.findIndex(text, ascii(CRLF), from + delimiter.length,
					text.length);
			int next = ByteTools.findIndex(text, delimiter, from + delimiter.length, text.length);
			// If there is no CRLF before the next delimiter, the part has no start and parsing
			// stops.
			if (partStart < 0 || next < 0 || partStart > next) {
				break;
			}
			byte[] part = ByteTools.getBytes(text, partStart + 2, next - partStart - 2);
			// The first part that passes isSoapPart is the envelope and the first other part is
			// the content; later parts are dropped.
			if (null == soap && isSoapPart(part, start)) {
				soap = part;
			} else if (null == content) {
				content = part;
			}
			from = next;
		}
		if (null == soap) {
			throw new IOException("Decode SOAPMessage error! no SOAP part in the multipart body");
		}
		// The envelope's part headers end at the first blank line; a part without one is decoded
		// whole.
		int headersEnd = ByteTools.findIndex(soap, ascii(CRLF + CRLF), 0, soap.length);
		PDU message = codec.decode(headersEnd < 0 ? soap : ByteTools.getBytes(soap,
				headersEnd + 4, soap.length - headersEnd - 4));
		if (null != content) {
			MMContent mmContent = new MMContent();
			// The content part is wrapped back in an opening and a closing delimiter, as a whole
			// multipart body, before MMContent decodes it.
			mmContent.decodeContent(ByteTools.append(ascii("--" + boundary + CRLF), content,
					ascii(CRLF + "--" + boundary + "--" + CRLF)));
			message.setContent(mmContent);
		}
		return message;
	}

	/**
	 * The envelope is the part named by the start parameter, or else the first XML part.
	 */
	private static boolean isSoapPart(byte[] part, String start) {
		int headersEnd = ByteTools.findIndex(part, ascii(CRLF + CRLF), 0, part.length);
		String headers = headersEnd < 0 ? "" : new String(part, 0, headersEnd).toLowerCase();
		if (null != start) {
			// start may come with or without angle brackets. The match ignores case and any
			// whitespace after content-id:.
			String id = start.startsWith("<") ? start : "<" + start + ">";
			return headers.replaceAll("content-id:\\s*", "content-id:").indexOf("content-id:"
					+ id.toLowerCase()) >= 0;
		}
		// Without start, the first part whose headers mention text/xml counts. A part without a
		// blank line has no headers and never matches.
		return headers.indexOf("text/xml") >= 0;
	}

	/**
	 * A parameter of a Content-Type header, quoted or not, in its own case.
	 */
	static String parameter(String contentType, String name) {
		if (null == contentType) {
			return null;
		}
		String[] items = contentType.split(";");
		// Item 0 is the media type itself. One pair of surrounding quotes is removed, so
		// boundary="abc" gives abc, while a lone quote is kept.
		for (int i = 1; i < items.length; i++) {
			String item = items[i].trim();
			int eq = item.indexOf('=');
			if (eq > 0 && item.substring(0, eq).trim().equalsIgnoreCase(name)) {
				String value = item.substring(eq + 1).trim();
				if (value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) {
					value = value.substring(1, value.length() - 1);
				}
				return value;
			}
		}
		return null;
	}

	private static byte[] ascii(String text) {
		try {
			// ISO-8859-1 maps each char to one byte, so the headers and delimiters come out byte
			// for byte. Every JVM must support this charset.
			return text.getBytes("ISO-8859-1");
		} catch (UnsupportedEncodingException ex) {
			throw new IllegalStateException(ex.getMessage());
		}
	}
}
