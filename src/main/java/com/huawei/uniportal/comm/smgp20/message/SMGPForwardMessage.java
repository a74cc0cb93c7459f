/*
 * Builds the SMGP20 variant of a forward message. It reuses the inherited fixed-layout encoding
 * and then appends optional tag-length-value parameters. Values come either from explicit
 * constructor arguments or from an Args bag, with defaults from an XML message map. Both paths end
 * in constructMessageWithOptionalParams. That method first range-checks and sizes every value in
 * validateOptionalParameter, then enlarges the inherited buf, rewrites the total length and the
 * two time slots, and writes each non-null parameter as a TLV starting at tlvPosition. The
 * optional values stay in protected fields, which the getters, toString and getCloneMessage read
 * back.
 */
package com.huawei.uniportal.comm.smgp20.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.tlv.TLV;
import com.huawei.uniportal.comm.tlv.TLVByte;
import com.huawei.uniportal.comm.tlv.TLVException;
import com.huawei.uniportal.utilities.Args;
import com.huawei.uniportal.utilities.ByteTools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Extends the base SMGP forward message of the same simple name, which is why the superclass is
 * fully qualified. It changes the order of the fee fields and adds fifteen optional parameters.
 */
public class SMGPForwardMessage extends
		com.huawei.uniportal.comm.smgp.message.SMGPForwardMessage {

	private static final long serialVersionUID = 624006903684548839L;
	/**
	 * Byte-valued optional parameter. Null means absent, and an absent parameter emits no TLV. A
	 * non-null value must lie in 0..255 when a message is built, or construction throws
	 * IllegalArgumentException.
	 */
	protected Integer tp_pid;
	protected Integer tp_udhi;
	/**
	 * The string parameters are encoded as TLVs of length + 4 bytes. linkID is limited to 20
	 * chars, msgSrc to 8 and mServiceID to 21. The three pseudo terminal strings have no length
	 * check.
	 */
	protected String linkID;
	protected Integer chargeUserType;
	protected Integer nodesCount;
	protected String msgSrc;
	protected String chargeTermPseudo;
	protected String srcTermPseudo;
	protected String destTermPseudo;
	protected Integer srcType;
	protected Integer pkTotal;
	protected Integer pkNumber;
	protected Integer submitMsgType;
	protected Integer sPDealResult;
	protected String mServiceID;
	/**
	 * Passed together with the file name and message name to the inherited getMessageMap lookup.
	 */
	protected static final String ERROR_MSG = "SMGP20ForwardMessage_Error";

	/**
	 * Builds only the inherited fixed body. No optional TLVs are appended, and the time strings
	 * are left as the superclass produced them.
	 */
	public SMGPForwardMessage(byte[] msgID, String destSMGWNo,
			String srcSMGWNo, String smcNo, int msgType, int reportFlag,
			int priority, String serviceID, String feeType, String fixedFee,
			String feeCode, int msgFormat, Date validTime, Date atTime,
			String srcTermID, String destTermID, String chargeTermID,
			byte[] msgContent, byte[] reserve) {

		super(msgID, destSMGWNo, srcSMGWNo, smcNo, msgType, reportFlag,
				priority, serviceID, feeType, fixedFee, feeCode, msgFormat,
				validTime, atTime, srcTermID, destTermID, chargeTermID,
				msgContent, reserve);

	}

	public SMGPForwardMessage(Args args) {
		super(args);

		// Defaults for the optional keys come from the map, and extractTLVValuesFromArgs stores
		// the chosen values in fields. Those fields are then passed as arguments, because
		// constructMessageWithOptionalParams reassigns every field from its parameter.
		Map messageMap = getMessageMap();
		extractTLVValuesFromArgs(args, messageMap);
		constructMessageWithOptionalParams(tp_pid, tp_udhi, linkID,
				chargeUserType, nodesCount, msgSrc, chargeTermPseudo, srcTermPseudo, destTermPseudo,
				srcType, pkTotal, pkNumber, submitMsgType, sPDealResult, mServiceID);
	}

	/**
	 * Returns the map loaded from SMGP20-message.xml under the SMGPForwardMessage name. The Args
	 * constructor uses it as the source of fallback values.
	 */
	protected Map getMessageMap() {
		Map messageMap = getMessageMap("SMGP20-message.xml",
				"SMGPForwardMessage", ERROR_MSG);
		return messageMap;
	}

	/**
	 * Reads each optional parameter from args, passing the map entry under the same key as the
	 * fallback argument. Keys must match exactly; note that "link_id", "pk_Total" and "mServiceID"
	 * differ in spelling style from each other. A value of the wrong type makes its cast throw
	 * ClassCastException. A null result leaves the field null, and the TLV is then omitted.
	 */
	private void extractTLVValuesFromArgs(Args args, Map messageMap) {

		tp_pid = (Integer) args.get("tp_pid", messageMap.get("tp_pid"));
		tp_udhi = (Integer) args.get("tp_udhi", messageMap.get("tp_udhi"));
		linkID = (String) args.get("link_id", messageMap.get("link_id"));
		chargeUserType = (Integer) args.get("charge_user_type", messageMap
				.get("charge_user_type"));
		nodesCount = (Integer) args.get("nodes_count", messageMap
				.get("nodes_count"));
		msgSrc = (String) args.get("msg_src", messageMap.get("msg_src"));
		chargeTermPseudo = (String) args
				.get("charge_terminal_pseudo", messageMap
						.get("charge_terminal_pseudo"));
		srcTermPseudo = (String) args.get("source_terminal_pseudo", messageMap
				.get("source_terminal_pseudo"));
		destTermPseudo = (String) args
				.get("dest_terminal_pseudo", messageMap
						.get("dest_terminal_pseudo"));
		srcType = (Integer) args.get("source_type", messageMap
				.get("source_type"));
		pkTotal = (Integer) args.get("pk_Total", messageMap.get("pk_Total"));
		pkNumber = (Integer) args
				.get("pk_Number", messageMap.get("pk_Number"));
		submitMsgType = (Integer) args.get("submit_msg_type", messageMap
				.get("submit_msg_type"));
		sPDealResult = (Integer) args.get("sp_deal_result", messageMap
				.get("sp_deal_result"));
		mServiceID = (String) args.get("mServiceID", messageMap
				.get("mServiceID"));
	}

	/**
	 * Parses a received packet through the superclass. This constructor assigns none of the
	 * optional fields itself.
	 */
	public SMGPForwardMessage(byte[] buf) {
		super(buf);
	}

	/**
	 * Full constructor: it builds the fixed body through super, replaces the time strings, then
	 * appends whichever optional TLVs are non-null. Any out-of-range optional value throws
	 * IllegalArgumentException from the validation step.
	 */
	public SMGPForwardMessage(byte[] msgID, String destSMGWNo,
			String srcSMGWNo, String smcNo, int msgType, int reportFlag,
			int priority, String serviceID, String feeType, String fixedFee,
			String feeCode, int msgFormat, Date validTime, Date atTime,
			String srcTermID, String destTermID, String chargeTermID,
			byte[] msgContent, byte[] reserve, Integer tp_pid, Integer tp_udhi,
			String linkID, Integer chargeUserType, Integer nodesCount,
			String msgSrc, String chargeTermPseudo, String srcTermPseudo, String destTermPseudo,
			Integer srcType, Integer pkTotal, Integer pkNumber,
			Integer submitMsgType, Integer sPDealResult, String mServiceID) {

		super(msgID, destSMGWNo, srcSMGWNo, smcNo, msgType, reportFlag,
				priority, serviceID, feeType, fixedFee, feeCode, msgFormat,
				validTime, atTime, srcTermID, destTermID, chargeTermID,
				msgContent, reserve);
		// Super also received these Dates, but the time strings are rebuilt here as the dateFormat
		// text plus the literal suffix "000R". constructMessageWithOptionalParams then copies this
		// form into the 17-byte slots at offsets 68 and 85. A null Date leaves the inherited
		// string unchanged.
		if (null != validTime)
			this.validTime = new StringBuffer()
					.append(dateFormat.format(validTime)).append(
							"000R").toString();
		if (null != atTime)
			this.atTime = new StringBuffer().append(dateFormat.format(atTime))
					.append("000R").toString();
		constructMessageWithOptionalParams(tp_pid, tp_udhi, linkID,
				chargeUserType, nodesCount, msgSrc, chargeTermPseudo, srcTermPseudo, destTermPseudo,
				srcType, pkTotal, pkNumber, submitMsgType, sPDealResult, mServiceID);
	}

	/**
	 * Overrides the inherited fee encoding: the fee code is written first and the fixed fee
	 * second, each into a 6-byte slot. The result is pos + 12 even when a value is null; a null
	 * leaves its slot untouched. The copy length is the string's char length with no clipping, so
	 * each value must stay within 6 chars. Example: pos = 50 puts feeCode at 50..55 and fixedFee
	 * at 56..61, and returns 62.
	 */
	protected int encodeFixedFeeAndCode(String p_fixedFee, String p_feeCode,
			int pos) {
		feeCode = p_feeCode;
		if (feeCode != null) {
			System.arraycopy(feeCode.getBytes(), 0, buf, pos, feeCode.length());
		}
		pos += 6;
		fixedFee = p_fixedFee;
		if (fixedFee != null) {
			System.arraycopy(fixedFee.getBytes(), 0, buf, pos, fixedFee
					.length());
		}
		pos += 6;
		return pos;
	}

	private void constructMessageWithOptionalParams
	(Integer l_tp_pid, Integer l_tp_udhi,
		String l_linkID, Integer l_chargeUserType, 
		Integer l_nodesCount, String l_msgSrc, String l_chargeTermPseudo, 
		String l_srcTermPseudo, String l_destTermPseudo, 
		Integer l_srcType, Integer l_pkTotal, Integer l_pkNumber, 
		Integer l_submitMsgType, Integer l_sPDealResult, 
		String l_mServiceID) {
		TLV tlv;
		// Validation runs before buf is touched. A bad value therefore throws before the buffer is
		// replaced or the length rewritten.
		int tlvLength = validateOptionalParameter(l_tp_pid, 
				l_tp_udhi, l_linkID, l_chargeUserType, l_nodesCount,
				l_msgSrc, l_chargeTermPseudo, l_srcTermPseudo, 
				l_destTermPseudo, l_srcType, l_pkTotal, 
				l_pkNumber, l_submitMsgType, l_sPDealResult, 
				l_mServiceID);
		// Grows buf by exactly the computed TLV size and writes the new total at offset 0 via
		// ByteTools.int2byte. Example: a 200-byte buf with tp_pid set and linkID "abc" becomes 200
		// + 5 + 7 = 212 bytes.
		byte[] temp = buf;
		packetLength = buf.length + tlvLength;
		buf = new byte[packetLength];
		System.arraycopy(temp, 0, buf, 0, temp.length);
		ByteTools.int2byte(packetLength, buf, 0);
		// Time strings go into fixed 17-byte slots at offsets 68 and 85. pos advances by 17 even
		// when a time is null, leaving the bytes that were copied from the old buf.
		int pos = 68;
		if (validTime != null) {
			System.arraycopy(validTime.getBytes(), 0, buf, pos, validTime
					.length());
		}
		pos += 17;
		if (atTime != null) {
			System.arraycopy(atTime.getBytes(), 0, buf, pos, atTime.length());
		}
		pos += 17;
		// optional TLV parameters are appended after the fixed body
		pos = tlvPosition;
		// TLVs go out in this tag order: 1, 2, 3, 4, 15, 16, 6, 14 and 8 from the helper, then 17,
		// 9, 10, 11, 12 and 18 below. A null value is skipped without leaving a gap.
		pos = fieldsValidateForConstructMsg(l_tp_pid, 
				l_tp_udhi, l_linkID, l_chargeUserType, 
				l_nodesCount, l_msgSrc, l_chargeTermPseudo, 
				l_srcTermPseudo, l_destTermPseudo, pos);

		// Each field is reassigned from its parameter, even when the parameter is null, so after
		// construction the fields hold exactly what was encoded. Integers are narrowed to one byte
		// and were already limited to 0..255, so for example 200 is written as byte 0xC8.
		srcType = l_srcType;
		if (srcType != null) {
			try {
				tlv = new TLVByte((short) 17, (byte) srcType
						.shortValue());
				System.arraycopy(tlv.getBytes(), 0, buf, pos, tlv.getBytes().length);
				pos += tlv.getBytes().length;
			} catch (TLVException e) {
				throw new IllegalArgumentException(e.toString());
			}
		}
		pkTotal = l_pkTotal;
		if (pkTotal != null) {
			try {
				tlv = new TLVByte((short) 9, (byte) pkTotal
						.shortValue());
				System.arraycopy(tlv.getBytes(), 0, buf, pos, tlv.getBytes().length);
				pos += tlv.getBytes().length;
			} catch (TLVException e) {
				throw new IllegalArgumentException(e.toString());
			}
		}
		pkNumber = l_pkNumber;
		if (pkNumber != null) {
			try {
				tlv = new TLVByte((short) 10,
						(byte) pkNumber.shortValue());
				System.arraycopy(tlv.getBytes(), 0, buf, pos, tlv.getBytes().length);
				pos += tlv.getBytes().length;
			} catch (TLVException e) {
				throw new IllegalArgumentException(e.toString());
			}

		}
		submitMsgType = l_submitMsgType;
		if (submitMsgType != null) {
			try {
				tlv = new TLVByte((short) 11,
						(byte) submitMsgType.shortValue());
				System.arraycopy(tlv.getBytes(), 0, buf, pos, tlv.getBytes().length);
				pos += tlv.getBytes().length;
			} catch (TLVException e) {
				throw new IllegalArgumentException(e.toString());
			}

		}
		sPDealResult = l_sPDealResult;
		if (sPDealResult != null) {
			try {
				tlv = new TLVByte((short) 12,
						(byte) sPDealResult.shortValue());
				System.arraycopy(tlv.getBytes(), 0, buf, pos, tlv.getBytes().length);
				pos += tlv.getBytes().length;
			} catch (TLVException e) {
				throw new IllegalArgumentException(e.toString());
			}
		}
		mServiceID = l_mServiceID;
		// mServiceID is the last TLV written, so pos is not advanced after it.
		if (mServiceID != null) {
			try {
				tlv = new TLVCOctetString((short) 18,
						mServiceID);
				System.arraycopy(tlv.getBytes(), 0, buf, pos, tlv.getBytes().length);
			} catch (TLVException e) {
				throw new IllegalArgumentException(e.toString());
			}
		}
	}

	/**
	 * Writes the first nine optional TLVs at pos in a fixed order and returns the position after
	 * the last one written; constructMessageWithOptionalParams continues from there. It checks
	 * nothing itself, because ranges were enforced earlier. Each TLV's byte length must equal the
	 * 5 or length + 4 bytes that validateOptionalParameter reserved, or arraycopy runs past the
	 * end of buf.
	 */
	private int fieldsValidateForConstructMsg(Integer l_tp_pid, 
			Integer l_tp_udhi, String l_linkID,
			Integer l_chargeUserType, 
			Integer l_nodesCount, String l_msgSrc, 
			String l_chargeTermPseudo, String l_srcTermPseudo, 
			String l_destTermPseudo, int pos) {
		TLV tlv;
		tp_pid = l_tp_pid;
		if (tp_pid != null) {
			try {
				tlv = new TLVByte((short) 1, (byte) tp_pid
						.shortValue());
				System.arraycopy(tlv.getBytes(), 0, buf, pos, tlv.getBytes().length);
				pos += tlv.getBytes().length;
			} catch (TLVException e) {
				throw new IllegalArgumentException(e.toString());
			}
		}
		tp_udhi = l_tp_udhi;
		if (tp_udhi != null) {
			try {
				tlv = new TLVByte((short) 2, (byte) tp_udhi
						.shortValue());
				System.arraycopy(tlv.getBytes(), 0, buf, pos, tlv.getBytes().length);
				pos += tlv.getBytes().length;
			} catch (TLVException e) {
				throw new IllegalArgumentException(e.toString());
			}
		}
		linkID = l_linkID;
		if (linkID != null) {
			try {
				tlv = new TLVCOctetString((short) 3, linkID);
				System.arraycopy(tlv.getBytes(), 0, buf, pos, tlv.getBytes().length);
				pos += tlv.getBytes().length;
			} catch (TLVException e) {
				throw new IllegalArgumentException(e.toString());
			}
		}
		chargeUserType = l_chargeUserType;
		if (chargeUserType != null) {
			try {
				tlv = new TLVByte((short) 4,
						(byte) chargeUserType.shortValue());
				System.arraycopy(tlv.getBytes(), 0, buf, pos, tlv.getBytes().length);
				pos += tlv.getBytes().length;
			} catch (TLVException e) {
				throw new IllegalArgumentException(e.toString());
			}
		}
		nodesCount = l_nodesCount;
		if (nodesCount != null) {
			try {
				tlv = new TLVByte((short) 15,
						(byte) nodesCount.shortValue());
				System.arraycopy(tlv.getBytes(), 0, buf, pos, tlv.getBytes().length);
				pos += tlv.getBytes().length;
			} catch (TLVException e) {
				throw new IllegalArgumentException(e.toString());
			}
		}
		msgSrc = l_msgSrc;
		if (msgSrc != null) {
			try {
				tlv = new TLVCOctetString((short) 16, msgSrc);
				System.arraycopy(tlv.getBytes(), 0, buf, pos, tlv.getBytes().length);
				pos += tlv.getBytes().length;
			} catch (TLVException e) {
				throw new IllegalArgumentException(e.toString());
			}

		}
		chargeTermPseudo = l_chargeTermPseudo;
		if (chargeTermPseudo != null) {
			try {
				tlv = new TLVCOctetString((short) 6,
						chargeTermPseudo);
				System.arraycopy(tlv.getBytes(), 0, buf, pos, tlv.getBytes().length);
				pos += tlv.getBytes().length;
			} catch (TLVException e) {
				throw new IllegalArgumentException(e.toString());
			}
		}
		srcTermPseudo = l_srcTermPseudo;
		if (srcTermPseudo != null) {
			try {
				tlv = new TLVCOctetString((short) 14,
						srcTermPseudo);
				System.arraycopy(tlv.getBytes(), 0, buf, pos, tlv.getBytes().length);
				pos += tlv.getBytes().length;
			} catch (TLVException e) {
				throw new IllegalArgumentException(e.toString());
			}
		}
		destTermPseudo = l_destTermPseudo;
		if (destTermPseudo != null) {
			try {
				tlv = new TLVCOctetString((short) 8,
						destTermPseudo);
				System.arraycopy(tlv.getBytes(), 0, buf, pos, tlv.getBytes().length);
				pos += tlv.getBytes().length;
			} catch (TLVException e) {
				throw new IllegalArgumentException(e.toString());
			}
		}
		return pos;
	}

	/**
	 * Returns the total byte size of all non-null optional TLVs, or throws
	 * IllegalArgumentException with a resource message for a bad value. Integers must be 0..255
	 * and count 5 bytes; strings count length + 4. Example: tp_pid = 1, linkID "abc" and
	 * mServiceID "svc01" give 5 + 7 + 9 = 21.
	 */
	private int validateOptionalParameter(Integer l_tp_pid, Integer l_tp_udhi,
			String l_linkID, Integer l_chargeUserType, Integer l_nodesCount,
			String l_msgSrc, String l_chargeTermPseudo,
			String l_srcTermPseudo, String l_destTermPseudo,
			Integer l_srcType, Integer l_pkTotal, Integer l_pkNumber,
			Integer l_submitMsgType, Integer l_sPDealResult, String l_mServiceID) {
		int tlvLength = 0;
		// Starts from zero and continues from the running total returned for the first six
		// parameters.
		tlvLength = fieldsValidateForOptionalParams(l_tp_pid, l_tp_udhi,
				l_linkID, l_chargeUserType, l_nodesCount, l_msgSrc, tlvLength);
		// The three pseudo terminal strings are sized with no length limit.
		if (l_chargeTermPseudo != null) {
			tlvLength += (l_chargeTermPseudo.length() + 4);
		}
		if (l_srcTermPseudo != null) {
			tlvLength += (l_srcTermPseudo.length() + 4);
		}
		if (l_destTermPseudo != null) {
			tlvLength += (l_destTermPseudo.length() + 4);
		}
		if (l_srcType != null) {
			if (l_srcType.intValue() < 0 || l_srcType.intValue() > 255) {
				throw new IllegalArgumentException(
						exceptionResource.get("int.field.range.exceeds",
								new String[] {
										protocolName
												+ "ForwardMessageError:",
										"l_srcType", "from 0 to 255",
										String.valueOf(l_srcType) }));
			}
			tlvLength += 5;
		}
		if (l_pkTotal != null) {
			if (l_pkTotal.intValue() < 0 || l_pkTotal.intValue() > 255) {
				throw new IllegalArgumentException(
						exceptionResource.get("int.field.range.exceeds",
								new String[] {
										protocolName
												+ "ForwardMessageError:",
										"l_pkTotal", "from 0 to 255",
										String.valueOf(l_pkTotal) }));
			}
			tlvLength += 5;
		}
		if (l_pkNumber != null) {
			if (l_pkNumber.intValue() < 0 || l_pkNumber.intValue() > 255) {
				throw new IllegalArgumentException(
						exceptionResource.get("int.field.range.exceeds",
								new String[] {
										protocolName
												+ "ForwardMessageError:",
										"l_pkNumber", "from 0 to 255",
										String.valueOf(l_pkNumber) }));
			}
			tlvLength += 5;
		}
		if (l_submitMsgType != null) {
			if (l_submitMsgType.intValue() < 0
					|| l_submitMsgType.intValue() > 255) {
				throw new IllegalArgumentException(
						exceptionResource.get("int.field.range.exceeds",
								new String[] {
										protocolName
												+ "ForwardMessageError:",
										"l_submitMsgType",
										"from 0 to 255",
										String.valueOf(l_submitMsgType) }));
			}
			tlvLength += 5;
		}
		if (l_sPDealResult != null) {
			if (l_sPDealResult.intValue() < 0
					|| l_sPDealResult.intValue() > 255) {
				throw new IllegalArgumentException(
						exceptionResource.get("int.field.range.exceeds",
								new String[] {
										protocolName
												+ "ForwardMessageError:",
										"l_sPDealResult",
										"from 0 to 255",
										String.valueOf(l_sPDealResult) }));
			}
			tlvLength += 5;
		}
		if (l_mServiceID != null) {
			// A 21-char mServiceID is the longest accepted, which gives a TLV of at most 25 bytes.
			if (l_mServiceID.length() > 21) {
				throw new IllegalArgumentException(
						exceptionResource.get("string.field.length.exceeds",
								new String[] {
										protocolName
												+ "ForwardMessageError:",
										"l_mServiceID",
										"21",
										String.valueOf(l_mServiceID.length()) }));
			}
			tlvLength += (l_mServiceID.length() + 4);
		}
		return tlvLength;
	}

	/**
	 * Checks and sizes tp_pid, tp_udhi, linkID, chargeUserType, nodesCount and msgSrc, adds to the
	 * tlvLength it receives, and returns the new sum. The first failing check throws, so later
	 * parameters are not examined.
	 */
	private int fieldsValidateForOptionalParams(Integer l_tp_pid,
			Integer l_tp_udhi, String l_linkID,
			Integer l_chargeUserType, Integer l_nodesCount, 
			String l_msgSrc, int tlvLength) {
		if (l_tp_pid != null) {
			if (l_tp_pid.intValue() < 0 || l_tp_pid.intValue() > 255) {
				throw new IllegalArgumentException(
						exceptionResource.get("int.field.range.exceeds",
								new String[] {
										protocolName
												+ "ForwardMessageError:",
										"l_tp_pid", "from 0 to 255",
										String.valueOf(l_tp_pid) }));
			}
			tlvLength += 5;
		}
		if (l_tp_udhi != null) {
			if (l_tp_udhi.intValue() < 0 || l_tp_udhi.intValue() > 255) {
				throw new IllegalArgumentException(
						exceptionResource.get("int.field.range.exceeds",
								new String[] {
										protocolName
												+ "ForwardMessageError:",
										"l_tp_udhi", "from 0 to 255",
										String.valueOf(l_tp_udhi) }));
			}
			tlvLength += 5;
		}
		if (l_linkID != null) {
			// linkID is rejected above 20 chars, and msgSrc below is rejected above 8. Lengths are
			// counted in chars, not encoded bytes.
			if (l_linkID.length() > 20) {
				throw new IllegalArgumentException(
						exceptionResource.get("string.field.length.exceeds",
								new String[] {
										protocolName
												+ "ForwardMessageError:",
										"l_linkID", "20",
										String.valueOf(l_linkID.length()) }));
			}
			tlvLength += (l_linkID.length() + 4);
		}
		if (l_chargeUserType != null) {
			if (l_chargeUserType.intValue() < 0 || l_chargeUserType.intValue() > 255) {
				throw new IllegalArgumentException(
						exceptionResource
								.get("int.field.range.exceeds", new String[] {
										protocolName
												+ "ForwardMessageError:",
										"l_chargeUserType",
										"from 0 to 255",
										String.valueOf(l_chargeUserType) }));
			}
			tlvLength += 5;
		}
		if (l_nodesCount != null) {
			if (l_nodesCount.intValue() < 0 || l_nodesCount.intValue() > 255) {
				throw new IllegalArgumentException(
						exceptionResource.get("int.field.range.exceeds",
								new String[] {
										protocolName
												+ "ForwardMessageError:",
										"l_nodesCount", "from 0 to 255",
										String.valueOf(l_nodesCount) }));
			}
			tlvLength += 5;
		}
		if (l_msgSrc != null) {
			if (l_msgSrc.length() > 8) {
				throw new IllegalArgumentException(
						exceptionResource.get("string.field.length.exceeds",
								new String[] {
										protocolName
												+ "ForwardMessageError:",
										"l_msgSrc", "8",
										String.valueOf(l_msgSrc.length()) }));
			}
			tlvLength += (l_msgSrc.length() + 4);
		}
		return tlvLength;
	}

	/**
	 * Cache for toString: filled on the first call and returned unchanged on every later call.
	 */
	private String str = null;

	/**
	 * Appends each non-null optional field on its own line after the inherited text, then a
	 * closing brace. Because the result is cached in str, it shows the values present at the first
	 * call.
	 */
	public String toString() {
		if (str == null) {
			String lineSeparator = System.getProperty("line.separator");
			StringBuffer out = new StringBuffer(512);
			out.append(super.toString());

			if (tp_pid != null) {
				out.append(lineSeparator);
				out.append(" tP_pid:");
				out.append(tp_pid.toString());
			}

			if (tp_udhi != null) {
				out.append(lineSeparator);
				out.append(" tp_udhi:");
				out.append(tp_udhi.toString());
			}

			if (linkID != null) {
				out.append(lineSeparator);
				out.append(" linkID:");
				out.append(linkID);
			}

			if (chargeUserType != null) {
				out.append(lineSeparator);
				out.append(" chargeUserType:");
				out.append(chargeUserType.toString());
			}

			if (nodesCount != null) {
				out.append(lineSeparator);
				out.append(" nodesCount:");
				out.append(nodesCount.toString());
			}

			if (msgSrc != null) {
				out.append(lineSeparator);
				out.append(" msgSrc:");
				out.append(msgSrc);
			}

			if (chargeTermPseudo != null) {
				out.append(lineSeparator);
				out.append(" chargeTermPseudo:");
				out.append(chargeTermPseudo);
			}

			if (srcTermPseudo != null) {
				out.append(lineSeparator);
				out.append(" srcTermPseudo:");
				out.append(srcTermPseudo);
			}
			
			if (destTermPseudo != null) {
				out.append(lineSeparator);
				out.append(" destTermPseudo:");
				out.append(destTermPseudo);
			}

			if (srcType != null) {
				out.append(lineSeparator);
				out.append(" srcType:");
				out.append(srcType.toString());
			}

			if (pkTotal != null) {
				out.append(lineSeparator);
				out.append(" pktotal:");
				out.append(pkTotal.toString());
			}

			if (pkNumber != null) {
				out.append(lineSeparator);
				out.append(" pkNumber:");
				out.append(pkNumber.toString());
			}

			if (submitMsgType != null) {
				out.append(lineSeparator);
				out.append(" submitMsgType:");
				out.append(submitMsgType.toString());
			}

			if (sPDealResult != null) {
				out.append(lineSeparator);
				out.append(" sPDealResult:");
				out.append(sPDealResult.toString());
			}

			if (mServiceID != null) {
				out.append(lineSeparator);
				out.append(" mServiceID:");
				out.append(mServiceID);
			}

			out.append('}');
			str = out.toString();
		}
		return str;
	}

	/**
	 * @return Returns the dateFormat.
	 */
	public SimpleDateFormat getDateFormat() {
		return dateFormat;
	}

	/**
	 * @return Returns the message body length.
	 */
	public static int getMESSAGE_BODY_LENGTH() {
		// Static, and returns 162 regardless of which optional TLVs a message carries.
		return 162;
	}

	/**
	 * @return Returns the chargeTermPseudo.
	 */
	public String getChargeTermPseudo() {
		return chargeTermPseudo;
	}

	/**
	 * @return Returns the chargeUserType.
	 */
	public Integer getChargeUserType() {
		return chargeUserType;
	}

	/**
	 * @return Returns the destTermPseudo.
	 */
	public String getDestTermPseudo() {
		return destTermPseudo;
	}

	/**
	 * @return Returns the linkID.
	 */
	public String getLinkID() {
		return linkID;
	}

	/**
	 * @return Returns the mServiceID.
	 */
	public String getMServiceID() {
		return mServiceID;
	}

	/**
	 * @return Returns the msgSrc.
	 */
	public String getMsgSrc() {
		return msgSrc;
	}

	/**
	 * @return Returns the nodesCount.
	 */
	public Integer getNodesCount() {
		return nodesCount;
	}

	/**
	 * @return Returns the pkNumber.
	 */
	public Integer getPkNumber() {
		return pkNumber;
	}

	/**
	 * @return Returns the pkTotal.
	 */
	public Integer getPkTotal() {
		return pkTotal;
	}

	/**
	 * @return Returns the sPDealResult.
	 */
	public Integer getSPDealResult() {
		return sPDealResult;
	}

	/**
	 * @return Returns the srcTermPseudo.
	 */
	public String getSrcTermPseudo() {
		return srcTermPseudo;
	}

	/**
	 * @return Returns the srcType.
	 */
	public Integer getSrcType() {
		return srcType;
	}

	/**
	 * @return Returns the submitMsgType.
	 */
	public Integer getSubmitMsgType() {
		return submitMsgType;
	}

	/**
	 * @return Returns the tp_pid.
	 */
	public Integer getTp_pid() {
		return tp_pid;
	}

	/**
	 * @return Returns the tp_udhi.
	 */
	public Integer getTp_udhi() {
		return tp_udhi;
	}

	/**
	 * Copies every field into a new message, with content in place of the body, so the copy's
	 * buffer and TLVs are rebuilt from the fields. Null Dates are passed so the constructor skips
	 * its own time formatting. After construction, this message's getValidTime and getAtTime
	 * values are handed to encodeValidAndAtTime on the copy.
	 */
	public Object getCloneMessage(byte[] content) {
		SMGPForwardMessage forwardMessage = new SMGPForwardMessage(this.msgID,
				this.destSMGWNo, this.srcSMGWNo, this.smcNo, this.msgType,
				this.reportFlag, this.priority, this.serviceID, this.feeType,
				this.fixedFee, this.feeCode, this.msgFormat, null, null,
				this.srcTermID, this.destTermID, this.chargeTermID, content,
				this.reserve, this.tp_pid, this.tp_udhi, this.linkID,
				this.chargeUserType, this.nodesCount, this.msgSrc,
				this.chargeTermPseudo, this.srcTermPseudo, this.destTermPseudo,
				this.srcType, this.pkTotal, this.pkNumber, this.submitMsgType,
				this.sPDealResult, this.mServiceID);
		forwardMessage.encodeValidAndAtTime(this.getValidTime(),
				this.getAtTime());
		return forwardMessage;
	}

	/**
	 * Package-level factory that turns a generic SMMessage into this type through the Args
	 * constructor, so the XML map entries act as fallbacks for its parameters.
	 */
	static PMessage getProtocolSpecificMessage(SMMessage m) {
		return new SMGPForwardMessage(m.getParameters());
	}

	/**
	 * Gives inherited code that asks for a protocol name the value "SMGP20".
	 */
	protected String getProtocolName() {
		return "SMGP20";
	}

}
