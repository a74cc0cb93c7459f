/*
 * Builds an SMGP submit packet and reads its fields back. The constructors that take values gather
 * them from direct arguments, from an Args object backed by XML defaults, or partly from an XML
 * file. Any times become yyMMddHHmmss text plus a time-zone suffix, and then constructMessage runs
 * validateParams and writes every field at a fixed offset into a freshly sized byte buffer. The
 * times must sit in the validTime and atTime fields before constructMessage runs, because it reads
 * them from those fields rather than from its parameters. After construction the fields mirror the
 * buffer. toString, the getters and getCloneMessage read them back, and getCloneMessage rebuilds a
 * message with new content through the full constructor.
 */
package com.huawei.uniportal.comm.smgp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.utilities.Args;
import com.huawei.uniportal.utilities.ByteTools;
import com.huawei.uniportal.utilities.MessageUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Title: SMGPSubmitMessage
 * <p>SMGP Submit Message.
 */
public class SMGPSubmitMessage extends com.huawei.uniportal.comm.smgp20.message.SMGPMessage {

	/**
	 * The Error Message Resource Name.
	 */
	protected static final String ERROR_MSG = "SMGPSubmitMessage_Error";

	/**
	 * The MESSAGE_BODY_LENGTH of this message.
	 */
	public static final int MESSAGE_BODY_LENGTH = 114;

	/**
	 * The msgType.
	 */
	protected int msgType;

	/**
	 * The needReport.
	 */
	protected int needReport;

	/**
	 * The priority.
	 */
	protected int priority;

	/**
	 * The serviceID.
	 */
	protected String serviceID;

	/**
	 * The feeType.
	 */
	protected String feeType;

	/**
	 * The feeCode.
	 */
	protected String feeCode;

	/**
	 * The fixedFee.
	 */
	protected String fixedFee;

	/**
	 * The msgFormat.
	 */
	protected int msgFormat;

	/**
	 * The validTime.
	 */
	protected String validTime;

	/**
	 * The atTime.
	 */
	protected String atTime;

	/**
	 * The srcTermID.
	 */
	protected String srcTermID;

	/**
	 * The chargeTermID.
	 */
	protected String chargeTermID;

	/**
	 * The destTermIDCount.
	 */
	protected int destTermIDCount;

	/**
	 * The destTermID.
	 */
	protected String[] destTermID;

	/**
	 * The msgLength.
	 */
	protected int msgLength;

	/**
	 * The msgContent.
	 */
	protected byte[] msgContent;

	/**
	 * The reserve.
	 */
	protected byte[] reserve;

	/**
	 * The valid time position.
	 */
	protected static final int VALID_TIME_POSITION = 40;

	/**
	 * The TLV Position.
	 */
	protected int tlvPosition;

	/**
	 * The DateFormat used to format dates.
	 */
	protected final SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMddHHmmss");

	/**
	 * Constructor with all parameters.
	 * @param msgType The msgType.
	 * @param needReport The needReport
	 * @param priority The priority
	 * @param serviceID The serviceID
	 * @param feeType The feeType
	 * @param fixedFee The fixedFee
	 * @param feeCode The feeCode
	 * @param msgFormat The msgFormat
	 * @param p_validTime The validTime
	 * @param atTime The atTime
	 * @param srcTermID The srcTermID
	 * @param chargeTermID The chargeTermID
	 * @param destTermID The destTermID
	 * @param msgContent The msgContent
	 * @param reserve The reserve
	 */
	public SMGPSubmitMessage(
			int msgType,
			int needReport,
			int priority,
			String serviceID,
			String feeType,
			String fixedFee,
			String feeCode,
			int msgFormat,
			Date p_validTime,
			Date atTime,
			String srcTermID,
			String chargeTermID,
			String[] destTermID,
			byte[] msgContent,
			byte[] reserve) {

		// Times are turned into text here, before constructMessage, because constructMessage
		// copies this.validTime and this.atTime from the fields and has no time parameters. Each
		// becomes the 12 digits from dateFormat followed by the suffix MessageUtils.getTimeZone
		// gives for that date. A null Date leaves the field null and its 17-byte slot all zero.
		if(null != p_validTime) {
			this.validTime = new StringBuffer()
				.append(this.dateFormat.format(p_validTime))
				.append(MessageUtils.getTimeZone(p_validTime))
				.toString();
		}

		if(null != atTime) {
			this.atTime = new StringBuffer()
				.append(this.dateFormat.format(atTime))
				.append(MessageUtils.getTimeZone(atTime))
				.toString();
		}

		// Validation and all buffer writing happen in constructMessage, so an
		// IllegalArgumentException from there aborts construction.
		constructMessage(
				msgType,
				needReport,
				priority,
				serviceID,
				feeType,
				fixedFee,
				feeCode,
				msgFormat,
				srcTermID,
				chargeTermID,
				destTermID,
				msgContent,
				reserve);
	}

