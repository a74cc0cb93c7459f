/*
 * Builds an outgoing request to query a user profile, encoding the given values into a fixed
 * 104-byte buffer. The constructor first runs validateFields, which throws
 * IllegalArgumentException on any out-of-range value before anything is written. It then writes
 * the header and seven body fields at advancing offsets. The values are also kept in final fields
 * for the getters and for toString, which caches its text and lets subclasses append more through
 * appendSchemaToStringBuffer.
 */
package com.huawei.uniportal.comm.smap.message;

import com.huawei.uniportal.comm.smap13.message.SMAP13Message;
import com.huawei.uniportal.utilities.ByteTools;

public class SMAPQueryUserProfileReqMessage extends SMAP13Message
{
    /**
     * Two 4-byte device types, a 4-byte user ID type and a 4-byte info type, two 20-byte device
     * IDs and a 36-byte user ID: 16+40+36 = 92 bytes, or 104 with the header.
     */
    public static final int MESSAGE_BODY_LENGTH = 4 * 4 + 20 * 2 + 36;

    private final int srcDeviceType;
    private final String srcDeviceId;
    private final int destDeviceType;
    private final String destDeviceId;
    private final int userIdType;
    private final String userId;
    private final int infoType;

    public SMAPQueryUserProfileReqMessage(
            int srcDeviceType,
            String srcDeviceId,
            int destDeviceType,
            String destDeviceId,
            int userIdType,
            String userId,
            int infoType)
    {
        // Validation comes first, so a bad argument throws before any field or buffer byte is set.
        validateFields(
                srcDeviceType,
                srcDeviceId,
                destDeviceType,
                destDeviceId,
                userIdType,
                userId,
                infoType);

        this.totalLength = 12+MESSAGE_BODY_LENGTH;
        this.buf = new byte[this.totalLength];

        // Header: total length at offset 0 and command ID 0x11000018 at offset 4. Bytes 8 to 11
        // are not written here.
        ByteTools.int2byte(this.totalLength, this.buf, 0);
        this.commandID = 0x11000018;
        ByteTools.int2byte(this.commandID, this.buf, 4);

        int pos = 12;

        this.srcDeviceType = srcDeviceType;
        ByteTools.int2byte(this.srcDeviceType, this.buf, pos);
        pos += 4;

        this.srcDeviceId = srcDeviceId;
        // Copies length() bytes of the default-charset encoding into the 20-byte slot. Unused
        // bytes stay zero from array creation, and a null ID leaves the whole slot zero; for
        // example "dev1" fills 4 bytes followed by 16 zero bytes.
        if (this.srcDeviceId != null)
        {
            System.arraycopy(
                    this.srcDeviceId.getBytes(),
                    0,
                    this.buf,
                    pos,
                    this.srcDeviceId.length());
        }
        // The offset advances by the full slot width whatever the string length, keeping later
        // fields at fixed offsets.
        pos += 20;

        this.destDeviceType = destDeviceType;
        ByteTools.int2byte(this.destDeviceType, this.buf, pos);
        pos += 4;

        this.destDeviceId = destDeviceId;
        if (this.destDeviceId != null)
        {
            System.arraycopy(
                    this.destDeviceId.getBytes(),
                    0,
                    this.buf,
                    pos,
                    this.destDeviceId.length());
        }
        pos += 20;

        this.userIdType = userIdType;
        ByteTools.int2byte(this.userIdType, this.buf, pos);
        pos += 4;

        this.userId = userId;
        if (this.userId != null)
        {
            System.arraycopy(
                    this.userId.getBytes(),
                    0,
                    this.buf,
                    pos,
                    this.userId.length());
        }
        // Offsets run 12, 16, 36, 40, 60, 64, so infoType lands at 100 and ends at 104, the buffer
        // length.
        pos += 36;

        this.infoType = infoType;
        ByteTools.int2byte(this.infoType, this.buf, pos);
        pos += 4;
    }

