/*
 * Creates a two-field positive reply whose toString appends ACK and SM after the base response
 * text and keeps the result for later calls. The factory sets only the command ID, taken from the
 * OPERATION parameter or 0 when it is absent.
 */
package com.huawei.uniportal.comm.ucp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;

public class UCPResponseSimplePositiveMessage extends UCPResponse{
	public static final int ACK = 0;
	public static final int SM = 1;
	

	public UCPResponseSimplePositiveMessage(int operation)
	{
		super(2);
		super.setOperationType('R');
		super.setCommandID(operation);
	}
	
	
	private String str = null;
	
	public String toString()
	{
		if(this.str == null)
		{
			StringBuffer	outStr = new StringBuffer(128);
			String lineSeparator = System.getProperty("line.separator");
			// When UCPUtil reports response type 0, the base text already lists fields 0 and 1, so
			// ACK and SM appear twice in the output.
			outStr.append(super.toString());
			outStr.append("UCPResponseSimplePositive_MESSAGE_BODY:{ ");
			outStr.append(lineSeparator);		
			outStr.append("ACK: ");
			outStr.append(this.getField(UCPResponseSimplePositiveMessage.ACK));
			outStr.append(lineSeparator);		
			outStr.append("SM: ");
			outStr.append(this.getField(UCPResponseSimplePositiveMessage.SM));
			outStr.append(" }");
			this.str = outStr.toString();
		}
		return str;
	}

	static PMessage getProtocolSpecificMessage(SMMessage message) 
	{
		int l_operation = message.getParameter(UCPMsgConstants.OPERATION,0);
		UCPMessage ucpMessage = new UCPResponseSimplePositiveMessage(l_operation);
		return ucpMessage;
	}
}
