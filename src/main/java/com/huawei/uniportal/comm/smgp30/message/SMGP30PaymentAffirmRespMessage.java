/*
 * Represents the SMGP30 reply to a payment-affirm message, parsed from a buffer or built from a
 * status alone.
 */
package com.huawei.uniportal.comm.smgp30.message;

import com.huawei.uniportal.comm.smgp20.message.SMGPPaymentAffirmRespMessage;

public class SMGP30PaymentAffirmRespMessage extends
        SMGPPaymentAffirmRespMessage
{
    private static final long serialVersionUID = -2345756823270341727L;

    public SMGP30PaymentAffirmRespMessage(byte[] buf)
    {
        super(buf);
    }

    public SMGP30PaymentAffirmRespMessage(int status)
    {
        super(status);
    }

    protected String getProtocolName()
    {
        return "SMGP30";
    }
}
