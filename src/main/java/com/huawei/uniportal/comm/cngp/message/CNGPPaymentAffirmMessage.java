/*
 * Encodes and decodes the CNGP payment affirm message. Its 32-byte body holds a 10-byte msgID, a
 * 1-byte report status and a 21-byte fee address. One constructor validates field sizes and builds
 * a 48-byte buffer with the total length and command ID in the header. The other wraps a received
 * buffer, reads the header and body, and records the values as parameters.
 * getProtocolSpecificMessage turns a generic SMMessage's parameters into a new outbound instance.
 */
package com.huawei.uniportal.comm.cngp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.utilities.ByteTools;

public class CNGPPaymentAffirmMessage extends CNGPMessage
{

    /**
     * 10 + 1 + 21 = 32 body bytes, giving 48 bytes in total with the header.
     */
    public static final int MESSAGE_BODY_LENGTH = 32;

    private byte[] msgID;

    private final int reportStatus;

    private String feeAddr;

    public CNGPPaymentAffirmMessage(byte[] msgID, int reportStatus, String feeAddr)
    {
        // A null msgID is allowed and leaves its 10 bytes zero. A shorter one is copied
        // left-aligned with zeros after it.
        if (msgID != null && msgID.length > 10)
        {
            throw new IllegalArgumentException(
                    exceptionResource.get("string.field.length.exceeds", new String[] { "CNGPPaymentAffirmMessageError:", "msgID",
                            "10", String.valueOf(msgID.length) }));
        }
        // The status occupies one unsigned byte, hence the 0–255 range.
        if (reportStatus < 0 || reportStatus > 255)
        {
            throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[] {
                    "CNGPPaymentAffirmMessageError:", "reportStatus", "from 0 to 255", String.valueOf(reportStatus) }));
        }
        // The limit is 21 characters for a 21-byte field. A null fee address leaves the field
        // zero.
        if (feeAddr != null && feeAddr.length() > 21)
        {
            throw new IllegalArgumentException(
                    exceptionResource.get("string.field.length.exceeds", new String[] { "CNGPPaymentAffirmMessageError:", "feeAddr",
                            "21", String.valueOf(feeAddr.length()) }));
        }

        // 16 + 32 = 48, written big-endian as the first header word.
        total_Length = MESSAGE_HEADER_LENGTH + MESSAGE_BODY_LENGTH;
        buf = new byte[total_Length];
        ByteTools.int2byte(total_Length, buf, 0);

        commandID = PAYMENT_AFFIRM_COMMAND_ID;
        // Command status and sequence ID stay zero in the new buffer.
        ByteTools.int2byte(commandID, buf, 4);

        int pos = MESSAGE_HEADER_LENGTH;

        if (msgID != null)
        {
            this.msgID = msgID;
            System.arraycopy(this.msgID, 0, this.buf, pos, this.msgID.length);
        }
        // The offset advances by the full field width even when msgID is null or short, so the
        // status always lands at offset 26.
        pos += 10;

        this.reportStatus = reportStatus;

        // The range check makes this cast lossless, e.g. 200 becomes byte 0xC8.
        this.buf[pos] = (byte) this.reportStatus;

        pos++;

        if (feeAddr != null)
        {
            this.feeAddr = feeAddr;
            System.arraycopy(this.feeAddr.getBytes(), 0, this.buf, pos, this.feeAddr.length());
        }
        // pos ends at 48, exactly total_Length.
        pos += 21;
    }

    public CNGPPaymentAffirmMessage(byte[] buf)
    {
        total_Length = buf.length;
        // The length is recorded as a parameter before the size check.
        this.setParameter("message_length", total_Length);

        int msg_length = MESSAGE_HEADER_LENGTH + MESSAGE_BODY_LENGTH;
        // Buffers shorter than 48 bytes are rejected. Any bytes beyond 48 are ignored.
        if (buf.length < msg_length)
        {
            throw new IllegalArgumentException(exceptionResource.get("byte.field.length.minimum", new String[] {
                    "CNGPPaymentAffirmMessageError:", "buffer", String.valueOf(msg_length), String.valueOf(buf.length) }));
        }

        this.buf = buf;

        commandID = ByteTools.byte2int(this.buf, 4);
        this.setParameter("COMMAND_ID", commandID);

        sequenceID = ByteTools.byte2int(this.buf, 12);

        messageType = 256;
        this.setParameter("message_Type", messageType);

        int pos = MESSAGE_HEADER_LENGTH;

        msgID = new byte[10];
        System.arraycopy(this.buf, pos, this.msgID, 0, 10);
        this.setParameter("message_id", msgID);

        pos += 10;

        this.reportStatus = this.buf[pos];

        pos++;

        byte[] fee_Addr = new byte[21];
        System.arraycopy(this.buf, pos, fee_Addr, 0, 21);
        // All 21 bytes are decoded with the platform default charset, so zero padding stays inside
        // the string.
        feeAddr = new String(fee_Addr);
        this.setParameter(CNGPMessage.FEE_ADDR, feeAddr);
        pos += 21;
    }

    public byte[] getMsgID()
    {
        return msgID;
    }

    public int getReportStatus()
    {
        return reportStatus;
    }

    public String getFeeAddr()
    {
        return feeAddr;
    }

    /**
     * 消息内部保存的字符串。得本消息内容的获得
     */
    private String str = null;

    /**
     * 返回CNGPPaymentAffirmMessage消息的字符串描述
     * 
     * @return CNGPPaymentAffirmMessage消息的字符串描述.
     */
    public String toString()
    {
        // 判断字符串是否已经存在的目的在于提高访问速度
        // str是本类的一个全局变量
        if (null == str)
        {
            StringBuffer outStr = new StringBuffer(512);
            String line_separator = System.getProperty("line.separator");

            outStr.append(super.toString());
            outStr.append("CNGP_PAYMENT_AFFIRM_MESSAGE_BODY:{");
            outStr.append(line_separator);
            outStr.append(" msgID:");
            outStr.append(msgID);
            outStr.append(line_separator);
            outStr.append(" reportStatus:");
            outStr.append(reportStatus);
            outStr.append(line_separator);
            outStr.append(" feeAddr:");
            outStr.append(feeAddr);
            outStr.append('}');

            str = outStr.toString();
        }

        return str;
    }

    /**
     * the Function is to to convert to CNGPPaymentAffirmMessage from SMMessage
     */
    static PMessage getProtocolSpecificMessage(SMMessage message)
    {
        // A missing msgID gives null, a missing REPORT_STAT defaults to 0 and a missing FEE_ADDR
        // to null. The constructor then applies its size checks to these values.
        byte[] l_msgId = (byte[]) message.getParameter(CNGPMessage.MSG_ID_BYTEARRAY);
        int l_reportStatus = message.getParameter(CNGPMessage.REPORT_STAT, 0);
        String l_feeAddr = message.getParameter(CNGPMessage.FEE_ADDR, null);

        CNGPMessage cngpMessage = new CNGPPaymentAffirmMessage(l_msgId, l_reportStatus, l_feeAddr);
        return cngpMessage;
    }

}
