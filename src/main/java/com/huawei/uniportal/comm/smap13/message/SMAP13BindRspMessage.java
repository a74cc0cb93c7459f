package com.huawei.uniportal.comm.smap13.message;

import com.huawei.uniportal.comm.smap.message.SMAPBindRspMessage;

public class SMAP13BindRspMessage extends SMAPBindRspMessage
{
    /**
     * Message Header Length.
     */
    private static final int MESSAGEHEADERLENGTH = 16;

    /**
     * constructor.
     * 
     * @param commandID : the command id of the message
     */
    public SMAP13BindRspMessage(int commandID)
    {
        // Builds an empty response carrying only a command id; no buffer is parsed.
        this.commandID = commandID;
    }

    /**
     * constructor.
     * 
     * @param buf : the body of the message
     */
    public SMAP13BindRspMessage(byte[] buf)
    {
        super(buf);
    }

    /**
     * set Optional Parameters according to the the body of the message.
     */
    protected void setOptionalParameters()
    {
        // Optional TLV data starts right after the 16-byte header, so any byte beyond 16 is
        // treated as optional.
        int pos = MESSAGEHEADERLENGTH;
        // A message of exactly header length gets no optional body.
        if (totalLength - pos > 0)
        {
            byte[] optional_parameters = new byte[totalLength - pos];
            System.arraycopy(buf, pos, optional_parameters, 0,
                optional_parameters.length);
            pos += optional_parameters.length;
            setOptionalBody(optional_parameters);
        }
    }

    /**
     * append Optional Parameters into the given StringBuffer.
     * 
     * @param outStr : the StringBuffer
     */
    protected void appendOptionalParametersIntoStringBuffer(StringBuffer outStr)
    {
        // Hook called by the superclass while it builds its text form.
        outStr.append(System.getProperty("line.separator"));
        outStr.append("Optional_Parameters: ");
        outStr.append(getOPT_PARAMS().toString());
    }

    protected String getProtocolName()
    {
        return "SMAP13";
    }
}
