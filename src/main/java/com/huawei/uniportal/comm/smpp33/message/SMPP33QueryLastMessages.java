/*
 * Builds and parses the body of an SMPP33 message with command id 9, holding a source address with
 * its ton and npi and a num_msgs count. The building constructor checks every value and sizes the
 * buffer from the header, four fixed bytes and the address. It then writes length and command id
 * into the header, writes the body fields in order, and stores the finished buffer as the
 * msg_Content parameter. The parsing constructor reads status, sequence and the body back in the
 * same order.
 */
package com.huawei.uniportal.comm.smpp33.message;

import com.huawei.uniportal.utilities.ByteTools;

public class SMPP33QueryLastMessages extends SMPP33Message {

	/**
	 * Fixed body bytes: ton, npi, the address terminator and num_msgs. This matches the parsing
	 * constructor, which steps over the address by its length plus one.
	 */
	private static final int MESSAGE_BODY_LENGTH = 4;

	private static final String ERROR_MSG_PREFIX = "SMPP33QueryLastMessages Error:";

	private final int source_add_ton;

	private final int source_add_npi;

	private final String source_addr;

	private final int num_msgs;

	public SMPP33QueryLastMessages(int source_add_ton, int source_add_npi, String source_addr, int num_msgs) {
		// Checks run in order and the first failure throws. A null source_addr is accepted and
		// counts as zero characters, while each single-byte field must fit 0 to 255 because it is
		// written with a byte cast.
		if (source_add_ton < 0 || source_add_ton > 0xff) {
			throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[] {
					ERROR_MSG_PREFIX, "source_add_ton", "0 to 255", String.valueOf(source_add_ton) }));
		} else if (source_add_npi < 0 || source_add_npi > 0xff) {
			throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[] {
					ERROR_MSG_PREFIX, "source_add_npi", "0 to 255", String.valueOf(source_add_npi) }));
		} else if (null != source_addr && source_addr.length() > 20) {
			throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[] {
					ERROR_MSG_PREFIX, "source_addr", String.valueOf(20), String.valueOf(source_addr.length()) }));
		} else if (num_msgs < 0 || num_msgs > 0xff) {
			throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[] {
					ERROR_MSG_PREFIX, "num_msgs", "0 to 255", String.valueOf(num_msgs) }));
		}

		// set command length (16-byte header plus body)
		this.command_length = 16 + SMPP33QueryLastMessages.MESSAGE_BODY_LENGTH
				+ (null == source_addr ? 0 : source_addr.length());
		// For source_addr "12345" the length is 16 + 4 + 5 = 25 bytes; bytes 8 to 15 stay zero
		// since only length and command id are written into the header.
		this.buf = new byte[command_length];
		ByteTools.int2byte(command_length, buf, 0);
		this.commandID = 9;
		ByteTools.int2byte(commandID, buf, 4);

		int pos = 16;
		// set body
		this.source_add_ton = source_add_ton;
		buf[pos] = (byte) source_add_ton;
		pos++;

		this.source_add_npi = source_add_npi;
		buf[pos] = (byte) source_add_npi;
		pos++;

		this.source_addr = source_addr;
		pos += ByteTools.cOctetString2byte(this.source_addr, buf, pos);

		this.num_msgs = num_msgs;
		buf[pos] = (byte) num_msgs;

		// Registers the buffer under msg_Content only after every body byte has been written.
		this.setParameter("msg_Content", buf);
	}

	public SMPP33QueryLastMessages(byte[] buf) {

		// set base class data member
		this.command_length = buf.length;
		// Requires at least 20 bytes, the header plus the four fixed body bytes.
		if (this.command_length < 16 + SMPP33QueryLastMessages.MESSAGE_BODY_LENGTH) {
			throw new IllegalArgumentException(exceptionResource.get("byte.field.length.minimum", new String[] {
					ERROR_MSG_PREFIX, "buffer", String.valueOf(16 + SMPP33QueryLastMessages.MESSAGE_BODY_LENGTH),
					String.valueOf(this.command_length) }));
		}
		// The command id is fixed at 9 instead of being read from the buffer; status and sequence
		// do come from bytes 8 and 12.
		this.commandID = 9;
		this.buf = buf;
		this.messageType = 256;

		this.command_status = ByteTools.byte2int(this.buf, 8);
		this.sequenceID = ByteTools.byte2int(this.buf, 12);
		// set the body of message
		int pos = 16;
		// Masking with 0xFF yields 0 to 255 for each single-byte field.
		this.source_add_ton = buf[pos] & 0xFF;
		pos++;

		this.source_add_npi = buf[pos] & 0xFF;
		pos++;

		this.source_addr = ByteTools.byte2cOctetString(buf, pos);
		// Advances past the address characters and its terminator so pos points at the num_msgs
		// byte.
		pos += this.source_addr.length() + 1;

		this.num_msgs = buf[pos] & 0xFF;
	}

	/**
	 * @return the num_msgs
	 */
	public int getNum_msgs() {
		return num_msgs;
	}

	/**
	 * @return the source_addr_npi
	 */
	public int getSource_add_npi() {
		return source_add_npi;
	}

	/**
	 * @return the source_addr_ton
	 */
	public int getSource_add_ton() {
		return source_add_ton;
	}

	/**
	 * @return the source_addr
	 */
	public String getSource_addr() {
		return source_addr;
	}

	/**
	 * Text built on the first call to toString and returned unchanged on later calls.
	 */
	private String str = null;

	public String toString() {
		if (str == null) {
			final String lineSeparator = System.getProperty("line.separator");
			final StringBuffer out = new StringBuffer(512);
			out.append(super.toString());
			out.append("SMPP33_QUERY_LAST_MESSAGES_BODY:{");
			out.append(lineSeparator);
			out.append("source_addr_ton");
			out.append(" :");
			out.append(this.source_add_ton); // source_addr_ton
			out.append(lineSeparator);
			out.append("source_addr_npi");
			out.append(" :");
			out.append(this.source_add_npi); // source_addr_npi
			out.append(lineSeparator);
			out.append("source_addr");
			out.append(" :");
			out.append(this.source_addr); // source_addr
			out.append('}');
			out.append(lineSeparator);
			out.append("num_msgs");
			out.append(" :");
			out.append(this.num_msgs); // num_msgs
			out.append( '}');
			str = out.toString();
		}
		return str;
	}

}
