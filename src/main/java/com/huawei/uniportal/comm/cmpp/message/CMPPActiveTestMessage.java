/*
 * Builds and parses the CMPP active-test message, which has a 12-byte header and no body. One
 * constructor fills a fresh buffer with the length and command ID. The other checks a received
 * buffer's length and command ID, then records the command ID, type, raw content and sequence ID
 * as parameters. getProtocolSpecificMessage converts a generic SMMessage by ignoring its content
 * and building a new instance.
 */
package com.huawei.uniportal.comm.cmpp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.cmpp30.message.CMPP30Message;
import com.huawei.uniportal.utilities.ByteTools;

/**
 * 类名：CMPPActiveTestMessage. 功能描述：
 */
public class CMPPActiveTestMessage extends CMPP30Message {
    // No msg body.
    /**
     * 构造函数
     */
    public CMPPActiveTestMessage() {
        // The message is only the header: total length at offset 0, command ID at 4 and sequence
        // ID at 8, four bytes each, so 12 bytes in all.
        total_Length = 12;
        buf = new byte[total_Length];
        ByteTools.int2byte(total_Length, buf, 0);
        commandID = 8;
        // Bytes 8 to 11 stay zero from the new array, since nothing in this constructor writes a
        // sequence ID.
        ByteTools.int2byte(commandID, buf, 4);
    }
    
    /**
     * 构造函数
     * @param p_buf byte数组
     */
    public CMPPActiveTestMessage(byte[] p_buf) {
        total_Length = 12;
        // Checking the exact length first keeps the reads at offsets 4 and 8 inside the array; a
        // 16-byte buffer is refused even if its header looks right.
        if (p_buf.length != total_Length) {
            throw new IllegalArgumentException(exceptionResource.get("buffer.length", new String[] {
                    "ActiveTestMessageError:", "buffer", String.valueOf(total_Length), String.valueOf(p_buf.length) })); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        commandID = ByteTools.byte2int(p_buf, 4);
        setParameter("COMMAND_ID", commandID);
        // A buffer whose command ID is not 8 belongs to another message type and is refused, with
        // the expected value given in hex.
        if (8 != commandID) {
            throw new IllegalArgumentException(exceptionResource.get("commandid.field.value.check",
                    new String[] { "ActiveTestMessageError:", "commandID", Integer.toHexString(8), String.valueOf(commandID) })); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }

        messageType = 256;
        setParameter("message_Type", messageType);
        // The received array is kept, not copied, so later changes by the caller show through this
        // message.
        buf = p_buf;
        setParameter("msg_Content", p_buf);
        sequenceID = ByteTools.byte2int(buf, 8);
        setParameter("SEQUENCE_ID", sequenceID);
    }

    protected String getProtocolName() {
        return "CMPP";
    }

    private String string = null;

    /**
     * The text is built on the first call and cached in string, so later calls return the same
     * value.
     */
    public String toString() {
        if (null == string) {
            StringBuffer outStr = new StringBuffer(100);
            outStr.append(super.toString());
            outStr.append(getProtocolName());
            outStr.append("_ACTIVE_TEST_MESSAGE_BODY:{"); //$NON-NLS-1$
            outStr.append('}');
            string = outStr.toString();
        }
        return string;
    }

    /**
     * 由首类的对象转换为CMPP3.0的对象
     * 
     * @param p_message SMMessage
     * @return PMessage
     */
    static PMessage getProtocolSpecificMessage(SMMessage p_message) {
        // No field of p_message is read, so every conversion yields a fresh active test whose
        // sequence bytes are zero.
        return new CMPPActiveTestMessage();
    }
}
