package com.huawei.uniportal.comm.custom;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.PReader;
import com.huawei.uniportal.comm.base.message.AbstractMessageDecoder;
import com.huawei.uniportal.comm.base.message.MessageBuffer;
import com.huawei.uniportal.comm.custom.message.CustomMessage;
import com.huawei.uniportal.comm.custom.message.FieldConfigObject;
import com.huawei.uniportal.comm.custom.message.HeaderConfigObject;
import com.huawei.uniportal.comm.custom.message.MessageConfigObject;
import com.huawei.uniportal.comm.custom.message.MessageConstant;
import com.huawei.uniportal.utilities.Args;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * Encodes and decodes the messages of a custom protocol as the device's
 * <code>&lt;message-definition&gt;</code> (argument msgDefElement) defines them:
 * 
 * <pre>
 * &lt;message-definition&gt;
 *   &lt;header totalLength="totalLength" commandID="commandID" sequenceID="sequenceID"&gt;
 *     &lt;field name="totalLength" type="int" length="4"/&gt;
 *     &lt;field name="commandID" type="int" length="4"/&gt;
 *     &lt;field name="sequenceID" type="int" length="4"/&gt;
 *   &lt;/header&gt;
 *   &lt;message commandID="0x1" name="Login" type="1" action="1"&gt;
 *     &lt;field name="user" type="COctetString" length="16"/&gt;
 *     &lt;field name="size" type="byte"/&gt;
 *     &lt;field name="data" type="byte[]" fixedLength="false" lengthDepend="size"/&gt;
 *   &lt;/message&gt;
 *   &lt;message commandID="0x80000001" name="LoginResp" type="1" action="3"&gt;
 *     &lt;field name="status" type="int" value="0"/&gt;
 *   &lt;/message&gt;
 * &lt;/message-definition&gt;
 * </pre>
 * 
 * The header attributes name its total length (the whole message), command id and sequence id
 * fields (by default as named here); the header fields lie in the order given. A message has a
 * type (CustomConstant MSG_TYPE_*: 0 simple, 1 login, 2 logout, 3 heartbeat) and an action
 * (MSG_ACTION_*): 1, 2 and 5 mark a request, 3, 4 and 6 a response. A field has a type (byte,
 * short, int, long, String, COctetString, byte[]), a length in bytes (by default that of its
 * type), a default value, and, when fixedLength is false, takes the length held by the field
 * named in lengthDepend (or all that is left); size repeats it (its value is then a List).
 * A message's field values are its parameters by field name.
 */
public class CustomMessageDecoder extends AbstractMessageDecoder {

	/**
	 * The field of a login response that holds its status: 0 accepts the login.
	 */
	public static final String STATUS_FIELD = "status";

	/**
	 * ISO-8859-1 writes one byte per character, so a string's byte length equals its length.
	 * Characters outside it become '?'.
	 */
	private static final String CHARSET = "ISO-8859-1";

	private final HeaderConfigObject header = new HeaderConfigObject();

	/**
	 * The sum of the header field lengths, 4 + 4 + 4 = 12 in the example. Each header field is
	 * counted once, whatever its size.
	 */
	private final int headerLength;

	/**
	 * Command id (Integer) to its MessageConfigObject, in definition order.
	 */
	private final Map messages = new LinkedHashMap();

	public CustomMessageDecoder(Args args) {
		// A missing msgDefElement argument reaches the check below as null.
		this((Element) args.get(CustomConstant.MESSAGDEF_ELEMENT_ARGSKEY, (Object) null));
	}

