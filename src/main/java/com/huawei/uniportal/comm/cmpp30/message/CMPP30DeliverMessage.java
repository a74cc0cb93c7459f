/*
 * Decodes an inbound CMPP30 deliver message. CMPPDeliverMessage parses the buffer, and these
 * overrides supply the total length, the 32-byte terminal id widths, the one-byte source terminal
 * type and the trailing 20-byte LinkID. Each assign method returns the next read position. Decoded
 * values are kept in fields and are also stored as message parameters.
 */
package com.huawei.uniportal.comm.cmpp30.message;

import com.huawei.uniportal.comm.cmpp.message.CMPPDeliverMessage;

public class CMPP30DeliverMessage extends CMPPDeliverMessage {

	public CMPP30DeliverMessage(byte[] buf) {
		super(buf);
	}

	/* （非 Javadoc）
	 * @see com.huawei.uniportal.comm.cmpp.message.CMPPDeliverMessage#getTotalLength(byte[])
	 */
	protected int getTotalLength(byte[] p_buf) {
		// Total is 109 fixed bytes plus the unsigned length byte at index 88. The 0xFF mask keeps
		// 0xC8 at 200 instead of -56, so that case gives 309.
		return 109
				+ (p_buf[88] & 0xFF);
	}

	/* （非 Javadoc）
	 * @see com.huawei.uniportal.comm.cmpp.message.CMPPDeliverMessage#getSrcTerminalIDLength()
	 */
	protected int getSrcTerminalIDLength() {
		return 32;
	}

	/* （非 Javadoc）
	 * @see com.huawei.uniportal.comm.cmpp.message.CMPPDeliverMessage#assignSrcTerinalType(int)
	 */
	protected int assignSrcTerinalType(int pos) {
		// One unsigned byte, also published under SRC_TERMINAL_TYPE; the method returns pos + 1.
		src_Terminal_Type = buf[pos] & 0xFF;

		setParameter(CMPP30MsgConstants.SRC_TERMINAL_TYPE, src_Terminal_Type);
		pos++;

		return pos;
	}

	/* （非 Javadoc）
	 * @see com.huawei.uniportal.comm.cmpp.message.CMPPDeliverMessage#getMsgContentLength()
	 */
	protected int getMsgContentLength() {
		return 71;
	}

	/* （非 Javadoc）
	 * @see com.huawei.uniportal.comm.cmpp.message.CMPPDeliverMessage#getReportDestTerminalIDLength()
	 */
	protected int getReportDestTerminalIDLength() {
		return 32;
	}

	/* （非 Javadoc）
	 * @see com.huawei.uniportal.comm.cmpp.message.CMPPDeliverMessage#assignReserve(int)
	 */
	protected int assignReserve(int pos) {
		// Copies exactly 20 bytes starting at pos. A buffer shorter than pos + 20 raises an
		// IndexOutOfBoundsException from System.arraycopy.
		linkID = new byte[20];
		System.arraycopy(buf, pos, linkID, 0, linkID.length);

		setParameter(CMPP30MsgConstants.LINKID, linkID);
		pos += linkID.length;

		return pos;
	}

	/* （非 Javadoc）
	 * @see com.huawei.uniportal.comm.cmpp.message.CMPPDeliverMessage#getErrorMsg()
	 */
	protected String getErrorMsg() {
		return "CMPP30DeliverMessageError";
	}

	/* （非 Javadoc）
	 * @see com.huawei.uniportal.comm.base.message.MessageBase#getProtocolName()
	 */
	protected String getProtocolName() {
		return "CMPP30";
	}

	public int getSrc_Terminal_Type() {
		return src_Terminal_Type;
	}

	/**
	 * Returns the internal array itself, so changes made by the caller show in this message.
	 */
	public byte[] getLinkID() {
		return linkID;
	}

}
