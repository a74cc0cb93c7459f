/*
 * Adds no fields or checks: the no-argument and byte-array constructors both defer to
 * SMAPEnquireLinkRspMessage, and getProtocolName returns "SMAP13".
 */
package com.huawei.uniportal.comm.smap13.message;

import com.huawei.uniportal.comm.smap.message.SMAPEnquireLinkRspMessage;

public class SMAP13EnquireLinkRspMessage extends SMAPEnquireLinkRspMessage
{

    public SMAP13EnquireLinkRspMessage()
    {
        super();
    }

    public SMAP13EnquireLinkRspMessage(byte[] buf)
    {
        super(buf);
    }


    protected String getProtocolName()
    {
        return "SMAP13";
    }
}
