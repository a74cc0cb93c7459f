/*
 * Encodes and decodes the CNGP Deliver message. The message is a 16-byte header, with the length
 * at 0, command ID 3 at 4, status at 8 and sequence at 12, followed by a fixed 69-byte body and
 * variable content. One constructor validates typed fields and writes them into a fresh buf. The
 * other checks a received buffer, reads each field back and publishes it through setParameter
 * under string keys. getProtocolSpecificMessage reads those same keys from an SMMessage to rebuild
 * a message with the first constructor. checkIsReport further splits status-report content into
 * report fields, and getMsgContentString and toString render the content.
 */
package com.huawei.uniportal.comm.cngp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.utilities.ByteTools;

import java.io.UnsupportedEncodingException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p>
 * Deliver消息CngpMessage类
 * </p>
 * <p>
 * 该类派生自CngpMessage类，封装了Deliver消息的属性，包括：消息长度，消息类型，消息序列号ID及具体的Deliver消息体部分。对于每个
 * 属性可用相应的get方法访问。由于Deliver是由SP端接收到业务侧上联消息，或由短信中心主动将与其内部的存储转发模块来完成对业务体的转发，，所以Deliver
 * 消息都是由SP端来接收；链路类消息不对应于具体的业务，它在客户端与服务器端都有可能发起，具体见下面对消息内容的描述。
 * </p>
 * <p>
 * 其构造函数用于绑定Deliver消息，其输入为Deliver消息体的各个部分组成的byte[]数组，解析byte[]数组，获得各成员字段的值，若任何一个成员字段不满足
 * 规定长度/取值范围，抛出异常。此构造函数的参数由消息提供方，即SP端来组装内容，在输入参数后，构成相应的输出结果，一般为byte[]数组
 * </p>
 * <p>
 * Deliver消息具体属性如下：
 * </p>
 * <p>
 * <li>消息ID (MsgID) - 字节流，长度为10字节
 * <li>信息类别 (Report) - 无符号整型，长度为1字节，0：非状态报告；1：状态报告
 * <li>消息内容格式 (Msg_Fmt) - 无符号整型，长度为1字节，0：ASCII串；3：短信写卡操作；4：二进制信息；8：UCS2编码；15：含GBK汉字
 * <li>消息产生时间 (RecvTime) - 字符串，长度为14字节，格式为YYYYMMDDhhmmss
 * <li>消息来源地址 (SrcTermID) - 字符串，长度为21字节，号码不足补0
 * <li>消息目的地址 (DestTermID) - 字符串，长度为21字节，号码不足补0
 * <li>消息长度 (MsgLength) - 无符号整型，长度为1字节
 * <li>消息内容 (MsgContent) - 字节流，长度为MsgLength的值
 * <li>协议ID - 字节流，可选字段，纯短信类可不填
 * </p>
 * <p>
 * Deliver消息长度=85+MsgLength长度（+协议ID长度+1(超长短信编号)）,当协议ID为空时，MsgLength=Deliver消息长度-85，
 * 协议ID前的超长短信编号一起计算在内
 * </p>
 */
public class CNGPDeliverMessage extends CNGPMessage
{

    /** Deliver消息体的长度，包括MsgID\IsReport\MsgFmt\RecvTime\SrcTermID\DestTermID\MsgLength的长度 */
    public static final int MESSAGE_BODY_LENGTH = 69;

    /**
     * Ten-byte message ID. It is null when built without one, since the builder then copies
     * nothing and leaves zeros in buf.
     */
    private byte[] msgID;

    /**
     * 0 for an ordinary message, 1 for a status report. The builder accepts only these two values,
     * while the parser takes any byte value from 0 to 255.
     */
    private int isReport;

    /**
     * Content format code. The builder accepts only 0, 3, 4, 8 or 15, and getMsgContentString
     * picks a charset from it.
     */
    private int msgFormat;

    /**
     * Receive time as yyyyMMddHHmmss text. It stays null when the builder gets no Date, and is an
     * empty string when parsed from an all-zero slot.
     */
    private String recvTime;

