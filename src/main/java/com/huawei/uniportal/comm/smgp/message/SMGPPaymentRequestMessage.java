/*
 * Encodes and decodes the SMGP payment request packet, command ID 0x0A, as a 12-byte header
 * followed by a fixed 157-byte body. Outgoing packets can be built from typed values, from Date
 * timestamps, or from an Args bag whose gaps are filled with defaults from an XML message map.
 * Each of these construction paths ends in constructMessage, which validates the values and then
 * writes each field at a fixed offset into buf. The byte[] constructor works the other way,
 * slicing a received buffer back into the same fields. The protected hooks for the source
 * terminal, the body length and the text dump let an overriding class add an extra 21-byte source
 * terminal slot.
 */
package com.huawei.uniportal.comm.smgp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.utilities.Args;
import com.huawei.uniportal.utilities.ByteTools;

import java.text.SimpleDateFormat;
import java.util.Map;

/**
 * buf, packetLength, commandID, sequenceID, messageType, protocolName and exceptionResource are
 * not declared here and come from the parent class; the fields below hold the values that were
 * either encoded into buf or decoded from it.
 */
public class SMGPPaymentRequestMessage extends com.huawei.uniportal.comm.smgp20.message.SMGPMessage {

	private static final String ERROR_MSG = "SMGPPaymentRequestMessage";

	private byte[] msgID; // (20) Octet String
	private int payMsgType; // (2) unsigned Integer
	/** 计费用户号码 21 Character String */
	private String chargeTermID;
	/** 业务代码 8 Character String */
	private String spID;
	/** 目的终端号码21 Character String */
	private String destTermID;
	/** 普通短消息SMGP_depJYAdp 业务标识10 Character String */
	private String serviceID;
	/** 1：对移动用户发送的短消息收费2：对网上用户发送的短消息收费3：对通信用户发送的短消息收费4：对计费用户号码收费2 Character String */
	private String feeType;
	/** 资费代码6 Character String */
	private String feeCode;
	/** 包月费/封顶费6 Character String */
	private String fixedFee;
	/** 优先级1  Unsigned Integer */
	private int priority;
	/** 消息字节数1  Unsigned Integer */
	private int msgLength;
	/** 区域代码4  Character String */
	private String areaCode;
	/** SMG 机器编码6 Character String */
	private String smgNo;
	/** 短消息转发网关编号6 Character String */
	protected String fwdSMGNo;
	/** 短消息中心编号6 Character String */
	protected String smcNo;
	/** 消息接收时间14 Character String */
	private String recvTime;
	/** 消息转发成功时间14 Character String */
	private String doneTime;
	/** 发送CDR的消息SP：对MO信息，SMG会给出MO信息中的SP代码，根据该代码向SP发送CDR；0：不发送CDR的消息1：实体发往中心的CDR 1 Unsigned Integer */
	private int cdrtype;
	/** 8 Octet String */
	private byte[] reserve;

	/**
	 * Set by the protected constructor, by Args extraction or by parsing when the body is longer
	 * than 157 bytes; in this class setSrcTermID never writes it into buf.
	 */
	protected String srcTermID;

