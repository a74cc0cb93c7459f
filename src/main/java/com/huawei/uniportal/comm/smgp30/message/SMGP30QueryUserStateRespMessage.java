/*
 * Represents the SMGP30 reply to a user-state query, parsed from a buffer or built from a user
 * status, a count, reserved bytes and a count validity time, with encoding left to the shared base
 * class.
 */
package com.huawei.uniportal.comm.smgp30.message;

import com.huawei.uniportal.comm.smgp20.message.SMGPQueryUserStateRespMessage;

public class SMGP30QueryUserStateRespMessage extends
        SMGPQueryUserStateRespMessage
{
    private static final long serialVersionUID = 4571494436127472833L;

    public SMGP30QueryUserStateRespMessage(byte[] buf)
    {
        super(buf);
    }

    public SMGP30QueryUserStateRespMessage(String userStatus, long count, byte[] reserve, String countValidTime)
    {
    	super(userStatus, count, reserve,countValidTime);
    }
    
    protected String getProtocolName()
    {
        return "SMGP30";
    }
}