    /**
     * Source terminal ID of at most 21 chars, zero-filled to its slot in buf and trimmed when
     * parsed.
     */
    private String srcTermID;

    private String destTermID;

    /**
     * Content length. The builder takes it from msgContent.length and writes it into a single
     * byte.
     */
    private int msgLength;

    private byte[] msgContent;

    /**
     * Bytes after the content. It is null when built without a protocol ID, and a possibly empty
     * array when parsed.
     */
    private byte[] protocolID;

    /** ************ 状态报告部分 *************** */
    private byte[] report_ID;

    /**
     * Like the other report fields, this is set only by extractReportFieldValues and is reset to
     * null by checkIsReport for non-reports.
     */
    private String report_Sub;

    private String report_Dlvrd;

    private String report_Submit_Date;

    private String report_Done_Date;

    private String report_Stat;

    private String report_Err;

    private byte[] report_Txt;

    /* ------- 构造函数，用于构造DeliverMessage ----------- */
    /**
     * <p>
     * Description: 　　构造Deliver消息request的byte[]数组，在该数组对象生成时，检验各个字段属性，如果属性超出允许范围，抛出异常。
     * </p>
     * 
     * @param msgID_
     *            byte[] ：消息ID
     * @param destTermID_
     *            String ：消息目的地址
     * @param msgContent_
     *            byte[] ：消息内容
     * @param protocolID_
     *            byte[] ：协议ID(可选字段)
     */
    public CNGPDeliverMessage(byte[] msgID_, int isReport_, int msgFormat_,
            Date recvTime_, String srcTermID_, String destTermID_,
            byte[] msgContent_, byte[] protocolID_)
    {
        // A null msgID is allowed and leaves the 10 ID bytes zero; only an ID longer than 10 bytes
        // is rejected.
        if ((msgID_ != null) && (msgID_.length > 10))
        {
            throw new IllegalArgumentException(
                    exceptionResource
                            .get(
                                    "string.field.length.exceeds",
                                    new String[] { "CNGPDeliverMessageError:",
                                            "msgID", "10",
                                            String.valueOf(msgID_.length) }));
        }

        // Only 0, 3, 4, 8 and 15 pass. Any other value, such as 2, throws before any buffer is
        // built.
        if ((msgFormat_ != 0) && (msgFormat_ != 3) && (msgFormat_ != 4)
                && (msgFormat_ != 8) && (msgFormat_ != 15))
        {
            throw new IllegalArgumentException(
                    exceptionResource
                            .get(
                                    "int.field.range.exceeds",
                                    new String[] { "CNGPDeliverMessageError:",
                                            "msgFormat", "0, 3, 4, 8 or 15",
                                            String.valueOf(msgFormat_) }));
        }

        if ((isReport_ != 0) && (isReport_ != 1))
        {
            throw new IllegalArgumentException(
                    exceptionResource
                            .get(
                                    "int.field.range.exceeds",
                                    new String[] { "CNGPDeliverMessageError:",
                                            "isReport", "either 0 or 1",
                                            String.valueOf(isReport_) }));
        }

        // Both terminal IDs must be non-null and at most 21 chars, the width of their fixed slots.
        if (null == srcTermID_)
        {
            throw new IllegalArgumentException(
                    exceptionResource
                            .get(
                                    "string.field.length.null",
                                    new String[] { "CNGPDeliverMessageError:",
                                            "srcTermID", "null", "null" }));

        }
        else if (srcTermID_.length() > 21)
        {
            throw new IllegalArgumentException(
                    exceptionResource.get("string.field.length.exceeds",
                            new String[] { "CNGPDeliverMessageError:",
                                    "srcTermID", "21 and not null",
                                    String.valueOf(srcTermID_.length()) }));
        }

        if (null == destTermID_)
        {
            throw new IllegalArgumentException(
                    exceptionResource
                            .get(
                                    "string.field.length.null",
                                    new String[] { "CNGPDeliverMessageError:",
                                            "destTermID", "null", "null" }));

        }
        else if (destTermID_.length() > 21)
        {

            throw new IllegalArgumentException(
                    exceptionResource.get("string.field.length.exceeds",
                            new String[] { "CNGPDeliverMessageError:",
                                    "destTermID", "21 and not null",
                                    String.valueOf(destTermID_.length()) }));
        }

        // Content must be non-null but may be empty, which gives the minimum 85-byte message.
        if (null == msgContent_)
        {
            throw new IllegalArgumentException(
                    exceptionResource.get(
                            "string.field.length.null",
                            new String[] { "CNGPDeliverMessageError:",
                                    "msgContent", "null", "null" }));

        }

        // 85 is the header plus the fixed body: 16 + 10 + 1 + 1 + 14 + 21 + 21 + 1, so 20 content
        // bytes give 105.
        total_Length = 85;
        total_Length += msgContent_.length;

        if (null != protocolID_)
        {
            // A protocol ID adds its own length plus one byte for the long-message number. For
            // example, 20 content bytes and a 2-byte ID make 85 + 20 + 3 = 108.
            total_Length += (1 + protocolID_.length);
        }
        // The new array starts zeroed, so slots never written, such as status, sequence, padding
        // and absent fields, stay zero.
        buf = new byte[total_Length];
        ByteTools.int2byte(total_Length, buf, 0);

        commandID = 3;
        ByteTools.int2byte(commandID, buf, 4);

        // Body offsets: msgID 16, isReport 26, msgFormat 27, recvTime 28, srcTermID 42, destTermID
        // 63, msgLength 84, content 85.
        int pos = 16;
        msgID = msgID_;
        if (msgID != null)
        {
            System.arraycopy(msgID, 0, buf, pos, msgID.length);
        }
        // Advances by the full slot width even when msgID is null or short, which keeps every
        // later offset fixed.
        pos += 10;

        isReport = isReport_;
        buf[pos] = (byte) isReport;
        pos++;

        // Both values were range-checked above, so the byte casts keep them intact.
        msgFormat = msgFormat_;
        buf[pos] = (byte) msgFormat;
        pos++;

        if (recvTime_ != null)
        {

            // Formats in the JVM's default time zone; with a four-digit year the pattern yields
            // exactly 14 chars, filling the slot.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            recvTime = dateFormat.format(recvTime_);
            System.arraycopy(recvTime.getBytes(), 0, buf, pos, recvTime
                    .length());
        }
        // Advances by 14 even when no time was given, leaving that slot zero.
        pos += 14;

        srcTermID = srcTermID_;
        // A shorter ID leaves the rest of its 21-byte slot as zero bytes, which the parsing
        // constructor's trim removes.
        System.arraycopy(srcTermID.getBytes(), 0, buf, pos, srcTermID.length());
        pos += 21;

        destTermID = destTermID_;
        System.arraycopy(destTermID.getBytes(), 0, buf, pos, destTermID
                .length());
        pos += 21;

        // msgContent keeps the caller's array, while buf receives a copy of its bytes.
        msgContent = msgContent_;
        msgLength = msgContent.length;
        // Written into the one-byte MsgLength slot at offset 84, directly before the content.
        buf[pos] = (byte) msgLength;
        pos++;
        System.arraycopy(msgContent, 0, buf, pos, msgContent.length);
        pos += msgContent.length;

        // The protocol ID is written after the content and the one-byte long message number, at
        // 86 + content length.
        if (protocolID_ != null)
        {
            protocolID = protocolID_;
            pos++;
            System.arraycopy(protocolID, 0, buf, pos, protocolID.length);
            pos += protocolID.length;
        }
    }

