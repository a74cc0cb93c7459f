/*
 * Parameter-map keys that SMGP 2.0 message classes use to read and write values on a generic
 * message, added to the base key set. Several names repeat keys from SMGPMessage with the same
 * values, such as TP_PID and OPTIONAL_PARAMS, so either class's constant finds the same entry.
 * Keys are matched by exact string and mix upper-case and lower-case spellings, so any value must
 * be copied character for character.
 */
package com.huawei.uniportal.comm.smgp20.message;

import com.huawei.uniportal.comm.base.message.MessageKeyConstants;

/**
 * 定义消息参数的关键字.
 * 
 */
public class SMGPMsgConstants extends MessageKeyConstants
{
    /** Submit message response parameters. */
    public static final String REQUEST_ID            = "REQUEST_ID";

    /** Deliver message(Status Report) parameters. */
    public static final String REPORT_ID             = "REPORT_ID";

    /**
     * This key and the report keys after it hold the parts of a status report carried in a deliver
     * message.
     */
    public static final String REPORT_SUB            = "REPORT_SUB";

    public static final String REPORT_DELIVERED      = "REPORT_DELIVERED";

    public static final String REPORT_SUBMIT_DATE    = "REPORT_SUBMIT_DATE";

    public static final String REPORT_DONE_DATE      = "REPORT_DONE_DATE";

    public static final String REPORT_STAT           = "REPORT_STAT";

    public static final String REPORT_ERROR          = "REPORT_ERROR";

    /**
     * The payment-affirm and query-user-state factories read the reserved field as a byte array
     * under this key.
     */
    public static final String RESERVE               = "reserve";

    /** parameter for response message */
    public static final String MSG_ID_BYTEARRAY      = "msg_id_bytearray";

    /**
     * Flag key telling a deliver message apart from a status report.
     */
    public static final String IS_REPORT             = "IS_REPORT";

    public static final String MSG_FORMAT            = "msg_format";

    /**
     * Spelled "recieve" in both name and value; a correctly spelled key would not match.
     */
    public static final String RECIEVE_TIME          = "recieve_time";

    public static final String SOURCE_TERMINAL_ID    = "source_terminal_id";

    /**
     * Upper-case value, unlike the lower-case source terminal key beside it.
     */
    public static final String DEST_TERMINAL_ID      = "DEST_TERMINAL_ID";

    public static final String DEST_TERMINAL_PSEUDO  = "dest_terminal_pseudo";

    public static final String DEST_TERMINAL_TYPE    = "dest_terminal_type";

    public static final String PROTOCOL_ID           = "PROTOCOL_ID";

    public static final String STATUS                = "STATUS";

    public static final String DEST_SMGWNO           = "dest_smgwno";

    public static final String SRC_SMGWNO            = "src_smgwno";

    public static final String SMC_NO                = "smc_no";

    public static final String REPORT_FLAG           = "report_flag";

    public static final String PRIORITY              = "priority";

    public static final String SERVICE_ID            = "service_id";

    public static final String FIXED_FEE             = "fixed_fee";

    public static final String FEE_CODE              = "fee_code";

    public static final String FEE_TYPE              = "fee_type";

    /**
     * The payment-affirm factory reads the fee address under this key and defaults it to null.
     */
    public static final String FEE_ADDR              = "FEE_ADDR";

    public static final String VALID_TIME            = "valid_time";

    public static final String AT_TIME               = "at_time";

    /**
     * The constant name is shortened but the value is the full "charge_terminal_id".
     */
    public static final String CHARGE_TERMID         = "charge_terminal_id";

    /** 客户端ID */
    public static final String CLIENT_ID             = "CLIENT_ID";

    /** 客户端密码 */
    public static final String SHARED_SECRET         = "SHARED_SECRET";
    
    /**
     * 通讯模块登录账号类型
     */
    public static final String LOGIN_MODE            = "LOGIN_MODE";

    /** 协议版本 */
    public static final String VERSION               = "VERSION";

    /** 客户化用户验证 */
    public static final String AUTHENTICATOR_CLIENT  = "AUTHENTICATOR_CLIENT";

    /** 服务器端响应客户验证返回的校验字段 */
    public static final String AUTHENTICATOR_SERVER  = "AUTHENTICATOR_SERVER";

    /** 本地通讯模块登录时间 */
    public static final String TIMESTAMP             = "TIMESTAMP";

    /** submit/deliver operation parameters */
    public static final String TP_PID                = "tp_pid";

    public static final String TP_UDHI               = "tp_udhi";

    public static final String LINK_ID               = "link_id";

    public static final String MSG_SRC               = "msg_src";

    public static final String CHARGE_USER_TYPE      = "charge_user_type";

    /**
     * Payment message type key, next to the submit and deliver keys.
     */
    public static final String PAY_MSG_TYPE          = "pay_msg_type";

    /** payment operation paramter */
    public static final String SP_ID                 = "SP_ID";

    public static final String AREA_CODE             = "area_code";

    /**
     * The query-user-state factory reads the gateway number under this key, defaulting to null.
     */
    public static final String SMG_NO                = "smg_no";

    public static final String FWSSMGW_NO            = "FWSSMGW_NO";

    public static final String DONE_TIME             = "done_time";

    public static final String CDR_TYPE              = "cdr_type";

    public static final String RESULT_NOTIFY_CODE    = "RESULT_NOTIFY_CODE";

    /**
     * The query-user-state factory reads the queried user number under this key.
     */
    public static final String QUERY_USER_ADDRESS    = "QUERY_USER_ADDRESS";

    public static final String COUNT                 = "COUNT";

    public static final String NEED_REPORT           = "need_report";

    public static final String DEST_TERMINAL_ID_ARRAY = "dest_terminal_id_array";

    public static final String DEST_TERMINAL_ID_COUNT = "DEST_TERMINAL_ID_COUNT";

    /**
     * The query-user-state response stores its whole optional TLV set under this key.
     */
    public static final String OPTIONAL_PARAMS       = "OPTIONAL_PARAMS";

    public static final String USER_STATUS           = "USER_STATUS";

    /**
     * The payment request copies this value into its forwarding gateway field, and PRENWKND below
     * into its SMC number, taking defaults from the message map.
     */
    public static final String NXTNWKND              = "nxtNwkNd";

    public static final String PRENWKND              = "preNwkNd";

    public static final String CHARGE_TERMINAL_PSEUDO = "charge_terminal_pseudo";

    public static final String CHARGE_TERMINAL_TYPE  = "charge_terminal_type";

    /**
     * Mixed case in "pk_Number" and "pk_Total" is part of the key.
     */
    public static final String PK_NUMBER             = "pk_Number";

    public static final String PK_TOTAL              = "pk_Total";

    public static final String SP_DEAL_RESULT        = "sp_deal_result";

    public static final String NODES_COUNT           = "nodes_count";

    public static final String SOURCE_TERMINAL_PSEUDO = "source_terminal_pseudo";

    public static final String SOURCE_TYPE           = "source_type";

    public static final String SUBMIT_MSG_TYPE       = "submit_msg_type";

    /**
     * Value keeps the camel case "mServiceID".
     */
    public static final String MSERVICEID            = "mServiceID";

}
