/*
 * Shared base for SMPPDCS messages built on SMPPMessage. It fixes the protocol name shown in
 * message text, the string keys that subclasses use to look up values in Args sets and default
 * maps, the SMPPDCS command ids and TLV tags, and small helpers for text output and byte-range
 * checks. Subclasses that encode their own bytes fill the inherited buf and commandID fields,
 * which getBytes and getCommandID then return. Wrapper subclasses override these methods to read
 * from the message they wrap.
 */
package com.huawei.uniportal.comm.smppdcs.message;

import com.huawei.uniportal.comm.smpp.message.SMPPMessage;

/**
 * <p>Title: SMPPDCS</p>
 * <p>Description: SMPPDCS</p>
 */

public class SMPPDCSMessage extends SMPPMessage implements Cloneable {

  /**SMPPDCS protocol name**/
  public static final String PROTOCOLNAME = "SMPPDCS";

  /**
   * SMPPDCS DeliverMessage parameter keys
   */
  public static final String SAR_SEGMENT_SEQNUM_ARGSKEY = "sarsegmentseqnum";
  public static final String SAR_TOTAL_SEGMENTS_ARGSKEY = "sartotalsegments";
  public static final String SAR_MSG_REF_NUM_ARGSKEY = "sarmsgrefnum";
  public static final String SHORT_MESSAGE_ARGSKEY = "shortmessage";
  public static final String SM_DEFAULT_MSG_ID_ARGSKEY = "smdefaultmsgid";
  public static final String DATA_CODING_ARGSKEY = "datacoding";
  public static final String MSG_TYPE_ARGSKEY = "msgtype";
  public static final String NET_ID_ARGSKEY = "netid";
  public static final String SSI_PARTY_ARGSKEY = "ssiparty";
  public static final String SERVICE_FLAG_ARGSKEY = "serviceflag";
  public static final String REPLACE_IF_PRESENT_FLAG_ARGSKEY =
      "replaceifpresentflag";
  public static final String REGISTERED_DELIVERY_FLAG_ARGSKEY =
      "registereddeliveryflag";
  public static final String TIME_STAMP_ARGSKEY = "timestamp";
  public static final String VALIDITY_PERIOD_ARGSKEY = "validityperiod";
  public static final String SCHEDULE_DELIVERY_TIME_ARGSKEY =
      "scheduledeliverytime";
  public static final String PRIORITY_FLAG_ARGSKEY = "priorityflag";
  public static final String PROTOCOL_ID_ARGSKEY = "protocolid";
  public static final String ESM_CLASS_ARGSKEY = "esmclass";
  public static final String DESTINATION_ADDRESS_ARGSKEY =
      "destinationaddress";
  public static final String DESTINATION_ADDRESS_NPI_ARGSKEY =
      "destinationaddressnpi";
  public static final String DESTINATION_ADDRESS_TON_ARGSKEY =
      "destinationaddresston";
  public static final String SOURCE_ADDRESS_ARGSKEY = "sourceaddress";
  public static final String SOURCE_ADDRESS_NPI_ARGSKEY = "sourceaddressnpi";
  public static final String SOURCE_ADDRESS_TON_ARGSKEY = "sourceaddresston";
  public static final String SERVICE_TYPE_ARGSKEY = "servicetype";

  /**
   * SMPPDCS QuerySMService Message parameter keys
   */
  public static final String ADDRESS_TON_ARGSKEY = "addresston";
  /**
   * SMPPDCSQuerySMServiceMessage looks up these keys, and NET_ID_ARGSKEY, both in its default map
   * from SMPPDCS-message.xml and in the caller's Args, so each string must match the name used
   * there.
   */
  public static final String ADDRESS_NPI_ARGSKEY = "addressnpi";
  public static final String ADDRESS_ARGSKEY = "address";
  // current ssi point args key
  public static final String CURRENT_SSI_POINT_ARGSKEY = "currentssipoint";
  
  public static final String MT_DELIVER_COUNT_ARGSKEY = "mtdelivercount";
  public static final String SOURCE_MESSAGE_ID_ARGSKEY = "sourcemessageid";
  public static final String NETWORK_ERROR_CODE_ARGSKEY = "networkerrorcode";

  /**
   * SMPPDCS specific command ids used in SMPPDCSMessage Notofy SM 0x00018008
   * Search Service 0x00018007 QuerySMService : 0x00018006
   */
  public static final int NOTIFY_SM_COMMAND_ID = 0x00018008;
  public static final int SEARCH_SERVICE_SM_COMMAND_ID = 0x00018007;
  public static final int QUERY_SM_SERVICE_COMMAND_ID = 0x00018006;
  /**
   * Each response id is its request id with the top bit set, for example 0x00018008 | 0x80000000
   * gives 0x80018008.
   */
  public static final int NOTIFY_SM_RESP_COMMAND_ID = 0x80018008;
  public static final int SEARCH_SERVICE_SM_RESP_COMMAND_ID = 0x80018007;
  public static final int QUERY_SM_SERVICE_RESP_COMMAND_ID = 0x80018006;
  /**
   * SMPPDCS specific TLV Tags
   */
  public static final short MT_DELIVER_COUNT_TAG = 0x1504;
  /**
   * Tags are shorts, so they fit the 2-byte tag field at the start of a TLV.
   */
  public static final short NETWORK_ERROR_CODE_TAG = 0x0423;
  public static final short SOURCE_MESSAGE_ID_TAG = 0x1802;

  
  /**
   * The separator is written before the name, so each field starts on a new line and nothing
   * follows the last one. The name must carry its own delimiter, such as " : ", and a null value
   * is appended as the text null.
   */
  public void appendStringField(StringBuffer buf,
                                String lineSeparator,
                                String fieldName, String fieldValue) {
    buf.append(lineSeparator);
    buf.append(fieldName);
    buf.append(fieldValue);
  }

  /**
   * Same layout as appendStringField, with the int value appended in decimal.
   */
  public void appendIntField(StringBuffer buf,
                             String lineSeparator,
                             String fieldName, int fieldValue) {
    buf.append(lineSeparator);
    buf.append(fieldName);
    buf.append(fieldValue);
  }

  /**
   * validateByteField
   * @param fieldValue int
   * @param fieldName String
   * @param msgName String
   * @throws IllegalArgumentException
   */
  protected void validateByteField(int fieldValue, String fieldName,
                                   String msgName) {

    StringBuffer errorString = new StringBuffer(128);
    // Accepts 0 to 255 inclusive. For example, 256 for field ton in message X throws with the text
    // "X : expected range for ton is from 0 to 255 but was 256".
    if (fieldValue < 0 || fieldValue > 255) {
      errorString.append(msgName);
      errorString.append(" : expected range for ");
      errorString.append(fieldName);
      errorString.append(" is from 0 to 255 but was ");
      errorString.append(fieldValue);
      throw new IllegalArgumentException(errorString.toString());
    }
  }

   public byte[] getBytes(){
    // Returns the array itself, not a copy, so writes by the caller change this message's bytes.
    return buf;
  }

 public int getCommandID(){
  	return commandID;
  }
 public int getMessageID(){
   	// For these messages the message id is the command id.
   	return getCommandID();
  }

}
