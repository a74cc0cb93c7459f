/*
 * Builds a charge request by passing all twelve arguments, including needCnfm, unchanged to
 * SMAPChargeReqMessage; no fields or bytes are added, and the only override makes getProtocolName
 * return "SMAP13".
 */
package com.huawei.uniportal.comm.smap13.message;

import com.huawei.uniportal.comm.smap.message.SMAPChargeReqMessage;

public class SMAP13ChargeReqMessage extends SMAPChargeReqMessage
{
    public SMAP13ChargeReqMessage(  int srcDeviceType,
                                    String srcDeviceId,
                                    int destDeviceType,
                                    String destDeviceId,
                                    String msgId,
                                    int OAType,
                                    String OAOperaterID,
                                    String OA,
                                    int money,
                                    String spId,
                                    String serviceId,
                                    int needCnfm)
    {
    
        // The argument order must match the superclass constructor exactly, since several
        // neighbouring parameters share a type and a swap would still compile.
        super(srcDeviceType, srcDeviceId, destDeviceType, destDeviceId,
            msgId, OAType, OAOperaterID, OA, money, spId, serviceId,needCnfm);

    }
    
    
    protected String getProtocolName()
    {
        return "SMAP13";
    }
}