    /* ---------- 构造函数，用于由解析出的CNGP消息构造DeliverMessage --------- */
    /**
     * <p>
     * Description: 　　构造Deliver消息request的byte[]数组，
     * 在该数组对象生成时，检验各个字段属性，如果属性超出允许范围，抛出异常。
     * </p>
     * 
     * @param buf_
     *            byte[] ：CNGP消息request或respond的byte[]数组
     */
    public CNGPDeliverMessage(byte[] buf_)
    {
        super();
        // The array length, not the length field in bytes 0 to 3, bounds every read below.
        total_Length = buf_.length;

        // 85 bytes is the smallest Deliver: the header plus the fixed body with empty content.
        if (total_Length < 85)
        {
            throw new IllegalArgumentException(
                    exceptionResource.get("int.field.range.exceeds",
                            new String[] {
                                    "CNGPDeliverMessageError:",
                                    "buffer_length",
                                    "> ="
                                            + String
                                                    .valueOf(85),
                                    String.valueOf(total_Length) }));
        }

        // COMMAND_ID is published before the check, so it is already set when a wrong command ID
        // throws.
        commandID = ByteTools.byte2int(buf_, 4);
        setParameter("COMMAND_ID", commandID);
        if (commandID != 3)
        {
            throw new IllegalArgumentException(exceptionResource.get(
                    "commandid.field.value.check", new String[] {
                            "CNGPDeliverMessageError:",
                            "commandID",
                            Integer.toHexString(3),
                            String.valueOf(commandID) }));
        }

        // buf keeps the caller's array itself; the fields below are copied out of it.
        buf = buf_;
        setParameter("msg_Content", buf);

        messageType = 256;
        setParameter("message_Type", messageType);

        // Status and sequence are only read and published, never checked here.
        command_Status = ByteTools.byte2int(this.buf, 8);
        setParameter("COMMAND_STATUS", command_Status);

        sequenceID = ByteTools.byte2int(this.buf, 12);
        setParameter("SEQUENCE_ID", sequenceID);

        // Body offsets match the builder's, starting right after the 16-byte header.
        int pos = 16;

        // Read MsgID 10 Bytes
        msgID = new byte[10];
        System.arraycopy(this.buf, pos, msgID, 0, 10);
        setParameter("message_id", msgID);
        // The single-byte fields below are masked with 0xFF so that bytes 128 to 255 read as
        // positive ints.
        pos += 10;

        // Read isReport 1 Byte
        isReport = (buf[pos] & 0xFF);
        setParameter("IS_REPORT", isReport);
        pos++;

        // Read msgFormat 1 Byte
        msgFormat = (buf[pos] & 0xFF);
        setParameter("msgFormat", msgFormat);
        pos++;

        // Read RecvTime 14 Bytes
        recvTime = (new String(this.buf, pos, 14)).trim();
        setParameter("recvTime", recvTime);
        pos += 14;

        // Read srcTermID 21 Bytes
        srcTermID = (new String(this.buf, pos, 21)).trim();
        // trim() removes the zero-byte padding as well as spaces, since it strips every char at or
        // below U+0020. A 13-char ID in a 21-byte slot therefore reads back as 13 chars.
        setParameter("srcTermID", srcTermID);
        pos += 21;

        // Read destTermID 21 Bytes
        destTermID = (new String(this.buf, pos, 21)).trim();
        setParameter("DEST_TERMINAL_ID", destTermID);
        pos += 21;

        // Read MsgLength 1 Byte
        msgLength = (buf[pos] & 0xFF);
        setParameter("message_length", msgLength);
        pos++;

        // Checks that the content fits in what remains. With an 85-byte buffer, pos is 85 here, so
        // any nonzero msgLength throws.
        if (msgLength > total_Length - pos)
        {
            throw new IllegalArgumentException(
                    exceptionResource.get("int.field.range.exceeds",
                            new String[] {
                                    "CNGPDeliverMessageError:",
                                    "msgLength",
                                    "< ="
                                            + String
                                                    .valueOf(total_Length - pos),
                                    String.valueOf(msgLength) }));
        }

        // Read MsgContent MsgLength Bytes
        msgContent = new byte[msgLength];
        System.arraycopy(this.buf, pos, msgContent, 0, msgLength);
        setParameter("short_message", msgContent);
        pos += msgLength;

        // Everything after the content becomes protocolID. It is a zero-length array when the
        // content reaches the end of the buffer.
        protocolID = new byte[total_Length - pos];
        System.arraycopy(this.buf, pos, protocolID, 0, protocolID.length);
        setParameter("protocolID", protocolID);
        pos += protocolID.length;

    }

