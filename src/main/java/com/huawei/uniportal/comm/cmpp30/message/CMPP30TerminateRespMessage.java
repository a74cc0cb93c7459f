/*
 * Wraps the CMPP terminate response for the CMPP 3.0 message set and reuses the parent's building
 * and parsing unchanged.
 */
package com.huawei.uniportal.comm.cmpp30.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.cmpp.message.CMPPTerminateRespMessage;

public class CMPP30TerminateRespMessage extends CMPPTerminateRespMessage
{
    public CMPP30TerminateRespMessage()
    {
        super();
    }
    
    public CMPP30TerminateRespMessage(byte[] buf)
    {
        super(buf);
    }
    
    /**
     * Ignores the given message and returns a new, empty terminate response.
     */
    static PMessage getProtocolSpecificMessage(SMMessage message)
    {
        return new CMPP30TerminateRespMessage();
    }
}
