/*
 * Builds an ISMP price-authorization confirmation request in two steps. The inherited SMAP
 * constructor first writes the mandatory fields into the inherited byte buffer buf. Up to five
 * optional TLVs are then appended to buf. Three private helpers encode the optional values; each
 * skips null input, turns encoding failures into IllegalArgumentException and swaps buf for a
 * longer array. The length is recorded only after the last append. The same values are kept in
 * fields, so the getters and toString never have to decode buf.
 */
package com.huawei.uniportal.comm.ismp.message;

import com.huawei.uniportal.comm.smap.message.SMAPAuthPriceCfmReqMessage;
import com.huawei.uniportal.comm.tlv.TLV;
import com.huawei.uniportal.comm.tlv.TLVByte;
import com.huawei.uniportal.comm.tlv.TLVException;
import com.huawei.uniportal.comm.tlv.TLVInt;
import com.huawei.uniportal.comm.tlv.TLVOctetString;
import com.huawei.uniportal.comm.tlv.ValueNotSetException;
import com.huawei.uniportal.utilities.ByteTools;

public class ISMPAuthPriceCfmReqMessage extends SMAPAuthPriceCfmReqMessage {

	public static final int MESSAGE_BODY_LENGTH_Full_Argument = 141;

	/**
	 * Optional fields hold the values that were encoded into buf; a null field means that TLV was
	 * left out.
	 */
	private Integer transcoding;

	private String clientIP = null;

	private String errCode = null;

	private String OptTransactionID = null;

	private Integer serviceCapability;

	/**
	 * Encodes only the mandatory fields, so every optional field stays null and no TLV is
	 * appended.
	 */
	public ISMPAuthPriceCfmReqMessage(int SrcDeviceType, String SrcDeviceId,
			int DestDeviceType, String DestDeviceId, String MsgId, int Stat,
			String StartTime, int Duration, int Volume, int Times) {
		super(SrcDeviceType, SrcDeviceId, DestDeviceType, DestDeviceId, MsgId,
				Stat, StartTime, Duration, Volume, Times);
	}

	public ISMPAuthPriceCfmReqMessage(int source_device_type,
			String source_device_id, int dest_device_type,
			String dest_device_id, String msgId, int stat, String start_time,
			int duration, int volume, int times, Integer transcoding,
			String clientIP, String errCode, String transactionID,
			Integer serviceCapability) {
		super(source_device_type, source_device_id, dest_device_type,
				dest_device_id, msgId, stat, start_time, duration, volume,
				times);
		// TLVs land in buf in call order, so reordering these calls changes the byte layout. Each
		// field is assigned only after its value has passed encoding, so a rejected value throws
		// before the object exists.
		encodeByteTlvValueIntoByteArrayWithUpperValidation(transcoding,
				(short) 3, 0, 255, "Transcoding");
		this.transcoding = transcoding;
		encodeStringTlvValueIntoByteArray(clientIP, (short) 2, 1, 15,
				"ClientIP");
		this.clientIP = clientIP;
		encodeStringTlvValueIntoByteArray(errCode, (short) 5126, 1, 3,
				"ErrCode");
		this.errCode = errCode;
		encodeStringTlvValueIntoByteArray(transactionID, (short) 5128,
				1, 20, "TransactionID");
		OptTransactionID = transactionID;
		encodeIntTlvIntoByteArrayWithNoValidation(serviceCapability,
				(short) 5130);
		this.serviceCapability = serviceCapability;
		// Must come after the last append so the length covers every optional TLV; the same value
		// is written into buf starting at offset 0.
		totalLength = buf.length;

		ByteTools.int2byte(buf.length, buf, 0);
	}

	/**
	 * Accepts any int without a range check; a null value appends nothing.
	 */
	private void encodeIntTlvIntoByteArrayWithNoValidation(Integer tlvValue,
			short tag) {
		if (tlvValue != null) {
			TLV tlv = null;

			byte[] tlvBytes = null;

			tlv = new TLVInt(tag, tlvValue.intValue());
			try {
				tlvBytes = tlv.getBytes();
			} catch (ValueNotSetException e) {
				throw new IllegalArgumentException(
						new StringBuffer().append(protocolName).append(
								"AuthPriceCfmReqMessageError:").append(e)
								.toString());
			}

			buf = ByteTools.append(buf, tlvBytes);
		}
	}

