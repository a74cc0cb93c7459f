/*
 * Builds and parses a 25-byte SMGP query-user-state response: a 12-byte header, then a one-byte
 * user status, a four-byte count and 8 reserve bytes. The byte constructor requires at least 25
 * bytes and the expected command ID, then reads each field at its offset and copies it into the
 * parameter map. The field constructor checks ranges and writes the same layout into a new buffer.
 * Getters and a toString cached after its first call return the decoded values.
 */
package com.huawei.uniportal.comm.smgp.message;

import com.huawei.uniportal.utilities.ByteTools;

import java.math.BigInteger;

public class SMGPQueryUserStateRespMessage  extends com.huawei.uniportal.comm.smgp20.message.SMGPMessage
{
  /**
   * 1 + 4 + 8 body bytes after the 12-byte header, giving 25.
   */
  public static final int MESSAGE_BODY_LENGTH = 13;

  private final long count; 
  private final String userStatus; 
  /**
   * Unlike the other body fields this one is not final, but only the constructors assign it.
   */
  private byte[] reserve;

  public SMGPQueryUserStateRespMessage(byte[] buf)
  {
    this.packetLength = buf.length;
    if (this.packetLength < 25) {
      throw new IllegalArgumentException(
        exceptionResource.get("byte.field.length.minimum", new String[] { 
        protocolName + "QueryUserStateRespMessageError:", 
        "buffer", 
        String.valueOf(25), String.valueOf(buf.length) }));
    }
    this.commandID = ByteTools.byte2int(buf, 4);
    setParameter("COMMAND_ID", this.commandID);
    setParameter("REQUEST_ID", this.commandID);
    // Any other command ID in bytes 4 to 7 rejects the buffer, and the error shows the expected
    // value in hex.
    if (this.commandID != -2147483636) {
      throw new IllegalArgumentException(
    		  exceptionResource.get("int.field.value.check", new String[] { 
    				  protocolName + "QueryUserStateRespMessageError:", "commandID", 
        		  Integer.toHexString(-2147483636), 
        		  String.valueOf(this.commandID) }));
    }
    this.sequenceID = ByteTools.byte2int(buf, 8);
    setParameter("SEQUENCE_ID", 
      this.sequenceID);
    int pos = 12;

    this.buf = buf;
    setParameter("msg_Content", this.buf);
    // The single status byte at offset 12 is decoded with the platform default charset into a
    // one-character string.
    this.userStatus = new String(new byte[] { this.buf[pos] });
    setParameter("USER_STATUS", this.userStatus);
    pos++;
    byte[] countbytes = new byte[4];
    System.arraycopy(this.buf, pos, countbytes, 0, 4);
    // BigInteger reads the four bytes at offsets 13 to 16 as a signed big-endian two's complement
    // value. For example, 00 00 01 00 gives 256, and a first byte of 0x80 or higher gives a
    // negative count.
    this.count = new BigInteger(countbytes).longValue();
    setParameter("COUNT", this.count);
    pos += 4;

    this.reserve = new byte[8];
    // Reserve is copied out of offsets 17 to 24 into its own array.
    System.arraycopy(this.buf, pos, this.reserve, 0, 8);
    setParameter("reserve", this.reserve);
    pos += 8;
  }

  public SMGPQueryUserStateRespMessage(String userStatus, long count, byte[] reserve)
  {
    if ((null != userStatus) && (userStatus.length() > 1)) {
      throw new IllegalArgumentException(
    		  exceptionResource.get("string.field.length.exceeds", new String[] { 
    				  protocolName + "QueryUserStateRespMessageError:", 
    				  "userStatus", "1", 
    				  String.valueOf(userStatus.length()) }));
    }
    // Only four bytes carry the count, so it must fit a non-negative int; for example, 2147483648
    // is rejected.
    if ((count < 0L) || (2147483647L < count)) {
      throw new IllegalArgumentException(
    		  exceptionResource.get("int.field.lowerbound.range.exceeds", new String[] {
    				  protocolName + "QueryUserStateRespMessageError: ", 
    				  "count", "0-2147483647", String.valueOf(count) }));
    }
    // A null reserve is accepted here and leaves offsets 17 to 24 zero.
    if ((reserve != null) && (reserve.length > 8)) {
      throw new IllegalArgumentException(
    		  exceptionResource.get("byte.field.length.exceeds", new String[] { 
    				  protocolName + "QueryUserStateRespMessageError: ", 
    				  "reserve", "8", String.valueOf(reserve.length) }));
    }

    this.packetLength = 25;
    this.buf = new byte[this.packetLength];
    int pos = 0;

    ByteTools.int2byte(this.packetLength, this.buf, pos);
    pos += 4;

    this.commandID = -2147483636;
    ByteTools.int2byte(this.commandID, this.buf, pos);
    pos += 4;

    // the sequence ID is left empty here
    pos = 12;
    this.userStatus = userStatus;
    if (null != this.userStatus) {
      byte[] bytes = userStatus.getBytes();
      // A null status leaves offset 12 as zero. Otherwise its encoded bytes go there.
      System.arraycopy(bytes, 0, this.buf, pos, bytes.length);
    }
    pos++;

    this.count = count;
    // The range check above keeps count within int, so the cast keeps its exact value.
    ByteTools.int2byte((int)count, this.buf, pos);
    pos += 4;

    this.reserve = reserve;
    if (this.reserve != null)
      System.arraycopy(this.reserve, 0, this.buf, pos, this.reserve.length);
    pos += 8;
  }

  public String getUserStatus() {
    return this.userStatus;
  }

  public long getCount() {
    return this.count;
  }
  public byte[] getReserve() {
    return this.reserve;
  }

  private String str = null;

  public String toString()
  {
    if (this.str == null) {
      String lineSeparator = System.getProperty("line.separator");
      StringBuffer out = new StringBuffer(128);
      out.append(super.toString());
      out
        .append(protocolName + "_QUERY_USERSTATE_RESP_MESSAGE_BODY:{");
      out.append(lineSeparator);
      out.append(" userStatus:");
      out.append(this.userStatus);
      out.append(lineSeparator);
      out.append(" count:");
      out.append(this.count);
      out.append(lineSeparator);
      out.append(" Reserve:");
      out.append(ByteTools.byte2string(this.reserve));
      out.append('}');
      this.str = out.toString();
    }
    return this.str;
  }

  protected String getProtocolName()
  {
    return "SMGP";
  }
}
