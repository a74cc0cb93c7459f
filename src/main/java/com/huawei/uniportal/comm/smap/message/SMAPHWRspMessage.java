/*
 * Parses a generic response whose body is a single 4-byte result, requiring at least 16 bytes. It
 * checks the length, then reads the command ID and sequence ID from the header and the result at
 * offset 12. Subclasses supply getMsgName, which names the message in the length error and in
 * toString.
 */
package com.huawei.uniportal.comm.smap.message;

import com.huawei.uniportal.utilities.ByteTools;

// SMAP过程消息：私有的应答消息
public class SMAPHWRspMessage extends SMAPHWMessage
{
    // 消息体长度
    public static final int MESSAGE_BODY_LENGTH = 4;

    // result值
    // 4字节的结果
    private final int result;
    /**
     * 构造函数
     * @param buf
     */
    public SMAPHWRspMessage(byte[] buf)
    {
        // getMsgName runs here during construction, before subclass fields are set; an override
        // that returns a constant, as SMAPChargeRefreshRspMessage does, works at this point.
        totalLength = buf.length;

        // 最小长度：12字节消息头加4字节消息体
        if (totalLength < 16)
            throw new IllegalArgumentException(exceptionResource.get(
                    "byte.field.length.minimum", new String[] {
                            getMsgName() + "Error:", "buffer",
                            String.valueOf(16),
                            String.valueOf(totalLength) }));

        // 获取commandID消息类型
        commandID = ByteTools.byte2int(buf, 4);
        
        // commandID is read but not compared, so any command whose buffer is at least 16 bytes is
        // accepted and kept without copying.
        this.buf = buf;

        // sequenceID
        sequenceID = ByteTools.byte2int(this.buf, 8);

        // result
        int indexTemp = 12;

        result = ByteTools.byte2int(this.buf, indexTemp);
        indexTemp += 4;

    }
    
    /**
     * 获取结果值
     */
    public int getResult()
    {
        return result;
    }

    private String str = null;

    /**
     * 获取定义的toString
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        if (null == str)
        {
            String lineSeparator = System.getProperty("line.separator");
            StringBuffer outStr = new StringBuffer(128);

            outStr.append(super.toString());

            outStr.append(getMsgName()).append("_BODY:{ ");
            outStr.append(lineSeparator);

            outStr.append(" result:");
            outStr.append(result);

            outStr.append(" }");

            str = outStr.toString();
        }

        return str;
    }

    protected String getMsgName()
    {
        // In this class the name is null, which string concatenation prints as the text null.
        return null;
    }
}
