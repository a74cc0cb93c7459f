/*
 * Adds no fields or checks: the no-argument and byte-array constructors both defer to
 * SMAPEnquireLinkReqMessage, and getProtocolName returns "SMAP13".
 */
package com.huawei.uniportal.comm.smap13.message;

import com.huawei.uniportal.comm.smap.message.SMAPEnquireLinkReqMessage;

public class SMAP13EnquireLinkReqMessage extends SMAPEnquireLinkReqMessage
{

    public SMAP13EnquireLinkReqMessage()
    {
        super();
    }

    public SMAP13EnquireLinkReqMessage(byte[] buf)
    {
        super(buf);
    }


    protected String getProtocolName()
    {
        return "SMAP13";
    }
}