	/**
	 * The pattern always yields 14 characters, which matches the fixed 14-byte copies of recvTime
	 * and doneTime in constructMessage.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyyMMddHHmmss");

	/**
	 * Constructor
	 * 
	 * @param p_msgID
	 *            部门号11+设备类型1+2位序列号+4位时间+4位流水 20 Octet String
	 * @param p_payMsgType
	 *            消息类型：0：下发短消息前向计费 1：下发短消息后向计费 2：转发CDR 2 Unsigned Integer
	 * @param p_chargeTermID
	 *            计费用户号码 21 Character String
	 * @param p_spID
	 *            业务代码 8 Character String
	 * @param p_destTermID
	 *            目的终端号码 21 Character String
	 * @param p_serviceID
	 *            普通短消息SMGP_depJYAdp 业务标识 10 Character String
	 * @param p_feeType
	 *            1：对移动用户发送的短消息收费2：对网上用户发送的短消息收费3：对通信用户发送的短消息收费4：对计费用户号码收费 2 Character String
	 * @param p_feeCode
	 *            资费代码 6 Character String
	 * @param p_fixedFee
	 *            包月费/封顶费 6 Character String
	 * @param p_priority
	 *            优先级 1 Unsigned Integer
	 * @param p_msgLength
	 *            消息字节数 1 Unsigned Integer
	 * @param p_areaCode
	 *            区域代码 4 Character String
	 * @param p_smgNo
	 *            SMG机器编码 6 Character String
	 * @param p_fwdSMGNo
	 *            短消息转发网关编号 6 Character String
	 * @param p_smcNo
	 *            短消息中心编号 6 Character String
	 * @param p_recvTime
	 *            消息接收时间 14 Character String
	 * @param p_doneTime
	 *            消息转发成功时间 14 Character String
	 * @param p_cdrtype
	 *            发送CDR的消息SP：对MO信息，SMG会给出MO信息中的SP代码，根据该代码向SP发送CDR；0：不发送CDR的消息1：实体发往中心的CDR 1 Unsigned Integer
	 * @param p_reserve
	 *            保留值 8 Octet String
	 */
	public SMGPPaymentRequestMessage(byte[] p_msgID, int p_payMsgType,
			String p_chargeTermID, String p_spID, String p_destTermID,
			String p_serviceID, String p_feeType, String p_feeCode,
			String p_fixedFee, int p_priority, int p_msgLength,
			String p_areaCode, String p_smgNo, String p_fwdSMGNo,
			String p_smcNo, java.util.Date p_recvTime, java.util.Date p_doneTime,
			int p_cdrtype, byte[] p_reserve) {
		// Passes null as the source terminal; in this class setSrcTermID writes nothing anyway, so
		// the 169-byte layout is the same either way.
		this(p_msgID, p_payMsgType, p_chargeTermID, p_spID, null, p_destTermID,
				p_serviceID, p_feeType, p_feeCode, p_fixedFee, p_priority,
				p_msgLength, p_areaCode, p_smgNo, p_fwdSMGNo, p_smcNo,
				p_recvTime, p_doneTime, p_cdrtype, p_reserve);
	}

	protected SMGPPaymentRequestMessage(byte[] p_msgID, int p_payMsgType,
			String p_chargeTermID, String p_spID, String p_srcTermID,
			String p_destTermID, String p_serviceID, String p_feeType,
			String p_feeCode, String p_fixedFee, int p_priority,
			int p_msgLength, String p_areaCode, String p_smgNo,
			String p_fwdSMGNo, String p_smcNo, java.util.Date p_recvTime,
			java.util.Date p_doneTime, int p_cdrtype, byte[] p_reserve) {
		// The dates are formatted before constructMessage because it copies recvTime and doneTime
		// from the fields, not from its parameters; a null date leaves its 14-byte slot all zeros.
		if (null != p_recvTime) {
			this.recvTime = this.dateFormat.format(p_recvTime);
		}

		if (null != p_doneTime) {
			this.doneTime = this.dateFormat.format(p_doneTime);
		}
		// This must be assigned before constructMessage, which passes this field to
		// validateSrcTermID and setSrcTermID.
		srcTermID = p_srcTermID;
		constructMessage(p_msgID, p_payMsgType, p_chargeTermID, p_spID,
				p_destTermID, p_serviceID, p_feeType, p_feeCode, p_fixedFee,
				p_priority, p_msgLength, p_areaCode, p_smgNo, p_fwdSMGNo,
				p_smcNo, p_cdrtype, p_reserve);
	}

