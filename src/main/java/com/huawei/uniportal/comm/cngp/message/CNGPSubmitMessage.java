/*
 * Builds and parses the CNGP submit packet, command ID 2: a 16-byte header, then fixed-width body
 * fields, a destination count with 21 bytes per destination, a one-byte content length, the
 * content, and trailing protocol ID bytes. Two constructors encode. One takes typed values
 * including Dates; the other takes an Args bag whose missing entries fall back to a settings map
 * loaded per call. Both validate first and then write every field into buf at a running offset.
 * The byte-array constructor walks the same layout in the same order, trimming each text slot and
 * publishing every value through setParameter, and getCloneMessage re-encodes a message with new
 * content by turning its stored time strings back into Dates.
 */
package com.huawei.uniportal.comm.cngp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.base.common.DefaultMessage;
import com.huawei.uniportal.utilities.Args;
import com.huawei.uniportal.utilities.ByteTools;
import com.huawei.uniportal.utilities.MessageUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Holds each decoded or encoded field alongside the packet bytes in buf; no method here reassigns
 * a field after construction except the toString cache, so getters reflect what the constructor
 * produced.
 */
public class CNGPSubmitMessage extends CNGPMessage
{

	/**
	 *submit message body length without any variable part
	 */
	public final static int MESSAGE_BODY_LENGTH =
		10 + 1 + 1 + 1 + 10 + 2 + 1 + 6 + 1 + 17 + 17 + 21 + 21 + 1 + 1;
	private String spID;
	private int subType; //byte
	private int needReport;
	private int priority;
	private String serviceID;
	private String feeType;
	private String feeUserType;
	private String feeCode;
	private int msgFormat;
	/**
	 * Time as text: 12 yyMMddHHmmss digits followed by MessageUtils.getTimeZone's suffix when
	 * encoded, the trimmed 17-byte slot when parsed (empty if the slot was all zeros), or null
	 * when the field constructor got no Date.
	 */
	private String validTime;
	private String atTime;
	private String srcTermID;
	private String chargeTermID;
	/**
	 * Number of destinations, written as one byte; validation caps the array at 100 so the count
	 * fits.
	 */
	private int destTermIDCount;
	private String[] destTermID;
	/**
	 * Length of msgContent in bytes, written into the single byte that precedes the content.
	 */
	private int msgLength;
	private byte[] msgContent;
	/**
	 * Bytes that follow the content to the end of the packet; their length is not encoded, so the
	 * parser takes every remaining byte.
	 */
	private byte[] protocolID;

	/**
	 * Formats and parses the 12-digit date part; as an instance field each message has its own
	 * SimpleDateFormat, which works in the default time zone and, being lenient by default, rolls
	 * out-of-range values such as month 13 over instead of rejecting them.
	 */
	private final SimpleDateFormat DATE_FORMAT =
		new SimpleDateFormat("yyMMddHHmmss");

