/*
 * Parses a received SMPP33 buffer into an original message id, a final date, a message state and
 * an error code. The only constructor checks the minimum length and the command id, reads status
 * and sequence from the header, and then walks the body in order. It stores each value both in a
 * field and as a named parameter through setParameter. toString caches its text and calls the
 * overridable toStringMessageID to print the label in front of the id.
 */
package com.huawei.uniportal.comm.smpp33.message;

import com.huawei.uniportal.comm.smpp.message.SMPPMessage;
import com.huawei.uniportal.utilities.ByteTools;

/**
 * 
 * This class is the Response of QuerySm.We could get the state and the reason
 * of the message.
 * 
 */
public class SMPP33QuerySmRespMessage extends SMPPMessage {

	public static final String ERROR_MSG = "QuerySmRespMessageError:";

	/**
	 * Together with the 16-byte header this gives the 18-byte minimum checked by the constructor.
	 */
	public static final int MESSAGE_BODY_LENGTH = 2;

	protected String original_message_id;

	private final String final_date;

	private final int message_state;

	private final int error_code;

	/**
	 * Create a QuerySmRespMessage from the given buffer.
	 * 
	 * @param buf
	 *            The SMPP33 protocol buffer.
	 */
	public SMPP33QuerySmRespMessage(byte[] buf) {

		protocolName = "SMPP33";
		command_length = buf.length;
		if (command_length < 16 + MESSAGE_BODY_LENGTH) {
			throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[] {
					ERROR_MSG, "command_length", "> =" + String.valueOf(16 + MESSAGE_BODY_LENGTH),
					String.valueOf(command_length) }));
		}

		commandID = ByteTools.byte2int(buf, 4); // get the command id from the message

		this.setParameter("COMMAND_ID", this.commandID);

		// Any other command id is rejected; the exception text shows the expected value in hex
		// through Integer.toHexString.
		if (commandID != -2147483645) {
			throw new IllegalArgumentException(exceptionResource.get("commandid.field.value.check", new String[] {
					ERROR_MSG, "commandID", Integer.toHexString(-2147483645),
					String.valueOf(commandID) }));

		}

		this.buf = buf;

		this.setParameter("msg_Content", buf);

		command_status = ByteTools.byte2int(this.buf, 8);
		this.setParameter("COMMAND_STATUS", this.command_status);

		sequenceID = ByteTools.byte2int(this.buf, 12);
		this.setParameter("SEQUENCE_ID", this.sequenceID);

		// Each parameter key set below mirrors a field, so callers can read values either through
		// getters or by name.
		int pos = 16; // body starts after the 16-byte header
		this.original_message_id = ByteTools.byte2cOctetString(buf, pos);
		this.setParameter("original_message_id", this.original_message_id);
		pos += this.original_message_id.length() + 1;

		final_date = ByteTools.byte2cOctetString(buf, pos); // get the final date
		this.setParameter("SMPP33_FINAL_DATE", final_date);
		// A non-empty date is taken to occupy 16 characters plus a terminator, so pos moves 17
		// bytes whatever the string's actual length. An empty date is only its terminator, so pos
		// moves one byte.
		if (final_date.length() > 0)
			pos += 17; // 1 +16
		else
			pos += 1;

		// Masking turns the signed bytes for state and error code into values from 0 to 255.
		message_state = this.buf[pos] & 255;
		this.setParameter("SMPP33_MESSAGE_STATE", message_state);
		pos++;

		error_code = this.buf[pos] & 255;
		this.setParameter("SMPP33_ERROR_CODE", error_code);
		pos++;
	}

	/**
	 * Text built on the first call to toString and returned unchanged afterwards.
	 */
	private String str = null;

	public String toString() {
		if (str == null) {
			final String lineSeparator = System.getProperty("line.separator");
			final StringBuffer out = new StringBuffer(64);
			out.append(super.toString());
			out.append(protocolName);
			out.append("_QUERY_SM_RESP_MESSAGE_BODY:{");
			out.append(lineSeparator);
			toStringMessageID(out);
			out.append(this.original_message_id); // original_message_id
			out.append(",final_date:");
			out.append(this.final_date); // final_date
			out.append(",");
			out.append("message_state:");
			out.append(this.message_state); // message_state
			out.append(",");
			out.append("error_code:");
			out.append(this.error_code); // error_code
			out.append('}');
			str = out.toString();
		}
		return str;
	}

	/**
	 * Hook that writes a line separator and the label printed before the id; a subclass can
	 * override it to change that label.
	 */
	protected void toStringMessageID(StringBuffer out) {
		final String lineSeparator = System.getProperty("line.separator");
		out.append(lineSeparator);
		out.append(" original_message_id:");
	}

	public String getOriginal_message_id() {
		return original_message_id;
	}

	public int getError_code() {
		return this.error_code;
	}

	public String getFinal_date() {
		return this.final_date;
	}

	public int getMessage_state() {
		return this.message_state;
	}
}
