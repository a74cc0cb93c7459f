/*
 * Builds an ISMP price-authorization request. The inherited SMAP constructor writes the mandatory
 * addressing, service and timing fields into buf. The full constructor then appends up to eighteen
 * optional TLVs in a fixed order. Each value goes through one of four private encoders, chosen by
 * its type and the check it needs: string length bounds, int lower bound, byte range, or no check.
 * All four skip null and replace buf with a longer array. Only after the last append are
 * totalLength and the length in buf set. Every encoded value is also stored in a field, so the
 * getters and appendOptionalParameter can report it without decoding buf.
 */
package com.huawei.uniportal.comm.ismp.message;

import com.huawei.uniportal.comm.smap.message.SMAPAuthPriceReqMessage;
import com.huawei.uniportal.comm.tlv.TLV;
import com.huawei.uniportal.comm.tlv.TLVByte;
import com.huawei.uniportal.comm.tlv.TLVException;
import com.huawei.uniportal.comm.tlv.TLVInt;
import com.huawei.uniportal.comm.tlv.TLVOctetString;
import com.huawei.uniportal.comm.tlv.ValueNotSetException;
import com.huawei.uniportal.utilities.ByteTools;

public class ISMPAuthPriceReqMessage extends SMAPAuthPriceReqMessage {
	/**
	 * Each optional field is null when its TLV was omitted, and also for every field when the
	 * short constructor was used.
	 */
	private String linkID;

	private Integer amount;

	private Integer pk_Total;

	private Integer pk_Number;

	private Integer smsFormat;

	private Integer smsContentLen;

	private String smsContent;

	private Integer submitMsgType;

	private Integer spDealResult;

	private String feeType;

	private String feeCode;

	private String fixedFee;

	private String transactionIDTlv;

	private Integer transEnd;

	private Integer serviceCapability;

	private String sgsnip;

	private String cid;

	/**
	 * Writes only the mandatory fields; the three trailing superclass arguments are passed as null
	 * and no optional TLV is appended.
	 */
	public ISMPAuthPriceReqMessage(int srcDeviceType, String srcDeviceId,
			int destDeviceType, String destDeviceId, String msgId,
			int oAType, String oAOperaterID, String oa, int dAType,
			String dAOperaterID, String da, int fAType,
			String fAOperatorID, String fa, int serviceIdType,
			String spId_AccessNo, String serviceId_FeatureStr, int serviceType,
			String startTime, int duartion, int volume, int times, int orderNum, int resentTimes) {

		super(srcDeviceType, srcDeviceId, destDeviceType, destDeviceId, msgId,
				oAType, oAOperaterID, oa, dAType, dAOperaterID, da,
				fAType, fAOperatorID, fa, serviceIdType, spId_AccessNo,
				serviceId_FeatureStr, serviceType, startTime, duartion, volume, times, orderNum, resentTimes,
				null, null, null);
	}