	/**
	 * Validates every argument, then allocates buf and writes the fields in wire order. For each
	 * string it copies length() bytes of getBytes() into a zero-filled slot, so an 11-character
	 * chargeTermID leaves 10 trailing zero bytes, which the parsing constructor later removes with
	 * trim(). A null optional value leaves its slot all zeros, but pos still moves by the full
	 * width, so later offsets stay fixed. Bytes 8 to 11, the sequence ID, are not written here.
	 */
	private void constructMessage(byte[] p_msgID, int p_payMsgType,
			String p_chargeTermID, String p_spID, String p_destTermID,
			String p_serviceID, String p_feeType, String p_feeCode,
			String p_fixedFee, int p_priority, int p_msgLength,
			String p_areaCode, String p_smgNo, String p_fwdSMGNo,
			String p_smcNo, int p_cdrtype, byte[] p_reserve) {
		validateSMGPPaymentReqMsgParameters(p_msgID, p_payMsgType,
				p_chargeTermID, p_spID, p_destTermID, p_serviceID, p_feeType,
				p_feeCode, p_fixedFee, p_priority, p_msgLength, p_areaCode,
				p_smgNo, p_fwdSMGNo, p_smcNo, p_reserve);
		// packetLength is assigned during validation by validateSrcTermID, so allocation has to
		// come after it; in this class the buffer is 169 bytes.
		this.buf = new byte[this.packetLength];
		ByteTools.int2byte(this.packetLength, this.buf, 0);

		// Bytes 0 to 3 hold the total length and bytes 4 to 7 the command ID, each written as a
		// 4-byte int.
		this.commandID = 0x0A;
		ByteTools.int2byte(this.commandID, this.buf, 4);

		// buffer位置计数器
		int pos = 12;
		// A msgID shorter than 20 bytes is left-aligned with zero padding; validation has already
		// rejected anything longer.
		if (p_msgID != null) {
			this.msgID = p_msgID;
			System.arraycopy(msgID, 0, buf, pos, msgID.length);
		}
		pos += 20;

		this.payMsgType = p_payMsgType;
		// The range 0 to 65535 was checked, and the short cast keeps the low 16 bits, so a value
		// such as 40000 goes out as a negative short with the same bit pattern.
		ByteTools.short2byte((short) payMsgType, buf, pos);
		pos += 2;

		this.chargeTermID = p_chargeTermID;
		if (chargeTermID != null) {
			System.arraycopy(chargeTermID.getBytes(), 0, buf, pos, chargeTermID
					.length());
		}
		pos += 21;

		this.spID = p_spID;
		if (spID != null) {
			System.arraycopy(spID.getBytes(), 0, buf, pos, spID.length());
		}
		pos += 8;

		// In this class the hook returns pos unchanged, so destTermID follows spID directly at
		// offset 63 (12 + 20 + 2 + 21 + 8).
		pos = setSrcTermID(srcTermID, pos);

		this.destTermID = p_destTermID;
		if (destTermID != null) {
			System.arraycopy(destTermID.getBytes(), 0, buf, pos, destTermID
					.length());
		}
		pos += 21;

		this.serviceID = p_serviceID;
		if (serviceID != null) {
			System.arraycopy(serviceID.getBytes(), 0, buf, pos, serviceID
					.length());
		}
		pos += 10;

		this.feeType = p_feeType;
		// There is no null check here because validation already guarantees that feeType is
		// non-null and exactly 2 characters long.
		System.arraycopy(feeType.getBytes(), 0, buf, pos, feeType.length());
		pos += 2;

		this.feeCode = p_feeCode;
		if (this.feeCode != null) {
			System.arraycopy(feeCode.getBytes(), 0, buf, pos, feeCode.length());
		}
		pos += 6;

		this.fixedFee = p_fixedFee;
		if (fixedFee != null) {
			System.arraycopy(fixedFee.getBytes(), 0, buf, pos, fixedFee
					.length());
		}
		pos += 6;

		this.priority = p_priority;
		// priority and msgLength were checked to be in 0 to 255, so the byte cast loses nothing
		// when read back with & 0xff; for example, 200 is stored as (byte) -56.
		buf[pos] = (byte) priority;
		pos++;

		this.msgLength = p_msgLength;
		buf[pos] = (byte) msgLength;
		pos++;

		this.areaCode = p_areaCode;
		if (areaCode != null) {
			System.arraycopy(areaCode.getBytes(), 0, buf, pos, areaCode
					.length());
		}
		pos += 4;

		this.smgNo = p_smgNo;
		if (smgNo != null) {
			System.arraycopy(smgNo.getBytes(), 0, buf, pos, smgNo.length());
		}
		pos += 6;

		this.fwdSMGNo = p_fwdSMGNo;
		if (fwdSMGNo != null) {
			System.arraycopy(fwdSMGNo.getBytes(), 0, buf, pos, fwdSMGNo
					.length());
		}
		pos += 6;

		this.smcNo = p_smcNo;
		if (smcNo != null) {
			System.arraycopy(smcNo.getBytes(), 0, buf, pos, smcNo.length());
		}
		pos += 6;

		if (recvTime != null) {
			// Exactly 14 bytes are copied, which fits the Date-formatted value; a recvTime string
			// from Args shorter than 14 bytes makes arraycopy throw IndexOutOfBoundsException, and
			// the same holds for doneTime below.
			System.arraycopy(recvTime.getBytes(), 0, buf, pos, 14);
		}
		pos += 14;

		if (doneTime != null) {
			System.arraycopy(doneTime.getBytes(), 0, buf, pos, 14);
		}
		pos += 14;

		// The cast keeps only the low 8 bits of cdrtype, so 257 would be written as 1, because
		// validation has no check for this value.
		this.cdrtype = p_cdrtype;
		buf[pos] = (byte) cdrtype;
		pos++;

		// reserve fills the last 8 bytes, offsets 161 to 168, so a null reserve leaves the packet
		// ending in zeros.
		if (null != p_reserve) {
			this.reserve = p_reserve;
			System.arraycopy(reserve, 0, buf, pos, reserve.length);
			pos += 8;
		}
	}