	/**
	 * Construct the SMGPSubmitMessage.
	 * @param msgType The msgType.
	 * @param needReport The needReport.
	 * @param priority The priority.
	 * @param serviceID The serviceID.
	 * @param feeType The feeType.
	 * @param fixedFee The fixedFee.
	 * @param feeCode The feeCode.
	 * @param msgFormat The msgFormat.
	 * @param srcTermID The srcTermID.
	 * @param chargeTermID The chargeTermID.
	 * @param destTermID The destTermID.
	 * @param msgContent The msgContent.
	 * @param reserve The reserve.
	 */
	private void constructMessage(
			int p_msgType,
			int p_needReport,
			int p_priority,
			String p_serviceID,
			String p_feeType,
			String p_fixedFee,
			String p_feeCode,
			int p_msgFormat,
			String p_srcTermID,
			String p_chargeTermID,
			String[] p_destTermID,
			byte[] p_msgContent,
			byte[] p_reserve) {

		// Validation runs first so that a bad value throws before the buffer is allocated.
		// Destination entries are checked later, inside the loop below.
		validateParams(
				p_msgType,
				p_needReport,
				p_priority,
				p_serviceID,
				p_feeType,
				p_fixedFee,
				p_feeCode,
				p_msgFormat,
				p_srcTermID,
				p_chargeTermID,
				p_destTermID,
				p_msgContent,
				p_reserve);

		// header (12) + fixed body (114) + one 21-byte slot per destination + content
		this.packetLength = 114+12 +21 * p_destTermID.length+p_msgContent.length;
		// A fresh array is all zeros, so every string or byte field shorter than its slot, and
		// every slot whose value is null, ends up zero-padded without extra writes.
		this.buf = new byte[this.packetLength];

		// Offsets 0 and 4 hold the total length and the command ID. Bytes 8 to 11 are not written
		// here and stay zero, and the body starts at offset 12.
		ByteTools.int2byte(this.packetLength, buf, 0);
		this.commandID = 2;
		ByteTools.int2byte(this.commandID, buf, 4);

		int pos = 12;

		this.msgType = p_msgType;
		// Each one-byte field is stored by a narrowing cast. validateParams limits these values to
		// 0..255, so for example priority 200 is kept as the byte 0xC8.
		this.buf[pos] = (byte) this.msgType;
		pos += 1;
		this.needReport = p_needReport;
		this.buf[pos] = (byte) this.needReport;
		pos += 1;
		this.priority = p_priority;
		this.buf[pos] = (byte) this.priority;
		pos += 1;
		this.serviceID = p_serviceID;
		// serviceID may be null, which leaves its 10-byte slot zero. A non-null value has already
		// been limited to 10 characters.
		if(serviceID != null){
			System.arraycopy(serviceID.getBytes(), 0, this.buf, pos, serviceID.length());
		}
		pos += 10;
		this.feeType = p_feeType;
		// There is no null check here because validateParams has already required feeType to be
		// exactly 2 characters.
		System.arraycopy(feeType.getBytes(), 0, this.buf, pos, feeType.length());
		pos += 2;
		// The two 6-byte fee fields are written by a protected method that returns the next
		// position. Here it is called with pos 27 and returns 39, where msgFormat goes.
		pos = encodeFixedFeeAndCode(p_fixedFee, p_feeCode, pos);
		this.msgFormat = p_msgFormat;
		this.buf[pos] = (byte) this.msgFormat;
		pos += 1;
		// The two time strings occupy 17-byte slots at offsets 40 and 57; the first of these is
		// the offset VALID_TIME_POSITION holds.
		if(validTime != null){
			System.arraycopy(validTime.getBytes(), 0, buf, pos, validTime.length());
		}
		pos += 17;
		if(atTime != null){
			System.arraycopy(atTime.getBytes(), 0, buf, pos, atTime.length());
		}
		pos += 17;
		this.srcTermID = p_srcTermID;
		if(srcTermID != null){
			System.arraycopy(srcTermID.getBytes(), 0, buf, pos, srcTermID.length());
		}
		pos += 21;
		this.chargeTermID = p_chargeTermID;
		if(chargeTermID != null){
			System.arraycopy(chargeTermID.getBytes(), 0, this.buf, pos, this.chargeTermID.length());
		}
		pos += 21;
		this.destTermID = p_destTermID;
		// The count is taken from the array length, which is at most 100 after validation, so it
		// fits in its single byte.
		this.destTermIDCount = this.destTermID.length;
		this.buf[pos] = (byte) this.destTermIDCount;
		pos += 1;
		// Each destination gets a fixed 21-byte slot starting at offset 117, matching the 21 bytes
		// per destination counted in packetLength. A null entry or one longer than 21 characters
		// throws, after the earlier fields are already in buf.
		for(int i = 0; i < p_destTermID.length; i++){
			if (null == p_destTermID[i]) {
				throw new IllegalArgumentException(exceptionResource
						.get("string.field.length.null",
								new String[] {
										new StringBuffer().append(this.protocolName)
										.append("SubmitMessageError:")
										.toString(),
										new StringBuffer().append("p_destTermID[").append(i).append("]").toString(),
										"null",
										"nill" }));
			}
			if (p_destTermID[i].length() > 21) {
				throw new IllegalArgumentException(exceptionResource
						.get("string.field.length.exceeds",
								new String[] {
										new StringBuffer().append(this.protocolName)
												.append("SubmitMessageError:")
												.toString(),
										"p_destTermID",
										"21",
										String.valueOf(p_destTermID[i].length()) }));
			}
			System.arraycopy(p_destTermID[i].getBytes(), 0, this.buf, pos, p_destTermID[i].length());
			pos += 21;
		}
		this.msgContent = p_msgContent;
		// msgLength is derived from the content array rather than passed in. The content follows
		// its one-byte length directly, with no padding.
		this.msgLength = this.msgContent.length;
		this.buf[pos] = (byte) this.msgLength;
		pos += 1;
		System.arraycopy(this.msgContent, 0, this.buf, pos, msgContent.length);
		pos += this.msgContent.length;
		// A null reserve leaves 8 zero bytes in place, but pos still moves past the slot so the
		// layout stays fixed.
		if (null != p_reserve) {
			this.reserve = p_reserve;
			System.arraycopy(this.reserve, 0, this.buf, pos, this.reserve.length);
		}
		pos += 8;

		// pos now equals packetLength. For example, with 2 destinations and 10 content bytes it is
		// 12 + 114 + 42 + 10 = 178, so tlvPosition marks the end of the fixed layout.
		this.tlvPosition = pos;
	}

