/*
 * Creates a three-field negative reply that holds NACK, EC and SM at indexes 0 to 2. Its toString
 * adds those three fields after the base text. The factory sets only the command ID, taken from
 * OPERATION or defaulting to 0.
 */
package com.huawei.uniportal.comm.ucp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;

public class UCPResponseNegativeMessage extends UCPResponse{
	public static final int NACK = 0;
	public static final int EC = 1;
	public static final int SM = 2;
	

	public UCPResponseNegativeMessage(int operation)
	{
		super(3);
		super.setOperationType('R');
		super.setCommandID(operation);
	}
	
	/**
	 * The text is built once on the first toString call and returned unchanged on every later
	 * call.
	 */
	private String str = null;
	
	public String toString()
	{
		if(this.str == null)
		{
			StringBuffer	outStr = new StringBuffer(128);
			String lineSeparator = System.getProperty("line.separator");
			outStr.append(super.toString());
			outStr.append("UCPResponseNegative_MESSAGE_BODY:{ ");
			outStr.append(lineSeparator);
			outStr.append("NACK: ");
			outStr.append(this.getField(UCPResponseNegativeMessage.NACK));
			outStr.append(lineSeparator);
			outStr.append("EC: ");
			outStr.append(this.getField(UCPResponseNegativeMessage.EC));
			outStr.append(lineSeparator);
			outStr.append("SM: ");
			outStr.append(this.getField(UCPResponseNegativeMessage.SM));
			outStr.append(" }");
			this.str = outStr.toString();
		}
		return str;
	}


	static PMessage getProtocolSpecificMessage(SMMessage message) 
	{
		int l_operation = message.getParameter(UCPMsgConstants.OPERATION,0);
		UCPMessage ucpMessage = new UCPResponseNegativeMessage(l_operation);
		return ucpMessage;
	}
}
