package com.huawei.uniportal.comm.smpp33.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPMessage;
import com.huawei.uniportal.utilities.ByteTools;

/**
 * 
 * This class is the Message of QuerySm.We could use this class to get the state
 * of the message and the reason of why it has not been delivered.
 * 
 */
public class SMPP33QuerySmMessage extends SMPPMessage {

	public static final String ERROR_MSG = "QuerySmMessageError:";

	/**
	 * Counts TON and NPI only. The constructor adds both string terminators explicitly.
	 */
	public static final int MESSAGE_BODY_LENGTH = 2;

	protected String original_message_id;

	protected int originating_ton;

	protected int originating_npi;

	protected String originating_addr;

	/**
	 * Lets subclasses set fields themselves while still using the SMPP33 protocol name.
	 */
	protected SMPP33QuerySmMessage() {
		protocolName = "SMPP33";
	}

	/**
	 * Create a QuerySm Message from the given buffer.
	 * 
	 * @param buf
	 *            The SMPP33 protocol buffer.
	 */
	public SMPP33QuerySmMessage(byte[] buf) {
		protocolName = "SMPP33";
		command_length = buf.length;
		// At 18 bytes only the header, TON and NPI are guaranteed. Strings are read by scanning
		// for a terminator.
		if (command_length < 16 + MESSAGE_BODY_LENGTH) {
			throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[] {
					ERROR_MSG, "command_length", "> =" + String.valueOf(16 + MESSAGE_BODY_LENGTH),
					String.valueOf(command_length) }));
		}
		commandID = ByteTools.byte2int(buf, 4);
		this.setParameter("COMMAND_ID", this.commandID);
		messageType = 256;
		this.setParameter("message_Type", this.messageType);

		// Unlike the query-last parsers, this one reads the command ID and rejects anything other
		// than 3.
		if (commandID != 3) {
			throw new IllegalArgumentException(exceptionResource.get("commandid.field.value.check", new String[] {
					ERROR_MSG, "commandID", Integer.toHexString(3), String.valueOf(commandID) }));
		}

		this.buf = buf;
		this.setParameter("msg_Content", buf);

		command_status = ByteTools.byte2int(this.buf, 8);
		this.setParameter("COMMAND_STATUS", this.command_status);

		sequenceID = ByteTools.byte2int(this.buf, 12);
		this.setParameter("SEQUENCE_ID", this.sequenceID);

		int pos = 16;
		original_message_id = ByteTools.byte2cOctetString(this.buf, 16); // body starts after the 16-byte header
		this.setParameter("message_id", this.original_message_id);
		pos += original_message_id.length() + 1;

		// Masked with 255 so values stay in 0 to 255.
		originating_ton = this.buf[pos] & 255;
		this.setParameter("source_addr_ton", this.originating_ton);
		pos++;
		originating_npi = this.buf[pos] & 255;
		this.setParameter("source_addr_npi", this.originating_npi);
		pos++;
		originating_addr = ByteTools.byte2cOctetString(buf, pos);
		this.setParameter("source_addr", this.originating_addr);
		pos += originating_addr.length() + 1;

	}

	/**
	 * Create a QuerySm Message with the given original message ID and
	 * originating address.
	 * 
	 * @param original_message_id
	 *            The ID of the message to query
	 * @param originating_ton
	 *            The type of number
	 * @param originating_npi
	 *            The numbering plan indicator
	 * @param originating_addr
	 *            The originating address
	 */
	public SMPP33QuerySmMessage(String original_message_id, int originating_ton, int originating_npi, String originating_addr) {
		protocolName = "SMPP33";
		if (null == original_message_id) {
			throw new IllegalArgumentException(exceptionResource.get("string.field.length.null", new String[] {
					ERROR_MSG, "original_message_id", "null" }));
		} else {
			// A protected hook, so subclasses can allow other ID lengths.
			validateMessageIdLength(original_message_id);
		}

		if (originating_ton < 0 || originating_ton > 255) {
			throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[] {
					ERROR_MSG, "originating_ton", "from 0 to 255", String.valueOf(originating_ton) }));
		}
		if (originating_npi < 0 || originating_npi > 255) {
			throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[] {
					ERROR_MSG, "originating_npi", "from 0 to 255", String.valueOf(originating_npi) }));
		}
		if (null != originating_addr && originating_addr.length() > 20) {
			throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[] {
					ERROR_MSG, "originating_addr", String.valueOf(20), String.valueOf(originating_addr.length()) }));
		}

		// For example, id "abc" and address "123" give 16 + 2 + 4 + 4 = 26 bytes. A null address
		// costs one terminator byte.
		command_length = 16 + MESSAGE_BODY_LENGTH + original_message_id.length() + 1
				+ (null == originating_addr ? 1 : originating_addr.length() + 1);
		buf = new byte[command_length];
		ByteTools.int2byte(command_length, buf, 0);
		commandID = 3;
		ByteTools.int2byte(commandID, buf, 4);

		int pos = 16;
		this.original_message_id = original_message_id;
		pos += ByteTools.cOctetString2byte(this.original_message_id, buf, pos);
		this.originating_ton = originating_ton;
		buf[pos] = (byte) this.originating_ton;
		pos++;
		this.originating_npi = originating_npi;
		buf[pos] = (byte) this.originating_npi;
		pos++;
		this.originating_addr = originating_addr;
		// The sizing above assumes cOctetString2byte writes one byte for a null address.
		pos += ByteTools.cOctetString2byte(this.originating_addr, buf, pos);
	}

	protected void validateMessageIdLength(String original_message_id) {
		if (original_message_id.length() > 8) {
			throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[] {
					ERROR_MSG, "p_original_message_id", String.valueOf(8), String.valueOf(original_message_id.length()) }));
		}
	}

	private String str = null;

	public String toString() {
		if (str == null) {
			final String lineSeparator = System.getProperty("line.separator");
			final StringBuffer out = new StringBuffer(64);
			out.append(super.toString());
			out.append(protocolName);
			out.append("_QUERY_SM_MESSAGE_BODY:{");
			out.append(lineSeparator);
			out.append(getFieldNames()[0]);
			out.append(" :");
			out.append(this.original_message_id); // original_message_id
			out.append(lineSeparator);
			out.append(getFieldNames()[1]);
			out.append(" :");
			out.append(this.originating_ton); // originating_ton
			out.append(lineSeparator);
			out.append(getFieldNames()[2]);
			out.append(" :");
			out.append(this.originating_npi); // originating_npi
			out.append(lineSeparator);
			out.append(getFieldNames()[3]);
			out.append(" :");
			out.append(this.originating_addr); // originating_addr
			out.append('}');
			str = out.toString();
		}
		return str;
	}

	/**
	 * toString labels come from this array, so subclasses can rename fields by overriding it.
	 */
	protected String[] getFieldNames() {
		return new String[] { "original_message_id", "originating_ton", "originating_npi", "originating_addr" };
	}

	/**
	 * This Method returns the original message ID of the QuerySm.
	 * 
	 * @return the original_message_id Value
	 */
	public String getOriginal_message_id() {
		return this.original_message_id;
	}

	/**
	 * This Method returns an QuerySm of porgiginating_addr.
	 * 
	 * @return the originating_addr Value
	 */
	public String getOriginating_addr() {
		return this.originating_addr;
	}

	/**
	 * This Method returns an QuerySm of originating_npi.
	 * 
	 * @return the originating_npi Value
	 */
	public int getOriginating__npi() {
		return this.originating_npi;
	}

	/**
	 * This Method returns an QuerySm of originating_ton.
	 * 
	 * @return the originating_ton Value
	 */
	public int getOriginating_ton() {
		return this.originating_ton;
	}

	/**
	 * Builds the PDU from generic parameters. Missing TON and NPI default to 0. A missing
	 * original_message_id leaves null, which the constructor rejects with
	 * IllegalArgumentException.
	 */
	static PMessage getProtocolSpecificMessage(SMMessage message) {
		final String l_message_id = message.getParameter("original_message_id", null);
		final int l_source_addr_ton = message.getParameter("source_addr_ton", 0);
		final int l_source_addr_npi = message.getParameter("source_addr_npi", 0);
		final String l_source_addr = message.getParameter("source_addr", null);
		final SMPP33Message smppMessage = new SMPP33QuerySmMessage(l_message_id, l_source_addr_ton, l_source_addr_npi,
				l_source_addr);
		return smppMessage;
	}
}