	/**
	 * @throws IllegalArgumentException when the definition is missing or not valid
	 */
	public CustomMessageDecoder(Element definition) {
		if (null == definition || null == definition.getChild("header")) {
			throw new IllegalArgumentException("no message-definition with a header");
		}
		Element headerElement = definition.getChild("header");
		header.setTotalLengthFieldName(attribute(headerElement, "totalLength",
				CustomConstant.HEADER_TOTALLENGTH_FIELD));
		header.setCommandIDFieldName(attribute(headerElement, "commandID",
				CustomConstant.HEADER_COMMANDID_FIELD));
		header.setSequenceIDFieldName(attribute(headerElement, "sequenceID",
				CustomConstant.HEADER_SEQUENCEID_FIELD));
		List fields = fields(headerElement);
		int length = 0;
		for (Iterator i = fields.iterator(); i.hasNext();) {
			FieldConfigObject field = (FieldConfigObject) i.next();
			length += field.getLength();
			if (field.getName().equals(header.getTotalLengthFieldName())) {
				header.setTotalLengthField(field);
			} else if (field.getName().equals(header.getCommandIDFieldName())) {
				header.setCommandIDField(field);
			} else if (field.getName().equals(header.getSequenceIDFieldName())) {
				header.setSequenceIDField(field);
			}
		}
		if (null == header.getTotalLengthField() || null == header.getCommandIDField()
				|| null == header.getSequenceIDField()) {
			throw new IllegalArgumentException(
					"the header lacks its total length, command id or sequence id field");
		}
		header.setHeaderFieldList(fields);
		header.updateIndex();
		headerLength = length;
		for (Iterator i = definition.getChildren("message").iterator(); i.hasNext();) {
			Element element = (Element) i.next();
			MessageConfigObject message = new MessageConfigObject();
			// Long.decode accepts ids above the int range: "0x80000001" is 2147483649, and
			// intValue keeps the bit pattern 0x80000001. A missing commandID attribute throws.
			message.setCommandID(Long.decode(element.getAttributeValue("commandID").trim())
					.intValue());
			message.setName(element.getAttributeValue("name"));
			message.setType(Integer.parseInt(attribute(element, "type", "0")));
			message.setAction(Integer.parseInt(attribute(element, "action", "1")));
			message.setFields(fields(element));
			// A duplicate command id replaces the earlier definition but keeps the earlier entry's
			// position in the definition order.
			messages.put(new Integer(message.getCommandID()), message);
			register(message.getCommandID());
		}
	}

	private static String attribute(Element element, String name, String defaultValue) {
		String value = element.getAttributeValue(name);
		return null == value || 0 == value.trim().length() ? defaultValue : value.trim();
	}

	private static List fields(Element parent) {
		List fields = new ArrayList();
		for (Iterator i = parent.getChildren("field").iterator(); i.hasNext();) {
			Element element = (Element) i.next();
			FieldConfigObject field = new FieldConfigObject();
			field.setName(element.getAttributeValue("name"));
			field.setType(attribute(element, "type", MessageConstant.DATATYPE_INT));
			int width = width(field.getType());
			// Number types take their type width and ignore length. Other types without a length
			// get 0.
			field.setLength(width > 0 ? width : Integer.parseInt(attribute(element, "length", "0")));
			String value = element.getAttributeValue("value");
			if (null != value) {
				// Number defaults go through Long.decode, so "0x10", "-1" and octal "010" (8) are
				// all read. Text defaults are kept unchanged.
				field.setValue(width > 0 ? (Object) Long.decode(value.trim()) : value);
			}
			// Fixed length unless the attribute is "false" in any letter case.
			field.setFixedLength(!"false".equalsIgnoreCase(element.getAttributeValue("fixedLength")));
			field.setLengthDepend(element.getAttributeValue("lengthDepend"));
			field.setSize(Integer.parseInt(attribute(element, "size", "1")));
			fields.add(field);
		}
		return fields;
	}

	/**
	 * The width of a number type, 0 for the others.
	 */
	private static int width(String type) {
		// Types compare case-insensitively. An unknown type has width 0 and is handled as text.
		if (MessageConstant.DATATYPE_BYTE.equalsIgnoreCase(type)) {
			return 1;
		}
		if (MessageConstant.DATATYPE_SHORT.equalsIgnoreCase(type)) {
			return 2;
		}
		if (MessageConstant.DATATYPE_INT.equalsIgnoreCase(type)) {
			return 4;
		}
		return MessageConstant.DATATYPE_LONG.equalsIgnoreCase(type) ? 8 : 0;
	}