    /**
     * <p>
     * 确定是否为状态报告的DELIVER消息，为状态报告，则解析相应的字段
     * </p>
     */
    protected void checkIsReport()
    {
        // Uses isReport as set by either constructor. All eight report parameters are published
        // either way, with nulls for a non-report.
        if (isReport == 1)
        {
            extractReportFieldValues();
        }
        else
        {
            report_ID = null;
            report_Sub = null;
            report_Dlvrd = null;
            report_Submit_Date = null;
            report_Done_Date = null;
            report_Stat = null;
            report_Err = null;
            report_Txt = null;
        }

        setParameter("REPORT_ID", report_ID);
        setParameter("REPORT_SUB", report_Sub);
        setParameter("REPORT_DELIVERED", report_Dlvrd);
        setParameter("REPORT_SUBMIT_DATE", report_Submit_Date);
        setParameter("REPORT_DONE_DATE", report_Done_Date);
        setParameter("REPORT_STAT", report_Stat);
        setParameter("REPORT_ERROR", report_Err);
        setParameter("REPORT_TEXT", report_Txt);
    }

    private void extractReportFieldValues()
    {
        // Any failure, such as content too short for a field or for the two-byte tag check, ends
        // in the catch below as an IllegalArgumentException.
        try
        {
            // Read MsgContent 字段:值 ...
            int loc = 0;
            // A leading "id", in any letter case, selects the labelled layout. Otherwise the
            // fields are read back to back from offset 0.
            String idTag = (new String(msgContent, 0, 2));
            if ("id".equalsIgnoreCase(idTag))
            {

                // b1. ID:
                loc = ByteTools.nextColon(msgContent, loc); // b1.
                loc++;
                // b1. 取 id:xxxxxxxxxx
                report_ID = new byte[10];
                System.arraycopy(msgContent, loc, report_ID, 0, 10);
                loc += 10;

                // b2. sub:
                loc = ByteTools.nextColon(msgContent, loc); // b2.
                loc++;
                // b2. 取 sub:xxx
                report_Sub = new String(msgContent, loc, 3).trim();
                loc += 3;

                // b3. dlvrd:
                loc = ByteTools.nextColon(msgContent, loc); // b3.
                loc++;
                // b3. 取 dlvrd:xxx
                report_Dlvrd = new String(msgContent, loc, 3).trim();
                loc += 3;

                // b4. submit date:
                loc = ByteTools.nextColon(msgContent, loc); // b4.
                loc++;
                // b4. 取 submit date:xxxxxxxxxx
                report_Submit_Date = new String(msgContent, loc, 10).trim();
                loc += 10;

                // b5. done date:
                loc = ByteTools.nextColon(msgContent, loc); // b5.
                loc++;
                // b5. 取 done date:xxxxxxxxxx
                report_Done_Date = new String(msgContent, loc, 10).trim();
                loc += 10;

                // b6. stat:
                loc = ByteTools.nextColon(msgContent, loc); // b6.
                loc++;
                // b6. 取 stat:xxxxxxx
                report_Stat = new String(msgContent, loc, 7).trim();
                loc += 7;

                // b7. err:
                loc = ByteTools.nextColon(msgContent, loc); // b7.
                loc++;
                // b7. 取 err:xxx
                report_Err = new String(msgContent, loc, 3).trim();
                loc += 3;

                // b8. text:
                loc = ByteTools.nextColon(msgContent, loc); // b8.
                loc++;
                // b8. 取msg text字段， 定长20byte
                report_Txt = new byte[20];
                System.arraycopy(msgContent, loc, report_Txt, 0, 20);
                loc += 20;

            }
            else
            {

                // b1. 取 id
                report_ID = new byte[10];
                System.arraycopy(msgContent, loc, report_ID, 0, 10);
                loc += 10;

                // b2. 取 sub
                report_Sub = new String(msgContent, loc, 3).trim();
                loc += 3;

                // b3. 取 dlvrd
                report_Dlvrd = new String(msgContent, loc, 3).trim();
                loc += 3;

                // b4. 取 submit date
                report_Submit_Date = new String(msgContent, loc, 10).trim();
                loc += 10;

                // b5. 取 done date
                report_Done_Date = new String(msgContent, loc, 10).trim();
                loc += 10;

                // b6. 取 stat
                report_Stat = new String(msgContent, loc, 7).trim();
                loc += 7;

                // b7. 取 err
                report_Err = new String(msgContent, loc, 3).trim();
                loc += 3;

                // b8. 取msg text字段， 定长20byte
                report_Txt = new byte[20];
                System.arraycopy(msgContent, loc, report_Txt, 0, 20);

            }

        }
        catch (Exception ex)
        {
            throw new IllegalArgumentException(
                    exceptionResource.get("msgContent.format.notProper",
                            new String[] { "CNGPDeliverMessageError:",
                                    "msgContent" }));

        }

    }

