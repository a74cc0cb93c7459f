package com.huawei.uniportal.comm.smpp.message;

import com.huawei.uniportal.comm.smpp33.message.SMPP33QuerySmRespMessage;

public class SMPPQuerySmRespMessage extends SMPP33QuerySmRespMessage
{
    public SMPPQuerySmRespMessage(byte[] buf)
    {
        super(buf);
        this.protocolName = "SMPP";
    }

    /**
     * Appends the label of the original message id on a new line.
     */
     protected void toStringMessageID(StringBuffer out)
     {
         out.append(System.getProperty("line.separator")).append(" original_message_id:");
     }


    public String getMessage_id()
    {
        return this.original_message_id;
    }
}
