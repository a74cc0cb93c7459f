/*
 * SMGP 2.0 payment-request response that reuses the generic SMGP parsing and building, with the
 * result notify code and status passed straight through, and only changes the protocol name.
 */
package com.huawei.uniportal.comm.smgp20.message;

/**
 * 用于实现SMGP20协议的金融请求响应消息类。
 * 
 */
public class SMGPPaymentRequestRespMessage extends com.huawei.uniportal.comm.smgp.message.SMGPPaymentRequestRespMessage
{
    /**
     * 构造函数。
     * @param buf 该消息的二进制包
     */
    public SMGPPaymentRequestRespMessage(byte[] buf)
    {
        super(buf);
    }
    
    /**
     * 构造函数。
     * @param p_resultNotifyCode 结果通知码
     * @param p_status 状态信息
     */
    public SMGPPaymentRequestRespMessage(int p_resultNotifyCode, int p_status)
    {
    	super(p_resultNotifyCode, p_status);
    }
    
    protected String getProtocolName()
    {
        return "SMGP20";
    }
}
