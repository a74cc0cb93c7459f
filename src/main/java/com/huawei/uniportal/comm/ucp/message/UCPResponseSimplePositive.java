/*
 * Creates a two-field positive reply typed 'R', with ACK at 0 and SM at 1. The command ID is taken
 * from OPERATION, or 0, and the reply prints through UCPResponse's layout.
 */
package com.huawei.uniportal.comm.ucp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;

public class UCPResponseSimplePositive extends UCPResponse{
	
	public static final int ACK = 0;
	public static final int SM = 1;
	

	public UCPResponseSimplePositive(int operation)
	{
		super(2);
		super.setOperationType('R');
		super.setCommandID(operation);
	}
	
	
	static PMessage getProtocolSpecificMessage(SMMessage message) 
	{
		int l_operation = message.getParameter(UCPMsgConstants.OPERATION,0);
		UCPMessage ucpMessage = new UCPResponseSimplePositive(l_operation);
		return ucpMessage;
	}
}