	/**
	 * Throws IllegalArgumentException, with text from exceptionResource, at the first failing
	 * check in parameter order. Strings and arrays may be null, except feeType, and only their
	 * upper length bound is checked, so empty values pass. Strings are measured in chars and
	 * arrays in bytes.
	 */
	private void validateSMGPPaymentReqMsgParameters(byte[] p_msgID,
			int p_payMsgType, String p_chargeTermID, String p_spID,
			String p_destTermID, String p_serviceID, String p_feeType,
			String p_feeCode, String p_fixedFee, int p_priority,
			int p_msgLength, String p_areaCode, String p_smgNo,
			String p_fwdSMGNo, String p_smcNo, byte[] p_reserve) {
		// 字节长度验证
		if (p_msgID != null && p_msgID.length > 20) {
			throw new IllegalArgumentException(exceptionResource.get(
					"byte.field.length.exceeds", new String[] {
							protocolName + "PaymentRequestMessageError:",
							"p_msgID", "20", String.valueOf(p_msgID.length) }));
		}
		// payMsgType is carried as an unsigned 16-bit value, hence the range 0 to 65535.
		if (p_payMsgType < 0 || p_payMsgType > 65535) {
			throw new IllegalArgumentException(
					exceptionResource.get("int.field.range.exceeds",
							new String[] {
									protocolName + "PaymentRequestMessageError:",
									"p_payMsgType", "from 0 to 65535",
									String.valueOf(p_payMsgType) }));
		}
		if (p_chargeTermID != null && p_chargeTermID.length() > 21) {
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] {
							protocolName + "PaymentRequestMessageError:",
							"p_chargeTermID", "21",
							String.valueOf(p_chargeTermID.length()) }));
		}
		if (p_spID != null && p_spID.length() > 8) {
			throw new IllegalArgumentException(
					exceptionResource.get("string.field.length.exceeds",
							new String[] {
									protocolName + "PaymentRequestMessageError:",
									"p_spID", "8",
									String.valueOf(p_spID.length()) }));
		}

		// Besides validating, this call sets packetLength, which constructMessage needs right
		// after this method returns; it reads the srcTermID field rather than a parameter.
		validateSrcTermID(srcTermID);

		if (p_destTermID != null && p_destTermID.length() > 21) {
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] {
							protocolName + "PaymentRequestMessageError:",
							"p_destTermID", "21",
							String.valueOf(p_destTermID.length()) }));
		}
		if (p_serviceID != null && p_serviceID.length() > 10) {
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] {
							protocolName + "PaymentRequestMessageError:",
							"p_serviceID", "10",
							String.valueOf(p_serviceID.length()) }));
		}
		// feeType is the only mandatory string: null is rejected first so that the length check
		// below cannot dereference null, and its length must be exactly 2, not merely at most 2.
		if (p_feeType == null) {
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.null", new String[] {
							protocolName + "PaymentRequestMessageError:",
							"p_feeType field", String.valueOf(p_feeType) }));
		}
		if (p_feeType.length() != 2) {
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.check", new String[] {
							protocolName + "PaymentRequestMessageError:",
							"p_feeType", "2",
							String.valueOf(p_feeType.length()) }));
		}
		if (p_feeCode != null && p_feeCode.length() > 6) {
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] {
							protocolName + "PaymentRequestMessageError:",
							"p_feeCode", "6",
							String.valueOf(p_feeCode.length()) }));
		}
		if (p_fixedFee != null && p_fixedFee.length() > 6) {
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] {
							protocolName + "PaymentRequestMessageError:",
							"p_fixedFee", "6",
							String.valueOf(p_fixedFee.length()) }));
		}
		// priority and msgLength each take one unsigned byte on the wire, hence the range 0 to
		// 255.
		if (p_priority < 0 || p_priority > 255) {
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.range.exceeds", new String[] {
							protocolName + "PaymentRequestMessageError:",
							"p_priority", "from 0 to 255",
							String.valueOf(p_priority) }));
		}
		if (p_msgLength < 0 || p_msgLength > 255) {
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.range.exceeds", new String[] {
							protocolName + "PaymentRequestMessageError:",
							"p_msgLength", "from 0 to 255",
							String.valueOf(p_msgLength) }));
		}
		if (p_areaCode != null && p_areaCode.length() > 4) {
			throw new IllegalArgumentException(
					exceptionResource.get("string.field.length.exceeds",
							new String[] {
									protocolName + "PaymentRequestMessageError:",
									"p_areaCode", "4",
									String.valueOf(p_areaCode.length()) }));
		}
		if (p_smgNo != null && p_smgNo.length() > 6) {
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] {
							protocolName + "PaymentRequestMessageError:",
							"p_smgNo", "6", String.valueOf(p_smgNo.length()) }));
		}
		if (p_fwdSMGNo != null && p_fwdSMGNo.length() > 6) {
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] {
							protocolName + "PaymentRequestMessageError:",
							"p_fwdSMGNo", "6",
							String.valueOf(p_fwdSMGNo.length()) }));
		}
		if (p_smcNo != null && p_smcNo.length() > 6) {
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] {
							protocolName + "PaymentRequestMessageError:",
							"p_smcNo", "6", String.valueOf(p_smcNo.length()) }));
		}
		if (null != p_reserve && p_reserve.length > 8) {
			throw new IllegalArgumentException(exceptionResource.get(
					"byte.field.length.exceeds", new String[] {
							protocolName + "PaymentRequestMessageError:",
							"p_reserve", "8",
							String.valueOf(p_reserve.length) }));
		}
	}

	/**
	 * An overridable hook; in this class it ignores its argument and only fixes packetLength at
	 * 169, which is the 12-byte header plus the 157-byte body.
	 */
	protected void validateSrcTermID(String p_srcTermID) {
		packetLength = 169;
	}

	/**
	 * An overridable hook for writing the source terminal at pos and returning the next offset;
	 * here it writes nothing and returns pos, which keeps that slot out of the layout.
	 */
	protected int setSrcTermID(String p_srcTermID, int pos) {
		return pos;
	}

	/**
	 * Loads the defaults for this message from the XML map, overlays the values from args, then
	 * encodes; constructMessage receives the extracted fields, reassigns them and runs the same
	 * validation as the typed constructors.
	 */
	public SMGPPaymentRequestMessage(Args args) {
		Map messageMap = getMessageMap();
		extractFieldValuesFromArgs(args, messageMap);
		constructMessage(msgID, payMsgType, chargeTermID, spID, destTermID,
				serviceID, feeType, feeCode, fixedFee, priority, msgLength,
				areaCode, smgNo, fwdSMGNo, smcNo, cdrtype, reserve);
	}

	protected Map getMessageMap() {
		// Reads the entry named SMGPPaymentRequestMessage from SMGP-message.xml through the
		// parent's three-argument getMessageMap; it is overridable, so a different entry can be
		// chosen.
		Map messageMap = getMessageMap("SMGP-message.xml",
				"SMGPPaymentRequestMessage",
				"SMGPPaymentRequestMessage");
		return messageMap;
	}

	/**
	 * Each field is looked up in args under its snake_case key, with the map entry as the fallback
	 * argument. The numeric fallbacks are parsed before args is consulted, so pay_msg_type,
	 * priority and message_length must exist in the map as numeric strings even when args supplies
	 * them; otherwise Integer.parseInt throws NumberFormatException.
	 */
	private void extractFieldValuesFromArgs(Args args, Map messageMap) {
		msgID = (byte[]) args.get("message_id", messageMap.get("message_id"));
		payMsgType = args.get("pay_msg_type",
				Integer.parseInt((String) messageMap.get("pay_msg_type")));
		chargeTermID = (String) args.get("charge_terminal_id", messageMap
				.get("charge_terminal_id"));
		spID = (String) args.get("sp_id", messageMap.get("sp_id"));
		// srcTermID is read here, before constructMessage runs, so that validateSrcTermID and
		// setSrcTermID can see it.
		srcTermID = (String) args.get("source_terminal_id",
				messageMap.get("source_terminal_id"));
		destTermID = args.get("dest_terminal_id", (String) messageMap
				.get("dest_terminal_id"));
		serviceID = (String) args
				.get("service_id", messageMap.get("service_id"));
		feeType = (String) args.get("fee_type", messageMap.get("fee_type"));
		fixedFee = (String) args.get("fixed_fee", messageMap.get("fixed_fee"));
		priority = args.get("priority",
				Integer.parseInt((String) messageMap.get("priority")));
		msgLength = args.get("message_length",
				Integer.parseInt((String) messageMap.get("message_length")));
		areaCode = (String) args
				.get("area_code", messageMap.get("area_code"));
		smgNo = (String) args.get("smg_no", messageMap.get("smg_no"));

		// In this class the hook fills fwdSMGNo and smcNo, which are then passed to
		// constructMessage like the other fields.
		extractProtocolSpecificParameters(args, messageMap);
		// A reserve value in args takes priority; the map's reserve string is converted with
		// getBytes() only when args has none, and reserve stays null if neither source sets it,
		// which leaves the last 8 bytes zero.
		reserve = (byte[]) args.get("reserve", (Object) null);
		if (null == reserve && messageMap.get("reserve") != null) {
			reserve = ((String) messageMap.get("reserve")).getBytes();
		}
		feeCode = (String) args
				.get("fee_code", messageMap.get("fee_code"));
		// The times arrive as ready-made strings with no date formatting, so each must already be
		// 14 bytes long for the fixed copy in constructMessage.
		doneTime = (String) args
				.get("done_time", messageMap.get("done_time"));
		recvTime = (String) args.get("recieve_time", messageMap
				.get("recieve_time"));
	}

	/**
	 * An overridable hook for the gateway-specific values; it runs in the middle of extraction,
	 * after smgNo and before reserve.
	 */
	protected void extractProtocolSpecificParameters(Args args, Map messageMap) {
		fwdSMGNo = (String) args.get("fwd_smg_no", messageMap
				.get("fwd_smg_no"));
		smcNo = (String) args.get("smc_no", messageMap.get("smc_no"));
	}

	/**
	 * 构造函数，协议内部使用
	 * 
	 * @param p_msgID
	 *            部门号11+设备类型1+2位序列号+4位时间+4位流水 20 Octet String
	 * @param p_payMsgType
	 *            消息类型：0：下发短消息前向计费 1：下发短消息后向计费 2：转发CDR 2 Unsigned Integer
	 * @param p_chargeTermID
	 *            计费用户号码 21 Character String
	 * @param p_spID
	 *            业务代码 8 Character String
	 * @param p_destTermID
	 *            目的终端号码 21 Character String
	 * @param p_serviceID
	 *            普通短消息SMGP_depJYAdp 业务标识 10 Character String
	 * @param p_feeType
	 *            1：对移动用户发送的短消息收费2：对网上用户发送的短消息收费3：对通信用户发送的短消息收费4：对计费用户号码收费 2 Character String
	 * @param p_feeCode
	 *            资费代码 6 Character String
	 * @param p_fixedFee
	 *            包月费/封顶费 6 Character String
	 * @param p_priority
	 *            优先级 1 Unsigned Integer
	 * @param p_msgLength
	 *            消息字节数 1 Unsigned Integer
	 * @param p_areaCode
	 *            区域代码 4 Character String
	 * @param p_smgNo
	 *            SMG机器编码 6 Character String
	 * @param p_fwdSMGNo
	 *            短消息转发网关编号 6 Character String
	 * @param p_smcNo
	 *            短消息中心编号 6 Character String
	 * @param p_recvTime
	 *            消息接收时间 14 Character String
	 * @param p_doneTime
	 *            消息转发成功时间 14 Character String
	 */
	public SMGPPaymentRequestMessage(byte[] p_msgID, int p_payMsgType,
			String p_chargeTermID, String p_spID, String p_destTermID,
			String p_serviceID, String p_feeType, String p_feeCode,
			String p_fixedFee, int p_priority, int p_msgLength,
			String p_areaCode, String p_smgNo, String p_fwdSMGNo,
			String p_smcNo, java.util.Date p_recvTime,
			java.util.Date p_doneTime) {
		// cdrtype is never assigned before this constructor calls constructMessage, so its default
		// 0 is encoded; reserve is passed as null and srcTermID stays null, leaving those bytes
		// zero.
		if (null != p_recvTime) {
			this.recvTime = this.dateFormat.format(p_recvTime);
		}

		if (null != p_doneTime) {
			this.doneTime = this.dateFormat.format(p_doneTime);
		}
		constructMessage(p_msgID, p_payMsgType, p_chargeTermID, p_spID,
				p_destTermID, p_serviceID, p_feeType, p_feeCode, p_fixedFee,
				p_priority, p_msgLength, p_areaCode, p_smgNo, p_fwdSMGNo,
				p_smcNo, this.cdrtype, null);
	}

	/**
	 * Constructor
	 * 
	 * @param p_buf
	 *            接收到的消息缓冲
	 */
	public SMGPPaymentRequestMessage(byte[] p_buf) {
		// buf refers to the caller's array itself, and packetLength comes from the array length
		// rather than from the length field at offset 0.
		buf = p_buf;
		// The buffer size must equal 12 plus getMessageBodyLength() exactly, which is 169 in this
		// class; both shorter and longer buffers are rejected.
		packetLength = p_buf.length;
		// 12-byte message header plus body
		if (packetLength != 12 + getMessageBodyLength()) {
			throw new IllegalArgumentException(exceptionResource.get(
					"byte.field.length.minimum", new String[] {
							protocolName + "PaymentRequestMessageError:",
							"buffer",
							String.valueOf(12 + getMessageBodyLength()),
							String.valueOf(p_buf.length) }));
		}

		int pos = 0;
		// The command ID is read from bytes 4 to 7 and the sequence ID from bytes 8 to 11,
		// matching the header that constructMessage writes.
		commandID = ByteTools.byte2int(buf, 4);
		pos += 8;
		setParameter("COMMAND_ID", commandID);
		setParameter("REQUEST_ID", commandID);

		messageType = 256;
		setParameter("message_Type", messageType);

		sequenceID = ByteTools.byte2int(buf, 8);
		pos = 12; // sequence_ID has already been parsed here
		setParameter("SEQUENCE_ID", sequenceID);

		// After parsing, msgID is always a fresh 20-byte array that includes any zero padding,
		// whereas the encode path stores the caller's array as given.
		msgID = new byte[20];
		System.arraycopy(buf, pos, msgID, 0, msgID.length);
		pos += 20;

		payMsgType = ByteTools.byte2short(buf, pos);
		pos += 2;

		// new String decodes with the platform default charset, and trim() strips the zero padding
		// written by constructMessage as well as any surrounding spaces.
		chargeTermID = new String(buf, pos, 21).trim();
		pos += 21;

		spID = new String(buf, pos, 8).trim();
		pos += 8;

		// Reads a 21-byte source terminal slot only when the body is longer than the 157-byte
		// body written by constructMessage, which does not contain it.
		if (getMessageBodyLength() > MESSAGE_BODY_LENGTH) {
			srcTermID = new String(buf, pos, 21).trim();
			pos += 21;
		}

		destTermID = new String(buf, pos, 21).trim();
		pos += 21;
		serviceID = new String(buf, pos, 10).trim();
		pos += 10;
		feeType = new String(buf, pos, 2).trim();
		pos += 2;
		feeCode = new String(buf, pos, 6).trim();
		pos += 6;
		fixedFee = new String(buf, pos, 6).trim();
		pos += 6;
		// & 0xff turns the signed byte back into the range 0 to 255, so 200, stored as -56, reads
		// back as 200.
		priority = buf[pos] & 0xff;
		pos++;
		msgLength = buf[pos] & 0xff;
		pos++;
		areaCode = new String(buf, pos, 4).trim();
		pos += 4;
		smgNo = new String(buf, pos, 6).trim();
		pos += 6;
		fwdSMGNo = new String(buf, pos, 6).trim();
		pos += 6;
		smcNo = new String(buf, pos, 6).trim();
		pos += 6;
		recvTime = new String(buf, pos, 14).trim();
		pos += 14;
		doneTime = new String(buf, pos, 14).trim();
		pos += 14;
		cdrtype = buf[pos] & 0xff;
		pos++;
		// The final 8 bytes, offsets 161 to 168, are copied into a new array.
		reserve = new byte[8];
		System.arraycopy(buf, pos, reserve, 0, reserve.length);
	}

	/**
	 * Returns the stored array itself, not a copy; on the encode path that is the caller's array,
	 * already copied into buf.
	 */
	public byte[] getMsgID() {
		return msgID;
	}

	public int getPayMsgType() {
		return payMsgType;
	}

	public String getChargeTermID() {
		return chargeTermID;
	}

	public String getSPID() {
		return spID;
	}

	public String getDestTermID() {
		return destTermID;
	}

	public String getServiceID() {
		return serviceID;
	}

	public String getFeeType() {
		return feeType;
	}

	public String getFeeCode() {
		return feeCode;
	}

	public String getFixedFee() {
		return fixedFee;
	}

	public int getPriority() {
		return priority;
	}

	public int getMsgLength() {
		return msgLength;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public String getSMGNo() {
		return smgNo;
	}

	public String getFwdSMGNo() {
		return fwdSMGNo;
	}

	public String getSMCNo() {
		return smcNo;
	}

	public String getRecvTime() {
		return recvTime;
	}

	public String getDoneTime() {
		return doneTime;
	}

	public int getCdrtype() {
		return cdrtype;
	}

	/**
	 * Returns the stored array itself; it is null when an encoded message had no reserve.
	 */
	public byte[] getReserve() {
		return reserve;
	}

	/**
	 * Caches the result of toString; it is null until the first call.
	 */
	private String str = null;

	/**
	 * Builds the dump on the first call and stores it in str, so every later call returns that
	 * same string.
	 */
	public String toString() {
		if (str == null) {
			String lineSeparator = System.getProperty("line.separator");
			StringBuffer out = new StringBuffer(256);
			// The parent's header dump comes first, followed by one line per body field.
			out.append(super.toString());

			out.append(protocolName + "_PAYMENT_REQUEST_MESSAGE_BODY:{");
			out.append(lineSeparator);

			out.append(" msgID:");
			out.append(ByteTools.byte2string(msgID));
			out.append(lineSeparator);

			out.append(" payMsgType:");
			out.append(payMsgType);
			out.append(lineSeparator);

			out.append(" chargeTermID:");
			out.append(chargeTermID);
			out.append(lineSeparator);

			out.append(" spID:");
			out.append(spID);

			// Anything this hook appends lands on the same line as spID, before the separator
			// added next.
			appendSrcTermID(lineSeparator, out);

			out.append(lineSeparator);

			out.append(" destTermID:");
			out.append(destTermID);
			out.append(lineSeparator);

			out.append(" serviceID:");
			out.append(serviceID);
			out.append(lineSeparator);

			out.append(" feeType:");
			out.append(feeType);
			out.append(lineSeparator);

			out.append(" feeCode:");
			out.append(feeCode);
			out.append(lineSeparator);

			out.append(" fixedFee:");
			out.append(fixedFee);
			out.append(lineSeparator);

			out.append(" priority:");
			out.append(priority);
			out.append(lineSeparator);

			out.append(" msgLength:");
			out.append(msgLength);
			out.append(lineSeparator);

			out.append(" areaCode:");
			out.append(areaCode);
			out.append(lineSeparator);

			out.append(" smgNo:");
			out.append(smgNo);
			out.append(lineSeparator);

			out.append(" fwdSMGNo:");
			out.append(fwdSMGNo);
			out.append(lineSeparator);

			out.append(" smcNo:");
			out.append(smcNo);
			out.append(lineSeparator);

			out.append(" recvTime:");
			out.append(recvTime);
			out.append(lineSeparator);

			out.append(" doneTime:");
			out.append(doneTime);
			out.append(lineSeparator);

			out.append(" cdrtype:");
			out.append(cdrtype);
			out.append(lineSeparator);

			out.append(" Reserve:");
			// Byte arrays are rendered through ByteTools.byte2string rather than as raw
			// characters.
			out.append(ByteTools.byte2string(reserve));
			out.append('}');
			str = out.toString();
		}
		return str;
	}

	/**
	 * In this class the hook adds nothing, matching the layout without a source terminal.
	 */
	protected void appendSrcTermID(String lineSeparator, StringBuffer out) {
	}

	/**
	 * Get protocol specific message SMGPPaymentRequestMessage
	 * 
	 * @param message
	 *            类型SMMessage
	 * @return PMessage 获取SMGP层SMGPPaymentRequestMessage消息
	 */
	static PMessage getProtocolSpecificMessage(SMMessage message) {
		// Builds a protocol-level message from the parameters of a generic SMMessage by passing
		// them to a new instance.
		return new SMGPPaymentRequestMessage(message.getParameters());
	}

	protected String getProtocolName() {
		return "SMGP";
	}

	/**
	 * This length drives both the exact-size check in the parsing constructor and whether it reads
	 * the 21-byte source terminal slot; any value above 157 turns that slot on.
	 */
	protected int getMessageBodyLength() {
		return MESSAGE_BODY_LENGTH;
	}

	/** 除去消息头外，消息体长度 */
	public static final int MESSAGE_BODY_LENGTH = 157;

}
