/*
 * Represents the terminate request, which has no body, so the whole message is the 12-byte header.
 * The no-argument constructor writes the length and command ID 2 into a new buffer. The byte-array
 * constructor accepts only a 12-byte buffer that carries command ID 2 and then publishes its
 * header fields. getProtocolSpecificMessage creates a new outgoing terminate message.
 */
package com.huawei.uniportal.comm.cmpp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.cmpp30.message.CMPP30Message;
import com.huawei.uniportal.utilities.ByteTools;

public class CMPPTerminateMessage extends CMPP30Message
{
    public CMPPTerminateMessage()
    {
        this.total_Length = 12;
        
        buf = new byte[total_Length];
        ByteTools.int2byte(total_Length, buf, 0);
        commandID = 2;
        ByteTools.int2byte(commandID, buf, 4);
    }
    
    public CMPPTerminateMessage(byte[] p_buf)
    {
        this.total_Length = 12;
        
        // A buffer of any length other than 12 is rejected before its header is read.
        if (p_buf.length != total_Length)
        {
            throw new IllegalArgumentException(exceptionResource.get("buffer.length",
                new String[] {"TerminateMessageError:", "buffer",
                    String.valueOf(total_Length),
                    String.valueOf(p_buf.length)}));
        }
        commandID = ByteTools.byte2int(p_buf, 4);
        setParameter("COMMAND_ID", commandID);
        if (2 != this.commandID) {
            throw new IllegalArgumentException(exceptionResource.get("commandid.field.value.check",
                    new String[] {"TerminateMessageError:",
                "commandID", Integer.toHexString(2),
                    String.valueOf(this.commandID)}));
        }
        
        // Only the parsing constructor sets messageType to 256; a message built with no arguments
        // keeps the inherited value.
        this.messageType = 256;
        setParameter("message_Type", messageType);
        this.buf = p_buf;
        setParameter("msg_Content", buf);
        this.sequenceID = ByteTools.byte2int(this.buf, 8);
        setParameter("SEQUENCE_ID", sequenceID);
    }
    
    private String outString = null;
    
    public String toString()
    {
        // The text is built on the first call and cached; with no body it adds only an empty body
        // marker after the header text.
        if (null == outString)
        {
            StringBuffer outStr = new StringBuffer(64);
            outStr.append(super.toString());
            outStr.append("CMPP_TERMINATE_MESSAGE_BODY:{");
            outStr.append('}');
            outString = outStr.toString();
        }
        return outString;
    }
    
    /**
     * The SMMessage argument is not read; each call returns a new terminate message.
     */
    static PMessage getProtocolSpecificMessage(SMMessage p_message)
    {
        CMPPMessage terminateMessage = new CMPPTerminateMessage();
        return terminateMessage;
    }
}
