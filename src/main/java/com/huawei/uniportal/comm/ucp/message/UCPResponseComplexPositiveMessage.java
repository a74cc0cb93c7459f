/*
 * Creates a three-field reply typed 'R' whose toString appends the ACK, MVP and SM fields after
 * the base response text. The factory takes the command ID from OPERATION, with 0 as default, and
 * sets no fields.
 */
package com.huawei.uniportal.comm.ucp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;

public class UCPResponseComplexPositiveMessage extends UCPResponse{
	public static final int ACK = 0;
	public static final int MVP = 1;
	public static final int SM = 2;
	
	public UCPResponseComplexPositiveMessage(int operation)
	{
		super(3);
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
			// UCPResponse also caches this base text, and both caches keep the field values that
			// existed on the first call.
			outStr.append(super.toString());
			outStr.append("UCPResponseComplexPositive_MESSAGE_BODY:{");
			outStr.append(lineSeparator);
			outStr.append("ACK: ");
			outStr.append(this.getField(UCPResponseComplexPositiveMessage.ACK));
			outStr.append(lineSeparator);
			outStr.append("EC: ");
			outStr.append(this.getField(UCPResponseComplexPositiveMessage.MVP));
			outStr.append(lineSeparator);
			outStr.append("SM: ");
			outStr.append(this.getField(UCPResponseComplexPositiveMessage.SM));
			outStr.append(" }");
			this.str = outStr.toString();
		}
		return str;
	}

	static PMessage getProtocolSpecificMessage(SMMessage message) 
	{
		int l_operation = message.getParameter(UCPMsgConstants.OPERATION,0);
		UCPMessage ucpMessage = new UCPResponseComplexPositiveMessage(l_operation);
		return ucpMessage;
	}
}
