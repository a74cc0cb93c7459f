/*
 * Parses an incoming MSISDN change request from a raw byte array: it checks the minimum size and
 * the command ID, reads the sequence ID from the header and then two 21-byte text fields, the
 * current and the new MSISDN. toString appends both numbers to the superclass text once and caches
 * it.
 */
package com.huawei.uniportal.comm.smap13.message;

import com.huawei.uniportal.utilities.ByteTools;

/**
 * This is a SMAP13MSISDNChangeReq Message.
 *
 */
public class SMAP13MSISDNChangeReqMessage extends SMAP13Message
{

    //Public Constant Parameter : Message Body Fixed Field  Length
    /**
     * MESSAGE_BODY_LENGTH.
     */
    public static final int MESSAGE_BODY_LENGTH = 42;

    /**
     * MSISDN.
     */
    private String msisdn = "";

    /**
     * NEWMSISDN.
     */
    private String newmsisdn = "";


    /**
     * constructor.
     *
     * @param buf : message buffer
     */
    public SMAP13MSISDNChangeReqMessage(byte[] buf)
    {
        // totalLength comes from the array size, not from length bytes inside the message; a null
        // buffer fails here with NullPointerException.
        totalLength = buf.length;
        messageType = 256;

        // 54 is the 12-byte header plus the 42-byte body of two 21-byte fields; longer buffers are
        // accepted and their extra bytes are not read.
        if (totalLength < 54)
        {
            throw new IllegalArgumentException(
                exceptionResource.get(
                    "byte.field.length.minimum",
                    new String[]{
                        "SMAP13MSISDNChangeReqMessageError:",
                        "buffer",
                        String.valueOf(54),
                        String.valueOf(totalLength)
                    }));
        }

        //commandID field
        commandID = ByteTools.byte2int(buf, 4);
        // Any other command ID is rejected before buf is stored, so a refused buffer is never kept
        // by this object.
        if (commandID != 285212704)
        {
            throw new IllegalArgumentException(exceptionResource.get(
                "int.field.value.check",
                new String[]
                    {
                    "SMAP13MSISDNChangeReqMessageError:",
                    "commandID",
                    Integer.toHexString(285212704),
                    String.valueOf(commandID)
                    }));
        }
        this.buf = buf;
        //sequenceID field
        sequenceID = ByteTools.byte2int(this.buf, 8);
        int pos = 12;

        //MSISDN field
        msisdn = new String(this.buf, pos, 21).trim();
        pos += 21;


        //NEWMSISDN field
        newmsisdn = new String(this.buf, pos, 21).trim();
        pos += 21;

    }

    private String str = null;
    /**
     * String log format.
     *
     * @return String
     */
    public String toString()
    {
        if (null == str)
        {
            StringBuffer outStr = new StringBuffer(256);

            outStr.append(super.toString());
            outStr.append("SMAP_MSISDNCHANGEREQ_BODY:{");
            outStr.append(" msisdn:");
            outStr.append(msisdn);
            outStr.append(" NEWMSISDN:");
            outStr.append(newmsisdn);
            outStr.append('}');
            str = outStr.toString();
        }
        return str;
    }

    /**
     * getMSISDN.
     * @return String
     */
    public String getMSISDN()
    {
        return msisdn;
    }

    /**
     * getNEWMSISDN.
     * @return String
     */
    public String getNewMSISDN()
    {
        return newmsisdn;
    }

}
