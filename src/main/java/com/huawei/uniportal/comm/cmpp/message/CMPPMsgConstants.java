package com.huawei.uniportal.comm.cmpp.message;

import com.huawei.uniportal.comm.base.message.MessageKeyConstants;

/**
 * class_name: CMPPMsgConstants   <br>  
 * description: Contains the key constants to access the various parameters 
 *  of a Message.  <br> 
 */
public class CMPPMsgConstants extends MessageKeyConstants
{
    /** CMPP_MESSAGE_PKNUMBER  
     *      CMPP_MESSAGE_PKNUMBER */
    public static final String CMPP_MESSAGE_PKNUMBER = "pk_Number";
    /** CMPP_MESSAGE_PKTOTAL  
     *      CMPP_MESSAGE_PKTOTAL */
    public static final String CMPP_MESSAGE_PKTOTAL = "pk_Total";
    /** REGISTERED_DELIVERY  */
    public static final String REGISTERED_DELIVERY = "registered_Delivery";
    /** MSG_LEVEL  
        MSG_LEVEL */
    public static final String MSG_LEVEL = "msg_Level";
    /** SERVICE_ID  
        SERVICE_ID */
    public static final String SERVICE_ID = "service_Id";
    /** FEE_USERTYPE  
        FEE_USERTYPE */
    public static final String FEE_USERTYPE = "fee_UserType";
    /** FEE_TERMINALID  
        FEE_TERMINALID */
    public static final String FEE_TERMINALID = "fee_Terminal_Id";
    /** TP_PID  
        TP_PID */
    public static final String TP_PID = "tp_Pid";
    /** TP_UDHI  
        TP_UDHI */
    public static final String TP_UDHI = "tp_Udhi";
    /** MSG_FORMAT  
        MSG_FORMAT */
    public static final String MSG_FORMAT = "msg_Fmt";
    /** MSG_SRC  
        MSG_SRC */
    public static final String MSG_SRC = "msg_Src";
    /** FEE_TYPE  
        FEE_TYPE */
    public static final String FEE_TYPE = "fee_Type";
    /** FEE_CODE  
        FEE_CODE */
    public static final String FEE_CODE = "fee_Code";
    /** VALID_TIME  
        VALID_TIME */
    public static final String VALID_TIME = "valid_Time";
    /** AT_TIME  
        AT_TIME */
    public static final String AT_TIME = "at_Time";
    /** SRC_ID  
        SRC_ID */
    public static final String SRC_ID = "src_Id";
    /** DEST_TERMINAL_ID_ARRAY  
        DEST_TERMINAL_ID_ARRAY */
    public static final String DEST_TERMINAL_ID_ARRAY = "dest_Terminal_Id";
    /** DEST_ID  
        DEST_ID */
    public static final String DEST_ID = "dest_Id";
    /** RESERVE  
        RESERVE */
    public static final String RESERVE = "reserve";
    /** Added this key to the CMPP Message Keys to get the 
        msg_Id array of CANCEL Message  */
    public static final String CANCELMESSAGE_MSGID_ARRAY = "CANCELMESSAGE_MSGID_ARRAY";

    /** Added this key to the CMPP Message Keys to get the 
        cancel_success_id value  */
    public static final String CANCEL_RESP_SUCCESSID = "CANCEL_RESP_SUCCESSID";

    /** Added this key to the CMPP Message Keys to get the 
        source address */
    public static final String CONNECT_MSG_SRC_ADDR = "CONNECT_MSG_SRC_ADDR";

    /** Added this key to the CMPP Message Keys to get the 
     Shared_Secret*/
    public static final String CONNECT_MSG_SHARED_SECRET = "CONNECT_MSG_SHARED_SECRET";
    /** Added this key to the CMPP Message Keys to get the 
     version*/
    public static final String CONNECT_MSG_VERSION = "CONNECT_MSG_VERSION";
    /** Added this key to the CMPP Message Keys to get the 
     status of ConnectResp Message*/
    public static final String CONNECT_RESP_STATUS = "CONNECT_RESP_STATUS";
    /** Added this key to the CMPP Message Keys to get the 
     authenticator_ISMG*/
    public static final String CONNECT_RESP_AUTHENTICATOR_ISMG = "CONNECT_RESP_AUTHENTICATOR_ISMG";
    /** Added this key to the CMPP Message Keys to get the 
     version*/
    public static final String CONNECT_RESP_VERSION = "CONNECT_RESP_VERSION";