	/**
	 * Constructs new submit message based on given sub-types
	 */
	public CNGPSubmitMessage(String spID, int subType, int needReport,
			int priority, String serviceID, String feeType, String feeUserType,
			String feeCode, int msgFormat, Date validTime, Date atTime,
			String srcTermID, String chargeTermID, String[] destTermID,
			byte[] msgContent, byte[] protocolID)
	{
		// Validation runs before any allocation, so a bad length or range throws
		// IllegalArgumentException and no buffer is built; destination entries are checked one by
		// one only later, while writing.
		fieldsValidate(spID, subType, needReport, priority, serviceID, feeType,
				feeUserType, feeCode, msgFormat, srcTermID, chargeTermID,
				destTermID, msgContent);

		// The header is 16 bytes and MESSAGE_BODY_LENGTH is the 111 fixed body bytes, including
		// the destination count and content length bytes; e.g. one destination, 5 content bytes
		// and no protocol ID give 16 + 111 + 21 + 5 + 0 = 153.
		total_Length =
			16 + MESSAGE_BODY_LENGTH + 21 * destTermID.length
					+ msgContent.length + protocolID.length;

		// A new byte array is all zeros, so every slot a shorter or null value leaves unfilled is
		// zero-padded, and the status and sequence words stay zero.
		buf = new byte[total_Length];
		int pos = 0;

		// Set header
		ByteTools.int2byte(total_Length, buf, pos);

		pos += 4; // length
		// Submit is command 2; the parsing constructor rejects any other value at offset 4.
		commandID = 2;

		ByteTools.int2byte(commandID, buf, pos);

		pos += 4; // command ID

		pos += 4; // command status

		pos += 4; // sequence number

		// Set body
		this.spID = spID;

		// A null spID leaves its 10 bytes zero; validation has already capped the length at 10, so
		// the copy stays inside the slot.
		if (spID != null)
		{
			System.arraycopy(this.spID.getBytes(), 0, buf, pos, this.spID
					.length());
		}

		pos += 10;

		this.subType = subType;
		// subType is limited to 0..255 by validation, so the cast keeps it intact; e.g. 200 is
		// stored as byte -56 and read back as 200 by the & 0xFF in the parsing constructor.
		buf[pos] = (byte) this.subType;

		pos += 1;

		this.needReport = needReport;

		buf[pos] = (byte) this.needReport;

		pos += 1;

		this.priority = priority;
		buf[pos] = (byte) this.priority;

		pos += 1;

		this.serviceID = serviceID;

		if (this.serviceID != null)
		{
			System.arraycopy(this.serviceID.getBytes(), 0, buf, pos,
					this.serviceID.length());
		}

		pos += 10;

		this.feeType = feeType;

		if (this.feeType != null)
		{
			System.arraycopy(this.feeType.getBytes(), 0, buf, pos, this.feeType
					.length());
		}

		pos += 2;

		this.feeUserType = feeUserType;

		if (this.feeUserType != null)
		{
			System.arraycopy(this.feeUserType.getBytes(), 0, buf, pos,
					this.feeUserType.length());
		}

		pos += 1;

		this.feeCode = feeCode;

		if (this.feeCode != null)
		{
			System.arraycopy(this.feeCode.getBytes(), 0, buf, pos,
					this.feeCode.length());
		}

		pos += 6;

		this.msgFormat = msgFormat;
		buf[pos] = (byte) this.msgFormat;

		pos += 1;

		// The stored text is the 12-digit date plus MessageUtils.getTimeZone's suffix for that
		// same instant; a null Date leaves the 17-byte slot zero and validTime null.
		if (validTime != null)
		{
			this.validTime =
				new StringBuffer().append(DATE_FORMAT.format(validTime))
						.append(MessageUtils
								.getTimeZone(validTime)).toString();

			System.arraycopy(this.validTime.getBytes(), 0, buf, pos, this.validTime
					.length());
		}

		pos += 17;

		// Same encoding as validTime, into the next 17-byte slot.
		if (atTime != null)
		{
			this.atTime =
				new StringBuffer().append(DATE_FORMAT.format(atTime))
						.append(MessageUtils.getTimeZone(atTime)).toString();
			System.arraycopy(this.atTime.getBytes(), 0, buf, pos, this.atTime
					.length());
		}

		pos += 17;

		this.srcTermID = srcTermID;

		if (this.srcTermID != null)
		{
			System.arraycopy(this.srcTermID.getBytes(), 0, buf, pos,
					this.srcTermID.length());
		}

		pos += 21;
		this.chargeTermID = chargeTermID;

		if (this.chargeTermID != null)
		{
			System.arraycopy(this.chargeTermID.getBytes(), 0, buf, pos,
					this.chargeTermID.length());
		}

		pos += 21;

		this.destTermID = destTermID;
		destTermIDCount = this.destTermID.length;
		// At most 100 after validation, so the count fits in the single byte.
		buf[pos] = (byte) destTermIDCount;

		pos += 1;

		// Each address gets a fixed 21-byte slot whatever its length, keeping offsets fixed for
		// the parser; an address longer than 21 throws midway, and the partly written buffer goes
		// away with the unfinished object.
		for (int i = 0; i < destTermID.length; i++)
		{
			if (destTermID[i].length() > 21)
			{
				throw new IllegalArgumentException(exceptionResource.get(
						"string.field.length.exceeds", new String[] {
								"CNGPSubmitMessageError:", "destTermId",
								"21", String.valueOf(destTermID[i].length()) }));
			}

			System.arraycopy(destTermID[i].getBytes(), 0, buf, pos,
					destTermID[i].length());
			pos += 21;
		}

		this.msgContent = msgContent;

		msgLength = this.msgContent.length;

		buf[pos] = (byte) msgLength;
		pos += 1;

		System.arraycopy(this.msgContent, 0, buf, pos, this.msgContent.length);

		pos += this.msgContent.length;

		this.protocolID = protocolID;
		// The protocol ID fills exactly the bytes total_Length reserved after the content, so pos
		// ends at buf.length.
		System.arraycopy(this.protocolID, 0, buf, pos, this.protocolID.length);
		pos += this.protocolID.length;
	}

