package com.huawei.uniportal.comm.smgp20.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;

/**
 * 用于实现SMGP20协议的金融确认消息类。
 * 
 */
public class SMGPPaymentAffirmMessage extends com.huawei.uniportal.comm.smgp.message.SMGPPaymentAffirmMessage
{
    /**
     * 构造函数。
     * @param buf 该消息的二进制包.
     */
    public SMGPPaymentAffirmMessage(byte[] buf)
    {
        super(buf);
    }

    /**
     * 构造函数
     * @param p_messageId 短消息的序列号
     * @param p_reportStatus 状态
     * @param p_feeAddr 计费号码
     * @param p_reserved     保留
     */
    public SMGPPaymentAffirmMessage(byte[] p_messageId, int p_reportStatus, String p_feeAddr, byte[] p_reserved)
    {
    	// All fields are handled by the parent class; this class supplies only the protocol name.
    	super(p_messageId, p_reportStatus, p_feeAddr, p_reserved);
    }

    protected String getProtocolName()
    {
        // Protocol name used by the parent class, for example in error messages.
        return "SMGP20";
    }

    /**
     * <p>
     * Creates <code>PMesssage</code> from <code>SMMessage</code> based on the
     * SMGPv20.0 protocol<br>
     * </p>
     */
    static PMessage getProtocolSpecificMessage(SMMessage message)
    {
        /** create a smgpMessage */
        byte[] l_msgId = (byte[]) message.getParameter(SMGPMsgConstants.MSG_ID_BYTEARRAY);
        // A missing status defaults to 0 and a missing fee address to null.
        int l_reportStatus = message.getParameter(SMGPMsgConstants.REPORT_STAT, 0);
        String l_feeAddr = message.getParameter(SMGPMsgConstants.FEE_ADDR, null);
        // The message id and reserve bytes are cast without checks, so a value of another type
        // throws ClassCastException.
        byte[] l_reserve = (byte[])message.getParameter(SMGPMsgConstants.RESERVE);
        com.huawei.uniportal.comm.smgp.message.SMGPMessage smgpMessage = 
                 new SMGPPaymentAffirmMessage(l_msgId, l_reportStatus, l_feeAddr, l_reserve);
        return smgpMessage;
    }

}
