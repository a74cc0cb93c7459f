/*
 * Builds, parses and prints the SMGP "Forward" packet (command 5) as a fixed-layout byte buffer.
 * The three constructors are the three inputs: explicit field values, an Args map backed by XML
 * defaults, and received raw bytes. The first two both end in constructMessage, which validates
 * the values and writes a 12-byte header, a 162-byte body and the variable content. The raw-bytes
 * constructor walks the same offsets in reverse, filling the fields and the inherited parameter
 * map. getCloneMessage reuses the stored fields to build an SMGP30ForwardMessage with new content.
 */
package com.huawei.uniportal.comm.smgp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.smgp30.message.SMGP30ForwardMessage;
import com.huawei.uniportal.utilities.Args;
import com.huawei.uniportal.utilities.ByteTools;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Defines a SHORT MESSAGE GATEWAY PROTOCOL message "Forward" packet. 
 */

public class SMGPForwardMessage extends com.huawei.uniportal.comm.smgp20.message.SMGPMessage
{
	private static final long serialVersionUID = 5342966463312571770L;
	// The error message info file key.
	static protected final String ERROR_MSG = "SMGPForwardMessage_Error";
	
	/**
	 * The length for a SMGP Forward Message body
	 */
	public static final int MESSAGE_BODY_LENGTH = 162;
	// Message body fields.
	protected byte[] msgID;
	/**
	 * Fixed-width text fields such as this one are written with no padding, so unused bytes of the
	 * field stay zero; when parsing they are read back with trim().
	 */
	protected String destSMGWNo;
	protected String srcSMGWNo;
	protected String smcNo;
	protected int msgType;
	protected int reportFlag;
	protected int priority;
	protected String serviceID;
	protected String feeType;
	protected String fixedFee;
	protected String feeCode;
	protected int msgFormat;
	/**
	 * Holds the full 16-character wire text (12 time digits plus "000R") when built, or the
	 * trimmed 17-byte field when parsed.
	 */
	protected String validTime;
	protected String atTime;
	protected String srcTermID;
	protected String destTermID;
	protected String chargeTermID;
	/**
	 * Set from the content array length when building, or from the one-byte length field when
	 * parsing.
	 */
	private int msgLength;
	protected byte[] msgContent;
	protected byte[] reserve;
	//position in msg buffer of field valid time
	protected static final int VALID_TIME_POSITION = 68;
	/**
	 * Offset just past the reserve field, where TLV parameters would start; for 70 content bytes
	 * it is 12+153+1+70+8 = 244, the same as packetLength.
	 */
	protected int tlvPosition;
	
	/**
	 * Twelve digits (year to second); each instance has its own formatter, so messages do not
	 * share one.
	 */
	protected final SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMddHHmmss");
	
