/*
 * Builds and parses the body of an SMPP33 message with command id 10. The body carries an original
 * message id, a source address with its ton and npi, and an sm_length byte. One constructor checks
 * the values through validateFields, sizes a buffer, writes the length and command id into the
 * 16-byte header, and then writes each body field in order. The other constructor takes a received
 * buffer, reads status and sequence from the header, and walks the body in the same order. The
 * getters and the cached toString only read fields set during construction.
 */
package com.huawei.uniportal.comm.smpp33.message;

import com.huawei.uniportal.utilities.ByteTools;

public class SMPP33QueryLastMessageDetail extends SMPP33Message {

	private static final String ERROR_MSG_PREFIX = "SMPP33QueryLastMessageDetail Error:";

	/**
	 * Fixed body bytes besides the characters of the two strings: a terminator after each string
	 * plus the ton, npi and sm_length bytes, 1+1+1+1+1 = 5. This matches the parsing constructor,
	 * which steps over each string by its length plus one.
	 */
	private static final int MESSAGE_BODY_LENGTH = 5;

	private String original_message_id;

	private final int source_add_npi;

	private final int source_add_ton;

	private final String source_addr;

	private final int sm_length;

	/**
	 * Longest original_message_id that validateFields accepts; a longer id is rejected before any
	 * buffer is built.
	 */
	private static final int MESSAGE_ID_LENGTH = 8;

	private static final int BYTE_UPPER_BOUND = 0xff;

	private static final int BYTE_LOWER_BOUND = 0x00;

	/**
	 * Longest source_addr accepted; a null source_addr passes validation and adds no characters to
	 * the length.
	 */
	private static final int SOURCE_ADDR_LENGTH = 20;

	public SMPP33QueryLastMessageDetail(String original_message_id, int source_add_ton, int source_add_npi, String source_addr,
			int sm_length) {
		// Validation runs first, so nothing is allocated or assigned when any argument is out of
		// range.
		validateFields(original_message_id, source_add_ton, source_add_npi, source_addr, sm_length);
		// set command length (16-byte header plus body)
		this.command_length = 16
				+ SMPP33QueryLastMessageDetail.MESSAGE_BODY_LENGTH + (original_message_id.length())
				+ (null == source_addr ? 0 : source_addr.length());
		// For id "12345" and source_addr "987" the length is 16 + 5 + 5 + 3 = 29 bytes.
		this.buf = new byte[command_length];
		ByteTools.int2byte(command_length, buf, 0);
		// Only length and command id go into the header, so bytes 8 to 15 (status and sequence)
		// stay at the array's default zero.
		this.commandID = 10;
		ByteTools.int2byte(commandID, buf, 4);
		int pos = 16;
		// set body
		this.original_message_id = original_message_id;
		pos += ByteTools.cOctetString2byte(original_message_id, buf, pos);

		this.source_add_ton = source_add_ton;
		// The byte casts keep only the low eight bits, which is why validateFields limits ton, npi
		// and sm_length to 0 to 255.
		buf[pos++] = (byte) this.source_add_ton;

		this.source_add_npi = source_add_npi;
		buf[pos++] = (byte) this.source_add_npi;

		this.source_addr = source_addr;
		pos += ByteTools.cOctetString2byte(source_addr, buf, pos); // source_addr_end

		this.sm_length = sm_length;
		buf[pos] = (byte) this.sm_length; // sm_length
	}

