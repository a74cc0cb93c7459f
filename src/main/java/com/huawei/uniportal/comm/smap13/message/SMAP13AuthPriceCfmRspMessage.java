/*
 * Parses an auth-price confirmation response through SMAPAuthPriceCfmRspMessage, then treats every
 * byte from offset 76 up to totalLength as optional parameters and hands them to setOptionalBody.
 * toString appends those parameters to the superclass text and caches the result.
 */
package com.huawei.uniportal.comm.smap13.message;

import com.huawei.uniportal.comm.smap.message.SMAPAuthPriceCfmRspMessage;

public class SMAP13AuthPriceCfmRspMessage extends SMAPAuthPriceCfmRspMessage
{
    public SMAP13AuthPriceCfmRspMessage(byte[] buf)
    {
        super(buf);
        int pos = 76;//optional parameters follow the fixed fields

        // For example, a totalLength of 90 copies the 14 bytes at offsets 76 to 89; a totalLength
        // of 76 or less leaves the optional body unset.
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
            StringBuffer outStr = new StringBuffer(192);
            String lineSeparator = System.getProperty("line.separator");

            outStr.append(super.toString());
            outStr.append(lineSeparator);

            outStr.append("Optional_Parameters: ");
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
