package com.huawei.uniportal.comm.smgp20.message;

/**
 * 用于实现SMGP20协议的提交请求响应消息类。
 * 
 */
public class SMGPSubmitRespMessage extends com.huawei.uniportal.comm.smgp.message.SMGPSubmitRespMessage
{

    /**
     * 构造函数。
     * @param buf 该消息的二进制包
     */
    public SMGPSubmitRespMessage(byte[] buf)
    {
    	super(buf);
    }

    /**
     * 构造函数。
     * @param p_msgID 消息的id
     * @param p_status 状态
     */
    public SMGPSubmitRespMessage(byte[] p_msgID, int p_status)
    {
    	// Passes the message id and status to the parent class.
    	super(p_msgID, p_status);
    }
    
    protected String getProtocolName()
    {
    	return "SMGP20";
    }
}