	public ISMPAuthPriceReqMessage(int srcDeviceType, String srcDeviceId,
			int destDeviceType, String destDeviceId, String msgId, int oAType, // originating
			String oAOperaterID, String oa, int dAType,
			String dAOperaterID, String da, int fAType,
			String fAOperatorID, String fa, int serviceIdType,
			String spId_AccessNo, String serviceId_FeatureStr, int serviceType,
			String startTime, int duartion, int volume, int times, int orderNum, int resentTimes, String linkID, // 这个部分为可选参数
			String mediaType, String clientIP, Integer amount, Integer pk_Total,
			Integer pk_Number, Integer smsFormat, Integer smsContentLen,
			String smsContent, Integer submitMsgType, Integer spDealResult,
			String feeType, String feeCode, String fixedFee,
			String transactionID, Integer transEnd, Integer serviceCapability,
			String sgsnip, String cid) {
		// The trailing superclass arguments are null here too; mediaType and clientIP are instead
		// encoded below as TLVs 1 and 2.
		super(srcDeviceType, srcDeviceId, destDeviceType, destDeviceId, msgId,
				oAType, oAOperaterID, oa, dAType, dAOperaterID, da,
				fAType, fAOperatorID, fa, serviceIdType, spId_AccessNo,
				serviceId_FeatureStr, serviceType, startTime, duartion, volume, times, orderNum, resentTimes,
				null, null, null);

		// Order of the calls below fixes the TLV order in buf: tags 9, 1, 2, 10, 4, 5, 6, 7, 8,
		// then 5121 to 5132.
		encodeStringTlvValueIntoByteArray(linkID, (short) 9, 1, 20,
				"linkID");
		this.linkID = linkID;
		encodeStringTlvValueIntoByteArray(mediaType, (short) 1, 1, 5,
				"mediaType");
		// mediaType and clientIP are not declared in this class; these lines assign the inherited
		// fields so they match what was encoded.
		this.mediaType = mediaType;
		encodeStringTlvValueIntoByteArray(clientIP, (short) 2, 1, 15,
				"clientIP");
		this.clientIP = clientIP;
		encodeIntTlvIntoByteArrayWithNoValidation(amount, (short) 10);
		this.amount = amount;
		// pk_Total and pk_Number must be at least 1 but have no upper limit; 0 throws, while 1000
		// is encoded as an int TLV.
		encodeIntegerTlvValueIntoByteArray(pk_Total, (short) 4, 1,
				"pk_Total");
		this.pk_Total = pk_Total;
		encodeIntegerTlvValueIntoByteArray(pk_Number, (short) 5, 1,
				"pk_Number");
		this.pk_Number = pk_Number;
		encodeIntTlvIntoByteArrayWithNoValidation(smsFormat, (short) 6);
		this.smsFormat = smsFormat;
		encodeIntTlvIntoByteArrayWithNoValidation(smsContentLen,
				(short) 7);
		this.smsContentLen = smsContentLen;
		// smsContentLen acts as the maximum length of smsContent, so content without a length is
		// rejected before anything is encoded for it.
		if ((smsContent != null) && (smsContentLen == null))
			throw new IllegalArgumentException(
					exceptionResource
							.get("string.field.length.null",
									new String[] { "ISMPAuthPriceReqMessage:",
											"smsContentLen", "null", "null" }));
		if (smsContent != null) {
			// With smsContentLen 10, the TLVOctetString length check applies a 1 to 10 bound to
			// the content. The length value itself was already encoded separately as tag 7.
			encodeStringTlvValueIntoByteArray(smsContent,
					(short) 8, 1, smsContentLen.intValue(),
					"SMSContent");
			this.smsContent = smsContent;
		}

		// The range 0..255 lets values above 127 through; byteValue then stores them as negative
		// signed bytes with the same bits.
		encodeByteTlvValueIntoByteArrayWithUpperValidation(submitMsgType,
				(short) 5121, 0, 255, "submitMsgType");
		this.submitMsgType = submitMsgType;
		encodeByteTlvValueIntoByteArrayWithUpperValidation(spDealResult,
				(short) 5122, 0, 255, "spDealResult");
		this.spDealResult = spDealResult;
		encodeStringTlvValueIntoByteArray(feeType, (short) 5123, 1, 2,
				"feeType");
		this.feeType = feeType;
		encodeStringTlvValueIntoByteArray(feeCode, (short) 5124, 1, 6,
				"feeCode");
		this.feeCode = feeCode;
		encodeStringTlvValueIntoByteArray(fixedFee, (short) 5125, 1, 6,
				"fixedFee");
		this.fixedFee = fixedFee;
		encodeStringTlvValueIntoByteArray(transactionID, (short) 5128,
				1, 20, "transactionID");
		this.transactionIDTlv = transactionID;

		// transEnd accepts -1 to 2; -1 is encoded as the byte 0xFF, and 3 throws.
		encodeByteTlvValueIntoByteArrayWithUpperValidation(transEnd,
				(short) 5129, -1, 2, "transEnd");
		this.transEnd = transEnd;
		encodeIntTlvIntoByteArrayWithNoValidation(serviceCapability,
				(short) 5130);
		this.serviceCapability = serviceCapability;
		encodeStringTlvValueIntoByteArray(sgsnip, (short) 5131, 1, 15,
				"sgsnip");
		this.sgsnip = sgsnip;
		encodeStringTlvValueIntoByteArray(cid, (short) 5132, 1, 21, "cid");
		this.cid = cid;
		totalLength = buf.length; // 总消息长度
		// Comes last so the recorded length includes every optional TLV appended above.
		ByteTools.int2byte(buf.length, buf, 0);
	}

	/**
	 * Rejects only values below minValue, then delegates to the unchecked int encoder. A null
	 * value passes the check and appends nothing.
	 */
	private void encodeIntegerTlvValueIntoByteArray(Integer tlvValue,
			short tag, int minValue, String fieldName) {

		if ((tlvValue != null) && (tlvValue.intValue() < minValue)) {
			throw new IllegalArgumentException(
					exceptionResource.get(
							"int.field.lowerbound.range.exceeds", new String[] {
									new StringBuffer().append(protocolName)
											.append("AuthPriceReqMessageError:")
											.toString(), fieldName,
									String.valueOf(minValue),
									String.valueOf(tlvValue) }));
		}

		encodeIntTlvIntoByteArrayWithNoValidation(tlvValue, tag);
	}