	/**
	 * A constructor that creates an SMGPForwardMessage from all 
	 * the data required to build the packet.
	 * The SMGPForwardMessage structure in SMGP is as follow:
	 * <br><BR>typedef struct 
	 * <br><BR>UCHAR	message_id[10];		// 信息标识 
	 * <br>UCHAR	dest_smgwno[6];		// 目的SMGW编号 
	 * <br>UCHAR	src_smgwno[6];		// SP的源SMGP编号 
	 * <br>UCHAR	smc_no[6];			// 下一级SMG的编号
	 * <br>UCHAR	message_Type;		// 信息标志：0：短信 	
	 * <br>UCHAR	report_flag;		// 存储转发标志,
	 * <br>UCHAR	priority;			// 短消息发送优先级 
	 * <br>UCHAR	service_id[10];		// 业务类型，是数字、字母和符号的组合
	 * <br>UCHAR	fee_type[2];		// 资费类别
	 * <br>UCHAR	fixed_fee[6];		// MT发送资费。资费类别为“01”时，该项值为空。
	 * <br>UCHAR	fee_code[6];		// 资费代码，以分为单位
	 * <br>UCHAR	msg_format;			// 消息格式  
	 * <br>UCHAR	valid_time[17];		// 存活有效期
	 * <br>UCHAR	at_time[17];		// 定时发送时间
	 * <br>UCHAR	source_terminal_id[21];	// 源号码(SP的服务代码或前缀为服务代码的长号码)
	 * <br>UCHAR	dest_terminal_id[21];	// 目的号码(下发该SMS的手机号码)
	 * <br>UCHAR	chargeterminal_id[21];// 收费号码
	 * <br>UCHAR	message_length;		// 消息长度
	 * <br>UCHAR	message_content[message_length];// 消息内容
	 * <br>UCHAR	reserve[8];			// 保留
	 * <br>UCHAR  tlvList[0...N]	// TLV 参数序列
	 * <br>}
	 * @param p_msgID
	 *            private message ID of this forward message
	 * @param p_destSMGWNo
	 *            destination SMGW
	 * @param p_srcSMGWNo
	 *            source SMGW
	 * @param p_smcNo
	 *            SMC
	 * @param p_msgType
	 *            message type
	 * @param p_reportFlag
	 *            reportFlag
	 * @param p_priority
	 *            message priority
	 * @param p_serviceID
	 *            service id
	 * @param p_feeType
	 *            charge type
	 * @param p_fixedFee
	 *            fee of this message
	 * @param p_feeCode
	 *            fee detail for this message
	 * @param p_msgFormat
	 *            message Format
	 * @param p_validTime
	 *            valid Time for this message
	 * @param p_atTime
	 *            send time for this message
	 * @param p_srcTermID
	 *            source terminal id
	 * @param p_destTermID
	 *            destination terminal id
	 * @param p_chargeTermID
	 *            charge terminal id
	 * @param p_msgContent
	 *            message Content for this message
	 * @param p_reserve
	 *            reserve byte           
	 */
	public SMGPForwardMessage(
	byte[] p_msgID,
	String p_destSMGWNo,
	String p_srcSMGWNo,
	String p_smcNo,
	int p_msgType,
	int p_reportFlag,
	int p_priority,
	String p_serviceID,
	String p_feeType,
	String p_fixedFee,
	String p_feeCode,
	int p_msgFormat,
	Date p_validTime,
	Date p_atTime,
	String p_srcTermID,
	String p_destTermID,
	String p_chargeTermID,
	byte[] p_msgContent,
	byte[] p_reserve)
	{	
		// Must run before constructMessage, which reads validTime and atTime from the fields
		// rather than from its arguments. For example, a date that formats to twelve digits
		// becomes sixteen characters with "000R", leaving the 17th byte of the field zero.
		if(null != p_validTime){
			this.validTime = new StringBuffer(16).append(dateFormat.format(p_validTime)).append("000R").toString();
		}
		
		if(null != p_atTime){
			this.atTime = new StringBuffer(16).append(dateFormat.format(p_atTime)).append("000R").toString();
		}
		
		// Dates are not passed on; they have already been converted into the validTime and atTime
		// fields above.
		constructMessage(p_msgID,
			p_destSMGWNo,
			p_srcSMGWNo,
			p_smcNo,
			p_msgType,
			p_reportFlag,
			p_priority,
			p_serviceID,
			p_feeType,
			p_fixedFee,
			p_feeCode,
			p_msgFormat,
			p_srcTermID,
			p_destTermID,
			p_chargeTermID,
			p_msgContent,
			p_reserve);
	}
	
