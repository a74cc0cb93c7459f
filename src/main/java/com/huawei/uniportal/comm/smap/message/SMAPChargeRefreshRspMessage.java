/*
 * Parses the refresh notification response by passing the buffer to the shared response parser and
 * supplying its own message name for error and toString text.
 */
package com.huawei.uniportal.comm.smap.message;

/** SMAP过程消息：增量或者全量同步通知应答
 */
public class SMAPChargeRefreshRspMessage extends SMAPHWRspMessage
{

    /**
     * 构造函数
     * @param buf
     */
    public SMAPChargeRefreshRspMessage(final byte[] buf)
    {
        super(buf);
    }

    /**
     * 获取消息名
     * @see com.huawei.uniportal.comm.smap.message.SMAPHWRspMessage#getMsgName()
     */
    protected String getMsgName()
    {
        return "SMAPChargeRefreshRspMessage";
    }

}