    /**
     * Enforces these rules: device types at least 0, userIdType exactly 1 or 2, infoType at least
     * 1, device IDs of at most 20 characters and a user ID of at most 36; null strings pass.
     * Lengths are counted in chars, the same count later used for the byte copy. Each failure
     * throws IllegalArgumentException with an exceptionResource message naming the field, its
     * limit and the given value.
     */
    private void validateFields(
            int srcDeviceType,
            String srcDeviceId,
            int destDeviceType,
            String destDeviceId,
            int userIdType,
            String userId,
            int infoType)
    {
        if (srcDeviceType < 0)
        {
            throw new IllegalArgumentException(
                    exceptionResource.get("int.field.lowerbound.range.exceeds",
                            new String[]
                            { protocolName+"QueryUserProfileReqMessageError:",
                              "srcDeviceType",
                              String.valueOf(0),
                              String.valueOf(srcDeviceType) }));
        }
        if (destDeviceType < 0)
        {
            throw new IllegalArgumentException(
                    exceptionResource.get("int.field.lowerbound.range.exceeds",
                            new String[]
                            { protocolName+"QueryUserProfileReqMessageError:",
                              "destDeviceType",
                              String.valueOf(0),
                              String.valueOf(destDeviceType) }));
        }
        if (srcDeviceId != null && srcDeviceId.length() > 20)
        {
            throw new IllegalArgumentException(
                    exceptionResource.get("string.field.length.exceeds",
                            new String[]
                            { protocolName+"QueryUserProfileReqMessageError:",
                              "srcDeviceId",
                              "20",
                              String.valueOf(srcDeviceId.length()) }));
        }
        if (destDeviceId != null && destDeviceId.length() > 20)
        {
            throw new IllegalArgumentException(
                    exceptionResource.get("string.field.length.exceeds",
                            new String[]
                            { protocolName+"QueryUserProfileReqMessageError:",
                              "destDeviceId",
                              "20",
                              String.valueOf(destDeviceId.length()) }));
        }
        if (userId != null && userId.length() > 36)
        {
            throw new IllegalArgumentException(
                    exceptionResource.get("string.field.length.exceeds",
                            new String[]
                            { protocolName+"QueryUserProfileReqMessageError:",
                              "userId",
                              "36",
                              String.valueOf(userId.length()) }));
        }
        // For example, userIdType 3 fails here with the range text "from 1 to 2".
        if (userIdType != 1 && userIdType != 2)
        {
            throw new IllegalArgumentException(
                    exceptionResource.get("int.field.range.exceeds",
                            new String[]
                            { protocolName+"QueryUserProfileReqMessageError:",
                              "userIdType",
                              "from 1 to 2",
                              String.valueOf(userIdType) }));
        }
        if (infoType < 1)
        {
            throw new IllegalArgumentException(
                    exceptionResource.get("int.field.lowerbound.range.exceeds",
                            new String[]
                            { protocolName+"QueryUserProfileReqMessageError:",
                              "infoType",
                              String.valueOf(1),
                              String.valueOf(infoType) }));
        }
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

    public int getInfoType()
    {
        return this.infoType;
    }

    protected String getProtocolName()
    {
        return "SMAP";
    }

    private String str = null; // 字符串化时的临时字符串

    /**
     * Text is built on the first call and reused. String fields that were null print as "null".
     */
    public String toString()
    {
        if (this.str == null)
        {
            String lineSeparator = System.getProperty("line.separator");

            StringBuffer out = new StringBuffer(128);
            out.append(super.toString());
            out.append("SMAP_QueryUserProfileReq_BODY:{");
            out.append(lineSeparator);
            out.append(" srcDeviceType:").append(this.srcDeviceType);
            out.append(lineSeparator);
            out.append(" srcDeviceID:").append(this.srcDeviceId);
            out.append(lineSeparator);
            out.append(" destDeviceType:").append(this.destDeviceType);
            out.append(lineSeparator);
            out.append(" destDeviceID:").append(this.destDeviceId);
            out.append(lineSeparator);
            out.append(" userIdType:").append(this.userIdType);
            out.append(lineSeparator);
            out.append(" userId:").append(this.userId);
            out.append(lineSeparator);
            out.append(" infoType:").append(this.infoType);

            appendSchemaToStringBuffer(out);

            out.append('}');

            this.str = out.toString();
        }

        return this.str;
    }

    /**
     * Hook called just before the closing brace; the base implementation adds nothing.
     */
    protected void appendSchemaToStringBuffer(StringBuffer out)
    {
    }
}
