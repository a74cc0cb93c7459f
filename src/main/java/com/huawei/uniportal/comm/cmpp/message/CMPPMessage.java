package com.huawei.uniportal.comm.cmpp.message;

import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.utilities.ByteTools;

/**
 * class_name:CMPPMessage<br>
 * This Class is the super class of all Cmpp Messages.<br>
 */
public abstract class CMPPMessage extends SMMessage implements Cloneable
{
    /** Constant value of message length field in message header<br> */
    protected int total_Length;
    
    /** CMPP "CONNECT" command identifier */
    public static final int CONNECT_COMMAND_ID = 0x00000001;
    /** CMPP "CONNECT_RESP" command identifier */
    public static final int CONNECT_RESP_COMMAND_ID = 0x80000001;
    /** CMPP "TERMINATE" command identifier */
    public static final int TERMINATE_COMMAND_ID = 0x00000002;
    /** CMPP "TERMINATE_RESP" command identifier */
    public static final int TERMINATE_RESP_COMMAND_ID = 0x80000002;
    /** CMPP "SUBMIT" command identifier */
    public static final int SUBMIT_COMMAND_ID = 0x00000004;
    /** CMPP "SUBMIT_RESP" command identifier */
    public static final int SUBMIT_RESP_COMMAND_ID = 0x80000004;
    /** CMPP "DELIVER" command identifier */
    public static final int DELIVER_COMMAND_ID = 0x00000005;
    /** CMPP "DELIVER_RESP" command identifier */
    public static final int DELIVER_RESP_COMMAND_ID = 0x80000005;
    /** CMPP "QUERY" command identifier */
    public static final int QUERY_COMMAND_ID = 0x00000006;
    /** CMPP "QUERY_RESP" command identifier */
    public static final int QUERY_RESP_COMMAND_ID = 0x80000006;
    /** CMPP "CANCEL" command identifier */
    public static final int CANCEL_COMMAND_ID = 0x00000007;
    /** CMPP "CANCEL_RESP" command identifier */
    public static final int CANCEL_RESP_COMMAND_ID = 0x80000007;
    /** CMPP "ACTIVE_TEST" command identifier */
    public static final int ACTIVE_TEST_COMMAND_ID = 0x00000008;
    /** CMPP "ACTIVE_TEST_RESP" command identifier */
    public static final int ACTIVE_TEST_RESP_COMMAND_ID = 0x80000008;

    /** CMPP Message Header Length */
    public static final int MESSAGE_HEADER_LENGTH = 12;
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
    /** DEST_TERMINAL_ID  
        DEST_TERMINAL_ID */
    public static final String DEST_TERMINAL_ID = "dest_Terminal_Id";
    /** Added this key to the CMPP Message Keys to get the 
        dest_Id field  */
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
    /** Added this key to the CMPP Message Keys to get the 
        destUsr_tl value */
    public static final String DESTUSR_TL = "destUsr_tl";
    /** 
     * Keys for Connect Parameters<br>
     */
    public static final String CONNECT_TIMESTAMP = "timestamp";

    /**
     * Keys for Connect Parameters<br>
     * This key CONNECT_AUTHENTICATOR_SOURCE helps to point out whether the <br>
     * authenticator_source is matched or not, the value set {0,1},0--match;1--can't match.<br>
     */
    public static final String CONNECT_AUTHENTICATOR_SOURCE = "CONNECT_AUTHENTICATOR_SOURCE";

    /**
     * status value : authenticate error
     */
    public static final int STATUS_AUTHENTICATE_ERROR = 3;
    /**
     * status value : success
     */
    public static final int STATUS_SUCCESS = 0;

    
    /**
     * Every CMPP header is Total_Length(4) + Command_ID(4) + Sequence_Id(4), so the sequence id
     * always starts at offset 8.
     */
    public CMPPMessage()
    {
    	super();
        // initialize the position of sequenceid in the byteBuffer
        this.sequenceidIndex = 8;
    }
    /**
     * overrides Object.clone().
     * @return Object, clone of this object.
     */
    public Object clone()
    {
        try
        {
            // super.clone() is shallow, so buf would be shared without the copy below; other
            // arrays and the cached str are still shared.
            CMPPMessage m = (CMPPMessage) super.clone();
            // This throws NullPointerException if buf has not been set yet.
            m.buf = (byte[]) this.buf.clone();
            return m;
        }
        catch (CloneNotSupportedException ex)
        {
            // This class implements Cloneable, so this branch is only reached if a superclass
            // refuses cloning.
            return null;
        }

    }

    /** cached result of toString() */
    private String str = null;

    public String toString()
    {
        // The text is cached on first call, so later changes to buf, total_Length, commandID or
        // sequenceID are not shown.
        if (null == this.str)
        {
            StringBuffer message_Head = new StringBuffer(256);
            String line_separator = System.getProperty("line.separator");
            message_Head.append(super.toString());
            message_Head.append("MessageBuffer{");
            message_Head.append(ByteTools.byte2string(this.buf));
            message_Head.append(" }");
            message_Head.append(line_separator);
            message_Head.append("CMPP_MESSAGE_HEAD:{");
            message_Head.append(" Total_Length:");
            message_Head.append(this.total_Length);
            message_Head.append(" Command_ID:0x");
            // The command id is printed as hex so response ids such as 0x80000005 read as in the
            // protocol table.
            message_Head.append(Integer.toHexString(this.commandID));
            message_Head.append(" Sequence_Id:");
            message_Head.append(this.sequenceID);
            message_Head.append("}");
            message_Head.append(line_separator);

            this.str = message_Head.toString();
        }

        return this.str;
    }

    /**
     * Writes the low two bytes of value into buf, big-endian.<br>
     * @param buf buf<br>
     * @param value value<br>
     * @param pos  position<br>
     */
    public static void convertInt(byte[] buf, int value, int pos)
    {
        // Only the low 16 bits of value are kept; for example, 0x12345 writes 0x23, 0x45.
        buf[pos] = (byte) ((value >>> 8) & 0x000000FF);
        buf[pos + 1] = (byte) ((value >>> 0) & 0x000000FF);
    }

    /**
     * Reads an unsigned big-endian two byte value.<br>
     * @param message message<br>
     * @param begin begin position<br>
     * @return int value<br>
     */
    public static int convertShort(byte[] message, int begin)
    {
        int i = 0;
        i = message[begin + 1] & 0x000000ff;
        // Masking stops sign extension from the high byte, so bytes 0xFF,0xFF give 65535, not -1.
        i |= ((message[begin] << 8) & 0x0000ff00);

        return i;
    }

    /**
     * Get total_Length<br>
     * @return int value<br>
     */
    public int getTotal_Length()
    {

        return this.total_Length;
    }

    /** 
     * Message content; null here<br>
     * @return MsgContent<br>  
     */
    public byte[] getMsg_Content()
    {
        // Message kinds with no content inherit this null; callers must check for null.
        return (byte[]) null;
    }

    /** 
     * Message format; 0 here<br>
     * @return fmt<br>  
     */
    public int getMsg_Fmt()
    {
        return 0;
    }

    /**
     * Returns the cloned message content; null here.
     * @see SMMessage#getCloneMessage(byte[])
     */
    public Object getCloneMessage(byte[] currentContent)
    {
        // The base class has no content to clone, so null is returned.
        return null;
    }

    /**
     * Does nothing here.
     * @param Msg_Content
     */
    public void setMsg_Content(byte[] Msg_Content)
    {

    }

    /**
     * Does nothing here.
     * @param Tp_Udhi
     */
    public void setTp_Udhi(int Tp_Udhi)
    {

    }
}
