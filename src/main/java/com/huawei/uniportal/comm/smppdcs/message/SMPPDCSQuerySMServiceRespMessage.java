/*
 * Builds and parses the query SM service response. The field constructor validates its arguments
 * and encodes them into a new byte buffer after a 16-byte header. The byte-array constructor reads
 * the same fields back from a received buffer at the same offsets. Both sides use one layout:
 * header, 4-byte serviceFlag, one byte each for addressTon and addressNpi, a null-terminated
 * address, then a 4-byte netId, so encoder and decoder offsets must change together. toString
 * builds its text once and keeps it in cachedString.
 */
package com.huawei.uniportal.comm.smppdcs.message;

import com.huawei.uniportal.utilities.ByteTools;

public class SMPPDCSQuerySMServiceRespMessage extends SMPPDCSMessage {

  public static final String ERROR_MSG = "SMPPDCSQuerySMServiceRespMessage Error";

  final private static int FIXED_MSG_BODY_LENGTH = 10;

  /*
   * Header (16) + serviceFlag (4) + addressTon (1) + addressNpi (1) + empty null terminated
   * address (1) + netId (4)
   */
  final private static int MINIMUM_EXPECTED_MESSAGE_LENGTH = 27;

  private int serviceFlag;

  private int addressTon;

  private int addressNpi;

  private String address;

  private int netId;

  /**
   * Validation runs before anything is written, so an address longer than 20 characters throws
   * IllegalArgumentException before buf is allocated.
   */
  public SMPPDCSQuerySMServiceRespMessage(int serviceFlag, int addressTon, int addressNpi,
      String address, int netId) {
    validateByteField(addressTon, "addressTon",
        SMPPDCSQuerySMServiceRespMessage.ERROR_MSG);
    validateByteField(addressNpi, "addressNpi",
        SMPPDCSQuerySMServiceRespMessage.ERROR_MSG);
    validateStringField(address, "address");
    this.command_status = 0;
    // address is either absent (terminator only) or its characters plus terminator
    this.command_length = 26 + ((address == null) ? 1 : address.length() + 1);

    // Example: address "12345" gives 26 + 6 = 32 bytes: 16 header, 4 serviceFlag, 1 TON, 1 NPI, 6
    // for the characters plus terminator, 4 netId.
    this.buf = new byte[this.command_length];
    // Must run after command_length is set because its value is copied into bytes 0-3; sequenceID
    // is whatever the field holds at this point.
    this.encodeHeaderFields();
    int position = 16;
    this.serviceFlag = serviceFlag;
    ByteTools.int2byte(this.serviceFlag, this.buf, position);
    position += 4;
    this.addressTon = addressTon;
    this.buf[position] = (byte) this.addressTon;
    position += 1;
    this.addressNpi = addressNpi;
    this.buf[position] = (byte) this.addressNpi;
    position += 1;
    this.address = address;
    // The returned count is added to position, so netId is written directly after the address
    // terminator.
    position += ByteTools.cOctetString2byte(this.address, this.buf, position);
    this.netId = netId;
    ByteTools.int2byte(this.netId, this.buf, position);
    position += 4;
  }

  /*
   * Writes the header fields into the buffer.
   */
  private void encodeHeaderFields() {
    // Encode command length
    ByteTools.int2byte(this.command_length, this.buf, 0);
    // Encode command_id
    this.commandID = -2147385338;
    ByteTools.int2byte(this.commandID, this.buf, 4);
    // Encode command status
    ByteTools.int2byte(this.command_status, this.buf, 8);
    // Encode sequence number
    ByteTools.int2byte(this.sequenceID, this.buf, 12);
  }

  /**
   * Instantiates a <code>SMPPDCSQuerySMServiceRespMessage</code> object from the received buffer.
   * 
   * @param buf The buffer containing the query SM service response.
   */
  public SMPPDCSQuerySMServiceRespMessage(byte[] buf) {
    // commandID is fixed here rather than read from bytes 4-7, and command_length comes from the
    // array length rather than from the header.
    this.commandID = -2147385338;
    validateCommandLength(buf);
    this.buf = buf;
    this.command_status = ByteTools.byte2int(this.buf, 8);
    this.sequenceID = ByteTools.byte2int(this.buf, 12);
    int pos = 16;
    this.serviceFlag = ByteTools.byte2int(this.buf, pos);
    pos += 4;
    this.addressTon = 0xff & this.buf[pos];
    ++pos;
    this.addressNpi = 0xff & this.buf[pos];
    ++pos;
    this.address = ByteTools.byte2cOctetString(buf, pos);
    // Skips the characters plus the null terminator, counting one byte per character; "12345"
    // moves pos from 22 to 28, where netId is read.
    pos += this.address.length() + 1;
    this.netId = ByteTools.byte2int(this.buf, pos);
    pos += 4;

  }

  private void validateCommandLength(byte[] buf) {

    this.command_length = buf.length;
    StringBuffer errorString = new StringBuffer(128);

    // 27 bytes is the smallest buffer that holds an empty address; any shorter array throws before
    // a field is read.
    if ((this.command_length) < MINIMUM_EXPECTED_MESSAGE_LENGTH) {
      errorString.append(SMPPDCSQuerySMServiceRespMessage.ERROR_MSG);
      errorString.append(" : expected commandLength is 27 (Header:16 + Body:11) but was ")
          .append(this.command_length);
      throw new IllegalArgumentException(errorString.toString());
    }
  }

  /**
   * Only null or at most 20 characters is accepted; command_length follows the actual length.
   */
  private void validateStringField(String fieldValue, String fieldName) {
    // a null value is allowed
    StringBuffer errorString = new StringBuffer(128);
    // Null passes untouched; only a non-null value longer than 20 characters throws, so an empty
    // string and a 20-character string are both accepted.
    if (fieldValue != null) {
      // validate Length

      if ((fieldValue.length() > 20)) {
        errorString.append(SMPPDCSQuerySMServiceRespMessage.ERROR_MSG);
        errorString.append(": expected length for ").append(fieldName).append(" is at most 20")
            .append(" but was ").append(fieldValue.length());
        throw new IllegalArgumentException(errorString.toString());
      }
    }
  }

  public int getServiceFlag() {
    return serviceFlag;
  }

  public int getAddressTon() {
    return addressTon;
  }

  public int getAddressNpi() {
    return addressNpi;
  }

  public String getAddress() {
    return address;
  }

  public int getNetId() {
    return netId;
  }


  private String cachedString = null;

  public String toString() {
    // Built on the first call and returned unchanged afterwards; protocolName is set just before
    // super.toString() is appended.
    if (cachedString == null) {
      String LINESEP = System.getProperty("line.separator");
      StringBuffer outStr = new StringBuffer(64);
      this.protocolName = "SMPPDCS";
      outStr.append(super.toString());
      outStr.append("SMPPDCS_QUERY_SM_SERVICE_RESP_MESSAGE_BODY:").append(LINESEP);
      outStr.append("{").append(LINESEP);
      outStr.append(" ServiceFlag : ").append(serviceFlag).append(LINESEP);
      outStr.append(" AddressTon : ").append(addressTon).append(LINESEP);
      outStr.append(" AddressNpi : ").append(addressNpi).append(LINESEP);
      outStr.append(" Address : ").append(address).append(LINESEP);
      outStr.append(" NetID : ").append(netId).append(LINESEP);
      outStr.append("}");
      cachedString = outStr.toString();
    }
    return cachedString;
  }
}
