/*
 * Encodes and decodes the SMPP 3.3 replace-short-message request. The request is a 16-byte header
 * (length, command id 0x00000007, status, sequence) followed by the old message id, source address
 * fields, two optional times, the delivery flag, the default message id, a length byte and the
 * message bytes. The byte-array constructor parses an incoming packet field by field into the
 * fields and the inherited parameter map, calling checkBodyPosition before each fixed-offset read.
 * The remaining public constructors gather values from explicit arguments, an XML message template
 * or an Args bag, and then all go through constructMessage, which validates every value and writes
 * a fresh buf. Getters, toString and the clone helpers read whatever fields either path leaves
 * behind.
 */
package com.huawei.uniportal.comm.smpp33.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPMessage;
import com.huawei.uniportal.utilities.Args;
import com.huawei.uniportal.utilities.ByteTools;

import java.util.Map;

public class SMPP33ReplaceSmMessage extends SMPPMessage {
	protected String original_message_id;
	protected int orig_addr_ton;
	protected int orig_addr_npi;
	protected String originating_addr;
	protected String schedule_delivery_time;
	protected String validity_period;
	protected int registered_delivery_flag;
	protected int sm_default_msg_id;
	protected int sm_length;
	protected byte[] short_message;

	public static final String ERROR_MSG = "ReplaceSmMessage_Error";

	public static final int MESSAGE_BODY_LENGTH = 5;

	/**
	 * Sets only the protocol name; buf and every field keep their Java defaults.
	 */
	protected SMPP33ReplaceSmMessage() {
		this.protocolName = "SMPP33";
	}

	/**
	 * Decodes a received packet; buf is assigned the caller's array itself, so later changes to
	 * either array show in the other.
	 */
	public SMPP33ReplaceSmMessage(byte bytes[]) {
		this.protocolName = "SMPP33";

		this.command_length = bytes.length;

		// Rejects anything shorter than 21 bytes (16-byte header plus five) before any offset is
		// read; reads further in are bounded by checkBodyPosition.
		if (command_length < 16 + 4 + 1) {
			throw new IllegalArgumentException(exceptionResource
					.get("int.field.range.exceeds", new String[] {
							"ReplaceSmMessageError:", "command_length",
							new StringBuffer().append("> =").append(
									String.valueOf(16 + 4 + 1)).toString(),
							String.valueOf(command_length) }));
		}

		this.commandID = ByteTools.byte2int(bytes, 4);
		this.setParameter("COMMAND_ID", this.commandID);

		this.messageType = 256;
		this.setParameter("message_Type", this.messageType);

		// Only command id 0x00000007 is accepted, so a response or another command fails here
		// before buf is taken.
		if (this.commandID != 0x00000007) {
			throw new IllegalArgumentException(exceptionResource
					.get("commandid.field.value.check", new String[] {
							"ReplaceSmMessageError:", "commandID",
							Integer.toHexString(0x00000007),
							String.valueOf(commandID) }));
		}

		// msg_Content first holds the whole packet and is replaced by just the message bytes at
		// the end of parsing.
		buf = bytes;
		this.setParameter("msg_Content", buf);

		this.command_status = ByteTools.byte2int(buf, 8);
		this.setParameter("COMMAND_STATUS", this.command_status);

		this.sequenceID = ByteTools.byte2int(buf, 12);
		this.setParameter("SEQUENCE_ID", this.sequenceID);

		// Body fields start after the 16-byte header; each C-octet string advances pos by its
		// length plus the NUL terminator, e.g. id "AB12" moves pos from 16 to 21.
		int pos = 16;

		checkBodyPosition(pos, "original_message_id");
		this.original_message_id = ByteTools.byte2cOctetString(buf, pos);
		this.setParameter("message_id", original_message_id);
		pos += (original_message_id.length() + 1);

		checkBodyPosition(pos, "orig_addr_ton");
		// Masking with 0xFF turns the signed byte into 0..255, so a byte 0x80 reads as 128 rather
		// than -128.
		orig_addr_ton = buf[pos] & 0xFF;
		this.setParameter("source_addr_ton", orig_addr_ton);
		pos += 1;

		checkBodyPosition(pos, "orig_addr_npi");
		orig_addr_npi = buf[pos] & 0xFF;
		this.setParameter("source_addr_npi", orig_addr_npi);
		pos += 1;

		checkBodyPosition(pos, "originating_addr");
		originating_addr = ByteTools.byte2cOctetString(bytes, pos);
		this.setParameter("source_addr", originating_addr);
		pos += (originating_addr.length() + 1);

		checkBodyPosition(pos, "schedule_delivery_time");
		schedule_delivery_time = ByteTools.byte2cOctetString(bytes, pos);
		this.setParameter("schedule_delivery_time", schedule_delivery_time);
		pos += (schedule_delivery_time.length() + 1);

		checkBodyPosition(pos, "validity_period");
		validity_period = ByteTools.byte2cOctetString(bytes, pos);
		this.setParameter("validity_period", validity_period);
		pos += (validity_period.length() + 1);

		checkBodyPosition(pos, "registered_delivery_flag");
		registered_delivery_flag = buf[pos] & 0xFF;
		this.setParameter("registered_delivery", registered_delivery_flag);
		pos += 1;

		checkBodyPosition(pos, "sm_default_msg_id");
		sm_default_msg_id = buf[pos] & 0xFF;
		this.setParameter("sm_default_msg_id", sm_default_msg_id);
		pos += 1;

		checkBodyPosition(pos, "sm_length");
		sm_length = buf[pos] & 0xFF;
		pos += 1;

		// The message is every byte after the length byte up to the end of the array, not a count
		// taken from sm_length, so any trailing bytes become part of short_message.
		short_message = ByteTools.getBytes(buf, pos, buf.length - pos);
		this.setParameter("msg_Content", short_message);
		pos += short_message.length;
	}

