package com.huawei.uniportal.comm.smpp33.message;

import com.huawei.uniportal.utilities.ByteTools;

/**
 * 
 * This class is the response to QueryLastMessages. It carries the IDs of the
 * last messages.
 * 
 */
public class SMPP33QueryLastRespMessage extends SMPP33Message {

	/**
	 * Covers only the num_msgs byte. The message IDs are added per entry.
	 */
	private static final int MESSAGE_BODY_LENGTH = 1;

	private final int num_msgs;

	private final String[] message_details;

	private static final String ERROR_MSG_PREFIX = "SMPP33QueryLastRespMessage Error:";

	/**
	 * Create a QueryLastRespMessage from the given buffer.
	 * 
	 * @param buf
	 *            The SMPP33 protocol buffer.
	 */
	public SMPP33QueryLastRespMessage(byte[] buf) {
		this.command_length = buf.length;
		// set base class data member
		if (this.command_length < 16 + SMPP33QueryLastRespMessage.MESSAGE_BODY_LENGTH) {
			throw new IllegalArgumentException(exceptionResource.get("byte.field.length.minimum", new String[] {
					ERROR_MSG_PREFIX, "buffer", String.valueOf(16 + SMPP33QueryLastRespMessage.MESSAGE_BODY_LENGTH),
					String.valueOf(this.command_length) }));
		}
		this.commandID = -2147483639;
		this.setParameter("COMMAND_ID", this.commandID);

		this.buf = buf;
		this.setParameter("msg_Content", buf);
		this.command_status = ByteTools.byte2int(this.buf, 8);
		this.setParameter("COMMAND_STATUS", this.command_status);
		this.sequenceID = ByteTools.byte2int(this.buf, 12);
		this.setParameter("SEQUENCE_ID", this.sequenceID);

		int pos = 16; // body starts after the 16-byte header
		// The mask keeps counts up to 255 non-negative.
		this.num_msgs = buf[pos] & 0xff;
		pos++;
		// Each ID is read as a C-octet string. The bounds check gives an IllegalArgumentException
		// instead of reading past the end when the count exceeds the IDs present.
		message_details = new String[this.num_msgs];
		for (int i = 0; i < this.num_msgs; i++) {
			if (pos >= buf.length) {
				throw new IllegalArgumentException(exceptionResource.get("byte.field.length.minimum", new String[] {
						ERROR_MSG_PREFIX, "buffer", String.valueOf(pos + 1), String.valueOf(this.command_length) }));
			}
			message_details[i] = ByteTools.byte2cOctetString(buf, pos);
			pos += message_details[i].length() + 1;
		}
	}

	/**
	 * Create a QueryLastRespMessage with the given message count and message
	 * IDs.
	 * 
	 * @param total_msgs
	 *            The number of messages.
	 * @param msg_details
	 *            The IDs of the messages.
	 */
	public SMPP33QueryLastRespMessage(int total_msgs, String[] msg_details) {
		// The count is limited to 0 to 100 and must match the array length.
		if (total_msgs < 0 || total_msgs > 100) {
			throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[] {
					ERROR_MSG_PREFIX, "total_msgs", "0 to 100", String.valueOf(total_msgs) }));
		} else if (null == msg_details) {
			throw new IllegalArgumentException(exceptionResource.get("string.field.value.null", new String[] {
					ERROR_MSG_PREFIX, "msg_details", "null" }));
		} else if (total_msgs != msg_details.length) {
			throw new IllegalArgumentException(exceptionResource.get("field.length.not.same", new String[] {
					ERROR_MSG_PREFIX, "total_msgs", "msg_details" }));
		}

		// set command_length
		this.command_length = 16 + SMPP33QueryLastRespMessage.MESSAGE_BODY_LENGTH
				+ (null == msg_details ? 1 : (msg_details.length > 0 ? msg_details.length * 8 + msg_details.length : 1));
		this.buf = new byte[command_length];

		// set command length into the header of the message
		ByteTools.int2byte(command_length, buf, 0);
		this.commandID = -2147483639;

		ByteTools.int2byte(commandID, buf, 4);
		int pos = 16;
		// set body
		this.num_msgs = total_msgs;
		buf[pos] = (byte) this.num_msgs;
		pos++;

		message_details = new String[this.num_msgs];
		// The length check runs per entry after the header is written, so a bad ID aborts
		// construction partway through. A null entry would throw NullPointerException.
		for (int i = 0; i < msg_details.length; i++) {
			if (msg_details[i].length() > 8) {
				throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[] {
						ERROR_MSG_PREFIX, "messageID", String.valueOf(8),
						String.valueOf(msg_details[i].length()) }));
			}
			this.message_details[i] = msg_details[i];
			// Strings are packed back to back. The fixed-slot size above only bounds the buffer,
			// so any unused tail stays zero.
			pos += ByteTools.cOctetString2byte(message_details[i], buf, pos);
		}// for
	}

	/**
	 * This method is the accesser to get array of details of last message .
	 * 
	 * @return message_details
	 */
	public String[] getMessageDetails() {

		// Returns the internal array itself.
		return message_details;
	}

	/**
	 * This method is the accesser to get number of last message.
	 * 
	 * @return num_msgs
	 */
	public int getNumMsgs() {
		return num_msgs;
	}

	private String str = null;

	public String toString() {
		if (str == null) {
			String lineSeparator = System.getProperty("line.separator");
			StringBuffer out = new StringBuffer(512);
			out.append(super.toString());
			out.append("SMPP33_QUERY_LAST_RESP_MESSAGE_BODY:{");
			out.append(lineSeparator);
			out.append("num_msgs:");
			out.append(this.num_msgs); // num_msgs
			out.append(lineSeparator);
			for (int i = 0; i < num_msgs; i++) {
				out.append("message_id[");
				out.append(i); // messageindex
				out.append("]:");
				out.append(this.message_details[i]); // messageid
				out.append(lineSeparator);
			}
			out.append('}');
			str = out.toString();
		}
		return str;
	}
}
