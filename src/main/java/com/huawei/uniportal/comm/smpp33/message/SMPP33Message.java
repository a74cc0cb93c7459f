package com.huawei.uniportal.comm.smpp33.message;

import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.tlv.TLV;
import com.huawei.uniportal.comm.tlv.TLVOctets;
import com.huawei.uniportal.comm.tlv.TLVSet;
import com.huawei.uniportal.utilities.ByteTools;

/**
 * Base of the SMPP 3.3 and SMPP messages. Every PDU starts with a 16-byte header of four
 * big-endian 4-byte integers:
 * <pre>
 *   0  command_length   length of the whole PDU, header included
 *   4  command_id
 *   8  command_status
 *   12 sequence_number
 * </pre>
 * The body follows at offset 16. Subclasses lay out the header and body in <code>buf</code> and
 * set the fields below. Optional parameters in tag-length-value form may follow the mandatory
 * body; subclasses hand those bytes to {@link #setOptionalBody(byte[])}.
 */
public abstract class SMPP33Message extends SMMessage
{
	/**
	 * Offset of command_status in the header.
	 */
	private static final int COMMAND_STATUS_INDEX = 8;

	/**
	 * command_length of the PDU, header included.
	 */
	protected int command_length;

	/**
	 * command_status of the PDU; 0 means no error.
	 */
	protected int command_status;

	/**
	 * Optional parameters; created on first use by {@link #getOPT_PARAMS()}.
	 */
	protected TLVSet optParamsTLVSet;

	public SMPP33Message()
	{
		// sequence_number is the fourth header field, at offset 12; setSequenceID writes it there.
		sequenceidIndex = 12;
		// Subclasses of other protocol versions set their own name after this.
		protocolName = "SMPP33";
	}

	/**
	 * @return command_length, the length of the whole PDU
	 */
	public int getCommand_length()
	{
		return command_length;
	}

	/**
	 * @return command_status
	 */
	public int getCommand_status()
	{
		return command_status;
	}

	/**
	 * Sets command_status and writes it into bytes 8 to 11 of the encoded PDU, so field and
	 * bytes stay in step. A message without an encoded header only gets the field.
	 * 
	 * @param p_command_status the new command_status
	 */
	public void setCommand_status(int p_command_status)
	{
		command_status = p_command_status;
		// Writes only when buf already holds bytes 8 to 11, i.e. at least 12 bytes. Otherwise only
		// the field changes, and an unencoded message does not throw.
		if (buf != null && buf.length >= COMMAND_STATUS_INDEX + 4)
		{
			ByteTools.int2byte(p_command_status, buf, COMMAND_STATUS_INDEX);
		}
	}

	/**
	 * Returns the optional parameters. The set is created on first use, so this never returns
	 * null; a message without optional parameters gives an empty set.
	 * 
	 * @return the optional parameters
	 */
	public TLVSet getOPT_PARAMS()
	{
		if (optParamsTLVSet == null)
		{
			optParamsTLVSet = new TLVSet();
		}
		return optParamsTLVSet;
	}

