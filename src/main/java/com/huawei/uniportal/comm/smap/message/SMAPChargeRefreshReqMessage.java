/*
 * Builds the outgoing refresh notification request: a 12-byte header followed by the raw
 * table-name bytes, with the length and the parent's RefreshCMNotify_Req_ID written into the
 * header. The constructor checks the name and copies it into the buffer once. It also keeps the
 * same array by reference for getTableName and for the toString text, which is built on first use
 * and cached.
 */
package com.huawei.uniportal.comm.smap.message;

import com.huawei.uniportal.utilities.ByteTools;

/** SMAP过程消息：增量或者全量同步通知请求
 */
public class SMAPChargeRefreshReqMessage extends SMAPHWMessage
{
    ////////////////////////////////////////////////////////////////
    // 变量定义
    //
    // 消息体长度
    public static final int MESSAGE_BODY_LENGTH = 0;

    // 表名
    private final byte[] table_Name;
    
    ////////////////////////////////////////////////////////////////
    // 构造函数
    //
    /** 构造函数
     * @param tableName
     */
    public SMAPChargeRefreshReqMessage(byte[] tableName)
    {      
        // 要求：tableName不超过100字节
        // 可以放宽要求，允许为null
        if (tableName != null && tableName.length > 100)
            throw new IllegalArgumentException(exceptionResource.get(
                    "byte.field.length.exceeds",
                    new String[] { protocolName + "ChargeRefreshReqMessageError:",
                            "tableName", "100",
                            String.valueOf(tableName.length) }));

        // 分配BUFFER：12字节消息头加表名
        totalLength = 12 + (null == tableName ? 0 : tableName.length);
        // Example: a 6-byte name gives totalLength 18, and a null name gives a header-only 12-byte
        // buffer; this constructor does not write bytes 8 to 11, so they stay zero here.
        buf = new byte[totalLength];

        // 消息长度结构
        ByteTools.int2byte(totalLength, buf, 0);

        // 消息类型结构
        commandID = RefreshCMNotify_Req_ID;
        ByteTools.int2byte(commandID, buf, 4);

        // 消息体:表名
        this.table_Name = tableName;
        if (this.table_Name != null)
        {
            System.arraycopy(this.table_Name, 0, buf, 12, this.table_Name.length);
        }
    }

    public byte [] getTableName()
    {
        // Returns the caller's own array, not a copy, so later changes to that array show here but
        // not in buf.
        return table_Name;
    }

    private String strOut = null;

    public String toString()
    {
        // Built on the first call and reused afterwards.
        if (null == strOut)
        {
            String lineSeparator = System.getProperty("line.separator");
            StringBuffer outStr = new StringBuffer(64);

            outStr.append(super.toString());

            outStr.append("SMAP_ChangeRefreshReq_BODY:{ ");
            outStr.append(lineSeparator);

            outStr.append(" tableName:");
            outStr.append(ByteTools.byte2string(table_Name));

            outStr.append(" }");

            strOut = outStr.toString();
        }

        return strOut;
    }

    protected String getProtocolName()
    {
        return "SMAP";
    }
}
