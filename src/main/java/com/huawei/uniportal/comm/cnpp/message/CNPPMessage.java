package com.huawei.uniportal.comm.cnpp.message;

import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPMessage;
import com.huawei.uniportal.comm.tlv.TLVSet;
import com.huawei.uniportal.utilities.Args;

/**
 * Base of the CNPP messages. A CNPP message holds no bytes of its own: it wraps the SMPP message
 * with the same layout, which subclasses create in their constructors, and passes the message
 * operations on to it, so encoding, decoding, header fields and the sequence number all live in
 * the wrapped message.
 */
public abstract class CNPPMessage extends SMMessage
{
	/**
	 * Protocol name: "CNPP".
	 */
	private static final String CNPP_PROTOCOL_NAME = "CNPP";

	/**
	 * The wrapped SMPP message; set by every subclass constructor.
	 */
	protected SMPPMessage smppMessage;

	/**
	 * Subclasses must set smppMessage in their constructor. Every method below except
	 * getCloneMessage dereferences it.
	 */
	protected CNPPMessage()
	{
		this.protocolName = CNPP_PROTOCOL_NAME;
	}

	/**
	 * Builds a copy of this message carrying the given content, used when a long message is split.
	 * Messages that can be split override this.
	 * 
	 * @param content the content of the copy
	 * @return the copy, or null if this message cannot be split
	 */
	public CNPPMessage getCloneMessage(byte[] content)
	{
		// The default for messages that cannot be split; the CNPP decoder calls this on deliver_sm
		// and submit_sm parts.
		return null;
	}

	public byte[] getBytes()
	{
		// The bytes are the wrapped message's. A change made through the setters here shows up
		// only because they forward to that same message.
		return smppMessage.getBytes();
	}

	public int getCommandID()
	{
		return smppMessage.getCommandID();
	}

	public int getCommand_id()
	{
		return smppMessage.getCommand_id();
	}

	public int getMessageID()
	{
		return smppMessage.getMessageID();
	}

	public int getMessageType()
	{
		return smppMessage.getMessageType();
	}

	public boolean isServerInitiatedMessage()
	{
		return smppMessage.isServerInitiatedMessage();
	}

	public int getSequenceID()
	{
		return smppMessage.getSequenceID();
	}

	/**
	 * Sets the sequence number in the wrapped message, field and encoded bytes.
	 */
	public void setSequenceID(int seqID)
	{
		// Changing the sequence number through the wrapped message keeps its field and encoded
		// bytes in step.
		smppMessage.setSequenceID(seqID);
	}

	public int getSequence_number()
	{
		return smppMessage.getSequence_number();
	}

	public void setSequence_number(int sequence_number)
	{
		smppMessage.setSequence_number(sequence_number);
	}

	public int getTransactionID()
	{
		return smppMessage.getTransactionID();
	}

	public int getCommand_length()
	{
		return smppMessage.getCommand_length();
	}

	public int getCommand_status()
	{
		return smppMessage.getCommand_status();
	}

	public void setCommand_status(int command_status)
	{
		smppMessage.setCommand_status(command_status);
	}

	public TLVSet getOPT_PARAMS()
	{
		return smppMessage.getOPT_PARAMS();
	}

	/**
	 * The parameters are those of the wrapped message, which a decoded message fills; the getters
	 * of the other value types still read this message's own map.
	 */
	public Args getParameters()
	{
		return smppMessage.getParameters();
	}

	public Object getParameter(String key)
	{
		return smppMessage.getParameter(key);
	}

	public String getParameter(String key, String defaultValue)
	{
		return smppMessage.getParameter(key, defaultValue);
	}

	public int getParameter(String key, int defaultValue)
	{
		return smppMessage.getParameter(key, defaultValue);
	}

	/**
	 * Labels the wrapped message CNPP and returns its text. This changes the protocol name of
	 * the wrapped message as a side effect, as the subclasses do.
	 */
	public String toString()
	{
		smppMessage.protocolName = CNPP_PROTOCOL_NAME;
		return smppMessage.toString();
	}
}
