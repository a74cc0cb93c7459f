/*
 * Session type for the CNPP server that adds nothing to SMPPServerSession, so all behaviour comes
 * from the SMPP session built with the given ESME info and handler.
 */
package com.huawei.uniportal.deviceservice.server.cnpp;

import com.huawei.uniportal.comm.base.server.Handler;
import com.huawei.uniportal.deviceservice.smsc.smpp.ESMEInfo;
import com.huawei.uniportal.deviceservice.smsc.smpp.SMPPServerSession;

public class CNPPServerSession extends SMPPServerSession
{
    public CNPPServerSession(ESMEInfo esmeInfo, Handler handler)
    {
        super(esmeInfo, handler);
    }    
}
