/*
 * Decodes an incoming alert notification PDU from a raw byte array into typed fields. It rejects
 * buffers that are too short or whose command ID is not 258. The constructor walks one read
 * position through the header, the source and ESME addresses and any trailing optional-parameter
 * bytes, calling checkPosition before each body read and publishing every field through
 * setParameter. The getters and toString only read fields fixed by the constructor, so toString
 * can cache its text after the first call.
 */
package com.huawei.uniportal.comm.smpp.message;

import com.huawei.uniportal.utilities.ByteTools;

/**
 * Wrap SMPP Alert Notification Message.
 */
public class SMPPAlertNotificationMessage extends SMPPMessage {

	public static final int MESSAGE_BODY_LENGTH = 4;

	private final int source_addr_ton;
	private final int source_addr_npi;
	private final String source_addr;
	private final int esme_addr_ton;
	private final int esme_addr_npi;
	private final String esme_addr;
	/**
	 * Stays null when no bytes follow the ESME address.
	 */
	private byte[] optional_parameters;

	public SMPPAlertNotificationMessage(byte[] buf) {

		// The length comes from the array, not from the header word, and the first four bytes of
		// buf are then overwritten with this value.
		command_length = buf.length;
		// Twenty bytes only covers the 16-byte header plus four body bytes, but the smallest body
		// is six bytes (two single bytes and an empty zero-terminated address, twice), so buffers
		// under 22 bytes still fail later in checkPosition.
		if (command_length < 20) {
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.range.exceeds", new String[] {
							"AlertNotificationMessageError:",
							"command_length",
							"> =" + String.valueOf(20),
							String.valueOf(command_length) }));
		}
		this.buf = buf;
		int pos = 0;

		ByteTools.int2byte(command_length, this.buf, pos);
		pos += 4;

		commandID = ByteTools.byte2int(buf, pos);
		pos += 4;
		setParameter("COMMAND_ID", commandID);

		if (commandID != 258) {
			throw new IllegalArgumentException(exceptionResource.get(
					"commandid.field.value.check", new String[] {
							"AlertNotificationMessageError:", "commandID",
							Integer.toHexString(258),
							String.valueOf(commandID) }));
		}
		messageType = 256;
		setParameter("message_Type", messageType);
		setParameter("msg_Content", buf);

		command_status = ByteTools.byte2int(this.buf, pos);
		pos += 4;
		setParameter("COMMAND_STATUS", command_status);

		sequenceID = ByteTools.byte2int(this.buf, pos);
		pos += 4;
		setParameter("SEQUENCE_ID", sequenceID);

		checkPosition(pos);
		source_addr_ton = this.buf[pos] & 0xFF;
		setParameter("source_addr_ton", source_addr_ton);
		pos++;

		checkPosition(pos);
		source_addr_npi = this.buf[pos] & 0xFF;
		setParameter("source_addr_npi", source_addr_npi);
		pos++;

		checkPosition(pos);
		source_addr = ByteTools.byte2cOctetString(buf, pos);
		setParameter("source_addr", source_addr);
		// Advances past the string and its zero terminator, assuming one byte per character, so an
		// empty address moves pos by 1.
		pos += source_addr.length() + 1;

		checkPosition(pos);
		esme_addr_ton = this.buf[pos] & 0xFF;
		setParameter("SMPP_ESME_ADDR_TON", esme_addr_ton);
		pos++;

		checkPosition(pos);
		esme_addr_npi = this.buf[pos] & 0xFF;
		setParameter("SMPP_ESME_ADDR_NPI", esme_addr_npi);
		pos++;
		checkPosition(pos);
		esme_addr = ByteTools.byte2cOctetString(buf, pos);

		setParameter("SMPP_ESME_ADDRESS", esme_addr);
		pos += esme_addr.length() + 1;

		// Any bytes left after the ESME address are kept as optional parameters; with
		// command_length 30 and pos 24, six bytes are copied.
		if ((command_length - pos) > 0) {
			optional_parameters = new byte[command_length - pos];
			System.arraycopy(this.buf, pos, optional_parameters, 0,
					optional_parameters.length);
			pos += optional_parameters.length;
			setOptionalBody(optional_parameters);

			setParameter("SMPP_OPTIONAL_PARAMS", getOPT_PARAMS());

		}
	}

	/**
	 * Throws if pos is negative or at or past the declared or actual length, so each single-byte
	 * or string read starts at a valid index.
	 */
	private void checkPosition(int pos) {
		if (pos < 0 || pos >= command_length || pos >= this.buf.length) {
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.range.exceeds", new String[] {
							"AlertNotificationMessageError:",
							"command_length",
							"> " + String.valueOf(pos),
							String.valueOf(command_length) }));
		}
	}

	private String cachedString = null;

	public String toString() {

		if (cachedString == null) {
			StringBuffer out = new StringBuffer(128);
			out.append(super.toString());

			out.append(protocolName);
			out.append("_ALERT_NOTIFICATION_MESSAGE_BODY:{");

			out.append(LINE_SEPARATOR);
			out.append(" source_addr_ton:");
			out.append(source_addr_ton);
			out.append(LINE_SEPARATOR);
			out.append(" source_addr_npi:");
			out.append(source_addr_npi);
			out.append(LINE_SEPARATOR);
			out.append(" source_addr:");
			out.append(source_addr);
			out.append(LINE_SEPARATOR);
			// The ESME address fields are printed under dest_ labels.
			out.append(" dest_addr_ton:");
			out.append(esme_addr_ton);
			out.append(LINE_SEPARATOR);
			out.append(" dest_addr_npi:");
			out.append(esme_addr_npi);
			out.append(LINE_SEPARATOR);
			out.append(" destination_addr:");
			out.append(esme_addr);
			out.append(LINE_SEPARATOR);
			out.append(" optional_parameters:");
			out.append(getOPT_PARAMS());
			out.append('}');
			cachedString = out.toString();
		}
		return cachedString;
	}

	public int getEsme_addr_npi() {
		return esme_addr_npi;
	}

	public int getEsme_addr_ton() {
		return esme_addr_ton;
	}

	public String getEsme_addr() {
		return esme_addr;
	}

	public String getSource_addr() {
		return source_addr;
	}

	public int getSource_addr_npi() {
		return source_addr_npi;
	}

	public int getSource_addr_ton() {
		return source_addr_ton;
	}

}