	/**
	 * Writes every field at its fixed offset and keeps pos as a running cursor, so each step must
	 * add the exact width of its field even when the value is null and nothing is copied.
	 */
	private void constructMessage(
		byte[] p_msgID,
		String p_destSMGWNo,
		String p_srcSMGWNo,
		String p_smcNo,
		int p_msgType,
		int p_reportFlag,
		int p_priority,
		String p_serviceID,
		String p_feeType,
		String p_fixedFee,
		String p_feeCode,
		int p_msgFormat,
		String p_srcTermID,
		String p_destTermID,
		String p_chargeTermID,
		byte[] p_msgContent,
		byte[] p_reserve)
	{
		// Runs before the buffer is sized, because p_msgContent.length is used next and a null
		// content is rejected here.
		validateParams(
			p_msgID,
			p_destSMGWNo,
			p_srcSMGWNo,
			p_smcNo,
			p_msgType,
			p_reportFlag,
			p_priority,
			p_serviceID,
			p_feeType,
			p_fixedFee,
			p_feeCode,
			p_msgFormat,
			p_srcTermID,
			p_destTermID,
			p_chargeTermID,
			p_msgContent,
			p_reserve);
		
		// For 70 content bytes, packetLength = 174 + 70 = 244 and the buffer is allocated
		// zero-filled at that size.
		packetLength = 174 + p_msgContent.length;
		buf = new byte[packetLength];
		
		// Header layout: length at offset 0 and command ID at offset 4; offsets 8 to 11 are not
		// written here and stay zero.
		ByteTools.int2byte(packetLength, buf, 0);
		commandID = 5;
		ByteTools.int2byte(commandID, buf, 4);
		
		// Construct the body of the message request from supplied data
		int pos = 12;
		msgID = p_msgID;
		// A null msgID leaves its 10 bytes zero; validation has already ensured a non-null one is
		// at most 10 bytes.
		if(msgID != null)
			System.arraycopy(msgID, 0, buf, pos, msgID.length);
		pos = pos + 10;
		destSMGWNo = p_destSMGWNo;
		if(destSMGWNo != null)
			System.arraycopy(destSMGWNo.getBytes(), 0, buf, pos, destSMGWNo.length());
		pos = pos + 6;
		srcSMGWNo = p_srcSMGWNo;
		if(srcSMGWNo != null) 
			System.arraycopy(srcSMGWNo.getBytes(), 0, buf, pos, srcSMGWNo.length());
		pos = pos + 6;
		smcNo = p_smcNo;
		if(smcNo != null) 
			System.arraycopy(smcNo.getBytes(), 0, buf, pos, smcNo.length());
		pos = pos + 6;
		
		msgType = p_msgType;
		// The byte cast is done after validation, which limits these int fields to the range 0 to
		// 255.
		buf[pos] = (byte)msgType;
		pos = pos + 1;
		
		reportFlag = p_reportFlag;
		buf[pos] = (byte)reportFlag;
		pos = pos + 1;
		
		priority = p_priority;
		buf[pos] = (byte)priority;
		pos = pos + 1;
		
		serviceID = p_serviceID;
		if(serviceID != null)
			System.arraycopy(serviceID.getBytes(), 0, buf, pos, serviceID.length());
		pos = pos + 10;
		
		feeType = p_feeType;
		if(feeType != null)
			System.arraycopy(feeType.getBytes(), 0, buf, pos, feeType.length());
		pos = pos + 2;
		
		// The two fee fields are written by an overridable method, which returns the cursor
		// advanced by 12.
		pos = encodeFixedFeeAndFeeCode(p_fixedFee, p_feeCode, pos);
		
		msgFormat = p_msgFormat;
		buf[pos] = (byte)msgFormat;
		pos = pos + 1;
		
		// The returned cursor replaces pos, because encodeValidAndAtTime starts from
		// VALID_TIME_POSITION rather than from the current offset; with the layout above both are
		// 68, and it returns 102.
		pos = encodeValidAndAtTime(validTime,atTime);
		
		srcTermID = p_srcTermID;
		if(srcTermID != null)
			System.arraycopy(srcTermID.getBytes(), 0, buf, pos, srcTermID.length());
		pos = pos + 21;
		
		destTermID = p_destTermID;
		if(destTermID != null)
			System.arraycopy(destTermID.getBytes(), 0, buf, pos, destTermID.length());
		pos = pos + 21;
		
		chargeTermID = p_chargeTermID;
		if(chargeTermID != null)
			System.arraycopy(chargeTermID.getBytes(), 0, buf, pos, chargeTermID.length());
		pos = pos + 21;
		
		msgContent = p_msgContent;
		msgLength = msgContent.length;
		// The length field is one byte ahead of the content; for 70 content bytes it holds 70.
		buf[pos] = (byte)msgLength;
		pos = pos + 1;
		// A null content cannot reach this line; validateParams throws first.
		System.arraycopy(msgContent, 0, buf, pos, msgContent.length);
		pos = pos + msgContent.length;
		
		reserve = p_reserve;
		if(reserve != null)
			System.arraycopy(reserve, 0, buf, pos, reserve.length);
		// The reserve width is fixed at 8 even when p_reserve is null or shorter.
		pos = pos + 8;
		
		// Stored for subclasses that append TLV data after the fixed fields.
		tlvPosition = pos;
	}
	
	/**
	 * Writes both 17-byte time fields starting at the fixed offset 68 and returns 102.
	 * getCloneMessage also calls it on an already built message, to put strings that are already
	 * formatted into the buffer.
	 */
	protected int encodeValidAndAtTime(String validTime, String atTime) {
		int pos = SMGPForwardMessage.VALID_TIME_POSITION;
		// A null value leaves the field zero-filled; the cursor still moves by 17.
		if(validTime != null)
			System.arraycopy(validTime.getBytes(), 0, buf, pos, validTime.length());
		pos = pos + 17;

		if(atTime != null) 
			System.arraycopy(atTime.getBytes(), 0, buf, pos, atTime.length());
		pos = pos + 17;
		return pos;
	}