    /**
     * Writes the fixedFee and feeCode fields (6 bytes each) and returns the next position.
     */
    protected int encodeFixedFeeAndCode(String p_fixedFee, String p_feeCode,
            int pos) {
        // Either fee field may be null, leaving its slot zero. pos advances by 6 for each
        // regardless, so the caller always gets pos + 12 back.
        this.fixedFee = p_fixedFee;
        if(this.fixedFee != null){
        	System.arraycopy(fixedFee.getBytes(), 0, buf, pos, fixedFee.length());
        }
        pos += 6;
        this.feeCode = p_feeCode;
		if (this.feeCode != null) {
			System.arraycopy(feeCode.getBytes(), 0, buf, pos, feeCode.length());
		}
        pos += 6;
        return pos;
    }

	/**
	 * Checks the ranges and lengths of the submit fields.
	 */
	private void validateParams(
			int p_msgType,
			int p_needReport,
			int p_priority,
			String p_serviceID,
			String p_feeType,
			String p_fixedFee,
			String p_feeCode,
			int p_msgFormat,
			String p_srcTermID,
			String p_chargeTermID,
			String[] p_destTermID,
			byte[] p_msgContent,
			byte[] p_reserve) {
		// Checks run in field order and stop at the first failure. Each one throws
		// IllegalArgumentException with text from exceptionResource, whose first argument is
		// protocolName followed by SubmitMessageError:.
		if (p_msgType < 0 || p_msgType > 255)
			throw new IllegalArgumentException(exceptionResource
					.get("int.field.range.exceeds",
							new String[] {
									new StringBuffer().append(this.protocolName)
											.append("SubmitMessageError:")
											.toString(),
									"p_msgType",
									"from 0 to 255",
									String.valueOf(p_msgType) }));
		// needReport accepts only 0 or 1.
		if (p_needReport < 0 || p_needReport > 1)
			throw new IllegalArgumentException(exceptionResource
					.get("int.field.range.exceeds",
							new String[] {
									new StringBuffer().append(this.protocolName)
											.append("SubmitMessageError:")
											.toString(),
									"p_needReport",
									"from 0 to 1",
									String.valueOf(p_needReport) }));
		if (p_priority < 0 || p_priority > 255)
			throw new IllegalArgumentException(exceptionResource
					.get("int.field.range.exceeds",
							new String[] {
									new StringBuffer().append(this.protocolName)
											.append("SubmitMessageError:")
											.toString(),
									"p_priority",
									"from 0 to 255",
									String.valueOf(p_priority) }));
		// The optional strings serviceID, fixedFee, feeCode, srcTermID and chargeTermID may be
		// null. They are only bounded by their slot widths of 10, 6, 6, 21 and 21 characters.
		if (p_serviceID != null && p_serviceID.length() > 10) {
			throw new IllegalArgumentException(exceptionResource
					.get("string.field.length.exceeds",
							new String[] {
									new StringBuffer().append(this.protocolName)
											.append("SubmitMessageError:")
											.toString(),
									"p_serviceID", "10",
									String.valueOf(p_serviceID.length()) }));
		}
		// feeType is the only mandatory string and must be exactly 2 characters, filling its slot.
		if (p_feeType == null) {
			throw new IllegalArgumentException(exceptionResource
					.get("string.field.length.null",
							new String[] {
									new StringBuffer().append(this.protocolName)
											.append("SubmitMessageError:")
											.toString(),
									"p_feeType field", String.valueOf(p_feeType) }));
		}
		if (p_feeType.length() != 2) {
			throw new IllegalArgumentException(exceptionResource
					.get("string.field.length.check",
							new String[] {
									new StringBuffer().append(this.protocolName)
											.append("SubmitMessageError:")
											.toString(),
									"p_feeType", "2",
									String.valueOf(p_feeType.length()) }));
		}
		if (p_fixedFee != null && p_fixedFee.length() > 6) {
			throw new IllegalArgumentException(exceptionResource
					.get("string.field.length.exceeds",
							new String[] {
									new StringBuffer().append(this.protocolName)
											.append("SubmitMessageError:")
											.toString(),
									"p_fixedFee", "6",
									String.valueOf(p_fixedFee.length()) }));
		}
		if (p_feeCode != null && p_feeCode.length() > 6) {
			throw new IllegalArgumentException(exceptionResource
					.get("string.field.length.exceeds",
							new String[] {
									new StringBuffer().append(this.protocolName)
											.append("SubmitMessageError:")
											.toString(),
									"p_feeCode", "6",
									String.valueOf(p_feeCode.length()) }));
		}
		if (p_msgFormat < 0 || p_msgFormat > 255)
			throw new IllegalArgumentException(exceptionResource
					.get("int.field.range.exceeds",
							new String[] {
									new StringBuffer().append(this.protocolName)
											.append("SubmitMessageError:")
											.toString(),
									"p_msgFormat", "from 0 to 255",
									String.valueOf(p_msgFormat) }));
		if (p_srcTermID != null && p_srcTermID.length() > 21) {
			throw new IllegalArgumentException(exceptionResource
					.get("string.field.length.exceeds",
							new String[] {
									new StringBuffer().append(this.protocolName)
											.append("SubmitMessageError:")
											.toString(),
									"p_srcTermID", "21",
									String.valueOf(p_srcTermID.length()) }));
		}
		if (p_chargeTermID != null && p_chargeTermID.length() > 21) {
			throw new IllegalArgumentException(exceptionResource
					.get("string.field.length.exceeds",
							new String[] {
									new StringBuffer().append(this.protocolName)
											.append("SubmitMessageError:")
											.toString(),
									"p_chargeTermID", "21",
									String.valueOf(p_chargeTermID.length()) }));
		}
		// The destination array must exist and hold at most 100 entries, which caps the
		// destination part at 2100 bytes. An empty array passes and gives a count of 0.
		if (p_destTermID == null) {
			throw new IllegalArgumentException(exceptionResource
					.get("string.field.length.null",
							new String[] {
									new StringBuffer().append(this.protocolName)
											.append("SubmitMessageError:")
											.toString(),
									"p_destTermID field", String.valueOf(p_destTermID) }));
		}
		if (p_destTermID.length > 100) {
			throw new IllegalArgumentException(exceptionResource
					.get("string.field.length.exceeds",
							new String[] {
									new StringBuffer().append(this.protocolName)
											.append("SubmitMessageError:")
											.toString(),
									"p_destTermID", "100",
									String.valueOf(p_destTermID.length) }));
		}

		// Content must be non-null but may be empty, giving msgLength 0.
		if (p_msgContent == null) {
			throw new IllegalArgumentException(exceptionResource
					.get("byte.field.length.null",
							new String[] {
									new StringBuffer().append(this.protocolName)
											.append("SubmitMessageError:")
											.toString(),
									"p_msgContent field", String.valueOf(p_msgContent) }));
		}
		// reserve may be null or shorter than 8 bytes; the rest of its slot stays zero.
		if (p_reserve != null && p_reserve.length > 8) {
			throw new IllegalArgumentException(exceptionResource
					.get("byte.field.length.exceeds",
							new String[] {
									new StringBuffer().append(this.protocolName)
											.append("SubmitMessageError:")
											.toString(),
									"p_reserve", "8",
									String.valueOf(p_reserve.length) }));
		}
	}

