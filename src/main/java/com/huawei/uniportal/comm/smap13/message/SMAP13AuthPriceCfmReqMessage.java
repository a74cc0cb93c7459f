/*
 * Passes all ten constructor arguments unchanged to SMAPAuthPriceCfmReqMessage, which builds the
 * message; the only change is that getProtocolName returns "SMAP13" instead of the inherited
 * label.
 */
package com.huawei.uniportal.comm.smap13.message;

import com.huawei.uniportal.comm.smap.message.SMAPAuthPriceCfmReqMessage;

public class SMAP13AuthPriceCfmReqMessage extends SMAPAuthPriceCfmReqMessage
{
    public SMAP13AuthPriceCfmReqMessage(int SrcDeviceType,
          String SrcDeviceId,
          int DestDeviceType,
          String DestDeviceId,
          String MsgId,
          int Stat,
          String StartTime,
          int Duration,
          int Volume,
          int Times)
    {
        super(  SrcDeviceType, SrcDeviceId, DestDeviceType, DestDeviceId,
                MsgId, Stat, StartTime, Duration, Volume, Times);
        
    }
    
    protected String getProtocolName()
    {
        return "SMAP13";
    }
}
