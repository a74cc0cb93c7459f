/*
 * Parses a charge confirmation response entirely through SMAPChargeCnfmRspMessage; only the
 * reported protocol name changes to "SMAP13".
 */
package com.huawei.uniportal.comm.smap13.message;

import com.huawei.uniportal.comm.smap.message.SMAPChargeCnfmRspMessage;

public class SMAP13ChargeCnfmRspMessage extends SMAPChargeCnfmRspMessage
{
    public SMAP13ChargeCnfmRspMessage(byte[] buf)
    {
        super(buf);
    }


    protected String getProtocolName()
    {
        return "SMAP13";
    }

}