	/** Constructor with Args */
	public SMGPSubmitMessage(Args paramArgs) {
		// The defaults come from getMessageMap(), which is protected and called from this
		// constructor, so a subclass override supplies its own defaults here.
		Map messageMap = getMessageMap();

		// The fields are filled first and then passed back into constructMessage, which validates
		// them and reassigns the same values. validTime and atTime must already carry their
		// time-zone suffix, because constructMessage copies them as they are.
		extractFieldValuesFromArgs(paramArgs, messageMap);

		constructMessage(
				this.msgType,
				this.needReport,
				this.priority,
				this.serviceID,
				this.feeType,
				this.fixedFee,
				this.feeCode,
				this.msgFormat,
				this.srcTermID,
				this.chargeTermID,
				this.destTermID,
				this.msgContent,
				this.reserve);
	}

	/**
	 * Loads the default field values of this message.
	 * @return the map of default values
	 */
	protected Map getMessageMap() {
		// Delegates to the inherited three-argument loader with the file SMGP-message.xml, the
		// section SMGPSubmitMessage and ERROR_MSG.
		Map messageMap = getMessageMap("SMGP-message.xml", "SMGPSubmitMessage", ERROR_MSG);
		return messageMap;
	}

    /**
     * Reads the fields from the given Args, falling back to the defaults in messageMap.
     */
    private void extractFieldValuesFromArgs(Args paramArgs, Map messageMap) {
        // Each value is looked up in paramArgs with the matching messageMap entry as the second
        // argument. The integer fields go through Integer.parseInt, so a missing or non-numeric
        // value throws NumberFormatException.
        this.msgType = Integer.parseInt(paramArgs.get("message_Type", (String) messageMap.get("message_Type")));
		this.needReport = Integer.parseInt(paramArgs.get("need_report", (String) messageMap.get("need_report")));
		this.priority = Integer.parseInt(paramArgs.get("priority", (String) messageMap.get("priority")));
		this.serviceID = (String) paramArgs.get("service_id", messageMap.get("service_id"));
        this.feeType = (String) paramArgs.get("fee_type", messageMap.get("fee_type"));
        this.fixedFee = (String) paramArgs.get("fixed_fee", messageMap.get("fixed_fee"));
        this.feeCode = (String) paramArgs.get("fee_code", messageMap.get("fee_code"));
        // msg_format is handled differently: the map entry is parsed to int before the lookup, so
        // it must be numeric in the map even when paramArgs supplies the value.
        this.msgFormat = paramArgs.get("msg_format", Integer.parseInt((String) messageMap
        		.get("msg_format")));
        this.atTime = (String) paramArgs.get("at_time", messageMap.get("at_time"));
		this.validTime = (String) paramArgs.get("valid_time", messageMap.get("valid_time"));
		this.srcTermID = (String) paramArgs.get("source_terminal_id", messageMap.get("source_terminal_id"));
		this.chargeTermID = (String) paramArgs.get("charge_terminal_id", messageMap.get("charge_terminal_id"));
		this.destTermID = (String[]) paramArgs.get("dest_terminal_id_array", messageMap.get("dest_terminal_id_array"));
		this.msgContent = (byte[]) paramArgs.get("msg_Content", messageMap.get("msg_Content"));
		this.reserve = (byte[]) paramArgs.get("reserve", messageMap.get("reserve"));

		try {
			// Times arrive here as bare yyMMddHHmmss text. Parsing checks that format and yields
			// the Date whose time-zone suffix is then appended to the original text.
			if (null != this.validTime) {
				this.validTime = new StringBuffer().append(this.validTime).append(
						MessageUtils.getTimeZone(this.dateFormat.parse(this.validTime))).toString();
			}
			if (null != this.atTime) {
				this.atTime = new StringBuffer().append(this.atTime).append(
						MessageUtils.getTimeZone(this.dateFormat.parse(this.atTime))).toString();
			}
		} catch (ParseException e) {
			// A parse failure in either time is reported with the validTime value in the message
			// text.
			throw new IllegalArgumentException(exceptionResource.get("int.field.value.check",
					new String[] {
							new StringBuffer().append(this.protocolName)
									.append("SubmitMessageError:").toString(),
							"time", "yyMMddHHmmss", String.valueOf(this.validTime) }));
		}
    }