	/**
	 * Builds an outgoing request from explicit values; all checks and the encoding happen in
	 * constructMessage, which throws IllegalArgumentException on the first bad value.
	 */
	public SMPP33ReplaceSmMessage(String original_message_id,
			int orig_addr_ton, int orig_addr_npi, String originating_addr,
			String schedule_delivery_time, String validity_period,
			int registered_delivery_flag, int sm_default_msg_id,
			byte short_message[]) {
		this.protocolName = "SMPP33";

		constructMessage(original_message_id, orig_addr_ton, orig_addr_npi,
				originating_addr, schedule_delivery_time, validity_period,
				registered_delivery_flag, sm_default_msg_id, short_message);
	}

	/**
	 * Validates every argument before writing anything, then sizes buf exactly and writes the
	 * fields in wire order; originating_addr may be null and both times may be null or empty.
	 */
	private void constructMessage(String p_original_message_id,
			int p_orig_addr_ton, int p_orig_addr_npi,
			String p_originating_addr, String p_schedule_delivery_time,
			String p_validity_period, int p_registered_delivery_flag,
			int p_sm_default_msg_id, byte[] p_short_message) {

		if (null == p_original_message_id) {
			throw new IllegalArgumentException(exceptionResource
					.get("string.field.length.null", new String[] {
							"ReplaceSmMessageError:",
							"p_original_message_id", "null" }));
		}

		validateMessageIdLength(p_original_message_id);

		// ton, npi, delivery flag and default message id each occupy one byte, hence the 0..255
		// range checks.
		if ((p_orig_addr_ton < 0) || (p_orig_addr_ton > 0xFF)) {
			throw new IllegalArgumentException(exceptionResource
					.get("int.field.range.exceeds", new String[] {
							"ReplaceSmMessageError:", "p_orig_addr_ton",
							"from 0 to 255", String.valueOf(p_orig_addr_ton) }));
		}

		if ((p_orig_addr_npi < 0) || (p_orig_addr_npi > 0xFF)) {
			throw new IllegalArgumentException(exceptionResource
					.get("int.field.range.exceeds", new String[] {
							"ReplaceSmMessageError:", "p_orig_addr_npi",
							"from 0 to 255", String.valueOf(p_orig_addr_npi) }));
		}

		if ((null != p_originating_addr)&&(p_originating_addr.length() > 20)) {
			throw new IllegalArgumentException(exceptionResource
					.get("string.field.length.exceeds", new String[] {
							"ReplaceSmMessageError:", "p_originating_addr",
							"20",
							String.valueOf(p_originating_addr.length()) }));
		}

		// Each time is either absent (null or empty) or exactly 16 characters; any other length is
		// rejected.
		if ((p_schedule_delivery_time != null)
				&& (p_schedule_delivery_time.length() != 0)
				&& (p_schedule_delivery_time.length() != 16)) {
			throw new IllegalArgumentException(exceptionResource
					.get("byte.field.length.exceeds", new String[] {
							"ReplaceSmMessageError:",
							"p_schedule_delivery_time", "0 or 16",
							String.valueOf(p_schedule_delivery_time.length()) }));
		}

		if ((p_validity_period != null) && (p_validity_period.length() != 0)
				&& (p_validity_period.length() != 16)) {
			throw new IllegalArgumentException(exceptionResource
					.get("byte.field.length.exceeds", new String[] {
							"ReplaceSmMessageError:", "p_validity_period",
							"0 or 16",
							String.valueOf(p_validity_period.length()) }));
		}

		if ((p_registered_delivery_flag < 0)
				|| (p_registered_delivery_flag > 0xFF)) {
			throw new IllegalArgumentException(exceptionResource
					.get("int.field.range.exceeds", new String[] {
							"ReplaceSmMessageError:",
							"p_registered_delivery_flag", "from 0 to 255",
							String.valueOf(p_registered_delivery_flag) }));
		}

		if ((p_sm_default_msg_id < 0) || (p_sm_default_msg_id > 0xFF)) {
			throw new IllegalArgumentException(exceptionResource
					.get("int.field.range.exceeds", new String[] {
							"ReplaceSmMessageError:", "p_sm_default_msg_id",
							"from 0 to 255",
							String.valueOf(p_sm_default_msg_id) }));
		}

		if (p_short_message == null) {
			throw new IllegalArgumentException(exceptionResource
					.get("string.field.length.null", new String[] {
							"ReplaceSmMessageError:", "p_short_message",
							"null" }));
		}

		// The message length must fit the single length byte written below.
		if (p_short_message.length > 0xFF) {
			throw new IllegalArgumentException(exceptionResource
					.get("byte.field.length.exceeds", new String[] {
							"ReplaceSmMessageError:", "p_short_message",
							"255", String.valueOf(p_short_message.length) }));
		}

		// Fixed part: 16 header bytes, 4 single-byte fields (ton, npi, delivery flag, default id)
		// and 1 length byte. Each string adds its length plus a terminator, and an absent string
		// adds only the terminator. Example: id "12345", address "123", no times and 10 message
		// bytes give 21 + 6 + 4 + 1 + 1 + 10 = 43.
		this.command_length = 16 + 4 + 1
				+ p_original_message_id.length() + 1
				+ ((null == p_originating_addr) ? 1 : p_originating_addr.length() + 1)
				+ (((p_schedule_delivery_time != null)
						&& (p_schedule_delivery_time.length() != 0)) ? 17 : 1)
				+ (((p_validity_period != null)
						&& (p_validity_period.length() != 0)) ? 17 : 1)
				+ p_short_message.length;
		// A new Java array is zeroed, so the terminators and the status and sequence words at
		// offsets 8 to 15 stay zero unless written.
		buf = new byte[this.command_length];

		ByteTools.int2byte(this.command_length, buf, 0);

		this.commandID = 0x00000007;
		ByteTools.int2byte(this.commandID, buf, 4);

		int pos = 16;

		this.original_message_id = p_original_message_id;
		pos += ByteTools.cOctetString2byte(this.original_message_id, buf, pos);

		this.orig_addr_ton = p_orig_addr_ton;
		buf[pos] = (byte) this.orig_addr_ton;
		pos += 1;

		this.orig_addr_npi = p_orig_addr_npi;
		buf[pos] = (byte) this.orig_addr_npi;
		pos += 1;

		this.originating_addr = p_originating_addr;
		pos += ByteTools.cOctetString2byte(this.originating_addr, buf, pos);

		// Only the 16 characters are copied; advancing by 17 leaves the already-zero 17th byte as
		// the terminator. An absent time is written as that single zero byte, and the field keeps
		// whatever value it already had.
		if ((p_schedule_delivery_time != null)
				&& (p_schedule_delivery_time.length() != 0)) {
			this.schedule_delivery_time = p_schedule_delivery_time;
			System.arraycopy(this.schedule_delivery_time.getBytes(), 0, buf,
					pos, this.schedule_delivery_time.length());
			pos += 17;
		} else {
			pos++;
		}

		if ((p_validity_period != null) && (p_validity_period.length() != 0)) {
			this.validity_period = p_validity_period;
			System.arraycopy(this.validity_period.getBytes(), 0, buf, pos,
					this.validity_period.length());
			pos += 17;
		} else {
			pos++;
		}

		// The delivery flag, default id and length byte follow the two times directly, matching
		// the order the parsing constructor reads them.
		this.registered_delivery_flag = p_registered_delivery_flag;
		buf[pos] = (byte) this.registered_delivery_flag;
		pos += 1;

		this.sm_default_msg_id = p_sm_default_msg_id;
		buf[pos] = (byte) this.sm_default_msg_id;
		pos += 1;

		this.short_message = p_short_message;
		this.sm_length = short_message.length;
		// The length was checked above to be at most 255, so it fits in the single length byte.
		buf[pos] = (byte) this.sm_length;
		pos += 1;

		System.arraycopy(this.short_message, 0, buf, pos,
				this.short_message.length);
		pos += short_message.length;
	}