	protected Class getMessageClass(int commandId) {
		return messages.containsKey(new Integer(commandId)) ? CustomMessage.class : null;
	}

	public MessageConfigObject getMessageConfig(int commandId) {
		return (MessageConfigObject) messages.get(new Integer(commandId));
	}

	/**
	 * The largest sequence id the header's sequence field holds.
	 */
	public int getMaxSequenceID() {
		int width = header.getSequenceIDField().getLength();
		// Width 1 gives 255 and width 2 gives 65535. Widths of 4 and more give Integer.MAX_VALUE,
		// as 2^32 - 1 does not fit a positive int.
		return width >= 4 ? Integer.MAX_VALUE : (1 << (8 * width)) - 1;
	}

	private static boolean isRequest(MessageConfigObject message) {
		int action = message.getAction();
		return CustomConstant.MSG_ACTION_SEND == action || CustomConstant.MSG_ACTION_RECEIVE == action
				|| CustomConstant.MSG_ACTION_SENDANDRECEIVE == action;
	}

	public boolean isRequest(PMessage message) {
		MessageConfigObject config = getMessageConfig(message.getCommandID());
		// Command ids not in the definition fall back to the base decoder's rule.
		return null == config ? super.isRequest(message) : isRequest(config);
	}

	/**
	 * Whether the message is defined with this type (login, logout, heartbeat).
	 */
	public boolean isOfType(PMessage message, int type) {
		MessageConfigObject config = getMessageConfig(message.getCommandID());
		return null != config && type == config.getType();
	}

	/**
	 * Heartbeats and logouts.
	 */
	public boolean isLinkRequest(PMessage message) {
		return isRequest(message)
				&& (isOfType(message, CustomConstant.MSG_TYPE_HEARTBEAT) || isOfType(message,
						CustomConstant.MSG_TYPE_LOGOUT));
	}

	/**
	 * A new request of the type (login, logout, heartbeat) whose fields take the values of the
	 * arguments of the same names, or null when the definition has none.
	 */
	public CustomMessage createRequest(int type, Args values) {
		// The first match in definition order wins. Arguments with no value are left unset, so
		// encode uses the field's default value.
		for (Iterator i = messages.values().iterator(); i.hasNext();) {
			MessageConfigObject config = (MessageConfigObject) i.next();
			if (type == config.getType() && isRequest(config)) {
				CustomMessage message = new CustomMessage(config.getCommandID());
				for (Iterator f = config.getFields().iterator(); f.hasNext();) {
					String name = ((FieldConfigObject) f.next()).getName();
					Object value = values.get(name, (Object) null);
					if (null != value) {
						message.setParameter(name, value);
					}
				}
				return message;
			}
		}
		return null;
	}

	/**
	 * The status field of a login response, 0 when it has none.
	 */
	public static int getStatus(PMessage response) {
		Object status = response instanceof CustomMessage ? ((CustomMessage) response)
				.getParameter(STATUS_FIELD) : null;
		// The value is cut to int; a Long status of 0x100000001 gives 1.
		return null == status ? 0 : (int) number(status);
	}

