/*
 * Parses an auth-price response through SMAPAuthPriceRspMessage and passes any bytes between the
 * superclass's bufferPosition and totalLength to setOptionalBody as optional parameters. toString
 * appends them and is rebuilt on every call.
 */
package com.huawei.uniportal.comm.smap13.message;

import com.huawei.uniportal.comm.smap.message.SMAPAuthPriceRspMessage;

public class SMAP13AuthPriceRspMessage extends SMAPAuthPriceRspMessage
{
    public SMAP13AuthPriceRspMessage(byte[] buf)
    {
        super(buf);
        // bufferPosition marks where the superclass stopped reading, so the optional block starts
        // right after its fixed fields; nothing is copied when it already equals totalLength.
        int pos = bufferPosition;

        if (totalLength - pos > 0)
        {
            byte[] optional_parameters = new byte[totalLength - pos];
            System.arraycopy(this.buf, pos, optional_parameters, 0,
                optional_parameters.length);
            pos += optional_parameters.length;
            setOptionalBody(optional_parameters);
        }
    }

    public String toString()
    {
        StringBuffer outStr = new StringBuffer(192);
        String lineSeparator = System.getProperty("line.separator");

        outStr.append(super.toString());
        outStr.append(lineSeparator);
        outStr.append("Optional_Parameters:");
        outStr.append(getOPT_PARAMS().toString());
        outStr.append(" }");

        return outStr.toString();
    }

    protected String getProtocolName()
    {
        return "SMAP13";
    }
}