	/**
	 * Guards each fixed-offset read in the parsing constructor: pos must index inside buf,
	 * otherwise an IllegalArgumentException names the field and the buffer length.
	 */
	private void checkBodyPosition(int pos, String fieldName) {
		if (pos < 0 || pos >= buf.length) {
			throw new IllegalArgumentException(exceptionResource
					.get("int.field.range.exceeds", new String[] {
							"ReplaceSmMessageError:", fieldName,
							new StringBuffer().append("< ").append(
									String.valueOf(buf.length)).toString(),
							String.valueOf(pos) }));
		}
	}

	/**
	 * Caps the message id at 8 characters; it is protected, so a subclass can override the limit.
	 */
	protected void validateMessageIdLength(String p_original_message_id) {
		if (p_original_message_id.length() > 8) {
			throw new IllegalArgumentException(exceptionResource
					.get("string.field.length.exceeds", new String[] {
							"ReplaceSmMessageError:",
							"p_original_message_id", "8",
							String.valueOf(p_original_message_id.length()) }));
		}
	}

	/**
	 * Builds a request from a named message template: ton, npi and both times come from the map
	 * returned by getMessageMap, and the rest come from the arguments.
	 */
	public SMPP33ReplaceSmMessage(
			String original_message_id,
			String originating_addr,
			int registered_delivery_flag, byte short_message[], String xmlName,
			String messageName, int sm_default_msg_id) {

		this.protocolName = "SMPP33";

		Map messageMap = getMessageMap(xmlName, messageName, ERROR_MSG);

		// Integer.parseInt throws NumberFormatException for null as well as for bad text, so a
		// missing template entry also surfaces as IllegalArgumentException.
		try {
			orig_addr_ton = Integer.parseInt((String) messageMap
					.get(getFieldNames()[1]));
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException(exceptionResource
					.get("source.dest.parse.exception", new String[] {
							"ReplaceSmMessageError:", "orig_addr_ton" }));
		}

		try {
			orig_addr_npi = Integer.parseInt((String) messageMap
					.get(getFieldNames()[2]));
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException(exceptionResource
					.get("source.dest.parse.exception", new String[] {
							"ReplaceSmMessageError:", "orig_addr_npi" }));
		}

		schedule_delivery_time = (String) messageMap
				.get("schedule_delivery_time");

		validity_period = (String) messageMap.get("validity_period"
				.toLowerCase());

		// This sets the field from the map, but the sm_default_msg_id passed on below is the
		// constructor parameter, which shadows the field. constructMessage then stores the
		// parameter's value, yet the map entry must still parse.
		assignSmDefaultMsgId(messageMap, sm_default_msg_id);

		constructMessage(original_message_id, this.orig_addr_ton,
				this.orig_addr_npi, originating_addr, schedule_delivery_time,
				validity_period, registered_delivery_flag, sm_default_msg_id,
				short_message);
	}

