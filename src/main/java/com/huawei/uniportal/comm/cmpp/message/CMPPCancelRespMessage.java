/*
 * Builds and parses the CMPP cancel response: a 12-byte header followed by Success_Id. The total
 * length and the width of Success_Id come from the overridable getTotalLength and
 * getSuccessIDLength, 13 and 1 here, so both constructors follow whatever a subclass returns. The
 * byte[] constructor checks the length and command ID, then reads the sequence ID and Success_Id.
 * The int constructor accepts only 0 or 1 and writes the header and value into a new buffer.
 */
package com.huawei.uniportal.comm.cmpp.message;

import com.huawei.uniportal.comm.cmpp30.message.CMPP30Message;
import com.huawei.uniportal.utilities.ByteTools;

/**
 * 类名：CMPPCancelRespMessage. 功能描述：取消的返回信息
 */
public class CMPPCancelRespMessage extends CMPP30Message {
    // Success_Id byte len.
    private static final int MESSAGE_BODY_LENGTH = 1;

    // Success_Id
    private int success_Id;

    /**
     * 构造函数
     * 
     * @param p_buf byte数组
     */
    public CMPPCancelRespMessage(byte[] p_buf) {
        // Because this overridable method is called from the constructor, a subclass's length is
        // used before that subclass's own fields are set.
        total_Length = getTotalLength();
        if (p_buf.length != total_Length) {
            throw new IllegalArgumentException(exceptionResource.get("buffer.length", new String[] {
                    "CancelRespMessageError:", "buffer", String.valueOf(total_Length), String.valueOf(p_buf.length) })); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        commandID = ByteTools.byte2int(p_buf, 4);
        // Any other command ID means a different message, so the buffer is refused, with the
        // expected value given in hex.
        if (-2147483641 != commandID) {
            throw new IllegalArgumentException(exceptionResource.get("commandid.field.value.check",
                    new String[] { "CancelRespMessageError:", "commandID", Integer.toHexString(-2147483641), String.valueOf(commandID) })); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        setParameter("COMMAND_ID", commandID);
        buf = p_buf;
        // The sequence ID is kept in the field only; unlike the cancel request, it is not recorded
        // as a parameter.
        sequenceID = ByteTools.byte2int(buf, 8);
        setParameter("msg_Content", p_buf);
        int pos = 12;
        // Success_Id, read over its length (1 byte in CMPP 2.0, 4 in 3.0)
        success_Id = ByteTools.byte2int(buf, pos, getSuccessIDLength());
        // Recorded under CANCEL_RESP_SUCCESSID so that readers of the generic parameters can see
        // the outcome.
        setParameter("CANCEL_RESP_SUCCESSID", success_Id);
        pos += getSuccessIDLength();
    }

    /**
     * 获取Success_Id的字节长度
     * 
     * @return int
     */
    protected int getSuccessIDLength() {
        return MESSAGE_BODY_LENGTH;
    }

    /**
     * 构造函数
     * 
     * @param success_Id int
     */
    public CMPPCancelRespMessage(int success_Id) {
        // Only 0 and 1 pass; 2 or -1 throws before any buffer is allocated.
        if (success_Id < 0
                || success_Id > 1) {
            throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[] {
                    "CancelRespSmMessageError:", "success_Id", "from 0 to 1", String.valueOf(success_Id) })); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        // For this class this is 13 bytes: 12 header bytes plus one Success_Id byte.
        total_Length = getTotalLength();
        buf = new byte[total_Length];
        ByteTools.int2byte(total_Length, buf, 0);
        commandID = -2147483641;
        ByteTools.int2byte(commandID, buf, 4);
        // Success_Id 变成BYTE
        int pos = 12;
        this.success_Id = success_Id;
        // Only the byte at offset 12 is written; with a one-byte field, that byte holds the whole
        // value, 0 or 1.
        buf[pos] = (byte) this.success_Id;
        pos += getSuccessIDLength();
    }

    /**
     * 获取消息总长度
     * 
     * @return int
     */
    protected int getTotalLength() {
        return 13;
    }

    private String string = null;

    /**
     * toString
     * 
     * @return String
     */
    public String toString() {
        // The text is built on the first call and cached; unlike the other messages, it prints a
        // fixed CMPP_ prefix instead of calling getProtocolName.
        if (null == string) {
            StringBuffer outStr = new StringBuffer(128);
            String line_separator = System.getProperty("line.separator");
            outStr.append(super.toString());
            outStr.append("CMPP_CANCEL_RESP_MESSAGE_BODY:{"); //$NON-NLS-1$
            outStr.append(line_separator); //$NON-NLS-1$
            outStr.append(" Success_Id:"); //$NON-NLS-1$
            outStr.append(success_Id);
            outStr.append('}');
            string = outStr.toString();
        }
        return string;
    }

    public int getSuccess_Id() {
        return success_Id;
    }
}
