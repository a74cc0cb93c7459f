/*
 * Builds the 16-byte response sent back for an order-relation update notification, holding only a
 * result code. The constructor writes the total length at offset 0, command ID 0x81000010 at
 * offset 4 and the result code at offset 12. Bytes 8 to 11 are not written here.
 */
package com.huawei.uniportal.comm.smap.message;

import com.huawei.uniportal.comm.smap13.message.SMAP13Message;
import com.huawei.uniportal.utilities.ByteTools;

public class SMAPOrderRelationUpdateNotifyRspMessage extends SMAP13Message
{
    public static final int MESSAGE_BODY_LENGTH = 4;

    private final int resultCode;

    /**
     * @param resultCode 结果码
     */
    public SMAPOrderRelationUpdateNotifyRspMessage(int resultCode)
    {
        this.totalLength = 12+MESSAGE_BODY_LENGTH;
        this.buf = new byte[this.totalLength];

        ByteTools.int2byte(this.totalLength, this.buf, 0);
        this.commandID = 0x81000010;
        ByteTools.int2byte(this.commandID, this.buf, 4);

        int pos = 12;

        this.resultCode = resultCode;
        ByteTools.int2byte(this.resultCode, this.buf, pos);
        pos += 4;
    }

    public int getResultCode()
    {
        return this.resultCode;
    }

    private String str = null; // 字符串化时的临时字符串

    /**
     * Cached after the first call. The body is printed on one line, without the line separators
     * the other messages use.
     */
    public String toString()
    {
        if (this.str == null)
        {
            StringBuffer out = new StringBuffer(128);
            out.append(super.toString());
            out.append("SMAP_OrderRelationUpdateNotifyRsp_BODY:{");
            out.append(" resultCode:").append(this.resultCode);
            out.append('}');

            this.str = out.toString();
        }

        return this.str;
    }
}
