/*
 * Represents the response to a submit request as a fixed 26-byte packet: a 12-byte header, then a
 * 10-byte message id and a 4-byte status. One constructor parses a received buffer and publishes
 * each field through setParameter. The other validates a message id and a status and encodes them
 * into a new buffer. The fields are final, so toString builds its text once and caches it.
 */
package com.huawei.uniportal.comm.smgp.message;

import com.huawei.uniportal.utilities.ByteTools;

public class SMGPSubmitRespMessage extends com.huawei.uniportal.comm.smgp20.message.SMGPMessage {
	/**
	 * Body size is 10 bytes of message id plus 4 bytes of status; with the 12-byte header this
	 * gives the 26 checked below.
	 */
	public final static int MESSAGE_BODY_LENGTH = 14;

	/**
	 * Binary-formated message id
	 */
	private final byte[] msgID;

	private final int status;

	/**
	 * Construction Method According to the Byte stream to create Message
	 * 
	 * @param buf
	 */
	public SMGPSubmitRespMessage(byte[] buf) {

		// The length comes from the array itself, not from the header's length field, so bytes
		// beyond 26 are accepted and ignored.
		packetLength = buf.length;

		/*
		 * Confirming the length of byte stream (12 byte head + body)
		 */
		if (packetLength < 26) {
			throw new IllegalArgumentException(
					exceptionResource.get("byte.field.length.minimum", new String[] {
							protocolName + "SubmitRespMessageError:", "buffer",
							String.valueOf(26),
							String.valueOf(buf.length) }));
		}

		// Confirming PacketId
		commandID = -2147483646;
		setParameter("COMMAND_ID", commandID);
		if (commandID != -2147483646) {
			throw new IllegalArgumentException(exceptionResource.get("int.field.value.check",
					new String[] { protocolName + "SubmitRespMessageError:", "commandID",
							Integer.toHexString(-2147483646),
							String.valueOf(commandID) }));
		}

		this.buf = buf;
		setParameter("msg_Content", buf);

		// Header layout: length at offset 0, command id at 4 and sequence id at 8; the body starts
		// at 12.
		sequenceID = ByteTools.byte2int(this.buf, 8);
		setParameter("SEQUENCE_ID", sequenceID);

		int pos = 12;
		// Confirming MessageId
		msgID = new byte[10];
		System.arraycopy(this.buf, pos, msgID, 0, 10);
		setParameter("msg_id_bytearray", msgID);

		pos = pos + 10;
		// Confirming the Status
		status = ByteTools.byte2int(this.buf, pos);
		setParameter("STATUS", status);
	}

	public SMGPSubmitRespMessage(byte[] msgID, int status) {
		// Confirming MsgID
		if (msgID != null && msgID.length > 10) {
			throw new IllegalArgumentException(
					exceptionResource.get("byte.field.length.exceeds", new String[] {
							protocolName + "SubmitRespMessageError: ", "message id", "10",
							String.valueOf(msgID.length) }));
		}
		// Validating the Status
		if (status < 0) {
			throw new IllegalArgumentException(
					exceptionResource.get("int.field.lowerbound.range.exceeds", new String[] {
							protocolName + "SubmitRespMessageError: ", "status", "0",
							String.valueOf(status) }));
		}

		packetLength = 26;
		buf = new byte[packetLength];
		ByteTools.int2byte(packetLength, buf, 0);
		commandID = -2147483646;
		ByteTools.int2byte(commandID, buf, 4);

		int pos = 12;
		this.msgID = msgID;
		if (null != this.msgID) {
			// A message id shorter than 10 bytes is copied to the front of its slot and the rest
			// stays zero; a null id leaves all 10 bytes zero.
			System.arraycopy(this.msgID, 0, buf, pos, this.msgID.length);
		}
		pos = pos + 10;
		this.status = status;
		ByteTools.int2byte(this.status, buf, pos);
	}

	private String str = null;

	public String toString() {
		if (str == null) {
			String lineSeparator = System.getProperty("line.separator");
			StringBuffer out = new StringBuffer(128);
			out.append(super.toString());
			out.append(protocolName + "_SUBMIT_RESP_MESSAGE_BODY:{");
			out.append(lineSeparator);
			out.append(" msgID:");
			out.append(ByteTools.byte2string(msgID));
			out.append(lineSeparator);
			out.append(" status:");
			out.append(status);
			out.append('}');
			str = out.toString();
		}
		return str;
	}

	/**
	 * Get the status.
	 * 
	 * 
	 * @return the status.
	 * 
	 * @see int
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * Get the msgID.
	 * 
	 * @return
	 */
	public byte[] getMsgID() {
		return msgID;
	}

	protected String getProtocolName() {
		return "SMGP";
	}

}
