package com.huawei.uniportal.comm.ussd.message;

import com.huawei.uniportal.utilities.ByteTools;

/**
 * This is USSDAbortMessage.
 */
public class USSDAbortMessage extends USSDMessage {
	// no additional field in USSDAbortMessage
	/**
	 * Constructor to construct a USSDAbortMessage object by user
	 */
	public USSDAbortMessage() {
    	// command_length is fixed
    	commandLength = 20;
		// allocate memory for message buffer
    	buf = new byte[commandLength];
    	
    	// construct header
    	// set command_length
    	ByteTools.int2byte(commandLength, buf, 0);
    	// set command id (abort)
    	commandID = 114;
    	// Header bytes 8 to 19 (status, sender and receiver fields) stay zero from array
    	// allocation; only length and command id are written when the message is built locally.
    	ByteTools.int2byte(commandID, buf, 4);
	}
	
	/**
	 * Constructor to construct a USSDAbortMessage 
	 * object by reading data from buffer
	 * @param buf the byte buffer used to construct a object
	 */	
	public USSDAbortMessage(byte[] buf) {		
		// command_length is fixed
		commandLength = 20;
		// The abort message has no body, so any buffer other than exactly the 20-byte header is
		// rejected before any field is read.
		if (buf.length != commandLength) {
			throw new IllegalArgumentException(exceptionResource.get("buffer.length",
		            new String[] {
		            getProtocolName() + "AbortMessageError:",
		            "buffer", "20",
		            String.valueOf(buf.length)}));
		}
		
		commandID = ByteTools.byte2int(buf, 4);
		
		// check command id
        if (commandID != 114) {
        	throw new IllegalArgumentException(exceptionResource.get("int.field.value.check",
		            new String[] {
		            getProtocolName() +  "AbortMessageError:",
		            "commandID", String.valueOf(114),
		            String.valueOf(commandID)}));
        }
        
        // The caller's array is kept as the message buffer, so later changes to it by the caller
        // show through this object.
        this.buf = buf;        
        
        commandStatus = ByteTools.byte2int(buf, 8);
        senderCB = ByteTools.byte2int(buf, 12);
        receiverCB = ByteTools.byte2int(buf, 16);
	}
	
	private String str = null;
	
	/**
	 * toString 
	 * @return the string representing the message
	 */
	public String toString() {
		// The text is built once and cached; fields are not changed after construction, so the
		// cached value stays accurate.
		if (str == null) {
			StringBuffer outStr = new StringBuffer(128);		
			outStr.append(super.toString());
			outStr.append(getProtocolName()).append("_ABORT_MESSAGE_BODY:{ }");
			str = outStr.toString();
		}
		return str;
	}
    
    /**
     * getProtocolName 
     * @return the name of the protocol defined for a specific message
     */
    @Override
    protected String getProtocolName() {
    	return "USSD";
    }
    
}
