/*
 * Holds what every SM7 message shares: the 16-byte header with total length, command ID, command
 * status and sequence ID at offsets 0, 4, 8 and 12, the protocol's command IDs and TLV tags, and
 * the parameter keys that subclasses use with setParameter. Subclasses fill buf and the header
 * fields in their constructors. This class adds cloning with a private copy of buf, a cached
 * header dump for toString, and setCommand_Status, which updates the field and the bytes together.
 */
package com.huawei.uniportal.comm.sm7.message;

import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.utilities.ByteTools;

/*
 * <p>Description: super class of sm7 message</p>
 *
 */

public abstract class SM7Message extends SMMessage implements Cloneable
{
    /**
     * Subclasses set this to the buffer length, whether the message is built or parsed.
     */
    protected int total_Length;
    protected int command_Status;

    /** Message header length  */
    public static final int MESSAGE_HEADER_LENGTH = 16;

    /** command IDs  */
    public static final int LOGIN_COMMAND_ID = 0x00000001;
    /**
     * Each response ID is its request ID with the top bit set, e.g. 0x00000001 | 0x80000000 =
     * 0x80000001.
     */
    public static final int LOGIN_RESP_COMMAND_ID = 0x80000001;

    public static final int SUBMIT_COMMAND_ID = 0x00000002;
    public static final int SUBMIT_RESP_COMMAND_ID = 0x80000002;

    public static final int DELIVER_COMMAND_ID = 0x00000003;
    public static final int DELIVER_RESP_COMMAND_ID = 0x80000003;

    public static final int ACTIVE_TEST_COMMAND_ID = 0x00000004;
    public static final int ACTIVE_TEST_RESP_COMMAND_ID = 0x80000004;

    public static final int EXIT_COMMAND_ID = 0x00000006;
    public static final int EXIT_RESP_COMMAND_ID = 0x80000006;

    /** :Tag constant value used for this Interface  */
    public static final int PROTOCOLID_TLV_TAG = 0x0100;
    public static final int SRCTERM_PSEUDO_TLV_TAG = 0x0101;
    public static final int DESTTERM_PSEUDO_TLV_TAG = 0x0102;
    public static final int CHARGETERM_PSEUDO_TLV_TAG = 0x0103;
    public static final int EMSFLAG_TLV_TAG = 0x0104;

    /**
     * Tag of the congestion-state TLV that SM7DeliverRespMessage may append after the message ID.
     */
    public static final int CONGESTIONSTATE_TLV_TAG = 0x0428;

     /**  :used for extend the fields of the super class SMMessage  */
    public static final String MSG_ID_BYTEARRAY = "MSG_ID_BYTEARRAY";
    public static final String IS_REPORT = "IS_REPORT";
    public static final String MSG_FORMAT = "msg_format";
    public static final String RECIEVE_TIME = "RECIEVE_TIME";

    public static final String SOURCE_TERMINAL_ID = "source_terminal_id";
    public static final String SOURCE_PSEUDO_FLAG = "SOURCE_PSEUDO_FLAG";
    public static final String SOURCE_TERM_PSEUDO = "SOURCE_TERM_PSEUDO";
    public static final String EMS_FLAG = "ems_flag";

    public static final String DEST_TERMINAL_ID = "dest_terminal_id";
    public static final String DEST_TERM_PSEUDO = "dest_term_pseudo";
    public static final String CHARGE_TERM_PSEUDO = "charge_term_pseudo";

    public static final String PROTOCOL_ID = "protocol_id";

    public static final String LINK_ID = "link_id";

    public static final String REPORT_ID = "REPORT_ID";
    public static final String REPORT_SUB = "REPORT_SUB";
    public static final String REPORT_DELIVERED = "REPORT_DELIVERED";
    public static final String REPORT_SUBMIT_DATE = "REPORT_SUBMIT_DATE";
    public static final String REPORT_DONE_DATE = "REPORT_DONE_DATE";
    public static final String REPORT_STAT = "REPORT_STAT";
    public static final String REPORT_ERROR = "REPORT_ERROR";
    public static final String REPORT_TEXT = "REPORT_TEXT";

    public static final String CONGESTION_STATE = "CONGESTION_STATE";

