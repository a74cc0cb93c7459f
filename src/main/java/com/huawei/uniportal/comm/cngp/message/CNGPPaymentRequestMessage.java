/*
 * Builds and parses the CNGP payment request, a 150 byte frame made of a 16 byte header and body
 * fields at fixed offsets. Three constructors share one layout. One takes typed values, one takes
 * an Args set and fills gaps from defaults read from CNGP-message.xml, and one decodes a received
 * buffer into fields and named parameters. The two building constructors check field lengths and
 * ranges before writing, then copy each string left-aligned into its slot. A null or short value
 * therefore leaves zero bytes behind. getProtocolSpecificMessage turns a generic SMMessage into
 * this type through the Args constructor.
 */
package com.huawei.uniportal.comm.cngp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.base.common.DefaultMessage;
import com.huawei.uniportal.utilities.Args;
import com.huawei.uniportal.utilities.ByteTools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * CNGP payment request message (command ID 10): a 16 byte header followed by
 * a fixed 134 byte body.
 */
public class CNGPPaymentRequestMessage extends CNGPMessage {
	/**
	 * Body size is the 150 byte frame minus the 16 byte header, so the body offsets used below run
	 * from 16 to 149.
	 */
	public static final int MESSAGE_BODY_LENGTH = 134;

	/**
	 * Raw 10 byte identifier: in the typed constructor this is the caller's own array, and in the
	 * parse constructor it is a fresh copy taken from the buffer.
	 */
	private byte[] msgID;
	private int smType;
	private int subType;
	private String chargeTermID;
	private String spID;
	private String destTermID;
	private String serviceID;
	private String feeType;
	private String feeCode;
	private int priority;
	private int msgLength;
	private String areaCode;
	private String smgwNo;
	private String fwdSMGWNo;
	private String smscNo;
	/**
	 * recvTime and doneTime hold yyyyMMddHHmmss text, which is formatted from a Date, taken from
	 * Args, or read from the buffer.
	 */
	private String recvTime;
	private String doneTime;

