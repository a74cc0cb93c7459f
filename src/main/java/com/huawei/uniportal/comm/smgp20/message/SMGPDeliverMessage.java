/*
 * Extends the base deliver message with SMGP 2.0 optional TLV parameters and status-report
 * parsing. When parsing a buffer, the superclass reads the fixed part and the TLV tail from
 * bufPosition onward is decoded into seven optional fields. When building from parameters, those
 * values are validated, the encoded buffer grows by their TLV size and they are appended at
 * tlvPosition. checkIsReport splits a report's content into id, sub, dlvrd, dates, stat, error and
 * trailing text. Both paths publish values through setParameter, and getCloneMessage copies
 * everything but the content into an SMGP 3.0 deliver message.
 */
package com.huawei.uniportal.comm.smgp20.message;

import com.huawei.uniportal.comm.smgp30.message.SMGP30DeliverMessage;
import com.huawei.uniportal.comm.tlv.TLV;
import com.huawei.uniportal.comm.tlv.TLVByte;
import com.huawei.uniportal.comm.tlv.TLVException;
import com.huawei.uniportal.utilities.ByteTools;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.Date;

public class SMGPDeliverMessage extends
		com.huawei.uniportal.comm.smgp.message.SMGPDeliverMessage {

	protected String report_sub;

	protected String report_dlvrd;

	protected byte[] report_Txt;

	/**
	 * In the parameter constructor, a null optional value writes no TLV, and each non-null one
	 * writes exactly one.
	 */
	protected Integer tpID;

	protected Integer tpUdhi;

	protected String linkID;

	protected Integer srcTermType;

	protected String srcTermPseudo;

	protected Integer submitMsgType;

	protected Integer sPDealResult;

	/**
	 * Creates the message from a byte stream.
	 * 
	 * @param buf
	 */
	public SMGPDeliverMessage(byte[] buf) {

		super(buf);

		int pos = bufPosition;
		// Any bytes after the fixed part form the TLV block; a packet that ends exactly at
		// bufPosition skips decoding and leaves all seven optional fields null.
		if (packetLength - pos > 0) {
			byte[] optional_parameters = new byte[packetLength - pos];

			// copy the TLV part of buf[] into optional_parameters[]
			System.arraycopy(this.buf, pos, optional_parameters, 0,
					optional_parameters.length);
			pos = pos + optional_parameters.length;

			setOptionalBody(optional_parameters);
			setParameter("OPTIONAL_PARAMS", getOPT_PARAMS());
			tpID = getOptionalByte(TP_PID_TAG);
			tpUdhi = getOptionalByte(TP_UDHI_TAG);
			linkID = getOptionalString(LINKID_TAG);
			srcTermType = getOptionalByte(SRCTERMTYPE_TAG);
			srcTermPseudo = getOptionalString(SRCTERMPSEUDO_TAG);
			submitMsgType = getOptionalByte(SUBMITMSGTYPE_TAG);
			sPDealResult = getOptionalByte(SPDEALRESLT_TAG);

		}

		// These are published with whatever values they hold at this point; checkIsReport fills
		// them and publishes them again.
		setParameter("REPORT_SUB", report_sub);

		setParameter("REPORT_DELIVERED", report_dlvrd);

	}

	/**
	 * Creates the message from parameters.
	 * 
	 * @param msgId
	 * @param isReport
	 * @param msgFormat
	 * @param recvTime
	 * @param srcTermId
	 * @param destTermId
	 * @param msgContent
	 * @param reserve
	 */
	public SMGPDeliverMessage(byte[] msgId, int isReport, int msgFormat,
			Date recvTime, String srcTermId, String destTermId,
			byte[] msgContent, byte[] reserve) {
		super(msgId, isReport, msgFormat, recvTime, srcTermId,
				destTermId, msgContent, reserve);
	}

	/**
	 * Creates the message from parameters, including the optional TLV
	 * parameters.
	 * 
	 * @param msgId
	 * @param isReport
	 * @param msgFormat
	 * @param recvTime
	 * @param srcTermId
	 * @param destTermId
	 * @param msgContent
	 * @param reserve
	 * @param tpId
	 * @param tpUdhi
	 * @param linkId
	 * @param srcTermType
	 * @param srcTermPseudo
	 * @param submitMsgType
	 * @param spDealResult
	 */
	public SMGPDeliverMessage(byte[] msgId, int isReport, int msgFormat,
			Date recvTime, String srcTermId, String destTermId,
			byte[] msgContent, byte[] reserve, Integer tpId,
			Integer tpUdhi, String linkId, Integer srcTermType,
			String srcTermPseudo, Integer submitMsgType,
			Integer spDealResult) {
		super(msgId, isReport, msgFormat, recvTime, srcTermId,
				destTermId, msgContent, reserve);

		// Every range check runs before the buffer is touched, so an invalid value throws without
		// leaving a half-built packet.
		int tlvLength = getOptionalParamLength(tpId, tpUdhi, linkId,
				srcTermType, srcTermPseudo, submitMsgType,
				spDealResult);

		// enlarge the buffer to hold the optional TLV parameters
		byte[] temp = buf;
		// The fixed part built by the superclass is copied into a larger array, and the length
		// field at offset 0 is rewritten to the new total. For example, a tpId TLV (5 bytes) plus
		// linkId "abc" (3 + 4 bytes) on a 100-byte packet gives 112.
		packetLength = buf.length + tlvLength;
		buf = new byte[packetLength];
		System.arraycopy(temp, 0, buf, 0, temp.length);
		ByteTools.int2byte(packetLength, buf, 0);

		// TLVs are written one after another in tag order 1, 2, 3, 13, 14, 11, 12. pos must
		// advance by each encoding's full length, and those lengths must equal what
		// getOptionalParamLength counted, or the copies run past the array.
		int pos = tlvPosition;

		tpID = tpId;
		if (tpID != null) {
			try {
				// The 0 to 255 range checked earlier fits in one byte; values above 127 become
				// negative Java bytes but keep the same bit pattern.
				TLV tlv = new TLVByte((short) 1, (byte) tpID.shortValue());
				System.arraycopy(tlv.getBytes(), 0, buf, pos,
						tlv.getBytes().length);
				pos = pos + tlv.getBytes().length;
			} catch (TLVException e) {
				// A TLV encoding error is rethrown unchecked, so callers see
				// IllegalArgumentException for both range and encoding problems.
				throw new IllegalArgumentException(e.toString());
			}
		}

		this.tpUdhi = tpUdhi;
		if (this.tpUdhi != null) {
			try {
				TLV tlv = new TLVByte((short) 2,
						(byte) this.tpUdhi.shortValue());
				System.arraycopy(tlv.getBytes(), 0, buf, pos,
						tlv.getBytes().length);
				pos = pos + tlv.getBytes().length;
			} catch (TLVException e) {
				throw new IllegalArgumentException(e.toString());
			}
		}

		linkID = linkId;
		if (linkID != null) {
			try {
				// Text values use the string TLV form instead of the one-byte form, so their size
				// depends on the string.
				TLV tlv = new TLVCOctetString((short) 3, linkID);
				System.arraycopy(tlv.getBytes(), 0, buf, pos,
						tlv.getBytes().length);
				pos = pos + tlv.getBytes().length;
			} catch (TLVException e) {
				throw new IllegalArgumentException(e.toString());
			}
		}

		this.srcTermType = srcTermType;
		if (this.srcTermType != null) {
			try {
				TLV tlv = new TLVByte((short) 13,
						(byte) this.srcTermType.shortValue());
				System.arraycopy(tlv.getBytes(), 0, buf, pos,
						tlv.getBytes().length);
				pos = pos + tlv.getBytes().length;
			} catch (TLVException e) {
				throw new IllegalArgumentException(e.toString());
			}
		}

		this.srcTermPseudo = srcTermPseudo;
		if (this.srcTermPseudo != null) {
			try {
				TLV tlv = new TLVCOctetString((short) 14, this.srcTermPseudo);
				System.arraycopy(tlv.getBytes(), 0, buf, pos,
						tlv.getBytes().length);
				pos = pos + tlv.getBytes().length;
			} catch (TLVException e) {
				throw new IllegalArgumentException(e.toString());
			}
		}

		this.submitMsgType = submitMsgType;
		if (this.submitMsgType != null) {
			try {
				TLV tlv = new TLVByte((short) 11,
						(byte) this.submitMsgType.shortValue());
				System.arraycopy(tlv.getBytes(), 0, buf, pos,
						tlv.getBytes().length);
				pos = pos + tlv.getBytes().length;
			} catch (TLVException e) {
				throw new IllegalArgumentException(e.toString());
			}
		}

		sPDealResult = spDealResult;
		if (sPDealResult != null) {
			try {
				TLV tlv = new TLVByte((short) 12,
						(byte) sPDealResult.shortValue());
				System.arraycopy(tlv.getBytes(), 0, buf, pos,
						tlv.getBytes().length);
				pos = pos + tlv.getBytes().length;
			} catch (TLVException e) {
				throw new IllegalArgumentException(e.toString());
			}
		}

	}

	/**
	 * Validates the optional parameters and computes the total length of
	 * their TLV encoding.
	 */
	private int getOptionalParamLength(Integer tpId, Integer tpUdhi,
			String linkId, Integer srcTermType, String srcTermPseudo,
			Integer submitMsgType, Integer spDealResult) {
		// Sums the encoded size of each non-null value: 5 bytes for each one-byte field and string
		// length plus 4 for each text field. If all values are null the sum is 0, and the buffer
		// is only copied.
		int tlvLength = 0;

		if (tpId != null) {
			// One-byte fields accept 0 to 255 inclusive, so 256 or -1 throws.
			if (tpId.intValue() < 0 || tpId.intValue() > 255) {
				throw new IllegalArgumentException(exceptionResource.get(
						"int.field.range.exceeds", new String[] {
								protocolName + "SubmitMessageError:",
								"l_tp_pid", "from 0 to 255",
								String.valueOf(tpId) }));
			}
			tlvLength += 5;
		}

		if (tpUdhi != null) {
			if (tpUdhi.intValue() < 0 || tpUdhi.intValue() > 255) {
				throw new IllegalArgumentException(exceptionResource.get(
						"int.field.range.exceeds", new String[] {
								protocolName + "SubmitMessageError:",
								"l_tp_udhi", "from 0 to 255",
								String.valueOf(tpUdhi) }));
			}
			tlvLength += 5;
		}

		if (linkId != null) {
			// linkId may be at most 20 characters; a 21-character id throws before its size is
			// added.
			if (linkId.length() > 20) {
				throw new IllegalArgumentException(exceptionResource.get(
						"string.field.length.exceeds", new String[] {
								protocolName + "SubmitMessageError:",
								"l_linkID", "20",
								String.valueOf(linkId.length()) }));
			}
			// The size uses the character count, so "abc" adds 3 + 4 = 7 bytes.
			tlvLength += linkId.length() + 4;
		}

		if (srcTermType != null) {
			if (srcTermType.intValue() < 0 || srcTermType.intValue() > 255) {
				throw new IllegalArgumentException(exceptionResource.get(
						"int.field.range.exceeds", new String[] {
								protocolName + "SubmitMessageError:",
								"l_destTermType", "from 0 to 255",
								String.valueOf(srcTermType) }));
			}
			tlvLength += 5;
		}

		if (srcTermPseudo != null) {
			// Sized the same way as linkId: string length plus 4.
			tlvLength += srcTermPseudo.length() + 4;
		}

		if (submitMsgType != null) {
			if (submitMsgType.intValue() < 0
					|| submitMsgType.intValue() > 255) {
				throw new IllegalArgumentException(exceptionResource.get(
						"int.field.range.exceeds", new String[] {
								protocolName + "SubmitMessageError:",
								"l_submitMsgType", "from 0 to 255",
								String.valueOf(submitMsgType) }));
			}
			tlvLength += 5;
		}

		if (spDealResult != null) {
			if (spDealResult.intValue() < 0
					|| spDealResult.intValue() > 255) {
				throw new IllegalArgumentException(exceptionResource.get(
						"int.field.range.exceeds", new String[] {
								protocolName + "SubmitMessageError:",
								"l_sPDealResult", "from 0 to 255",
								String.valueOf(spDealResult) }));
			}
			tlvLength += 5;
		}

		return tlvLength;
	}

	/**
	 * Parses the status report fields from the message content.
	 */
	public void checkIsReport() {
		// Only a report (isReport == 1) is parsed; any other value clears the report fields before
		// they are published again.
		if (isReport == 1) {
			try {
				int loc = 0;

				// The first two bytes, decoded with the platform charset, choose the layout:
				// content starting with "id" in any case uses the labelled form, and anything else
				// uses the fixed-position form.
				if ("id".equalsIgnoreCase((new String(msgContent, 0, 2)))) { // report fields with labels
					// In the labelled form each value starts one byte after the position nextColon
					// returns from the current offset, so labels of any length are skipped.
					loc = ByteTools.nextColon(msgContent, loc);
					loc += 1;
					// The report id is 10 raw bytes copied as they are, not decoded as text.
					report_ID = new byte[10];

					System.arraycopy(msgContent, loc, report_ID, 0, 10);
					loc += 10;

					loc = ByteTools.nextColon(msgContent, loc);
					loc += 1;

					// 001: 3 byte string type
					report_sub = (new String(msgContent, loc, 3)).trim();
					loc += 3;

					loc = ByteTools.nextColon(msgContent, loc);
					loc += 1;

					// 001: 3 byte string type
					report_dlvrd = (new String(msgContent, loc, 3)).trim();
					loc += 3;

					loc = ByteTools.nextColon(msgContent, loc);
					loc += 1;

					// 10 byte date string
					report_Submit_Date = (new String(msgContent, loc, 10))
							.trim();
					loc += 10;

					loc = ByteTools.nextColon(msgContent, loc);
					loc += 1;

					report_Done_Date = (new String(msgContent, loc, 10)).trim();
					loc += 10;

					loc = ByteTools.nextColon(msgContent, loc);
					loc += 1;

					// 7 byte stat string
					report_Stat = (new String(msgContent, loc, 7)).trim();
					loc += 7;

					loc = ByteTools.nextColon(msgContent, loc);
					loc += 1;

					report_Err = (new String(msgContent, loc, 3)).trim();
					loc += 3;

					loc = ByteTools.nextColon(msgContent, loc);
					loc += 1;

					// Whatever follows the error field becomes report_Txt; if nothing follows,
					// report_Txt is not assigned.
					if ((msgContent.length - loc) > 0) {
						report_Txt = new byte[msgContent.length - loc];

						System.arraycopy(msgContent, loc, report_Txt, 0,
								report_Txt.length);
						loc += report_Txt.length;
					}
				} else {
					// Fixed form: id 10, sub 3, dlvrd 3, submit date 10, done date 10, stat 7 and
					// error 3 bytes, so the text starts at byte 46. Content of 50 bytes leaves 4
					// bytes of report text, and content of 46 bytes leaves none.
					report_ID = new byte[10];
					System.arraycopy(msgContent, loc, report_ID, 0, 10);
					loc += 10;

					// 001: 3 byte string type
					report_sub = (new String(msgContent, loc, 3)).trim();
					loc += 3;

					// 001: 3 byte string type
					report_dlvrd = (new String(msgContent, loc, 3)).trim();
					loc += 3;

					report_Submit_Date = (new String(msgContent, loc, 10))
							.trim();
					loc += 10;

					report_Done_Date = (new String(msgContent, loc, 10)).trim();
					loc += 10;

					report_Stat = (new String(msgContent, loc, 7)).trim();
					loc += 7;

					report_Err = (new String(msgContent, loc, 3)).trim();
					loc += 3;

					if ((msgContent.length - loc) > 0) {
						report_Txt = new byte[msgContent.length - loc];

						System.arraycopy(msgContent, loc, report_Txt, 0,
								report_Txt.length);
						loc += report_Txt.length;
					}
				}

			} catch (Exception ex) {
				// Content that is too short raises an index exception while copying or decoding;
				// it is rethrown as IllegalArgumentException carrying the original message.
				throw new IllegalArgumentException(ex.getMessage());
			}
		} else {
			report_ID = null;
			report_sub = null;
			report_dlvrd = null;
			report_Submit_Date = null;
			report_Done_Date = null;
			report_Stat = null;
			report_Err = null;
		}

		// Publishing happens on both branches, so parameter lookups reflect the latest parse or
		// the cleared state.
		setParameter("REPORT_ID", report_ID);
		setParameter("REPORT_SUB", report_sub);
		setParameter("REPORT_DELIVERED", report_dlvrd);
		setParameter("REPORT_SUBMIT_DATE",
				report_Submit_Date);
		setParameter("REPORT_DONE_DATE", report_Done_Date);
		setParameter("REPORT_STAT", report_Stat);

		setParameter("REPORT_ERROR", report_Err);
	}

	/**
	 * get the report text.
	 * 
	 * @return The string format of report_Txt. it will be null if the
	 *         message format is unknown or its charset isn't supported by
	 *         the VM.
	 */
	public String getReportTxtString() {
		if (report_Txt == null) {
			return null;
		}

		String rptTxtString = null;

		try {
			// msgFormat picks the charset: 0 is US-ASCII, 8 is big-endian UTF-16 without a
			// byte-order mark and 15 is GBK. Any other format returns null.
			switch (msgFormat) {
			case 0:
				rptTxtString = new String(report_Txt, "US-ASCII");
				break;
			case 8:
				rptTxtString = new String(report_Txt, "UnicodeBigUnmarked");
				break;
			case 15:
				rptTxtString = new String(report_Txt, "GBK");
				break;

			default:
				break;
			}
		} catch (UnsupportedEncodingException e) {
		}

		// An unsupported charset is swallowed, which also leaves null.
		return rptTxtString;

	}

	/**
	 * Creates an SMGP 3.0 deliver message with the same fields and the given
	 * content.
	 * 
	 * @param content
	 * @return
	 */
	public Object getCloneMessage(byte[] content) {

		Date temp_rcv_Time = null;
		// A null receive time passes a null Date to the new message instead of failing.
		String rcvTime = this.getRecvTime();

		try {
			if (null != rcvTime) {
				// recvTime is held as text, so it is parsed back into a Date with the shared
				// dateFormat for the 3.0 constructor.
				temp_rcv_Time = dateFormat.parse(rcvTime);
			}
		} catch (ParseException ex) {
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.value.check", new String[] {
							protocolName + "SubmitMessageError:", "time",
							"yyMMddHHmmss", String.valueOf(temp_rcv_Time) }));

		}

		// Every field except the content is carried over, and the 3.0 constructor gets the same
		// seven optional values.
		SMGP30DeliverMessage cloneMessage = new SMGP30DeliverMessage(msgID,
				isReport, msgFormat, temp_rcv_Time, srcTermID, destTermID,
				content, reserve, tpID, tpUdhi, linkID, srcTermType,
				srcTermPseudo, submitMsgType, sPDealResult);
		return cloneMessage;
	}

	/**
	 * @return Returns the report_sub.
	 */
	public String getReport_sub() {
		return report_sub;
	}

	/**
	 * @return Returns the report_dlvrd.
	 */
	public String getReport_dlvrd() {
		return report_dlvrd;
	}

	/**
	 * @return Returns the report_Txt.
	 */
	public byte[] getReport_Txt() {
		return report_Txt;
	}

	/*
	 * Appends the report status fields.
	 * 
	 * @param lineSeparator
	 * 
	 * @param out
	 */
	protected void appendReportStatus(String lineSeparator, StringBuffer out) {
		// Each report field is written as a labelled line, with report_ID and report_Txt rendered
		// through ByteTools.byte2string; the last field ends without a separator.
		out.append(lineSeparator);
		out.append(" report_ID:");
		out.append(ByteTools.byte2string(report_ID));
		out.append(lineSeparator);

		out.append(" report_sub:");
		out.append(report_sub);
		out.append(lineSeparator);

		out.append(" report_dlvrd:");
		out.append(report_dlvrd);
		out.append(lineSeparator);

		out.append(" report_Submit_Date:");
		out.append(report_Submit_Date);
		out.append(lineSeparator);

		out.append(" report_Done_Date:");
		out.append(report_Done_Date);
		out.append(lineSeparator);

		out.append(" report_Stat:");
		out.append(report_Stat);
		out.append(lineSeparator);

		out.append(" report_Err:");
		out.append(report_Err);
		out.append(lineSeparator);

		out.append(" report_Txt:");
		out.append(ByteTools.byte2string(report_Txt));
	}

	protected String getProtocolName() {
		return "SMGP20";
	}

	public String getLinkID() {
		return linkID;
	}

	public Integer getSPDealResult() {
		return sPDealResult;
	}

	public String getSrcTermPseudo() {
		return srcTermPseudo;
	}

	public Integer getSrcTermType() {
		return srcTermType;
	}

	public Integer getSubmitMsgType() {
		return submitMsgType;
	}

	public Integer getTpID() {
		return tpID;
	}

	public Integer getTpUdhi() {
		return tpUdhi;
	}

}
