package com.huawei.uniportal.comm.sm7.message;

import com.huawei.uniportal.comm.base.message.MessageKeyConstants;

/**
 * SM7 Message Constants <br>
 * <br>
 */
public class SM7MsgConstants extends MessageKeyConstants
{    
    /** submit message key. msg_id. */
    public static final String MSG_ID_BYTEARRAY = "MSG_ID_BYTEARRAY";

    /** deliver message key.信息是否为状态报告 */
    public static final String IS_REPORT = "IS_REPORT";

    /** msg_format.*/
    public static final String MSG_FORMAT  = "msg_format";

    /** deliver message key. receive time. */
    public static final String RECIEVE_TIME = "RECIEVE_TIME";

    /** Source terminal Id. */
    public static final String SOURCE_TERMINAL_ID = "source_terminal_id";

    /** source pseudo flag*/
    public static final String SOURCE_PSEUDO_FLAG = "SOURCE_PSEUDO_FLAG";

    /** source term pseudo. */
    public static final String SOURCE_TERM_PSEUDO = "SOURCE_TERM_PSEUDO";

    /** ems flag*/
    public static final String EMS_FLAG = "ems_flag";

    /** destination terminal IDs.*/
    public static final String DEST_TERMINAL_ID = "dest_terminal_id";

    /** dest term pseudo.*/
    public static final String DEST_TERM_PSEUDO = "dest_term_pseudo";

    /** charge term pseudo. */
    public static final String CHARGE_TERM_PSEUDO = "charge_term_pseudo";

    /** protocol id*/
    public static final String PROTOCOL_ID = "protocol_id";

    /** link id */
    public static final String LINK_ID = "link_id";

    /** report message key id. */
    public static final String REPORT_ID = "REPORT_ID";

    /** report message key sub. */
    public static final String REPORT_SUB = "REPORT_SUB";

    /** report message key delivered.*/
    public static final String REPORT_DELIVERED = "REPORT_DELIVERED";

    /** report submit date.*/
    public static final String REPORT_SUBMIT_DATE = "REPORT_SUBMIT_DATE";

    /** report done date. */
    public static final String REPORT_DONE_DATE = "REPORT_DONE_DATE";

    /** report stat. */
    public static final String REPORT_STAT = "REPORT_STAT";

    /** report err. */
    public static final String REPORT_ERROR = "REPORT_ERROR";

    /** report text. */
    public static final String REPORT_TEXT = "REPORT_TEXT";
    
    /** congestion state */
    public static final String CONGESTION_STATE = "CONGESTION_STATE";

    /** charge pseudo flag */
    public static final String CHARGE_PSEUDO_FLAG = "charge_pseudo_flag";    

    /**
     * Client Id key for SM7 LoginMessage.
     * 
     */
    public static final String CLIENT_ID = "CLIENT_ID";

    /**
     * Share Secret key for SM7 LoginMessage.
     * 
     */
    public static final String SHARED_SECRET = "SHARED_SECRET";

    /**
     * Login Mode key for SM7 LoginMessage.
     * 
     */
    public static final String LOGIN_MODE = "LOGIN_MODE";

    /**
     * Version key for SM7 LoginMessage.
     * 
     */
    public static final String VERSION = "VERSION";

    /**
     * Authenticator Client key for SM7 LoginMessage.
     * 
     */
    public static final String AUTHENTICATOR_CLIENT = "AUTHENTICATOR_CLIENT";

    /**
     * Authenticator Server key for SM7 LoginMessage.
     * 
     */
    public static final String AUTHENTICATOR_SERVER = "AUTHENTICATOR_SERVER";    
    
    /**
     * Key for the TIMESTAMP value in a message's parameter map; the value is upper case, unlike
     * some neighbouring keys.
     */
    public static final String TIMESTAMP = "TIMESTAMP";
    
    /**
     * Key for the FEE_ADDR value; keys are matched as exact strings, so the case of the value
     * matters.
     */
    public static final String FEE_ADDR = "FEE_ADDR";
    
    /** 本地 短信类型*/
    public static final String SM_TYPE = "SM_TYPE";
    
    /**
     * From here on several keys are lower case or mixed case ("fee_Type", "valid_Time",
     * "at_Time"); lookups must use these constants rather than retyped literals.
     */
    public final static String SUB_TYPE = "sub_type";
    
    public final static String CHARGE_TERMID = "charge_terminal_id";
    
    public final static String SP_ID = "sp_id";
    
    public final static String SERVICE_ID = "service_id";
    
    /**
     * The value has a capital T ("fee_Type"), which differs from the constant's name; a lookup
     * with "fee_type" would not match.
     */
    public final static String FEE_TYPE = "fee_Type";
    
    public final static String FEE_CODE = "fee_code";
    
    public final static String PRIORITY = "priority";
    
    public final static String SMGW_NO = "SMGW_NO";
    
    public final static String FWSSMGW_NO = "FWSSMGW_NO";
    
    public final static String SMSC_NO = "SMSC_NO";
    
    public final static String DONE_TIME = "DONE_TIME";
    
    public final static String AREA_CODE = "AREA_CODE";
    
    public final static String RESULT_NOTIFY_CODE = "RESULT_NOTIFY_CODE";
    
    public final static String QUERY_USER_ADDRESS = "QUERY_USER_ADDRESS";
    
    public final static String USER_STATUS = "USER_STATUS";
    
    /**
     * Generic count key; it is separate from DEST_TERMINAL_ID_COUNT, which counts the destination
     * array.
     */
    public final static String COUNT = "COUNT";
    
    /**
     * Key for the need_report flag, lower case like the other submit fields.
     */
    public static final String NEED_REPORT = "need_report";
    
    /**
     * FEE_USER_TYPE<br>
     * 计费用户的号码类型
     */
    public static final String FEE_USER_TYPE = "fee_user_type";
    
    /**
     * 点对点的有效期
     */
    public static final String VALID_TIME = "valid_Time";
    
    /** SM7:at time set for query, submit message. */
    public static final String AT_TIME = "at_Time";
    
    /** 一条消息可发送给多个人：目的号码数组及数量 */
    public static final String DEST_TERMINAL_ID_ARRAY = "DEST_TERMINAL_ID_ARRAY";
    /**
     * Count paired with DEST_TERMINAL_ID_ARRAY; producers should keep it equal to the array
     * length.
     */
    public static final String DEST_TERMINAL_ID_COUNT = "DEST_TERMINAL_ID_COUNT";
    
    /**
     * Destination pseudo flag, a companion to DEST_TERM_PSEUDO; the two keys differ only in their
     * wording.
     */
    public static final String DEST_PSEUDO_FLAG = "dest_pseudo_flag";
}