	/**
	 * Takes the cursor from its caller: fixed fee goes at pos and fee code at pos+6. For example,
	 * pos 55 gives writes at 55 and 61 and a return value of 67. It also stores both values in the
	 * fields.
	 */
	protected int encodeFixedFeeAndFeeCode(String p_fixedFee, String p_feeCode, int pos) {
		fixedFee = p_fixedFee;
		if(fixedFee != null)
			System.arraycopy(fixedFee.getBytes(), 0, buf, pos, fixedFee.length());
		pos = pos + 6;
		
		feeCode = p_feeCode;
		if(feeCode != null)
			System.arraycopy(feeCode.getBytes(), 0, buf, pos, feeCode.length());
		pos = pos + 6;
		return pos;
	}

	/**
	 * Checks each argument against the width of its wire field and throws IllegalArgumentException
	 * with a text looked up from exceptionResource. Most fields may be null, which leaves them
	 * zero-filled. Only feeType and msgContent are required.
	 */
	private void validateParams(
		byte[] p_msgID,
		String p_destSMGWNo,
		String p_srcSMGWNo,
		String p_smcNo,
		int p_msgType,
		int p_reportFlag,
		int p_priority,
		String p_serviceID,
		String p_feeType,
		String p_fixedFee,
		String p_feeCode,
		int p_msgFormat,
		String p_srcTermID,
		String p_destTermID,
		String p_chargeTermID,
		byte[] p_msgContent,
		byte[] p_reserve)
	{
		if(p_msgID != null && p_msgID.length > 10)
			throw new IllegalArgumentException(
				exceptionResource.get("byte.field.length.exceeds",
				new String[]{protocolName + "ForwardMessageError:", "p_msgID", "10", String.valueOf(p_msgID.length)}));
		if(p_destSMGWNo != null && p_destSMGWNo.length() > 6)
			throw new IllegalArgumentException(
				exceptionResource.get("string.field.length.exceeds",
				new String[]{protocolName + "ForwardMessageError:", "p_destSMGWNo", "6", String.valueOf(p_destSMGWNo.length())}));
		if(p_srcSMGWNo != null && p_srcSMGWNo.length() > 6)
			throw new IllegalArgumentException(
				exceptionResource.get("string.field.length.exceeds",
				new String[]{protocolName + "ForwardMessageError:", "p_srcSMGWNo", "6", String.valueOf(p_srcSMGWNo.length())}));				
		if(p_smcNo != null && p_smcNo.length() > 6)
			throw new IllegalArgumentException(
				exceptionResource.get("string.field.length.exceeds",
				new String[]{protocolName + "ForwardMessageError:", "p_smcNo", "6", String.valueOf(p_smcNo.length())}));
		if(p_msgType < 0 || p_msgType > 255)
			throw new IllegalArgumentException(
				exceptionResource.get("int.field.range.exceeds",
				new String[]{protocolName + "ForwardMessageError:", "p_msgType", "from 0 to 255", String.valueOf(p_msgType)}));
		if(p_reportFlag < 0 || p_reportFlag > 255)
			throw new IllegalArgumentException(
				exceptionResource.get("int.field.range.exceeds",
				new String[]{protocolName + "ForwardMessageError:", "p_reportFlag", "from 0 to 255", String.valueOf(p_reportFlag)}));				
		if(p_priority < 0 || p_priority > 255)
			throw new IllegalArgumentException(
				exceptionResource.get("int.field.range.exceeds",
				new String[]{protocolName + "ForwardMessageError:", "p_priority", "from 0 to 255", String.valueOf(p_priority)}));
		if(p_serviceID != null && p_serviceID.length() > 10)
			throw new IllegalArgumentException(
				exceptionResource.get("string.field.length.exceeds",
				new String[]{protocolName + "ForwardMessageError:", "p_serviceID", "10", String.valueOf(p_serviceID.length())}));
		// feeType is the only text field that must be present and exactly 2 characters, e.g. "01".
		if(p_feeType == null)
			throw new IllegalArgumentException(
				exceptionResource.get("string.field.length.null",
				new String[]{protocolName + "ForwardMessageError:", "p_feeType field", String.valueOf(p_feeType)}));
		if(p_feeType.length() != 2)
			throw new IllegalArgumentException(
				exceptionResource.get("string.field.length.check",
				new String[]{protocolName + "ForwardMessageError:", "p_feeType", "2", String.valueOf(p_feeType.length())}));
		if(p_fixedFee != null && p_fixedFee.length() > 6)
			throw new IllegalArgumentException(
				exceptionResource.get("string.field.length.exceeds",
				new String[]{protocolName + "ForwardMessageError:", "p_fixedFee", "6", String.valueOf(p_fixedFee.length())}));
		if(p_feeCode != null && p_feeCode.length() > 6)
			throw new IllegalArgumentException(
				exceptionResource.get("string.field.length.exceeds",
				new String[]{protocolName + "ForwardMessageError:", "p_feeCode", "6", String.valueOf(p_feeCode.length())}));				
		if(p_msgFormat < 0 || p_msgFormat > 255)
			throw new IllegalArgumentException(
				exceptionResource.get("int.field.range.exceeds",
				new String[]{protocolName + "ForwardMessageError:", "p_msgFormat", "from 0 to 255", String.valueOf(p_msgFormat)}));
		if(p_srcTermID != null && p_srcTermID.length() > 21)
			throw new IllegalArgumentException(
				exceptionResource.get("string.field.length.exceeds",
				new String[]{protocolName + "ForwardMessageError:", "p_srcTermID", "21", String.valueOf(p_srcTermID.length())}));				
		if(p_destTermID != null && p_destTermID.length() > 21)
			throw new IllegalArgumentException(
				exceptionResource.get("string.field.length.exceeds",
				new String[]{protocolName + "ForwardMessageError:", "p_destTermID", "21", String.valueOf(p_destTermID.length())}));
		if(p_chargeTermID != null && p_chargeTermID.length() > 21)
			throw new IllegalArgumentException(
				exceptionResource.get("string.field.length.exceeds",
				new String[]{protocolName + "ForwardMessageError:", "p_chargeTermID", "21", String.valueOf(p_chargeTermID.length())}));
		// Content may be empty but not null, because its length sizes the buffer.
		if(p_msgContent == null)
			throw new IllegalArgumentException(
				exceptionResource.get("byte.field.length.null",
				new String[]{protocolName + "ForwardMessageError:", "p_msgContent", String.valueOf(p_msgContent)}));
		if(p_reserve != null && p_reserve.length > 8)
			throw new IllegalArgumentException(
				exceptionResource.get("byte.field.length.exceeds",
				new String[]{protocolName + "ForwardMessageError:", "p_reserve", "8", String.valueOf(p_reserve.length)}));
	}
	
