package com.huawei.uniportal.comm.smpp;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.message.AbstractMessageDecoder;
import com.huawei.uniportal.comm.smpp.message.SMPPAlertNotificationMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPBindMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPBindRespMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPCancelSmMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPCancelSmRespMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPDataSmMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPDataSmRespMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPDeliverSmMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPDeliverSmRespMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPOutBindMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPQuerySmMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPQuerySmRespMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPReplaceSmMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPReplaceSmRespMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPSubmitMultiMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPSubmitMultiRespMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPSubmitSmMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPSubmitSmRespMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33DeliverSmMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33Message;
import com.huawei.uniportal.comm.smpp33.message.SMPP33SubmitMultiMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33SubmitSmMessage;
import com.huawei.uniportal.deviceservice.ProtocolDeviceUtil;
import com.huawei.uniportal.deviceservice.base.smpp.BaseSMPPDeviceConnection;
import com.huawei.uniportal.utilities.Args;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Decodes SMPP 3.4 PDUs: 16-byte header, command_length at 0, command_id at 4, command_status at
 * 8, sequence_number at 12; a response is its request's id with the top bit set. By default it
 * answers submit_sm, submit_multi, data_sm, deliver_sm, replace_sm, cancel_sm, enquire_link and
 * unbind. Submit_sm, submit_multi and deliver_sm split by their short_message and data_coding,
 * into parts (split type 2) or parts with split headers (3); a long message is never sent whole.
 * A decoder for an SMPP dialect extends it through {@link #addMessageClasses()}.
 */
public class SMPPMessageDecoder extends AbstractMessageDecoder {

	/**
	 * The charset of data_coding 0, whose content counts against the ASCII lengths.
	 */
	private static final String ASCII = "US-ASCII";

	/**
	 * These are the octets of the split header, taken from each part's non-ASCII room in
	 * getPartLength.
	 */
	private static final int SPLIT_HEADER_LENGTH = 6;

	/**
	 * This is atomic so that concurrent responses get distinct ids. It starts at 0, so the first
	 * id is "1".
	 */
	private final AtomicInteger messageIds = new AtomicInteger();

	private final Args maxContentLengthForSplit;

	public SMPPMessageDecoder() {
		this(null);
	}

	/**
	 * @param maxContentLengthForSplit the maxContentLengthForSplit argument (ASCII and non-ASCII
	 *            maximum content lengths), or null
	 */
	public SMPPMessageDecoder(Args maxContentLengthForSplit) {
		this.maxContentLengthForSplit = maxContentLengthForSplit;
		// This is called from the constructor, so a subclass override runs before that subclass's
		// own fields are initialised.
		addMessageClasses();
	}

	/**
	 * Records the message class of each command id; a decoder for an SMPP dialect records its
	 * own.
	 */
	protected void addMessageClasses() {
		// Bind receiver and transmitter share the bind class. Each response id is its request's id
		// with the top bit set.
		addMessageClass(0x00000001, SMPPBindMessage.class);
		addMessageClass(0x00000002, SMPPBindMessage.class);
		addMessageClass(SMPPMessage.BIND_TRANSCEIVER_COMMAND_ID, SMPPBindMessage.class);
		addMessageClass(0x80000001, SMPPBindRespMessage.class);
		addMessageClass(0x80000002, SMPPBindRespMessage.class);
		addMessageClass(SMPPMessage.BIND_TRANSCEIVER_RESP_COMMAND_ID, SMPPBindRespMessage.class);
		addMessageClass(0x00000003, SMPPQuerySmMessage.class);
		addMessageClass(0x80000003, SMPPQuerySmRespMessage.class);
		addMessageClass(0x00000004, SMPPSubmitSmMessage.class);
		addMessageClass(0x80000004, SMPPSubmitSmRespMessage.class);
		addMessageClass(0x00000005, SMPPDeliverSmMessage.class);
		addMessageClass(0x80000005, SMPPDeliverSmRespMessage.class);
		addMessageClass(0x00000007, SMPPReplaceSmMessage.class);
		addMessageClass(0x80000007, SMPPReplaceSmRespMessage.class);
		addMessageClass(0x00000008, SMPPCancelSmMessage.class);
		addMessageClass(0x80000008, SMPPCancelSmRespMessage.class);
		addMessageClass(SMPPMessage.OUT_BIND_COMMAND_ID, SMPPOutBindMessage.class);
		addMessageClass(0x00000021, SMPPSubmitMultiMessage.class);
		addMessageClass(0x80000021, SMPPSubmitMultiRespMessage.class);
		addMessageClass(SMPPMessage.ALERT_NOTIFICATION_COMMAND_ID,
				SMPPAlertNotificationMessage.class);
		addMessageClass(SMPPMessage.DATA_SM_COMMAND_ID, SMPPDataSmMessage.class);
		addMessageClass(SMPPMessage.DATA_SM_RESP_COMMAND_ID, SMPPDataSmRespMessage.class);
		// A dialect that overrides addMessageClasses must call this itself to keep the shared
		// header PDUs.
		addHeaderMessages();
	}

	/**
	 * Records the header-only PDUs that SMPP 3.3 and 3.4 share.
	 */
	protected void addHeaderMessages() {
		addMessageClass(SMPPHeaderMessage.ENQUIRE_LINK_COMMAND_ID, SMPPHeaderMessage.class);
		addMessageClass(SMPPHeaderMessage.ENQUIRE_LINK_RESP_COMMAND_ID, SMPPHeaderMessage.class);
		addMessageClass(SMPPHeaderMessage.UNBIND_COMMAND_ID, SMPPHeaderMessage.class);
		addMessageClass(SMPPHeaderMessage.UNBIND_RESP_COMMAND_ID, SMPPHeaderMessage.class);
		addMessageClass(SMPPHeaderMessage.GENERIC_NACK_COMMAND_ID, SMPPHeaderMessage.class);
	}

	/**
	 * A new message id for a default response: a counter in hex, at most 8 characters.
	 */
	protected String nextMessageId() {
		// Ids are lower-case hex. Past 0x7FFFFFFF the counter wraps negative and gives 8 digits,
		// as in "80000000".
		return Integer.toHexString(messageIds.incrementAndGet());
	}

	public PMessage createResponseMessage(PMessage request) {
		switch (request.getCommandID()) {
		case 0x00000004:
			return new SMPPSubmitSmRespMessage(nextMessageId());
		case 0x00000021:
			return new SMPPSubmitMultiRespMessage(nextMessageId());
		case SMPPMessage.DATA_SM_COMMAND_ID:
			return new SMPPDataSmRespMessage(nextMessageId());
		case 0x00000005:
			// The deliver_sm response carries no new message id.
			return new SMPPDeliverSmRespMessage();
		default:
			// Other requests fall to the header-only answers, which a dialect may override.
			return createHeaderResponse(request);
		}
	}

	/**
	 * The answers without body: to replace_sm, cancel_sm, enquire_link and unbind; null for any
	 * other request.
	 */
	protected PMessage createHeaderResponse(PMessage request) {
		switch (request.getCommandID()) {
		case 0x00000007:
		case 0x00000008:
		case SMPPHeaderMessage.ENQUIRE_LINK_COMMAND_ID:
		case SMPPHeaderMessage.UNBIND_COMMAND_ID:
			// Setting the top bit makes the response id, for example 0x15 gives 0x80000015.
			// replace_sm and cancel_sm are answered by header-only PDUs, not by their own response
			// classes.
			return new SMPPHeaderMessage(request.getCommandID() | 0x80000000);
		default:
			return null;
		}
	}

	/**
	 * enquire_link and unbind only keep or end the link.
	 */
	public boolean isLinkRequest(PMessage message) {
		int id = message.getCommandID();
		return SMPPHeaderMessage.ENQUIRE_LINK_COMMAND_ID == id
				|| SMPPHeaderMessage.UNBIND_COMMAND_ID == id;
	}

	// ---- splitting

	public byte[] getSplitContent(PMessage message) {
		// Only the SMPP 3.3 classes are checked, so another class counts only if it extends one of
		// them. Null means there is nothing to split.
		if (message instanceof SMPP33SubmitSmMessage) {
			return ((SMPP33SubmitSmMessage) message).getShort_message();
		}
		if (message instanceof SMPP33SubmitMultiMessage) {
			return ((SMPP33SubmitMultiMessage) message).getShort_message();
		}
		if (message instanceof SMPP33DeliverSmMessage) {
			return ((SMPP33DeliverSmMessage) message).getShort_message();
		}
		return null;
	}

	/**
	 * The data_coding of a message whose content may be split.
	 */
	protected int getDataCodingValue(PMessage message) {
		if (message instanceof SMPP33SubmitSmMessage) {
			return ((SMPP33SubmitSmMessage) message).getData_coding();
		}
		if (message instanceof SMPP33SubmitMultiMessage) {
			return ((SMPP33SubmitMultiMessage) message).getData_coding();
		}
		// Any other message is cast to deliver_sm and throws ClassCastException, so call this only
		// where getSplitContent gives content.
		return ((SMPP33DeliverSmMessage) message).getData_coding();
	}

	public String getDataCoding(PMessage message) {
		return ProtocolDeviceUtil.getDataCoding(getDataCodingValue(message));
	}

	/**
	 * With maxContentLengthForSplit, the ASCII or non-ASCII length by the message's data coding,
	 * else maxContentLength.
	 */
	public int getMaxContentLength(PMessage message, int maxContentLength) {
		if (null == maxContentLengthForSplit) {
			return maxContentLength;
		}
		// maxContentLength is passed as the default for whichever key is looked up.
		return maxContentLengthForSplit.get(ASCII.equals(getDataCoding(message))
				? BaseSMPPDeviceConnection.MAX_CONTENT_LENGTH_ASCII_DATACODING_ARGSKEY
				: BaseSMPPDeviceConnection.MAX_CONTENT_LENGTH_NON_ASCII_DATACODING_ARGSKEY,
				maxContentLength);
	}

	/**
	 * With maxContentLengthForSplit, an ASCII part behind a split header holds as many 7-bit
	 * characters as the non-ASCII length (by default maxContentLength) leaves octets beside the
	 * header.
	 */
	public int getPartLength(PMessage message, int maxContentLength, int headerLength) {
		// Plain parts, a non-ASCII coding or no split argument keep the base class's length.
		if (null == maxContentLengthForSplit || 0 == headerLength
				|| !ASCII.equals(getDataCoding(message))) {
			return super.getPartLength(message, maxContentLength, headerLength);
		}
		int nonAscii = maxContentLengthForSplit.get(
				BaseSMPPDeviceConnection.MAX_CONTENT_LENGTH_NON_ASCII_DATACODING_ARGSKEY,
				maxContentLength);
		// The fixed 6-octet header is used whatever headerLength is. For example, a non-ASCII
		// length of 140 gives (140 - 6) * 8 / 7 = 153 characters, with the division rounding down.
		return (nonAscii - SPLIT_HEADER_LENGTH) * 8 / 7;
	}

	/**
	 * A part with a split header is the message's longer copy, which sets the UDH indicator of
	 * esm_class; a plain part is its clone.
	 */
	public PMessage createPart(PMessage message, byte[] content, boolean withSplitHeader) {
		// Only SMPP33Message subclasses can be split; any other message throws ClassCastException.
		SMPP33Message original = (SMPP33Message) message;
		return withSplitHeader ? original.getLongerMessage(content) : original
				.getCloneMessage(content);
	}
}
