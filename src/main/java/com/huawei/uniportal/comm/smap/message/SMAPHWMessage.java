/*
 * Holds command ID constants for the private-extension messages and declares nothing else. The
 * refresh request class writes RefreshCMNotify_Req_ID into its header, and the response parser
 * built on this class reads whatever ID arrives.
 */
package com.huawei.uniportal.comm.smap.message;

// SMAP过程消息，私有扩展
public abstract class SMAPHWMessage extends SMAPMessage
{
    // 同步通知消息命令值定义.这部分信息通常为扩展用户自定义消息值
    public static final int id_SyncServiceDataNotify_Req = 0x200000A0;

    /**
     * Each sync response ID equals its request ID except in the top byte, 0x21 instead of 0x20.
     */
    public static final int id_SyncServiceDataNotify_Rsp = 0x210000A0;

    public static final int id_SyncProductDataNotify_Req = 0x200000A1;

    public static final int id_SyncProductDataNotify_Rsp = 0x210000A1;

    public static final int id_SyncTrafficProductDataNotify_Req = 0x200000A2;

    public static final int id_SyncTrafficProductDataNotify_Rsp = 0x210000A2;

    public static final int id_SyncProductDiscountDataNotify_Req = 0x200000A3;

    public static final int id_SyncProductDiscountDataNotify_Rsp = 0x210000A3;

    public static final int id_SyncWholeSaleProductDataNotify_Req = 0x200000A4;

    public static final int id_SyncWholeSaleProductDataNotify_Rsp = 0x210000A4;

    public static final int id_SyncOtherDataNotify_Req = 0x200000A5;

    public static final int id_SyncOtherDataNotify_Rsp = 0x210000A5;

    // 增量或者全量同步通知
    public static final int RefreshCMNotify_Req_ID = 0x1000008A;

    /**
     * This pair differs only in the top byte, 0x10 for the request and 0x80 for the response.
     */
    public static final int RefreshCMNotify_Rsp_ID = 0x8000008A;
}
