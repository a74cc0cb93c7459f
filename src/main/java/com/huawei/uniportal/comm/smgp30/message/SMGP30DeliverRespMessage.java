/*
 * Represents the SMGP30 reply to a deliver message, holding the message id being answered and a
 * status. It can be parsed from a buffer or built from a generic message.
 */
package com.huawei.uniportal.comm.smgp30.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.smgp.message.SMGPMessage;
import com.huawei.uniportal.comm.smgp20.message.SMGPDeliverRespMessage;

public class SMGP30DeliverRespMessage extends SMGPDeliverRespMessage
{
    public SMGP30DeliverRespMessage(byte[] msgID, int status)
    {
        super(msgID, status);
    }

    public SMGP30DeliverRespMessage(byte[] buf)
    {
        super(buf);
    }

    protected String getProtocolName()
    {
        return "SMGP30";
    }

    /**
     * Builds the reply from a generic message; STATUS defaults to 0 when absent, and the message
     * id is read as a raw byte array.
     */
    static PMessage getProtocolSpecificMessage(SMMessage message)
    {
        byte[] l_msgID = (byte[]) message.getParameter("msg_id_bytearray");
        int l_status = message.getParameter("STATUS", 0);
        SMGPMessage smgpMessage = new SMGP30DeliverRespMessage(l_msgID,
            l_status);
        return smgpMessage;
    }
}
