/*
 * Holds a reply message whose field count is fixed at construction, plus a length value kept apart
 * from the fields. toString chooses the body layout from UCPUtil.getResponseType on the command ID
 * and caches the result, and the subclasses here that override it put this text first in their
 * own.
 */
package com.huawei.uniportal.comm.ucp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;

public class UCPResponse extends UCPMessage {

	public UCPResponse(int nFields) {
		super(nFields);
	}

	/**
	 * This value is set only through setMsgLength; toString prints it, but nothing here derives it
	 * from the fields.
	 */
	private int msgLength = 0;

	public int getMsgLength() {
		return msgLength;
	}

	public void setMsgLength(final int p_msgLength) {
		this.msgLength = p_msgLength;
	}
	
	private String str = null;
	
	public String toString()
	{
		if (null == this.str) {
			StringBuffer	result = new StringBuffer(256);
			String lineSeparator = System.getProperty("line.separator");
			result.append("MESSAGE_BODY:{ ");
			result.append(lineSeparator);
			result.append("transactionId: ");
			result.append(getSequenceID());
			result.append(lineSeparator);
			result.append("msglength: ");
			result.append(getMsgLength());
			result.append(lineSeparator);
			result.append("Oeration or Res: ");
			result.append('R');
			result.append(lineSeparator);
			result.append("command ID: ");
			result.append(this.getCommandID());
			// Type 0 prints fields 0 and 1, type 1 prints fields 0 to 2, and any other type prints
			// no fields, so the field count must cover the indexes that the type reads.
			switch (UCPUtil.getResponseType(getCommandID())) 
			{
				// simple response: (n)ack and short message
				case	0:
					result.append(lineSeparator);
					result.append("(n)ack: ");
					result.append(this.getField(0));
					result.append(lineSeparator);
					result.append("short_msg: ");
					result.append(this.getField(1));
				break;
				// complex response: (n)ack, MVP and short message
				case	1:
					result.append(lineSeparator);
					result.append("(n)ack: ");
					result.append(this.getField(0));
					result.append(lineSeparator);
					result.append("MVP: ");
					result.append(this.getField(1));
					result.append(lineSeparator);
					result.append("short_msg: ");
					result.append(this.getField(2));
				break;
				default:
				break;
			}
			result.append(" }");
			this.str = result.toString();
		}
		return str;
	}
	
	/**
	 * Every response is accepted without checks, and the method returns 0.
	 */
	public int validateUcpMessage()
	{
		return 0;
	}
	
	static PMessage getProtocolSpecificMessage(SMMessage message) 
	{
		int l_nfields = message.getParameter(UCPMsgConstants.NFIELDS, 0);
		UCPMessage ucpResponse = new UCPResponse(l_nfields);
		return ucpResponse;
	}
}
