package com.huawei.uniportal.comm.cmpp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.cmpp30.message.CMPP30Message;
import com.huawei.uniportal.comm.cmpp30.message.CMPP30MsgConstants;
import com.huawei.uniportal.utilities.Args;
import com.huawei.uniportal.utilities.ByteTools;
import com.huawei.uniportal.utilities.MessageUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * CMPP submit message (command id 0x00000004).
 * <p>
 * Body layout of the 2.0 version, after the 12-byte header:
 * Msg_Id 8, Pk_total 1, Pk_number 1, Registered_Delivery 1, Msg_level 1, Service_Id 10,
 * Fee_UserType 1, Fee_terminal_Id 21, TP_pId 1, TP_udhi 1, Msg_Fmt 1, Msg_src 6, FeeType 2,
 * FeeCode 6, ValId_Time 17, At_Time 17, Src_Id 21, DestUsr_tl 1, Dest_terminal_Id 21 * DestUsr_tl,
 * Msg_Length 1, Msg_Content Msg_Length, Reserve 8.
 * </p>
 * <p>
 * The parts that differ between protocol versions are written and read through protected hooks
 * (terminal id widths, terminal type bytes, the trailing Reserve / LinkID field and the total
 * length), so a subclass can change the layout by overriding only those hooks. The constructors
 * call the hooks, which means an override must not depend on fields of the subclass itself.
 * </p>
 */
public class CMPPSubmitMessage extends CMPP30Message
{
	/**
	 * Error message name passed to the default message lookup.
	 */
	protected static final String ERROR_MSG = "CMPPSubmitMessage_Error";

	/**
	 * Size of the fixed part of a 2.0 submit: 12 header + 117 fixed body bytes before the
	 * destination ids + 1 Msg_Length + 8 Reserve.
	 */
	private static final int FIXED_LENGTH = 138;

	/**
	 * Width of a terminal id in the 2.0 layout.
	 */
	private static final int TERMINAL_ID_LENGTH = 21;

	/**
	 * Width of the trailing Reserve field in the 2.0 layout.
	 */
	private static final int RESERVE_LENGTH = 8;

	/**
	 * Offset of TP_udhi in the 2.0 layout: 12 header + 8 + 1 + 1 + 1 + 1 + 10 + 1 + 21 + 1.
	 */
	private static final int TP_UDHI_POSITION = 57;

	/**
	 * Width of the ValId_Time and At_Time fields.
	 */
	private static final int TIME_LENGTH = 17;

	/**
	 * At most 100 destinations may be given in one submit.
	 */
	private static final int MAX_DEST_COUNT = 100;

	/**
	 * Msg_Length is a single byte.
	 */
	private static final int MAX_CONTENT_LENGTH = 255;

	/**
	 * Message id, 8 bytes; zero when the message is built by the sender.
	 */
	private byte[] msg_Id;

	/** Total number of messages with the same Msg_Id */
	protected int pk_Total;

	/** Index of this message among those with the same Msg_Id */
	protected int pk_Number;

	/** Whether a status report is requested */
	protected int registered_Delivery;

	/** Message level */
	protected int msg_Level;

	/** Service id */
	protected String service_Id;

	/** Fee user type */
	protected int fee_UserType;

	/** Fee terminal id */
	protected String fee_Terminal_Id;

	/** Fee terminal type; there is no slot for it in the 2.0 layout */
	protected int fee_Terminal_type;

	/** TP protocol id */
	protected int tp_Pid;

	/** TP user data header indicator */
	protected int tp_Udhi;

	/** Message format */
	protected int msg_Fmt;

	/** Message source */
	protected String msg_Src;

	/** Fee type */
	protected String fee_Type;

	/** Fee code */
	protected String fee_Code;

	/**
	 * Validity time as written into the message, i.e. yyMMddHHmmss followed by the tenth of a
	 * second, the zone offset in quarter hours and its sign; null when not set.
	 */
	protected String valid_Time;

	/** Scheduled delivery time, in the same form as valid_Time; null when not set */
	protected String at_Time;

	/** Source id */
	protected String src_Id;

	/** Destination terminal ids */
	protected String[] dest_Terminal_Id;

	/** Destination terminal type; there is no slot for it in the 2.0 layout */
	protected int dest_Terminal_Type;

	/** Message content */
	protected byte[] msg_Content;

	/**
	 * The bytes of the trailing field: the 8-byte Reserve in the 2.0 layout, the LinkID in
	 * subclasses.
	 */
	protected byte[] linkID;

	/**
	 * Formats and parses the date part of valid_Time and at_Time. Parsing reads only the leading
	 * yyMMddHHmmss characters, so the suffix of a stored time is ignored.
	 */
	protected final SimpleDateFormat dateFormat = new SubmitTimeFormat();

	/**
	 * Builds a submit message from all fields.
	 *
	 * @param pk_Total total number of messages with the same Msg_Id
	 * @param pk_Number index of this message
	 * @param registered_Delivery whether a status report is requested
	 * @param msg_Level message level
	 * @param service_Id service id, at most 10 bytes
	 * @param fee_UserType fee user type
	 * @param fee_Terminal_Id fee terminal id, at most getFeeTerminalIDLength() bytes
	 * @param fee_Terminal_type fee terminal type, not written in the 2.0 layout
	 * @param tp_Pid TP protocol id
	 * @param tp_Udhi TP user data header indicator
	 * @param msg_Fmt message format
	 * @param msg_Src message source, at most 6 bytes
	 * @param fee_Type fee type, at most 2 bytes
	 * @param fee_Code fee code, at most 6 bytes
	 * @param valid_Time validity time, may be null
	 * @param at_Time scheduled delivery time, may be null
	 * @param src_Id source id, at most 21 bytes
	 * @param dest_Terminal_Id destination terminal ids, at most 100
	 * @param dest_Terminal_Type destination terminal type, not written in the 2.0 layout
	 * @param msg_Content message content; over 255 bytes it goes out only split into parts
	 * @param reserve the trailing field: Reserve (at most 8 bytes) here, LinkID in subclasses
	 */
	public CMPPSubmitMessage(int pk_Total, int pk_Number, int registered_Delivery,
			int msg_Level, String service_Id, int fee_UserType, String fee_Terminal_Id,
			int fee_Terminal_type, int tp_Pid, int tp_Udhi, int msg_Fmt, String msg_Src,
			String fee_Type, String fee_Code, Date valid_Time, Date at_Time, String src_Id,
			String[] dest_Terminal_Id, int dest_Terminal_Type, byte[] msg_Content,
			byte[] reserve)
	{
		// The times are kept in their written form; constructMessage copies them from the fields.
		this.valid_Time = formatTime(valid_Time);
		this.at_Time = formatTime(at_Time);

		// validateFields reads this.valid_Time and this.at_Time rather than parameters, so the
		// times must be assigned before this call. A Date gives 16 characters, which fits the
		// 17-byte slot.
		constructMessage(pk_Total, pk_Number, registered_Delivery, msg_Level, service_Id,
				fee_UserType, fee_Terminal_Id, fee_Terminal_type, tp_Pid, tp_Udhi, msg_Fmt,
				msg_Src, fee_Type, fee_Code, src_Id, dest_Terminal_Id, dest_Terminal_Type,
				msg_Content, reserve);
	}

