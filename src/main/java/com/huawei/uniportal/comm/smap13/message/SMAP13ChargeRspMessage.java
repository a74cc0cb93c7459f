/*
 * Parses a charge response through SMAPChargeRspMessage, then copies every byte from offset 25 up
 * to totalLength into the optional body via setOptionalBody. toString appends those optional
 * parameters on a new line and caches the text.
 */
package com.huawei.uniportal.comm.smap13.message;

import com.huawei.uniportal.comm.smap.message.SMAPChargeRspMessage;

public class SMAP13ChargeRspMessage extends SMAPChargeRspMessage
{
    public SMAP13ChargeRspMessage(byte[] buf)
    {
        super(buf);
        int pos = 25;//optional parameters follow the fixed fields

        // For instance, a totalLength of 40 copies the 15 bytes at offsets 25 to 39; a 25-byte
        // message carries no optional parameters.
        if (totalLength - pos > 0)
        {
            byte[] optional_parameters = new byte[totalLength - pos];
            System.arraycopy(this.buf, pos, optional_parameters, 0,
                optional_parameters.length);
            pos += optional_parameters.length;
            setOptionalBody(optional_parameters);


        }

    }
    private String str = null;
    public String toString()
    {
        if (str == null)
        {
            StringBuffer outStr = new StringBuffer(64);
            String lineSeparator = System.getProperty("line.separator");

            outStr.append(super.toString());
            outStr.append(lineSeparator);
            outStr.append("Optional_Parameters:");
            outStr.append(getOPT_PARAMS().toString());
            outStr.append(" }");
            str = outStr.toString();
        }
        return str;
    }

    protected String getProtocolName()
    {
        return "SMAP13";
    }

}