    public static final String CHARGE_PSEUDO_FLAG = "charge_pseudo_flag" ;

    public static final String CLIENT_ID = "CLIENT_ID" ;
    public static final String SHARED_SECRET = "SHARED_SECRET";
    public static final String LOGIN_MODE = "LOGIN_MODE";
    public static final String VERSION = "VERSION";

    public static final String AUTHENTICATOR_CLIENT = "AUTHENTICATOR_CLIENT";
    public static final String AUTHENTICATOR_SERVER = "AUTHENTICATOR_SERVER";
    public static final String TIMESTAMP = "TIMESTAMP";

    public static final String FEE_ADDR = "FEE_ADDR";
    public static final String SM_TYPE = "SM_TYPE";
    public static final String SUB_TYPE = "sub_type";
    public static final String CHARGE_TERMID = "charge_terminal_id";

    public static final String SP_ID = "sp_id";
    public static final String SERVICE_ID = "service_id";

    public static final String FEE_TYPE = "fee_Type";
    public static final String FEE_CODE = "fee_code";

    public static final String PRIORITY = "priority";

    public static final String SMGW_NO = "SMGW_NO";
    public static final String FWSSMGW_NO = "FWSSMGW_NO";
    public static final String SMSC_NO = "SMSC_NO";

    public static final String DONE_TIME = "DONE_TIME";
    public static final String AREA_CODE = "AREA_CODE";

    public static final String RESULT_NOTIFY_CODE = "RESULT_NOTIFY_CODE";

    public static final String QUERY_USER_ADDRESS = "QUERY_USER_ADDRESS";
    public static final String USER_STATUS = "USER_STATUS";

    public static final String COUNT = "COUNT" ;
    public static final String NEED_REPORT = "need_report" ;
    public static final String FEE_USER_TYPE = "fee_user_type";

    public static final String VALID_TIME = "valid_Time";
    public static final String AT_TIME = "at_Time";

    public static final String DEST_TERMINAL_ID_ARRAY = "DEST_TERMINAL_ID_ARRAY" ;
    public static final String DEST_TERMINAL_ID_COUNT = "DEST_TERMINAL_ID_COUNT" ;

    public static final String DEST_PSEUDO_FLAG = "dest_pseudo_flag" ;

    public SM7Message()
    {
        // Points the inherited sequence index at offset 12, where the header holds the sequence
        // ID.
        sequenceidIndex = 12;
    }

    public Object clone()
    {
        try
        {
            SM7Message m = (SM7Message)super.clone();
            // buf is copied, so setCommand_Status on the clone does not change the original's
            // bytes; other reference fields, such as the subclasses' arrays, stay shared.
            m.buf = (byte[])buf.clone();
            return m;
        }
        catch (CloneNotSupportedException ex)
        {
            return null;
        }
    }

    protected String message_Head = null;

    public String toString()
    {
        // The header text is built on the first call and reused, so a later setCommand_Status does
        // not change what is returned.
        if(null == message_Head)
        {
            String lineSeparator = System.getProperty("line.separator");

            StringBuffer out = new StringBuffer(64);

            out.append("MessageBuffer{");
            out.append(ByteTools.byte2string(this.buf));
            out.append("}");
            out.append(lineSeparator);

            out.append("SM7_MESSAGE_HEAD:{");
            out.append(" Total_Length:");
            out.append(this.total_Length);
            out.append(" Command_Id:0x");
            // The command ID is printed in hex, so a login response shows as 0x80000001.
            out.append(Integer.toHexString(this.commandID));
            out.append(" Command_Status:");
            out.append(this.command_Status);
            out.append(" Sequence_Id:");
            out.append(this.sequenceID);
            out.append("}");

            out.append(lineSeparator);

            message_Head = out.toString();
        }
        return message_Head;
    }

    public int getTotal_Length()
    {
        return this.total_Length;
    }

    public int getCommand_Status()
    {
        return command_Status;
    }

    /**
     * Keeps the field and bytes 8 to 11 of buf in step; buf must already exist, so call this only
     * after a constructor has filled it.
     */
    public void setCommand_Status(int p_command_Status)
    {
        this.command_Status = p_command_Status;
        ByteTools.int2byte(p_command_Status, this.buf, 8);
    }
}