    /* --- 特别说明输入的短信是二进制短信，应用程序可根据所传msgFormat解码，获得短信的内容 ------- */
    /**
     * <p>
     * Description: 本函数为辅助函数, 以公开Deliver中msgContent字段的内容(String类型).
     * 注意一点，由于Deliver消息中被设计用来传输二进制信息，因此就有可能存在此二进制信息不合法的可能性。在这种情形下，就应该针对Deliver
     * 消息中包含的msgFormat域来解码，从而获得Deliver中的短信息内容
     * </p>
     * 
     * @return String:短信内容
     */
    public String getMsgContentString()
    {
        if (msgContent == null)
        {
            return null;
        }
        String msgContentString = null;
        try
        {
            // Format 0 decodes as US-ASCII, 8 as UTF-16 big-endian without a byte-order mark, and
            // 15 as GBK. Format 3, format 4 and any other code fall back to the platform default
            // charset.
            switch (msgFormat)
            {
            case 0:
                msgContentString = new String(msgContent, "US-ASCII");
                break;
            case 8:
                msgContentString = new String(msgContent,
                        "UnicodeBigUnmarked");
                break;
            case 15:
                msgContentString = new String(msgContent, "GBK");
                break;
            default:
                msgContentString = new String(msgContent);
                break;
            }
        }
        catch (UnsupportedEncodingException e1)
        {
            // If the JVM lacks the named charset, the platform default is used instead of failing.
            msgContentString = new String(msgContent);
        }

        return msgContentString;
    }

