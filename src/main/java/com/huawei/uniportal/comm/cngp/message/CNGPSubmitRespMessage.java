/*
 * Builds or reads the CNGP submit response, whose body is a 10-byte message ID after the 16-byte
 * header, followed by any number of extra bytes. One constructor encodes a caller's message ID and
 * optional congestion bytes into a new buffer. The other decodes a received buffer and hands any
 * trailing bytes to the optional-parameter handling. The static factory takes the two byte arrays
 * from an SMMessage's parameters and uses the encoding constructor.
 */
package com.huawei.uniportal.comm.cngp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.utilities.ByteTools;

/**
 * <p>
 * 提交响应消息的javabean
 * </p>
 * 
 * 
 */

public class CNGPSubmitRespMessage extends CNGPMessage {
    /**
     * <p>
     * 消息体的消息长度
     * </p>
     * 
     */
    public static final int MESSAGE_BODY_LENGTH = 10;

    // 消息实体对象
    private byte[] msgID;

    /**
     * Holds the bytes after the 10-byte message ID. It is null when the encoding constructor gets
     * null, or when a parsed buffer has nothing after the ID.
     */
    private byte[] congestionState;

    /**
     * <p>
     * 构造函数，根据参数构建提交响应消息对象
     * </p>
     * 
     * @param msgID
     *            消息Code，最多10个字节
     * @param congestionState
     *            拥塞状态
     * @throws IllegalArgumentException
     *             if the parameter is invalid.
     */
    public CNGPSubmitRespMessage(byte[] msgID, byte[] congestionState) {

        // Only msgID is null-checked; a null congestionState is treated as absent.
        if (msgID == null) {
            throw new IllegalArgumentException(exceptionResource.get(
                    "byte.field.length.null", new String[] {
                            "CNGPSubmitRespMessageError:", "msgID", "null",
                            "null" }));
        }

        // IDs shorter than 10 bytes are allowed. The unused tail of the field stays zero because
        // the new buffer is zero-filled: a 6-byte ID leaves offsets 22 to 25 as zero.
        if ((msgID.length > MESSAGE_BODY_LENGTH)) {
            throw new IllegalArgumentException(
                    exceptionResource.get("byte.field.length.exceeds",
                            new String[] { "CNGPSubmitRespMessageError:",
                                    "msgID", String.valueOf(MESSAGE_BODY_LENGTH),
                                    String.valueOf(msgID.length) }));
        }

        // 消息头16字节加消息体
        this.total_Length = 
                16 + MESSAGE_BODY_LENGTH
                + (congestionState == null ? 0 : congestionState.length);
        // The size is 26 plus the congestion length. With 4 congestion bytes the buffer is 30
        // bytes, and 30 is written at offset 0.
        buf = new byte[total_Length];
        ByteTools.int2byte(total_Length, buf, 0);

        this.commandID = 0x80000002;
        // This constructor writes nothing at offsets 8 to 15, so the status and sequence bytes
        // stay zero in buf.
        ByteTools.int2byte(commandID, buf, 4);

        // 填充消息体
        int pos = 16;

        // The caller's array is kept by reference. Changing it later alters what getMsgID returns,
        // but not buf, which already holds a copy.
        this.msgID = msgID;
        System.arraycopy(this.msgID, 0, buf, pos, this.msgID.length);
        // pos moves the full 10 bytes whatever the ID length, so the congestion bytes always start
        // at offset 26.
        pos += MESSAGE_BODY_LENGTH;

        this.congestionState = congestionState;
        if (this.congestionState != null) {
            System.arraycopy(this.congestionState, 0, buf, pos,
                    this.congestionState.length);
            pos += this.congestionState.length;
        }
    }

