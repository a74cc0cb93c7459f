/*
 * Defines the string keys under which SGIP field values are stored in and read from a message's
 * parameter map, adding SGIP names to those inherited from MessageKeyConstants. Each string
 * matches the same-named constant in SGIPMessage, so a value stored under one set can be looked up
 * with the other.
 */
package com.huawei.uniportal.comm.sgip.message;

import com.huawei.uniportal.comm.base.message.MessageKeyConstants;

public  class SGIPMsgConstants extends MessageKeyConstants {

//	Login
	public static final String LOGIN_TYPE = "LOGIN_TYPE";
	public static final String LOGIN_NAME = "LOGIN_NAME";
	public static final String LOGIN_PASSWORD = "LOGIN_PASSWORD";
	public static final String RESERVE = "reserve";
	
//	SMS Common	
	public static final String RESULT = "RESULT";

	public static final String SP_NUMBER = "sp_Number";
//	 SMS (mt & mo)	
	public static final String TP_PID = "tp_pid";
	public static final String TP_UDHI = "tp_udhi";
	public static final String MESSAGE_CODING = "messageCoding";

//	 Report
	public static final String SUBMIT_SEQUENCE_NUMBER = "SUBMIT_SEQUENCE_NUMBER";   
	/**
	 * Keys that SGIPReportMessage uses when it publishes the decoded submit sequence number,
	 * report type, state and error code.
	 */
	public static final String REPORT_TYPE = "REPORT_TYPE";		 
	public static final String STATE = "STATE";							 
	public static final String ERROR_CODE = "ERROR_CODE";	 
	
	public static final String SERVICE_TYPE = "service_Type";
	public static final String SMG_CODE = "smg_code";   
	public static final String PRIORITY = "priority";
	public static final String PAY_MSDN = "pay_msdn";
	public static final String FEE_VALUE = "fee_Value";
	public static final String FEE_TYPE = "fee_Type";
	public static final String CHARGE_NUMBER = "charge_Number";
	public static final String GIVEN_VALUE = "given_Value";
	public static final String MORE_LATETOMTF_FLAG = "more_latetoMTF_Flag";
	public static final String ORGINAL_SMG_MSG_SEQUENCE = "ORGINAL_SMG_MSG_SEQUENCE";

	/**
	 * USER_NUMBER also holds the user number decoded from a report body.
	 */
	public static final String USER_NUMBER = "user_Number";
	public static final String USER_COUNT = "USER_COUNT";
	public static final String USER_NUMBER_ARRAY = "USER_NUMBER_ARRAY";
	public static final String USER_CONDITION = "USER_CONDITION";

	public static final String CORP_ID = "corp_Id";
	public static final String AGENT_FLAG = "agentFlag";
	public static final String EXPIRE_TIME = "expireTime";
	public static final String SCHEDULE_TIME = "scheduleTime";
	public static final String REPORT_FLAG = "report_Flag";
}
