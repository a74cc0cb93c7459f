/*
 * Represents an SMGP30 payment-affirm message carrying a message id, a report status, a fee
 * address and reserved bytes. It can be parsed from a buffer or built from a generic message.
 */
package com.huawei.uniportal.comm.smgp30.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.smgp.message.SMGPMessage;
import com.huawei.uniportal.comm.smgp20.message.SMGPPaymentAffirmMessage;

public class SMGP30PaymentAffirmMessage extends SMGPPaymentAffirmMessage
{
    private static final long serialVersionUID = 0L;

    public SMGP30PaymentAffirmMessage(byte[] msgID, int reportStatus,
            String feeAddr, byte[] reserve)
    {
        super(msgID, reportStatus, feeAddr, reserve);
    }

    public SMGP30PaymentAffirmMessage(byte[] buf)
    {
        super(buf);
    }

    protected String getProtocolName()
    {
        return "SMGP30";
    }

    /**
     * REPORT_STAT defaults to 0 and FEE_ADDR to null when absent; the id and reserve are read as
     * raw byte arrays.
     */
    static PMessage getProtocolSpecificMessage(SMMessage message)
    {
        byte[] l_msgId = (byte[]) message.getParameter("msg_id_bytearray");
        int l_reportStatus = message.getParameter("REPORT_STAT", 0);
        String l_feeAddr = message.getParameter("FEE_ADDR", null);
        byte[] l_reserve = (byte[]) message.getParameter("reserve");
        SMGPMessage smgpMessage = new SMGP30PaymentAffirmMessage(l_msgId,
            l_reportStatus, l_feeAddr, l_reserve);
        return smgpMessage;
    }

}