	/**
	 * Reads only the map's sm_default_msg_id entry; a missing or non-numeric entry becomes
	 * IllegalArgumentException.
	 */
	protected void assignSmDefaultMsgId(Map messageMap, int p_sm_default_msg_id) {
		try {
			sm_default_msg_id = Integer.parseInt((String) messageMap
					.get("sm_default_msg_id"));
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException(exceptionResource
					.get("source.dest.parse.exception", new String[] {
							"ReplaceSmMessageError:", "sm_default_msg_id" }));
		}
	}

	/**
	 * Uses the SMPP33-message.xml template named SMPP33ReplaceSmMessage with default message id 0.
	 */
	public SMPP33ReplaceSmMessage(String original_message_id,
			String originating_addr,
			int registered_delivery_flag, byte short_message[]) {
		this(original_message_id, originating_addr, registered_delivery_flag,
				short_message, "SMPP33-message.xml", "SMPP33ReplaceSmMessage",
				0);
	}

	/**
	 * extractFieldsFromArgs must run first, because constructMessage is handed the fields it
	 * fills.
	 */
	protected SMPP33ReplaceSmMessage(Args args, String xmlName,
			String messageName) {

		this.protocolName = "SMPP33";

		Map messageMap = getMessageMap(xmlName, messageName, ERROR_MSG);

		extractFieldsFromArgs(args, messageMap);

		constructMessage(original_message_id, this.orig_addr_ton,
				this.orig_addr_npi, originating_addr, schedule_delivery_time,
				validity_period, registered_delivery_flag, sm_default_msg_id,
				short_message);

	}

