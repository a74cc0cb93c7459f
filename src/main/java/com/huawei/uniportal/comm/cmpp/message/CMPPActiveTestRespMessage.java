/*
 * Builds and parses the CMPP active-test response: a 12-byte header followed by one Reserved byte,
 * 13 bytes in all. The int constructor range-checks Reserved and writes the header and that byte
 * into a new buffer. The byte[] constructor checks the length and command ID, then reads the
 * sequence ID and Reserved and records them as parameters. getProtocolSpecificMessage takes the
 * first path, using the generic message's reserve parameter.
 */
package com.huawei.uniportal.comm.cmpp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.cmpp30.message.CMPP30Message;
import com.huawei.uniportal.utilities.ByteTools;

/**
 * CMPP测试保持连接的响应对象
 */
public class CMPPActiveTestRespMessage extends CMPP30Message {
    // Reserved
    private int reserved;

    /**
     * 构造函数
     * 
     * @param p_reserved int
     */
    public CMPPActiveTestRespMessage(int p_reserved) {
        // Reserved must fit in one unsigned byte; 256 would wrap to 0 in the cast below, so it is
        // refused here.
        if (p_reserved < 0
                || p_reserved > 255) {
            throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[] {
                    "ActiveTestRespMessageError:", "p_reserved", "from 0 to 255", String.valueOf(p_reserved) })); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        }
        total_Length = 13;
        buf = new byte[total_Length];
        ByteTools.int2byte(total_Length, buf, 0);
        // The parse constructor checks for this same value, so a message built here is accepted
        // when read back.
        commandID = -2147483640;
        ByteTools.int2byte(commandID, buf, 4);
        reserved = p_reserved;
        // Reserved
        int pos = 12;
        // Offset 12 is the first byte after the header; the cast keeps the low eight bits, so 200
        // is stored as 0xC8.
        buf[pos] = (byte) reserved;
    }

    /**
     * 构造函数
     * 
     * @param p_buf byte数组
     */
    public CMPPActiveTestRespMessage(byte[] p_buf) {
        total_Length = 13;
        // The length is checked before the command ID so that the reads at offsets 4, 8 and 12
        // cannot run past the array.
        if (p_buf.length != total_Length) {
            throw new IllegalArgumentException(exceptionResource.get("buffer.length", new String[] {
                    "ActiveTestRespMessageError:", "buffer", String.valueOf(total_Length), String.valueOf(p_buf.length) })); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        commandID = ByteTools.byte2int(p_buf, 4);
        setParameter("COMMAND_ID", commandID);
        if (-2147483640 != commandID) {
            throw new IllegalArgumentException(
                    exceptionResource.get("commandid.field.value.check", new String[] {
                            "ActiveTestRespMessageError:", "commandID", Integer.toHexString(-2147483640), String.valueOf(commandID) })); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        buf = p_buf;
        setParameter("msg_Content", p_buf);
        sequenceID = ByteTools.byte2int(buf, 8);
        setParameter("SEQUENCE_ID", sequenceID);
        int pos = 12;
        // Masking with 0xff reads the byte as unsigned, so a stored 0xC8 gives 200 instead of -56,
        // matching the 0 to 255 range the other constructor accepts.
        reserved = buf[pos] & 0xff;
        pos += 1;
        setParameter("reserve", reserved);
    }

    protected String getProtocolName() {
        return "CMPP";
    }

    private String str = null;

    /**
     * The text is built once and cached in str; repeat calls return the cached text.
     */
    public String toString() {
        if (null == str) {
            StringBuffer outStr = new StringBuffer(100);
            outStr.append(super.toString());
            outStr.append(getProtocolName());
            outStr.append("_ACTIVE_TEST_RESP_MESSAGE_BODY:{"); //$NON-NLS-1$
            outStr.append("Reserved:"); //$NON-NLS-1$
            outStr.append(reserved);
            outStr.append('}');
            str = outStr.toString();
        }
        return str;
    }

    public int getReserved() {
        return reserved;
    }

    /**
     * 由首类的对象转换为CMPP3.0的对象
     * 
     * @param p_message SMMessage
     * @return PMessage
     */
    protected static PMessage getProtocolSpecificMessage(SMMessage p_message) {
        // Reads the reserve parameter, passing 0 as the default; a value outside 0 to 255 makes
        // the constructor throw.
        int reserved = p_message.getParameter("reserve", 0);
        CMPPActiveTestRespMessage cmppMessage = new CMPPActiveTestRespMessage(reserved);
        return cmppMessage;
    }
}