	/**
	 * The response defined with the request's command id with the top bit set, else the first
	 * response of the request's type (login, logout, heartbeat); its fields hold their default
	 * values.
	 */
	public PMessage createResponseMessage(PMessage request) {
		// For request 0x1 this looks up 0x80000001.
		MessageConfigObject config = getMessageConfig(request.getCommandID() | 0x80000000);
		MessageConfigObject requestConfig = getMessageConfig(request.getCommandID());
		// The fallback search applies only when no response has that id, and only to login, logout
		// and heartbeat requests.
		if ((null == config || isRequest(config)) && null != requestConfig
				&& CustomConstant.MSG_TYPE_SIMPLE != requestConfig.getType()) {
			config = null;
			for (Iterator i = messages.values().iterator(); i.hasNext() && null == config;) {
				MessageConfigObject c = (MessageConfigObject) i.next();
				// The loop stops at the first response of the same type, since the condition
				// requires config to be null.
				config = c.getType() == requestConfig.getType() && !isRequest(c) ? c : null;
			}
		}
		return null == config || isRequest(config) ? null : new CustomMessage(config
				.getCommandID());
	}

	public PReader getReader(final InputStream in, final int maxMessageLength) {
		final DataInputStream data = new DataInputStream(in);
		return new PReader() {
			public MessageBuffer read() throws IOException {
				// readFully throws EOFException even after a partial read, so a stream that ends
				// anywhere inside a header gives null.
				byte[] head = new byte[headerLength];
				try {
					data.readFully(head);
				} catch (EOFException ex) {
					return null;
				}
				// The total length counts the header too. With a 12-byte header and length 20, 8
				// more bytes are read.
				long length = number(head, header.getTotalLengthIndex(), header.getTotalLengthField()
						.getLength());
				if (length < headerLength || length > maxMessageLength) {
					throw new IOException("invalid message length " + length);
				}
				byte[] frame = Arrays.copyOf(head, (int) length);
				// A stream that ends inside the body throws EOFException rather than giving null.
				data.readFully(frame, headerLength, frame.length - headerLength);
				// The command id is read unsigned and cast to int, so 0x80000001 keeps its bit
				// pattern and matches the definition's key.
				return new MessageBuffer((int) number(frame, header.getCommandIDIndex(), header
						.getCommandIDField().getLength()), frame);
			}
		};
	}

	/**
	 * The unsigned big-endian number of the width at the offset.
	 */
	private static long number(byte[] buf, int offset, int width) {
		long value = 0;
		for (int i = 0; i < width; i++) {
			// Bytes 0x01 0x02 give 258. A width of 8 can give a negative long.
			value = (value << 8) | (buf[offset + i] & 0xFF);
		}
		return value;
	}

	private static long number(Object value) {
		if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		// Strings go through Long.decode: "0x1F" is 31, "010" is octal 8, and non-numeric text
		// throws NumberFormatException.
		return null == value ? 0 : Long.decode(value.toString().trim()).longValue();
	}

	/**
	 * Encodes the message's parameters (the definition's values where unset) and writes the
	 * sequence id.
	 */
	public void setSequenceID(PMessage message, int sequenceId) {
		CustomMessage custom = (CustomMessage) message;
		// Encoding comes first because it creates the buffer that the sequence id is written into.
		encode(custom);
		custom.writeSequenceID(sequenceId);
	}

