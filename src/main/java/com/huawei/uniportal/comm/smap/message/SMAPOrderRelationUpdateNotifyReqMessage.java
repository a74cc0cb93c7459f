/*
 * Parses an incoming order-relation update notification, a server-initiated request, from a raw
 * byte array. The constructor validates the minimum length and command ID, stores the array and
 * fixes the message type at 0x0100. It then walks a position counter through eleven fixed-width
 * fields starting after the 12-byte header. At the end of the fixed body it hands the offset to
 * setOptionalParameters, and toString calls appendOptionalParametersToStringBuffer; both are empty
 * hooks that subclasses can override to read and print trailing parameters.
 */
package com.huawei.uniportal.comm.smap.message;

import com.huawei.uniportal.comm.smap13.message.SMAP13Message;
import com.huawei.uniportal.utilities.ByteTools;

public class SMAPOrderRelationUpdateNotifyReqMessage extends SMAP13Message
{
    /**
     * Four 4-byte ints, two 20-byte device IDs, a 36-byte user ID, two 21-byte IDs, a 14-byte time
     * and a 100-byte description: 16+40+36+42+14+100 = 248 bytes. A valid buffer is therefore at
     * least 260 bytes.
     */
    public static final int MESSAGE_BODY_LENGTH = 4 * 4 + 20 * 2 + 36 + 21 * 2
            + 14 + 100;

    private final int srcDeviceType;
    private final String srcDeviceId;
    private final int destDeviceType;
    private final String destDeviceId;
    private final int userIdType;
    private final String userId;
    private final String spId;
    private final String serviceId;
    private final int updateType;
    private final String updateTime;
    private final byte[] updateDesc;

    public SMAPOrderRelationUpdateNotifyReqMessage(byte[] buf)
    {
        this.totalLength = buf.length;
        // Checks the fixed part only; trailing optional bytes beyond 260 are allowed.
        if (this.totalLength < 12+MESSAGE_BODY_LENGTH)
        {
            throw new IllegalArgumentException(
                    exceptionResource.get("byte.field.length.minimum",
                            new String[]
                            { protocolName+"OrderRelationUpdateNotifyReqMessageError:",
                              "buffer",
                              String.valueOf(12+MESSAGE_BODY_LENGTH),
                              String.valueOf(this.totalLength) }));
        }

        this.commandID = ByteTools.byte2int(buf, 4);
        // Only command ID 0x11000010 is accepted; the buffer is not stored otherwise.
        if (this.commandID != 0x11000010)
        {
            throw new IllegalArgumentException(
                    exceptionResource.get("int.field.value.check",
                            new String[]
                            { protocolName+"OrderRelationUpdateNotifyReqMessageError:",
                              "commandID",
                              Integer.toHexString(0x11000010),
                              String.valueOf(this.commandID) }));
        }

        this.buf = buf;

        this.sequenceID = ByteTools.byte2int(this.buf, 8);
        // Kept in step with getMessageType, which returns the same constant.
        this.messageType = 0x0100;

        // Body fields begin right after the 12-byte header of length, command ID and sequence ID.
        int pos = 12;

        this.srcDeviceType = ByteTools.byte2int(this.buf, pos);
        pos += 4;
        // Text fields are decoded with the platform default charset and trimmed, so zero or space
        // padding in the fixed slot is dropped. A slot that is all padding gives an empty string.
        this.srcDeviceId = new String(this.buf, pos, 20).trim();
        pos += 20;
        this.destDeviceType = ByteTools.byte2int(this.buf, pos);
        pos += 4;
        this.destDeviceId = new String(this.buf, pos, 20).trim();
        pos += 20;
        this.userIdType = ByteTools.byte2int(this.buf, pos);
        pos += 4;
        this.userId = new String(this.buf, pos, 36).trim();
        pos += 36;
        this.spId = new String(this.buf, pos, 21).trim();
        pos += 21;
        this.serviceId = new String(this.buf, pos, 21).trim();
        pos += 21;
        this.updateType = ByteTools.byte2int(this.buf, pos);
        pos += 4;
        this.updateTime = new String(this.buf, pos, 14).trim();
        pos += 14;
        // The description takes the fixed 100 bytes from its offset; any trailing bytes beyond
        // the fixed body are left to the optional parameters.
        this.updateDesc = new byte[100];
        System.arraycopy(this.buf, pos, this.updateDesc, 0,
                this.updateDesc.length);
        pos += 100;
        // pos is always 260 here, whatever the buffer length. An override runs inside this
        // constructor, before the subclass's own field initializers and constructor body.
        setOptionalParameters(pos);
    }