	/**
	 * Applies the field constructor's rules: text no longer than its slot width (null allowed),
	 * subType 0..255, needReport 0 or 1, priority 0..3, msgFormat one of 0, 3, 4, 8 or 15,
	 * destTermID non-null with at most 100 entries, and msgContent non-null; the first broken rule
	 * throws IllegalArgumentException with text from exceptionResource.
	 */
	private void fieldsValidate(String p_spID, int p_subType,
			int p_needReport, int p_priority, String p_serviceID,
			String p_feeType, String p_feeUserType, String p_feeCode,
			int p_msgFormat, String p_srcTermID, String p_chargeTermID,
			String[] p_destTermID, byte[] p_msgContent)
	{

		// check on length of string parameters
		if ((p_spID != null) && (p_spID.length() > 10))
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] {
							"CNGPSubmitMessageError:", "spID", "10",
							String.valueOf(p_spID.length()) }));
		}

		// check on range of byte parameters
		if ((p_subType < 0) || (p_subType > 255))
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.range.exceeds", new String[] {
							"CNGPSubmitMessageError:", "subType",
							"from 0 to 255", String.valueOf(p_subType) }));
		}

		// check on availability values of parameter
		if (!((p_needReport == 0) || (p_needReport == 1)))
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"fields.accept.values", new String[] {
							"CNGPSubmitMessageError:", "needReport",
							"either 0 or 1",
							String.valueOf(p_needReport) }));
		}

		// check on available range of parameter
		if ((p_priority < 0) || (p_priority > 3))
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.range.exceeds", new String[] {
							"CNGPSubmitMessageError:", "priority",
							"from 0 to 3",
							String.valueOf(p_priority) }));
		}

		// check on length of string parameters.
		if ((p_serviceID != null) && (p_serviceID.length() > 10))
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] {
							"CNGPSubmitMessageError:", "serviceID", "10",
							String.valueOf(p_serviceID.length()) }));
		}

		// check on length of string parameters.
		if ((p_feeType != null) && (p_feeType.length() > 2))
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] {
							"CNGPSubmitMessageError:", "feeType", "2",
							String.valueOf(p_feeType.length()) }));
		}

		// check on length of string parameters.
		if ((p_feeUserType != null) && (p_feeUserType.length() > 1))
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] {
							"CNGPSubmitMessageError:", "feeUserType", "1",
							String.valueOf(p_feeUserType.length()) }));
		}

		// check on length of string parameters.
		if ((p_feeCode != null) && (p_feeCode.length() > 6))
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] {
							"CNGPSubmitMessageError:", "feeCode", "6",
							String.valueOf(p_feeCode.length()) }));
		}

		// check on availability values of parameter
		if (!((p_msgFormat == 0) || (p_msgFormat == 3) || (p_msgFormat == 4)
				|| (p_msgFormat == 8) || (p_msgFormat == 15)))
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.range.exceeds", new String[] {
							"CNGPSubmitMessageError:", "msgFormat",
							"0, 3, 4, 8 or 15",
							String.valueOf(p_msgFormat) }));
		}

		// check on length of string parameters.
		if ((p_srcTermID != null) && (p_srcTermID.length() > 21))
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] {
							"CNGPSubmitMessageError:", "srcTermID",
							"21", String.valueOf(p_srcTermID.length()) }));
		}

		// check on length of string parameters.
		if ((p_chargeTermID != null) && (p_chargeTermID.length() > 21))
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] {
							"CNGPSubmitMessageError:", "chargeTermID",
							"21", String.valueOf(p_chargeTermID.length()) }));
		}

		// check on presence of destination addresses
		if (p_destTermID == null)
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.null", new String[] {
							"CNGPSubmitMessageError:", "destTermID",
							"null", "null" }));
		}

		// 100 keeps the count within one byte and bounds the address area at 21 * 100 bytes.
		if (p_destTermID.length > 100)
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] {
							"CNGPSubmitMessageError:", "destTermID",
							"100", String.valueOf(p_destTermID.length) }));
		}

		if (p_msgContent == null)
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.null", new String[] {
							"CNGPSubmitMessageError:", "msgContent", "null", "null" }));
		}

	}

	/**
	 * Reads message settings from map
	 */
	private static Map
		getMessageMap()
	{
		Map result = null;

		// Any failure while loading the CNGPSubmitMessage entry from CNGP-message.xml is reported
		// as the message-home-not-set error, whatever its cause; a missing entry (null) throws
		// separately below.
		try
		{
			result =
				DefaultMessage.getInstance().getMessageMap("CNGP-message.xml",
						"CNGPSubmitMessage");

		}
		catch (Exception ex)
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"message.home.not.set.exception",
					new String[] { "CNGPSubmitMessageError:" }));
		}

		if (result == null)
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"map.message.size", new String[] {
							"CNGPSubmitMessageError:", "messageMap", "null" }));
		}
		return result;
	}

	/**
	 * Constructs new submit message from the given arguments, using the
	 * message map for missing values
	 * @param paramArgs message arguments
	 */
	public CNGPSubmitMessage(Args paramArgs)
	{

		Map messageMap = null;

		// The map is loaded on every construction and is needed even when paramArgs supplies every
		// value, because each default argument is evaluated before its get call.
		messageMap = getMessageMap();

		spID = (String) paramArgs.get("spID", messageMap.get("spID"));
		// Numeric defaults are parsed from the map's strings before the lookup, so the map must
		// hold a parsable number for subType, needReport, priority and msgFormat or
		// Integer.parseInt throws NumberFormatException.
		subType =
			paramArgs.get("subType",
					Integer.parseInt((String) messageMap.get("subType")));

		needReport =
			paramArgs.get("needReport",
					Integer.parseInt((String) messageMap.get("needReport")));

		priority =
			paramArgs.get("priority",
					Integer.parseInt((String) messageMap.get("priority")));

		serviceID =
			paramArgs.get("serviceID", (String) messageMap.get("serviceID"));

		feeType = paramArgs.get("feeType", (String) messageMap.get("feeType"));

		feeUserType =
			paramArgs.get("feeUserType", (String) messageMap.get("feeUserType"));

		feeCode = paramArgs.get("feeCode", (String) messageMap.get("feeCode"));

		msgFormat =
			paramArgs
					.get("msgFormat", Integer.parseInt((String) messageMap
							.get("msgFormat")));

		atTime = paramArgs.get("atTime", (String) messageMap.get("atTime"));

		validTime =
			paramArgs.get("validTime", (String) messageMap.get("validTime"));

		srcTermID =
			paramArgs.get("srcTermID",
					(String) messageMap.get("srcTermID"));

		chargeTermID =
			paramArgs.get("chargeTermID",
					(String) messageMap.get("chargeTermID"));

		spID = paramArgs.get("spID", (String) messageMap.get("spID"));

		destTermID =
			(String[]) paramArgs.get("destTermID", messageMap
					.get("destTermID"));

		// Content is looked up under msg_Content; destTermID, msgContent and protocolID are cast,
		// so entries of another type throw ClassCastException.
		msgContent =
			(byte[]) paramArgs.get("msg_Content", messageMap.get("msg_Content"));

		protocolID =
			(byte[]) paramArgs.get("protocolID", messageMap.get("protocolID"));

		// Validation must precede the size calculation, which dereferences destTermID, msgContent
		// and protocolID; checkParams also requires protocolID, unlike the field constructor's
		// validation.
		checkParams();

		// Same size formula and header layout as the field constructor.
		total_Length =
			16 + MESSAGE_BODY_LENGTH + 21 * destTermID.length
					+ msgContent.length + protocolID.length;

		buf = new byte[total_Length];
		int pos = 0;
		ByteTools.int2byte(total_Length, buf, pos);
		pos += 4; // length
		commandID = 2;

		ByteTools.int2byte(commandID, buf, pos);

		pos += 4; // command ID

		pos += 4; // command status

		pos += 4; // sequence number

		if (spID != null)
		{
			System.arraycopy(spID.getBytes(), 0, buf, pos, spID.length());
		}

		pos += 10;

		buf[pos] = (byte) subType;
		pos += 1;

		buf[pos] = (byte) needReport;
		pos += 1;

		buf[pos] = (byte) priority;
		pos += 1;

		if (serviceID != null)
		{
			System.arraycopy(serviceID.getBytes(), 0, buf, pos, serviceID
					.length());
		}

		pos += 10;

		if (feeType != null)
		{
			System.arraycopy(feeType.getBytes(), 0, buf, pos, feeType.length());
		}

		pos += 2;

		if (feeUserType != null)
		{
			System.arraycopy(feeUserType.getBytes(), 0, buf, pos, feeUserType
					.length());
		}

		pos += 1;

		if (feeCode != null)
		{
			System.arraycopy(feeCode.getBytes(), 0, buf, pos, feeCode.length());
		}

		pos += 6;

		buf[pos] = (byte) msgFormat;
		pos += 1;

		// Reused for both times; the string fields are replaced by their re-formatted form, so
		// after construction they hold the 12 digits plus zone suffix rather than the caller's
		// text.
		Date date = null;

		if (validTime != null)
		{
			// The text is in yyMMddHHmmss form, or as a parsed message carries it, zone suffix
			// included. It is written as the Date constructor writes a time.
			date = parseTime(validTime, "validTime");
			validTime =
				new StringBuffer().append(DATE_FORMAT.format(date)).append(
						MessageUtils.getTimeZone(date)).toString();

			System.arraycopy(validTime.getBytes(), 0, buf, pos, validTime
					.length());
		}
		pos += 17;

		if (atTime != null)
		{
			date = parseTime(atTime, "atTime");
			atTime =
				new StringBuffer().append(DATE_FORMAT.format(date)).append(
						MessageUtils.getTimeZone(date)).toString();
			System.arraycopy(atTime.getBytes(), 0, buf, pos, atTime.length());
		}

		pos += 17;

		if (srcTermID != null)
		{
			System.arraycopy(srcTermID.getBytes(), 0, buf, pos, srcTermID
					.length());
		}

		pos += 21;

		if (chargeTermID != null)
		{
			System.arraycopy(chargeTermID.getBytes(), 0, buf, pos, chargeTermID
					.length());
		}

		pos += 21;

		destTermIDCount = destTermID.length;
		buf[pos] = (byte) destTermIDCount;

		pos += 1;

		for (int i = 0; i < destTermID.length; i++)
		{
			if (destTermID[i].length() > 21)
			{
				throw new IllegalArgumentException(exceptionResource.get(
						"string.field.length.exceeds", new String[] {
								"CNGPSubmitMessageError:", "destTermID",
								"21", String.valueOf(destTermID[i].length()) }));
			}

			System.arraycopy(destTermID[i].getBytes(), 0, buf, pos,
					destTermID[i].length());
			pos += 21;
		}

		msgLength = msgContent.length;

		buf[pos] = (byte) msgLength;
		pos += 1;

		System.arraycopy(msgContent, 0, buf, pos, msgContent.length);

		pos += msgContent.length;
		System.arraycopy(protocolID, 0, buf, pos, protocolID.length);
		pos += protocolID.length;
	}

	/**
	 * Reads the 12 date characters of a time in yyMMddHHmmss form; a zone suffix after them is
	 * left out.
	 */
	private Date parseTime(String time, String field)
	{
		try
		{
			// Taking at most 12 characters drops any zone suffix; e.g. a 16-character stored time
			// keeps its first 12, a shorter text is parsed whole, and an empty one makes parse
			// throw ParseException, rethrown as IllegalArgumentException naming the field.
			return DATE_FORMAT.parse(time.substring(0, Math.min(12, time.length())));
		}
		catch (ParseException ex)
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"source.dest.parse.exception", new String[] {
							"CNGPSubmitMessageError:", field }));
		}
	}

	/**
	 * Constructs new submit message from incoming buffer.
	 */
	public CNGPSubmitMessage(byte[] buf)
	{
		total_Length = buf.length;

		// 127 bytes (16 header + 111 fixed body) is the smallest packet: no destinations, empty
		// content, no protocol ID; this keeps every fixed-offset read below, up to the
		// content-length byte, inside the array.
		if (total_Length < 16 + MESSAGE_BODY_LENGTH)
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.range.exceeds", new String[] {
							"CNGPSubmitMessageError:", "buffer_length",
							"> =".concat(String.valueOf(16
									+ MESSAGE_BODY_LENGTH)),
							String.valueOf(total_Length) }));
		}

		// The command ID is the second 4-byte header word; it is published as a parameter before
		// being checked.
		commandID = ByteTools.byte2int(buf, 4);

		setParameter("COMMAND_ID", commandID);

		if (commandID != 2)
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"commandid.field.value.check", new String[] {
							"CNGPSubmitMessageError:", "commandID",
							Integer.toHexString(2),
							String.valueOf(commandID) }));
		}

		// The caller's array is kept as buf without copying, and every text slot below is decoded
		// with the platform default charset.
		this.buf = buf;
		// The whole packet goes under msg_Content, the key the Args constructor reads content
		// from, while the content bytes alone are published later as short_message.
		setParameter("msg_Content", this.buf);

		messageType = 256;

		setParameter("message_Type", messageType);

		command_Status = ByteTools.byte2int(this.buf, 8);
		setParameter("COMMAND_STATUS", command_Status);

		sequenceID = ByteTools.byte2int(this.buf, 12);

		setParameter("SEQUENCE_ID", sequenceID);
		int pos = 16;

		// String.trim removes the zero bytes that pad unfilled slots, so a null field encoded by
		// this class reads back as an empty string.
		spID = new String(this.buf, pos, 10).trim();
		setParameter("spID", spID);

		pos += 10;

		// Masking with 0xFF reads the byte as 0..255 rather than as a negative value.
		subType = this.buf[pos] & 0xFF;
		setParameter("subType", subType);

		pos += 1;

		needReport = this.buf[pos] & 0xFF;
		setParameter("needReport", needReport);

		pos += 1;

		priority = this.buf[pos] & 0xFF;
		setParameter("priority", priority);

		pos += 1;

		serviceID = new String(this.buf, pos, 10).trim();

		setParameter("serviceID", serviceID);

		pos += 10;

		feeType = new String(this.buf, pos, 2).trim();

		setParameter("feeType", feeType);

		pos += 2;

		feeUserType = new String(this.buf, pos, 1).trim();

		setParameter("feeUserType", feeUserType);

		pos += 1;

		feeCode = new String(this.buf, pos, 6).trim();
		setParameter("feeCode", feeCode);

		pos += 6;

		msgFormat = this.buf[pos] & 0xFF;

		setParameter("msgFormat", msgFormat);

		pos += 1;

		validTime = new String(this.buf, pos, 17).trim();

		setParameter("validTime", validTime);

		pos += 17;
		atTime = new String(this.buf, pos, 17).trim();
		setParameter("atTime", atTime);

		pos += 17;

		srcTermID = new String(this.buf, pos, 21).trim();

		setParameter("srcTermID", srcTermID);

		pos += 21;

		chargeTermID = new String(this.buf, pos, 21).trim();
		setParameter("chargeTermID", chargeTermID);

		pos += 21;
		// Offset 125 here: 16 header bytes plus 109 bytes of fixed fields come before the count.
		destTermIDCount = this.buf[pos] & 0xFF;
		setParameter("DEST_TERMINAL_ID_COUNT", destTermIDCount);

		pos += 1;

		// The remaining bytes must hold every 21-byte address plus the content-length byte; e.g.
		// in a 153-byte packet pos is 126, leaving 27, so one destination (needing 22) passes
		// while two (43) throw, and the message reports (153 - 126 - 1) / 21 = 1 as the maximum.
		if (total_Length - pos < 21 * destTermIDCount + 1)
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.range.exceeds", new String[] {
							"CNGPSubmitMessageError:", "destTermIDCount",
							"from 0 to ".concat(String.valueOf(Math.max(0,
									(total_Length - pos - 1) / 21))),
							String.valueOf(destTermIDCount) }));
		}

		destTermID = new String[destTermIDCount];

		for (int i = 0; i < destTermIDCount; i++)
		{
			destTermID[i] = new String(this.buf, pos, 21).trim();
			pos += 21;
		}
		setParameter("destTermID", destTermID);

		msgLength = this.buf[pos] & 0xFF;
		setParameter("message_length", msgLength);

		pos += 1;

		// Continuing the example, pos is 148 after the length byte, so at most 5 content bytes
		// fit.
		if (total_Length - pos < msgLength)
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.range.exceeds", new String[] {
							"CNGPSubmitMessageError:", "message_length",
							"from 0 to ".concat(String.valueOf(total_Length
									- pos)),
							String.valueOf(msgLength) }));
		}

		msgContent = new byte[msgLength];

		System.arraycopy(this.buf, pos, msgContent, 0, msgLength);
		setParameter("short_message", msgContent);

		pos += msgLength;
		// Whatever follows the content, possibly nothing, becomes the protocol ID; in the 153-byte
		// example with 5 content bytes it is empty.
		protocolID = new byte[total_Length - pos];
		System.arraycopy(this.buf, pos, protocolID, 0, protocolID.length);
		setParameter("protocolID", protocolID);

		pos += protocolID.length;
	}

	/** lazy evaluation */
	private String str = null;

	public String toString()
	{
		// The text is built on the first call and cached in str, so later calls return the same
		// string; it starts with the superclass's text, then renders the content through
		// getMsgContentString and the protocol ID through ByteTools.byte2string.
		if (null == str)
		{
			StringBuffer outStr =
				new StringBuffer(1024);

			String line_separator = System.getProperty("line.separator");
			outStr.append(super.toString());
			outStr.append("CNGP_SUBMIT_MESSAGE_BODY:{");
			outStr.append(line_separator);
			outStr.append(" spID:");
			outStr.append(spID);
			outStr.append(line_separator);
			outStr.append(" subType:");
			outStr.append(subType);
			outStr.append(line_separator);
			outStr.append(" needReport:");
			outStr.append(needReport);
			outStr.append(line_separator);
			outStr.append(" priority:");
			outStr.append(priority);
			outStr.append(line_separator);
			outStr.append(" serviceID:");
			outStr.append(serviceID);
			outStr.append(line_separator);
			outStr.append(" feeType:");
			outStr.append(feeType);
			outStr.append(line_separator);
			outStr.append(" feeUserType:");
			outStr.append(feeUserType);
			outStr.append(line_separator);
			outStr.append(" feeCode:");
			outStr.append(feeCode);
			outStr.append(line_separator);
			outStr.append(" msgFormat:");
			outStr.append(msgFormat);
			outStr.append(line_separator);
			outStr.append(" ValidTime:");
			outStr.append(validTime);
			outStr.append(line_separator);
			outStr.append(" AtTime:");
			outStr.append(atTime);
			outStr.append(line_separator);
			outStr.append(" srcTermID:");
			outStr.append(srcTermID);
			outStr.append(line_separator);
			outStr.append(" chargeTermID:");
			outStr.append(chargeTermID);
			outStr.append(line_separator);
			outStr.append(" destTermIDCount:");
			outStr.append(destTermIDCount);

			// destTermID is non-null after every constructor, since both encoders reject null and
			// the parser always allocates it.
			for (int i = 0; i < destTermID.length; i++)
			{
				outStr.append(line_separator);
				outStr.append(" destTermID[").append(i).append("]:");
				outStr.append(destTermID[i]);
			}

			outStr.append(line_separator);
			outStr.append(" msgLength:");
			outStr.append(msgLength);
			outStr.append(line_separator);
			outStr.append(" msgContentString:");
			outStr.append(getMsgContentString());
			outStr.append(line_separator);
			outStr.append(" protocolID:");
			outStr.append(ByteTools.byte2string(protocolID));
			outStr.append('}');
			str = outStr.toString();
		}

		return str;
	}

	/**
	 * Gets message content as string
	 * 
	 * @return message content as string
	 */
	public String getMsgContentString()
	{
		String msgContentString = null;

		try
		{
			// msgFormat picks the charset: 0 is US-ASCII, 8 is UTF-16 big-endian with no
			// byte-order mark (Java's UnicodeBigUnmarked), 15 is GBK, and anything else, including
			// 3 and 4, uses the platform default.
			if (msgFormat == 0)
			{
				msgContentString = new String(msgContent, "US-ASCII");
			}
			else if (msgFormat == 8)
			{
				msgContentString =
					new String(msgContent, "UnicodeBigUnmarked");
			}
			else if (msgFormat == 15)
			{
				msgContentString = new String(msgContent, "GBK");

			}
			else
			{
				msgContentString = new String(msgContent);
			}
		}
		catch (UnsupportedEncodingException e)
		{
			// If the JVM lacks the named charset, the platform default is used instead, so an
			// unsupported charset never escapes as an exception.
			msgContentString = new String(msgContent);
		}

		return msgContentString;
	}

	/**
	 * Constructs a new clone message with new content.
	 * @param content new content of message
	 * @return new clone message with new message content
	 */
	public CNGPSubmitMessage getCloneMessage(byte[] content)
	{

		// Stored time strings are parsed back to Dates so the field constructor can re-encode
		// them; only the first 12 characters are read, and the constructor then appends a zone
		// suffix recomputed for the parsed instant.
		Date temp_valid_Time = null;
		Date temp_at_Time = null;

		// An empty string, as the parsing constructor yields for an unfilled field, is treated as
		// absent.
		if (validTime != null && validTime.length() > 0)
		{
			temp_valid_Time = parseTime(validTime, "validTime");
		}

		if (atTime != null && atTime.length() > 0)
		{
			temp_at_Time = parseTime(atTime, "atTime");
		}

		// The clone shares this message's destTermID and protocolID arrays, since the field
		// constructor stores them without copying; its status and sequence words are zero, and it
		// passes through fieldsValidate, so a null content throws.
		CNGPSubmitMessage cloneMessage =
			new CNGPSubmitMessage(spID, subType, needReport, priority,
					serviceID, feeType, feeUserType, feeCode, msgFormat,
					temp_valid_Time, temp_at_Time, srcTermID, chargeTermID,
					destTermID, content, protocolID);

		return cloneMessage;
	}

	/**
	 * Getter for Date of message submit or sending for future.
	 * @return Date that operator needs the SP send the message (in string)
	 */
	public String getAtTime()
	{
		// Returns the text form, not a Date: formatted date plus zone suffix from an encoding
		// constructor, the trimmed slot from the parser, or null.
		return atTime;
	}

	/**
	 * Getter for Charge Terminal ID.
	 * @return Charge Terminal Address (in string)
	 */
	public String getChargeTermID()
	{
		return chargeTermID;
	}

	/**
	 * Getter for Destination Terminal's Addresses
	 * @return Array with number of Messages Destinations (in String) addresses
	 */
	public String[] getDestTermID()
	{
		// Returns the internal array itself, so a caller's changes alter this message's field but
		// not the bytes already written to buf.
		return destTermID;
	}

	/**
	 * Getter for number of Destination Terminal's Addresses
	 * @return Count of Messages Destinations addresses
	 */
	public int getDestTermIDCount()
	{
		return destTermIDCount;
	}

	/**
	 * Getter for Fee Code.
	 * @return Fee Code
	 */
	public String getFeeCode()
	{
		return feeCode;
	}

	/**
	 * Getter for Fee Type.
	 * @return Field specifies how to charge the SP.
	 */
	public String getFeeType()
	{
		return feeType;
	}

	/**
	 * Getter for Fee User Type of Target Terminal Number Type.
	 * @return Field specifies the type of target terminal number.
	 */
	public String getFeeUserType()
	{
		return feeUserType;
	}

	/**
	 * Getter for message content
	 * @return Message Content
	 */
	public byte[] getMsgContent()
	{
		// Returns the internal array; with the parsing constructor it is a copy taken out of buf,
		// so editing it leaves the packet bytes unchanged.
		return msgContent;
	}

	/**
	 * Getter for coding format of message
	 * @return Message Format
	 */
	public int getMsgFormat()
	{
		return msgFormat;
	}

	/**
	 * Getter for length of message that will be submitted
	 * @return Message length
	 */
	public int getMsgLength()
	{
		return msgLength;
	}

	/**
	 * Getter for approved delivery notification
	 * @return Need Report size for this message
	 */
	public int getNeedReport()
	{
		return needReport;
	}

	/**
	 * Getter for priorisation of the <b>MESSAGE</b>
	 * @return priority size for this message (possible values from 0 to 3)
	 */
	public int getPriority()
	{
		return priority;
	}

	/**
	 * Getter for protocol ID
	 * @return Protocol ID
	 */
	public byte[] getProtocolID()
	{
		// Returns the internal array, shared with any clone made by getCloneMessage.
		return protocolID;
	}

	/**
	 * Getter for service Identification Number
	 * @return Service Type
	 */
	public String getServiceID()
	{
		return serviceID;
	}

	/**
	 * Getter for SPID
	 * @return Service Provider ID
	 */
	public String getSpID()
	{
		return spID;
	}

	/**
	 * Getter for Source Terminal Address.
	 * @return Source address
	 */
	public String getSrcTermID()
	{
		return srcTermID;
	}

	/**
	 * Getter for sub type
	 * @return Sub Type
	 */
	public int getSubType()
	{
		return subType;
	}

	/**
	 * Getter for Date of message validly
	 * @return Field indicates the absolute time of the message validly
	 */
	public String getValidTime()
	{
		return validTime;
	}

	// for setting protocol specific message
	static PMessage getProtocolSpecificMessage(SMMessage message)
	{
		// Goes through the Args constructor, so parameters the SMMessage lacks fall back to the
		// CNGP-message.xml defaults and checkParams applies.
		return new CNGPSubmitMessage(message.getParameters());
	}

	/**
	 * Same rules as fieldsValidate, applied to fields the Args constructor has already assigned,
	 * plus a non-null protocolID; the time strings are not checked here but by parseTime during
	 * encoding.
	 */
	private void checkParams()
	{
		// check on length of string parameters
		if ((spID != null) && (spID.length() > 10))
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] {
							"CNGPSubmitMessageError:", "spID", "10",
							String.valueOf(spID.length()) }));
		}

		// check on range of byte parameters
		if ((subType < 0) || (subType > 255))
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.range.exceeds", new String[] {
							"CNGPSubmitMessageError:", "subType",
							"from 0 to 255", String.valueOf(subType) }));
		}

		// check on availability values of parameter
		if (!((needReport == 0) || (needReport == 1)))
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"fields.accept.values", new String[] {
							"CNGPSubmitMessageError:", "needReport",
							"either 0 or 1",
							String.valueOf(needReport) }));
		}

		// check on available range of parameter
		if ((priority < 0) || (priority > 3))
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.range.exceeds", new String[] {
							"CNGPSubmitMessageError:", "priority",
							"from 0 to 3",
							String.valueOf(priority) }));
		}

		// check on length of string parameters.
		if ((serviceID != null) && (serviceID.length() > 10))
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] {
							"CNGPSubmitMessageError:", "serviceID", "10",
							String.valueOf(serviceID.length()) }));
		}

		// check on length of string parameters.
		if ((feeType != null) && (feeType.length() > 2))
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] {
							"CNGPSubmitMessageError:", "feeType", "2",
							String.valueOf(feeType.length()) }));
		}

		// check on length of string parameters.
		if ((feeUserType != null) && (feeUserType.length() > 1))
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] {
							"CNGPSubmitMessageError:", "feeUserType", "1",
							String.valueOf(feeUserType.length()) }));
		}

		// check on length of string parameters.
		if ((feeCode != null) && (feeCode.length() > 6))
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] {
							"CNGPSubmitMessageError:", "feeCode", "6",
							String.valueOf(feeCode.length()) }));
		}

		// check on availability values of parameter
		if (!((msgFormat == 0) || (msgFormat == 3) || (msgFormat == 4)
				|| (msgFormat == 8) || (msgFormat == 15)))
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.range.exceeds", new String[] {
							"CNGPSubmitMessageError:", "msgFormat",
							"0, 3, 4, 8 or 15",
							String.valueOf(msgFormat) }));
		}

		// check on length of string parameters.
		if ((srcTermID != null) && (srcTermID.length() > 21))
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] {
							"CNGPSubmitMessageError:", "srcTermID",
							"21", String.valueOf(srcTermID.length()) }));
		}

		// check on length of string parameters.
		if ((chargeTermID != null) && (chargeTermID.length() > 21))
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] {
							"CNGPSubmitMessageError:", "chargeTermID",
							"21", String.valueOf(chargeTermID.length()) }));
		}

		// check on presence of destination addresses
		if (destTermID == null)
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.null", new String[] {
							"CNGPSubmitMessageError:", "destTermID",
							"null", "null" }));
		}

		if (destTermID.length > 100)
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] {
							"CNGPSubmitMessageError:", "destTermID",
							"100", String.valueOf(destTermID.length) }));
		}

		if (msgContent == null)
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.null", new String[] {
							"CNGPSubmitMessageError:", "msgContent", "null", "null" }));
		}

		if (protocolID == null)
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.null", new String[] {
							"CNGPSubmitMessageError:", "protocolID", "null",
							"null" }));
		}
	}

	/**
	 * Gets message content as string
	 * 
	 * @return message content as string
	 */
	public String getMessageContentString()
	{
		String messageStr = null;

		try
		{
			// Decodes exactly as getMsgContentString does, with the same charset per msgFormat and
			// the same platform-default fallback.
			if (msgFormat == 0)
			{
				messageStr = new String(msgContent, "US-ASCII");
			}
			else if (msgFormat == 8)
			{
				messageStr = new String(msgContent, "UnicodeBigUnmarked");
			}
			else if (msgFormat == 15)
			{
				messageStr = new String(msgContent, "GBK");
			}
			else
			{
				messageStr = new String(msgContent);
			}
		}

		catch (UnsupportedEncodingException e)

		{
			messageStr = new String(msgContent);
		}

		return messageStr;
	}

}