	/**
	 * A constructor that creates an SMGPForwardMessage from an Args. Where the
	 * Args holds the values for each parameter required in the Forward.
	 * 
	 * @param args
	 *            The Args containing the parameters required for the Forward
	 *            message.
	 */ 
	public SMGPForwardMessage(Args args)
	{
		// Defaults come from the XML map, and any key present in args overrides its default.
		Map messageMap = getMessageMap();
		
		// Fills the fields first; constructMessage then reads them back and reassigns them to
		// themselves as it encodes.
		extractFieldValuesFromArgs(args, messageMap);
		
		constructMessage(
			msgID,
			destSMGWNo,
			srcSMGWNo,
			smcNo,
			msgType,
			reportFlag,
			priority,
			serviceID,
			feeType,
			fixedFee,
			feeCode,
			msgFormat,
			srcTermID,
			destTermID,
			chargeTermID,
			msgContent,
			reserve);
	
	}
	
	/**
	 * Protected so a subclass can load its defaults from a different file or section; ERROR_MSG is
	 * passed as the key for load errors.
	 */
	protected Map getMessageMap() {
		Map messageMap = getMessageMap("SMGP-message.xml", "SMGPForwardMessage", ERROR_MSG);
		return messageMap;
	}

	private void extractFieldValuesFromArgs(Args args, Map messageMap) {
		// args.get(key, default) takes the default from the map when the key is absent from args.
		msgID = (byte[])args.get("message_id",messageMap.get("message_id"));
		destSMGWNo = (String)args.get("dest_smgwno",messageMap.get("dest_smgwno"));
		srcSMGWNo = (String)args.get("src_smgwno",messageMap.get("src_smgwno"));
		smcNo = (String)args.get("smc_no",messageMap.get("smc_no"));
		// The default is parsed before args is checked, so the int defaults must be present and
		// numeric in the map even when args supplies the value; Integer.parseInt throws
		// NumberFormatException otherwise.
		msgType = args.get("message_Type",Integer.parseInt((String)messageMap.get("message_Type")));
		reportFlag = args.get("report_flag",Integer.parseInt((String)messageMap.get("report_flag")));
		priority = args.get("priority",Integer.parseInt((String)messageMap.get("priority")));
		serviceID = (String)args.get("service_id",messageMap.get("service_id"));
		feeType = (String)args.get("fee_type",messageMap.get("fee_type"));
		fixedFee = (String)args.get("fixed_fee",messageMap.get("fixed_fee"));
		feeCode = (String)args.get("fee_code",messageMap.get("fee_code"));
		msgFormat = args.get("msg_format",Integer.parseInt((String)messageMap.get("msg_format")));
		
		// Time strings from args are not reformatted; they get only the "000R" suffix below, so a
		// caller supplies the 12-digit part itself.
		atTime = (String)args.get("at_time",messageMap.get("at_time"));
		validTime = (String)args.get("valid_time",messageMap.get("valid_time"));
		srcTermID = (String)args.get("source_terminal_id",messageMap.get("source_terminal_id"));
		destTermID = args.get("dest_terminal_id",(String)messageMap.get("dest_terminal_id"));
		chargeTermID = (String)args.get("charge_terminal_id",messageMap.get("charge_terminal_id"));
		msgContent = (byte[])args.get("msg_Content",messageMap.get("msg_Content"));
		reserve = (byte[])args.get("reserve",messageMap.get("reserve"));
		
		if (null!=validTime){
			validTime = new StringBuffer(validTime).append("000R").toString();
		}
		if (null!=atTime){
			atTime = new StringBuffer(atTime).append("000R").toString();
		}
	}