    /** Added this key to the CMPP Message Keys to get the 
     msg_Id of DELIVER Message*/
    public static final String DELIVERMESSAGE_MSG_ID = "DELIVERMESSAGE_MSG_ID";

    /** Added this key to the CMPP Message Keys to get the 
     msg_id of DELIVERMESSAGE Report*/
    public static final String DELIVERMSG_REPORT_MSGID = "DELIVERMSG_REPORT_MSGID";

    /** Added this key to the CMPP Message Keys to get the 
    stat of DELIVERMESSAGE Report*/
    public static final String DELIVERMSG_REPORT_STAT = "DELIVERMSG_REPORT_STAT";
    /** Added this key to the CMPP Message Keys to get the 
    submittime of DELIVERMESSAGE Report*/
    public static final String DELIVERMSG_REPORT_SUBMITTIME = "DELIVERMSG_REPORT_SUBMITTIME";
    /** Added this key to the CMPP Message Keys to get the 
     donetime of DELIVERMESSAGE Report*/
    public static final String DELIVERMSG_REPORT_DONETIME = "DELIVERMSG_REPORT_DONETIME";
    /** Added this key to the CMPP Message Keys to get the 
    dest_Terminal_id of DELIVERMESSAGE Report*/
    public static final String DELIVERMSG_REPORT_DEST_TERMINALID = "DELIVERMSG_REPORT_DEST_TERMINALID";
    /** Added this key to the CMPP Message Keys to get the 
     SMSC_sequence of DELIVERMESSAGE Report*/
    public static final String DELIVERMSG_REPORT_SMSC_SEQUENCE = "DELIVERMSG_REPORT_SMSC_SEQUENCE";
    /** Added this key to the CMPP Message Keys to get the 
    msg_id of DELIVER_RESP Message*/
    public static final String DELIVER_RESP_MSGID_ARRAY = "DELIVER_RESP_MSGID_ARRAY";

    /** Added this key to the CMPP Message Keys to get the 
      time of the QueryMessage */
    public static final String QUERYMSG_TIME = "QUERYMSG_TIME";
    /** Added this key to the CMPP Message Keys to get the 
    QueryType of the QueryMessage */
    public static final String QUERYMSG_QUERYTYPE = "QUERYMSG_QUERYTYPE";
    /** Added this key to the CMPP Message Keys to get the 
    QueryCode of the QueryMessage */
    public static final String QUERYMSG_QUERYCODE = "QUERYMSG_QUERYCODE";
    /** Added this key to the CMPP Message Keys to get the 
    MT_TLMsg of the QueryResp Message */
    public static final String QUERY_RESP_MT_TLMSG = "QUERY_RESP_MT_TLMSG";
    /** Added this key to the CMPP Message Keys to get the 
    MT_Tlusr of the QueryResp Message */
    public static final String QUERY_RESP_MT_TLUSR = "QUERY_RESP_MT_TLUSR";
    /** Added this key to the CMPP Message Keys to get the 
    MT_Scs of the QueryResp Message */
    public static final String QUERY_RESP_MT_SCS = "QUERY_RESP_MT_SCS";
    /** Added this key to the CMPP Message Keys to get the 
    MT_WT of the QueryResp Message */
    public static final String QUERY_RESP_MT_WT = "QUERY_RESP_MT_WT";
    /** Added this key to the CMPP Message Keys to get the 
    MT_FL of the QueryResp Message */
    public static final String QUERY_RESP_MT_FL = "QUERY_RESP_MT_FL";
    /** Added this key to the CMPP Message Keys to get the 
    MO_Scs of the QueryResp Message */
    public static final String QUERY_RESP_MO_SCS = "QUERY_RESP_MO_SCS";
    /** Added this key to the CMPP Message Keys to get the 
    MO_WT of the QueryResp Message */
    public static final String QUERY_RESP_MO_WT = "QUERY_RESP_MO_WT";
    /** Added this key to the CMPP Message Keys to get the 
    MO_FL of the QueryResp Message */
    public static final String QUERY_RESP_MO_FL = "QUERY_RESP_MO_FL";
}