    /**
     * Hook for trailing parameters starting at the given offset; the base implementation does
     * nothing.
     */
    protected void setOptionalParameters(int pos)
    {
    }

    public int getSrcDeviceType()
    {
        return this.srcDeviceType;
    }

    public String getSrcDeviceId()
    {
        return this.srcDeviceId;
    }

    public int getDestDeviceType()
    {
        return this.destDeviceType;
    }

    public String getDestDeviceId()
    {
        return this.destDeviceId;
    }

    public int getUserIdType()
    {
        return this.userIdType;
    }

    public String getUserId()
    {
        return this.userId;
    }

    public String getSpId()
    {
        return this.spId;
    }

    public String getServiceId()
    {
        return this.serviceId;
    }

    public int getUpdateType()
    {
        return this.updateType;
    }

    public String getUpdateTime()
    {
        return this.updateTime;
    }

    /**
     * Returns the internal 100-byte array itself, so changes made by the caller alter this
     * message's description.
     */
    public byte[] getUpdateDesc()
    {
        return this.updateDesc;
    }

    protected String getProtocolName()
    {
        return "SMAP";
    }

    private String str = null; // 字符串化时的临时字符串

    /**
     * Built once and cached. The optional-parameter hook appends before the closing brace, and its
     * output is cached along with the rest.
     */
    public String toString()
    {
        if (this.str == null)
        {
            String lineSeparator = System.getProperty("line.separator");

            StringBuffer out = new StringBuffer(256);
            out.append(super.toString());
            out.append("SMAP_OrderRelationUpdateNotifyReq_BODY:{");
            out.append(lineSeparator);
            out.append(" srcDeviceType:").append(this.srcDeviceType);
            out.append(lineSeparator);
            out.append(" srcDeviceID:").append(this.srcDeviceId);
            out.append(lineSeparator);
            out.append(" dstDeviceType:").append(this.destDeviceType);
            out.append(lineSeparator);
            out.append(" dstDeviceID:").append(this.destDeviceId);
            out.append(lineSeparator);
            out.append(" userIdType:").append(this.userIdType);
            out.append(lineSeparator);
            out.append(" userId:").append(this.userId);
            out.append(lineSeparator);
            out.append(" spId:").append(this.spId);
            out.append(lineSeparator);
            out.append(" serviceId:").append(this.serviceId);
            out.append(lineSeparator);
            out.append(" updateType:").append(this.updateType);
            out.append(lineSeparator);
            out.append(" updateTime:").append(this.updateTime);
            out.append(lineSeparator);
            // The raw description bytes are rendered through ByteTools.byte2string rather than
            // decoded as text.
            out.append(" updateDesc:").append(
                    ByteTools.byte2string(this.updateDesc));

            appendOptionalParametersToStringBuffer(out);

            out.append('}');

            this.str = out.toString();
        }

        return this.str;
    }

    protected void appendOptionalParametersToStringBuffer(StringBuffer out)
    {
    }

    /** 获得消息类型 */
    public int getMessageType()
    {
        return 0x0100;
    }

    /** 是否为服务器端发起的消息 */
    public boolean isServerInitiatedMessage()
    {
        return true;
    }
}
