/*
 * Handles the header-only unbind request in both directions. The no-argument constructor builds a
 * 12-byte buffer holding the length 12 and command ID 0x11000002. The byte-array constructor
 * checks a received buffer's length and command ID, then reads its sequence ID. The body is empty,
 * so toString appends an empty brace pair.
 */
package com.huawei.uniportal.comm.smap.message;

import com.huawei.uniportal.comm.smap13.message.SMAP13Message;
import com.huawei.uniportal.utilities.ByteTools;

/**
 * SMAP的UNBindReqMessage类，解除连接申请
 */
public class SMAPUNBindReqMessage extends SMAP13Message
{

    /**
     * UNBind消息体：空
     */
    public static final int MESSAGE_BODY_LENGTH = 0;

    /**
     * 
     * 此构造函数用于生成整个UNBIND_REQMessage发送到SMAP
     * 
     */
    public SMAPUNBindReqMessage()
    {

        /* 计算消息长度，所有消息总长度 = 消息头长度(12) + 消息体长度 */
        totalLength = 12;
        /* 开辟缓冲区 */
        buf = new byte[totalLength];

        /* 生成消息头 */
        int pos = 0;

        /* Message Header Part */

        /* 消息总长度 */
        ByteTools.int2byte(totalLength, buf, pos);
        pos += 4;

        /* 指令ID */
        commandID = 0x11000002;
        ByteTools.int2byte(commandID, buf, pos);
        // pos ends at 8; bytes 8 to 11, where the parsing constructor reads the sequence ID, are
        // left zero here.
        pos += 4;

    }

    /**
     * 
     * 此构造函数用于解析收到的UNBIND_REQMessage
     * 
     * @param buf
     * 
     */
    public SMAPUNBindReqMessage(byte[] buf)
    {
        // A null array throws NullPointerException here. Arrays longer than 12 bytes pass, and the
        // extra bytes are ignored.
        totalLength = buf.length;
        /* check消息总长度 */
        if (totalLength < 12) {
            throw new IllegalArgumentException(exceptionResource
                    .get("byte.field.length.minimum", new String[] {
                            protocolName + "UNBindReqMessageError:",
                            "buffer",
                            String.valueOf(12),
                            String.valueOf(totalLength) }));
        }

        commandID = ByteTools.byte2int(buf, 4);
        // Only 0x11000002 passes. The error text gives the expected ID in hex and the actual one
        // in decimal.
        if (commandID != 0x11000002) {
            throw new IllegalArgumentException(exceptionResource.get(
                    "int.field.value.check", new String[] {
                            protocolName + "UNBindReqMessageError:",
                            "commandID",
                            Integer.toHexString(0x11000002),
                            String.valueOf(commandID) }));
        }
        this.buf = buf;

        /* 解析消息序列号 */
        sequenceID = ByteTools.byte2int(this.buf, 8);

    }

    private String str = null;

    /**
     * 取字符串对象
     * 
     * @return String
     */
    public String toString()
    {
        // The text is built on the first call and cached in str for later calls.
        if (null == str) {
            StringBuffer out = new StringBuffer(128);
            out.append(super.toString());
            out.append(protocolName);
            out.append("_UNBINDREQ_BODY:{}");
            str = out.toString();
        }
        return str;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.huawei.uniportal.comm.smap13.message.SMAP13Message#getProtocolName()
     */
    protected String getProtocolName()
    {
        return "SMAP";
    }

}
