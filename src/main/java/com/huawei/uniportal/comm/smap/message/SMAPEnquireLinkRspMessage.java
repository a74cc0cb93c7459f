/*
 * Represents the link-check response in both directions. The no-argument constructor builds a
 * 12-byte header-only buffer holding the length and command ID 0x81000003. The byte-array
 * constructor validates a received buffer and wraps it. There is no body, so toString adds only an
 * empty body label after the parent's text and caches the result.
 */
package com.huawei.uniportal.comm.smap.message;

import com.huawei.uniportal.comm.smap13.message.SMAP13Message;
import com.huawei.uniportal.utilities.ByteTools;

public class SMAPEnquireLinkRspMessage extends SMAP13Message
{
    //////////////////////////////////////////////////////
    // 常量定义
    //////////////////////////////////////////////////////
    
    // 消息体大小为0，原因为无消息体
    public static final int MESSAGE_BODY_LENGTH = 0;

    //////////////////////////////////////////////////////
    // 构造函数
    //////////////////////////////////////////////////////

    public SMAPEnquireLinkRspMessage()
    {
        // 计算需要分配的BUFFER长度.只包括12字节消息头
        totalLength = 12;
        // No sequence ID is written by this constructor, so header bytes 8 to 11 stay zero.
        buf = new byte[totalLength];

        // 消息长度结构
        ByteTools.int2byte(totalLength, buf, 0);

        // 消息类型结构
        commandID = 0x81000003;
        // This ID differs from the request's 0x11000003 only in the top byte, and each class
        // checks its own value exactly.
        ByteTools.int2byte(commandID, buf, 4);
    }

    public SMAPEnquireLinkRspMessage(final byte[] buf)
    {
        // 检查长度是否满足最低要求
        this.totalLength = buf.length;

        // Longer buffers are accepted; any extra bytes are kept in buf but never read.
        if (totalLength < 12)
        {
            throw new IllegalArgumentException(exceptionResource.get(
                    "byte.field.length.minimum", new String[] {
                            protocolName + "EnquireLinkRspMessageError:",
                            "buffer", String.valueOf(12),
                            String.valueOf(totalLength) }));
        }

        // 获取commandID消息类型，检测是否与本消息类型一致
        this.commandID = ByteTools.byte2int(buf, 4);
        // A request frame with 0x11000003 fails here even when its length fits.
        if (this.commandID != 0x81000003)
        {
            throw new IllegalArgumentException(exceptionResource.get(
                    "int.field.value.check", new String[] {
                            protocolName + "EnquireLinkRspMessageError:",
                            "commandID",
                            Integer.toHexString(0x81000003),
                            String.valueOf(this.commandID) }));
        }

        // 保存全部内容
        this.buf = buf;

        // 取得sequenceID
        this.sequenceID = ByteTools.byte2int(this.buf, 8);
    }

    // 缓存本消息对象的描述字符串
    private String str = null;

    public String toString()
    {
        // Built on the first call and reused afterwards.
        if (null == str)
        {
            // 更新本协议命令体输出变量
            StringBuffer out = new StringBuffer(128);

            out.append(super.toString());

            out.append(protocolName);
            out.append("_EnquireLinkRsp_BODY:{}");

            str = out.toString();
        }

        return str;
    }

    protected String getProtocolName()
    {
        return "SMAP";
    }
}
