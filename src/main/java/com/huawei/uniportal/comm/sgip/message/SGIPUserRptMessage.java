/*
 * Handles a 71-byte user report: after the 20-byte header come an SP number, a user number, a
 * one-byte user condition and 8 reserve bytes. The byte-array constructor checks the exact length
 * and that the command id in bytes 4-7 is 17, then reads each field in order and registers it with
 * setParameter. The field constructor checks the field lengths and the condition range, then
 * writes the same layout into a new zero-filled buffer. Unused bytes stay as zero padding. Every
 * body field is final, and toString caches its text after the first call.
 */
package com.huawei.uniportal.comm.sgip.message;

import com.huawei.uniportal.utilities.ByteTools;

/**
 * SGIP User Report Message
 *
 */
public class SGIPUserRptMessage extends SGIPMessage {

    /**
     * BODY长度定义
     */
    static private final int MESSAGE_BODY_LENGTH    = 51;

    private final String spNumber;

    private final String    userNumber;

    private final int       userCondition;

    private final byte[]    reserve;

    public SGIPUserRptMessage(byte[] buf) {
        // The buffer must be exactly 71 bytes.
        message_Length = 20 + MESSAGE_BODY_LENGTH;
        if (buf.length != message_Length) {
            throw new IllegalArgumentException(exceptionResource.get(
                    "buffer.length", new String[] { "SGIPUserRptMessageError:",
                            "buffer", String.valueOf(message_Length),
                            String.valueOf(buf.length) }));
        }

        // The command id is read from bytes 4-7 and checked below, so a buffer of the same length
        // but another command id is rejected.
        commandID = ByteTools.byte2int(buf, 4);
        setParameter("COMMAND_ID", commandID);

        if (commandID != 17) {
            throw new IllegalArgumentException(exceptionResource.get(
                    "commandid.field.value.check",
                    new String[] { "SGIPUserRptMessageError:", "commandID",
                            Integer.toHexString(17),
                            String.valueOf(commandID) }));
        }

        this.buf = buf;
        messageType = 256;
        setParameter("message_Type", messageType);
        System.arraycopy(buf, 8, sequence_Id, 0, 12);

        setParameter("msg_Content", buf);
        setParameter("SEQUENCE_ID", sequence_Id);

        // now fills in message body fields
        int pos = 20;
        spNumber = new String(this.buf, pos, 21).trim(); // trimmed because the
                                                             // field is padded
                                                             // to its full size
        setParameter("sp_Number", spNumber);
        pos += 21;

        // The user number is read from offsets 41-61 and trimmed like the SP number.
        userNumber = new String(this.buf, pos, 21).trim();
        setParameter("user_Number", userNumber);
        pos += 21;

        // The mask reads the condition as an unsigned value from 0 to 255.
        userCondition = this.buf[pos] & 255;
        setParameter("USER_CONDITION", userCondition);
        pos++;

        reserve = new byte[8];
        // Reserve is always a fresh 8-byte array taken from offsets 63-70.
        System.arraycopy(this.buf, pos, reserve, 0, 8);
        setParameter("reserve", reserve);
        pos += 8;

        // get SGIP sequence ID
        System.arraycopy(this.buf, 8, sequence_Id, 0, 12);
        setParameter("SEQUENCE_ID", sequenceID);
    }

    public SGIPUserRptMessage(String spNumber, String userNumber,
            int userCondition, byte[] reserve) {
        // A null SP or user number is accepted and leaves its 21-byte slot zero; only values
        // longer than 21 characters are rejected.
        if (spNumber != null
                && spNumber.length() > 21) {
            throw new IllegalArgumentException(exceptionResource.get(
                    "string.field.length.exceeds", new String[] {
                            "SGIPUserRptMessage:", "SPNumber", "21",
                            String.valueOf(spNumber.length()) }));
        }

        if (userNumber != null
                && userNumber.length() > 21) {
            throw new IllegalArgumentException(exceptionResource.get(
                    "string.field.length.exceeds", new String[] {
                            "SGIPUserRptMessage:", "UserNumber", "21",
                            String.valueOf(userNumber.length()) }));
        }

        // Only 0, 1 and 2 are accepted, and the value is then stored as one byte at offset 62.
        if (userCondition < 0
                || userCondition > 2) {
            throw new IllegalArgumentException(exceptionResource.get(
                    "fields.accept.values", new String[] {
                            "SGIPUserRptMessage:", "UserCondition", "0, 1 or 2",
                            String.valueOf(userCondition) }));
        }

        if (reserve != null
                && reserve.length > 8) {
            throw new IllegalArgumentException(exceptionResource.get(
                    "string.field.length.exceeds", new String[] {
                            "SGIPUserRptMessage:", "Reserve", "8",
                            String.valueOf(reserve.length) }));
        }

        message_Length = 20 + MESSAGE_BODY_LENGTH;
        buf = new byte[message_Length];
        ByteTools.int2byte(message_Length, buf, 0);
        commandID = 17;
        ByteTools.int2byte(commandID, buf, 4);

        // now sets the body
        int pos = 20;

        this.spNumber = spNumber;
        if (null != this.spNumber) {
            // getBytes() uses the platform default charset; the length check above counted
            // characters, not bytes.
            byte[] spNumberByte = this.spNumber.getBytes();
            System.arraycopy(spNumberByte, 0, buf, pos, spNumberByte.length);
        }
        // Offsets advance by the full slot width whether or not a value was written: SP number
        // 20-40, user number 41-61, condition 62, reserve 63-70.
        pos += 21;

        this.userNumber = userNumber;
        if (null != this.userNumber) {
            byte[] userNameByte = this.userNumber.getBytes();
            System.arraycopy(userNameByte, 0, buf, pos, userNameByte.length);
        }
        pos += 21;

        this.userCondition = userCondition;
        buf[pos] = (byte) this.userCondition;
        pos++;

        this.reserve = reserve;
        if (null != this.reserve) {
            System.arraycopy(reserve, 0, buf, pos, reserve.length);
        }

        // pos ends at 71, equal to the buffer length.
        pos += 8;
    }

    /**
     * Holds the text built by the first toString call; the fields are final, so the cached text
     * always matches them.
     */
    private String str = null;
    @Override
    public String toString() {
        if(str == null) {
            String newLine = System.getProperty("line.separator");
            StringBuffer out = new StringBuffer(128);
            out.append(super.toString()).append("USERRPT_MESSAGE_BODY:{").append(newLine);
            out.append(" spNumber:"     ).append(spNumber).append(newLine);

            out.append(" userNumber:").append(userNumber).append(newLine);

            out.append(" userCondition:").append(userCondition).append(newLine);

            out.append(" reserve:").append(ByteTools.byte2string(reserve));

            out.append('}');
            str = out.toString();
        }
        return str;
    }

    /**
     * 返回用户的号码。 The user's number.
     * 
     * @return 返回用户的号码
     */
    public String getUserNumber() {
        return userNumber;
    }

    /**
     *  Reserve
     * @return Reserve
     */
    public byte[] getReserve() {
        // Returns the stored array itself. After parsing it is a fresh 8-byte copy; after the
        // field constructor it is the caller's array, or null.
        return reserve;
    }

    /**
     * 返回服务提供商的号码。 The service provider's number.
     * 
     * @return 服务提供商的号码
     */
    public String getSpNumber() {
        return spNumber;
    }

    public int getUserCondition() {
        return userCondition;
    }

}
