/*
 * Turns a received CNGP user-state query response into fields, reading a buffer that must be
 * exactly 21 bytes long. The constructor checks the length first and the command ID second, and
 * only then reads the status and sequence. It records each header and body value through
 * setParameter as it reads it, then keeps the whole buffer. toString builds its text once and
 * caches it.
 */
package com.huawei.uniportal.comm.cngp.message;

import com.huawei.uniportal.utilities.ByteTools;

import java.math.BigInteger;

/**
 * <p>
 * 用户状态查询响应消息的javabean
 * </p>
 * 
 * 
 */
public class CNGPQueryUserStateRespMessage extends CNGPMessage {
    /**
     * <p>
     * 消息体的消息长度
     * </p>
     * 
     */
    public static final int MESSAGE_BODY_LENGTH = 5;

    // 消息体的实体对象
    private final String userStatus;

    /**
     * Holds the 4 body bytes after the status byte, read as a signed big-endian value.
     */
    private final long count;

    /**
     * <p>
     * 用户状态查询响应消息对象的构造函数
     * </p>
     * 
     * @param buf
     *            文本，见消息体的结构
     * @throws IllegalArgumentException if the parameter is invalid.
     */
    public CNGPQueryUserStateRespMessage(byte[] buf) {
        // Exactly 21 bytes are accepted: 16 header bytes plus 1 status byte plus 4 count bytes.
        this.total_Length = buf.length;

        // 消息头16字节加消息体
        if (total_Length != 16 + MESSAGE_BODY_LENGTH) {
            // The check runs before any offset is read, so a short buffer fails here and not with
            // an index error further down.
            throw new IllegalArgumentException(exceptionResource.get(
                    "int.field.range.exceeds",
                    new String[] { "CNGPQueryUserStateRespMessageError:",
                            "buffer_length",
                            String.valueOf(16 + MESSAGE_BODY_LENGTH),
                            String.valueOf(total_Length) }));

        }

        // 解析消息的命令ID
        this.commandID = ByteTools.byte2int(buf, 4);
        // The command ID is taken from offset 4, after the 4-byte total length field.
        setParameter("COMMAND_ID", commandID);

        // 命令不是用户状态查询响应的命令，非法
        if (commandID != 0x8000000C) {
            // The expected ID appears in the message as hex, and the received one as a decimal
            // int. 0x8000000C is negative as an int, so it shows as a large negative number.
            throw new IllegalArgumentException(
                    exceptionResource.get("commandid.field.value.check",
                            new String[] {
                                    "CNGPQueryUserStateRespMessageError:",
                                    "commandID",
                                    Integer.toHexString(0x8000000C),
                                    String.valueOf(commandID) }));
        }

        // 解析消息的命令状态
        this.command_Status = ByteTools.byte2int(buf, 8);
        setParameter("COMMAND_STATUS", command_Status);

        // The sequence ID is the last 4 header bytes, at offsets 12 to 15.
        this.sequenceID = ByteTools.byte2int(buf, 12);
        setParameter("SEQUENCE_ID", sequenceID);

        // 保存消息的完整组包
        this.buf = buf;
        setParameter("msg_Content", this.buf);

        // 解析消息体
        int pos = 16;

        // The single byte at offset 16 becomes a one-character String, using the platform default
        // charset.
        this.userStatus = new String(new byte[] { buf[pos] });
        setParameter("USER_STATUS", this.userStatus);

        pos += 1;

        byte[] countbytes = new byte[4];
        System.arraycopy(buf, pos, countbytes, 0, 4);
        // BigInteger reads the array as big-endian two's complement. 00 00 01 00 gives 256, and FF
        // FF FF FF gives -1, not 4294967295.
        this.count = new BigInteger(countbytes).longValue();
        setParameter("COUNT", this.count);

        pos += 4;
    }

    /**
     * <p>
     * 得到用户状态值
     * </p>
     * 
     * @return 用户状态值
     */
    public String getUserStatus() {
        return userStatus;
    }

    /**
     * <p>
     * 得到计数值
     * </p>
     * 
     * @return 消息体中的计数值
     */
    public long getCount() {
        return count;
    }

    /**
     * Filled on the first toString call and returned as is on every later call.
     */
    private String cachedString = null;

    /**
     * {@inheritDoc}
     * 
     */
    public String toString() {
        if (null == cachedString) {

            StringBuffer outStr = new StringBuffer(512);
            String line_separator = System.getProperty("line.separator");

            outStr.append(super.toString());
            outStr.append("CNGP_QUERY_USERSTATE_RESP_MESSAGE_BODY:{");
            outStr.append(line_separator);
            outStr.append(" userStatus:");
            outStr.append(this.userStatus);
            outStr.append(line_separator);
            outStr.append(" count:");
            outStr.append(this.count);

            outStr.append('}');

            this.cachedString = outStr.toString();
        }
        return cachedString;
    }
}
