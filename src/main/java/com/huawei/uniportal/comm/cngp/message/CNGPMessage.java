/*
 * Abstract base for CNGP protocol messages. It keeps the wire bytes in buf, along with the header
 * values parsed from them or set into them. Subclasses use these values: total length, command ID,
 * command status (4 bytes at offset 8) and sequence ID (offset 12). It also defines the command
 * IDs and the string keys that subclasses use when setting message parameters. Optional trailing
 * fields are parsed as tag-length-value entries into a lazily created TLVSet. toString builds the
 * header description once and caches it, and subclasses append their body text after it.
 */
package com.huawei.uniportal.comm.cngp.message;

import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.tlv.TLV;
import com.huawei.uniportal.comm.tlv.TLVOctets;
import com.huawei.uniportal.comm.tlv.TLVSet;
import com.huawei.uniportal.utilities.ByteTools;

/**
 * Implementing Cloneable lets clone() rely on super.clone() for a field copy, with the byte buffer
 * then copied separately.
 */
public abstract class CNGPMessage extends SMMessage implements Cloneable
{
    /**
     * 消息的Total_Length
     */
    protected int total_Length;

    /**
     * 消息的Command_Status
     */
    protected int command_Status;
    
    /**
     * The header is 16 bytes, so every subclass writes or reads its body starting at offset 16.
     */
    public static final int MESSAGE_HEADER_LENGTH = 16;

    // Login Command ID
    public static final int LOGIN_COMMAND_ID = 0x00000001;
    
    // LOGIN_RESP Command ID
    public static final int LOGIN_RESP_COMMAND_ID = 0x80000001;
    
    // Submit Command ID
    public static final int SUBMIT_COMMAND_ID = 0x00000002;
    
    // Submit Response Command ID
    public static final int SUBMIT_RESP_COMMAND_ID = 0x80000002;
    
    // Deliver Command ID
    public static final int DELIVER_COMMAND_ID = 0x00000003;
    
    // Deliver Response Command ID
    public static final int DELIVER_RESP_COMMAND_ID = 0x80000003;

    // Active Test Command ID
    public static final int ACTIVE_TEST_COMMAND_ID = 0x00000004;
    
    // Active Test Response Command ID
    public static final int ACTIVE_TEST_RESP_COMMAND_ID = 0x80000004;

    // Exit Command ID
    public static final int EXIT_COMMAND_ID = 0x00000006;
    
    // Exit Response Command ID
    public static final int EXIT_RESP_COMMAND_ID = 0x80000006;
    
    // Payment Command ID
    public static final int PAYMENT_REQUEST_COMMAND_ID = 0x0000000A;
    
    // Payment Response Command ID
    public static final int PAYMENT_REQUEST_RESP_COMMAND_ID = 0x8000000A;
    
    // Payment Affirm Command ID
    public static final int PAYMENT_AFFIRM_COMMAND_ID = 0x0000000B;
    
    // Payment Affirm Response Command ID
    public static final int PAYMENT_AFFIRM_RESP_COMMAND_ID = 0x8000000B;
    
    // QUERY_USERSTATE Command ID
    public static final int QUERY_USERSTATE_COMMAND_ID = 0x0000000C;
    
    // QUERY_USERSTATE Response Command ID
    public static final int QUERY_USERSTATE_RESP_COMMAND_ID = 0x8000000C;
    
    /**
     * CNGP 扩展短信中，可选部分的字段存储
     */
    protected TLVSet optParamsTLVSet;
    
    /**
     * Get optional parameters TLVSet
     * @return optional parameters TLVSet
     */
    public TLVSet getOPT_PARAMS()
    {
        // The set is created on first access. setOptionalBody depends on this: it calls this
        // method once before using optParamsTLVSet directly.
        if(optParamsTLVSet == null)
            optParamsTLVSet = new TLVSet();
        return optParamsTLVSet;
    }

    /**
     * These keys hold the same string values as CNGPMsgConstants. The string values, not the
     * constant names, are what subclasses pass to setParameter, e.g. FEE_ADDR and
     * QUERY_USER_ADDRESS.
     */
    public static final String MSG_ID_BYTEARRAY = "msgID";   
    public static final String IS_REPORT = "IS_REPORT";
    public static final String MSG_FORMAT = "msgFormat";
    public static final String RECIEVE_TIME = "recvTime";
    public static final String SOURCE_TERMINAL_ID = "srcTermID";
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
    public static final String FEE_ADDR = "FEE_ADDR";
    public static final String SM_TYPE = "smType";
    public static final String SUB_TYPE = "subType";
    public static final String CHARGE_TERMID = "chargeTermID";
    public static final String SP_ID = "spID";
    public static final String SERVICE_ID = "serviceID";
    public static final String FEE_TYPE = "feeType";
    public static final String FEE_CODE = "feeCode";
    public static final String PRIORITY = "priority";
    public static final String SMGW_NO = "SMGW_NO";
    public static final String FWSSMGW_NO = "FWSSMGW_NO";
    public static final String SMSC_NO = "smscNo";
    public static final String DONE_TIME = "doneTime";
    public static final String AREA_CODE = "AREA_CODE"; 
    public static final String RESULT_NOTIFY_CODE = "RESULT_NOTIFY_CODE";
    public static final String QUERY_USER_ADDRESS = "QUERY_USER_ADDRESS";
    public static final String USER_STATUS = "USER_STATUS";    
    public static final String COUNT = "COUNT";
    public static final String NEED_REPORT = "needReport";
    public static final String FEE_USER_TYPE = "feeUserType";
    public static final String VALID_TIME = "validTime";
    public static final String AT_TIME = "atTime";
    public static final String DEST_TERMINAL_ID_ARRAY = "destTermID";   
    public static final String DEST_TERMINAL_ID_COUNT = "DEST_TERMINAL_ID_COUNT";
    
