/*
 * Builds or parses a query-service request: after the 16-byte header come a ton byte, an npi byte,
 * a zero-terminated address and a 4-byte net id. Field values and an Args set both pass through
 * constructMessage, which validates and then writes command length, command id and body. The Args
 * path first loads defaults from the SMPPDCS-message.xml map and passes each one to
 * messageParams.get as the fallback. The byte constructor keeps the received array and reads the
 * header status, sequence and the body fields from it.
 */
package com.huawei.uniportal.comm.smppdcs.message;

import com.huawei.uniportal.comm.base.common.DefaultMessage;
import com.huawei.uniportal.utilities.Args;
import com.huawei.uniportal.utilities.ByteTools;

import java.io.IOException;
import java.util.Map;

/**
 * <p>Title: SMPP</p>
 */
public class SMPPDCSQuerySMServiceMessage extends SMPPDCSMessage {

  public static final String ERROR_MSG = "SMPPDCSQuerySMServiceMessage Error";
  /**
   * ton (1) + npi (1) + net id (4); the variable-length address is counted separately.
   */
  private static final int FIXED_MESSAGE_BODY_LENGTH = 1 + 1 + 4;
  // 16 bytes header + fixed body + at least the address terminator
  private static final int MINIMUM_EXPECTED_MESSAGE_LENGTH =
      16 + FIXED_MESSAGE_BODY_LENGTH +
      1;

  private int addressTon;
  private int addressNpi;
  private String address;
  private int netID;

  /**
   * Constructor
   */
 public SMPPDCSQuerySMServiceMessage(int addressTon, int addressNpi,
       String address, int netID) {
     constructMessage(addressTon, addressNpi, address, netID);
  }

  /**
   * Validates the fields and builds the message bytes
   * 
   * @throws IllegalArgumentException
   *             if the parameter value is illegal
   */
  private void constructMessage(int addressTon, int addressNpi, String address,
                              int netID) {
    // Validation runs before the buffer or any field is written, so rejected input leaves no
    // partial message.
    validateByteField(addressTon, "addressTon", ERROR_MSG);
    validateByteField(addressNpi, "addressNpi", ERROR_MSG);
        validateStringField(address, "address");
        // net id requires 4 bytes
        command_length = 16 + 1 + 1
                + ((null == address) ? 1 : address.length() + 1) + 4;
        // command_length counts the address bytes plus one terminator, or one byte for a null
        // address: "12345" gives 16+1+1+6+4 = 28, and null gives 23.
        buf = new byte[command_length];

        // header fields
        ByteTools.int2byte(command_length, buf,
               0);
        commandID = QUERY_SM_SERVICE_COMMAND_ID;
        ByteTools.int2byte(commandID, buf, 4);

        // body of QuerySMService message
        int pos = 16;
        
    this.addressTon = addressTon;        
        // The int is narrowed to its low byte, which the earlier range check keeps equal to the
        // value.
        buf[pos] = (byte) addressTon;
    pos++;
    this.addressNpi = addressNpi;
        buf[pos] = (byte) addressNpi;
    pos++;

    this.address = address;
    // pos advances by the count the helper returns, which leaves it at the first net id byte.
    pos += ByteTools.cOctetString2byte(this.address, buf, pos);
    this.netID = netID;
    ByteTools.int2byte(netID, buf, pos);
    pos += 4;      
       
   }

  /**
   * Constructor
   * 
   * @param buf
   *            byte[]
   * @throws IllegalArgumentException
   *             if the parameter value is illegal
   */
  public SMPPDCSQuerySMServiceMessage(byte[] buf) {
    // The command id is set from the constant; offset 4 of the received bytes is not read.
    commandID = QUERY_SM_SERVICE_COMMAND_ID;
    command_length = buf.length;
    // 23 bytes is the size of a message with an empty address. Only this lower bound is checked,
    // so extra trailing bytes are accepted.
    if (command_length < MINIMUM_EXPECTED_MESSAGE_LENGTH) {
      throw new IllegalArgumentException(ERROR_MSG +
                                         " : expected commandLength is " +
                                         MINIMUM_EXPECTED_MESSAGE_LENGTH +
                                         " (Header:" + 16 +
                                         " + Body:" +
                                         (MINIMUM_EXPECTED_MESSAGE_LENGTH -
                                          16) +
                                         ") but was " + command_length);
    }

    //header
    this.buf = buf;
    // messageType is set only on this parsing path; constructMessage does not assign it.
    messageType = 256;
    command_status = ByteTools.byte2int(this.buf,
                                        8);
    sequenceID = ByteTools.byte2int(this.buf, 12);

    //body
    int pos = 16;
    // Masking turns the signed byte into 0 to 255, so 0xFF reads as 255 rather than -1.
    addressTon = this.buf[pos] & 0xFF;
    pos++;
    addressNpi = this.buf[pos] & 0xFF;
    pos++;
    address = ByteTools.byte2cOctetString(buf, pos);
    // Skips the address and its terminator to reach the net id, assuming one byte per character.
    pos = pos + address.length() + 1;
    netID = ByteTools.byte2int(buf, pos);
    pos += 4;

   }

