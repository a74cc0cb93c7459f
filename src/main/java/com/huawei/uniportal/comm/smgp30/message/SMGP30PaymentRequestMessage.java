/*
 * Represents an SMGP30 payment-request message, built from explicit charging fields, from a raw
 * buffer or from an Args parameter set supplied by the common system. The Args path depends on
 * getMessageMap, which names the SMGP30PaymentRequestMessage section of SMGP30-message.xml, and a
 * generic message is turned into this type by passing on its parameter set.
 */
package com.huawei.uniportal.comm.smgp30.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.smgp20.message.SMGPPaymentRequestMessage;
import com.huawei.uniportal.utilities.Args;

import java.util.Date;
import java.util.Map;

public class SMGP30PaymentRequestMessage extends
        SMGPPaymentRequestMessage
{
    private static final long serialVersionUID = -2371346994467880944L;

    /**
     * Error key handed to the message-map lookup; its value is used as written.
     */
    private static final String ERROR_MSG = "SMGP20PaymentRequestMessage";

    public SMGP30PaymentRequestMessage(byte[] msgID, int payMsgType,
            String chargeTermID, String spID, String srcTermID,
            String destTermID, String serviceID, String feeType,
            String feeCode, String fixedFee, int priority, int msgLength,
            String areaCode, String smgNo, String nxtNwkNd,
            String preNwkNd, Date recvTime, Date doneTime, int cdrtype,
            byte[] reserve)
    {
        super(msgID, payMsgType, chargeTermID, spID, srcTermID, destTermID,
            serviceID, feeType, feeCode, fixedFee, priority, msgLength,
            areaCode, smgNo, nxtNwkNd, preNwkNd, recvTime, doneTime,
            cdrtype, reserve);
    }

    public SMGP30PaymentRequestMessage(byte[] buf)
    {
        super(buf);
    }

    /**
     * The constructor for common system
     * 
     * @param paramArgs
     */
    public SMGP30PaymentRequestMessage(Args paramArgs)
    {
        super(paramArgs);
    }

    /**
     * getMessageMap
     * 
     * @return messageMap
     */
    @SuppressWarnings({
            "unchecked", "rawtypes"
    })
    protected Map getMessageMap()
    {
        // Looks up the SMGP30PaymentRequestMessage section of SMGP30-message.xml, with ERROR_MSG
        // as the error key.
        Map messageMap = getMessageMap("SMGP30-message.xml",
            "SMGP30PaymentRequestMessage", ERROR_MSG);
        return messageMap;
    }

    static PMessage getProtocolSpecificMessage(SMMessage message)
    {
        // Passes the generic message's whole parameter set to the Args constructor.
        return new SMGP30PaymentRequestMessage(message.getParameters());

    }

    protected String getProtocolName()
    {
        return "SMGP30";
    }
}
