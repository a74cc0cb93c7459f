/*
 * Represents an SMGP30 query of a user's state, carrying the queried address, a gateway number and
 * reserved bytes. It can be parsed from a buffer or built from a generic message.
 */
package com.huawei.uniportal.comm.smgp30.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.smgp.message.SMGPMessage;
import com.huawei.uniportal.comm.smgp20.message.SMGPQueryUserStateMessage;

public class SMGP30QueryUserStateMessage extends SMGPQueryUserStateMessage
{
    private static final long serialVersionUID = -4102481428750918008L;

    public SMGP30QueryUserStateMessage(String queryUserAddr, String smg_No,
            byte[] reserve)
    {
        super(queryUserAddr, smg_No, reserve);
    }

    public SMGP30QueryUserStateMessage(byte[] buf)
    {
        super(buf);
    }

    protected String getProtocolName()
    {
        return "SMGP30";
    }

    /**
     * Both string fields default to null when absent, and the reserve is read as a raw byte array.
     */
    static PMessage getProtocolSpecificMessage(SMMessage message)
    {
        String l_queryUserAddr = message.getParameter("QUERY_USER_ADDRESS", null);
        String l_smgwNo = message.getParameter("smg_no", null);
        byte[] l_reserve = (byte[]) message.getParameter("reserve");
        SMGPMessage smppMessage = new SMGP30QueryUserStateMessage(l_queryUserAddr,
            l_smgwNo, l_reserve);
        return smppMessage;
    }
}
