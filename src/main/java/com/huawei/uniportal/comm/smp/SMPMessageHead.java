package com.huawei.uniportal.comm.smp;

import com.huawei.uniportal.comm.base.common.AbstractPMessage;

/**
 * SMPMessageHead is to specify  the structure of the SMPMessageHead and its common methods.
 * 
 */
public abstract class SMPMessageHead extends AbstractPMessage  {
	/** Type of a MML message. */
	public static final int SMPMESSAGEID_MML = 0;
	/** Type of a Heart-Beat message. */
	public static final int SMPMWSSAGEID_HB = 1;

	/**
	 * SMPMessageHead message Flag.
	 */
	protected static final String SMPMESSAGEFLAG = "`SC`";
	/**
	 * SMPMessageHead fixed length.
	 */
	protected static final int FIXED_LENGTH = 16;
	/**
	 * SMPMessageHead message length.
	 */
	protected int msgLength;
	/**
	 * SMPMessageHead check sum.
	 */
	protected byte[] checkSum;
	/** Cached string description. */
	private String objectString = null;

	/**
     * Create a instance of SMPMessageHead.
     */
	public SMPMessageHead() {
	}

	/**
	 * Get the string description of this message.
	 * 
	 * @return the string description
	 */
	public String toString() {
	    // The description is built once and cached, so later changes to msgLength are not
	    // reflected.
	    if (null == this.objectString) {
            String lineSeparator = System.getProperty("line.separator");
            StringBuffer out = new StringBuffer(32);
            out.append(lineSeparator);
            out.append("SMPMsgFlag: ");
            out.append(SMPMESSAGEFLAG);
            out.append(lineSeparator);
            out.append("msgLength: ");
            out.append(this.msgLength);
            this.objectString = out.toString();
        }
        return this.objectString;
	}

	/**
	 * Get the message length of a SMPMessage.
	 * 
	 * @return the message length of a SMPMessage
	 */
	public int getMsgLength() {
		return this.msgLength;
	}
}