    public SMPPDCSQuerySMServiceMessage(Args messageParams) {
        Map messageMap = null;
        // get default value of QuerySMService
        try{
            // An IOException while loading defaults is rethrown as an IllegalArgumentException
            // with its message appended.
            messageMap = DefaultMessage.getInstance().getMessageMap("SMPPDCS-message.xml",
                    "SMPPDCSQuerySMServiceMessage");
        }catch (IOException e) {
            throw new IllegalArgumentException(ERROR_MSG + e.getMessage());
        }

        if (messageMap == null)
            throw new IllegalArgumentException(ERROR_MSG +
                                               ": default message Mapping == null, can't set default parameter");

        // Each numeric default goes through Integer.parseInt, so a missing or non-numeric map
        // entry throws NumberFormatException before the caller's value is consulted.
        int addressTon = Integer.parseInt((String) messageMap.get(
                ADDRESS_TON_ARGSKEY));
        addressTon = messageParams.get(ADDRESS_TON_ARGSKEY, addressTon);

        int addressNpi = Integer.parseInt((String) messageMap.get(
                ADDRESS_NPI_ARGSKEY));
        addressNpi = messageParams.get(ADDRESS_NPI_ARGSKEY, addressNpi);

        String address = (String) messageMap.get(ADDRESS_ARGSKEY);
        address = messageParams.get(ADDRESS_ARGSKEY, address);

        int netID = Integer.parseInt((String) messageMap.get(NET_ID_ARGSKEY));
        netID = messageParams.get(SMPPDCSQuerySMServiceMessage.NET_ID_ARGSKEY, netID);

        // Values from either source get the same range and length checks as the field constructor.
        constructMessage(addressTon, addressNpi, address, netID);
    }

    public int getAddressNpi() {
         return addressNpi;
    }

    public int getAddressTon(){
      return addressTon;
    }

    public int getNetID() {
      return netID;
      }

    public String getAddress() {
        return address;
    }

    private String str = null;

    public String toString() {

          // The text is built once and reused; changes made after the first call do not appear in
          // it.
          if (str == null) {
                String lineSeparator = System.getProperty("line.separator");
                StringBuffer outString = new StringBuffer(64);

                // The protocol name is set before super.toString so the header text is labelled
                // SMPPDCS.
                protocolName = PROTOCOLNAME;
                outString.append(super.toString());
                outString.append("SMPPDCS_QUERY_SM_SERVICE_MESSAGE_BODY:");
                outString.append(lineSeparator);
                outString.append("{");
                outString.append(lineSeparator);
                outString.append(" AddressTon : ");
                outString.append(addressTon);
                outString.append(lineSeparator);
                outString.append(" AddressNpi : ");
                outString.append(addressNpi);
                outString.append(lineSeparator);
                outString.append(" Address : ");
                outString.append(address);
                outString.append(lineSeparator);
                outString.append(" NetID : ");
                outString.append(netID);
                outString.append(lineSeparator);
                outString.append("}");
                str = outString.toString();
        }
          return str;
    }

  /**
   * validateStringField
   *
   * @param fieldValue String
   * @param fieldName String
   * @throws IllegalArgumentException
   */
  private void validateStringField(String fieldValue, String fieldName) {

    // null passes, as does any string of up to 20 characters; 21 or more throws.
    if (null != fieldValue) {
      if (fieldValue.length() > 20) {
        throw
            new IllegalArgumentException(ERROR_MSG +
                                         ": expected maximum length for " +
                                         fieldName + " is 20 but was " +
                                         fieldValue.length());
      }
    }
  }
}
