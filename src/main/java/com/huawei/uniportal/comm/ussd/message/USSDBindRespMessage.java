package com.huawei.uniportal.comm.ussd.message;

import com.huawei.uniportal.utilities.ByteTools;

/**
 * This is USSDBindRespMessage. The object will hold
 *       all fields of the bind response message in memory.
 */
public class USSDBindRespMessage extends USSDMessage {
	// account login name, a cstring
	private final String accountName;
	

	/**
	 * Constructor of the USSDBindRespMessage,
	 *             which will read from a byte buffer and construct
	 *             the USSDBindRespMessage object in memory.
	 * 
	 * @param buf the byte buffer data of the USSDBindRespMessage object
	 * @exception IllegalArgumentException if invalid data will be inputted
	 */
	public USSDBindRespMessage(byte[] buf) {
		// A bind response is always exactly 31 bytes: 20-byte header plus an 11-byte account name
		// slot.
		commandLength = 31;
		if (buf.length != commandLength) {
        	throw new IllegalArgumentException(exceptionResource.get("buffer.length",
		            new String[] {
		            getProtocolName() +  "BindRespMessageError:",
		            "buffer", "31",
		            String.valueOf(buf.length)}));
        }
		
		commandID = ByteTools.byte2int(buf, 4);
		// check command id (bind response)
        if (commandID != 103) {
        	throw new IllegalArgumentException(exceptionResource.get("int.field.value.check",
		            new String[] {
		            getProtocolName() +  "BindRespMessageError:",
		            "commandID", String.valueOf(103), 
		            String.valueOf(commandID)}));
        }

        // The sequence id is fixed at 1 for a bind response rather than read from the buffer.
        sequenceID = 1;
        this.buf = buf;        

        commandStatus = ByteTools.byte2int(buf, 8);
        senderCB = ByteTools.byte2int(buf, 12);
        receiverCB = ByteTools.byte2int(buf, 16);
        
        // The account name is read as a terminated string starting right after the header.
        int pos = 20;
        // accountName
		accountName = ByteTools.byte2cOctetString(buf, pos);
     
	}
	
	private String str = null;
	
	/**
	 * toString This will return a string which
	 *             represents all fields of the USSDBindRespMessage object
	 * 
	 * @return the string for the object
	 */
	public String toString() {
		if (str == null) {
			StringBuffer outStr = new StringBuffer(160);
	        String lineSeparator = System.getProperty("line.separator");
	        outStr.append(super.toString());
	        outStr.append(getProtocolName()).append("_BIND_RESP_MESSAGE_BODY:{ ");
	        
	        outStr.append(lineSeparator).append("AccountName: ").append(accountName);
	        
	        outStr.append(" }");	
	        str = outStr.toString();
		}
		return str;
	}
	/**
	 * Get the accountName.
	 * @return the account name
	 */
	public String getAccountName() {
		return accountName;
	}
	
    @Override
    protected String getProtocolName() {
    	return "USSD";
    }
}
