/*
 * Builds and checks a two-field UCP operation with command ID 31 that holds a recipient address
 * and a protocol ID. The factory copies both values from an SMMessage without checking them, so
 * validateUcpMessage must be called to apply the rules. toString renders the fields once and then
 * reuses that text.
 */
package com.huawei.uniportal.comm.ucp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;

public class UCPMtAlertMessage extends UCPMessage{
	public static final int ADC = 0;
	public static final int PID = 1;
	public UCPMtAlertMessage()
	{
		super(2);
		super.setOperationType('O');
		super.setCommandID(31);
	}

	public int validateUcpMessage()
	{
		String value = this.getField(UCPMtAlertMessage.ADC);
		// ADC must be 1 to 16 characters long; for example, a 17-character address throws.
		if((value==null) || (value.length()==0) || (!(value.length()<=16)))
		{
			throw new IllegalArgumentException("UCPDataSmMessage_Error:ADC value should not be NULL,and it's length should be (length <=16).");
		}
		
		
		value = this.getField(UCPMtAlertMessage.PID);
		// PID must equal one of nine exact four-digit strings, and an empty string is rejected
		// because it matches none of them.
		if((value==null) || (!value.equals("0100") && !value.equals("0122") && !value.equals("0131") && !value.equals("0138") && !value.equals("0139") && !value.equals("0339") && !value.equals("0439") && !value.equals("0539") && !value.equals("0639")))
		{
			throw new IllegalArgumentException("UCPDataSmMessage_Error:PID value should not be NULL, and it should be select from the value list.");
		}
		return 0;
	}
	
	/**
	 * This caches the toString text: once built it is returned unchanged, so fields set afterwards
	 * do not appear in it.
	 */
	private String str = null;
	
	public String toString()
	{
		if(str == null)
		{
			StringBuffer	outStr = new StringBuffer(64);
			String lineSeparator = System.getProperty("line.separator");
			outStr.append(super.toString());
			outStr.append("UCPMtAlert_MESSAGE_BODY:{");
			outStr.append(lineSeparator);
			outStr.append("ADC: ");
			outStr.append(this.getField(UCPMtAlertMessage.ADC));
			outStr.append(lineSeparator);
			outStr.append("PID: ");
			outStr.append(this.getField(UCPMtAlertMessage.PID));
			outStr.append(" }");
			this.str = outStr.toString();
		}
		return str;
	}
	
	static PMessage getProtocolSpecificMessage(SMMessage message) 
	{
		UCPMessage msg= new UCPMtAlertMessage();
		String l_receipAddress = (String)message.getParameter(UCPMsgConstants.RECEIPIENT_ADDRESS,null);
		String l_smtpid=(String)message.getParameter(UCPMsgConstants.PID_VALUE_FOR_SMT,null);
		msg.setField(UCPMtAlertMessage.ADC,l_receipAddress);
		msg.setField(UCPMtAlertMessage.PID,l_smtpid);
		return msg;
	}
}