	/**
	 * A constructor that creates an SMGPForwardMessage from a byte[] buffer.
	 * 
	 * @param buf
	 *            The byte[] holding the raw values for the Forward message.
	 */ 
	public SMGPForwardMessage(byte[] buf)
	{
		
		// The whole received array becomes the packet, so its length is taken as packetLength
		// rather than read from the header.
		packetLength=buf.length;
		// 174 is the smallest packet, with empty content: 12 header bytes plus the 162 fixed body
		// bytes.
		if(packetLength < 174) 
		throw new IllegalArgumentException(
				exceptionResource.get("byte.field.length.minimum",
				new String[]{protocolName + "ForwardMessageError:", "buffer", "174", String.valueOf(buf.length)}));
		
		commandID = ByteTools.byte2int(buf,4);
		// The command ID is stored under two keys, REQUEST_ID and COMMAND_ID.
		setParameter("REQUEST_ID",commandID);
		setParameter("COMMAND_ID",commandID);
		
		if(commandID != 5)
			throw new IllegalArgumentException(
					exceptionResource.get("int.field.value.check",
					new String[]{protocolName + "ForwardMessageError:", "commandID", Integer.toHexString(5), String.valueOf(commandID)}));
			
		this.buf = buf;
		// The "msg_Content" parameter holds the whole raw packet; the content alone is stored
		// later under "short_message".
		setParameter("msg_Content",buf);
		
		messageType = 256;
		setParameter("message_Type",messageType);
		
		sequenceID = ByteTools.byte2int(this.buf,8);
		setParameter("SEQUENCE_ID",sequenceID);
	
		// Each step below mirrors constructMessage: the same offsets and widths, with text fields
		// trimmed of padding and one-byte fields masked with 0xff to give 0 to 255.
		int pos = 12;
		msgID = new byte[10];
		System.arraycopy(this.buf, pos, msgID, 0, 10);
		setParameter("msg_id_bytearray",msgID);
		pos = pos + 10;
		
		destSMGWNo = new String(this.buf, pos, 6).trim();
		setParameter("dest_smgwno",destSMGWNo);
		pos = pos + 6;
		
		srcSMGWNo = new String(this.buf, pos, 6).trim();
		setParameter("src_smgwno",srcSMGWNo);
		pos = pos + 6;
		
		smcNo = new String(this.buf, pos, 6).trim();
		setParameter("smc_no",smcNo);
		pos = pos + 6;
		
		msgType = this.buf[pos] & 0xff;
		setParameter("message_Type",msgType);
		pos = pos + 1;
		
		reportFlag = this.buf[pos] & 0xff;
		setParameter("report_flag",reportFlag);
		pos = pos + 1;
		
		priority = this.buf[pos] & 0xff;
		setParameter("priority",priority);
		pos = pos + 1;
		
		serviceID = new String(this.buf, pos, 10).trim();
		setParameter("service_id",serviceID);
		pos = pos + 10;
		
		feeType = new String(this.buf, pos, 2).trim();
		setParameter("fee_type",feeType);
		pos = pos + 2;
		
		fixedFee = new String(this.buf, pos, 6).trim();
		setParameter("fixed_fee",fixedFee);
		pos = pos + 6;
		
		feeCode = new String(this.buf, pos, 6).trim();
		setParameter("fee_code",feeCode);
		pos = pos + 6;
		
		msgFormat = this.buf[pos] & 0xff;
		setParameter("msg_format",msgFormat);
		pos = pos + 1;
		
		validTime = new String(this.buf, pos, 17).trim();
		setParameter("valid_time",validTime);
		pos = pos + 17;
		
		atTime = new String(this.buf, pos, 17).trim();
		setParameter("at_time",atTime);
		pos = pos + 17;
		
		srcTermID = new String(this.buf, pos, 21).trim();
		setParameter("source_terminal_id",srcTermID);
		pos = pos + 21;
		
		destTermID = new String(this.buf, pos, 21).trim();
		setParameter("dest_terminal_id",destTermID);
		pos = pos + 21;
		
		chargeTermID = new String(this.buf, pos, 21).trim();
		setParameter("charge_terminal_id",chargeTermID);
		pos = pos + 21;
		
		// Offset 165 in every packet, since all fields before it are fixed width; the content
		// starts at 166.
		msgLength = this.buf[pos] & 0xff;
		setParameter("message_length",msgLength);
		pos = pos + 1;
		
		// Ensures the declared length fits in the bytes left. For a 174-byte packet: 174 - 166 =
		// 8, so a length of 8 is accepted and a length of 9 is rejected.
		if(msgLength > packetLength - pos)
			throw new IllegalArgumentException(
					exceptionResource.get("byte.field.length.minimum",
					new String[]{protocolName + "ForwardMessageError:", "buffer", String.valueOf(pos + msgLength), String.valueOf(buf.length)}));
		
		msgContent = new byte[msgLength];
		System.arraycopy(this.buf,pos,msgContent,0,msgLength);
		setParameter("short_message",msgContent);
		pos = pos + msgLength;
		
		// Reserve is read only when bytes remain after the content. The 174-byte packet with
		// length 8 has none left, so reserve stays null and decodeOptionalParameter is not called.
		if ( (packetLength - pos) > 0 )  //reserve field present
		{
			reserve = new byte[8];
			// If any bytes remain, at least eight are required, so a packet ending part-way into
			// the reserve field is rejected.
			if(packetLength - pos < reserve.length)
				throw new IllegalArgumentException(
						exceptionResource.get("byte.field.length.minimum",
						new String[]{protocolName + "ForwardMessageError:", "buffer", String.valueOf(pos + reserve.length), String.valueOf(buf.length)}));
			System.arraycopy(this.buf,pos,reserve,0,reserve.length);
			setParameter("reserve",reserve);
			pos = pos + reserve.length;
			// Hook for subclasses to parse TLV data that follows the reserve field; pos is its
			// first byte.
			decodeOptionalParameter(pos);
		}
	}
	