	/**
	 * Constructor with partial parameters
	 * @param msgType The msgType
	 * @param needReport The needReport
	 * @param serviceID The serviceID
	 * @param feeType The feeType
	 * @param fixedFee The fixedFee
	 * @param feeCode The feeCode
	 * @param srcTermID The srcTermID
	 * @param chargeTermID The chargeTermID
	 * @param destTermID The destTermID
	 * @param msgContent The msgContent
	 */
	public SMGPSubmitMessage(
			int msgType,
			int needReport,
			String serviceID,
			String feeType,
			String fixedFee,
			String feeCode,
			String srcTermID,
			String chargeTermID,
			String[] destTermID,
			byte[] msgContent) {
		// Defaults for the fields not passed come from SMGP-message.xml, through the protected
		// constructor below.
		this(msgType, needReport, serviceID, feeType, fixedFee, feeCode,
				srcTermID, chargeTermID, destTermID, msgContent,
				"SMGP-message.xml");
	}

	/**
	 * Constructor with partial parameters; the remaining fields are read from the given XML file.
	 * @param xmlName The name of the XML file holding the default values
	 */
	protected SMGPSubmitMessage(
			int msgType,
			int needReport,
			String serviceID,
			String feeType,
			String fixedFee,
			String feeCode,
			String srcTermID,
			String chargeTermID,
			String[] destTermID,
			byte[] msgContent,
			String xmlName) {
		// Only priority, msg_format, validTime and atTime are read from the map. reserve is not
		// set anywhere in this constructor, so this.reserve is still null and its 8-byte slot
		// stays zero.
		Map messageMap = getMessageMap(xmlName, "SMGPSubmitMessage", ERROR_MSG);

		try {
			// A missing or non-numeric value becomes an IllegalArgumentException. The field is
			// still 0 at that point, so the reported value is 0.
			this.priority = Integer.parseInt((String)messageMap.get("priority"));
		} catch(NumberFormatException ex) {
			throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds",
					new String[] {
							new StringBuffer().append(this.protocolName).append("SubmitMessageError:").toString(), "priority", "from 0 to 255",
							String.valueOf(this.priority) }));
		}
		try {
			this.msgFormat = Integer.parseInt((String)messageMap.get("msg_format"));
		} catch(NumberFormatException ex) {
			throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds",
					new String[] {
							new StringBuffer().append(this.protocolName)
									.append("SubmitMessageError:").toString(),
							"msgFormat", "from 0 to 255",
							String.valueOf(this.msgFormat) }));
		}
		// The time keys here are validTime and atTime, while the Args path reads valid_time and
		// at_time.
		this.validTime = (String)messageMap.get("validTime");
        this.atTime = (String)messageMap.get("atTime");
		try {
			if (null != this.validTime) {
				this.validTime = new StringBuffer().append(this.validTime).append(
						MessageUtils.getTimeZone(this.dateFormat.parse(this.validTime))).toString();
			}
			if (null != this.atTime) {
				this.atTime = new StringBuffer().append(this.atTime).append(
						MessageUtils.getTimeZone(this.dateFormat.parse(this.atTime))).toString();
			}
		} catch (ParseException e) {
			throw new IllegalArgumentException(exceptionResource.get("int.field.value.check",
					new String[] {
							new StringBuffer().append(this.protocolName)
									.append("SubmitMessageError:").toString(),
							"time", "yyMMddHHmmss", String.valueOf(this.validTime) }));
		}
		// Caller values go straight through; only priority, msgFormat, the two times and reserve
		// come from fields.
		constructMessage(
				msgType,
				needReport,
				this.priority,
				serviceID,
				feeType,
				fixedFee,
				feeCode,
				this.msgFormat,
				srcTermID,
				chargeTermID,
				destTermID,
				msgContent,
				this.reserve);
	}

	/**
	 * Constructor with no parameter
	 */
	public SMGPSubmitMessage() {
	}


	/**
	 * Holds the text built by toString on its first call; later calls return it unchanged.
	 */
	private String str = null;

	/**
	 * To string
	 * @return String
	 */
	public String toString() {
		// Lines are joined with the system line separator and follow the body order. The content
		// is decoded through getMsgContentString and reserve is rendered by ByteTools.byte2string.
		if (this.str == null) {
			String lineSeparator = System.getProperty("line.separator");

			StringBuffer out = new StringBuffer(256);
			out.append(super.toString());
			out.append(new StringBuffer().append(this.protocolName).append("_SUBMIT_MESSAGE_BODY:{").toString());
			out.append(lineSeparator);
			out.append(" subType:");
			out.append(this.msgType);
			out.append(lineSeparator);
			out.append(" needReport:");
			out.append(this.needReport);
			out.append(lineSeparator);
			out.append(" priority:");
			out.append(this.priority);
			out.append(lineSeparator);
			out.append(" serviceID:");
			out.append(this.serviceID);
			out.append(lineSeparator);
			out.append(" feeType:");
			out.append(this.feeType);
			out.append(lineSeparator);
			out.append(" fixedFee:");
			out.append(this.fixedFee);
			out.append(lineSeparator);
			out.append(" feeCode:");
			out.append(this.feeCode);
			out.append(lineSeparator);
			out.append(" msgFormat:");
			out.append(this.msgFormat);
			out.append(lineSeparator);
			out.append(" ValidTime:");
			out.append(this.validTime);
			out.append(lineSeparator);
			out.append(" AtTime:");
			out.append(this.atTime);
			out.append(lineSeparator);
			out.append(" srcTermID:");
			out.append(this.srcTermID);
			out.append(lineSeparator);
			out.append(" chargeTermID:");
			out.append(this.chargeTermID);
			out.append(lineSeparator);
			out.append(" destTermIDCount:");
			out.append(this.destTermIDCount);
			// Each destination gets its own indexed line after the count.
			for (int i = 0; i < this.destTermID.length; i++) {
				out.append(lineSeparator);
				out.append(" destTermID[").append(i).append("]:");
				out.append(this.destTermID[i]);
			}
			out.append(lineSeparator);
			out.append(" msgLength:");
			out.append(this.msgLength);
			out.append(lineSeparator);
			out.append(" msgContentString:");
			out.append(getMsgContentString());
			out.append(lineSeparator);
			out.append(" reserve:");
			out.append(ByteTools.byte2string(this.reserve));
			out.append('}');
			this.str = out.toString();
		}
		return this.str;
	}

	/**
	 * To get clone message
	 * @param content The content of message tobe sent
	 * @return Object
	 */
	public Object getCloneMessage(byte[] content) {
		// The stored times carry a suffix after their 12 digits, so they are turned back into Date
		// objects for the full constructor, which formats them and adds the suffix again. Null
		// times stay null, and the clone's time slots then stay zero.
		Date temp_valid_Time = null;
		Date temp_at_Time = null;
        try{
	    	if(this.validTime != null){
	    		// Only the 12 date characters are parsed, since the seconds would read on into the
	    		// time-zone suffix stored after them. The constructor called below appends a
	    		// suffix again from MessageUtils.
	    		temp_valid_Time = this.dateFormat.parse(this.validTime.substring(0, Math.min(12, this.validTime.length())));
			}
	    	if(this.atTime != null){
	    		temp_at_Time = this.dateFormat.parse(this.atTime.substring(0, Math.min(12, this.atTime.length())));
	    	}
        }catch(ParseException ex){
			throw new IllegalArgumentException(exceptionResource
				.get("int.field.value.check",
					new String[]{ new StringBuffer().append(this.protocolName)
							.append("SubmitMessageError:")
							.toString(),
						"time",
						"yyMMddHHmmss",
						String.valueOf(this.validTime)}));
        }

		// The clone reuses every field except the content. destTermID and reserve are passed as
		// the same array references, so the clone shares them with this message, while its
		// packetLength and msgLength follow the new content.
		SMGPSubmitMessage cloneMessage = new SMGPSubmitMessage(
				this.msgType,
				this.needReport,
				this.priority,
				this.serviceID,
				this.feeType,
				this.fixedFee,
				this.feeCode,
				this.msgFormat,
				temp_valid_Time,
				temp_at_Time,
				this.srcTermID,
				this.chargeTermID,
				this.destTermID,
				content,
				this.reserve);

		return cloneMessage;
	}

	/** @return java.lang.String */
	public String getMsgContentString() {
		// The charset follows msgFormat: 0 is read as US-ASCII, 8 as big-endian UTF-16 with no
		// byte-order mark, 15 as GBK, and any other value with the platform default. For example,
		// bytes 00 41 under format 8 give "A".
		String msgContentString = null;
		try {
			if (this.msgFormat == 0)
				msgContentString = new String(this.msgContent, "US-ASCII");
			else if (this.msgFormat == 8) //UCS2 format message
				msgContentString = new String(
						this.msgContent,
						"UnicodeBigUnmarked");
			else if (this.msgFormat == 15)//GBK format message
				msgContentString = new String(this.msgContent, "GBK");
			else			
				msgContentString = new String(this.msgContent);

		} catch (UnsupportedEncodingException e) {
			// If the runtime lacks the named charset, the platform default is used instead of
			// failing.
			msgContentString = new String(this.msgContent);
		}
		return msgContentString;
	}

	/** @return java.lang.String */
	public String getAtTime() {
		return this.atTime;
	}

	/** @return java.lang.String */
	public String getChargeTermID() {
		return this.chargeTermID;
	}

	/** @return java.lang.String[] */
	public String[] getDestTermID() {
		// Returns the stored array itself, not a copy. Changing its entries does not change buf,
		// which was written at construction.
		return this.destTermID;
	}

	/** @return int */
	public int getDestTermIDCount() {
		return this.destTermIDCount;
	}

	/** @return java.lang.String */
	public String getFeeCode() {
		return this.feeCode;
	}
	
	/**
	 * Returns the same field as getFixedFee.
	 */
	public String fixedFee() {
		return this.fixedFee;
	}
	
	public String getFixedFee() {
		return this.fixedFee;
	}

	/** @return java.lang.String */
	public String getFeeType() {
		return this.feeType;
	}

	/** @return byte[] */
	public byte[] getMsgContent() {
		// Returns the stored content array itself; buf keeps the bytes copied at construction.
		return this.msgContent;
	}

	/** @return int */
	public int getMsgFormat() {
		return this.msgFormat;
	}

	/** @return int */
	public int getMsgLength() {
		return this.msgLength;
	}

	/** @return int */
	public int getNeedReport() {
		return this.needReport;
	}

	/** @return int */
	public int getPriority() {
		return this.priority;
	}

	/** @return byte[] */
	public byte[] getReserve() {
		return this.reserve;
	}

	/** @return java.lang.String */
	public String getServiceID() {
		return this.serviceID;
	}

	/** @return java.lang.String */
	public String getSrcTermID() {
		return this.srcTermID;
	}

	/** @return int */
	public int getMsgType() {
		return this.msgType;
	}

	/** @return java.lang.String */
	public String getValidTime() {
		// Holds the 12 time digits plus the time-zone suffix, not the bare yyMMddHHmmss text.
		return this.validTime;
	}

	/**
	 * Builds an SMGP submit message from the parameters of a generic message.
	 * @param message the generic message
	 * @return the SMGP submit message
	 */
	static PMessage getProtocolSpecificMessage(SMMessage message) {
		// Converts a generic message by handing its parameters to the Args constructor. Keys such
		// as message_Type and dest_terminal_id_array must therefore be present in those parameters
		// or in SMGP-message.xml.
		return new SMGPSubmitMessage(message.getParameters());
	}

	protected String getProtocolName() {
		return "SMGP";
	}
}
