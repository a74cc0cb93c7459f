/*
 * Parses a received order-relation authentication response from a raw byte array into read-only
 * fields. The constructor checks the minimum length and the command ID, keeps the array as the
 * message buffer, then reads the fixed fields at advancing offsets. Getters return the parsed
 * values, and toString builds a text dump once and caches it.
 */
package com.huawei.uniportal.comm.smap.message;

import com.huawei.uniportal.comm.smap13.message.SMAP13Message;
import com.huawei.uniportal.utilities.ByteTools;

public class SMAPOrderRelationAuthenticateRspMessage extends SMAP13Message
{
    /**
     * The body is a 4-byte result code, a 1-byte charge party and two 21-byte text fields, 47
     * bytes in all. With the 12-byte header, a valid buffer has at least 59 bytes.
     */
    public static final int MESSAGE_BODY_LENGTH = 4+1 + 21*2;

    private final int resultCode;
    /**
     * Starts at -1, but the constructor overwrites it with an unsigned byte value from 0 to 255
     * whenever parsing succeeds.
     */
    private int chargeParty = -1;
    private final String spId;
    private final String serviceId;
    
    public SMAPOrderRelationAuthenticateRspMessage(byte[] buf)
    {
        this.totalLength = buf.length;
        // Length is checked before any read so the fixed offsets below, which end at byte 59, stay
        // inside the array. Extra trailing bytes are accepted and ignored.
        if (this.totalLength < 12+MESSAGE_BODY_LENGTH)
        {
            throw new IllegalArgumentException(
                    exceptionResource.get("byte.field.length.minimum",
                            new String[]
                            { protocolName+"OrderRelationAuthenticateRspMessageError:",
                              "buffer",
                              String.valueOf(12+MESSAGE_BODY_LENGTH),
                              String.valueOf(this.totalLength) }));
        }

        this.commandID = ByteTools.byte2int(buf, 4);
        // Only command ID 0x81000007 is accepted; any other value is rejected before the buffer is
        // stored.
        if (this.commandID != 0x81000007)
        {
            throw new IllegalArgumentException(
                    exceptionResource.get("int.field.value.check",
                            new String[]
                            { protocolName+"OrderRelationAuthenticateRspMessageError:",
                              "commandID",
                              Integer.toHexString(0x81000007),
                              String.valueOf(this.commandID) }));
        }

        this.buf = buf;

        int pos = 8;

        this.sequenceID = ByteTools.byte2int(this.buf, pos);
        pos += 4;
        this.resultCode = ByteTools.byte2int(this.buf, pos);
        pos += 4;

        // Masking makes the byte unsigned, so 0xFF reads as 255 rather than -1.
        this.chargeParty = this.buf[pos] & 0xFF;
        pos++;
     
        // Decoded with the platform default charset. trim drops padding, including zero bytes,
        // from both ends of the 21-byte slot.
        this.spId = new String(this.buf, pos, 21).trim();
        pos += 21;
        this.serviceId = new String(this.buf, pos, 21).trim();
        pos += 21;
    }

    public int getResultCode()
    {
        return this.resultCode;
    }
    
    public int getChargeParty()
    {
        return this.chargeParty;
    }
    public String getSpId()
    {
        return this.spId;
    }

    public String getServiceId()
    {
        return this.serviceId;
    }

    protected String getProtocolName()
    {
        return "SMAP";
    }

    private String str = null; // 字符串化时的临时字符串

    public String toString()
    {
        // The text is built on the first call, and later calls return the same string without
        // rebuilding it.
        if (this.str == null)
        {
            String lineSeparator = System.getProperty("line.separator");

            StringBuffer out = new StringBuffer(256);
            out.append(super.toString());
            out.append("SMAP_OrderRelationAuthenticateRsp_BODY:{");
            out.append(lineSeparator);
            out.append(" resultCode:").append(this.resultCode);
   
            out.append(lineSeparator);
            out.append(" chargeParty:").append(this.chargeParty);
            out.append(lineSeparator);
            out.append(" spId:").append(this.spId);
            out.append(lineSeparator);
            out.append(" serviceId:").append(this.serviceId);
            
            out.append('}');

            this.str = out.toString();
        }

        return this.str;
    }
}
