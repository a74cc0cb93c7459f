/*
 * Builds an outgoing SP authentication-info request, encoding two device types, two device IDs and
 * an SP ID into a fixed 81-byte buffer. The constructor validates every argument, throwing
 * IllegalArgumentException before anything is written, then writes the header and body at
 * advancing offsets. The values are also kept in fields with getters and setters. The setters
 * change only those fields, not the bytes already in buf, and toString is rebuilt from the fields
 * on every call.
 */
package com.huawei.uniportal.comm.smap.message;

import com.huawei.uniportal.comm.smap13.message.SMAP13Message;
import com.huawei.uniportal.utilities.ByteTools;

public class SMAPSPAuthInfoReqMessage extends SMAP13Message
{
    /**
     * Two 4-byte device types, two 20-byte device IDs and a 21-byte SP ID make 69 bytes, or 81
     * with the 12-byte header.
     */
    public static final int MESSAGE_BODY_LENGTH = 2 * 4 + 2 * 20 + 21;

    /**
     * The constructor replaces these defaults with its arguments, so a null ID argument makes the
     * field null rather than the empty string.
     */
    private int srcDeviceType = 0;

    private String srcDeviceId = "";

    private int destDeviceType = 0;

    private String destDeviceId = "";

    private String spId = "";

    public SMAPSPAuthInfoReqMessage(
            int srcDeviceType,
            String srcDeviceId,
            int destDeviceType,
            String destDeviceId,
            String spId)
    {
        // Rules: device types at least 0, device IDs at most 20 characters and the SP ID at most
        // 21. Null strings pass and leave their slot zero-filled.
        if (srcDeviceType < 0)
        {
            throw new IllegalArgumentException(
                    exceptionResource.get("int.field.lowerbound.range.exceeds",
                            new String[]
                            { protocolName+"SPAuthInfoReqMessageError:",
                              "srcDeviceType",
                              "0",
                              String.valueOf(srcDeviceType) }));
        }
        if (destDeviceType < 0)
        {
            throw new IllegalArgumentException(
                    exceptionResource.get("int.field.lowerbound.range.exceeds",
                            new String[]
                            { protocolName+"SPAuthInfoReqMessageError:",
                              "destDeviceType",
                              "0",
                              String.valueOf(destDeviceType) }));
        }
        if (srcDeviceId != null && srcDeviceId.length() > 20)
        {
            throw new IllegalArgumentException(
                    exceptionResource.get("string.field.length.exceeds",
                            new String[]
                            { protocolName+"SPAuthInfoReqMessageError:",
                              "srcDeviceId",
                              "20",
                              String.valueOf(srcDeviceId.length()) }));
        }
        if (destDeviceId != null && destDeviceId.length() > 20)
        {
            throw new IllegalArgumentException(
                    exceptionResource.get("string.field.length.exceeds",
                            new String[]
                            { protocolName+"SPAuthInfoReqMessageError:",
                              "destDeviceId",
                              "20",
                              String.valueOf(destDeviceId.length()) }));
        }
        if (spId != null && spId.length() > 21)
        {
            throw new IllegalArgumentException(
                    exceptionResource.get("string.field.length.exceeds",
                            new String[]
                            { protocolName+"SPAuthInfoReqMessageError:",
                              "spId",
                              "21",
                              String.valueOf(spId.length()) }));
        }

        this.totalLength = 12+MESSAGE_BODY_LENGTH;
        this.buf = new byte[this.totalLength];

        // Total length at offset 0 and command ID 0x11000005 at offset 4. Bytes 8 to 11 are not
        // written here.
        ByteTools.int2byte(this.totalLength, this.buf, 0);
        this.commandID = 0x11000005;
        ByteTools.int2byte(this.commandID, this.buf, 4);

        // Offsets: srcDeviceType 12, srcDeviceId 16, destDeviceType 36, destDeviceId 40 and spId
        // 60, ending at 81.
        int pos = 12;

        this.srcDeviceType = srcDeviceType;
        ByteTools.int2byte(this.srcDeviceType, this.buf, pos);
        pos += 4;

        this.srcDeviceId = srcDeviceId;
        // Copies length() bytes of the default-charset encoding; the rest of the 20-byte slot
        // keeps its initial zeros.
        if (this.srcDeviceId != null)
        {
            System.arraycopy(this.srcDeviceId.getBytes(), 0, this.buf, pos,
                    this.srcDeviceId.length());
        }
        pos += 20;

        this.destDeviceType = destDeviceType;
        ByteTools.int2byte(this.destDeviceType, this.buf, pos);
        pos += 4;

        this.destDeviceId = destDeviceId;
        if (this.destDeviceId != null)
        {
            System.arraycopy(this.destDeviceId.getBytes(), 0, this.buf, pos,
                    this.destDeviceId.length());
        }
        pos += 20;

        this.spId = spId;
        if (this.spId != null)
        {
            System.arraycopy(this.spId.getBytes(), 0, this.buf, pos, this.spId
                    .length());
        }
        // The SP ID slot is 21 bytes, one more than the device ID slots, and fills the buffer to
        // its end.
        pos += 21;
    }

