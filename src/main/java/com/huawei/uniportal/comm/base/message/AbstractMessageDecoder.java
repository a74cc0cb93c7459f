package com.huawei.uniportal.comm.base.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.PReader;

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
	 * The message classes of the protocol, keyed by command id; {@link #register(int)} takes the
	 * class from here.
	 */
	protected abstract Class getMessageClass(int commandId);

	/**
	 * @return a reader that cuts the protocol's frames from the stream
	 */
	public abstract PReader getReader(InputStream in, int maxMessageLength);

	/**
	 * Whether the message is a request from its sender, which the receiver answers, rather than a
	 * response. By default the top bit of the command id marks a response.
	 */
	public boolean isRequest(PMessage message) {
		return 0 == (message.getCommandID() & 0x80000000);
	}

	public Map getMessageDecoderMap() {
		return decoderMap;
	}

	public void register(int commandId) {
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
		Class messageClass = (Class) decoderMap.get(new Integer(messageBuffer.getMessageID()));
		if (null == messageClass) {
			return null;
		}
		try {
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