	/**
	 * Builds a submit message from the given Args; fields missing from the Args are taken from the
	 * CMPPSubmitMessage entry of CMPP-message.xml.
	 *
	 * @param args field values
	 */
	public CMPPSubmitMessage(Args args)
	{
		this(args, "CMPP-message.xml", "CMPPSubmitMessage");
	}

	/**
	 * Builds a submit message from the given Args; fields missing from the Args are taken from the
	 * entry msgName of the default message file xmlName. Numbers may be given as numbers or as
	 * numeric text; a number found in neither reads as 0, Pk_total and Pk_number as 1. The content
	 * is read from short_message, else from msg_Content; the destinations from dest_Terminal_Id
	 * (an array or a single id), else from dest_Id, else from DEST_ID.
	 *
	 * @param args field values
	 * @param xmlName default message file
	 * @param msgName message entry in that file
	 */
	protected CMPPSubmitMessage(Args args, String xmlName, String msgName)
	{
		Map messageMap = getMessageMap(xmlName, msgName, ERROR_MSG);

		// This also sets the times and linkID in the fields, and constructMessage reads the times
		// from there.
		extractFieldsFromArgs(args, messageMap);

		// The fields hold the extracted values; constructMessage validates and encodes them.
		constructMessage(this.pk_Total, this.pk_Number, this.registered_Delivery,
				this.msg_Level, this.service_Id, this.fee_UserType, this.fee_Terminal_Id,
				this.fee_Terminal_type, this.tp_Pid, this.tp_Udhi, this.msg_Fmt, this.msg_Src,
				this.fee_Type, this.fee_Code, this.src_Id, this.dest_Terminal_Id,
				this.dest_Terminal_Type, this.msg_Content, this.linkID);
	}

	/**
	 * Builds a submit message to a single destination. Pk_total, Pk_number, Msg_level, TP_pId,
	 * TP_udhi, Msg_Fmt, the times and the trailing field are taken from the entry msgName of the
	 * default message file xmlName; Pk_total and Pk_number default to 1 and the others to 0 when
	 * the entry does not hold them.
	 *
	 * @param registered_Delivery whether a status report is requested
	 * @param service_Id service id
	 * @param fee_UserType fee user type
	 * @param fee_Terminal_Id fee terminal id
	 * @param fee_Terminal_type fee terminal type, not written in the 2.0 layout
	 * @param msg_Src message source
	 * @param fee_Type fee type
	 * @param fee_Code fee code
	 * @param src_Id source id
	 * @param dest_Id destination terminal id
	 * @param dest_Terminal_Type destination terminal type, not written in the 2.0 layout
	 * @param msg_Content message content
	 * @param xmlName default message file
	 * @param msgName message entry in that file
	 */
	protected CMPPSubmitMessage(int registered_Delivery, String service_Id, int fee_UserType,
			String fee_Terminal_Id, int fee_Terminal_type, String msg_Src, String fee_Type,
			String fee_Code, String src_Id, String dest_Id, int dest_Terminal_Type,
			byte[] msg_Content, String xmlName, String msgName)
	{
		Map messageMap = getMessageMap(xmlName, msgName, ERROR_MSG);
		// An empty Args makes every lookup below fall back to the message map.
		Args noArgs = new Args();

		// An empty entry in the message file gives 1 for Pk_total and Pk_number and 0 for the
		// other numbers. Registered_Delivery is not taken from the file; it always comes from the
		// parameter.
		this.pk_Total = getIntField(noArgs, messageMap, CMPP_MESSAGE_PKTOTAL, 1);
		this.pk_Number = getIntField(noArgs, messageMap, CMPP_MESSAGE_PKNUMBER, 1);
		this.msg_Level = getIntField(noArgs, messageMap, MSG_LEVEL, 0);
		this.tp_Pid = getIntField(noArgs, messageMap, TP_PID, 0);
		this.tp_Udhi = getIntField(noArgs, messageMap, TP_UDHI, 0);
		this.msg_Fmt = getIntField(noArgs, messageMap, MSG_FORMAT, 0);
		this.valid_Time = getTimeField(noArgs, messageMap, VALID_TIME);
		this.at_Time = getTimeField(noArgs, messageMap, AT_TIME);
		// This goes through the hook, so a subclass reads its own trailing field key. It runs
		// before the subclass's own field initialisers.
		extractReserveFromArgs(noArgs, messageMap);

		constructMessage(this.pk_Total, this.pk_Number, registered_Delivery, this.msg_Level,
				service_Id, fee_UserType, fee_Terminal_Id, fee_Terminal_type, this.tp_Pid,
				this.tp_Udhi, this.msg_Fmt, msg_Src, fee_Type, fee_Code, src_Id,
				new String[] {dest_Id}, dest_Terminal_Type, msg_Content, this.linkID);
	}

