/*
 * Builds and parses the search service info response: a 16-byte header, a 10-byte fixed body and
 * an optional divert service TLV. The fixed body holds authResult and ssiPoint as one byte each,
 * then netId and activeServiceFlag as 4-byte ints. The byte-array constructor checks the 26-byte
 * minimum, decodes the fixed body and passes the remaining bytes to setOptionalField. Both field
 * constructors share constructMessageWithoutOptianalField for validating and encoding the fixed
 * part. The TLV variant then grows the buffer and appends the TLV bytes.
 */
package com.huawei.uniportal.comm.smppdcs.message;

import com.huawei.uniportal.comm.tlv.ValueNotSetException;
import com.huawei.uniportal.utilities.ByteTools;

public class SMPPDCSSearchServiceInfoRespMessage extends SMPPDCSMessage {

  public static final String ERROR_MSG = "SMPPDCSSearchServiceInfoRespMessage Error";

  private int authResult;

  private int ssiPoint;

  private int netId;

  private int activeServiceFlag;

  private byte ton;

  private byte npi;

  private String address;

  private String operatorID;

  private byte netType;

  /**
   * Stays null unless a received buffer carries enough bytes past the fixed body or a TLV is
   * passed to the constructor.
   */
  private DivertServiceTLV divertServiceTLV = null;

  /**
   * Fixed body length: authResult (1 byte) + ssiPoint (1 byte) + netId (4 byte) +
   * activeServiceFlag (4 byte) = (10 bytes)
   */
  final public static int FIXED_MSG_BODY_LENGTH = 10;

  /**
   * commandID is fixed rather than read from the buffer, and command_length is the array length
   * rather than bytes 0-3.
   */
  public SMPPDCSSearchServiceInfoRespMessage(byte[] buf) {

    int pos = 0;
    this.command_length = buf.length;

    // 26 = 16 header + 10 fixed body; any shorter array throws before a field is read.
    if (this.command_length < 26) {
      throw new IllegalArgumentException(SMPPDCSSearchServiceInfoRespMessage.ERROR_MSG
          + " : Expected commandlength is 26 but was " + this.command_length);
    }

    this.commandID = -2147385337;
    this.buf = buf;
    this.command_status = ByteTools.byte2int(this.buf, 8);
    this.sequenceID = ByteTools.byte2int(this.buf, 12);
    pos = 16;
    this.authResult = 0xff & this.buf[pos];
    ++pos;
    this.ssiPoint = 0xff & this.buf[pos];
    ++pos;
    this.netId = ByteTools.byte2int(this.buf, pos);
    pos += 4;
    this.activeServiceFlag = ByteTools.byte2int(this.buf, pos);
    pos += 4;

    setOptionalField(buf, pos);
  }

  /**
   * Parses the optional TLV from the response buffer. The order of the fields is
   * Ton,Npi,Address,OperatorId,NetType
   */
  private void setOptionalField(byte[] buf, int pos) {
    // A buffer of exactly 26 bytes skips this block and leaves ton, npi, address, operatorID and
    // netType at their defaults.
    if (this.command_length - pos > 0) {
      pos += 4; // Skip the 4-byte TLV header
      // Fields are read only if bytes remain after the TLV header; a 30-byte buffer moves pos to
      // 30, reads nothing and keeps divertServiceTLV null.
      if (this.command_length - pos > 0) {
        this.ton = this.buf[pos];
        ++pos;
        this.npi = this.buf[pos];
        ++pos;
        this.address = ByteTools.byte2cOctetString(buf, pos);
        // Advances past the characters and the null terminator, counting one byte per character,
        // so operatorID starts right after.
        pos += this.address.length() + 1;
        this.operatorID = ByteTools.byte2cOctetString(buf, pos);
        pos += this.operatorID.length() + 1;
        this.netType = this.buf[pos];
        ++pos;
        // The TLV object is rebuilt from the parsed values, not wrapped around the raw bytes.
        this.divertServiceTLV =
            new DivertServiceTLV(this.ton, this.npi, this.address, this.operatorID, this.netType);
      }
    }
  }

  public SMPPDCSSearchServiceInfoRespMessage(int authResult, int ssiPoint, int netId,
      int activeServiceFlag) {

    this.constructMessageWithoutOptianalField(authResult, ssiPoint, netId, activeServiceFlag);

  }

