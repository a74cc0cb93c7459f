/*
 * Handles the 29-byte response to a user report: a 20-byte header, a one-byte result and 8 reserve
 * bytes. The field constructor checks that the result fits in an unsigned byte and that reserve is
 * at most 8 bytes. It then writes the length, command id, result and reserve. The byte-array
 * constructor checks the exact length and the command id, then reads the result and reserve back
 * and registers them with setParameter. getProtocolSpecificMessage builds an outgoing instance
 * from a generic message's RESULT and reserve parameters.
 */
package com.huawei.uniportal.comm.sgip.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.utilities.ByteTools;

/**
 * SGIP用户状态报告回应消息定义。
 *
 */

public class SGIPUserRptRespMessage extends SGIPMessage {

    private int  result   = 0;

    private byte[] reserve;

    /**
     * Sets the result and creates the byte array to be sent
     *
     * @param result
     *            result of the user report request
     * @param reserve
     *            reserve bytes, at most 8
     */
    public SGIPUserRptRespMessage(int result, byte[] reserve) {
        // The result must be 0 to 255 because it is stored in the single byte at offset 20.
        if (result < 0 || result > 255) {
            throw new IllegalArgumentException(exceptionResource.get(
                    "int.field.range.exceeds", new String[] {
                            "SGIPUserRptRespMessageError:", "result",
                            "from 0 to 255", String.valueOf(result) }));
        }

        if (reserve != null
                && reserve.length > 8) {
            throw new IllegalArgumentException(exceptionResource.get(
                    "byte.field.length.exceeds", new String[] {
                            "SGIPUserRptRespMessageError:", "reserve", "8",
                            String.valueOf(reserve.length) }));
        }

        // 9 body bytes (1 result + 8 reserve) after the 20-byte header.
        message_Length = 9 + 20;
        buf = new byte[message_Length];
        ByteTools.int2byte(message_Length, buf, 0);

        commandID = -2147483631;
        ByteTools.int2byte(commandID, buf, 4);

        this.result = result;
        // For example, 200 is stored as the byte -56, and the parsing constructor restores it to
        // 200 by masking with 255.
        buf[20] = (byte) this.result;

        this.reserve = reserve;
        if (this.reserve != null) {
            // Reserve starts at offset 21; a shorter array leaves the remaining bytes up to offset
            // 28 zero.
            System.arraycopy(this.reserve, 0, buf, 21, this.reserve.length);
        }
    }

    /**
     * method that creates SGIPUserRptRespMessage instance from the byte
     * array received
     *
     * @param buf
     *            byte array received
     */
    public SGIPUserRptRespMessage(byte[] buf) {
        message_Length = 9 + 20;
        if (buf.length != message_Length) {
            throw new IllegalArgumentException(exceptionResource.get(
                    "buffer.length", new String[] {
                            "SGIPUserRptRespMessageError:", "buffer",
                            String.valueOf(message_Length),
                            String.valueOf(buf.length) }));
        }

        commandID = ByteTools.byte2int(buf, 4);
        setParameter("COMMAND_ID", commandID);

        // A buffer of the same length but a different command id is rejected here.
        if (commandID != -2147483631) {
            throw new IllegalArgumentException(exceptionResource.get(
                    "commandid.field.value.check",
                    new String[] { "SGIPUserRptMessageError:", "commandID",
                            Integer.toHexString(-2147483631),
                            String.valueOf(commandID) }));
        }

        this.buf = buf;

        System.arraycopy(buf, 8, sequence_Id, 0, 12);
        setParameter("msg_Content", buf);
        setParameter("SEQUENCE_ID", sequence_Id);

        // The mask reads the byte as unsigned, so the result is always 0 to 255.
        result = this.buf[20] & 255;
        setParameter("RESULT", result);

        reserve = new byte[8];
        // Always yields an 8-byte reserve array, even when the sender passed null or fewer bytes.
        System.arraycopy(this.buf, 21, reserve, 0, 8);
        setParameter("msg_Content", buf);
        setParameter("reserve", reserve);
    }

    private String str = null;
    @Override
    public String toString() {
        if (str == null) {
            StringBuffer out = new StringBuffer(128);
            out.append(super.toString()).append("USERRPT_RESP_MESSAGE_BODY:{");

            out.append(" Result:").append(result);

            out.append(" reserve:").append(ByteTools.byte2string(reserve));

            out.append('}');
            str = out.toString();
        }
        return str;
    }

    /**
     * 获取返回结果码
     * 
     * @return Result
     */
    public int getResult() {
        return result;
    }

    public byte[] getReserve() {
        return reserve;
    }

    /**
     * Creates an <code>SGIPMessage</code> implementation from the
     * parameters of the given message
     *
     * @param message
     *            message holding the RESULT and reserve parameters
     * @return SGIPMessage created SGIP message
     */
    static PMessage getProtocolSpecificMessage(SMMessage message) {
        int result = message.getParameter("RESULT", 0);

        // A missing reserve parameter casts to null, which the constructor accepts; a
        // non-byte-array value throws ClassCastException.
        byte[] reserve = (byte[]) message.getParameter("reserve");

        // A result outside 0 to 255 or a reserve longer than 8 bytes makes this constructor throw
        // IllegalArgumentException.
        SGIPMessage sgipMessage = new SGIPUserRptRespMessage(result, reserve);

        return sgipMessage;
    }

}
