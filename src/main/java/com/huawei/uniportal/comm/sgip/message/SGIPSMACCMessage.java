/*
 * Builds and parses a fixed 127-byte message made of a 20-byte header and a body of fixed-width
 * fields at fixed offsets. Bytes 0 to 3 of the header hold the total length and bytes 4 to 7 hold
 * the command ID 8192. A message can be built from explicit values, or from an Args map with
 * entries from the SGIP-message.xml template passed as defaults, or it can be decoded from a
 * received buffer. Both encoding paths validate the fields, write each one zero-padded to its
 * width, and leave header bytes 8 to 19 zero. Decoding trims each text field and publishes every
 * value through setParameter, under the same keys that the Args path reads.
 */
package com.huawei.uniportal.comm.sgip.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.base.common.DefaultMessage;
import com.huawei.uniportal.utilities.Args;
import com.huawei.uniportal.utilities.ByteTools;

import java.util.Map;

/**
 * The body fields are assigned only in the constructors, so the text cached by toString stays
 * accurate for the life of the object.
 */
public class SGIPSMACCMessage extends SGIPMessage {
	/**
	 * Prefix put in front of most exception texts built by the validation methods.
	 */
	private static final String ERROR_MSG = "SGIPSMACCMessageError:";

	private String spNumber;

	private String corpId;

	private String serviceType;

	private String smgCode;

	/**
	 * Encoded as one byte at offset 62, and only 0 to 9 passes validation.
	 */
	private int priority = 0;

	private String payMsdn;

	private String userNumber;

	private String feeValue;

	/**
	 * Encoded as one byte at offset 111, and 0 to 255 passes validation.
	 */
	private int feeType;

	private String givenValue;

	private int morelatetoMTFlag;

	/**
	 * At most 8 bytes, written from offset 119. A shorter array leaves the remaining bytes zero.
	 */
	private byte[] reserve;

	/**
	 * @param spNumber
	 *            21bytes
	 * @param corpId
	 *            05bytes
	 * @param serviceType
	 *            10bytes
	 * @param smgCode
	 *            06bytes
	 * @param priority
	 *            1byte 0~9
	 * @param payMsdn
	 *            21bytes
	 * @param userNumber
	 *            21bytes
	 * @param feeValue
	 *            06bytes
	 * @param feeType
	 *            1byte 0~255
	 * @param givenValue
	 *            06bytes
	 * @param morelatetoMTFlag
	 *            1byte 0~255
	 * @param reserve
	 *            8bytes
	 */
	public SGIPSMACCMessage(String spNumber, String corpId,
			String serviceType, String smgCode, int priority, String payMsdn,
			String userNumber, String feeValue, int feeType, String givenValue,
			int morelatetoMTFlag, byte[] reserve) {
		// Validation runs before any field or buffer is assigned, so a bad argument throws
		// IllegalArgumentException and no half-built message remains.
		fieldsValidate(spNumber, corpId, serviceType, smgCode, priority,
				payMsdn, userNumber, feeValue, feeType, givenValue,
				morelatetoMTFlag, reserve);
		// 127 is the 20-byte header plus a 107-byte body (21+5+10+6+1+21+21+6+1+6+1+8).
		message_Length = 127;
		// A new array is zero-filled, so null or short fields come out as zero padding without any
		// explicit fill.
		buf = new byte[message_Length];
		ByteTools.int2byte(message_Length, buf, 0);
		commandID = 8192;
		ByteTools.int2byte(commandID, buf, 4);
		// The body starts right after the 20-byte header. Bytes 8 to 19 are not written here and
		// stay zero.
		int pos = 20;
		this.spNumber = spNumber;
		if (spNumber != null) {
			// Copies as many bytes as the string has characters. For example, a 5-character
			// spNumber fills offsets 20 to 24 and leaves 25 to 40 zero.
			System.arraycopy(this.spNumber.getBytes(), 0, buf, pos, this.spNumber.length());
		}
		// The offset always advances by the full field width, even for null or short values, so
		// the next field starts at its fixed offset (41 for corpId).
		pos += 21;
		this.corpId = corpId;
		if (corpId != null) {
			System.arraycopy(this.corpId.getBytes(), 0, buf, pos, this.corpId.length());
		}
		pos += 5;
		this.serviceType = serviceType;
		if (serviceType != null) {
			System.arraycopy(this.serviceType.getBytes(), 0, buf, pos, this.serviceType.length());
		}
		pos += 10;
		this.smgCode = smgCode;
		if (smgCode != null) {
			System.arraycopy(this.smgCode.getBytes(), 0, buf, pos, this.smgCode.length());
		}
		pos += 6;
		this.priority = priority;
		// The 0 to 9 range checked earlier makes the byte cast exact.
		buf[pos] = (byte) this.priority;
		pos += 1;
		this.payMsdn = payMsdn;
		if (payMsdn != null) {
			System.arraycopy(this.payMsdn.getBytes(), 0, buf, pos, this.payMsdn.length());
		}
		pos += 21;
		this.userNumber = userNumber;
		if (userNumber != null) {
			System.arraycopy(this.userNumber.getBytes(), 0, buf, pos, this.userNumber.length());
		}
		pos += 21;
		this.feeValue = feeValue;
		if (feeValue != null) {
			System.arraycopy(this.feeValue.getBytes(), 0, buf, pos, this.feeValue.length());
		}
		pos += 6;
		this.feeType = feeType;
		// Values from 128 to 255 keep their bit pattern through the cast. For example, 200 becomes
		// the byte -56, which is 0xC8.
		buf[pos] = (byte) this.feeType;
		pos += 1;
		this.givenValue = givenValue;
		if (givenValue != null) {
			System.arraycopy(this.givenValue.getBytes(), 0, buf, pos, this.givenValue.length());
		}
		pos += 6;
		this.morelatetoMTFlag = morelatetoMTFlag;
		// The flag occupies offset 118.
		buf[pos] = (byte) this.morelatetoMTFlag;
		pos += 1;
		this.reserve = reserve;
		if (reserve != null) {
			System.arraycopy(this.reserve, 0, buf, pos, this.reserve.length);
		}
		// pos ends at 127, equal to message_Length, which shows the field widths add up to the
		// buffer size.
		pos += 8;
	}

