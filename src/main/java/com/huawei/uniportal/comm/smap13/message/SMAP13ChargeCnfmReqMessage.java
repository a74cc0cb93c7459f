/*
 * Builds a charge confirmation request through SMAPChargeCnfmReqMessage, then appends the currency
 * code as a TLVShort-encoded optional parameter and updates the length so it covers the extra
 * bytes. The code is also kept as a short for getCurrencyCode and for the cached toString text.
 */
package com.huawei.uniportal.comm.smap13.message;

import com.huawei.uniportal.comm.smap.message.SMAPChargeCnfmReqMessage;
import com.huawei.uniportal.comm.tlv.TLV;
import com.huawei.uniportal.comm.tlv.TLVShort;
import com.huawei.uniportal.comm.tlv.ValueNotSetException;
import com.huawei.uniportal.utilities.ByteTools;

public class SMAP13ChargeCnfmReqMessage extends SMAPChargeCnfmReqMessage
{
    private short currencyCode = 0;
    private String str = null;
    public String toString()
    {
        if (str == null)
        {
            StringBuffer outStr = new StringBuffer(128);

            outStr.append(super.toString());
            // No separator is added before the currency code, so it follows the superclass text
            // directly.
            outStr.append("currencyCode: ");
            outStr.append(currencyCode);
            outStr.append(" }");
            str = outStr.toString();
        }
        return str;
    }
    public SMAP13ChargeCnfmReqMessage(int srcDeviceType,
                                String srcDeviceId,
                                int destDeviceType,
                                String destDeviceId,
                                String msgId,
                                int status,
                                int amount,
                                int currencyCode)
    {
        super(srcDeviceType, srcDeviceId, destDeviceType, destDeviceId,msgId,status,amount);
        // The int argument is narrowed to 16 bits, so 70000 is stored and encoded as 4464; values
        // from -32768 to 32767 pass unchanged.
        this.currencyCode = (short)currencyCode;
        // optional parameter with tag 1 carries the currency code
        TLV tlv = new TLVShort((short)1, (short)currencyCode);
        try
        {
            // The TLV encoding is attempted after the fixed fields are built by the superclass,
            // whose length is then rewritten.
            buf = ByteTools.append(buf, tlv.getBytes());
            totalLength = buf.length;
            ByteTools.int2byte(totalLength, buf, 0);
        }
        catch (ValueNotSetException e)
        {
            // A missing TLV value surfaces as an unchecked IllegalArgumentException, so callers of
            // this constructor need no checked-exception handler.
            throw new IllegalArgumentException(e.toString());
        }
    }

    /**
     * 
     * @return the currency code
     */
    public short getCurrencyCode()
    {
        return this.currencyCode;
    }

    protected String getProtocolName()
    {
        return "SMAP13";
    }

}