	/**
	 * Intentionally empty in this class; the plain packet has no fields after the reserve.
	 */
	protected void decodeOptionalParameter(int pos) {
		//do nothing
	}
	
	/**
	 * Filled on the first toString call and then reused, so changes to fields made later do not
	 * show in the text.
	 */
	private String cachedString = null;	
	public String toString()
	{
		if(cachedString == null){
			String lineSeparator = System.getProperty("line.separator");			
			StringBuffer out = new StringBuffer(256);
			
			// The parent's description comes first, then each body field on its own line.
			out.append(super.toString());
		
			out.append(protocolName + "_FORWARD_MESSAGE_BODY:{");
			out.append(lineSeparator);
			
			out.append(" msgID:");
			out.append(ByteTools.byte2string(msgID));
			out.append(lineSeparator);
			out.append(" destSMGWNo:");
			out.append(destSMGWNo);
			out.append(lineSeparator);
			out.append(" srcSMGWNo:");
			out.append(srcSMGWNo);
			out.append(lineSeparator);
			out.append(" smcNo:");
			out.append(smcNo);
			out.append(lineSeparator);
			out.append(" msgType:");
			out.append(msgType);
			out.append(lineSeparator);
			out.append(" reportFlag:");
			out.append(reportFlag);
			out.append(lineSeparator);
			out.append(" priority:");
			out.append(priority);
			out.append(lineSeparator);
			out.append(" serviceID:");
			out.append(serviceID);
			out.append(lineSeparator);
			out.append(" feeType:");
			out.append(feeType);
			out.append(lineSeparator);
			out.append(" fixedFee:");
			out.append(fixedFee);
			out.append(lineSeparator);
			out.append(" feeCode:");
			out.append(feeCode);
			out.append(lineSeparator);
			out.append(" msgFormat:");
			out.append(msgFormat);
			out.append(lineSeparator);
			out.append(" validTime:");
			out.append(validTime);
			out.append(lineSeparator);
			out.append(" atTime:");
			out.append(atTime);
			out.append(lineSeparator);
			out.append(" srcTermID:");
			out.append(srcTermID);
			out.append(lineSeparator);
			out.append(" destTermID:");
			out.append(destTermID);
			out.append(lineSeparator);
			out.append(" chargeTermID:");
			out.append(chargeTermID);
			out.append(lineSeparator);
			out.append(" msgLength:");
			out.append(msgLength);
			out.append(lineSeparator);
			out.append(" msgContentString:");
			// The content is decoded according to msgFormat rather than printed as raw bytes.
			out.append(getMsgContentString());
			out.append(" reserve:");
			out.append(lineSeparator);
			out.append(ByteTools.byte2string(reserve));
			out.append('}');
			cachedString = out.toString();
		}		
		return cachedString;
	}

