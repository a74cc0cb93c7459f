/*
 * SMGP 2.0 payment-affirm response that reuses the generic SMGP parsing and building and only
 * changes the protocol name it reports.
 */
package com.huawei.uniportal.comm.smgp20.message;

/**
 * 用于实现SMGP20协议的金融确认响应消息类。
 * 
 */
public class SMGPPaymentAffirmRespMessage extends com.huawei.uniportal.comm.smgp.message.SMGPPaymentAffirmRespMessage
{
    /**
     * 构造函数。
     * @param buf 该消息的二进制包
     */
    public SMGPPaymentAffirmRespMessage(byte[] buf)
    {
        // Parsing of the received packet is left to the generic response.
        super(buf);
    }

    protected String getProtocolName()
    {
        return "SMGP20";
    }

    /**
     * 构造函数。
     * @param status 状态标识
     */
    public SMGPPaymentAffirmRespMessage(int status)
    {
        super(status);
    }
}