	/**
	 * Decodes the optional part of a received PDU into {@link #getOPT_PARAMS()}. The buffer holds
	 * records of tag(2) length(2) value(length), the length read unsigned. A tag already in the
	 * set keeps its TLV object and only gets the new value; any other tag becomes a
	 * <code>TLVOctets</code>.
	 * 
	 * @param buffer the optional part, from the end of the mandatory body to command_length
	 * @throws IllegalArgumentException if a record is truncated or its value is rejected; the
	 *             message holds the buffer and the position reached
	 */
	protected void setOptionalBody(byte[] buffer)
	{
		// pos always points at the next unread byte, and the catch block reports it.
		int pos = 0;
		try
		{
			while (pos < buffer.length)
			{
				// Each record needs 4 bytes for tag and length. With e.g. 3 bytes left, the record
				// is truncated.
				if (buffer.length - pos < TLV.HEADER_SIZE)
				{
					throw new IllegalArgumentException("truncated TLV header ");
				}
				short tag = ByteTools.byte2short(buffer, pos);
				pos += TLV.TAG_SIZE;
				// The mask reads the length unsigned, so 0x8000 means 32768 and not -32768.
				int length = ByteTools.byte2short(buffer, pos) & 0xFFFF;
				pos += TLV.LENGTH_SIZE;
				// Checked before copying, so a length past the end fails here rather than in
				// arraycopy.
				if (buffer.length - pos < length)
				{
					throw new IllegalArgumentException("TLV value length " + length + " exceeds the buffer ");
				}

				// An existing TLV is reused so that a typed subclass decodes the value with its
				// own setValueData and may reject it.
				TLV tlv = getOPT_PARAMS().get(tag);
				if (tlv == null)
				{
					tlv = new TLVOctets(tag);
				}
				byte[] valueBuf = new byte[length];
				System.arraycopy(buffer, pos, valueBuf, 0, length);
				pos += length;
				tlv.setValueData(valueBuf);
				// optParamsTLVSet is non-null here because getOPT_PARAMS was called above.
				optParamsTLVSet.add(tlv);
			}
		}
		catch (Exception e)
		{
			// This also wraps TLVException from setValueData. pos is then already past that
			// record's value, while for a truncated header it is still at the record start.
			throw new IllegalArgumentException(e.getMessage() + "optional_buffer {" + ByteTools.byte2string(buffer)
					+ "}pos=" + pos);
		}
	}

	/**
	 * Moves the message content into the message_payload optional parameter. SMPP 3.3 has no
	 * optional parameters, so this base version always throws; protocol versions that have them
	 * override it.
	 * 
	 * @throws UnsupportedOperationException always
	 */
	public void setMessagePayloadInOptionalParameters()
	{
		// Always throws here; only overriding versions support it.
		throw new UnsupportedOperationException(protocolName + ": message payload in optional parameters is not supported");
	}

	/**
	 * Replaces the message content in the encoded PDU. Messages that carry a short message
	 * override this; the base version throws.
	 * 
	 * @param messageContent the new content
	 * @throws UnsupportedOperationException always
	 */
	public void setMessageContent(byte[] messageContent)
	{
		throw new UnsupportedOperationException(protocolName + ": this message has no message content");
	}

	/**
	 * Builds a copy of this message carrying the given content, used when a long message is split.
	 * Messages that can be split override this.
	 * 
	 * @param content the content of the copy
	 * @return the copy, or null if this message cannot be split
	 */
	public SMPP33Message getCloneMessage(byte[] content)
	{
		// A null return means the message cannot be split, so callers must check for it.
		return null;
	}

	/**
	 * Builds a segment of a long message carrying the given content. Messages that can be split
	 * override this.
	 * 
	 * @param content the content of the segment
	 * @return the segment, or null if this message cannot be split
	 */
	public SMPP33Message getLongerMessage(byte[] content)
	{
		return null;
	}

	/**
	 * Returns the header, e.g.
	 * <code>SMPP33_MESSAGE_HEAD:{ command_length:20 command_id:0x9 command_status:0 sequence_number:1}</code>
	 * followed by a line separator. Subclasses append their body after it. The raw buffer is not
	 * printed, since a bind body holds the password in clear.
	 */
	public String toString()
	{
		StringBuffer out = new StringBuffer(128);
		out.append(protocolName);
		out.append("_MESSAGE_HEAD:{");
		out.append(" command_length:");
		out.append(command_length);
		out.append(" command_id:0x");
		out.append(Integer.toHexString(commandID));
		out.append(" command_status:");
		out.append(command_status);
		out.append(" sequence_number:");
		out.append(sequenceID);
		out.append('}');
		// The separator comes from the system property, so the text differs between platforms.
		out.append(System.getProperty("line.separator"));
		return out.toString();
	}
}
