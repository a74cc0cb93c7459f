/*
 * Builds and parses a fixed 61-byte trace request: a 20-byte header, then a 12-byte submit
 * sequence number, a 21-byte user number and 8 reserve bytes. The field constructor checks each
 * field's length and writes the message length at offset 0 and the command id at offset 4. It then
 * copies the fields into a zero-filled buffer, so shorter values leave trailing zero padding. The
 * byte-array constructor checks for the exact length, reads the sequence id from bytes 8 to 19 and
 * each body field in turn, and registers every value with setParameter. toString builds its text
 * on the first call and caches it.
 */
package com.huawei.uniportal.comm.sgip.message;

import com.huawei.uniportal.utilities.ByteTools;

public class SGIPTraceRequestMessage extends SGIPMessage {

    /**
     * Length of the message body (after the 20 byte header)
     */
    static private final int MESSAGE_BODY_LENGTH    = 41;

    private byte[] submitSequenceNumber = null;
    private String userNumber = null;
    private byte[] reserve            = null;

    public SGIPTraceRequestMessage(byte[] submitSequenceNumber,
            String userNumber, byte[] reserve) {
        // The submit sequence number must be 1 to 12 bytes; null, empty and longer arrays are all
        // rejected before any buffer is built.
        if(null==submitSequenceNumber) {
            throw new IllegalArgumentException(exceptionResource.get(
                    "string.field.length.null", new String[] {
                            "SGIPTraceRequestMessage:", "SubmitSequenceNumber", "null", "null" }));
        } else if (submitSequenceNumber.length > 12) {
            throw new IllegalArgumentException(exceptionResource.get(
                    "string.field.length.exceeds", new String[] {
                            "SGIPTraceRequestMessage:",
                            "SubmitSequenceNumber", "12",
                            String.valueOf(submitSequenceNumber.length) }));
        } else if (submitSequenceNumber.length == 0) {
            throw new IllegalArgumentException("EMPTY String is not alloweded");
        }

        // The 1 to 21 limit is checked on the String's character count, not on the byte count
        // produced later by getBytes().
        if(null==userNumber) {
            throw new IllegalArgumentException(exceptionResource.get(
                    "string.field.length.null", new String[] {
                            "SGIPTraceRequestMessage:", "UserNumber", "null", "null" }));
        } else if (userNumber.length() > 21) {
            throw new IllegalArgumentException(exceptionResource.get(
                    "string.field.length.exceeds", new String[] {
                            "SGIPTraceRequestMessage:", "UserNumber", "21",
                            String.valueOf(userNumber.length()) }));
        } else if (userNumber.length() == 0) {
            throw new IllegalArgumentException("EMPTY String is not alloweded");
        }

        // Reserve is optional: null passes this check and leaves the last 8 bytes of the buffer
        // zero.
        if(null != reserve
                && reserve.length > 8) {
            throw new IllegalArgumentException(exceptionResource.get(
                    "string.field.length.exceeds", new String[] {
                            "SGIPTraceRequestMessage:",
                            "Reserve", "8",
                            String.valueOf(reserve.length) }));
        }

        message_Length = 20 + MESSAGE_BODY_LENGTH;
        buf = new byte[message_Length];
        // Bytes 0-3 hold the total length (61) and bytes 4-7 the command id; the sequence id in
        // bytes 8-19 stays zero in this constructor.
        ByteTools.int2byte(message_Length, buf, 0);
        commandID = 4096;
        ByteTools.int2byte(commandID, buf, 4);

        // now sets the body
        int pos = 20;

        this.submitSequenceNumber = submitSequenceNumber;
        System.arraycopy(this.submitSequenceNumber, 0, buf, pos, this.submitSequenceNumber.length);
        // The offset advances by the full 12-byte slot whatever the array's length, so a 5-byte
        // number fills offsets 20-24 and offsets 25-31 stay zero.
        pos += 12;

        this.userNumber = userNumber;
        // getBytes() encodes with the platform default charset.
        byte[] userNamebytes = this.userNumber.getBytes();
        System.arraycopy(userNamebytes, 0, buf, pos, userNamebytes.length);
        // The user number slot spans offsets 32-52, so reserve starts at 53 and ends at 60, the
        // last byte of the buffer.
        pos += 21;

        this.reserve = reserve;
        if(null != reserve) {
            System.arraycopy(reserve, 0, buf, pos, reserve.length);
            pos += 8;
        }
    }

    /**
     * method that creates SGIPTraceRequestMessage instance from the byte array
     * received
     *
     * @param buf
     *            byte array received
     */
    public SGIPTraceRequestMessage(byte[] buf) {
        // The buffer must be exactly 61 bytes; any other length is rejected before any field is
        // read.
        message_Length = 20 + MESSAGE_BODY_LENGTH;
        if (buf.length != message_Length) {
            throw new IllegalArgumentException(exceptionResource.get(
                    "buffer.length", new String[] { "SGIPTraceRequestMessage:",
                            "buffer", String.valueOf(message_Length),
                            String.valueOf(buf.length) }));
        }

        commandID = 4096;
        setParameter("COMMAND_ID", commandID);

        messageType = 256;
        setParameter("message_Type", messageType);

        this.buf = buf;
        setParameter("msg_Content", this.buf);

        // Copies header bytes 8-19, so sequence_Id must already be an array of at least 12 bytes.
        System.arraycopy(buf, 8, sequence_Id, 0, 12);
        setParameter("SEQUENCE_ID", sequence_Id);

        // now fills in message body fields
        int pos = 20;

        submitSequenceNumber = new byte[12];
        // All 12 bytes are copied, including any zero padding, so the result is always 12 bytes
        // long even if the sender's value was shorter.
        System.arraycopy(buf, pos, submitSequenceNumber, 0, 12);
        setParameter("SUBMIT_SEQUENCE_NUMBER", submitSequenceNumber);
        pos += 12;

        // As in the user report message, this value is trimmed, so padding bytes are dropped from
        // the string.
        userNumber = new String(buf, pos, 21).trim();
        setParameter("user_Number", userNumber);
        pos += 21;

        reserve = new byte[8];
        System.arraycopy(this.buf, pos, reserve, 0, 8);
        setParameter("reserve", reserve);
    }

    /**
     * Holds the text built by the first toString call, which is returned on every later call.
     */
    private String str = null;
    /**
     * convert the message into String object
     *
     * @return a String object representing this message
     */
    public String toString() {
        if(null == str) {
            // get 'new line' char from system
            StringBuffer outStr = new StringBuffer(256);
            String newLine = System.getProperty("line.separator");

            outStr.append(super.toString()).append("SGIP_TRACE_REQ_MESSAGE_BODY:{").append(newLine);
            outStr.append(" SUBMIT_SEQUENCE_NUMBER:").append(ByteTools.byte2string(submitSequenceNumber)).append(newLine);
            outStr.append(" USER_NUMBER:").append(userNumber).append(newLine);
            outStr.append(" Reserve:").append(ByteTools.byte2string(reserve));

            outStr.append('}');
            str = outStr.toString();
        }
        return str;
    }

    /**
     * Returns the stored array itself. After the field constructor this is the caller's own array,
     * and the buffer holds a separate copy.
     */
    public byte[] getSubmitSequenceNumber() {
        return submitSequenceNumber;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public byte[] getReserve() {
        return reserve;
    }

}
