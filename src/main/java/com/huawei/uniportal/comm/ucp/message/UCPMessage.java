/*
 * Abstract base for UCP messages that keeps the message's fields in a fixed-size string array and
 * an operation type character, with the command and sequence numbers held in inherited fields.
 * Subclasses supply validateUcpMessage and fill fields through setField. formatMsgToString then
 * lays out the header (sequence number, length, operation type, command number), the
 * slash-separated fields and a checksum, hex-converting some fields depending on the command
 * number. getBytes wraps that text between STX and ETX bytes. toString builds a short summary on
 * its first call and keeps it.
 */
package com.huawei.uniportal.comm.ucp.message;

import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.utilities.ByteTools;

/*****************************************************************************
 * 类名称：UCPMessage <br>
 * 功能描述 ：描述了UCP消息的行为
 *****************************************************************************/
public abstract class UCPMessage extends SMMessage implements Cloneable,
        UCPMessageInterface
{
    
    /** ERROR_MSG */
    public final static String ERROR_MSG = "UCPDataSmMessage_Error";
    
    /** CALL_INPUT_COMMAND_ID */
    public final static int CALL_INPUT_COMMAND_ID = 1;
    
    /** FIVEX_SERIES_COMMAND_ID */
    public final static int FIVEX_SERIES_COMMAND_ID = 2;
    
    /** CALL_INPUT_MUlTIADDRESS_COMMAND_ID */
    public final static int CALL_INPUT_MUlTIADDRESS_COMMAND_ID = 3;
    
    /** MS_TRANSFER_COMMAND_ID */
    public final static int MS_TRANSFER_COMMAND_ID = 4;
    
    /** MT_ALERT_COMMAND_ID */
    public final static int MT_ALERT_COMMAND_ID = 5;
    
    /** CALL_INPUT_SUPPLY_SERVICES_COMMAND_ID */
    public final static int CALL_INPUT_SUPPLY_SERVICES_COMMAND_ID = 6;
    
    /** UCP_SESSION_MANAGE_COMMAND_ID */
    public final static int UCP_SESSION_MANAGE_COMMAND_ID = 7;
    
    /** UCP_SESSION_PROVION_COMMAND_ID */
    public final static int UCP_SESSION_PROVION_COMMAND_ID = 8;
    
    /** OPERATION */
    public final static String OPERATION = "OPERATION";
    
    /** NFIELDS */
    public final static String NFIELDS = "NFIELDS";
    
    /** AUTHENTICATION_CODE */
    public final static String AUTHENTICATION_CODE = "AC";
    
    /** RECEIPIENT_ADDRESS */
    public final static String RECEIPIENT_ADDRESS = "ADC";
    
    /** MESSAGE_TYPE */
    public final static String MESSAGE_TYPE = "MT";
    
    /** ORGINATOR_ADDRESS */
    public final static String ORGINATOR_ADDRESS = "OADC";
    
    /** SHORT_MESSAGE */
    public final static String SHORT_MESSAGE = "SHORT_MSG";
    
    /** NOTIFICATION_REQUEST */
    public final static String NOTIFICATION_REQUEST = "NRQ";
    
    /** NOTIFICATION_ADDRESS */
    public final static String NOTIFICATION_ADDRESS = "NADC";
    
    /** NOTIFY_ADDRESS */
    public final static String NOTIFY_ADDRESS = "NAD";
    
    /** NOTIFICATION_TYPE */
    public final static String NOTIFICATION_TYPE = "NT";
    
    /** NOTIFICATION_PID */
    public final static String NOTIFICATION_PID = "NPID";
    
    /** LAST_RESORT_ADDRESS_REQUEST */
    public final static String LAST_RESORT_ADDRESS_REQUEST = "LRQ";
    
    /** LAST_RESORT_ADDRESS */
    public final static String LAST_RESORT_ADDRESS = "LRAD";
    
    /** LEAD_PID */
    public final static String LEAD_PID = "LPID";
    
    /** DEFERRED_DELIVERY_REQUESTED */
    public final static String DEFERRED_DELIVERY_REQUESTED = "DD";
    
    /** DEFERRED_DELIVERY_TIME */
    public final static String DEFERRED_DELIVERY_TIME = "DDT";
    
    /** VALIDITY_PERIOD */
    public final static String VALIDITY_PERIOD = "VP";
    
    /** REPLACE_PID */
    public final static String REPLACE_PID = "RPID";
    
    /** SERVICE_CENTRE_TIMESTAMP */
    public final static String SERVICE_CENTRE_TIMESTAMP = "SCTS";
    
    /** DELIVERY_STATUS */
    public final static String DELIVERY_STATUS = "DST";
    
    /** REASON_CODE */
    public final static String REASON_CODE = "RSN";
    
    /** DELIVERY_TIME_STAMP */
    public final static String DELIVERY_TIME_STAMP = "DSCTS";
    
    /**MORE_MESSAGES_TO_SEND*/
    public final static String MORE_MESSAGES_TO_SEND = "MMS";
    
    /** PRIORITY_REQUESTED */
    public final static String PRIORITY_REQUESTED = "PR";
    
    /**DEPRECATED*/
    public final static String DEPRECATED = "DCS";
    
    /** MSG_CLASS */
    public final static String MSG_CLASS = "MCLS";
    
    /** REPLY_PATH */
    public final static String REPLY_PATH = "RPI";
    
    /** CODE_PAGE */
    public final static String CODE_PAGE = "CPG";
    
    /** REPLY_TYPE */
    public final static String REPLY_TYPE = "RPLY";
    
    /** ORIGINATOR_TYPE_OF_ADDRESS */
    public final static String ORIGINATOR_TYPE_OF_ADDRESS = "OTOA";
    
    /** PLMN_ADDRESS */
    public final static String PLMN_ADDRESS = "HPLMN";
    
    /** EXTRA_SERVICES */
    public final static String EXTRA_SERVICES = "XERS";
    
    /** RES4 */
    public final static String RES4 = "RES4";
    
    /** RES1 */
    public final static String RES1 = "RES1";
    
    /** RES2 */
    public final static String RES2 = "RES2";
    
    /** RES5 */
    public final static String RES5 = "RES5";
    
    /** NUMBER_OF_PARAMETERS_IN_LIST */
    public final static String NUMBER_OF_PARAMETERS_IN_LIST = "NPL";
    
    /** RECIPIENT_ADDRESSES_LIST */
    public final static String RECIPIENT_ADDRESSES_LIST = "RAD";
    
    /** RECIPIENT_ADDRESSES_LISTS */
    public final static String RECIPIENT_ADDRESSES_LISTS = "RADS";
    
    /** GAS */
    public final static String GAS = "GAS";
    
    /** REPETITION_REQUESTED */
    public final static String REPETITION_REQUESTED = "RP";
    
    /** LEGITIMISATION_CODE */
    public final static String LEGITIMISATION_CODE = "LPR";
    
    /** URGENT_MESSAGE_REQUEST */
    public final static String URGENT_MESSAGE_REQUEST = "UR";
    
    /** LEGITIMISATION_CODE_FOR_URGENT_MESSAGE */
    public final static String LEGITIMISATION_CODE_FOR_URGENT_MESSAGE = "LUR";
    
    /** REVERSE_CHARGING */
    public final static String REVERSE_CHARGING = "RC";
    
    /** LEGITIMISATION_CODE_FOR_REVERSE_CHARGING */
    public final static String LEGITIMISATION_CODE_FOR_REVERSE_CHARGING = "LRC";
    
    /** ALPHANUMERIC_MESSAGE */
    public final static String ALPHANUMERIC_MESSAGE = "AMSG";
    
    /** MODIFIED_VALIDITY_PERIOD */
    public final static String MODIFIED_VALIDITY_PERIOD = "MVP";
    
    /** SYSTEM_MESSAGE */
    public final static String SYSTEM_MESSAGE = "SM";
    
    /** ACKNOWLEDGE */
    public final static String ACKNOWLEDGE = "ACK";
    
    /** NEGATIVE_ACKNOWLEDGE */
    public final static String NEGATIVE_ACKNOWLEDGE = "NACK";
    
    /** ERROR_CODE */
    public final static String ERROR_CODE = "EC";
    
    /** ORIGINATOR_TYPE_OF_NUMBER */
    public final static String ORIGINATOR_TYPE_OF_NUMBER = "OTON";
    
    /** NUMBERING_PLAN_ID */
    public final static String NUMBERING_PLAN_ID = "ONPI";
    
    /** SUBTYPE */
    public final static String SUBTYPE = "STYP";
    
    /** CURRENT_PASSWORD */
    public final static String CURRENT_PASSWORD = "PWD";
    
    /** NEW_PASSWORD */
    public final static String NEW_PASSWORD = "NPWD";
    
    /** VERSION_NUMBER */
    public final static String VERSION_NUMBER = "VERS";
    
    /** ADDRESS_FOR_LIST_OPERATION */
    public final static String ADDRESS_FOR_LIST_OPERATION = "LADC";
    
    /** TYPE_OF_NUMBER_LIST_ADDRESS */
    public final static String TYPE_OF_NUMBER_LIST_ADDRESS = "LTON";
    
    /** L_NUMBERING_PLAN_ID */
    public final static String L_NUMBERING_PLAN_ID = "LNPI";
    
    /** ORIGINATOR_PROTOCOL_IDENTIFIER */
    public final static String ORIGINATOR_PROTOCOL_IDENTIFIER = "OPID";
    
    /** PID_VALUE_FOR_SMT */
    public final static String PID_VALUE_FOR_SMT = "PID";
    
    /** NUMBER_OF_BITS_IN_TRANSPARENT_DATA */
    public final static String NUMBER_OF_BITS_IN_TRANSPARENT_DATA = "NB";
    
    /** EXTRA_SERVICE */
    public final static String EXTRA_SERVICE = "XSER";
    
    /**
     * Base length. Each field's separator is counted in the field loop, so this value plus the 3
     * added after the loop covers the 14-character header "TT/LLLLL/O/CC/" and the 2 checksum
     * characters.
     */
    private static final int INITIAL_LENGTH = 13;
    
    /**ucpFields*/
    protected String[] ucpFields;
    
    private char operationType;
    
    /**
     * 构造器
     * @param nFields 域的个数
     */
    public UCPMessage(int nFields)
    {
        // The array length fixes how many slash-separated fields are written. Entries start null,
        // and in the field loops a null entry adds only its separator, so positions are kept: "A",
        // null, "B" gives "A//B/".
        ucpFields = new String[nFields];
    }
    
    /**
     * 设置域
     * @param ind 下标
     * @param value 该域的value
     */
    public void setField(int ind, String value)
    {
        // There is no bounds check of its own: an index outside 0 to nFields-1 throws
        // ArrayIndexOutOfBoundsException from the array access.
        ucpFields[ind] = value;
    }
    
    /**
     * 得到该域的value
     * @param ind 下标
     * @return String 该域的value
     */
    public String getField(int ind)
    {
        // Returns null for a field that was never set.
        return ucpFields[ind];
    }
    
    /**
     * 设置操作类型
     * @param type 操作类型
     */
    public void setOperationType(char type) {
      operationType = type;
    }
    
    /**
     * 取得操作类型
     * @return char 操作类型
     */
    public char getOperationType() {
      return operationType;
    }
    
    /**
     * 设置消息ID
     * @param commandID 消息ID
     */
    public void setCommandID(int commandID) {
      // The commandID picks the field layout in formatMsgToString: 1, 2, 3, 30 and 31 use one
      // layout, 51 to 61 another, and any other value writes the header only.
      this.commandID = commandID;
      // The number is also recorded as an Integer under the key "COMMAND_ID" through the
      // superclass's setParameter, so both copies change together.
      this.setParameter("COMMAND_ID", Integer.valueOf(this.commandID));
    }
    
    /**
     * 设置事务ID
     * @param transactionID 事务ID
     */
    public void setTranactionID(int transactionID) {
        // The transaction number is the sequence number, and formatMsgToString writes it as the
        // first header item.
        setSequenceID(transactionID);
    }
    
    /**
     * 设置sequenceID
     * @param sequenceID 序列号
     */
    public void setSequenceID(int sequenceID) {
    	this.sequenceID = sequenceID;
    }

    /**
     *  计算校验码
     * @param s 待校验的字符串
     * @return byte 各字符之和的低8位
     */
    public byte calcChecksum(String s)
    {
      // Adds the character codes and keeps the low 8 bits after each addition, which gives the
      // same result as masking once at the end. For example, "01/" gives 48 + 49 + 47 = 144, or
      // 0x90.
      int temp = 0;
      for (int i = 0; i < s.length(); i++)
      {
        temp += s.charAt(i);
        temp &= 255;
      }
      // The cast keeps the 0 to 255 bit pattern, so values above 127 come out as negative bytes
      // (0x90 is -112).
      return (byte)temp;
    }
    
    /**
     * 验证消息的合法性
     * @return int 返回验证结果
     * @throws IllegalArgumentException IllegalArgumentException
     */
    public abstract int validateUcpMessage() throws IllegalArgumentException;
    
    
    @Override
    public byte[] getBytes() {
    	// The text is built first and turned into bytes by encodeIRA. The frame bytes 0x02 and
    	// 0x03 are added afterwards, so the header length and checksum count only the text inside
    	// them.
    	byte[] tmp = UCPMessageEncoder.encodeIRA(formatMsgToString());
    	byte[] stx = new byte[]{ 0x02 };
    	byte[] etx = new byte[]{ 0x03 };
    	tmp = ByteTools.append(stx, tmp);
		tmp = ByteTools.append(tmp, etx);
		return tmp;
    }
    
    /**
     * 返回消息的ID
     * @return int 返回消息的ID
     */
    public int getMessageID()
    {
        // Delegates to UCPUtil.getResType with this message's stored commandID.
        return UCPUtil.getResType(this.commandID);
    }

    /**
     * 是否为51-61消息
     * @param commandId 消息的ID
     * @return boolean 
     */
    public boolean is5xSeriesMessage(int commandId)
    {
        // Returns true when UCPUtil.getResType maps this message's stored commandID to 5.
        return UCPUtil.getResType(this.commandID) == 5;
    }
    
    /**
     * 打包的时候，消息的<br>长度计算公式<br>
     *-string length +-string number 1+/-1+2+/-1+1+/-1+5+/-1+2+/-1+string number X +/-1 next word length +checksum number two</br>
     *@return String 打包后的内容消息
     */
    public String formatMsgToString()
    {
        // Holds the last text field as written, possibly hex-converted.
        String realShortMsg = "";
        StringBuffer command = new StringBuffer(16);
        // Worked example: fields "A" and "BC" give 13 + (1+1) + (2+1) + 3 = 21.
        // "01/00021/O/01/A/BC/" plus a 2-character checksum is also 21. Fields sent hex-encoded
        // are longer than stored, so the length is set again from the text before the checksum.
        int length= INITIAL_LENGTH;
        
        //string length
        for(int i=0; i<ucpFields.length; i++){
          if(null != ucpFields[i]){
            length = length + ucpFields[i].length();
          }
          //separator:
          length++;
        }
        //checksum, terminator and first flag char
        length += 3;
        
        // The header is built in this order: sequence number in 2 characters, a 5-character length
        // estimate, the operation type, and the command number in 2 characters, each followed by
        // '/'. The later length patch relies on the length sitting right after the first '/'.
        command.append(UCPUtil.intToString(this.sequenceID, 2));
        
        command.append('/');
        
        command.append(UCPUtil.intToString(length, 5));
        
        command.append('/');
        
        command.append(this.operationType);
        
        command.append('/');
        
        command.append(UCPUtil.intToString(this.commandID, 2));
        
        command.append('/');
        
        // Commands 1, 2, 3, 30 and 31 write every field but the last one unchanged, then handle
        // the last field as the message text.
        if((this.commandID == 1) || (this.commandID == 2) || (this.commandID == 3) ||
           (this.commandID == 30) || (this.commandID == 31) ){
        
           for(int i=0; i<(ucpFields.length-1); i++){
              if(null != ucpFields[i]){
                  command.append(ucpFields[i]);
              }
              command.append('/');
           }
           
           // The last field is hex-converted always for command 30, and for commands 1 to 3 only
           // when the field before it equals "3". Command 31, and any other value in that field
           // for commands 1 to 3, writes it as stored. For commands 1 to 3 the array needs at
           // least two fields, and the second-to-last must be non-null. Example: command 1 with
           // fields [..., "3", "Hi"] writes the hex form of "Hi".
           if ((commandID==30) || ((commandID == 1
        		   || commandID == 2 || commandID == 3)
				   && ucpFields[ucpFields.length - 2].equals("3"))) {
               realShortMsg = UCPMessageEncoder.convertAsciiStringToHexString(ucpFields[ucpFields.length-1]);
               command.append(realShortMsg);
               command.append('/');
           } else {
               realShortMsg = ucpFields[ucpFields.length-1];
               command.append(realShortMsg);
               command.append('/');
           }
           
        }else if((this.commandID >= 51) && (this.commandID <= 61)){
            //Originator Address
           
           for(int i=0; i<ucpFields.length; i++){
              // Commands 51 to 61 write every field in order. Two indexes, 1 and 20, may be
              // rewritten before appending.
              if(null != ucpFields[i]){
                  String field = ucpFields[i];
                  // At index 1, a non-numeric value is turned into a bit string, regrouped from
                  // 7-bit into 8-bit units and written as hex. A numeric value passes through
                  // unchanged.
                  if(i == 1){
                    if(false ==UCPMessageEncoder.isNumericString(ucpFields[i])){
                      String binString = 
                              UCPMessageEncoder.convertAsciiStringToBinString(ucpFields[i]);
                   
                      String[] eigthBits = UCPMessageEncoder.convertStringFrom7BitTo8Bit(binString);
                      
                      String oadcHexString = UCPMessageEncoder.getHexString(eigthBits);
                      
                      field = oadcHexString;
                    }
                  }else if((i == 20)  && ((ucpFields[18].equals("3")) || (ucpFields[18].equals("4")) )){
                      // Index 20 is hex-converted only when field 18 is "3" or "4". Field 18 must
                      // be non-null whenever field 20 is set, because it is read with equals.
                      realShortMsg = UCPMessageEncoder.convertAsciiStringToHexString(ucpFields[20]);
                      field = realShortMsg;
                }
                command.append(field);
              }
              // The separator is appended even for null fields, so each field keeps its position.
              command.append('/');
           }
        }
        
        // With a 2-character sequence number, lengthAt is 3. The length estimate counts stored
        // field sizes, so it is off whenever a field was hex-converted; this patch replaces it
        // with the real text length plus the 2 checksum characters. For example, 19 characters
        // built so far give 00021. Replacing exactly 5 characters leaves the text length
        // unchanged, so the patched value stays correct.
        int lengthAt = command.indexOf("/") + 1;
        // The patch must come before the checksum, because the checksum is computed over the whole
        // text, including this length and the trailing '/'.
        command.replace(lengthAt, lengthAt + 5, UCPUtil.intToString(command.length() + 2, 5));
        // calculate the checksum
        command.append(UCPUtil.byteToHexString(calcChecksum(command.toString())));
     
        // The returned text has no STX/ETX framing; getBytes adds it.
        return command.toString();
    }

    /**
     * Cache for toString. It is filled on the first call and never cleared, so later calls to
     * setSequenceID, setOperationType or setCommandID don't appear in the printed text.
     */
    private String stringValue = null;
    /**
     * 打印消息内容
     * @return String 返回要打印的消息内容
     */
    public String toString()
    {
        if (null == stringValue) {
            StringBuffer outStr = new StringBuffer(64);
            // Uses the platform line separator, so the printed text differs between operating
            // systems.
            String lineSeparator = System.getProperty("line.separator");
            outStr.append("UCP_MESSAGE:{ ");
            outStr.append(lineSeparator);
            outStr.append("transID: ");
            outStr.append(this.sequenceID);
            outStr.append(lineSeparator);
            outStr.append("OperationType: ");
            outStr.append(this.getOperationType());
            outStr.append(lineSeparator);
            outStr.append("CommandId: ");
            outStr.append(this.commandID);
            outStr.append(" }");
            outStr.append(lineSeparator);

            // Sequence number, operation type and command number appear in the summary, but the
            // fields themselves do not.
            stringValue = outStr.toString();
        }
        return stringValue;
    }
}
