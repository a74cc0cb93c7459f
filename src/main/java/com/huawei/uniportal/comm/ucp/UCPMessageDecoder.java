package com.huawei.uniportal.comm.ucp;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.PReader;
import com.huawei.uniportal.comm.base.message.AbstractMessageDecoder;
import com.huawei.uniportal.comm.base.message.MessageBuffer;
import com.huawei.uniportal.comm.ucp.message.UCP5xSeriesMessage;
import com.huawei.uniportal.comm.ucp.message.UCPMessage;
import com.huawei.uniportal.comm.ucp.message.UCPMessageFactory;
import com.huawei.uniportal.comm.ucp.message.UCPResponse;
import com.huawei.uniportal.comm.ucp.message.UCPResponseComplexPositiveMessage;
import com.huawei.uniportal.comm.ucp.message.UCPResponseNegativeMessage;
import com.huawei.uniportal.comm.ucp.message.UCPResponseSimplePositiveMessage;
import com.huawei.uniportal.comm.ucp.message.UCPUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Decodes UCP text frames: STX, "TRN/LLLLL/O|R/OT/" and the '/'-separated fields, a 2-digit hex
 * checksum, ETX. The TRN (00-99) ties a result (R) to its operation (O). No message class reads a
 * frame, so the fields are read here and checked against the length and the checksum. A frame's
 * id is its OT, with {@link #RESULT} set for a result.
 */
public class UCPMessageDecoder extends AbstractMessageDecoder {

	/** Marks the id of a result frame. */
	public static final int RESULT = 0x80000000;

	/** The highest TRN. */
	public static final int MAX_TRN = 99;

	/**
	 * Each OT is registered twice below, plain for the operation and with RESULT for its result.
	 */
	private static final int[] OPERATIONS = {1, 2, 3, 30, 31, 51, 52, 53, 54, 55, 56, 57, 58, 60,
			61};

	private static final int STX = 0x02;

	private static final int ETX = 0x03;

	public UCPMessageDecoder() {
		for (int i = 0; i < OPERATIONS.length; i++) {
			register(OPERATIONS[i]);
			// RESULT is the sign bit, so a result id never equals any plain OT.
			register(OPERATIONS[i] | RESULT);
		}
	}

	protected Class getMessageClass(int commandId) {
		// Any id with the RESULT bit maps to UCPResponse, every other id to UCPMessage.
		return 0 != (commandId & RESULT) ? UCPResponse.class : UCPMessage.class;
	}

	/**
	 * Cuts the frames from STX to ETX, skipping bytes between them.
	 */
	public PReader getReader(InputStream input, final int maxMessageLength) {
		final InputStream in = new BufferedInputStream(input);
		return new PReader() {
			public MessageBuffer read() throws IOException {
				int b;
				// End of stream while skipping leaves b = -1, which the loop below turns into a
				// null return.
				do {
					b = in.read();
				} while (b >= 0 && STX != b);
				ByteArrayOutputStream frame = new ByteArrayOutputStream();
				for (; ETX != b; b = in.read()) {
					if (b < 0) {
						return null;
					}
					// STX itself is the first byte written, so the frame starts with STX and the
					// size check counts it.
					frame.write(b);
					// Bounds memory when a stream never sends ETX.
					if (frame.size() > maxMessageLength) {
						throw new IOException("UCP frame longer than " + maxMessageLength);
					}
				}
				// Appended so the frame ends with ETX; getFrameID and parse drop the first and
				// last byte.
				frame.write(ETX);
				byte[] bytes = frame.toByteArray();
				return new MessageBuffer(getFrameID(bytes), bytes);
			}
		};
	}

	/**
	 * The OT of the frame, with {@link #RESULT} set for a result; -1 for a frame without one.
	 */
	private static int getFrameID(byte[] frame) {
		// Drops STX and ETX; limit 5 keeps all data fields in header[4], so header[2] is O or R
		// and header[3] the OT.
		String[] header = new String(frame, 1, frame.length - 2).split("/", 5);
		try {
			return header.length < 5 ? -1 : Integer.parseInt(header[3])
					| ("R".equals(header[2]) ? RESULT : 0);
		} catch (NumberFormatException ex) {
			return -1;
		}
	}

	/**
	 * @return the frame's message, or null for a frame that is not valid
	 */
	public PMessage decode(MessageBuffer messageBuffer) {
		try {
			// Runtime errors from a malformed frame are logged and give null instead of
			// propagating.
			return parse(messageBuffer.getBuffer());
		} catch (RuntimeException ex) {
			if (LOG.isErrorEnabled()) {
				LOG.error("decode UCP: " + ex.getMessage());
			}
			return null;
		}
	}

	/**
	 * Reads a frame from STX to ETX. Its text is IRA, a byte a character, checked as it came;
	 * only the hex-coded texts are mapped through the GSM table, by
	 * {@link UCPMessageFactory#create(char, int, String[])}.
	 * 
	 * @throws IllegalArgumentException for a wrong length or checksum, or an unknown operation
	 */
	public static UCPMessage parse(byte[] frame) {
		String text = new String(frame, 1, frame.length - 2, StandardCharsets.ISO_8859_1);
		// end is just past the last '/', so the text after it must be the 2-character checksum.
		int end = text.lastIndexOf('/') + 1;
		// -1 keeps empty fields so positions stay fixed; the last part is the empty string after
		// the final '/'.
		String[] parts = text.substring(0, end).split("/", -1);
		// Header widths: TRN 2 characters, length 5, OT 2.
		if (parts.length < 5 || text.length() != end + 2 || 2 != parts[0].length()
				|| 5 != parts[1].length() || 2 != parts[3].length()) {
			throw new IllegalArgumentException("UCP frame without header or checksum: " + text);
		}
		int sum = 0;
		// Summed as characters; only the low 8 bits count, so a sum of 0x1F3 is compared as byte
		// 0xF3.
		for (int i = 0; i < end; i++) {
			sum += text.charAt(i);
		}
		if (!UCPUtil.byteToHexString((byte) sum).equalsIgnoreCase(text.substring(end))) {
			throw new IllegalArgumentException("UCP checksum wrong: " + text);
		}
		// The length counts every character between STX and ETX, checksum included: 45 characters
		// must carry "00045".
		if (Integer.parseInt(parts[1]) != text.length()) {
			throw new IllegalArgumentException("UCP length " + parts[1] + " wrong: " + text);
		}
		// The data fields run from parts[4] up to, not including, the empty last part.
		UCPMessage m = UCPMessageFactory.create(parts[2].charAt(0), Integer.parseInt(parts[3]),
				Arrays.copyOfRange(parts, 4, parts.length - 1));
		// The TRN becomes the sequence id that ties a result to its operation.
		m.setSequenceID(Integer.parseInt(parts[0]));
		return m;
	}

	public boolean isRequest(PMessage message) {
		return 'O' == ((UCPMessage) message).getOperationType();
	}

	/**
	 * An alert (OT 31) only keeps the link.
	 */
	public boolean isLinkRequest(PMessage message) {
		return UCPMessage.OP_MT_ALERT == message.getCommandID();
	}

	/**
	 * A positive result.
	 */
	public PMessage createResponseMessage(PMessage request) {
		return ack((UCPMessage) request);
	}

	/**
	 * The positive result of an operation; for a 5x-series one its SM is the recipient and the
	 * time stamp, "ADC:SCTS".
	 */
	public static UCPMessage ack(UCPMessage operation) {
		int ot = operation.getCommandID();
		UCPMessage result;
		if (UCPUtil.COMPLEX_RES == UCPUtil.getResponseType(ot)) {
			result = new UCPResponseComplexPositiveMessage(ot);
			if (operation instanceof UCP5xSeriesMessage) {
				String scts = operation.getField(UCP5xSeriesMessage.SCTS);
				result.setField(UCPResponseComplexPositiveMessage.SM, operation
						.getField(UCP5xSeriesMessage.ADC)
						+ ":" + (null == scts ? "" : scts));
			}
		} else {
			result = new UCPResponseSimplePositiveMessage(ot);
		}
		// "A" in field 0 marks the result positive, which getResultStatus checks.
		result.setField(0, "A");
		// Same TRN as the operation, so the peer can pair the result with it.
		result.setSequenceID(operation.getSequenceID());
		return result;
	}

	/**
	 * 0 for a positive result, else its error code (-1 when it has none).
	 */
	public static int getResultStatus(PMessage result) {
		UCPMessage m = (UCPMessage) result;
		// Anything other than "A" in field 0 counts as negative.
		if ("A".equals(m.getField(0))) {
			return 0;
		}
		try {
			return Integer.parseInt(m.getField(UCPResponseNegativeMessage.EC));
		} catch (RuntimeException ex) {
			return -1;
		}
	}

	// ---- splitting: the text (MSG) of a submit whose MT is 3

	public byte[] getSplitContent(PMessage message) {
		// Only a 5x-series message with MT "3" is split; every other message gives null.
		if (!(message instanceof UCP5xSeriesMessage) || !"3".equals(((UCPMessage) message)
				.getField(UCP5xSeriesMessage.MT))) {
			return null;
		}
		String text = ((UCPMessage) message).getField(UCP5xSeriesMessage.MSG);
		// ISO-8859-1 gives one byte per character, so part boundaries fall between characters.
		return null == text ? null : text.getBytes(StandardCharsets.ISO_8859_1);
	}

	public String getDataCoding(PMessage message) {
		return "ISO-8859-1";
	}

	/**
	 * A copy of the submit with the part's text; a split header goes into XSER as user data
	 * header.
	 */
	public PMessage createPart(PMessage message, byte[] content, boolean withSplitHeader) {
		UCPMessage whole = (UCPMessage) message;
		UCP5xSeriesMessage part = new UCP5xSeriesMessage(whole.getCommandID());
		// Only fields 0 to RES5 are copied from the whole message; the split header is added to
		// XSER below.
		for (int i = 0; i <= UCP5xSeriesMessage.RES5; i++) {
			part.setField(i, whole.getField(i));
		}
		// With a split header the first 6 content bytes are the header and are kept out of MSG;
		// content must then hold at least 6 bytes.
		int header = withSplitHeader ? 6 : 0;
		part.setField(UCP5xSeriesMessage.MSG, new String(content, header, content.length - header,
				StandardCharsets.ISO_8859_1));
		if (withSplitHeader) {
			// Bytes 1 to 5 go to XSER; byte 0 of the header is left out.
			part.addXSer(UCP5xSeriesMessage.XSER_TYPE_UDH, Arrays.copyOfRange(content, 1, 6));
		}
		return part;
	}
}