	/**
	 * Each value comes from args with a template fallback, but the fallback parseInt calls run
	 * before args.get. The template must therefore hold parseable numbers for ton, npi, delivery
	 * flag and default id even when args supplies them, or NumberFormatException escapes
	 * unwrapped.
	 */
	protected void extractFieldsFromArgs(Args args, Map messageMap) {
		original_message_id = (String) args.get("original_message_id",
				messageMap.get("original_message_id"));

		orig_addr_ton = args.get("orig_addr_ton", Integer
				.parseInt((String) messageMap.get("orig_addr_ton")));

		orig_addr_npi = args.get("orig_addr_npi", Integer
				.parseInt((String) messageMap.get("orig_addr_npi")));

		originating_addr = (String) args.get("originating_addr", messageMap
				.get("originating_addr"));

		schedule_delivery_time = (String) args.get("schedule_delivery_time",
				messageMap.get("schedule_delivery_time"));

		validity_period = (String) args.get("validity_period", messageMap
				.get("validity_period"));

		registered_delivery_flag = args.get("registered_delivery_flag",
				Integer.parseInt((String) messageMap
						.get("registered_delivery_flag")));

		sm_default_msg_id = args.get("sm_default_msg_id", Integer
				.parseInt((String) messageMap.get("sm_default_msg_id")));

		short_message = (byte[]) args
				.get("short_message", messageMap.get("short_message"));
	}

	public SMPP33ReplaceSmMessage(Args args) {
		this(args, "SMPP33-message.xml", "SMPP33ReplaceSmMessage");
	}

	/**
	 * return the names of the message fields
	 */

	protected String[] getFieldNames() {

		// The order matters: the template constructor reads indexes 1 and 2, and toString reads
		// indexes 0 to 4.
		return new String[] { "original_message_id", "orig_addr_ton",
				"orig_addr_npi", "originating_addr", "registered_delivery_flag" };
	}

	/**
	 * The string representation of replace SM message body.
	 * 
	 */

