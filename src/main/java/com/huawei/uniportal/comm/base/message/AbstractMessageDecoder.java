package com.huawei.uniportal.comm.base.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.PReader;
import com.huawei.uniportal.comm.base.common.AbstractPMessage;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Decodes a frame by its command id through the <code>byte[]</code> constructor of the message
 * class registered for that id. A protocol's decoder names its message classes, its framing, the
 * default response to each request, and which messages are requests.
 */
public abstract class AbstractMessageDecoder implements MessageDecoder {

	protected static final Log LOG = LogFactory.getLog("UniPortalCOMM");

	/**
	 * Command id (Integer) to the message class that decodes it.
	 */
	private final Map decoderMap = new HashMap();

	/**
	 * Command id (Integer) to the message class that {@link #addMessageClass} recorded for it.
	 */
	private final Map messageClasses = new HashMap();

	/**
	 * The message classes of the protocol, keyed by command id; {@link #register(int)} takes the
	 * class from here. By default the class that {@link #addMessageClass} recorded, else null.
	 */
	protected Class getMessageClass(int commandId) {
		// Integer keys compare by value, so a fresh box finds the entry that addMessageClass
		// stored.
		return (Class) messageClasses.get(new Integer(commandId));
	}

	/**
	 * Records the message class that decodes the command id, in place of any class it had, and
	 * registers the id.
	 */
	protected void addMessageClass(int commandId, Class messageClass) {
		messageClasses.put(new Integer(commandId), messageClass);
		// The class is recorded first because register reads it back through getMessageClass. In
		// the other order the id would stay unregistered.
		register(commandId);
	}

	/**
	 * @return a reader that cuts the protocol's frames from the stream; by default by a 4-byte
	 *         total length at 0, with the command id at 4
	 */
	public PReader getReader(InputStream in, int maxMessageLength) {
		return new LengthFramedReader(in, 0, 4, 4, maxMessageLength);
	}

	/**
	 * Whether the message is a request from its sender, which the receiver answers, rather than a
	 * response. By default the top bit of the command id marks a response.
	 */
	public boolean isRequest(PMessage message) {
		// The command id is a signed int, and 0x80000000 is its sign bit. An id such as 0x00000001
		// is a request, and 0x80000001 is its response.
		return 0 == (message.getCommandID() & 0x80000000);
	}

	/**
	 * Writes a transaction id as the message's sequence id, which its response carries back.
	 */
	public void setSequenceID(PMessage message, int sequenceId) {
		((AbstractPMessage) message).setSequenceID(sequenceId);
	}

	/**
	 * Gives a response the sequence id of the request it answers.
	 */
	public void setResponseSequenceID(PMessage request, PMessage response) {
		setSequenceID(response, getSequenceID(request));
	}

	/**
	 * The sequence id that ties a response to its request's transaction.
	 */
	public int getSequenceID(PMessage message) {
		return message.getSequenceID();
	}

	// ---- splitting of long messages

	/** A long message is refused. */
	public static final int SPLIT_REFUSED = 0;

	/** A long message goes out as it is. */
	public static final int NOT_SPLIT = 1;

	/** A long message is cut into parts of the maximum length. */
	public static final int SPLIT = 2;

	/** A long message is cut into parts that each start with the 6-byte split header. */
	public static final int SPLIT_WITH_HEADER = 3;

	/**
	 * The content of a message that may be split, or null for a message without content.
	 */
	public byte[] getSplitContent(PMessage message) {
		return null;
	}

	/**
	 * The charset of the message's content.
	 */
	public String getDataCoding(PMessage message) {
		return "US-ASCII";
	}

	/**
	 * The most content (bytes, or characters with characterCountBasedSplit) one message carries,
	 * given the configured maxContentLength.
	 */
	public int getMaxContentLength(PMessage message, int maxContentLength) {
		return maxContentLength;
	}

	/**
	 * The content one part carries beside its split header (headerLength 0 without one), given
	 * the configured maxContentLength.
	 */
	public int getPartLength(PMessage message, int maxContentLength, int headerLength) {
		// With a configured 140 and the 6-byte split header, a part carries 140 - 6 = 134 of
		// content.
		return getMaxContentLength(message, maxContentLength) - headerLength;
	}

	/**
	 * How a long message is split under a split type (a SplitTypeOptions code). By default as
	 * ProtocolDeviceUtil counts for a device other than cmpp, cmpp30 and smpp: 2 cuts it, 3 cuts
	 * it with split headers, any other refuses it.
	 */
	public int getSplitMode(int splitType) {
		// The split type codes 2 and 3 equal SPLIT and SPLIT_WITH_HEADER and pass through
		// unchanged. Code 1 (NOT_SPLIT) and every other code give SPLIT_REFUSED here.
		return SPLIT == splitType || SPLIT_WITH_HEADER == splitType ? splitType : SPLIT_REFUSED;
	}

	/**
	 * A copy of the message that carries one part of its content.
	 */
	public PMessage createPart(PMessage message, byte[] content, boolean withSplitHeader) {
		return message;
	}

	/**
	 * Whether the request only keeps or ends the link (a heartbeat, a logout): it gets the
	 * default response and never reaches the caller's processors.
	 */
	public boolean isLinkRequest(PMessage message) {
		return false;
	}

	/**
	 * This is the live map, not a copy. AbstractProxy asks it with containsKey to choose the
	 * decoder for a frame.
	 */
	public Map getMessageDecoderMap() {
		return decoderMap;
	}

	public void register(int commandId) {
		// A subclass that overrides getMessageClass decides what gets registered. An id without a
		// class stays out of the map, and decode gives null for it.
		Class messageClass = getMessageClass(commandId);
		if (null != messageClass) {
			decoderMap.put(new Integer(commandId), messageClass);
		}
	}

	/**
	 * @return the decoded message, or null when no class is registered for the id or the frame is
	 *         not valid for it
	 */
	public PMessage decode(MessageBuffer messageBuffer) {
		// Only ids that register has put here decode. A class recorded some other way is never
		// used.
		Class messageClass = (Class) decoderMap.get(new Integer(messageBuffer.getMessageID()));
		if (null == messageClass) {
			return null;
		}
		try {
			// getConstructor finds only a public constructor taking byte[]. It gets the whole
			// frame, header included.
			return (PMessage) messageClass.getConstructor(new Class[] {byte[].class})
					.newInstance(new Object[] {messageBuffer.getBuffer()});
		} catch (InvocationTargetException ex) {
			if (LOG.isErrorEnabled()) {
				LOG.error("decode " + messageClass.getName() + ": " + ex.getTargetException());
			}
		} catch (Exception ex) {
			if (LOG.isErrorEnabled()) {
				LOG.error("decode " + messageClass.getName() + ": " + ex);
			}
		}
		return null;
	}
}