	/**
	 * Builds the message's bytes from its parameters: the header, then the fields its command id
	 * defines, then the total length.
	 * 
	 * @throws IllegalArgumentException when the command id is not defined
	 */
	public void encode(CustomMessage message) {
		MessageConfigObject config = getMessageConfig(message.getCommandID());
		if (null == config) {
			throw new IllegalArgumentException("no message defined with command id 0x"
					+ Integer.toHexString(message.getCommandID()));
		}
		message.setHeaderConfig(header);
		message.setMessageConfig(config);
		// The command id field always takes the message's command id, overriding any parameter of
		// that name.
		message.setParameter(header.getCommandIDFieldName(), message.getCommandID());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			write(out, header.getHeaderFieldList(), message);
			write(out, config.getFields(), message);
		} catch (UnsupportedEncodingException ex) {
			// Every Java platform supports ISO-8859-1, so this is not expected to happen.
			throw new IllegalStateException(ex.getMessage());
		}
		message.setBuf(out.toByteArray());
		message.setTotalLengthPos(header.getTotalLengthIndex());
		// Written only once all bytes exist, as the total length covers the whole message.
		message.writeTotalLength();
	}

	private void write(ByteArrayOutputStream out, List fields, CustomMessage message)
			throws UnsupportedEncodingException {
		// The first pass sets each length field's parameter before anything is written, so a
		// length field that precedes its data holds the data's size. For example, data "abc" sets
		// size to 3. This works only within one list: header or body.
		for (Iterator i = fields.iterator(); i.hasNext();) {
			FieldConfigObject field = (FieldConfigObject) i.next();
			Object value = message.getParameter(field.getName());
			if (null == value) {
				value = field.getValue();
			}
			if (null != field.getLengthDepend() && !field.isFixedLength() && null != value) {
				message.setParameter(field.getLengthDepend(), new Integer(bytes(field, value).length));
			}
		}
		for (Iterator i = fields.iterator(); i.hasNext();) {
			FieldConfigObject field = (FieldConfigObject) i.next();
			Object value = message.getParameter(field.getName());
			if (null == value) {
				value = field.getValue();
			}
			// With size > 1 the value must be a List with at least size entries. A null value
			// writes the empty or zero value each time.
			List values = field.getSize() > 1 ? (List) value : Arrays.asList(new Object[] {value});
			for (int n = 0; n < field.getSize(); n++) {
				byte[] bytes = bytes(field, null == values ? null : values.get(n));
				int width = width(field.getType());
				// Fixed-length text and byte[] fields are zero-padded or cut to their length. A
				// COctetString always ends in NUL: with length 4, "abcdef" is written as "abc"
				// plus NUL.
				if (field.isFixedLength() && 0 == width) {
					bytes = Arrays.copyOf(bytes, field.getLength());
					if (MessageConstant.DATATYPE_COCTETSTRING.equalsIgnoreCase(field.getType())
							&& bytes.length > 0) {
						bytes[bytes.length - 1] = 0;
					}
				}
				out.write(bytes, 0, bytes.length);
			}
		}
	}

	/**
	 * The bytes of one value of the field, unpadded (a COctetString with its NUL).
	 */
	private static byte[] bytes(FieldConfigObject field, Object value)
			throws UnsupportedEncodingException {
		int width = width(field.getType());
		if (width > 0) {
			byte[] bytes = new byte[width];
			long number = number(value);
			// Big-endian, low bytes only: 258 at width 2 is 0x01 0x02, and -1 at width 1 is 0xFF.
			for (int i = width - 1; i >= 0; i--, number >>= 8) {
				bytes[i] = (byte) number;
			}
			return bytes;
		}
		if (MessageConstant.DATATYPE_BYTEARRAY.equalsIgnoreCase(field.getType())) {
			return null == value ? new byte[0] : value instanceof byte[] ? (byte[]) value : value
					.toString().getBytes(CHARSET);
		}
		byte[] text = (null == value ? "" : value.toString()).getBytes(CHARSET);
		// A COctetString gets one NUL appended: "abc" becomes 4 bytes.
		return MessageConstant.DATATYPE_COCTETSTRING.equalsIgnoreCase(field.getType()) ? Arrays
				.copyOf(text, text.length + 1) : text;
	}

	/**
	 * Decodes a frame of a defined command id into a CustomMessage whose parameters hold the
	 * field values; a frame that does not fit its definition gives null.
	 */
	public PMessage decode(MessageBuffer buffer) {
		MessageConfigObject config = getMessageConfig(buffer.getMessageID());
		if (null == config) {
			return null;
		}
		byte[] buf = buffer.getBuffer();
		CustomMessage message = new CustomMessage(buffer.getMessageID());
		try {
			// The body starts where the header ended. Any runtime failure while reading gives null
			// after logging.
			read(buf, read(buf, 0, header.getHeaderFieldList(), message), config.getFields(),
					message);
		} catch (RuntimeException ex) {
			if (LOG.isErrorEnabled()) {
				LOG.error("decode " + config.getName() + ": " + ex);
			}
			return null;
		}
		message.setHeaderConfig(header);
		message.setMessageConfig(config);
		message.setBuf(buf);
		message.setTotalLengthPos(header.getTotalLengthIndex());
		message.setSequenceIDPos(header.getSequenceIDIndex());
		// The sequence id is read unsigned, then cast to int.
		message.setSequenceID((int) number(buf, header.getSequenceIDIndex(), header
				.getSequenceIDField().getLength()));
		message.setMessageType(config.getType());
		return message;
	}

	private int read(byte[] buf, int pos, List fields, CustomMessage message) {
		for (Iterator i = fields.iterator(); i.hasNext();) {
			FieldConfigObject field = (FieldConfigObject) i.next();
			List values = new ArrayList(field.getSize());
			for (int n = 0; n < field.getSize(); n++) {
				// Each repetition is measured separately. A field that runs past the end fails the
				// whole decode.
				int length = length(buf, pos, field, message);
				if (pos + length > buf.length) {
					throw new IllegalArgumentException("field " + field.getName()
							+ " passes the end of the message");
				}
				// Numbers in the header always decode as Integer.
				values.add(value(buf, pos, length, field, fields == header.getHeaderFieldList()));
				pos += length;
			}
			// A field with size 1 holds a single value; otherwise it holds a List of its values.
			message.setParameter(field.getName(), field.getSize() > 1 ? values : values.get(0));
		}
		return pos;
	}

	/**
	 * The bytes the field takes at the position.
	 */
	private static int length(byte[] buf, int pos, FieldConfigObject field, CustomMessage message) {
		// Order of rules: number width, fixed length, the lengthDepend field's value, a
		// COctetString up to its NUL, else the rest of the frame.
		if (width(field.getType()) > 0) {
			return width(field.getType());
		}
		if (field.isFixedLength()) {
			return field.getLength();
		}
		if (null != field.getLengthDepend()) {
			Object depend = message.getParameter(field.getLengthDepend());
			long number = number(depend);
			// Byte and Short values decode signed, so they are masked back to unsigned: Byte -56
			// gives 200.
			return (int) (depend instanceof Byte ? number & 0xFF
					: depend instanceof Short ? number & 0xFFFF : number);
		}
		if (MessageConstant.DATATYPE_COCTETSTRING.equalsIgnoreCase(field.getType())) {
			int end = pos;
			while (end < buf.length && 0 != buf[end]) {
				end++;
			}
			// The length includes the NUL. "ab\0" at pos 0 gives 3; with no NUL the field runs to
			// the end of the frame.
			return Math.min(end + 1, buf.length) - pos;
		}
		return buf.length - pos;
	}

	private static Object value(byte[] buf, int pos, int length, FieldConfigObject field,
			boolean inHeader) {
		String type = field.getType();
		int width = width(type);
		if (width > 0) {
			long number = number(buf, pos, width);
			// An int 0xFFFFFFFF decodes as -1. A byte decodes as a signed Byte, a short as a
			// Short, and a long as a Long.
			if (inHeader || MessageConstant.DATATYPE_INT.equalsIgnoreCase(type)) {
				return new Integer((int) number);
			}
			return 1 == width ? (Object) new Byte((byte) number) : 2 == width ? (Object) new Short(
					(short) number) : new Long(number);
		}
		if (MessageConstant.DATATYPE_BYTEARRAY.equalsIgnoreCase(type)) {
			return Arrays.copyOfRange(buf, pos, pos + length);
		}
		// Text stops at its first NUL within the length, so padding is dropped from String and
		// COctetString alike.
		int end = pos;
		while (end < pos + length && 0 != buf[end]) {
			end++;
		}
		try {
			return new String(buf, pos, end - pos, CHARSET);
		} catch (UnsupportedEncodingException ex) {
			throw new IllegalStateException(ex.getMessage());
		}
	}
}