	/**
	 * Builds an outgoing message from typed values. feeType must be non-null, while msgID and the
	 * other strings may be null, and the two Dates are formatted to 14 digits.
	 */
	public CNGPPaymentRequestMessage(byte[] msgID, int smType, int subType,
			String chargeTermID, String spID, String destTermID,
			String serviceID, String feeType, String feeCode, int priority,
			int msgLength, String areaCode, String smgwNo, String fwdSMGWNo,
			String smscNo, Date recvTime, Date doneTime) {
		// validate parameters
		fieldsValidate(msgID, smType, subType, chargeTermID, spID, destTermID,
				serviceID, feeType, feeCode, priority, msgLength, areaCode,
				smgwNo, fwdSMGWNo, smscNo);
		// The frame length never varies with the field contents, because every field has a fixed
		// width and unused bytes stay zero.
		total_Length = 150;
		buf = new byte[total_Length];

		// The header gets the total length at offset 0 and the command ID at offset 4. Bytes 8 to
		// 15 are not written here and stay zero.
		ByteTools.int2byte(total_Length, buf, 0);
		commandID = 10;
		ByteTools.int2byte(commandID, buf, 4);

		// The body starts right after the 16 byte header.
		int pos = 16;
		// A null msgID leaves bytes 16 to 25 zero. fieldsValidate has already capped msgID at 10
		// bytes, so the copy cannot spill into smType at 26.
		if (msgID != null) {
			this.msgID = msgID;
			System.arraycopy(this.msgID, 0, buf, pos, this.msgID.length);
		}

		pos = pos + 10;
		this.smType = smType;
		// The cast keeps the low 8 bits: smType 200 is stored as byte -56, and the parse
		// constructor's & 0xFF turns it back into 200.
		buf[pos] = (byte) this.smType;
		pos++;
		this.subType = subType;
		buf[pos] = (byte) this.subType;
		pos++;

		// Strings are copied left-aligned into fixed slots. For example, a 5 character
		// chargeTermID fills bytes 28 to 32, and bytes 33 to 48 stay zero.
		this.chargeTermID = chargeTermID;
		if (this.chargeTermID != null) {
			System.arraycopy(this.chargeTermID.getBytes(), 0, buf, pos,
					this.chargeTermID.length());
		}
		// pos advances by the slot width whatever the string's length or nullness, which keeps
		// every later field at its fixed offset.
		pos = pos + 21;
		this.spID = spID;
		if (this.spID != null) {
			System.arraycopy(this.spID.getBytes(), 0, buf, pos, this.spID
					.length());
		}
		pos = pos + 10;

		this.destTermID = destTermID;
		if (this.destTermID != null) {
			System.arraycopy(this.destTermID.getBytes(), 0, buf, pos,
					this.destTermID.length());
		}
		pos = pos + 21;

		this.serviceID = serviceID;
		if (this.serviceID != null) {
			System.arraycopy(this.serviceID.getBytes(), 0, buf, pos,
					this.serviceID.length());
		}
		pos = pos + 10;

		// This copy has no null guard because fieldsValidate rejects a null feeType. The field
		// occupies bytes 90 and 91.
		this.feeType = feeType;
		System.arraycopy(this.feeType.getBytes(), 0, buf, pos, this.feeType
				.length());

		// feeCode occupies bytes 92 to 97.
		pos = pos + 2;
		this.feeCode = feeCode;
		if (this.feeCode != null) {
			System.arraycopy(this.feeCode.getBytes(), 0, buf, pos, this.feeCode
					.length());
		}

		pos = pos + 6;

		// priority goes in byte 98 and msgLength in byte 99, one byte each.
		this.priority = priority;
		buf[pos] = (byte) this.priority;
		pos++;
		this.msgLength = msgLength;
		buf[pos] = (byte) this.msgLength;
		pos++;

		// areaCode occupies bytes 100 to 103, followed by smgwNo, fwdSMGWNo and smscNo in 6 byte
		// slots at 104, 110 and 116.
		this.areaCode = areaCode;
		if (this.areaCode != null) {
			System.arraycopy(this.areaCode.getBytes(), 0, buf, pos,
					this.areaCode.length());
		}
		pos = pos + 4;

		this.smgwNo = smgwNo;
		if (this.smgwNo != null) {
			System.arraycopy(this.smgwNo.getBytes(), 0, buf, pos, this.smgwNo
					.length());
		}
		pos = pos + 6;

		this.fwdSMGWNo = fwdSMGWNo;
		if (this.fwdSMGWNo != null) {
			System.arraycopy(this.fwdSMGWNo.getBytes(), 0, buf, pos,
					this.fwdSMGWNo.length());
		}
		pos = pos + 6;
		this.smscNo = smscNo;
		if (this.smscNo != null) {
			System.arraycopy(this.smscNo.getBytes(), 0, buf, pos, this.smscNo
					.length());
		}
		pos = pos + 6;

		// The pattern yyyyMMddHHmmss yields exactly 14 characters (4+2+2+2+2+2), matching the
		// recvTime slot at 122 and the doneTime slot at 136. A null Date leaves its field null and
		// its 14 bytes zero.
		SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
				"yyyyMMddHHmmss");
		if (recvTime != null) {
			this.recvTime = DATE_FORMAT.format(recvTime);
			System.arraycopy(this.recvTime.getBytes(), 0, buf, pos,
					this.recvTime.length());
		}
		pos = pos + 14;