	private void encodeByteTlvValueIntoByteArrayWithUpperValidation(
			Integer tlvValue, short tag, int minValue, int maxValue,
			String fieldName) {

		// The range is checked before byteValue because byteValue keeps only the low 8 bits. With
		// the range 0..255, 200 passes and is stored as the signed byte -56 (same bit pattern
		// 0xC8), while 256 is rejected rather than silently becoming 0.
		validateTheField(tlvValue, minValue, maxValue, fieldName);

		if (tlvValue != null) {
			TLV tlv = null;

			byte[] tlvBytes = null;

			tlv = new TLVByte(tag, tlvValue.byteValue());
			try {
				tlvBytes = tlv.getBytes();
			} catch (ValueNotSetException e) {
				throw new IllegalArgumentException(
						new StringBuffer().append(protocolName).append(
								"AuthPriceCfmReqMessageError:").append(e)
								.toString());
			}

			buf = ByteTools.append(buf, tlvBytes);
		}
	}

	private void validateTheField(Integer tlvValue, int minValue, int maxValue,
			String fieldName) {
		// Null passes because absent optional fields are allowed. The error text is built from the
		// inherited exceptionResource with the field name, the range written as "from min to max",
		// and the rejected value.
		if ((tlvValue != null)
				&& ((tlvValue.intValue() < minValue) || (tlvValue.intValue() > maxValue))) {
			throw new IllegalArgumentException(
					exceptionResource
							.get("int.field.range.exceeds",
									new String[] {
											new StringBuffer().append(
													protocolName).append(
													"AuthPriceCfmReqMessageError:")
													.toString(),
											fieldName,
											new StringBuffer().append("from ")
													.append(minValue).append(
															" to ").append(
															maxValue)
													.toString(),
											String
													.valueOf(tlvValue
															.intValue()) }));
		}
	}

	private void encodeStringTlvValueIntoByteArray(String tlvValue, short tag,
			int minLength, int maxLenth, String fieldName) {
		if (tlvValue != null) {
			TLV tlv = null;

			byte[] tlvBytes = null;

			try {
				// The TLVOctetString constructor receives the length bounds, for ClientIP 1 to 15;
				// its message has "TLV" replaced by the field name so the caller sees which
				// parameter failed.
				tlv = new TLVOctetString(tag, minLength, maxLenth, tlvValue);
			} catch (TLVException e) {
				throw new IllegalArgumentException(
						new StringBuffer().append(protocolName).append(
								"AuthPriceCfmReqMessageError:").append(
								e.getMessage().replaceAll("TLV", fieldName))
						.toString());
			}
			try {
				tlvBytes = tlv.getBytes();
			} catch (ValueNotSetException e) {
				throw new IllegalArgumentException(
						new StringBuffer().append(protocolName).append(
								"AuthPriceCfmReqMessageError:").append(e)
								.toString());
			}

			buf = ByteTools.append(buf, tlvBytes);
		}
	}

	/**
	 * Superclass text first, then each non-null optional field on its own line.
	 */
	public String toString() {
		StringBuffer outStr = new StringBuffer(300);
		String lineSeparator = System.getProperty("line.separator");
		outStr.append(super.toString());

		appendOptionalParameter(outStr, lineSeparator);

		return outStr.toString();
	}

	public Integer gettranscoding() {
		return transcoding;
	}

	public String getclientIP() {
		return clientIP;
	}

	public String getErrCode() {
		return errCode;
	}

	public String getOptTransactionID() {
		return OptTransactionID;
	}

	public Integer getserviceCapability() {
		return serviceCapability;
	}

	protected String getProtocolName() {
		return "ISMP";
	}

	protected void appendOptionalParameter(StringBuffer outStr,
			String lineSeparator) {
		appendTlvValue(outStr, lineSeparator, transcoding, "Transcoding: ");
		appendTlvValue(outStr, lineSeparator, clientIP, "ClientIP: ");
		appendTlvValue(outStr, lineSeparator, errCode, "ErrCode: ");
		appendTlvValue(outStr, lineSeparator, OptTransactionID, "TransactinID ");
		appendTlvValue(outStr, lineSeparator, serviceCapability,
				"ServiceCapability: ");
	}

	private void appendTlvValue(StringBuffer outStr, String lineSeparator,
			Object tlv, String tlvName) {
		if (tlv != null) {
			outStr.append(lineSeparator);
			outStr.append(tlvName);
			outStr.append(tlv);
		}
	}

}