	/**
	 * Checks run in a fixed order and the first failure throws IllegalArgumentException, with text
	 * from exceptionResource naming the field, its limit and the value given. A null id is
	 * rejected, while a null source_addr is allowed.
	 */
	private void validateFields(String original_message_id, int source_add_ton, int source_add_npi, String source_addr,
			int sm_length) {
		if (null == original_message_id) {
			throw new IllegalArgumentException(exceptionResource.get("string.field.length.null",
					new String[] { ERROR_MSG_PREFIX, "original_message_id", null }));
		} else if (original_message_id.length() > MESSAGE_ID_LENGTH) {
			throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds",
					new String[] { ERROR_MSG_PREFIX, "original_message_id", String.valueOf(MESSAGE_ID_LENGTH),
							String.valueOf(original_message_id.length()) }));
		} else if (source_add_ton < BYTE_LOWER_BOUND || source_add_ton > BYTE_UPPER_BOUND) {
			throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds",
					new String[] { ERROR_MSG_PREFIX, "source_add_ton", "0 to 255", String.valueOf(source_add_ton) }));
		} else if (source_add_npi < BYTE_LOWER_BOUND || source_add_npi > BYTE_UPPER_BOUND) {
			throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds",
					new String[] { ERROR_MSG_PREFIX, "source_add_npi", "0 to 255", String.valueOf(source_add_npi) }));
		} else if (null != source_addr && source_addr.length() > SOURCE_ADDR_LENGTH) {
			throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds",
					new String[] { ERROR_MSG_PREFIX, "source_addr", String.valueOf(SOURCE_ADDR_LENGTH),
							String.valueOf(source_addr.length()) }));
		} else if (sm_length < BYTE_LOWER_BOUND || sm_length > BYTE_UPPER_BOUND) {
			throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds",
					new String[] { ERROR_MSG_PREFIX, "sm_length", "0 to 255", String.valueOf(sm_length) }));
		}
	}

	public SMPP33QueryLastMessageDetail(byte[] buf) {
		// set base class data member
		this.command_length = buf.length;
		// Only the header plus the five fixed body bytes are required, so any buffer of 20 bytes
		// or fewer is rejected.
		if (this.command_length < 16 + SMPP33QueryLastMessageDetail.MESSAGE_BODY_LENGTH) {
			throw new IllegalArgumentException(exceptionResource.get("byte.field.length.minimum", new String[] {
					ERROR_MSG_PREFIX, "buffer", String.valueOf(16 + SMPP33QueryLastMessageDetail.MESSAGE_BODY_LENGTH),
					String.valueOf(this.command_length) }));
		}
		// The command id is set to 10 rather than read from bytes 4 to 7, while status and
		// sequence are taken from the header.
		this.commandID = 10;
		this.buf = buf;
		this.messageType = 256;

		this.command_status = ByteTools.byte2int(this.buf, 8);
		this.sequenceID = ByteTools.byte2int(this.buf, 12);

		// set the body of detail message
		int pos = 16;
		this.original_message_id = ByteTools.byte2cOctetString(buf, pos);
		// Skips the id's characters and its terminator so pos lands on the ton byte.
		pos += this.original_message_id.length() + 1;

		// Masking with 0xFF turns the signed byte into 0 to 255, so a stored 0xC8 reads back as
		// 200 rather than -56.
		this.source_add_ton = buf[pos] & 0xFF;
		pos++;

		this.source_add_npi = buf[pos] & 0xFF;
		pos++;

		this.source_addr = ByteTools.byte2cOctetString(buf, pos);
		pos += this.source_addr.length() + 1;

		this.sm_length = buf[pos] & 0xFF;
	}

	/**
	 * Text built on the first call to toString and returned as is on every later call.
	 */
	private String str = null;

	public String toString() {
		if (null == str) {
			final String lineSeparator = System.getProperty("line.separator");
			final StringBuffer out = new StringBuffer(512);
			out.append(super.toString());
			out.append("SMPP33_QUERY_LAST_MESSAGES_DETAIL_BODY:{");
			out.append(lineSeparator);
			out.append("original_message_id :");
			out.append(this.original_message_id); // original_message_id
			out.append(lineSeparator);
			out.append("source_add_ton :");
			out.append(this.source_add_ton); // source_add_ton
			out.append(lineSeparator);
			out.append("source_add_npi:");
			out.append(this.source_add_npi); // source_add_npi
			out.append(lineSeparator);
			out.append("source_addr:");
			out.append(this.source_addr); // source_addr
			out.append(lineSeparator);
			out.append("sm_length:");
			out.append(this.sm_length); // sm_length
			out.append("}");
			str = out.toString();
		}
		return str;
	}

	/**
	 * @return the original_message_id
	 */
	public String getOriginal_message_id() {
		return original_message_id;
	}

	/**
	 * @return the sm_length
	 */
	public int getSm_length() {
		return sm_length;
	}

	/**
	 * @return the source_add_npi
	 */
	public int getSource_add_npi() {
		return source_add_npi;
	}

	/**
	 * @return the source_add_ton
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

}