		if (doneTime != null) {
			this.doneTime = DATE_FORMAT.format(doneTime);
			System.arraycopy(this.doneTime.getBytes(), 0, buf, pos,
					this.doneTime.length());
		}
		pos = pos + 14;
	}

	/**
	 * Decodes a received frame. The buffer is kept by reference, total_Length comes from the array
	 * length rather than from the header, and only the first 150 bytes are read.
	 */
	public CNGPPaymentRequestMessage(byte[] buf) {

		total_Length = buf.length;
		int msg_length = 150;

		// Shorter buffers are rejected up front, so none of the fixed-offset reads below can run
		// past the end.
		if (buf.length < msg_length) {
			throw new IllegalArgumentException(
					exceptionResource.get("byte.field.length.minimum",
							new String[] { "CNGPPaymentRequestMessageError:",
									"buffer", String.valueOf(msg_length),
									String.valueOf(buf.length) }));
		}
		this.buf = buf;

		// The command ID and sequence ID are read from header offsets 4 and 12 and also published
		// as parameters.
		commandID = ByteTools.byte2int(buf, 4);
		this.setParameter("COMMAND_ID", commandID);

		sequenceID = ByteTools.byte2int(buf, 12);
		this.setParameter("SEQUENCE_ID", sequenceID);

		// messageType is set to a constant here instead of being read from the buffer.
		messageType = 256;
		this.setParameter("message_Type", messageType);

		// These offsets must match both building constructors exactly; changing one width in only
		// one place shifts every later field.
		int pos = 16;
		// Each field is copied out at its fixed width and published under a parameter key. These
		// are the same keys that extractFieldsFromArgs looks up.
		msgID = new byte[10];
		System.arraycopy(buf, pos, msgID, 0, 10);
		this.setParameter("message_id", msgID);

		pos = pos + 10;
		// Masking with 0xFF reads the byte as unsigned, giving 0 to 255.
		smType = buf[pos] & 0xFF;
		pos++;
		subType = buf[pos] & 0xFF;
		pos++;

		byte[] charge_TermID = new byte[21];
		System.arraycopy(buf, pos, charge_TermID, 0, 21);
		// new String uses the platform charset on the full slot, so zero padding is kept as
		// trailing NUL characters rather than trimmed.
		chargeTermID = new String(charge_TermID);
		this.setParameter("chargeTermID", chargeTermID);

		pos = pos + 21;
		byte[] sp_ID = new byte[10];
		System.arraycopy(buf, pos, sp_ID, 0, 10);
		spID = new String(sp_ID);
		this.setParameter("spID", spID);

		pos = pos + 10;

		byte[] destTerm_ID = new byte[21];
		System.arraycopy(buf, pos, destTerm_ID, 0, 21);
		destTermID = new String(destTerm_ID);
		this.setParameter("DEST_TERMINAL_ID", destTermID);

		pos = pos + 21;
		byte[] service_ID = new byte[10];
		System.arraycopy(buf, pos, service_ID, 0, 10);
		serviceID = new String(service_ID);
		this.setParameter("serviceID", serviceID);

		pos = pos + 10;
		byte[] fee_Type = new byte[2];
		System.arraycopy(buf, pos, fee_Type, 0, 2);
		feeType = new String(fee_Type);
		this.setParameter("feeType", feeType);

		pos = pos + 2;
		byte[] fee_Code = new byte[6];
		System.arraycopy(buf, pos, fee_Code, 0, 6);
		feeCode = new String(fee_Code);
		this.setParameter("feeCode", feeCode);

		pos = pos + 6;

		// priority is read as a signed byte, so values 0 to 127 come back unchanged. Like smType
		// and subType, it is kept only as a field and not recorded as a parameter.
		priority = buf[pos];
		pos++;
		msgLength = buf[pos] & 0xFF;
		this.setParameter("message_length", msgLength);
		pos++;

		byte[] area_Code = new byte[4];
		System.arraycopy(buf, pos, area_Code, 0, 4);
		areaCode = new String(area_Code);
		this.setParameter("AREA_CODE", areaCode);

		pos = pos + 4;
		byte[] smgw_No = new byte[6];
		System.arraycopy(buf, pos, smgw_No, 0, 6);
		smgwNo = new String(smgw_No);
		this.setParameter("SMGW_NO", smgwNo);

		pos = pos + 6;
		byte[] fwdsmgw_No = new byte[6];
		System.arraycopy(buf, pos, fwdsmgw_No, 0, 6);
		fwdSMGWNo = new String(fwdsmgw_No);
		this.setParameter("FWSSMGW_NO", fwdSMGWNo);

		pos = pos + 6;
		byte[] smsc_No = new byte[6];
		System.arraycopy(buf, pos, smsc_No, 0, 6);
		smscNo = new String(smsc_No);
		this.setParameter("smscNo", smscNo);
		
		pos = pos + 6;
		byte[] recv_Time = new byte[14];
		System.arraycopy(buf, pos, recv_Time, 0, 14);
		// The time strings stay raw text and are not parsed back into Date objects.
		recvTime = new String(recv_Time);
		this.setParameter("recvTime", recvTime);
		
		pos = pos + 14;
		byte[] done_Time = new byte[14];
		System.arraycopy(buf, pos, done_Time, 0, 14);
		doneTime = new String(done_Time);
		this.setParameter("doneTime", doneTime);

		pos = pos + 14;
	}

	/**
	 * Checks the typed constructor's arguments before any field is set. Strings and msgID may be
	 * null but must fit their slot width, and the one-byte ints must sit in their ranges. The
	 * first failing check throws IllegalArgumentException with text from exceptionResource. The
	 * Dates are not checked, since formatting them always gives 14 characters.
	 */
	private void fieldsValidate(byte[] p_msgID, int p_smType, int p_subType,
			String p_chargeTermID, String p_spID, String p_destTermID,
			String p_serviceID, String p_feeType, String p_feeCode,
			int p_priority, int p_msgLength, String p_areaCode,
			String p_smgwNo, String p_fwdSMGWNo, String p_smscNo) {

		// msgID may be shorter than 10 bytes; the rest of its slot then stays zero.
		if (p_msgID != null && p_msgID.length > 10) {
			throw new IllegalArgumentException(
					exceptionResource.get(
							"string.field.length.exceeds",
							new String[] { "CNGPPaymentRequestMessageError:",
									"msgID", "10",
									String.valueOf(p_msgID.length) }));
		}

		// smType and subType must fit one unsigned byte, because each is written as a single cast
		// byte.
		if (p_smType < 0 || p_smType > 255) {
			throw new IllegalArgumentException(
					exceptionResource.get(
							"int.field.range.exceeds",
							new String[] { "CNGPPaymentRequestMessageError:",
									"smType", "from 0 to 255",
									String.valueOf(p_smType) }));
		}

		if (p_subType < 0 || p_subType > 255) {
			throw new IllegalArgumentException(
					exceptionResource.get(
							"int.field.range.exceeds",
							new String[] { "CNGPPaymentRequestMessageError:",
									"subType", "from 0 to 255",
									String.valueOf(p_subType) }));
		}

		if (p_chargeTermID != null && p_chargeTermID.length() > 21) {
			throw new IllegalArgumentException(
					exceptionResource.get(
							"string.field.length.exceeds",
							new String[] { "CNGPPaymentRequestMessageError:",
									"chargeTermID", "21",
									String.valueOf(p_chargeTermID.length()) }));
		}

		if (p_spID != null && p_spID.length() > 10) {
			throw new IllegalArgumentException(
					exceptionResource.get(
							"string.field.length.exceeds",
							new String[] { "CNGPPaymentRequestMessageError:",
									"spID", "10",
									String.valueOf(p_spID.length()) }));
		}

		if (p_destTermID != null && p_destTermID.length() > 21) {
			throw new IllegalArgumentException(
					exceptionResource.get(
							"string.field.length.exceeds",
							new String[] { "CNGPPaymentRequestMessageError:",
									"destTermID", "21",
									String.valueOf(p_destTermID.length()) }));
		}
		if (p_serviceID != null && p_serviceID.length() > 10) {
			throw new IllegalArgumentException(
					exceptionResource.get(
							"string.field.length.exceeds",
							new String[] { "CNGPPaymentRequestMessageError:",
									"serviceID", "10",
									String.valueOf(p_serviceID.length()) }));
		}
		// feeType is the only string rejected when null, and the builder copies it without a null
		// guard.
		if (p_feeType == null) {
			throw new IllegalArgumentException(
					exceptionResource.get("string.field.length.null",
							new String[] { "CNGPPaymentRequestMessageError:",
									"feeType", "null", "null" }));
		}

		if (p_feeType != null && p_feeType.length() > 2) {
			throw new IllegalArgumentException(
					exceptionResource.get(
							"string.field.length.exceeds",
							new String[] { "CNGPPaymentRequestMessageError:",
									"feeType", "2",
									String.valueOf(p_feeType.length()) }));
		}

		if (p_feeCode != null && p_feeCode.length() > 6) {
			throw new IllegalArgumentException(
					exceptionResource.get(
							"string.field.length.exceeds",
							new String[] { "CNGPPaymentRequestMessageError:",
									"feeCode", "6",
									String.valueOf(p_feeCode.length()) }));
		}

		if (p_priority < 0 || p_priority > 3) {
			throw new IllegalArgumentException(
					exceptionResource.get(
							"int.field.range.exceeds",
							new String[] { "CNGPPaymentRequestMessageError:",
									"priority", "from 0 to 3",
									String.valueOf(p_priority) }));
		}
		// msgLength accepts 0 to 254, so 255 is rejected even though it would fit the byte slot.
		if (p_msgLength < 0 || p_msgLength > 254) {
			throw new IllegalArgumentException(
					exceptionResource.get(
							"int.field.range.exceeds",
							new String[] { "CNGPPaymentRequestMessageError:",
									"msgLength", "from 0 to 254",
									String.valueOf(p_msgLength) }));
		}

		if (p_areaCode != null && p_areaCode.length() > 4) {
			throw new IllegalArgumentException(
					exceptionResource.get(
							"string.field.length.exceeds",
							new String[] { "CNGPPaymentRequestMessageError:",
									"areaCode", "4",
									String.valueOf(p_areaCode.length()) }));
		}

		if (p_smgwNo != null && p_smgwNo.length() > 6) {
			throw new IllegalArgumentException(
					exceptionResource.get(
							"string.field.length.exceeds",
							new String[] { "CNGPPaymentRequestMessageError:",
									"smgwNo", "6",
									String.valueOf(p_smgwNo.length()) }));
		}
		if (p_fwdSMGWNo != null && p_fwdSMGWNo.length() > 6) {
			throw new IllegalArgumentException(
					exceptionResource.get(
							"string.field.length.exceeds",
							new String[] { "CNGPPaymentRequestMessageError:",
									"fwdSMGWNo", "6",
									String.valueOf(p_fwdSMGWNo.length()) }));
		}

		if (p_smscNo != null && p_smscNo.length() > 6) {
			throw new IllegalArgumentException(
					exceptionResource.get(
							"string.field.length.exceeds",
							new String[] { "CNGPPaymentRequestMessageError:",
									"smscNo", "6",
									String.valueOf(p_smscNo.length()) }));
		}

	}

	/**
	 * Loads this message's defaults from the CNGPPaymentRequestMessage entry of CNGP-message.xml.
	 * Any exception from the loader becomes an IllegalArgumentException, and a null map is
	 * rejected too, so callers only ever receive a non-null map.
	 */
	private static Map getMessageMap() {
		Map messageMap = null;
		try {
			messageMap = DefaultMessage.getInstance().getMessageMap(
					"CNGP-message.xml",
					"CNGPPaymentRequestMessage");
		} catch (Exception ex) {
			throw new IllegalArgumentException(
					exceptionResource.get("message.home.not.set.exception",
							new String[] { "CNGPPaymentRequestMessageError:" }));
		}

		if (messageMap == null) {
			throw new IllegalArgumentException(
					exceptionResource.get("map.message.size", new String[] {
							"CNGPPaymentRequestMessageError:", "messageMap",
							"null" }));
		}
		return messageMap;
	}

	/**
	 * Builds an outgoing message from an Args set in three steps: fill the fields, validate them,
	 * then write them with the typed constructor's layout. The order matters because checkParams
	 * and the writes both read the fields that extractFieldsFromArgs sets.
	 */
	public CNGPPaymentRequestMessage(Args paramArgs) {
		extractFieldsFromArgs(paramArgs);
		checkParams();

		total_Length = 150;
		buf = new byte[total_Length];

		ByteTools.int2byte(total_Length, buf, 0);
		commandID = 10;
		ByteTools.int2byte(commandID, buf, 4);

		int pos = 16;
		if (msgID != null) {
			System.arraycopy(msgID, 0, buf, pos, msgID.length);
		}

		pos = pos + 10;
		buf[pos] = (byte) smType;
		pos++;
		buf[pos] = (byte) subType;
		pos++;

		if (chargeTermID != null) {
			System.arraycopy(chargeTermID.getBytes(), 0, buf, pos, chargeTermID
					.length());
		}
		pos = pos + 21;
		if (spID != null) {
			System.arraycopy(spID.getBytes(), 0, buf, pos, spID.length());
		}
		pos = pos + 10;

		if (destTermID != null) {
			System.arraycopy(destTermID.getBytes(), 0, buf, pos, destTermID
					.length());
		}
		pos = pos + 21;
		if (serviceID != null) {
			System.arraycopy(serviceID.getBytes(), 0, buf, pos, serviceID
					.length());
		}
		pos = pos + 10;

		// No null guard is needed here, because checkParams has already rejected a null feeType.
		System.arraycopy(feeType.getBytes(), 0, buf, pos, feeType.length());

		pos = pos + 2;
		if (feeCode != null) {
			System.arraycopy(feeCode.getBytes(), 0, buf, pos, feeCode.length());
		}
		pos = pos + 6;

		buf[pos] = (byte) priority;
		pos++;
		buf[pos] = (byte) msgLength;
		pos++;

		if (areaCode != null) {
			System.arraycopy(areaCode.getBytes(), 0, buf, pos, areaCode
					.length());
		}
		pos = pos + 4;

		if (smgwNo != null) {
			System.arraycopy(smgwNo.getBytes(), 0, buf, pos, smgwNo.length());
		}
		pos = pos + 6;

		if (fwdSMGWNo != null) {
			System.arraycopy(fwdSMGWNo.getBytes(), 0, buf, pos, fwdSMGWNo
					.length());
		}
		pos = pos + 6;
		if (smscNo != null) {
			System.arraycopy(smscNo.getBytes(), 0, buf, pos, smscNo.length());
		}
		pos = pos + 6;

		// Unlike the typed constructor, this one does no Date formatting: the time strings are
		// copied character for character into the 14 byte slots at 122 and 136.
		if (recvTime != null) {
			System.arraycopy(recvTime.getBytes(), 0, buf, pos, recvTime.length());
		}
		pos = pos + 14;

		if (doneTime != null) {
			System.arraycopy(doneTime.getBytes(), 0, buf, pos, doneTime.length());
		}
		pos = pos + 14;
	}

	/**
	 * Reads each field from Args, passing the matching entry of the defaults map as the fallback.
	 * The int defaults are stored as strings and parsed eagerly, so a missing or non-numeric
	 * default for smType, subType, priority or message_length throws NumberFormatException even
	 * when Args supplies the value.
	 */
	private void extractFieldsFromArgs(Args paramArgs) {
		Map messageMap = getMessageMap();

		// The message_id value is cast to byte[], so any other type fails with ClassCastException.
		msgID = (byte[]) paramArgs.get("message_id", messageMap
				.get("message_id"));

		smType = paramArgs.get("smType", Integer.parseInt((String) messageMap
				.get("smType")));
		subType = paramArgs.get("subType", Integer.parseInt((String) messageMap
				.get("subType")));

		chargeTermID = (String) paramArgs.get("chargeTermID", messageMap
				.get("chargeTermID"));
		spID = (String) paramArgs.get("spID", messageMap.get("spID"));
		// Keys such as DEST_TERMINAL_ID, AREA_CODE and SMGW_NO differ from the field names. They
		// must match both the defaults map and the keys the parse constructor publishes.
		destTermID = (String) paramArgs.get("DEST_TERMINAL_ID", messageMap
				.get("DEST_TERMINAL_ID"));

		serviceID = (String) paramArgs.get("serviceID", messageMap
				.get("serviceID"));

		feeType = paramArgs.get("feeType", (String) messageMap
				.get("feeType"));

		feeCode = (String) paramArgs.get("feeCode", messageMap.get("feeCode"));
		priority = paramArgs.get("priority", Integer.parseInt((String) messageMap
				.get("priority")));
		
		msgLength = paramArgs.get("message_length", Integer.parseInt((String) messageMap
				.get("message_length")));
		areaCode = (String) paramArgs.get("AREA_CODE", messageMap
				.get("AREA_CODE"));
		smgwNo = (String) paramArgs.get("SMGW_NO", messageMap.get("SMGW_NO"));
		fwdSMGWNo = (String) paramArgs.get("FWSSMGW_NO", messageMap
				.get("FWSSMGW_NO"));
		smscNo = (String) paramArgs.get("smscNo", messageMap.get("smscNo"));
		recvTime = (String) paramArgs.get("recvTime", messageMap.get("recvTime"));
		doneTime = (String) paramArgs.get("doneTime", messageMap.get("doneTime"));
	}

	/**
	 * Returns the stored array itself. Changes made through it reach this field but not buf, which
	 * has already been filled.
	 */
	public byte[] getMsgID() {
		return msgID;
	}

	public int getSMType() {
		return smType;
	}

	public int getSubType() {
		return subType;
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

	public int getPriority() {
		return priority;
	}

	public int getMsgLength() {
		return msgLength;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public String getSMGWNo() {
		return smgwNo;
	}

	public String getFwdSMGWNo() {
		return fwdSMGWNo;
	}

	public String getSMSCNo() {
		return smscNo;
	}

	public String getRecvTime() {
		return recvTime;
	}

	public String getDoneTime() {
		return doneTime;
	}

	/**
	 * Caches the toString text: it is built on the first call and returned unchanged afterwards.
	 */
	private String str = null;

	/**
	 * Renders the header via super.toString(), then one body field per line inside a labelled
	 * brace block.
	 */
	public String toString() {
		if (null == str) {
			StringBuffer outStr = new StringBuffer(1024);
			// Fields are separated by the platform line separator, and the closing brace follows
			// doneTime directly.
			String line_separator = System.getProperty("line.separator");

			outStr.append(super.toString());
			outStr.append("CNGP_PAYMENT_REQUEST_MESSAGE_BODY:{");
			outStr.append(line_separator);

			outStr.append(" msgID:");
			outStr.append(this.msgID);
			outStr.append(line_separator);

			outStr.append(" smType:");
			outStr.append(this.smType);
			outStr.append(line_separator);

			outStr.append(" subType:");
			outStr.append(this.subType);
			outStr.append(line_separator);

			outStr.append(" chargeTermID:");
			outStr.append(this.chargeTermID);
			outStr.append(line_separator);

			outStr.append(" spID:");
			outStr.append(this.spID);
			outStr.append(line_separator);

			outStr.append(" destTermID:");
			outStr.append(this.destTermID);
			outStr.append(line_separator);

			outStr.append(" serviceID:");
			outStr.append(this.serviceID);
			outStr.append(line_separator);

			outStr.append(" feeType:");
			outStr.append(this.feeType);
			outStr.append(line_separator);

			outStr.append(" feeCode:");
			outStr.append(this.feeCode);
			outStr.append(line_separator);

			outStr.append(" priority:");
			outStr.append(this.priority);
			outStr.append(line_separator);
			
			outStr.append(" msgLength:");
			outStr.append(this.msgLength);
			outStr.append(line_separator);

			outStr.append(" areaCode:");
			outStr.append(this.areaCode);
			outStr.append(line_separator);

			outStr.append(" smgNo:");
			outStr.append(this.smgwNo);
			outStr.append(line_separator);

			outStr.append(" fwdSMGNo:");
			outStr.append(this.fwdSMGWNo);
			outStr.append(line_separator);

			outStr.append(" smcNo:");
			outStr.append(this.smscNo);
			outStr.append(line_separator);

			outStr.append(" recvTime:");
			outStr.append(this.recvTime);
			outStr.append(line_separator);

			outStr.append(" doneTime:");
			outStr.append(this.doneTime);
			outStr.append('}');

			str = outStr.toString();
		}
		return str;
	}

	/**
	 * Converts a generic SMMessage by handing its parameters to the Args constructor, so the same
	 * defaults and checks apply as for any Args-built message.
	 */
	static PMessage getProtocolSpecificMessage(SMMessage message) {
		return new CNGPPaymentRequestMessage(message.getParameters());
	}

	/**
	 * Applies the same rules as fieldsValidate, but to fields already populated from Args. The
	 * null test and the length test for feeType share one check and one message here.
	 */
	private void checkParams() {

		if (msgID != null && msgID.length > 10) {
			throw new IllegalArgumentException(
					exceptionResource.get(
							"string.field.length.exceeds",
							new String[] { "CNGPPaymentRequestMessageError:",
									"msgID", "10",
									String.valueOf(msgID.length) }));
		}

		if (smType < 0 || smType > 255) {
			throw new IllegalArgumentException(
					exceptionResource.get(
							"int.field.range.exceeds",
							new String[] { "CNGPPaymentRequestMessageError:",
									"smType", "from 0 to 255",
									String.valueOf(smType) }));
		}

		if (subType < 0 || subType > 255) {
			throw new IllegalArgumentException(
					exceptionResource.get(
							"int.field.range.exceeds",
							new String[] { "CNGPPaymentRequestMessageError:",
									"subType", "from 0 to 255",
									String.valueOf(subType) }));
		}

		if (chargeTermID != null && chargeTermID.length() > 21) {
			throw new IllegalArgumentException(
					exceptionResource.get(
							"string.field.length.exceeds",
							new String[] { "CNGPPaymentRequestMessageError:",
									"chargeTermID", "21",
									String.valueOf(chargeTermID.length()) }));
		}

		if (spID != null && spID.length() > 10) {
			throw new IllegalArgumentException(
					exceptionResource.get(
							"string.field.length.exceeds",
							new String[] { "CNGPPaymentRequestMessageError:",
									"spID", "10", String.valueOf(spID.length()) }));
		}

		if (destTermID != null && destTermID.length() > 21) {
			throw new IllegalArgumentException(
					exceptionResource.get(
							"string.field.length.exceeds",
							new String[] { "CNGPPaymentRequestMessageError:",
									"destTermID", "21",
									String.valueOf(destTermID.length()) }));
		}

		if (serviceID != null && serviceID.length() > 10) {
			throw new IllegalArgumentException(
					exceptionResource.get(
							"string.field.length.exceeds",
							new String[] { "CNGPPaymentRequestMessageError:",
									"serviceID", "10",
									String.valueOf(serviceID.length()) }));
		}

		// feeType is mandatory and at most 2 characters long
		if (feeType == null || feeType.length() > 2) {
			throw new IllegalArgumentException(
					exceptionResource.get(
							"string.field.length.exceeds",
							new String[] { "CNGPPaymentRequestMessageError:",
									"feeType", "2 and not null",
									feeType == null ? "null" : String.valueOf(feeType.length()) }));
		}

		if (feeCode != null && feeCode.length() > 6) {
			throw new IllegalArgumentException(
					exceptionResource.get(
							"string.field.length.exceeds",
							new String[] { "CNGPPaymentRequestMessageError:",
									"feeCode", "6",
									String.valueOf(feeCode.length()) }));
		}

		if (priority < 0 || priority > 3) {
			throw new IllegalArgumentException(
					exceptionResource.get(
							"int.field.range.exceeds",
							new String[] { "CNGPPaymentRequestMessageError:",
									"priority", "from 0 to 3",
									String.valueOf(priority) }));
		}

		if (msgLength < 0 || msgLength > 254) {
			throw new IllegalArgumentException(
					exceptionResource.get(
							"int.field.range.exceeds",
							new String[] { "CNGPPaymentRequestMessageError:",
									"msgLength", "from 0 to 254",
									String.valueOf(msgLength) }));
		}

		if (areaCode != null && areaCode.length() > 4) {
			throw new IllegalArgumentException(
					exceptionResource.get(
							"string.field.length.exceeds",
							new String[] { "CNGPPaymentRequestMessageError:",
									"areaCode", "4",
									String.valueOf(areaCode.length()) }));
		}

		if (smgwNo != null && smgwNo.length() > 6) {
			throw new IllegalArgumentException(
					exceptionResource.get(
							"string.field.length.exceeds",
							new String[] { "CNGPPaymentRequestMessageError:",
									"smgwNo", "6",
									String.valueOf(smgwNo.length()) }));
		}
		if (fwdSMGWNo != null && fwdSMGWNo.length() > 6) {
			throw new IllegalArgumentException(
					exceptionResource.get(
							"string.field.length.exceeds",
							new String[] { "CNGPPaymentRequestMessageError:",
									"fwdSMGWNo", "6",
									String.valueOf(fwdSMGWNo.length()) }));
		}

		if (smscNo != null && smscNo.length() > 6) {
			throw new IllegalArgumentException(
					exceptionResource.get(
							"string.field.length.exceeds",
							new String[] { "CNGPPaymentRequestMessageError:",
									"smscNo", "6",
									String.valueOf(smscNo.length()) }));
		}
	}
}