	/**
	 * Checks each string's character count against its field width and each int against its range.
	 * Null values pass because they encode as zero padding. The first failure throws
	 * IllegalArgumentException with text from exceptionResource: prefix, field name, limit and
	 * actual value. For example, a 6-character corpId reports limit 5 and actual 6.
	 */
	private void fieldsValidate(String spNumber, String corpId,
			String serviceType, String smgCode, int priority, String payMsdn,
			String userNumber, String feeValue, int feeType, String givenValue,
			int morelatetoMTFlag, byte[] reserve) {
		if (spNumber != null && spNumber.length() > 21) {
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] { ERROR_MSG,
							"spNumber", "21", String.valueOf(spNumber.length()) }));
		}
		if (corpId != null && corpId.length() > 5) {
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] { ERROR_MSG,
							"corpId", "5", String.valueOf(corpId.length()) }));
		}
		if (serviceType != null && serviceType.length() > 10) {
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] { ERROR_MSG,
							"serviceType", "10",
							String.valueOf(serviceType.length()) }));
		}
		if (smgCode != null && smgCode.length() > 6) {
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] { ERROR_MSG,
							"smgCode", "6", String.valueOf(smgCode.length()) }));
		}
		// priority fits one byte, but only 0 to 9 is accepted.
		boolean ret = (priority >= 0 && priority <= 9);
		if (!ret) {
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.range.exceeds", new String[] { ERROR_MSG,
							"priority", "from 0 to 9", String.valueOf(priority) }));
		}
		if (feeType < 0 || feeType > 255) {
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.range.exceeds", new String[] { ERROR_MSG,
							"feeType", "from 0 to 255", String.valueOf(feeType) }));
		}
		if (morelatetoMTFlag < 0 || morelatetoMTFlag > 255) {
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.range.exceeds",
					new String[] { ERROR_MSG, "morelatetoMTFlag",
							"from 0 to 255", String.valueOf(morelatetoMTFlag) }));
		}
		if (payMsdn != null && payMsdn.length() > 21) {
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] { ERROR_MSG,
							"payMsdn", "21", String.valueOf(payMsdn.length()) }));
		}
		if (userNumber != null && userNumber.length() > 21) {
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] { ERROR_MSG,
							"userNumber", "21",
							String.valueOf(userNumber.length()) }));
		}
		if (feeValue != null && feeValue.length() > 6) {
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] { ERROR_MSG,
							"feeValue", "6", String.valueOf(feeValue.length()) }));
		}
		if (givenValue != null && givenValue.length() > 6) {
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] { ERROR_MSG,
							"givenValue", "6",
							String.valueOf(givenValue.length()) }));
		}
		if (reserve != null && reserve.length > 8) {
			throw new IllegalArgumentException(exceptionResource.get(
					"byte.field.length.exceeds", new String[] { ERROR_MSG,
							"reserve", "8", String.valueOf(reserve.length) }));
		}
	}

	/**
	 * Reads each field from arg, passing the template entry with the same key as the default. It
	 * then validates with checkParams and encodes with the same layout as the explicit-value
	 * constructor.
	 */
	public SGIPSMACCMessage(Args arg) {
		Map messageMap = null;
		try {
			// Any failure to load the template is rethrown as IllegalArgumentException, so callers
			// see one exception type for setup problems.
			messageMap = DefaultMessage.getInstance().getMessageMap(
					"SGIP-message.xml",
					"SGIPSMACCMessage");
		} catch (Exception ex) {
			throw new IllegalArgumentException(exceptionResource.get(
					"message.home.not.set.exception", new String[] { ERROR_MSG }));
		}
		// A successful lookup that finds no map for this message is also rejected, before any
		// field is read.
		if (messageMap == null) {
			throw new IllegalArgumentException(exceptionResource.get(
					"map.message.size", new String[] { ERROR_MSG,
							"messageMap", "null" }));
		}

		spNumber = arg.get("sp_Number", (String) messageMap.get("sp_Number"));
		corpId = arg.get("corp_Id", (String) messageMap.get("corp_Id"));
		serviceType = arg.get("service_Type", (String) messageMap
				.get("service_Type"));
		smgCode = arg.get("smg_code", (String) messageMap.get("smg_code"));
		// parseInt throws NumberFormatException, a subclass of IllegalArgumentException, when the
		// resolved text is null or not a decimal integer. The same applies to fee_Type and
		// more_latetoMTF_Flag.
		priority = Integer.parseInt(arg.get("priority", (String) messageMap
				.get("priority")));
		payMsdn = arg.get("pay_msdn", (String) messageMap.get("pay_msdn"));
		userNumber = arg
				.get("user_Number", (String) messageMap.get("user_Number"));
		feeValue = arg.get("fee_Value", (String) messageMap.get("fee_Value"));
		feeType = Integer.parseInt(arg.get("fee_Type", (String) messageMap
				.get("fee_Type")));
		givenValue = arg.get("given_Value", (String) messageMap
				.get("given_Value"));
		morelatetoMTFlag = Integer.parseInt(arg.get("more_latetoMTF_Flag",(String)messageMap.get("more_latetoMTF_Flag")));
		// reserve is read as a raw object and cast to byte[], so a value of any other type stored
		// under this key throws ClassCastException.
		reserve = (byte[]) arg.get("reserve", (Object) null);
		// The template's reserve string is used only when arg supplies none, and it is converted
		// to bytes with the platform default charset.
		if (null == reserve && messageMap.get("reserve") != null) {
			reserve = ((String) messageMap.get("reserve")).getBytes();
		}

		// Validation has to come after the fields are assigned, because checkParams reads the
		// instance fields rather than arguments.
		checkParams();

		// Same layout as the explicit-value constructor. A change to any offset or width must be
		// made in both places and in the decoding constructor.
		message_Length = 127;
		buf = new byte[message_Length];
		ByteTools.int2byte(message_Length, buf, 0);
		commandID = 8192;
		ByteTools.int2byte(commandID, buf, 4);
		int pos = 20;
		if (spNumber != null) {
			System.arraycopy(spNumber.getBytes(), 0, buf, pos, spNumber.length());
		}
		pos += 21;
		if (corpId != null) {
			System.arraycopy(corpId.getBytes(), 0, buf, pos, corpId.length());
		}
		pos += 5;
		if (serviceType != null) {
			System.arraycopy(serviceType.getBytes(), 0, buf, pos, serviceType.length());
		}
		pos += 10;
		if (smgCode != null) {
			System.arraycopy(smgCode.getBytes(), 0, buf, pos, smgCode.length());
		}
		pos += 6;
		buf[pos] = (byte) priority;
		pos += 1;
		if (payMsdn != null) {
			System.arraycopy(payMsdn.getBytes(), 0, buf, pos, payMsdn.length());
		}
		pos += 21;
		if (userNumber != null) {
			System.arraycopy(userNumber.getBytes(), 0, buf, pos, userNumber.length());
		}
		pos += 21;
		if (feeValue != null) {
			System.arraycopy(feeValue.getBytes(), 0, buf, pos, feeValue.length());
		}
		pos += 6;
		buf[pos] = (byte) feeType;
		pos += 1;
		if (givenValue != null) {
			System.arraycopy(givenValue.getBytes(), 0, buf, pos, givenValue.length());
		}
		pos += 6;
		buf[pos] = (byte) morelatetoMTFlag;
		pos += 1;
		if (reserve != null) {
			System.arraycopy(reserve, 0, buf, pos, reserve.length);
		}
		pos += 8;
	}

	/**
	 * Decodes a received buffer by reading each field from its fixed offset and storing it both in
	 * a field and through setParameter.
	 */
	public SGIPSMACCMessage(byte[] buf) {
		// The length is taken from the actual array, so buffers longer than 127 bytes are
		// accepted. It is recorded before the size check runs.
		message_Length = buf.length;
		setParameter("message_length", message_Length);
		// Anything shorter than 127 bytes would make the fixed-offset copies below run past the
		// end of the array.
		if (buf.length < 127) {
			throw new IllegalArgumentException(exceptionResource.get(
					"byte.field.length.minimum", new String[] { ERROR_MSG,
							"buffer", "127", String.valueOf(buf.length) }));
		}
		// The caller's array is kept by reference, so later changes to it show through buf.
		this.buf = buf;
		// The command ID from bytes 4 to 7 is recorded but not compared with 8192 here.
		commandID = ByteTools.byte2int(buf, 4);
		setParameter("COMMAND_ID", commandID);
		int pos = 20;
		byte[] sp_Number = new byte[21];
		System.arraycopy(buf, pos, sp_Number, 0, 21);
		// trim strips the zero padding along with any spaces. For example, "10655" followed by 16
		// zero bytes yields "10655". Decoding uses the platform default charset.
		spNumber = new String(sp_Number).trim();
		setParameter("sp_Number", spNumber);

		pos += 21;
		byte[] copr_ID = new byte[5];
		System.arraycopy(buf, pos, copr_ID, 0, 5);
		corpId = new String(copr_ID).trim();
		setParameter("corp_Id", corpId);

		pos += 5;
		byte[] service_Type = new byte[10];
		System.arraycopy(buf, pos, service_Type, 0, 10);
		serviceType = new String(service_Type).trim();
		setParameter("service_Type", serviceType);

		pos += 10;
		byte[] smg_Code = new byte[6];
		System.arraycopy(buf, pos, smg_Code, 0, 6);
		smgCode = new String(smg_Code).trim();
		setParameter("smg_code", smgCode);

		pos += 6;
		// priority is the single byte at offset 62.
		priority = buf[pos];
		setParameter("priority", priority);

		pos += 1;
		byte[] pay_Msdn = new byte[21];
		System.arraycopy(buf, pos, pay_Msdn, 0, 21);
		payMsdn = new String(pay_Msdn).trim();
		setParameter("pay_msdn", payMsdn);

		pos += 21;
		byte[] user_Number = new byte[21];
		System.arraycopy(buf, pos, user_Number, 0, 21);
		userNumber = new String(user_Number).trim();
		setParameter("user_Number", userNumber);

		pos += 21;
		byte[] fee_Value = new byte[6];
		System.arraycopy(buf, pos, fee_Value, 0, 6);
		feeValue = new String(fee_Value).trim();
		setParameter("fee_Value", feeValue);

		pos += 6;
		feeType = buf[pos];
		setParameter("fee_Type", feeType);

		pos += 1;
		byte[] given_Value = new byte[6];
		System.arraycopy(buf, pos, given_Value, 0, 6);
		givenValue = new String(given_Value).trim();
		setParameter("given_Value", givenValue);

		pos += 6;
		morelatetoMTFlag = buf[pos];
		setParameter("more_latetoMTF_Flag", morelatetoMTFlag);

		pos += 1;
		// reserve is kept as the raw 8 bytes at offsets 119 to 126, with no trimming.
		reserve = new byte[8];
		setParameter("reserve", reserve);
		System.arraycopy(buf, pos, reserve, 0, 8);
		pos += 8;
	}

	/**
	 * Applies the same length and range limits as fieldsValidate, but to the instance fields that
	 * the Args constructor has just assigned.
	 */
	private void checkParams() {
		if (spNumber != null && spNumber.length() > 21) {
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] { ERROR_MSG,
							"spNumber", "21",String.valueOf(spNumber.length()) }));
		}
		if (corpId != null && corpId.length() > 5) {
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] { ERROR_MSG,
							"corpId", "5", String.valueOf(corpId.length()) }));
		}
		if (serviceType != null && serviceType.length() > 10) {
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] { ERROR_MSG,
							"serviceType", "10",
							String.valueOf(serviceType.length()) }));
		}
		if (smgCode != null && smgCode.length() > 6) {
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] { ERROR_MSG,
							"smgCode", "6", String.valueOf(smgCode.length()) }));
		}
		boolean ret = (priority >= 0 && priority <= 9);
		if (!ret) {
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.range.exceeds", new String[] {
							"SGIPSubmitMessageError:", "priority",
							"from 0 to 9", String.valueOf(priority) }));
		}
		if (payMsdn != null && payMsdn.length() > 21) {
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] { ERROR_MSG,
							"payMsdn", "21", String.valueOf(payMsdn.length()) }));
		}
		if (userNumber != null && userNumber.length() > 21) {
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] { ERROR_MSG,
							"userNumber", "21",
							String.valueOf(userNumber.length()) }));
		}
		if (feeValue != null && feeValue.length() > 6) {
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] {
							"SGIPSubmitMessageError:", "feeValue", "6",
							String.valueOf(feeValue.length()) }));
		}
		if (givenValue != null && givenValue.length() > 6) {
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] {
							"SGIPSubmitMessageError:", "givenValue", "6",
							String.valueOf(givenValue.length()) }));
		}
		if (reserve != null && reserve.length > 8) {
			throw new IllegalArgumentException(exceptionResource.get(
					"byte.field.length.exceeds", new String[] {
							"SGIPSubmitMessageError:", "reserve", "8",
							String.valueOf(reserve.length) }));
		}
		if (feeType < 0 || feeType > 255) {
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.range.exceeds", new String[] {
							"SGIPSubmitMessageError:", "feeType",
							"from 0 to 255",String.valueOf(feeType) }));
		}
		if (morelatetoMTFlag < 0 || morelatetoMTFlag > 255) {
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.range.exceeds", new String[] { ERROR_MSG,
							"morelatetoMTFlag", "from 0 to 255", String.valueOf(morelatetoMTFlag) }));
		}
	}

	/**
	 * cached result of toString
	 */
	private String str = null;

	/**
	 * output message content
	 * 
	 * @return String formatted string
	 */
	public String toString() {
		// The text is built once, on the first call, and reused afterwards.
		if (str == null) {
			final String lineSeparator = System.getProperty("line.separator");
			StringBuffer out = new StringBuffer(256);
			// The header text from the superclass comes first, then the body fields one per line.
			out.append(super.toString());
			out.append("SMACC_MESSAGE_BODY:{");
			out.append(lineSeparator);
			out.append(" spNumber:");
			out.append(this.spNumber);
			out.append(lineSeparator);
			out.append(" corpId:");
			out.append(this.corpId);
			out.append(lineSeparator);
			out.append(" serviceType:");
			out.append(this.serviceType);
			out.append(lineSeparator);
			out.append(" smgCode:");
			out.append(this.smgCode);
			out.append(lineSeparator);
			out.append(" priority:");
			out.append(this.priority);
			out.append(lineSeparator);
			out.append(" payMsdn:");
			out.append(this.payMsdn);
			out.append(lineSeparator);
			out.append(" userNumber:");
			out.append(this.userNumber);
			out.append(lineSeparator);
			out.append(" feeValue:");
			out.append(this.feeValue);
			out.append(lineSeparator);
			out.append(" feeType:");
			out.append(this.feeType);
			out.append(lineSeparator);
			out.append(" givenValue:");
			out.append(this.givenValue);
			out.append(lineSeparator);
			out.append(" morelatetoMTFlag:");
			out.append(this.morelatetoMTFlag);
			out.append(lineSeparator);
			out.append(" reserve:");
			// reserve is rendered through ByteTools.byte2string rather than appended directly.
			out.append(ByteTools.byte2string(this.reserve));
			out.append('}');
			str = out.toString();
		}
		return str;
	}

	public String getCorpId() {
		return corpId;
	}

	public int getFeeType() {
		return feeType;
	}

	public String getFeeValue() {
		return feeValue;
	}

	public String getGivenValue() {
		return givenValue;
	}

	public int getMorelatetoMTFlag() {
		return morelatetoMTFlag;
	}

	public String getPayMsdn() {
		return payMsdn;
	}

	public int getPriority() {
		return priority;
	}

	public byte[] getReserve() {
		return reserve;
	}

	public String getServiceType() {
		return serviceType;
	}

	public String getSmgCode() {
		return smgCode;
	}

	public String getSpNumber() {
		return spNumber;
	}

	public String getUserNumber() {
		return userNumber;
	}

	/**
	 * Adapts a generic SMMessage by passing its parameters to the Args constructor. Any value it
	 * lacks takes the default from the template.
	 */
	static PMessage getProtocolSpecificMessage(SMMessage argMessage) {
		return new SGIPSMACCMessage(argMessage.getParameters());
	}
}