	public String toString() {

		// The first four fields end with a line separator; each later label is followed by the
		// separator and then its value.
		String lineSeparator = System.getProperty("line.separator");
		StringBuffer out = new StringBuffer(128);
		out.append(super.toString());
		out.append(protocolName).append("_REPLACE_SM_MESSAGE_BODY:{ ")
				.append(lineSeparator);
		// field 1: original_message_id
		out.append(getFieldNames()[0]).append(" :").append(original_message_id)
				.append(lineSeparator);
		// field 2: orig_addr_ton
		out.append(getFieldNames()[1]).append(" :").append(orig_addr_ton)
				.append(lineSeparator);
		// field 3: orig_addr_npi
		out.append(getFieldNames()[2]).append(" :").append(orig_addr_npi)
				.append(lineSeparator);

		// field 4: originating_addr
		out.append(getFieldNames()[3]).append(" :").append(originating_addr)
				.append(lineSeparator);

		// field 5: schedule_delivery_time

		out.append(" schedule_dellivery_time:").append(lineSeparator).append(
				schedule_delivery_time);
		// field 6: validity_period

		out.append(" validity_period:").append(lineSeparator).append(
				validity_period);
		// field 7: registered_delivery_flag

		out.append(getFieldNames()[4]).append(" :").append(lineSeparator)
				.append(registered_delivery_flag);
		// field 8: sm_default_msg_id

		out.append(" sm_default_msg_id:").append(lineSeparator).append(
				sm_default_msg_id);

		// field 9: sm_length

		out.append(" sm_length:").append(lineSeparator).append(sm_length);

		// field 10: short_message

		out.append(" short_message:").append(lineSeparator).append(
				ByteTools.byte2string(short_message));

		out.append('}');
		return out.toString();
	}

	/**
	 * Rebuilds through the validating constructor with new content, so content must be non-null
	 * and at most 255 bytes; the copy gets a fresh buf whose status and sequence bytes are zero.
	 */
	public SMPP33Message getCloneMessage(byte content[]) {
		SMPP33ReplaceSmMessage cloneMessage = new SMPP33ReplaceSmMessage(
				original_message_id, orig_addr_ton, orig_addr_npi,
				originating_addr, schedule_delivery_time, validity_period,
				registered_delivery_flag, sm_default_msg_id, content);

		return cloneMessage;
	}

	/**
	 * Built exactly like getCloneMessage; only the content differs from this message.
	 */
	public SMPP33Message getLongerMessage(byte content[]) {
		SMPP33ReplaceSmMessage cloneMessage = new SMPP33ReplaceSmMessage(
				original_message_id, orig_addr_ton, orig_addr_npi,
				originating_addr, schedule_delivery_time, validity_period,
				registered_delivery_flag, sm_default_msg_id, content);

		return cloneMessage;
	}

	public int getRegistered_delivery_flag() {
		return registered_delivery_flag;
	}

	public String getSchedule_dellivery_time() {
		return schedule_delivery_time;
	}

	public byte[] getShort_message() {
		return short_message;
	}

	public int getSm_default_msg_id() {
		return sm_default_msg_id;
	}

	public int getSm_length() {
		return sm_length;
	}

	public String getOriginating_addr() {
		return originating_addr;
	}

	public int getOrig_addr_npi() {
		return orig_addr_npi;
	}

	public int getOrig_addr_ton() {
		return orig_addr_ton;
	}

	public String getValidity_period() {
		return validity_period;
	}

	public String getOriginal_message_id() {
		return original_message_id;
	}

	/**
	 * Overwrites the tail of the existing buf without changing command_length, sm_length or the
	 * encoded length byte, so the encoding stays consistent only when the new content has the same
	 * length as the old.
	 */
	public void setMessageContent(byte[] messageContent) {
		short_message = messageContent;
		int contenStart = buf.length - short_message.length;
		System.arraycopy(short_message, 0, buf, contenStart,
				short_message.length);
	}
    /**
     * Adapts a generic SMMessage by building a new request from its parameters.
     */
    static PMessage getProtocolSpecificMessage(SMMessage message) {
        return new SMPP33ReplaceSmMessage(message.getParameters());
    }
}