    //cngp可选参数
    public static final String CNGP_OPTIONAL_PARAMS = "CNGP_OPTIONAL_PARAMS";

    public CNGPMessage()
    {
        // Offset 12 is where Sequence_Id sits in the 16-byte header, the same offset subclass
        // constructors read sequenceID from.
        sequenceidIndex = 12;
    }

    public Object clone()
    {
        try
        {
            CNGPMessage m = (CNGPMessage) super.clone();
            // super.clone() copies only the reference to buf. Copying the array means a later
            // setCommand_Status on the clone writes into its own bytes, not the original's.
            m.buf = (byte[]) this.buf.clone();

            return m;
        }
        catch (CloneNotSupportedException ex)
        {
            // Callers get null instead of an exception if the superclass refuses to clone.
            return null;
        }
    }

    /**
     * 消息内部保存的字符串。Body消息内容的获得在派生类中完成
     */
    private String str = null;

    /**
     * 返回short消息的字符串描述
     * 
     * @return 消息的字符串描述.
     */
    public String toString()
    {
        // The text is built on the first call and reused afterwards, so it shows the field values
        // as they were at that moment.
        if (null == str)
        {
            StringBuffer message_Head = new StringBuffer(1024);

            String line_separator = System.getProperty("line.separator");

            message_Head.append(super.toString());
            message_Head.append("MessageBuffer{");
            // The whole raw buffer, header and body, is dumped before the decoded header fields.
            message_Head.append(ByteTools.byte2string(buf));
            message_Head.append('}');
            message_Head.append(line_separator);
            message_Head.append("CNGP_MESSAGE_HEAD:{");
            message_Head.append(" Total_Length:");
            message_Head.append(this.total_Length);
            message_Head.append(" Command_Id:0x");
            // The command ID is printed in hex, e.g. PAYMENT_AFFIRM_RESP prints as 0x8000000b.
            message_Head.append(Integer.toHexString(commandID));
            message_Head.append(" Command_Status:");
            message_Head.append(this.command_Status);
            message_Head.append(" Sequence_Id:");
            message_Head.append(sequenceID);
            message_Head.append("}");
            message_Head.append(line_separator);

            str = message_Head.toString();
        }

        return str;
    }

    /**
     * 返回消息的TotalLength
     * 
     * @return int 消息的TotalLength
     */
    public int getTotal_Length()
    {
        return total_Length;
    }

    /**
     * 返回消息的Command_Status
     * 
     * @return int 消息的Command_Status
     */
    public int getCommand_Status()
    {
        return command_Status;
    }

    /**
     * 设置消息的Command_Status
     * 
     * @param p_command_Status int 消息的Command_Status
     */
    public void setCommand_Status(int p_command_Status)
    {
        command_Status = p_command_Status;
        // Keeps the field and the wire bytes in step by writing the 4-byte status at offset 8. buf
        // must already exist before this is called.
        ByteTools.int2byte(p_command_Status, this.buf, 8);
    }

    /**
     * set Optional Body
     * 
     * @param buffer 可选部分的字节数据
     */
    void setOptionalBody(byte[] buffer)
    {
        // Each entry is a 2-byte tag, a 2-byte length, then that many value bytes. Example: 00 01
        // 00 02 AA BB gives tag 1 with value AA BB and leaves pos at 6, which ends the loop.
        TLV tlv = null;
        int pos = 0;
        try
        {
            // An empty buffer skips the loop entirely, so no TLV set is created by this method.
            while (buffer.length > 0 && pos < buffer.length)
            {

                short tag = ByteTools.byte2short(buffer, pos);
                pos += 2;
                short length = ByteTools.byte2short(buffer, pos);
                pos += 2;
                // An existing TLV with the same tag is reused so its type is kept. Otherwise a raw
                // octet TLV holds the bytes.
                tlv = getOPT_PARAMS().get(tag);
                if (tlv == null)
                {
                    tlv = new TLVOctets(tag);
                }
                // Length is read as a signed short, so 0x8000 and above become negative and the
                // array creation fails. A length past the buffer's end makes the copy fail.
                byte[] valueBuf = new byte[length];
                System.arraycopy(buffer, pos, valueBuf, 0, length);
                pos += length;
                tlv.setValueData(valueBuf);
                optParamsTLVSet.add(tlv);
            }

        }
        catch (Exception e)
        {
            // Any parse failure is rethrown with the whole optional buffer and the offset reached,
            // so the bad entry can be located.
            throw new IllegalArgumentException(
                    e.getMessage() + "optional_buffer {" + ByteTools.byte2string(buffer) + '}' + "pos=" + pos);
        }
    }

}