    /**
     * <p>
     * 构造函数，根据传来的比特数组构建提交响应消息对象
     * </p>
     * 
     * @param buf
     *            文本，见消息体的结构
     * @throws IllegalArgumentException if the parameter is invalid.
     */
    public CNGPSubmitRespMessage(byte[] buf) {
        this.total_Length = buf.length;

        // At least 26 bytes are needed, and longer buffers are allowed. Anything past offset 26 is
        // treated as the optional part.
        if (total_Length < 16 + MESSAGE_BODY_LENGTH) {
            throw new IllegalArgumentException(exceptionResource.get(
                    "int.field.range.exceeds",
                    new String[] { "CNGPSubmitRespMessageError:",
                            "buffer_length",
                            String.valueOf(16 + MESSAGE_BODY_LENGTH),
                            String.valueOf(total_Length) }));

        }

        // 解析消息的命令ID
        this.commandID = ByteTools.byte2int(buf, 4);
        setParameter("COMMAND_ID", commandID);

        // 命令不是提交响应命令，非法
        if (commandID != 0x80000002) {
            throw new IllegalArgumentException(
                    exceptionResource.get("commandid.field.value.check",
                            new String[] {
                                    "CNGPSubmitRespMessageError:",
                                    "commandID",
                                    Integer.toHexString(0x80000002),
                                    String.valueOf(commandID) }));
        }
        this.buf = buf;
        setParameter("msg_Content", buf);

        // 解析消息的命令状态
        this.command_Status = ByteTools.byte2int(this.buf, 8);
        setParameter("COMMAND_STATUS", command_Status);

        this.sequenceID = ByteTools.byte2int(this.buf, 12);
        setParameter("SEQUENCE_ID", sequenceID);

        // 解析消息体
        int pos = 16;

        // A parsed message ID is always exactly 10 bytes, including any zero padding.
        msgID = new byte[MESSAGE_BODY_LENGTH];
        System.arraycopy(this.buf, pos, msgID, 0, MESSAGE_BODY_LENGTH);
        setParameter("msgID", this.msgID);
        pos += MESSAGE_BODY_LENGTH;

        // 解析可选参数
        if (total_Length - pos > 0) {

            // For example, a 30-byte buffer gives 30 - 26 = 4 congestion bytes.
            this.congestionState = new byte[total_Length - pos];
            System.arraycopy(this.buf, pos, this.congestionState, 0,
                    this.congestionState.length);
            pos += this.congestionState.length;

            // The same trailing bytes also go to setOptionalBody. Whatever getOPT_PARAMS then
            // returns is recorded under CNGP_OPTIONAL_PARAMS.
            this.setOptionalBody(this.congestionState);
            setParameter("CNGP_OPTIONAL_PARAMS", this.getOPT_PARAMS());
        }
    }

    /**
     * Filled on the first toString call and reused afterwards.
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
            outStr.append("CNGP_SUBMIT_RESP_MESSAGE_BODY:{");
            outStr.append(line_separator);
            outStr.append(" msgID:");
            outStr.append(ByteTools.byte2string(msgID));
            outStr.append(line_separator);
            outStr.append(" optional_parameters:");
            outStr.append(this.getOPT_PARAMS());

            outStr.append('}');

            this.cachedString = outStr.toString();
        }
        return cachedString;
    }

    /**
     * <p>
     * 返回拥塞状态
     * </p>
     * 
     * @return 拥塞状态
     */
    public byte[] getCongestionState() {
        return congestionState;
    }

    /**
     * <p>
     * 获取消息Code
     * </p>
     * 
     * @return 消息Code，10个字节
     */
    public byte[] getMsgID() {
        return msgID;
    }

    /**
     * Reads the msgID and CONGESTION_STATE parameters as byte arrays. A null msgID makes the
     * constructor throw IllegalArgumentException, while a null congestion state just gives a
     * 26-byte message.
     */
    static PMessage getProtocolSpecificMessage(SMMessage message) {

        byte[] l_msgID = (byte[]) message.getParameter("msgID");
        byte[] l_congestionState = (byte[]) message
                .getParameter("CONGESTION_STATE");

        CNGPMessage cngpMessage = new CNGPSubmitRespMessage(l_msgID,
                l_congestionState);
        return cngpMessage;
    }
}
