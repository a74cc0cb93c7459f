/*
 * Represents an SGIP deliver message (a user's uplink short message) of variable length. The frame
 * has a 20-byte header, then a 21-byte user number, a 21-byte SP number, one byte each for TP_pid,
 * TP_udhi and coding, a 4-byte content length, the content and 8 reserved bytes. The buffer
 * constructor walks these fields with a running offset pos, checks the declared length against the
 * remaining bytes and records each field as a parameter. The value constructor writes the fields
 * in the same order. getMessageContentString decodes the content by its coding and feeds the
 * cached toString.
 */
package com.huawei.uniportal.comm.sgip.message;

import com.huawei.uniportal.utilities.ByteTools;

import java.io.UnsupportedEncodingException;

/**
 * 接收用户上行短消息 
 *
 */
public class SGIPDeliverMessage extends SGIPMessage {
	
    /** 消息正文长度 **/
    private static final int MESSAGE_BODY_LENGTH = 57;

    /** 用户手机号码 **/
    private final String userNumber;

    /** SP端号码 **/
    private final String spNumber;

    /** TP_pid **/
    private final int tp_pid;

    /** TP_udhi **/
    private final int tp_udhi;

    /** 短消息内容编码方式\n0：ASCII串 3：短信写卡操作 4：二进制信息 8：UCS2编码 15：含GBK汉字 **/
    private final int messageCoding;

    /** 短消息长度 **/
    private final int messageLength;

    /** 短消息内容 **/
    private final byte[] messageContent;

    /** 保留 **/
    private final byte[] reserve;

    /**
     * 构建消息对象
     * 
     * @param buf
     *            二进制缓冲区
     */
    public SGIPDeliverMessage(byte[] buf) {

        // Unlike the fixed-size messages, the frame length is taken from the buffer itself,
        // because the content length varies.
        message_Length = buf.length;

        // 57 is the size of the fixed body fields (21+21+1+1+1+4+8); any shorter buffer is
        // rejected outright.
        if (buf.length < MESSAGE_BODY_LENGTH) {
            throw new IllegalArgumentException(
                    exceptionResource.get("byte.field.length.minimum", new String[] { "SGIPDeliverMessageError:",
                            "buffer", String.valueOf(MESSAGE_BODY_LENGTH), String.valueOf(buf.length) }));
        }

        // 检查ComandID
        commandID = ByteTools.byte2int(buf, 4);
        setParameter("COMMAND_ID", commandID);
        // Command ID 4 identifies a deliver; any other value stops parsing.
        if (commandID != 4) {
            throw new IllegalArgumentException(
                    exceptionResource.get("commandid.field.value.check",
                            new String[] { "SGIPDeliverMessageError:", "commandID",
                                    Integer.toHexString(4), String.valueOf(commandID) }));
        }
        this.buf = buf;
        setParameter("msg_Content", buf);

        // 设置消息类别
        messageType = 256;

        // 设置SequenceID
        System.arraycopy(buf, 8, sequence_Id, 0, 12);
        // Every deliver decoded from a buffer gets message type 256, stored as message_Type.
        setParameter("message_Type", messageType);
        setParameter("SEQUENCE_ID", sequence_Id);

        // 设置message Body
        int pos = 20;

        // 设置用户手机号码
        userNumber = new String(this.buf, pos, 21).trim();
        // trim() strips the zero padding of the 21-byte number field; pos then advances past the
        // whole field, whatever the length of the text.
        setParameter("user_Number", userNumber);
        pos += 21;

        // 设置SP端号码
        spNumber = new String(this.buf, pos, 21).trim();
        setParameter("sp_Number", spNumber);
        pos += 21;

        // 设置 tp_pid
        tp_pid = this.buf[pos] & 0xff;
        // Each single-byte field is masked with 0xff, so it lands in 0..255.
        setParameter("tp_pid", tp_pid);
        pos += 1;

        // 设置 tp_udhi
        tp_udhi = this.buf[pos] & 0xff;
        setParameter("tp_udhi", tp_udhi);
        pos += 1;

        // 设置 messageCoding
        messageCoding = this.buf[pos] & 0xff;
        setParameter("messageCoding", messageCoding);
        pos += 1;

        // 设置 messageLength
        messageLength = ByteTools.byte2int(this.buf, pos);
        setParameter("message_length", messageLength);
        pos += 4;

        // The declared length must fit between the current position and the 8 trailing reserve
        // bytes. For example, a 100-byte buffer reaches this point with pos = 69
        // (20+21+21+1+1+1+4), so at most 100-69-8 = 23 content bytes are allowed. A negative
        // length is also refused. This keeps the two copies below inside the buffer.
        if (messageLength < 0 || messageLength > this.buf.length - pos - 8) {
            throw new IllegalArgumentException(
                    exceptionResource.get("byte.field.length.exceeds", new String[] { "SGIPDeliverMessageError:",
                            "messageLength", String.valueOf(Math.max(0, this.buf.length - pos - 8)),
                            String.valueOf(messageLength) }));
        }

        // 设置 messageContent
        messageContent = new byte[messageLength];
        // The content is copied into its own array, so later changes to buf do not change it.
        System.arraycopy(this.buf, pos, messageContent, 0, messageLength);
        setParameter("short_message", messageContent);
        pos += messageLength;

        // 设置reserve
        reserve = new byte[8];
        // The reserve is read from the 8 bytes right after the content; the length check above
        // guarantees those bytes exist.
        System.arraycopy(this.buf, pos, reserve, 0, 8);
        setParameter("reserve", reserve);
        pos += 8;
    }

