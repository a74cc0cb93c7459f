/*
 * Parses a user-profile query response from a raw byte array. After checking the minimum length
 * and command ID 0x81000018, the constructor reads the sequence ID, result code, user ID type, a
 * 36-byte user ID and a property flag. When that flag equals SMAPPropType_UserProfileSchema, every
 * byte after the flag is handed to SMAPUserProfileSchema. Getters expose the parsed values, and
 * toString caches a text dump that includes the profile when one was parsed.
 */
package com.huawei.uniportal.comm.smap.message;

import com.huawei.uniportal.comm.smap13.message.SMAP13Message;
import com.huawei.uniportal.utilities.ByteTools;

public class SMAPQueryUserProfileRspMessage extends SMAP13Message
{
    /**
     * Result code, user ID type and property flag (4 bytes each) plus the 36-byte user ID make 48
     * bytes, so a valid buffer has at least 60 bytes with the header.
     */
    public static final int MESSAGE_BODY_LENGTH = 4 * 3 + 36;

    public static final int SMAPPropType_UserProfileSchema = 0x0001;

    private final int resultCode;
    private final int userIdType;
    private final String userId;
    private final int propFlag;
    private SMAPUserProfileSchema userProfile;

    public SMAPQueryUserProfileRspMessage(byte[] buf)
    {
        this.totalLength = buf.length;
        if (this.totalLength < 12+MESSAGE_BODY_LENGTH)
        {
            throw new IllegalArgumentException(
                    exceptionResource.get("byte.field.length.minimum",
                            new String[]
                            { protocolName+"QueryUserProfileRspMessageError:",
                              "buffer",
                              String.valueOf(12+MESSAGE_BODY_LENGTH),
                              String.valueOf(this.totalLength) }));
        }

        this.commandID = ByteTools.byte2int(buf, 4);
        if (this.commandID != 0x81000018)
        {
            throw new IllegalArgumentException(
                    exceptionResource.get("int.field.value.check",
                            new String[]
                            { protocolName+"QueryUserProfileRspMessageError:",
                              "commandID",
                              Integer.toHexString(0x81000018),
                              String.valueOf(this.commandID) }));
        }

        this.buf = buf;

        int pos = 8;

        this.sequenceID = ByteTools.byte2int(this.buf, pos);
        pos += 4;
        this.resultCode = ByteTools.byte2int(this.buf, pos);
        pos += 4;

        this.userIdType = ByteTools.byte2int(this.buf, pos);
        pos += 4;
        this.userId = new String(this.buf, pos, 36).trim();
        pos += 36;
        this.propFlag = ByteTools.byte2int(this.buf, pos);
        pos += 4;

        byte[] profile;
        // The fixed fields end at offset 60, so the remainder is buf.length - 60 bytes, zero for a
        // minimal buffer. For example, a 100-byte buffer leaves 40 profile bytes.
        profile = new byte[this.buf.length - pos];
        // For any other flag, userProfile stays null and getUserProfile returns null.
        if (this.propFlag == SMAPPropType_UserProfileSchema)
        {
            System.arraycopy(this.buf, pos, profile, 0, this.buf.length - pos);
            this.userProfile = new SMAPUserProfileSchema(profile);
        }

    }

    public int getResultCode()
    {
        return this.resultCode;
    }

    public int getUserIdType()
    {
        return this.userIdType;
    }

    public String getUserId()
    {
        return this.userId;
    }

    public int getPropFlag()
    {
        return this.propFlag;
    }

    public SMAPUserProfileSchema getUserProfile()
    {
        return this.userProfile;
    }

    protected String getProtocolName()
    {
        return "SMAP";
    }

    private String str = null; // 字符串化时的临时字符串

    public String toString()
    {
        if (this.str == null)
        {
            String lineSeparator = System.getProperty("line.separator");

            StringBuffer out = new StringBuffer(128);
            out.append(super.toString());
            out.append("SMAP_QueryUserProfileRsp_BODY:{");
            out.append(lineSeparator);
            out.append(" resultCode:").append(this.resultCode);
            out.append(lineSeparator);
            out.append(" userIdType:").append(this.userIdType);
            out.append(lineSeparator);
            out.append(" userId:").append(this.userId);
            out.append(lineSeparator);
            out.append(" propFlag:").append(this.propFlag);
            // The profile is appended only when present, directly after propFlag without a line
            // separator.
            if (this.userProfile != null)
            {
                out.append(" userProfile:").append(this.userProfile.toString());
            }
            out.append('}');

            this.str = out.toString();
        }

        return this.str;
    }
}
