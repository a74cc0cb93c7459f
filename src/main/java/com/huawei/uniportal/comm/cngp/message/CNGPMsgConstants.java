/*
 * Holds the string keys for message parameters, with the same values as the keys declared in
 * CNGPMessage. Extending MessageKeyConstants adds these to the keys defined there. The message
 * classes in this package pass the CNGPMessage copies of these keys to setParameter and
 * getParameter, e.g. FEE_ADDR and QUERY_USER_ADDRESS. The string values are what identify a
 * parameter, and they mix camel case ("msgID") with upper case ("IS_REPORT"), so a key must be
 * spelled exactly as its value.
 */
package com.huawei.uniportal.comm.cngp.message;

import com.huawei.uniportal.comm.base.message.MessageKeyConstants;

/**
 * 定义CNGP封装时用到的可选参数
 */

public class CNGPMsgConstants extends MessageKeyConstants {

    /**
     * 消息的id
     */
    public static final String MSG_ID_BYTEARRAY = "msgID";

    public static final String IS_REPORT = "IS_REPORT";

    public static final String MSG_FORMAT = "msgFormat";

    /**
     * The key value is "recvTime", whatever the constant's spelling.
     */
    public static final String RECIEVE_TIME = "recvTime";

    public static final String SOURCE_TERMINAL_ID = "srcTermID";

    /**
     * This key is distinct from DEST_TERMINAL_ID_ARRAY, whose value is "destTermID", so the two
     * name different parameters.
     */
    public static final String DEST_TERMINAL_ID = "DEST_TERMINAL_ID";

    public static final String PROTOCOL_ID = "protocolID";

    public static final String REPORT_ID = "REPORT_ID";

    public static final String REPORT_SUB = "REPORT_SUB";

    public static final String REPORT_DELIVERED = "REPORT_DELIVERED";

    public static final String REPORT_SUBMIT_DATE = "REPORT_SUBMIT_DATE";

    public static final String REPORT_DONE_DATE = "REPORT_DONE_DATE";

    public static final String REPORT_STAT = "REPORT_STAT";

    public static final String REPORT_ERROR = "REPORT_ERROR";

    public static final String REPORT_TEXT = "REPORT_TEXT";

    public static final String CONGESTION_STATE = "CONGESTION_STATE";

    public static final String CLIENT_ID = "CLIENT_ID";

    public static final String SHARED_SECRET = "SHARED_SECRET";

    public static final String LOGIN_MODE = "LOGIN_MODE";

    public static final String VERSION = "VERSION";

    public static final String AUTHENTICATOR_CLIENT = "AUTHENTICATOR_CLIENT";

    public static final String AUTHENTICATOR_SERVER = "AUTHENTICATOR_SERVER";

    public static final String TIMESTAMP = "TIMESTAMP";

    /**
     * CNGPPaymentAffirmMessage stores the decoded fee address under this key's value, "FEE_ADDR".
     */
    public static final String FEE_ADDR = "FEE_ADDR";

    public static final String SM_TYPE = "smType";

    public static final String SUB_TYPE = "subType";

    public static final String CHARGE_TERMID = "chargeTermID";

    public static final String SP_ID = "spID";

    public static final String SERVICE_ID = "serviceID";

    public static final String FEE_TYPE = "feeType";

    public static final String FEE_CODE = "feeCode";

    public static final String PRIORITY = "priority";

    /**
     * CNGPQueryUserStateMessage reads and writes the gateway number under this key.
     */
    public static final String SMGW_NO = "SMGW_NO";

    public static final String FWSSMGW_NO = "FWSSMGW_NO";

    public static final String SMSC_NO = "smscNo";

    public static final String DONE_TIME = "doneTime";

    public static final String AREA_CODE = "AREA_CODE";

    public static final String RESULT_NOTIFY_CODE = "RESULT_NOTIFY_CODE";

    /**
     * CNGPQueryUserStateMessage.getProtocolSpecificMessage reads the user address from this key,
     * and a missing value makes its constructor throw.
     */
    public static final String QUERY_USER_ADDRESS = "QUERY_USER_ADDRESS";

    public static final String USER_STATUS = "USER_STATUS";

    public static final String COUNT = "COUNT";

    public static final String NEED_REPORT = "needReport";

    public static final String FEE_USER_TYPE = "feeUserType";

    public static final String VALID_TIME = "validTime";

    public static final String AT_TIME = "atTime";

    /**
     * The value "destTermID" is reused for the array key, so DEST_TERMINAL_ID ("DEST_TERMINAL_ID")
     * is the one to use for a single destination.
     */
    public static final String DEST_TERMINAL_ID_ARRAY = "destTermID";

    public static final String DEST_TERMINAL_ID_COUNT = "DEST_TERMINAL_ID_COUNT";

    // cngp可选参数
    public static final String CNGP_OPTIONAL_PARAMS = "CNGP_OPTIONAL_PARAMS";

}