    /**
     * Holds the text of toString, built on the first call and returned unchanged afterwards.
     */
    private String str = null;

    public String toString()
    {
        if (null == str)
        {
            StringBuffer outStr = new StringBuffer(1024);
            String line_separator = System.getProperty("line.separator");
            outStr.append(super.toString());
            outStr.append("CNGP_DELIVER_MESSAGE_BODY:{");
            outStr.append(line_separator);
            outStr.append(" msgID:");
            outStr.append(ByteTools.byte2string(msgID));
            outStr.append(line_separator);
            outStr.append(" isReport:");
            outStr.append(isReport);
            outStr.append(line_separator);
            outStr.append(" msgFormat:");
            outStr.append(msgFormat);
            outStr.append(line_separator);
            outStr.append(" recvTime:");
            outStr.append(recvTime);
            outStr.append(line_separator);
            outStr.append(" srcTermID:");
            outStr.append(srcTermID);
            outStr.append(line_separator);
            outStr.append(" destTermID:");
            outStr.append(destTermID);
            outStr.append(line_separator);
            outStr.append(" msgLength:");
            outStr.append(msgLength);

            // Report messages show the report fields, which stay null unless checkIsReport has
            // run; other messages show the decoded content.
            if (isReport == 1)
            {
                outStr.append(line_separator);
                outStr.append(" report_ID:");
                outStr.append(ByteTools.byte2string(report_ID));
                outStr.append(line_separator);
                outStr.append(" report_Sub:");
                outStr.append(report_Sub);
                outStr.append(line_separator);
                outStr.append(" report_Dlvrd:");
                outStr.append(report_Dlvrd);
                outStr.append(line_separator);
                outStr.append(" report_Submit_Date:");
                outStr.append(report_Submit_Date);
                outStr.append(line_separator);
                outStr.append(" report_Done_Date:");
                outStr.append(report_Done_Date);
                outStr.append(line_separator);
                outStr.append(" report_Stat:");
                outStr.append(report_Stat);
                outStr.append(line_separator);
                outStr.append(" report_Err:");
                outStr.append(report_Err);
                outStr.append(line_separator);
                outStr.append(" report_Txt:");
                outStr.append(ByteTools.byte2string(report_Txt));
            }
            else
            {

                outStr.append(line_separator);
                outStr.append(" msgContentString:");
                outStr.append(getMsgContentString());
            }

            outStr.append(line_separator);
            outStr.append(" protocolID:");
            outStr.append(ByteTools.byte2string(protocolID));
            outStr.append('}');
            str = outStr.toString();
        }
        return str;
    }

