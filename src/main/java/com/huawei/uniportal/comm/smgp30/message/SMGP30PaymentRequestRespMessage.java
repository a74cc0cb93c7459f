/*
 * Represents the SMGP30 reply to a payment request, parsed from a buffer or built from a
 * result-notify code and a status, with encoding left to the shared base class.
 */
package com.huawei.uniportal.comm.smgp30.message;

import com.huawei.uniportal.comm.smgp20.message.SMGPPaymentRequestRespMessage;

public class SMGP30PaymentRequestRespMessage extends SMGPPaymentRequestRespMessage
{
    private static final long serialVersionUID = 7094553259254390196L;

    public SMGP30PaymentRequestRespMessage(byte[] buf)
    {
        super(buf);
    }

    public SMGP30PaymentRequestRespMessage(int resultNotifyCode, int status)
    {
        super(resultNotifyCode, status);
    }

    protected String getProtocolName()
    {
        return "SMGP30";
    }
}
