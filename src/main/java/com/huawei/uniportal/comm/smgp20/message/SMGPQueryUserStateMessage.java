package com.huawei.uniportal.comm.smgp20.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;

/**
 * 用于实现了SMGP20规范的用户查询信息。
 * 
 */
public class SMGPQueryUserStateMessage extends com.huawei.uniportal.comm.smgp.message.SMGPQueryUserStateMessage
{


    /**
     * 构造函数。
     * 
     * @param buf 该消息的二进制包.
     */
    public SMGPQueryUserStateMessage(byte[] buf)
    {
        super(buf);
    }

    /**
     * 构造函数。
     * 
     * @param p_utState 被查询的用户号码
     * @param p_smgwNo 网关代码
     * @param reserved 保留
     */
    public SMGPQueryUserStateMessage(String p_utState, String p_smgwNo, byte[] reserved)
    {
        super(p_utState, p_smgwNo, reserved);
    }

    protected String getProtocolName()
    {
        return "SMGP20";
    }



    
    /**
     * Creates <code>PMesssage</code> from <code>SMMessage</code> based on the
     * SMGPv20 protocol<br>
     */
    static PMessage getProtocolSpecificMessage(SMMessage message)
    {
        /** create a smgpMessage */
    	String  l_queryUserAddr = message.getParameter(SMGPMsgConstants.QUERY_USER_ADDRESS, null);
        // Missing address and gateway number become null.
        String  l_smgwNo = message.getParameter(SMGPMsgConstants.SMG_NO, null);
        byte[]    l_reserve = (byte[])message.getParameter(SMGPMsgConstants.RESERVE);
        // Every field is handed to the parent constructor.
        com.huawei.uniportal.comm.smgp.message.SMGPMessage smppMessage = new SMGPQueryUserStateMessage(l_queryUserAddr, l_smgwNo, l_reserve);
        return smppMessage;
    }
}