    public String getDestTermID()
    {
        return destTermID;
    }

    public int getIsReport()
    {
        return isReport;
    }

    /**
     * Returns the stored array itself, so writing to it changes this message's content.
     */
    public byte[] getMsgContent()
    {
        return msgContent;
    }

    public int getMsgFormat()
    {
        return msgFormat;
    }

    public byte[] getMsgID()
    {
        return msgID;
    }

    public int getMsgLength()
    {
        return msgLength;
    }

    public byte[] getProtocolID()
    {
        return protocolID;
    }

    public String getRecvTime()
    {
        return recvTime;
    }

    public String getReport_Dlvrd()
    {
        return report_Dlvrd;
    }

    public String getReport_Done_Date()
    {
        return report_Done_Date;
    }

    public String getReport_Err()
    {
        return report_Err;
    }

    public byte[] getReport_ID()
    {
        return report_ID;
    }

    public String getReport_Stat()
    {
        return report_Stat;
    }

    public String getReport_Sub()
    {
        return report_Sub;
    }

    public String getReport_Submit_Date()
    {
        return report_Submit_Date;
    }

    /**
     * Null unless checkIsReport has parsed a report message.
     */
    public byte[] getReport_Txt()
    {
        return report_Txt;
    }

    public String getSrcTermID()
    {
        return srcTermID;
    }

    static PMessage getProtocolSpecificMessage(SMMessage message)
    {

        // Falls back to the message_id key, which the parsing constructor writes, when msgID is
        // absent and that value is a byte array.
        byte[] l_msgID = (byte[]) message.getParameter("msgID");
        if (l_msgID == null && message.getParameter("message_id") instanceof byte[])
        {
            l_msgID = (byte[]) message.getParameter("message_id");
        }

        // IS_REPORT and msgFormat are read with 0 as the given fallback, under the keys the
        // parsing constructor publishes.
        int l_isReport = message.getParameter(
                "IS_REPORT", 0);

        int l_msgFormat = message.getParameter(
                "msgFormat", 0);

        // This key may hold a Date, or the yyyyMMddHHmmss String that the parsing constructor
        // stores under the same key.
        Object l_recvObj = message.getParameter(
                "recvTime");
        // Parsing with a ParsePosition returns null instead of throwing when the text does not
        // match. A null Date leaves the 14 time bytes zero in the new message.
        Date l_recvtime = (l_recvObj instanceof String) ? new SimpleDateFormat(
                "yyyyMMddHHmmss").parse((String) l_recvObj, new ParsePosition(0))
                : (Date) l_recvObj;

        String l_srcTermId = message.getParameter("srcTermID", null);

        String l_destTermId = message.getParameter("DEST_TERMINAL_ID",
                null);

        // A missing short_message makes the building constructor throw, while a missing protocolID
        // simply omits that tail.
        byte[] l_msgContent = (byte[]) message.getParameter("short_message");

        byte[] l_protocolId = (byte[]) message.getParameter("protocolID");

        // All range and null checks happen in the building constructor, so a bad parameter
        // surfaces here as IllegalArgumentException.
        CNGPMessage cngpMessage = new CNGPDeliverMessage(l_msgID, l_isReport,
                l_msgFormat, l_recvtime, l_srcTermId, l_destTermId,
                l_msgContent, l_protocolId);

        return cngpMessage;

    }
}