    /**
     * 完整构造函数
     * 
     * @param userNumber
     *            用户手机号码
     * @param spNumber
     *            SP端号码
     * @param tpPid
     *            tp_pid
     * @param tpUdhi
     *            tp_udhi
     * @param messageCoding
     *            短消息内容编码方式
     *            0：ASCII串
     *            3：短信写卡操作
     *            4：二进制信息
     *            8：UCS2编码
     *            15：含GBK汉字
     * @param messageContent
     *            短消息内容
     * @param reserve
     *            保留
     */
    public SGIPDeliverMessage(String userNumber, String spNumber, int tpPid, int tpUdhi, int messageCoding,
            byte[] messageContent, byte[] reserve) {

        // check params
        if (null != userNumber) {
            // The user number is optional: null leaves its 21-byte field all zero, and otherwise
            // it may have at most 21 characters.
            if (userNumber.length() > 21) {
                throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[] {
                        "SGIPDeliverMessage:", "UserName", "21", String.valueOf(userNumber.length()) }));
            }
        }

        if (null != spNumber) {
            if (spNumber.length() > 21) {
                throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[] {
                        "SGIPDeliverMessage:", "SPNumber", "21", String.valueOf(spNumber.length()) }));
            }
        }

        // TP_pid and TP_udhi are one byte each, so both must lie in 0..255.
        if (tpPid < 0x00 || tpPid > 0xFF) {
            throw new IllegalArgumentException(
                    exceptionResource.get("int.field.range.exceeds",
                            new String[] { "SGIPDeliverMessage:", "TP_PID", "from 0 to 255",
                                    String.valueOf(tpPid) }));
        }

        if (tpUdhi < 0x00 || tpUdhi > 0xFF) {
            throw new IllegalArgumentException(
                    exceptionResource.get("int.field.range.exceeds",
                            new String[] { "SGIPDeliverMessage:", "TP_UDHI", "from 0 to 255",
                                    String.valueOf(tpUdhi) }));

        }

        // accept values: 0, 3, 4, 8, 15
        if (!(messageCoding == 0 || messageCoding == 3 || messageCoding == 4 || messageCoding == 8 || messageCoding == 15)) {
            // Only the codings listed in the field comment are accepted; for example, 2 is
            // rejected even though it would fit in the byte.
            throw new IllegalArgumentException(
                    exceptionResource.get("fields.accept.values",
                            new String[] { "SGIPDeliverMessage:", "messageCoding", "0, 3, 4, 8 or 15",
                                    String.valueOf(messageCoding) }));
        }

        // Content is mandatory and, by the next check, non-empty, so every deliver built here
        // carries at least one content byte.
        if (null == messageContent) {
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.null", new String[] {
                    "SGIPDeliverMessage:", "messageContent", "null", "null" }));
        }

        if (messageContent.length == 0) {
            throw new IllegalArgumentException("SGIPDeliverMessage : EMPTY MessageContent is not alloweded");
        }

        if (reserve != null && reserve.length > 8) {
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[] {
                    "SGIPDeliverMessage:", "Reserve", "8", String.valueOf(reserve.length) }));
        }

        // 初始化消息长度
        message_Length = 77 + messageContent.length;
        // 77 = 20-byte header + 57 bytes of fixed body fields, to which the content length is
        // added; for example, 10 content bytes give an 87-byte frame, and that total is written
        // into bytes 0 to 3.
        buf = new byte[message_Length];

        // 设置消息总长度
        ByteTools.int2byte(message_Length, buf, 0);

        // 设置CommandId
        commandID = 4;
        ByteTools.int2byte(commandID, buf, 4);

        // pos tracks the write offset in the same field order that the buffer constructor reads,
        // so a frame built here decodes back field by field.
        int pos = 20;

        // message body
        // 用户手机号码
        this.userNumber = userNumber;
        if (null != this.userNumber) {
            byte[] userNameByte = this.userNumber.getBytes();
            System.arraycopy(userNameByte, 0, buf, pos, userNameByte.length);
        }
        // pos advances by the full field width even when the number is null or short, which keeps
        // the later fields at fixed offsets.
        pos += 21;

        // SP端号码
        this.spNumber = spNumber;
        if (null != this.spNumber) {
            byte[] spNumberByte = this.spNumber.getBytes();
            System.arraycopy(spNumberByte, 0, buf, pos, spNumberByte.length);
        }
        pos += 21;

        // tp_pid
        tp_pid = tpPid;
        buf[pos] = (byte) tp_pid;
        pos += 1;

        // tp_udhi
        tp_udhi = tpUdhi;
        buf[pos] = (byte) tp_udhi;
        pos += 1;

        // messageCoding
        this.messageCoding = messageCoding;
        buf[pos] = (byte) this.messageCoding;
        pos += 1;

        // 短消息长度
        messageLength = messageContent.length;
        // Here the stored length always equals the size of the content array, so frames built this
        // way pass the length check in the decoding constructor.
        ByteTools.int2byte(messageLength, buf, pos);
        pos += 4;

        // 短消息内容
        this.messageContent = messageContent;
        // The field keeps the caller's content array by reference, while its bytes are copied into
        // buf.
        System.arraycopy(messageContent, 0, buf, pos, messageLength);
        pos += messageLength;

        // 设置保留
        this.reserve = reserve;
        if (null != this.reserve) {
            System.arraycopy(reserve, 0, buf, pos, reserve.length);
        }
        pos += 8;
    }

    /** 缓存产生的字符串 */
    private String str = null;

    /**
     * 获得字符串
     * 
     * @return 字符串
     */
    public String toString() {
        // The text is built once and cached; it shows the content decoded by
        // getMessageContentString, not the raw bytes.
        if (str == null) {
            String lineSeparator = System.getProperty("line.separator");
            StringBuffer out = new StringBuffer(128);

            out.append(super.toString());
            out.append("DELIVER_MESSAGE_BODY:{");
            out.append(lineSeparator);
            out.append(" userNumber:");
            out.append(userNumber);
            out.append(lineSeparator);
            out.append(" spNumber:");
            out.append(spNumber);
            out.append(lineSeparator);
            out.append(" TP_pid:");
            out.append(tp_pid);
            out.append(lineSeparator);
            out.append(" TP_udhi:");
            out.append(tp_udhi);
            out.append(lineSeparator);
            out.append(" MessageCoding:");
            out.append(messageCoding);
            out.append(lineSeparator);
            out.append(" Length:");
            out.append(messageLength);
            out.append(lineSeparator);
            out.append(" Content:");
            out.append(getMessageContentString());
            out.append(lineSeparator);
            out.append(" reserve:");
            out.append(ByteTools.byte2string(reserve));
            out.append('}');
            str = out.toString();
        }

        return str;
    }

    /**
     * @return 返回 messageCoding
     */
    public int getMessageCoding() {
        return messageCoding;
    }

    /**
     * @return 返回 messageContent
     */
    public byte[] getMessageContent() {
        return messageContent;
    }

    /**
     * @return 返回 messageContent
     */
    public String getMessageContentString() {
        String messageStr = null;

        // Coding 0 decodes as US-ASCII, 8 as big-endian UTF-16 without a byte-order mark, and 15
        // as GBK; 3, 4 and any other value fall back to the platform default charset. If the JVM
        // lacks the named charset, the catch also uses the default.
        try {
            if (messageCoding == 0) {
                messageStr = new String(messageContent, "US-ASCII");
            } else if (messageCoding == 8) {
                messageStr = new String(messageContent, "UnicodeBigUnmarked");
            } else if (messageCoding == 15) {
                messageStr = new String(messageContent, "GBK");
            } else {
                messageStr = new String(messageContent);
            }

        } catch (UnsupportedEncodingException e) {
            // 编码不支持，采用默认编码进行转换
            messageStr = new String(messageContent);
        }

        return messageStr;
    }

    /**
     * @return 返回 messageLength
     */
    public int getMessageLength() {
        return messageLength;
    }

    /**
     * @return 返回 reserve
     */
    public byte[] getReserve() {
        return reserve;
    }

    /**
     * @return 返回 spNumber
     */
    public String getSpNumber() {
        return spNumber;
    }

    /**
     * @return 返回 tp_pid
     */
    public int getTp_pid() {
        return tp_pid;
    }

    /**
     * @return 返回 tp_udhi
     */
    public int getTp_udhi() {
        return tp_udhi;
    }

    /**
     * @return 返回 userNumber
     */
    public String getUserNumber() {
        return userNumber;
    }

}
