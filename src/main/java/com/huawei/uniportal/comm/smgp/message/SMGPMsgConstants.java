/*
 * Collects the string keys under which SMGP message fields are stored in and read from a message's
 * parameter map. Each value here equals the same-named constant in SMGPMessage, so code can use
 * either class, but the two lists have to be changed together or lookups will miss. Unlike
 * SMGPMessage, this class holds no command IDs or status codes.
 */
package com.huawei.uniportal.comm.smgp.message;

import com.huawei.uniportal.comm.base.message.MessageKeyConstants;

public class SMGPMsgConstants extends MessageKeyConstants {
	/* Report */
	public static final String REQUEST_ID = "REQUEST_ID";
	public static final String REPORT_ID = "REPORT_ID";
	public static final String REPORT_SUB = "REPORT_SUB";
	public static final String REPORT_DELIVERED = "REPORT_DELIVERED";
	public static final String REPORT_SUBMIT_DATE = "REPORT_SUBMIT_DATE";
	public static final String REPORT_DONE_DATE = "REPORT_DONE_DATE";
	public static final String REPORT_STAT = "REPORT_STAT";
	public static final String REPORT_ERROR = "REPORT_ERROR";
	public static final String RESERVE = "reserve";
	public static final String MSG_ID_BYTEARRAY = "msg_id_bytearray";
	public static final String IS_REPORT = "IS_REPORT";
	public static final String MSG_FORMAT = "msg_format";

	/* User Data */
	public static final String RECIEVE_TIME = "recieve_time";
	public static final String SOURCE_TERMINAL_ID = "source_terminal_id";
	public static final String DEST_TERMINAL_ID = "dest_terminal_id";
	public static final String PROTOCOL_ID = "PROTOCOL_ID";
	public static final String STATUS = "STATUS";
	public static final String DEST_SMGWNO = "dest_smgwno";
	public static final String SRC_SMGWNO = "src_smgwno";
	public static final String SMC_NO = "smc_no";
	public static final String REPORT_FLAG = "report_flag";
	public static final String PRIORITY = "priority";
	public static final String SERVICE_ID = "service_id";
	public static final String FIXED_FEE = "fixed_fee";
	public static final String FEE_CODE = "fee_code";
	public static final String FEE_TYPE = "fee_type";
	public static final String FEE_ADDR = "FEE_ADDR";
	public static final String VALID_TIME = "valid_time";
	public static final String AT_TIME = "at_time";
	/**
	 * The key text, charge_terminal_id, differs from the constant's name, so look it up through
	 * the constant rather than by a guessed string.
	 */
	public static final String CHARGE_TERMID = "charge_terminal_id";

	/* Login */
	public static final String CLIENT_ID = "CLIENT_ID";
	public static final String SHARED_SECRET = "SHARED_SECRET";
	public static final String LOGIN_MODE = "LOGIN_MODE";
	public static final String VERSION = "VERSION";

	public static final String AUTHENTICATOR_CLIENT = "AUTHENTICATOR_CLIENT";
	public static final String AUTHENTICATOR_SERVER = "AUTHENTICATOR_SERVER";
	public static final String TIMESTAMP = "TIMESTAMP";

	public static final String PAY_MSG_TYPE = "pay_msg_type";
	public static final String SP_ID = "sp_id";
	public static final String AREA_CODE = "area_code";
	public static final String SMG_NO = "smg_no";
	public static final String FWD_SMG_NO = "fwd_smg_no";
	public static final String DONE_TIME = "done_time";
	public static final String CDR_TYPE = "cdr_type";
	
	public static final String RESULT_NOTIFY_CODE = "RESULT_NOTIFY_CODE";
	public static final String QUERY_USER_ADDRESS = "QUERY_USER_ADDRESS";
	public static final String COUNT = "COUNT";
	
	public static final String NEED_REPORT = "need_report";
	
	//设获取接收号码参数的数组, 
	public static final String DEST_TERMINAL_ID_ARRAY = "dest_terminal_id_array";
	//设获取接收号码数目的参数
	public static final String DEST_TERMINAL_ID_COUNT = "DEST_TERMINAL_ID_COUNT";
	
	/**
	 * Same value as SMGPMessage.USER_STATUS.
	 */
	public static final String USER_STATUS = "USER_STATUS";

}