    /**
     * Not cached, so values changed through the setters show up. The body label starts with the
     * inherited protocolName field, not with getProtocolName.
     */
    public String toString()
    {
        String lineSeparator = System.getProperty("line.separator");

        StringBuffer out = new StringBuffer(128);
        out.append(super.toString());
        out.append(protocolName);
        out.append("_SPAuthInfoReqMessage_BODY:{");
        out.append(lineSeparator);
        out.append(" srcDeviceType:").append(this.srcDeviceType);
        out.append(lineSeparator);
        out.append(" srcDeviceID:").append(this.srcDeviceId);
        out.append(lineSeparator);
        out.append(" dstDeviceType:").append(this.destDeviceType);
        out.append(lineSeparator);
        out.append(" dstDeviceID:").append(this.destDeviceId);
        out.append(lineSeparator);
        out.append(" spId:").append(this.spId);
        out.append('}');

        return out.toString();
    }

    /**
     * Getter of the property <tt>destDeviceId</tt>
     * 
     * @return Returns the destDeviceId.
     * @uml.property name="destDeviceId"
     */
    public String getDestDeviceId()
    {
        return this.destDeviceId;
    }

    /**
     * Setter of the property <tt>destDeviceId</tt>
     * 
     * @param destDeviceId The destDeviceId to set.
     * @uml.property name="destDeviceId"
     */
    public void setDestDeviceId(String destDeviceId)
    {
        // Changes only the field read by the getter and toString; buf keeps the bytes written by
        // the constructor.
        this.destDeviceId = destDeviceId;
    }

    /**
     * Getter of the property <tt>destDeviceType</tt>
     * 
     * @return Returns the destDeviceType.
     * @uml.property name="destDeviceType"
     */
    public int getDestDeviceType()
    {
        return this.destDeviceType;
    }

    /**
     * Setter of the property <tt>destDeviceType</tt>
     * 
     * @param destDeviceType The destDeviceType to set.
     * @uml.property name="destDeviceType"
     */
    public void setDestDeviceType(int destDeviceType)
    {
        // As with the other setters, buf is not rewritten.
        this.destDeviceType = destDeviceType;
    }

    /**
     * Getter of the property <tt>spId</tt>
     * 
     * @return Returns the spId.
     * @uml.property name="spId"
     */
    public String getSpId()
    {
        return this.spId;
    }

    /**
     * Setter of the property <tt>spId</tt>
     * 
     * @param spId The spId to set.
     * @uml.property name="spId"
     */
    public void setSpId(String spId)
    {
        this.spId = spId;
    }

    /**
     * Getter of the property <tt>srcDeviceId</tt>
     * 
     * @return Returns the srcDeviceId.
     * @uml.property name="srcDeviceId"
     */
    public String getSrcDeviceId()
    {
        return this.srcDeviceId;
    }

    /**
     * Setter of the property <tt>srcDeviceId</tt>
     * 
     * @param srcDeviceId The srcDeviceId to set.
     * @uml.property name="srcDeviceId"
     */
    public void setSrcDeviceId(String srcDeviceId)
    {
        this.srcDeviceId = srcDeviceId;
    }

    /**
     * Getter of the property <tt>srcDeviceType</tt>
     * 
     * @return Returns the srcDeviceType.
     * @uml.property name="srcDeviceType"
     */
    public int getSrcDeviceType()
    {
        return this.srcDeviceType;
    }

    /**
     * Setter of the property <tt>srcDeviceType</tt>
     * 
     * @param srcDeviceType The srcDeviceType to set.
     * @uml.property name="srcDeviceType"
     */
    public void setSrcDeviceType(int srcDeviceType)
    {
        this.srcDeviceType = srcDeviceType;
    }

    protected String getProtocolName()
    {
        return "SMAP";
    }

}