	private void encodeByteTlvValueIntoByteArrayWithUpperValidation(
			Integer tlvValue, short tag, int minValue, int maxValue,
			String fieldName) {

		// The range check runs before the value is narrowed to a byte, so out-of-range input
		// throws instead of wrapping.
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
								"AuthPriceReqMessageError:").append(e)
								.toString());
			}
			buf = ByteTools.append(buf, tlvBytes);
		}
	}

	private void validateTheField(Integer tlvValue, int minValue, int maxValue,
			String fieldName) {
		// A null value skips the check; the error names the field, the range as "from min to max"
		// and the rejected value.
		if ((tlvValue != null)
				&& ((tlvValue.intValue() < minValue) || (tlvValue.intValue() > maxValue))) {
			throw new IllegalArgumentException(
					exceptionResource
							.get("int.field.range.exceeds",
									new String[] {
											new StringBuffer().append(
													protocolName).append(
													"AuthPriceReqMessageError:")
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
								"AuthPriceReqMessageError:").append(e)
								.toString());
			}

			buf = ByteTools.append(buf, tlvBytes);
		}
	}

	private void encodeStringTlvValueIntoByteArray(String tlvValue, short tag,
			int minLength, int maxLenth, String fieldName) {
		if (tlvValue != null) {
			TLV tlv = null;

			byte[] tlvBytes = null;

			try {
				// Length bounds are checked by the TLVOctetString constructor; the word "TLV" in
				// its message is replaced by the field name so the error points at the parameter.
				tlv = new TLVOctetString(tag, minLength, maxLenth, tlvValue);
			} catch (TLVException e) {
				throw new IllegalArgumentException(
						new StringBuffer().append(protocolName).append(
								"AuthPriceReqMessageError:").append(
								e.getMessage().replaceAll("TLV", fieldName))
						.toString());
			}
			try {
				tlvBytes = tlv.getBytes();
			} catch (ValueNotSetException e) {
				throw new IllegalArgumentException(
						new StringBuffer().append(protocolName).append(
								"AuthPriceReqMessageError:").append(e)
								.toString());
			}

			buf = ByteTools.append(buf, tlvBytes);
		}
	}

	protected String getProtocolName() {
		return "ISMP";
	}

	public Integer getAmount() {
		return amount;
	}

	public String getCid() {
		return cid;
	}

	public String getFeeCode() {
		return feeCode;
	}

	public String getFeeType() {
		return feeType;
	}

	public String getFixedFee() {
		return fixedFee;
	}

	public String getLinkID() {
		return linkID;
	}

	public Integer getPk_Number() {
		return pk_Number;
	}

	public Integer getPk_Total() {
		return pk_Total;
	}

	public Integer getServiceCapability() {
		return serviceCapability;
	}

	public String getSgsnip() {
		return sgsnip;
	}

	public String getSmsContent() {
		return smsContent;
	}

	public Integer getSmsContentLen() {
		return smsContentLen;
	}

	public Integer getSmsFormat() {
		return smsFormat;
	}

	public Integer getSpDealResult() {
		return spDealResult;
	}

	public Integer getSubmitMsgType() {
		return submitMsgType;
	}

	/**
	 * Returns the optional transaction-ID TLV value, kept in transactionIDTlv.
	 */
	public String getOptTransactionID() {
		return transactionIDTlv;
	}

	public Integer getTransEnd() {
		return transEnd;
	}

	/**
	 * Each non-null optional field goes on its own line, in the same order the constructor encoded
	 * them; mediaType and clientIP come from the inherited fields.
	 */
	protected void appendOptionalParameter(StringBuffer outStr,
			String lineSeparator) {
		appendTlvValue(outStr, lineSeparator, linkID, "LinkID: ");
		appendTlvValue(outStr, lineSeparator, mediaType, "MediaType: ");
		appendTlvValue(outStr, lineSeparator, clientIP, "ClientIP: ");
		appendTlvValue(outStr, lineSeparator, amount, "Amount: ");
		appendTlvValue(outStr, lineSeparator, pk_Total, "Pk_total: ");
		appendTlvValue(outStr, lineSeparator, pk_Number, "Pk_number: ");
		appendTlvValue(outStr, lineSeparator, smsFormat, "SMSFormat: ");
		appendTlvValue(outStr, lineSeparator, smsContentLen, "SMSContentLen: ");
		appendTlvValue(outStr, lineSeparator, smsContent, "SMSContent: ");
		appendTlvValue(outStr, lineSeparator, submitMsgType, "SubmitMsgType: ");
		appendTlvValue(outStr, lineSeparator, spDealResult, "SPDealResult: ");
		appendTlvValue(outStr, lineSeparator, feeType, "FeeType: ");
		appendTlvValue(outStr, lineSeparator, feeCode, "FeeCode: ");
		appendTlvValue(outStr, lineSeparator, fixedFee, "FixedFee: ");
		appendTlvValue(outStr, lineSeparator, transactionIDTlv,
				"TransactionID: ");
		appendTlvValue(outStr, lineSeparator, transEnd, "TransEnd: ");
		appendTlvValue(outStr, lineSeparator, serviceCapability,
				"ServiceCapability: ");
		appendTlvValue(outStr, lineSeparator, sgsnip, "SGSNIP: ");
		appendTlvValue(outStr, lineSeparator, cid, "CID: ");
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
