/*
 * Forwards all six arguments to SMAPBindReqMessage and overrides two hooks: getDefaultVersion
 * returns 130 and getProtocolName returns "SMAP13".
 */
package com.huawei.uniportal.comm.smap13.message;

import com.huawei.uniportal.comm.smap.message.SMAPBindReqMessage;

public class SMAP13BindReqMessage extends SMAPBindReqMessage
{
    public SMAP13BindReqMessage(int srcDeviceType, String srcDeviceId,
                          int destDeviceType, String destDeviceId,
                          String sharedSecret, int version)
    {
        super(srcDeviceType, srcDeviceId, destDeviceType, destDeviceId, sharedSecret, version);
    }
    
    protected int getDefaultVersion()
    {
        return 130;
    }


    protected String getProtocolName()
    {
        return "SMAP13";
    }
}
