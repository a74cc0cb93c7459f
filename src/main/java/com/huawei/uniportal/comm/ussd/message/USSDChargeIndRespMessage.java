package com.huawei.uniportal.comm.ussd.message;

import com.huawei.uniportal.utilities.ByteTools;

/**
 * This is USSDChargeIndRespMessage, a response message to USSDChargeIndMessage
 */
public class USSDChargeIndRespMessage extends USSDMessage {
	// no additional fields in the message
	
	// error location
	private String errorMsg = getProtocolName() + "ChargeIndRespMessageError:";
	
	/**
	 * Constructor to construct a USSDChargeIndRespMessage 
	 * object by reading data from buffer
	 * @param buf buf
	 */
	public USSDChargeIndRespMessage(byte[] buf) {
		// A charge indication response has no body, so the buffer must be exactly the 20-byte
		// header.
		commandLength = 20;
		
		if (buf.length != commandLength) {
        	throw new IllegalArgumentException(exceptionResource.get("buffer.length",
		            new String[] {
					errorMsg,
		            "buffer", "20",
		            String.valueOf(buf.length)}));
        }
		
		commandID = ByteTools.byte2int(buf, 4);
		
		// check command id (charge indication response)
        if (commandID != 118) {
        	throw new IllegalArgumentException(exceptionResource.get("int.field.value.check",
		            new String[] {
					errorMsg,
		            "commandID", String.valueOf(118),
		            String.valueOf(commandID)}));
        }
        
        // The caller's array is kept, not copied.
        this.buf = buf;        
        
        commandStatus = ByteTools.byte2int(buf, 8);
        senderCB = ByteTools.byte2int(buf, 12);
        receiverCB = ByteTools.byte2int(buf, 16);
	}
	
	private String str = null;
		
	/**
	 * toString This will return a string to print 
     * the USSDChargeIndRespMessage object
     * @return the string for the object
	 */
	public String toString() {
		if (str == null) {
			StringBuffer outStr = new StringBuffer(160);
			outStr.append(super.toString());
			outStr.append(getProtocolName()).append("_CHARGEIND_RESP_MESSAGE_BODY:{ }");
			str = outStr.toString();
		}
        return str;
	}
}