	/**
	 * Chooses a charset by msgFormat: 0 gives US-ASCII, 8 gives big-endian UTF-16 without a
	 * byte-order mark, 15 gives GBK, and any other value the platform default.
	 */
	public String getMsgContentString() {
		String msgContentString = null;
		try
		{
			// 0: ASCII, 8: UCS-2, 15: GB
			if(msgFormat == 0)
				msgContentString = new String(msgContent, "US-ASCII");
			else if(msgFormat == 8)
				msgContentString = new String(msgContent, "UnicodeBigUnmarked");
			else if(msgFormat == 15)
				msgContentString = new String(msgContent, "GBK");
			else
				msgContentString = new String(msgContent);
		}
		catch(UnsupportedEncodingException uee)
		{
			// If the runtime lacks the named charset, the platform default is used instead, so
			// this method does not throw for that reason.
			msgContentString = new String(msgContent);
		}
		return msgContentString;
	}
	
	public String getAtTime()
	{
		return atTime;
	}

	public String getChargeTermID()
	{
		return chargeTermID;
	}

	public String getDestSMGWNo()
	{
		return destSMGWNo;
	}

	public String getDestTermID()
	{
		return destTermID;
	}

	public String getFeeCode()
	{
		return feeCode;
	}

	public String getFeeType()
	{
		return feeType;
	}

	public String getFixedFee()
	{
		return fixedFee;
	}

	public byte[] getMsgContent()
	{
		return msgContent;
	}

	public int getMsgFormat()
	{
		return msgFormat;
	}

	public byte[] getMsgID()
	{
		return msgID;
	}

	public int getMsgLength()
	{
		return msgLength;
	}

	public int getMsgType()
	{
		return msgType;
	}

	public int getPriority()
	{
		return priority;
	}

	public int getReportFlag()
	{
		return reportFlag;
	}

	public byte[] getReserve()
	{
		return reserve;
	}

	public String getServiceID()
	{
		return serviceID;
	}

	public String getSmcNo()
	{
		return smcNo;
	}

	public String getSrcSMGWNo()
	{
		return srcSMGWNo;
	}

	public String getSrcTermID()
	{
		return srcTermID;
	}

	public String getValidTime()
	{
		return validTime;
	}
	
	/**
	 * Builds an SMGP30ForwardMessage that keeps this message's fields but takes new content, so
	 * the buffer is sized for the new length.
	 */
	public Object getCloneMessage(byte[] content) {
		SMGP30ForwardMessage forwardMessage = new SMGP30ForwardMessage(
			msgID,
			destSMGWNo,
			srcSMGWNo,
			smcNo,
			msgType,
			reportFlag,
			priority,
			serviceID,
			feeType,
			fixedFee,
			feeCode,
			msgFormat,
			null,//p_validTime
			null,//p_atTime
			srcTermID,
			destTermID,
			chargeTermID,
			content,
			reserve);
		
		// Must follow the constructor, which left both time fields zero; this writes the stored
		// strings unchanged at offset 68 of the clone's buffer.
		forwardMessage.encodeValidAndAtTime(getValidTime(), getAtTime());
		
		return forwardMessage;
	}
	
	/**
	 * Takes the parameter set of a generic SMMessage and builds the packet through the Args
	 * constructor, so absent keys fall back to the XML defaults.
	 */
	static PMessage getProtocolSpecificMessage(SMMessage message)
	{
		return new SMGPForwardMessage(message.getParameters());
	}

	/**
	 * Returns the protocol name for this class, "SMGP".
	 */
	protected String getProtocolName() {
		return "SMGP";
	}
}