	/**
	 * Decodes a submit message from its bytes. The terminal id widths, the terminal type bytes
	 * and the trailing field are read through the decoding hooks, and the buffer must be exactly
	 * as long as getTotalLength gives for the decoded destinations and content.
	 *
	 * @param p_buf the whole message, header included
	 */
	public CMPPSubmitMessage(byte[] p_buf)
	{
		if (null == p_buf)
		{
			throw new IllegalArgumentException(exceptionResource.get("byte.field.length.null",
					new String[] {"SubmitMessageError:", "buffer", "null"}));
		}

		// The smallest message has no destination and no content.
		int minLength = getTotalLength(new String[0], new byte[0]);
		if (p_buf.length < minLength)
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"byte.field.length.minimum", new String[] {"SubmitMessageError:", "buffer",
							String.valueOf(minLength), String.valueOf(p_buf.length)}));
		}

		total_Length = ByteTools.byte2int(p_buf, 0);
		// The declared length must match the buffer exactly, so a frame with trailing bytes is
		// refused as well as a short one.
		if (p_buf.length != total_Length)
		{
			throw new IllegalArgumentException(exceptionResource.get("buffer.length",
					new String[] {"SubmitMessageError:", "buffer", String.valueOf(total_Length),
							String.valueOf(p_buf.length)}));
		}

		commandID = ByteTools.byte2int(p_buf, 4);
		setParameter(COMMAND_ID, commandID);
		if (SUBMIT_COMMAND_ID != commandID)
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"commandid.field.value.check", new String[] {"SubmitMessageError:",
							"commandID", Integer.toHexString(SUBMIT_COMMAND_ID),
							String.valueOf(commandID)}));
		}

		messageType = 256;
		setParameter(MESSAGE_TYPE, messageType);

		// The whole frame is published under msg_Content, the decoded content under
		// short_message.
		buf = p_buf;
		setParameter(MESSAGE_CONTENT, buf);

		sequenceID = ByteTools.byte2int(buf, 8);
		setParameter(SEQUENCE_ID, sequenceID);

		int pos = MESSAGE_HEADER_LENGTH;

		msg_Id = ByteTools.getBytes(buf, pos, 8);
		pos += 8;
		setParameter("msg_Id", msg_Id);

		// Masking gives 0..255; without it, a byte of 128 or more would read as negative.
		pk_Total = buf[pos] & 0xFF;
		pos++;
		setParameter(CMPP_MESSAGE_PKTOTAL, pk_Total);

		pk_Number = buf[pos] & 0xFF;
		pos++;
		setParameter(CMPP_MESSAGE_PKNUMBER, pk_Number);

		registered_Delivery = buf[pos] & 0xFF;
		pos++;
		setParameter(REGISTERED_DELIVERY, registered_Delivery);

		msg_Level = buf[pos] & 0xFF;
		pos++;
		setParameter(MSG_LEVEL, msg_Level);

		service_Id = readString(pos, 10);
		pos += 10;
		setParameter(SERVICE_ID, service_Id);

		fee_UserType = buf[pos] & 0xFF;
		pos++;
		setParameter(FEE_USERTYPE, fee_UserType);

		// The width comes from a hook, so a subclass may use a wider slot. Src_Id below stays 21
		// in every layout.
		int feeTerminalIDLength = getFeeTerminalIDLength();
		fee_Terminal_Id = readString(pos, feeTerminalIDLength);
		pos += feeTerminalIDLength;
		setParameter(FEE_TERMINALID, fee_Terminal_Id);

		// A subclass consumes its terminal type byte here; in the 2.0 layout pos is unchanged.
		pos = assignFeeTerminalType(pos);

		tp_Pid = buf[pos] & 0xFF;
		pos++;
		setParameter(TP_PID, tp_Pid);

		tp_Udhi = buf[pos] & 0xFF;
		pos++;
		setParameter(TP_UDHI, tp_Udhi);

		msg_Fmt = buf[pos] & 0xFF;
		pos++;
		setParameter(MSG_FORMAT, msg_Fmt);

		msg_Src = readString(pos, 6);
		pos += 6;
		setParameter(MSG_SRC, msg_Src);

		fee_Type = readString(pos, 2);
		pos += 2;
		setParameter(FEE_TYPE, fee_Type);

		fee_Code = readString(pos, 6);
		pos += 6;
		setParameter(FEE_CODE, fee_Code);

		// An empty time field is kept as null, the same as a time that was not given.
		valid_Time = readString(pos, TIME_LENGTH);
		if (0 == valid_Time.length())
		{
			valid_Time = null;
		}
		pos += TIME_LENGTH;
		setParameter(VALID_TIME, valid_Time);

		at_Time = readString(pos, TIME_LENGTH);
		if (0 == at_Time.length())
		{
			at_Time = null;
		}
		pos += TIME_LENGTH;
		setParameter(AT_TIME, at_Time);

		src_Id = readString(pos, TERMINAL_ID_LENGTH);
		pos += TERMINAL_ID_LENGTH;
		setParameter(SRC_ID, src_Id);

		// Decoding does not apply the 100-destination limit of validateFields. Any count up to 255
		// is read if the frame is long enough.
		int destCount = buf[pos] & 0xFF;
		pos++;
		setParameter(DESTUSR_TL, destCount);

		// The frame must hold every destination id before the content length byte is read.
		int minWithDest = getTotalLength(new String[destCount], new byte[0]);
		if (total_Length < minWithDest)
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"byte.field.length.minimum", new String[] {"SubmitMessageError:", "buffer",
							String.valueOf(minWithDest), String.valueOf(total_Length)}));
		}

		int destTerminalIDLength = getDestTerminalIDLength();
		dest_Terminal_Id = new String[destCount];
		for (int i = 0; i < destCount; i++)
		{
			dest_Terminal_Id[i] = readString(pos, destTerminalIDLength);
			pos += destTerminalIDLength;
		}
		setParameter(DEST_TERMINAL_ID_ARRAY, dest_Terminal_Id);

		pos = assignDestTerminalType(pos);

		int msg_Length = buf[pos] & 0xFF;
		pos++;
		setParameter(MESSAGE_LENGTH, msg_Length);

		// With the content length known the frame length is fully determined.
		int expectedLength = getTotalLength(dest_Terminal_Id, new byte[msg_Length]);
		if (total_Length != expectedLength)
		{
			throw new IllegalArgumentException(exceptionResource.get("buffer.length",
					new String[] {"SubmitMessageError:", "buffer",
							String.valueOf(expectedLength), String.valueOf(total_Length)}));
		}

		msg_Content = ByteTools.getBytes(buf, pos, msg_Length);
		pos += msg_Length;
		setParameter(SHORT_MESSAGE, msg_Content);

		// Only linkID is needed from the hook; the returned position is not used further.
		pos = assignReserve(pos);
	}

	/**
	 * Validates the fields, allocates the buffer and encodes the message. valid_Time and at_Time
	 * must already be set in their written form.
	 */
	private void constructMessage(int p_pk_Total, int p_pk_Number, int p_registered_Delivery,
			int p_msg_Level, String p_service_Id, int p_fee_UserType, String p_fee_Terminal_Id,
			int p_fee_Terminal_type, int p_tp_Pid, int p_tp_Udhi, int p_msg_Fmt,
			String p_msg_Src, String p_fee_Type, String p_fee_Code, String p_src_Id,
			String[] p_dest_Terminal_Id, int p_dest_Terminal_Type, byte[] p_msg_Content,
			byte[] p_reserve)
	{
		// Must run before getTotalLength, which dereferences the destinations and the content.
		validateFields(p_pk_Total, p_pk_Number, p_registered_Delivery, p_msg_Level,
				p_service_Id, p_fee_UserType, p_fee_Terminal_Id, p_tp_Pid, p_tp_Udhi, p_msg_Fmt,
				p_msg_Src, p_fee_Type, p_fee_Code, p_src_Id, p_dest_Terminal_Id, p_msg_Content);

		// The length comes from the hooks, so a subclass layout gets a buffer of its own size.
		// Every later write must end exactly at total_Length.
		total_Length = getTotalLength(p_dest_Terminal_Id, p_msg_Content);
		// The new array is zero-filled, so Msg_Id, null fields and the unused tail of each slot
		// go out as zero bytes.
		buf = new byte[total_Length];
		ByteTools.int2byte(total_Length, buf, 0);
		commandID = SUBMIT_COMMAND_ID;
		ByteTools.int2byte(commandID, buf, 4);

		int pos = MESSAGE_HEADER_LENGTH;

		// Msg_Id is left zero; the slot is skipped.
		msg_Id = new byte[8];
		pos += 8;

		this.pk_Total = p_pk_Total;
		// The values are already checked to 0..255, so the cast keeps all bits. For example, 200
		// is stored as byte -56 and reads back as 200.
		buf[pos++] = (byte) this.pk_Total;
		this.pk_Number = p_pk_Number;
		buf[pos++] = (byte) this.pk_Number;
		this.registered_Delivery = p_registered_Delivery;
		buf[pos++] = (byte) this.registered_Delivery;
		this.msg_Level = p_msg_Level;
		buf[pos++] = (byte) this.msg_Level;

		this.service_Id = p_service_Id;
		// A null string leaves its slot as zero bytes.
		pos = writeString(this.service_Id, pos, 10);

		this.fee_UserType = p_fee_UserType;
		buf[pos++] = (byte) this.fee_UserType;

		this.fee_Terminal_Id = p_fee_Terminal_Id;
		// This must use the same width as validateFields, or a longer id could spill into the next
		// field.
		pos = writeString(this.fee_Terminal_Id, pos, getFeeTerminalIDLength());

		// A subclass may write its terminal type byte here and advance pos.
		pos = appendFeeTerminalTypeIntoBuffer(p_fee_Terminal_type, pos);

		this.tp_Pid = p_tp_Pid;
		buf[pos++] = (byte) this.tp_Pid;
		this.tp_Udhi = p_tp_Udhi;
		buf[pos++] = (byte) this.tp_Udhi;
		this.msg_Fmt = p_msg_Fmt;
		buf[pos++] = (byte) this.msg_Fmt;

		this.msg_Src = p_msg_Src;
		pos = writeString(this.msg_Src, pos, 6);
		this.fee_Type = p_fee_Type;
		pos = writeString(this.fee_Type, pos, 2);
		this.fee_Code = p_fee_Code;
		pos = writeString(this.fee_Code, pos, 6);

		pos = writeString(this.valid_Time, pos, TIME_LENGTH);
		pos = writeString(this.at_Time, pos, TIME_LENGTH);

		this.src_Id = p_src_Id;
		pos = writeString(this.src_Id, pos, TERMINAL_ID_LENGTH);

		// validateFields caps the destinations at 100, so the count fits the single byte.
		this.dest_Terminal_Id = p_dest_Terminal_Id;
		buf[pos++] = (byte) this.dest_Terminal_Id.length;
		// This writes the ids as well as checking them. A null id or an id over 21 bytes throws
		// here, after the buffer has already been partly written.
		pos = validateDestTerminalID(this.dest_Terminal_Id, pos);

		pos = appendDestTerminalTypeIntoBuffer(p_dest_Terminal_Type, pos);

		this.msg_Content = p_msg_Content;
		// Content over 255 bytes keeps only the low 8 bits; 300 bytes give Msg_Length 44. getBytes
		// refuses such a message.
		buf[pos++] = (byte) this.msg_Content.length;
		System.arraycopy(this.msg_Content, 0, buf, pos, this.msg_Content.length);
		pos += this.msg_Content.length;

		// In the 2.0 layout this fills the last 8 bytes of the buffer.
		pos = setReserveInConstructMessage(p_reserve, pos);
	}

	/**
	 * Checks the ranges and lengths of the fields with a fixed slot. The destination ids and the
	 * trailing field are checked by their hooks.
	 */
	private void validateFields(int p_pk_Total, int p_pk_Number, int p_registered_Delivery,
			int p_msg_Level, String p_service_Id, int p_fee_UserType, String p_fee_Terminal_Id,
			int p_tp_Pid, int p_tp_Udhi, int p_msg_Fmt, String p_msg_Src, String p_fee_Type,
			String p_fee_Code, String p_src_Id, String[] p_dest_Terminal_Id,
			byte[] p_msg_Content)
	{
		// Each of these goes out as one byte.
		validateByteRange("pk_Total", p_pk_Total);
		validateByteRange("pk_Number", p_pk_Number);
		validateByteRange("registered_Delivery", p_registered_Delivery);
		validateByteRange("msg_Level", p_msg_Level);
		validateByteRange("fee_UserType", p_fee_UserType);
		validateByteRange("tp_Pid", p_tp_Pid);
		validateByteRange("tp_Udhi", p_tp_Udhi);
		validateByteRange("msg_Fmt", p_msg_Fmt);

		// Optional strings may be null, which leaves their slot zero.
		validateStringLength("service_Id", p_service_Id, 10);
		validateStringLength("fee_Terminal_Id", p_fee_Terminal_Id, getFeeTerminalIDLength());
		validateStringLength("msg_Src", p_msg_Src, 6);
		validateStringLength("fee_Type", p_fee_Type, 2);
		validateStringLength("fee_Code", p_fee_Code, 6);
		validateStringLength("valid_Time", this.valid_Time, TIME_LENGTH);
		validateStringLength("at_Time", this.at_Time, TIME_LENGTH);
		validateStringLength("src_Id", p_src_Id, TERMINAL_ID_LENGTH);

		if (null == p_dest_Terminal_Id)
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.null", new String[] {"SubmitMessageError:",
							"destTerminalId", "null"}));
		}
		// 100 destinations keep the count byte within range.
		if (p_dest_Terminal_Id.length > MAX_DEST_COUNT)
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] {"SubmitMessageError:",
							"destTerminalId", String.valueOf(MAX_DEST_COUNT),
							String.valueOf(p_dest_Terminal_Id.length)}));
		}

		// Longer content than Msg_Length holds is accepted here, to be split; getBytes refuses
		// it.
		if (null == p_msg_Content)
		{
			throw new IllegalArgumentException(exceptionResource.get("byte.field.length.null",
					new String[] {"SubmitMessageError:", "msg_Content", "null"}));
		}
	}

	/**
	 * The encoded message. Msg_Length is a single byte, so a message with more than 255 bytes of
	 * content can be built, to be split into parts, but not sent as it is.
	 *
	 * @return the encoded message
	 * @throws IllegalArgumentException when the content is longer than 255 bytes
	 */
	public byte[] getBytes()
	{
		// This is the only place the 255-byte limit is enforced; building and cloning accept
		// longer content.
		if (msg_Content.length > MAX_CONTENT_LENGTH)
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"byte.field.length.exceeds", new String[] {"SubmitMessageError:",
							"msg_Content", String.valueOf(MAX_CONTENT_LENGTH),
							String.valueOf(msg_Content.length)}));
		}
		return super.getBytes();
	}

	/**
	 * Rejects a value that does not fit one unsigned byte.
	 */
	private void validateByteRange(String fieldName, int value)
	{
		if (value < 0 || value > 255)
		{
			throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds",
					new String[] {"SubmitMessageError:", fieldName, "from 0 to 255",
							String.valueOf(value)}));
		}
	}

	/**
	 * Rejects a string whose bytes do not fit its slot; null is allowed.
	 */
	private void validateStringLength(String fieldName, String value, int maxLength)
	{
		// Encoding happens twice here only when the check fails, to report the length.
		if (null != value && value.getBytes().length > maxLength)
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] {"SubmitMessageError:",
							fieldName, String.valueOf(maxLength),
							String.valueOf(value.getBytes().length)}));
		}
	}

	/**
	 * Copies the bytes of value to pos (nothing for null) and returns the position after the
	 * slot.
	 */
	private int writeString(String value, int pos, int slotLength)
	{
		if (null != value)
		{
			byte[] bytes = value.getBytes();
			// Nothing is copied past the string, and no terminator is written; the zero-filled
			// buffer supplies the padding.
			System.arraycopy(bytes, 0, buf, pos, bytes.length);
		}
		return pos + slotLength;
	}

	/**
	 * Reads a slot of slotLength bytes up to its first zero byte, without surrounding blanks.
	 */
	private String readString(int pos, int slotLength)
	{
		int length = 0;
		// A slot with no zero byte is read in full. trim also strips spaces used as padding.
		while (length < slotLength && 0 != buf[pos + length])
		{
			length++;
		}
		return new String(buf, pos, length).trim();
	}

	/**
	 * Reads the fields from the Args, falling back to the values in messageMap.
	 */
	private void extractFieldsFromArgs(Args args, Map messageMap)
	{
		pk_Total = getIntField(args, messageMap, CMPP_MESSAGE_PKTOTAL, 1);
		pk_Number = getIntField(args, messageMap, CMPP_MESSAGE_PKNUMBER, 1);
		registered_Delivery = getIntField(args, messageMap, REGISTERED_DELIVERY, 0);
		msg_Level = getIntField(args, messageMap, MSG_LEVEL, 0);
		service_Id = getStringField(args, messageMap, SERVICE_ID);
		fee_UserType = getIntField(args, messageMap, FEE_USERTYPE, 0);
		fee_Terminal_Id = getStringField(args, messageMap, FEE_TERMINALID);
		fee_Terminal_type = getIntField(args, messageMap, FEE_TERMIAL_TYPE, 0);
		tp_Pid = getIntField(args, messageMap, TP_PID, 0);
		tp_Udhi = getIntField(args, messageMap, TP_UDHI, 0);
		msg_Fmt = getIntField(args, messageMap, MSG_FORMAT, 0);
		msg_Src = getStringField(args, messageMap, MSG_SRC);
		fee_Type = getStringField(args, messageMap, FEE_TYPE);
		fee_Code = getStringField(args, messageMap, FEE_CODE);
		valid_Time = getTimeField(args, messageMap, VALID_TIME);
		at_Time = getTimeField(args, messageMap, AT_TIME);
		src_Id = getStringField(args, messageMap, SRC_ID);

		// An array under dest_Terminal_Id, else a single id under the same key, under dest_Id or
		// under the 3.0 key DEST_ID.
		Object destValue = args.get(DEST_TERMINAL_ID_ARRAY, messageMap.get(DEST_TERMINAL_ID_ARRAY));
		// Each key falls back to the message file before the next key is tried.
		if (null == destValue)
		{
			destValue = args.get(DEST_ID, messageMap.get(DEST_ID));
		}
		if (null == destValue)
		{
			// The 3.0 key has no fallback to the message file.
			destValue = args.get(CMPP30MsgConstants.DEST_ID, (Object) null);
		}
		// A value that is neither a String nor a String[] fails the cast below with
		// ClassCastException.
		if (destValue instanceof String)
		{
			dest_Terminal_Id = new String[] {(String) destValue};
		}
		else
		{
			// A null array is rejected later by validateFields.
			dest_Terminal_Id = (String[]) destValue;
		}
		dest_Terminal_Type = getIntField(args, messageMap, DEST_TERMINAL_TYPE, 0);

		// The decoded content is published as short_message, and msg_Content of a decoded
		// message holds the whole frame, so short_message takes precedence.
		Object content = args.get(SHORT_MESSAGE, (Object) null);
		if (null == content)
		{
			content = args.get(MESSAGE_CONTENT, messageMap.get(MESSAGE_CONTENT));
		}
		msg_Content = toBytes(content);

		extractReserveFromArgs(args, messageMap);
	}

	/**
	 * Returns the int under key in args, else in messageMap, else defaultValue. Values may be
	 * numbers or numeric text.
	 */
	private int getIntField(Args args, Map messageMap, String key, int defaultValue)
	{
		Object value = args.get(key, messageMap.get(key));
		// intValue truncates, so 2.7 gives 2. Values outside 0..255 are left for validateFields to
		// reject.
		if (value instanceof Number)
		{
			return ((Number) value).intValue();
		}
		// Blank text counts as absent and gives the default, not an error.
		if (null == value || 0 == value.toString().trim().length())
		{
			return defaultValue;
		}
		try
		{
			// Only decimal text parses. For example, "0x10" raises an IllegalArgumentException
			// naming the key.
			return Integer.parseInt(value.toString().trim());
		}
		catch (NumberFormatException ex)
		{
			throw new IllegalArgumentException(exceptionResource.get("parse.exception",
					new String[] {"SubmitMessageError:", key, ex.getMessage()}));
		}
	}

	/**
	 * Returns the string under key in args, else in messageMap, else null.
	 */
	private String getStringField(Args args, Map messageMap, String key)
	{
		Object value = args.get(key, messageMap.get(key));
		return (null == value) ? null : value.toString();
	}

	/**
	 * Returns the time under key in args, else in messageMap, in its written form. The value
	 * may be a Date or text; see normalizeTime.
	 */
	private String getTimeField(Args args, Map messageMap, String key)
	{
		Object value = args.get(key, messageMap.get(key));
		if (value instanceof Date)
		{
			return formatTime((Date) value);
		}
		return (null == value) ? null : normalizeTime(value.toString(), key);
	}

	/**
	 * Converts a byte[] or text value to bytes; null stays null.
	 */
	private static byte[] toBytes(Object value)
	{
		// Text is encoded with the platform default charset. Any type other than String or byte[]
		// fails the cast with ClassCastException.
		if (value instanceof String)
		{
			return ((String) value).getBytes();
		}
		return (byte[]) value;
	}

	/**
	 * Text form of a time: yyMMddHHmmss, the tenth of a second, the zone offset in quarter hours
	 * and its sign, 16 characters in all. null stays null.
	 */
	private String formatTime(Date time)
	{
		if (null == time)
		{
			return null;
		}
		// dateFormat is a per-message SimpleDateFormat, which is not thread-safe, so one message
		// must not format or parse from several threads at once.
		return new StringBuffer().append(dateFormat.format(time))
				.append(MessageUtils.getTimeZone(time)).toString();
	}

	/**
	 * A blank time becomes null. A bare yyMMddHHmmss gets the suffix of the local zone; any other
	 * text, such as a relative time, is kept as it is.
	 */
	private String normalizeTime(String time, String fieldName)
	{
		String value = time.trim();
		if (0 == value.length())
		{
			return null;
		}
		// Only a bare yyMMddHHmmss is completed. The suffix comes from the zone offset at that
		// instant, so it follows the zone's rules on that date. Text of other lengths is only
		// checked later against the 17-byte slot.
		if (12 == value.length())
		{
			value = new StringBuffer().append(value)
					.append(MessageUtils.getTimeZone(parseTime(value, fieldName))).toString();
		}
		return value;
	}

	/**
	 * Parses the date part of a stored time; null stays null.
	 */
	private Date parseTime(String time, String fieldName)
	{
		if (null == time)
		{
			return null;
		}
		try
		{
			// The format is lenient by default, so out-of-range parts such as month 13 roll over
			// instead of failing.
			return dateFormat.parse(time);
		}
		catch (ParseException ex)
		{
			throw new IllegalArgumentException(exceptionResource.get("valid.at.time.parse",
					new String[] {"SubmitMessageError:", fieldName}));
		}
	}

	/**
	 * Reads the trailing field from the Args, falling back to messageMap, into linkID. Here it is
	 * the Reserve under the key "reserve".
	 *
	 * @param paramArgs field values
	 * @param messageMap default values
	 */
	protected void extractReserveFromArgs(Args paramArgs, Map messageMap)
	{
		linkID = toBytes(paramArgs.get(RESERVE, messageMap.get(RESERVE)));
	}

	/**
	 * Writes the trailing field at pos and returns the position after it. Here it is the 8-byte
	 * Reserve; a null reserve leaves it zero.
	 *
	 * @param reserve the bytes to write
	 * @param pos position of the field
	 * @return position after the field
	 */
	protected int setReserveInConstructMessage(byte[] reserve, int pos)
	{
		// A reserve shorter than 8 bytes leaves the rest of the field zero.
		if (null != reserve && reserve.length > RESERVE_LENGTH)
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"byte.field.length.exceeds", new String[] {"SubmitMessageError:",
							"reserve", String.valueOf(RESERVE_LENGTH),
							String.valueOf(reserve.length)}));
		}
		this.linkID = reserve;
		if (null != this.linkID)
		{
			System.arraycopy(this.linkID, 0, buf, pos, this.linkID.length);
		}
		return pos + RESERVE_LENGTH;
	}

	/**
	 * Total message length for the given destinations and content: the fixed 138 bytes plus 21
	 * per destination plus the content.
	 *
	 * @param destTerminalId destination ids; only the count is used
	 * @param msgContent content; only the length is used
	 * @return total length, header included
	 */
	protected int getTotalLength(String[] destTerminalId, byte[] msgContent)
	{
		// For example, 3 destinations and 140 bytes of content give 138 + 63 + 140 = 341.
		return FIXED_LENGTH + TERMINAL_ID_LENGTH * destTerminalId.length + msgContent.length;
	}

	/**
	 * Width of the Fee_terminal_Id field.
	 *
	 * @return 21
	 */
	protected int getFeeTerminalIDLength()
	{
		return TERMINAL_ID_LENGTH;
	}

	/**
	 * Writes the fee terminal type at pos and returns the position after it. The 2.0 layout has
	 * no such field: the value is only kept and pos is returned unchanged.
	 *
	 * @param feeTerminalType fee terminal type
	 * @param pos current position
	 * @return position after the field
	 */
	protected int appendFeeTerminalTypeIntoBuffer(int feeTerminalType, int pos)
	{
		// The value is only kept for subclasses and toString.
		this.fee_Terminal_type = feeTerminalType;
		return pos;
	}

	/**
	 * Writes the destination terminal type at pos and returns the position after it. The 2.0
	 * layout has no such field: the value is only kept and pos is returned unchanged.
	 *
	 * @param destTerminalType destination terminal type
	 * @param pos current position
	 * @return position after the field
	 */
	protected int appendDestTerminalTypeIntoBuffer(int destTerminalType, int pos)
	{
		this.dest_Terminal_Type = destTerminalType;
		return pos;
	}

	/**
	 * Checks each destination id and writes it into its 21-byte slot from pos on.
	 *
	 * @param destTerminalId destination ids
	 * @param pos position of the first slot
	 * @return position after the last slot
	 */
	protected int validateDestTerminalID(String[] destTerminalId, int pos)
	{
		for (int i = 0; i < destTerminalId.length; i++)
		{
			if (null == destTerminalId[i])
			{
				throw new IllegalArgumentException(exceptionResource.get(
						"string.field.length.null", new String[] {"SubmitMessageError:",
								"destTerminalId", "null"}));
			}
			byte[] id = destTerminalId[i].getBytes();
			if (id.length > TERMINAL_ID_LENGTH)
			{
				throw new IllegalArgumentException(exceptionResource.get(
						"string.field.length.exceeds", new String[] {"SubmitMessageError:",
								"destTerminalId", String.valueOf(TERMINAL_ID_LENGTH),
								String.valueOf(id.length)}));
			}
			System.arraycopy(id, 0, buf, pos, id.length);
			pos += TERMINAL_ID_LENGTH;
		}
		return pos;
	}

	/**
	 * Reads the fee terminal type at pos when decoding and returns the position after it. The
	 * 2.0 layout has no such field.
	 *
	 * @param pos current position
	 * @return position after the field
	 */
	protected int assignFeeTerminalType(int pos)
	{
		return pos;
	}

	/**
	 * Width of each Dest_terminal_Id slot when decoding.
	 *
	 * @return 21
	 */
	protected int getDestTerminalIDLength()
	{
		return TERMINAL_ID_LENGTH;
	}

	/**
	 * Reads the destination terminal type at pos when decoding and returns the position after
	 * it. The 2.0 layout has no such field.
	 *
	 * @param pos current position
	 * @return position after the field
	 */
	protected int assignDestTerminalType(int pos)
	{
		return pos;
	}

	/**
	 * Reads the trailing field at pos into linkID when decoding and returns the position after
	 * it. Here it is the 8-byte Reserve.
	 *
	 * @param pos current position
	 * @return position after the field
	 */
	protected int assignReserve(int pos)
	{
		linkID = ByteTools.getBytes(buf, pos, RESERVE_LENGTH);
		setParameter(RESERVE, linkID);
		return pos + RESERVE_LENGTH;
	}

	/**
	 * @return "CMPP"
	 */
	protected String getProtocolName()
	{
		return "CMPP";
	}

	/**
	 * Builds a copy with new content but the same fields and sequence id, used for example to
	 * split content. The times are carried over in their written form, relative ones included.
	 *
	 * @param content the new content
	 * @return the copy
	 */
	public Object getCloneMessage(byte[] content)
	{
		// The times go in as null because this constructor takes Dates. copyTimesTo then sets
		// their written form and encodes the clone again. Null content throws here.
		CMPPSubmitMessage cloneMessage = new CMPPSubmitMessage(this.pk_Total, this.pk_Number,
				this.registered_Delivery, this.msg_Level, this.service_Id, this.fee_UserType,
				this.fee_Terminal_Id, this.fee_Terminal_type, this.tp_Pid, this.tp_Udhi,
				this.msg_Fmt, this.msg_Src, this.fee_Type, this.fee_Code, null, null,
				this.src_Id, this.dest_Terminal_Id, this.dest_Terminal_Type, content, this.linkID);
		// This is a protected hook, so a subclass can also carry over the fields of its own
		// layout.
		copyTimesTo(cloneMessage, content);

		// Keeps the original sequence id so the response matches the request.
		cloneMessage.setSequenceID(sequenceID);

		return cloneMessage;
	}

	/**
	 * Gives a clone built without times this message's times in their written form, relative
	 * ones included, and encodes the clone again with them.
	 */
	protected void copyTimesTo(CMPPSubmitMessage clone, byte[] content)
	{
		// These must be set before constructMessage, because validateFields and the time writes
		// read the fields.
		clone.valid_Time = valid_Time;
		clone.at_Time = at_Time;
		// The clone shares this message's destination array and trailing bytes rather than copies;
		// changing an element affects both messages.
		clone.constructMessage(this.pk_Total, this.pk_Number, this.registered_Delivery,
				this.msg_Level, this.service_Id, this.fee_UserType, this.fee_Terminal_Id,
				this.fee_Terminal_type, this.tp_Pid, this.tp_Udhi, this.msg_Fmt, this.msg_Src,
				this.fee_Type, this.fee_Code, this.src_Id, this.dest_Terminal_Id,
				this.dest_Terminal_Type, content, this.linkID);
	}

	/**
	 * Sets TP_udhi, in the field and in the encoded buffer.
	 *
	 * @param p_tp_Udhi the new value
	 */
	public void setTp_Udhi(int p_tp_Udhi)
	{
		// 57 is the offset only in the 2.0 layout, with a 21-byte fee terminal id and no fee
		// terminal type byte. There is no range check: 257 is stored as 1, and the field reads
		// back 1.
		buf[TP_UDHI_POSITION] = (byte) p_tp_Udhi;
		tp_Udhi = buf[TP_UDHI_POSITION] & 0xFF;
	}

	/**
	 * Replaces the content in the encoded buffer. The new content must have the same length as
	 * the old, since the buffer and Msg_Length are not changed.
	 *
	 * @param p_msg_Content the new content
	 */
	public void setMsg_Content(byte[] p_msg_Content)
	{
		msg_Content = p_msg_Content;
		// The content ends just before the 8-byte Reserve.
		int contentStart = buf.length - RESERVE_LENGTH - msg_Content.length;
		System.arraycopy(msg_Content, 0, buf, contentStart, msg_Content.length);
	}

	/** @return the message id, 8 bytes */
	public byte[] getMsg_Id()
	{
		return msg_Id;
	}

	/** @return Pk_total */
	public int getPk_Total()
	{
		return pk_Total;
	}

	/** @return Pk_number */
	public int getPk_Number()
	{
		return pk_Number;
	}

	/** @return Registered_Delivery */
	public int getRegistered_Delivery()
	{
		return registered_Delivery;
	}

	/** @return Msg_level */
	public int getMsg_Level()
	{
		return msg_Level;
	}

	/** @return Service_Id */
	public String getService_Id()
	{
		return service_Id;
	}

	/** @return Fee_UserType */
	public int getFee_UserType()
	{
		return fee_UserType;
	}

	/** @return Fee_terminal_Id */
	public String getFee_Terminal_Id()
	{
		return fee_Terminal_Id;
	}

	/** @return TP_pId */
	public int getTp_Pid()
	{
		return tp_Pid;
	}

	/** @return TP_udhi */
	public int getTp_Udhi()
	{
		return tp_Udhi;
	}

	/** @return Msg_Fmt */
	public int getMsg_Fmt()
	{
		return msg_Fmt;
	}

	/** @return Msg_src */
	public String getMsg_Src()
	{
		return msg_Src;
	}

	/** @return FeeType */
	public String getFee_Type()
	{
		return fee_Type;
	}

	/** @return FeeCode */
	public String getFee_Code()
	{
		return fee_Code;
	}

	/** @return ValId_Time in its written form, or null */
	public String getValid_Time()
	{
		return valid_Time;
	}

	/** @return At_Time in its written form, or null */
	public String getAt_Time()
	{
		return at_Time;
	}

	/** @return Src_Id */
	public String getSrc_Id()
	{
		return src_Id;
	}

	/** @return Dest_terminal_Id */
	public String[] getDest_Terminal_Id()
	{
		return dest_Terminal_Id;
	}

	/** @return Msg_Content */
	public byte[] getMsg_Content()
	{
		return msg_Content;
	}

	/** @return the trailing Reserve bytes */
	public byte[] getReserve()
	{
		return linkID;
	}

	/**
	 * Content decoded by message format: 0 as US-ASCII, 8 as big-endian UCS-2, 15 as GBK, any
	 * other format with the platform default charset.
	 *
	 * @return the content as text, or null without content
	 */
	public String getMsg_ContentString()
	{
		if (null == msg_Content)
		{
			return null;
		}

		String messageStr = null;
		try
		{
			switch (msg_Fmt)
			{
			case 0:
				messageStr = new String(msg_Content, "US-ASCII");
				break;

			case 8:
				// "UnicodeBigUnmarked" is big-endian UTF-16 with no byte order mark.
				messageStr = new String(msg_Content, "UnicodeBigUnmarked");
				break;

			case 15:
				messageStr = new String(msg_Content, "GBK");
				break;

			default:
				messageStr = new String(msg_Content);
				break;
			}
		}
		catch (UnsupportedEncodingException e)
		{
			// This falls back to the platform default charset when the named charset is missing.
			messageStr = new String(msg_Content);
		}
		return messageStr;
	}

	/**
	 * Text dump of the header and the body. It is built on every call, so changes made through
	 * setTp_Udhi or setMsg_Content show up.
	 */
	public String toString()
	{
		StringBuffer outStr = new StringBuffer(512);
		String line_separator = System.getProperty("line.separator");
		// The terminal types only exist on the wire in the 3.0 layout.
		boolean isCMPP30 = getProtocolName().equalsIgnoreCase("CMPP30");

		outStr.append(super.toString());
		outStr.append(getProtocolName()).append("_SUBMIT_MESSAGE_BODY:{");
		outStr.append(line_separator);
		outStr.append(" Msg_Id:").append(ByteTools.byte2string(msg_Id));
		outStr.append(line_separator);
		outStr.append(" Pk_Total:").append(pk_Total);
		outStr.append(line_separator);
		outStr.append(" Pk_Number:").append(pk_Number);
		outStr.append(line_separator);
		outStr.append(" Registered_Delivery:").append(registered_Delivery);
		outStr.append(line_separator);
		outStr.append(" Msg_Level:").append(msg_Level);
		outStr.append(line_separator);
		outStr.append(" Service_Id:").append(service_Id);
		outStr.append(line_separator);
		outStr.append(" Fee_UserType:").append(fee_UserType);
		outStr.append(line_separator);
		outStr.append(" Fee_Terminal_Id:").append(fee_Terminal_Id);
		outStr.append(line_separator);
		if (isCMPP30)
		{
			outStr.append(" Fee_Terminal_Type:").append(fee_Terminal_type);
			outStr.append(line_separator);
		}
		outStr.append(" Tp_Pid:").append(tp_Pid);
		outStr.append(line_separator);
		outStr.append(" Tp_Udhi:").append(tp_Udhi);
		outStr.append(line_separator);
		outStr.append(" Msg_Fmt:").append(msg_Fmt);
		outStr.append(line_separator);
		outStr.append(" Msg_Src:").append(msg_Src);
		outStr.append(line_separator);
		outStr.append(" Fee_Type:").append(fee_Type);
		outStr.append(line_separator);
		outStr.append(" Fee_Code:").append(fee_Code);
		outStr.append(line_separator);
		outStr.append(" Valid_Time:").append(valid_Time);
		outStr.append(line_separator);
		outStr.append(" At_Time:").append(at_Time);
		outStr.append(line_separator);
		outStr.append(" Src_Id:").append(src_Id);
		outStr.append(line_separator);
		// This guards a message whose fields were never filled, so toString cannot throw here.
		int destCount = (null == dest_Terminal_Id) ? 0 : dest_Terminal_Id.length;
		outStr.append(" DestUsr_tl:").append(destCount);
		for (int i = 0; i < destCount; i++)
		{
			outStr.append(line_separator);
			outStr.append(" Dest_Terminal_Id[").append(i).append("]:");
			outStr.append(dest_Terminal_Id[i]);
		}
		outStr.append(line_separator);
		if (isCMPP30)
		{
			outStr.append(" Dest_Terminal_Type:").append(dest_Terminal_Type);
			outStr.append(line_separator);
		}
		outStr.append(" Msg_Length:").append((null == msg_Content) ? 0 : msg_Content.length);
		outStr.append(line_separator);
		outStr.append(" Msg_ContentString:").append(getMsg_ContentString());
		outStr.append(line_separator);
		// Only the exact name "CMPP" labels the trailing field Reserve; every other protocol name
		// prints LinkID.
		if (getProtocolName().equals("CMPP"))
		{
			outStr.append(" Reserve:");
		}
		else
		{
			outStr.append(" LinkID:");
		}
		outStr.append(ByteTools.byte2string(linkID));
		outStr.append("}");

		return outStr.toString();
	}

	/**
	 * Builds a submit message from the parameters of a generic message; parameters it does not
	 * hold are taken from CMPP-message.xml.
	 *
	 * @param message the generic message
	 * @return the submit message
	 */
	static PMessage getProtocolSpecificMessage(SMMessage message)
	{
		// Parameters missing from the generic message fall back to the CMPPSubmitMessage entry of
		// CMPP-message.xml.
		return new CMPPSubmitMessage(message.getParameters());
	}

	/**
	 * Date format for the stored times whose parse reads at most the leading yyMMddHHmmss
	 * characters. A plain SimpleDateFormat would read the digits of the suffix into the seconds.
	 */
	private static class SubmitTimeFormat extends SimpleDateFormat
	{
		private static final long serialVersionUID = 1L;

		/** Length of yyMMddHHmmss. */
		private static final int DATE_PART_LENGTH = 12;

		SubmitTimeFormat()
		{
			super("yyMMddHHmmss");
		}

		public Date parse(String text, ParsePosition pos)
		{
			// parse(String) starts at index 0, so the cut is at 12 characters. Text of 12
			// characters or fewer is passed on unchanged, and shorter text fails to parse.
			int end = pos.getIndex() + DATE_PART_LENGTH;
			if (null != text && text.length() > end)
			{
				return super.parse(text.substring(0, end), pos);
			}
			return super.parse(text, pos);
		}
	}
}
