/*
 * Creates a three-field negative reply typed 'R', with NACK at 0, EC at 1 and SM at 2. The factory
 * takes the command ID from the OPERATION parameter, or 0, and the reply prints through
 * UCPResponse's layout.
 */
package com.huawei.uniportal.comm.ucp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;

public class UCPResponseNegative extends UCPResponse{
	public static final int NACK = 0;
	public static final int EC = 1;
	public static final int SM = 2;
	

	public UCPResponseNegative(int operation)
	{
		super(3);
		super.setOperationType('R');
		super.setCommandID(operation);
	}
	
	
	static PMessage getProtocolSpecificMessage(SMMessage message) 
	{
		int l_operation = message.getParameter(UCPMsgConstants.OPERATION,0);
		UCPMessage ucpMessage = new UCPResponseNegative(l_operation);
		return ucpMessage;
	}
}