  private void constructMessageWithoutOptianalField(int authResult, int ssiPoint, int netId,
      int activeServiceFlag) {

    // authResult and ssiPoint must lie in 0-255, and netId and activeServiceFlag must be
    // non-negative; a failure throws IllegalArgumentException before buf exists.
    this.validateByteField(authResult, "authResult");
    this.validateByteField(ssiPoint, "ssiPoint");
    this.validateIntegerFieldRange(netId, "netId");
    this.validateIntegerFieldRange(activeServiceFlag, "activeServiceFlag");

    this.command_status = 0;

    this.command_length = 26;

    // This buffer always holds 26 bytes; the TLV constructor replaces it with a larger array.
    this.buf = new byte[this.command_length];

    // Encode the mandatory fields
    ByteTools.int2byte(this.command_length, this.buf, 0);

    this.commandID = -2147385337;
    ByteTools.int2byte(this.commandID, this.buf, 4);

    ByteTools.int2byte(this.command_status, this.buf, 8);

    // sequenceID is whatever the field holds at construction; nothing here assigns it.
    ByteTools.int2byte(this.sequenceID, this.buf, 12);

    int position = 0;
    position = 16;

    this.authResult = authResult;
    this.buf[position] = (byte) this.authResult;
    position++;

    this.ssiPoint = ssiPoint;
    this.buf[position] = (byte) this.ssiPoint;
    position++;

    this.netId = netId;
    ByteTools.int2byte(this.netId, this.buf, position);
    position += 4;

    this.activeServiceFlag = activeServiceFlag;
    ByteTools.int2byte(this.activeServiceFlag, this.buf, position);
    position += 4;
  }

  public SMPPDCSSearchServiceInfoRespMessage(int authResult, int ssiPoint, int netId,
      int activeServiceFlag, DivertServiceTLV divertServiceTLV) {

    // Encodes the fixed 26 bytes first; position then marks the offset where the TLV begins.
    this.constructMessageWithoutOptianalField(authResult, ssiPoint, netId, activeServiceFlag);

    // Encode the optional fields
    int position = this.command_length;
    // Example: a TLV whose getLength() is 20 gives command_length 46 and fills bytes 26-45; a null
    // TLV keeps 26 and copies only the fixed part.
    this.command_length += (null == divertServiceTLV) ? 0 : divertServiceTLV.getLength();

    byte buffer[] = new byte[this.command_length];

    // copy the mandatory part into the new buffer
    this.divertServiceTLV = divertServiceTLV;
    // The copy still carries the old length of 26 in bytes 0-3, so the new total must be written
    // over it afterwards.
    System.arraycopy(this.buf, 0, buffer, 0, position);

    // Encode command length
    ByteTools.int2byte(this.command_length, buffer, 0);

    if (null != divertServiceTLV) {
      try {
        System.arraycopy(divertServiceTLV.getDivertServiceTLV(), 0, buffer, position,
            divertServiceTLV.getLength());
      } catch (ValueNotSetException e) {
        e.getMessage();
      }
    }
    // buf is swapped only after the copy, because the fixed part is read from the old 26-byte
    // array.
    this.buf = buffer;
  }

  public int getAuthResult() {
    return authResult;
  }

  public int getSsiPoint() {
    return ssiPoint;
  }

  public int getNetId() {
    return netId;
  }

  public int getActiveServiceFlag() {
    return activeServiceFlag;
  }

  public DivertServiceTLV getDivertService() {
    return divertServiceTLV;
  }

  private void validateByteField(int fieldValue, String fieldName) {

    StringBuffer errorString = new StringBuffer(128);
    // Both bounds are inclusive: 0 and 255 pass, -1 and 256 throw.
    if (fieldValue < 0 || fieldValue > 255) {
      errorString.append(SMPPDCSSearchServiceInfoRespMessage.ERROR_MSG);
      errorString.append(": expected range for ").append(fieldName).append(" is from 0 to 255")
          .append(" but was ").append(fieldValue);
      throw new IllegalArgumentException(errorString.toString());
    }
  }

  private void validateIntegerFieldRange(int fieldValue, String fieldName) {

    StringBuffer errorString = new StringBuffer(128);

    // Only negative values are rejected; any non-negative int passes.
    if (fieldValue < 0) {
      errorString.append(SMPPDCSSearchServiceInfoRespMessage.ERROR_MSG);
      errorString.append(" : expected minimum value for ").append(fieldName).append(" is 0")
          .append(" but was ").append(fieldValue);
      throw new IllegalArgumentException(errorString.toString());
    }
  }

  public byte[] getMessageBuffer() {
    return buf;
  }

  public String toString() {
    String cachedString = null;
    if (cachedString == null) {
      String lineSeperator = System.getProperty("line.separator");
      StringBuffer outStr = new StringBuffer(128);
      // protocolName is set just before super.toString() is appended; an absent divertServiceTLV
      // prints as "null".
      this.protocolName = "SMPPDCS";
      outStr.append(super.toString());
      outStr.append("SMPPDCS_SEARCH_SERVICE_INFO_RESP_MESSAGE_BODY:{").append(lineSeperator);
      outStr.append("AuthResult : ").append(authResult).append(lineSeperator);
      outStr.append("SSIPoint : ").append(ssiPoint).append(lineSeperator);
      outStr.append("NetId : ").append(netId).append(lineSeperator);
      outStr.append("ActiveServiceFlag : ").append(activeServiceFlag).append(lineSeperator);
      outStr.append("DivertServiceTLV : ").append(divertServiceTLV);
      outStr.append("}");
      cachedString = outStr.toString();
    }
    return cachedString;
  }
}
