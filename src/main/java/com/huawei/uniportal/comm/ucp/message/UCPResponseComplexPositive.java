/*
 * Creates a three-field reply typed 'R', with ACK at 0, MVP at 1 and SM at 2. The factory takes
 * the command ID from the OPERATION parameter, or 0 when it is absent, and the reply prints
 * through UCPResponse's layout.
 */
package com.huawei.uniportal.comm.ucp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;

public class UCPResponseComplexPositive extends UCPResponse{
	public static final int ACK = 0;
	public static final int MVP = 1;
	public static final int SM = 2;
	

	public UCPResponseComplexPositive(int operation)
	{
		super(3);
		super.setOperationType('R');
		super.setCommandID(operation);
	}

	
	static PMessage getProtocolSpecificMessage(SMMessage message) 
	{
		int l_operation = message.getParameter(UCPMsgConstants.OPERATION,0);
		UCPMessage ucpMessage = new UCPResponseComplexPositive(l_operation);
		return ucpMessage;
	}
}
