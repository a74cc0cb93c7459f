/*
 * Parses a cancel response with no body: after checking the size and the command ID, it reads only
 * the 16-byte header fields and stores each one as a parameter. toString caches its output once
 * and returns that text on later calls.
 */
package com.huawei.uniportal.comm.smpp33.message;

import com.huawei.uniportal.comm.smpp.message.SMPPMessage;
import com.huawei.uniportal.utilities.ByteTools;

public class SMPP33CancelSmRespMessage extends SMPPMessage {

    private static final int MESSAGE_BODY_LENGTH = 0;
    /**
     * Passed as the first argument of every exception message built in this class.
     */
    private static final String ERROR_MSG = "CancelSmRespMessageError:";
    
    private String cachedString;
    public SMPP33CancelSmRespMessage(byte[] buf) {
        protocolName = "SMPP33";
        cachedString = null;
        // The length is taken from the array size, not from the value in bytes 0 to 3.
        command_length = buf.length;
        if (command_length < 16) {
            throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", 
                                new String[]{ERROR_MSG, "command_length",
                                new StringBuffer().append("> =").append(String.valueOf(16)).toString(), String.valueOf(command_length)}));
        }
        commandID = ByteTools.byte2int(buf, 4);
        setParameter("COMMAND_ID", commandID);
        // -2147483640 is 0x80000008, which is the request ID 8 with the top bit set; toHexString
        // prints it as 80000008.
        if (commandID != -2147483640) {
            
            throw new IllegalArgumentException(exceptionResource.get("commandid.field.value.check", 
            		new String[]{ERROR_MSG, "commandID", Integer.toHexString(-2147483640), String.valueOf(commandID)}));
        }
        // Kept by reference, like the request parser; only the status and sequence are read after
        // this.
        this.buf = buf;
        setParameter("msg_Content", buf);
        command_status = ByteTools.byte2int(this.buf, 8);
        setParameter("COMMAND_STATUS", command_status);
        sequenceID = ByteTools.byte2int(this.buf, 12);
        setParameter("SEQUENCE_ID", sequenceID);
        
    }
    
    public String toString() {
        if(cachedString == null) {
            StringBuffer out = new StringBuffer(32);
            out.append(super.toString());
            // The body braces are always empty because this message holds no body fields.
            out.append(protocolName).append("_CANCEL_SM_RESP_MESSAGE_BODY:{}");
            cachedString = out.toString();
        }
        return cachedString;
    }
}
