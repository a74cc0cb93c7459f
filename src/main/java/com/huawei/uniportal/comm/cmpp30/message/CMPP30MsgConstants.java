/*
 * String keys for the parameter maps that carry CMPP30 message fields, grouped by message type.
 * Factories and decoders look entries up by these values, so keys are case-sensitive. Two
 * constants with equal values address the same entry. Because the class extends
 * MessageKeyConstants, the inherited keys are reachable through it too.
 */
package com.huawei.uniportal.comm.cmpp30.message;

import com.huawei.uniportal.comm.base.message.MessageKeyConstants;

public class CMPP30MsgConstants extends MessageKeyConstants {

	// TODO 所有字段都要以大写字母命名,现在先保留小写字母的命名方式，但后续应该把这里的key值都换成大写字母
	// Submit message
	public static final String CMPP_MESSAGE_PKNUMBER = "pk_Number";
	public static final String CMPP_MESSAGE_PKTOTAL = "pk_Total";
	public static final String REGISTERED_DELIVERY = "registered_Delivery";
	public static final String MSG_LEVEL = "msg_Level";
	public static final String SERVICE_ID = "service_Id";
	public static final String FEE_USERTYPE = "fee_UserType";
	public static final String FEE_TERMINALID = "fee_Terminal_Id";
	public static final String TP_PID = "tp_Pid";
	public static final String TP_UDHI = "tp_Udhi";
	public static final String MSG_FORMAT = "msg_Fmt";
	public static final String MSG_SRC = "msg_Src";
	public static final String FEE_TYPE = "fee_Type";
	public static final String FEE_CODE = "fee_Code";
	public static final String VALID_TIME = "valid_Time";
	public static final String AT_TIME = "at_Time";
	public static final String SRC_ID = "src_Id";
	public static final String DEST_TERMINAL_ID = "dest_Terminal_Id";
	/**
	 * Unlike its neighbours, this value is upper case, and lookups must match it exactly.
	 */
	public static final String DEST_ID = "DEST_ID";
	/**
	 * Shared key: the active-test response reads it as an int, and the query message reads it as a
	 * byte array.
	 */
	public static final String RESERVE = "reserve";
	
	/**
	 * Holds the message id as a byte array for the cancel factory.
	 */
	public static final String CANCELMESSAGE_MSGID_ARRAY = "CANCELMESSAGE_MSGID_ARRAY";
	public static final String CANCEL_RESP_SUCCESSID = "CANCEL_RESP_SUCCESSID";

	//ConnectMessage
	public static final String CONNECT_MSG_SRC_ADDR="CONNECT_MSG_SRC_ADDR";
	public static final String CONNECT_MSG_SHARED_SECRET="CONNECT_MSG_SHARED_SECRET";
	public static final String CONNECT_MSG_VERSION="CONNECT_MSG_VERSION";
	
	//ConnectRespMessage
	public static final String CONNECT_RESP_STATUS="CONNECT_RESP_STATUS";
	public static final String CONNECT_RESP_AUTHENTICATOR_ISMG="CONNECT_RESP_AUTHENTICATOR_ISMG";
	public static final String CONNECT_RESP_VERSION="CONNECT_RESP_VERSION";
	
	//DeliverMessage
	public static final String DELIVERMESSAGE_MSG_ID="DELIVERMESSAGE_MSG_ID";
	public static final String DELIVERMSG_REPORT_MSGID="DELIVERMSG_REPORT_MSGID";
	public static final String DELIVERMSG_REPORT_STAT="DELIVERMSG_REPORT_STAT";
	public static final String DELIVERMSG_REPORT_SUBMITTIME="DELIVERMSG_REPORT_SUBMITTIME";
	public static final String DELIVERMSG_REPORT_DONETIME="DELIVERMSG_REPORT_DONETIME";
	public static final String DELIVERMSG_REPORT_DEST_TERMINALID="DELIVERMSG_REPORT_DEST_TERMINALID";
	public static final String DELIVERMSG_REPORT_SMSC_SEQUENCE="DELIVERMSG_REPORT_SMSC_SEQUENCE";

	//DeliverRespMessage
	public static final String DELIVER_RESP_MSGID_ARRAY="DELIVER_RESP_MSGID_ARRAY";

	//QueryMessage
	public static final String QUERYMSG_TIME="QUERYMSG_TIME";
	public static final String QUERYMSG_QUERYTYPE="QUERYMSG_QUERYTYPE";
	public static final String QUERYMSG_QUERYCODE="QUERYMSG_QUERYCODE";

	//QueryRespMessage
	public static final String QUERY_RESP_MT_TLMSG="QUERY_RESP_MT_TLMSG";
	public static final String QUERY_RESP_MT_TLUSR="QUERY_RESP_MT_TLUSR";
	public static final String QUERY_RESP_MT_SCS="QUERY_RESP_MT_SCS";
	public static final String QUERY_RESP_MT_WT="QUERY_RESP_MT_WT";
	public static final String QUERY_RESP_MT_FL="QUERY_RESP_MT_FL";
	public static final String QUERY_RESP_MO_SCS="QUERY_RESP_MO_SCS";
	public static final String QUERY_RESP_MO_WT="QUERY_RESP_MO_WT";
	public static final String QUERY_RESP_MO_FL="QUERY_RESP_MO_FL";
	
	// 以下字段命名为了程序统一，应该改造为全大写
	public static final String SRC_TERMINAL_TYPE="SRC_TERMINAL_TYPE";
	/**
	 * LINK_ID and LINKID have different values, so they name separate entries. The deliver decoder
	 * and the submit builder use LINKID.
	 */
	public static final String LINK_ID="LINK_ID";
	public static final String DEST_TERMINAL_TYPE = "dest_Terminal_Type";
	public static final String FEE_TERMIAL_TYPE = "fee_Terminal_type";
	public static final String LINKID = "LinkID";
}
